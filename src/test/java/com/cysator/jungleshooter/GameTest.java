/*
 * Plays whole games on a fresh Device and checks running, scoring, jumping, shooting, bombs,
 * lives, pausing, the revive countdown and the menu's background runner. It reads the results
 * through Global statics, the Box2D world and the screen dump. play starts a game and waits until
 * the frog has landed. bodies finds world bodies by the tag of the node each carries as user data.
 * snakeAhead and placeAhead put snakes, spiders or corn a set distance ahead of the frog, so that
 * a shot or a collision happens within a short wait.
 */
package com.cysator.jungleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private Device device;
    private GameLayer game;

    /** A game that has run long enough for the frog to land on the first ground piece. */
    private void play() {
        device = new Device();
        game = device.startGame();
        device.waitSeconds(1.4);
    }

    private List<Body> bodies(int tag) {
        List<Body> found = new ArrayList<Body>();
        // Bodies without user data are skipped; any other body must carry a CCNode, or the cast
        // throws.
        for (Iterator<Body> it = Global.getBodies(game.world); it.hasNext();) {
            Body b = it.next();
            if (b.getUserData() != null && ((CCNode) b.getUserData()).getTag() == tag) {
                found.add(b);
            }
        }
        return found;
    }

    private Vector2 frog() {
        // cpy gives a separate vector, so a position taken before a wait does not change along
        // with the body.
        return game.player.body.getPosition().cpy();
    }

    /** A snake that the game stands on the ground, metres ahead of the frog. */
    private void snakeAhead(float metres) {
        game.spawnObstacleWithWorld(new Vector2(frog().x + metres, 0), 122, 1);
    }

    /** Places the last body of that tag metres ahead of the frog, at the frog's height. */
    private Body placeAhead(int tag, float metres) {
        List<Body> all = bodies(tag);
        // The last body in world order is taken; an empty list throws IndexOutOfBoundsException.
        Body b = all.get(all.size() - 1);
        b.setTransform(frog().x + metres, frog().y, 0);
        return b;
    }

    @Test
    public void aGameRunsOverGroundMadeAheadAndCountsMeters() {
        device = new Device();
        game = device.startGame();
        assertEquals(3, Global.lifesLeft);
        assertNull(Device.find(CCDirector.sharedDirector().getRunningScene(), "HudLayer"));
        // A right-side tap shoots, but before the frog has landed it is expected to fire nothing.
        device.tap(800, 400);
        assertEquals("no banana before the frog is there", 0, Global.g_nShootedCount);
        device.waitSeconds(0.5);
        assertNotNull(Device.find(CCDirector.sharedDirector().getRunningScene(), "HudLayer"));
        // The x of background.cloud1 is kept to check that the background scrolls while the frog
        // runs.
        float flower = game.background.cloud1.getPosition().x;
        device.waitSeconds(0.9);
        assertTrue(Global.isGrounded);
        float x = frog().x;
        device.waitSeconds(1);
        assertTrue(frog().x > x + 8);
        assertTrue(game.background.cloud1.getPosition().x > flower);
        // The checks on nextloc and the terrain bodies show that ground keeps being made ahead of
        // the frog.
        assertTrue(game.nextloc.x > frog().x);
        assertTrue(bodies(Global.TERRAIN_TAG).size() >= 2);
        assertTrue(Device.screen().contains("atlas score number.png \"" + Global.runMeters + "\""));
        assertTrue(Global.runMeters > 60);

        // Replacing the scene with a fresh game scene checks that a second GameLayer also puts up
        // its HUD.
        CCDirector.sharedDirector().replaceScene(GameLayer.scene());
        device.waitSeconds(1);
        assertNotNull(Device.find(CCDirector.sharedDirector().getRunningScene(), "HudLayer"));
    }

    @Test
    public void speedStepsAndPointsPerFiveHundredMeters() {
        play();
        // Each row is a meter mark and the speed step it brings. For example, 1299 becomes 1300
        // after one short wait while additionalSpeed is still 0, and it turns 1 only after the
        // next wait.
        int[][] steps = {{1300, 1}, {2600, 2}, {4000, 3}, {6500, 4}, {10000, 5}};
        for (int[] step : steps) {
            Global.runMeters = step[0] - 1;
            device.waitSeconds(0.017);
            assertEquals(step[0], Global.runMeters);
            assertEquals(step[1] - 1, Global.additionalSpeed);
            device.waitSeconds(0.017);
            assertEquals(step[1], Global.additionalSpeed);
        }
        int points = Global.g_nPoints;
        // From 10498 meters the points stay the same on the first wait, rise by 50 on the second
        // as the count passes 10500, and stay put on the third, so each 500-meter mark pays once.
        Global.runMeters = 10498;
        device.waitSeconds(0.017);
        assertEquals(points, Global.g_nPoints);
        device.waitSeconds(0.017);
        assertEquals(points + 50, Global.g_nPoints);
        device.waitSeconds(0.017);
        assertEquals(points + 50, Global.g_nPoints);
    }

    @Test
    public void leftTapJumpsAndASecondWithinHalfASecondJumpsAgain() throws Exception {
        play();
        // This call clears earlier plays, so the check after the tap sees only this jump.
        Device.effectPlayed(R.raw.jump);
        device.tap(200, 400);
        assertTrue(Device.effectPlayed(R.raw.jump));
        assertFalse(Global.isGrounded);
        float rising = game.player.body.getLinearVelocity().y;
        assertTrue(rising > 5);
        // The second tap comes 0.2 s later, inside the half-second window the test names.
        device.waitSeconds(0.2);
        float before = game.player.body.getLinearVelocity().y;
        device.tap(200, 400);
        assertTrue(game.player.body.getLinearVelocity().y > before + 5);
        before = game.player.body.getLinearVelocity().y;
        // A third tap in the air is refused and the vertical speed keeps falling. Neither this tap
        // nor the double jump played the jump sound again.
        device.tap(200, 400);
        assertTrue("no third jump", game.player.body.getLinearVelocity().y < before);
        assertFalse(Device.effectPlayed(R.raw.jump));
    }

    @Test
    public void bananaKillsASnakeAndDropsASpider() throws Exception {
        play();
        snakeAhead(8);
        device.waitSeconds(0.2);
        int points = Global.g_nPoints;
        device.tap(800, 400);
        assertTrue(Device.effectPlayed(R.raw.shoot));
        device.waitSeconds(0.3);
        assertEquals(0, bodies(Global.OBSTACLE_TAG).size());
        assertEquals(1, Global.g_nSnakeCount);
        // A snake kill pays 25 points, and the new total is saved to the preferences at once.
        assertEquals(points + 25, Global.g_nPoints);
        assertEquals(points + 25, device.preferences().getInt("points", 0));
        assertEquals(0, bodies(Global.BANANA_TAG).size());

        game.spawnEnemies(0);
        // The new spider is moved in line with the frog so the next shot can reach it.
        Body spider = placeAhead(Global.ENEMY_TAG, 8);
        device.tap(800, 400);
        device.waitSeconds(0.3);
        // A shot spider is not removed at once: it is retagged as killed and given gravity so it
        // falls, and it is gone 0.6 s later.
        assertEquals(Global.KILLED_ENEMY_TAG, ((CCNode) spider.getUserData()).getTag());
        assertEquals(1, Global.g_nSpiderCount);
        assertEquals(1, spider.getGravityScale(), 0);
        device.waitSeconds(0.6);
        assertEquals(0, bodies(Global.KILLED_ENEMY_TAG).size());
        assertEquals(2, Global.g_nShootedCount);
    }

    @Test
    public void bombButtonThrowsABombThatClearsEveryEnemy() throws Exception {
        play();
        snakeAhead(12);
        game.spawnEnemies(0);
        int enemies = bodies(Global.OBSTACLE_TAG).size() + bodies(Global.ENEMY_TAG).size();
        // One snake and one spider.
        assertEquals(2, enemies);
        int points = Global.g_nPoints;
        // (909, 708) is the bomb button. A throw counts as a shot and takes one bomb off, and the
        // HUD label then reads 4.
        device.tap(909, 708);
        assertEquals(Global.DEFAULT_MAX_BOMBS - 1, Global.g_nBombCount);
        assertTrue(Device.screen().contains("label \"4\""));
        assertEquals(1, Global.g_nShootedCount);
        assertEquals(1, bodies(Global.BOMB_TAG).size());
        device.waitSeconds(1);
        assertTrue(Device.effectPlayed(R.raw.bomb));
        assertEquals(0, bodies(Global.BOMB_TAG).size());
        assertEquals(0, bodies(Global.OBSTACLE_TAG).size() + bodies(Global.ENEMY_TAG).size());
        // Each enemy cleared pays 25, so the two enemies give 50.
        assertEquals(points + 25 * enemies, Global.g_nPoints);

        // With no bombs left, the same tap throws nothing and the count stays at 0.
        Global.g_nBombCount = 0;
        device.tap(909, 708);
        assertEquals(0, Global.g_nBombCount);
        assertEquals(0, bodies(Global.BOMB_TAG).size());
    }

    @Test
    public void enemiesCostALifeAndABlinkCornGivesOne() throws Exception {
        play();
        // A snake 6 ahead reaches the frog within 0.8 s. The hit costs a life and starts a blink:
        // isInvisible is set and the frog is drawn at opacity 150. One cornlife sprite shows per
        // life.
        snakeAhead(6);
        device.waitSeconds(0.8);
        assertEquals(2, Global.lifesLeft);
        assertTrue(Device.effectPlayed(R.raw.hit));
        assertTrue(Global.isInvisible);
        assertTrue(Device.screen().contains("opacity 150"));
        assertEquals(2, Device.screen().split("sprite cornlife.png", -1).length - 1);
        // The blink is over after a further 0.6 s.
        device.waitSeconds(0.6);
        assertFalse(Global.isInvisible);

        // spawnCorn does not make a fruit body on every call, so it is repeated until one exists.
        while (bodies(Global.FRUIT_TAG).isEmpty()) {
            game.spawnCorn(20);
        }
        placeAhead(Global.FRUIT_TAG, 6);
        device.tap(800, 400);
        // A banana fired through the corn leaves it in place; only the frog's touch collects it.
        device.waitSeconds(0.1);
        assertEquals("a banana passes corn", 1, bodies(Global.FRUIT_TAG).size());
        device.waitSeconds(0.6);
        // Collecting the corn gives a life back, plays the revive sound and shows a third cornlife
        // sprite.
        assertEquals(3, Global.lifesLeft);
        assertTrue(Device.effectPlayed(R.raw.revive));
        assertEquals(3, Device.screen().split("sprite cornlife.png", -1).length - 1);
    }

    /** The right edge of the ground piece under the frog, or the frog's own x over a gap. */
    private float groundEdge() {
        // The x of vertex 0 is taken as half the piece's width, which holds for a box centred on
        // its body. The frog is over a piece when its x lies within that half width of the centre.
        // For example, centre 10 and half width 4 give edge 14 for a frog between 6 and 14.
        Vector2 corner = new Vector2();
        for (Body ground : bodies(Global.TERRAIN_TAG)) {
            ((PolygonShape) ground.getFixtureList().get(0).getShape()).getVertex(0, corner);
            float half = Math.abs(corner.x);
            if (Math.abs(frog().x - ground.getPosition().x) <= half) {
                return ground.getPosition().x + half;
            }
        }
        return frog().x;
    }

    @Test
    public void spidersComeOverTimeWhileTheFrogJumpsTheGaps() {
        play();
        // Fifty lives keep hits from ending the run, and 2600 meters gives speed step 2, as in the
        // speed table.
        Global.lifesLeft = 50;
        Global.runMeters = 2600;
        float start = frog().x;
        // The loop makes at most 300 waits of 0.05 s, 15 s in all, and stops once a spider exists.
        // The frog jumps when grounded within 3 units of its piece's right edge; groundEdge
        // returning the frog's own x also counts as near.
        for (int frame = 0; frame < 300 && bodies(Global.ENEMY_TAG).isEmpty(); frame++) {
            if (Global.isGrounded && groundEdge() - frog().x < 3) {
                device.tap(200, 400);
            }
            device.waitSeconds(0.05);
        }
        assertEquals(2, Global.additionalSpeed);
        assertTrue(Global.isPlayerRunning);
        assertFalse(bodies(Global.ENEMY_TAG).isEmpty());
        assertTrue(frog().x > start + 20);
    }

    @Test
    public void livesStartAtTenWithThePurchaseAndShowAsACountAboveTen() {
        // The purchase flag must be in the preferences before the launch that play makes, so the
        // game starts from it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", 0).edit()
                .putBoolean("buy10lives", true).commit();
        play();
        assertEquals(10, Global.lifesLeft);
        assertEquals(10, Device.screen().split("sprite cornlife.png", -1).length - 1);
        // At ten lives the count is shown only as sprites, with no x label.
        assertFalse(Device.screen().contains("label \"x"));
        // Above ten, one sprite and an x label with the count replace the row of sprites, e.g. 12
        // gives one sprite and "x12".
        Global.lifesLeft = 12;
        device.waitSeconds(0.2);
        assertEquals(1, Device.screen().split("sprite cornlife.png", -1).length - 1);
        assertTrue(Device.screen().contains("label \"x12\""));
    }

    @Test
    public void pauseFreezesTheGameUntilResume() {
        play();
        // (947, 150) is the pause button.
        device.tap(947, 150);
        assertTrue(Global.isPaused);
        Device.layer(PauseMenu.class);
        int meters = Global.runMeters;
        float x = frog().x;
        // A whole second paused moves neither the meters nor the frog.
        device.waitSeconds(1);
        assertEquals(meters, Global.runMeters);
        assertEquals(x, frog().x, 0.001);
        device.tapItem("resume button-1.png");
        assertFalse(Global.isPaused);
        device.waitSeconds(0.5);
        assertTrue(Global.runMeters > meters);
        assertTrue(frog().x > x);
        // find skips invisible nodes, so this shows only that the pause menu is removed or hidden
        // once the game resumes.
        assertNull(Device.find(CCDirector.sharedDirector().getRunningScene(), "PauseMenu"));
    }

    @Test
    public void losingTheLastLifeStopsTheRunThenTheShopThenGameOver() {
        play();
        // Device leaves revivesLeft at 0, so losing the last life stops the run. The frog stays on
        // screen, the meters freeze, and the shop opens within 1.5 s.
        Global.lifesLeft = 1;
        snakeAhead(6);
        device.waitSeconds(0.5);
        assertEquals(0, Global.lifesLeft);
        assertFalse(Global.isPlayerRunning);
        assertTrue(Device.screen().contains("sprite Frog_Run.png"));
        int meters = Global.runMeters;
        device.waitSeconds(1.5);
        Device.layer(ShopMenu.class);
        assertEquals(meters, Global.runMeters);
        device.tapItem("bt_close.png");
        device.waitSeconds(0.6);
        Device.layer(GameOver.class);
        // The game-over score shows the meters frozen at the hit.
        assertTrue(Device.screen().contains("atlas score number.png \"" + meters + "\""));
    }

    @Test
    public void withRevivesLeftTheLastLifeLostShowsTheReviveCountdownThenTheShop() {
        // The launch is walked by hand so the app can be rated in the shop first, which ShopTest
        // shows grants 3 revives. With revives left, losing the last life pauses the game behind
        // the revive layer instead of stopping the run.
        device = new Device();
        device.waitSeconds(16);
        device.tapItem("shop button-1.png");
        device.waitSeconds(0.6);
        Global.g_lshopLayer.goToAppRate(null);
        device.tapItem("bt_close.png");
        device.waitSeconds(0.6);
        device.tapItem("play button-1.png");
        device.waitSeconds(0.6);
        device.tapItem("delete button-1.png");
        device.waitSeconds(2);
        game = Device.layer(GameLayer.class);
        Global.lifesLeft = 1;
        snakeAhead(6);
        device.waitSeconds(0.5);
        assertTrue(Global.isPaused);
        Device.layer(ReviveLayer.class);
        String screen = Device.screen();
        // The countdown starts at 2, beside a heart and the revives left shown as x3.
        assertTrue(screen, screen.contains("sprite heart.png") && screen.contains("label \"x3\"") && screen.contains("label \"2\""));
        float x = frog().x;
        // The frog stays frozen while the countdown runs. The count reaches 1 after a second and,
        // with no choice made, gives way to the shop within 2.5 s more.
        device.waitSeconds(1);
        assertEquals(x, frog().x, 0.001);
        assertTrue(Device.screen().contains("label \"1\""));
        device.waitSeconds(2.5);
        Device.layer(ShopMenu.class);
    }

    @Test
    public void mainBackLayerRunsAndJumpsAtItsMarks() {
        device = new Device();
        // The menu's background runner is set up on its own scene; it runs by itself and jumps at
        // its marks.
        CCDirector.sharedDirector().replaceScene(MainBackLayer.scene());
        MainBackLayer layer = Device.layer(MainBackLayer.class);
        device.waitSeconds(1);
        // jumpPos holds the next mark. It moves from 550 to 1221 in the half second in which the
        // player rises over 100, so a jump happened in between.
        assertEquals(550, layer.jumpPos);
        float y = layer.player.getPosition().y;
        device.waitSeconds(0.5);
        assertEquals(1221, layer.jumpPos);
        assertTrue(layer.player.getPosition().y > y + 100);
        device.waitSeconds(4);
        assertEquals(2563, layer.jumpPos);
        // nextloc is in world units, so it is scaled by ptm_ratio before comparing it with the
        // sprite's position; ground is expected more than 500 ahead.
        assertTrue(layer.nextloc.x * Global.ptm_ratio > layer.player.getPosition().x + 500);
    }
}
