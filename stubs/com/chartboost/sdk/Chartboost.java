// Stand-in for the Chartboost ad SDK (no registry serves it): there is no ad network here. It asks
// the delegate's should... methods before it requests or shows, and no interstitial ever loads.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
    private static final String DEFAULT_LOCATION = "Default";
    private static final Chartboost instance = new Chartboost();

    private ChartboostDelegate delegate;
    private Activity activity;
    private boolean sessionStarted;

    public static Chartboost sharedChartboost() {
        return instance;
    }

    public void onCreate(Activity a, String appId, String appSignature, ChartboostDelegate d) {
        activity = a;
        delegate = d;
        sessionStarted = false;
    }

    public void onStart(Activity a) {
        activity = a;
    }

    public void startSession() {
        sessionStarted = delegate != null;
    }

    public void cacheInterstitial() {
        cacheInterstitial(DEFAULT_LOCATION);
    }

    public void cacheInterstitial(String location) {
        if (!sessionStarted || !delegate.shouldRequestInterstitialsInFirstSession()
                || !delegate.shouldRequestInterstitial(location)) {
            return;
        }
        delegate.didFailToLoadInterstitial(location);
    }

    /** Nothing is ever cached, so showing means a request that fails. */
    public void showInterstitial() {
        if (sessionStarted && delegate.shouldDisplayInterstitial(DEFAULT_LOCATION)) {
            cacheInterstitial(DEFAULT_LOCATION);
        }
    }

    public void onStop(Activity a) {
    }

    public void onDestroy(Activity a) {
        delegate = null;
        activity = null;
        sessionStarted = false;
    }
}
