/*
 * Draws a HUD overlay with a heart icon, a revives-left count and a countdown label. A 0.01 s
 * timer reads the shared Global.countTime that Player counts down and shows it in whole seconds
 * while Global.isPlayerRunning is false. The revive count is formatted once in the constructor, so
 * later changes to Global.revivesLeft show only on a newly built layer.
 */
package com.cysator.jungleshooter;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ReviveLayer extends CCLayer {

	CCLabel timerCnt;
	CCLabel reviveCnt;
	CCSprite life;
	
	public static CCScene scene()
	{
	   CCScene scene = CCScene.node();
	   ReviveLayer layer = new ReviveLayer(); 
	   scene.addChild(layer); 

	   return scene; 
	} 
	
	public void countRevive(float dt) {
		if (Global.isPlayerRunning==false){
			// Once shown, the label stays visible; nothing here hides it again.
			timerCnt.setVisible(true);
			// Adding 50 before the integer division rounds to the nearest second: 250 gives
			// 300/100 = 3, and 249 gives 299/100 = 2.
			timerCnt.setString(Integer.toString((int) (Global.countTime+50)/100));
		}
	}
	
	public ReviveLayer(){
		this.isTouchEnabled_ = true;
		
		life = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("heart.png"));
		// Anchor (0,0) makes the position the heart's lower-left corner.
		life.setAnchorPoint(CGPoint.ccp(0, 0));
		life.setPosition(CGPoint.ccp(410 * Global.g_fx, 5 * Global.g_fy));
		this.addChild(life);
		Global.setScaleFixed(life);
		
		timerCnt = CCLabel.makeLabel("2", CGSize.make(50.0f*Global.g_fx, 30.0f*Global.g_fy),  CCLabel.TextAlignment.LEFT, "Palatino",20.f*Global.g_fy);
		timerCnt.setVisible(false);
		timerCnt.setPosition(CGPoint.ccp(468.0f * Global.g_fx, 55.0f * Global.g_fy)); 
		timerCnt.setColor(ccColor3B.ccBLACK);
		this.addChild(timerCnt);
		Global.setScaleFixed(timerCnt);
		
		reviveCnt = CCLabel.makeLabel(String.format("x%d", Global.revivesLeft), CGSize.make(50.0f*Global.g_fx, 30.0f*Global.g_fy),  CCLabel.TextAlignment.LEFT, "Palatino",16.f*Global.g_fy);
		reviveCnt.setPosition(CGPoint.ccp(475.0f * Global.g_fx, 10.0f * Global.g_fy)); 
		reviveCnt.setColor(ccColor3B.ccBLACK);
		this.addChild(reviveCnt);
		Global.setScaleFixed(reviveCnt);
		
		schedule("countRevive", 0.01f);
		
		
	}
	
}
