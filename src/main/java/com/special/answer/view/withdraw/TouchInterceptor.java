/*
 * Item touch listener that, once added to a RecyclerView, claims every touch, so the list cannot
 * be scrolled or its rows tapped. Its other two callbacks do nothing.
 */
package com.special.answer.view.withdraw;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class TouchInterceptor implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // True 表示禁止滑动
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
