/*
 * Base for objects that follow an Android lifecycle: once added as an observer, each lifecycle
 * event from create to destroy calls the matching method. The defaults only log, so subclasses
 * override the events they need.
 */
package com.special.answer.giftRain;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class BaseManager implements LifecycleObserver {
    private static final String TAG = "BaseManager";

    /**
     * Starts false and is never changed here; subclasses read and set it.
     */
    protected boolean active = false;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate()
    {
        Log.d(TAG, "onCreate: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        Log.d(TAG, "onStart: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume()
    {
        Log.d(TAG, "onResume: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause()
    {
        Log.d(TAG, "onPause: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop()
    {
        Log.d(TAG, "onStop: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory()
    {
        // Logged at error level, unlike the other events.
        Log.e(TAG, "onDestory: ");
    }
}
