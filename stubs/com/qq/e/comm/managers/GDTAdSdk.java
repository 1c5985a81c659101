// Stand-in for the GDT ad SDK's entry: init records the app id; ads are served only after init with
// a non-empty app id.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public final class GDTAdSdk {
    private static volatile String appId;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static boolean isInitialized() {
        return !TextUtils.isEmpty(appId);
    }
}
