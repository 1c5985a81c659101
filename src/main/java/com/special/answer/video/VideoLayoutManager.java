/*
 * A vertical list layout that snaps one page at a time and reports paging events to a
 * VideoPageListener. A scroll listener records the direction of the last movement. When scrolling
 * comes to rest, the snapped page's index, whether it is the last page, and that direction go to
 * onPageSelected, and an upward scroll near the end also calls onLoadMore. Child attach and detach
 * callbacks report the first page when it appears alone, and each page as it leaves the window.
 */
package com.special.answer.video;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class VideoLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    // content moves up (dy > 0), i.e. towards the next page
    private static final int SCROLL_DIRECTION_UP = 2;
    /**
     * Set when content moves down (dy < 0), towards the previous page.
     */
    private static final int SCROLL_DIRECTION_DOWN = 1;

    private final PagerSnapHelper snapHelper;

    private Context context;
    private VideoPageListener pageListener;
    /**
     * Holds 0 until the first nonzero scroll, then keeps the last direction seen; it is not reset
     * between gestures.
     */
    private int scrollDirection;

    public VideoLayoutManager(Context context) {
        super(context);
        this.context = context;
        this.snapHelper = new PagerSnapHelper();

    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        trackScrollDirection(view);
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException during layout is printed and that layout pass ends
            // without rethrowing.
            super.onLayoutChildren(recycler, state);
        }catch (IndexOutOfBoundsException indexOutOfBoundsException){
            indexOutOfBoundsException.printStackTrace();
        }
    }

    public void setPageListener(VideoPageListener listener) {
        this.pageListener = listener;
    }


    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View view = snapHelper.findSnapView(this);
            // Falls back to page 0 when the snap helper finds no view, such as when no children
            // are laid out.
            int index = 0;
            if (view != null) {
                index = getPosition(view);
            }
            if (pageListener != null) {
                pageListener.onPageSelected(index, index == getItemCount() - 1, scrollDirection);
            }
            // With 10 items, an upward scroll that settles on index 7 or 9 requests more, but
            // index 8 does not, and a downward scroll never does. Each idle on those indexes calls
            // onLoadMore again, so the listener must tolerate repeated calls.
            if (pageListener!=null && scrollDirection==SCROLL_DIRECTION_UP && (index == getItemCount() - 3 || index == getItemCount() - 1)){
                pageListener.onLoadMore();
            }
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // Covers the first layout, where no scroll ends in an idle state: page 0 is reported once
        // it is the only attached child. isLast is passed as false even when it is the only item.
        if (pageListener != null && getChildCount() == 1 && getPosition(view)==0) {
            pageListener.onPageSelected(getPosition(view), false, scrollDirection);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (pageListener != null) {
            // Fires for every child that leaves the window, including during recycling and
            // relayout, and passes the last recorded direction.
            pageListener.onPageReleased(getPosition(view), scrollDirection);
        }
    }

    private void trackScrollDirection(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of 0 leaves the recorded direction unchanged.
                if (dy > 0) {
                    scrollDirection = SCROLL_DIRECTION_UP;
                } else if (dy < 0) {
                    scrollDirection = SCROLL_DIRECTION_DOWN;
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

}
