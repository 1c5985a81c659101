/*
 * Sends the ocpa next-day retention report on the calendar day after activation.
 * shouldReportRetention stops in four cases: a stored success, missing identifiers, an identifier
 * flag equal to the recorded one, or the wrong day. It cancels periodic check 105 in the first and
 * third cases. sendRetentionReport posts the request and, on a "0" code, ORs this request's flag
 * into the stored flag and cancels the check. Failures leave the stored state untouched, so a
 * later call on the same day can retry.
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
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class OcpaDayRetentionReporter extends ReportBase {

    /**
     * Shared by every retention call; cleared in both callbacks, including before parsing, so a
     * bad body cannot leave it set.
     */
    private static volatile boolean requestInFlight = false;

    public static boolean shouldReportRetention() {
        if(AppPrefs.getInstance().isNextDayLivePostSuccess()) {
            Logger.debug("ocpa次留上报：已上报");
            PermanentService.cancelCheck(105);
            return false;
        }

        final String imei2 = DeviceUtils.getDeviceId2(BaseApplication.getContext());
        final String oaid = DeviceIdUtils.getOaid();

        if(TextUtils.isEmpty(imei2) && TextUtils.isEmpty(oaid)) {
            Logger.debug("ocpa次留上报：imei和oaid都为空");
            return false;
        }
        Logger.debug("ocpa次留上报：imei="+imei2);
        Logger.debug("ocpa次留上报：oaid="+oaid);

        int flag = buildIdFlags(imei2, oaid);
        // Only exact equality stops the report. With 0x01 stored and a current flag of 0x11, the
        // report goes out again.
        if(AppPrefs.getInstance().getOcpaNextDayLiveFlag() == flag) {
            Logger.debug("ocpa次留上报：Flag="+flag+" 已上报, CommonConfigManager.getInstance().getOcpaNextDayLiveFlag()="+
                    AppPrefs.getInstance().getOcpaNextDayLiveFlag());
            PermanentService.cancelCheck(105);
            return false;
        }
        Logger.debug("ocpa次留上报：CommonConfigManager.getInstance().getOcpaNextDayLiveFlag()="+
                AppPrefs.getInstance().getOcpaNextDayLiveFlag());
        // 当前激活日期的下一天
        if (!isNextDayAfterActivation()) {
            Logger.debug("ocpa次留上报：不是激活后的第二天");
            return false;
        }

        return true;
    }

    /**
     * Adds one calendar day to the stored activation time and compares year and day-of-year with
     * now in the default time zone. The whole next calendar day therefore qualifies and later days
     * do not; Calendar.add carries the last day of a year into the next year.
     */
    public static boolean isNextDayAfterActivation() {
        Calendar activeCal = Calendar.getInstance();
        activeCal.setTimeInMillis(AppPrefs.getInstance().getOcpaActiveSuccessTime());
        activeCal.add(Calendar.DATE, 1);
        Calendar nextCal = Calendar.getInstance();
        return nextCal.get(Calendar.YEAR) == activeCal.get(Calendar.YEAR)
         && nextCal.get(Calendar.DAY_OF_YEAR) == activeCal.get(Calendar.DAY_OF_YEAR);
    }

    public static void reportRetention() {
        if(!shouldReportRetention()) {
            return;
        }
        Logger.debug("ocpa次留上报：发起请求");

        // 已有请求在途禁止重复上报
        if (requestInFlight) {
            Logger.debug("ocpa次留上报：上次请求已发起，return");
            return;
        }

        sendRetentionReport();
    }

    private static void sendRetentionReport() {
        requestInFlight = true;
        ReportParams params = buildParams(false);
        String json = buildSimpleJson(params);
        // The flag is recomputed from the params actually sent rather than reused from
        // shouldReportRetention, and the callback below merges this value.
        int flag = buildIdFlags(params.getImei(), params.getOaid());
        Logger.debug("ocpa激活上报：finalFlag="+flag);
        StatisticsReporter.report((byte) 1, (byte) 3, "99");
        HttpClient.getInstance().post2("https://ocpx.tracking.example/info/ocpx/day_retention_report", json, new HttpClient.HttpCallback() {
            @Override
            public void onResponse2(Call call, Response response) throws IOException {
                requestInFlight = false;
                if (response != null) {
                    String jsonStr = response.body().string();

                    try {
                        JSONObject retJson = new JSONObject(jsonStr);
                        if (retJson.has("code")) {
                            String code = retJson.getString("code");
                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                // 只需要次留上报成功一次，状态置位成功
                                if((flag&1) != 0
                                  && (flag&0x10) != 0) {
                                    AppPrefs.getInstance().setNextDayLivePostSuccess(true);
                                }
                                // 与已记录的 flag 合并
                                int currFlag = AppPrefs.getInstance().getOcpaNextDayLiveFlag();
                                // OR-merging keeps bits from earlier successes: stored 0x01 plus
                                // flag 0x10 gives 0x11.
                                AppPrefs.getInstance().setOcpaNextDayLiveFlag(currFlag|flag);
                                // 上报成功后终止定时器任务
                                PermanentService.cancelCheck(105);
                                StatisticsReporter.report((byte) 2, (byte) 3, "ret=" + code);
                            } else {
                                // error
                                StatisticsReporter.report((byte) 3, (byte) 3, "ret=" + code);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure2(Call call, IOException e) {
                // A failure only records a statistic; the stored flag is untouched, so the next
                // qualifying call retries.
                requestInFlight = false;
                StatisticsReporter.report((byte) 3, (byte) 3, "1");
            }
        });
    }
}
