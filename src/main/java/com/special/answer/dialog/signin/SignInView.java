/*
 * Shows the seven-day sign-in panel: a title with the streak count, seven day cells with red
 * points, a reward-multiplier switch and a sign-in button. It observes two LiveData streams from
 * the activity-scoped SignInViewModel, one for sign-in info and one for claim results. Both are
 * rendered by bindResponse, which also publishes today's index to SignInManager and sets the
 * StepReportTimer flags. Pressing the button sends the claim, after a rewarded ad when triple
 * reward is on. A successful claim credits StepReportTimer and asks AnswerViewModel to refresh the
 * cash display. Detaching removes the observers and may reset SignInManager.
 */
package com.special.answer.dialog.signin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.special.answer.R;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.answer.RewardAdHelper;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.report.SignInReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.model.answer.SignInBeanResponse;
import com.special.utils.ToastUtils;
import com.special.utils.TextFormatUtil;

public class SignInView extends FrameLayout implements View.OnClickListener {

    private FragmentActivity activity;
    private View closeBtn;
    private AppCompatTextView titleText;
    private View rewardSwitch;
    private AppCompatTextView signInButton;
    private final SignInDayItemView[] dayItems = new SignInDayItemView[7];
    private final View[] redPoints = new View[7];
    private SignInViewModel viewModel;
    @SignInPageSource
    private int pageSource;
    /**
     * Starts on, so amounts show tripled until the switch is toggled. bindResponse, claimReward
     * and the reports all read it.
     */
    private boolean tripleReward = true;
    /**
     * Set by bindResponse. It stays -1 until the first bind, and claimReward then sends nothing.
     */
    private int todayIndex = -1;
    /**
     * Amount to credit once the claim succeeds, already multiplied by three when triple reward was
     * on.
     */
    private int pendingReward;

    private final Observer<SignInResult> infoObserver = new Observer<SignInResult>() {
        @Override
        public void onChanged(@Nullable SignInResult signInResult) {
            handleResult(signInResult);
        }

        public void handleResult(SignInResult result) {
            // After a failed info request, the panel stays as it was last bound.
            if (result == null) {
                return;
            }
            SignInBeanResponse response = result.response;
            bindResponse(response);
        }
    };

    private final Observer<SignInResult> claimObserver = new Observer<SignInResult>() {
        @Override
        public void onChanged(@Nullable SignInResult resultBean) {
            handleResult(resultBean);
        }

        public void handleResult(SignInResult result) {
            if (result == null) {
                // On failure the button is re-enabled so the user can try again.
                ToastUtils.showToast(BaseApplication.getContext(), "签到失败");
                signInButton.setEnabled(true);
                return;
            }
            SignInBeanResponse response = result.response;
            bindResponse(response);
            // Example: a pending reward of 3 adds 300 to baseTime. Clearing it keeps a later claim
            // emission from crediting the same reward twice.
            if (pendingReward > 0) {
                AnswerViewModel answerVm = AnswerViewModel.obtain(activity);
                StepReportTimer.getInstance().baseTime += pendingReward * 100;
                answerVm.postArgs(answerVm.buildArgs("refreshCashUi"));
                pendingReward = 0;
            }
        }
    };

    public SignInView(Context context) {
        super(context);
        initViews();
    }

