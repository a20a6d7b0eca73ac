/*
 * Runs one play session of a side-scrolling Box2D runner inside a cocos2d layer: ground pieces,
 * snakes, spiders, corn, bananas and bombs are Box2D bodies whose user data is a CCNode (for
 * ground, a hidden marker sprite). The constructor builds the world and schedules loadData, which
 * loads textures, builds the first ground piece and the player, then schedules tick, bombSchedule,
 * spawnCorn and spawnEnemies. Each tick steps the world, moves every node to its body, adds ground
 * ahead of the player and destroys the bodies queued in mDestroyBody. Contacts reach
 * processContact during the step, where lives, scores and counters in Global change and bodies are
 * only queued, while the touch handlers jump, double-jump, throw or pause.
 */
package com.cysator.jungleshooter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.GLESDebugDraw;

/**
 * Registered as its own world's contact listener. The static fields prevSpeed, visibleGroundNum,
 * lastTouch and lastTapTime are not reset by the constructor, so they keep their values from an
 * earlier game in the same process.
 */
public class GameLayer extends CCLayer implements ContactListener {

    /* game speed at the time the last terrain was created */
    static int prevSpeed = 1;
    /**
     * Number of ground types: loadData loads stage1.png to stage8.png into groundTextures, and
     * createTerrain draws an index 0 to 7 that both of its switches handle.
     */
    final int MAX_GROUNDS = 8;

    // debug mode
    final boolean DEBUG_MODE = true;

    // box2d world
    World world;

    ContactListener _contactListener;

    /**
     * The visibleCnt value at which createTerrain puts snakes on the new piece. After each spawn
     * it is redrawn as nextInt(4) % (4 - additionalSpeed) + 1, giving 1 to 4 at speed 0, 1 to 3 at
     * speed 1 and 1 to 2 at speed 2; at speed 3 or more, or after a speed change, it is 1.
     */
    static int visibleGroundNum = 1;

    // player character
    Player player;

    // background
    BackgroundLayer background;

    /**
     * Guards loadData so the textures, first ground piece and player are created only once.
     */
    boolean isLoadedData;

    // screen size
    CGSize m_screenSize;

    float terrainX;

    /**
     * Ground textures indexed by terrain type 0 to 7; filled by loadData, and createTerrain must
     * not run before that.
     */
    ArrayList groundTextures;

    /**
     * False until loadData has finished; both touch handlers ignore input until then, since they
     * use the player and HUD created there.
     */
    boolean removedSplash;

    /**
     * Player positions in pixels from this tick and the previous one, passed to the background
     * each tick.
     */
    CGPoint currentposition, lastposition;
    /**
     * Left edge, in Box2D meters, where the next ground piece starts. createTerrain advances it
     * past each new piece plus a gap and always leaves y at 0; spawnCorn also places corn relative
     * to it.
     */
    Vector2 nextloc;
    /**
     * Forces the first piece to type 2, one of the two 557-pixel-wide pieces, so the run starts on
     * long ground.
     */
    boolean isFirstTerrain;
    /**
     * True only after a single jump, so a second left-half tap within 0.5 s double-jumps; a throw
     * or the double jump clears it.
     */
    boolean isPlayerJump;
    static CGPoint lastTouch;
    /**
     * Milliseconds of the last tap handled in ccTouchesEnded, used for the 0.5 s double-jump
     * window and the 0.1 s throw debounce.
     */
    static long lastTapTime = 0;
    /**
     * Remaining mort calls, one every 0.25 s, before Global.isInvisible is cleared after a hit. It
     * must start positive, because mort tests for exactly 0 after decrementing.
     */
    int invisibleCnt;

    /**
     * Counter cycled by createTerrain; snakes come when it equals visibleGroundNum. Starting at -2
     * leaves the first pieces bare: at speed 0, -2 % 4 + 1 gives -1, then 0, then 1, because
     * Java's remainder keeps the left operand's sign, so the third piece is the earliest with
     * snakes. At speed 3 or more it is set to 1 at once.
     */
    int visibleCnt;

    /**
     * Puts a FullLayer, not this layer, into the new scene. loadData, gameOverForRevive and
     * ccTouchesBegan cast getParent() to FullLayer, so this layer only works as that class's
     * child.
     */
    public static CCScene scene() {
        CCScene scene = CCScene.node();

        // The game layer needs a FullLayer parent, which builds it and supplies the HUD.
        FullLayer layer = new FullLayer();

        // add layer as a child to scene
        scene.addChild(layer);

        // return the scene
        return scene;
    }
    GLESDebugDraw m_debugDraw;


    /**
     * Bodies queued for destruction at the end of tick, after the step. Contacts, culling, bomb
     * blasts and the delayed spider removal all add here; being a set, a body queued twice in one
     * tick is destroyed once.
     */
    Set<Body> mDestroyBody = new HashSet<Body>();

    /**
     * Only resets state and builds the physics world; nothing appears on screen until loadData
     * runs once the layer has a parent.
     */
    public GameLayer() {

        removedSplash = false;

        /* initialize contacts set */
        _contacts = new HashSet<Contact>();

        Global.blinkTimer = 0;


        if (Global.backSoundOn) {
            PlaySounds.playSound(PlaySounds.SOUND_gameplay);
        }

        this.isTouchEnabled_ = true;

        isFirstTerrain = true;
        Global.isGrounded = false;
        isPlayerJump = false;
        m_bIsBomb = false;
        m_nPoints = 0;
        m_nBombCount = Global.g_nBombCount;
        Global.g_nSnakeCount = 0;
        Global.g_nSpiderCount = 0;
        Global.g_nAccuracy = 0;
        Global.g_nShootedCount = 0;
        currentposition = CGPoint.ccp(0, 0);
        lastposition = CGPoint.ccp(0, 0);
        nextloc = new Vector2(0, 0);
        Global.isPaused = false;
        Global.numFootContacts = 0;
        visibleCnt = -2;


        // The world must exist before the debug drawer and the contact listener below are attached
        // to it.
        createWorld();

        // enable debug mode
        if (DEBUG_MODE) {
            m_debugDraw = new GLESDebugDraw(world, Global.ptm_ratio);
            int flags = 1 + 4;
            m_debugDraw.setFlag(flags);
        }

		/* add contact-listener */
        world.setContactListener(this);

		/* get screen size */
        m_screenSize = CCDirector.sharedDirector().winSize();

        Global.isInvisible = false;

        isLoadedData = false;

        // loadData uses getParent(), which is still null while the constructor runs, so it is left
        // to the scheduler: it fires after 0.5 s and then unschedules itself.
        schedule("loadData", 0.5f);

    }

    // create a box2d world
    public void createWorld() {

        // Do we want to let bodies sleep?
        // This will speed up the physics simulation
        boolean doSleep = true;

        // create gravitational acceleration vector
        Vector2 gravity = new Vector2(0, -36.0f);

        // Construct a world object, which will hold and simulate the rigid bodies
        world = new World(gravity, doSleep);
        // Forces are zeroed after every step, so a force applied once, as in shootBanana and
        // shootBomb, acts for a single 1/60 s step.
        world.setAutoClearForces(true);
        world.setWarmStarting(true);
        // Continuous collision against static ground keeps fast-falling bodies from passing
        // through the thin ground boxes between steps.
        world.setContinuousPhysics(true);

    }

