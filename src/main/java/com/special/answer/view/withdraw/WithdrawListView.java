/*
 * Shows a vertical list of barrage items that scrolls by itself and ignores touches. Each
 * constructor calls init, which inflates the layout, sets up the RecyclerView and starts a load
 * through BarrageDataManager. When the load finishes, showList attaches the adapter and schedules
 * scrollRunnable, which keeps reposting itself until stopScroll removes it, as happens on detach.
 */
package com.special.answer.view.withdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.gamebase.net.model.answer.BarrageListResponse;

import java.util.List;

public class WithdrawListView extends LinearLayout {
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Created only on the first showList call, so later results never replace the first list.
     */
    private BarrageAdapter adapter;

    /**
     * 滚动View
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves the list 2 px per tick; at a 10 ms delay that is about 200 px per second.
            recyclerView.scrollBy(0, 2);
            // Reposting itself keeps the loop going until removeCallbacks cancels it.
            postDelayed(scrollRunnable, 10L);
        }
    };

    public WithdrawListView(Context context) {
        super(context);
        init(context);
    }

    public WithdrawListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WithdrawListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.ans_layout_withdraw_list, this);
        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        // Lets detached child views go back to the RecyclerView pool instead of being kept by the
        // layout manager.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 不让用户触摸到
        TouchInterceptor interceptor = new TouchInterceptor();
        recyclerView.addOnItemTouchListener(interceptor);
        getData();
    }

    /**
     * 开始滚动
     */
    private void startScroll() {
        postDelayed(scrollRunnable, 100);
    }

    /**
     * 加载数据
     */
    private void getData() {
        BarrageDataManager.getInstance().load(new OnFinishListener() {
            @Override
            public void finish(List<BarrageListResponse.DataBean> list) {
                showList(list);
            }
        });
    }

    /**
     * 显示弹幕列表
     *
     * @param result 弹幕列表
     */
    private void showList(List result) {
        // A second result only restarts scrolling and keeps the existing adapter and its data.
        if (adapter == null) {
            this.adapter = new BarrageAdapter(context, result);
            recyclerView.setAdapter(adapter);
        }
        startScroll();
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        // Removes every pending post of scrollRunnable, which ends the self-reposting loop.
        removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so it does not keep posting once the view has left the window.
        stopScroll();
    }
}
