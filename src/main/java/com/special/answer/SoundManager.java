/*
 * Keeps one process-wide player for short effects and looping background music: three clips are
 * loaded into a SoundPool, and the music is a lazily created MediaPlayer. Every public method
 * calls initSounds first, which rebuilds the pool after release has cleared the initialized flag,
 * so the same instance keeps working after release.
 */
package com.special.answer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.special.base.application.BaseApplication;
import com.special.utils.DebugLog;
import com.special.utils.Logger;

public class SoundManager {
    private static volatile SoundManager instance = null;

    public static SoundManager getInstance() {
        // Double-checked locking on the volatile field creates the instance once, even when
        // threads race.
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    private Context context;
    private SoundPool soundPool;
    private MediaPlayer bgPlayer;
    private int[] soundIds;
    private AudioManager audioManager;
    private boolean initialized = false;


    private SoundManager() {
        initSounds();
    }

    private void initSounds() {
        if (!initialized) {

            initialized = true;
            context = BaseApplication.getContext();
            // Up to four effects may play at once on the music stream.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            soundIds = new int[3];
            try {
                soundIds[0] = soundPool.load(context, R.raw.sound_1, 1);
                soundIds[1] = soundPool.load(context, R.raw.sound_2, 1);
                soundIds[2] = soundPool.load(context, R.raw.sound_3, 1);
            } catch (Exception e) {
                // A failed load leaves the remaining ids at 0, which playSound treats as not
                // loaded.
                DebugLog.logWarn("SoundManager", "load sound exception=" + e.getMessage());
            }
            DebugLog.logWarn("SoundManager", "mIndexList[0]：" + soundIds[0]);
            DebugLog.logWarn("SoundManager", "mIndexList[1]：" + soundIds[1]);
            DebugLog.logWarn("SoundManager", "mIndexList[2]：" + soundIds[2]);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }


    public void playSound(int id, boolean forOnce) {
        initSounds();
        // id must be 0, 1 or 2 to index soundIds.
        if (soundIds[id] == 0) {
            return;
        }
        float volume;
        // forOnce plays at a fixed 0.4. Otherwise the volume follows the media stream: level 6 of
        // a maximum 15 gives 0.4.
        if (forOnce) {
            volume = 0.4f;
        } else {
            float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前的媒体音量
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 最大音量
            volume = currentVolume / maxVolume;
        }
        soundPool.play(soundIds[id], volume, volume, 1, 0, 1f);
    }

    public void playSound(int id) {
        playSound(id, false);
    }


    public void playBgMusic() {

        initSounds();
        // Created once and reused, so start resumes where pauseBgMusic stopped. If creation
        // returns null or throws, nothing plays and the next call tries again.
        if (bgPlayer == null) {
            try {
                bgPlayer = MediaPlayer.create(context, R.raw.sound_bg);
                if (bgPlayer == null) {
                    return;
                }
                bgPlayer.setLooping(true);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("SoundManager", "e = " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
                return;
            }
        }
        bgPlayer.start();
    }

    public void pauseBgMusic() {
        initSounds();
        if (bgPlayer != null) {
            bgPlayer.pause();
        }
    }


    public void release() {
        // With the flag cleared, the next call to any method reloads the pool, and the next
        // playBgMusic creates a new player.
        initialized = false;
        soundIds = null;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (bgPlayer != null) {
            bgPlayer.release();
            bgPlayer = null;
        }
    }
}
