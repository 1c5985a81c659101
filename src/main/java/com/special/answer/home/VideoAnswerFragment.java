/*
 * Runs the video answering screen: a vertical RecyclerView of question videos, with feed ads
 * inserted by the ad manager, whose touch, selection and repeat events from PlayerHelper and the
 * adapter bind the question view, feed the ad manager and detect users who only watch. Answers go
 * to AnswerViewModel2, and its question and answer LiveData, plus the static reward LiveData in
 * AnswerLiveStore, flow back into onQuestionData, onAnswerData and onRewardEvent. Those handlers
 * write progress and balance into the StepReportTimer singleton, redraw the title, progress and
 * daily-withdraw views, and play the result animation. Startup either logs in or fetches user
 * info, then loads questions from the id AnswerCache saved; network failures swap in a no-network
 * layout whose tap retries the failed step. Named commands from a second view model,
 * AnswerViewModel, let other parts of the activity trigger refreshes and dialogs here.
 */
package com.special.answer.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.cmcm.ad.i.reward.callback.AdContent;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.SoundManager;
import com.special.answer.answer.AnsQuestionItemView;
import com.special.answer.answer.AnswerCache;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.answer.AnswerRightNumView;
import com.special.answer.answer.AnswerVideoAdapter;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.answer.AnswerViewModel2;
import com.special.answer.answer.BarrageView;
import com.special.answer.answer.ContCorrectView;
import com.special.answer.answer.DailyWithdrawView;
import com.special.answer.answer.RewardAdHelper;
import com.special.answer.answer.ScrollGuide;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.answer.TitleView;
import com.special.answer.answer.VideoBarrageView;
import com.special.answer.answer.VideoDailyWithdrawView;
import com.special.answer.answer.VideoTitleView;
import com.special.answer.bean.VideoAnswerBean;
import com.special.answer.callback.DialogCallback;
import com.special.answer.callback.RewardCallback;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.CallbackDialog;
import com.special.answer.dialog.MessageDialog;
import com.special.answer.dialog.RewardAddViewDialog;
import com.special.answer.dialog.WithdrawRewardDialog;
import com.special.answer.dialog.VideoContinueRightEndDialog;
import com.special.answer.dialog.signin.SignInDialog;
import com.special.answer.dialog.signin.SignInResult;
import com.special.answer.dialog.signin.SignInViewModel;
import com.special.answer.draw.AdDrawManager;
import com.special.answer.draw.DrawAdListener;
import com.special.answer.giftRain.RedPacketRainEligibility;
import com.special.answer.home.timer.HomeTimer;
import com.special.answer.lottery.TurntableActivity;
import com.special.answer.lottery.countdown.LotteryCountdown;
import com.special.answer.popup.PopupManager;
import com.special.answer.redPacket.BaseRedPacket;
import com.special.answer.report.DailyWithdrawReport;
import com.special.answer.report.DynamicPopReport;
import com.special.answer.report.HomepageReport;
import com.special.answer.reward.OcpaActiveReporter;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.RewardToastFactory;
import com.special.answer.reward.callback.RewardActionListener;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.answer.reward.view.RewardBonusCalculator;
import com.special.answer.util.ScreenScaleUtil;
import com.special.answer.video.PlayerHelper;
import com.special.answer.video.VideoLayoutManager;
import com.special.base.application.BaseApplication;
import com.special.base.service.PermanentService;
import com.special.config.FeatureSwitch;
import com.special.feature.OemChecker;
import com.special.common.base.AppPrefs;
import com.special.common.util.ActivityUtils;
import com.special.common.utils.PermissionUtils;
import com.special.common.utils.ThreadUtils;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.answer.AdDrawBean;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.AnswerRedPackageResponse;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.net.model.answer.VideoItemBean;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.permission.HomePopGuide;
import com.special.gamebase.permission.PermissionGuideManager;
import com.special.gamebase.login.LoginManager;
import com.special.gamebase.prefs.PrefsStore;
import com.special.gamebase.usercache.UserInfoCache;
import com.special.utils.DebugLog;
import com.special.utils.DeviceUtil;
import com.special.utils.FastClickGuard;
import com.special.utils.Logger;
import com.special.utils.ScreenUtils2;
import com.special.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * 视频答题 Fragment
 *
 */
public class VideoAnswerFragment extends BaseAnswerFragment implements View.OnClickListener, DrawAdListener {

    private static final String TAG = "VideoAnswerFragment";

    private RecyclerView videoRecyclerView;
    private AnswerVideoAdapter adapter;
    /**
     * Drives playback and reports touch, selection and load-more events; it is registered as an
     * observer of this fragment's lifecycle in setupVideoList.
     */
    private PlayerHelper playerHelper;

    private FrameLayout resultLayout;       // 答对后出现的奖励面板
    private LottieAnimationView coinAnimView;     // 获得奖励时的金币动画
    private TextView rewardAmountText;      // 本次奖励金额
    private TextView answerRewardText;      // 答对奖励金额
    private TextView contRewardText;      // 连对奖励金额

    private VideoTitleView titleView;
    private VideoBarrageView barrageView;

    private ViewStub noNetworkStub;
    /**
     * Stays null until setContentVisible(false) first inflates the no-network stub, so every use
     * checks for null.
     */
    private LinearLayout netEmptyLayout;
    private ConstraintLayout contentLayout;

    // 闯关
    private AnsQuestionItemView questionItemView;
    private AnswerRightNumView answerRightNumView;
    private ContCorrectView contCorrectView;

    // 每日提现
    private VideoDailyWithdrawView dailyWithdrawView;
    /**
     * Click target handled in onClick; the fragment itself is the listener.
     */
    private View answerActionLayout;


    /**
     * Written only in onAnswerData, after a correct answer, from the new next-node and
     * correct-count values.
     */
    private int correctProgress;

    /**
     * Obtained in onCreate from AnswerViewModel2.getInstance with the hosting activity; answers
     * are submitted to it and its LiveData is observed with the fragment as owner.
     */
    private AnswerViewModel2 viewModel;

    // 广告
    private boolean adCheckStarted;                 // 权限广告流程，保证只执行1次
    /**
     * Created only on the auto-scroll branch of showStartupDialog, so it stays null for users who
     * got the plain dialog, and every guide call checks it first.
     */
    private ScrollGuide scrollGuide;
    /**
     * Written on touch, not on selection; onAdLoaded and getAdPosition read it as the current
     * page.
     */
    private int curShowPosition;                    // 当前播放的视频位置
    /**
     * Passed to ScrollGuide, which takes the hand animation from it.
     */
    private ViewStub scrollHandStub;
    private LottieAnimationView scrollGuideView;
    /**
     * Built in the first layout callback of onCreateView and null before that, so the selection
     * and ad callbacks check it before use.
     */
    private AdDrawManager ttAdDrawManager;
    /**
     * Ad pages increment it in onSelected, so watching an inserted ad does not count as skipping a
     * question in checkOnlyPlayVideoUser.
     */
    private int positionAfterAnswer = -1;           // 当前最后一次答题的位置
    /**
     * Set to true in checkOnlyPlayVideoUser and never set back to false in this class.
     */
    private boolean onlyPlayVideoUser;              // 只播放视频的用户
    private int showAdPosition;                     // 只播放视频的用户展示广告的位置
    private int playVideoCount;                     // 只播放视频的用户播放视频的个数

    private boolean answerCorrect;      // 是否答对
    private int answerPosition;     // 刚刚答题的视频位置

    /**
     * Pre-incremented once per successful answer report and passed to SignInDialog.showIfEligible,
     * so the first report passes 1; showSignInDialog passes 0 instead.
     */
    private int dialogShowCount = 0;

    // 登录
    private LoginReceiver loginReceiver;
    /**
     * Read from AnswerPrefs in onViewCreated: 1 fetches user info, 2 runs a full login, and
     * LoginReceiver reacts to the login broadcast only while it is 0.
     */
    private int loginMode;
    /**
     * Counts retries after failure code 4001002; reset to 0 on a successful login, and once it
     * reaches 2 the retry loop stops and the no-network layout is shown.
     */
    private int loginRetryCount = 0;

