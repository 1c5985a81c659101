/*
 * Gates and records a prompt card about notification permission, with all state kept in
 * FeaturesPreferences. shouldShowCard combines the feature and cloud switches, the show and click
 * cooldowns, the device state and a daily cap. showCard then decides whether to pop up from the
 * notification permission and any dismissal made today. After a card appears, onCardShown bumps
 * the daily count, rotates the card-type pointer and stamps the show time that the cooldown check
 * reads next time.
 */
package com.special.popup.feature;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.special.base.application.BaseApplication;
import com.special.common.base.AppPrefs;
import com.special.common.device.DeviceIdUtils;
import com.special.config.FeatureSwitch;
import com.special.popup.FeaturesPreferences;
import com.special.popup.PopupConfig;
import com.special.popup.feature.a.NotificationReport;
import com.special.utils.DateUtil;
import com.special.utils.Logger;
import com.special.utils.NotificationUtil;

/**
 * 通知卡片辅助类
 */
public class NotifyCardHelper {
	/**
	 * With a single entry, advanceQueuePointer always sets the pointer back to 0 (0 >= 1 - 1), so
	 * getCurrentCardType returns 12.
	 */
	private static final int[]		cardTypes		= {12};

	/**
	 * 判断是否应该显示卡片
	 */
	public static boolean shouldShowCard() {
		if (!checkCardSwitches()) {
			return false;
		}
		if (!isPhoneStatusOk()) {
			return false;
		}
		if (isOverMaxTimes()) {
			logNotify("通知 已达 最大展示次数");
			return false;
		}
		return true;
	}

	/**
	 * 判断需要展示的通知弹窗类型
	 * 
	 * return 1 可以弹出
	 * return 2 不弹出
	 */
	public static int showCard() {
		// Returns 2 when notifications are already enabled or the user chose no more reminders
		// today, and 1 otherwise; each outcome sends a NotificationReport with its own action and
		// display type.
		boolean hasPremission = NotificationUtil.areNotificationsEnabled2(BaseApplication.getContext());
		logNotify("------------是否有通知权限:" + (!hasPremission));

		if (hasPremission) {// 已经开启不弹出
			new NotificationReport().setAction((byte) 3).setDisplayType((byte) 2).send();
			return 2;
		}

		// 当天点击不在提示了
		long noTipsTime = FeaturesPreferences.getInstance().getShowNotTime();
		if (DateUtil.isToday(noTipsTime)) { // 当天点击过不在提示
			new NotificationReport().setAction((byte) 2).setDisplayType((byte) 2).send();
			return 2;
		} else { // 符合条件弹窗
			new NotificationReport().setAction((byte) 1).setDisplayType((byte) 1).send();
		}
		return 1;
	}

	/**
	 * 手机状态是否满足弹出条件
	 */
	public static boolean isPhoneStatusOk() {
		// Requires unlocked and screen on per DeviceIdUtils, then also rejects a keyguard that
		// restricts input, either own-process foreground flag, and landscape orientation.
		logNotify("isPhoneStatuOk isLocked " + DeviceIdUtils.isLocked() + " isScreenOn " + DeviceIdUtils.isScreenOn());
		boolean statusOk = !DeviceIdUtils.isLocked() && DeviceIdUtils.isScreenOn();
		if (statusOk) {
			KeyguardManager kgm = (KeyguardManager) BaseApplication.getContext().getSystemService(Service.KEYGUARD_SERVICE);
			boolean flag = kgm.inKeyguardRestrictedInputMode();
			logNotify("isPhoneStatuOk flag " + flag);
			if (flag) { // 亮屏并锁屏不满足
				logNotify("-----------亮屏锁屏不满足");
				return false;
			}
			boolean workInter = AppPrefs.getInstance().isCleanmasterWorkprocessIsForeground();
			boolean uiInter = AppPrefs.getInstance().isCleanmasterIsForeground();
			logNotify("isPhoneStatuOk IsForeground work " + workInter + " ui " + uiInter);
			if (workInter || uiInter) {
				logNotify("-----------我们的产品界面处于前台");
				return false;
			}
			Resources resources = BaseApplication.getApplication().getResources();
			if (resources != null) {
				Configuration configuration = resources.getConfiguration();
				if (configuration != null) {
					final int orientation = configuration.orientation;
					logNotify("isPhoneStatuOk orientation " + orientation);
					if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						logNotify("-----------横屏下不弹出");
						return false;
					}
				}
			}
		} else {
			logNotify("锁屏或者不亮屏状态下不响应");
		}

