/*
 * Builds the end-of-run screen from the Global counters left by the finished run. It shows
 * captions and digit labels for distance, shots, accuracy, snake and spider kills, and the best
 * score. The constructor shows an interstitial first, raises Global.bestScore if the run beat it,
 * saves it to shared preferences, then builds the best-score label from the updated value. The
 * three-button menu leads to a new run through startGame, which clears the counters, to MainMenu
 * through goToMenu, or to a handler that only plays a sound; openShop switches to ShopMenu.
 */
package com.cysator.jungleshooter;

import android.app.Activity;
import android.content.SharedPreferences;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GameOver extends CCLayer {

    /**
     * The labels are built once in the constructor from the Global values at that moment and are
     * never refreshed.
     */
    CCLabelAtlas bestscoreLabel;
    CCLabelAtlas scoreLabel;
    CCLabelAtlas snakeLabel;
    CCLabelAtlas spiderLabel;
    CCLabelAtlas shootLabel;
    CCLabelAtlas AccuracyLabel;
    // Our top level menu
    CCMenu menu;
    
    CCSprite adsbox;
    CCSprite noads;
    
    /**
     * The window size is read in the constructor, and only the background's y uses it; other
     * positions are design coordinates multiplied by g_fx and g_fy.
     */
    CGSize screenSize;
    
    boolean removeads = false;
    
    public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        // A new GameOver is built for each scene, so every call re-reads the counters and re-saves
        // the best score.
        CCLayer layer = new GameOver();
        scene.addChild(layer);
        
        return scene;
    }

    public GameOver()
    {
    	
        Global.mainActivity.showInterstitial();
        
        isTouchEnabled_ = true;
        
    	screenSize = CCDirector.sharedDirector().winSize();
    	    	
        //BackGround
        CCSprite background = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("bg_gameover.png"));
        // Anchor (0,1) pins the background's top-left corner to the window's top-left, and
        // Global.setScale is then applied.
        background.setAnchorPoint(CGPoint.ccp(0, 1));
        background.setPosition(CGPoint.ccp(0, screenSize.height));
        addChild(background,0);
        Global.setScale(background);
        
        Global.isProgressBuy = false;
                        
        SharedPreferences preference;
        Activity activity = CCDirector.sharedDirector().getActivity();
        // This is the same "sharedPreference" file that FullLayer reads buy10lives from.
        preference = activity.getSharedPreferences("sharedPreference",Activity.MODE_PRIVATE);
        
        CCSprite caption = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("bestscore.png"));
        caption.setPosition(CGPoint.ccp(183*Global.g_fx, 208*Global.g_fy));
        // Captions pass 0.8 to Global.setScaleFixed, the stat labels 0.5 and the best score 0.6.
        Global.setScaleFixed(caption, 0.8f);
        addChild(caption);
        
        caption = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("score.png"));
        caption.setPosition(CGPoint.ccp(211*Global.g_fx, 178*Global.g_fy));
        Global.setScaleFixed(caption, 0.8f);
        addChild(caption);
        
        CCSprite number = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Number_shoot.png"));
        number.setPosition(CGPoint.ccp(200*Global.g_fx, 130*Global.g_fy));
        addChild(number);
        Global.setScaleFixed(number);
        
        number = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Number_a.png"));
        number.setPosition(CGPoint.ccp(200*Global.g_fx,152*Global.g_fy));
        addChild(number);
        Global.setScaleFixed(number);
        
        number = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Number_sna.png"));
        number.setPosition(CGPoint.ccp(200*Global.g_fx, 108*Global.g_fy));
        addChild(number);
        Global.setScaleFixed(number);
        
        number = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Number_spid.png"));
        number.setPosition(CGPoint.ccp(200*Global.g_fx, 86*Global.g_fy));
        addChild(number);
        Global.setScaleFixed(number);
        
        //Score
        int rW = 50, rH = 54;
        // CCLabelAtlas cuts the atlas image into 50x54 cells starting at character '0', and each
        // digit picks the cell at its offset from '0'; runMeters 1234 draws cells 1, 2, 3 and 4.
        scoreLabel = CCLabelAtlas.label(Integer.toString(Global.runMeters), "score number.png", rW, rH, '0');
        scoreLabel.setPosition(CGPoint.ccp(260*Global.g_fx, 170*Global.g_fy) );
        addChild(scoreLabel);
        
        Global.setScaleFixed(scoreLabel,0.5f);
        
        shootLabel = CCLabelAtlas.label(Integer.toString(Global.g_nShootedCount), "score number.png", rW, rH, '0');
        shootLabel.setPosition(CGPoint.ccp(290*Global.g_fx, 126*Global.g_fy) );
        Global.setScaleFixed(shootLabel,0.5f);
        addChild(shootLabel);
        
        // This is kills per shot as a truncated integer percentage, and the +1 keeps the divisor
        // above zero. Example: 3 snakes, 2 spiders and 9 shots give 500/10 = 50; with no shots and
        // no kills the result is 0.
        Global.g_nAccuracy = (Global.g_nSnakeCount + Global.g_nSpiderCount) * 100 / (Global.g_nShootedCount + 1);
        AccuracyLabel = CCLabelAtlas.label(Integer.toString(Global.g_nAccuracy),  "score number.png", rW, rH, '0');
        AccuracyLabel.setPosition(CGPoint.ccp(290*Global.g_fx, 148*Global.g_fy) );
        Global.setScaleFixed(AccuracyLabel,0.5f);
        addChild(AccuracyLabel);
        
        snakeLabel = CCLabelAtlas.label(Integer.toString(Global.g_nSnakeCount),  "score number.png", rW, rH, '0');
        snakeLabel.setPosition(CGPoint.ccp(290*Global.g_fx, 104*Global.g_fy) );
        Global.setScaleFixed(snakeLabel,0.5f);
        addChild(snakeLabel);
        
        spiderLabel = CCLabelAtlas.label(Integer.toString(Global.g_nSpiderCount), "score number.png", rW, rH, '0');
        spiderLabel.setPosition(CGPoint.ccp(290*Global.g_fx, 82*Global.g_fy) );
        Global.setScaleFixed(spiderLabel,0.5f);
        addChild(spiderLabel);

        // Only a strictly greater distance replaces the best score, so a tie leaves it unchanged.
        if (Global.runMeters > Global.bestScore) {
            Global.bestScore = Global.runMeters;
            // Achievement tier for the new best score (not reported anywhere)
            if (Global.bestScore > 2000000) {
            	int achievementTag = Global.kTagNumber1Crop;
            }else if (Global.bestScore > 999999) {
            	int achievementTag = Global.kTagKernelYesSir;
            }else if (Global.bestScore > 666666) {
            	int achievementTag = Global.kTagAmaizing;
            }else if (Global.bestScore > 333333) {
            	int achievementTag = Global.kTagAvoidHarvest;
            }else if (Global.bestScore > 55555) {
            	int achievementTag = Global.kTagPopMarathon;
            }else if (Global.bestScore > 25555) {
            	int achievementTag = Global.kTagHalfMarathon;
            }
        }
        
        // The best score is written on every game over, whether or not it changed, and commit
        // writes it synchronously.
        SharedPreferences.Editor mPreferenceEditor = preference.edit();
        mPreferenceEditor.putInt("bestscore", Global.bestScore);      
        mPreferenceEditor.commit();
          
        rW = 50; 
        rH = 54;
        // This label is built after the update above, so a new record shows here at once.
        bestscoreLabel = CCLabelAtlas.label(Integer.toString(Global.bestScore),  "bestscore number.png", rW, rH, '0');
        bestscoreLabel.setPosition(CGPoint.ccp(260*Global.g_fx, 200*Global.g_fy) );
        Global.setScaleFixed(bestscoreLabel,0.6f);
        addChild(bestscoreLabel);
        
        /**********************Restart Menu*********************************/
        CCMenuItem playagain = CCMenuItemSprite.item( CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("play again button-1.png")), CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("play again button-2.png")), this, "startGame");
        Global.setScaleFixed(playagain);
        playagain.setPosition(CGPoint.ccp(240*Global.g_fx, 40*Global.g_fy) );
        
        CCMenuItem mainmenu = CCMenuItemSprite.item( CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("main menu button-1.png")), CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("main menu button-2.png")), this, "goToMenu");
        mainmenu.setPosition(CGPoint.ccp(88*Global.g_fx, 40*Global.g_fy) );
        Global.setScaleFixed(mainmenu);
        
        CCMenuItem shop = CCMenuItemSprite.item( CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("shop button-1.png")), CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("shop button-2.png")), this, "openShop");
        Global.setScaleFixed(shop);

        CCMenuItem gamecenter = CCMenuItemSprite.item( CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game centre button-1.png")), CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game centre button-2.png")), this, "openGameCenter");
        Global.setScaleFixed(gamecenter);        	
        gamecenter.setPosition(CGPoint.ccp(391*Global.g_fx, 40*Global.g_fy) );
        
        // Only these three items go into the menu; with the menu at (0,0), their positions are in
        // this layer's coordinates.
        menu = CCMenu.menu(mainmenu, playagain, gamecenter);
        menu.setPosition(CGPoint.ccp(0,0));
        this.addChild(menu);
    }    
     
	public void onClickRemoveADSFree(Object sender)
	{
	}
    
    
    /**
     * The kill and shot counters are cleared here and by each new GameLayer. The labels above were
     * built from them, and goToMenu leaves them as they are.
     */
    public void startGame(Object sender)
    {
    	Global.g_nSnakeCount = 0;
        Global.g_nSpiderCount = 0;
        Global.g_nAccuracy = 0;
        Global.g_nShootedCount = 0;
    	
        // Every button handler plays the button sound only when Global.effectsoundOn is set.
        if (Global.effectsoundOn) {
        	PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
    	}
        // FullLayer.scene builds a fresh run, which also resets distance, speed and lives, behind
        // a 0.5 s fade.
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, FullLayer.scene()));
        
    }
    
    public void goToMenu(Object sender)
    {
        if (Global.effectsoundOn) {
        	PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
    	}
        // This uses the same 0.5 s fade as startGame, but goes to MainMenu.
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, MainMenu.scene()));
    }
    
    public void openShop(Object sender)
    {
        if (Global.effectsoundOn) {
        	PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
    	}
    
		// The false argument goes to ShopMenu.scene unchanged.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, ShopMenu.scene(false)));
    }
    public void goToFacebook(Object sender)
    {
        if (Global.effectsoundOn) {
        	PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
    	}
    }
    
    public void goToTwitter(Object sender)
    {
        if (Global.effectsoundOn) {
        	PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
    	}
    }
    
    public void openGameCenter(Object sender)
    {
        if (Global.effectsoundOn) {
        	PlaySounds.playEffect(PlaySounds.SOUND_BUTTON);
    	}
    }
	
}
