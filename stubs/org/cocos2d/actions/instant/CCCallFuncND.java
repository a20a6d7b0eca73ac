// Stand-in for cocos2d-android (no registry serves it): calls the target's method of that name
// with the node that runs the action and the given data.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.CCScheduler;

public class CCCallFuncND extends CCCallFunc {
    final Object data;

    protected CCCallFuncND(Object target, String selector, Object data) {
        super(target, selector);
        this.data = data;
    }

    public static CCCallFuncND action(Object target, String selector, Object data) {
        return new CCCallFuncND(target, selector, data);
    }

    @Override
    protected void execute() {
        CCScheduler.invoke(targetCallback, selector, new Class<?>[] {Object.class, Object.class}, target, data);
    }
}