		return statusOk;
	}

	/**
	 * 获取当前应该展示的卡片类型
	 */
	public static int getCurrentCardType() {
		int pointerValue = getQueuePointer();
		logNotify(" pointerValue: " + pointerValue);
		int cardType = cardTypes[pointerValue];
		logNotify(" 展示的卡片类型: " + cardType);
		return cardType;
	}

	/**
	 * 获取队列的指针"key_card_queue_pointer"
	 */
	public static int getQueuePointer() {
		return FeaturesPreferences.getInstance().getInt2("key_card_queue_pointer", 0);
	}

	/**
	 * 推进队列指针，实现队列循环轮播
	 */
	public static void advanceQueuePointer() {
		int pointer = getQueuePointer();
		if (pointer >= cardTypes.length - 1) {
			// 如果是最后一个，指针重置到第一个
			pointer = 0;
		} else {
			// 否则往后推进
			pointer++;
		}
		FeaturesPreferences.getInstance().putInt2("key_card_queue_pointer", pointer);
	}

	/**
	 * 卡片展示完成后的回调
	 * 自动完成指针推进和时间记录
	 */
	public static void onCardShown() {
		// Updates the daily count and its date, rotates the card pointer, and stamps the show time
		// that isShowIntervalPassed reads on the next check.
		recordCardShown();
		advanceQueuePointer();
		saveShowTime();
	}

	/**
	 * 检查卡片是否符合展示条件
	 */
	public static boolean checkCardSwitches() {
		// Checked in order: feature switch, cloud toast switch, show interval, click interval; the
		// first failure returns false and the later checks are neither run nor logged.
		if (!FeatureSwitch.isEnabled()) {
			logNotify("------------toast_oem:false");
			return false;
		}

		// 检查云控开关
		boolean toastSwitch = PopupConfig.isToastEnabled();
		logNotify("------------toast_switch:" + toastSwitch);
		if (!toastSwitch) {
			return false;
		}

		// 检查显示间隔
		boolean showTimeInterval = isShowIntervalPassed();
		logNotify("------------showTimeInterval:" + showTimeInterval);
		if (!showTimeInterval) {
			return false;
		}

		// 检查点击间隔
		boolean clickTimeInterval = isClickIntervalPassed();
		logNotify("------------clickTimeInterval:" + clickTimeInterval);
		if (!clickTimeInterval) {
			return false;
		}
		return true;
	}

	/**
	 * 记录卡片展示次数
	 */
	public static void recordCardShown() {
		// On the first show of a new day getTodayShowCount has just reset the count to 1, so 2 is
		// stored; after n shows on one day the stored count is n+1.
		int maxTimesCount = getTodayShowCount();

		FeaturesPreferences.getInstance().putInt2("card_max_times_count", maxTimesCount + 1);

		// 更新今天的记录
		saveMaxTimesDate();
	}

	/**
	 * 获取今日展示次数
	 * 
	 * @return 今日展示次数，非今日记录时重置为1
	 */
	private static int getTodayShowCount() {
		long showTime = getMaxTimesDate();
		// Only the count is reset on a new day; the date moves forward only through
		// saveMaxTimesDate, so until a card is shown every call returns 1.
		if (DateUtil.isToday(showTime)) {
			return FeaturesPreferences.getInstance().getInt2("card_max_times_count", 0);
		}
		FeaturesPreferences.getInstance().putInt2("card_max_times_count", 1);
		return 1;
	}

	/**
	 * 获取最大展示次数的日期
	 */
	private static long getMaxTimesDate() {
		return FeaturesPreferences.getInstance().getLong2("card_max_times_date", 0);
	}

	/**
	 * 记录最大展示次数的日期
	 */
	private static void saveMaxTimesDate() {
		FeaturesPreferences.getInstance().putLong2("card_max_times_date", System.currentTimeMillis());
	}

	/**
	 * 是否超过一天最大次数
	 * 
	 * @return true 超过最大时限
	 */
	public static boolean isOverMaxTimes() {
		int count = getTodayShowCount();
		// Since the stored count is shows + 1, a cap of 3 allows three shows: counts 1, 2 and 3
		// pass and 4 is over.
		return count > PopupConfig.getToastMaxPerDay();
	}

	/**
	 * 是否间隔时间已过
	 * 
	 * @return true 过了
	 */
	public static boolean isShowIntervalPassed() {
		int interval = PopupConfig.getToastInterval();
		long lastShow = getShowTime();
		// -1 is the default when no show time has been saved, so the first card is never held back
		// by the interval.
		if (lastShow == -1) {
			return true;
		}
		// The config value is in minutes, e.g. 30 gives 1,800,000 ms, and the gap must exceed it
		// strictly.
		return System.currentTimeMillis() - lastShow > interval * 60 * 1000;
	}

	/**
	 * 保存上一次展示时间
	 */
	public static void saveShowTime() {
		FeaturesPreferences.getInstance().putLong2("card_time_interval", System.currentTimeMillis());
	}

	/**
	 * 获取上一次展示时间
	 */
	private static long getShowTime() {
		return FeaturesPreferences.getInstance().getLong2("card_time_interval", -1);
	}

	/**
	 * 保存上一次点击时间
	 */
	public static void saveClickTime() {
		FeaturesPreferences.getInstance().putLong2("card_click_time_interval", System.currentTimeMillis());
	}

	/**
	 * 获取上一次点击时间
	 */
	private static long getClickTime() {
		return FeaturesPreferences.getInstance().getLong2("card_click_time_interval", -1);
	}

	/**
	 * 点击事件时间间隔
	 * 
	 * @return true 满足条件
	 */
	public static boolean isClickIntervalPassed() {
		// Same rule as isShowIntervalPassed, using the used-interval config and the time that
		// saveClickTime stamps.
		int interval = PopupConfig.getToastUsedInterval();
		long lastShow = getClickTime();
		if (lastShow == -1) {
			return true;
		}
		return System.currentTimeMillis() - lastShow > interval * 60 * 1000;
	}

	/**
	 * 打印日志
	 * 
	 * @param msg
	 */
	public static void logNotify(String msg) {
		Logger.debug("FeaturesNotify", msg);
	}
}
