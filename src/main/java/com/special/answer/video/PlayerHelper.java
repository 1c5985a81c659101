/*
 * Keeps a single feed video playing, the one on the selected page. It acts on VideoLayoutManager's
 * page events and the owner's resume, pause and destroy. currentPosition is the one shared piece
 * of state: page selection sets it, and the lifecycle methods act only on the holder at that
 * position. Page selection, loading more and the start of a drag are passed on to the
 * PlayerListener.
 */
package com.special.answer.video;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.answer.AnswerVideoAdapter;
import com.special.answer.video.manager.VideoPlayerManager;

/**
 * Plays the video of the feed page in view and stops the others, following the page events of
 * the feed's VideoLayoutManager and the owner's lifecycle.
 */
public class PlayerHelper implements LifecycleObserver, VideoPageListener {

    private final RecyclerView recyclerView;
    private PlayerListener listener;
    /**
     * -1 means no page is selected; holderAt returns null for it, so the lifecycle methods then do
     * nothing.
     */
    private int currentPosition = -1;

    public PlayerHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Page events arrive only if the layout manager is already a VideoLayoutManager when this
        // is built, so set it first.
        if (recyclerView.getLayoutManager() instanceof VideoLayoutManager) {
            ((VideoLayoutManager) recyclerView.getLayoutManager()).setPageListener(this);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // A drag start is reported with the page that was current as the drag began.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && listener != null) {
                    listener.onTouched(currentPosition);
                }
            }
        });
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return VideoPlayerManager.getInstance().isPlaying();
    }

    /**
     * Moves the feed to the given page.
     */
    public void scrollTo(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onPageSelected(int position, boolean isLast, int direction) {
        // Null when the page is not laid out yet.
        AnswerVideoAdapter.VideoViewHolder holder = holderAt(position);
        // settling again on the page already playing keeps its video running
        if (position != currentPosition || holder == null || !holder.player.isPlaying()) {
            // Only a different page's player is released, so re-selecting the same page never
            // stops itself.
            AnswerVideoAdapter.VideoViewHolder previous = holderAt(currentPosition);
            if (previous != null && currentPosition != position) {
                previous.player.release();
            }
            currentPosition = position;
            if (holder != null) {
                play(holder);
            } else {
                // the first page is reported while the list lays it out, before its holder is found
                recyclerView.post(() -> {
                    // If another page was selected before this post ran, the stale position is not
                    // played.
                    if (currentPosition == position) {
                        play(holderAt(position));
                    }
                });
            }
        }
        if (listener != null) {
            // Sent on every selection, including a re-settle that left playback alone.
            listener.onSelected(position);
        }
    }

    @Override
    public void onPageReleased(int position, int direction) {
        AnswerVideoAdapter.VideoViewHolder holder = holderAt(position);
        if (holder != null) {
            holder.player.release();
            // The released page falls back to its thumbnail, so it shows no stale frame when
            // scrolled back.
            holder.showThumb();
        }
    }

    @Override
    public void onLoadMore() {
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        AnswerVideoAdapter.VideoViewHolder holder = holderAt(currentPosition);
        if (holder != null) {
            holder.player.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        AnswerVideoAdapter.VideoViewHolder holder = holderAt(currentPosition);
        if (holder != null) {
            holder.player.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AnswerVideoAdapter.VideoViewHolder holder = holderAt(currentPosition);
        if (holder != null) {
            holder.player.release();
        }
        // Reset so events after destroy find no holder to act on.
        currentPosition = -1;
    }

    private void play(AnswerVideoAdapter.VideoViewHolder holder) {
        // A holder not yet bound to an item has no url, and nothing is played.
        if (holder != null && holder.bean != null) {
            holder.player.play(holder.bean.videoUrl);
        }
    }

    private AnswerVideoAdapter.VideoViewHolder holderAt(int position) {
        if (position < 0) {
            return null;
        }
        // Returns null for a position that is not laid out, and the cast check turns any other
        // holder type into null too.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof AnswerVideoAdapter.VideoViewHolder ? (AnswerVideoAdapter.VideoViewHolder) holder : null;
    }

    public interface PlayerListener {
        void onTouched(int position);

        void onSelected(int position);

        void onLoadMore();
    }
}
