/*
 * Chooses which exit dialog to show when the user tries to leave, and reacts to the user's choice
 * in it. showNextExitDialog parses a comma-separated order of dialog types from cloud config,
 * falling back to 1,2,3,4. It starts at a position saved in AnswerPrefs and scans forward with
 * wrap-around. showFromOrder checks each type's eligibility and, for the first allowed one,
 * creates it with ExitDialogFactory and shows it through showExitDialog, whose listener reports
 * each show, stay, leave and close, routes a stay to the matching reward screen and finishes the
 * activity on leave. The parsed list and orderIndex live in this instance, while the order string
 * and start position persist in AnswerPrefs.
 */
package com.special.answer.dialog.exit;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.answer.DailyWithdrawView;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.callback.ExitDialogListener;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.popup.PopupManager;
import com.special.answer.report.DailyWithdrawReport;
import com.special.config.FeatureSwitch;
import com.special.common.util.ActivityUtils;
import com.special.utils.Logger;

import java.util.ArrayList;

/**
 * 退出弹窗管理器
 */
public class ExitDialogManager {
    /**
     * Log tag shared by every order-related log line in this class.
     */
    protected static final String TAG = "RetainPopOrder";

    /**
     * 退出弹窗展示顺序表
     */
    private ArrayList<Integer> exitOrder;
    /**
     * Index in exitOrder of the last entry showFromOrder examined. After each scan
     * showNextExitDialog moves it one step on, wraps it at the list end, and saves it as the next
     * start position.
     */
    private int orderIndex;

    /**
     * 判断退出弹窗总开关是否允许
     *
     * @return true允许
     */
    private boolean isExitDialogAllowed() {
        // Types 1 to 4 all pass through this gate. The feature switch is checked first, so the
        // counters are not read when it is off.
        if (!FeatureSwitch.isGameEntryEnabled()) {
            Logger.log("ExitDialogHelper", "getShowDialog isBaoquGameEntryEnable is false");
            return false;
        }

        int totalBingo = AnswerCloudConfig.getDailyWithdrawTotalBingo();
        // Both StepReportTimer counters must be below their limits: stepLimit under 200 and
        // sessionLimit under the cloud total. With a total of 10, a sessionLimit of 10 shuts types
        // 1 to 4, while type 5 can still appear.
        return StepReportTimer.getInstance().stepLimit < 200 &&
                StepReportTimer.getInstance().sessionLimit < totalBingo;
    }

    /**
     * 判断退出弹窗-每日提现是否允许
     *
     * @return true允许
     */
    private boolean isFirstTypeAllowed() {
        // The daily-withdraw cloud flag is checked before the shared gate.
        if (!AnswerCloudConfig.isDailyWithdrawEnabled()) {
            return false;
        }

        if (!isExitDialogAllowed()) {
            return false;
        }

        // Unlike types 2 to 4, type 1 does not consult isDailyStatusLimited.
        return true;
    }

    /**
     * 判断退出弹窗-新一轮大额红包雨开启是否允许
     *
     * @return true允许
     */
    private boolean isSecondTypeAllowed() {
        if (!AnswerCloudConfig.isCashRainEnabled()) {
            return false;
        }

        if (!isExitDialogAllowed()) {
            return false;
        }

        // While either daily-withdraw tier is in status 2, the rain dialog is held back, as are
        // types 3 and 4.
        if (isDailyStatusLimited()) {
            return false;
        }

        // Also needs at least one red-packet rain use left in AnswerPrefs.
        return AnswerPrefs.getInstance().getRedPacketRainTimes() > 0;
    }

    /**
     * 判断退出弹窗-刮刮卡是否允许
     *
     * @return true允许
     */
    private boolean isThirdTypeAllowed() {
        if (!isExitDialogAllowed()) {
            return false;
        }

        // 同样需要排除每日提现100或200档位的状态
        if (isDailyStatusLimited()) {
            return false;
        }

        // Allowed for a current-round scratch count from 0 to 19 inclusive. A count of 20 or more,
        // or a negative one, blocks it.
        return AnswerPrefs.getInstance().getScratchCardTimesCurrentRound() >= 0 &&
                AnswerPrefs.getInstance().getScratchCardTimesCurrentRound() < 20;
    }

