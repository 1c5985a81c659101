package com.special.answer.video.manager;

/**
 * Keeps the play state last reported by the feed's players, so the feed can ask whether a
 * video is playing.
 */
public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    /**
     * Starts at 0, the same value as VideoPlayer.STATE_IDLE.
     */
    private int playState;
    private boolean playing;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the latest report is kept; with several players the last caller wins.
     */
    public void onPlayStateChanged(int state, boolean isPlaying) {
        this.playState = state;
        this.playing = isPlaying;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playing;
    }
}
