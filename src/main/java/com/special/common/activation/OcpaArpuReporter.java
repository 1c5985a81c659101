/*
 * Sends the ocpa key-behaviour (arpu) report once the accumulated value passes a threshold kept in
 * AppPrefs. reportArpu first runs checkArpuConditions, which loads the total and the end threshold
 * into static fields and may switch on fixed mode. sendArpuReport then reuses those fields, so the
 * check must always run before it. On success the end threshold moves to the next interval step
 * above the total and fixed mode is cleared. The value sent is recorded as valueLast before the
 * request, so the same total is not sent twice.
 */
package com.special.common.activation;

import android.text.TextUtils;

import com.special.base.application.BaseApplication;
import com.special.base.service.PermanentService;
import com.special.common.base.AppPrefs;
import com.special.common.statistics.StatisticsReporter;
import com.special.common.device.DeviceIdUtils;
import com.special.network.HttpClient;
import com.special.utils.DeviceUtils;
import com.special.utils.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * ocpa关键行为(arpu)上报
 */
public class OcpaArpuReporter extends ReportBase {

    /**
     * Set just before the POST and cleared in both callbacks. While it is true, reportArpu drops
     * new calls instead of queuing them.
     */
    private static volatile boolean requestInFlight = false;
    /**
     * Loaded from AppPrefs by checkArpuConditions on every call and read afterwards by
     * sendArpuReport and its zero/duplicate test.
     */
    private static int arpuTotal = 0;
    private static int valueTarget = 0;

    /**
     * Allows a report when isFixed is set or the total has reached valueEnd, within 48 hours
     * and with an identifier present.
     */
    private static boolean checkArpuConditions() {
        if(!isWithinHours(48)) {
            Logger.debug("ocpa关键行为上报：超过48小时，不上报");
            return false;
        }

        arpuTotal = AppPrefs.getInstance().getOcpaKeyBehaviorValueTotal();
        valueTarget = AppPrefs.getInstance().getOcpaKeyBehaviorValueEnd();

        // value_last < value_fixed 且 value_total >= value_fixed 时直接设置固定上报标识 isValueFixed=true
        int valueLast = AppPrefs.getInstance().getOcpaKeyBehaviorValueLast();
        int valueFixed = AppPrefs.getInstance().getOcpaKeyBehaviorValueFixed();
        // Fixed mode switches on only when the total crosses valueFixed since the last report. For
        // example, valueLast 40, valueFixed 50 and total 60 set it, but valueLast 55 does not.
        if (valueLast < valueFixed && arpuTotal >= valueFixed) {
            AppPrefs.getInstance().setOcpaKeyBehaviorValueIsFixed(Boolean.TRUE);
        }

        Logger.debug("ocpa关键行为上报：valueTotal="+arpuTotal + " valueEnd=" + valueTarget +
                " valueFixed=" + valueFixed + " valueLast= " + valueLast + " isFixed=" +AppPrefs.getInstance().isOcpaKeyBehaviorValueIsFixed());

        // value_total_>= value_end_,执行上报
        if (!AppPrefs.getInstance().isOcpaKeyBehaviorValueIsFixed()) {
            if (arpuTotal < valueTarget ) {
                Logger.debug("ocpa关键行为上报：业务条件不满足");
                return false;
            }
        }

        final String imei2 = DeviceUtils.getDeviceId2(BaseApplication.getContext());
        final String oaid = DeviceIdUtils.getOaid();
        if(TextUtils.isEmpty(imei2) && TextUtils.isEmpty(oaid)) {
            Logger.debug("ocpa关键行为上报：imei和oaid都为空");
            return false;
        }
        Logger.debug("ocpa关键行为上报：imei="+imei2);
        Logger.debug("ocpa关键行为上报：oaid="+oaid);
        return true;
    }