    /**
     * 判断退出弹窗-红包群是否允许
     *
     * @return true允许
     */
    private boolean isFourthTypeAllowed() {
        if (!isExitDialogAllowed()) {
            return false;
        }

        // 同样需要排除每日提现100或200档位的状态
        if (isDailyStatusLimited()) {
            return false;
        }

        // Needs a remaining cash red-packet count above zero.
        return AnswerPrefs.getInstance().getCashRedPacketRemainCount() > 0;
    }

    /**
     * 判断退出弹窗-领取实物是否允许，不经过总开关
     *
     * @return true允许
     */
    private boolean isFifthTypeAllowed() {
        // Only checks that the stored physical exchange number is positive.
        return AnswerPrefs.getInstance().getPhysicalExchangeNumber() > 0;
    }

    /**
     * 判断每日提现100或200档位是否处于状态2
     *
     * @return true处于状态2
     */
    private boolean isDailyStatusLimited() {
        int status100 = DailyWithdrawView.getDailyStatus100();
        int status200 = DailyWithdrawView.getDailyStatus200();
        // One tier in status 2 is enough. For example, a 100-tier status of 2 with a 200-tier
        // status of 0 returns true.
        return status100 == 0x02 || status200 == 0x02;
    }

    /**
     * 按顺序表展示下一个满足条件的退出弹窗
     * 类型1：每日提现
     * 类型2：新一轮大额红包雨
     * 类型3：刮刮卡
     * 类型4：红包群
     * 类型5：领取实物
     */
    public boolean showNextExitDialog(FragmentActivity activity) {
        // 云控下发的弹窗顺序，如"1,2,4"
        String order = AnswerCloudConfig.getRetrievePopOrder();
        // 本地保存的上次使用的顺序
        String orderSaved = AnswerPrefs.getInstance().getRetainPopOrder();
        // 获取当前遍历位置
        int curPos = AnswerPrefs.getInstance().getRetainPopOrderPos();
        // Set when the cloud order changed, so the scan restarts at position 0 even if the saved
        // position is still valid.
        boolean force = false;
        // 还没有解析过顺序表就需要解析
        boolean needParse = (exitOrder != null && exitOrder.size() > 0) ? false : true;
        // A negative saved position is treated as the start.
        if (curPos < 0) {
            curPos = 0;
        }
        // 当前位置超出顺序表范围时重新解析
        if (!needParse && exitOrder != null && curPos >= exitOrder.size()) {
            // A saved position at or beyond the end of the current list triggers a reparse. For
            // example, 3 for a three-entry list.
            needParse = true;
        }

        // 云控顺序与本地保存的不同
        if (!TextUtils.isEmpty(order) && !order.equals(orderSaved)) {
            // 本地记录下当前顺序
            AnswerPrefs.getInstance().setRetainPopOrder(order);
            // 重新解析
            needParse = true;
            // 并从头开始
            force = true;
        }

        // 如果开始新一轮遍历，则重置最初的位置
        if (force) {
            curPos = 0;
        }

        // Parsing happens only when needed. If the order is empty or malformed, the default
        // 1,2,3,4 is parsed instead, so exitOrder is non-empty from here on. An empty cloud order
        // on the first call lands here too.
        if (needParse && !parseOrder(order)) {
            Logger.log(TAG, "parseRatainPopOrder 解析失败，用默认值重新解析");
            order = "1,2,3,4";
            parseOrder(order);
        }

        // 重新解析后位置仍超出顺序表范围时从头开始
        if (curPos >= exitOrder.size()) {
            // A new, shorter order can leave the saved position past its end. For example, a saved
            // 3 with the new order 1,2 starts at 0.
            curPos = 0;
        }

        Logger.log(TAG, "order: " + order + " mRatainPopOrderList: " + exitOrder.toString() + "curPos :" + curPos);
        boolean show = false;
        if (curPos == -1) {
            Logger.log(TAG, "没有找到合适的弹窗");
        } else {
            //从当前位置往后找，并展示，能展示成功终止循环
            show = showFromOrder(curPos, exitOrder.size(), activity);
            // The second pass wraps around. With order 1,2,4 and curPos 1, indices 1 and 2 (types
            // 2 and 4) are tried first, then index 0 (type 1).
            if (!show) {
                //再从头找到当前位置
                show = showFromOrder(0, curPos, activity);
            }
        }
        // 找下个位置
        orderIndex++;
        // orderIndex holds the index last examined, so the saved position is the one after it. If
        // type 4 at index 2 of 1,2,4 was shown, orderIndex goes from 2 to 3, wraps to 0, and the
        // next exit starts at type 1. When nothing is shown, the second pass ends at curPos-1, so
        // the next start equals curPos again.
        if (orderIndex >= exitOrder.size()) {
            orderIndex = 0;
        }
        // 保存本次位置
        AnswerPrefs.getInstance().setRetainPopOrderPos(orderIndex);

        // True only if a dialog was created and shown.
        return show;
    }

