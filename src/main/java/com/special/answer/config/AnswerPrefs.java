/*
 * Keeps local answer-flow state in key-value storage through the put*2 and get*2 helpers inherited
 * from BasePrefs. The state covers guide flags, counters, balances, timestamps, pop order,
 * watched-video position and ocpa satisfaction flags. getInstance returns what a static LazyValue
 * holder yields, and the holder builds the object with the private constructor. Most getters pair
 * with a setter on the same literal key and return a fixed default when nothing has been stored,
 * usually 0, false or the empty string. A few keys append an id so that each task or type gets its
 * own entry.
 */
package com.special.answer.config;

import com.special.common.base.BasePrefs;
import com.special.utils.LazyValue;

public class AnswerPrefs extends BasePrefs {
    /**
     * Private, so objects of this class can only be built inside it, which here means through the
     * holder below.
     */
    private AnswerPrefs() {
    }

    /**
     * Static and final, so every getInstance call goes through this single holder. create()
     * delegates to createInstance(), which calls the private constructor.
     */
    private final static LazyValue<AnswerPrefs> instanceHolder = new LazyValue<AnswerPrefs>() {
        @Override
        protected AnswerPrefs create() {
            return createInstance();
        }

        protected AnswerPrefs createInstance(){
            return new AnswerPrefs();
        }
    };

    public static AnswerPrefs getInstance(){
        return instanceHolder.get();
    }

    public void setNewGuide(boolean isNewGuide) {
        // The key literal is the stored identity. If a key string changes, the getter reads a new
        // key and falls back to its default, and any value written under the old name is no longer
        // read.
        putBoolean2("key_new_guide", isNewGuide);
    }

    public boolean isNewGuide() {
        return getBoolean2("key_new_guide", false);
    }

    public int getAnswerDialogAnswerTopicNum() {
        // Returns 0 until a count has been written. It pairs with the topic date stored under a
        // separate key.
        return getInt2("key_answer_dialog_answer_topic_num", 0);
    }
    
    public void setAnswerDialogAnswerTopicNum(int num) {
        putInt2("key_answer_dialog_answer_topic_num", num);
    }
    public String getAnswerDialogTopicDate() {
        // Returns the empty string until a date has been stored, so any date string compares
        // unequal to it on first use. The format is whatever the caller wrote.
        return getString2("key_answer_dialog_topic_date","");
    }
    
    public void setAnswerDialogTopicDate(String date) {
        putString2("key_answer_dialog_topic_date",date);
    }

    public void setNewGuideMainPage(boolean isNewGuide) {
        putBoolean2("key_new_guide_main_page", isNewGuide);
    }

    public boolean isNewGuideMainPage() {
        return getBoolean2("key_new_guide_main_page", false);
    }

    public void setNewGuideDialog(boolean isNewGuide) {
        putBoolean2("key_new_guide_dialog", isNewGuide);
    }

    public boolean isNewGuideDialog() {
        return getBoolean2("key_new_guide_dialog", false);
    }

    public void setAnswerCorrectNum(int correctNum) {
        putInt2("key_answer_correctnum", correctNum);
    }

    public void setAnswerCheckpoint(int checkpoint) {
        putInt2("key_answer_checkpoint", checkpoint);
    }

    public void setAnswerBalance(int balance) {
        putInt2("key_answer_balance", balance);
    }

    public int getAnswerBalance() {
        return getInt2("key_answer_balance", 0);
    }

    public void setAnswerNextWithdrawAmount(int amount) {
        putInt2("key_answer_nextwithdrawamount", amount);
    }

    public void setAnswerNextWithdrawNode(int node) {
        putInt2("key_answer_nextwithdrawnode", node);
    }

    public void setAnswerLoginState(int state) {
        putInt2("key_answer_login_state", state);
    }

    public int getAnswerLoginState() {
        return getInt2("key_answer_login_state", 0);
    }

    public void setNewGuideTimes(int times) {
        putInt2("key_new_guide_times", times);
    }

    public int getNewGuideTimes() {
        return getInt2("key_new_guide_times", 0);
    }

    public void setRewardVideoPlayTimes(int rewardVideoPlayTimes) {
        putInt2("key_reward_video_play_times", rewardVideoPlayTimes);
    }

    public int getRewardVideoPlayTimes() {
        return getInt2("key_reward_video_play_times", 0);
    }

    public void setWithdraw(boolean isWithdraw) {
        putBoolean2("key_withdraw", isWithdraw);
    }