    public SignInView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public SignInView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews();
    }

    private void initViews() {
        // The context must be a FragmentActivity, or this cast throws. The activity scopes both
        // the view model and the observers.
        activity = (FragmentActivity) getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.ans_view_sign_in, this);
        closeBtn = findViewById(R.id.iv_si_close);
        titleText = findViewById(R.id.tv_si_title);
        rewardSwitch = findViewById(R.id.iv_si_reward_switch);
        signInButton = findViewById(R.id.tv_si_btn);

        dayItems[0] = findViewById(R.id.view_si_day_1);
        dayItems[1] = findViewById(R.id.view_si_day_2);
        dayItems[2] = findViewById(R.id.view_si_day_3);
        dayItems[3] = findViewById(R.id.view_si_day_4);
        dayItems[4] = findViewById(R.id.view_si_day_5);
        dayItems[5] = findViewById(R.id.view_si_day_6);
        dayItems[6] = findViewById(R.id.view_si_day_7);

        redPoints[0] = findViewById(R.id.iv_si_day_red_point_1);
        redPoints[1] = findViewById(R.id.iv_si_day_red_point_2);
        redPoints[2] = findViewById(R.id.iv_si_day_red_point_3);
        redPoints[3] = findViewById(R.id.iv_si_day_red_point_4);
        redPoints[4] = findViewById(R.id.iv_si_day_red_point_5);
        redPoints[5] = findViewById(R.id.iv_si_day_red_point_6);
        redPoints[6] = findViewById(R.id.iv_si_day_red_point_7);

        rewardSwitch.setOnClickListener(this);
        signInButton.setOnClickListener(this);

        // Activity-scoped, so this view sees the same cached response and LiveData as whatever
        // requested the info.
        viewModel = SignInViewModel.obtain(activity);
        observeData();
    }

    private void observeData() {
        viewModel.getSignInLiveData().observe(activity, infoObserver);
        viewModel.getClaimLiveData().observe(activity, claimObserver);
    }


    private void bindResponse(SignInBeanResponse response) {
        // Assumes response.data and response.list are non-null, which SignInViewModel checks
        // before it publishes.
        titleText.setText(TextFormatUtil.fromHtml(getContext().getResources()
                .getString(R.string.ans_sqe_sign_in_days, response.data.seq_day)));

        // The view model rejects lists with fewer than seven entries. Each entry fills the cell at
        // the same index, tripled while tripleReward is on.
        for (int i = 0; i < response.list.size(); i++) {
            SignInBeanResponse.DayBean dayBean = response.list.get(i);
            dayItems[i].setDayData(tripleReward ? dayBean.amount * 3 : dayBean.amount, dayBean.status, i);
        }
        todayIndex = findTodayIndex(response);
        // When today is signed, the button is selected and disabled, today keeps the normal style,
        // and tomorrow gets the highlighted style and a red point. Otherwise today is highlighted
        // and sign-in is allowed.
        boolean haveRecord = response.data.status == 1;
        signInButton.setSelected(haveRecord);
        signInButton.setEnabled(!haveRecord);
        if (haveRecord) {
            signInButton.setText("今日已签到");
            dayItems[todayIndex].setDayName("今天");
            redPoints[todayIndex].setVisibility(GONE);
            // On the seventh day there is no next cell to restyle.
            if (todayIndex + 1 < dayItems.length) {
                dayItems[todayIndex + 1].setTodayState("明天");
                redPoints[todayIndex + 1].setVisibility(VISIBLE);
            }
        } else {
            signInButton.setText("立即签到");
            dayItems[todayIndex].setTodayState("今天");
            redPoints[todayIndex].setVisibility(VISIBLE);
            if (todayIndex + 1 < dayItems.length) {
                dayItems[todayIndex + 1].setDayName("明天");
                redPoints[todayIndex + 1].setVisibility(GONE);
            }
        }
        SignInManager.currentDay = todayIndex;
        updateRedState(response);
    }

    // Signed today: last signed day; otherwise the first day not yet signed.
    static int findTodayIndex(SignInBeanResponse response) {
        if (response.data.status == 1) {
            for (int i = response.list.size() - 1; i >= 0; i--) {
                if (response.list.get(i).status == 1)
                    return i;
            }
            return 0;
        } else {
            for (int i = 0; i < response.list.size(); i++) {
                if (response.list.get(i).status == 0)
                    return i;
            }
            return 0;
        }
    }

    private void claimReward() {
        // If the view is unbound or nothing is cached, the button is re-enabled and no request is
        // sent.
        final SignInBeanResponse response = viewModel.getCachedResponse();
        if (todayIndex < 0 || response == null) {
            signInButton.setEnabled(true);
            return;
        }
        SignInBeanResponse.DayBean dayBean = response.list.get(todayIndex);
        pendingReward = tripleReward ? dayBean.amount * 3 : dayBean.amount;
        // The server receives the base amount and a flag of 1 for triple reward. pendingReward
        // keeps the multiplied amount for the local credit.
        viewModel.requestSignIn(dayBean.amount, dayBean.day_no, tripleReward ? 1 : 0);
    }

    private void updateRedState(SignInBeanResponse response) {
        // enabled mirrors today's signed state, and SignInDialog.showIfEligible skips showing
        // while it is true. reported mirrors the red-packet status.
        StepReportTimer.getInstance().enabled = response.data.status == 1;
        StepReportTimer.getInstance().reported = response.data.red_packet_status == 1;
        AnswerViewModel answerVm = AnswerViewModel.obtain(activity);
        answerVm.postArgs(answerVm.buildArgs("refreshRed"));
    }


    public void setPageSource(@SignInPageSource int pageSource) {
        this.pageSource = pageSource;
        // Rebinds from the cached response so a view created after the info loaded shows it at
        // once. Without a cache, the view waits for the info observer.
        final SignInBeanResponse response = viewModel.getCachedResponse();
        if (response == null)
            return;
        bindResponse(response);
    }

    public View getCloseBtn() {
        return closeBtn;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_si_reward_switch) {
            // Disabled for one second, matching the 1000 ms count animation, so toggles cannot
            // overlap.
            rewardSwitch.setEnabled(false);
            // Selection reflects the value before the toggle, so the switch is selected while
            // triple reward is off.
            rewardSwitch.setSelected(tripleReward);
            tripleReward = !tripleReward;
            for (SignInDayItemView dayItem : dayItems) {
                // Only the cell amounts change here. pendingReward and the server flag read
                // tripleReward later, at claim time.
                dayItem.playCountAnimation(tripleReward);
            }
            rewardSwitch.postDelayed(() -> enableRewardSwitch(), 1000L);
        } else if (view.getId() == R.id.tv_si_btn) {
            // Disabled against repeated taps. It is re-enabled when no ad is available, once the
            // ad shows, or when the claim fails.
            signInButton.setEnabled(false);
            if (tripleReward) {
                RewardAdHelper.showRewardAdWithType(activity, (byte) 24, new RewardAdCallback() {
                    @Override
                    public void onNoAd() {
                        signInButton.setEnabled(true);
                    }

                    @Override
                    public void onShown() {
                        signInButton.setEnabled(true);
                    }

                    // The claim is sent when the ad finishes, whatever the value of success.
                    @Override
                    public void onFinished(boolean success) {
                        claimReward();
                    }
                });
            } else {
                claimReward();
            }

            // Reported at tap time, before the claim result arrives. The dialog sends code 2 or 3
            // for triple or single, and the tab sends 5 or 6 only when the red tab sign-in is
            // enabled.
            if (pageSource == SignInPageSource.SIGN_IN_DIALOG) {
                SignInReport.reportSignIn(tripleReward ? (byte) 2 : (byte) 3
                        , todayIndex + 1);
            } else if (pageSource == SignInPageSource.SIGN_IN_TAB) {
                if (AnswerCloudConfig.isRedTabSignEnabled()) {
                    SignInReport.reportSignIn(tripleReward ? (byte) 5 : (byte) 6
                            , todayIndex + 1);
                }
            }
        }
    }


    private void enableRewardSwitch() {
        rewardSwitch.setEnabled(true);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The observers are tied to the activity lifecycle rather than to this view, so they are
        // removed here to keep a detached view from rebinding.
        if (viewModel != null) {
            if (viewModel.getSignInLiveData() != null) {
                viewModel.getSignInLiveData().removeObserver(infoObserver);
            }
            if (viewModel.getClaimLiveData() != null) {
                viewModel.getClaimLiveData().removeObserver(claimObserver);
            }
        }
        // With the red tab sign-in enabled, only the tab view resets the shared state, so closing
        // the dialog leaves it intact. Otherwise every detach resets it.
        if (AnswerCloudConfig.isRedTabSignEnabled()) {
            if (pageSource == SignInPageSource.SIGN_IN_TAB) {
                SignInManager.reset();
            }
        } else {
            SignInManager.reset();
        }
    }
}
