/*
 * Holds the game's shared mutable state as static fields, along with tag, collision and layout
 * constants and helpers that place and size cocos2d nodes laid out for a 1024x768 design.
 * setWinSize stores the real window size and derives SCALE_X and SCALE_Y, which every scale and
 * position helper then multiplies in. Because all values live in static fields, any layer can read
 * or change them directly; nothing here resets them between runs. getScaleFixed instead uses g_fx
 * and g_fy, which setWinSize does not touch.
 */
package com.cysator.jungleshooter;

import java.util.ArrayList;
import java.util.Iterator;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

class Global {
    
    /**
     * Ratio of real window size to the 1024x768 design size, written by setScaleValue; it stays
     * 1.0 until setWinSize is called.
     */
    public static float SCALE_X = 1.0f;
    public static float SCALE_Y = 1.0f;
    
	public static boolean isDead;
	public static boolean isPlayerRunning;
	public static boolean isGrounded;
	public static int numFootContacts;
	public static int additionalSpeed;
	public static int runMeters;
	
	public static boolean shownHowToPlay;
	public static boolean isPaused;
	public static boolean isInvisible;
	public static boolean isFirstMain;
	public static boolean isFromMain;
	public static boolean isProgressBuy;
	
	public static boolean pressedUp;
	public static boolean pressedDown;
    
    
    public static int prevObstacle;

	/**
	 * Box2D category bits are distinct powers of two, so they can be OR-ed together into collision
	 * masks.
	 */
	public static final int BOX2D_CAT_PLAYER = 0x0001;			
	public static final int BOX2D_CAT_BULLET = 0x0002;
	public static final int BOX2D_CAT_ENEMY = 0x0004;
	public static final int BOX2D_CAT_TERRAIN = 0x0008;
    
    public static final int PLAYER_TAG = 0;
    public static final int ENEMY_TAG = 25;
    public static final int OBSTACLE_TAG = 45;
    public static final int FRUIT_TAG = 35;
    public static final int BANANA_TAG = 65;
	public static final int BOMB_TAG = 75;
    public static final int TERRAIN_TAG = 55;

    public static final int FRUIT_ZORDER = 50;
    public static final int ENEMY_ZORDER = 100;
    
    public static final int KILLED_ENEMY_TAG = 99;
    
    public static int lifesLeft;
	public static int revivesLeft;
    
    public static int blinkTimer;
    public static float countTime;
    
    //Set this value to change scale
    public static float g_fx = 1.0f;
    public static float g_fy = 1.0f;
    public static ShopMenu g_lshopLayer;
    
    public static float g_fxScale = 1.0f;
    public static float g_fyScale = 1.0f;
    /**
     * Null until setWinSize runs, so the helpers that read it (the point overload of
     * setCenterPosition, getPositionFromDefault, getWinSize) depend on that call happening first.
     */
    private static CGSize g_winSize;
    
    public static CGSize g_mySize = CGSize.make(1024.0f, 768.0f);
	
    public static MainActivity mainActivity;
	
	public static boolean bannerDisplayed = false;
	
	public static boolean effectsoundOn = true;
	public static boolean backSoundOn = true;
    
	//Initial POINT
	public static int g_nPoints = 0;
	
	public static int bestScore = 0;
	
    public static final int COLLISION_INVALID_TIME = 4;
    
    public static int ptm_ratio = 32;
    
    public static final int MAX_LIFES = 10;
    
    public static final int DEFAULT_SCREEN_W = 1024;
    public static final int DEFAULT_SCREEN_H = 768;
    
    public static final int BLINK_INTERVAL = 5;
    
    public static final int DEFAULT_MAX_BOMBS = 5;
    /**
     * Starts at the default bomb count; HudLayer copies it when it is built.
     */
    public static int g_nBombCount = DEFAULT_MAX_BOMBS;

    // Run statistics shown on the game-over screen.
    public static int g_nSnakeCount;
    public static int g_nSpiderCount;
    public static int g_nAccuracy;
    public static int g_nShootedCount;
    
    public static final int POINT_PER_BULLET = 25;
    
	public static final int kTagCloud1 = 0;
	public static final int kTagCloud2 = 1;
	public static final int kTagCloud3 = 2;
	public static final int kTagCloud4 = 3;
	public static final int kTagCloud5 = 4;

	public static ArrayList<CCTexture2D> explodeTextures;
	  
	public static int kTagHalfMarathon = 1;
	public static int kTagPopMarathon = 2;
	public static int kTagAvoidHarvest = 3;
	public static int kTagAmaizing = 4;
	public static int kTagKernelYesSir = 5;
	public static int kTagNumber1Crop = 6;
	public static int kTagPostCorn = 7;
	public static int kTagTweetCorn = 8;
	public static int kTagRateCorn = 9;
	/**
	 * This second group reuses the values 1 to 4 from the group above, so a value is only
	 * meaningful alongside the group it came from.
	 */
	public static int kTagStartWith10Lives = 1;
	public static int kTagBuy1Revive = 2;
	public static int kTagBuy3Revives = 3;
	public static int kTagRemoveAds = 4;
	
	public static void setScale(CCNode aNode)
	{
		aNode.setScaleX(Global.SCALE_X);
		aNode.setScaleY(Global.SCALE_Y);
	}
	
	public static void setScale(CCNode aNode, float fScale)
	{
		aNode.setScaleX(Global.SCALE_X * fScale);
		aNode.setScaleY(Global.SCALE_Y * fScale);
	}
	
