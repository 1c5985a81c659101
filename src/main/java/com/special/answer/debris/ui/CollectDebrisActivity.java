/*
 * A screen that shows debris-collection progress and two task lists, one per page of a ViewPager,
 * each page a CollectDebrisFragment. onCreate fills the route parameter, builds the views and
 * pages, binds listeners, then starts loading through the view model. The view model's LiveData
 * drives onDataChanged, which updates the progress bar and exchange button and pushes each task
 * list, the remaining count and the report parameters to its fragment. The tab view and the pager
 * are kept in step in both directions. Every finish goes through the override, which returns a
 * result carrying the skip flag, the fragments' summed pending count and the current count.
 */
package com.special.answer.debris.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.R;
import com.special.answer.debris.adapter.CollectDebrisPagerAdapter;
import com.special.answer.debris.listener.TabSelectListener;
import com.special.answer.debris.state.CollectDebrisData;
import com.special.answer.debris.viewmodel.CollectDebrisViewModel;
import com.special.answer.debris.view.TaskProgressView;
import com.special.answer.debris.view.TaskTabView;
import com.special.answer.report.LotteryReport;
import com.special.base.activity.BaseActivity;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;
import com.special.gamebase.ui.progress.ProgressDialogHelper;
import com.special.utils.Logger;
import com.special.utils.ToastUtils;

import java.util.List;

@Route(path = "/answer/CollectDebrisActivity")
public class CollectDebrisActivity extends BaseActivity {