    // add ramp
    public void addRamp(CGPoint startPosition) {
        // define groundbody
        BodyDef groundBodyDef = new BodyDef();
        // startPosition is used directly as the body position, so it must already be in meters; it
        // is not divided by ptm_ratio.
        groundBodyDef.position.set(startPosition.x, startPosition.y);
        Body groundBody = world.createBody(groundBodyDef);

        EdgeShape groundBox = new EdgeShape();

        for (int i = 0; i < 5; i++) {
            float x = i;
            float nextx = i + 1;
            // Five chords of y = x*x/8 in body-local meters: i = 0 gives (0,0) to (1,0.125) and i
            // = 4 gives (4,2) to (5,3.125).
            float y = 2.0f * x * x / 16.0f;
            float nexty = 2.0f * (1.0f + x) * (1.0f + x) / 16.0f;

            groundBox.set(new Vector2(x, y), new Vector2(nextx, nexty));
            groundBody.createFixture(groundBox, 0);
            if (i == 4) {
                // After the last chord a flat edge from (5,3.125) to (8,3.125) caps the ramp.
                groundBox.set(new Vector2(nextx, nexty), new Vector2(3 + nextx, nexty));
                groundBody.createFixture(groundBox, 0);
            }
        }
        // One shape serves every fixture because createFixture copies its geometry; disposing
        // frees only the native shape.
        groundBox.dispose();


    }


    // add snake enemy
    public void spawnObstacleWithWorld(Vector2 groundPos, float groundWidth, int snakes) {
        // Places the given number of snake bodies at random offsets around a ground piece;
        // groundPos is the piece's center in meters and groundWidth its sprite width in pixels. A
        // count of 0 adds nothing.
        int i;
        // One three-frame animation is shared by every snake sprite made in this call.
        CCAnimation snake = new CCAnimation("snake", 0.08f);

        for (i = 1; i <= 3; i++) {
            snake.addFrame("Snake_02_000" + i + ".png");
        }

        float[] snakeOffsets = new float[5];
        snakeOffsets[0] = 0;
        snakeOffsets[1] = 0;
        snakeOffsets[2] = 0;
        snakeOffsets[3] = 0;
        snakeOffsets[4] = 0;

        int slot = 0;
        int random = 0;
        boolean bIsValidPos = false;
        Random rnd = new Random();

        while (snakes > 0) {
            /* add target to world */
            CCSprite obstacleSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Snake_02_0001.png"));

            obstacleSprite.setTag(Global.OBSTACLE_TAG);
            addChild(obstacleSprite, 1);
            Global.setScaleFixed(obstacleSprite);


            CCAction flyAction = CCRepeatForever.action(CCAnimate.action(snake, false));
            obstacleSprite.runAction(flyAction);

            // Half the piece width minus one snake width, in pixels, bounds the offset. nextInt
            // requires this to be above 0, so the piece must be more than twice as wide as a
            // scaled snake.
            i = (int) ((groundWidth / 2.0f) - obstacleSprite.getBoundingBox().size.width);

            // nextInt(i) is 0 to i-1 and Math.pow(-1, n) is 1 for even n and -1 for odd n, so the
            // offset lies between -(i-1) and i-1 pixels; with i = 218 a draw of 100 becomes 100 or
            // -100.
            random = (int) (rnd.nextInt(i) % i * Math.pow(-1, rnd.nextInt()));
            snakeOffsets[slot] = random;

            bIsValidPos = true;

            for (int m = 0; m < 0; m++) {
                if (random >= snakeOffsets[m] - obstacleSprite.getBoundingBox().size.width / 2.0f && random <= snakeOffsets[m] + obstacleSprite.getBoundingBox().size.width / 2.0f) {
                    bIsValidPos = false;
                    break;
                }
            }

            if (bIsValidPos) {

                // prevObstacle is set to the piece's center in pixels; the snake's x is that plus
                // the offset, converted back to meters.
                Global.prevObstacle = (int) (groundPos.x * Global.ptm_ratio);

                BodyDef obstacleBody = new BodyDef();
                obstacleBody.type = BodyDef.BodyType.DynamicBody;
                obstacleBody.allowSleep = true;
                obstacleBody.gravityScale = 1.0f;
                // y starts 35 scaled pixels above the ground body's center; the snake is dynamic,
                // so gravity settles it onto the box.
                obstacleBody.position.set((Global.prevObstacle + random) / Global.ptm_ratio, (groundPos.y + (Global.getScaleFixed()
                        * 70.0f / (Global.ptm_ratio * 2))));
                obstacleBody.fixedRotation = true;
                obstacleBody.angularDamping = 0.0f;

                Body body = world.createBody(obstacleBody);
                body.setUserData(obstacleSprite);
                PolygonShape obstacleShape = new PolygonShape();
                // setAsBox takes half extents, so the box is 50 by 35 scaled pixels overall.
                obstacleShape.setAsBox(Global.getScaleFixed() * 50.0f / (2 * Global.ptm_ratio), Global.getScaleFixed() * 35.0f / (2 * Global.ptm_ratio));

                /* add collision properties to enemy */
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = obstacleShape;
                // Zero density on a dynamic body makes Box2D fall back to a mass of 1, so the
                // snake still falls under gravity.
                fixtureDef.density = 0;
                fixtureDef.friction = 0;
                fixtureDef.filter.categoryBits = Global.BOX2D_CAT_ENEMY;
                // Same mask as the spider in spawnEnemies; Box2D reports a contact only when each
                // fixture's mask includes the other's category.
                fixtureDef.filter.maskBits = 0x000B;

                body.createFixture(fixtureDef);
                obstacleShape.dispose();
                snakes--;
            }

            slot--;
            slot++;
        }
    }

