/*
 * Shows the state of a seven-day withdraw task as a small widget, and a click opens the dialog
 * that matches that state. loadTask requests the task, handleResponse maps server status and day
 * to a stage from 1 to 7, and updateView shows progress, a fixed label or nothing for that stage
 * before reporting a view. stage belongs to each instance, but preAction and days are static. The
 * last stage and day count seen by any instance are therefore shared with the static getters and
 * canWithdrawNext.
 */
package com.special.answer.answer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.PromptDialog;
import com.special.answer.dialog.RewardDialog;
import com.special.answer.dialog.SevenSignupDialog;
import com.special.answer.dialog.lottery.LotteryDialog;
import com.special.answer.report.WithdrawTaskReport;
import com.special.answer.reward.callback.RewardActionListener;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.answer.SevenDayWithdrawTaskResponse;
import com.special.utils.DeviceUtil;

public class SevenDayWithdrawTaskView extends FrameLayout {
    private boolean compact = false;
    /**
     * Stays 0 until the first response with data arrives. Clicks at stage 0 or 7 open no dialog.
     */
    private int stage = 0;
    private FrameLayout tipsContainer;
    private TextView progressText;
    private TextView withdrawText;
    private FrameLayout rootView;
    private SevenDayWithdrawTaskResponse response;
    /**
     * Holds the stage from the previous handled response. It is written only after the new stage
     * is applied, so inside handleResponse it still has the older value.
     */
    private static int preAction;
    /**
     * Holds actual_day from the latest response; reports are sent only while it is above zero.
     */
    public static int days;
    /**
     * Stages 0 and 7 have no mapping, so a report at those stages repeats the last type.
     */
    private int rewardType = 0;

    public SevenDayWithdrawTaskView(Context context, boolean compact) {
        super(context, null, 0);
        this.compact = compact;
        initViews();
        // Stays hidden until updateView picks a visible stage.
        setVisibility(GONE);
    }

