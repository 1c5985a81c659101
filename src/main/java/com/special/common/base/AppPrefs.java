/*
 * Keeps the app's persisted flags, counters, identifiers and timestamps as typed getters and
 * setters over the shared MMKV store that BasePrefs reaches through MmkvStore. Each getter reads
 * one fixed string key and returns its default when that key was never written. Each setter writes
 * the same key, so both halves of a pair must keep identical key strings. The instance comes from
 * getInstance and its private constructor holds no state, so all data lives in the store itself.
 * The download set is kept as Gson JSON, and the ecpm pair keeps a running total and a count.
 */
package com.special.common.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.special.base.application.BaseApplication;
import com.special.common.AdAppInfo;
import com.special.utils.LazyValue;

import java.util.LinkedHashSet;
import java.util.Set;

public class AppPrefs extends BasePrefs {

    /**
     * create() is the factory handed to LazyValue, and with the constructor private it is the only
     * place in this class that builds an AppPrefs.
     */
    private static final LazyValue<AppPrefs> instanceHolder = new LazyValue<AppPrefs>() {
        @Override
        protected AppPrefs create() {
            return new AppPrefs();
        }
    };

    public static AppPrefs getInstance() {
        return instanceHolder.get();
    }

    private AppPrefs() {

    }


    public void setUserHasAllowEula(boolean yesOrNot) {
        putBoolean2("user_has_allow_eula", yesOrNot);
    }

    public boolean isUserHasAllowEula() {
        return getBoolean2("user_has_allow_eula", false);
    }

    /**
     * Current, previous and AppVersionCode are three separate keys, and no method here copies one
     * into another, so each holds only what its own setter last stored.
     */
    public void setAppVerCodeCurrent(int versionCode) {
        putInt2("AppVerCode_current", versionCode);
    }

    /**
     * Returns 0 when nothing has been stored, and 0 cannot be told apart from a stored 0.
     */
    public int getAppVerCodeCurrent() {
        return getInt2("AppVerCode_current", 0);
    }


    public void setAppVerCodePrevious(int versionCode) {
        putInt2("AppVerCode_previous", versionCode);
    }

    public int getAppVerCodePrevious() {
        return getInt2("AppVerCode_previous", 0);
    }

    public void setAppVersionCode(int newVersionCode) {
        putInt2("AppVersionCode", newVersionCode);
    }


    public int getAppVersionCode() {
        return getInt2("AppVersionCode", 0);
    }


    public String getFirstInstallVersionAndStartTime() {
        // Unlike most string getters here this one defaults to null, so callers must null-check
        // the result.
        return getString2("first_install_version_and_start_time", null);
    }

    public void setFirstInstallVersionAndStartTime(String first_install_VersionAndStartTime) {
        putString2("first_install_version_and_start_time", first_install_VersionAndStartTime);
    }

    public void setAssetsCfgFlag(int assetsCfgFlag) {
        putInt2("assets_cfg_flag", assetsCfgFlag);
    }

    public int getAssetsCfgFlag() {
        return getInt2("assets_cfg_flag", 0);
    }


    /**
     * Stored as a long, unlike the int assets_cfg_flag above, so the two must be read with their
     * own typed getters.
     */
    public void setAssetsCfgFlagOemDistributeControl(
            long oemDistributeControlFlagToBeSet) {
        putLong2("assets_cfg_flag_oem_distribute_control",
                oemDistributeControlFlagToBeSet);
    }

    public long getAssetsCfgFlagOemDistributeControl() {
        return getLong2("assets_cfg_flag_oem_distribute_control", 0L);
    }

    public boolean isOemCloudSwitchAlreadyOpen() {
        return getBoolean2("oem_cloud_switch_already_open", false);
    }


    public void setOemCloudSwitchAlreadyOpen(boolean yesOrNot) {
        putBoolean2("oem_cloud_switch_already_open", yesOrNot);
    }


    public void setFirstLaunch(boolean isfirstlaunching) {
        putBoolean2("first_launch", isfirstlaunching);
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh store reads as a first launch until setFirstLaunch(false)
        // is written.
        return getBoolean2("first_launch", true);
    }


    /**
     * Holds the same string that setFirstLaunch and isFirstLaunch use as a literal, so changing
     * this field alone does not move those methods to a new key.
     */
    private final String firstLaunchKey = "first_launch";

