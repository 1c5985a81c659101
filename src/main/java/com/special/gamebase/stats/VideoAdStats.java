/*
 * Builds and sends "cm_cy_videoad" events. The constructor fills in the common fields, the stored
 * user uid as func1, an ad_price of 0 and the current network type. The chained setters then add
 * the per-ad fields, and the static report overloads assemble a complete event and send it in a
 * single call. toAdType converts a platform number into the byte stored in the platform field.
 */
package com.special.gamebase.stats;

import android.text.TextUtils;

import com.special.utils.NetworkUtils;
import com.special.base.application.BaseApplication;
import com.special.gamebase.prefs.PrefsStore;
import com.special.kinfoc.KinfocEvent;

public class VideoAdStats extends KinfocEvent {

    /**
     * These defaults are set on every instance, so any event built here carries the uid and
     * network even when the caller sets neither.
     */
    public VideoAdStats() {
        super("cm_cy_videoad");
        initCommon();
        setFunc1(PrefsStore.getInstance().getUserUid());
        setAdPrice(0);
        reportNetwork();
    }

    @SuppressWarnings("UnusedReturnValue")
    private VideoAdStats reportNetwork() {
        set("network", (byte) getNetworkType());
        return this;
    }

    public VideoAdStats setAction(byte action) {
        set("action", action);
        return this;
    }

    public VideoAdStats setPlatform(byte platform) {
        set("platform", platform);
        return this;
    }

    public VideoAdStats setPosId(String posId) {
        setString("posid", posId);
        return this;
    }

    public VideoAdStats setReason(int reason) {
        set("reason", reason);
        return this;
    }

    private VideoAdStats setFunc1(String func1) {
        setString("func1", func1);
        return this;
    }

    public VideoAdStats setFbPosId(String fbPosId) {
        // Keeps only the text after the first underscore. For example, "abc_123" becomes "123" and
        // "a_b_c" becomes "b". For "x_", split returns only ["x"], so the whole "x_" is stored
        // unchanged.
        if (!TextUtils.isEmpty(fbPosId) && fbPosId.contains("_")) {
            String[] fbPosIdSplit = fbPosId.split("_");
            if (fbPosIdSplit.length > 1) {
                setString("fb_posid", fbPosIdSplit[1]);
                return this;
            }
        }

        setString("fb_posid", fbPosId);
        return this;
    }

    public VideoAdStats setAdType(byte adType) {
        set("ad_type", adType);
        return this;
    }

    public VideoAdStats setAdTime(long adTime) {
        set("ad_time", adTime);
        return this;
    }

    public VideoAdStats setSource(byte source) {
        set("source", source);
        return this;
    }

    private VideoAdStats setAdPrice(int adPrice) {
        set("ad_price", adPrice);
        return this;
    }

    /**
     * The only overload that sets ad_price. It always sends reason 0 and ad_time 0.
     */
    public static void report(int action, String posId, int platform, String fbPosId, byte adType, byte source, int adPrice) {
        new VideoAdStats()
                .setAction((byte) action)
                .setPosId(posId)
                .setPlatform(toAdType(platform))
                .setReason(0)
                .setFbPosId(fbPosId)
                .setAdTime(0)
                .setAdType(adType)
                .setSource(source)
                .setAdPrice(adPrice)
                .send();
    }

    /**
     * Sends the same event as the full overload, with ad_price 0.
     */
    public static void report(int action, String posId, int platform, String fbPosId, byte adType, byte source) {
        report(action, posId, platform, fbPosId, adType, source, 0);
    }

    /**
     * Carries reason and ad_time, but never sets a price, so ad_price keeps the constructor's 0.
     */
    public static void report(int action, String posId, int platform, int reason, String fbPosId, byte adType, long adTime, byte source) {
        new VideoAdStats()
                .setAction((byte) action)
                .setPosId(posId)
                .setPlatform(toAdType(platform))
                .setReason(reason)
                .setFbPosId(fbPosId)
                .setAdTime(adTime)
                .setAdType(adType)
                .setSource(source)
                .send();
    }

    private int getNetworkType() {
        int networkType = NetworkUtils.getNetworkType(BaseApplication.getContext());
        // A network type of 0 is reported as 64, so 0 never appears in the network field.
        if (networkType == 0) {
            networkType = 64;
        }
        return networkType;
    }

    /**
     * Platform 2 maps to 2, 3 to 3 and 7 to 4. Anything else maps to 0; for example, platform 5 is
     * reported as 0.
     */
    public static byte toAdType(int platform) {
        switch (platform) {
            case 2:
                return (byte) 2;
            case 3:
                return (byte) 3;
            case 7:
                return (byte) 4;
            default:
                return (byte) 0;
        }
    }
}
