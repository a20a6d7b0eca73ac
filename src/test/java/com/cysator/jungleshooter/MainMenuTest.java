/*
 * Walks the main menu of a fresh Device after its 16 s start, tapping items as a player would. It
 * checks the layer that follows, the click sound, and the music and sound switches with their
 * overlay sprites. The bare Device.layer calls act as assertions, since they throw when that layer
 * is not running.
 */
package com.cysator.jungleshooter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void playShowsHowToPlayOnlyTheFirstTimeAndItsCloseStartsAGame() throws Exception {
        Device device = new Device();
        device.waitSeconds(16);
        device.tapItem("play button-1.png");
        // The click plays on the tap itself, before any wait.
        assertTrue(Device.effectPlayed(R.raw.button));
        device.waitSeconds(0.6);
        Device.layer(HowToPlayLayer.class);

        device.tapItem("delete button-1.png");
        device.waitSeconds(1.2);
        Device.layer(GameLayer.class);

        // The tap at (947, 150) opens the pause menu, whose main-menu item returns to the menu.
        device.tap(947, 150);
        device.waitSeconds(0.2);
        device.tapItem("main menu button-1.png");
        device.waitSeconds(0.6);
        // This second Play skips how-to-play and starts a game directly.
        device.tapItem("play button-1.png");
        device.waitSeconds(0.6);
        Device.layer(GameLayer.class);
    }

    @Test
    public void shopOpensAndItsCloseComesBack() {
        Device device = new Device();
        device.waitSeconds(16);
        device.tapItem("shop button-1.png");
        device.waitSeconds(0.6);
        Device.layer(ShopMenu.class);
        device.tapItem("bt_close.png");
        device.waitSeconds(0.6);
        Device.layer(MainMenu.class);
    }

    @Test
    public void musicAndSoundButtonsSwitchAndShowTheirOverlays() throws Exception {
        Device device = new Device();
        device.waitSeconds(16);
        // The music button stops the music and lays the button-2 sprite over itself. A second tap
        // restarts the title music and removes the overlay.
        device.tapItem("music button-1.png");
        assertFalse(Device.music().isPlaying());
        assertNotNull(Device.find(CCDirector.sharedDirector().getRunningScene(), "sprite music button-2.png"));
        device.tapItem("music button-1.png");
        assertTrue(Device.musicPlaying(R.raw.title));
        assertNull(Device.find(CCDirector.sharedDirector().getRunningScene(), "sprite music button-2.png"));

        Device.effectPlayed(R.raw.button);
        // Turning effects off still clicks for that tap, but the next tap, made with effects off,
        // makes no click.
        device.tapItem("sound button-1.png");
        assertFalse(Global.effectsoundOn);
        assertTrue(Device.effectPlayed(R.raw.button));
        assertNotNull(Device.find(CCDirector.sharedDirector().getRunningScene(), "sprite sound button-2.png"));
        // This tap also switches the music off again; only its silence is checked.
        device.tapItem("music button-1.png");
        assertFalse("no click with effects off", Device.effectPlayed(R.raw.button));
        device.tapItem("sound button-1.png");
        assertTrue(Global.effectsoundOn);
        assertNull(Device.find(CCDirector.sharedDirector().getRunningScene(), "sprite sound button-2.png"));
    }

    @Test
    public void moreGamesAndGameCentreOnlyClick() throws Exception {
        Device device = new Device();
        device.waitSeconds(16);
        MainMenu menu = Device.layer(MainMenu.class);
        // These two buttons only click: the same MainMenu instance is still running a full second
        // later.
        for (String button : new String[] {"more game button-1.png", "game centre button-1.png"}) {
            Device.effectPlayed(R.raw.button);
            device.tapItem(button);
            device.waitSeconds(1);
            assertTrue(Device.effectPlayed(R.raw.button));
            assertSame(menu, Device.layer(MainMenu.class));
        }
    }
}
