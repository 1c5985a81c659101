/*
 * Runs the quiz home tab, which shows one question at a time with two options and reports each
 * pick to the server. Start-up fetches user info or auto-logs in, depending on a stored login
 * state, and a successful user-info fetch asks AnswerQuestionManager for questions; showQuestion
 * then fills the list from the manager's queue. Each report response is copied into the
 * StepReportTimer singleton, whose fields the header, title bar, dialogs and AnswerPrefs all read.
 * The rewardType field, set when an option is chosen or a dialog closes, decides which reward
 * dialog or next-question step follows a successful report. Broadcasts, a shared view model and a
 * LiveData store push balance updates and commands in from outside.
 */
package com.special.answer.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.SoundManager;
import com.special.answer.answer.AnswerAdapter;
import com.special.answer.answer.AnswerHeaderView;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.answer.AnswerQuestionManager;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.answer.DailyWithdrawView;
import com.special.answer.answer.PhysicalExchangeView;
import com.special.answer.answer.SevenDayWithdrawTaskView;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.answer.TitleView;
import com.special.answer.bean.AnswerBean;
import com.special.answer.callback.RewardCallback;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.dialog.ContinueChallengeDialog;
import com.special.answer.dialog.ContinueProgressDialog;
import com.special.answer.dialog.ContinueRightEndDialog;
import com.special.answer.dialog.ContinueRightErrorDialog;
import com.special.answer.dialog.ContinueRightInstructionDialog;
import com.special.answer.dialog.MessageDialog;
import com.special.answer.dialog.OfflineRewardDialog;
import com.special.answer.dialog.RedPacketSender;
import com.special.answer.dialog.RewardFlow;
import com.special.answer.dialog.RewardAddViewDialog;
import com.special.answer.dialog.RewardGuideDialog;
import com.special.answer.dialog.WithdrawTipDialog;
import com.special.answer.dialog.result.AnswerResultDialog;
import com.special.answer.dialog.result.OpenRedPacketDialog;
import com.special.answer.giftRain.RedPacketRainEligibility;
import com.special.answer.giftRain.widget.OpenRedPacketRainView;
import com.special.answer.guide.AnswerGuide;
import com.special.answer.home.timer.HomeTimer;
import com.special.answer.lottery.TurntableActivity;
import com.special.answer.lottery.countdown.LotteryCountdown;
import com.special.answer.popup.PopupManager;
import com.special.answer.redPacket.BaseRedPacket;
import com.special.answer.redPacket.RedPacketCooldown;
import com.special.answer.redPacket.upgrade.RedPacketTimer;
import com.special.answer.report.CashGroupReport;
import com.special.answer.report.CashRainReport;
import com.special.answer.report.DailyWithdrawReport;
import com.special.answer.report.HomepageReport;
import com.special.answer.report.DynamicPopReport;
import com.special.answer.report.ScratchReport;
import com.special.answer.reward.OcpaActiveReporter;
import com.special.answer.reward.RewardToastFactory;
import com.special.answer.reward.callback.RewardActionListener;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.answer.util.ScreenScaleUtil;
import com.special.base.application.BaseApplication;
import com.special.base.service.PermanentService;
import com.special.common.base.AppPrefs;
import com.special.common.util.ActivityUtils;
import com.special.common.utils.PermissionUtils;
import com.special.config.FeatureSwitch;
import com.special.feature.OemChecker;
import com.special.gamebase.login.LoginManager;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.AnswerRedPackageResponse;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.permission.PermissionGuideManager;
import com.special.gamebase.permission.HomePopGuide;
import com.special.gamebase.usercache.UserInfoCache;
import com.special.utils.DebugLog;
import com.special.utils.DeviceUtil;
import com.special.utils.DeviceUtil;
import com.special.utils.FastClickGuard;
import com.special.utils.Logger;
import com.special.utils.ToastUtils;
import com.special.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Inherits homeActivity, context, standaloneMode and entrySource from BaseAnswerFragment. One
 * onClick handles the scratch card, content area, cash card and red-packet-rain icon by view id.
 */
public class AnswerFragment extends BaseAnswerFragment implements View.OnClickListener {

    /**
     * Sets no arguments; all setup runs in the lifecycle callbacks below.
     */
    public static AnswerFragment newInstance() {
        AnswerFragment fragment = new AnswerFragment();
        return fragment;
    }

    /**
     * Created in onCreate and bound in onViewCreated, so any path that loads or polls questions
     * must run after onViewCreated.
     */
    private AnswerQuestionManager answerModel;
    private RecyclerView questionList;
    private AnswerAdapter answerAdapter;
    private SpacingDecoration spacingDecoration;
    /**
     * Holds the two option beans of the question on screen, or nothing. showQuestion returns early
     * while it is non-empty, so it must be cleared before the next question can load.
     */
    private List<AnswerBean> answerList = new ArrayList();
    /**
     * The same two beans are reused for every question; showQuestion resets them before filling
     * them again.
     */
    private AnswerBean optionA = new AnswerBean();
    private AnswerBean optionB = new AnswerBean();
    /**
     * Award from the last normal report. lastSecondAward holds the award from the last double
     * report, and the two are summed for the double-reward toast.
     */
    private int lastAward;
    /**
     * Only written at the end of a correct-path report: capped to the new withdraw node if it
     * already exceeds it, otherwise set to the new correct count.
     */
    private int lastCorrectCount;
    private int lastSecondAward;
    /**
     * needsRefresh asks the next showQuestion to play the coin, header and sound effects once, and
     * rewardClaimed chooses the multi-packet animation; showQuestion clears both.
     */
    private boolean rewardClaimed;
    private boolean needsRefresh;
    private TitleView titleView;
    /**
     * Replaced on every poll, even when the polled question is then rejected; reportAnswer reads
     * its queType at call time.
     */
    private AnswerQustionResponse.AnswerQuestionBean currentQuestion;
    /**
     * Inflated only once, into networkErrorLayout. Each failing request replaces that layout's
     * click listener with its own retry, and onResume triggers whichever retry was installed last.
     */
    public ViewStub noNetworkStub;
    public LinearLayout networkErrorLayout;
    private LottieAnimationView coinAnimation;
    /**
     * Counts automatic re-login attempts after error 4001002; two are allowed, and a successful
     * login resets it.
     */
    private int loginRetryCount = 0;
    /**
     * Read from prefs in onViewCreated: 1 fetches user info, 2 auto-logs in, and 0 leaves login to
     * the ANSWER_LOGIN_ACTION broadcast.
     */
    private int loginMode;
    private Random random;
    private AnswerReceiver answerReceiver;
    /**
     * Becomes true on the first pick and switches the question exposure report target from 1 to 2.
     */
    private boolean userAnswered = false;
    /**
     * The last payload sent to each row, so a repeated select or unselect of the same row skips
     * the adapter notification.
     */
    private String statusTop, statusBottom;
    /**
     * Allows one permission-guide request per fragment instance.
     */
    private boolean permissionRequested;
    /**
     * Bound to the main looper, so delayed work posted here runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private CloudConfigReceiver cloudConfigReceiver;

    private ObjectAnimator shakeAnimator;

    /**
     * Chosen follow-up after a successful report: 1 after a correct pick, 2 after a double via
     * video, 3 for revive or seven-day cases, and 0 once a double is claimed locally. Any other
     * value advances nothing.
     */
    private int rewardType;
    private RelativeLayout contentLayout;
    private AnswerHeaderView headerView;
    private DailyWithdrawView dailyWithdrawView;
    private PhysicalExchangeView physicalExchangeView;
    private SevenDayWithdrawTaskView sevenDayTaskView;

    private ImageView scratchCardIcon;
    private OpenRedPacketRainView redPacketRainView;
    private RelativeLayout scratchCardLayout;
    /**
     * Passed to scratch reports: 0 by default, 2 when the entry source is 109, and 1 after the
     * card is tapped.
     */
    private int scratchCardMode;

    private ConstraintLayout answerContentLayout;

    private LottieAnimationView cashRedPacketCard;

    @Override
    public void onAttach(Context context) {
        // Observers are added here, before the view exists, so they receive the fragment's later
        // lifecycle events.
        super.onAttach(context);
        setupLifecycleObservers();
    }

    private void setupLifecycleObservers() {
        // When random play is on, only a RedPacketTimer observes the lifecycle; otherwise a
        // BaseRedPacket and a HomeTimer both do.
        if (AnswerCloudConfig.isRandomPlayEnabled()) {
            RedPacketTimer timer = new RedPacketTimer(this.homeActivity);
            this.getLifecycle().addObserver(timer);
        } else {
            // With the results pop enabled, the red-packet cooldown is disabled before the packet
            // observer is created.
            if (AnswerCloudConfig.isResultsPopShown()) {
                RedPacketCooldown.disable();
            }
            BaseRedPacket packet = new BaseRedPacket(this.homeActivity);
            HomeTimer timer = new HomeTimer(this.homeActivity);
            this.getLifecycle().addObserver(packet);
            this.getLifecycle().addObserver(timer);
        }
    }

