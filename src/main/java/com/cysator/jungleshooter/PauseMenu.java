/*
 * Builds a pause overlay layer: a background, a "game paused" image and a two-item menu whose taps
 * call goToMenu or resumeGame on this layer by name. The layer is meant to be added as a child of
 * a FullLayer; resumeGame restarts that parent's scheduler and actions, then removes the overlay.
 * The sound switches flip the shared Global sound flags and show or hide an "off" marker sprite.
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

public class PauseMenu extends CCLayer{

	
	CCSprite backSoundoff;
	CCSprite effectSoundoff;
	CCMenu menu;
	
	public static CCScene scene()
	{
	   CCScene scene = CCScene.node(); 
	   PauseMenu layer = new PauseMenu(); 
	   scene.addChild(layer); 
	   return scene; 
	}
	/**
	 * The click plays before the flag flips, so it sounds even when this call turns effects off.
	 */
	public void switchEffectSound(Object sender){
		PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
		if (Global.effectsoundOn){
			Global.effectsoundOn = false;
			effectSoundoff.setVisible(true);
			
		}else{
			Global.effectsoundOn = true;
			effectSoundoff.setVisible(false);
		}
	}
	public void switchBackSound(Object sender){
		if (Global.effectsoundOn){
			PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
		}
		// Turning the flag off also pauses the looping background sound, and turning it on resumes
		// it.
		if (Global.backSoundOn){
			Global.backSoundOn = false;
			backSoundoff.setVisible(true);
			PlaySounds.pauseSound();
		}else{
			Global.backSoundOn = true;
			backSoundoff.setVisible(false);
			PlaySounds.resumeSound();
		}
	}
	
	public void goToMenu(Object sender){
		if (Global.effectsoundOn){
			PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
		}
		// Swaps the whole running scene for the main menu with a half-second fade, so the paused
		// game scene is replaced rather than resumed.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f,MainMenu.scene()));
		
	}
	
	public void resumeGame(Object sender){
		if (Global.effectsoundOn){
			PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
		}
		Global.isPaused = false;
		//Getting rid of the pausemenu -> resuming the layer and its scheduler
		((FullLayer) this.getParent()).resumeSchedulerAndActionsRecursive(this.getParent());
		this.getParent().removeChild(this, true);
		
		
	}
	public PauseMenu(){
		
		
		
		this.isTouchEnabled_ = true;
		
		CCSprite pauseBG = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("pausebg.png"));
		// Positions are design units multiplied by Global.g_fx and g_fy, so the layout follows the
		// screen scale factors.
		pauseBG.setPosition(CGPoint.ccp(240 * Global.g_fx, 160 * Global.g_fy));
		this.addChild(pauseBG,0);
		Global.setScale(pauseBG);
		
		CCSprite pauseStatement = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("gamepaused.png"));
		pauseStatement.setPosition(CGPoint.ccp(240 * Global.g_fx, 160 * Global.g_fy));
		this.addChild(pauseStatement,0);
		Global.setScale(pauseStatement);
			
		// The string names the method called on this target when the item is tapped, so renaming
		// goToMenu means changing this string too; the two sprites are the normal and pressed
		// images.
		CCMenuItem mainmenu = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("main menu button-1.png")), CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("main menu button-2.png")),this,"goToMenu");
		Global.setScaleFixed(mainmenu);
		mainmenu.setPosition(CGPoint.ccp(240 * Global.g_fx, 170 * Global.g_fy));
		
		
		CCMenuItem resume = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("resume button-1.png")), CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("resume button-2.png")),this,"resumeGame");
		Global.setScaleFixed(resume);
		resume.setPosition(CGPoint.ccp(240 * Global.g_fx, 120 * Global.g_fy));
		
		menu = CCMenu.menu(mainmenu,  resume);
		// With the menu at the origin, the items' positions act directly as layer coordinates;
		// z-order 10 keeps the menu above both images at 0.
		menu.setPosition(CGPoint.ccp(0,0));
		this.addChild(menu,10);
		
		
		
	}
	
}
