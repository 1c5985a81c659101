/*
 * Runs a singleton chain of popup strategies. show checks the feature switch; type 99 shows one
 * strategy by id directly, while other types pass cooldown, showing and network checks, build an
 * ordered strategy list from cloud config and try it in turn. Strategies report through the
 * PopupCallback methods, which stamp the shown time, and a finished popup moves on to the next
 * strategy.
 */
package com.special.answer.popup;

import android.app.Activity;

import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.popup.callback.PopupCallback;
import com.special.answer.popup.callback.PopupStrategy;
import com.special.answer.popup.strategy.PopupStrategyFactory;
import com.special.utils.DeviceUtil;
import com.special.utils.DebugLog;
import com.special.utils.LazyValue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗管理器：负责拦截→策略制定→执行→回调
 */
public class PopupManager extends PopupGuard implements PopupCallback {
    private static final String TAG = "b";
    private static final LazyValue<PopupManager> instanceHolder = new LazyValue<PopupManager>() {
        @Override
        protected PopupManager create() {
            return new PopupManager();
        }
    };

    private List<PopupStrategy> strategies = new ArrayList<>();
    /**
     * Points at the next strategy not yet tried; loadStrategies resets it to zero.
     */
    private int strategyIndex = 0;
    /**
     * Weak, so a pending chain does not keep the activity alive; once it is cleared, the remaining
     * strategies are skipped.
     */
    private WeakReference<Activity> activityRef;
    private int popupType;
    private int extra;

    public static PopupManager getInstance() {
        return instanceHolder.get();
    }

    private PopupManager() {
    }

    public boolean show(Activity activity, int popupType, int extra, int strategyId) {
        if (!isOemEnabled()) {
            DebugLog.logWarn(TAG, "OEM 关闭 ");
            return false;
        }

        if (popupType == 99) { //直接按指定策略展示，不受间隔限制
            showing = true;
            // The callback is set so that the strategy reports back here when the popup ends.
            PopupStrategy strategy = PopupStrategyFactory.create(strategyId);
            strategy.setCallback(this);
            if (strategy.tryShow(activity, popupType, extra)) {
                return true;
            }
            showing = false;
            return false;
        }

        // Blocks both within the minimum interval and while a chain is still showing.
        if (isInCooldown() || showing) {
            DebugLog.logWarn(TAG, "两次外置弹出 间隔时间太短 ");
            return false;
        }
        if (!isNetworkAvailable()) {
            return false;
        }

        activityRef = new WeakReference<>(activity);
        this.popupType = popupType;
        this.extra = extra;

        loadStrategies(popupType);
        if (!showNextStrategy()) {
            return false;
        } else {
            return true;
        }
    }

    private boolean showNextStrategy() {
        if (strategyIndex >= strategies.size()) {
            return false;
        }

        showing = true;
        // The index advances for every strategy tried, including the one that shows, so a later
        // call resumes after it: with A, B, C where A fails and B shows, the index is 2 and
        // onPopupFinished tries C.
        for (int ix = strategyIndex; ix < strategies.size(); ix++) {
            strategyIndex++;
            if (activityRef != null && activityRef.get() != null
                    && strategies.get(ix).tryShow(activityRef.get(), popupType, extra)) {
                return true;
            }
        }
        // Reached when none showed, so show can start a new chain.
        showing = false;
        return false;
    }

    private void loadStrategies(int popupType) {
        strategies.clear();

        // Entries are task ids in priority order; a non-numeric entry makes Integer.parseInt
        // throw.
        String[] showIds = AnswerCloudConfig.getInfunTaskPriority().split(",");//优先级
        for (String id : showIds) {
            // A task is kept only if config supports it for this popupType given its scene ids;
            // ids the factory does not know give null and are dropped.
            if (AnswerCloudConfig.isTaskSceneSupported(Integer.parseInt(id), getStrategyIds(Integer.parseInt(id)), popupType)) {//场景
                PopupStrategy strategy = PopupStrategyFactory.create(Integer.parseInt(id));
                if (strategy != null) {
                    strategy.setCallback(this);
                    strategies.add(strategy);
                }
            }
        }

        strategyIndex = 0;
    }

    /**
     * Task 4 has scenes only while the device is not checked, and any id other than 1, 4 or 6
     * gives an empty string.
     */
    private String getStrategyIds(int taskId) {
        String idsScene = "";
        switch (taskId) {
            case 1:
                idsScene = "1";
                break;
            case 4:
                if (!DeviceUtil.isDeviceChecked())
                    idsScene = "2,3,4";
                break;
            case 6:
                idsScene = "4,5";
                break;

        }
        return idsScene;
    }

    @Override
    public void onPopupClosed() {
        markShown();
    }

    @Override
    public void onPopupFinished() {
        markShown();
        // Continues the current chain with the next strategy, if one remains.
        showNextStrategy();
    }

    @Override
    public void onPopupFailed() {
        markShown();
    }
}