    @Override
    public void onResume() {
        // A visible error layout means a request failed earlier, and clicking it re-runs the retry
        // listener the failing call installed.
        super.onResume();
        if (networkErrorLayout != null && networkErrorLayout.getVisibility() == View.VISIBLE) {
            networkErrorLayout.performClick();
        }
        if (redPacketRainView != null) {
            // The rain count is restored from prefs because updateRedPacketRain stores the last
            // server value there.
            redPacketRainView.setGameTimes(AnswerPrefs.getInstance().getRedPacketRainTimes());
            refreshRedPacketRainVisibility();
        }
        if (null != scratchCardLayout){
            // The shake runs only between onResume and onPause, and only when the scratch card
            // slot was created.
            startCoinShake();
        }
        // Each resume may re-show the hand guide over the first option.
        delayedGuideCheck();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != scratchCardLayout){
            // Cancels the infinite shake so it does not run while the fragment is paused.
            stopCoinShake();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the animator makes startCoinShake build a new one against the current icon view
        // next time.
        shakeAnimator = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: observers use this fragment as lifecycle owner, the manager must exist
        // before onViewCreated binds it, and checkPendingAnswer reads the launch code before the
        // last line clears it.
        super.onCreate(savedInstanceState);
        observeRedPacketEvents();
        observeViewModel();
        registerCloudReceiver();
        answerModel = new AnswerQuestionManager();
        random = new Random();
        checkPendingAnswer();
        // Clearing the flag makes later fragment creations in the same process skip the offline
        // reward in checkPendingAnswer.
        BaseApplication.setLaunchCode(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // registerLoginReceivers registers answerReceiver with both LocalBroadcastManager and the
        // context, so both registrations are removed here.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(answerReceiver);
        context.unregisterReceiver(answerReceiver);
        if (AnswerGuide.getInstance().isShowing()) {
            AnswerGuide.getInstance().dismiss();
        }
        unregisterCloudReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is made clickable so taps on empty areas are consumed by it rather than
        // reaching views underneath.
        View root = inflater.inflate(R.layout.fragment_answer, container, false);
        if (root != null) {
            root.setClickable(true);
        }
        try {
            // One of two coin animation stubs is inflated, depending on whether the results pop is
            // enabled; the view stays hidden until playCoinAnimation shows it.
            if (AnswerCloudConfig.isResultsPopShown()) {
                ViewStub stub = root.findViewById(R.id.lottie_coin_new);
                coinAnimation = (LottieAnimationView) stub.inflate();
            } else {
                ViewStub stub = root.findViewById(R.id.lottie_coin);
                coinAnimation = (LottieAnimationView) stub.inflate();
            }
            coinAnimation.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        questionList = root.findViewById(R.id.recycler_question);
        titleView = root.findViewById(R.id.title_view);
        noNetworkStub = root.findViewById(R.id.stub_no_network);
        headerView = root.findViewById(R.id.answer_header_view);
        contentLayout = root.findViewById(R.id.layout_content);

        // The header receives the large barrage text view that lives outside its own layout.
        headerView.setBigBarrageView((TextView) root.findViewById(R.id.barrage_big_view));

        answerContentLayout = root.findViewById(R.id.cl_answer_content);
        // Taps on the answer content area reach onClick, which may open the random red packet
        // popup.
        answerContentLayout.setOnClickListener(this);

        setupIconViews(inflater, root);

        return root;
    }

    private void setupIconViews(LayoutInflater inflater, View root) {
        // With the feature switch off, no icon slot is filled and every icon-widget field stays
        // null; the rest of the class null-checks them.
        if (!FeatureSwitch.isEnabled()){
            return;
        }
        // Six cloud strings select, in order, what each of the six slots shows; for example a
        // first value of "b" puts the scratch card in slot 1.
        List<String> recommendIconLocation = new ArrayList<>(6);
        recommendIconLocation.add(AnswerCloudConfig.getInfunIconLocation1());
        recommendIconLocation.add(AnswerCloudConfig.getInfunIconLocation2());
        recommendIconLocation.add(AnswerCloudConfig.getInfunIconLocation3());
        recommendIconLocation.add(AnswerCloudConfig.getInfunIconLocation4());
        recommendIconLocation.add(AnswerCloudConfig.getInfunIconLocation5());
        recommendIconLocation.add(AnswerCloudConfig.getInfunIconLocation6());

        List<FrameLayout> recommendIcon = new ArrayList<>(6);
        recommendIcon.add((FrameLayout) root.findViewById(R.id.fl_item_icon_1));
        recommendIcon.add((FrameLayout) root.findViewById(R.id.fl_item_icon_2));
        recommendIcon.add((FrameLayout) root.findViewById(R.id.fl_item_icon_3));
        recommendIcon.add((FrameLayout) root.findViewById(R.id.fl_item_icon_4));
        recommendIcon.add((FrameLayout) root.findViewById(R.id.fl_item_icon_5));
        recommendIcon.add((FrameLayout) root.findViewById(R.id.fl_item_icon_6));

        // Index i pairs the i-th cloud value with the i-th slot, so both lists must hold six
        // entries in the same order.
        for (int i = 0; i < 6; i++) {
            String location = recommendIconLocation.get(i);
            FrameLayout layout = recommendIcon.get(i);
            // Slots 5 and 6 are narrowed to 70dp unless they hold their own widget ("e" in slot 5,
            // "f" in slot 6). Slot 5 uses ConstraintLayout params and slot 6 RelativeLayout
            // params, so each cast depends on that slot's parent.
            if (layout.getId() == R.id.fl_item_icon_5 && !location.equals("e")) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.width = DeviceUtil.dpToPx(BaseApplication.getContext(), 70.0F);
                layout.setLayoutParams(layoutParams);
            } else if (layout.getId() == R.id.fl_item_icon_6 && !location.equals("f")) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.width = DeviceUtil.dpToPx(BaseApplication.getContext(), 70.0F);
                layout.setLayoutParams(layoutParams);
            }

            switch (location) {
                case "a":
                    // The rain icon appears only when cash rain is enabled. It starts with zero
                    // plays until user info supplies the real count, and
                    // refreshRedPacketRainVisibility then decides whether it shows.
                    if (AnswerCloudConfig.isCashRainEnabled()) {
                        layout.setVisibility(View.VISIBLE);
                        redPacketRainView = new OpenRedPacketRainView(getContext());
                        // This id is how onClick recognises the rain icon, since the view is built
                        // in code.
                        redPacketRainView.setId(R.id.answer_icon_red_package_rain);
                        redPacketRainView.setOnClickListener(this);
                        layout.addView(redPacketRainView);
                        redPacketRainView.setGameTimes(0);
                        redPacketRainView.startRain();

                        refreshRedPacketRainVisibility();
                    }
                    break;
                case "b":
                    layout.setVisibility(View.VISIBLE);
                    // Inflated without a parent and then added to the slot, so the layout params
                    // come from the slot container.
                    View ScratchCardView = inflater.inflate(R.layout.item_answer_icon_scratch_card,null);
                    scratchCardLayout = ScratchCardView.findViewById(R.id.layout_scratch_card);
                    scratchCardIcon = ScratchCardView.findViewById(R.id.iv_scratch_card);
                    scratchCardLayout.setOnClickListener(this);
                    layout.addView(ScratchCardView);
                    // Entry source 109 marks scratch reports with mode 2 before the exposure
                    // report below.
                    if (109 == HomepageReport.getComefrom()) {
                        scratchCardMode = 2;
                    }
                    // Action 1 is the exposure report; onClick sends action 2 for a tap.
                    sendScratchEvent((byte) 1);
                    break;
                case "c":
                    layout.setVisibility(View.VISIBLE);
                    View CashRedPacketCardView = inflater.inflate(R.layout.item_answer_icon_cash_red_packet_card,null);
                    cashRedPacketCard= CashRedPacketCardView.findViewById(R.id.cash_red_packet_card);
                    cashRedPacketCard.setOnClickListener(this);
                    layout.addView(CashRedPacketCardView);
                    // Reports the cash card exposure with action 1; onClick reports the tap with
                    // action 2.
                    CashGroupReport.reportCashGroup(1, (byte) 1, 0);
                    break;
                case "d":
                    if (AnswerCloudConfig.isDailyWithdrawEnabled()) {
                        layout.setVisibility(View.VISIBLE);
                        dailyWithdrawView = new DailyWithdrawView(getContext());
                        layout.addView(dailyWithdrawView);
                    }
                    break;
                case "e":
                    layout.setVisibility(View.VISIBLE);
                    // The boolean tells the exchange view whether it sits in slot 5, the slot that
                    // keeps its width for it.
                    if (layout.getId() == R.id.fl_item_icon_5) {
                        physicalExchangeView = new PhysicalExchangeView(getContext(), true);
                    } else {
                        physicalExchangeView = new PhysicalExchangeView(getContext(), false);
                    }
                    layout.addView(physicalExchangeView);
                    break;
                case "f":
                    layout.setVisibility(View.VISIBLE);
                    // As with slot 5, true means the seven-day view sits in slot 6 at full width.
                    if (layout.getId() == R.id.fl_item_icon_6) {
                        sevenDayTaskView = new SevenDayWithdrawTaskView(getContext(), true);
                    } else {
                        sevenDayTaskView = new SevenDayWithdrawTaskView(getContext(), false);
                    }
                    layout.addView(sevenDayTaskView);
                    break;
                // Any other value, empty included, hides the slot.
                default:
                    layout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Receivers are registered before any login starts so that a login broadcast arriving
        // during start-up is not missed.
        super.onViewCreated(view, savedInstanceState);
        adjustTitleScale();
        registerLoginReceivers();
        loginMode = AnswerPrefs.getInstance().getAnswerLoginState();
        // Login state 1 goes straight to fetching user info, 2 auto-logs in first, and any other
        // value waits for the login broadcast.
        if (loginMode == 1) {
            loadUserInfo();
        } else if (loginMode == 2) {
            loadUserLogin();
        }
        updateTitleVisibility();
        if (coinAnimation != null) {
            // When the full-screen coin animation ends, it hides itself and hands off to the
            // smaller coin animation in the title bar.
            coinAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (coinAnimation != null) {
                        coinAnimation.setVisibility(View.GONE);
                    }
                    if (titleView != null) {
                        titleView.playCoinAnimation();
                    }
                }
            });
        }
        setupAnswerList();
        // The load result only switches between content and the error screen; questions are shown
        // through showQuestion.
        answerModel.bind(this, new AnswerQuestionManager.LoadResultListener() {
            @Override
            public void onResult(boolean success) {
                setNetworkState(success);
            }
        });

