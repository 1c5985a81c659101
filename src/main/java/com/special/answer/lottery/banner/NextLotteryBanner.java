/*
 * Shows progress toward the next lottery and a button whose action depends on login state. refresh
 * reads current and total progress from the LotteryCountdown singleton, fills the bar and builds a
 * title with two coloured parts. The button either asks the current withdraw screen to log in or
 * shows the title as a toast and switches to the home tab. detach and stop do nothing here.
 */
package com.special.answer.lottery.banner;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.home.WithdrawFragment;
import com.special.answer.lottery.countdown.LotteryCountdown;
import com.special.gamebase.login.LoginManager;
import com.special.utils.ToastUtils;

public class NextLotteryBanner extends FrameLayout implements BannerLifecycle {
    private TextView titleView;
    private ProgressBar progressBar;
    private Button actionButton;

    public NextLotteryBanner(@NonNull Context context) {
        this(context, null);
    }

    public NextLotteryBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextLotteryBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this frame itself, so the returned view is this layout and the lookups
        // below search its children.
        View view = inflate(context, R.layout.answer_banner_next_lottery, this);
        titleView = (TextView) view.findViewById(R.id.banner_title);
        progressBar = view.findViewById(R.id.banner_progressbar);
        actionButton = view.findViewById(R.id.banner_btn);

        // Set here and again on every refresh, so the label follows login changes made after
        // construction.
        updateButtonText();

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
    }

    private void updateButtonText() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            actionButton.setText(R.string.dialog_withdraw_btn);
        } else {
            actionButton.setText(R.string.ans_withdraw_answer);
        }
    }

    @Override
    public void refresh() {
        // Example: total 5 and current 1 give a bar with max 5 and progress 1, and a remaining
        // count of 4 shown in the title.
        long fullProgress = LotteryCountdown.getInstance().getTotalProgress();
        long leftProgress = LotteryCountdown.getInstance().getCurrentProgress();
        progressBar.setMax((int) fullProgress);
        progressBar.setProgress((int) leftProgress);

        long remain = (fullProgress - leftProgress);
        String remainStr = String.valueOf(remain);

        String title = getContext().getResources().getString(R.string.banner_next_lotter_title, String.valueOf(remain));
        // Each span starts at the first match found by indexOf. Both the fixed prefix literal and
        // the remaining number are expected to appear in the formatted resource string.
        int prefixIndex = title.indexOf("提现");
        int remainIndex = title.indexOf(remainStr);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        // The two parts use separate span objects of the same colour, because one span instance
        // can be attached at only one place.
        ForegroundColorSpan prefixSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FFF88D1C));
        ForegroundColorSpan remainSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FFF88D1C));
        spannableStringBuilder.setSpan(prefixSpan, prefixIndex, prefixIndex + "提现".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(remainSpan, remainIndex, remainIndex + remainStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableStringBuilder);
        updateButtonText();
    }

    public void onButtonClick() {
        // Only acts when hosted by HomeActivity. The logged-out branch also expects that
        // activity's current fragment to be a WithdrawFragment.
        if (getContext() instanceof HomeActivity) {
            if (!LoginManager.getInstance().isLoggedIn()) {
                ((WithdrawFragment) ((HomeActivity) getContext()).getCurrentFragment()).login();
            } else {
                // The toast repeats whatever title the last refresh produced, including its
                // remaining count.
                ToastUtils.showToast(getContext(), String.valueOf(titleView.getText()));
                ((HomeActivity)getContext()).switchToHomeTab();
            }
        }
    }

    @Override
    public void detach() {
    }

    @Override
    public void stop() {
    }
}