    // title
    private AppCompatImageView avatarView;
    private AppCompatTextView levelView;

    /**
     * Bound to the main looper, so the delayed daily-withdraw refresh runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static VideoAnswerFragment newInstance() {
        return new VideoAnswerFragment();
    }

    @Override
    public void onAttach(Context context) {
        // Each attach adds a fresh BaseRedPacket and HomeTimer to this fragment's lifecycle, built
        // from the base class's homeActivity, so they receive its lifecycle events from then on.
        super.onAttach(context);
        addLifecycleObservers();
    }

    private void addLifecycleObservers() {
        BaseRedPacket redPacket = new BaseRedPacket(homeActivity);
        HomeTimer homeTimer = new HomeTimer(homeActivity);
        getLifecycle().addObserver(redPacket);
        getLifecycle().addObserver(homeTimer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the no-network layout is showing, resuming simulates a tap on it, which reruns
        // whichever retry listener login or fetchUserInfo installed.
        if (netEmptyLayout != null && netEmptyLayout.getVisibility() == View.VISIBLE) {
            netEmptyLayout.performClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers registered here use the fragment, not its view, as lifecycle owner, so they
        // stay attached across onDestroyView and are removed only when the fragment is destroyed.
        viewModel = AnswerViewModel2.getInstance(getActivity());
        observeViewModel(viewModel);
        observeCommands();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that registerLoginReceiver added from onViewCreated, using the base
        // class's context field.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, wires the video list and the daily-withdraw item, starts the permission
        // and startup flow, and defers creating the ad manager until the root has a measured size.
        View rootView = inflater.inflate(R.layout.fragment_video_answer, container, false);
        if (rootView != null) {
            // A clickable root consumes touches, so taps on empty areas do not fall through to
            // views beneath the fragment.
            rootView.setClickable(true);
        }

        // 初始化控件
        initViews(rootView);

        // 初始化视频列表
        setupVideoList();


        avatarView = rootView.findViewById(R.id.iv_ans_user_avatar);
        levelView = rootView.findViewById(R.id.iv_ans_user_level);

        answerRightNumView = rootView.findViewById(R.id.answer_right_num_view);
        answerRightNumView = rootView.findViewById(R.id.answer_right_num_view);
        barrageView = rootView.findViewById(R.id.barrage_small_view);
        resultLayout = rootView.findViewById(R.id.fl_answer_result);
        rewardAmountText = rootView.findViewById(R.id.tv_reward_amount);
        answerRewardText = rootView.findViewById(R.id.tv_answer_reward);
        contRewardText = rootView.findViewById(R.id.tv_cont_reward);
        coinAnimView = rootView.findViewById(R.id.lottie_coin);
        titleView = rootView.findViewById(R.id.title_view);
        noNetworkStub = rootView.findViewById(R.id.stub_no_network);
        contentLayout = rootView.findViewById(R.id.layout_content);
        answerActionLayout = rootView.findViewById(R.id.cl_answer_content);
        // Clicks here go to onClick, which handles the random red-packet popup.
        answerActionLayout.setOnClickListener(this);

        // 初始化每日提现
        initDailyWithdraw(inflater, rootView);

        // 启动流程
        initStartupFlow();

        // Width and height are zero until the first layout, so the ad manager is created in this
        // callback; the null check means it is created only once, and the adapter gets the same
        // size so its pages match the ad dimensions.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (ttAdDrawManager == null) {
                    int widthPixels = v.getWidth();
                    int heightPixels = v.getHeight();
                    Logger.info(TAG, "width=" + widthPixels + " h=" + heightPixels + " density=" + DeviceUtil.getDensity(BaseApplication.getContext()));
                    ttAdDrawManager = new AdDrawManager(getActivity(), widthPixels, heightPixels);
                    ttAdDrawManager.setListener(VideoAnswerFragment.this);

                    // 设置尺寸
                    if (adapter != null) {
                        adapter.setSize(widthPixels, heightPixels);
                    }
                }
            }
        });

        return rootView;
    }

    private void initViews(View rootView) {
        questionItemView = rootView.findViewById(R.id.view_ans_question_item);
        contCorrectView = rootView.findViewById(R.id.view_con_correct);
        videoRecyclerView = rootView.findViewById(R.id.rv_video);

        scrollHandStub = rootView.findViewById(R.id.home_lottie_scroll_hand);
        scrollGuideView = rootView.findViewById(R.id.view_lottie_scroll_guide);
        // Hides the scroll-guide animation when it finishes, so showScrollGuide can make it
        // visible and replay it later.
        scrollGuideView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (scrollGuideView != null) {
                    scrollGuideView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void refreshUserInfo() {
        // getResources and Glide.with(this) need an attached fragment, so a detached fragment
        // returns before touching them.
        if (!isAdded()) {
            return;
        }

        UserInfoResponse.DataBean userInfo = UserInfoCache.getUser();
        if (userInfo != null) {
            UserInfoResponse.DataBean.UserBean userBean = userInfo.getUser();
            UserInfoResponse.DataBean.AnswerBean answerBean = userInfo.getAnswerBean();
            if (answerBean != null) {
                // Level is formatted into the ans_user_level string resource; the text is left
                // unchanged when the cached user has no answer data.
                levelView.setText(String.format(getResources().getString(R.string.ans_user_level), answerBean.getLevel()));
            }
            if (userBean != null) {
                if (ActivityUtils.isAlive(getActivity())) {
                    // Falls back to main_icon when the avatar fails to load, and skips loading
                    // entirely once the activity is no longer alive.
                    Glide.with(this).load(userBean.getAvatar()).error(R.drawable.main_icon).into(avatarView);
                }
            }
        }
    }


    /**
     * 配置视频列表
     */
    private void setupVideoList() {

        // 设置布局管理器
        videoRecyclerView.setLayoutManager(new VideoLayoutManager(getActivity()));

        adapter = new AnswerVideoAdapter(getActivity());
        videoRecyclerView.setAdapter(adapter);

        // The helper is built on the RecyclerView and added as a lifecycle observer before its
        // listener is set.
        playerHelper = new PlayerHelper(videoRecyclerView);
        getLifecycle().addObserver(playerHelper);
        playerHelper.setListener(new PlayerHelper.PlayerListener() {
            @Override
            public void onTouched(int position) {
                // Records the touched page, which onAdLoaded and getAdPosition use as the current
                // position.
                curShowPosition = position;
                Logger.info("TTAdDrawManager", "onTouched mCurShowPosition=" + curShowPosition);
                // ScrollGuide.guideStep is shared static state. In
                // this class, 1 means the startup auto-scroll, 2 means the guide dialog was
                // confirmed, 3 means the first answer after that, and 4 means the user touched the
                // list. A touch stops any guide scroll for good.
                if (ScrollGuide.guideStep != 4) {
                    if (scrollGuide != null) {
                        ScrollGuide.guideStep = 4;
                        scrollGuide.stopScroll(false);
                    }
                }
            }

            @Override
            public void onSelected(int position) {
                // Order matters: AnswerCache is asked about this position and may save its
                // question id before updateProgress records the new position as the latest
                // watched.
                if (adapter != null && AnswerCache.isAfterAnswer(position)) {
                    AnswerCache.saveAnswer(position, adapter.getQuestionId(position));
                }

                // 保存上一次观看进度
                AnswerCache.updateProgress(position);

                // 显示问题布局
                if (questionItemView != null) {
                    VideoItemBean video = null;
                    // Positions outside the loaded data bind a null video rather than throwing.
                    if (adapter != null && adapter.getData() != null && position >= 0 && position < adapter.getData().size()) {
                        video = adapter.getData().get(position);
                    }
                    questionItemView.bindQuestion(video, position);
                }

                // 隐藏连击布局
                if (contCorrectView != null) {
                    contCorrectView.hide();
                }

                // Tells the ad manager about each selection along with whether a video is playing;
                // before the first layout pass the manager is null and only a warning is logged.
                if (ttAdDrawManager != null) {
                    ttAdDrawManager.addAdToShowList(position, adapter.getData(), playerHelper.isPlaying());
                } else {
                    Logger.warn("TTAdDrawManager", "onSelected mTTAdDrawManager is null position=" + position);
                }

                // For an ad page: bump positionAfterAnswer so the ad does not widen the skip
                // distance, call handleFocus(false) on HomeActivity, and return before the
                // only-video check. Example: answered at 4, ad at 5 → positionAfterAnswer 5, so
                // selecting 6 counts a distance of 1.
                if (adapter.getData() != null && adapter.getData().size() > position
                        && adapter.getData().get(position) != null && adapter.getData().get(position) instanceof AdDrawBean) {
                    // 广告
                    positionAfterAnswer++;
                    Logger.warn("TTAdDrawManager", "当前是广告 positionAfterAnswer++:" + positionAfterAnswer);

                    if (getActivity() != null && getActivity() instanceof HomeActivity) {
                        HomeActivity homeActivity = (HomeActivity) getActivity();
                        homeActivity.handleFocus(false);
                    }
                    return;
                }
                // Question pages call handleFocus(true) and then go through the only-video check.
                if (getActivity() != null && getActivity() instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) getActivity();
                    homeActivity.handleFocus(true);
                }
                // 问题
                checkOnlyPlayVideoUser(position);

            }

            @Override
            public void onLoadMore() {
                // Paging continues from the adapter's last question id; a null or empty id makes
                // loadQuestions request with 0.
                String lastId = (adapter != null) ? adapter.getLastQuestionId() : null;
                loadQuestions(false, lastId);
            }
        });
        // Called with how many times the video at a position has played; showScrollGuide decides
        // whether to auto-advance or show a hint.
        adapter.setRepeatListener((position, playCount) -> {
            showScrollGuide(position, playCount);
        });

