/*
 * Checks the game-over screen reached by a real run. gameOver launches a fresh Device, plays until
 * the frog falls into the first gap, and sets the kill and shot counters while the shop is up. It
 * then closes the shop so GameOver is built from those counters. The tests read the figures shown,
 * the accuracy and best-score rules, and where each button leads, through Global statics and the
 * shared preferences.
 */
package com.cysator.jungleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
    /** A game whose frog runs into the first gap, then the shop's close. */
    private static Device gameOver(int snakes, int spiders, int shots) {
        Device device = new Device();
        device.startGame();
        device.waitSeconds(6);
        // Device.layer throws AssertionError when no such layer is running, so this call and the
        // bare calls below act as checks. The counters are set only now so that the screen built
        // on the shop's close reads them.
        Device.layer(ShopMenu.class);
        Global.g_nSnakeCount = snakes;
        Global.g_nSpiderCount = spiders;
        Global.g_nShootedCount = shots;
        device.tapItem("bt_close.png");
        device.waitSeconds(0.6);
        Device.layer(GameOver.class);
        return device;
    }

    /**
     * Atlas labels print their text in quotes in the screen dump, so the quotes keep a figure such
     * as "3" from matching inside "53".
     */
    private static boolean shows(String atlasText) {
        return Device.screen().contains("\"" + atlasText + "\"");
    }

    @Test
    public void showsTheRunsFiguresSavesTheBestAndAsksForAnInterstitial() {
        Device device = gameOver(3, 2, 9);
        // one at the start, one for this screen
        assertEquals(2, ShadowLog.getLogsForTag("chartboost-ads").size());
        int meters = Global.runMeters;
        assertTrue(meters > 100);
        assertEquals(meters, Global.bestScore);
        assertEquals(meters, device.preferences().getInt("bestscore", 0));
        // With 3 snakes, 2 spiders and 9 shots, the expected accuracy is 50.
        for (String figure : new String[] {"" + meters, "9", "50", "3", "2"}) {
            assertTrue(figure + " in " + Device.screen(), shows(figure));
        }
        assertNotNull(Device.find(CCDirector.sharedDirector().getRunningScene(), "atlas bestscore number.png \"" + meters + "\""));
    }

    @Test
    public void accuracyAndBestScoreRules() {
        Device device = gameOver(0, 0, 0);
        assertEquals(0, Global.g_nAccuracy);
        // Each row is snakes, spiders, shots and the expected accuracy. All three rows, and the 0
        // from gameOver(0, 0, 0), fit (snakes + spiders) * 100 / (shots + 1) rounded down, e.g. 5
        // * 100 / 10 = 50 and 1 * 100 / 3 = 33.
        int[][] cases = {{3, 2, 9, 50}, {1, 0, 0, 100}, {0, 1, 2, 33}};
        for (int[] c : cases) {
            Global.g_nSnakeCount = c[0];
            Global.g_nSpiderCount = c[1];
            Global.g_nShootedCount = c[2];
            new GameOver();
            assertEquals(c[3], Global.g_nAccuracy);
        }
        int meters = Global.runMeters;
        // A best above the run is kept and saved as it is, and an equal best is left alone. A
        // lower best is replaced by the run's meters and saved.
        Global.bestScore = meters + 1;
        new GameOver();
        assertEquals(meters + 1, device.preferences().getInt("bestscore", 0));
        Global.bestScore = meters;
        device.preferences().edit().putInt("bestscore", 0).commit();
        new GameOver();
        assertEquals(meters, Global.bestScore);
        Global.bestScore = meters - 1;
        new GameOver();
        assertEquals(meters, device.preferences().getInt("bestscore", 0));
    }

    @Test
    public void playAgainClearsTheCountersAndStartsAGame() throws Exception {
        Device device = gameOver(3, 2, 9);
        // The counters are asserted right after the tap, before any wait, so the tap itself clears
        // them, ahead of the next game starting.
        device.tapItem("play again button-1.png");
        assertEquals(0, Global.g_nSnakeCount);
        assertEquals(0, Global.g_nSpiderCount);
        assertEquals(0, Global.g_nAccuracy);
        assertEquals(0, Global.g_nShootedCount);
        device.waitSeconds(0.6);
        Device.layer(GameLayer.class);
    }

    @Test
    public void mainMenuLeavesAndGameCentreClicks() throws Exception {
        Device device = gameOver(0, 0, 3);
        GameOver screen = Device.layer(GameOver.class);
        // This first call only clears earlier plays, so the next check sees just this tap's click.
        Device.effectPlayed(R.raw.button);
        device.tapItem("game centre button-1.png");
        device.waitSeconds(0.6);
        assertTrue(Device.effectPlayed(R.raw.button));
        assertSame(screen, Device.layer(GameOver.class));
        device.tapItem("main menu button-1.png");
        device.waitSeconds(0.6);
        Device.layer(MainMenu.class);
        // Play from the menu goes straight to a game here, and the shot count set to 3 for this
        // run is back at 0.
        device.tapItem("play button-1.png");
        device.waitSeconds(0.6);
        Device.layer(GameLayer.class);
        assertEquals(0, Global.g_nShootedCount);
    }
}
