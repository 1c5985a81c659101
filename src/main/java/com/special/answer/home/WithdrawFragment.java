/*
 * Shows the signed-in user's balance and level above a three-column grid of withdrawal tiers, and
 * sends a withdrawal request for the selected tier. The view is built in onCreateView; onResume
 * then refreshes it by reading cached user info, fetching the tier list and fetching fresh user
 * info, or shows a no-network page when there is nothing to display offline. Each list response is
 * reshaped by filterWithdrawList, then bound and drawn as three chained progress bars by
 * showWithdrawInfo. A tap on the withdraw button passes a series of local checks before the
 * request is sent, and a success refreshes the user info and the list. A hand animation and a
 * two-step highlight guide (steps 3 and 4) steer new users to the first tier, and messages from
 * the shared AnswerViewModel link this screen with the answer screen.
 */
package com.special.answer.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.adapter.GridSpacingItemDecoration;
import com.special.answer.adapter.WithdrawAdapter;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.WithdrawSuccessDialog;
import com.special.answer.dialog.LotteryAddDialog;
import com.special.answer.guide.AnswerGuide;
import com.special.answer.lottery.banner.LotteryBanners;
import com.special.answer.lottery.countdown.LotteryCountdown;
import com.special.answer.report.WithdrawMoneyReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.answer.reward.callback.RewardActionListener;
import com.special.common.util.ActivityUtils;
import com.special.gamebase.usercache.UserInfoCache;
import com.special.gamebase.login.LoginManager;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.RespCommon;
import com.special.gamebase.net.model.money.WithdrawResponse;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.withdraw.WithdrawInfo;
import com.special.gamebase.net.model.withdraw.WithdrawListResponse;
import com.special.gamebase.net.model.withdraw.WithdrawProgressInfo;
import com.special.gamebase.net.model.withdraw.WithdrawUser;
import com.special.gamebase.net.model.withdraw.WithdrawViceProgressInfo;
import com.special.gamebase.prefs.PrefsStore;
import com.special.utils.Logger;
import com.special.utils.StatusBarColorHelper;
import com.special.utils.StringUtils;
import com.special.utils.ToastUtils;
import com.special.utils.DeviceUtil;
import com.special.utils.NetworkUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the withdraw button, the avatar, the settings icon and the
 * three settings-popup entries, all handled in onClick by view id.
 */
public class WithdrawFragment extends HomeBaseFragment implements View.OnClickListener {
    private AnswerViewModel answerViewModel;
    private View rootView;

    // banner
    private FrameLayout lotteryLayout;
    private View bannerView;
    private AnimatorSet handAnimatorSet;
    /**
     * Static, so the flag is shared by every instance of this fragment. It is set only by
     * enterGuideMode, and cleared on resume and after a successful withdrawal; while it is set,
     * the guide overlay is shown in place of the hand animation.
     */
    private static boolean guideActive;
    private WithdrawUser withdrawUser;

    private RelativeLayout guideLayout;

    private List<WithdrawInfo> withdrawList;
    private WithdrawAdapter withdrawAdapter;
    private RecyclerView withdrawRecycler;
    private TextView withdrawNowButton, titleText, descText;
    private AppCompatImageView avatarView;
    private TextView levelText, userIdText, moneyText;

    private LinearLayout progressLayout;
    private ProgressBar rank1Progress, rank2Progress, rank3Progress;
    private ImageView rank1Icon, rank2Icon, rank3Icon;
    private TextView progressText;

    private LinearLayout levelProgressLayout;
    private TextView levelProgressText;
    private ProgressBar levelProgressBar;
    private ValueAnimator rank1Animator, rank2Animator, rank3Animator;
    /**
     * Time of the last accepted withdraw tap, used for the one-second debounce in onClick; 0 means
     * no tap has been accepted yet.
     */
    private long lastClickTime;
    /**
     * Keeps repeated fast taps within one burst to a single warning toast, and is reset when a tap
     * is accepted.
     */
    private boolean clickToastShown;
    private Context context;
    private ImageView handImage, settingsButton;
    private ViewStub noNetworkStub;
    private View noNetworkView;
    private UserInfoResponse.DataBean userInfo;
    private NestedScrollView scrollView;
    private View statusView;
    private PopupWindow settingsPopup;
    /**
     * Set before login starts so that the resume that follows the login screen skips one reload;
     * showContent consumes it, and the login callbacks clear it.
     */
    private boolean skipRefresh;

    /**
     * Step 3 highlights the first tier: clicking it selects that tier through its item view and
     * then moves the guide to step 4 on the withdraw button. Clicking the step 4 highlight runs
     * the normal withdraw click path.
     */
    private AnswerGuide.GuideCallback guideListener = new AnswerGuide.GuideCallback() {
        @Override
        public void onHighlightClick(int step) {
            if (step == 3) {
                RecyclerView.ViewHolder holder = withdrawRecycler.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    holder.itemView.performClick();
                }
                showWithdrawGuide();
            } else if (step == 4) {
                // 强制触发立即提现
                withdrawNowButton.performClick();
            }
        }

        @Override
        public void onOutsideTouch(int step) {
        }

