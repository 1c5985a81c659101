/*
 * An entry widget for a daily step reward in two tiers, reading the StepReportTimer singleton's
 * stepLimit, firstDelay, secondDelay, startMillis and endMillis. refresh renders the label from
 * those fields, the static getDailyStatus100 and getDailyStatus200 reduce them to a state code
 * from 0 to 3 per tier, and showRewardDialog adds the seconds left in each tier and opens
 * DailyDrawListDialog. Clicks on the label or the image go to one DailyWithdrawClickListener.
 */
package com.special.answer.answer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.special.answer.R;
import com.special.answer.callback.RewardCallback;
import com.special.answer.dialog.DailyDrawListDialog;

public class DailyWithdrawView extends RelativeLayout {
    protected ImageView withdrawImage;
    protected ImageView handImage;
    protected TextView numText;

    protected Context context;

    public DailyWithdrawView(Context context) {
        this(context, null);
    }

    public DailyWithdrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyWithdrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        initViews();
    }

    /**
     * Called once from the constructor and protected, so a subclass override replaces both the
     * inflation and the listener setup.
     */
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.daily_withdraw_view, this);
        numText = view.findViewById(R.id.tv_daily_num);
        handImage = view.findViewById(R.id.iv_hand);
        withdrawImage = view.findViewById(R.id.iv_daily_withdraw);
        setListeners();
    }

    protected void setListeners() {
        // The label and the withdraw image fire the same callback; the hand image gets no
        // listener.
        numText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick2();
                }
            }
        });

        withdrawImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick2();
                }
            }
        });
    }

    /**
     * Three bands of stepLimit: below 100, from 100 up to 199, and 200 or more, each with its own
     * text.
     */
    public void refresh() {
        int curStep = StepReportTimer.getInstance().stepLimit;
        numText.setVisibility(VISIBLE);
        if (curStep < 100) {
            numText.setText(curStep + "/100");
        } else if (curStep >= 100 && curStep < 200) {
            int reward100 = StepReportTimer.getInstance().firstDelay;
            long mills = StepReportTimer.getInstance().startMillis;
            long curMills = System.currentTimeMillis();
            long timeGap = curMills - mills;
            // The amount shows only within 600000 ms (10 minutes) after startMillis; a negative
            // gap, from a start time in the future, falls back to the step count.
            if (reward100 > 0 && timeGap >= 0 && timeGap <= 10 * 60 * 1000) {
                // Integer division drops the remainder, e.g. 150 shows as 1 and 99 as 0.
                int mm = (int) reward100 / 100;
                numText.setText(mm + "元提现");
            } else {
                numText.setText(curStep + "/200");
            }
        } else {
            long curMills = System.currentTimeMillis();
            long timeGap = curMills - StepReportTimer.getInstance().endMillis;
            // Same rule as the first tier, timed from endMillis with secondDelay.
            if (StepReportTimer.getInstance().secondDelay > 0 && timeGap >= 0 && timeGap <= 10 * 60 * 1000) {
                int mm = (int) StepReportTimer.getInstance().secondDelay / 100;
                numText.setText(mm + "元提现");
            } else {
                // INVISIBLE keeps the label's space, so the layout does not shift when it hides.
                numText.setVisibility(INVISIBLE);
            }
        }
    }

    private DailyWithdrawClickListener clickListener;

    public interface DailyWithdrawClickListener {
        void onClick2();
    }

    public void setOnClickInf(DailyWithdrawClickListener listener) {
        clickListener = listener;
    }

    /**
     * Codes: 0 below 100 steps, 1 when firstDelay is 0 or less, 2 within 600 seconds of
     * startMillis, 3 after that. Worked example: a gap of 600 s gives 2 and 601 s gives 3; a
     * negative gap also gives 2.
     */
    public static int getDailyStatus100() {
        int dailyStatus100 = 0;
        if (StepReportTimer.getInstance().stepLimit < 100) {
            // 任务未完成，提示xx/100
            dailyStatus100 = 0;
        } else if (StepReportTimer.getInstance().stepLimit >= 100) {
            if (StepReportTimer.getInstance().firstDelay <= 0) {
                // 红包未拆
                dailyStatus100 = 1;
            } else {
                // 红包已拆，判断是否过期
                long time = StepReportTimer.getInstance().startMillis;
                Long curTime = System.currentTimeMillis();
                // Division truncates toward zero, so 600.9 s still counts as 600 and stays valid.
                long gap = (curTime - time) / 1000; // 秒
                // 秒
                int validTime = 10 * 60;
                long resultTime;
                if (gap > validTime) {
                    resultTime = validTime + 1;
                } else {
                    resultTime = gap;
                }
                if (resultTime <= validTime) {
                    // 未超过10分钟，拆红包
                    dailyStatus100 = 2;
                } else {
                    dailyStatus100 = 3;
                }
            }
        }
        return dailyStatus100;
    }

    /**
     * Same rules as getDailyStatus100, but with 200 steps, secondDelay and endMillis; the two
     * tiers are evaluated independently of each other.
     */
    public static int getDailyStatus200() {
        int dailyStatus200 = 0;
        if (StepReportTimer.getInstance().stepLimit < 200) {
            dailyStatus200 = 0;
        } else if (StepReportTimer.getInstance().stepLimit >= 200) {
            if (StepReportTimer.getInstance().secondDelay <= 0) {
                // 红包未拆
                dailyStatus200 = 1;
            } else {
                long time = StepReportTimer.getInstance().endMillis;
                Long curTime = System.currentTimeMillis();
                long gap = (curTime - time) / 1000; // 秒
                // 秒
                int validTime = 10 * 60;
                long resultTime;
                if (gap > validTime) {
                    resultTime = validTime + 1;
                } else {
                    resultTime = gap;
                }
                if (resultTime <= validTime) {
                    // 未超过10分钟，拆红包
                    dailyStatus200 = 2;
                } else {
                    dailyStatus200 = 3;
                }
            }
        }
        return dailyStatus200;
    }

    /**
     * A null activity returns without showing a dialog or calling the callback.
     */
    public void showRewardDialog(Activity activity, int from, RewardCallback callback) {
        if (activity == null) {
            return;
        }
        int dailyStatus100 = getDailyStatus100();
        // 第一档红包的剩余有效时间（秒）
        int curGap100 = 0;
        if (dailyStatus100 == 2) {
            int time = 10 * 60 * 1000;
            long mills = StepReportTimer.getInstance().startMillis;
            long curMills = System.currentTimeMillis();
            long timeGap = curMills - mills;
            // 秒
            timeGap = (time - timeGap) / 1000;
            // A start time in the future gives more than 600 s, e.g. 630, which is capped to 600.
            if (timeGap > 10 * 60) {
                timeGap = 10 * 60 * 1000 / 1000;
            }
            curGap100 = (int) timeGap;
        }

        // The second tier's seconds are computed the same way, from endMillis.
        int dailyStatus200 = getDailyStatus200();
        // 第二档红包的剩余有效时间（秒）
        int curGap200 = 0;
        if (dailyStatus200 == 2) {
            int time = 10 * 60 * 1000;
            long mills = StepReportTimer.getInstance().endMillis;
            long curMills = System.currentTimeMillis();
            long timeGap = curMills - mills;
            // 秒
            timeGap = (time - timeGap) / 1000;
            if (timeGap > 10 * 60) {
                timeGap = 10 * 60 * 1000 / 1000;
            }
            curGap200 = (int) timeGap;

        }
        // A new dialog is created on each call; its reward result reaches the caller only when a
        // callback was passed.
        DailyDrawListDialog dailyDrawRewardDialog = new DailyDrawListDialog(activity);
        dailyDrawRewardDialog.showDailyList(dailyStatus100, dailyStatus200, StepReportTimer.getInstance().stepLimit,
                curGap100, curGap200, StepReportTimer.getInstance().firstDelay,
                StepReportTimer.getInstance().secondDelay, from, new RewardCallback() {
                    @Override
                    public void onReward(int num) {
                        if (callback != null) {
                            callback.onReward(num);
                        }
                    }
                });
    }
}
