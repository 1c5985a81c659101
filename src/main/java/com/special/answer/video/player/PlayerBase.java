/*
 * Defines the playback contract: subclasses implement lifecycle control and position queries and
 * report player events through the PlayerListener stored by setListener.
 */
package com.special.answer.video.player;

import android.view.Surface;

public abstract class PlayerBase {

    /**
     * Null until setListener is called, so subclasses check it before every call.
     */
    protected PlayerListener listener;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public abstract void init();

    public abstract void setSurface(Surface surface);

    public abstract void setDataSource(String dataSource);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void prepareAsync();

    public abstract boolean isPlaying();

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    /**
     * onError carries no error codes, so receivers learn only that a failure happened.
     */
    public interface PlayerListener {

        void onBufferingUpdate(int percent);

        void onCompletion();

        void onError();

        void onInfo(int what, int extra);

        void onPrepared();
        
        void onVideoSizeChanged(int w, int h);
    }
}
