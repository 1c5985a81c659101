/*
 * One page of debris tasks, configured by a "type" argument that picks the list decoration: a
 * header for type 1, item spacing otherwise. The activity pushes in the task list and remaining
 * count through setData and the report parameters through setParams. Adapter clicks of type 1
 * report and open a phone dialog. Clicks of type 3 report and ask the host activity to skip to
 * answering. Any visibility change of that dialog makes the view model load debris for the clicked
 * task id.
 */
package com.special.answer.debris.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.answer.debris.adapter.CollectDebrisAdapter;
import com.special.answer.debris.decoration.DebrisHeaderDecoration;
import com.special.answer.debris.decoration.DebrisItemDecoration;
import com.special.answer.debris.listener.DebrisClickListener;
import com.special.answer.debris.viewmodel.CollectDebrisViewModel;
import com.special.answer.dialog.LotteryPhoneDialog;
import com.special.base.fragment.BaseFragment;
import com.special.answer.report.LotteryReport;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;

import java.util.List;

public class CollectDebrisFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private CollectDebrisAdapter adapter;
    /**
     * Read from the arguments in onCreate; 1 selects the header decoration in initViews.
     */
    private byte type = 0;
    private DebrisHeaderDecoration headerDecoration;
    /**
     * Remaining count from the activity (total minus current), not the completed count returned by
     * getPendingCount; a negative value blocks the dialog.
     */
    private int pendingCount;

    public static CollectDebrisFragment newInstance() {
        CollectDebrisFragment fragment = new CollectDebrisFragment();
        return fragment;
    }

    private CollectDebrisViewModel viewModel;
    private byte source;
    private int count;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the host is finished and viewModel stays null.
        if (arguments == null) {
            getActivity().finish();
            return;
        }
        this.type = arguments.getByte("type");
        viewModel = CollectDebrisViewModel.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_collect_debris, container, false);
        initViews(root);
        initData();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.rv_collect_debris);
        adapter = new CollectDebrisAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // headerDecoration exists only for type 1, so only that page feeds it the list in setData.
        if (1 == type) {
            headerDecoration = new DebrisHeaderDecoration();
            recyclerView.addItemDecoration(headerDecoration);
        } else {
            recyclerView.addItemDecoration(new DebrisItemDecoration());
        }
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new DebrisClickListener() {
            @Override
            public void onTaskClick(int type, CollectDebrisResponse.DebrisBean bean) {
                // This type is the adapter's click kind, not the page type field. Kind 1 reports
                // event 4 and opens the dialog; kind 3 reports event 8 and casts the host to
                // CollectDebrisActivity.
                if (1 == type) {
                    LotteryReport.reportDetail(source, (byte) 4, count, bean.taskId, bean.getTaskStatus());
                    showRewardDialog(pendingCount, bean);
                } else if (3 == type) {
                    LotteryReport.reportDetail(source, (byte) 8, count, bean.taskId, bean.getTaskStatus());
                    ((CollectDebrisActivity) getActivity()).skipToAnswer();
                }
            }
        });
    }

    private void showRewardDialog(int pendingCount, CollectDebrisResponse.DebrisBean bean) {
        // A negative remaining count, either before data arrives or when current exceeds total,
        // shows no dialog.
        if (pendingCount < 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        final int taskId = bean.taskId;
        new LotteryPhoneDialog(getActivity()).showPhoneDialog(pendingCount, new ViewStateListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onVisibilityChanged(boolean b) {
                // Every visibility change, shown or hidden, triggers a reload for this task id.
                viewModel.loadDebris(taskId);
            }
        }, source, count, bean);
    }

    /**
     * If this arrives before onCreateView, the adapter and decoration are still null, so only
     * pendingCount is kept and the list is not shown.
     */
    public void setData(List<CollectDebrisResponse.DebrisBean> data, int pendingCount) {
        this.pendingCount = pendingCount;
        if (headerDecoration != null) {
            headerDecoration.setData(data);
        }
        if (adapter != null) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {

    }

    public void setParams(byte source, int count) {
        this.source = source;
        this.count = count;
    }

    /**
     * Returns 0 until the view, and with it the adapter, exists.
     */
    public int getPendingCount() {
        if(adapter != null) {
            return adapter.getCompletedCount();
        }
        return 0;
    }
}
