/*
 * Tests the shop's buy and get-it buttons, its price thresholds, the store callbacks and the
 * rate-app reward. openShop saves the point total before launching a Device, so the game reads it
 * at start, then opens the shop from the main menu. getItButtons counts the visible get-it items
 * in the screen dump.
 */
package com.cysator.jungleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private static Device openShop(int points) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", 0).edit()
                .putInt("points", points).commit();
        Device device = new Device();
        device.waitSeconds(16);
        device.tapItem("shop button-1.png");
        device.waitSeconds(0.6);
        return device;
    }

    private static int getItButtons() {
        // split with -1 keeps trailing empty parts, so the part count less one equals the number
        // of matches, even when a match ends the text.
        return Device.screen().split("item bt_getit.png", -1).length - 1;
    }

    @Test
    public void buyAddsPointsAndGetItSpendsThemForBombs() {
        Device device = openShop(5001);
        assertEquals(1, getItButtons());
        assertTrue(Device.screen().contains("label \"5001\""));

        // The first buy tap adds 15000 (5001 to 20001) and the second adds 5000 (to 25001). Each
        // shows one more get-it button.
        device.tap(858, 540);
        assertEquals(20001, Global.g_nPoints);
        assertEquals(2, getItButtons());
        device.tap(858, 468);
        assertEquals(25001, Global.g_nPoints);
        assertEquals(3, getItButtons());

        // Getting 10 bombs spends 25000: 25001 leaves 1, which is saved at once, and no get-it
        // button remains.
        device.tap(875, 396);
        assertEquals(1, Global.g_nPoints);
        assertEquals(Global.DEFAULT_MAX_BOMBS + 10, Global.g_nBombCount);
        assertEquals(1, device.preferences().getInt("points", 0));
        assertEquals(0, getItButtons());
        assertTrue(Device.screen().contains("label \"1\""));
    }

    @Test
    public void getItButtonsShowFromTheirPrices() {
        Device device = openShop(0);
        ShopMenu shop = Device.layer(ShopMenu.class);
        // Each row is a point total and the expected number of buttons. The first, second and
        // third buttons appear at 5000, 15000 and 25000.
        int[][] cases = {{4999, 0}, {5000, 1}, {14999, 1}, {15000, 2}, {24999, 2}, {25000, 3}};
        for (int[] c : cases) {
            Global.g_nPoints = c[0];
            shop.checkPointStatus();
            assertEquals("points " + c[0], c[1], getItButtons());
        }
        // After points are set directly, the buttons follow only once checkPointStatus runs. 15001
        // less 15000 for 5 bombs leaves 1, and 5001 less 5000 for one more bomb leaves 1 again.
        Global.g_nPoints = 15001;
        shop.checkPointStatus();
        device.tap(875, 326);
        assertEquals(1, Global.g_nPoints);
        assertEquals(Global.DEFAULT_MAX_BOMBS + 5, Global.g_nBombCount);
        Global.g_nPoints = 5001;
        shop.checkPointStatus();
        device.tap(875, 257);
        assertEquals(1, device.preferences().getInt("points", 0));
        assertEquals(Global.DEFAULT_MAX_BOMBS + 6, Global.g_nBombCount);
    }

    @Test
    public void storeCallbacksAddPointsSaveThemAndReopenTheShop() {
        Device device = openShop(100);
        // Each callback adds its amount, saves the total and puts up a new ShopMenu. The total 100
        // + 15000 + 25000 + 50000 = 90100 shows all three get-it buttons.
        int[] added = {15000, 25000, 50000};
        for (int i = 0; i < 3; i++) {
            ShopMenu shop = Device.layer(ShopMenu.class);
            int before = Global.g_nPoints;
            if (i == 0) shop.onbuy1Bomb();
            if (i == 1) shop.onbuy5Bomb();
            if (i == 2) shop.onbuy10Bomb();
            assertEquals(before + added[i], Global.g_nPoints);
            assertEquals(Global.g_nPoints, device.preferences().getInt("points", 0));
            assertNotSame(shop, Device.layer(ShopMenu.class));
        }
        assertEquals(3, getItButtons());

        // Rating the app sets the rateapp flag and gives 3 revives.
        assertFalse(device.preferences().getBoolean("rateapp", false));
        Global.g_lshopLayer.goToAppRate(null);
        assertTrue(device.preferences().getBoolean("rateapp", false));
        assertEquals(3, Global.revivesLeft);
    }
}
