// Stand-in for cocos2d-android (no registry serves it): hands sound on to Android, SoundPool for
// the effects and a MediaPlayer for the one background track.
package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundEngine {
    private static final SoundEngine instance = new SoundEngine();

    private Context context;
    private SoundPool soundPool;
    private final Map<Integer, Integer> effects = new HashMap<Integer, Integer>();
    private final Map<Integer, MediaPlayer> sounds = new HashMap<Integer, MediaPlayer>();
    private MediaPlayer current;
    private float soundsVolume = 1, effectsVolume = 1;

    public static SoundEngine sharedEngine() {
        return instance;
    }

    /** Resource ids belong to one application, so another one starts with nothing loaded. */
    private void use(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (app != context) {
            for (MediaPlayer mp : sounds.values()) {
                mp.release();
            }
            sounds.clear();
            effects.clear();
            current = null;
            soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
            context = app;
        }
    }

    public void preloadSound(Context ctx, int resId) {
        use(ctx);
        if (!sounds.containsKey(resId)) {
            // Android returns null where the resource cannot be played.
            MediaPlayer mp = MediaPlayer.create(context, resId);
            if (mp != null) {
                sounds.put(resId, mp);
            }
        }
    }

    /** Starts the track, in place of the one playing before. */
    public void playSound(Context ctx, int resId, boolean loop) {
        preloadSound(ctx, resId);
        MediaPlayer mp = sounds.get(resId);
        if (mp == null) {
            return;
        }
        if (current != null && current != mp && current.isPlaying()) {
            current.pause();
        }
        current = mp;
        mp.setLooping(loop);
        mp.setVolume(soundsVolume, soundsVolume);
        if (!mp.isPlaying()) {
            mp.start();
        }
    }

    public void pauseSound() {
        if (current != null && current.isPlaying()) {
            current.pause();
        }
    }

    public void resumeSound() {
        if (current != null && !current.isPlaying()) {
            current.start();
        }
    }

    public void setSoundVolume(float volume) {
        soundsVolume = volume;
        if (current != null) {
            current.setVolume(volume, volume);
        }
    }

    public void preloadEffect(Context ctx, int resId) {
        use(ctx);
        if (!effects.containsKey(resId)) {
            effects.put(resId, soundPool.load(context, resId, 1));
        }
    }

    public void playEffect(Context ctx, int resId) {
        preloadEffect(ctx, resId);
        soundPool.play(effects.get(resId), effectsVolume, effectsVolume, 1, 0, 1);
    }

    public void setEffectsVolume(float volume) {
        effectsVolume = volume;
    }
}
