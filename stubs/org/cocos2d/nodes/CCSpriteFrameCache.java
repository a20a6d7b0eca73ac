// Stand-in for cocos2d-android (no registry serves it): the game adds no sprite frames, so the
// cache holds none.
package org.cocos2d.nodes;

public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache instance = new CCSpriteFrameCache();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return instance;
    }

    public void removeAllSpriteFrames() {
    }
}
