/*
 * Runs the side-scrolling play scene: a Box2D world with downward gravity, a Player body, and
 * ground segments appended ahead of the player as it moves right. tick, scheduled each frame, sets
 * Global.isGrounded from the player's foot height, steps the world in fixed 1/60 s steps, moves
 * the camera, triggers a jump at fixed x intervals, builds more ground, and copies each body's
 * position and angle to the sprite kept as its user data. createWorld has to run before
 * createTerrain and the player, since both add bodies to that world.
 */
package com.cysator.jungleshooter;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.World;

import java.util.Iterator;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MainBackLayer extends CCLayer {

  /**
   * Fixed physics step; tick calls world.step only in whole steps of this length.
   */
  static double UPDATE_INTERVAL = 1.0f / 60.0f;
  static double MAX_CYCLES_PER_FRAME = 5;
  /**
   * Static, so leftover time carries over into the next MainBackLayer.
   */
  static double timeAccumulator = 0;

  boolean isLoadedData;
  World world;
  int velocityIterations = 5;
  int positionIterations = 2;
  /**
   * Same 0.48 used for the ground edges' height; tick compares the player's foot against it.
   */
  float terrainY   = 0.48f;
  /**
   * Player x, in points, at which the next automatic jump fires; tick moves it 671 further each
   * time: 550, 1221, 1892 and so on.
   */
  int jumpPos = 550;
  /**
   * Base x for the next ground body, whose centre goes 8.98 to its right; starting at 0 puts the
   * first centre at 8.98.
   */
  Vector2 nextloc = new Vector2(0,0);


  CCTexture2D groundTex;
  Player player;

  public static CCScene scene () {

    CCScene ccScene = CCScene.node();
    MainBackLayer layer =new MainBackLayer();
    ccScene.addChild(layer);
    return ccScene;
  }

  public MainBackLayer() {

    // Reset for each new play scene.
    Global.additionalSpeed = 0;
    createWorld();

    // Load Ground
    if (Global.isFirstMain) {
      Global.isFirstMain =false;
      groundTex = CCTextureCache.sharedTextureCache().addImage("stage4.png");
    }
    else
      groundTex = CCTextureCache.sharedTextureCache().addImage("stage4.png");

    createTerrain();


    //init the player
    player = new Player();
    // The player takes its body from this world, so createWorld must already have run.
    player.initWithWorld(world);
    player.getPosition();

    addChild(player,100);

    // Named by string, so tick must keep its public tick(float) signature.
    schedule("tick"); // call tick every frame
  }

  /*********************************** Stage Set **********************************************************************/
  public void createWorld(){
    Vector2 gravity = new Vector2();
    gravity.set(0.0f, -36.0f);
    boolean doSleep = true;
    // doSleep lets resting bodies sleep; with auto-clear on, forces are cleared after each step.
    world = new World(gravity, doSleep);
    world.setAutoClearForces(true);
    world.setWarmStarting(true);
    world.setContinuousPhysics(true);
  }

  public void createTerrain(){
    // Ground
    CCSprite locTerrain = CCSprite.sprite(groundTex);
    addChild(locTerrain , 1);
    Global.setScaleFixed(locTerrain);
    CCDirector.sharedDirector().winSize();

    // Define the ground body.
    BodyDef groundBodyDef = new BodyDef();
    Vector2 groundCenter = new Vector2(nextloc.x + 8.98f,nextloc.y);
    groundBodyDef.position.set(groundCenter);

    // Create the ground body; it is also added to the world.
    Body groundBody = world.createBody(groundBodyDef);
    // The sprite as user data is what lets tick's sync loop move it with the body.
    groundBody.setUserData(locTerrain);

    EdgeShape groundBox = new EdgeShape();
    // A flat edge 2 × 8.98 wide, centred on the body and scaled by Global.getScaleFixed(), at 0.48
    // times that scale above the body.
    groundBox.set(new Vector2( -8.98f * Global.getScaleFixed(), Global.getScaleFixed() * 0.48f), new Vector2( Global.getScaleFixed() * 8.98f, Global.getScaleFixed() * 0.48f));

    // The next centre lands 8.98 + 3 + 8.98 = 20.96 right of this one, so centres run 8.98, 29.94,
    // 50.90; at scale 1 that leaves a gap of 3 between edges.
    nextloc = new Vector2( groundBody.getPosition().x + 8.98f + 3 ,0);

	// The player's mask takes only the enemy and terrain categories, so the ground is terrain.
	Filter filter = new Filter();
	filter.categoryBits = Global.BOX2D_CAT_TERRAIN;
	groundBody.createFixture(groundBox,0.0f).setFilterData(filter);
	// The fixture keeps its own copy of the shape, so the native shape is freed here.
	groundBox.dispose();

  }


  /** Cleanup comes when the scene is replaced or the director ends: the native world is freed. */
  @Override
  public void cleanup() {
    super.cleanup();
    world.dispose();
  }

  @Override
  public boolean ccTouchesBegan(MotionEvent event)
  {

    // Claims every touch but does nothing with it.
    return true;
  }
  /***************************** Update State : Tick ************************************************/
  public void tick(float dt){

    // Not grounded once the foot is more than 0.1 above terrainY, that is above 0.58.
    if (player.footPosition() > terrainY + 0.1f) {
      Global.isGrounded = false;
    }
    else {
      Global.isGrounded = true;
    }




    timeAccumulator += dt;

    // More than five steps' worth (5/60, about 0.083 s) drops the backlog to one step. Example: dt
    // 0.2 leaves 1/60 and runs one step; dt 0.04 from 0 runs two steps and keeps about 0.0067 s.
    if (timeAccumulator > MAX_CYCLES_PER_FRAME * UPDATE_INTERVAL)  {
        timeAccumulator = UPDATE_INTERVAL;
    }

  //Step one accumulator of time
    while (timeAccumulator >= UPDATE_INTERVAL) {
        timeAccumulator -= UPDATE_INTERVAL;
        world.step((float) UPDATE_INTERVAL, velocityIterations, positionIterations);
        world.clearForces();
    }

    player.followWithCameraFromLayer(this);
    player.updatePlayer();


    //Get the screen size
    CGSize s = CCDirector.sharedDirector().winSize();

    // jumpPos moves once per tick, so at most one jump fires per frame.
    if (player.getPosition().x >jumpPos) {
      jumpPos += 671;
      player.playerJumps();
    }

    //Stage Creation
    if ( player.getPosition().x > nextloc.x * Global.ptm_ratio - s.width) {
      createTerrain();
    }


    Iterator<Body> bodies = Global.getBodies(world);

    //Loop that pass the position of box2D to cocos2d sprites
    while (bodies.hasNext())
    {
      Body b = bodies.next();
      if (b.getUserData() != null)
      {
        CCSprite myActor = (CCSprite)b.getUserData();
        // World units times ptm_ratio give points; Box2D's angle in radians becomes degrees and is
        // negated, since cocos2d rotation turns the other way.
        myActor.setPosition(CGPoint.make(b.getPosition().x * Global.ptm_ratio,b.getPosition().y * Global.ptm_ratio));
        myActor.setRotation(-1 * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));						
      }
    }
  }
}
