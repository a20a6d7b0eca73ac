// Stand-in for cocos2d-android (no registry serves it): calls the target's method of that name.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCCallFunc extends CCFiniteTimeAction {
    protected final Object targetCallback;
    protected final String selector;

    protected CCCallFunc(Object target, String selector) {
        super(0);
        this.targetCallback = target;
        this.selector = selector;
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    /**
     * Calls on the first step, where cocos2d's CCCallFunc calls as soon as it is started.
     */
    @Override
    public void update(float t) {
        execute();
    }

    protected void execute() {
        CCScheduler.invoke(targetCallback, selector, new Class<?>[0]);
    }
}