        @Override
        public void onHandClick(int step) {

        }
    };

    public static WithdrawFragment newInstance() {
        WithdrawFragment fragment = new WithdrawFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Held from attach to detach; the rest of the shown code calls getActivity() instead.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ViewModel comes from the activity, so this fragment and the answer screen exchange
        // argument bundles through the same instance.
        answerViewModel = AnswerViewModel.obtain(getActivity());

        Bundle argument = getArguments();

        observeViewModel();
    }

    private void observeViewModel() {
        if (answerViewModel == null) {
            return;
        }

        // Observing with the fragment as lifecycle owner delivers messages only while the fragment
        // is at least started. Messages for other screens arrive on the same stream and are
        // ignored by the switch below.
        answerViewModel.getArgsLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                Bundle bundle = (Bundle) o;
                dispatchArgs(bundle);
            }

            // Only the "showLotteryAddDialog" method is handled here, with its amount read from
            // "key_params_1" (default 0). A bundle with no method is dropped.
            public void dispatchArgs(Bundle bundle) {
                String method = bundle.getString("key_params_method");
                Logger.info("AnswerViewModel", "AnswerFragment method = " + method);

                if (method == null) {
                    return;
                }
                switch (method) {
                    case "showLotteryAddDialog":
                        float randAmount = bundle.getFloat("key_params_1", 0);
                        showLotteryAddDialog(randAmount);

                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Any guide mode left from an earlier visit is cleared, and the banner that guide mode
        // hides is shown again before the network check.
        guideActive = false;

        // 更新banner
        showLotteryLayout();

        /**
         * 无网络判断，优先展示无网页面
         */
        if (getActivity() == null || !NetworkUtils.isNetworkAvailable(getActivity())) {
            // 已有提现列表 并且数据多余0个 直接展现
            if (withdrawList != null && withdrawList.size() > 0) {
                // Offline with tiers already loaded, the existing list stays visible, although
                // showContent still starts its reloads.
                showContent();
            } else {
                showNoNetwork();
            }
            return;
        }

        showContent();
    }

    private void showContent() {
        // Either showContent or showNoNetwork runs on each resume, so the scroll view and the
        // no-network page are never both visible.
        scrollView.setVisibility(View.VISIBLE);
        // 隐藏无网络界面
        if (noNetworkView != null) {
            // Once the stub has been inflated, ViewStub forwards visibility changes to the
            // inflated page, so this hides the page that showNoNetwork created.
            noNetworkStub.setVisibility(View.INVISIBLE);
        }

        // The three loads run in parallel: cached user info is drawn at once, the tier list is
        // requested, and fresh user info is fetched with source 0, which redraws only the user
        // header.
        if (!skipRefresh) {
            loadUserInfo();
            loadWithdrawList();
            // 异步更新信息
            fetchUserAndRefresh(0);
        } else {
            skipRefresh = false;
        }
    }

    private void showNoNetwork() {
        // The stub is inflated on first use only; inflating it a second time would fail because
        // the stub has already left the hierarchy.
        scrollView.setVisibility(View.GONE);

        // 已创建
        if (noNetworkView != null) {
            noNetworkStub.setVisibility(View.VISIBLE);
        } else { // 未创建
            noNetworkView = noNetworkStub.inflate();
        }
    }

    private void initViews() {
        withdrawRecycler = rootView.findViewById(R.id.rv_withdraw);

        lotteryLayout = rootView.findViewById(R.id.layout_withdraw_lottery);
        titleText = rootView.findViewById(R.id.tv_withdraw_title);
        withdrawNowButton = rootView.findViewById(R.id.tv_withdraw_immediately);
        descText = rootView.findViewById(R.id.tv_withdraw_desc);

        avatarView = rootView.findViewById(R.id.iv_user_avatar);
        levelText = rootView.findViewById(R.id.tv_user_level);
        userIdText = rootView.findViewById(R.id.tv_user_id);
        moneyText = rootView.findViewById(R.id.tv_user_money);

        progressLayout = rootView.findViewById(R.id.layout_withdraw_progress);
        rank1Icon = rootView.findViewById(R.id.iv_withdraw_rank1);
        rank1Progress = rootView.findViewById(R.id.pb_withdraw_rank1);

        rank2Icon = rootView.findViewById(R.id.iv_withdraw_rank2);
        rank2Progress = rootView.findViewById(R.id.pb_withdraw_rank2);

        rank3Icon = rootView.findViewById(R.id.iv_withdraw_rank3);
        rank3Progress = rootView.findViewById(R.id.pb_withdraw_rank3);
        progressText = rootView.findViewById(R.id.tv_withdraw_progress);

        levelProgressLayout = rootView.findViewById(R.id.layout_withdraw_level_progress);
        levelProgressText = rootView.findViewById(R.id.tv_withdraw_level_progress);
        levelProgressBar = rootView.findViewById(R.id.pb_withdraw_level_progress);

        guideLayout = rootView.findViewById(R.id.layout_withdraw_guide);

        settingsButton = rootView.findViewById(R.id.iv_settings);
        noNetworkStub = rootView.findViewById(R.id.layout_no_network);
        scrollView = rootView.findViewById(R.id.layout_nsv);
        statusView = rootView.findViewById(R.id.layout_status);

        // The banner is inflated once here and put into the lottery container; showLotteryLayout
        // puts it back if the container is later found empty.
        bannerView = LotteryBanners.inflateBanner(getActivity());
        lotteryLayout.addView(bannerView);

        withdrawNowButton.setOnClickListener(this);

        avatarView.setOnClickListener(this);

        settingsButton.setOnClickListener(this);

        // A tap on the root returned by the stub's getRootView() retries the content only once the
        // network is available again; otherwise it does nothing.
        noNetworkStub.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    return;
                }
                showContent();
            }
        });

        if (getActivity() != null) {
            // Sets the height of the top spacer view to the status bar height so the content
            // starts below the status bar.
            ViewGroup.LayoutParams lp = statusView.getLayoutParams();
            lp.height = StatusBarColorHelper.getStatusBarHeight(getActivity());
            statusView.setLayoutParams(lp);
        }
    }

    private void loadUserInfo() {
        // Reads only the cached user and makes no network call, so it can be called again after
        // each fetch or login to redraw the header.
        userInfo = UserInfoCache.getUser();

        if (userInfo != null) {
            UserInfoResponse.DataBean.UserBean user = userInfo.getUser();
            UserInfoResponse.DataBean.AccountBean account = userInfo.getAccountBean();
            UserInfoResponse.DataBean.AnswerBean answer = userInfo.getAnswerBean();

            if (account != null) {
                // formatPercent divides the balance by 100 before display, so a balance of 1250 is
                // shown as "12.5".
                moneyText.setText(String.format(getResources().getString(R.string.ans_withdraw_yuan), formatPercent(account.getBalance())));
            }

            if (answer != null) {
                levelText.setText(String.format(getResources().getString(R.string.ans_level), "" + answer.getLevel()));
            }

            if (user != null) {
                userIdText.setText(String.format(getResources().getString(R.string.ans_id), user.getUser_id()));

                if (!StringUtils.isBlank(user.getAvatar()) && ActivityUtils.isAlive((Context) getActivity())) {
                    ((RequestBuilder) Glide.with(this).load(user.getAvatar()).error(R.drawable.main_icon)).into(avatarView);
                }
            } else {
                // Without a cached user object, the uid stored in preferences fills the ID line.
                userIdText.setText(String.format(getResources().getString(R.string.ans_id), PrefsStore.getInstance().getUserUid()));
            }
        } else {
            userIdText.setText(String.format(getResources().getString(R.string.ans_id), PrefsStore.getInstance().getUserUid()));
        }
    }

    /**
     * Source 1 means that something has changed server-side (a withdrawal or a lottery reward), so
     * after the header is redrawn the answer screen is asked to refresh its data and the lottery
     * countdown is reset. Source 0 only redraws the header. Errors are ignored.
     */
    private void fetchUserAndRefresh(int source) {
        LoginManager.getInstance().fetchUserInfoWithNickname(new LoginManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                loadUserInfo();

                if (1 == source) {
                    requestRefresh();
                    LotteryCountdown.getInstance().reset();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void loadWithdrawList() {
        // On success the response is filtered, stored and bound. On failure the no-network page is
        // shown only when no list has been loaded before.
        ApiClient.getInstance().getWithdrawList(new RequestCallback() {
            @Override
            public void onRequestSuccess(Object obj) {
                handleWithdrawList((WithdrawListResponse) obj);
            }

            @Override
            public void onRequestFail(int errCode, String errMsg) {
                if (withdrawList == null || withdrawList.size() == 0) {
                    showNoNetwork();
                }
            }

            public void handleWithdrawList(WithdrawListResponse response) {
                if (response == null) {
                    return;
                }

                // The filtered list replaces the previous one completely, and the adapter is then
                // given the new list in bindWithdrawList.
                withdrawList = filterWithdrawList(response.getWithdraw_info_list());
                withdrawUser = response.getUser();

                // A user with a level above 0 has already withdrawn, so the new-user guide is
                // marked done, which makes isGuideEligible false and stops the hand animation.
                if (withdrawUser != null && withdrawUser.getCur_level() > 0) {
                    if (!AnswerPrefs.getInstance().isNewGuide()) {
                        AnswerPrefs.getInstance().setNewGuide(true);

                        stopHandAnimation();
                        AnswerPrefs.getInstance().setWithdraw(true);
                    }
                }

                bindWithdrawList();
            }
        });
    }

    /**
     * Returns a null or empty input unchanged. Type 3 entries are kept only when random play is
     * enabled, and only when the results popup is enabled are progress ratios split into segments
     * and four "answer more" placeholders inserted into the list.
     */
    private List<WithdrawInfo> filterWithdrawList(List<WithdrawInfo> list) {
        if (list == null || list.size() == 0) {
            return list;
        }

        // Neither flag is set: drop every type 3 entry and insert no placeholders.
        if (!AnswerCloudConfig.isRandomPlayEnabled() && !AnswerCloudConfig.isResultsPopShown()) {
            List<WithdrawInfo> newList = new ArrayList<WithdrawInfo>();
            for (WithdrawInfo info : list) {
                if (3 == info.getWithdraw_type()) { // 过滤随机提现
                    continue;
                }

                newList.add(info);
            }
            return newList;
        }

        // 显示随机玩法但未命中打散key，直接渲染
        if (!AnswerCloudConfig.isResultsPopShown()) {
            // Random play is on but the results popup is off: the server list is used as it is.
            return list;
        }

        // insertIndex stays 0, so the placeholders follow the first entry, unless a type 3 entry
        // with progress info is found, which moves them after the second entry.
        int insertIndex = 0;
        int ct = 0;
        for (WithdrawInfo info : list) {
            // The progress info of each matching entry is changed in place; when several entries
            // match, ct comes from the last one.
            if (!AnswerCloudConfig.isRandomPlayEnabled() || 3 != info.getWithdraw_type()) {
                continue;
            }

            if (info.getProgress_info() == null) {
                continue;
            }

            WithdrawProgressInfo progressInfo = info.getProgress_info();
            float ratio = progressInfo.getRatio();
            // ct is the ratio scaled to 0..5 and truncated, e.g. 0.85 gives 4 and 0.5 gives 2; it
            // fills the placeholder description.
            ct = (int) (ratio * 5);

            // Splits one ratio into three bar fills: 0 to 0.8 fills bar 1, 0.8 to 0.9 fills bar 2
            // and 0.9 to 1 fills bar 3. For example 0.5 gives 0.625, 0, 0; 0.85 gives 1, 0.5, 0;
            // and 0.95 gives 1, 1, 0.5.
            float rank1Ratio = 0;
            float rank2Ratio = 0;
            float rank3Ratio = 0;

            // 计算不同段的占比
            if (ratio <= 0.8) {
                rank1Ratio = ratio / 0.8f;
            } else {
                rank1Ratio = 1;
            }

            if (ratio > 0.8) {
                if (ratio <= 0.9) {
                    rank2Ratio = (ratio - .8f) / 0.1f;
                } else {
                    rank2Ratio = 1;
                }
            }

            if (ratio > 0.9) {
                if (ratio <= 1) {
                    rank3Ratio = (ratio - .9f) / 0.1f;
                } else {
                    rank3Ratio = 1;
                }
            }

            progressInfo.setRank_1_ratio(rank1Ratio);
            progressInfo.setRank_2_ratio(rank2Ratio);
            progressInfo.setRank_3_ratio(rank3Ratio);

            insertIndex = 1;
        }

        // The index i counts positions in the server list, so the placeholders follow the entry at
        // insertIndex only when that entry is kept; a one-item list with insertIndex 1 gets none.
        List<WithdrawInfo> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            WithdrawInfo info = list.get(i);

            // 过滤随机提现
            if (!AnswerCloudConfig.isRandomPlayEnabled() && 3 == info.getWithdraw_type()) {
                continue;
            }

            newList.add(info);
            // Four identical placeholders of adapter type TYPE_ANSWER_MORE with the money text
            // "???"; tapping withdraw on one only shows a toast.
            if (i == insertIndex) {
                for (int j = 0; j < 4; j++) {
                    WithdrawInfo info1 = new WithdrawInfo();
                    info1.setShow_money("???");
                    info1.setDesc(getResources().getString(R.string.ans_answer_more_desc, ct));
                    info1.setType(WithdrawAdapter.TYPE_ANSWER_MORE);
                    newList.add(info1);
                }
            }
        }
        return newList;
    }

    /**
     * Does nothing when the fragment has no activity or the list is empty. The first entry's
     * details are drawn before the adapter is created or updated.
     */
    private void bindWithdrawList() {
        if (getActivity() == null) {
            return;
        }
        if (withdrawList == null || withdrawList.size() == 0) {
            return;
        }

        showWithdrawInfo(withdrawList.get(0));

        // The first bind sets up the grid once (three columns, 10dp spacing, nested scrolling off
        // so the NestedScrollView does the scrolling) and the click listener; later binds only
        // pass the new list to the adapter.
        if (withdrawAdapter == null) {
            withdrawAdapter = new WithdrawAdapter(getActivity(), withdrawList);
            withdrawRecycler.setNestedScrollingEnabled(false);
            withdrawRecycler.setFocusable(false);

            withdrawRecycler.addItemDecoration(new GridSpacingItemDecoration(DeviceUtil.dpToPx(getActivity(), 10), 3));
            withdrawRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            withdrawRecycler.setAdapter(withdrawAdapter);

            withdrawAdapter.setOnItemClickListener(new WithdrawAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, WithdrawInfo info) {
                    withdrawAdapter.selectItem(position);
                    showWithdrawInfo(info);

                    // Outside guide mode, for an eligible user: tapping the first tier moves the
                    // hand to the withdraw button. Tapping another tier while the hand is running
                    // moves it to the item holder the adapter returns.
                    if (!guideActive) {
                        if (position == 0 && isGuideEligible()) {
                            RecyclerView.ViewHolder holder = withdrawRecycler.findViewHolderForAdapterPosition(0);
                            if (holder != null) {
                                holder.itemView.clearAnimation();
                            }

                            if (handAnimatorSet != null) {
                                handAnimatorSet.cancel();
                            }

                            showHandAnimation(withdrawNowButton);
                        } else { // 用户手动选择其他栏目，更新引导
                            if (!guideActive && isGuideEligible() && handAnimatorSet != null && handAnimatorSet.isRunning()) {
                                if (withdrawAdapter != null) {
                                    WithdrawAdapter.WithdrawHolder holder = withdrawAdapter.getNewItemHolder();
                                    if (holder != null) {
                                        showHandAnimation(holder.itemView);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // Keeps the user's selection across reloads by marking the same index in the new list
            // and redrawing its details, so the details reflect the selected tier and not the
            // first one drawn above.
            int selectedIndex = withdrawAdapter.getSelectedPosition();

            if (selectedIndex >= 0 && selectedIndex < withdrawList.size()) {
                WithdrawInfo curInfo = withdrawList.get(selectedIndex);
                curInfo.setSelected(true);
                showWithdrawInfo(curInfo);
            }

            // The selected flag is set on the new item before the list is passed to the adapter.
            withdrawAdapter.setWithdrawList(withdrawList);
        }

        // Each bind schedules the guide, so a finished reload can start the hand or the guide
        // overlay.
        scheduleGuide();
    }

    /**
     * The bars are driven by the rank ratios set in filterWithdrawList, and the level sub-progress
     * appears only once bar 2 or bar 3 is full for a non-random tier. Without vice progress info
     * the whole progress block is hidden and only the description is shown.
     */
    private void showWithdrawInfo(WithdrawInfo info) {
        if (info == null) {
            return;
        }

        WithdrawProgressInfo progressInfo = info.getProgress_info();

        if (info.getType() == WithdrawAdapter.TYPE_ANSWER_MORE) {
            titleText.setText(R.string.ans_answer_more_title);
        } else {
            titleText.setText(String.format(getResources().getString(R.string.ans_withdraw_title), info.getShow_money()));
        }

        // update progress
        LinearLayout.LayoutParams pls = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
        if (progressInfo != null && progressInfo.getVice_progress_info() != null) {
            WithdrawViceProgressInfo viceProgressInfo = progressInfo.getVice_progress_info();

            // Ratios 0..1 become whole percentages by truncation, so 0.625 becomes 62.
            int rank1Ratio = (int) (progressInfo.getRank_1_ratio() * 100);
            int rank2Ratio = (int) (progressInfo.getRank_2_ratio() * 100);
            int rank3Ratio = (int) (progressInfo.getRank_3_ratio() * 100);

            animateProgress(rank1Ratio, rank2Ratio, rank3Ratio);

            // Multiplying by 10000 and dividing by 100 in formatPercent keeps two decimals, e.g. a
            // ratio of 0.8534 is shown as "85.34".
            progressText.setText(String.format(getResources().getString(R.string.ans_progress), formatPercent((int) (progressInfo.getRatio() * 10000))));

            // With the first segment unfilled, the rank icons and the level sub-progress are
            // hidden and a 10dp top margin is applied; from the first full segment on, the margin
            // is 0.
            if (progressInfo.getRank_1_ratio() < 1) {
                rank1Icon.setVisibility(View.GONE);
                rank2Icon.setVisibility(View.GONE);
                rank3Icon.setVisibility(View.GONE);

                descText.setText(info.getDesc());

                levelProgressLayout.setVisibility(View.GONE);

                pls.topMargin = DeviceUtil.dpToPx(getActivity(), 10);
            } else {
                pls.topMargin = DeviceUtil.dpToPx(getActivity(), 0);

                if (progressInfo.getRank_1_ratio() == 1 && progressInfo.getRank_2_ratio() < 1) {
                    rank1Icon.setVisibility(View.VISIBLE);
                    rank2Icon.setVisibility(View.INVISIBLE);
                    rank3Icon.setVisibility(View.INVISIBLE);

                    descText.setText(info.getDesc());

                    levelProgressLayout.setVisibility(View.GONE);
                } else if (progressInfo.getRank_2_ratio() == 1 || progressInfo.getRank_3_ratio() == 1) {
                    // Icons 1 and 2 are shown here, and icon 3 only when the third segment is
                    // full; INVISIBLE keeps the icon's space in the layout.
                    rank1Icon.setVisibility(View.VISIBLE);
                    rank2Icon.setVisibility(View.VISIBLE);
                    if (progressInfo.getRank_3_ratio() == 1) {
                        rank3Icon.setVisibility(View.VISIBLE);
                    } else {
                        rank3Icon.setVisibility(View.INVISIBLE);
                    }

                    // 非随机提现时展示等级小进度
                    if (viceProgressInfo != null && 3 != info.getWithdraw_type()) {
                        // The description combines the tier text with the current grade, the count
                        // and the next grade, and the small bar shows the vice ratio as a
                        // percentage with two decimals.
                        descText.setText(String.format(getResources().getString(R.string.ans_withdraw_desc), info.getDesc(), viceProgressInfo.getCur_grade(),
                                viceProgressInfo.getCt(), viceProgressInfo.getNext_grade()));

                        animateProgressBar(levelProgressBar, (int) (viceProgressInfo.getVice_ratio() * 100));
                        levelProgressText.setText(String.format(getResources().getString(R.string.ans_progress), formatPercent((int) (viceProgressInfo.getVice_ratio() * 10000))));

                        levelProgressLayout.setVisibility(View.VISIBLE);
                    } else {
                        descText.setText(info.getDesc());

                        levelProgressLayout.setVisibility(View.GONE);
                    }
                }
            }

            // The margin change from the branches above applies only when the layout params are
            // set back here.
            progressLayout.setLayoutParams(pls);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            // A tier without vice progress info hides both progress blocks.
            progressLayout.setVisibility(View.GONE);
            levelProgressLayout.setVisibility(View.GONE);

            descText.setText(info.getDesc());
        }
    }


    @Override
    public void onClick(View v) {
        // Checks run in this order, each with a toast or an event report: debounce, adapter
        // present, network, placeholder tier, login, first-tier condition, level gap, tier status,
        // balance. Only a tap that passes them all sends the request.
        if (v.getId() == R.id.tv_withdraw_immediately) {
            // A tap less than 1000 ms after the last accepted one is dropped without resetting the
            // timer, so a steady stream of taps is blocked until one arrives a full second after
            // the last accepted tap.
            if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 1000) {
                if (!clickToastShown) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.ans_error_click));
                    clickToastShown = true;
                }
                return;
            }

            lastClickTime = System.currentTimeMillis();
            clickToastShown = false;

            // Every accepted tap is reported (action 1) before any check can reject it.
            reportEvent(1, "0");

            if (getActivity() == null || withdrawAdapter == null) {
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.common_string_network_error));

                reportEvent(4, "1");
                return;
            }

            // The selection is read from the adapter, not from the last tier drawn, so the checks
            // use what the adapter marks as selected.
            final WithdrawInfo selectedInfo = withdrawAdapter.getSelectedInfo();
            int selectedIndex = withdrawAdapter.getSelectedPosition();

            // 玩家进行实际操作，停止动画
            if (selectedIndex == 0 && isGuideEligible()) {
                stopHandAnimation();
            }

            if (selectedInfo != null && selectedInfo.getType() == WithdrawAdapter.TYPE_ANSWER_MORE) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.ans_answer_more_click));
                return;
            }

            // Without a stored login code, the user is sent to login and no request is made. After
            // that, the first tier is refused until the session limit counter reaches 5, the same
            // threshold used by isGuideEligible.
            if (StringUtils.isBlank(PrefsStore.getInstance().getWxCode())) {
                login();
                return;
            }

            // 第一档提现，不满足条件
            if (selectedIndex == 0 && StepReportTimer.getInstance().sessionLimit < 5) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.ans_toast_not_condition));
                reportEvent(4, "3");
                return;
            }

            if (selectedInfo != null) {
                // 无withdrawUser情况 直接提现，以服务端结果为准
                if (withdrawUser != null) {
                    // A tier may be at most one level above the current one, e.g. at level 2 level
                    // 3 is allowed and level 4 is refused; type 3 tiers skip this check. Without
                    // user data the server decides.
                    int level = withdrawUser.getCur_level();

                    if (selectedInfo.getWithdraw_level() > level + 1 && 3 != selectedInfo.getWithdraw_type()) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.ans_toast_withdraw_error));
                        reportEvent(4, "4");
                        return;
                    }
                }

                // Status 1 is refused as already done and status 2 as in progress. The balance
                // check then uses the cached user and is skipped when that data is absent.
                if (selectedInfo.getStatus() == 1) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.ans_toast_withdraw_done));
                    reportEvent(4, "5");
                    return;
                } else if (selectedInfo.getStatus() == 2) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.ans_withdraw_new_doing));
                    reportEvent(9, "0");
                    return;
                }

                // 余额不足无法提出
                if (userInfo != null && userInfo.getAccountBean() != null && userInfo.getAccountBean().getBalance() < selectedInfo.getMoney()) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.ans_toast_not_condition));
                    reportEvent(4, "3");
                    return;
                }

                // The request carries the money, type and level of the tier selected when the tap
                // was accepted; selectedInfo is final so the callback can read the level.
                ApiClient.getInstance().withdraw(selectedInfo.getMoney(), selectedInfo.getWithdraw_type(), selectedInfo.getWithdraw_level(), new RequestCallback() {
                    @Override
                    public void onRequestSuccess(Object obj) {
                        handleWithdraw((WithdrawResponse) obj);
                    }

                    @Override
                    public void onRequestFail(int errCode, String errMsg) {
                        reportEvent(4, String.valueOf(errCode));

                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.showToast(getActivity(), errMsg);
                    }

                    public void handleWithdraw(WithdrawResponse response) {
                        if (response != null) {
                            RespCommon common = response.getRespCommon();
                            // A ret of 0 means success; any other value has its message shown and
                            // is reported with action 4.
                            if (common.getRet() == 0) {
                                if (!ActivityUtils.isAlive(WithdrawFragment.this)) {
                                    return;
                                }

                                // Level 1 is the first withdrawal, which gets the reward dialog
                                // and a separate report (action 3); levels 2 to 6 report action 9.
                                int level = selectedInfo.getWithdraw_level();

                                if (1 == level) { // 第一次提现特殊处理
                                    showRewardDialog();
                                }

                                guideActive = false;
                                showLotteryLayout();

                                // The new-user guide is marked done here, so isGuideEligible
                                // becomes false; the user info and the list are then reloaded,
                                // with source 1 so the answer screen refreshes too.
                                AnswerPrefs.getInstance().setNewGuide(true);
                                // 更新用户信息
                                fetchUserAndRefresh(1);

                                // 异步更新列表
                                loadWithdrawList();

                                if (1 == level) {
                                    reportEvent(3, "0");
                                    AnswerPrefs.getInstance().setWithdraw(true);
                                } else if (2 == level || 3 == level || 4 == level || 5 == level || 6 == level) {
                                    reportEvent(9, "0");
                                }

                                // After a success, the avatar, the masked nickname and the amount
                                // are posted to the shared ViewModel as an "addSelfWithdrawDatas"
                                // message for whichever screen handles it.
                                UserInfoResponse.DataBean bean = UserInfoCache.getUser();
                                UserInfoResponse.DataBean.UserBean user = bean != null ? bean.getUser() : null;
                                if (answerViewModel != null && user != null) {
                                    String name = user.getNickname();
                                    String text = "";
                                    if (!StringUtils.isBlank(name)) {
                                        // Keeps only the first and last characters, e.g. "Alice"
                                        // becomes "A***e"; a one-character name appears twice, as
                                        // "A***A".
                                        text = name.charAt(0) + "***" + name.charAt(name.length() - 1);
                                    }

                                    Bundle args = answerViewModel.buildArgs("addSelfWithdrawDatas");
                                    args.putString("key_params_1", user.getAvatar());
                                    args.putString("key_params_2", text);
                                    // The response money is divided by 100 for the message, so 150
                                    // becomes 1.5.
                                    args.putFloat("key_params_3", response.getMoney() / 100f);
                                    answerViewModel.postArgs(args);
                                }
                            } else {
                                ToastUtils.showToast(getActivity(), common.getMsg());
                                reportEvent(4, String.valueOf(common.getRet()));
                            }
                        }
                    }
                });
            } else {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.ans_toast_not_condition));
            }
        } else if (v.getId() == R.id.iv_user_avatar) {
            // An avatar tap starts login only when no login code is stored.
            if (!StringUtils.isBlank(PrefsStore.getInstance().getWxCode())) {
                return;
            }
            login();
        } else if (v.getId() == R.id.iv_settings) {
            showSettingsPopup();
        } else if (v.getId() == R.id.tv_feedback) {
            // Each settings entry opens its screen through ARouter and then closes the popup.
            ARouter.getInstance().build("/setting/FeedBackActivity").navigation();
            if (settingsPopup != null) {
                settingsPopup.dismiss();
            }
        } else if (v.getId() == R.id.tv_about) {
            ARouter.getInstance().build("/setting/CnAboutActivity").navigation();
            if (settingsPopup != null) {
                settingsPopup.dismiss();
            }
        } else if (v.getId() == R.id.tv_user_agrement) {
            ARouter.getInstance().build("/splash/SplashWebViewActivity").withInt("launch", 5).navigation();
            if (settingsPopup != null) {
                settingsPopup.dismiss();
            }
        }
    }

    /**
     * When the withdrawal ad is enabled, the success dialog is shown after the ad finishes,
     * whether or not a reward is earned, or at once when no ad is available; otherwise it is shown
     * directly.
     */
    private void showRewardDialog() {
        // 显示广告的情况
        if (AnswerCloudConfig.isWithdrawAdEnabled()){
            RewardPopAdManager.showRewardAd(getActivity(), new RewardAdCallback() {
                @Override
                public void onShown() {

                }

                @Override
                public void onFinished(boolean canReward) {
                    showAnswerDialog();
                }

                @Override
                public void onNoAd() {
                    showAnswerDialog();
                }
            }, (byte) 4);
        } else {
            showAnswerDialog();
        }
    }

    private void showAnswerDialog() {
        WithdrawSuccessDialog dialog = new WithdrawSuccessDialog(getActivity());
        // Dismissing the dialog switches to the home tab and, when the current fragment is then an
        // AnswerFragment, asks it to show its cash dialog.
        dialog.showWithdrawSuccess(StepReportTimer.getInstance().stage, new RewardActionListener() {
            @Override
            public void onDismiss() {
                if (getActivity() != null && getActivity() instanceof HomeActivity) {
                    HomeActivity activity = (HomeActivity) getActivity();
                    activity.switchToHomeTab();
                    Fragment fregment = activity.getCurrentFragment();
                    if (fregment instanceof AnswerFragment) {
                        AnswerFragment homeFregment = (AnswerFragment) fregment;
                        homeFregment.showCashDialog();
                    }
                }
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    public void login() {
        // Set before login starts so that the resume after the login screen does not reload twice;
        // the callbacks below clear it on both outcomes.
        skipRefresh = true;
        // 登录请求
        LoginManager.getInstance().loginWithWechat(new LoginManager.LoginCallback() {
            @Override
            public void onFail(int errCode) {
                reportEvent(4, String.valueOf(errCode));
                skipRefresh = false;
            }

            @Override
            public void onSuccess() {
                // A successful login redraws the header and the tier list, asks the answer screen
                // to clear and reload its questions and refresh its data, then reports action 2.
                loadUserInfo();
                loadWithdrawList();
                refreshQuestions();
                skipRefresh = false;
                reportEvent(2, "0");
            }
        });
    }

    /**
     * Two messages are posted in this order: clear and request questions, then refresh data.
     */
    private void refreshQuestions() {
        if (answerViewModel != null) {
            answerViewModel.postArgs(answerViewModel.buildArgs("clearAndRequestQuestion"));
            answerViewModel.postArgs(answerViewModel.buildArgs("refreshData"));
        }
    }

    private void requestRefresh() {
        if (answerViewModel != null) {
            answerViewModel.postArgs(answerViewModel.buildArgs("refreshData"));
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // The hand animation is stopped on pause; scheduleGuide or a tier tap starts it again.
        stopHandAnimation();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Views and animators tied to the destroyed view are released, and withdrawAdapter is set
        // to null so that the next bindWithdrawList builds a new adapter for the new RecyclerView.
        LotteryBanners.detachBanners(bannerView);
        // 销毁adapter
        withdrawList = null;
        if (withdrawAdapter != null) {
            withdrawAdapter.clear();
            withdrawAdapter = null;
        }

        userInfo = null;

        if (rank1Animator != null) {
            rank1Animator.cancel();
            rank1Animator = null;
        }

        if (rank2Animator != null) {
            rank2Animator.cancel();
            rank2Animator = null;
        }

        if (rank3Animator != null) {
            rank3Animator.cancel();
            rank3Animator = null;
        }

        if (AnswerGuide.getInstance().isShowing()) {
            AnswerGuide.getInstance().dismiss();
        }
    }


    /**
     * Triggered by a ViewModel message with a reward amount. The dialog's button switches to the
     * home tab, and a user refresh with source 1 starts at once instead of waiting for the dialog.
     */
    private void showLotteryAddDialog(float num) {
        LotteryAddDialog dialog = new LotteryAddDialog(getActivity());
        dialog.showAddDialog(String.valueOf(num), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext() instanceof HomeActivity) {
                    HomeActivity mainActivity = (HomeActivity) v.getContext();
                    if (mainActivity != null) {
                        mainActivity.switchToHomeTab();
                    }
                }
            }
        });

        fetchUserAndRefresh(1);
    }

    /**
     * True only while the new-user guide flag is unset and the session limit counter is at least
     * 5; both the hand animation and the first-tier checks depend on it.
     */
    public static boolean isGuideEligible() {
        return !AnswerPrefs.getInstance().isNewGuide() &&
                StepReportTimer.getInstance().sessionLimit >= 5;
    }


    /**
     * Runs 200 ms later on the view's handler so the RecyclerView has had time to lay out its
     * first item. It stops if the adapter was released or the user is no longer eligible.
     */
    private void scheduleGuide() {
        // 展示引导动画
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (withdrawAdapter == null) {
                    return;
                }

                if (!isGuideEligible()) {
                    return;
                }

                // guide
                if (!guideActive) {
                    // Outside guide mode the hand points at the first tier; when no holder for
                    // position 0 is laid out yet, nothing is shown.
                    RecyclerView.ViewHolder holder = withdrawRecycler.findViewHolderForAdapterPosition(0);
                    if (holder != null) {
                        showHandAnimation(holder.itemView);
                    }
                } else { // 引导模式
                    showListGuide();
                }
            }
        }, 200);
    }


    /**
     * Placement waits for target.post so that the target has a measured position. The single hand
     * ImageView is taken out of its old parent and added to guideLayout again each time, so
     * calling this repeatedly just moves the hand.
     */
    private void showHandAnimation(final View target) {
        if (getActivity() == null) {
            return;
        }

        target.post(new Runnable() {
            @Override
            public void run() {
                // A hidden hand from stopHandAnimation is made visible again instead of creating a
                // new view.
                if (handImage == null) {
                    handImage = new ImageView(getActivity());
                    handImage.setImageResource(R.drawable.ans_hands);
                } else {
                    handImage.setVisibility(View.VISIBLE);
                }

                if (handImage.getParent() instanceof ViewGroup) {
                    ((ViewGroup) handImage.getParent()).removeView(handImage);
                }

                // A window location of (0,0) is taken to mean that the target is not laid out, so
                // the first tier is tried instead; if that is also (0,0) no hand is shown.
                int[] location = new int[2];
                target.getLocationInWindow(location);
                if (location[0] == 0 && location[1] == 0) {
                    RecyclerView.ViewHolder holder = withdrawRecycler.findViewHolderForAdapterPosition(0);
                    if (holder != null) {
                        holder.itemView.getLocationInWindow(location);
                    }
                }

                if (location[0] == 0 && location[1] == 0) {
                    return;
                }

                int w = target.getWidth();
                int h = target.getHeight();

                int imageWidth = DeviceUtil.dpToPx(getActivity(), 43);
                int imageHeight = DeviceUtil.dpToPx(getActivity(), 55);
                int scroll = scrollView.getScrollY();
                // The hand's margin is the target centre, shifted up by a fixed 72dp and down by
                // the current scroll, so it lines up with the target inside guideLayout.
                int paddingTop = location[1] - DeviceUtil.dpToPx(getActivity(), 72) + h / 2 + scroll;
                int paddingLeft = location[0] + w / 2;

                guideLayout.addView(handImage);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) handImage.getLayoutParams();
                lp.width = imageWidth;
                lp.height = imageHeight;
                lp.topMargin = paddingTop;
                lp.leftMargin = paddingLeft;

                handImage.setLayoutParams(lp);

                // The animator set is built once, bound to the single hand view, and reused. It
                // moves the hand 30px on both axes and back again, every 500ms, repeating without
                // end until it is cancelled.
                if (handAnimatorSet == null) {
                    ObjectAnimator toSmaller = ObjectAnimator.ofFloat(handImage, "translationX", 30);
                    toSmaller.setRepeatCount(-1);
                    toSmaller.setRepeatMode(ValueAnimator.REVERSE);

                    ObjectAnimator translationY = ObjectAnimator.ofFloat(handImage, "translationY", 30);
                    translationY.setRepeatCount(-1);
                    translationY.setRepeatMode(ValueAnimator.REVERSE);

                    handAnimatorSet = new AnimatorSet();
                    handAnimatorSet.setDuration(500);
                    handAnimatorSet.playTogether(toSmaller, translationY);
                }

                // Starting the set again while it runs restarts it from the beginning.
                handAnimatorSet.start();
            }
        });
    }

    // 停止动画
    private void stopHandAnimation() {
        // Cancelling the set leaves the hand's translation as it was, and hiding the view with
        // GONE takes the hand off screen.
        if (handAnimatorSet != null && handAnimatorSet.isRunning()) {
            handAnimatorSet.cancel();
        }

        if (handImage != null) {
            handImage.clearAnimation();
            if (handImage.getVisibility() == View.VISIBLE) {
                handImage.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Divides by 100 and keeps only the decimals that are needed: 12345 gives "123.45", 1230 gives
     * "12.3" and 1200 gives "12". Inputs are integer hundredths (balances, or ratios already
     * multiplied by 10000).
     */
    public static String formatPercent(int percent) {
        int len = 2;
        if (percent % 100 == 0) {
            len = 0;
        } else if (percent % 10 == 0) {
            len = 1;
        }
        // Because the input is a double, the BigDecimal holds its exact binary value, and setScale
        // then rounds it to the chosen scale.
        BigDecimal bigDecimal = new BigDecimal(percent / 100D);
        bigDecimal = bigDecimal.setScale(len, BigDecimal.ROUND_HALF_DOWN);
        return bigDecimal.toString();
    }

    private void showSettingsPopup() {
        if (getActivity() == null) {
            return;
        }

        // 首次使用时创建
        if (settingsPopup == null) {
            // Created on first use and reused; the three entries use this fragment as their
            // listener, so their clicks reach onClick.
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.ans_pop_settings, null);
            popView.findViewById(R.id.tv_feedback).setOnClickListener(this);
            popView.findViewById(R.id.tv_about).setOnClickListener(this);
            popView.findViewById(R.id.tv_user_agrement).setOnClickListener(this);

            settingsPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background drawable together with outside touchability lets a tap
            // outside close the popup.
            settingsPopup.setBackgroundDrawable(new ColorDrawable(0));
            settingsPopup.setOutsideTouchable(true);
            settingsPopup.setTouchable(true);
            settingsPopup.setFocusable(true);
        }

        // Shown anchored below the settings icon.
        settingsPopup.showAsDropDown(settingsButton);
    }

    /**
     * The action code is cast to a byte, so values outside -128..127 would wrap; the codes in this
     * file range from 1 to 9.
     */
    public void reportEvent(int action, String type) {
        WithdrawMoneyReport.reportWithdraw((byte) action, type);
    }

    /**
     * All three bars are reset to 0 first; when all three values are 0, they stay empty and no
     * animator is created.
     */
    private void animateProgress(int rank1, int rank2, int rank3) {
        rank1Progress.setProgress(0);
        rank2Progress.setProgress(0);
        rank3Progress.setProgress(0);

        if (rank1 == 0 && rank2 == 0 && rank3 == 0) {
            return;
        }

        // Running animators are cancelled so that a fast change of tier does not leave an old
        // chain writing into the bars.
        if (rank1Animator != null) {
            rank1Animator.cancel();
        }

        if (rank2Animator != null) {
            rank2Animator.cancel();
        }

        if (rank3Animator != null) {
            rank3Animator.cancel();
        }

        // Bar 1 runs 8ms per percent, with a minimum of 300ms, and bars 2 and 3 run 1ms per
        // percent. For example 100, 50 and 0 give 800ms, 50ms and 0ms.
        long duration1 = (long) (10 * 0.8 * rank1);
        long duration2 = (long) (10 * 0.1 * rank2);
        long duration3 = (long) (10 * 0.1 * rank3);

        // Only a first value from 1 to 100 starts the chain; otherwise the bars stay at 0 even
        // when later values are above 0.
        if (rank1 > 0 && rank1 <= 100) {
            if (duration1 < 300) {
                duration1 = 300;
            }

            rank1Animator = ValueAnimator.ofInt(0, rank1);
            rank2Animator = ValueAnimator.ofInt(0, rank2);
            rank3Animator = ValueAnimator.ofInt(0, rank3);

            rank1Animator.setDuration(duration1);
            rank2Animator.setDuration(duration2);
            rank3Animator.setDuration(duration3);


            rank1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (value >= 0 && value <= 100) {
                        rank1Progress.setProgress(value);

                        // Bar 2 starts only when bar 1 reaches 100 and bar 2 has a value from 1 to
                        // 100, so the bars fill one after another.
                        if (value == 100 && (rank2 > 0 && rank2 <= 100)) {
                            rank2Animator.start();
                        }
                    } else {
                        rank1Progress.setProgress(0);
                    }
                }
            });

            rank2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (value >= 0 && value <= 100) {
                        rank2Progress.setProgress(value);
                        // Bar 3 is chained to bar 2 in the same way.
                        if (value == 100 && (rank3 > 0 && rank3 <= 100)) {
                            rank3Animator.start();
                        }
                    } else {
                        rank2Progress.setProgress(0);
                    }
                }
            });

            rank3Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (value >= 0 && value <= 100) {
                        rank3Progress.setProgress(value);
                    } else {
                        rank3Progress.setProgress(0);
                    }
                }
            });

            rank1Animator.start();
        }
    }

    /**
     * A ratio of 0 leaves the bar as it is, without resetting it. A new animator is made on every
     * call and is not kept, so onDestroyView does not cancel it.
     */
    private void animateProgressBar(final ProgressBar progressbar, int ratio) {
        if (progressbar == null || ratio == 0) {
            return;
        }

        ValueAnimator countDownAnimator = ValueAnimator.ofInt(0, ratio);

        countDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value >= 0 && value <= 100) {
                    progressbar.setProgress(value);
                } else {
                    progressbar.setProgress(0);
                }
            }
        });

        // Runs 10ms per percent, e.g. 60 takes 600ms.
        countDownAnimator.setDuration(ratio * 10);
        countDownAnimator.start();
    }


    /**
     * Guide mode applies only when the results popup is enabled. It scrolls to the top so the
     * guide targets are on screen, hides the banner and schedules the step 3 guide.
     */
    public void enterGuideMode() {
        if (AnswerCloudConfig.isResultsPopShown()) {
            scrollView.scrollTo(0, 0);

            // Setting the shared static flag means the next scheduleGuide, and any guide already
            // scheduled, shows the step 3 overlay instead of the hand.
            guideActive = true;
            hideLotteryLayout();
            scheduleGuide();
        }
    }

    /**
     * Guide mode hides the banner; onResume and a successful withdrawal show it again.
     */
    private void hideLotteryLayout() {
        lotteryLayout.setVisibility(View.GONE);
    }

    /**
     * The banner is inflated again if it was dropped, and added only when the container has no
     * child, so it is never added twice.
     */
    private void showLotteryLayout() {
        if (bannerView == null) {
            bannerView = LotteryBanners.inflateBanner(getContext());
        }

        if (lotteryLayout.getChildCount() == 0) {
            lotteryLayout.addView(bannerView);
        }

        lotteryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the step 3 highlight on the first tier once; the flag is saved as soon as it is shown,
     * so it never appears again even if the user leaves it.
     */
    private void showListGuide() {
        if (AnswerGuide.getInstance().isShowing()) { // 已经展示
            return;
        }

        if (AnswerPrefs.getInstance().isHandGuideType(3)) { // 已展示过
            return;
        }

        // getChildAt(0) is only a fallback for when no holder exists for adapter position 0.
        View targetView = withdrawRecycler.getChildAt(0);
        RecyclerView.ViewHolder holder = withdrawRecycler.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            targetView = holder.itemView;
        }

        if (targetView == null) {
            return;
        }

        AnswerGuide.getInstance().show(getActivity(), targetView, 3, guideListener);
        AnswerPrefs.getInstance().setHandGuideType(3, true);
    }

    /**
     * Shows step 4 on the withdraw button at most once, and only when no other guide is showing;
     * it is reached from a click on the step 3 highlight.
     */
    private void showWithdrawGuide() {
        if (AnswerGuide.getInstance().isShowing()) { // 已经展示
            return;
        }

        if (AnswerPrefs.getInstance().isHandGuideType(4)) { // 已展示过
            return;
        }

        if (withdrawNowButton == null) {
            return;
        }

        AnswerGuide.getInstance().show(getActivity(), withdrawNowButton, 4, guideListener);
        AnswerPrefs.getInstance().setHandGuideType(4, true);
    }
}
