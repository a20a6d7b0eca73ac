/*
 * Runs the launch sequence. The constructor loads the best score and points from private
 * SharedPreferences into Global and starts title music if background sound is on. initGame then
 * starts a chain of four 3-second fade-ins, each finishing with a CCCallFunc that starts the next
 * one. The last step replaces the scene with MainMenu using a 3-second fade through black, so
 * roughly 15 seconds pass before the menu is fully shown.
 */
package com.cysator.jungleshooter;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.ccColor3B;

public class LoadingLayer extends CCLayer {

	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		
		LoadingLayer layer = new LoadingLayer();
		scene.addChild(layer);
		return scene;
	}
	
	public LoadingLayer()
	{		
		 // Both keys read as 0 on first launch.
		 SharedPreferences preference = CCDirector.sharedDirector().getActivity().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);

		 // The preference file name and keys must match those used when the values are saved, or
		 // this reads the default.
		 Global.bestScore = preference.getInt("bestscore", 0);
		 
		if (Global.backSoundOn) {
			PlaySounds.playSound(PlaySounds.SOUND_title);
		}
		Global.g_nPoints = preference.getInt("points", 0);
		this.initGame();
	}
	
	public void initGame()
	{
		CCSprite Logo1 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("splash.png"));
		Logo1.setPosition(Global.g_fx*240, Global.g_fy*160);
		Global.setScale(Logo1);
		// Every image is added at z 0; among children with equal z, later ones draw on top, so
		// each new image fades in over the one before.
		this.addChild(Logo1, 0);

		CCFadeIn fadeIn = CCFadeIn.action(3);
		// CCCallFunc invokes call1 by name once the fade ends, so call1, call2, call3 and callMain
		// must stay public methods with no parameters.
		Logo1.runAction(CCSequence.actions(fadeIn, CCCallFunc.action(this, "call1")));
	}

	public void call1()
	{
		CCSprite Logo2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("splash.png"));
		Logo2.setPosition(Global.g_fx*240, Global.g_fy*160);
		Global.setScale(Logo2);
		this.addChild(Logo2, 0);

		CCFadeIn fadeIn = CCFadeIn.action(3);
		Logo2.runAction(CCSequence.actions(fadeIn, CCCallFunc.action(this, "call2")));
	}

	public void call2()
	{
		CCSprite Logo3 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("loading.png"));
		Logo3.setPosition(Global.g_fx*240, Global.g_fy*160);
		Global.setScale(Logo3);
		this.addChild(Logo3, 0);

		CCFadeIn fadeIn = CCFadeIn.action(3);
		Logo3.runAction(CCSequence.actions(fadeIn, CCCallFunc.action(this, "call3")));
	}

	public void call3()
	{
		CCSprite background = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("loading.png"));
		background.setPosition(Global.g_fx*240, Global.g_fy*160);
		Global.setScale(background);
		this.addChild(background, 0);

		CCFadeIn fadeIn = CCFadeIn.action(3);
		background.runAction(CCSequence.actions(fadeIn, CCCallFunc.action(this, "callMain")));

	}

	public void callMain()
	{
		 // Replacing the scene removes this layer along with its splash sprites.
		 CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(3, MainMenu.scene(), ccColor3B.ccBLACK));
	}

}
