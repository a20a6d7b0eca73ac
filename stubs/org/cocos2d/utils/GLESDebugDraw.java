// Stand-in for cocos2d-android's Box2D debug drawer (no registry serves it). Nothing is drawn here:
// it keeps the world, scale and flags it is given.
package org.cocos2d.utils;

import com.badlogic.gdx.physics.box2d.World;

public class GLESDebugDraw {
    final World world;
    final float ratio;
    int flags;

    public GLESDebugDraw(World world, float ratio) {
        this.world = world;
        this.ratio = ratio;
    }

    public void setFlag(int flags) {
        this.flags = flags;
    }
}
