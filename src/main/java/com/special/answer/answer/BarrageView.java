/*
 * Runs a scrolling barrage of user avatar, nickname and amount items across this layout. loadData
 * fetches the list through ApiClient and drops high amounts, then start posts message 1000 to the
 * handler. Each handler tick takes an item from pendingQueue, which enqueueBarrage fills, or
 * otherwise cycles through barrageList, shows it and schedules the next tick. showBarrage inflates
 * the item, places it in a row and slides it from the right edge to fully off the left, then
 * removes it. release stops the handler, cancels running animators and clears both data sources.
 */
package com.special.answer.answer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.home.BaseAnswerFragment;
import com.special.answer.util.ScreenScaleUtil;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.answer.BarrageListResponse;
import com.special.utils.DebugLog;
import com.special.utils.ScreenUtils2;

import java.text.DecimalFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class BarrageView extends RelativeLayout {
    /**
     * The height is split into this many equal row bands by getItemRandomY.
     */
    protected int rowCount = 2;
    /**
     * Time in milliseconds for one item to cross the view, also used in the pacing of the next
     * item.
     */
    protected long duration = 9000;
    protected int viewWidth;
    protected int viewHeight;
    protected Context context;
    protected long minInterval = 3000;
    protected long maxInterval = 5000;

    /**
     * Starts at -1, which never equals a row in 1..rowCount, so the first pick accepts any row.
     */
    protected int lastRow = -1;

    /**
     * Items here take priority over barrageList, but only while the home screen's current fragment
     * is a BaseAnswerFragment.
     */
    protected Queue<BarrageListResponse.DataBean> pendingQueue;
    protected List<BarrageListResponse.DataBean> barrageList;

    /**
     * Cursor into barrageList that wraps back to 0 after the last item.
     */
    protected int nextIndex;

    /**
     * Its parity after each shown item decides whether the next delay is short or long.
     */
    protected int shownCount = 0;

    public BarrageView(final Context context) {
        this(context, null);
    }

    public BarrageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Only stores the reference; nothing is shown until start, and a non-empty list here makes
     * loadData skip the request.
     */
    public void setData(List<BarrageListResponse.DataBean> barrageList) {
        this.barrageList = barrageList;
    }

    /**
     * Does nothing after release because the handler is null; each call adds one more message, and
     * each message schedules its own successor.
     */
    public void start() {
        if (handler != null) {
            handler.sendEmptyMessage(1000);
        }
    }

    private void showBarrage(BarrageListResponse.DataBean bean) {
        View itemView = createItemView(bean);

        addView(itemView);
        // 适配屏幕高度
        scaleViews(itemView);
        // The row is picked before measuring, so the vertical place does not depend on the item's
        // size.
        float startYPosition = getItemRandomY();
        itemView.setY(startYPosition);
        // Measuring with 0 specs (UNSPECIFIED) gives the item's natural width before any layout
        // pass.
        itemView.measure(0, 0);
        int itemViewWidth = itemView.getMeasuredWidth();
        // Sets translationX so the item starts at the right edge; with a single target value the
        // animator starts from this current value.
        itemView.setX(viewWidth);

        // Ending at minus the item width moves its right edge past the left border before removal.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(itemView, "translationX", -itemViewWidth);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The finished item is removed, so the children are only the items still in
                // flight.
                objectAnimator.cancel();
                itemView.clearAnimation();
                removeView(itemView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The animator is kept as the tag so release can find and cancel it.
        itemView.setTag(objectAnimator);
        objectAnimator.start();
    }

    protected View createItemView(BarrageListResponse.DataBean bean) {
        RelativeLayout rootView = (RelativeLayout) View.inflate(context, R.layout.barrage_view, null);
        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        // The pattern keeps at most one decimal, e.g. 12.0 becomes "12" and 12.5 stays "12.5".
        DecimalFormat decimalFormat = new DecimalFormat("#####.#");
        String res = getContext().getResources().getString(R.string.barrage_format, bean.nickname,
                decimalFormat.format(bean.amount));
        TextView infoView = (TextView) rootView.findViewById(R.id.tv_info);
        // The formatted string is parsed as HTML, so markup in the string resource takes effect.
        infoView.setText(Html.fromHtml(res));

        ImageView iconView = (ImageView) rootView.findViewById(R.id.img_icon);
        Glide.with(getContext()).load(bean.avatar).into(iconView);

        return rootView;
    }

    /**
     * 适配屏幕高度
     */
    private void scaleViews(View itemView) {
        // A scale of exactly 1.0f leaves the item at its layout sizes.
        if (ScreenScaleUtil.getHeightScale() == 1.0f) {
            return;
        }

        if (itemView == null) {
            return;
        }

        if (itemView != null) {
            ScreenUtils2.scaleHeight(ScreenScaleUtil.getHeightScale(), itemView);
        }

        View iconView = itemView.findViewById(R.id.img_icon);

        if (iconView != null) {
            ScreenUtils2.scaleWidthAndHeight(ScreenScaleUtil.getHeightScale(), iconView);
        }

        TextView infoView = (TextView) itemView.findViewById(R.id.tv_info);

        if (infoView != null) {
            ScreenUtils2.scaleTextSize(ScreenScaleUtil.getHeightScale(), infoView);
        }
    }

    /**
     * Worked example: rowCount 2 and viewHeight 200 give bands of 100px; row 1 maps to y 0 and row
     * 2 to y 100.
     */
    private float getItemRandomY() {
        int randomTmp = -1;
        int row = lastRow;
        // With two rows the loop rejects the last row, so after the first pick rows strictly
        // alternate.
        if (rowCount > 1) {
            while (row == lastRow) {
                // Math.random() is below 1, so the cast yields 1..rowCount.
                randomTmp = (int) (Math.random() * rowCount + 1);
                row = randomTmp;
            }
        }
        lastRow = row;
        float itemHeight = (float) (viewHeight * 1.0 / rowCount);
        return itemHeight * (row - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Message 1000 is the only code handled; each tick shows at most one item and schedules the
     * next one itself.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1000) {
                BarrageListResponse.DataBean barrage = null;
                if (pendingQueue != null && pendingQueue.size() > 0) {
                    // The context is cast to HomeActivity; queued items are held back while
                    // another fragment is current, and the list is used instead.
                    if (((HomeActivity) getContext()).getCurrentFragment() instanceof BaseAnswerFragment) {
                        barrage = pendingQueue.poll();
                    }
                }

                // Falls back to the list in order, wrapping around, so the list repeats without
                // end.
                if (barrage == null) {
                    if (barrageList != null && barrageList.size() > 0) {
                        barrage = barrageList.get(nextIndex);
                        nextIndex = nextIndex + 1;
                        if (nextIndex >= barrageList.size()) {
                            nextIndex = 0;
                        }
                    }
                }

                // With no item from either source nothing is scheduled, so the loop stops until
                // start is called again.
                if (barrage != null) {
                    showBarrage(barrage);
                    // 弹幕展示的计数
                    shownCount++;
                    // With the defaults the even case waits 9000 + 2000 + 0..1000 ms, i.e. 11 to
                    // 12 seconds, so items come in pairs.
                    if (shownCount % 2 == 0) {
                        // 弹幕条数是双数
                        // 下一条弹幕在当前弹幕展示完毕后展示
                        long interval = duration + 2000 + (long) (Math.random() * 1000);
                        handler.sendEmptyMessageDelayed(1000, interval);
                    } else {
                        // 弹幕条数是单数
                        // 下一条弹幕在当前弹幕出现后随机间隔3~5秒后再出现
                        long range = maxInterval - minInterval;
                        // The range guard keeps the delay at minInterval when the bounds are equal
                        // or reversed.
                        long interval = minInterval + (long) (range > 0 ? Math.random() * range : 0);
                        handler.sendEmptyMessageDelayed(1000, interval);
                    }
                }

            }
        }
    };

    /**
     * The new queue replaces any older one, dropping its unshown items, and the same bean is added
     * four times so it shows four times; nothing is started here.
     */
    public void enqueueBarrage(String headImage, String userName, float wallet) {
        BarrageListResponse.DataBean bean = new BarrageListResponse.DataBean();
        bean.avatar = headImage;
        bean.amount = wallet;
        bean.nickname = userName;

        pendingQueue = new ArrayDeque<>();
        pendingQueue.add(bean);
        pendingQueue.add(bean);
        pendingQueue.add(bean);
        pendingQueue.add(bean);
    }

    /**
     * Message removal comes first so no tick runs against the cleared data, and the null handler
     * also turns later start calls into no-ops.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                Animator animator = (Animator) view.getTag();
                animator.cancel();
            }
        }

        // clear empties the list object itself, so a list handed in through setData is emptied for
        // its owner too.
        if (barrageList != null) {
            barrageList.clear();
            barrageList = null;
        }

        if (pendingQueue != null) {
            pendingQueue.clear();
            pendingQueue = null;
        }
    }

    /**
     * 加载弹幕列表
     */
    public void loadData() {
        // No request is made while the answer screen is hidden or while a list is already present.
        if (BaseAnswerFragment.hidden) {
            return;
        }

        if (barrageList != null && barrageList.size() > 0) {
            return;
        }

        ApiClient.getInstance().getBarrageList(new BaseRequestCallback<BarrageListResponse>() {
            @Override
            public void handleFailure(int errorCode, String errorMessage) {
                DebugLog.logWarn("barrage", " 获取弹幕列表失败 errorCode：" + errorCode);
            }

            @Override
            public void handleSuccess(BarrageListResponse response) {
                if (response != null) {
                    DebugLog.logWarn("barrage", " 获取弹幕列表成功");
                    if (response.data != null && response.data.size() > 0) {
                        // A fresh list is built; if every entry is filtered out, start is not
                        // called and nothing scrolls.
                        barrageList = new ArrayList<>();
                        for (int i = 0; i < response.data.size(); i++) {
                            BarrageListResponse.DataBean bean = response.data.get(i);
                            if (bean.amount >= 300) {
                                // 忽略金额不小于300的数据
                                continue;
                            }
                            barrageList.add(bean);
                        }

                        if (barrageList.size() > 0) {
                            start();
                        }
                    }
                }
            }
        });
    }
}
