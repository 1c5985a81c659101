/*
 * Reads switches, counts, intervals and rule strings from CloudConfig for ads, withdrawals, cash
 * rain, sign-in and ocpa reporting. Each method is a stateless static call that passes a numeric
 * group argument, a section name and a key. Most methods also pass a hard-coded default as the
 * last argument, which fixes the result when no cloud value is available. Several sections are
 * shared by many getters, such as cm_dtw_fullscreen_ad, cm_dtw_nextquestion_ad and
 * cm_cn_ocpa_key_behavior. String rules are returned unparsed. Only isTaskSceneSupported adds
 * logic on top of the lookup.
 */
package com.special.answer.config;

import android.text.TextUtils;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.utils.DebugLog;

/**
 * 云控,逻辑功能相关,通过云端开关控制
 */
public class AnswerCloudConfig {
	
	/**
	 * Shares the cm_dtw_fullscreen_ad section with isInterstitialFullscreenEnabled,
	 * isFallbackRewardAdEnabled and usePopupFullScreenAd. Of those four keys, only
	 * fullscreen_switch defaults to on.
	 */
	public static boolean isFullscreenAdEnabled(){
		return CloudConfig.getBooleanValue(1, "cm_dtw_fullscreen_ad", "fullscreen_switch", true);
	}
	public static boolean isInterstitialFullscreenEnabled() {
		return CloudConfig.getBooleanValue(1, "cm_dtw_fullscreen_ad", "interstitial_switch", false);
	}

	public static boolean isCyInterstitialEnabled() {
		// The section name is spelled cm_cy_intersitital_ad here and in the protection, interval
		// and preload getters, and it has to match the cloud entry character for character. The
		// switch defaults to on, the protection time to 2400 and the interval to 120.
		return CloudConfig.getBooleanValue(1, "cm_cy_intersitital_ad", "switch", true);
	}

	public static int getCyInterstitialProtectionTime() {
		return CloudConfig.getIntValue(1, "cm_cy_intersitital_ad", "time_protection", 2400);
	}

	public static int getCyInterstitialInterval() {
		return CloudConfig.getIntValue(1, "cm_cy_intersitital_ad", "time_Interval", 120);
	}

	/**
	 * 提现广告通用开关
	 */
	public static boolean isWithdrawAdEnabled(){
		// The key is spelled commom_switch and must match the cloud entry as written. It defaults
		// to off, while chance_switch in the same section defaults to on, so with no cloud value
		// the two disagree.
		return CloudConfig.getBooleanValue(1,"cm_dtw_withdrawad","commom_switch",false);
	}
	
	/**
	 * 提现广告机会开关
	 */
	public static boolean isWithdrawChanceEnabled(){
		return CloudConfig.getBooleanValue(1,"cm_dtw_withdrawad","chance_switch",true);
	}
	
	
	/**
	 * 每日提现开关
	 */
	public static boolean isDailyWithdrawEnabled(){
		// Uses group argument 9, not 1. Within each section the group is consistent across its
		// getters: dailywithdraw, cashrain, randomcask, infun_icon, randomcash_text, retrieve_pop,
		// randomcash_on and randomplay all use 9. Keep that pairing when adding a key to a
		// section.
		return CloudConfig.getBooleanValue(9,"cm_dtw_dailywithdraw","switch",true);
	}
	/**
	 * 每日提现总数
	 */
	public static int getDailyWithdrawTotalBingo(){
		return CloudConfig.getIntValue(9,"cm_dtw_dailywithdraw","total_bingo",600);
	}

	public static boolean isCashRainEnabled(){
		// The five cm_dtw_cashrain getters default to switch on, interstitial on, interstitial
		// time 3, interval 5 and cash count 30.
		return CloudConfig.getBooleanValue(9,"cm_dtw_cashrain","switch",true);
	}

	public static boolean isCashRainInterstitialEnabled(){
		return CloudConfig.getBooleanValue(9,"cm_dtw_cashrain","interstitial_ad_switch",true);
	}

	public static int getCashRainInterstitialTime(){
		return CloudConfig.getIntValue(9,"cm_dtw_cashrain","interstitial_ad_time",3);
	}

	public static int getCashRainInterval(){
		return CloudConfig.getIntValue(9,"cm_dtw_cashrain","time_interval",5);
	}

	public static int getCashRainCashNum(){
		return CloudConfig.getIntValue(9,"cm_dtw_cashrain","cash_num",30);
	}


