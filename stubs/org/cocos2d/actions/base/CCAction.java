// Stand-in for cocos2d-android (no registry serves it): something a node runs over time.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    public void start(CCNode aTarget) {
        target = aTarget;
    }

    public CCNode getTarget() {
        return target;
    }

    public abstract void step(float dt);

    public abstract boolean isDone();
}