        headerView.setPairOnClickInf(new AnswerHeaderView.OnPairClickListener() {
            @Override
            public void onPairClick() {
                // Byte actions 4, 5 and 2 identify which header or title element was tapped in the
                // homepage report.
                new HomepageReport().setAction((byte) 4).report();
                new ContinueRightInstructionDialog(getActivity()).show();
            }
        });
        headerView.setRedCashOnClickInf(new AnswerHeaderView.OnRedCashClickListener() {
            @Override
            public void onRedCashClick() {
                new HomepageReport().setAction((byte) 5).report();
            }
        });

        titleView.setCashTipOnClickInf(new TitleView.OnCashTipClickListener() {
            @Override
            public void onCashTipClick() {
                if (homeActivity != null) {
                    new HomepageReport().setAction((byte) 2).report();
                    homeActivity.switchToTaskTab();
                }
            }
        });
        if (dailyWithdrawView != null) {
            // Exists only if slot value "d" created the view; a tap reports action 2 and opens the
            // dialog with source 1.
            dailyWithdrawView.setOnClickInf(new DailyWithdrawView.DailyWithdrawClickListener() {
                @Override
                public void onClick2() {
                    new DailyWithdrawReport().setAction((byte) 2)
                            .report();
                    showDailyDialog(1);
                }
            });
        }
    }

    /**
     * Source tells the daily dialog where it was opened from: 1 from the icon, 2 from the reward
     * view, 4 from the callback, or any value passed through the view model. A reward opens the
     * turntable with the mode it returns.
     */
    public void showDailyDialog(int source) {
        if (dailyWithdrawView != null) {
            dailyWithdrawView.showRewardDialog(getActivity(), source, new RewardCallback() {
                @Override
                public void onReward(int mode) {
                    TurntableActivity.start(getActivity(), mode);
                }
            });
        }
    }

    public void onDailyWithdrawCallback(boolean isAwaken) {
        // When awaken is true, the view refreshes now and again after 10 minutes on the main
        // handler; the dialog opens with source 4 either way.
        if (isAwaken) {
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dailyWithdrawView != null) {
                            dailyWithdrawView.refresh();
                        }
                    }
                },TimeUnit.MINUTES.toMillis(10));
            }
            if (dailyWithdrawView != null) {
                dailyWithdrawView.refresh();
            }
        }
        showDailyDialog(4);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The small barrage view belongs to the destroyed view hierarchy and is released with it.
        if (headerView != null && headerView.getSmallBarrageView() != null) {
            headerView.getSmallBarrageView().release();
        }
    }

    private void adjustTitleScale() {
        // A height scale of exactly 1 means the title padding needs no change.
        if (ScreenScaleUtil.getHeightScale() == 1f) {
            return;
        }
        ScreenUtils2.scalePadding(ScreenScaleUtil.getHeightScale(), titleView);
    }

    private void updateTitleVisibility() {
        // Standalone mode hides the title with INVISIBLE, so it keeps its space in the layout.
        if (BaseAnswerFragment.standaloneMode) {
            if (titleView != null) {
                titleView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setNetworkState(boolean available) {
        // Callers include async network callbacks, so this does nothing once the fragment is no
        // longer alive.
        if (!ActivityUtils.isAlive(this)){
            return;
        }
        if (available) {
            if (networkErrorLayout != null && networkErrorLayout.getVisibility() != View.GONE) {
                networkErrorLayout.setVisibility(View.GONE);
            }
            if (contentLayout.getVisibility() != View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            // Even with the network back, the title stays hidden in standalone mode.
            if (titleView.getVisibility() != View.VISIBLE && !BaseAnswerFragment.standaloneMode) {
                titleView.setVisibility(View.VISIBLE);
            }
        } else {
            if (networkErrorLayout == null) {
                // A ViewStub can be inflated only once, so the result is cached and reused on
                // later failures. Callers set the retry click listener right after this call,
                // which relies on the layout existing by then.
                networkErrorLayout = (LinearLayout) noNetworkStub.inflate()
                        .findViewById(R.id.layout_net_empty);
            }
            if (networkErrorLayout.getVisibility() != View.VISIBLE) {
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
            if (contentLayout.getVisibility() != View.GONE) {
                contentLayout.setVisibility(View.GONE);
            }
            if (titleView.getVisibility() != View.INVISIBLE) {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setupAnswerList() {
        answerAdapter = new AnswerAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        questionList.setLayoutManager(layoutManager);
        questionList.setAdapter(answerAdapter);

        // Each pick runs the whole answer flow: highlight, reward type, local status, server
        // report and sound.
        answerAdapter.setSelectListener(new AnswerAdapter.AnswerSelectListener() {
            @Override
            public void onAnswerSelected(int selectPos, boolean isCorrect, String ansId) {
                new HomepageReport().setAction((byte) 6).report();
                userAnswered = true;
                // At stage 1 a wrong pick stops here: nothing is highlighted or reported, so the
                // user can pick again.
                if (StepReportTimer.getInstance().stage == 1 && !isCorrect) {
                    return;
                }
                // Sends the "selected" payload to the other row; tapping row 0 notifies row 1 and
                // the reverse.
                selectItem(1 - selectPos);

                if (isCorrect) {
                    rewardType = 1;
                }
                // 七日提现题型答错也按答对流程上报
                boolean passed = isCorrect;
                if (sevenDayTaskView != null) {
                    // For question type 11 the report still carries the real isCorrect. A wrong
                    // pick therefore sends a right flag of "0", takes the wrong-answer branch in
                    // reportAnswer that resets the streak, and then runs the rewardType 3
                    // follow-up.
                    if (currentQuestion.queType == 11) {
                        if (isCorrect) {
                            sevenDayTaskView.loadTask();
                        } else {
                            passed = true;
                        }
                        rewardType = 3;
                    }
                    // When the seven-day view allows the next withdrawal, the follow-up becomes 3
                    // for any question type, even after a correct pick.
                    if (sevenDayTaskView.canWithdrawNext()) {
                        rewardType = 3;
                    }
                }

                // Status 1 marks the question as passed and -1 as failed. A failed question is not
                // reported here; the revive dialog reports it through videoAdCallback.
                if (passed) {
                    currentQuestion.answerStatus = 1;
                    reportAnswer(ansId, isCorrect, false, false);
                    SoundManager.getInstance().playSound(0);
                } else {

                    currentQuestion.answerStatus = -1;
                    showCashDialog();
                    SoundManager.getInstance().playSound(1);

                    // The wrong-answer report records the current stage, narrowed to short.
                    new HomepageReport().setWrongLevel(((short) StepReportTimer.getInstance().stage)).report();
                }
                // In standalone mode with the feature on, any pick relaunches HomeActivity in a
                // cleared task.
                if (BaseAnswerFragment.standaloneMode && FeatureSwitch.isEnabled()) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
        // Spacing is 20dp scaled by screen height: at density 3 and a scale of 1.2, 20dp is 60px
        // and the margin is 72px.
        int margin = (int) (ScreenScaleUtil.getHeightScale() * DeviceUtil.dpToPx(BaseApplication.getContext(), 20.0F));
        spacingDecoration = new SpacingDecoration(margin);
        // Runs when the list is set up, so the permission guide or the reward guide dialog appears
        // on first view creation.
        checkPermission();
    }

    private void showGuideDialog() {
        // With the feature off or the results pop on, the guide is marked as shown without being
        // displayed, so it never appears in those modes.
        if (!FeatureSwitch.isEnabled()) {
            AnswerPrefs.getInstance().setNewGuideDialog(true);
            return;
        }
        if (AnswerCloudConfig.isResultsPopShown()) {
            AnswerPrefs.getInstance().setNewGuideDialog(true);
            return;
        }
        if (AnswerPrefs.getInstance().isNewGuideDialog() || getActivity() == null) {
            return;
        }
        new RewardGuideDialog(getActivity()).show();
    }

    private void showRewardDialog(AnswerReportResponse.OtherBean other, AnswerReportResponse.SendRedPacketBean packet) {
        // Without the results pop, the withdraw reward view is used. Otherwise level 1 gets the
        // open-red-packet dialog and every other level gets the result dialog.
        if (!AnswerCloudConfig.isResultsPopShown()) {
            showWithdrawRewardDialog(packet);
            return;
        }
        // Stage already holds the checkpoint from the report response here; for example, a
        // checkpoint of 2 gives 1 and takes the open-red-packet path.
        int stage = StepReportTimer.getInstance().stage - 1;
        if (stage == 1) {
            if (getActivity() != null) {
                new OpenRedPacketDialog(getActivity()).showAmount(lastAward, () -> AnswerFragment.this.resumeAfterReward());
            }
            return;
        }
        // A missing others object leaves the extra awards and event type at zero.
        int award2 = 0, award3 = 0, eventType = 0;
        if (other != null) {
            award2 = other.award2;
            award3 = other.award3;
            eventType = other.event_type;
        }
        showRedPacketRewardDialog(award2, award3, eventType, packet);
    }

    private void resumeAfterReward() {
        // needsRefresh is set before loading so the next question plays the reward effects.
        needsRefresh = true;
        loadNextQuestion();
        showWithdrawTip();
    }

    private void showRedPacketRewardDialog(int award2, int award3, int eventType, AnswerReportResponse.SendRedPacketBean packet) {
        if (getActivity() == null) {
            return;
        }
        ViewStateListener listener = new ViewStateListener() {
            @Override
            public void onShow() {
                // When the dialog is shown, the next question loads behind it, and the tip,
                // progress and money dialogs are queued.
                needsRefresh = true;
                loadNextQuestion();
                showWithdrawTip();
                showContinueProgressDialog();
                showRewardMoneyDialog(packet);
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                showWithdrawTip();
                // Visible means the reward was claimed locally: the double toast shows both
                // awards, the next question plays the multi-packet coin animation, and rewardType
                // goes back to 0.
                if (visible) {
                    rewardType = 0;
                    new HomepageReport().setBalance(String.valueOf(StepReportTimer.getInstance().baseTime)).report();
                    needsRefresh = true;
                    rewardClaimed = true;
                    RewardToastFactory.makeDoubleRewardToast(lastAward + lastSecondAward);
                    loadNextQuestion();
                    refreshCashUi();
                } else {
                    // Closing without claiming still advances to the next question, with the
                    // single-packet animation.
                    needsRefresh = true;
                    rewardClaimed = false;
                    loadNextQuestion();
                }
                showContinueProgressDialog();
                showRewardMoneyDialog(packet);
            }

            @Override
            public void onHide() {
            }
        };
        AnswerResultDialog.ResultCallback resultCallback = new AnswerResultDialog.ResultCallback() {
            @Override
            public void onResult(boolean fromVideo) {
                showWithdrawTip();
                // A video result re-reports the same question as a double. Its success adds
                // lastSecondAward and loads the next question through rewardType 2.
                if (fromVideo) {
                    rewardType = 2;
                    if (currentQuestion == null) {
                        return;
                    }
                    reportAnswer(currentQuestion.questionId, true, false, true);
                } else {
                    needsRefresh = true;
                    loadNextQuestion();
                }
                showContinueProgressDialog();
                showRewardMoneyDialog(packet);
            }
        };
        // Stage minus one, the same level value used by the other reward dialogs.
        int level = StepReportTimer.getInstance().stage - 1;
        new AnswerResultDialog(getActivity()).showResult(eventType, lastAward, award2, award3, level, listener, resultCallback);
    }

    private void showWithdrawRewardDialog(AnswerReportResponse.SendRedPacketBean redPacket) {
        if (getActivity() == null) {
            return;
        }
        ViewStateListener listener = new ViewStateListener() {
            @Override
            public void onShow() {
                needsRefresh = true;
                loadNextQuestion();
                showWithdrawTip();
                showRewardMoneyDialog(redPacket);
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                showWithdrawTip();
                // Visible re-reports the same question as a double, exactly like the video result
                // above; hidden just moves to the next question.
                if (visible) {
                    rewardType = 2;
                    if (currentQuestion == null) {
                        return;
                    }
                    reportAnswer(currentQuestion.questionId, true, false, true);
                } else {
                    needsRefresh = true;
                    loadNextQuestion();
                }
                showRewardMoneyDialog(redPacket);
            }

            @Override
            public void onHide() {
            }
        };
        // Gets the award, the current streak and stage minus one; its extra button opens the daily
        // dialog with source 2.
        new RewardAddViewDialog(getActivity()).showRewardAddView(lastAward, StepReportTimer.getInstance().sessionCount, StepReportTimer.getInstance().stage - 1, listener, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDailyDialog(2);
            }
        });
    }

    void showCashDialog() {
        // Answers still needed to the next withdraw node, never below 0: a node of 10 with 7
        // correct gives 3, and 12 correct gives 0.
        int remain = StepReportTimer.getInstance().stepValue - StepReportTimer.getInstance().sessionLimit;
        if (remain < 0) {
            remain = 0;
        }
        if (getActivity() == null) {
            return;
        }
        // Both dialogs drive videoAdCallback, which sends the revive report.
        if (AnswerCloudConfig.isResultsPopShown()) {
            new ContinueRightErrorDialog(getActivity()).showError(remain, videoAdCallback);
        } else {
            new ContinueRightEndDialog(getActivity()).showRightEnd(remain, videoAdCallback);
        }
    }

    private void playCoinAnimation(boolean more) {
        // In standalone mode no coin animation plays.
        if (BaseAnswerFragment.standaloneMode) {
            return;
        }
        try {
            if (coinAnimation != null) {
                coinAnimation.setVisibility(View.VISIBLE);
                // Only under the results pop is the asset swapped between multi and single
                // packets; otherwise the animation loaded from the stub replays.
                if (AnswerCloudConfig.isResultsPopShown()) {
                    if (more) {
                        coinAnimation.setAnimation("lottie_more_red_pkg.json");
                    } else {
                        coinAnimation.setAnimation("lottie_one_red_pkg.json");
                    }
                }
                coinAnimation.playAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshCashUi() {
        if (titleView == null) {
            return;
        }
        // baseTime holds the balance and elapsedSlot the next withdraw amount, as refreshUserInfo
        // and reportAnswer assign them.
        titleView.updateProgress(StepReportTimer.getInstance().baseTime, StepReportTimer.getInstance().elapsedSlot, true);
        // The title coin keeps animating while the lottery countdown is active.
        if (LotteryCountdown.getInstance().isActive()) {
            titleView.setCoinAnimating(true);
        } else {
            titleView.setCoinAnimating(false);
        }
        // Every cash refresh also writes the counters to prefs and starts the permanent service.
        saveAnswerState();
    }

    public void refreshPhysicalExchange(int first, int second) {
        if (physicalExchangeView != null) {
            physicalExchangeView.showCounts(first, second);
        }
    }

    private void updateDailyWithdrawVisibility() {
        if (dailyWithdrawView == null) {
            return;
        }
        if (!FeatureSwitch.isEnabled()) {
            dailyWithdrawView.setVisibility(View.GONE);
            return;
        }
        if (!AnswerCloudConfig.isDailyWithdrawEnabled()) {
            dailyWithdrawView.setVisibility(View.GONE);
            return;
        }
        int limit = AnswerCloudConfig.getDailyWithdrawTotalBingo();
        // stepLimit holds today's correct count. A positive limit hides the view once the count
        // reaches it, for example a limit of 30 with a count of 30; a limit of 0 or less means no
        // cap.
        if (limit > 0 && StepReportTimer.getInstance().stepLimit >= limit) {
            dailyWithdrawView.setVisibility(View.GONE);
            return;
        }
        // This branch does not make the view visible; it keeps its current visibility and only
        // reports exposure.
        new DailyWithdrawReport().setAction((byte) 1).report();
    }

    public void refreshQuestionProgress() {
        if (headerView != null) {
            // The header shows stage as the question total, sessionLimit as the correct count and
            // sessionCount as the streak; progress runs toward stepValue, the next withdraw node.
            headerView.setQuestionTotalNum(StepReportTimer.getInstance().stage);
            headerView.setQuestionRightNum(StepReportTimer.getInstance().sessionLimit);
            headerView.setQuestionPairdNum(StepReportTimer.getInstance().sessionCount);
            headerView.updateProgress(StepReportTimer.getInstance().sessionLimit, StepReportTimer.getInstance().stepValue);
        }
        updateDailyWithdrawVisibility();
        // Only a visible daily view is refreshed, so a view hidden by the limit check does not
        // reload.
        if (dailyWithdrawView != null && dailyWithdrawView.getVisibility() == View.VISIBLE) {
            dailyWithdrawView.refresh();
        }
    }

    private void loadNextQuestion() {
        // The list is cleared on both paths because showQuestion returns early while two options
        // are still held.
        if (!answerModel.hasQuestions()) {
            answerList.clear();
            requestQuestions();
        } else {
            answerList.clear();
            showQuestion();
        }
    }

    public void resetQuestions() {
        // Drops both the shown options and the queued questions, so the next poll uses a fresh
        // server batch.
        answerList.clear();
        if (answerModel != null) {
            answerModel.clearQuestions();
        }
        requestQuestions();
    }

    private void selectItem(int position) {
        if (answerAdapter == null) {
            return;
        }
        // Row 0 is tracked by statusTop and every other row by statusBottom; the bounds check
        // skips the notification when the adapter has fewer rows.
        if (position == 0) {
            if ("selected".equals(statusTop)) {
                return;
            }
            statusTop = "selected";
        } else {
            if ("selected".equals(statusBottom)) {
                return;
            }
            statusBottom = "selected";
        }
        if (position < answerAdapter.getItemCount()) {
            answerAdapter.notifyItemChanged(position, "selected");
        }
    }

    private void unselectItem(int position) {
        if (answerAdapter == null) {
            return;
        }
        if (position == 0) {
            // Mirror of selectItem; each successful report calls it for both rows so the next
            // question starts with no highlight.
            if ("unSelected".equals(statusTop)) {
                return;
            }
            statusTop = "unSelected";
        } else {
            if ("unSelected".equals(statusBottom)) {
                return;
            }
            statusBottom = "unSelected";
        }
        if (position < answerAdapter.getItemCount()) {
            answerAdapter.notifyItemChanged(position, "unSelected");
        }
    }

    private void refreshItemDecoration() {
        // Every decoration is removed, from the end because removal shifts indexes, so repeated
        // questions do not stack spacing.
        for (int i = questionList.getItemDecorationCount() - 1; i >= 0; i--) {
            questionList.removeItemDecorationAt(i);
        }
        questionList.addItemDecoration(spacingDecoration);
    }

    private void playLayoutAnimation() {
        // Replays the list's layout animation on its next layout pass, after the new data is set.
        questionList.scheduleLayoutAnimation();
    }

    private void sendScratchEvent(byte action) {
        // The trailing 0 is fixed for every scratch report sent from here.
        ScratchReport.reportScratch(scratchCardMode, action, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_scratch_card) {
            // The scratch card tap sets mode 1 before opening the popup, so the click report
            // carries mode 1.
            scratchCardMode = 1;
            PopupManager.getInstance().show(getActivity(), 99, 1, 2);
            sendScratchEvent((byte) 2);
        } else if (id == R.id.cl_answer_content) {
            // In this branch isFastClick() returning true means the tap came too soon.
            if (FastClickGuard.isFastClick(v, 2000L)) {
                return;
            }
            // The random red packet popup opens only while a positive amount is stored.
            if (AnswerPrefs.getInstance().getRandomRedPacketAmount() > 0) {
                PopupManager.getInstance().show(getActivity(), 3, 2, 0);
            }
        } else if (id == R.id.cash_red_packet_card) {
            PopupManager.getInstance().show(getActivity(), 99, 1, 3);
            CashGroupReport.reportCashGroup(1, (byte) 2, 0);
        } else if (id == R.id.answer_icon_red_package_rain) {
            // Rain taps are limited to one per second; the click report is sent every time, but
            // the start report and popup only while plays remain.
            if (FastClickGuard.isFastClick(v, 1000L)) {
                return;
            }
            new CashRainReport().setAction((byte) 2).setSource((byte) 1).report();
            if (AnswerPrefs.getInstance().getRedPacketRainTimes() > 0) {
                new CashRainReport().setAction((byte) 3).setSource((byte) 1).report();
                PopupManager.getInstance().show(getActivity(), 99, 1, 1);
            }
        }
    }

    private void requestQuestions() {
        answerModel.loadQuestions();
    }

    public void showQuestion() {
        // A non-empty list means a question is already on screen, so repeated calls do not replace
        // it.
        if (!answerList.isEmpty()) {
            return;
        }
        currentQuestion = answerModel.pollQuestion();
        AnswerQustionResponse.AnswerQuestionBean question = currentQuestion;
        if (question == null) {
            return;
        }
        List<String> options = question.optionsBeanList;
        // A question with no answer or without exactly two options is dropped, but currentQuestion
        // has already been replaced by it.
        if (TextUtils.isEmpty(currentQuestion.answer)) {
            Logger.info("answer", "requestAnswerCallback answer is null");
            return;
        }
        if (options == null || options.size() != 2) {
            return;
        }
        optionA.reset();
        optionB.reset();
        // 前两关固定选项顺序，之后随机打乱
        int roll = StepReportTimer.getInstance().stage != 1 && StepReportTimer.getInstance().stage != 2
                ? random.nextInt(100) : 0;
        if (roll < 70) {
            optionA.option = options.get(0);
            answerList.add(optionA);
            optionB.option = options.get(1);
            answerList.add(optionB);
        } else {
            optionA.option = options.get(1);
            answerList.add(optionA);
            optionB.option = options.get(0);
            answerList.add(optionB);
        }
        refreshItemDecoration();
        // The adapter receives the correct answer with the options, so it can decide isCorrect for
        // the select listener.
        answerAdapter.setData(answerList, currentQuestion.answer, currentQuestion);
        playLayoutAnimation();
        // Types 1 and 11 show a text title and type 2 an image title; any other type leaves the
        // previous title in the header.
        if (currentQuestion.queType == 1 || currentQuestion.queType == 11) {
            headerView.setTitle(currentQuestion.question);
        } else if (currentQuestion.queType == 2) {
            headerView.setImageTitle(currentQuestion.question);
        }
        refreshQuestionProgress();
        delayedGuideCheck();
        // Reward effects set before loading play once here, on the first question shown after the
        // reward.
        if (needsRefresh) {
            playCoinAnimation(rewardClaimed);
            headerView.playRewardAnimation();
            SoundManager.getInstance().playSound(2);
            needsRefresh = false;
            rewardClaimed = false;
        }
        int showType = userAnswered ? 2 : 1;
        new HomepageReport().setTarget((byte) showType).setAnswerLevel(StepReportTimer.getInstance().stage)
                .setBingoLevel(StepReportTimer.getInstance().sessionLimit)
                .setNextLevel(StepReportTimer.getInstance().sessionCount).report();
    }

    /**
     * Shows at most twice, counted in newGuideTimes; confirming sets the count to 2 so it never
     * shows again. It also sets alreadyAttainWithdraw, which makes showContinueProgressDialog skip
     * the progress dialog.
     */
    private void showWithdrawTip() {
        if (FeatureSwitch.isEnabled() && AnswerPrefs.getInstance().getNewGuideTimes() < 2
                && TaskFragment.canShowWithdrawTip() && getActivity() != null) {
            AnswerPrefs.getInstance().setNewGuideTimes(AnswerPrefs.getInstance().getNewGuideTimes() + 1);
            AnswerPrefs.getInstance().setAlreadyAttainWithdraw(true);
            new WithdrawTipDialog(getActivity()).showAddNewCash(TaskFragment.getWithdrawTipAmount(StepReportTimer.getInstance().baseTime),
                    new RewardActionListener() {
                @Override
                public void onConfirm() {
                    // After switching tabs, the task list is refreshed only if the current
                    // fragment is a TaskFragment.
                    if (getActivity() instanceof HomeActivity) {
                        HomeActivity activity = (HomeActivity) getActivity();
                        if (activity != null) {
                            activity.switchToTaskTab();
                            Fragment fragment = activity.getCurrentFragment();
                            if (fragment instanceof TaskFragment) {
                                ((TaskFragment) fragment).refreshTasks();
                            }
                        }
                    }
                    AnswerPrefs.getInstance().setNewGuideTimes(2);
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    private void loadUserLogin() {
        ApiClient.getInstance().autoLogin(new RequestCallback<UserLoginResponse>() {
            @Override
            public void onRequestFail(int code, String msg) {
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }
                DebugLog.logDebug("AnswerFragment",
                        " \u7528\u6237\u767b\u5f55\u8bf7\u6c42\u5931\u8d25 |  " + code + "  |  " + msg
                        + "  mLoginRetryCount: " + loginRetryCount);
                // Error 4001002 clears the cached user and retries automatically twice (count 0 to
                // 1 to 2); a third failure shows the error screen. Because the count is only reset
                // on success, a manual retry that fails again goes straight back to the error
                // screen.
                if (code == 4001002) {
                    UserInfoCache.clearUser();
                    if (loginRetryCount < 2) {
                        loginRetryCount++;
                        loadUserLogin();
                        return;
                    }
                    setNetworkState(false);
                    networkErrorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadUserLogin();
                        }
                    });
                } else {
                    setNetworkState(false);
                    networkErrorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadUserLogin();
                        }
                    });
                }
            }

            @Override
            public void onRequestSuccess(UserLoginResponse response) {
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }
                // A null response starts another login at once. A valid one stores token and uid,
                // then fetches user info, which in turn requests questions.
                if (response != null) {
                    DebugLog.logDebug("AnswerFragment",
                            " \u7528\u6237\u767b\u5f55\u8bf7\u6c42\u6210\u529f\uff0c  uid:" + response.getUid());
                    loginRetryCount = 0;
                    com.special.gamebase.prefs.PrefsStore.getInstance().setUserToken(response.getToken());
                    com.special.gamebase.prefs.PrefsStore.getInstance().setUserUid(response.getUid());
                    loadUserInfo();
                } else {
                    loadUserLogin();
                }
            }
        });
    }

    private void loadUserInfo() {
        LoginManager.getInstance().fetchUserInfoWithNickname(new LoginManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }
                // Questions are requested only after user info loads, and refreshUserInfo fills
                // the counters from the cached user.
                requestQuestions();
                refreshUserInfo();
                handleComeFrom();
                if (headerView != null) {
                    headerView.loadBarrages();
                }
                if (physicalExchangeView != null) {
                    physicalExchangeView.loadData();
                }
                refreshSevenDayTask();
            }

            @Override
            public void onError(int code, String msg) {
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }
                // Both error branches show the error screen with a retry; only codes other than
                // 50010 also show a toast.
                if (code == 50010) {
                    setNetworkState(false);
                    networkErrorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadUserInfo();
                        }
                    });
                } else {
                    setNetworkState(false);
                    networkErrorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadUserInfo();
                        }
                    });
                    if (context != null) {
                        Toast.makeText(context, "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void reportAnswer(String questionId, boolean isRight, boolean isRevive, boolean isDouble) {
        // Flags are sent as the strings "1" and "0"; the response branch below tests the same
        // strings.
        final String rightFlag = isRight ? "1" : "0";
        final String reviveFlag = isRevive ? "1" : "0";
        final String doubleFlag = isDouble ? "1" : "0";
        ApiClient.getInstance().reportAnswer(questionId, rightFlag, reviveFlag, doubleFlag, currentQuestion.queType,
                new RequestCallback<AnswerReportResponse>() {
            @Override
            public void onRequestFail(int code, String msg) {
                DebugLog.logDebug("AnswerFragment",
                        "\u83b7\u53d6 \u4e0a\u62a5\u7b54\u9898\u5931\u8d25 errorCode\uff1a" + code);
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }
                // Code 50010 shows the error screen, and tapping it re-sends the same four
                // arguments.
                if (code == 50010) {
                    setNetworkState(false);
                    networkErrorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportAnswer(questionId, isRight, isRevive, isDouble);
                        }
                    });
                } else {
                    ToastUtils.showToast(context, msg);
                    // Other failures show the server message and reset both options, so the user
                    // can pick again on the same question.
                    if (answerList != null && answerList.size() == 2) {
                        optionA.resetState();
                        optionB.resetState();
                        answerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onRequestSuccess(AnswerReportResponse response) {
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }
                if (response != null && response.dataBean != null) {
                    AnswerReportResponse.DataBean data = (AnswerReportResponse.DataBean) response.dataBean;
                    setNetworkState(true);
                    // Wrong and revive reports both send right "0". They only reset the streak and
                    // take the checkpoint, with anything at or below 0 raised to 1.
                    if ("0".equals(rightFlag)) {
                        StepReportTimer.getInstance().stage = data.checkpoint;
                        if (StepReportTimer.getInstance().stage <= 0) {
                            StepReportTimer.getInstance().stage = 1;
                        }
                        StepReportTimer.getInstance().sessionCount = 0;
                    } else if ("1".equals(doubleFlag)) {
                        lastSecondAward = data.award;
                        // A negative award leaves the balance unchanged; for example, a balance of
                        // 100 and an award of 20 give 120.
                        if (lastSecondAward >= 0) {
                            StepReportTimer.getInstance().baseTime += lastSecondAward;
                            new HomepageReport().setBalance(String.valueOf(StepReportTimer.getInstance().baseTime)).report();
                        }
                        StepReportTimer.getInstance().elapsedSlot = data.next_withdraw_amount;
                    } else {
                        lastAward = data.award;
                        if (lastAward >= 0) {
                            StepReportTimer.getInstance().baseTime += lastAward;
                            new HomepageReport().setBalance(String.valueOf(StepReportTimer.getInstance().baseTime)).report();
                        }
                        // When a correct answer moves the node past the stored one, the header
                        // briefly shows the old correct count plus one over the old node. With 9
                        // correct and a node of 10, that is 10 of 10, until the next progress
                        // refresh.
                        if ("1".equals(rightFlag) && data.next_withdraw_node > StepReportTimer.getInstance().stepValue) {
                            headerView.updateProgress(StepReportTimer.getInstance().sessionLimit + 1,
                                    StepReportTimer.getInstance().stepValue);
                        }
                        // Compares the stored daily count with the server's before overwriting it,
                        // and shows a fixed toast when the stored one is larger.
                        if (StepReportTimer.getInstance().stepLimit > data.today_correct_count) {
                            ToastUtils.showToast(context,
                                    "\u6bcf\u65e5\u63d0\u73b0\u4efb\u52a10\u70b9\u5237\u65b0\u54e6\uff0c\u660e\u5929\u6293\u7d27\u5b8c\u6210\u5427");
                        }
                        // The server's counters overwrite the singleton: streak, next node and
                        // amount, today's count, checkpoint (raised to at least 1) and the total
                        // correct count.
                        StepReportTimer.getInstance().sessionCount = data.cont_correct;
                        StepReportTimer.getInstance().stepValue = data.next_withdraw_node;
                        StepReportTimer.getInstance().elapsedSlot = data.next_withdraw_amount;
                        StepReportTimer.getInstance().stepLimit = data.today_correct_count;
                        StepReportTimer.getInstance().stage = data.checkpoint;
                        if (StepReportTimer.getInstance().stage <= 0) {
                            StepReportTimer.getInstance().stage = 1;
                        }
                        StepReportTimer.getInstance().sessionLimit = data.correct_count;
                        if (lastCorrectCount > StepReportTimer.getInstance().stepValue) {
                            lastCorrectCount = StepReportTimer.getInstance().stepValue;
                        } else {
                            lastCorrectCount = StepReportTimer.getInstance().sessionLimit;
                        }
                    }
                    // The follow-up depends on rewardType: 1 opens the reward dialog, 2 shows the
                    // double toast and advances, and 3 advances and sends any red packet. With 0,
                    // no next question is loaded here.
                    if (rewardType == 1) {
                        if (response != null && response.dataBean != null) {
                            showRewardDialog(data.others, data.send_red_envelopes);
                        }
                    } else if (rewardType == 2) {
                        needsRefresh = true;
                        RewardToastFactory.makeDoubleRewardToast(lastAward + lastSecondAward);
                        loadNextQuestion();
                    } else if (rewardType == 3) {
                        loadNextQuestion();
                        if (response != null && response.dataBean != null) {
                            showRewardMoneyDialog(data.send_red_envelopes);
                        }
                        // With the results pop on, rewardType 3 also checks the upgrade red packet
                        // level.
                        if (AnswerCloudConfig.isResultsPopShown()) {
                            showUpgradeRedPacketDialog();
                        }
                    }
                    // Runs after every successful report: clears highlights, refreshes and saves
                    // cash, reloads the side widgets and sends the activation events.
                    unselectItem(0);
                    unselectItem(1);
                    refreshCashUi();
                    if (physicalExchangeView != null) {
                        physicalExchangeView.loadData();
                    }
                    refreshSevenDayTask();
                    OcpaActiveReporter.activeByAnswer(OcpaActiveReporter.answerStage, StepReportTimer.getInstance().stage);
                    PermanentService.sendOcpaEvent(1, 2);
                    return;
                }
                // A success with no data is treated like a network failure, with the same retry.
                DebugLog.logDebug("AnswerFragment", " \u4e0a\u62a5\u7b54\u9898\u6210\u529f \u8fd4\u56de\u4e3anull");
                setNetworkState(false);
                networkErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportAnswer(questionId, isRight, isRevive, isDouble);
                    }
                });
            }
        });
    }

    private void showRewardMoneyDialog(AnswerReportResponse.SendRedPacketBean bean) {
        // Nothing is sent when there is no packet or it is marked complete (is_complete 1).
        if (bean == null) {
            return;
        }
        if (bean.is_complete == 1) {
            return;
        }
        new RedPacketSender().sendRedPacket(getActivity(), bean.money, bean.event_type);
    }

    private void showUpgradeRedPacketDialog() {
        if (!FeatureSwitch.isEnabled()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!AnswerCloudConfig.isRandomCashOnEnabled()) {
            return;
        }
        int level = AnswerCloudConfig.getRandomCashTopicOn();
        // Opens only at the configured level: with level 3 it opens when stage is 4.
        if (StepReportTimer.getInstance().stage - 1 == level) {
            new RewardFlow().showRewardDialog(getActivity(), (success, balance) -> onUpgradeRedPacketResult(success, balance));
        }
    }

    private void onUpgradeRedPacketResult(boolean success, int balance) {
        // The balance changes only on success, but the cooldown is marked on every result.
        if (success) {
            updateBalance(balance);
        }
        RedPacketCooldown.markNow();
    }

    private void showContinueProgressDialog() {
        if (!FeatureSwitch.isEnabled()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        int level = StepReportTimer.getInstance().stage - 1;
        // Once the withdraw tip has been shown, the progress dialog is skipped and only the
        // upgrade check runs.
        if (AnswerPrefs.getInstance().isAlreadyAttainWithdraw()) {
            showUpgradeRedPacketDialog();
            return;
        }
        // The progress dialog shows only above level 1; at level 1 or below, neither dialog
        // appears from here.
        if (level > 1 && getActivity() != null) {
            ContinueProgressDialog dialog = new ContinueProgressDialog(getActivity());
            int remain = StepReportTimer.getInstance().stepValue - StepReportTimer.getInstance().sessionLimit;
            dialog.showProgress(remain < 0 ? 0 : remain);
            // Dismissing the progress dialog leads to the upgrade red packet check, so the two
            // appear one after the other.
            dialog.setOnDismissListener(di -> onProgressDialogDismiss(di));
        }
    }

    private void onProgressDialogDismiss(DialogInterface dialog) {
        showUpgradeRedPacketDialog();
    }

    public void refreshSevenDayTask() {
        if (sevenDayTaskView != null) {
            sevenDayTaskView.loadTask();
        }
    }

    public void refreshAfterBindWx() {
        // Re-reads the cached user only; no request is made here.
        DebugLog.logDebug("AnswerFragment", "refreshData bindwx");
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        // Works from the cached user only, so it reflects the last successful user-info fetch;
        // with no cached user, nothing changes.
        UserInfoResponse.DataBean bean = UserInfoCache.getUser();
        if (bean == null) {
            return;
        }
        UserInfoResponse.DataBean.AnswerBean answerBean = bean.getAnswerBean();
        if (answerBean != null) {
            int checkpoint = answerBean.getCheckpoint();
            StepReportTimer.getInstance().stage = checkpoint;
            if (StepReportTimer.getInstance().stage <= 0) {
                StepReportTimer.getInstance().stage = 1;
            }
            int level = AnswerCloudConfig.getRandomCashTopicOn();
            // Once stage minus one reaches the configured level, the red-packet cooldown is
            // cleared.
            if (StepReportTimer.getInstance().stage - 1 >= level) {
                RedPacketCooldown.clear();
            }
            int correct = answerBean.getCorrect();
            StepReportTimer.getInstance().sessionLimit = correct;
            StepReportTimer.getInstance().sessionCount = answerBean.getCont_correct();
            StepReportTimer.getInstance().stepValue = answerBean.getNext_withdraw_node();
            StepReportTimer.getInstance().stepLimit = answerBean.getTodayCorrectCount();
            // Entries of level 1 set firstDelay and startMillis, and level 2 sets secondDelay and
            // endMillis; other levels are ignored, and a later entry of the same level wins. These
            // timestamps control the rain icon.
            if (answerBean.todayWithdrawInfo != null && answerBean.todayWithdrawInfo.size() > 0) {
                for (int i = 0; i < answerBean.todayWithdrawInfo.size(); i++) {
                    if (answerBean.todayWithdrawInfo.get(i).level == 1) {
                        StepReportTimer.getInstance().firstDelay = answerBean.todayWithdrawInfo.get(i).amount;
                        StepReportTimer.getInstance().startMillis = answerBean.todayWithdrawInfo.get(i).timestamp;
                    } else if (answerBean.todayWithdrawInfo.get(i).level == 2) {
                        StepReportTimer.getInstance().secondDelay = answerBean.todayWithdrawInfo.get(i).amount;
                        StepReportTimer.getInstance().endMillis = answerBean.todayWithdrawInfo.get(i).timestamp;
                    }
                }
            }
            // Header progress updates before the balance below is read from the account.
            refreshQuestionProgress();
        }
        UserInfoResponse.DataBean.AccountBean accountBean = bean.getAccountBean();
        if (accountBean != null) {
            // The rain visibility check here already sees the timestamps set above in the same
            // call.
            updateRedPacketRain(accountBean.getRedPacketRainIfoBean());
            StepReportTimer.getInstance().baseTime = accountBean.getBalance();
            StepReportTimer.getInstance().elapsedSlot = accountBean.getNext_withdraw_amount();
            refreshCashUi();
            new HomepageReport().setBalance(String.valueOf(StepReportTimer.getInstance().baseTime)).report();
        }
    }

    private void saveAnswerState() {
        // Persists five counters to prefs on every cash refresh, then starts the permanent
        // service.
        AnswerPrefs.getInstance().setAnswerBalance(StepReportTimer.getInstance().baseTime);
        AnswerPrefs.getInstance().setAnswerCheckpoint(StepReportTimer.getInstance().stage);
        AnswerPrefs.getInstance().setAnswerCorrectNum(StepReportTimer.getInstance().sessionLimit);
        AnswerPrefs.getInstance().setAnswerNextWithdrawAmount(StepReportTimer.getInstance().elapsedSlot);
        AnswerPrefs.getInstance().setAnswerNextWithdrawNode(StepReportTimer.getInstance().stepValue);
        PermanentService.startPermanentService();
    }

    public AnswerHeaderView getHeaderView() {
        return headerView;
    }

    public void checkPermission() {
        PermissionGuideManager manager = PermissionGuideManager.getInstance();
        FragmentActivity activity = getActivity();
        // The guide is requested only once per instance, and only when the manager says so and one
        // of the three device or pref conditions holds; otherwise the reward guide dialog is
        // tried.
        if (!permissionRequested && activity != null && manager.needRequest(activity)
                && (PermissionUtils.isRequired() || OemChecker.isTargetDevice() || com.special.gamebase.prefs.PrefsStore.getInstance().needPermissionGuide())) {
            permissionRequested = true;
            // The request is posted 100ms later on the list view.
            questionList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PermissionGuideManager guideManager = PermissionGuideManager.getInstance();
                    guideManager.request(activity, activity.getIntent(), 0);
                }
            }, 100L);
        } else {
            showGuideDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 19 is forwarded, and the reward guide dialog follows it.
        if (requestCode == 19) {
            HomePopGuide.onRequestPermissionsResult(getActivity(), permissions, grantResults);
            showGuideDialog();
        }
    }

    private void registerLoginReceivers() {
        // The same receiver must not be registered twice if the view is recreated, so a second
        // call returns at once.
        if (answerReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("ANSWER_LOGIN_ACTION");
        answerReceiver = new AnswerReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(answerReceiver, filter);
        registerReceiver();
    }

    private void registerReceiver() {
        Logger.info("AnswerFragment", "registerReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("ANSWER_AD_APP_REWARD_ADD_ACTION");
        // RECEIVER_NOT_EXPORTED limits this registration to broadcasts from this app, and the same
        // receiver object also handles the local login action.
        ContextCompat.registerReceiver(context, answerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void handleComeFrom() {
        int comeFrom = HomepageReport.getComefrom();
        DebugLog.logDebug("AnswerFragment", "comefrom =" + comeFrom);
        // Entry sources 105 and 107 request the new-user red packet. 106 opens the popup while it
        // has shown 5 times or fewer and rain is eligible, otherwise the red packet. 109 opens a
        // popup; other values do nothing.
        if (comeFrom == 105) {
            requestNewUserRedPackage();
        } else if (comeFrom == 106) {
            if (AnswerPrefs.getInstance().getRedPopShowTimesByAlarm() <= 5 && RedPacketRainEligibility.isEligible()) {
                PopupManager.getInstance().show(getActivity(), 99, 2, 1);
            } else {
                requestNewUserRedPackage();
            }
        } else if (comeFrom == 107) {
            requestNewUserRedPackage();
        } else if (109 == comeFrom) {
            PopupManager.getInstance().show(getActivity(), 99, 2, 2);
        }
    }

    private void requestNewUserRedPackage() {
        // Type 0 requests the first packet and type 1, sent when the reward view is claimed, the
        // second. Failures of the first request are ignored.
        ApiClient.getInstance().answerRedPacket(0, new BaseRequestCallback() {
            @Override
            public void handleSuccess(Object o) {
                onRedPackage((AnswerRedPackageResponse) o);
            }

            public void onRedPackage(AnswerRedPackageResponse response) {
                if (response != null && response.getRespCommon() != null && getActivity() != null) {
                    // Result 7001003 only shows the server message; no balance or view follows.
                    if (response.getRespCommon().getRet() == 7001003 && getActivity() != null) {
                        new MessageDialog(getActivity()).showToast(response.getRespCommon().getMsg());
                        return;
                    }
                    // The balance is replaced with the server total, not incremented.
                    StepReportTimer.getInstance().baseTime = response.getBalance();
                    refreshCashUi();
                    DynamicPopReport.reportDynamicPop((byte) 5, (byte) BaseAnswerFragment.entrySource);
                    new RewardAddViewDialog(getActivity())
                            .showRewardAddView(response.getRand_amount(), -1, -1, new ViewStateListener() {
                        @Override
                        public void onShow() {
                            playCoinAnimation(false);
                            DynamicPopReport.reportDynamicPop((byte) 7, (byte) BaseAnswerFragment.entrySource);
                        }

                        @Override
                        public void onVisibilityChanged(boolean visible) {
                            DynamicPopReport.reportDynamicPop((byte) 6, (byte) BaseAnswerFragment.entrySource);
                            if (visible) {
                                ApiClient.getInstance().answerRedPacket(1, new BaseRequestCallback() {
                                    @Override
                                    public void handleSuccess(Object o) {
                                        onRedPackage((AnswerRedPackageResponse) o);
                                    }

                                    @Override
                                    public void handleFailure(int code, String msg) {
                                        if (getActivity() != null) {
                                            ToastUtils.showToast(getActivity(), msg);
                                        }
                                    }

                                    public void onRedPackage(AnswerRedPackageResponse response) {
                                        // Only result 0 updates the balance and toasts the amount;
                                        // 7001003 shows the message, and anything else is silent.
                                        if (response != null && response.getRespCommon() != null
                                                && response.getRespCommon().getRet() == 0) {
                                            StepReportTimer.getInstance().baseTime = response.getBalance();
                                            playCoinAnimation(false);
                                            refreshCashUi();
                                            RewardToastFactory.makeDoubleRewardToast(response.getRand_amount());
                                        } else if (response != null && response.getRespCommon() != null
                                                && response.getRespCommon().getRet() == 7001003
                                                && getActivity() != null) {
                                            new MessageDialog(getActivity()).showToast(response.getRespCommon().getMsg());
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onHide() {
                        }
                    }, null);
                }
            }

            @Override
            public void handleFailure(int code, String msg) {
            }
        });
    }

    public void updateBalance(int balance) {
        // Sets the balance absolutely, then refreshes, animates and plays sound 2.
        StepReportTimer.getInstance().baseTime = balance;
        refreshCashUi();
        playCoinAnimation(false);
        SoundManager.getInstance().playSound(2);
    }

    private void updateRedPacketRain(UserInfoResponse.DataBean.AccountBean.RedPacketRainIfo info) {
        if (info != null && redPacketRainView != null) {
            refreshRedPacketRainVisibility();
            redPacketRainView.setGameTimes(info.getRed_packet_times());
            // Stored so that onResume can restore the count without a new request.
            AnswerPrefs.getInstance().setRedPacketRainTimes(info.getRed_packet_times());
        }
    }

    private void refreshRedPacketRainVisibility() {
        if (redPacketRainView == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Ten minutes is 600,000 ms, so a startMillis of 1,000,000 gives a threshold of 1,600,000.
        long firstDelay = StepReportTimer.getInstance().startMillis + 10 * DateUtils.MINUTE_IN_MILLIS;
        long secondDelay = StepReportTimer.getInstance().endMillis + 10 * DateUtils.MINUTE_IN_MILLIS;
        // The rain icon shows only after both withdraw timestamps plus 10 minutes have passed,
        // compared as epoch milliseconds against the current time.
        if (now > firstDelay && now > secondDelay && FeatureSwitch.isEnabled()) {
            // The exposure report is sent on every call that shows the icon.
            new CashRainReport().setAction((byte) 1).setSource((byte) 1).report();
            redPacketRainView.setVisibility(View.VISIBLE);
        } else {
            redPacketRainView.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the wrong-answer dialogs, and both its onShow and hidden paths send a revive report.
     */
    private final ViewStateListener videoAdCallback = new ViewStateListener() {

        @Override
        public void onShow() {
            // Follow-up 3 is set before reporting, so the success loads the next question and
            // sends any red packet.
            rewardType = 3;
            if (currentQuestion == null) {
                Logger.debug("answer", "mCurQuestion is null onVideoAdClose");
                return;
            }
            reportAnswer(currentQuestion.questionId, false, true, false);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Visible only clears the highlights. Hidden resets the streak locally before sending
            // the revive report.
            if (visible) {
                unselectItem(0);
                unselectItem(1);
            } else {
                StepReportTimer.getInstance().sessionCount = 0;
                rewardType = 3;
                if (currentQuestion == null) {
                    Logger.debug("answer", "mCurQuestion is null onVideoAdClose");
                    return;
                }
                reportAnswer(currentQuestion.questionId, false, true, false);
            }
        }

        @Override
        public void onHide() {
        }
    };

    private AnswerGuide.GuideCallback guideCallback = new AnswerGuide.GuideCallback() {

        @Override
        public void onHighlightClick(int index) {

        }

        @Override
        public void onOutsideTouch(int index) {

        }

        @Override
        public void onHandClick(int index) {
            // Hand indexes 1 and 2 tap the first option for the user and record that guide as
            // done; once both are recorded, showGuideTip stops.
            if (index == 1 || index == 2) {
                dismissGuideTip();
                if (index == 1) {
                    AnswerPrefs.getInstance().setHandGuideType(1, true);
                } else if (index == 2) {
                    AnswerPrefs.getInstance().setHandGuideType(2, true);
                }
            }
        }
    };

    //开始金币抖动
    private void startCoinShake() {
        // Built once, moving the icon between 0 and -5dp every 500ms with reversal and no end, and
        // started only while the card is visible.
        if (scratchCardLayout.getVisibility() == View.VISIBLE){
            final int DISTANCE = DeviceUtil.dpToPx(BaseApplication.getContext(), 5.0F);
            if (shakeAnimator == null) {
                shakeAnimator = ObjectAnimator.ofFloat(scratchCardIcon, "translationY", 0, -DISTANCE);
                shakeAnimator.setDuration(500);
                shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
                shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                shakeAnimator.setInterpolator(new AccelerateInterpolator());
            }
            shakeAnimator.start();
        }
    }

    private void stopCoinShake() {
        // Cancels only a running animator; the translation left at cancel is not reset here.
        if (scratchCardLayout.getVisibility() == View.VISIBLE){
            if (shakeAnimator != null && shakeAnimator.isRunning()) {
                shakeAnimator.cancel();
            }
            scratchCardIcon.clearAnimation();
        }
    }

    private void observeViewModel() {
        // Commands arrive as a Bundle keyed by "key_params_method" and are delivered only while
        // this fragment's lifecycle is active.
        AnswerViewModel viewModel = AnswerViewModel.obtain(getActivity());
        if (viewModel == null) {
            return;
        }
        viewModel.getArgsLiveData().observe(this, new Observer() {

            @Override
            public void onChanged(Object obj) {
                dispatchMethod((Bundle) obj);
            }

            public void dispatchMethod(Bundle bundle) {
                String method = bundle.getString("key_params_method");
                Logger.info("AnswerViewModel", "AnswerFragment method = " + method);
                // A missing method name, or one not listed below, is ignored.
                if (method == null) {
                    return;
                }
                switch (method) {
                    case "dailyWithdrawCallback":
                        onDailyWithdrawCallback(bundle.getBoolean("key_params_1"));
                        break;
                    case "clearAndRequestQuestion":
                        resetQuestions();
                        break;
                    case "refreshData":
                        refreshAfterBindWx();
                        break;
                    case "addSelfWithdrawDatas":
                        // Adds a barrage entry built from two strings and a float.
                        getHeaderView().getSmallBarrageView().enqueueBarrage(
                                bundle.getString("key_params_1"),
                                bundle.getString("key_params_2"),
                                bundle.getFloat("key_params_3"));
                        break;
                    case "refreshCashUi":
                        refreshCashUi();
                        break;
                    case "refreshSevenDayWithdrawTaskView":
                        refreshSevenDayTask();
                        break;
                    case "refreshPhysicalExchangeView":
                        refreshPhysicalExchange(bundle.getInt("key_params_1"),
                                bundle.getInt("key_params_2"));
                        break;
                    case "showDailyDialog":
                        showDailyDialog(bundle.getInt("key_params_1"));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void observeRedPacketEvents() {
        // Each value sets the balance absolutely through updateBalance.
        AnswerLiveStore.valueLiveData.observe(this, value -> onAnswerEvent(value));
    }

    private void onAnswerEvent(AnswerLiveStore.RewardValue value) {
        updateBalance(value.getValue());
    }

    private void delayedGuideCheck() {
        // The guide is checked only under the results pop, 500ms later, so the list has laid out
        // its rows.
        if (!AnswerCloudConfig.isResultsPopShown()) {
            return;
        }
        questionList.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuideTip();
            }
        }, 500L);
    }

    private void showGuideTip() {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            // The guide appears only on tab 0 of HomeActivity, only for stages 1 and 2, only if it
            // is not already showing, and only until both hand guides are done.
            int currentTab = ((HomeActivity) getActivity()).getCurrentTab();
            if (currentTab != 0) {
                return;
            }
        }
        if (StepReportTimer.getInstance().stage > 2) {
            return;
        }
        if (AnswerGuide.getInstance().isShowing()) {
            return;
        }
        if (AnswerPrefs.getInstance().isHandGuideType(1) && AnswerPrefs.getInstance().isHandGuideType(2)) {
            return;
        }
        if (questionList == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) questionList.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first < 0) {
            return;
        }
        View child = questionList.getChildAt(first);
        if (child == null) {
            // If no child is found at that index, the holder at adapter position 0 is used.
            RecyclerView.ViewHolder holder = questionList.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                child = holder.itemView;
            }
        }
        if (child == null) {
            return;
        }
        TextView tv = child.findViewById(R.id.tv);
        int index = 0;
        // Stage 1 uses hand guide 1 and stage 2 guide 2; any other stage shows nothing.
        if (StepReportTimer.getInstance().stage == 1) {
            index = 1;
        } else if (StepReportTimer.getInstance().stage == 2) {
            index = 2;
        }
        if (index > 0) {
            AnswerGuide.getInstance().show(getActivity(), tv, index, guideCallback);
        }
    }

    private void dismissGuideTip() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) questionList.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        // Clicks the text of the first visible row, as a user tap would.
        View child = questionList.getChildAt(first);
        if (child == null) {
            return;
        }
        TextView tv = child.findViewById(R.id.tv);
        if (tv == null) {
            return;
        }
        tv.performClick();
    }

    public void checkDailyRedPacket() {
        if (!AnswerCloudConfig.isResultsPopShown()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Opens only under the results pop and with an attached activity.
        new ContinueChallengeDialog(getActivity()).show();
    }

    private void checkPendingAnswer() {
        if (getActivity() == null) {
            return;
        }
        long time = AnswerPrefs.getInstance().getEnterHomeTime();
        // If home was entered earlier today and the launch flag is still set, elapsed milliseconds
        // go to the offline reward, for example 9,000,000 for 2.5 hours. A same-day call without
        // the launch flag returns and keeps the old time.
        if (time > 0 && DateUtils.isToday(time)) {
            if (!BaseApplication.getLaunchCode()){
                return;
            }
            long passTime = System.currentTimeMillis() - time;
            new OfflineRewardDialog(getActivity()).requestOfflineRed(passTime);
        } else {
            // A new day, or no stored time, resets the random play counters for keys 5 and 4 to 0.
            AnswerPrefs.getInstance().setRandomPlayTimes(5, 0);
            AnswerPrefs.getInstance().setRandomPlayTimes(4, 0);
        }
        AnswerPrefs.getInstance().setEnterHomeTime(System.currentTimeMillis());
    }

    private void registerCloudReceiver() {
        if (getActivity() == null) {
            return;
        }
        cloudConfigReceiver = new CloudConfigReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.base.cloud_config.action.CloudDataChange");
        // Registered on the activity, so unregisterCloudReceiver needs the activity to still be
        // attached.
        getActivity().registerReceiver(cloudConfigReceiver, filter);
    }

    private class CloudConfigReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A cloud config change can switch the results pop, so the guide is checked again.
            delayedGuideCheck();
        }
    }

    private void unregisterCloudReceiver() {
        if (cloudConfigReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(cloudConfigReceiver);
        }
    }

    /**
     * Adds spacing above every row except the first, so it appears only between the two options.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;  // 间隔距离（像素）
        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != 0){
                outRect.top = spacing;
            }
        }
    }

    class AnswerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("AnswerFragment", "onReceive intent=" + intent.toString());
            if (context == null || intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if ("ANSWER_LOGIN_ACTION".equals(action)) {
                // The login broadcast is used only when start-up did not begin a login itself
                // (state 0); the "login" extra chooses between a user-info fetch and auto-login.
                if (loginMode == 0) {
                    boolean login = intent.getBooleanExtra("login", false);
                    if (login) {
                        loadUserInfo();
                    } else {
                        loadUserLogin();
                    }
                }
            } else if ("ANSWER_AD_APP_REWARD_ADD_ACTION".equals(action)) {
                int reward = intent.getIntExtra("reward", 0);
                int balance = intent.getIntExtra("balance", 0);
                Logger.info("AnswerFragment", "onReceive reward=" + reward + " balance=" + balance);
                // A reward broadcast changes the balance only when both reward and balance are
                // positive.
                if (reward > 0 && balance > 0) {
                    updateBalance(balance);
                }
            }
        }
    }
}
