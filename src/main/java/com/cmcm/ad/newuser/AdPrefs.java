/*
 * A singleton wrapper over the PreferenceStore held by AdGlobals. Every read returns the given
 * default, and every write is skipped, when that store is null. On top of it sit a video-guide
 * counter that resets to 0 once its last save time is not today (as judged by DateUtil.isToday),
 * and a running count of GroMoreTt video shows.
 */
package com.cmcm.ad.newuser;

import com.cmcm.ad.AdGlobals;
import com.cmcm.ad.interfaces.PreferenceStore;
import com.special.utils.DateUtil;

public class AdPrefs {

    private PreferenceStore prefs;

    private static AdPrefs instance = null;
    private AdPrefs() {
        // The store is taken once, on the first getInstance; if AdGlobals has none yet, every
        // later call keeps using null because the singleton is never rebuilt.
        prefs = AdGlobals.getInstance().getPreferenceStore();
    }

    public static AdPrefs getInstance() {
        if (instance == null) {
            synchronized (AdPrefs.class) {
                if (instance == null) {
                    instance = new AdPrefs();
                }
            }
        }
        return instance;
    }

    public void putInt(String key, int value) {
        if (prefs == null) {
            return;
        }
        prefs.putInt(key, value);
    }

    public int getInt(String key, int defValue) {
        if (prefs == null) {
            return defValue;
        }
        return prefs.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        if (prefs == null) {
            return;
        }
        prefs.putLong(key, value);
    }

    public long getLong(String key, long defValue) {
        if (prefs == null) {
            return defValue;
        }
        return prefs.getLong(key, defValue);
    }

    public void setVideoGuideCount(int showCount){
        putInt("key_video_ad_guide_count", showCount);
        // Saving 0 leaves the timestamp unchanged, so a reset does not count as a click for today.
        if (showCount != 0) {
            saveVideoGuideClickTime();
        }
    }
    public int getVideoGuideCount() {
        long lastClickTime = getVideoGuideClickTime();
        // For example, a count of 3 saved yesterday makes this return 0 today and store 0, so the
        // next setVideoGuideCount starts a fresh day.
        if (!DateUtil.isToday(lastClickTime)) {
            setVideoGuideCount(0);
            return 0;
        }
        return getInt("key_video_ad_guide_count", 0);
    }



    private void  saveVideoGuideClickTime() {
        putLong("key_video_ad_guide_last_click_time", System.currentTimeMillis());
    }
    private long  getVideoGuideClickTime() {
        return getLong("key_video_ad_guide_last_click_time", 0L);
    }


    public int getGroMoreTtVideoCount() {
        return getInt("key_show_gro_more_tt_video_count", 0);
    }
    public void incrementGroMoreTtVideoCount(){
        // Reads the current count and writes it back plus one as two separate store calls.
        putInt("key_show_gro_more_tt_video_count", getGroMoreTtVideoCount() + 1);
    }

}
