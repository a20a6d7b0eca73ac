// Stand-in for cocos2d-android (no registry serves it): runs while the screen fades, then shows
// the new scene after the given seconds. Nothing is drawn.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.ccColor3B;

public class CCFadeTransition extends CCScene {
    final float duration;
    final CCScene inScene;
    final ccColor3B color;

    protected CCFadeTransition(float duration, CCScene scene, ccColor3B color) {
        this.duration = duration;
        this.inScene = scene;
        this.color = color;
    }

    public static CCFadeTransition transition(float duration, CCScene scene) {
        return transition(duration, scene, ccColor3B.ccBLACK);
    }

    public static CCFadeTransition transition(float duration, CCScene scene, ccColor3B color) {
        return new CCFadeTransition(duration, scene, color);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        schedule("finish", duration);
    }

    public void finish(float dt) {
        CCDirector.sharedDirector().replaceScene(inScene);
    }

    @Override
    public String toString() {
        return "CCFadeTransition to " + inScene.getChildren();
    }
}
