/*
 * Singleton store, built on BasePrefs, for the features page and its popups. Most entries are
 * timestamps written as System.currentTimeMillis() by the record methods and read back with 0
 * meaning never recorded. It also keeps show counters for the static, red and scratch popups, each
 * next to its own last-shown time.
 */
package com.special.popup;

import com.special.common.base.BasePrefs;

public class FeaturesPreferences extends BasePrefs {

    private final static String FEATURES_NOT_REMOVED = "not_features_is_remove";

    private FeaturesPreferences(){}

    public static FeaturesPreferences getInstance(){
        return SingletonHolder.instance;
    }

    public void setFeaturesNotRemoved(boolean value) {
        putBoolean2(FEATURES_NOT_REMOVED, value);
    }

    //记录到达featurespage的时间
    public void recordFeaturesPageIn(){
        putLong2("key_featurespageintime", System.currentTimeMillis());
    }

    public long getFeaturesPageInTime(){
        // 0 means the page entry has never been recorded.
        return getLong2("key_featurespageintime", 0);
    }

    public long getPhotoShowTime(){
        return getLong2("key_features_photo_show_time", 0);
    }


    //显示提示信息的时间
    public long getShowNotTime(){
        return getLong2("key_features_show_not_time", 0);
    }
    public void recordShowNotTime(){
        putLong2("key_features_show_not_time", System.currentTimeMillis());
    }

    public void setNotifyAnswerMinute(int i, boolean value){
        // The index i is appended to the key, so each index gets its own flag; for example, i = 2
        // uses key_features_notify_answer_minute_2.
        putBoolean2("key_features_notify_answer_minute_"+i, value);
    }
    public void recordNotifyAnswerMinuteTime(int i){
        // Uses a separate key family from the flag above, so the time and the flag for one index
        // are stored side by side.
        putLong2("key_features_notify_answer_minute_time_"+i, System.currentTimeMillis());
    }

    public long getShowOutAllTime(){
        return getLong2("key_features_show_out_all_time", 0);
    }
    public void recordShowOutAllTime(){
        putLong2("key_features_show_out_all_time", System.currentTimeMillis());
    }

    public void setStaticPopShowTimeByHome(long value) {
        // Time and count are separate keys; setting one leaves the other unchanged.
        putLong2("static_pop_show_time_by_home", value);
    }

    public void setStaticPopShowTimesByHome(int value) {
        putInt2("static_pop_show_times_by_home", value);
    }

    public int getStaticPopShowTimesByHome() {
        return getInt2("static_pop_show_times_by_home", 0);
    }

    public void setRedPopShowTimeByAlarm(long value) {
        putLong2("red_pop_show_time_by_alarm", value);
    }

    public void setRedPopShowTimesByAlarm(int value) {
        putInt2("red_pop_show_times_by_alarm", value);
    }

    public int getRedPopShowTimesByAlarm() {
        return getInt2("red_pop_show_times_by_alarm", 0);
    }

    public void setScratchShowTimeByAll(long value) {
        putLong2("scratch_show_time_by_all", value);
    }

    public void setScratchShowTimesByAll(int value) {
        putInt2("scratch_show_times_by_all", value);
    }

    public int getScratchShowTimesByAll() {
        return getInt2("scratch_show_times_by_all", 0);
    }

    public long getNotifyServiceStartTime() {
        return getLong2("features_notify_service_start_time", 0);
    }

    public void recordNotifyServiceStartTime() {
        // Overwritten on each call, so only the latest start time is kept.
        putLong2("features_notify_service_start_time", System.currentTimeMillis());
    }

    private static class SingletonHolder {
        private static final FeaturesPreferences instance = new FeaturesPreferences();
    }
}
