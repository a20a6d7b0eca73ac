// Stand-in for cocos2d-android (no registry serves it): a full-screen node that may take touches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCLayer extends CCNode {
    protected boolean isTouchEnabled_;

    public CCLayer() {
        isRelativeAnchorPoint = false;
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        contentSize = CCDirector.sharedDirector().winSize();
    }

    public boolean isTouchEnabled() {
        return isTouchEnabled_;
    }

    /** True claims the touch, so the layers below do not get it. */
    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }
}
