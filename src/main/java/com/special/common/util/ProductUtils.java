package com.special.common.util;

import com.cleanmaster.lite_cn.R;
import com.special.base.application.BaseApplication;

public class ProductUtils {

    /**
     * Whether this build is the video-answer product (bool resource common_video_product).
     */
    public static boolean isVideoProduct() {
        // Read from resources on each call, so the value is fixed by the build.
        return BaseApplication.getContext().getResources().getBoolean(R.bool.common_video_product);
    }
}