    public void setAppInsideInterstitialAdShowTime(long time) {
        // Stored as a long through putLong2. Before the first write the getter returns 0, which
        // callers see as "never shown".
        putLong2("app_inside_interstitial_ad_show_time", time);
    }

    public long getAppInsideInterstitialAdShowTime() {
        return getLong2("app_inside_interstitial_ad_show_time", 0);
    }

    public void setRedPacketRainTimes(int redPacketRainTimes) {
        putInt2("key_red_packet_rain_times", redPacketRainTimes);
    }

    public int getRedPacketRainTimes() {
        return getInt2("key_red_packet_rain_times", 0);
    }

    public void setRedPacketRainOutShowTime(long time) {
        putLong2("key_red_packet_rain_out_show_time", time);
    }

    public long getRedPacketRainOutShowTime() {
        return getLong2("key_red_packet_rain_out_show_time", 0);
    }

    public void setRedPacketRainAnswerTotal(int total) {
        putInt2("key_red_packet_rain_answer_total", total);
    }

    public int getRedPacketRainAnswerTotal() {
        return getInt2("key_red_packet_rain_answer_total", 0);
    }

    public int getRedPopShowTimesByAlarm(){
        return getInt2("red_pop_show_times_by_alarm",0);
    }

    public void setTimedInsertScreenIndex(int index) {
        putInt2("key_timed_insert_screen_index", index);
    }

    public int getTimedInsertScreenIndex() {
        return getInt2("key_timed_insert_screen_index", 0);
    }

    public int getRandomRedPacket() {
        return getInt2("key_random_red_packet", 0);
    }

    public void setRandomRedPacket(int status) {
        putInt2("key_random_red_packet", status);
    }
    
    
    public int getRandomRedPacketAmount() {
        return getInt2("key_random_red_packet_amount", 0);
    }

    public void setRandomRedPacketAmount(int amount) {
        putInt2("key_random_red_packet_amount", amount);
    }

    public int getRandomRedPacketShowTimes() {
        return getInt2("key_random_red_packet_show_times", 0);
    }

    public void setRandomRedPacketShowTimes(int times) {
        putInt2("key_random_red_packet_show_times", times);
    }

    public String getAnswerFirstTimeTodayEnter() {
        return getString2("key_answer_first_time_today_enter", "");
    }

    public void setAnswerFirstTimeTodayEnter(String isAnswerFirstTimeTodayEnter) {
        putString2("key_answer_first_time_today_enter", isAnswerFirstTimeTodayEnter);
    }

    public int getScratchCardTimesCurrentRound(){
        return getInt2("scratch_card_times_current_round",0);
    }

    public void setRetainPopOrder(String value){
        // The order text and its position are kept under separate keys. Writing a new order does
        // not reset the stored position, and the position alone starts at 0.
        putString2("key_retain_pop_order",value);
    }

    public String getRetainPopOrder(){
        return getString2("key_retain_pop_order","");
    }

    public void setRetainPopOrderPos(int pos){
        putInt2("key_retain_pop_order_pos",pos);
    }

    public int getRetainPopOrderPos(){
        return getInt2("key_retain_pop_order_pos",0);
    }

    public int getCashRedPacketRemainCount() {
        return getInt2("cash_red_packet_remain_count", 0);
    }

    public void setCashRedPacketRemainCount(int remainCount) {
        putInt2("cash_red_packet_remain_count", remainCount);
    }

    public void setTaskTouchLastTime(int taskId, long time) {
        // The key is built per task id, so task 3 uses task_touch_last_time_3. A task never
        // touched reads back as 0.
        putLong2("task_touch_last_time_" + taskId, time);
    }

    public long getTaskTouchLastTime(int taskId) {
        return getLong2("task_touch_last_time_" + taskId, 0);
    }

    public void setPhysicalExchangeNumber(int num){
        putInt2("key_physical_exchange_number",num);
    }

    public int getPhysicalExchangeNumber(){
        return getInt2("key_physical_exchange_number",0);
    }

    public void setSevenSignUp(boolean isSignUp) {
        putBoolean2("key_seven_sign_up",isSignUp);
    }


    public void setSevenSignUpSuc(boolean isSignupSuc) {
        putBoolean2("key_seven_sign_up_suc",isSignupSuc);
    }
    
