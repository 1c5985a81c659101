/*
 * Two overlapping tabs in a frame, titled from string resources and anchored at the bottom start
 * and bottom end. The selected tab gets the selected background and a 37dp height; the others get
 * 33dp. A tap selects the tab and then notifies the listener. setTab called from outside changes
 * only the look and does not notify.
 */
package com.special.answer.debris.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.special.answer.R;
import com.special.answer.debris.listener.TabSelectListener;
import com.special.utils.DeviceUtil;
import com.special.utils.DeviceUtil;

public class TaskTabView extends FrameLayout {

    /**
     * Static, so all instances share it; each init rewrites it with the same two resource strings.
     */
    private static final String[] tabTitles = new String[2];
    private int selectedTab;
    private Context context;
    private TabSelectListener tabSelectListener;

    public TaskTabView(Context context) {
        super(context);
        init(context);
    }

    public TaskTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        tabTitles[0] = getResources().getString(R.string.ans_collect_debris_daily_task);
        tabTitles[1] = getResources().getString(R.string.ans_collect_debris_answer_task);
        for (int index = 0; index < tabTitles.length; index++) {
            addTab(tabTitles[index], index);
        }
        // selectedTab is still 0 here, so the first tab starts selected; this also replaces the -1
        // height set in addTab with a dp height.
        setTab(selectedTab);
    }

    private void addTab(String tabText, int index) {
        int selectedWidth = DeviceUtil.getScreenWidth(context);
        // Each tab is half of the screen width plus 1.5dp. For example, on a 1080 px screen with
        // 1.5dp converting to 4 px, each tab is 542 px, so the two overlap by 4 px at the middle.
        selectedWidth += DeviceUtil.dpToPx(context, 1.5f);
        View tabView = View.inflate(context, R.layout.ans_task_tab_view_item, null);
        // The index tag is what onTabClick reads back to know which tab was tapped.
        tabView.setTag(index);
        AppCompatTextView textView = tabView.findViewById(R.id.tv_tab_item);
        textView.setText(tabText);
        LayoutParams layoutParams = null;

        if(index == 1) {
            layoutParams = new LayoutParams(selectedWidth / 2, -1);
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        } else {
            layoutParams = new LayoutParams(selectedWidth / 2, -1);
            layoutParams.gravity = Gravity.BOTTOM;
        }
        addView(tabView, layoutParams);
        tabView.setOnClickListener(view -> onTabClick(view));
    }

    private void onTabClick(View view) {
        int index = (int) view.getTag();
        setTab(index);
        if(tabSelectListener != null) {
            tabSelectListener.onTabSelected(index);
        }
    }

    private void setTabHeight(View view, int dp) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.height = DeviceUtil.dpToPx(context, dp);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Indexes match child order, which follows the order tabs were added, so index 0 is the daily
     * tab.
     */
    public void setTab(int index) {
        selectedTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (i == index) {
                childView.setBackgroundResource(R.drawable.ans_cd_tab_select_shape);
                setTabHeight(childView, 37);
            } else {
                childView.setBackgroundResource(R.drawable.ans_cd_tab_un_select_shape);
                setTabHeight(childView, 33);
            }
        }
    }

    public void setOnTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }
}