	/**
	 * 答题中插触发时机配置
	 */
	public static String getNextQuestionAdRule(){
		// Returns the rule text exactly as configured, with no parsing or validation here. A
		// malformed cloud string therefore reaches the caller unchanged.
		return CloudConfig.getStringValue(1,"cm_dtw_nextquestion_ad","num_m_n", "[num_1_100_5,num_101_500_4,num_501_end_3]");
	}

	/**
	 * 答题中插只过X题
	 */
	public static int getNextQuestionPassX(){
		return CloudConfig.getIntValue(1,"cm_dtw_nextquestion_ad","pass_only_x",5);
	}

	/**
	 * 答题中插间隔N题
	 */
	public static int getNextQuestionPassN(){
		// Reads a separate key from pass_only_x but shares its default of 5. The two values only
		// differ once the cloud sets them apart.
		return CloudConfig.getIntValue(1,"cm_dtw_nextquestion_ad","pass_only_n",5);
	}
	
	/**
	 * 视频抽签 
	 */
	public static String getNextQuestionVideoDraw(){
		// Like getNextQuestionAdRule, this returns the raw bracketed list text without checking
		// its format.
		return CloudConfig.getStringValue(1,"cm_dtw_nextquestion_ad","video_draw","[num_1_50_7,num_51_500_6,num_501_end_4]");
	}
	
	/**
	 * 答题中插展示时长开关
	 */
	public static boolean isNextQuestionShowTimeEnabled(){
		return CloudConfig.getBooleanValue(1,"cm_dtw_nextquestion_ad","showtime_switch",false);
	}
	
	/***
	 * 拉回弹窗顺序
	 */
	public static String getRetrievePopOrder(){
		// Returns a comma-separated string, "1,2,3,4,5" by default, unsplit. Splitting and
		// validating the entries happens outside this method.
		return CloudConfig.getStringValue(9,"cm_dtw_retrieve_pop","order","1,2,3,4,5");
	}
	
	/**
	 * 随机现金广告开关
	 */
	public static boolean isRandomCashAdEnabled(){
		return CloudConfig.getBooleanValue(1,"cm_dtw_randomcash_ad","switch",true);
	}

	/**
	 * 随机现金广告间隔
	 */
	public static int getRandomCashInterval(){
		return CloudConfig.getIntValue(1,"cm_dtw_randomcash_ad","time_interval",40);
	}
	
	
	
	
	
	/**
	 * infun 最小间隔时间
	 */
	public static int getInfunMinTimeInterval(){
		return CloudConfig.getIntValue(1,"cm_dtw_infun","min_time_interval",60);
	}
	
	/**
	 * infun 首页停留时间
	 */
	public static int getInfunHomeTimes(){
		return CloudConfig.getIntValue(1,"cm_dtw_infun","homest_times",5);
	}
	
	/**
	 * infun 任务优先级
	 */
	public static String getInfunTaskPriority(){
		// Returns the priority list as raw comma-separated text, "1,4,6,3" by default.
		return  CloudConfig.getStringValue(1,"cm_dtw_infun","task_priority","1,4,6,3");
	}
	
	
	/**
	 * 随机提现开关
	 */
	public static boolean isRandomCaskEnabled(){
		return CloudConfig.getBooleanValue(9,"cm_dtw_randomcask","switch",true);
	}
	
	/***
	 * 得到获得提现任务间隔时间
	 */
	public static int getRandomCaskInterval(){
		return  CloudConfig.getIntValue(9,"cm_dtw_randomcask", "time_interval", 60);
	}
	
	/**
	 * 得到获得提现任务需要的金币数目
	 */
	public static int getRandomCaskCashNum(){
		return CloudConfig.getIntValue(9,"cm_dtw_randomcask","cash_num",60);
	}
	
	/**
	 * infun 图标位置
	 */
	public static String getInfunIconLocation1(){
		// The six icon-location getters read location_num_1 through location_num_6, with the
		// single letters a to f as their respective defaults.
		return CloudConfig.getStringValue(9,"cm_dtw_infun_icon","location_num_1","a");
	}
	
	/**
	 * infun 图标位置
	 */
	public static String getInfunIconLocation2(){
		return CloudConfig.getStringValue(9,"cm_dtw_infun_icon","location_num_2","b");
	}
	
