// Stand-in for cocos2d-android (no registry serves it): calls each node's scheduled methods, by
// name, with the seconds elapsed since their last call, while the node is in the running scene.
package org.cocos2d.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;

public class CCScheduler {
    private static final CCScheduler instance = new CCScheduler();

    static class Timer {
        CCNode target;
        String selector;
        float interval;
        float elapsed;
        boolean paused;
    }

    private final List<Timer> timers = new ArrayList<Timer>();

    public static CCScheduler sharedScheduler() {
        return instance;
    }

    private Timer find(CCNode target, String selector) {
        for (Timer t : timers) {
            if (t.target == target && t.selector.equals(selector)) {
                return t;
            }
        }
        return null;
    }

    /** Scheduling a method that is already scheduled only changes its interval. */
    public void schedule(String selector, CCNode target, float interval) {
        Timer t = find(target, selector);
        if (t == null) {
            t = new Timer();
            t.target = target;
            t.selector = selector;
            timers.add(t);
        }
        t.interval = interval;
    }

    public void unschedule(String selector, CCNode target) {
        timers.remove(find(target, selector));
    }

    public void unscheduleAllSelectors(CCNode target) {
        timers.removeIf(t -> t.target == target);
    }

    /** Pauses the timers the target has now; ones scheduled later run. */
    public void setPaused(CCNode target, boolean paused) {
        for (Timer t : timers) {
            if (t.target == target) {
                t.paused = paused;
            }
        }
    }

    public void tick(float dt) {
        for (Timer t : new ArrayList<Timer>(timers)) {
            if (!timers.contains(t) || t.paused || !t.target.isRunning()) {
                continue;
            }
            t.elapsed += dt;
            if (t.elapsed >= t.interval) {
                float elapsed = t.elapsed;
                t.elapsed = 0;
                invoke(t.target, t.selector, new Class<?>[] {float.class}, elapsed);
            }
        }
    }

    /** Calls target's method of that name and parameter types, as cocos2d's selectors do. */
    public static void invoke(Object target, String name, Class<?>[] types, Object... args) {
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(name, types);
                    m.setAccessible(true);
                    m.invoke(target, args);
                    return;
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                }
            }
            throw new IllegalArgumentException("no method " + name + " in " + target.getClass());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
