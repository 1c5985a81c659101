/*
 * Runs the app's main screen: a ViewPager of pages from HomePagerAdapter, kept in step with a
 * BottomNavigationView whose tab list depends on the product type and feature switches. onCreate
 * runs a fixed sequence: daily reset of stored counters, view lookup, pager setup, navigation
 * wiring, service preload, ad preloading and observers. Later steps rely on that order, because
 * selectTab needs the views found by initViews. AnswerViewModel is the shared channel: activity
 * results become argument bundles posted to it, and this activity observes it for red-dot
 * refreshes. Back presses pass through guide dismissal, return to the first tab, an optional exit
 * dialog and a two-second double-press check.
 */
package com.special.answer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.answer.SlidingViewPager;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.exit.ExitDialogManager;
import com.special.answer.guide.AnswerGuide;
import com.special.answer.home.BaseAnswerFragment;
import com.special.answer.home.BottomNavigationView;
import com.special.answer.home.HomePagerAdapter;
import com.special.answer.home.TaskFragment;
import com.special.answer.home.timer.HomeTimer;
import com.special.answer.report.ActReporter;
import com.special.answer.report.DailyRedReport;
import com.special.answer.report.HomepageReport;
import com.special.answer.reward.OcpaActiveReporter;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.answer.util.GeneralApplicationObserver;
import com.special.answer.util.NetworkManager;
import com.special.base.activity.BaseActivity;
import com.special.base.pageactive.PageActiveReporter;
import com.special.base.service.PermanentService;
import com.special.common.onePxForTask.KeepTaskOnepxActivity;
import com.special.common.util.ActivityUtils;
import com.special.common.util.ProductUtils;
import com.special.config.FeatureSwitch;
import com.special.connector.answer.IAnswerProvider;
import com.special.gamebase.loginbridge.LoginBridge;
import com.special.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/answer/HomeActivity")
public class HomeActivity extends FragmentActivity {

