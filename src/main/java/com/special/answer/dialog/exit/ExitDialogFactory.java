package com.special.answer.dialog.exit;

import android.app.Activity;

/**
 * 退出弹窗工厂：按类型创建退出弹窗
 */
public class ExitDialogFactory {

    /**
     * 1 daily withdraw, 2 new rain round, 3 scratch card, 4 red-packet group, 5 physical exchange;
     * any other type returns null.
     */
    public static BaseExitDialog create(int type, Activity activity) {
        // Callers must handle null for an unknown type. Each known type gets a fresh dialog bound
        // to the given activity.
        switch (type) {
            case 1:
                return new DailyWithdrawExitDialog(activity);
            case 2:
                return new NewRoundRedPacketDialog(activity);
            case 3:
                return new ScratchCardExitDialog(activity);
            case 4:
                return new RedPacketGroupExitDialog(activity);
            case 5:
                return new PhysicalExchangeExitDialog(activity);
            default:
                return null;
        }
    }
}
