package com.special.answer.video;

/**
 * Page events of the vertical video feed, reported by VideoLayoutManager.
 */
public interface VideoPageListener {

    /**
     * Called when a page settles as the current one.
     */
    void onPageSelected(int position, boolean isLast, int direction);

    void onPageReleased(int position, int direction);

    /**
     * Called when the feed wants more pages appended.
     */
    void onLoadMore();
}
