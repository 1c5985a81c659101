/*
 * Contract for splash views: take a launcher callback, then show with arguments.
 */
package com.special.splash.view;

import android.os.Bundle;

import com.special.splash.posid.ActivityLauncher;

public interface SplashView {

    void setISplashCallback(ActivityLauncher cb);

    void show(Bundle args);

}
