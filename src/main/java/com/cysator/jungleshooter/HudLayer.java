/*
 * Builds the in-game heads-up display: a row of life icons, a counter used when lives exceed the
 * icon count, a distance readout, a pause sprite, and a bomb icon with its count. After
 * construction, two scheduled callbacks keep it live. updateLifes re-syncs the icons to
 * Global.lifesLeft every 0.1 seconds. countScore advances Global.runMeters while the player runs,
 * which raises Global.additionalSpeed and awards Global.g_nPoints. The bomb label changes only
 * when a caller invokes updateBombs.
 */
package com.cysator.jungleshooter;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class HudLayer extends CCLayer {
	
	CCLabel lifeCnt;
	CCLabelAtlas scoreCnt;
	CCSprite pauseButton;
	
	CCSprite bombButton;
	CCLabel m_lblBombs;
	
	Integer runMeter;
	Integer bombCount;

	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		
		HudLayer layer = new HudLayer();
		scene.addChild(layer);
		return scene;
	}
	
	public HudLayer()
	{
		CCSprite cornlife;
		float topOffset = 50 * Global.g_fy;
		int cnt=0;
		
		CCTexture2D cornlifeTex = CCTextureCache.sharedTextureCache().addImage("cornlife.png");

		// Makes MAX_LIFES icons whose tag equals their slot index; updateLifes finds them again
		// with getChildByTag, so those tags must stay unique among this layer's children.
		while (cnt<Global.MAX_LIFES) {
			cornlife = CCSprite.sprite(cornlifeTex);
			cornlife.setAnchorPoint(CGPoint.ccp(0, 0));
			// Slots are spaced 40*g_fx apart, so slot 3 sits at x = 10*g_fx + 120*g_fx = 130*g_fx.
			cornlife.setPosition(CGPoint.ccp(10 * Global.g_fx + 40 * Global.g_fx * cnt, 240 * Global.g_fy - topOffset));
			cornlife.setTag(cnt);
			
			if (cnt<Global.lifesLeft)
			{
				cornlife.setVisible(true);
			}
			else
			{
				cornlife.setVisible(false);
			}
			this.addChild(cornlife);
			Global.setScaleFixed(cornlife);
			cnt++;
		}
		
		lifeCnt = CCLabel.makeLabel(Integer.toString(Global.lifesLeft), CGSize.make(60 * Global.g_fx, 30  * Global.g_fy), CCLabel.TextAlignment.LEFT, "Palatino", 24 * Global.g_fy);
		lifeCnt.setAnchorPoint(CGPoint.ccp(0, 0));
		lifeCnt.setPosition(CGPoint.ccp(52 * Global.g_fx, 250 * Global.g_fy - topOffset));
		
		// Above MAX_LIFES only the first icon stays visible. Otherwise the label is left visible
		// here, but the first updateLifes tick hides it.
		if (Global.lifesLeft>Global.MAX_LIFES)
		{
			lifeCnt.setVisible(false);
			cnt = 0;
			while ( cnt<Global.MAX_LIFES) {
				cornlife = (CCSprite) this.getChildByTag(cnt);
				cornlife.setTag(cnt);
				if (cnt<1) 
				{
					cornlife.setVisible(true);
				}
				else {
					cornlife.setVisible(false);
				}
				cnt++;
			}
		}

		
		lifeCnt.setColor(ccColor3B.ccBLACK);
		addChild(lifeCnt);
		Global.setScaleFixed(lifeCnt);
		
		CCSprite score = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("score.png"));
		score.setAnchorPoint(CGPoint.ccp(0, 0));
		score.setPosition(CGPoint.ccp(10 * Global.g_fx, 280 * Global.g_fy - topOffset));
		addChild(score);
		Global.setScaleFixed(score);
		
		runMeter = 0;
		
		int rW = 50;
		int rH = 54;
		
		// Renders digits from an atlas image with 50x54 glyph cells whose first character is '0'.
		scoreCnt = CCLabelAtlas.label(Integer.toString(Global.runMeters), "score number.png", rW, rH, '0');
		scoreCnt.setPosition(CGPoint.ccp(100 * Global.g_fx, 280 * Global.g_fy - topOffset));
		addChild(scoreCnt);
		Global.setScaleFixed(scoreCnt);
		
		pauseButton = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("pause button-1.png"));
		pauseButton.setPosition(CGPoint.ccp(444 * Global.g_fx,290 * Global.g_fy - topOffset));
		addChild(pauseButton);
		Global.setScaleFixed(pauseButton);
		
		// Snapshot of the global bomb count; later changes show up only through updateBombs.
		bombCount = Global.g_nBombCount;

		bombButton = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("bomb_sel.png"));
		bombButton.setPosition(CGPoint.ccp(426 * Global.g_fx, 25 * Global.g_fy));
		addChild(bombButton);
		Global.setScaleFixed(bombButton);
		
		m_lblBombs = CCLabel.makeLabel(bombCount.toString(), "Palatino", 20 * Global.g_fy);
		m_lblBombs.setColor(ccColor3B.ccc3(255, 255, 255));
		m_lblBombs.setPosition(CGPoint.ccp(445 * Global.g_fx, 25 * Global.g_fy));
		addChild(m_lblBombs);
		Global.setScaleFixed(m_lblBombs);
		
		// Both callbacks are scheduled by method name, so they must stay public and take a float.
		this.schedule ("updateLifes", 0.1f);
		this.schedule("countScore", .01f);
	}
	
	/**
	 * Runs once per tick, not per unit of real distance. Each call while running adds one meter
	 * and resets the speed bonus by threshold: runMeters 2601 gives 2, and below 1301 the bonus is
	 * left as it was. Every multiple of 500 (500, 1000, ...) adds 50 points.
	 */
	public void countScore(float delta)
	{
		if (Global.isPlayerRunning)
		{
			Global.runMeters=Global.runMeters+1;
			
			if(Global.runMeters > 10000) {
				Global.additionalSpeed = 5;
			} else if(Global.runMeters > 6500) {
				Global.additionalSpeed = 4;
			} else if(Global.runMeters > 4000) {
				Global.additionalSpeed = 3;
			} else if(Global.runMeters > 2600) {
				Global.additionalSpeed = 2;
			} else if(Global.runMeters > 1300) {
				Global.additionalSpeed = 1;
			}
			
			if(Global.runMeters % 500 == 0) {
				Global.g_nPoints+=50;
			}

		    scoreCnt.setString(Integer.toString(Global.runMeters));
		}
	}
	
	public void actionPause()
	{
		
	}
	
	public void updateBombs(int bombs)
	{
		// Changes only the label; neither the bombCount field nor Global.g_nBombCount is updated.
		m_lblBombs.setString(Integer.toString(bombs));
	}

	/**
	 * The first pass shows the first lifesLeft icons (lifesLeft 3 shows slots 0 to 2; zero or less
	 * shows none). When lives exceed MAX_LIFES, a second pass overrides this to one icon plus a
	 * label such as "x12"; otherwise the label is hidden.
	 */
	public void updateLifes(float delta)
	{
		int cnt = 0;
		CCSprite cornlife;
		
 		while (cnt<Global.MAX_LIFES) {
			cornlife = (CCSprite) this.getChildByTag(cnt);
			cornlife.setTag(cnt);
			
			if (cnt<Global.lifesLeft) 
			{
				cornlife.setVisible(true);
			}
			else {
				cornlife.setVisible(false);

			}
			cnt++;
		}
		
		if(Global.lifesLeft > Global.MAX_LIFES)
		{
			cnt = 0;
			
			while (cnt <Global.MAX_LIFES)
			{
				cornlife = (CCSprite) this.getChildByTag(cnt);
				cornlife.setTag(cnt);
				
				if(cnt < 1)
				{
					cornlife.setVisible(true);
				}
				else
				{	
					cornlife.setVisible(false);
				}
				cnt++;
			}
			
			lifeCnt.setVisible(true);
			lifeCnt.setString( "x" + Integer.toString(Global.lifesLeft));
		}
		else
			lifeCnt.setVisible(false);
	}
}