	/**
	 * infun 图标位置
	 */
	public static String getInfunIconLocation3(){
		return CloudConfig.getStringValue(9,"cm_dtw_infun_icon","location_num_3","c");
	}
	/**
	 * infun 图标位置
	 */
	public static String getInfunIconLocation4(){
		return CloudConfig.getStringValue(9,"cm_dtw_infun_icon","location_num_4","d");
	}
	/**
	 * infun 图标位置
	 */
	public static String getInfunIconLocation5(){
		return CloudConfig.getStringValue(9,"cm_dtw_infun_icon","location_num_5","e");
	}
	/**
	 * infun 图标位置
	 */
	public static String getInfunIconLocation6(){
		return CloudConfig.getStringValue(9,"cm_dtw_infun_icon","location_num_6","f");
	}

	/**
	 * 随机现金文案顺序
	 */
	public static String getRandomCashTextOrder(){
		return CloudConfig.getStringValue(9,"cm_dtw_randomcash_text","order","1,2,3,4");
	}
	/**
	 * The key is built from the index, so index 2 reads text_2. The caller supplies the fallback
	 * text instead of a fixed one.
	 */
	public static String getRandomCashText(int index, String defaultText){
		return CloudConfig.getStringValue(9,"cm_dtw_randomcash_text","text_"+index, defaultText);
	}
	
	
	/**
	 * 任务是否支持该展示时机
	 */
	public static boolean isTaskSceneSupported(int key, String DefaultValue, int scene){
		// The key is built from the task id, so key 4 reads task_scene_4 in cm_dtw_infun with
		// group 1. The caller's DefaultValue is used when the cloud has no entry.
		String value = CloudConfig.getStringValue(1, "cm_dtw_infun", "task_scene_"+key, DefaultValue);
		// Null or empty values are rejected. Otherwise the test is a substring match on the
		// decimal scene number, so scene 1 is accepted by "4,12" as well as by "1".
		if(!TextUtils.isEmpty(value)&&value.contains(String.valueOf(scene))){
			return true;
		}
		// Logged under the literal tag "TAG" on every rejection, right before returning false.
		DebugLog.logWarn("TAG", "task:"+key+" 不支持该展示时机 scene:"+scene);
		
		return false;
	}
	
	/***
	 * cm_dtw_tab_ad
	 */
	public static boolean isTabAdEnabled(){
		return CloudConfig.getBooleanValue(1,"cm_dtw_tab_ad","ad_switch",false);
	}
	
	
	/***
	 * 得到ocpa-key-behavior 有效时间
	 */
	public static int getOcpaValidPeriod() {
		return CloudConfig.getIntValue(1, "cm_cn_ocpa_key_behavior", "valid_period", 2880);
	}
	/***
	 * 获得ocpa生效起始数
	 */
	public static int getOcpaBeginLevel() {
		return CloudConfig.getIntValue(1, "cm_cn_ocpa_key_behavior", "begin_level", 500);
	}
	/***
	 * 获得ocpa生效间隔数
	 */
	public static int getOcpaIntervalLevel() {
		return CloudConfig.getIntValue(1, "cm_cn_ocpa_key_behavior", "interval_level", 100);
	}

	/***
	 * cn生效起始数
	 */
	public static int getOcpaLowBeginLevel() {
		// Reads the same begin_level key as getOcpaBeginLevel. The two return the same cloud value
		// once one is set and differ only in the fallback: 30 here versus 500.
		return CloudConfig.getIntValue(1, "cm_cn_ocpa_key_behavior", "begin_level", 30);
	}

	/***
	 * cn生效间隔数
	 */
	public static int getOcpaLowIntervalLevel() {
		// Shares the interval_level key with getOcpaIntervalLevel, with a fallback of 10 instead
		// of 100.
		return CloudConfig.getIntValue(1, "cm_cn_ocpa_key_behavior", "interval_level", 10);
	}

	/***
	 * 获得ocpa活跃时间
	 */
	public static int getOcpaActiveTime() {
		// Like video_number, total_arpu, ad_level and ad_number, this defaults to -1. These
		// getters give -1 no meaning of their own.
		return CloudConfig.getIntValue(1, "cm_cn_ocpa_key_behavior", "active_time", -1);
	}
	/***
	 * 获得ocpa答题数
	 */
	public static int getOcpaAnswerNumber() {
		return CloudConfig.getIntValue(1, "cm_cn_ocpa_key_behavior", "answer_number", 1);
	}
	/***
	 * 获得观看广告上报几次
	 */
	public static int getOcpaVideoNumber() {
		return CloudConfig.getIntValue(1, "cm_cn_ocpa_key_behavior", "video_number", -1);
	}
	/***
	 * 得到总收益上报关键值
	 */
	public static int getOcpaTotalArpu() {
		return CloudConfig.getIntValue(1, "cm_cn_ocpa_key_behavior", "total_arpu", -1);
	}
	/***
	 * 获得广告上报关键值
	 */
	public static int getOcpaAdLevel() {
		return CloudConfig.getIntValue(1, "cm_cn_ocpa_key_behavior", "ad_level", -1);
	}

