/*
 * Plays one clip at a time on a TextureView surface through a player from PlayerFactory, keeps the
 * cover image over it until the player is prepared, and restarts the clip each time it ends. Each
 * play() call builds a fresh player and drops the previous one. The surface and the player can
 * appear in either order, and whichever comes second connects them. Every state change goes
 * through setState, which passes it on to the PlayListener.
 */
package com.special.answer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.special.answer.video.player.PlayerBase;
import com.special.answer.video.player.PlayerFactory;

/**
 * A feed page's video: a texture to draw on with the cover image above it until playback starts.
 * Plays through PlayerFactory's player and replays the clip when it ends.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener, PlayerBase.PlayerListener {

    /**
     * These values reach PlayListener.onPlayStateChanged, and only STATE_PLAYING comes with
     * isPlaying true.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_ERROR = -1;

    private final TextureView textureView;
    private final AppCompatImageView thumbIv;
    /**
     * Null while idle, so onPrepared and onCompletion return early when no player is held.
     */
    private PlayerBase player;
    /**
     * Exists from onSurfaceTextureAvailable until onSurfaceTextureDestroyed, and is kept so that a
     * player created later can still be given it.
     */
    private Surface surface;
    private PlayListener playListener;
    /**
     * Counts the rounds finished since the last play(), so it is 0 during the first run through
     * the clip.
     */
    private int playCount;
    private int state = STATE_IDLE;

    public VideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayer(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // The texture is added before the cover image, so the image draws on top of it.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbIv = new AppCompatImageView(context);
        thumbIv.setScaleType(AppCompatImageView.ScaleType.CENTER_CROP);
        addView(thumbIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AppCompatImageView getThumbIv() {
        return thumbIv;
    }

    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    public void play(String url) {
        // Releasing first leaves at most one player, shows the cover again and reports IDLE before
        // the new clip starts.
        release();
        playCount = 0;
        player = PlayerFactory.create().createPlayer();
        player.init();
        player.setListener(this);
        // When the texture is not ready yet, onSurfaceTextureAvailable hands the surface over
        // later.
        if (surface != null) {
            player.setSurface(surface);
        }
        setState(STATE_PREPARING);
        player.setDataSource(url);
        player.prepareAsync();
    }

    public void pause() {
        // Only a playing player is paused. A call made during preparation leaves the state at
        // PREPARING, and onPrepared still starts the clip.
        if (player != null && player.isPlaying()) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        // Resumes only from PAUSED, so it cannot start a clip that is still preparing or has
        // failed.
        if (player != null && state == STATE_PAUSED) {
            player.start();
            setState(STATE_PLAYING);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        thumbIv.setVisibility(View.VISIBLE);
        // Skips the report when already idle, so repeated release calls do not notify the listener
        // again.
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getPlayCount() {
        return playCount;
    }

    private void setState(int newState) {
        state = newState;
        if (playListener != null) {
            playListener.onPlayStateChanged(newState, newState == STATE_PLAYING);
        }
    }

    @Override
    public void onPrepared() {
        if (player == null) {
            return;
        }
        player.start();
        // The cover is hidden only once the player has started, so no empty texture shows while
        // the clip prepares.
        thumbIv.setVisibility(View.GONE);
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion() {
        if (player == null) {
            return;
        }
        // the clip loops; each new round is reported with its count
        playCount++;
        // playCount is raised before the restart, so the first loop reports 1, the second 2, and
        // so on.
        player.start();
        if (playListener != null) {
            playListener.onRepeatPlay(playCount);
        }
    }

    @Override
    public void onError() {
        // The cover comes back so a failed clip does not leave the texture blank.
        thumbIv.setVisibility(View.VISIBLE);
        setState(STATE_ERROR);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged(int w, int h) {
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        // The player is detached first so it no longer draws into the surface that is released
        // next.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }

    public interface PlayListener {
        void onRepeatPlay(int playCount);

        void onPlayStateChanged(int state, boolean isPlaying);
    }
}
