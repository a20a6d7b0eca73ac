// Stand-in for cocos2d-android (no registry serves it): restarts its action whenever it ends.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    final CCFiniteTimeAction other;

    protected CCRepeatForever(CCFiniteTimeAction action) {
        other = action;
    }

    public static CCRepeatForever action(CCFiniteTimeAction action) {
        return new CCRepeatForever(action);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        if (other.isDone()) {
            float left = other.getOvershoot();
            other.start(target);
            if (left > 0 && left < other.getDuration()) {
                other.step(left);
            }
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
