// Stand-in for cocos2d-android (no registry serves it): the angle macro the game calls.
package org.cocos2d.config;

public class ccMacros {
    public static float CC_RADIANS_TO_DEGREES(float radians) {
        return (float) Math.toDegrees(radians);
    }
}