    /**
     * 在顺序表的[start, end)范围内查找第一个满足条件的弹窗并展示
     *
     * @param start
     * @param end
     * @param activity
     * @return 是否展示了一个弹窗
     */
    private boolean showFromOrder(int start, int end, FragmentActivity activity) {
        // Scans the range and stops at the first type whose check passes.
        for (int i = start; i < end; i++) {
            // Values other than 1 to 5 match no case and are skipped.
            int item = exitOrder.get(i);
            // 记录当前遍历位置，保证下次遍历位置正确
            orderIndex = i;
            switch (item) {
                case 1: {
                    if (isFirstTypeAllowed()) {
                        // The first allowed type decides the result, and its create-and-show
                        // outcome is returned as is.
                        return showDialogOfType(activity, 1);
                    }
                }
                break;
                case 2: {
                    // 判断退出弹窗-新一轮大额红包雨开启是否允许
                    if (isSecondTypeAllowed()) {
                        return showDialogOfType(activity, 2);
                    }
                }
                break;
                case 3: {
                    // 判断退出弹窗-刮刮卡是否允许
                    if (isThirdTypeAllowed()) {
                        return showDialogOfType(activity, 3);
                    }
                }
                break;
                case 4: {
                    // 判断退出弹窗-红包群是否允许
                    if (isFourthTypeAllowed()) {
                        return showDialogOfType(activity, 4);
                    }
                }
                break;
                case 5: {
                    // 判断退出弹窗-领取实物是否允许
                    if (isFifthTypeAllowed()) {
                        return showDialogOfType(activity, 5);
                    }
                }
                break;
            }
        }

        return false;
    }

    private boolean showDialogOfType(FragmentActivity activity, int type) {
        // A null from the factory counts as not shown.
        BaseExitDialog dialog = ExitDialogFactory.create(type, activity);
        if (null != dialog) {
            return showExitDialog(activity, dialog);
        }
        return false;
    }

    /**
     * 解析展示顺序，用逗号分隔
     *
     * @param order
     */
    private boolean parseOrder(String order) {

        // A null or empty order fails without touching exitOrder, letting the caller fall back to
        // the default.
        if (TextUtils.isEmpty(order) || order.length() <= 0) {
            Logger.log(TAG, "parseRatainPopOrder order is empty: " + order);
            return false;
        }

        if (exitOrder == null) {
            exitOrder = new ArrayList<>();
        }
        // Reparsing replaces the old entries. A parse that fails midway can leave earlier entries
        // here, but showNextExitDialog follows any failure with the default parse, which clears
        // them.
        exitOrder.clear();
        // For example, "1,2,4" gives [1, 2, 4]. An item with spaces such as " 2" makes
        // Integer.valueOf throw, which is caught below and returns false.
        String[] orderArray = order.split(",");
        if (orderArray == null || orderArray.length <= 0) {
            Logger.log(TAG, "parseRatainPopOrder order format error: " + order);
            return false;
        }

        try {
            for (int i = 0; i < orderArray.length; i++) {
                String orderItem = orderArray[i];
                exitOrder.add(Integer.valueOf(orderItem));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "parseRatainPopOrder orderItem format error: " + order);
            return false;
        }

        return true;
    }

