// Stand-in for cocos2d-android (no registry serves it): runs its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
    final CCFiniteTimeAction[] actions;
    int current;

    protected CCSequence(float duration, CCFiniteTimeAction[] actions) {
        super(duration);
        this.actions = actions;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        float duration = 0;
        for (CCFiniteTimeAction a : actions) {
            duration += a.getDuration();
        }
        return new CCSequence(duration, actions);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        current = 0;
        actions[0].start(aTarget);
    }

    @Override
    public void step(float dt) {
        while (current < actions.length) {
            actions[current].step(dt);
            if (!actions[current].isDone()) {
                return;
            }
            dt = actions[current].getOvershoot();
            if (++current < actions.length) {
                actions[current].start(target);
            }
        }
    }

    @Override
    public boolean isDone() {
        return current >= actions.length;
    }
}