        questionItemView.setOnAnswerClickListener(new AnsQuestionItemView.OnAnswerClickListener() {
            @Override
            public void onAnswerSelected(boolean isCorrect, AnswerQustionResponse.AnswerQuestionBean question, int position) {
                // Position and outcome are stored before submitting, because onAnswerData runs
                // later when the report arrives and reads these fields to know which page and
                // result it belongs to.
                positionAfterAnswer = position;
                answerCorrect = isCorrect;
                answerPosition = position;
                // Correct answers are submitted at once; wrong answers are submitted at once only
                // at stage 1, while later stages first open the withdraw dialog, whose callbacks
                // submit.
                if (isCorrect) {
                    viewModel.submitAnswer(true, question);
                    SoundManager.getInstance().playSound(0, true);
                } else {
                    if (StepReportTimer.getInstance().stage == 1) {
                        viewModel.submitAnswer(false, question);
                    } else {
                        showWithdrawDialog(question);
                    }
                    SoundManager.getInstance().playSound(1, true);
                    new HomepageReport()
                            .setWrongLevel((short) StepReportTimer.getInstance().stage)
                            .report();
                }

                // Guide step 2, set when the guide dialog was confirmed, becomes step 3 on the
                // first answer and starts the guided scroll, passing whether the answer was
                // correct.
                if (ScrollGuide.guideStep == 2) {
                    if (scrollGuide != null) {
                        ScrollGuide.guideStep = 3;
                        scrollGuide.startScroll(isCorrect);
                    }
                }
                // In pure mode with the feature switch on, an answer restarts HomeActivity;
                // NEW_TASK with CLEAR_TASK clears the current task before starting it.
                if (BaseAnswerFragment.isPureMode) {
                    if (FeatureSwitch.isEnabled()) {
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onNextClick(int position) {
                // The next button passes forceScroll, so it advances even when slide-up is
                // disabled in cloud config.
                scrollToNextVideo(position, true);
            }
        });
    }

    /**
     * Checks run in order: auto-advance when slide-up is enabled and a next page exists; bail
     * while the guide is at step 1 or 3; require at least two plays; then show the question view's
     * own guide if it is unanswered, otherwise play the hand animation. Example: slide-up off,
     * step 0, playCount 1 → returns at the play-count check.
     */
    private void showScrollGuide(int position, int playCount) {
        if (scrollToNextVideo(position, false)) {
            return;
        }
        if (ScrollGuide.guideStep == 1 || ScrollGuide.guideStep == 3) {
            return;
        }
        if (playCount < 2) {
            return;
        }
        if (questionItemView != null && questionItemView.hasQuestion()) {
            if (questionItemView.showGuideIfUnanswered()) {
                return;
            }
            scrollGuideView.setVisibility(View.VISIBLE);
            scrollGuideView.playAnimation();
        }

    }

    /**
     * Two phases. Until the flag is set, a selection more than passX pages past
     * positionAfterAnswer marks the user as only-video and anchors showAdPosition there. After
     * that, forward moves count plays, and at passN a reward ad of type 22 is requested. Example:
     * passX 3, last answer at 5, selecting 9 gives 9 − 5 = 4 > 3, so the flag flips.
     */
    private void checkOnlyPlayVideoUser(int position) {
        if (onlyPlayVideoUser) {
            int passN = AnswerCloudConfig.getNextQuestionPassN();
            Logger.warn("onlyPlayVideoUser", "passOnlyN:" + passN);
            // Only moves past the previously selected position count, so scrolling back does not
            // add plays.
            if (position > showAdPosition) {
                playVideoCount++;
            }
            // The count resets only when the ad is actually shown; with no ad it stays at or above
            // passN, so the next question selection requests an ad again.
            if (playVideoCount >= passN) {
                RewardAdHelper.showRewardAdWithType(getActivity(), (byte) 22,
                        new RewardAdCallback() {
                            @Override
                            public void onShown() {
                                playVideoCount = 0;
                                Logger.warn("onlyPlayVideoUser", "onAdShow  playVideoN:" + playVideoCount);
                            }

                            @Override
                            public void onNoAd() {
                            }

                            @Override
                            public void onFinished(boolean hasRv) {
                            }
                        });
            }
            // Updated on every selection in this phase, so the next comparison is against the
            // latest page.
            showAdPosition = position;
        } else {
            int passX = AnswerCloudConfig.getNextQuestionPassX();
            Logger.warn("onlyPlayVideoUser", "passOnlyX:" + passX);
            if (position - positionAfterAnswer > passX) {
                onlyPlayVideoUser = true;
                showAdPosition = position;
            }
        }
        Logger.warn("onlyPlayVideoUser", "position:" + position + "  isOnlyPlayVideoUser:" + onlyPlayVideoUser +
                "  positionAfterAnswer:" + positionAfterAnswer +
                "  positionShowAd:" + showAdPosition +
                "  playVideoN:" + playVideoCount);
    }

    /**
     * 获取问题
     */
    public void requestFirstPage() {
        // Refresh with no last id, which loadQuestions turns into qId 0.
        loadQuestions(true, null);
    }

    /**
     * 获取问题
     */
    private void loadQuestions(boolean isRefresh, String lastId) {
        // Ids that do not parse as integers fall back to 0 after the exception is printed; for
        // example a null or non-numeric id gives qId 0, the same value a first page uses.
        int qId = 0;
        if (!TextUtils.isEmpty(lastId)) {
            try {
                qId = Integer.parseInt(lastId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        viewModel.loadQuestions(isRefresh, qId);
    }

    /**
     * 监听问题、答题和奖励数据
     */
    private void observeViewModel(AnswerViewModel2 viewModel) {

        viewModel.getQuestionData().observe(this, new Observer<VideoAnswerBean.QuestionData>() {
            @Override
            public void onChanged(VideoAnswerBean.QuestionData questionData) {
                onQuestionData(questionData);
            }
        });

        viewModel.getAnswerData().observe(this, new Observer<VideoAnswerBean.AnswerData>() {
            @Override
            public void onChanged(VideoAnswerBean.AnswerData answerData) {
                onAnswerData(answerData);
            }
        });

        // Reward events come from a static LiveData on AnswerLiveStore, not from the view model,
        // so any component posting there updates this screen.
        AnswerLiveStore.valueLiveData.observe(this, new Observer<AnswerLiveStore.RewardValue>() {
            @Override
            public void onChanged(AnswerLiveStore.RewardValue rewardValue) {
                onRewardEvent(rewardValue);
            }
        });
    }


    private void onRewardEvent(AnswerLiveStore.RewardValue rewardValue) {
        // The event's value is taken as the new total balance, not an increment; onBalanceUpdated
        // overwrites baseTime with it.
        onBalanceUpdated(rewardValue.getValue());
    }

    /**
     * 加载到问题列表
     */
    private void onQuestionData(VideoAnswerBean.QuestionData questionData) {
        // Failed, null or empty pages are ignored and leave the current list and visibility
        // unchanged; a refresh replaces the list, load-more appends, and either way the content is
        // shown in place of the no-network layout.
        if (questionData != null
                && !questionData.isFailed
                && questionData.dataList != null
                && !questionData.dataList.isEmpty()) {
            setContentVisible(true);
            if (questionData.isRefresh) {
                adapter.replaceData(questionData.dataList);
            } else {
                adapter.appendData(questionData.dataList);
            }
            refreshAnswerViews();
        }
    }


    /**
     * Handles the server's report for the answer at answerPosition. Success updates the stage; a
     * wrong answer resets the streak and may advance, and a correct one shows rewards and rewrites
     * the StepReportTimer fields. Both outcomes then report the level, run the reward ad or
     * dialog, and check sign-in. A failure shows a toast and resets that answer.
     */
    private void onAnswerData(VideoAnswerBean.AnswerData answerData) {
        if (answerData != null
                && !answerData.isFailed
                && answerData.data != null) {
            AnswerReportResponse.DataBean bean = answerData.data;
            // A checkpoint below 1 is stored as 1, so the level computed below as stage − 1 starts
            // at 0.
            StepReportTimer.getInstance().stage = bean.checkpoint;
            if (StepReportTimer.getInstance().stage <= 0) {
                StepReportTimer.getInstance().stage = 1;
            }
            if (questionItemView != null) {
                questionItemView.scheduleAnimation(answerPosition);
            }
            // Wrong answer: the streak count is cleared and the list advances only if slide-up is
            // enabled in cloud config.
            if (!answerCorrect) {
                StepReportTimer.getInstance().sessionCount = 0;
                scrollToNextVideo(answerPosition, false);
            } else {
                contCorrectView.showCorrect(bean.cont_correct);
                showRewardAmounts(bean.award, bean.cont_correct);
                showResultPanel();

                SoundManager.getInstance().playSound(2, true);

                // The award is added to the local balance only when non-negative, and the new
                // balance is reported.
                int reward = bean.award;
                if (reward >= 0) {
                    StepReportTimer.getInstance().baseTime += reward;
                    new HomepageReport()
                            .setBalance(String.valueOf(StepReportTimer.getInstance().baseTime))
                            .report();
                }

                // This check runs against the old next node before the fields below are
                // overwritten: if the server's node is higher, the question view first shows
                // sessionLimit + 1 against the old node, and refreshAnswerViews later redraws with
                // the new values.
                if (bean.next_withdraw_node > StepReportTimer.getInstance().stepValue) {
                    questionItemView.onValuesChanged(StepReportTimer.getInstance().sessionLimit + 1, StepReportTimer.getInstance().stepValue);
                }
                // stepLimit still holds the previous today count here, so the toast appears when
                // the stored count is greater than the server's new one.
                if (StepReportTimer.getInstance().stepLimit > bean.today_correct_count) {
                    ToastUtils.showToast(context, "每日提现任务0点刷新哦，明天抓紧完成吧");
                }
                StepReportTimer.getInstance().sessionCount = bean.cont_correct;
                //下次提现节点
                StepReportTimer.getInstance().stepValue = bean.next_withdraw_node;
                //下次提现的收益
                StepReportTimer.getInstance().elapsedSlot = bean.next_withdraw_amount;
                //今日答对次数
                StepReportTimer.getInstance().stepLimit = bean.today_correct_count;
                //答对题目-答对次数
                StepReportTimer.getInstance().sessionLimit = bean.correct_count;

                // Progress above the new node is clamped to the node; otherwise it follows the
                // total correct count. Example: progress 12 with node 10 → 10; progress 4 with
                // node 10 and 5 correct → 5.
                if (correctProgress > StepReportTimer.getInstance().stepValue) {
                    correctProgress = StepReportTimer.getInstance().stepValue;
                } else {
                    correctProgress = StepReportTimer.getInstance().sessionLimit;
                }
                // 更新金额
                refreshCashUi();

                // 更新答题数据
                refreshAnswerViews();

                // 刷新用户信息
                refreshUserInfoOnChange();
            }
            // Runs for both correct and wrong answers; the reported level is one below the stage,
            // so stage 1 reports level 0.
            int currentLevel = StepReportTimer.getInstance().stage - 1;
            new HomepageReport().setAction((byte) 6).setAnswerLevel(currentLevel).report();

            // Users still answering get the reward ad helper first, whose dismissal callback leads
            // to showRewardDialog; only-video users go straight to showRewardDialog.
            if (!onlyPlayVideoUser) {
                RewardAdHelper.showRewardAd(getActivity(), bean.correct_count, currentLevel,
                        this::onRewardDialogDismissed);
            } else {
                showRewardDialog();
            }
            SignInDialog.showIfEligible(getActivity(), ++dialogShowCount);
            OcpaActiveReporter.activeByAnswer(OcpaActiveReporter.answerStage, StepReportTimer.getInstance().stage);
            PermanentService.sendOcpaEvent(1, 2);
        } else {
            // 提示错误
            String tips = "网络错误，请稍后再试";
            if (answerData != null && !TextUtils.isEmpty(answerData.errorMsg)) {
                tips = answerData.errorMsg;
            }
            ToastUtils.showToast(getActivity(), tips);
            // 恢复答案
            if (questionItemView != null) {
                questionItemView.resetAnswerAt(answerPosition);
            }
        }
    }

    private void onRewardDialogDismissed() {
        showRewardDialog();
    }

    /**
     * The award arrives as an integer in hundredths of a yuan and is split into a streak bonus and
     * a base part. Example: 123 → 1.23; a 20% bonus gives 0.246, rounded half-up to 0.25, so the
     * answer part is 1.23 − 0.25 = 0.98.
     */
    private void showRewardAmounts(int answerReward, int contCorrect) {
        // 本次奖励
        float amountCash = new BigDecimal(answerReward / 100.0).setScale(2, RoundingMode.HALF_UP).floatValue();
        // 连对奖励（百分比）
        int contBonusPercent = RewardBonusCalculator.calculateBonus(contCorrect);
        // 连对奖励
        float contAmountCash = new BigDecimal(contBonusPercent * amountCash / 100f).setScale(2, RoundingMode.HALF_UP).floatValue();
        // 答对奖励
        float answerAmountCash = amountCash - contAmountCash;

        // The subtraction result is a float, so %.2f formatting is what produces the two-decimal
        // text shown.
        rewardAmountText.setText("+" + String.format("%.2f", amountCash) + "元");
        contRewardText.setText("+" + String.format("%.2f", contAmountCash));
        answerRewardText.setText("+" + String.format("%.2f", answerAmountCash));
    }

    /**
     * Shown for a wrong answer beyond stage 1. The countdown is how many correct answers remain to
     * the next withdraw node, floored at 0; for example node 30 with 27 correct gives 3. The
     * dialog's callbacks do the submitting: onShow submits a wrong answer, and onVisibilityChanged
     * submits correct when isWatchAdValiable is true, otherwise clears the streak and submits
     * wrong.
     */
    private void showWithdrawDialog(AnswerQustionResponse.AnswerQuestionBean question) {
        int countdown = StepReportTimer.getInstance().stepValue - StepReportTimer.getInstance().sessionLimit;
        if (countdown < 0) {
            countdown = 0;
        }
        VideoContinueRightEndDialog withdrawTipDialog = new VideoContinueRightEndDialog(getActivity());
        withdrawTipDialog.showRightEnd(countdown, new ViewStateListener() {
            @Override
            public void onShow() {
                if (question == null) {
                    return;
                }
                viewModel.submitAnswer(false, question);
            }

            @Override
            public void onVisibilityChanged(boolean isWatchAdValiable) {
                if (isWatchAdValiable) {
                    // answerCorrect is flipped so onAnswerData treats the returned report as a
                    // correct answer and shows the rewards.
                    answerCorrect = true;
                    viewModel.submitAnswer(true, question);
                } else {
                    StepReportTimer.getInstance().sessionCount = 0;
                    if (question == null) {
                        return;
                    }
                    viewModel.submitAnswer(false, question);
                }
            }

            @Override
            public void onHide() {
            }
        });
    }

    /**
     * The item is created only when both the feature switch and the cloud flag are on; otherwise
     * dailyWithdrawView stays null and every later daily-withdraw call in this class skips it.
     */
    private void initDailyWithdraw(LayoutInflater inflater, View rootView) {
        // 提现是否开启
        if (!FeatureSwitch.isEnabled()) {
            return;
        }
        // 每日提现是否开启
        if (!AnswerCloudConfig.isDailyWithdrawEnabled()) {
            return;
        }
        FrameLayout container = rootView.findViewById(R.id.fl_item_icon_4);
        container.setVisibility(View.VISIBLE);
        dailyWithdrawView = new VideoDailyWithdrawView(getContext());
        container.addView(dailyWithdrawView);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Chooses the start path from the stored login state: 1 fetches user info, 2 runs a full
        // auto-login, and any other value waits; the broadcast receiver acts only when the value
        // is 0.
        super.onViewCreated(rootView, savedInstanceState);
        applyTitleScale();

        // 注册登录广播
        registerLoginReceiver();
        loginMode = AnswerPrefs.getInstance().getAnswerLoginState();
        if (loginMode == 1) {
            fetchUserInfo();
        } else if (loginMode == 2) {
            login();
        }
        updateTitleVisibility();

        // When the coin animation ends, the coin and the result panel are hidden and the title
        // plays its own coin animation; playResultAnimation adds a further listener that advances
        // the list.
        coinAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coinAnimView.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                if (titleView != null) {
                    titleView.playCoinAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Tapping the cash tip reports action 2 and switches HomeActivity to the task tab.
        titleView.setCashTipOnClickInf(new TitleView.OnCashTipClickListener() {
            @Override
            public void onCashTipClick() {
                if (homeActivity != null) {
                    new HomepageReport()
                            .setAction((byte) 2)
                            .report();
                    homeActivity.switchToTaskTab();
                }
            }
        });
        if (dailyWithdrawView != null) {
            // A tap on the daily-withdraw item reports action 2 and opens its dialog with value 1.
            dailyWithdrawView.setOnClickInf(new DailyWithdrawView.DailyWithdrawClickListener() {
                @Override
                public void onClick2() {
                    new DailyWithdrawReport()
                            .setAction((byte) 2)
                            .report();
                    showDailyWithdraw(1);
                }
            });
        }
    }

    /**
     * The value is passed through to the view's dialog, and the type from its reward callback
     * opens TurntableActivity. Callers pass 1 for a tap, 4 from onDailyWithdrawVisible, and
     * whatever key_params_1 carries in the command bundle.
     */
    public void showDailyWithdraw(int value) {
        if (dailyWithdrawView != null) {
            dailyWithdrawView.showRewardDialog(getActivity(), value, new RewardCallback() {
                @Override
                public void onReward(int type) {
                    TurntableActivity.start(getActivity(), type);
                }
            });
        }
    }

    /**
     * When visible, refreshes now and schedules one more refresh after 1000 × 60 × 10 = 600000 ms;
     * the dialog is then requested with value 4 whether or not visible is true.
     */
    public void onDailyWithdrawVisible(boolean visible) {
        if (visible) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dailyWithdrawView != null) {
                            dailyWithdrawView.refresh();
                        }
                    }
                }, 1000 * 60 * 10);
            }
            if (dailyWithdrawView != null) {
                dailyWithdrawView.refresh();
            }
        }
        showDailyWithdraw(4);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the barrage view with the view hierarchy, while observers tied to the fragment
        // stay registered.
        if (barrageView != null) {
            barrageView.release();
        }
    }