    private FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.saven_day_withdraw_task_view, this);
        rootView = view.findViewById(R.id.rootview);
        tipsContainer = view.findViewById(R.id.tips_container);
        progressText = view.findViewById(R.id.tv_progress);
        withdrawText = view.findViewById(R.id.tv_progress_withdraw);
        bindClick();
        // Compact mode shows the tip container; the other mode hides it and fixes the root width
        // at 70dp.
        if (compact) {
            tipsContainer.setVisibility(VISIBLE);
        } else {
            tipsContainer.setVisibility(GONE);
            View root = view.findViewById(R.id.root);
            LayoutParams params = (LayoutParams) root.getLayoutParams();
            params.width = DeviceUtil.dpToPx(BaseApplication.getContext(), 70);
            root.setLayoutParams(params);
        }
    }


    private void bindClick() {
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SevenDayWithdrawTaskView.this.onStageClick();
            }
        });
    }

    /**
     * Stages 1, 2, 4, 5 and 6 open the reward dialog with from values 4, 1, 2, 3 and 2, and stage
     * 3 opens the lottery dialog. A click report with action 2 follows at every stage, even when
     * nothing opened.
     */
    private void onStageClick() {
        switch (stage) {
            case 1:
                showRewardDialog(4, response.data.total, response.data.ct);
                break;
            case 2:
                showRewardDialog(1, response.data.total, response.data.ct);
                break;
            case 3:
                LotteryDialog.open(getActivity());
                break;
            case 4:
                showRewardDialog(2, response.data.total, response.data.ct);
                break;
            case 5:
                showRewardDialog(3, response.data.total, response.data.ct);
                break;
            case 6:
                showRewardDialog(2, response.data.total, response.data.ct);
                break;
            default:
                break;
        }
        reportAction((byte) 2);
    }

    /**
     * Maps stage to reward type: stages 1 and 6 to 1, 2 to 4, 3 to 5, 4 to 2, and 5 to 3.
     */
    private void reportAction(byte act) {
        switch (stage) {
            case 1:
            case 6:
                rewardType = 1;
                break;
            case 2:
                rewardType = 4;
                break;
            case 3:
                rewardType = 5;
                break;
            case 4:
                rewardType = 2;
                break;
            case 5:
                rewardType = 3;
                break;
        }
        if (days > 0) {
            WithdrawTaskReport.reportTask(act, rewardType, 0);
        }
    }

    /**
     * Stages 1, 4, 5 and 6 show ct/total progress, stages 2 and 3 show a two-line label, and stage
     * 7 hides the widget. Any other stage changes nothing, and a view report with action 1 follows
     * in every case.
     */
    private void updateView() {
        switch (stage) {
            case 1:
            case 4:
            case 5:
            case 6:
                this.setVisibility(VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                // For example, ct 3 and total 7 give "3/7".
                String str = String.format("%1$d/%2$d", response.data.ct, response.data.total);
                progressText.setText(str);
                withdrawText.setVisibility(View.GONE);
                break;
            case 2:
                this.setVisibility(VISIBLE);
                progressText.setVisibility(View.GONE);
                withdrawText.setVisibility(View.VISIBLE);
                withdrawText.setText("明日\n提现");
                break;
            case 3:
                this.setVisibility(VISIBLE);
                progressText.setVisibility(View.GONE);
                withdrawText.setVisibility(View.VISIBLE);
                withdrawText.setText("立即\n提现");
                break;
            case 7:
                this.setVisibility(GONE);
                break;
            default:
        }
        reportAction((byte) 1);
    }

    /**
     * Once stage 7 is reached this instance makes no more requests. A failed request leaves the
     * stage and view as they were.
     */
    public void loadTask() {
        if (stage == 7) {
            return;
        }
        ApiClient.getInstance().getSevenDayWithdrawTask(new RequestCallback() {
            @Override
            public void onRequestSuccess(Object response) {
                handleResponse((SevenDayWithdrawTaskResponse) response);
            }

            @Override
            public void onRequestFail(int code, String msg) {
            }
        });
    }

    /**
     * Status 3 gives stage 1 on day 1 and 5 otherwise, status 1 gives 2, and status 2 gives 3.
     * Status 5 gives 6 on day 7 and 4 otherwise, and status 4 gives 7. Any other status keeps the
     * old stage but still refreshes the view with the new data.
     */
    private void handleResponse(SevenDayWithdrawTaskResponse response) {
        if (response != null && response.data != null) {
            this.response = response;
            days = this.response.data.actual_day;
            //根据状态和天数确定显示阶段
            if (this.response.data.status == 3) {
                if (this.response.data.day == 1) {
                    stage = 1;
                } else {
                    stage = 5;
                }
            } else if (this.response.data.status == 1) {
                stage = 2;
            } else if (this.response.data.status == 2) {
                stage = 3;
            } else if (this.response.data.status == 5) {
                if (this.response.data.day == 7) {
                    stage = 6;
                } else {
                    stage = 4;
                }
            } else if (this.response.data.status == 4) {
                stage = 7;
            }
            updateView();
            // The prompt appears only on a move from stage 1 or 5 to stage 2, and it receives the
            // stage before the move.
            if ((preAction == 1 || preAction == 5) && stage == 2) {
                showPromptDialog();
            }
            preAction = stage;
        }
    }

    /**
     * True when the stored stage is 1 or 5 and exactly one step is left, for example total 7 and
     * ct 6. Returns false before any data arrives.
     */
    public boolean canWithdrawNext() {
        if (this.response != null && this.response.data != null) {
            if ((preAction == 1 || preAction == 5) && (this.response.data.total - this.response.data.ct) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The AnswerPrefs flag is set before the Activity check, so it is stored even when no dialog
     * opens. Both callbacks are empty.
     */
    public void showWithdrawDialog(int count) {
        AnswerPrefs.getInstance().setSevenSignUp(true);
        if (getActivity() == null) {
            return;
        }
        SevenSignupDialog sevenSignupDialog = new SevenSignupDialog(getActivity());
        sevenSignupDialog.showCorrectCount(count, new RewardActionListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Marks the prompt in AnswerPrefs first, then opens it with the fixed values 1 and 88 and the
     * previous stage.
     */
    private void showPromptDialog() {
        AnswerPrefs.getInstance().setSevenSignUpSuc(true);
        if (getActivity() == null) {
            return;
        }
        PromptDialog promptDialog = new PromptDialog(getActivity());
        promptDialog.showSevenDaySuccess(1, 88, preAction, new RewardActionListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Both callbacks are empty, so closing the dialog changes nothing in this view.
     */
    private void showRewardDialog(int from, int total, int ct) {
        if (getActivity() == null) {
            return;
        }
        RewardDialog rewardDialog = new RewardDialog(getActivity());
        rewardDialog.showSevenDayWithdraw(from, total, ct, new RewardActionListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Static, so it reflects the last response handled by any instance.
     */
    public static int getPreAction() {
        return preAction;
    }

    public static int getDays() {
        return days;
    }
}