	/***
	 * 获得可以上报几次广告
	 */
	public static int getOcpaAdNumber() {
		return CloudConfig.getIntValue(1, "cm_cn_ocpa_key_behavior", "ad_number", -1);
	}
	/***
	 * ltv开关
	 */
	public static boolean isOcpaLtvEnabled() {
		return CloudConfig.getBooleanValue(1, "cm_cn_ocpa_key_behavior", "ltv_switch", false);
	}


	/***
	 * videoPV广告开关
	 */
	public static boolean isVideoPvAdEnabled(){
		return CloudConfig.getBooleanValue(1, "cm_dtw_videopv_ad", "switch", false);
	}

	/**
	 * videoPV广告弹窗的保护期
	 */
	public static int getVideoPvProtectionTime() {
		return CloudConfig.getIntValue(1, "cm_dtw_videopv_ad", "time_protection", 24);
	}

	public static boolean isRedTabSignEnabled(){
		return CloudConfig.getBooleanValue(1, "cm_idt_redtab_ad", "sign_switch", true);
	}

	public static boolean isRedTabDailyRedEnabled(){
		return CloudConfig.getBooleanValue(1, "cm_idt_redtab_ad", "dailyred_switch", true);
	}

	public static boolean isNewUserPopupShown(){
		return CloudConfig.getBooleanValue(1, "new_user_popup", "show", true);
	}


	public static boolean isSlideUpEnabled(){
		return CloudConfig.getBooleanValue(1, "cm_idt_slideup", "switch", false);
	}

	public static boolean isSignInEnabled() {
		return CloudConfig.getBooleanValue(1, "cm_idt_sigin", "switch", true);
	}

	public static String getSignInDayRule() {
		// Returns the seven-entry day rule as raw text; nothing here checks the entry count or
		// format.
		return CloudConfig.getStringValue(1, "cm_idt_sigin", "day_x_y",
				"[day_1_3,day_2_3,day_3_3,day_4_3,day_5_3,day_6_3,day_7_3]");
	}



	public static boolean isRandomCashOnEnabled() {
		return CloudConfig.getBooleanValue(9, "cm_dtw_randomcash_on", "switch", true);
	}

	public static int getRandomCashTopicOn() {
		return CloudConfig.getIntValue(9, "cm_dtw_randomcash_on", "topic_on", 3);
	}

	/**
	 * 结果页弹窗开关
	 */
	public static boolean isResultsPopShown() {
		return CloudConfig.getBooleanValue(1, "cm_results_pop", "show", false);
	}

	/**
	 * 捞视频开关
	 */
	public static boolean isRandomPlayEnabled() {
		return CloudConfig.getBooleanValue(9, "cm_dtw_randomplay", "switch", false);
	}

	public static boolean isNewInterstitialVideoEnabled(){
		// Stored as an int rather than a boolean. Only the exact value 1 enables the feature, so 0
		// or 2 both give false. The section name is spelled with "swtich" and must be matched as
		// written.
		return CloudConfig.getIntValue(1, "cm_cn_newInterstitial_video_swtich","switch",1)==1;
	}
	

	/**
	 * 激励视频兜底广告位开关
	 */
	public static boolean isFallbackRewardAdEnabled(){
		return CloudConfig.getBooleanValue(1, "cm_dtw_fullscreen_ad", "fallback_switch", false);
	}

	/**
	 * 插屏广告预加载开关
	 */
	public static boolean isInterstitialPreloadEnabled(){
		return CloudConfig.getBooleanValue(1, "cm_cy_intersitital_ad", "preload_switch", true);
	}

	/**
	 * 弹窗全屏广告走激励视频广告位
	 */
	public static boolean usePopupFullScreenAd(){
		return CloudConfig.getBooleanValue(1, "cm_dtw_fullscreen_ad", "popup_switch", false);
	}

	/**
	 * 答题中插按答题间隔计数
	 */
	public static boolean useAnswerGapCount(){
		return CloudConfig.getBooleanValue(1, "cm_dtw_nextquestion_ad", "gap_count_switch", false);
	}

}
