// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), a native video renderer
// no registry serves here. It decodes nothing: it walks the player through the states of a media
// player (idle, initialized, preparing, prepared, started, paused, completed, stopped, released)
// on the creating thread's looper, keeps a play clock, and calls the listeners as a real player
// would. A clip counts as CLIP_DURATION_MS long and VIDEO_WIDTH x VIDEO_HEIGHT big.
package tv.danmaku.ijk.media.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;

/**
 * Drives a fixed state machine in which prepareAsync posts preparation to the handler, which fires
 * the buffering, size and prepared callbacks and then starts playback if start-on-prepared is set.
 * Start schedules the completion runnable for the rest of the clip, and pause, stop and release
 * cancel it. The position is positionMs plus the uptime elapsed since startedAt.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final long CLIP_DURATION_MS = 15000;
    public static final int VIDEO_WIDTH = 720;
    public static final int VIDEO_HEIGHT = 1280;

    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, RELEASED = 8;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final Handler handler;
    private int state = IDLE;
    private boolean startOnPrepared = true;     // player option "start-on-prepared", on by default
    private String dataSource;
    private Surface surface;
    private long positionMs;        // clock at the last pause/stop
    private long startedAt;         // uptime when playback (re)started

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnNativeInvokeListener onNativeInvokeListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != STARTED) {
                return;
            }
            positionMs = CLIP_DURATION_MS;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (TextUtils.isEmpty(path)) {
            throw new IOException("empty data source");
        }
        dataSource = path;
        state = INITIALIZED;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PREPARING) {
                    return;
                }
                state = PREPARED;
                positionMs = 0;
                if (onBufferingUpdateListener != null) {
                    // Buffering is reported as 100 percent in one step, since no stream is read.
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (startOnPrepared && state == PREPARED) {
                    start();
                }
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        if (state == STARTED) {
            return;
        }
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("start in state " + state);
        }
        boolean first = state == PREPARED;
        if (state == COMPLETED) {
            positionMs = 0;
        }
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, CLIP_DURATION_MS - positionMs);
        if (first && onInfoListener != null) {
            onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state == PAUSED) {
            return;
        }
        if (state != STARTED) {
            throw new IllegalStateException("pause in state " + state);
        }
        positionMs = getCurrentPosition();
        handler.removeCallbacks(completion);
        state = PAUSED;
    }

    @Override
    public void stop() throws IllegalStateException {
        if (state == IDLE || state == INITIALIZED || state == RELEASED) {
            throw new IllegalStateException("stop in state " + state);
        }
        handler.removeCallbacks(completion);
        positionMs = 0;
        state = STOPPED;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = RELEASED;
        surface = null;
        dataSource = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STARTED) {
            return Math.min(CLIP_DURATION_MS, positionMs + SystemClock.uptimeMillis() - startedAt);
        }
        return positionMs;
    }

    @Override
    public long getDuration() {
        return state >= PREPARED && state < RELEASED ? CLIP_DURATION_MS : 0;
    }

    /**
     * Only the player-category option start-on-prepared has any effect here, and every other
     * option is ignored, whereas the real player hands options to its native core.
     */
    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && "start-on-prepared".equals(name)) {
            startOnPrepared = value != 0;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface is only stored, and nothing is ever drawn to it.
        this.surface = surface;
    }

    @Override
    public int getVideoWidth() {
        return state >= PREPARED && state < RELEASED ? VIDEO_WIDTH : 0;
    }

    @Override
    public int getVideoHeight() {
        return state >= PREPARED && state < RELEASED ? VIDEO_HEIGHT : 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }
}
