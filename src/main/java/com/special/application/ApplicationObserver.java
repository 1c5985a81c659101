/*
 * Measures how long the whole app stays in the foreground, using ProcessLifecycleOwner events.
 * ON_START records a start time, and ON_STOP reports the elapsed whole seconds through
 * StayTimeReporter and then clears the start time. The remaining callbacks only log.
 */
package com.special.application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.special.application.install.StayTimeReporter;
import com.special.utils.Logger;

public class ApplicationObserver implements LifecycleObserver {

    private String tag= this.getClass().getName();


    public ApplicationObserver() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Logger.verbose(tag,"Lifecycle.Event.ON_CREATE");
    }

    /**
     * Set on ON_START and reset to 0 after every ON_STOP.
     */
    private long foregroundStartTime=0;
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        foregroundStartTime=System.currentTimeMillis();
        Logger.verbose(tag,"Lifecycle.Event.ON_START");
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger.verbose(tag,"Lifecycle.Event.ON_RESUME");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Logger.verbose(tag,"Lifecycle.Event.ON_PAUSE");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

        reportStayTime();
        Logger.verbose(tag,"Lifecycle.Event.ON_STOP");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Logger.verbose(tag,"Lifecycle.Event.ON_DESTROY");
    }


    private  void  reportStayTime(){
        long current=System.currentTimeMillis();
        long time=current-foregroundStartTime;

        // Integer division truncates. For example, 1999 ms gives 1 and is reported as "1", while
        // 999 ms gives 0 and nothing is reported.
        long temp=time/1000;
        if(temp>=1){
            Logger.verbose(tag,"APP应用内停留时间："+temp);

            new StayTimeReporter().setUseTime(String.valueOf(temp)).report();
        }

        // Cleared even when the stay was too short to report.
        foregroundStartTime=0;
    }




}