    /**
     * Shared by setVersionUpgrade and isVersionUpgrade, so editing it renames the key for both at
     * once.
     */
    private final String versionUpgradeKey = "version_upgrade";

    public void setVersionUpgrade(boolean isVersionUpgrade) {
        putBoolean2(versionUpgradeKey, isVersionUpgrade);
    }

    public boolean isVersionUpgrade() {
        // Defaults to true, like isFirstLaunch, until false is stored.
        return getBoolean2(versionUpgradeKey, true);
    }


    public boolean isAllowedReportInfo() {
        // Reporting counts as allowed until setAllowedReportInfo(false) has been stored.
        return getBoolean2("isAllowedReportInfo", true);
    }


    public void setAllowedReportInfo(boolean isAllowedReportInfo) {
        putBoolean2("isAllowedReportInfo", isAllowedReportInfo);
    }


    public int getOnePxActivityTaskId() {
        // Yields 0 when no task id was stored.
        int taskId = getInt2("one_px_activity_task_id", 0);
        return taskId;
    }

    public void setOnePxActivityTaskId(int taskId) {
        putInt2("one_px_activity_task_id", taskId);
    }


    public boolean isCleanmasterWorkprocessIsForeground() {
        return getBoolean2("cleanmaster_workprocess_is_foreground", false);
    }

    public void setCleanmasterWorkprocessIsForeground(boolean isForeground) {
        putBoolean2("cleanmaster_workprocess_is_foreground", isForeground);
    }

    public void setCleanmasterIsForeground(boolean isForeground) {
        putBoolean2("cleanmaster_is_foreground", isForeground);
    }

    public boolean isCleanmasterIsForeground() {
        return getBoolean2("cleanmaster_is_foreground", false);
    }

    public void setAppFirstInstallTime(long first_install_time) {
        putLong2("app_first_install_time", first_install_time);
    }

    /**
     * Holds whatever value the caller passed to the setter, and 0 when none was stored.
     */
    public long getAppFirstInstallTime() {
        return getLong2("app_first_install_time", 0);
    }

    public boolean isAppInstallReport() {
        return getBoolean2("app_install_report", false);
    }

    public void setAppInstallReport(boolean isReport) {
        putBoolean2("app_install_report", isReport);
    }

    public int getCurrentBatteryVoltage() {
        int batteryVoltage = getInt2("current_battery_voltage", 0);
        return batteryVoltage;
    }


    public void setCurrentBatteryVoltage(int batteryVoltage) {
        putInt2("current_battery_voltage", batteryVoltage);
    }

    public int getCurrentBatteryPercentage() {
        int batteryPercentage = getInt2("current_battery_percentage", 0);
        return batteryPercentage;
    }


    public void setCurrentBatteryPercentage(int batteryPercentage) {
        putInt2("current_battery_percentage", batteryPercentage);
    }


    public void setUiPid(int pid) {
        putInt2("ui_pid", pid);
    }

    public void markNewUserInstallTime() {
        // Stores the wall-clock time in milliseconds, and each call overwrites the earlier mark.
        putLong2("new_user_install_time", System.currentTimeMillis());
    }

    public long getNewUserInstallTime() {
        return getLong2("new_user_install_time", 0);
    }

    public String getJpushRegid() {
        // Defaults to an empty string rather than null.
        return getString2("jpush_regid", "");
    }

    public void setJpushRegid(String regid) {
        putString2("jpush_regid", regid);
    }


    public String getLastLocationCityId() {
        return getString2("last_location_city_id", "");
    }

    public void setLastLocationCityId(String locationCityId) {
        putString2("last_location_city_id", locationCityId);
    }

