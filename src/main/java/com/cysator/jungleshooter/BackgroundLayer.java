/*
 * Builds a layer of five decorative sprites near the top of the screen and drifts them sideways in
 * step with the player. The constructor places each sprite by its top-left corner.
 * updateWithPlayerPosition passes every sprite through updateCloudPosition, which either moves it
 * by a per-sprite fraction of the player's horizontal step or, once it has fallen behind the
 * player, jumps it forward so it can be reused.
 */
package com.cysator.jungleshooter;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BackgroundLayer extends CCLayer {

    CCSprite cloud1;
    CCSprite cloud2;
    CCSprite cloud3;
    CCSprite cloud4;
    CCSprite cloud5;
    
    public static CCScene scene()
    {
        CCScene scene = CCScene.node();
    
        BackgroundLayer layer = new BackgroundLayer();
        scene.addChild(layer);
        
        return scene;
    }

    public BackgroundLayer() {
    	
    	// The window size is read once, and each y is an offset down from the top edge; with
    	// anchor (0,1) the first sprite's top-left corner sits 40*g_fy below the top.
    	CGSize screenSize = CCDirector.sharedDirector().winSize();
    	
        // add the cloud sprites at their start positions
        cloud1 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("flower1.png"));
        // updateCloudPosition switches on this tag to pick the drift rate, so each sprite needs
        // its own kTagCloud constant.
        cloud1.setTag(Global.kTagCloud1);
        cloud1.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
        cloud1.setPosition(CGPoint.ccp(140*Global.g_fx, screenSize.height - 40*Global.g_fy));
        addChild(cloud1, 11);
        Global.setScaleFixed(cloud1);
        
        cloud2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("flower1.png"));
        cloud2.setTag(Global.kTagCloud2);
        cloud2.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
        cloud2.setPosition(CGPoint.ccp(200*Global.g_fx, screenSize.height - 70*Global.g_fy));
        addChild(cloud2, 11);
        Global.setScaleFixed(cloud2);
        
        cloud3 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("flower2.png"));
        cloud3.setTag(Global.kTagCloud3);
        cloud3.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
        cloud3.setPosition(CGPoint.ccp(270*Global.g_fx, screenSize.height - 100*Global.g_fy));
        addChild(cloud3, 11);
        Global.setScaleFixed(cloud3);
        
        cloud4 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("flower2.png"));
        cloud4.setTag(Global.kTagCloud4);
        cloud4.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
        cloud4.setPosition(CGPoint.ccp(180*Global.g_fx, screenSize.height - 120*Global.g_fy));
        addChild(cloud4, 11);
        Global.setScaleFixed(cloud4);
        
        cloud5 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("flower3.png"));
        cloud5.setTag(Global.kTagCloud5);
        cloud5.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
        cloud5.setPosition(CGPoint.ccp(210*Global.g_fx, screenSize.height - 150*Global.g_fy));
        addChild(cloud5, 11);
        Global.setScaleFixed(cloud5);
        
    }

    /**
     * Only the x values of the two positions are used.
     */
    public void updateWithPlayerPosition(CGPoint lastPosition, CGPoint currentPosition)
    {
        updateCloudPosition(cloud1, lastPosition, currentPosition);
        updateCloudPosition(cloud2, lastPosition, currentPosition);
        updateCloudPosition(cloud3, lastPosition, currentPosition);
        updateCloudPosition(cloud4, lastPosition, currentPosition);
        updateCloudPosition(cloud5, lastPosition, currentPosition);        
    }
    
    public void updateCloudPosition(CCSprite cloud, CGPoint lastPosition, CGPoint currentPosition)
    {
        // A sprite is recycled once its right edge is more than 120*g_fx behind currentPosition.x,
        // so the player position must be in the sprites' coordinates. Example with g_fx 1, width
        // 100 and x 0: once the player passes 220, the sprite jumps to x 580, and it moves only
        // one jump per call.
        if (cloud.getPosition().x + cloud.getContentSize().width + 120*Global.g_fx < currentPosition.x) {
            // If the cloud is off-screen move it to the end of the node
            cloud.setPosition(CGPoint.ccpAdd(cloud.getPosition(),CGPoint.ccp(cloud.getContentSize().width + 480*Global.g_fx, 0.0f)));
        } else {
            // Otherwise move it based on its speed
        	float rate = 1.0f;
        	// Case labels must be compile-time constants, so the five tags are distinct constants;
        	// an unknown tag keeps rate 1.0, which is the player's full step.
        	switch (cloud.getTag()) {
        	case Global.kTagCloud1:
        		rate = 0.85f;
        		break;
        	case Global.kTagCloud2:
        		rate = 0.87f;
        		break;
        	case Global.kTagCloud3:
        		rate = 0.9f;
        		break;
        	case Global.kTagCloud4:
        		rate = 0.92f;
        		break;
        	case Global.kTagCloud5:
        		rate = 0.88f;
        		break;
        	}
            // The sprite moves by dx times rate, so a step of 10 moves cloud1 by 8.5; y never
            // changes.
            cloud.setPosition(CGPoint.ccpAdd(cloud.getPosition(),CGPoint.ccp((currentPosition.x - lastPosition.x) * rate, 0.0f)));            
        }
    }

}
