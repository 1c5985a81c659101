/*
 * Singleton store for the ad-app install and open flow, kept in BasePrefs under fixed keys. It
 * holds the list of ad apps as a Gson JSON string, a cursor into that list, the install dialog's
 * open flag, and daily reward counters for installs and opens. Each counter is saved as
 * "count_timestamp". Reading a counter returns the count only when its timestamp falls on today,
 * so the first record call on a new day starts again from 1.
 */
package com.special.popup;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.special.common.base.BasePrefs;
import com.special.popup.adinstall.AdInstallOrOpenBean;
import com.special.utils.DateUtil;
import com.special.utils.Logger;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdApkPreferences extends BasePrefs {
    public static AdApkPreferences getInstance() {
        return SingletonHolder.instance;
    }

    private AdApkPreferences() {
    }

    public Set<AdInstallOrOpenBean> getAdApkSet() {
        String adApkJson = getString2("key_ad_apk", "");
        // An empty stored string yields an empty set. A parse error is printed and also falls back
        // to an empty set.
        if (TextUtils.isEmpty(adApkJson)) {
            return new LinkedHashSet<>();
        }

        try {
            // LinkedHashSet keeps the order in which the set was saved.
            Set<AdInstallOrOpenBean> regList =
                    new Gson().fromJson(adApkJson, new TypeToken<LinkedHashSet<AdInstallOrOpenBean>>() {
                    }.getType());
            return regList;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new LinkedHashSet<>();
    }

    public void setAdApkSet(Set<AdInstallOrOpenBean> regList) {
        String jsonStr = new Gson().toJson(regList);
        putString2("key_ad_apk", jsonStr);
    }

    public boolean isInstallDialogOpen() {
        return getBoolean2("key_is_install_dialog_activity_open", false);
    }

    public void setInstallDialogOpen(boolean isOpen) {
        putBoolean2("key_is_install_dialog_activity_open", isOpen);
    }

    public int getCursorInAdApkList() {
        return getInt2("cursor_in_ad_apk_list", 0);
    }

    public void setCursorInAdApkList(int value) {
        putInt2("cursor_in_ad_apk_list", value);
    }

    public void recordInstallReward() {
        // The count for today is read first, so the stored value becomes, for example, "3_<now>"
        // after two earlier installs today, or "1_<now>" if the last record was on an earlier day.
        putString2("key_ad_apk_install_reward_num", (getInstallRewardCount() + 1) + "_" + System.currentTimeMillis());
    }

    public int getInstallRewardCount() {
        // The default string is "0_<now>", so with nothing stored the count is 0 for today. The
        // time part is compared with DateUtil.isSameDay, not with a 24-hour window.
        String[] value = getString2("key_ad_apk_install_reward_num", 0 + "_" + System.currentTimeMillis()).split("_");
        int num = Integer.valueOf(value[0]);
        long recordT = Long.valueOf(value[1]);
        if (DateUtil.isSameDay(recordT, System.currentTimeMillis())) {
            Logger.log("ConfigManager","isSameDay recordT="+new Date(recordT)+"  today="+new Date(System.currentTimeMillis()));
            return num;
        }

        return 0;
    }

    public void recordOpenReward() {
        // Uses the same count_timestamp scheme as the install counter, under its own key, so
        // installs and opens are counted apart.
        putString2("key_ad_apk_open_reward_num", (getOpenRewardCount() + 1) + "_" + System.currentTimeMillis());
    }

    public int getOpenRewardCount() {
        String[] value = getString2("key_ad_apk_open_reward_num", 0 + "_" + System.currentTimeMillis()).split("_");
        int num = Integer.valueOf(value[0]);
        long recordT = Long.valueOf(value[1]);
        if (DateUtil.isSameDay(recordT, System.currentTimeMillis())) {
            Logger.log("ConfigManager","isSameDay recordT="+new Date(recordT)+"  today="+new Date(System.currentTimeMillis()));
            return num;
        }

        return 0;
    }

    public long getInstalledAppValidTime() {
        // -1 comes back when no valid time has been stored.
        return getLong2("key_open_installed_app_valid_time", -1L);
    }

    public void setInstalledAppValidTime(long value) {
        putLong2("key_open_installed_app_valid_time", value);
    }

    public float getInstalledDialogBtnTextSize() {
        return getFloat2("key_open_installed_dialog_btn_textsize", 0f);
    }

    public void setInstalledDialogBtnTextSize(float value) {
        putFloat2("key_open_installed_dialog_btn_textsize", value);
    }

    private static class SingletonHolder {
        /**
         * The holder class creates the instance on the first getInstance call, and class loading
         * makes that creation thread-safe.
         */
        private static AdApkPreferences instance = new AdApkPreferences();
    }
}
