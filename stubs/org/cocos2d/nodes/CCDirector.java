// Stand-in for cocos2d-android (no registry serves it): runs one scene at a time, ticks the
// scheduler and the actions from a main-looper Handler with the real time elapsed, and hands
// touches to the touch-enabled layers of the running scene, top first. Nothing is drawn.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final CCDirector instance = new CCDirector();

    private Activity activity;
    private View view;
    private CGSize screenSize = CGSize.make(0, 0);
    private CCScene runningScene;
    private double animationInterval = 1.0 / 60;
    private int deviceOrientation;
    private boolean displayFPS;
    private boolean animating;
    private long lastFrame;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            handler.postDelayed(this, frameMillis());
            CCScheduler.sharedScheduler().tick(dt);
            CCActionManager.sharedManager().update(dt);
        }
    };

    public static CCDirector sharedDirector() {
        return instance;
    }

    public void setActivity(Activity a) {
        activity = a;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setScreenSize(float width, float height) {
        screenSize = CGSize.make(width, height);
    }

    public CGSize winSize() {
        return CGSize.make(screenSize.width, screenSize.height);
    }

    public void attachInView(View v) {
        view = v;
        startAnimation();
    }

    public void setDeviceOrientation(int orientation) {
        deviceOrientation = orientation;
    }

    public void setAnimationInterval(double interval) {
        animationInterval = interval;
    }

    public void setDisplayFPS(boolean show) {
        displayFPS = show;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    public void replaceScene(CCScene scene) {
        exitRunningScene();
        runningScene = scene;
        scene.onEnter();
    }

    /** The running scene leaves, its scheduled methods and actions stopped. */
    private void exitRunningScene() {
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
            runningScene = null;
        }
    }

    private void startAnimation() {
        handler.removeCallbacks(frame);
        lastFrame = SystemClock.uptimeMillis();
        animating = true;
        handler.postDelayed(frame, frameMillis());
    }

    /** Whole milliseconds, rounded up so that a frame is never shorter than the interval. */
    private long frameMillis() {
        return (long) Math.ceil(animationInterval * 1000);
    }

    /** No frames while paused. */
    public void pause() {
        animating = false;
        handler.removeCallbacks(frame);
    }

    public void onResume() {
        if (view != null && !animating) {
            startAnimation();
        }
    }

    public void end() {
        pause();
        exitRunningScene();
        view = null;
    }

    /** A view point (y down) as a scene point (y up). */
    public CGPoint convertToGL(CGPoint uiPoint) {
        return CGPoint.ccp(uiPoint.x, screenSize.height - uiPoint.y);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (runningScene == null) {
            return false;
        }
        List<CCLayer> layers = new ArrayList<CCLayer>();
        collectTouchLayers(runningScene, layers);
        Collections.reverse(layers);
        for (CCLayer layer : layers) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN ? layer.ccTouchesBegan(event)
                    : event.getActionMasked() == MotionEvent.ACTION_UP && layer.ccTouchesEnded(event)) {
                return true;
            }
        }
        return true;
    }

    /** The touch-enabled layers in drawing order, bottom first. */
    private static void collectTouchLayers(CCNode node, List<CCLayer> layers) {
        if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
            layers.add((CCLayer) node);
        }
        if (node.getChildren() != null) {
            for (CCNode child : node.getChildren()) {
                collectTouchLayers(child, layers);
            }
        }
    }
}
