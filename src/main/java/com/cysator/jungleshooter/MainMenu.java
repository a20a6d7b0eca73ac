/*
 * Builds the title menu: background, logo and sprite buttons whose positions are given on a
 * 480x320 layout and stretched by Global.g_fx and g_fy. CCMenu calls each button's handler by
 * name, so every handler takes an Object sender. Most handlers play the button sound only if
 * Global.effectsoundOn; startGame goes to the how-to-play scene the first time and to FullLayer
 * after that, and openShop opens ShopMenu. The music and effects toggles flip Global.backSoundOn
 * and Global.effectsoundOn, which MainActivity also reads, and show or hide an off sprite drawn
 * over each button.
 */
package com.cysator.jungleshooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MainMenu extends CCLayer {
	List nagArray = new ArrayList();

	CCMenu menu;
	CCSprite backSoundoff;
	CCSprite effectSoundoff;
	CGSize screenSize;

	public MainMenu() {
		this.isTouchEnabled_ = true;
		screenSize = CCDirector.sharedDirector().winSize();

		CCSprite background = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("background.png"));
		// Anchored at its top-left corner and placed at the screen's top edge, so any height
		// mismatch shows at the bottom.
		background.setAnchorPoint(CGPoint.ccp(0, 1));
		background.setPosition(CGPoint.ccp(0, screenSize.height));
		Global.setScale(background);
		addChild(background, 0);

		CCSprite logo = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("title.png"));
		logo.setAnchorPoint(CGPoint.ccp(0, 1));
		// Layout coordinates times g_fx and g_fy: on an 800x480 display (g_fx about 1.667, g_fy
		// 1.5) the logo's corner lands near (83.3, 300).
		logo.setPosition(CGPoint.ccp(50f* Global.g_fx, 200f* Global.g_fy));
		Global.setScale(logo);
		addChild(logo, 0);

		// Cleared each time the menu is built.
		Global.isProgressBuy = false;




		// The last argument names the method CCMenu invokes on this layer when the item is tapped.
		final CCMenuItem startItem = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("play button-1.png")), CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage("play button-2.png")), this, "startGame");

		startItem.setPosition(CGPoint.ccp(404f* Global.g_fx, 96f* Global.g_fy));
		Global.setScaleFixed(startItem);

		CCMenuItem moregamesItem = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("more game button-1.png")), CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage("more game button-2.png")), this, "openMoreApps");
		moregamesItem.setPosition(CGPoint.ccp(398f* Global.g_fx, 25f* Global.g_fy));
		Global.setScaleFixed(moregamesItem);

		CCMenuItem shopItem = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("shop button-1.png")), CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage("shop button-2.png")), this, "openShop");
		shopItem.setPosition(CGPoint.ccp(246f* Global.g_fx, 25f* Global.g_fy));
		Global.setScaleFixed(shopItem);

		CCMenuItem gamecenterItem = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game centre button-1.png")), CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage("game centre button-2.png")), this, "openGameCenter");
		gamecenterItem.setPosition(CGPoint.ccp(94f* Global.g_fx, 25f* Global.g_fy));
		Global.setScaleFixed(gamecenterItem);

		CCMenuItemImage btnRestore = CCMenuItemImage.item("Refresh button-1.png", "Refresh button-2.png", this, "actionRestore");
		btnRestore.setPosition(CGPoint.ccp(444f* Global.g_fx, 297f* Global.g_fy));
		Global.setScaleFixed(btnRestore);

		// Normal and pressed images are the same; the off state is shown by backSoundoff, a
		// separate sprite at the same point.
		CCMenuItem bsoundon = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("music button-1.png")), CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage("music button-1.png")), this, "switchBackSound");
		bsoundon.setPosition(CGPoint.ccp(37f* Global.g_fx, 298f* Global.g_fy));
		Global.setScaleFixed(bsoundon);

		backSoundoff = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("music button-2.png"));
		backSoundoff.setPosition(CGPoint.ccp(37f* Global.g_fx, 298f* Global.g_fy));
		// Hidden when music is on, so its visibility matches the flag from the first frame.
		if (Global.backSoundOn)
			backSoundoff.setVisible(false);
		// z 11 puts the off sprite above the menu at z 10, over the button it matches.
		this.addChild(backSoundoff, 11);
		Global.setScaleFixed(backSoundoff);

		CCMenuItem ssoundon = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("sound button-1.png")), CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage("sound button-1.png")), this, "switchEffectSound");
		ssoundon.setPosition(CGPoint.ccp(86f* Global.g_fx, 298f* Global.g_fy));
		Global.setScaleFixed(ssoundon);

		// Same overlay scheme as the music button, driven by Global.effectsoundOn.
		effectSoundoff = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("sound button-2.png"));
		effectSoundoff.setPosition(CGPoint.ccp(86f* Global.g_fx, 298f* Global.g_fy));
		if (Global.effectsoundOn)
			effectSoundoff.setVisible(false);
		this.addChild(effectSoundoff, 11);
		Global.setScaleFixed(effectSoundoff);

		// Only these six items respond to taps; the off sprites are plain children of the layer.
		menu = CCMenu.menu(startItem, moregamesItem, shopItem, gamecenterItem, bsoundon, ssoundon);
		// Placed at the origin, so the items' own positions are screen coordinates.
		menu.setPosition(CGPoint.ccp(0, 0));
		addChild(menu, 10);

	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		MainMenu layer = new MainMenu();
		scene.addChild(layer);
		return scene;
	}

	public void startGame(Object sender) {

		if (Global.effectsoundOn)
			PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);

		// The flag is set before the transition, so the how-to-play scene shows only while it was
		// false; both branches fade over 0.5 s.
		if (!Global.shownHowToPlay) {
			Global.shownHowToPlay = true;
			CCDirector.sharedDirector().replaceScene(
					CCFadeTransition.transition(0.5f, HowToPlayLayer.scene()));
		} else {
			CCDirector.sharedDirector().replaceScene(
					CCFadeTransition.transition(0.5f, FullLayer.scene()));
		}

	}

	public void openMoreApps(Object sender) {
		if (Global.effectsoundOn)
			PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
	
	}

	public void openShop(Object sender) {
		if (Global.effectsoundOn)
			PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
		// Fades to the shop scene over 0.5 s, replacing this menu.
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(0.5f, ShopMenu.scene(true)));
	}

	public void openAchievements(Object sender) {
		if (Global.effectsoundOn)
			PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
	}

	public void openGameCenter(Object sender) {
		if (Global.effectsoundOn)
			PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
	}

	public void switchBackSound(Object sender) {
		if (Global.effectsoundOn)
			PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
		// Flips the flag MainActivity checks before resuming music, and pauses or resumes the
		// track at once.
		if (Global.backSoundOn) {
			Global.backSoundOn = false;
			backSoundoff.setVisible(true);
			PlaySounds.pauseSound();
		} else {
			Global.backSoundOn = true;
			backSoundoff.setVisible(false);
			PlaySounds.resumeSound();
		}
	}

	public void switchEffectSound(Object sender) {

		// Plays the click whether effects are on or off, since it runs before the flag flips.
		PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
		
		if (Global.effectsoundOn) {
			Global.effectsoundOn = false;
			effectSoundoff.setVisible(true);
		} else {
			Global.effectsoundOn = true;
			effectSoundoff.setVisible(false);
		}
	}

	void adWhirlWillPresentFullScreenModal() {

	}

	void adWhirlDidDismissFullScreenModal() {

	}

	void actionRestore() {

	}

	void tapBtn(Object sender) {

		final HashMap<String, String> item = (HashMap<String, String>) nagArray
				.get(0);

	}

	void cancelBtnClicked(Object sender) {

	}

	void ProcessStart() {

	}
}