    public void setOcpaAnswerNumberSatisfy(boolean b) {
        // This is one of six ocpa satisfaction flags: answer number, home, video number, total
        // arpu, ad level and ad number. Each lives under its own key and is false until set.
        // Setting one leaves the others unchanged.
        putBoolean2("key_ocpa_key_behavior_answer_number_satisfy", b);
    }
    public boolean isOcpaAnswerNumberSatisfy() {
        return getBoolean2("key_ocpa_key_behavior_answer_number_satisfy",false);
    }
    
    public void setOcpaHomeSatisfy(boolean b) {
        putBoolean2("key_ocpa_key_behavior_home_satisfy", b);
    }
    public boolean isOcpaHomeSatisfy() {
        return getBoolean2("key_ocpa_key_behavior_home_satisfy",false);
    }
    
    public void setOcpaVideoNumberSatisfy(boolean b) {
        putBoolean2("key_ocpa_key_behavior_video_number_satisfy", b);
    }
    public boolean isOcpaVideoNumberSatisfy() {
        return getBoolean2("key_ocpa_key_behavior_video_number_satisfy",false);
    }
    
    public void setOcpaTotalArpuSatisfy(boolean b) {
        putBoolean2("key_ocpa_key_behavior_total_arpu_satisfy", b);
    }
    public boolean isOcpaTotalArpuSatisfy() {
        return getBoolean2("key_ocpa_key_behavior_total_arpu_satisfy",false);
    }
 // 设置adLevel广告上传期数满足条件
    public void setOcpaAdLevelSatisfy(boolean b) {
        putBoolean2("key_ocpa_key_behavior_ad_level_satisfy", b);
    }
    public boolean isOcpaAdLevelSatisfy() {
        return getBoolean2("key_ocpa_key_behavior_ad_level_satisfy",false);
    }

    // 设置广告上传满足条件
    public void setOcpaAdNumberSatisfy(boolean b) {
        putBoolean2("key_ocpa_key_behavior_ad_number_satisfy", b);
    }
    public boolean isOcpaAdNumberSatisfy() {
        return getBoolean2("key_ocpa_key_behavior_ad_number_satisfy",false);
    }

    public void setFinallyWatchVideoId(String videoId){
        putString2("key_finally_watch_video_id",videoId);
    }

    public String getFinallyWatchVideoId(){
        // Returns the empty string when no video id has been stored. It is written independently
        // of the position below.
        return getString2("key_finally_watch_video_id","");
    }

    public void setFinallyWatchVideoPos(int pos){
        putInt2("key_finally_watch_video_pos",pos);
    }

    public int getFinallyWatchVideoPos(){
        // Defaults to -1 rather than 0, so a stored position 0 can be told apart from nothing
        // stored.
        return getInt2("key_finally_watch_video_pos",-1);
    }

    public void setSignInDialogShowTime(long time){
        putLong2("key_sign_in_dialog_show_time",time);
    }

    public long getSignInDialogShowTime(){
        return getLong2("key_sign_in_dialog_show_time",0);
    }

    public void setHandGuideType(int type,boolean show){
        // The key is built per guide type, so type 2 uses key_hand_guide_type_2. isHandGuideType
        // returns false for any type never written.
        putBoolean2("key_hand_guide_type_"+type,show);
    }

    public boolean isHandGuideType(int type){
        return getBoolean2("key_hand_guide_type_"+type,false);
    }

    public void setAlreadyAttainWithdraw(boolean flag){
        putBoolean2("key_already_attain_withdraw",flag);
    }

    public boolean isAlreadyAttainWithdraw(){
        return getBoolean2("key_already_attain_withdraw",false);
    }
    
    public void setShowInnerRedPkgTime(long time){
        putLong2("key_show_inner_red_pkg_time",time);
    }

    public long getShowInnerRedPkgTime(){
        return getLong2("key_show_inner_red_pkg_time",0);
    }
    
    public void setEnterHomeTime(long time){
        putLong2("key_enter_home_time",time);
    }

    public long getEnterHomeTime(){
        // Returns 0 until a home-entry time has been written.
        return getLong2("key_enter_home_time",0);
    }
    
    public void setRandomPlayTimes(int type, int times){
        putInt2("key_random_play_times_"+type,times);
    }

    public void incrementRandomPlayTimes(int type){
        // Reads the current count through getRandomPlayTimes, which gives 0 when unset, and writes
        // it back plus one under the same per-type key. An unset type becomes 1, and a count of 2
        // becomes 3.
        putInt2("key_random_play_times_"+type,getRandomPlayTimes(type)+1);
    }

    public int getRandomPlayTimes(int type){
        return getInt2("key_random_play_times_"+type,0);
    }
}