    /**
     * An absent or empty stored value yields a new empty set, and JSON that Gson cannot parse is
     * logged and also yields an empty set. Each call builds a new set, so changes to it persist
     * only through setDownloadApkSet.
     */
    public Set<AdAppInfo> getDownloadApkSet() {
        String json = getString2("key_download_apk", "");
        if (TextUtils.isEmpty(json)) {
            return new LinkedHashSet<>();
        }
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the full generic type, so Gson builds a
            // LinkedHashSet of AdAppInfo objects in stored order instead of untyped maps.
            return gson.fromJson(json,
                    new TypeToken<LinkedHashSet<AdAppInfo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LinkedHashSet<>();
    }

    /**
     * Serializes the whole set in iteration order and replaces the previous JSON under the same
     * key.
     */
    public void setDownloadApkSet(Set<AdAppInfo> set) {
        Gson gson = new Gson();
        putString2("key_download_apk", gson.toJson(set));
    }

    public long getOpenInstallAppValidTime() {
        // Defaults to -1, so a missing value differs from a stored 0.
        return getLong2("key_open_install_app_valid_time", -1);
    }

    public void setOpenInstallAppValidTime(long valid_time) {
        putLong2("key_open_install_app_valid_time", valid_time);
    }

    public boolean isInstallDialogActivityOpen() {
        return getBoolean2("key_is_installdialogactivity_open", false);
    }

    public void setInstallDialogActivityOpen(boolean open) {
        putBoolean2("key_is_installdialogactivity_open", open);
    }

    /**
     * Starts at 0 when no cursor was stored.
     */
    public int getCursorInDownloadApkList() {
        return getInt2("cursor_in_download_apk_list", 0);
    }

    public void setCursorInDownloadApkList(int cursor) {
        putInt2("cursor_in_download_apk_list", cursor);
    }

    /**
     * Only ever writes true, and no method here clears the flag.
     */
    public void markCanInitAllSdk() {
        putBoolean2("is_can_init_all_sdk", true);
    }

    public boolean isCanInitAllSdk() {
        return getBoolean2("is_can_init_all_sdk", false);
    }


    public String getOaid() {
        return getString2("key_oaid", "");
    }

    public void setOaid(String oaid) {
        putString2("key_oaid", oaid);
    }


    public int getOaidCode() {
        return getInt2("key_oaid_code", 0);
    }

    public void setOaidCode(int code) {
        putInt2("key_oaid_code", code);
    }

    public boolean isOaidSupported() {
        // Support is assumed until false is stored.
        return getBoolean2("key_oaid_is_supported", true);
    }


    public void setOaidSupported(boolean isSupported) {
        putBoolean2("key_oaid_is_supported", isSupported);
    }


    public boolean isOcpaActiveSuccess() {
        return getBoolean2("is_ocpa_active_success", false);
    }

    public void setOcpaActiveSuccess(boolean ocpa) {
        putBoolean2("is_ocpa_active_success", ocpa);
    }

    public long getOcpaActiveSuccessTime() {
        return getLong2("ocpa_active_success_time", 0);
    }

    public void setOcpaActiveSuccessTime(long time) {
        putLong2("ocpa_active_success_time", time);
    }


    public boolean isOcpaActivePostSuccess() {
        return getBoolean2("ocpa_active_post_success", false);
    }

    public void setOcpaActivePostSuccess(boolean ocpa) {
        putBoolean2("ocpa_active_post_success", ocpa);
    }

    public boolean isNextDayLivePostSuccess() {
        return getBoolean2("next_day_live_post_success", false);
    }

    public void setNextDayLivePostSuccess(boolean ocpa) {
        putBoolean2("next_day_live_post_success", ocpa);
    }

    public boolean isCheckActivePostSuccess() {
        return getBoolean2("check_active_post_success", false);
    }

    public void setCheckActivePostSuccess(boolean ocpa) {
        putBoolean2("check_active_post_success", ocpa);
    }

    public boolean isNeedReportOcpaActive() {
        return getBoolean2("need_report_ocpa_active", false);
    }

    public void setNeedReportOcpaActive(boolean ocpa) {
        putBoolean2("need_report_ocpa_active", ocpa);
    }

    /**
     * Both int flags default to 0 when unset.
     */
    public int getOcpaActiveFlag() {
        return getInt2("ocpa_active_FLAG", 0);
    }

    public void setOcpaActiveFlag(int flag) {
        putInt2("ocpa_active_FLAG", flag);
    }

    public int getOcpaNextDayLiveFlag() {
        return getInt2("ocpa_next_day_live_FLAG", 0);
    }

    public void setOcpaNextDayLiveFlag(int flag) {
        putInt2("ocpa_next_day_live_FLAG", flag);
    }

    public void setOcpaKeyBehaviorValue(int value) {
        putInt2("ocpa_key_behavior_value", value);
    }

    public int getOcpaKeyBehaviorValue() {
        return getInt2("ocpa_key_behavior_value", 0);
    }

    public void setOcpaKeyBehaviorValueTotal(int value) {
        putInt2("ocpa_key_behavior_value_total", value);
    }

    public int getOcpaKeyBehaviorValueTotal() {

        return getInt2("ocpa_key_behavior_value_total", 0);
    }

    public void setOcpaKeyBehaviorValueCount(int value) {
        putInt2("ocpa_key_behavior_value_count", value);
    }

    public int getOcpaKeyBehaviorValueCount() {

        return getInt2("ocpa_key_behavior_value_count", 0);
    }

    public void setOcpaKeyBehaviorValueEnd(int value) {
        putInt2("ocpa_key_behavior_value_end", value);
    }

    public int getOcpaKeyBehaviorValueEnd() {

        // The default chains to the start value. With neither key stored this returns
        // ReportBase.thresholdLow, and with start stored as 5 and no end it returns 5.
        return getInt2("ocpa_key_behavior_value_end",
                getOcpaKeyBehaviorValueStart());
    }

    public void setOcpaKeyBehaviorValueStart(int value) {
        putInt2("ocpa_key_behavior_value_start", value);
    }

    public int getOcpaKeyBehaviorValueStart() {

        // The fallback is read from ReportBase on each call, so it follows whatever thresholdLow
        // holds at that moment.
        return getInt2("ocpa_key_behavior_value_start",
                com.special.common.activation.ReportBase.thresholdLow);
    }

    public void setOcpaKeyBehaviorValueInterval(int value) {
        putInt2("ocpa_key_behavior_value_interval", value);
    }

    public int getOcpaKeyBehaviorValueInterval() {

        // The fallback comes from ReportBase.thresholdMid whenever no interval was stored.
        return getInt2("ocpa_key_behavior_value_interval",
                com.special.common.activation.ReportBase.thresholdMid);
    }


    public void setOcpaKeyBehaviorValueLast(int value) {
        putInt2("ocpa_key_behavior_value_last", value);
    }

    public int getOcpaKeyBehaviorValueLast() {

        return getInt2("ocpa_key_behavior_value_last", 0);
    }

    public void setOcpaKeyBehaviorValueFixed(int value) {
        putInt2("ocpa_key_behavior_value_fixed", value);
    }

    public int getOcpaKeyBehaviorValueFixed() {

        // The fallback comes from ReportBase.thresholdHigh whenever no fixed value was stored.
        return getInt2("ocpa_key_behavior_value_fixed",
                com.special.common.activation.ReportBase.thresholdHigh);
    }

    public void setOcpaKeyBehaviorValueIsFixed(boolean value) {
        putBoolean2("ocpa_key_behavior_value_is_fixed", value);
    }

    public boolean isOcpaKeyBehaviorValueIsFixed() {

        return getBoolean2("ocpa_key_behavior_value_is_fixed", false);
    }

    public void setOcpaKeyBehaviorValueAdNumber(int value) {
        putInt2("ocpa_key_behavior_value_ad_number", value);
    }

    public int getOcpaKeyBehaviorValueAdNumber() {

        return getInt2("ocpa_key_behavior_value_ad_number",
                0);
    }


    public void setOcpaKeyCn2(String value) {
        putString2("ocpa_key_cn2", value);
    }

    public String getOcpaKeyCn2() {
        // Java evaluates arguments first, so DeviceIdUtils.getChannel() runs on every call, even
        // when a value is already stored.
        return getString2("ocpa_key_cn2", com.special.common.device.DeviceIdUtils.getChannel());
    }


    public void setOcpaKeyAdvertiserId(String value) {
        putString2("ocpa_key_advertiser_id", value);
    }

    public String getOcpaKeyAdvertiserId() {
        return getString2("ocpa_key_advertiser_id", "");
    }


    public float getKeyPreEcpmTotal() {

        return getFloat2("key_pre_ecpm_total", 0.0f);
    }

    public int getKeyPreEcpmPv() {

        return getInt2("key_pre_ecpm_pv", 0);

    }

    /**
     * Parses the string, adds it to the stored total and raises the count by one. With a total of
     * 1.5 and a count of 2, passing "0.5" leaves 2.0 and 3. A null or non-numeric string throws
     * inside the try and is logged, and both values stay unchanged.
     */
    public void addPreEcpm(String ecpm) {
        try {
            float temp = Float.valueOf(ecpm);
            putFloat2("key_pre_ecpm_total", getKeyPreEcpmTotal() + temp);
            putInt2("key_pre_ecpm_pv", getKeyPreEcpmPv() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
