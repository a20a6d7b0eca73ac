// Stand-in for cocos2d-android (no registry serves it): an action of a set duration, updated with
// the fraction of it that has passed.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
    protected final float duration;
    private float elapsed;
    private boolean stepped;

    protected CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        elapsed = 0;
        stepped = false;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        stepped = true;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    @Override
    public boolean isDone() {
        return stepped && elapsed >= duration;
    }

    /** Time past the end, for the next action in a sequence or repetition. */
    public float getOvershoot() {
        return elapsed - duration;
    }

    public float getDuration() {
        return duration;
    }

    public void update(float t) {
    }
}
