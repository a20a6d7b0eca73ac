// Stand-in for cocos2d-android (no registry serves it): a menu entry that calls its target's
// method by name, with itself as sender.
package org.cocos2d.menus;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenuItem extends CCNode {
    final Object targetCallback;
    final String selector;
    boolean isSelected;

    protected CCMenuItem(Object target, String selector) {
        this.targetCallback = target;
        this.selector = selector;
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    }

    public void activate() {
        CCScheduler.invoke(targetCallback, selector, new Class<?>[] {Object.class}, this);
    }

    public void selected() {
        isSelected = true;
    }

    public void unselected() {
        isSelected = false;
    }
}
