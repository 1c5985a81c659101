package com.special.gamebase.permission;

import android.app.Activity;
import android.content.Intent;

import com.special.utils.LazyValue;

/**
 * Holds the home permission guide (HomePopGuide) for the answer tabs: needRequest asks whether it
 * may show, request shows it.
 */
public class PermissionGuideManager {
    private static final LazyValue<PermissionGuideManager> holder = new LazyValue<PermissionGuideManager>() {
        @Override
        protected PermissionGuideManager create() {
            return new PermissionGuideManager();
        }
    };

    /**
     * One guide for the app's lifetime, created on the first getInstance, so needRequest and
     * request act on the same guide.
     */
    private final PermissionGuide guide = new HomePopGuide();

    public static PermissionGuideManager getInstance() {
        return holder.get();
    }

    public boolean needRequest(Activity activity) {
        return guide.tryShow(activity);
    }

    public void request(Activity activity, Intent intent, int from) {
        guide.show(activity);
    }
}
