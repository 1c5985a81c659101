/*
 * Builds the main menu fragment: a two-column grid of six icon-and-title tiles under a spacer
 * sized to the status bar. initViews sets up the views and grid, then initData fills the list and
 * hands it to MainAdapter, whose item clicks come back here. Tiles 0 to 4 open the knowledge
 * screen with their position as jumpType, and tile 5 asks the hosting HomeActivity to switch to
 * its home tab.
 */
package com.special.answer.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.bean.MainBean;
import com.special.answer.adapter.GridSpacingItemDecoration;
import com.special.answer.home.HomeBaseFragment;
import com.special.answer.main.a.MainAdapter;
import com.special.utils.DeviceUtil;
import com.special.utils.StatusBarColorHelper;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends HomeBaseFragment {
    private View rootView;
    private View statusLayout;
    private ImageView ivSettings;
    private RecyclerView recyclerView;
    private List<MainBean> beanList;
    private MainAdapter adapter;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ans_activity_main, null);

        initViews();
        // initData has to run after initViews because it sets the adapter on recyclerView, which
        // initViews looks up.
        initData();

        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_main);
        statusLayout = rootView.findViewById(R.id.layout_status);
        ivSettings = (ImageView) rootView.findViewById(R.id.iv_settings);
        // The settings icon in this layout is hidden on this screen.
        ivSettings.setVisibility(View.GONE);

        // Spacing of 16dp is converted to pixels, and the 2 passed here matches the span count of
        // the GridLayoutManager set below.
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(
                        DeviceUtil.dpToPx(getActivity(), 16.0F),
                        2));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The status spacer takes the status bar height, so the content starts below the bar.
        ViewGroup.LayoutParams params = statusLayout.getLayoutParams();
        params.height = StatusBarColorHelper.getStatusBarHeight(getActivity());
        statusLayout.setLayoutParams(params);
    }

    private void initData() {
        beanList = new ArrayList<>();
        // List order is the contract with the click handler: the position becomes jumpType, so
        // reordering these entries changes which screen each tile opens.
        beanList.add(new MainBean(R.drawable.ans_main_health, R.string.ans_main_health));
        beanList.add(new MainBean(R.drawable.ans_main_medical, R.string.ans_main_medical));
        beanList.add(new MainBean(R.drawable.ans_main_ency, R.string.ans_main_ency));
        beanList.add(new MainBean(R.drawable.ans_main_history, R.string.ans_main_history));
        beanList.add(new MainBean(R.drawable.ans_main_study, R.string.ans_main_study));
        beanList.add(new MainBean(R.drawable.ans_main_answer, R.string.ans_main_answer));
        adapter = new MainAdapter(getActivity(), beanList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MainBean bean) {
                if (position == 0
                        || position == 1
                        || position == 2
                        || position == 3
                        || position == 4) {
                    // For example, the third tile (position 2) opens KnowledgeActivity with
                    // jumpType 2.
                    openKnowledge(position);
                } else if (position == 5) {
                    // getActivity can return null when the fragment is detached, and only a
                    // HomeActivity host has a home tab to switch to; in any other case the tap
                    // does nothing.
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof HomeActivity) {
                        ((HomeActivity)activity).switchToHomeTab();
                    }
                }
            }
        });
    }

    private void openKnowledge(int position) {
        ARouter
                .getInstance()
                .build("/answer/KnowledgeActivity")
                .withInt("jumpType", position)
                .navigation();
    }
}
