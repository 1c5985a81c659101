/*
 * Binds daily withdrawal rows into a RecyclerView. Each DailyDrawBean's btn_status (0 to 4) picks
 * the button background and text, the description colour, and whether the countdown and line show.
 * When the countdown is shown, a CountDownTimer stored on the holder updates it each second. When
 * the timer finishes, the bean is set to status 3 and the row is bound again. A tap shows a toast
 * for statuses 0, 2 and 3, always passes position and status to the OnWithdrawListener, and sends
 * a report for the first two rows.
 */
package com.special.answer.answer;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.answer.bean.DailyDrawBean;
import com.special.answer.report.DailyWithdrawReport;
import com.special.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DailyDrawAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept by reference from the constructor, so changes made to the bean objects by bindHolder
     * show in the caller's list too.
     */
    private List<DailyDrawBean> dataList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders.
        bindHolder((DailyDrawViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DailyDrawAdapter(Context context, List<DailyDrawBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public DailyDrawViewHolder createHolder(ViewGroup parent, int viewType) {
        return new DailyDrawViewHolder(LayoutInflater.from(context).inflate(R.layout.luck_list_item, parent, false));
    }

    public void bindHolder(DailyDrawViewHolder holder, final int position) {
        // A recycled holder may still run a timer for another row's bean, which would overwrite
        // timeText and rebind on finish, so it is cancelled first.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        final DailyDrawBean bean = dataList.get(position);
        // A null bean returns after the cancel, leaving the views as the last bind set them.
        if (bean == null) return;
        holder.progressText.setText(bean.day_level);
        holder.totalProgressText.setText("/" + bean.reach_level);
        holder.descText.setText(bean.middle_desc);
        int btn_status = bean.btn_status;
        // Statuses outside 0 to 4 match no branch and keep the previous bind's styling and
        // countdown visibility.
        if (btn_status == 0) {
            holder.withdrawText.setBackgroundResource(R.drawable.bg_no_withdraw);
            holder.withdrawText.setText(context.getResources().getText(R.string.daily_withdraw));
            holder.withdrawText.setTextColor(context.getResources().getColor(R.color.color_6C4731));
            holder.timeText.setVisibility(View.GONE);
            holder.descText.setTextColor(Color.parseColor("#6C4731"));
            holder.lineView.setVisibility(View.GONE);
        } else if (btn_status == 1) {
            holder.withdrawText.setBackgroundResource(R.drawable.bg_can_withdraw);
            holder.withdrawText.setText(context.getResources().getText(R.string.daily_withdraw));
            holder.withdrawText.setTextColor(context.getResources().getColor(R.color.color_6C4731));
            holder.timeText.setVisibility(View.GONE);
            holder.descText.setTextColor(Color.parseColor("#6C4731"));
            holder.lineView.setVisibility(View.GONE);
        } else if (btn_status == 2) {
            holder.withdrawText.setBackgroundResource(R.drawable.bg_can_withdraw);
            holder.withdrawText.setText(context.getResources().getText(R.string.daily_withdraw));
            holder.withdrawText.setTextColor(context.getResources().getColor(R.color.color_6C4731));
            holder.timeText.setVisibility(View.VISIBLE);
            holder.descText.setTextColor(Color.parseColor("#F47961"));
            holder.lineView.setVisibility(View.GONE);
        } else if (btn_status == 3) {
            holder.withdrawText.setBackgroundResource(R.drawable.bg_no_withdraw);
            holder.withdrawText.setText(context.getResources().getText(R.string.daily_withdraw_overtime));
            holder.withdrawText.setTextColor(context.getResources().getColor(R.color.color_6C4731));
            holder.timeText.setVisibility(View.GONE);
            holder.descText.setTextColor(context.getResources().getColor(R.color.color_E7712A));
            holder.lineView.setVisibility(View.VISIBLE);
        } else if (btn_status == 4) {
            // 已提现
            holder.withdrawText.setBackgroundResource(R.drawable.trasfrom_bg);
            // This branch sets no text colour, so withdrawText keeps the colour from the previous
            // bind.
            holder.withdrawText.setText("已提现");
            holder.timeText.setVisibility(View.GONE);
            holder.descText.setTextColor(Color.parseColor("#F47961"));
            holder.lineView.setVisibility(View.GONE);
        }

        // Among the listed statuses only 2 makes timeText visible, so only that status reaches the
        // timer.
        if (holder.timeText.getVisibility() == View.VISIBLE) {
            final CountDownTimer countDownTimer;
            // expire_time is taken as seconds: 90 becomes a 90000 ms timer ticking each second. A
            // value of 1 or less hides the time with INVISIBLE, which keeps its layout space.
            if (bean.expire_time > 1) {
                // A new timer starts on every bind; the holder keeps it so the next bind of this
                // row cancels it.
                countDownTimer = new CountDownTimer(bean.expire_time * 1000, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (millisUntilFinished <= 0) {
                            return;
                        }
                        // For example, 3725000 ms left gives 3725 s, which formats as "01:02:05".
                        holder.timeText.setText(formatCountdown(millisUntilFinished / 1000L));
                    }

                    @Override
                    public void onFinish() {
                        // Changes the bean in the shared list, so later binds also show status 3.
                        bean.btn_status = 3;
                        // The rebind cancels this finished timer through the holder and applies
                        // the expired styling.
                        bindHolder(holder, position);
                    }
                };
                holder.countDownTimer = countDownTimer;
                countDownTimer.start();
            } else {
                holder.timeText.setVisibility(View.INVISIBLE);
            }
        }

        holder.withdrawText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 and status 4 show no toast.
                if (bean.btn_status == 0) {
                    ToastUtils.showToast(context, "答题数量不足，请继续努力哦");
                } else if (bean.btn_status != 1) {
                    if (bean.btn_status == 2) {
                        ToastUtils.showToast(context, "余额不足，答题赚取余额吧～");
                    } else if (bean.btn_status == 3) {
                        ToastUtils.showToast(context, "奖励已失效");
                    }
                }
                // The listener is called for every status, including those that also showed a
                // toast.
                if (listener != null) {
                    listener.onItemAction(position, bean.btn_status);
                }
                // Only positions 0 and 1 are reported, with the reward byte set to status plus
                // one, so status 2 reports 3.
                if (position == 0) {
                    new DailyWithdrawReport()
                            .setAction((byte) 4)
                            .setRewardA((byte) (bean.btn_status + 1))
                            .report();
                } else if (position == 1) {
                    new DailyWithdrawReport()
                            .setAction((byte) 4)
                            .setRewardB((byte) (bean.btn_status + 1))
                            .report();
                }
            }
        });
    }

    /**
     * Takes seconds. Days only decide the format and are not printed, and hours wrap at 24. 125
     * gives "02:05", and 90000 (one day, one hour) gives "01:00:00".
     */
    public static String formatCountdown(long time) {
        StringBuilder builder = new StringBuilder();
        DecimalFormat nf = new DecimalFormat("00");
        // The "00" pattern pads each part to two digits.
        long dday = time / (24 * 60 * 60);
        long hh = time % (24 * 60 * 60) / (60 * 60);
        long mm = time % (60 * 60) / 60;
        long ss = time % (60);
        if (dday <= 0 && hh <= 0) {
            builder.append(nf.format(mm)).append(":").append(nf.format(ss));
        } else {
            builder.append(nf.format(hh)).append(":").append(nf.format(mm)).append(":").append(nf.format(ss));
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class DailyDrawViewHolder extends RecyclerView.ViewHolder {
        private TextView progressText;
        private TextView totalProgressText;
        private TextView descText;
        private TextView withdrawText;
        private TextView timeText;
        private View lineView;
        /**
         * Owned by the holder, so the next bind of this holder can cancel it.
         */
        private CountDownTimer countDownTimer;

        public DailyDrawViewHolder(View itemView) {
            super(itemView);
            progressText = itemView.findViewById(R.id.progress);
            totalProgressText = itemView.findViewById(R.id.total_progress);
            descText = itemView.findViewById(R.id.tv_desc);
            withdrawText = itemView.findViewById(R.id.tv_withdraw);
            timeText = itemView.findViewById(R.id.tv_time);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Optional; the click handler checks it for null.
     */
    private OnWithdrawListener listener;

    public void setListener(OnWithdrawListener listener) {
        this.listener = listener;
    }

    public interface OnWithdrawListener {
        void onItemAction(int pos, int status);
    }
}
