/*
 * Drives the activity's pause, resume, focus, stop, restart and destroy calls through the
 * Robolectric controller and checks that frames and music stop and start with them. The splash
 * sprite's opacity, which rises while frames run, serves as the frame clock. Music is read from
 * the sound engine's current player.
 */
package com.cysator.jungleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    private static int splashOpacity() {
        // The loading layer's first child is taken as its splash sprite.
        return ((CCSprite) Device.layer(LoadingLayer.class).getChildren().get(0)).getOpacity();
    }

    @Test
    public void pauseAndResumeStopAndRestartFramesAndMusic() throws Exception {
        Device device = new Device();
        device.waitSeconds(1);
        int opacity = splashOpacity();
        device.controller.pause();
        assertFalse(Device.music().isPlaying());
        device.waitSeconds(1);
        // An opacity unchanged over a paused second shows that no frames ran.
        assertEquals(opacity, splashOpacity());
        device.controller.resume();
        assertTrue(Device.musicPlaying(R.raw.title));
        device.waitSeconds(1);
        assertTrue(splashOpacity() > opacity);
    }

    @Test
    public void focusGainRestartsTheMusicOnlyWhenItIsOn() throws Exception {
        Device device = new Device();
        device.controller.windowFocusChanged(false);
        assertFalse(Device.music().isPlaying());
        device.controller.windowFocusChanged(true);
        assertTrue(Device.musicPlaying(R.raw.title));
        // With music switched off, regaining focus leaves the game silent.
        Global.backSoundOn = false;
        device.controller.windowFocusChanged(false);
        device.controller.windowFocusChanged(true);
        assertFalse(Device.music().isPlaying());
    }

    @Test
    public void stopAndRestartKeepTheGameThatRuns() {
        Device device = new Device();
        GameLayer game = device.startGame();
        device.controller.pause().stop().restart().resume();
        device.waitSeconds(1);
        // The same GameLayer instance, not a new game, runs after the stop and restart.
        assertSame(game, Device.layer(GameLayer.class));
    }

    @Test
    public void destroyEndsTheDirectorAndTheAdSession() {
        Device device = new Device();
        device.controller.pause().stop().destroy();
        assertNull(CCDirector.sharedDirector().getRunningScene());
        int asked = ShadowLog.getLogsForTag("Chartboost").size();
        device.activity().showInterstitial();
        // After destroy, an interstitial request adds nothing to the Chartboost log.
        assertEquals(asked, ShadowLog.getLogsForTag("Chartboost").size());
    }
}