    /**
     * Filled from the "from" route extra by ARouter.inject in onCreate; passed as the first
     * argument of every report call here and handed on to both fragments.
     */
    @SuppressWarnings("WeakerAccess")
    @Autowired(name = "from")
    byte source;
    private CollectDebrisPagerAdapter pagerAdapter;
    private View exchangeButton;
    private View backButton;
    private TaskProgressView progressView;
    private ViewPager viewPager;
    private TaskTabView taskTabView;
    private CollectDebrisFragment firstFragment;
    private CollectDebrisFragment secondFragment;
    private CollectDebrisViewModel viewModel;
    /**
     * Set only by skipToAnswer, read into the result by finish and cleared there, so only the
     * finish triggered by skipToAnswer reports true.
     */
    private boolean skipFlag;
    /**
     * Remaining pieces, total minus current. It stays -1 until the first non-empty data arrives,
     * so an early exchange click shows the not-finished toast.
     */
    private int remainingCount = -1;
    /**
     * Last data.current seen; sent with tab, exchange and exposure reports and returned as
     * "has_count".
     */
    private int hasCount;
    private ViewStub noNetworkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarTransparent(getWindow(), false);
        setContentView(R.layout.activity_collect_debris);
        // Injection has to precede any report, and every reader of source runs later, from
        // listeners or from data delivered after loadData.
        ARouter.getInstance().inject(this);
        initViews();
        bindListeners();
        // Runs last because the observer may call onDataChanged, which needs the views and
        // fragments created by initViews.
        loadData();
    }

    private void initViews() {
        View statusBarPlaceHolder = findViewById(R.id.view_placeholder);
        ViewGroup.LayoutParams lp = statusBarPlaceHolder.getLayoutParams();
        lp.height = getStatusBarHeight(this);
        statusBarPlaceHolder.setLayoutParams(lp);
        noNetworkView = findViewById(R.id.layout_no_network);
        backButton = findViewById(R.id.iv_back);
        exchangeButton = findViewById(R.id.iv_exchange);
        // Stays disabled until onDataChanged sees a remainingCount of zero or more.
        exchangeButton.setEnabled(false);
        progressView = findViewById(R.id.pv_progress);
        taskTabView = findViewById(R.id.tab_view_task);
        viewPager = findViewById(R.id.vp_collect_debris);
        pagerAdapter = new CollectDebrisPagerAdapter(getSupportFragmentManager());

        // Adding order fixes page indices: page 0 is type 1 and gets dailyTasks, page 1 is type 0
        // and gets otherTasks.
        firstFragment = CollectDebrisFragment.newInstance();
        Bundle bundle1 = new Bundle();
        bundle1.putByte("type", (byte) 1);
        firstFragment.setArguments(bundle1);
        pagerAdapter.addFragment(firstFragment);

        secondFragment = CollectDebrisFragment.newInstance();
        Bundle bundle2 = new Bundle();
        bundle2.putByte("type", (byte) 0);
        secondFragment.setArguments(bundle2);
        pagerAdapter.addFragment(secondFragment);

        viewPager.setAdapter(pagerAdapter);
    }

    private void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping updates the tab highlight; TaskTabView.setTab does not call the tab
                // listener, so this cannot loop back into setCurrentItem.
                taskTabView.setTab(i);
            }
        });
        taskTabView.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                // Index 1 is the other-tasks page and is reported as event 11; index 0 is reported
                // as event 10.
                if (index == 1) {
                    LotteryReport.reportDetail(source, (byte) 11, hasCount, 0, (byte) 0);
                } else {
                    LotteryReport.reportDetail(source, (byte) 10, hasCount, 0, (byte) 0);
                }
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryReport.reportDetail(source, (byte) 9, hasCount, 0, (byte) 0);
                // Only exactly zero counts as complete. The initial -1 and a negative value
                // (current above total) both take the not-finished branch. On completion the
                // button is disabled and is not re-enabled here; a progress dialog shows for 2000
                // ms before the win toast.
                if (0 == remainingCount) {
                    if (exchangeButton != null) {
                        exchangeButton.setEnabled(false);
                    }
                    final ProgressDialogHelper finalProgressDialogHelper = new ProgressDialogHelper();
                    finalProgressDialogHelper.show(CollectDebrisActivity.this);
                    if (exchangeButton != null) {
                        exchangeButton.postDelayed(() -> {
                            finalProgressDialogHelper.dismiss();
                            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.ans_collect_debris_win_a_lottery_msg));
                        }, 2000);
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.ans_collect_debris_no_finish));
                }
            }
        });
    }

    private void loadData() {
        // The fragments obtain their view model the same way, with the activity as argument.
        viewModel = CollectDebrisViewModel.getInstance(this);
        observeViewModel(viewModel);
        viewModel.collectDebris();
    }

    private void observeViewModel(CollectDebrisViewModel viewModel) {
        // The observer is tied to this activity's lifecycle, so updates arrive only while it is
        // active.
        viewModel.getDebrisData().observe(this, (data) -> onDataChanged(data));
    }

    /**
     * Called by a fragment when a task of click type 3 is tapped, so the result tells the caller
     * to go to answering.
     */
    public void skipToAnswer() {
        skipFlag = true;
        finish();
    }

    @Override
    public void finish() {
        Logger.log("CollectDebrisActivity", "jumpHome = " + getPendingCount());
        Intent intent = new Intent();
        intent.putExtra("skip_to_answer", skipFlag);
        intent.putExtra("pending_num", getPendingCount());
        intent.putExtra("has_count", hasCount);
        // Result code 667 is set on every finish, including the back button, with the pending
        // count computed from the fragments at that moment.
        setResult(667, intent);
        skipFlag = false;
        super.finish();
    }

    private void onDataChanged(CollectDebrisData data) {
        // Null data and data whose two lists are both empty or null show the no-network stub and
        // return early. Counts, progress and fragments then keep their previous values.
        if (data == null) {
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if ((data.dailyTasks == null || data.dailyTasks.isEmpty())
                && (data.otherTasks == null || data.otherTasks.isEmpty())) {
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.VISIBLE);
            }
            return;
        }
        hasCount = data.current;
        // Events where data.source is 0 (exposure report and per-task status) are sent only for that
        // update type.
        if (0 == data.source)
            LotteryReport.reportDetail(source, (byte) 3, data.current, 0, (byte) 0);
        // Example: total 10, current 7 gives 3, so the button is enabled and the bar shows 7/10.
        // If current is 12, the result is -2; the button and bar are left untouched, but the
        // fragments still receive -2.
        remainingCount = data.total - data.current;
        if (remainingCount >= 0) {
            exchangeButton.setEnabled(true);
            progressView.setProgress(data.current, data.total);
        }
        if (firstFragment != null) {
            firstFragment.setData(data.dailyTasks, remainingCount);
        }
        if (secondFragment != null) {
            secondFragment.setData(data.otherTasks, remainingCount);
        }
        // Parameters are set after the lists; the fragments only use them later, in click reports
        // and the dialog.
        if (firstFragment != null)
            firstFragment.setParams(source, data.current);
        if (secondFragment != null)
            secondFragment.setParams(source, data.current);

        if (0 == data.source) {
            reportTaskStatus(data.current, data.dailyTasks, data.otherTasks);
        }
    }

    /**
     * Only tasks with status 1 in either list are reported, each with its own id and status.
     */
    private void reportTaskStatus(int count, List<CollectDebrisResponse.DebrisBean> dailyTasks, List<CollectDebrisResponse.DebrisBean> answerTasks) {
        if (dailyTasks != null) {
            for (CollectDebrisResponse.DebrisBean task : dailyTasks) {
                if (1 != task.status) {
                    continue;
                }
                LotteryReport.reportState(source, count, task.taskId, task.getTaskStatus());
            }
        }
        if (answerTasks != null) {
            for (CollectDebrisResponse.DebrisBean task : answerTasks) {
                if (1 != task.status) {
                    continue;
                }
                LotteryReport.reportState(source, count, task.taskId, task.getTaskStatus());
            }
        }
    }

    /**
     * Sum of each fragment's completed-task count from its adapter. A fragment whose view is not
     * yet created adds 0.
     */
    private int getPendingCount() {
        int pendingCount = 0;
        if (firstFragment != null) {
            pendingCount += firstFragment.getPendingCount();
        }
        if (secondFragment != null) {
            pendingCount += secondFragment.getPendingCount();
        }
        return pendingCount;
    }
}
