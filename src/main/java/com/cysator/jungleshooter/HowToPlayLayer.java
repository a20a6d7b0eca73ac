/*
 * Builds a scene with one full-screen instructions image and a close button. Pressing the button
 * plays the button sound if effects are on, then fades to the FullLayer scene over half a second.
 */
package com.cysator.jungleshooter;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class HowToPlayLayer extends CCLayer {
	
	CCMenu menu;
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		
		HowToPlayLayer layer = new HowToPlayLayer();
		scene.addChild(layer);
		
		return scene;
	}
	public HowToPlayLayer()
	{
		this.isTouchEnabled_ = true;
		
		CCSprite howto = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("howto.png"));
		// Positions here are multiplied by g_fx and g_fy, whereas the sprite's scale comes from
		// SCALE_X and SCALE_Y through setScale.
		howto.setPosition(CGPoint.ccp(240 * Global.g_fx,160 * Global.g_fy));
		Global.setScale(howto);
		this.addChild(howto);
		
		// The menu item calls its handler by the name "goToPlay", so that method must stay public
		// and take a single Object parameter.
		CCMenuItem close = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("delete button-1.png")), CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("delete button-2.png")), this, "goToPlay");
		Global.setScaleFixed(close);
		close.setPosition(CGPoint.ccp(440 * Global.g_fx, 287 * Global.g_fy));
		menu = CCMenu.menu(close);
		this.addChild(menu);
		// Placing the menu at the origin makes the item's position relative to the layer.
		menu.setPosition(CGPoint.ccp(0, 0));

	}
	
	public void goToPlay(Object sender)
	{
		if(Global.effectsoundOn) {
			PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
		}
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, FullLayer.scene()));
	}

}