	/**
	 * Applies one uniform scale using the smaller axis ratio so the node keeps its aspect ratio
	 * and still fits; with SCALE_X 1.25 and SCALE_Y 0.9375 the node is scaled by 0.9375.
	 */
	public static void setScaleFixed(CCNode aNode)
	{
		if (Global.SCALE_X > Global.SCALE_Y) {
			aNode.setScale(Global.SCALE_Y);
		} else {
			aNode.setScale(Global.SCALE_X);			
		}
	}

	public static void setScaleFixed(CCNode aNode, float fScale)
	{
		if (Global.SCALE_X > Global.SCALE_Y) {
			aNode.setScale(Global.SCALE_Y * fScale);
		} else {
			aNode.setScale(Global.SCALE_X * fScale);			
		}
	}
	
	/**
	 * Same smaller-axis rule as setScaleFixed, but based on g_fx and g_fy instead of SCALE_X and
	 * SCALE_Y.
	 */
	public static float getScaleFixed()
	{
		if (Global.g_fx > Global.g_fy) {
			return Global.g_fy;
		}
		
		return Global.g_fx;
	}

	public static void setPosition(CCNode aNode, CGPoint pt)
	{
		CGPoint pos = CGPoint.ccp(pt.x * Global.SCALE_X, pt.y * Global.SCALE_Y);
		aNode.setPosition(pos);
	}
	
	public static void setCenter(CCNode aNode, CGPoint pt)
	{
		// Offsets the scaled point by half the bounding box; at scale 1, a 100x40 box and pt
		// (200,100) give a position of (150,80).
		CGRect org = aNode.getBoundingBox();
		CGPoint pos = CGPoint.ccpSub(CGPoint.ccp(pt.x * Global.SCALE_X, pt.y * Global.SCALE_Y), CGPoint.ccp(org.size.width / 2, org.size.height / 2));
		aNode.setPosition(pos);
	}
	
	public static void setCenterPosition(CCNode aNode, CGRect rc)
	{
		// Converts a top-left-origin design rect to bottom-up coordinates by subtracting from 768
		// before scaling; rect (0,0,100,100) centres at (50*SCALE_X, 718*SCALE_Y).
		CGPoint pos = CGPoint.ccp((rc.origin.x + rc.size.width / 2) * Global.SCALE_X, (Global.DEFAULT_SCREEN_H - (rc.origin.y + rc.size.height / 2)) * Global.SCALE_Y);
		aNode.setPosition(pos);
	}
	
	public static void setCenterPosition(CCNode aNode, CGPoint ptCenter)
	{
		CGRect rcOriginal = aNode.getBoundingBox();
		
		// The x value adds half the box width to the scaled x; the y value is measured down from
		// the real window height, which is not scaled again.
		CGPoint pos = CGPoint.ccp(ptCenter.x * Global.SCALE_X + rcOriginal.size.width / 2, g_winSize.height - (ptCenter.y * Global.SCALE_Y + rcOriginal.size.height / 2));
		aNode.setPosition(pos);
	}

	public static CGPoint getCenter(CCNode aNode)
	{
		CGRect org = aNode.getBoundingBox();
		return CGPoint.ccpAdd(aNode.getPosition(), CGPoint.ccp(org.size.width / 2, org.size.height / 2));
	}
	
	public static CGPoint getPositionFromDefault(CGPoint pt)
	{
		// Flips y against the real window height, so design y 0 maps to the top of the screen.
		return CGPoint.ccp(pt.x * Global.SCALE_X, g_winSize.height - pt.y * Global.SCALE_Y);
	}
	
	public static CGRect getScaleRect(CGRect rc)
	{
		return CGRect.make(rc.origin.x * Global.SCALE_X, rc.origin.y * Global.SCALE_Y, rc.size.width * Global.SCALE_X, rc.size.height * Global.SCALE_Y);
	}

	public static CGSize getScaleSize(CGSize size)
	{
		return CGSize.make(size.width * Global.SCALE_X, size.height * Global.SCALE_Y);
	}
	
	public static CGPoint getScalePoint(CGPoint pt)
	{
		return CGPoint.ccp(pt.x * Global.SCALE_X, pt.y * Global.SCALE_Y);
	}

	public static void setZOrder(CCNode aNode, int z)
	{
		// Throws if the node has not yet been added to a parent.
		aNode.getParent().reorderChild(aNode, z);
	}
		
	public static void setFrame(CCNode aNode, CGRect frame)
	{
		CGRect org = aNode.getBoundingBox();
		// Scale factors are target size over current box size; a zero-width or zero-height box
		// gives an infinite or NaN scale.
		float xs = frame.size.width / org.size.width;
		float ys = frame.size.height / org.size.height;
		
		aNode.setScaleX(Global.SCALE_X * xs);
		aNode.setScaleY(Global.SCALE_Y * ys);
		
		aNode.setPosition(CGPoint.ccp(frame.origin.x * Global.SCALE_X, frame.origin.y * Global.SCALE_Y));
	}
	
	public static CGRect getFrame(CCNode aNode)
	{
		return aNode.getBoundingBox();
	}

	public static void setScaleValue(CGSize winSize)
	{
		// Float division, because CGSize fields are floats; for example, a 1280x720 window gives
		// SCALE_X 1.25 and SCALE_Y 0.9375.
		Global.SCALE_X = winSize.width / DEFAULT_SCREEN_W;
		Global.SCALE_Y = winSize.height / DEFAULT_SCREEN_H;
	}
	
	public static void setWinSize(CGSize winSize)
	{
		g_winSize = winSize;
		setScaleValue(winSize);
	}

	public static CGSize getWinSize()
	{
		return g_winSize;
	}

	/**
	 * Every body of the world; libgdx fills an Array where older versions returned an iterator.
	 */
	public static Iterator<Body> getBodies(World world)
	{
		// A new Array is made on each call, so iterators returned by separate calls do not share
		// storage.
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		return bodies.iterator();
	}
}
