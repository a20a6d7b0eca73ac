package com.cysator.jungleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Plays the host's part: starts MainActivity as a fresh launch would, lets time pass on the main
 * looper and taps the GL view at view pixels (y down).
 */
class Device {
    final ActivityController<MainActivity> controller;
    private long lastTapSim, lastTapReal;

    Device() {
        // A launch starts with no scene running and the game's statics as the class files give them.
        CCDirector.sharedDirector().end();
        Global.shownHowToPlay = false;
        Global.backSoundOn = true;
        Global.effectsoundOn = true;
        Global.g_nBombCount = Global.DEFAULT_MAX_BOMBS;
        Global.revivesLeft = 0;
        Global.g_nShootedCount = 0;
        GameLayer.lastTapTime = 0;
        // Robolectric plays media it has information on: each raw sound lasts an hour here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** From the launch through the main menu's Play and the how-to-play close into a game just begun. */
    GameLayer startGame() {
        waitSeconds(16);
        tapItem("play button-1.png");
        waitSeconds(0.6);
        tapItem("delete button-1.png");
        waitSeconds(0.6);
        return layer(GameLayer.class);
    }

    MainActivity activity() {
        return controller.get();
    }

    void waitSeconds(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /**
     * A tap: down, 50 ms, up. The game times taps by the wall clock, so the wall clock is made to
     * see at least the gap that passed on the looper, up to 0.6 s.
     */
    void tap(float x, float y) {
        long simGap = SystemClock.uptimeMillis() - lastTapSim;
        long wait = Math.min(simGap, 600) - (System.currentTimeMillis() - lastTapReal);
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        long down = SystemClock.uptimeMillis();
        MainActivity.mGLSurfaceView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        waitSeconds(0.05);
        MainActivity.mGLSurfaceView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        lastTapSim = SystemClock.uptimeMillis();
        lastTapReal = System.currentTimeMillis();
    }

    /** Taps the visible menu item showing that image, at its place in view pixels. */
    void tapItem(String image) {
        CCNode item = find(CCDirector.sharedDirector().getRunningScene(), "item " + image);
        CGPoint p = CCDirector.sharedDirector().convertToGL(item.convertToWorldSpace(0, 0));
        tap(p.x, p.y);
    }

    /** The first visible node, top-level layers first, whose description starts with that text. */
    static CCNode find(CCNode node, String description) {
        if (node == null || !node.getVisible()) {
            return null;
        }
        if (node.toString().startsWith(description)) {
            return node;
        }
        for (CCNode child : node.getChildren() == null ? new ArrayList<CCNode>() : node.getChildren()) {
            CCNode found = find(child, description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The running scene's layer of that class, among its children and theirs. */
    static <T extends CCNode> T layer(Class<T> type) {
        CCNode scene = CCDirector.sharedDirector().getRunningScene();
        for (CCNode child : scene.getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            for (CCNode grandchild : child.getChildren()) {
                if (type.isInstance(grandchild)) {
                    return type.cast(grandchild);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + screen());
    }

    /** The background track the sound engine plays, or null. */
    static MediaPlayer music() throws ReflectiveOperationException {
        Field current = SoundEngine.class.getDeclaredField("current");
        current.setAccessible(true);
        return (MediaPlayer) current.get(SoundEngine.sharedEngine());
    }

    static boolean musicPlaying(int resId) throws ReflectiveOperationException {
        MediaPlayer music = music();
        return music != null && music.isPlaying() && shadowOf(music).getSourceResId() == resId;
    }

    /** Whether the sound engine has played that effect since the last call. */
    static boolean effectPlayed(int resId) throws ReflectiveOperationException {
        Field pool = SoundEngine.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(SoundEngine.sharedEngine()));
        boolean played = shadow.wasResourcePlayed(resId);
        shadow.clearPlayed();
        return played;
    }

    SharedPreferences preferences() {
        return activity().getSharedPreferences("sharedPreference", 0);
    }

    /** The running scene's layers and every visible sprite, label and item, at its place in view pixels. */
    static String screen() {
        StringBuilder out = new StringBuilder();
        describe(CCDirector.sharedDirector().getRunningScene(), "", out);
        return out.toString();
    }

    private static void describe(CCNode node, String indent, StringBuilder out) {
        if (node == null || !node.getVisible()) {
            return;
        }
        out.append(indent).append(node);
        if (!node.toString().equals(node.getClass().getSimpleName())) {
            CGPoint p = CCDirector.sharedDirector().convertToGL(node.convertToWorldSpace(0, 0));
            out.append(String.format(Locale.ROOT, " at (%d, %d)", Math.round(p.x), Math.round(p.y)));
        }
        out.append('\n');
        if (node.getChildren() != null) {
            for (CCNode child : node.getChildren()) {
                describe(child, indent + "  ", out);
            }
        }
    }
}
