// Stand-in for the GDT ad SDK's native (self-rendered) ad data, as the ad layer's GdtAdBean reads
// it: whether the ad is an app download ad.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    boolean isAppAd();
}
