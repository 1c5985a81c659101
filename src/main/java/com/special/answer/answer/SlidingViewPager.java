/*
 * Lets the caller switch off swipe paging. When slidingEnabled is false, both touch handlers
 * return false without calling ViewPager, so swipes are neither intercepted from children nor
 * handled as page drags.
 */
package com.special.answer.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 自定义ViewPager,可以设置是否支持手动滑动切换
 */
public class SlidingViewPager extends ViewPager {
    private boolean slidingEnabled = true;

    public SlidingViewPager(@NonNull Context context) {
        super(context);
    }

    public SlidingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return slidingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return slidingEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Defaults to true, so the pager swipes normally until this is called with false.
     */
    public void setSlidingEnable(boolean slidingEnable) {
        this.slidingEnabled = slidingEnable;
    }
}
