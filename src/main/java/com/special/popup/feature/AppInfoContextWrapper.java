/*
 * Wraps a Context so that getApplicationInfo returns a copy of the base context's ApplicationInfo,
 * built on the first call and returned again on every later call, so changes made to that copy
 * stay with this wrapper; instances are made only through wrap.
 */
package com.special.popup.feature;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

/**
 * ContextWrapper that caches a copy of {@link Context#getApplicationInfo()}
 */
public class AppInfoContextWrapper extends ContextWrapper {

    private Context baseContext;

    private ApplicationInfo cachedAppInfo;

    private AppInfoContextWrapper(Context base) {
        super(base);
        baseContext = base;
    }

    @Override public ApplicationInfo getApplicationInfo() {
        if (cachedAppInfo != null) {
            return cachedAppInfo;
        }

        ApplicationInfo originAppInfo = super.getApplicationInfo();
        cachedAppInfo = new ApplicationInfo(originAppInfo);
        return cachedAppInfo;
    }

    public static AppInfoContextWrapper wrap(Context base) {
        return new AppInfoContextWrapper(base);
    }
}
