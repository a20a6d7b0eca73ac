// Stand-in for cocos2d-android (no registry serves it): named frames shown delay seconds each.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;

public class CCAnimation {
    final String name;
    final float delay;
    final List<CCTexture2D> frames = new ArrayList<CCTexture2D>();

    public CCAnimation(String name, float delay) {
        this.name = name;
        this.delay = delay;
    }

    public static CCAnimation animation(String name, float delay) {
        return new CCAnimation(name, delay);
    }

    public void addFrame(String filename) {
        frames.add(CCTextureCache.sharedTextureCache().addImage(filename));
    }

    public List<CCTexture2D> frames() {
        return frames;
    }

    public float getDelay() {
        return delay;
    }
}
