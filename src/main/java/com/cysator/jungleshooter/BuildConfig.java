package com.cysator.jungleshooter;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