    /* add corn object */
    public void spawnCorn(float dt) {

        // Scheduled every 20 s by loadData; adds one floating corn pickup near the far end of the
        // built ground, or nothing.
        int random;
        Random rnd = new Random();

        // nextInt(3) is already 0 to 2, so the % changes nothing; skipping 0 spawns corn on about
        // two calls in three.
        random = rnd.nextInt(3) % 3;


        if (random != 0) {
            Vector2[] verts = new Vector2[8];
            CCSprite cornSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("cornlife.png"));

            // Eight outline points in pixels around the corn's center, scaled and converted to
            // meters; eight is the most Box2D's default polygon limit allows.
            verts[0] = new Vector2(-11.5f * Global.getScaleFixed() / Global.ptm_ratio, 09.4f * Global.getScaleFixed() / Global.ptm_ratio);
            verts[1] = new Vector2(-9.7f * Global.getScaleFixed() / Global.ptm_ratio, -6.5f * Global.getScaleFixed() / Global.ptm_ratio);
            verts[2] = new Vector2(-0.9f * Global.getScaleFixed() / Global.ptm_ratio, -13.3f * Global.getScaleFixed() / Global.ptm_ratio);
            verts[3] = new Vector2(8.0f * Global.getScaleFixed() / Global.ptm_ratio, -5.8f * Global.getScaleFixed() / Global.ptm_ratio);
            verts[4] = new Vector2(8.7f * Global.getScaleFixed() / Global.ptm_ratio, 07.6f * Global.getScaleFixed() / Global.ptm_ratio);
            verts[5] = new Vector2(4.1f * Global.getScaleFixed() / Global.ptm_ratio, 17.9f * Global.getScaleFixed() / Global.ptm_ratio);
            verts[6] = new Vector2(0.5f * Global.getScaleFixed() / Global.ptm_ratio, 20.3f * Global.getScaleFixed() / Global.ptm_ratio);
            verts[7] = new Vector2(-10.8f * Global.getScaleFixed() / Global.ptm_ratio, 13.3f * Global.getScaleFixed() / Global.ptm_ratio);

            cornSprite.setTag(Global.FRUIT_TAG);
            addChild(cornSprite, Global.FRUIT_ZORDER);
            Global.setScaleFixed(cornSprite);

            BodyDef cornBody = new BodyDef();
            cornBody.type = BodyDef.BodyType.DynamicBody;
            cornBody.allowSleep = true;

            // x is 1.5 g_fx meters before nextloc, the end of the ground built so far; y is a
            // fixed 4 g_fy meters.
            cornBody.position.set(nextloc.x - 1.5f * Global.g_fx, 4.0f * Global.g_fy);
            cornBody.fixedRotation = true;
            cornBody.angularDamping = 0.0f;
            // Zero gravity scale keeps the corn hanging at its spawn height until the player
            // touches it.
            cornBody.gravityScale = 0.0f;
            Body body = world.createBody(cornBody);
            body.setUserData(cornSprite);

            // Create a polygon shape
            PolygonShape cornShape = new PolygonShape();
            cornShape.set(verts);

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.restitution = 0.0f;
            fixtureDef.shape = cornShape;
            fixtureDef.density = 0f;
            fixtureDef.friction = 0.0f;
            fixtureDef.filter.categoryBits = Global.BOX2D_CAT_ENEMY;
            // Masked to the player category only, so with Box2D's two-way filter the corn reports
            // contacts only with fixtures in that category; processContact turns them into an
            // extra life.
            fixtureDef.filter.maskBits = Global.BOX2D_CAT_PLAYER;

            body.createFixture(fixtureDef);
            cornShape.dispose();
        }
    }

    /* shoot banana object */
    boolean m_bIsBomb;
    /**
     * Throws a banana sensor from beside the player and pushes it once; its hits on snakes and
     * spiders are handled in processContact.
     */
    public void shootBanana(Vector2 location) {
        CCSprite banana = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("banana.png"));
        banana.setTag(Global.BANANA_TAG);
        addChild(banana, 100);
        Global.setScaleFixed(banana);

        /* body */
        BodyDef bananaBody = new BodyDef();
        bananaBody.type = BodyDef.BodyType.DynamicBody;
        // Start point is half the player sprite's width left of the player's x and an eighth of
        // its height below, converted from pixels to meters.
        bananaBody.position.set((player.getPosition().x - player.playerSprite.getBoundingBox().size.width / 2.0f) / Global.ptm_ratio, (player.getPosition().y - player.playerSprite.getBoundingBox().size.height / 8.0f) / Global.ptm_ratio);
        bananaBody.fixedRotation = true;
        bananaBody.angularDamping = 0.0f;

        // Create banana body in the world
        Body body = world.createBody(bananaBody);
        body.setUserData(banana);

        // Create a polygon shape
        PolygonShape bananaShape = new PolygonShape();
        bananaShape.setAsBox(Global.getScaleFixed() * 15.0f / (2 * Global.ptm_ratio), Global.getScaleFixed() * 10.0f / (2 * Global.ptm_ratio));


        /* add collision properties to banana */
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.restitution = 0.0f;
        fixtureDef.shape = bananaShape;
        fixtureDef.density = 0.3f;
        fixtureDef.friction = 0.0f;
        fixtureDef.filter.categoryBits = Global.BOX2D_CAT_BULLET;
        fixtureDef.filter.maskBits = Global.BOX2D_CAT_ENEMY;
        // As a sensor it reports contacts but neither pushes nor is pushed, so it passes through
        // what it hits until tick destroys it.
        fixtureDef.isSensor = true;

        body.createFixture(fixtureDef);
        bananaShape.dispose();

        // The force acts only during the next step, since forces are cleared each step; with fixed
        // rotation, applying it at the world origin adds no spin. Cubing g_fx and squaring g_fy
        // scale the push with screen size.
        body.applyForce(new Vector2(450.0f * Global.g_fx * Global.g_fx * Global.g_fx, 10.0f * Global.g_fy * Global.g_fy), new Vector2(0, 0), true);


    }

    int m_nPoints;

    /**
     * Throws a bomb sensor from ahead of and above the player; bombSchedule and processContact
     * handle it from there.
     */
    public void shootBomb(Vector2 location) {
        BombSprite bombSprite = new BombSprite();
        bombSprite.setTag(Global.BOMB_TAG);
        addChild(bombSprite, 100);

        /* body */
        BodyDef bombBody = new BodyDef();
        bombBody.type = BodyDef.BodyType.DynamicBody;
        // Start point is the player's x plus two thirds of its sprite width and y plus a third of
        // its height, converted to meters.
        bombBody.position.set((player.getPosition().x + player.playerSprite.getBoundingBox().size.width / 1.5f) / Global.ptm_ratio, (player.getPosition().y + player.playerSprite.getBoundingBox().size.height / 3.0f) / Global.ptm_ratio);

        Body body = world.createBody(bombBody);
        body.setUserData(bombSprite);

        // Create a circle shape
        CircleShape bombShape = new CircleShape();
        bombShape.setRadius(11.5f * Global.getScaleFixed() / Global.ptm_ratio);

        /* add collision properties to bomb */
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.restitution = 0.0f;
        fixtureDef.shape = bombShape;
        fixtureDef.density = 0.3f;
        fixtureDef.friction = 0.0f;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = Global.BOX2D_CAT_BULLET;
        // 0x000D = 0x0001 | 0x0004 | 0x0008, so unlike the banana the bomb also reports touching
        // ground, which reaches the setActive case in processContact. A bomb-to-tag-0 contact is
        // ignored there.
        fixtureDef.filter.maskBits = 0x000D;

        body.createFixture(fixtureDef);
        bombShape.dispose();

        // Pushed once at its center with a smaller sideways and larger upward factor than the
        // banana, after which gravity gives it an arc.
        body.applyForceToCenter(new Vector2(60.0f * Global.g_fx * Global.g_fx * Global.g_fx, 30.0f * Global.g_fy * Global.g_fy), true);
    }

    // create a new ground texture and add it to scene, add to the box2d world
    int m_nBombCount;
    /**
     * Appends one random ground piece at nextloc: a drawn sprite, a static Box2D box tagged by a
     * hidden marker sprite, and possibly snakes. It then moves nextloc past the piece plus a gap;
     * this is the only place nextloc moves.
     */
    public void createTerrain() {

        Random r = new Random();
        // nextInt(8) is already 0 to 7; the % leaves the range unchanged.
        int randomTerrain = r.nextInt(MAX_GROUNDS) % MAX_GROUNDS;
        CCSprite terrainSprite;
        if (isFirstTerrain) {
            randomTerrain = 2;
            isFirstTerrain = false;
        }


        terrainSprite = CCSprite.sprite((CCTexture2D) groundTextures.get(randomTerrain));


        // add as a child to game layer
        addChild(terrainSprite, 1);
        terrainSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));

        /* Set sprite scale */
        Global.setScale(terrainSprite);

        /* invisible marker sprite that tags the ground body */
        CCSprite terrain = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("cornlife.png"));
        // The visible terrain sprite has no body; this hidden sprite is the body's user data, so
        // tick moves it, and its tag 55 is what processContact reads as ground.
        terrain.setTag(Global.TERRAIN_TAG);
        Global.setScaleFixed(terrain);
        addChild(terrain, 1);
        terrain.setVisible(false);

        BodyDef groundBodyDef = new BodyDef();
        Vector2 groundCenter = new Vector2();
        float artOffsetY = 0.0f;

        groundBodyDef.type = BodyDef.BodyType.StaticBody;
        // Each case centers the body half the art width (scaled by g_fx, in meters) right of
        // nextloc, so the piece's left edge lands on nextloc; type 2 is centered 278.5 g_fx pixels
        // in.
        switch (randomTerrain) {
            case 0: {
                groundCenter = new Vector2(nextloc.x + (247.0f * Global.g_fx / 2.0f) / Global.ptm_ratio, nextloc.y);
                artOffsetY = 20.0f * Global.g_fy;
                break;
            }
            case 1: {
                groundCenter = new Vector2(nextloc.x + (270.0f * Global.g_fx / 2.0f) / Global.ptm_ratio, nextloc.y);
                artOffsetY = 20.0f * Global.g_fy;
                break;
            }
            case 2: {
                groundCenter = new Vector2(nextloc.x + (557.0f * Global.g_fx / 2.0f) / Global.ptm_ratio, nextloc.y);
                artOffsetY = 20.0f * Global.g_fy;
                break;
            }
            case 3: {
                groundCenter = new Vector2(nextloc.x + (393.0f * Global.g_fx / 2.0f) / Global.ptm_ratio, nextloc.y);
                artOffsetY = 20.0f * Global.g_fy;
                break;
            }
            case 4: {
                groundCenter = new Vector2(nextloc.x + (557.0f * Global.g_fx / 2.0f) / Global.ptm_ratio, nextloc.y);
                artOffsetY = 20.0f * Global.g_fy;
                break;
            }
            case 5: {
                groundCenter = new Vector2(nextloc.x + (170.0f * Global.g_fx / 2.0f) / Global.ptm_ratio, nextloc.y);
                artOffsetY = 20.0f * Global.g_fy;
                break;
            }
            case 6: {
                groundCenter = new Vector2(nextloc.x + (365.0f * Global.g_fx / 2.0f) / Global.ptm_ratio, nextloc.y);
                artOffsetY = 20.0f * Global.g_fy;
                break;
            }
            case 7: {
                groundCenter = new Vector2(nextloc.x + (270.0f * Global.g_fx / 2.0f) / Global.ptm_ratio, nextloc.y);
                artOffsetY = 20.0f * Global.g_fy;
                break;
            }

            default:
                break;
        }

        groundBodyDef.position.set(groundCenter);
        // Bodies sit at nextloc.y, which is 0, while the bottom-anchored art is drawn artOffsetY pixels
        // below. Terrain art stays where placed, since tick only moves body user data.
        terrainSprite.setPosition(CGPoint.ccp(groundCenter.x * Global.ptm_ratio, groundCenter.y * Global.ptm_ratio - artOffsetY));
        Body groundBody = world.createBody(groundBodyDef);
        groundBody.setUserData(terrain);

        PolygonShape groundBox = new PolygonShape();
        // Each case sizes the box to the art width and a type-specific height, then sets nextloc
        // to the body's right edge plus 3 g_fy meters (4 for type 0), leaving an empty gap before
        // the next piece.
        switch (randomTerrain) {
            case 0: {
                groundBox.setAsBox((247.0f * Global.g_fx) / (2 * Global.ptm_ratio), (46f * Global.g_fy / (2 * Global.ptm_ratio)));
                nextloc = new Vector2(groundBody.getPosition().x + 247.0f * Global.g_fx / 2.0f / Global.ptm_ratio + 4.0f * Global.g_fy, 0);
                break;
            }
            case 1: {
                groundBox.setAsBox((270.0f * Global.g_fx) / (2 * Global.ptm_ratio), (10.0f * Global.g_fy) / (2 * Global.ptm_ratio));
                nextloc = new Vector2(groundBody.getPosition().x + 270.0f * Global.g_fx / 2.0f / Global.ptm_ratio + 3.0f * Global.g_fy, 0);
                break;
            }
            case 2: {
                groundBox.setAsBox((557.0f * Global.g_fx) / (2 * Global.ptm_ratio), (10.0f * Global.g_fy) / (2 * Global.ptm_ratio));
                nextloc = new Vector2(groundBody.getPosition().x + 557.0f * Global.g_fx / 2.0f / Global.ptm_ratio + 3.0f * Global.g_fy, 0);
                break;
            }
            case 3: {
                groundBox.setAsBox((393.0f * Global.g_fx) / (2 * Global.ptm_ratio), (15.0f * Global.g_fy) / (2 * Global.ptm_ratio));
                nextloc = new Vector2(groundBody.getPosition().x + 393.0f * Global.g_fx / 2.0f / Global.ptm_ratio + 3.0f * Global.g_fy, 0);
                break;
            }
            case 4: {
                groundBox.setAsBox((557.0f * Global.g_fx) / (2 * Global.ptm_ratio), (70.0f * Global.g_fy) / (2 * Global.ptm_ratio));
                nextloc = new Vector2(groundBody.getPosition().x + 557.0f * Global.g_fx / 2.0f / Global.ptm_ratio + 3.0f * Global.g_fy, 0);
                break;
            }
            case 5: {
                groundBox.setAsBox((170.0f * Global.g_fx) / (2 * Global.ptm_ratio), (45.0f * Global.g_fy) / (2 * Global.ptm_ratio));
                nextloc = new Vector2(groundBody.getPosition().x + 170.0f * Global.g_fx / 2.0f / Global.ptm_ratio + 3.0f * Global.g_fy, 0);
                break;
            }
            case 6: {
                groundBox.setAsBox((365.0f * Global.g_fx) / (2 * Global.ptm_ratio), (40.0f * Global.g_fy) / (2 * Global.ptm_ratio));
                nextloc = new Vector2(groundBody.getPosition().x + 365.0f * Global.g_fx / 2.0f / Global.ptm_ratio + 3.0f * Global.g_fy, 0);
                break;
            }
            case 7: {
                groundBox.setAsBox((270 * Global.g_fx) / (2 * Global.ptm_ratio), (56 * Global.g_fy) / (2 * Global.ptm_ratio));
                nextloc = new Vector2(groundBody.getPosition().x + 270.0f * Global.g_fx / 2.0f / Global.ptm_ratio + 3.0f * Global.g_fy, 0);
                break;
            }
            default:
                break;
        }


        Fixture fixture = groundBody.createFixture(groundBox, 0);
        groundBox.dispose();
        Filter filter = new Filter();
        filter.categoryBits = Global.BOX2D_CAT_TERRAIN;
        // The filter is set after createFixture through setFilterData, replacing the default
        // filter the fixture was made with.
        filter.maskBits = 0x0007;
        fixture.setFilterData(filter);


        // At speed 3 or more every piece can get snakes. Below that visibleCnt cycles from 1 to 4
        // - speed, e.g. 1, 2, 1, 2 at speed 2, and snakes come when it meets visibleGroundNum.
        if (Global.additionalSpeed >= 3) {
            visibleCnt = 1;
            visibleGroundNum = 1;
        } else {
            visibleCnt = visibleCnt % (4 - Global.additionalSpeed) + 1;
        }

        // A speed change restarts spider spawning every 4 / (speed + 0.3) seconds: about 13.3 s at
        // speed 0, 3.1 s at speed 1 and 1.2 s at speed 3.
        if (prevSpeed != Global.additionalSpeed) {
            visibleGroundNum = 1;
            unschedule("spawnEnemies");
            schedule("spawnEnemies", 4.0f / (Global.additionalSpeed + 0.3f));
        }

        int snakes;
        Random rnd = new Random();
        if (visibleCnt == visibleGroundNum) {
            // The two 557-pixel types get 1 to 3 snakes, or 1 to 4 at speed 4 or more, where
            // nextInt(5) % 4 maps 0 to 4 onto 0, 1, 2, 3, 0 before 1 is added.
            if (randomTerrain == 2 || randomTerrain == 4) {
                if (Global.additionalSpeed >= 4) {
                    snakes = rnd.nextInt(5) % 4;
                } else {
                    snakes = rnd.nextInt(4) % 3;
                }
                spawnObstacleWithWorld(groundBody.getPosition(), terrainSprite.getBoundingBox().size.width, snakes + 1);
            } else if (randomTerrain == 3 || randomTerrain == 6) {
                // Types 3 and 6 get 1 to 3 snakes at any speed.
                snakes = rnd.nextInt(3) % 3;
                spawnObstacleWithWorld(groundBody.getPosition(), terrainSprite.getBoundingBox().size.width, snakes + 1);
            } else {
                // Other types may get none: 0 or 1 snakes, or 0 to 2 at speed 4 or more, with no 1
                // added.
                if (Global.additionalSpeed >= 4) {
                    snakes = rnd.nextInt(3) % 3;
                } else {
                    snakes = rnd.nextInt(2) % 2;
                }
                spawnObstacleWithWorld(groundBody.getPosition(), terrainSprite.getBoundingBox().size.width, snakes);
            }
            if (Global.additionalSpeed >= 3.0f) {
                visibleGroundNum = 1;
            } else {
                // A new target from 1 to 4 - speed is drawn; the % makes it uneven, e.g. at speed
                // 1 the draws 0, 1, 2, 3 give 1, 2, 3, 1.
                visibleGroundNum = rnd.nextInt(4) % (4 - Global.additionalSpeed) + 1;
            }
        }

        // Kept so the next call can spot a speed change; being static, the first call of a game
        // compares against the last game's speed.
        prevSpeed = Global.additionalSpeed;
    }


    // add spider enemy
    public void spawnEnemies(float dt) {
        // Scheduled every 4 s by loadData and rescheduled by createTerrain on speed changes; adds
        // one animated spider with a hanging line ahead of the player.
        CGSize screenSize = CCDirector.sharedDirector().winSize();

        int i;
        CCSprite spiderline;
        CCAnimation spider = CCAnimation.animation("spider", .08f);

        for (i = 1; i <= 2; ++i) {
            spider.addFrame(String.format("Spider_000%d.png", i));
        }

        CCSprite enemySprite = CCSprite.sprite("Spider_0001.png");

        CCAction flyAction = CCRepeatForever.action(CCAnimate.action(spider, false));

        spiderline = CCSprite.sprite("Spider_line1.png");

        enemySprite.runAction(flyAction);

        enemySprite.setTag(Global.ENEMY_TAG);

        addChild(enemySprite, Global.ENEMY_ZORDER);
        /* When add new spider, scaling change */
        Global.setScaleFixed(enemySprite);

        int random = 0;
        Random rnd = new Random();

        i = (int) ((screenSize.width / 2.0f));
        // nextInt needs half the screen width above 0; the draw adds 0 up to half a screen width
        // to the x below.
        random = rnd.nextInt(i) % i;

        // 1.5 screen widths past the player in pixels, so the spider starts 1.5 to 2 widths ahead,
        // inside tick's 4-width cull limit.
        Global.prevObstacle = (int) (player.getPosition().x + screenSize.width * 1.5f);

        // Create a Box2D BodyDef
		/* body */
        BodyDef enemyBody = new BodyDef();
        enemyBody.type = BodyDef.BodyType.DynamicBody;
        enemyBody.allowSleep = true;
        // y is half the screen height minus 0 to a quarter height; at height 320 that is 160 minus
        // 0 to 79, so 81 to 160 pixels, then converted to meters.
        enemyBody.position.set((float) ((Global.prevObstacle + random) / Global.ptm_ratio), (screenSize.height / 2.0f - (rnd.nextInt(300000) % (int) (screenSize.height / 4.0f))) / Global.ptm_ratio);

        // The line sprite has no body, so it stays where placed until tick's child sweep removes
        // it three screen widths behind the player.
        spiderline.setPosition(CGPoint.ccp((Global.prevObstacle + random), enemyBody.position.y * Global.ptm_ratio));
        spiderline.setTag(Global.ENEMY_TAG);
        addChild(spiderline, 1);
        Global.setScaleFixed(spiderline);
        enemyBody.fixedRotation = true;
        enemyBody.angularDamping = 0.0f;
        // Zero gravity keeps the spider hanging until a banana hit sets its gravity scale to 1 in
        // processContact.
        enemyBody.gravityScale = 0.0f;

        // Create spider body in the world
        Body body = world.createBody(enemyBody);
        body.setUserData(enemySprite);

        // Create a polygon shape
        PolygonShape enemyShape = new PolygonShape();
        enemyShape.setAsBox(50.0f * Global.getScaleFixed() / (2 * Global.ptm_ratio), 50.0f * Global.getScaleFixed() / (2 * Global.ptm_ratio));

        /* add collision properties to enemy */
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.restitution = 0.0f;
        fixtureDef.shape = enemyShape;
        fixtureDef.density = 0f;
        fixtureDef.friction = 0.0f;
        fixtureDef.filter.categoryBits = Global.BOX2D_CAT_ENEMY;
        fixtureDef.filter.maskBits = 0x000B;

        body.createFixture(fixtureDef);
        enemyShape.dispose();
    }

    HudLayer _hudlayer;
    /**
     * Runs from the scheduler about 0.5 s after construction and does the setup that needs the
     * parent and the loaded textures.
     */
    public void loadData(float dt) {
        if (isLoadedData == false) {
            isLoadedData = true;
            background = new BackgroundLayer();
            background.setVisible(true);
            // Added at z 0 so ground and snakes (1) and the player, bananas and bombs (100) draw
            // over it.
            addChild(background, 0);

            groundTextures = new ArrayList();
            int cnt;
            // add Terrains
            for (cnt = 0; cnt < MAX_GROUNDS; ++cnt) {
                // Index cnt holds stageN.png with N = cnt + 1, matching the type numbers in
                // createTerrain.
                CCTexture2D groundTex = CCTextureCache.sharedTextureCache().addImage(String.format("stage%d.png", (cnt + 1)));
                groundTextures.add(groundTex);
            }

            // Seven explosion frames, bombex001.png to bombex007.png, are kept in Global.
            Global.explodeTextures = new ArrayList();

			/* add explode bomb textures */
            for (cnt = 0; cnt < 7; ++cnt) {
                String fileName = String.format("bombex00%d.png", (cnt + 1));

                CCTexture2D explodeTex = CCTextureCache.sharedTextureCache().addImage(fileName);
                Global.explodeTextures.add(explodeTex);
            }

            // The HUD comes from the parent FullLayer; ccTouchesEnded updates its bomb count.
            _hudlayer = ((FullLayer) getParent()).addHudLayer();
            removedSplash = true;

            // Textures must load before createTerrain indexes groundTextures, and tick is
            // scheduled only after player exists since it uses it every frame.
            createTerrain();
            player = new Player();
            player.initWithWorld(world);
            addChild(player, 100);

            this.schedule("tick");
            this.schedule("bombSchedule");
            this.schedule("spawnCorn", 20.0f);
            this.schedule("spawnEnemies", 4.0f);

            // Stops the 0.5 s repeat so setup is not tried again.
            unschedule("loadData");
        }
    }

    /**
     * Freezes the game and offers a revive; reached when lives run out or the player's body falls
     * below y 0 while revivesLeft is above 0. The ReviveLayer goes on the parent at z 102, the
     * same level as the pause menu.
     */
    public void gameOverForRevive() {
        Global.isPaused = true;

		/* Pause the Game */
        ((FullLayer) getParent()).pauseSchedulerAndActionsRecursive(getParent());

        ReviveLayer reviveLayer = new ReviveLayer();
        getParent().addChild(reviveLayer, 102);
        player.playerHurt(2.0f);
    }

    public void draw(GL10 gl) {

        // draw super
        super.draw(gl);
    }

    /** Cleanup comes when the scene is replaced or the director ends: the native world is freed. */
    @Override
    public void cleanup() {
        super.cleanup();
        // The world is disposed after the children are cleaned up; no body may be used after this.
        world.dispose();
    }

    /**
     * Android reports touches with y growing downward; convertToGL flips them into cocos2d's
     * bottom-left coordinates, which the button rectangles use.
     */
    private CGPoint locationFromTouches(MotionEvent event) {
        return CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Handles only the pause button; jumping and throwing happen when the touch ends.
        if (!Global.isPaused && removedSplash) {

            CGPoint location = locationFromTouches(event);
            // Pause button rectangle in GL coordinates, scaled by g_fx and g_fy, with an unscaled
            // 50-point downward shift.
            CGRect pause = CGRect.make(421.5f * Global.g_fx, 261.0f * Global.g_fy - 50, 45.0f * Global.g_fx, 42.0f * Global.g_fy);

            if (CGRect.containsPoint(pause, location)) {

                if (Global.effectsoundOn) {
                    PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
                }

                // Setting isPaused here makes the matching ccTouchesEnded return early, so the
                // pause tap neither jumps nor throws.
                Global.isPaused = true;

				/* Pause the Game */
                ((FullLayer) getParent()).pauseSchedulerAndActionsRecursive(getParent());

                PauseMenu pauseMenu = new PauseMenu();
                getParent().addChild(pauseMenu, 102);
            }
            return true;
        }

        return false;
    }


    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        // Raw view coordinates; only x is compared with half the screen width, so the unflipped y
        // does not matter for the jump tests.
        CGPoint touchLocation = CGPoint.ccp(event.getX(), event.getY());
        if (Global.isPaused || !removedSplash) {
            return false;
        }
        // Milliseconds since the last handled tap; lastTapTime starts at 0, so the first tap in
        // the process gives a huge value and cannot double-jump.
        long tapTime = Calendar.getInstance().getTimeInMillis() - lastTapTime;
        // A left-half tap within 500 ms of the last tap while isPlayerJump is set double-jumps. A
        // tap 300 ms after a jump double-jumps; at 700 ms it falls to the grounded test and, if
        // airborne, to the last branch, which does nothing for a left-half tap outside the bomb
        // button.
        if (touchLocation.x < (m_screenSize.width / 2.0f) && tapTime > 0 && (tapTime / 1000.0f) <= 0.5f && isPlayerJump) {
            isPlayerJump = false;
            player.playerDoubleJumps();
            Global.isGrounded = false;
            lastTouch = touchLocation;
            lastTapTime = Calendar.getInstance().getTimeInMillis();
        } else if (touchLocation.x < (m_screenSize.width / 2.0f) && Global.isGrounded) {
            if (Global.effectsoundOn) {
                PlaySounds.playEffect(PlaySounds.SOUND_jump);
            }
            player.playerJumps();
            isPlayerJump = true;
            Global.isGrounded = false;
            lastTouch = touchLocation;
            lastTapTime = Calendar.getInstance().getTimeInMillis();
        } else {
            // Every other tap records its time first, so taps closer than 100 ms apart are dropped
            // as repeats.
            lastTouch = touchLocation;
            lastTapTime = Calendar.getInstance().getTimeInMillis();
            if ((tapTime / 1000.0f) <= .1f) {
                return false;
            }

            // From here the point is in GL coordinates, matching the bomb button rectangle.
            touchLocation = locationFromTouches(event);

            /* bomb button */
            CGRect bombArea = CGRect.make(386.0f * Global.g_fx, 07.5f * Global.g_fy, 80.0f * Global.g_fx, 35.0f * Global.g_fy);

            // The bomb button is tested before the right-half test, so a tap on it throws a bomb
            // while bombs remain; with none left, the same tap throws a banana if it is on the
            // right half.
            if (Global.g_nBombCount > 0 && CGRect.containsPoint(bombArea, touchLocation)) {
                isPlayerJump = false;
                player.playerShoot();
                Global.g_nBombCount--;
                _hudlayer.updateBombs(Global.g_nBombCount);
                shootBomb(new Vector2(touchLocation.x, touchLocation.y));
                ++Global.g_nShootedCount;
            } else if (touchLocation.x >= (m_screenSize.width / 2.0f)) {
                if (Global.effectsoundOn) {
                    PlaySounds.playEffect(PlaySounds.SOUND_shoot);
                }
                isPlayerJump = false;
                player.playerShoot();
                shootBanana(new Vector2(touchLocation.x - m_screenSize.width / 4.0f, touchLocation.y));
                ++Global.g_nShootedCount;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs every 0.25 s after a hit, counting invisibleCnt down; at 0 it clears isInvisible and
     * stops itself, so the blink lasts COLLISION_INVALID_TIME quarter-seconds.
     */
    public void mort(float delta) {
        --invisibleCnt;
        Global.isInvisible = true;

        if (invisibleCnt == 0) {
            Global.isInvisible = false;
            unschedule("mort");
        }
    }

    /**
     * Runs every frame. A bomb marked touched but not exploded is made static and inactive so it
     * stays where it hit; an exploded bomb is queued together with every snake and spider body in
     * the world, each adding POINT_PER_BULLET.
     */
    public void bombSchedule(float dt) {
        // freeze touched bombs, clear enemies when a bomb explodes
        Iterator<Body> bodies = Global.getBodies(world);
        while (bodies.hasNext()) {
            Body b = bodies.next();
            if (b.getUserData() != null) {
                CCNode sprite = (CCNode) b.getUserData();
                if (sprite.getTag() == Global.BOMB_TAG && ((BombSprite) sprite).m_bTouched == true && ((BombSprite) sprite).m_bExploded == false) {

                    // An inactive body takes no part in the step or in contacts, while its sprite
                    // stays in place.
                    b.setType(BodyDef.BodyType.StaticBody);
                    b.setActive(false);
                } else if (sprite.getTag() == Global.BOMB_TAG && ((BombSprite) sprite).m_bExploded == true) {
                    mDestroyBody.add(b);

                    boolean bIsRemoved = false;
                    Iterator<Body> bodies2 = Global.getBodies(world);
                    while (bodies2.hasNext()) {
                        Body otherBody = bodies2.next();
                        if (otherBody.getUserData() != null) {
                            CCNode sprite2 = (CCNode) otherBody.getUserData();
                            // Shot spiders carry KILLED_ENEMY_TAG, so they are not counted again
                            // here.
                            if (sprite2.getTag() == Global.ENEMY_TAG || sprite2.getTag() == Global.OBSTACLE_TAG) {
                                mDestroyBody.add(otherBody);
                                Global.g_nPoints += Global.POINT_PER_BULLET;
                                bIsRemoved = true;
                            }
                        }
                    }
                    // Once one explosion removes something the outer scan stops; any other
                    // exploded bomb waits for the next call. Points added here are not written to
                    // SharedPreferences.
                    if (bIsRemoved) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called by the CCCallFuncND set up in processContact 0.8 s after a spider is shot; data is
     * that spider's body, queued for tick to destroy.
     */
    public void actionMoveDone(Object sender, Object data) {
        Body body = (Body) data;
        mDestroyBody.add(body);
    }

    /**
     * Runs every frame: checks falls, drives the blink, steps physics, moves nodes to their
     * bodies, culls far objects, adds ground and finally destroys queued bodies, which must wait
     * until after the step because the world is locked while stepping.
     */
    public void tick(float dt) {
        CGSize screenSize = CCDirector.sharedDirector().winSize();
        // A fall below y 0 while running starts the hurt jump; the player-tagged body check
        // further down decides revive or game over.
        if (Global.isPlayerRunning && player.getPosition().y < 0) {
            player.playerHurtJumps();
        }

        // blinkTimer cycles 0 to 9, and the player blinks while it is below BLINK_INTERVAL and
        // isInvisible is set.
        ++Global.blinkTimer;

        if (Global.blinkTimer >= 10) {
            Global.blinkTimer = 0;
        }

        if (Global.isInvisible) {
            if (Global.blinkTimer < Global.BLINK_INTERVAL) {
                player.blink(true);
            } else {
                player.blink(false);
            }
        } else {
            player.blink(false);
        }

        // Fixed step length. The inverse is the desired simulation frames per second.
        final double UPDATE_INTERVAL = 1.0f / 60.0f;

        // Max number of steps to process per game cycle
        final double MAX_CYCLES_PER_FRAME = 5;

        // Accumulator value
        double timeAccumulator = 0;

        // Accumulate real time passed to us by CCScheduler
        timeAccumulator += dt;

        // If waking up from suspension we could have lots of time to make up
        // Cap update time to max cycles x update interval
        if (timeAccumulator > MAX_CYCLES_PER_FRAME * UPDATE_INTERVAL) {
            // timeAccumulator is local and starts at 0 each call, so leftover time is dropped: dt
            // = 0.04 s gives two steps, dt under 1/60 s gives none, and dt over 5/60 s is cut to
            // one step.
            timeAccumulator = UPDATE_INTERVAL;
        }

        int velocityIterations = 5;
        int positionIterations = 2;

        // Step the world simulation a few times to catch up to real time.
        while (timeAccumulator >= UPDATE_INTERVAL) {
            timeAccumulator -= UPDATE_INTERVAL;

            // Instruct the world to perform a single step of simulation. It is
            // generally best to keep the time step and iterations fixed.
            try {
                world.step((float) UPDATE_INTERVAL, velocityIterations, positionIterations);
                // clear all forces
                world.clearForces();
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("Thread: Cause Exception", "World Exception");
                // A failed step ends this frame's stepping, but the rest of tick still runs.
                break;
            }
        }


        // update positions according to player position
        player.followWithCameraFromLayer(this);
        player.updatePlayer();
        // update every actor
        Iterator<Body> bodies = Global.getBodies(world);
        while (bodies.hasNext()) {
            Body b = bodies.next();
            if (b.getUserData() != null) {
                CCNode myActor = (CCNode) b.getUserData();

                // Box2D meters become pixels, and its counterclockwise radians become cocos2d's
                // clockwise degrees, hence the minus sign.
                myActor.setPosition(b.getPosition().x * Global.ptm_ratio, b.getPosition().y * Global.ptm_ratio);
                myActor.setRotation(-1 * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));
                // Bodies more than 4 screen widths ahead of the player or 2 behind are queued,
                // including ground pieces already passed.
                if (myActor.getPosition().x > (player.getPosition().x + screenSize.width * 4.0f)
                        || ((b.getPosition().x * Global.ptm_ratio) < (player.getPosition().x - screenSize.width * 2.0f))) {
                    mDestroyBody.add(b);
                    continue;
                }

                // The player's body below y 0 means a revive offer if revives remain, else game
                // over; that branch unschedules every selector of this layer, tick included.
                if (myActor.getTag() == Global.PLAYER_TAG) {
                    if (b.getPosition().y < 0) {
                        if (Global.effectsoundOn) {
                            PlaySounds.playEffect(PlaySounds.SOUND_dead);
                        }

                        if (Global.revivesLeft > 0) {

                            gameOverForRevive();
                        }
                        else {
                            Global.isPaused = true;

                            unscheduleAllSelectors();
                            player.playerHurt(0.5f);
                        }
                    }
                }
            }
        }
        currentposition = CGPoint.ccp(player.getPosition().x, player.getPosition().y);

        background.updateWithPlayerPosition(lastposition, currentposition);
        lastposition = currentposition;

		/* Spawn new ground */
        if (player.getPosition().x > (nextloc.x * Global.ptm_ratio - screenSize.width)) {
            createTerrain();
        }

        try {

            Iterator<Body> destroyedBody = mDestroyBody.iterator();
            while (destroyedBody.hasNext()) {
                Body body = destroyedBody.next();
                // Each node is removed with its body; removeChild with true also stops its
                // actions, such as a shot spider's pending delayed removal.
                CCNode node = (CCNode) body.getUserData();

                if (node != null) {
                    removeChild(node, true);
                }
                world.destroyBody(body);
                destroyedBody.remove();

            }
            // The set must be empty after this, since a body left in it would be destroyed again
            // next tick.
            mDestroyBody.clear();

        } catch (Exception ex) {
            Log.e("Thread: Cause Exception", "World Exception");
            ex.printStackTrace();
        }

        // Walks back to front so removals do not disturb indices still to visit; this sweeps
        // bodiless sprites such as ground art and spider lines once they are 3 screen widths
        // behind.
        List<CCNode> children = this.getChildren();
        for (int i = children.size() - 1; i >= 0; --i) {
            CCNode node = children.get(i);
            if (node.getPosition().x < (player.getPosition().x - screenSize.width * 3.0f)) {
                removeChild(children.get(i), true);
            }
        }
    }

    /**
     * Replaces the running scene with the GameOver scene through a 0.2 s fade.
     */
    public void pauseGame(Object sender) {
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.2f, GameOver.scene()));
    }

    /* contacts that have ended are removed here */
    public Set<Contact> _contacts;

    /* handle a collision between two objects */
    public void processContact(Contact contact) {
        // Decides each contact by the tags of the two bodies' nodes, checking both fixture orders
        // where needed. A bomb touching anything other than the player calls setActive on its
        // BombSprite.
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        CCNode spriteA = (CCNode) bodyA.getUserData();
        CCNode spriteB = (CCNode) bodyB.getUserData();

        // Bodies without a node, such as the ramp from addRamp, are ignored; the tag reads below
        // rely on this check.
        if (bodyA.getUserData() == null || bodyB.getUserData() == null) return;

        /* Player lands on terrain */
        if (spriteA.getTag() == Global.PLAYER_TAG && spriteB.getTag() == Global.TERRAIN_TAG) {
            // The two grounding checks are separate ifs outside the chain below, so they run for
            // every contact.
            Global.isGrounded = true;
        }

        if (spriteB.getTag() == Global.PLAYER_TAG && spriteA.getTag() == Global.TERRAIN_TAG) {
            Global.isGrounded = true;
        }

        /* banana hits snake */
        if ((spriteA.getTag() == Global.BANANA_TAG && spriteB.getTag() == Global.OBSTACLE_TAG) || (spriteA.getTag() == Global.OBSTACLE_TAG && spriteB.getTag() == Global.BANANA_TAG)) {
            // Shooting a snake is the only contact that scores here, and the new total is written
            // to SharedPreferences at once with commit, which writes synchronously.
            Global.g_nSnakeCount++;
            Global.g_nPoints += Global.POINT_PER_BULLET;
            // Both are destroyed at the end of this tick, not here.
            mDestroyBody.add(bodyA);
            mDestroyBody.add(bodyB);

            /* save Points into shared preferences, persistent storage */
            SharedPreferences preference = CCDirector.sharedDirector().getActivity().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putInt("points", Global.g_nPoints);
            editor.commit();
        } else if ((spriteA.getTag() == Global.PLAYER_TAG && spriteB.getTag() == Global.OBSTACLE_TAG) || (spriteA.getTag() == Global.PLAYER_TAG && spriteB.getTag() == Global.ENEMY_TAG)) {
            // Player first, snake or spider second: the enemy is removed, invisibility starts and
            // mort counts it down. A life is taken unless Global.isDead is set or none remain; at
            // 0 lives the player is offered a revive or the game ends.
            mDestroyBody.add(bodyB);
            invisibleCnt = Global.COLLISION_INVALID_TIME;
            Global.isInvisible = true;
            player.updatePlayer();
            if (Global.effectsoundOn) {
                PlaySounds.playEffect(PlaySounds.SOUND_hit);
            }

            this.schedule("mort", 0.25f);

            if (!Global.isDead && Global.lifesLeft > 0) {
                Global.lifesLeft--;
            }

            if (Global.lifesLeft <= 0) {

                if (Global.revivesLeft > 0) {
                    gameOverForRevive();
                } else {
                    Global.isPaused = true;
                    unscheduleAllSelectors();
                    player.playerHurt(0.5f);
                }
            }

        } else if ((spriteA.getTag() == Global.OBSTACLE_TAG && spriteB.getTag() == Global.PLAYER_TAG) || (spriteA.getTag() == Global.ENEMY_TAG && spriteB.getTag() == Global.PLAYER_TAG)) {

            // Same handling as the branch above with the two bodies swapped.
            invisibleCnt = Global.COLLISION_INVALID_TIME;
            mDestroyBody.add(bodyA);
            Global.isInvisible = true;

            player.updatePlayer();

            if (Global.effectsoundOn) {
                PlaySounds.playEffect(PlaySounds.SOUND_hit);
            }

            this.schedule("mort", 0.25f);

            if (!Global.isDead && Global.lifesLeft > 0) {
                Global.lifesLeft--;
            }

            if (Global.lifesLeft <= 0) {

                if (Global.revivesLeft > 0) {
                    gameOverForRevive();
                } else {
                    Global.isPaused = true;
                    unscheduleAllSelectors();
                    player.playerHurt(0.5f);
                }
            }

        }

        else if (spriteA.getTag() == Global.BANANA_TAG && spriteB.getTag() == Global.ENEMY_TAG) {

            // Spider shot: the banana goes now, while the spider is kept 0.8 s so it can fall.
            // Spider kills raise only the spider count, not the points.
            Global.g_nSpiderCount++;

            mDestroyBody.add(bodyA);

            Iterator<Fixture> fxit = bodyB.getFixtureList().iterator();

            while (fxit.hasNext()) {
                Fixture fixture = fxit.next();
                Filter flt = fixture.getFilterData();
                // Clearing the player bit from the spider's mask means the falling dead spider
                // cannot hurt the player.
                flt.maskBits = (short) (flt.maskBits & ~Global.BOX2D_CAT_PLAYER);
                fixture.setFilterData(flt);
            }

            // The new tag keeps the dead spider out of these branches and out of bombSchedule's
            // enemy sweep.
            spriteB.setTag(Global.KILLED_ENEMY_TAG);
            bodyB.setGravityScale(1.0f);

            CCCallFuncND actionMoveDone = CCCallFuncND.action(this, "actionMoveDone",
                    bodyB);
            CCDelayTime disappear = CCDelayTime.action(0.8f);
            // After 0.8 s actionMoveDone queues the spider body for destruction.
            spriteB.runAction(CCSequence.actions(disappear, actionMoveDone));
            return;
        } else if (spriteA.getTag() == Global.ENEMY_TAG && spriteB.getTag() == Global.BANANA_TAG) {
            // Mirror of the branch above with the banana as fixture B.
            Global.g_nSpiderCount++;

            mDestroyBody.add(bodyB);

            Iterator<Fixture> fxit = bodyA.getFixtureList().iterator();

            while (fxit.hasNext()) {
                Fixture fixture = fxit.next();
                Filter flt = fixture.getFilterData();
                flt.maskBits = (short) (flt.maskBits & ~Global.BOX2D_CAT_PLAYER);
                fixture.setFilterData(flt);
            }

            spriteA.setTag(Global.KILLED_ENEMY_TAG);
            bodyA.setGravityScale(1.0f);

            CCCallFuncND actionMoveDone = CCCallFuncND.action(this, "actionMoveDone",
                    bodyA);
            CCDelayTime disappear = CCDelayTime.action(0.8f);
            spriteA.runAction(CCSequence.actions(disappear, actionMoveDone));
            return;
        }

        else if (spriteA.getTag() == Global.PLAYER_TAG && spriteB.getTag() == Global.FRUIT_TAG) {
            if (Global.effectsoundOn) {
                PlaySounds.playEffect(PlaySounds.SOUND_revive);
            }

            // Each corn adds a life; nothing here caps lifesLeft.
            Global.lifesLeft++;

            mDestroyBody.add(bodyB);
        }

        else if (spriteB.getTag() == Global.PLAYER_TAG && spriteA.getTag() == Global.FRUIT_TAG) {
            if (Global.effectsoundOn) {
                PlaySounds.playEffect(PlaySounds.SOUND_revive);
            }

            Global.lifesLeft++;

            mDestroyBody.add(bodyA);
        } else if (spriteA.getTag() == Global.BOMB_TAG && spriteB.getTag() != Global.PLAYER_TAG) {
            ((BombSprite) spriteA).setActive();
        } else if (spriteB.getTag() == Global.BOMB_TAG && spriteA.getTag() != Global.PLAYER_TAG) {
            ((BombSprite) spriteB).setActive();
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    /*
     * Called by Box2D during the world step; the contact is handled at once, on the thread that
     * steps the world.
     */
    @Override
    public void beginContact(final Contact contact) {
        // Box2D calls this during world.step, and libgdx reuses one Contact object for every
        // callback, so it is read now. processContact only queues bodies in mDestroyBody, which tick
        // destroys after the step.
        // Exceptions are printed and dropped so one contact cannot stop the step.
        try {
            processContact(contact);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void endContact(Contact contact) {
        _contacts.remove(contact);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