    private void applyTitleScale() {
        // A height scale of exactly 1 needs no padding change.
        if (ScreenScaleUtil.getHeightScale() == 1) {
            return;
        }
        ScreenUtils2.scalePadding(ScreenScaleUtil.getHeightScale(), titleView);
    }

    private void updateTitleVisibility() {
        // Pure mode hides the title with INVISIBLE, which keeps its space in the layout, and
        // clears the barrage data; otherwise the title is shown.
        if (BaseAnswerFragment.isPureMode) {
            if (titleView != null) {
                titleView.setVisibility(View.INVISIBLE);
            }
            if (barrageView != null) {
                barrageView.setData(null);
            }
        } else {
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Swaps between the content and the no-network layout. A ViewStub can be inflated only once,
     * so the stub is inflated only while netEmptyLayout is null; the visible branch tolerates a
     * layout that was never inflated.
     */
    private void setContentVisible(boolean visible) {
        if (visible) {
            if (netEmptyLayout != null && netEmptyLayout.getVisibility() != View.GONE) {
                netEmptyLayout.setVisibility(View.GONE);
            }
            if (contentLayout.getVisibility() != View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (netEmptyLayout == null) {
                netEmptyLayout = noNetworkStub.inflate().findViewById(R.id.layout_net_empty);
            }
            if (netEmptyLayout.getVisibility() != View.VISIBLE) {
                netEmptyLayout.setVisibility(View.VISIBLE);
            }
            if (contentLayout.getVisibility() != View.GONE) {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }


    private void showStartupDialog() {
        // With the feature switch off, the guide is marked as already shown so later calls return
        // at the next check.
        if (!FeatureSwitch.isEnabled()) {
            AnswerPrefs.getInstance().setNewGuideDialog(true);
            return;
        }

        if (AnswerPrefs.getInstance().isNewGuideDialog()) {
            return;
        }

        // Without the new-user popup flag, a plain dialog refreshes the question guide on confirm.
        // With it, guide step 1 starts the auto-scroll behind a second dialog whose confirm moves
        // to step 2, stops the scroll and refreshes the guide.
        if (!AnswerCloudConfig.isNewUserPopupShown()) {
            CallbackDialog callbackDialog = new CallbackDialog(getActivity());
            callbackDialog.setCallback(new DialogCallback() {

                @Override
                public void onConfirm() {
                    if (questionItemView != null) {
                        questionItemView.refreshGuide();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            callbackDialog.showDialog(true);
        } else {
            ScrollGuide.guideStep = 1;
            if (scrollGuide == null) {
                scrollGuide = new ScrollGuide(videoRecyclerView, scrollHandStub);
            }
            scrollGuide.startScroll(false);
            CallbackDialog homeGuideDialog = new CallbackDialog(getActivity());
            homeGuideDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    ScrollGuide.guideStep = 2;
                    if (scrollGuide != null) {
                        scrollGuide.stopScroll(true);
                    }
                    if (questionItemView != null) {
                        questionItemView.refreshGuide();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            homeGuideDialog.showDialog(false);
        }
    }


    /**
     * 展示答题结果面板
     */
    private void showResultPanel() {
        // Skipped in pure mode; otherwise the panel scales in and then the coin animation plays.
        if (BaseAnswerFragment.isPureMode) {
            return;
        }
        resultLayout.setVisibility(View.VISIBLE);
        playResultAnimation();
    }

    public void refreshCashUi() {
        // Every balance change in this class passes through here: it pushes the balance and next
        // withdraw amount to the title, turns the coin animation on while the lottery countdown is
        // active, and persists the values.
        titleView.updateProgress(StepReportTimer.getInstance().baseTime, StepReportTimer.getInstance().elapsedSlot, true);
        if (LotteryCountdown.getInstance().isActive()) {
            titleView.setCoinAnimating(true);
        } else {
            titleView.setCoinAnimating(false);
        }
        saveCashStates();
    }

    /**
     * Hides the view when the feature switch or cloud flag is off, or when today's count reaches a
     * positive cap; a cap of 0 means no cap, and cap 10 with 10 today hides it. It never sets
     * VISIBLE itself; when nothing hides it, it reports action 1 on every call.
     */
    private void updateDailyWithdrawVisibility() {
        if (dailyWithdrawView == null) {
            return;
        }

        if (!FeatureSwitch.isEnabled()) {
            dailyWithdrawView.setVisibility(View.GONE);
            return;
        }
        // 每日提现是否开启
        if (!AnswerCloudConfig.isDailyWithdrawEnabled()) {
            dailyWithdrawView.setVisibility(View.GONE);
            return;
        }

        //单日最大点数
        int maxNum = AnswerCloudConfig.getDailyWithdrawTotalBingo();
        //当前用户单日点数
        int userNum = StepReportTimer.getInstance().stepLimit;
        if (maxNum > 0 && userNum >= maxNum) {
            dailyWithdrawView.setVisibility(View.GONE);
            return;
        }

        new DailyWithdrawReport()
                .setAction((byte) 1)
                .report();
    }

    /**
     * 更新UI显示
     */
    public void refreshAnswerViews() {
        if (answerRightNumView != null) {
            // sessionLimit holds the total correct count and stepValue the next withdraw node, as
            // set in onAnswerData and applyUserInfo.
            answerRightNumView.setAnswerRightNum(StepReportTimer.getInstance().sessionLimit);
        }

        // 更新闯关进度
        if (questionItemView != null) {
            questionItemView.onValuesChanged(StepReportTimer.getInstance().sessionLimit, StepReportTimer.getInstance().stepValue);
        }

        // 更新每日提现显示
        updateDailyWithdrawVisibility();
        // The daily-withdraw view refreshes only while visible, so a view hidden above is not
        // refreshed.
        if (dailyWithdrawView != null && dailyWithdrawView.getVisibility() == View.VISIBLE) {
            dailyWithdrawView.refresh();
        }
    }

    public BarrageView getBarrageView() {
        return barrageView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_answer_content:
                // The popup proceeds only when FastClickGuard.isFastClick returns true for a 2000
                // ms window, and then only when a random red-packet amount greater than 0 is
                // stored.
                if (!FastClickGuard.isFastClick(v, 2000)) {
                    return;
                }
                if (AnswerPrefs.getInstance().getRandomRedPacketAmount() > 0) {
                    PopupManager.getInstance().show(getActivity(), 3, 2, 0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 登录 --> 获取用户信息 --> 请求视频
     */
    private void login() {
        // Auto-login. On code 4001002 the cached user is cleared and login retries while
        // loginRetryCount is below 2 (0 → 1 → 2); the next 4001002 failure, or any other failure
        // code, shows the no-network layout with a tap-to-login listener. A null success response
        // retries at once without counting toward loginRetryCount.
        ApiClient.getInstance().autoLogin(new BaseRequestCallback<UserLoginResponse>() {
            @Override
            public void handleFailure(int retCode, String msg) {
                // Network callbacks can arrive after the fragment is gone, so each one returns
                // first when it is no longer alive.
                if (!ActivityUtils.isAlive(VideoAnswerFragment.this)) {
                    return;
                }

                DebugLog.logWarn(TAG, " 用户登录请求失败 |  " + retCode + "  |  " + msg + "  mLoginRetryCount: " + loginRetryCount);
                if (retCode == 4001002) {
                    // 登录状态失效，清空用户信息
                    UserInfoCache.clearUser();
                    if (loginRetryCount < 2) {
                        // 再次尝试登录
                        loginRetryCount += 1;
                        login();
                    } else {
                        // 用户登录失败，提示网络错误框
                        setContentVisible(false);
                        if (netEmptyLayout != null) {
                            netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    login();
                                }
                            });
                        }
                    }
                } else {
                    // 用户登录失败，提示网络错误框
                    setContentVisible(false);
                    if (netEmptyLayout != null) {
                        netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                login();
                            }
                        });
                    }
                }

            }

            @Override
            public void handleSuccess(UserLoginResponse response) {
                if (!ActivityUtils.isAlive(VideoAnswerFragment.this)) {
                    return;
                }

                if (response != null) {
                    DebugLog.logWarn(TAG, " 用户登录请求成功，uid:" + response.getUid());
                    loginRetryCount = 0;
                    // Token and uid are stored, and the retry count reset, before user info is
                    // fetched.
                    PrefsStore.getInstance().setUserToken(response.getToken());
                    PrefsStore.getInstance().setUserUid(response.getUid());
                    fetchUserInfo();
                } else {
                    login();
                }
            }
        });
    }

    /**
     * On success it loads questions from the id AnswerCache saved, applies user info, handles the
     * entry reward and loads barrage data. On error the no-network layout's tap retries this
     * method; only codes other than 50010 also show a toast.
     */
    private void fetchUserInfo() {
        LoginManager.getInstance().fetchUserInfoWithNickname(new LoginManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                if (!ActivityUtils.isAlive(VideoAnswerFragment.this)) {
                    return;
                }
                loadQuestions(true, AnswerCache.getSavedData());
                applyUserInfo();
                handleEntryReward();
                // 加载弹幕数据
                if (barrageView != null) {
                    barrageView.loadData();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!ActivityUtils.isAlive(VideoAnswerFragment.this)) {
                    return;
                }

                setContentVisible(false);
                if (code == 50010) {
                    if (netEmptyLayout != null) {
                        netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchUserInfo();
                            }
                        });
                    }
                } else {
                    if (netEmptyLayout != null) {
                        netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchUserInfo();
                            }
                        });
                    }
                    if (context != null) {
                        Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void refreshUserInfoOnChange() {
        // Errors are ignored here; only a successful fetch redraws the avatar and level.
        LoginManager.getInstance().fetchUserInfoWithNickname(new LoginManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                refreshUserInfo();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }


    public void refreshData() {
        // Reached through the refreshData command; it reapplies the cached user info.
        DebugLog.logWarn(TAG, "refreshData bindwx");
        applyUserInfo();
    }

    /***
     * 提现信息
     */
    public void applyUserInfo() {
        UserInfoResponse.DataBean userInfo = UserInfoCache.getUser();
        if (userInfo == null) {
            return;
        }
        UserInfoResponse.DataBean.AnswerBean answerBean = userInfo.getAnswerBean();
        if (answerBean != null) {
            StepReportTimer.getInstance().stage = answerBean.getCheckpoint();
            if (StepReportTimer.getInstance().stage <= 0) {
                StepReportTimer.getInstance().stage = 1;
            }
            StepReportTimer.getInstance().sessionLimit = answerBean.getCorrect();
            StepReportTimer.getInstance().sessionCount = answerBean.getCont_correct();
            StepReportTimer.getInstance().stepValue = answerBean.getNext_withdraw_node();
            StepReportTimer.getInstance().stepLimit = answerBean.getTodayCorrectCount();
            if (answerBean.todayWithdrawInfo != null && answerBean.todayWithdrawInfo.size() > 0) {
                for (int i = 0; i < answerBean.todayWithdrawInfo.size(); i++) {
                    if (answerBean.todayWithdrawInfo.get(i).level == 1) {
                        // 每日提现时间节点1
                        StepReportTimer.getInstance().firstDelay = answerBean.todayWithdrawInfo.get(i).amount;
                        StepReportTimer.getInstance().startMillis = answerBean.todayWithdrawInfo.get(i).timestamp;
                    } else if (answerBean.todayWithdrawInfo.get(i).level == 2) {
                        // 每日提现时间节点2
                        StepReportTimer.getInstance().secondDelay = answerBean.todayWithdrawInfo.get(i).amount;
                        StepReportTimer.getInstance().endMillis = answerBean.todayWithdrawInfo.get(i).timestamp;
                    }
                }
            }
            refreshAnswerViews();
        }

        UserInfoResponse.DataBean.AccountBean accountBean = userInfo.getAccountBean();
        if (accountBean != null) {
            // The balance and next withdraw amount are replaced together, then persisted and
            // reported through refreshCashUi and the report below.
            StepReportTimer.getInstance().baseTime = accountBean.getBalance();
            StepReportTimer.getInstance().elapsedSlot = accountBean.getNext_withdraw_amount();
            refreshCashUi();
            new HomepageReport()
                    .setBalance(String.valueOf(StepReportTimer.getInstance().baseTime))
                    .report();
        }

        refreshUserInfo();

        showSignInDialog();
    }

    /**
     * Observes the activity-owned sign-in LiveData and removes the observer on its first value, so
     * each call checks the dialog once; if the LiveData already holds a value, LiveData delivers
     * it to the new observer as soon as it is active.
     */
    private void showSignInDialog() {
        SignInViewModel signInViewModel = SignInViewModel.obtain(getActivity());
        if (signInViewModel != null && ActivityUtils.isAlive(getActivity())) {
            signInViewModel.getSignInLiveData().observe(getActivity(), new Observer<SignInResult>() {
                @Override
                public void onChanged(SignInResult signInResult) {
                    // 只处理一次
                    signInViewModel.getSignInLiveData().removeObserver(this);
                    SignInDialog.showIfEligible(getActivity(), 0);
                }
            });
            signInViewModel.requestSignInInfo();
        }
    }


    /**
     * 保存提现金额、关卡数、当前提现节点
     */
    private void saveCashStates() {
        AnswerPrefs.getInstance().setAnswerBalance(StepReportTimer.getInstance().baseTime);
        AnswerPrefs.getInstance().setAnswerCheckpoint(StepReportTimer.getInstance().stage);
        AnswerPrefs.getInstance().setAnswerCorrectNum(StepReportTimer.getInstance().sessionLimit);
        AnswerPrefs.getInstance().setAnswerNextWithdrawAmount(StepReportTimer.getInstance().elapsedSlot);
        AnswerPrefs.getInstance().setAnswerNextWithdrawNode(StepReportTimer.getInstance().stepValue);
        PermanentService.startPermanentService();
    }

    /**
     * Goes straight to the startup dialog when the flow already ran, there is no activity, or no
     * permission request is needed, and also when permissions are not granted,
     * OemChecker.isOemBuild is false and the active post has not succeeded. Otherwise it sets
     * adCheckStarted and requests after 100 ms; onRequestPermissionsResult shows the dialog for
     * request code 19.
     */
    public void initStartupFlow() {
        PermissionGuideManager helper = PermissionGuideManager.getInstance();
        FragmentActivity activity = getActivity();
        if (adCheckStarted || activity == null || !helper.needRequest(activity)) {
            showStartupDialog();
            return;
        }
        if (!PermissionUtils.isGranted() && !OemChecker.isOemBuild() && !AppPrefs.getInstance().isCheckActivePostSuccess()) {
            showStartupDialog();
            return;
        }

        adCheckStarted = true;
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionGuideManager helper = PermissionGuideManager.getInstance();
                helper.request(activity, activity.getIntent(), 0);
            }
        }, 100L);
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 19 is handled: the result goes to HomePopGuide and the startup dialog
        // follows.
        switch (requestCode) {
            case 19:
                HomePopGuide.onRequestPermissionsResult(getActivity(), permissions, grantResults);
                showStartupDialog();
                break;
        }
    }

    private void registerLoginReceiver() {
        // set broadcast
        IntentFilter filter = new IntentFilter();
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process.
        filter.addAction("ANSWER_LOGIN_ACTION");
        loginReceiver = new LoginReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, filter);
    }

    /**
     * Acts only when loginMode is 0: a true login extra fetches user info, while a false or
     * missing extra runs a full login, since getBooleanExtra defaults to false.
     */
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null && intent.getAction() != null) {
                if ("ANSWER_LOGIN_ACTION".equals(intent.getAction())) {
                    if (loginMode == 0) {
                        if (intent.getBooleanExtra("login", false)) {
                            fetchUserInfo();
                        } else {
                            login();
                        }
                    }
                }
            }
        }
    }


    /**
     * Picks a flow from the entry source: 105 and 107 request the red packet; 106 shows popup 99
     * while the alarm popup count is at most 5 and red-packet rain is allowed, otherwise it
     * requests the red packet; 109 shows popup 99 with last argument 2; any other value does
     * nothing.
     */
    private void handleEntryReward() {
        int comefrom = HomepageReport.getComefrom();
        DebugLog.logVerbose(TAG, "comefrom =" + comefrom);
        if (comefrom == 105) {
            requestRedPacket();
        } else if (comefrom == 106) {
            if (AnswerPrefs.getInstance().getRedPopShowTimesByAlarm() <= 5 && RedPacketRainEligibility.canShowRedPacketRain()) {
                PopupManager.getInstance().show(getActivity(), 99, 2, 1);
            } else {
                requestRedPacket();
            }
        } else if (comefrom == 107) {
            requestRedPacket();
        } else if (109 == comefrom) {
            PopupManager.getInstance().show(getActivity(), 99, 2, 2);
        }
    }

    /**
     * The first request (argument 0) either shows the server message for code 7001003 or, for any
     * other code, replaces the balance and opens the reward dialog. Choosing the ad option there
     * sends a second request (argument 1) that, on code 0, credits again and shows a double-reward
     * toast. Failures of the first request are ignored.
     */
    private void requestRedPacket() {
        ApiClient.getInstance().answerRedPacket(0, new RequestCallback<AnswerRedPackageResponse>() {
            @Override
            public void onRequestSuccess(AnswerRedPackageResponse response) {
                if (response == null || response.getRespCommon() == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }

                int retCode = response.getRespCommon().getRet();
                if (retCode == 7001003 && getActivity() != null) {
                    MessageDialog messageDialog = new MessageDialog(getActivity());
                    messageDialog.showToast(response.getRespCommon().getMsg());
                } else {
                    StepReportTimer.getInstance().baseTime = response.getBalance();
                    refreshCashUi();
                    // entrySource comes from the base class and is narrowed to a byte for the
                    // report.
                    DynamicPopReport.reportDynamicPop((byte) 5, (byte) entrySource);
                    RewardAddViewDialog rewardAddViewDialog = new RewardAddViewDialog(getActivity());
                    rewardAddViewDialog.showRewardAddView(response.getRand_amount(), -1, -1, new ViewStateListener() {
                        @Override
                        public void onShow() {
                            showResultPanel();
                            DynamicPopReport.reportDynamicPop((byte) 7, (byte) entrySource);
                        }

                        @Override
                        public void onVisibilityChanged(boolean isWatchAdValiable) {
                            DynamicPopReport.reportDynamicPop((byte) 6, (byte) entrySource);
                            // isWatchAdValiable true is the only path that sends the second
                            // request; a false value only reports action 6.
                            if (isWatchAdValiable) {
                                //请求第二次
                                ApiClient.getInstance().answerRedPacket(1, new RequestCallback<AnswerRedPackageResponse>() {
                                    @Override
                                    public void onRequestSuccess(AnswerRedPackageResponse response) {
                                        if (response != null && response.getRespCommon() != null) {
                                            if (response.getRespCommon().getRet() == 0) {
                                                // 领取成功
                                                StepReportTimer.getInstance().baseTime = response.getBalance();
                                                showResultPanel();
                                                refreshCashUi();
                                                RewardToastFactory.makeDoubleRewardToast(response.getRand_amount());
                                            } else if (response.getRespCommon().getRet() == 7001003 && getActivity() != null) {
                                                MessageDialog messageDialog = new MessageDialog(getActivity());
                                                messageDialog.showToast(response.getRespCommon().getMsg());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onRequestFail(int code, String msg) {
                                        if (getActivity() != null) {
                                            ToastUtils.showToast(getActivity(), msg);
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
            public void onRequestFail(int code, String msg) {

            }
        });
    }

    /**
     * 接受余额变化事件
     */
    public void onBalanceUpdated(int newBalance) {
        // Replaces the balance rather than adding to it, then shows the result panel and plays
        // sound 2.
        StepReportTimer.getInstance().baseTime = newBalance;
        refreshCashUi();
        showResultPanel();
        SoundManager.getInstance().playSound(2, true);
    }

    /**
     * Dispatches named commands from the AnswerViewModel args LiveData; a missing method key or an
     * unknown name is ignored, and nothing is registered when the view model cannot be obtained.
     */
    private void observeCommands() {
        AnswerViewModel viewModelCommand = AnswerViewModel.obtain(getActivity());
        if (viewModelCommand == null) {
            return;
        }
        viewModelCommand.getArgsLiveData().observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {
                String method = bundle.getString("key_params_method");
                Logger.info("AnswerViewModel", "VideoAnswerFragment method = " + method);
                if (method == null) {
                    return;
                }
                switch (method) {
                    case "refreshCashUi":
                        refreshCashUi();
                        break;
                    case "showDailyDialog":
                        int value = bundle.getInt("key_params_1");
                        showDailyWithdraw(value);
                        break;
                    case "addSelfWithdrawDatas":
                        // key_params_1, key_params_2 and key_params_3 map to the three barrage
                        // arguments in order.
                        getBarrageView().enqueueBarrage(bundle.getString("key_params_1"),
                                bundle.getString("key_params_2"),
                                bundle.getFloat("key_params_3"));
                        break;
                    case "clearAndRequestQuestion":
                        requestFirstPage();
                        break;
                    case "refreshData":
                        refreshData();
                        break;
                    case "dailyWithdrawCallback":
                        onDailyWithdrawVisible(bundle.getBoolean("key_params_1"));
                        break;
                }
            }
        });
    }

    /**
     * Shows the withdraw guide dialog while newGuideTimes is below 2: each show adds 1 and
     * dismissing sets it straight to 2, so one dismissal ends the guide. On dismiss the activity
     * switches to the task tab and puts WithdrawFragment into guide mode if it is the current
     * fragment.
     */
    private void showRewardDialog() {
        if (FeatureSwitch.isEnabled()
                && AnswerPrefs.getInstance().getNewGuideTimes() < 2
                && WithdrawFragment.isGuideEligible()
                && getActivity() != null) {
            AnswerPrefs.getInstance().setNewGuideTimes(AnswerPrefs.getInstance().getNewGuideTimes() + 1);
            WithdrawRewardDialog withdrawRewardDialog = new WithdrawRewardDialog(getActivity());
            // The percentage text comes from WithdrawFragment.formatPercent applied to the current
            // balance.
            String canGetExtraReward = WithdrawFragment.formatPercent(StepReportTimer.getInstance().baseTime);
            withdrawRewardDialog.showWithdrawChanceVideo(canGetExtraReward, new RewardActionListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onDismiss() {
                    if (getActivity() instanceof HomeActivity) {
                        HomeActivity activity1 = (HomeActivity) getActivity();
                        if (activity1 != null) {
                            activity1.switchToTaskTab();
                            if (activity1.getCurrentFragment() instanceof WithdrawFragment) {
                                ((WithdrawFragment) activity1.getCurrentFragment()).enterGuideMode();
                            }
                        }
                    }
                    AnswerPrefs.getInstance().setNewGuideTimes(2);
                }
            });
        }
    }

    /**
     * Returns true only when it scrolled: either forced or slide-up enabled, and a next item
     * exists. Example: 10 items at position 9 → 10 is not below 10, so it returns false.
     */
    private boolean scrollToNextVideo(int curPosition, boolean forceScroll) {
        if (forceScroll || AnswerCloudConfig.isSlideUpEnabled()) {
            if (playerHelper != null && adapter != null && (curPosition + 1 < adapter.getItemCount())) {
                playerHelper.scrollTo(curPosition + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Scales the panel from 0 to 1 on both axes over 500 ms, then shows the coin animation; when
     * that ends the list tries to advance from answerPosition, subject to the slide-up config.
     */
    private void playResultAnimation() {
        // 缩放展示结果面板
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(resultLayout, "scaleX", 0f, 1f);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(resultLayout, "scaleY", 0f, 1f);
        scaleY.setDuration(500);

        AnimatorSet as = new AnimatorSet();
        as.play(scaleX).with(scaleY);
        as.start();

        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                coinAnimView.setVisibility(View.VISIBLE);
                coinAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollToNextVideo(answerPosition, false);
                    }
                });
                coinAnimView.playAnimation();
            }
        });
    }

    @Override
    public void onAdLoaded(View view, float width, float height) {
        boolean videoPlaying = playerHelper.isPlaying();
        Logger.info("TTAdDrawManager--", "onRenderSuc mCurShowPosition =" + curShowPosition);
        if (ttAdDrawManager != null) {
            ttAdDrawManager.addAdToShowList(curShowPosition, adapter.getData(), videoPlaying);
        } else {
            Logger.warn("TTAdDrawManager--", "onRenderSuc mTTAdDrawManager is null mCurShowPosition =" + curShowPosition);
        }
    }

    @Override
    public int getAdPosition(AdContent adContent) {
        if (adContent == null) {
            return -1;
        }
        if (!(adapter.getData().get(curShowPosition) instanceof AdDrawBean)) {
            return -1;
        }
        AdDrawBean mAdDrawBean = (AdDrawBean) adapter.getData().get(curShowPosition);
        if (adContent != mAdDrawBean.ad) {
            return -1;
        }
        mAdDrawBean.hasPlayed = true;
        Logger.info("TTAdDrawManager--", "onAdPlayed true");
        return curShowPosition;
    }

    @Override
    public void onUnplayedAdsRecycled(int curShowPosition, int recycledNum, ArrayList<Integer> posArray) {
        if (adapter != null && ActivityUtils.isAlive(this)) {
            if (posArray != null) {
                for (int i = 0; i < posArray.size(); i++) {
                    adapter.notifyItemChanged(posArray.get(i));
                }
            }
            Logger.info("TTAdDrawManager--", "onAdItemRemoved recycledNum=" + recycledNum + "  posArray=" + String.valueOf(posArray) + "  curShowPos=" + curShowPosition);
        }
    }

    @Override
    public void onPlayedAdsRecycled(int curShowPosition, int deleteNum, ArrayList<Integer> posArray) {
        if (adapter != null && ActivityUtils.isAlive(this)) {
            if (posArray != null) {
                for (int i = 0; i < posArray.size(); i++) {
                    adapter.notifyItemChanged(posArray.get(i));
                }
            }
            Logger.info("TTAdDrawManager--", "onAdItemRemoved deleteNum=" + deleteNum + "  posArray=" + posArray.toString() + "  curShowPos=" + curShowPosition);
        }
    }

    @Override
    public void onAdInserted(int curShowPosition, int posInArray, AdDrawBean mAdDrawBean) {
        if (adapter != null && ActivityUtils.isAlive(this)) {
            adapter.notifyItemInserted(posInArray);
        }
    }

    @Override
    public void onAdReplaced(int posInArray, AdDrawBean mAdDrawBean) {
        if (adapter != null && ActivityUtils.isAlive(this)) {
            adapter.notifyItemChanged(posInArray);
        }
    }
}
