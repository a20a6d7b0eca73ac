// Stand-in for cocos2d-android (no registry serves it): a layer of menu items. A touch down on a
// visible item selects it; the touch up on the same item activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
    private CCMenuItem selectedItem;

    protected CCMenu(CCMenuItem... items) {
        isTouchEnabled_ = true;
        CGSize s = CCDirector.sharedDirector().winSize();
        setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
        for (CCMenuItem item : items) {
            addChild(item);
        }
    }

    public static CCMenu menu(CCMenuItem... items) {
        return new CCMenu(items);
    }

    private CCMenuItem itemForTouch(MotionEvent event) {
        for (CCNode n = this; n != null; n = n.getParent()) {
            if (!n.getVisible()) {
                return null;
            }
        }
        CGPoint p = CGPoint.ccpSub(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())),
                convertToWorldSpace(0, 0));
        for (int i = getChildren().size() - 1; i >= 0; i--) {
            CCMenuItem item = (CCMenuItem) getChildren().get(i);
            if (item.getVisible() && CGRect.containsPoint(item.getBoundingBox(), p)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        selectedItem = itemForTouch(event);
        if (selectedItem == null) {
            return false;
        }
        selectedItem.selected();
        return true;
    }

    /**
     * This stub handles only touches down and up, while cocos2d's menu also follows moves,
     * selecting whichever item the finger is over, and cancels.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = selectedItem;
        if (item == null) {
            return false;
        }
        selectedItem = null;
        item.unselected();
        if (itemForTouch(event) == item) {
            item.activate();
        }
        return true;
    }
}
