/*
 * Typed accessors over BasePrefs storage, each under a fixed key: the user token, uid and wx code,
 * the home permission prompt's show count and pending flag, a host debug flag and a device login
 * time. Instances come only from getInstance through holder, since the constructor is private.
 */
package com.special.gamebase.prefs;

import com.special.common.base.BasePrefs;
import com.special.utils.LazyValue;

public class PrefsStore extends BasePrefs {
    private final static LazyValue<PrefsStore> holder = new LazyValue<PrefsStore>() {
        @Override
        protected PrefsStore create() {
            return new PrefsStore();
        }
    };

    public static PrefsStore getInstance() {
        return holder.get();
    }

    private PrefsStore() {
    }

    public void setUserToken(String token) {
        putString2("key_user_token", token);
    }

    /**
     * The string getters return an empty string for a key never written.
     */
    public String getUserToken() {
        return getString2("key_user_token", "");
    }

    public void setUserUid(String uid) {
        putString2("key_user_uid", uid);
    }

    public String getUserUid() {
        return getString2("key_user_uid", "");
    }

    public void setWxCode(String wxCode) {
        putString2("key_user_wx_code", wxCode);
    }

    public String getWxCode() {
        return getString2("key_user_wx_code", "");
    }


    /**
     * Reads the current count and writes it plus one, so a missing key starts at 0 and becomes 1.
     */
    public void incrementHomePopShowTimes() {
        putInt2("home_pop_first_has_show_times" , getHomePopShowTimes()+1);
    }
    public void setHomePopShowTimes(int times) {
        putInt2("home_pop_first_has_show_times" , times);
    }

    public int getHomePopShowTimes() {
        return  getInt2("home_pop_first_has_show_times",0);
    }

    private final String permissionGuideShownKey = "new_main_guide_permission_show";
    /**
     * HomePopGuide sets this to true when it requests permissions and to false when their result
     * arrives.
     */
    public void setPermissionGuideShown(boolean shown) {
        putBoolean2(permissionGuideShownKey, shown);
    }

    /**
     * True while a permission request made by the guide has had no result yet, so the guide is due
     * again.
     */
    public boolean needPermissionGuide() {
        return getBoolean2(permissionGuideShownKey, false);
    }


    private final String hostDebugKey = "key_host_is_debug";
    public boolean isHostDebug() {
        return getBoolean2(hostDebugKey, false);
    }

    public void saveDeviceLoginTime() {
        // Stores the current wall-clock time in milliseconds; getDeviceLoginTime returns 0 until
        // this runs.
        putLong2("key_user_device_login_time", System.currentTimeMillis());
    }

    public long getDeviceLoginTime() {
        return getLong2("key_user_device_login_time", 0L);
    }

    private final String popupKey = "mvvm_key_inside_popup";
    private final String rewardVideoKey = "mvvm_key_reward_video";
    private final String imitationVideoKey = "mvvm_key_imitation_video";
}
