/*
 * Builds one query-string event from device and locale facts plus the caller's page code, and
 * sends it with a single InfocReporter.reportEvent call. report gathers each field from the
 * private helpers, which read the application context from BaseApplication and the default Locale.
 * Nothing is cached, so every call reads fresh values.
 */
package com.special.answer.report;

import com.special.base.application.BaseApplication;
import com.special.common.locale.LocaleInfo;
import com.special.kinfoc.InfocReporter;
import com.special.utils.DeviceUtil;
import com.special.utils.DeviceUtils;

import java.util.Locale;

public class ActReporter {

    /**
     * Fields are joined with "&" as name=value pairs. uptime2 is seconds since the epoch, and s is
     * 1 when the device reports rooted, else 0. The last five fields are fixed constants, and the
     * trailing true is passed straight to reportEvent.
     */
    public static void report(int fromValue) {
        InfocReporter.reportEvent("cm_act_1",
                "uptime2=" + (System.currentTimeMillis() / 1000)
                        + "&s=" + (DeviceUtils.isRooted() ? 1 : 0)
                        + "&resolution=" + resolution()
                        + "&network=" + networkType()
                        + "&screensize=" + screenSize()
                        + "&lan=" + country()
                        + "&islan=" + (isLocalLanguage() ? 1 : 0)
                        + "&pagefrom=" + fromValue
                        + "&usertype=0"
                        + "&showtype=0"
                        + "&showtype_sgame=10"
                        + "&showtype_text=0"
                        + "&grid=0", true);
    }

    private static String screenSize() {
        String ret = String.valueOf(DeviceUtil.getScreenSize(BaseApplication.getContext()));
        // values longer than 20 characters are cut to 19
        if (ret.length() > 20) {
            // For example, a 25-character value keeps characters 0 to 18, while a value of exactly
            // 20 characters is left whole.
            ret = ret.substring(0, 19);
        }
        return ret;
    }

    /**
     * Uses the same mapping as the public RewardPopReport.networkType.
     */
    private static int networkType() {
        int ret = com.special.utils.NetworkUtils.getNetworkType(BaseApplication.getContext());
        // a type of 0 is reported as 64
        if (ret == 0) {
            ret = 64;
        }
        return ret;
    }

    private static String resolution() {
        return DeviceUtil.getScreenWidth(BaseApplication.getContext()) + "x" + DeviceUtil.getScreenHeight(BaseApplication.getContext());
    }

    /**
     * Joins the configured language and the default locale's country with no separator, so "en"
     * and "US" give "enUS". If the locale lookup throws, country stays null and only the language
     * is returned.
     */
    private static String country() {
        String ret = LocaleInfo.language;
        String country = null;
        try {
            country = Locale.getDefault().getCountry();
        } catch (Exception e) {
        }
        return country != null ? ret + country : ret;
    }

    /**
     * True only when LocaleInfo.language matches the default locale's language, ignoring case. If
     * the lookup throws, lan stays null and equalsIgnoreCase returns false.
     */
    private static boolean isLocalLanguage() {
        String lan = null;
        try {
            lan = Locale.getDefault().getLanguage();
        } catch (Exception e) {
        }
        return LocaleInfo.language.equalsIgnoreCase(lan);
    }
}
