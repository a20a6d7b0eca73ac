/*
 * Starts a run. The constructor resets the shared Global run state and sets lives from the saved
 * "buy10lives" flag: 10 if it is set, otherwise 3. It then stacks a background at z -1, a loading
 * sprite and a GameLayer. addHudLayer later hides the loading sprite and adds a HudLayer above
 * them at z 1. The two recursive helpers pause or resume scheduling and actions for a node and its
 * whole subtree.
 */
package com.cysator.jungleshooter;

import android.app.Activity;
import android.content.SharedPreferences;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class FullLayer extends CCLayer {
    
    CCSprite  loading;
    
	public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        FullLayer layer = new FullLayer();
        scene.addChild(layer);
        
        return scene;
    }
    
    public FullLayer ()
    {
    	Global.isGrounded = false;
    	Global.runMeters = 0;
    	Global.isPlayerRunning = true;
    	Global.additionalSpeed = 0;
    	
    	SharedPreferences preference;
    	Activity activity = CCDirector.sharedDirector().getActivity();  
    	// This is the same private "sharedPreference" file that GameOver writes bestscore to; a
    	// missing key reads as false, which gives 3 lives.
    	preference = activity.getSharedPreferences("sharedPreference",Activity.MODE_PRIVATE);
    	boolean isBuy10lives = preference.getBoolean("buy10lives", false);
    	if (isBuy10lives) {
    		Global.lifesLeft = 10;
    	}else {
    		Global.lifesLeft = 3;
    	}
    	
    	CGSize screenSize = CCDirector.sharedDirector().winSize();
    	
    	CCSprite background = CCSprite.sprite("bg1.png");
    	background.setAnchorPoint(CGPoint.ccp(0, 1));
    	background.setPosition(CGPoint.ccp(0, screenSize.height));
    	Global.setScale(background);
    	addChild(background, -1);
    	
    	
    	//LoadingLayer
    	loading = CCSprite.sprite("loading.png");
    	loading.setPosition(CGPoint.ccp(240*Global.g_fx,  160*Global.g_fy));
    	Global.setScale(loading);
    	addChild(loading, 0);
    	
    	//GameLayer
    	GameLayer gl = new GameLayer();
    	addChild(gl,0);
    	gl.setPosition(CGPoint.ccp(0, 0));
    }
    
    public HudLayer addHudLayer()
    {
    	// The new HudLayer is returned so the caller can hold it; each call adds another one.
    	loading.setVisible(false);
    	HudLayer hudlayer = new HudLayer();
		addChild(hudlayer,1);
    	return hudlayer;
    }
    
    public void pauseSchedulerAndActionsRecursive(CCNode node) 
    {
    	// The node is handled before its children; getChildren can return null for a leaf, hence
    	// the check.
    	node.pauseSchedulerAndActions();
        if (node.getChildren() != null) {
            for (CCNode child : node.getChildren()) {
                pauseSchedulerAndActionsRecursive(child);
            }
        }
    }

    public void resumeSchedulerAndActionsRecursive(CCNode node) 
    {
        node.resumeSchedulerAndActions();
        if (node.getChildren() != null) {
            for (CCNode child : node.getChildren()) {
                resumeSchedulerAndActionsRecursive(child);
            }
        }
    }

}
