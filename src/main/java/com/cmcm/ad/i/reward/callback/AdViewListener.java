/*
 * Callback for view events of a shown ad: interactions with a type code, touch scroll distances,
 * clicks by view id, exposure, and named actions with a value.
 */
package com.cmcm.ad.i.reward.callback;

import android.view.View;

public interface AdViewListener {

    /**
     * 交互事件监听
     */
    void onViewEvent(View view, int interactionType);

    /**
     * 滑动
     */
    void onTouch(View view, float distanceX, float distanceY);

    /**
     * 广告点击
     */
    void onViewClick(View view, int viewId);

    /**
     * 广告展示事件
     */
    void onAdExposed();

    /**
     * 广告行为事件
     */
    void onAdAction(View v, String actionName, int actionValue);

}
