/*
 * Wraps an IjkMediaPlayer in the PlayerBase contract. init builds the player, turns off auto-start
 * on prepare and registers this object for every player callback. Each control and query method
 * forwards to the player, and the callbacks relay events to the PlayerListener held by the base
 * class. Each control and query method returns early, or yields false or 0, while the player field
 * is null, both before init and after release. release detaches the callbacks and hands the player
 * to a background thread for the native release.
 */
package com.special.answer.video.player;

import android.os.Bundle;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayer extends PlayerBase implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IjkMediaPlayer.OnNativeInvokeListener {

    private IjkMediaPlayer player;
    /**
     * Latest buffering percentage, written by onBufferingUpdate before the listener is told.
     */
    private int bufferPercent;

    @Override
    public void init() {
        player = new IjkMediaPlayer();
        // Must follow construction, because createPlayer writes options onto the player field.
        createPlayer();

        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);

        player.setOnNativeInvokeListener(this);
    }

    /**
     * Dereferences player, so calling it before init fails with a NullPointerException.
     */
    public void createPlayer() {
        // the owner starts playback itself once prepared
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
    }


    /************************************************** 基础操作 **************************************************/

    private boolean hasPlayer() {
        // Guard used by every control and query method; false before init and after release.
        return player != null;
    }

    @Override
    public void setDataSource(String dataSource) {
        if (!hasPlayer()) {
            return;
        }
        // Catches every exception from setDataSource, checked or not, and reports it through
        // onError instead of throwing to the caller.
        try {
            player.setDataSource(dataSource);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public void start() {
        if (!hasPlayer()) {
            return;
        }
	    // Calling start in a state the player rejects, such as before prepare, raises
	    // IllegalStateException; pause, stop and prepareAsync report this through onError the same
	    // way, while other exceptions still propagate.
	    try {
            player.start();
        } catch (IllegalStateException e) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public void pause() {
        if (!hasPlayer()) {
            return;
        }
	    try {
            player.pause();
        } catch (IllegalStateException e) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public void stop()  {
        if (!hasPlayer()) {
            return;
        }
	    try {
            player.stop();
        } catch (IllegalStateException e) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public void prepareAsync() {
        if (!hasPlayer()) {
            return;
        }
	    try {
            // Returns at once; the end of preparation arrives later through onPrepared.
            player.prepareAsync();
        } catch (IllegalStateException e) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return hasPlayer() && player.isPlaying();
    }

    @Override
    public void release() {
        if (hasPlayer()) {
            // Callbacks are detached first so that events raised during the background release no
            // longer reach this object or its listener.
            player.setOnErrorListener(null);
            player.setOnCompletionListener(null);
            player.setOnInfoListener(null);
            player.setOnBufferingUpdateListener(null);
            player.setOnPreparedListener(null);
            player.setOnVideoSizeChangedListener(null);

            // The thread keeps the only remaining reference, so the field can be nulled at once
            // and later calls become no-ops while the native release runs off the calling thread.
            new ReleaseThread(player).start();
            player = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (hasPlayer()) {
            return player.getCurrentPosition();
        }
        // No player yields position 0, and getDuration below does the same.
        return 0;
    }

    @Override
    public long getDuration() {
        if (hasPlayer()) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        if (!hasPlayer()) {
            return;
        }
        player.setSurface(surface);
    }
    

    /************************************************** 播放器回调 **************************************************/

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        this.bufferPercent = percent;
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onError();
        }
        // Returning true marks the error as handled, so the player does not also report completion
        // for it.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onInfo(what, extra);
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int i, int i1, int i2, int i3) {
        // Reads the size from the player rather than the callback arguments, and drops events
        // where either side is 0, so the listener never receives a zero width or height.
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        if (videoWidth != 0 && videoHeight != 0) {
            if (listener != null) {
                listener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    }

    @Override
    public boolean onNativeInvoke(int i, Bundle bundle) {
        // Every native invoke request is reported as handled, with no action taken.
        return true;
    }

    /** 播放器释放Thread */
    private static class ReleaseThread extends Thread {
        /**
         * Sole holder of the detached player after release has nulled the outer field.
         */
        private final IjkMediaPlayer player;

        ReleaseThread(IjkMediaPlayer player) {
            this.player = player;
        }

        public void run() {
            super.run();
            if (player != null) {
                player.release();
            }
        }
    }
}