    /**
     * 展示退出弹窗并统一上报
     *
     * @param activity
     * @param dialog
     * @return
     */
    public boolean showExitDialog(final FragmentActivity activity, final BaseExitDialog dialog) {
        // Will not show into a destroyed activity, and returns false without sending any report.
        if (null == dialog || ActivityUtils.isDestroyed(activity)) {
            Logger.log(TAG, "showExitDialog error dialog is null or activity is destroyed");
            return false;
        }

        // One listener serves every dialog class and branches on the instance it receives.
        dialog.showWithListener(new ExitDialogListener() {
            @Override
            public void onShow(BaseExitDialog dialog) {
                //坚持挽留回调，按dialog的实例类型上报并跳转
                if (dialog instanceof DailyWithdrawExitDialog) {
                    // Stay choice sends action 9 with the hold type of the dialog class. These
                    // hold types (daily 1, rain 2, scratch 3, group 4, physical 5) must match the
                    // ones in reportExitDialogEvent.
                    new DailyWithdrawReport().setAction((byte) 9).setHoldType((byte) 1).report();
                    // If no AnswerViewModel is available, only the report is sent.
                    AnswerViewModel viewModel = AnswerViewModel.obtain(activity);
                    if (null != viewModel) {
                        Bundle bundle = viewModel.buildArgs("showDailyDialog");
                        bundle.putInt("key_params_1", 0x03);
                        viewModel.postArgs(bundle);
                    }
                } else if (dialog instanceof NewRoundRedPacketDialog) {
                    new DailyWithdrawReport().setAction((byte) 9).setHoldType((byte) 2).report();
                    PopupManager.getInstance().show(activity, 0x63, 0x05, 0x01);
                } else if (dialog instanceof RedPacketGroupExitDialog) {
                    new DailyWithdrawReport().setAction((byte) 9).setHoldType((byte) 4).report();
                    PopupManager.getInstance().show(activity, 0x63, 0x03, 0x03);
                } else if (dialog instanceof ScratchCardExitDialog) {
                    new DailyWithdrawReport().setAction((byte) 9).setHoldType((byte) 3).report();
                    PopupManager.getInstance().show(activity, 0x63, 0x03,0x02);
                } else if (dialog instanceof PhysicalExchangeExitDialog) {
                    new DailyWithdrawReport().setAction((byte) 9).setHoldType((byte) 5).report();
                    // The physical-prize stay opens /answer/CollectDebrisActivity through ARouter,
                    // with from set to 2 and request code 666.
                    ARouter.getInstance().build("/answer/CollectDebrisActivity")
                            .withByte("from", (byte) 2)
                            .navigation(activity, 666);
                }
            }

            @Override
            public void onConfirm(BaseExitDialog dialog) {
                // The leave report is sent before finish(), while the activity is still alive.
                reportExitDialogEvent(dialog, (byte) 10);
                activity.finish();
            }

            @Override
            public void onCancel(BaseExitDialog dialog) {
                // Close only reports, and the user stays on the page.
                reportExitDialogEvent(dialog, (byte) 11);
            }
        });

        // The shown event goes out after showWithListener returns, and then true is returned.
        reportExitDialogEvent(dialog, (byte) 8);

        return true;
    }

    /**
     * 上报用户退出弹窗的表现
     *
     * @param dialog
     * @param holdAction
     */
    private void reportExitDialogEvent(BaseExitDialog dialog, byte holdAction) {
        // Sends holdAction (8 shown, 10 leave, 11 close) with the class's hold type. Only these
        // four classes are listed, so a PhysicalExchangeExitDialog sends none of these three
        // events.
        if (dialog instanceof DailyWithdrawExitDialog) {
            new DailyWithdrawReport().setAction(holdAction).setHoldType((byte) 1).report();
        } else if (dialog instanceof NewRoundRedPacketDialog) {
            new DailyWithdrawReport().setAction(holdAction).setHoldType((byte) 2).report();
        } else if (dialog instanceof RedPacketGroupExitDialog) {
            new DailyWithdrawReport().setAction(holdAction).setHoldType((byte) 4).report();
        } else if (dialog instanceof ScratchCardExitDialog) {
            new DailyWithdrawReport().setAction(holdAction).setHoldType((byte) 3).report();
        }
    }
}
