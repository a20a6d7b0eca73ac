/*
 * Wraps the cocos2d SoundEngine for the game: sound IDs are indexes into a table of raw resource
 * ids, init preloads them, and play calls are gated by two private on/off switches. The gameplay
 * track is loaded and played as the looping background sound, and every other entry goes through
 * the effect path. These switches are separate from the Global sound flags that other classes
 * check before calling in.
 */
package com.cysator.jungleshooter;

import android.content.Context;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class PlaySounds {
	
	/**
	 * Each constant is an index into g_idSounds, so the order of the constants must match the
	 * order of the array; any index outside 0..9 throws ArrayIndexOutOfBoundsException.
	 */
	public static final int SOUND_BOMB 		= 0;
	public static final int SOUND_BUTTON 	= 1;
	public static final int SOUND_dead 		= 2;
	public static final int SOUND_gameplay 	= 3;
	public static final int SOUND_hit 		= 4;
	public static final int SOUND_jump 		= 5;
	public static final int SOUND_purchase 	= 6;
	public static final int SOUND_revive 	= 7;
	public static final int SOUND_shoot 	= 8;
	public static final int SOUND_title 	= 9;
	
	
	/**
	 * g_bTurn gates playEffect and g_bSoundTurn gates playSound; both start on.
	 */
	private static boolean g_bTurn = true;
	private static boolean g_bSoundTurn = true;
	
	private static int[] g_idSounds = {
		R.raw.bomb, R.raw.button, R.raw.dead, R.raw.gameplay, R.raw.hit, R.raw.jump, R.raw.purchase,
		R.raw.revive, R.raw.shoot, R.raw.title};
	
	
	
	public static void init(Context cont){
		
		// Only the gameplay track is preloaded as a background sound; the other nine, title
		// included, are preloaded as effects.
		SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity().getApplicationContext(), g_idSounds[SOUND_gameplay]);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), g_idSounds[SOUND_BOMB]);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), g_idSounds[SOUND_BUTTON]);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), g_idSounds[SOUND_dead]);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), g_idSounds[SOUND_hit]);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), g_idSounds[SOUND_jump]);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), g_idSounds[SOUND_purchase]);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), g_idSounds[SOUND_revive]);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), g_idSounds[SOUND_shoot]);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), g_idSounds[SOUND_title]);

		
	}
	
	public static void playSound(int playID){
		int nIdSound = g_idSounds[playID];
		// The index is looked up before the switch is checked, so a bad id throws even when sound
		// is off.
		if(g_bSoundTurn){
			SoundEngine.sharedEngine().setSoundVolume(2);
			// The true argument makes the background track loop.
			SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity(), nIdSound, true);
		}
	}
	
	/**
	 * Both calls act on whatever background sound the engine holds, without checking g_bSoundTurn.
	 */
	public static void pauseSound() {
        SoundEngine.sharedEngine().pauseSound();
    }

    public static void resumeSound() {
        SoundEngine.sharedEngine().resumeSound();
    }
	public static void playEffect(int playID){
		int nIdSound = g_idSounds[playID];
		if(g_bTurn){
			SoundEngine.sharedEngine().setEffectsVolume( 2);
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), nIdSound);
		}
	}
	
	public static void setTurn(boolean bTurn){
		g_bTurn = bTurn;
	}
	public static void setSoundTurn(boolean bTurn){
		g_bSoundTurn = bTurn;
	}

}
