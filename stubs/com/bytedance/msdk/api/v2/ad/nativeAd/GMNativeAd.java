// Stand-in for the GroMore mediation SDK's native (self-rendered) ad: a text-only ad.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public class GMNativeAd {

    GMNativeAd() {
    }

    public String getTitle() {
        return "广告";
    }

    public String getDescription() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }
}
