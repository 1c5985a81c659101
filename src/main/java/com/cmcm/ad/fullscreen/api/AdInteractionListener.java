/*
 * Receives exposure, click and close events from a shown full-screen ad.
 */
package com.cmcm.ad.fullscreen.api;

public interface AdInteractionListener {
    /**
     * 曝光回调
     */
    void onExposure();
    /**
     * 点击回调
     */
    void onClick();
    /**
     * 关闭回调
     */
    void onClose();
}
