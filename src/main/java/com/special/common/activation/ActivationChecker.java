/*
 * Decides whether to ask the activation-check endpoint about this device and, if so, posts the
 * device ids and stores what the server returns. requestActivation runs canActivate as a gate,
 * then sendActivationRequest builds params and JSON through ReportBase and posts asynchronously.
 * The callback writes results into AppPrefs and cancels check 107 once active is 1. Two static
 * counters last only for the process: oaidRetryCount caps OAID refetches while both ids are empty,
 * and requestCount caps sends at four. Each early exit emits a StatisticsReporter event whose last
 * argument names the gate that stopped it.
 */
package com.special.common.activation;

import android.text.TextUtils;

import com.special.utils.NetworkUtils;
import com.special.base.application.BaseApplication;
import com.special.base.service.PermanentService;
import com.special.common.base.AppPrefs;
import com.special.common.device.DeviceIdUtils;
import com.special.common.oaid.OaidManager;
import com.special.common.statistics.StatisticsReporter;
import com.special.kinfoc.InfocReporter;
import com.special.network.HttpClient;
import com.special.utils.DeviceUtils;
import com.special.utils.Logger;
import com.special.utils.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活检测
 */
public class ActivationChecker extends ReportBase {

    /**
     * Number of OAID refetches started while IMEI and OAID were both empty; static and
     * unsynchronized, so it starts again from 0 after a process restart.
     */
    private static int oaidRetryCount = 0;

    /**
     * Counts sends made through requestActivation, not successful responses.
     */
    private static int requestCount = 0;