    public static void reportArpu() {
        if(!checkArpuConditions()) {
            return;
        }
        Logger.debug("ocpa关键行为上报：发起请求");

        // 已有请求在途禁止重复上报
        if (requestInFlight) {
            Logger.debug("ocpa关键行为上报：上次请求已发起，return");
            return;
        }

        sendArpuReport();
    }


    private static void sendArpuReport() {
        Logger.debug("ocpa关键行为上报：发起请求开始 valueLast="+AppPrefs.getInstance().getOcpaKeyBehaviorValueLast());
        // A total of zero, or one equal to the last value sent, returns before requestInFlight is
        // set, so a repeat call with an unchanged total sends nothing.
        if (arpuTotal == 0 || arpuTotal == AppPrefs.getInstance().getOcpaKeyBehaviorValueLast()) {
            Logger.debug("ocpa关键行为上报：发起请求开始：已上报过不再上报 不管是否上报成功");
            return;
        }

        requestInFlight = true;
        ReportParams params = buildParams(false);
        String json = buildArpuJson(params);
        // 记录本次上报的值
        AppPrefs.getInstance().setOcpaKeyBehaviorValueLast(arpuTotal);
        StatisticsReporter.report((byte) 1, (byte) 5, "99");
        HttpClient.getInstance().post2("https://ocpx.tracking.example/info/ocpx/arpu_report", json, new HttpClient.HttpCallback() {
            @Override
            public void onResponse2(Call call, Response response) throws IOException {
                // Cleared before the body is parsed, so a parse exception swallowed below cannot
                // leave the guard set.
                requestInFlight = false;
                if (response != null) {
                    String jsonStr = response.body().string();

                    try {
                        JSONObject retJson = new JSONObject(jsonStr);
                        // A body without a code field produces no statistic and changes no
                        // threshold.
                        if (retJson.has("code")) {
                            String code = retJson.getString("code");
                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                // success
                                int valueTotal = AppPrefs.getInstance().getOcpaKeyBehaviorValueTotal();
                                int valueInterval = AppPrefs.getInstance().getOcpaKeyBehaviorValueInterval();
                                int valueStart = AppPrefs.getInstance().getOcpaKeyBehaviorValueStart();
                                // With valueStart 100, valueInterval 50 and total 230, times is
                                // 130/50 = 2 and valueEnd becomes 100 + 3*50 = 250, the next step
                                // strictly above the total. A total below valueStart leaves
                                // valueEnd at valueStart.
                                int valueEnd = valueStart;
                                // value_total_>= value_start_时，累计值-起始值，除以增量，得到次数，向下取整
                                if ( valueTotal >= valueStart) {
                                    int times = (valueTotal - valueStart) / valueInterval;
                                    valueEnd = valueStart + (times + 1) * valueInterval;
                                }
                                AppPrefs.getInstance().setOcpaKeyBehaviorValueEnd(valueEnd);
                                // 关闭固定阈值
                                if (AppPrefs.getInstance().isOcpaKeyBehaviorValueIsFixed()) {
                                    AppPrefs.getInstance().setOcpaKeyBehaviorValueIsFixed(Boolean.FALSE);
                                }
                                // Only a successful response cancels the periodic check registered
                                // under 106; errors and failures leave it running.
                                PermanentService.cancelCheck(106);
                                StatisticsReporter.report((byte) 2, (byte) 5, "ret=" + code);
                            } else {
                                // error
                                StatisticsReporter.report((byte) 3, (byte) 5, "ret=" + code);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure2(Call call, IOException e) {
                // A transport failure clears fixed mode, so the next check again needs the total
                // to reach valueEnd unless it newly crosses valueFixed.
                requestInFlight = false;
                StatisticsReporter.report((byte) 3, (byte) 5, "exception = "+ (e == null ? "" : e.toString()));
                // 不回滚已记录的 valueLast
                AppPrefs.getInstance().setOcpaKeyBehaviorValueIsFixed(Boolean.FALSE);
            }
        });
    }

}
