// Stand-in for cocos2d-android (no registry serves it): steps the running actions of the nodes in
// the running scene once a frame and drops the finished ones.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
    private static final CCActionManager instance = new CCActionManager();
    private final List<CCAction> actions = new ArrayList<CCAction>();
    private final Set<CCAction> paused = Collections.newSetFromMap(new IdentityHashMap<CCAction, Boolean>());

    public static CCActionManager sharedManager() {
        return instance;
    }

    /** An action that runs again starts over. */
    public void addAction(CCAction action, CCNode target) {
        actions.remove(action);
        paused.remove(action);
        action.start(target);
        actions.add(action);
    }

    public void removeAllActions() {
        actions.clear();
        paused.clear();
    }

    public void removeAllActionsFromTarget(CCNode target) {
        actions.removeIf(a -> a.getTarget() == target);
    }

    public int numberOfRunningActionsInTarget(CCNode target) {
        int n = 0;
        for (CCAction a : actions) {
            if (a.getTarget() == target) {
                n++;
            }
        }
        return n;
    }

    /** Pauses the actions the target has now; ones run later go on. */
    public void setPaused(CCNode target, boolean pause) {
        for (CCAction a : actions) {
            if (a.getTarget() != target) {
                continue;
            }
            if (pause) {
                paused.add(a);
            } else {
                paused.remove(a);
            }
        }
    }

    public void update(float dt) {
        for (CCAction a : new ArrayList<CCAction>(actions)) {
            if (!actions.contains(a) || paused.contains(a) || !a.getTarget().isRunning()) {
                continue;
            }
            a.step(dt);
            if (a.isDone()) {
                actions.remove(a);
            }
        }
    }
}
