/*
 * Drives the game's start under Robolectric: it seeds saved scores, checks that they reach Global
 * and that an interstitial request was logged, then lets time pass to check the loading sprite, a
 * fade transition and the main menu with title music.
 */
package com.cysator.jungleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashesThenMainMenuWithTitleMusicScoresAndAnInterstitial() throws Exception {
        // Seeded before the Device is made, since the asserts just after it expect Global to hold
        // these values already.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", 0).edit()
                .putInt("bestscore", 321).putInt("points", 4500).commit();
        Device device = new Device();
        assertEquals(321, Global.bestScore);
        assertEquals(4500, Global.g_nPoints);
        assertTrue(ShadowLog.getLogsForTag("Chartboost").stream()
                .anyMatch(log -> log.msg.equals("SHOULD REQUEST INSTERSTITIAL 'Default'?")));

        // The waits add up: the loading sprite is checked at 7 seconds, the fade transition at 13
        // and the main menu at 16.
        device.waitSeconds(7);
        assertTrue(Device.screen(), Device.screen().contains("sprite loading.png"));
        device.waitSeconds(6);
        assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof CCFadeTransition);
        device.waitSeconds(3);
        Device.layer(MainMenu.class);
        assertTrue(Device.musicPlaying(R.raw.title));
    }
}
