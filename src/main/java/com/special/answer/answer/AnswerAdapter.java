/*
 * Shows the options of one question as clickable rows and records each option's outcome on its
 * AnswerBean in state (0 untouched, 1 picked and wrong, 2 picked and right). setData copies in the
 * options and the question fields and then refreshes the whole list. bindItem draws each row's
 * background from state and installs a click handler that updates state, reports, and notifies the
 * AnswerSelectListener. Partial rebinds with "selected" or "unSelected" payloads only toggle
 * clickability. A pulsing guide icon marks the correct option until the main-page guide flag is
 * set, and each holder keeps its running AnimatorSet so the pulse can be cancelled.
 */
package com.special.answer.answer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.special.answer.R;
import com.special.answer.bean.AnswerBean;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.report.WithdrawTaskReport;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Called from the click handler after the option's state and background have changed;
     * isCorrect compares the option text with correctOption by string equality.
     */
    public interface AnswerSelectListener {
        void onAnswerSelected(int position, boolean isCorrect, String questionId);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.answer_item_layout,
                parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Empty or null payloads mean a full rebind; otherwise only the payload tags are applied,
        // and text, background and guide stay as they were.
        if (payloads == null || payloads.size() <= 0) {
            onBindViewHolder(holder, position);
        } else {
            applyPayloads(holder, position, payloads);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (items != null) {
            bindItem(holder, position);
        }
    }

    /**
     * Positions outside the current list are ignored. Each payload is turned into a string:
     * "selected" locks the row, "unSelected" unlocks it, and any other tag is ignored.
     */
    private void applyPayloads(ViewHolder holder, int position, List<Object> payloads) {
        if (items == null || items.size() <= 0 || items.size() <= position) {
            return;
        }
        AnswerViewHolder vh = (AnswerViewHolder) holder;
        if (payloads == null || payloads.size() <= 0) {
            return;
        }
        for (Object payload : payloads) {
            String tag = String.valueOf(payload);
            switch (tag) {
                case "selected":
                    vh.optionText.setClickable(false);
                    break;
                case "unSelected":
                    vh.optionText.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * setData clears this list and copies the caller's elements into it, so the adapter keeps its
     * own list instead of the caller's reference.
     */
    private List<AnswerBean> items = new ArrayList<>();

    private Context context;
    /**
     * Copied from the question bean; the value 11 enables extra reporting and forces the
     * right-answer background on every picked option.
     */
    private int queType;
    private String questionId;
    /**
     * Correctness is decided only by equals between this text and each option's text.
     */
    private String correctOption;

    public AnswerAdapter(Context context) {
        this.context = context;
    }

    /**
     * @function 设置数据
     */
    public void setData(List<AnswerBean> items, String correctOption, AnswerQustionResponse.AnswerQuestionBean questions) {
        // A null or empty list returns early, so the previous question's items and fields stay in
        // place. With a non-empty list, questions must be non-null.
        if (items == null || items.size() <= 0) {
            return;
        }
        questionId = questions.questionId;
        queType = questions.queType;
        this.correctOption = correctOption;
        this.items.clear();
        this.items.addAll(items);
        int maxLength = 15;
        for (AnswerBean bean : items) {
            if (bean.option.length() > maxLength) {
                maxLength = bean.option.length();
            }
        }

        // The whole option set changes, so the full list is refreshed. Type 11 questions then
        // report type 4.
        notifyDataSetChanged();
        if (11 == queType) {
            reportType((byte) 4);
        }
    }

    /**
     * Resets selected and clickable on every bind, because holders are reused across rows and
     * could still carry a previous row's locked state.
     */
    private void bindItem(@NonNull ViewHolder holder, int position) {
        final AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
        final AnswerBean answer = items.get(position);
        viewHolder.optionText.setText(answer.option);
        viewHolder.optionText.setSelected(false);
        viewHolder.optionText.setClickable(true);

        viewHolder.optionText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking an option again after it is marked returns early, so a second click
                // sends no report and no listener call.
                if (!answer.option.equals(correctOption)) {
                    if (answer.state == 1) {
                        return;
                    }
                }
                if (answer.option.equals(correctOption)) {
                    if (answer.state == 2) {
                        return;
                    }
                }
                // The outcome is stored on the bean so that a later rebind, for example after
                // scrolling, draws the same background.
                if (answer.option.equals(correctOption)) {
                    answer.state = 2;
                } else {
                    answer.state = 1;
                }
                viewHolder.optionText.setBackgroundResource(answer.option.equals(correctOption) ? R.drawable.bg_big_winner_option_right : R.drawable.bg_big_winner_option_wrong);
                viewHolder.optionText.setSelected(true);
                viewHolder.optionText.setClickable(false);

                // For type 11 questions every picked option gets the right-answer background, even
                // a wrong one; report type 5 is sent for a correct pick and type 6 for a wrong
                // one.
                if (AnswerAdapter.this.queType == 11) {
                    viewHolder.optionText.setBackgroundResource(R.drawable.bg_big_winner_option_right);
                    if (2 == answer.state) {
                        reportType((byte) 5);
                    } else if (1 == answer.state) {
                        reportType((byte) 6);
                    }
                }
                if (listener != null) {
                    // The listener receives the position captured when this handler was installed.
                    listener.onAnswerSelected(position, answer.option.equals(correctOption), questionId);
                }

                // Any click hides this row's guide and sets the main-page guide flag, so every
                // later bind takes the hideGuide branch.
                hideGuide(viewHolder);
                AnswerPrefs.getInstance().setNewGuideMainPage(true);
            }
        });

        // State 0 gives the normal background, 1 the wrong one, and any other value the right one.
        // The background is set on every bind because a reused holder keeps its old one.
        if (answer.state == 0) {
            viewHolder.optionText.setBackgroundResource(R.drawable.bg_big_winner_option);//正常背景
        } else if (answer.state == 1) {
            viewHolder.optionText.setBackgroundResource(R.drawable.bg_big_winner_option_wrong);//error背景
        } else {
            viewHolder.optionText.setBackgroundResource(R.drawable.bg_big_winner_option_right);//正确背景
        }
        if (queType == 11 && answer.state != 0) {
            viewHolder.optionText.setBackgroundResource(R.drawable.bg_big_winner_option_right);//正确背景
        }
        //在正确选项上显示指引
        if (!AnswerCloudConfig.isResultsPopShown()) {
            if (!answer.option.equals(correctOption) || AnswerPrefs.getInstance().isNewGuideMainPage()) {
                hideGuide(viewHolder);
            } else {
                showGuide(viewHolder);
            }
        }

    }

    /**
     * The byte is widened to int before it is passed to reportSimpleTask.
     */
    private void reportType(byte type) {
        WithdrawTaskReport.reportSimpleTask((int) type);
    }


    /**
     * Holds one row's option text and guide icon, plus the pulse animation that is currently
     * running so that a later show or hide can cancel it.
     */
    public final class AnswerViewHolder extends ViewHolder {

        public TextView optionText;

        public ImageView guideIcon;

        private AnimatorSet guideAnimator;

        public AnswerViewHolder(View itemView) {
            super(itemView);

            optionText = (TextView) itemView.findViewById(R.id.tv);
            guideIcon = (ImageView) itemView.findViewById(R.id.iv_guide);
        }
    }

    /**
     * Makes the icon visible with a 40dp right margin and cancels any earlier pulse on this
     * holder. It then runs scaleX and scaleY together, each going 1.0 to 1.15 and back to 1.0 in
     * 500 ms with deceleration and repeating without end.
     */
    private void showGuide(AnswerViewHolder viewHolder) {
        viewHolder.guideIcon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.guideIcon.getLayoutParams();
        params.rightMargin = DeviceUtil.dpToPx(BaseApplication.getContext(), 40.0f);
        viewHolder.guideIcon.setLayoutParams(params);

        if (viewHolder.guideAnimator != null) {
            viewHolder.guideAnimator.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        viewHolder.guideAnimator = set;
        ObjectAnimator aniX = ObjectAnimator.ofFloat(viewHolder.guideIcon, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator aniY = ObjectAnimator.ofFloat(viewHolder.guideIcon, "scaleY", 1.0f, 1.15f, 1.0f);
        aniX.setRepeatCount(ValueAnimator.INFINITE);
        aniY.setRepeatCount(ValueAnimator.INFINITE);
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(aniX).with(aniY);
        //放到前台
        viewHolder.guideIcon.bringToFront();
        set.start();
    }

    /**
     * The animator is cancelled and cleared first, so the endless pulse stops even when the icon
     * is already hidden.
     */
    private void hideGuide(AnswerViewHolder viewHolder) {
        if (viewHolder.guideAnimator != null) {
            viewHolder.guideAnimator.cancel();
            viewHolder.guideAnimator = null;
        }
        if (viewHolder.guideIcon.getVisibility() == View.VISIBLE) {
            // clearAnimation does not stop an ObjectAnimator, so the pulse is cancelled above.
            viewHolder.guideIcon.clearAnimation();
            viewHolder.guideIcon.setVisibility(View.GONE);
        }
    }

    /**
     * May stay null; the click handler checks for null before calling it.
     */
    private AnswerSelectListener listener;

    public void setSelectListener(AnswerSelectListener listener) {
        this.listener = listener;
    }
}
