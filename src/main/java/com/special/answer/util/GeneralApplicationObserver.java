/*
 * Tracks whether the app is in the foreground through androidx lifecycle callbacks, and keeps the
 * result in a static flag that other code reads.
 */
package com.special.answer.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.special.utils.Logger;

public class GeneralApplicationObserver implements LifecycleObserver {
    /**
     * Starts false, so the app reads as foreground until the first ON_STOP; it is shared by every
     * instance.
     */
    public static boolean inBackground = false;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Logger.debug("GeneralApplicationObserver", "Lifecycle.Event.ON_START");
        inBackground = false;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Logger.debug("GeneralApplicationObserver", "Lifecycle.Event.ON_STOP");
        inBackground = true;

    }


}
