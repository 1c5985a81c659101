package com.special.answer.popup.callback;

import android.app.Activity;

/**
 * 弹窗策略接口
 */
public interface PopupStrategy {
    /**
     * 设置回调
     */
    void setCallback(PopupCallback callback);

    /**
     * 执行弹窗
     *
     * @param activity  触发弹窗的Activity
     * @param popupType 弹窗类型ID
     * @param extra     额外参数
     * @return 是否成功展示弹窗
     */
    boolean tryShow(Activity activity, int popupType, int extra);
}