    /**
     * Gates in order: a stored positive result, at least one device id, fewer than four requests,
     * then a network. Returns true only when all pass, and each false path reports its own code,
     * "2" through "5".
     */
    public static boolean canActivate() {
        // Once an earlier response marked the device active, cancelling check 107 stops further
        // scheduled calls into this method.
        if (AppPrefs.getInstance().isCheckActivePostSuccess()) {
            Logger.log("check_activation", "激活检测：已检测到结果");
            StatisticsReporter.report((byte)5, (byte)1, "2");
            PermanentService.cancelCheck(107);
            return false;
        }

        String imei = DeviceUtils.getDeviceId2(BaseApplication.getContext());
        String oaid = DeviceIdUtils.getOaid();
        // With neither id, the request would carry nothing to match on, so it waits for an OAID
        // fetch instead.
        if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid)) {
            Logger.log("check_activation", "激活检测：imei和oaid都为空");
            // Only the first four such calls start a refetch; later ones still report and return
            // false.
            if (oaidRetryCount < 4) {
                Logger.log("check_activation", "激活检测：重试获取oaid, mRetryOaidCount=" + oaidRetryCount);
                OaidManager.fetchOaid(true);
                oaidRetryCount++;
            }
            // The reported suffix differs by branch: a supported OAID sends "3_" plus the stored
            // code, otherwise the boolean itself, giving "3_false".
            int oaidCode = AppPrefs.getInstance().getOaidCode();
            boolean oaidRet = AppPrefs.getInstance().isOaidSupported();
            if (oaidRet) { // 支持获取 oaid
                StatisticsReporter.report((byte)5, (byte)1, "3_" + oaidCode);
            } else { // 不支持获取 oaid
                StatisticsReporter.report((byte)5, (byte)1, "3_" + oaidRet);
            }
            return false;
        }

        Logger.log("check_activation", "激活检测：imei=" + imei);
        Logger.log("check_activation", "激活检测：oaid=" + oaid);

        // After four sends requestCount is 4, so a fifth call stops here and reports "4".
        if (requestCount >= 4) {
            Logger.log("check_activation", "激活检测：超过4次重试次数");
            StatisticsReporter.report((byte)5, (byte)1, "4");
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
            Logger.log("check_activation", "激活检测：无网络");
            StatisticsReporter.report((byte)5, (byte)1, "5");
            return false;
        }
        return true;
    }

    public static void requestActivation() {
        if (!canActivate()) return;
        Logger.log("check_activation", "激活检测：发起请求");
        sendActivationRequest();
        // The counter rises once the post is queued, so failed or unparsable responses still use
        // up one of the four attempts.
        requestCount++;
    }

    /**
     * Wraps the common block from ReportBase with a data block of oaid, the md5 muId under the key
     * "imei", product id and channel. A JSONException is printed and whatever was put so far is
     * still returned.
     */
    protected static String buildActivationJson(ReportParams params) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("common", buildCommonJson(params));
            JSONObject dataObj = new JSONObject();
            dataObj.put("oaid", params.getOaid());
            dataObj.put("imei", params.getMuId());
            dataObj.put("product_id", getProductId());
            dataObj.put("channel_id", params.getChannelId());
            rootObj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootObj.toString();
    }

    public static void sendActivationRequest() {
        // false leaves de_id unset, which this payload does not use.
        final ReportParams params = buildParams(false);
        String json = buildActivationJson(params);

        // The attempt event is sent before the post, whatever its outcome.
        StatisticsReporter.report((byte)1, (byte)1, "99");
        HttpClient.getInstance().post("https://ocpx.report.example/info/ocpx/check_activation", json, new HttpClient.HttpCallback() {
            @Override
            public void onResponse2(Call call, Response res) throws IOException {
                // Only code 0 with a data object holding "active" reaches the branch below; a
                // missing code, data or active ends silently with no event.
                if (res != null) {
                    String body = res.body().string();
                    try {
                        JSONObject resObj = new JSONObject(body);
                        if (resObj.has("code")) {
                            int ret = resObj.getInt("code");
                        if (ret == 0) {
                            if (resObj.has("data")) {
                                JSONObject dataObj = resObj.getJSONObject("data");
                                if (dataObj.has("active")) {
                                    int active = dataObj.getInt("active");
                                    Logger.log("check_activation", "激活检测：请求成功，active=" + active);
                                    // Persisting success makes canActivate return false from now
                                    // on.
                                    if (active == 1) {
                                        AppPrefs.getInstance().setCheckActivePostSuccess(true);
                                        PermanentService.cancelCheck(107);

                                        String cn2 = dataObj.optString("cn2");
                                        String advertiserId = dataObj.optString("advertiser_id");
                                        // optString yields "" and optInt yields 0 for missing
                                        // keys, and the checks below treat those as absent.
                                        int behaviorValue = dataObj.optInt("arpu");

                                        // With all three values present, all are stored and
                                        // reported together; otherwise only the first present one
                                        // in the order cn2, advertiser_id, arpu is kept. Example:
                                        // cn2 "", advertiser_id "a", arpu 5 stores only the
                                        // advertiser id.
                                        if (!StringUtils.isBlank(cn2) && !StringUtils.isBlank(advertiserId) && behaviorValue > 0) {
                                            AppPrefs.getInstance().setOcpaKeyCn2(cn2);
                                            AppPrefs.getInstance().setOcpaKeyAdvertiserId(advertiserId);
                                            AppPrefs.getInstance().setOcpaKeyBehaviorValueFixed(behaviorValue);
                                            InfocReporter.reportAccountAndHostVersion(BaseApplication.getContext(), cn2, advertiserId, behaviorValue);
                                        } else if (!StringUtils.isBlank(cn2)) {
                                            AppPrefs.getInstance().setOcpaKeyCn2(cn2);
                                            InfocReporter.reportChannel(BaseApplication.getContext(), cn2);
                                        } else if (!StringUtils.isBlank(advertiserId)) {
                                            AppPrefs.getInstance().setOcpaKeyAdvertiserId(advertiserId);
                                            InfocReporter.reportAccountId(BaseApplication.getContext(), advertiserId);
                                        } else if (behaviorValue > 0){
                                            AppPrefs.getInstance().setOcpaKeyBehaviorValueFixed(behaviorValue);
                                            InfocReporter.reportHostVersion(BaseApplication.getContext(), behaviorValue);
                                        }

                                        // Sent whenever active is 1, even if none of the three
                                        // extra values came back.
                                        StatisticsReporter.report((byte) 2, (byte) 1, "99");
                                    } else {
                                        // Any other active value is reported with its number and
                                        // nothing is stored, so a later call may ask again.
                                        StatisticsReporter.report((byte) 3, (byte) 1, "active=" + active);
                                    }
                                }
                            }
                        } else {
                            Logger.log("check_activation", "激活检测：请求成功，ret=" + ret);
                            StatisticsReporter.report((byte) 3, (byte) 1, "ret=" + ret);
                        }
                    }

                    } catch (Exception e) {
                        // Parse failures, including a non-JSON body, only log; stored state is
                        // unchanged.
                        e.printStackTrace();
                        Logger.log("check_activation", "激活检测：请求失败01，e=" + e.toString());
                    }
                }
            }

            @Override
            public void onFailure2(Call call, IOException e) {
                // Transport failures report the exception text; requestCount was already raised
                // when the post was queued.
                StatisticsReporter.report((byte)3, (byte)1, "exception = " + (e == null ? "" : e.toString()));
                Logger.log("check_activation", "激活检测：请求失败02，e=" + e.toString());
            }
        });
    }
}