    /**
     * Static, so the pending "press again" state is shared by every instance of this activity. The
     * first back press sets it, and BackHandler clears it two seconds later.
     */
    private static boolean sIsPressed;
    // 答题viewModel
    private AnswerViewModel mAnswerViewModel;
    // ViewPager
    private SlidingViewPager mViewPager;
    // ViewPager的Adapter
    private HomePagerAdapter mAdapter;
    // 默认选中的ViewPager item
    private final int initialTab = 0;
    // 双击退出
    private BackHandler mBackHandler;
    /**
     * Created lazily on the first back press that reaches the exit-dialog step, then reused so
     * each later press asks it for its next dialog.
     */
    private ExitDialogManager mExitDialogManager;
    // 底部tab布局
    private RelativeLayout llBottom;
    private View vBgBottom;
    /**
     * Only changed in selectTab, and only for the video product: hidden on tab 0, shown on any
     * other tab.
     */
    private View vLineBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.applyStatusBarTransparent(getWindow(), false);
        // The video product inflates a different layout; both layouts must provide rl_tab,
        // vBgBottom, vLineBottom, vp and bottom_nav for initViews.
        if (ProductUtils.isVideoProduct()) {
            setContentView(R.layout.activity_video_answer_main);
        } else {
            setContentView(R.layout.activity_answer_main);
        }
        // create viewModel
        mAnswerViewModel = AnswerViewModel.obtain(this);
        // 检查每天定时数据是否需要重置
        checkDailyReset();
        // The setup order below matters: initViews must run before setupPager and setupNavigation,
        // because selectTab dereferences mNav and, for the video product, vLineBottom without
        // checking them.
        HomepageReport.parseIntent(this);
        // 初始化View
        initViews();
        // 初始化ViewPager
        setupPager();
        // 初始化底部导航
        setupNavigation();
        // 初始化GameBase
        initGameBase();
        // 初始双击返回
        mBackHandler = new BackHandler();
        // 预加载奖励广告
        initRewardState();
        // 注册网络状态监听
        NetworkManager.getInstance().register(this);
        // 监听红点刷新状态
        observeRefresh();
        // ocpa上报
        OcpaActiveReporter.activeByAnswer(OcpaActiveReporter.homeStage, 0);
        PermanentService.sendOcpaEvent(1, 1);
        // 监听应用前后台切换
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new GeneralApplicationObserver());
    }

    /**
     * 底部导航
     */
    private BottomNavigationView mNav;

    /**
     * 初始化View
     */
    private void initViews() {
        llBottom = findViewById(R.id.rl_tab);
        vBgBottom = findViewById(R.id.vBgBottom);
        vLineBottom = findViewById(R.id.vLineBottom);
        mViewPager = findViewById(R.id.vp);
        // With swiping off, pages change only through selectTab, which is called from tab taps,
        // back handling and the switch methods.
        mViewPager.setSlidingEnable(false);
        mNav = findViewById(R.id.bottom_nav);
        // setupTabs uses mNav, so it must stay after the lookup above.
        setupTabs();
    }

    /**
     * 初始化底部导航栏
     */
    private void setupNavigation() {
        selectTab(initialTab);
        // Each tap maps the tab's index to a page and sends a HomepageReport with that tab's
        // action code; an index matching none of the three cases changes nothing.
        mNav.setOnItemClickListener(new BottomNavigationView.OnItemClickListener() {
            @Override
            public void onItemClick(BottomNavigationView.Tab tab) {
                if (tab == null) {
                    return;
                }
                if (mViewPager == null) {
                    return;
                }
                if (tab.index == 0) {
                    selectTab(0);
                    new HomepageReport().setAction((byte) 7).report();
                } else if (tab.index == HomePagerAdapter.TAB_TASK) {
                    selectTab(HomePagerAdapter.TAB_TASK);
                    new HomepageReport().setAction((byte) 8).report();
                } else if (tab.index == HomePagerAdapter.TAB_MINE) {
                    selectTab(HomePagerAdapter.TAB_MINE);
                    // On the mine tab, the video product with the daily-red tab enabled reports
                    // action 25 instead of 10.
                    if (ProductUtils.isVideoProduct() && AnswerCloudConfig.isRedTabDailyRedEnabled()) {
                        new HomepageReport().setAction((byte) 25).report();
                    } else {
                        new HomepageReport().setAction((byte) 10).report();
                    }
                }
            }
        });
    }

    /**
     * 设置底部导航tab
     */
    private void setupTabs() {
        BottomNavigationView.Tab tab1;
        BottomNavigationView.Tab tab2;
        BottomNavigationView.Tab tab3;
        // Tab sets by case: video product with tasks off gives answer, knowledge, my; video
        // product with tasks on gives answer, then task only when the daily-red tab is enabled,
        // then me; other products give answer alone, or answer, task and me when tasks are on.
        // tab1 is reused for several tabs; only the list order decides positions.
        List<BottomNavigationView.Tab> bottomNavigationTabs = new ArrayList<>();
        tab1 = new BottomNavigationView.Tab(R.drawable.tab_answer_select_icon,
                R.drawable.tab_answer_icon, R.drawable.tab_answer_select_text, R.drawable.tab_answer_text);
        bottomNavigationTabs.add(tab1);
        if (ProductUtils.isVideoProduct()) {
            if (!FeatureSwitch.isTaskEnabled()) {
                tab1 = new BottomNavigationView.Tab(R.drawable.tab_knowledge_select_icon,
                        R.drawable.tab_knowledge_icon, R.drawable.tab_knowledge_select_text, R.drawable.tab_knowledge_text);
                bottomNavigationTabs.add(tab1);
                tab2 = new BottomNavigationView.Tab(R.drawable.tab_my_select_icon,
                        R.drawable.tab_my_icon, R.drawable.tab_my_select_text, R.drawable.tab_my_text);
                bottomNavigationTabs.add(tab2);
            } else {
                if (AnswerCloudConfig.isRedTabDailyRedEnabled()) {
                    tab1 = new BottomNavigationView.Tab(R.drawable.tab_task_select_icon,
                            R.drawable.tab_task_icon, R.drawable.tab_task_select_text, R.drawable.tab_task_text);
                    bottomNavigationTabs.add(tab1);
                    // Showing the task tab also sends action 24 and a daily-red report on each
                    // call of setupTabs.
                    new HomepageReport().setAction((byte) 24).report();
                    DailyRedReport.reportDailyRed((byte) 1);
                }
                tab2 = new BottomNavigationView.Tab(R.drawable.tab_me_select_icon,
                        R.drawable.tab_me_icon, R.drawable.tab_me_select_text, R.drawable.tab_me_text);
                bottomNavigationTabs.add(tab2);
            }
        } else {
            if (FeatureSwitch.isTaskEnabled()) {
                tab1 = new BottomNavigationView.Tab(R.drawable.tab_task_select_icon,
                        R.drawable.tab_task_icon, R.drawable.tab_task_select_text, R.drawable.tab_task_text);
                bottomNavigationTabs.add(tab1);
                tab3 = new BottomNavigationView.Tab(R.drawable.tab_me_select_icon,
                        R.drawable.tab_me_icon, R.drawable.tab_me_select_text, R.drawable.tab_me_text);
                bottomNavigationTabs.add(tab3);
            }
        }
        // selectTab later passes one position to both pager and nav, so the order of this list
        // must line up with the adapter's pages.
        mNav.setTabs(bottomNavigationTabs);
    }

    /**
     * 跳转ViewPager
     *
     * @param position item 位置
     */
    private void selectTab(int position) {
        // mViewPager and mNav are both assigned in initViews, so this check also stops calls made
        // before it.
        if (mViewPager == null) {
            return;
        }
        // Pager and nav get the same position, so the highlight matches the page even when the
        // change did not come from a tap.
        mViewPager.setCurrentItem(position);
        mNav.setCurrentItem(position);
        if (ProductUtils.isVideoProduct()) {
            if (position == 0) {
                vLineBottom.setVisibility(View.GONE);
            } else {
                vLineBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化ViewPager以及Adapter
     */
    private void setupPager() {
        mAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count, so every page is kept once created rather
        // than rebuilt when the user leaves it.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mViewPager.setAdapter(mAdapter);
        selectTab(initialTab);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mNav.setCurrentItem(position);
                // Entering position 1 asks the TaskFragment there to report its tasks. Any
                // exception is printed and ignored, so a page change cannot crash the screen.
                if (position == 1) {
                    try {
                        if (getCurrentFragment() instanceof TaskFragment) {
                            ((TaskFragment) getCurrentFragment()).reportTasks();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager.getCurrentItem() != 0) {
                    mViewPager.getCurrentItem();
                }
            }
        });
    }

    /**
     * 初始化GameBase
     */
    private void initGameBase() {
        // Guest login through the answer service: sets the login state and broadcasts the result
        // the answer tabs wait for.
        IAnswerProvider answerProvider = (IAnswerProvider) ARouter.getInstance().build("/answer/service").navigation();
        if (answerProvider != null) {
            answerProvider.preloadAnswer(this);
        }
        // Runs even when the answer service cannot be resolved and the preload is skipped.
        LoginBridge.getInstance().init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music exists only for the non-video product. onStop pauses it, so it resumes
        // each time the activity returns to the foreground.
        if (!ProductUtils.isVideoProduct()) {
            SoundManager.getInstance().playBgMusic();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        int scene;
        Intent intent = getIntent();
        // comefrom defaults to 0 when absent or when there is no intent. onNewIntent does not call
        // setIntent, so this reads the intent that created the activity, not later ones.
        if (intent != null) {
            scene = intent.getIntExtra("comefrom", 0);
        } else {
            scene = 0;
        }
        ActReporter.report(scene);
        PageActiveReporter.getInstance().report(101, scene);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!ProductUtils.isVideoProduct()) {
            SoundManager.getInstance().pauseBgMusic();
        }
        KeepTaskOnepxActivity.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared SoundManager; a later call to any of its play methods reloads its
        // sounds through initSounds.
        SoundManager.getInstance().release();
        if (mBackHandler != null) {
            // Cancels any pending two-second reset message.
            mBackHandler.removeCallbacksAndMessages(null);
        }
        HomepageReport.resetComefrom();
        NetworkManager.getInstance().unregister(this);
        AnswerGuide.getInstance().dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so handleBackPress alone decides what a back press
        // does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initRewardState();
        // The card type goes into a static field on BaseAnswerFragment and defaults to 0 when the
        // new intent lacks the extra.
        BaseAnswerFragment.showCardType = intent.getIntExtra("showCardType", 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the page currently shown receives the result; before the adapter exists this
        // returns without forwarding.
        if (null == getCurrentFragment()) {
            return;
        }
        getCurrentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 当前Tab页
    public int getCurrentTab() {
        // -1 means the navigation view has not been looked up yet.
        return mNav != null ? mNav.getCurrentItem() : -1;
    }

    // 当前ViewPager的Fragment
    public Fragment getCurrentFragment() {
        return mAdapter != null ? mAdapter.getCurrentFragment() : null;
    }

    // 切换到任务页
    public void switchToTaskTab() {
        // Ignored while the activity is finishing, so no page change is attempted on a closing
        // screen.
        if (ActivityUtils.isFinishing(this)) {
            return;
        }
        selectTab(HomePagerAdapter.TAB_TASK);
    }

    // 切换到题解页
    public void switchToHomeTab() {
        if (ActivityUtils.isFinishing(this)) {
            return;
        }
        selectTab(0);
    }

    /**
     * 双击退出
     */
    private void handleBackPress() {
        // 答题Guide
        if (AnswerGuide.getInstance().isShowing()) {
            AnswerGuide.getInstance().dismiss();
            return;
        }

        // On any tab other than the first, back returns to the first tab instead of moving toward
        // exit.
        if (mViewPager.getCurrentItem() != 0) {
            switchToHomeTab();
            return;
        }

        // 退出弹窗
        if (!ProductUtils.isVideoProduct() && FeatureSwitch.isTaskEnabled()) {
            // Only non-video products with tasks enabled get exit dialogs. When showNextExitDialog
            // returns true the press is consumed; otherwise control falls through to the
            // double-press check.
            if (mExitDialogManager == null) {
                mExitDialogManager = new ExitDialogManager();
            }
            // 展示弹窗
            if (mExitDialogManager.showNextExitDialog(this)) {
                return;
            }
        }

        // The first press sets the flag, shows the prompt and asks BackHandler to clear the flag
        // after 2000 ms; a second press inside that window finishes the activity. Presses at 0 s
        // and 1.5 s exit; presses at 0 s and 2.5 s only show the prompt twice.
        if (!sIsPressed) {
            sIsPressed = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mBackHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    /**
     * 重置双击退出状态
     */
    private static class BackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clears the flag for any message it receives; the only message sent has what 0.
            sIsPressed = false;
        }
    }

    public void handleFocus(boolean isFocuse) {
    }

    /**
     * 预加载奖励广告
     */
    private void initRewardState() {
        // Called from onCreate and onNewIntent, so each new launch intent triggers another preload
        // of both ad kinds.
        RewardPopAdManager.preloadRewardAds(this);
        RewardPopAdManager.preloadInterstitialAd(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are tested in order and only the first match runs: requestCode 801 with
        // resultCode 667 takes the 801 branch, never the 667 one. Each branch turns result extras
        // into a bundle posted through AnswerViewModel.
        if (data != null && requestCode == 501 && resultCode == 601) {
            boolean isSuccess = data.getBooleanExtra("isSuccess", false);
            int times = data.getIntExtra("level", 1);
            float amount = data.getFloatExtra("amount", 0);

            if (null == mAnswerViewModel) {
                return;
            }
            // isSuccess defaults to false when the extra is absent, and the bundle names
            // dailyWithdrawCallback as its method.
            Bundle args = mAnswerViewModel.buildArgs("dailyWithdrawCallback");
            args.putBoolean("key_params_1", isSuccess);
            mAnswerViewModel.postArgs(args);
        } else if (requestCode == 801) {
            if (null == mAnswerViewModel) {
                return;
            }
            // baseTime is resynced to the stored answer balance before the cash refresh is posted.
            StepReportTimer.getInstance().baseTime = AnswerPrefs.getInstance().getAnswerBalance();
            mAnswerViewModel.postArgs(mAnswerViewModel.buildArgs("refreshCashUi"));
        } else if (requestCode == 802) {
            if (null != mAnswerViewModel) {
                StepReportTimer.getInstance().baseTime = AnswerPrefs.getInstance().getAnswerBalance();
                mAnswerViewModel.postArgs(mAnswerViewModel.buildArgs("refreshCashUi"));
            }

            // Unlike the 801 branch, this one posts the refresh even when data is null; go_to_more
            // also returns to the first tab.
            boolean goToMore = data != null && data.getBooleanExtra("go_to_more", false);
            if (goToMore) {
                switchToHomeTab();
            }
        } else if (data != null && resultCode == 667) {
            if (null != mAnswerViewModel) {
                // Matched on resultCode 667 whatever the request; missing counts default to 0.
                int pendingNum = data.getIntExtra("pending_num", 0);
                int hasCount = data.getIntExtra("has_count", 0);
                Logger.info("CollectDebrisActivity", "pendingNum = " + pendingNum + ", hasCount = " + hasCount);
                Bundle args = mAnswerViewModel.buildArgs("refreshPhysicalExchangeView");
                args.putInt("key_params_1", pendingNum);
                args.putInt("key_params_2", hasCount);
                mAnswerViewModel.postArgs(args);
            }
            // Inside the 667 branch, a request of 666 can also jump to the first tab through
            // skip_to_answer.
            if (requestCode == 666) {
                boolean jump2Home = data.getBooleanExtra("skip_to_answer", false);
                if (jump2Home) {
                    switchToHomeTab();
                }
            }
        } else if (requestCode == 101) {
            if (null == mAnswerViewModel) {
                return;
            }

            if (null == data) {
                return;
            }
            // rand_amount defaults to 0 when missing, and the dialog request is posted even then.
            float randomAmount = data.getFloatExtra("rand_amount", 0);
            Logger.info("dev_user", "randamount = " + randomAmount);
            Bundle args = mAnswerViewModel.buildArgs("showLotteryAddDialog");
            args.putFloat("key_params_1", randomAmount);
            mAnswerViewModel.postArgs(args);
        }
    }

    /**
     * 检查每天定时数据是否需要重置
     */
    private void checkDailyReset() {
        String lastDateFlag = AnswerPrefs.getInstance().getAnswerFirstTimeTodayEnter();
        String todayDateFlag = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Compares the stored day string with today's yyyyMMdd string in the default time zone. On
        // any mismatch it resets the random red packet amount to 50 and the remaining count to 20
        // and stores today, so later launches on the same day skip the reset.
        if (!lastDateFlag.equalsIgnoreCase(todayDateFlag)) {
            AnswerPrefs.getInstance().setRandomRedPacketAmount(50);
            AnswerPrefs.getInstance().setCashRedPacketRemainCount(20);
            AnswerPrefs.getInstance().setAnswerFirstTimeTodayEnter(todayDateFlag);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts HomeTimer, whether or not a view handles it, before normal
        // dispatch.
        HomeTimer.resetTimer();
        return super.dispatchTouchEvent(ev);
    }

    private void observeRefresh() {
        AnswerViewModel model = AnswerViewModel.obtain(this);
        if (null == model) {
            return;
        }
        // The observer is tied to this activity's lifecycle. dispatchArgs acts only on refreshRed
        // and ignores bundles with any other method or none.
        model.getArgsLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                dispatchArgs((Bundle) o);
            }

            public void dispatchArgs(Bundle args) {
                String method = args.getString("key_params_method");
                if (null == method) {
                    return;
                }
                switch (method) {
                    case "refreshRed":
                        refreshRedDot();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 展示任务页红点
     */
    private void refreshRedDot() {
        // With sign-in enabled, both enabled and reported must be true for green; otherwise
        // reported alone decides. The dot on tab 1 shows when not green: sign-in on, enabled false
        // and reported true give isBtnGreen false and a visible dot. Nothing changes while the
        // daily-red tab is off.
        if (AnswerCloudConfig.isRedTabDailyRedEnabled()) {
            boolean isBtnGreen = false;
            if (AnswerCloudConfig.isRedTabSignEnabled()) {
                isBtnGreen = StepReportTimer.getInstance().enabled && StepReportTimer.getInstance().reported;
            } else {
                isBtnGreen = StepReportTimer.getInstance().reported;
            }
            mNav.showRedDot(1, !isBtnGreen);
        }
    }
}
