package com.special.answer.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.dialog.lottery.LotteryDayDialog;
import com.special.answer.report.WithdrawTaskReport;
import com.special.answer.util.CentsFormatter;

/**
 * Home's task tab: the balance, the next withdraw amount it works towards and today's correct
 * answers against the daily withdraw task; its button leads back to answering, and the daily red
 * packet opens its lottery.
 */
public class TaskFragment extends HomeBaseFragment {
    private TextView balanceText;
    private TextView withdrawText;
    private TextView progressText;

    public static TaskFragment newInstance() {
        return new TaskFragment();
    }

    /**
     * The withdraw tip may show once the balance reaches the next withdraw amount.
     */
    public static boolean canShowWithdrawTip() {
        // refreshTasks shows baseTime as the balance and elapsedSlot as the next withdraw amount,
        // both in cents. An amount of 0 or less means no tip. For example, an amount of 300 with a
        // baseTime of 250 gives false, and with 300 gives true.
        int amount = StepReportTimer.getInstance().elapsedSlot;
        return amount > 0 && StepReportTimer.getInstance().baseTime >= amount;
    }

    /**
     * The money the tip names, in yuan, from a balance in cents.
     */
    public static String getWithdrawTipAmount(int balance) {
        return CentsFormatter.formatCents(balance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_task, container, false);
        balanceText = root.findViewById(R.id.tv_task_balance);
        withdrawText = root.findViewById(R.id.tv_task_withdraw);
        progressText = root.findViewById(R.id.tv_task_progress);
        root.findViewById(R.id.btn_task_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // Only a HomeActivity host can switch tabs; under another host the tap does
                // nothing.
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).switchToHomeTab();
                }
            }
        });
        // The daily red packet's lottery; opening it pays once a day and clears the tab's red dot.
        View dailyRed = root.findViewById(R.id.btn_task_daily_red);
        // Shown only when the cloud enables the daily red, the same switch HomePagerAdapter checks
        // for the video product's task page.
        dailyRed.setVisibility(AnswerCloudConfig.isRedTabDailyRedEnabled() ? View.VISIBLE : View.GONE);
        dailyRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LotteryDayDialog(getActivity()).show();
            }
        });
        refreshTasks();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume because the shared values can change while another page is in
        // front.
        refreshTasks();
    }

    public void refreshTasks() {
        // The views exist only after onCreateView, so earlier calls do nothing.
        if (balanceText == null) {
            return;
        }
        StepReportTimer state = StepReportTimer.getInstance();
        balanceText.setText(getString(R.string.ans_task_balance, CentsFormatter.formatCents(state.baseTime)));
        withdrawText.setText(getString(R.string.ans_task_withdraw, CentsFormatter.formatCents(state.elapsedSlot)));
        // Shows stepLimit against the cloud's daily withdraw total of correct answers.
        progressText.setText(getString(R.string.ans_task_progress, state.stepLimit,
                AnswerCloudConfig.getDailyWithdrawTotalBingo()));
    }

    public void reportTasks() {
        WithdrawTaskReport.reportSimpleTask(1);
    }
}
