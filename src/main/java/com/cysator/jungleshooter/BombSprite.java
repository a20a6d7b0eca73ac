/*
 * Shows a bomb sprite and, once set active, plays a five-frame explosion at 30 ticks per second
 * before setting m_bExploded.
 */
package com.cysator.jungleshooter;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSprite;

public class BombSprite extends CCLayer {
	
    CCSprite m_spBomb;
    
    boolean m_bTouched = false;
    
    
    int m_nAniIdx;
    boolean m_bExploded;
    
	public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        BombSprite layer = new BombSprite();
        scene.addChild(layer);
        return scene;
    }

    public BombSprite ()
    {
    	m_spBomb = CCSprite.sprite("bomb.png");
    	
    	// The x offset is width/5.2, measured before setScaleFixed runs.
    	m_spBomb.setPosition(m_spBomb.getBoundingBox().size.width/5.2f, 0);
    	Global.setScaleFixed(m_spBomb);
    	this.addChild(m_spBomb);
    }
    
    public void setActive()
    {
    	// m_bTouched blocks a restart mid-animation and is cleared at the end.
    	if (!m_bTouched) {
    		m_nAniIdx = 1;
    		m_bTouched = true;
    		if (Global.effectsoundOn) {
    			PlaySounds.playEffect(PlaySounds.SOUND_BOMB);
    		}
    		schedule("timeCnt", 1.0f/30.0f);    		
    	}
    }
    
    public void timeCnt(float dt)
    {
    	if (m_bTouched) {
    		// Frames 1 to 5 of explodeTextures fill five ticks; the sixth tick, about 0.2 s in,
    		// stops the schedule.
    		if (m_nAniIdx > 5) {
    			m_bExploded = true;
    			unscheduleAllSelectors();
    			m_bTouched = false;
    		} else {
    			m_spBomb.setTexture(Global.explodeTextures.get(m_nAniIdx));
    			m_nAniIdx ++;
    		}
    	}
    }
    
}
