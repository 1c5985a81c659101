/*
 * Detects repeated clicks within a caller-given interval, keeping the last click time and last
 * view in static fields shared by both methods, so a call to either resets the window for the
 * other.
 */
package com.special.utils;

import android.view.View;

import java.lang.ref.WeakReference;

public class FastClickGuard {

	private static WeakReference<View> lastView;
	private static long lastClickTime;

	public static boolean isFastClickTime(long clickInterval) {
		long now = System.currentTimeMillis();
		boolean isFast = now - lastClickTime < clickInterval;
		lastClickTime = now;
		return isFast;
	}

	/**
	 * 判断对同一个View两次点击的间隔，如果小于指定时间间隔，则返回true
	 */
	public static boolean isFastClick(View view, long clickInterval) {
		int lastViewId = 0;
		if (lastView != null && lastView.get() != null) {
			lastViewId = lastView.get().getId();
		}

		long now = System.currentTimeMillis();
		DebugLog.logWarn("TAG", "isFastClick: ============" + ((now - lastClickTime) < (clickInterval)));
		DebugLog.logWarn("TAG", "isFastClick: ===============" + ((view.getId() == lastViewId)));
		// With a 500 ms interval, clicks on one view 300 ms apart return true; different ids
		// return false.
		boolean isFast = ((now - lastClickTime) < (clickInterval) && view.getId() == (lastViewId));
		lastView = new WeakReference<View>(view);
		lastClickTime = now;
		return isFast;
	}
}
