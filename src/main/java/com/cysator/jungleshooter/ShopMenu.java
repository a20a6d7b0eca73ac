/*
 * Builds a shop screen where points are spent on bombs. The static scene factory records whether
 * the shop was opened from the main menu. The constructor then draws the background, the points
 * label and seven menu buttons, and calls checkPointStatus so only the "get it" buttons the
 * current points can cover are shown. The spend handlers subtract points, add bombs, refresh the
 * label and button visibility, and store the new total in shared preferences under "points".
 * onCloseScene reads the recorded origin to pick the next scene, and the onbuy methods add points,
 * save them and rebuild the shop scene.
 */
package com.cysator.jungleshooter;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ShopMenu extends CCLayer{
      CCMenuItem removeAds;
      CCMenu menu;
      CCLabel lblPoints;

      CCMenuItemImage buy1BombItem, buy5BombItem, buy10BombItem;
      CCSprite disableRemoveAds, disableBuyLives;
      CCMenuItemImage get1BombItem, get5BombItem, get10BombItem;
      CCMenuItemImage closeItem;
      CCMenuItemSprite rate;
	

	public static CCScene scene(boolean mainmenu)
	{
		// The flag goes into shared global state before the layer is built, because onCloseScene
		// reads Global.isFromMain later to choose between the main menu and the game-over scene.
		Global.isFromMain = mainmenu;
		
		CCScene scene = CCScene.node();		
		ShopMenu layer = new ShopMenu();        
		scene.addChild(layer);
		
		return scene;
	}

	public ShopMenu(){
		
		// Registers this layer globally so code outside the shop can reach the live instance, for
		// example to call the onbuy methods.
		Global.g_lshopLayer = this;
		CGSize s = CCDirector.sharedDirector().winSize();

		CCSprite background = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("bgshop.png"));
		// A top-left anchor placed at (0, s.height) pins the background to the window's top-left
		// corner whatever the screen height.
		background.setAnchorPoint(CGPoint.ccp(0, 1));
		background.setPosition(CGPoint.ccp(0, s.height));
		addChild(background, 0);
		Global.setScale(background);

		Global.isProgressBuy = false;

		// Positions are design coordinates multiplied by Global.g_fx and g_fy, so an x of 290
		// lands at 290 * g_fx on the real screen.
		lblPoints = CCLabel.makeLabel(Integer.toString(Global.g_nPoints), "Marker Felt", 20.0f * Global.g_fy);
		lblPoints.setColor(ccColor3B.ccc3(223, 115, 0));		
		lblPoints.setPosition(CGPoint.ccp(290f * Global.g_fx, 252 * Global.g_fy));
		addChild(lblPoints, 2);	
		Global.setScaleFixed(lblPoints);

		closeItem = CCMenuItemImage.item("bt_close.png", "bt_close_clicked.png", this, "onCloseScene");
		closeItem.setPosition(CGPoint.ccp(430 * Global.g_fx, 285 * Global.g_fy));
		Global.setScaleFixed(closeItem);

		get1BombItem = CCMenuItemImage.item("bt_getit.png", "bt_getit_clicked.png", this, "onGetIt1Bomb");
		get1BombItem.setPosition(CGPoint.ccp(410 * Global.g_fx, 213 * Global.g_fy));
		Global.setScaleFixed(get1BombItem);

		get5BombItem = CCMenuItemImage.item("bt_getit.png", "bt_getit_clicked.png", this, "onGetIt5Bomb");
		get5BombItem.setPosition(CGPoint.ccp(410 * Global.g_fx, 184 * Global.g_fy));
		Global.setScaleFixed(get5BombItem);
		
		get10BombItem = CCMenuItemImage.item("bt_getit.png", "bt_getit_clicked.png", this, "onGetIt10Bomb");
		get10BombItem.setPosition(CGPoint.ccp(410 * Global.g_fx, 155 * Global.g_fy));
		Global.setScaleFixed(get10BombItem);
		
		
		SharedPreferences shf = CCDirector.sharedDirector().getActivity().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
		
		buy1BombItem = CCMenuItemImage.item("bt_buy.png", "bt_buy_clicked.png", this, "onPurchase1Bomb");
		buy1BombItem.setPosition(CGPoint.ccp(402 * Global.g_fx, 125 * Global.g_fy));
		
		buy5BombItem = CCMenuItemImage.item("bt_buy.png", "bt_buy_clicked.png", this, "onPurchase5Bomb");
		buy5BombItem.setPosition(CGPoint.ccp(402 * Global.g_fx, 95 * Global.g_fy));
		
		buy10BombItem = CCMenuItemImage.item("bt_buy.png", "bt_buy_clicked.png", this, "onPurchase10Bomb");
		buy10BombItem.setPosition(CGPoint.ccp(402 * Global.g_fx, 65 * Global.g_fy));
		
		Global.setScaleFixed(buy1BombItem);
		Global.setScaleFixed(buy5BombItem);
		Global.setScaleFixed(buy10BombItem);
		
		shf.getBoolean("rateapp", false);
		
		// An item receives taps only when it belongs to a menu, and the menu sits at the origin so
		// each item's position is read in layer coordinates.
		menu = CCMenu.menu(get1BombItem, get5BombItem, get10BombItem, buy1BombItem, buy5BombItem, buy10BombItem, closeItem);
		addChild(menu);
		menu.setPosition(CGPoint.ccp(0,0));

		// This must run after the get items are created, since checkPointStatus calls methods on
		// all three.
		checkPointStatus();
	
	}
	
	/**
	 * Each tier is checked on its own: with 16000 points the 1-bomb (5000) and 5-bomb (15000)
	 * buttons show, while the 10-bomb button (25000) is hidden.
	 */
	public void checkPointStatus()
	{
		if ( Global.g_nPoints >= 5000)
			get1BombItem.setVisible(true);
		else
			get1BombItem.setVisible(false);
		
		
		if ( Global.g_nPoints >= 15000)
			get5BombItem.setVisible(true);
		else
			get5BombItem.setVisible(false);
		
		if ( Global.g_nPoints >= 25000)
			get10BombItem.setVisible(true);
		else
			get10BombItem.setVisible(false);
		
	}
	

	/**
	 * commit writes "rateapp" synchronously, then the rate item is hidden when it is set, and
	 * three revives are granted.
	 */
	public void goToAppRate(Object sender)
	{
		SharedPreferences shf = CCDirector.sharedDirector().getActivity().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shf.edit();
		editor.putBoolean("rateapp", true);
		editor.commit();
		
		if (rate != null)
			rate.setVisible(false);
		
		Global.revivesLeft += 3;
	}
	public void onCloseScene(Object sender)
	{
		// The click sound plays only when effects are on, then a half-second fade leads to the
		// scene chosen by the flag stored in scene().
		if(Global.effectsoundOn)
			PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
		if(Global.isFromMain)
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, MainMenu.scene()));
		else{
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, GameOver.scene()));
		}
	}
	/**
	 * Costs 5000 points for one bomb, and checkPointStatus then hides any button the lower total
	 * no longer covers. For example, 6000 drops to 1000 and all three hide. Only the points total
	 * is written to preferences, not the bomb count.
	 */
	public void onGetIt1Bomb(Object sender){
		Global.g_nPoints -= 5000;
		lblPoints.setString(Integer.toString(Global.g_nPoints));	
		Global.g_nBombCount += 1;
		checkPointStatus();
		
		SharedPreferences shf = CCDirector.sharedDirector().getActivity().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor	= shf.edit();
		editor.putInt("points", Global.g_nPoints);
		editor.commit();
	}
	/**
	 * Same flow as onGetIt1Bomb, at 15000 points for five bombs.
	 */
	public void onGetIt5Bomb(Object sender){
		Global.g_nPoints -= 15000;
		lblPoints.setString(Integer.toString(Global.g_nPoints));	
		Global.g_nBombCount += 5;
		checkPointStatus();
		
		SharedPreferences shf = CCDirector.sharedDirector().getActivity().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor	= shf.edit();
		editor.putInt("points", Global.g_nPoints);
		editor.commit();		
	}
	/**
	 * Same flow as onGetIt1Bomb, at 25000 points for ten bombs.
	 */
	public void onGetIt10Bomb(Object sender){
		Global.g_nPoints -= 25000;
		lblPoints.setString(Integer.toString(Global.g_nPoints));	
		Global.g_nBombCount += 10;
		checkPointStatus();
		
		SharedPreferences shf = CCDirector.sharedDirector().getActivity().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor	= shf.edit();
		editor.putInt("points", Global.g_nPoints);
		editor.commit();		
	}
	
	/**
	 * Adds the amount that the matching get button costs and refreshes the label and visibility.
	 * Unlike the spend handlers, it does not save the total to preferences.
	 */
	public void onPurchase1Bomb(Object sender){
		Global.g_nPoints += 5000;
		lblPoints.setString(Integer.toString(Global.g_nPoints));	
		checkPointStatus();
	}
	public void onPurchase5Bomb(Object sender){
		Global.g_nPoints += 15000;
		lblPoints.setString(Integer.toString(Global.g_nPoints));	
		checkPointStatus();
	}
	public void onPurchase10Bomb(Object sender){
		Global.g_nPoints += 25000;
		lblPoints.setString(Integer.toString(Global.g_nPoints));	
		checkPointStatus();
	}
	/**
	 * Passes false, so closing the rebuilt shop leads to the game-over scene rather than the main
	 * menu.
	 */
	public void onReplaceShop() {
		CCDirector.sharedDirector().replaceScene(ShopMenu.scene(false));
	}

	/**
	 * Adds 15000 points, saves the total, then rebuilds the shop. The new layer's constructor
	 * recomputes visibility from the global total, so the setVisible call here only affects this
	 * layer until it is replaced.
	 */
	public void onbuy1Bomb(){
		Global.g_nPoints += 15000;
		lblPoints.setString(Integer.toString(Global.g_nPoints));
		get1BombItem.setVisible(true);
		SharedPreferences shf = CCDirector.sharedDirector().getActivity().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor	= shf.edit();
		editor.putInt("points", Global.g_nPoints);
		editor.commit();
		
		onReplaceShop();					
	}
	/**
	 * Same as onbuy1Bomb but adds 25000 points.
	 */
	public void onbuy5Bomb(){
		Global.g_nPoints += 25000;
		lblPoints.setString(Integer.toString(Global.g_nPoints));
		get1BombItem.setVisible(true);
		get5BombItem.setVisible(true);
		SharedPreferences shf = CCDirector.sharedDirector().getActivity().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor	= shf.edit();
		editor.putInt("points", Global.g_nPoints);
		editor.commit();
		
		onReplaceShop();					
	}
	/**
	 * Same as onbuy1Bomb but adds 50000 points. Starting from 0, the rebuilt shop shows all three
	 * get buttons, since 50000 passes every threshold.
	 */
	public void onbuy10Bomb(){
		Global.g_nPoints += 50000;
		lblPoints.setString(Integer.toString(Global.g_nPoints));
		get1BombItem.setVisible(true);
		get5BombItem.setVisible(true);
		get10BombItem.setVisible(true);
		SharedPreferences shf = CCDirector.sharedDirector().getActivity().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor	= shf.edit();
		editor.putInt("points", Global.g_nPoints);
		editor.commit();
		
		onReplaceShop();					
	}

	
}
