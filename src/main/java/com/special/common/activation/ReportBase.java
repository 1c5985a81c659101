/*
 * Shared helpers for the activation reporters: gathers device and app identifiers into
 * ReportParams, signs them, and builds the JSON bodies each endpoint expects. Every body has a
 * "common" block with app id, time, version and an md5 token, plus a "data" block of ids. Product
 * id and product key follow the first DeviceUtil product check that matches, falling back to
 * 100016. isWithinHours measures age from reference times stored in AppPrefs, and getBxId derives
 * an id from the Android id.
 */
package com.special.common.activation;

import android.os.Build;
import android.text.TextUtils;

import com.special.base.application.BaseApplication;
import com.special.common.appinfo.AppInfo;
import com.special.common.base.AppPrefs;
import com.special.common.device.DeviceIdUtils;
import com.special.utils.DeviceUtil;
import com.special.utils.DeviceUtils;
import com.special.utils.Md5Util;
import com.special.utils.Md5Util;
import com.special.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBase {

    /**
     * Computed once at class load; buildToken calls resolveProductKey again rather than reading
     * this field.
     */
    protected static final String productKey = resolveProductKey();

    public static int thresholdMid = 500;

    public static int thresholdLow = 100;

    public static int thresholdHigh = 2000;

    /**
     * Checks run in a fixed order, so the earliest true check wins; when none matches the result
     * is 100016.
     */
    protected static int getProductId() {
        if (DeviceUtil.isProduct100016()) {
            return 100016;
        } else if (DeviceUtil.isProduct100021()) {
            return 100021;
        } else if (DeviceUtil.isProduct100027()) {
            return 100027;
        } else if (DeviceUtil.isProduct100030()) {
            return 100030;
        } else if (DeviceUtil.isProduct100044()) {
            return 100044;
        }

        return 100016;
    }

    /**
     * Uses the same order and default as getProductId, so the id and key always stay paired.
     */
    protected static String resolveProductKey() {
        if (DeviceUtil.isProduct100016()) {
            return "YOUR_PRODUCT_KEY_100016";
        } else if (DeviceUtil.isProduct100021()) {
            return "YOUR_PRODUCT_KEY_100021";
        } else if (DeviceUtil.isProduct100027()) {
            return "YOUR_PRODUCT_KEY_100027";
        } else if (DeviceUtil.isProduct100030()) {
            return "YOUR_PRODUCT_KEY_100030";
        } else if (DeviceUtil.isProduct100044()) {
            return "YOUR_PRODUCT_KEY_100044";
        }

        return "YOUR_PRODUCT_KEY_100016";
    }

    protected static String getChannel() {
        return DeviceIdUtils.getChannel();
    }

    /**
     * The IMEI is read twice, once raw and once md5-hashed for muId. de_id is filled only when
     * reportAdId is true and otherwise stays null.
     */
    protected static ReportParams buildParams(boolean reportAdId) {
        ReportParams params = new ReportParams();
        params.setAppVersion(AppInfo.getVersionName());
        params.setChannelId(getChannel());
        params.setImei(DeviceUtils.getDeviceId2(BaseApplication.getContext()));
        params.setMuId(Md5Util.md5(DeviceUtils.getDeviceId2(BaseApplication.getContext())));
        params.setAndroidId(DeviceUtils.getAndroidId(BaseApplication.getContext()));
        params.setOs("android");
        params.setSdkVersion(Build.VERSION.SDK_INT + "");
        params.setBrand(Build.BRAND);
        params.setOaid(DeviceIdUtils.getOaid());
        // Must follow the setters for channel, imei, muId, android id and os, which buildSignature
        // concatenates; time is set afterwards and is not part of it.
        params.setSignature(buildSignature(params));
        params.setTime(System.currentTimeMillis());
        if (reportAdId) {
            params.setDeId(AntiFraudDeviceIdProvider.getAntiFraudDeviceId());
        }
        return params;
    }

    /**
     * 根据 imei 和 oaid 是否存在生成标记位: imei 为 1, oaid 为 1<<4
     */
    protected static int buildIdFlags(String imei, String oaid) {
        // Example: imei "x" with empty oaid gives 1, both present give 17, neither gives 0.
        int flag = 0;
        if (!TextUtils.isEmpty(imei)) {
            flag |= 1;
        }
        if (!TextUtils.isEmpty(oaid)) {
            flag |= (1<<4);
        }
        return flag;
    }

    /**
     * Adds the stored per-behaviour value, its running total and its count to the shared data
     * block.
     */
    protected static String buildArpuJson(ReportParams params) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("common", buildCommonJson(params));
            JSONObject dataObj = buildDataJson(params);
            AppPrefs prefs = AppPrefs.getInstance();
            dataObj.put("arpu", prefs.getOcpaKeyBehaviorValue());
            dataObj.put("total_arpu", prefs.getOcpaKeyBehaviorValueTotal());
            dataObj.put("pv", prefs.getOcpaKeyBehaviorValueCount());
            rootObj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootObj.toString();
    }

    protected static String buildLtvJson(ReportParams params) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("common", buildCommonJson(params));
            JSONObject dataObj = buildDataJson(params);
            dataObj.put("ltv", AppPrefs.getInstance().getOcpaKeyBehaviorValueTotal());
            rootObj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootObj.toString();
    }

    /**
     * num is fixed at 1 so each call reports one event; arpu_num is sent as a string.
     */
    protected static String buildEventJson(ReportParams params, int eventType, int childType) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("common", buildCommonJson(params));
            JSONObject dataObj = buildDataJson(params);
            dataObj.put("event_type", eventType);
            dataObj.put("child_type", childType);
            dataObj.put("num", 1);
            dataObj.put("arpu_num", String.valueOf(AppPrefs.getInstance().getKeyPreEcpmTotal()));
            rootObj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootObj.toString();
    }

    protected static String buildSimpleJson(ReportParams params) {
        JSONObject root = new JSONObject();
        try {
            root.put("common", buildCommonJson(params));
            root.put("data", buildDataJson(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }

    /**
     * org.json drops a key whose value is null, so de_id is absent from the body when buildParams
     * was called with false.
     */
    protected static JSONObject buildDataJson(ReportParams params) {
        JSONObject data = new JSONObject();
        try {
            data.put("product_id", getProductId());
            data.put("channel_id", params.getChannelId());
            data.put("oaid", params.getOaid());
            data.put("mu_id", params.getMuId());
            data.put("os", params.getOs());
            data.put("brand", params.getBrand());
            data.put("bx_id", getBxId());
            data.put("de_id", params.getDeId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * time here is the same value hashed in buildToken, which lets the token be recomputed from
     * app_id, time and the product key.
     */
    protected static JSONObject buildCommonJson(ReportParams params) {
        JSONObject common = new JSONObject();
        try {
            common.put("app_id", String.valueOf(getProductId()));
            common.put("time", String.valueOf(params.getTime()));
            common.put("app_version", params.getAppVersion());
            common.put("token", buildToken(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return common;
    }

    /**
     * token = md5(app_id+time+product_key)
     */
    protected static String buildToken(ReportParams params) {
        String token = "";
        // Example: product 100016 and time 1000 hash "1000161000" followed by the product key.
        String sourceStr = String.valueOf(getProductId()) + params.getTime() + resolveProductKey();
        token = Md5Util.md5(sourceStr);
        return token;
    }

    /**
     * 签名 = md5(渠道+imei+mu_id+android_id+os)
     */
    protected static String buildSignature(ReportParams params) {
        String signature = "";

        // A null field is concatenated as the text "null".
        String sourceStr = params.getChannelId() + params.getImei() + params.getMuId() + params.getAndroidId() + params.getOs();
        signature = Md5Util.md5(sourceStr);
        return signature;
    }

    /**
     * A missing reference time always counts as within range.
     */
    protected static boolean isWithinHours(int hours) {
        // 依次取 ocpa 激活成功时间、本地记录时间、新用户安装时间
        long oaTime = AppPrefs.getInstance().getOcpaActiveSuccessTime();
        // Falls back through three stored times, where 0 means unset.
        if (oaTime == 0) {
            oaTime = AppPrefs.getInstance().getAppFirstInstallTime();
        }
        if (oaTime == 0) {
            oaTime = AppPrefs.getInstance().getNewUserInstallTime();
        }
        // Example: hours 24 gives a window of 86,400,000 ms; a reference 25 hours old returns
        // false, and no stored time at all returns true.
        if (oaTime == 0 ||
                (System.currentTimeMillis() - oaTime) <=  hours * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" for a blank Android id. Otherwise the result is "Q00=", then the sixth character
     * of the md5 text, then the whole md5 text; the length check guards the index-5 read.
     */
    protected static String getBxId() {
        String androidId = DeviceUtils.getAndroidId(BaseApplication.getContext());
        StringBuilder bxid = new StringBuilder();
        if(!StringUtils.isBlank(androidId)){
            String md5AndroidId = Md5Util.md5Bytes(androidId.getBytes());
            char[] mdChars = md5AndroidId.toCharArray();
            if(mdChars.length >= 6) {
                bxid.append("Q00=");
                bxid.append(mdChars[5]);
                bxid.append(md5AndroidId);
            }
        }
        return bxid.toString();
    }
}
