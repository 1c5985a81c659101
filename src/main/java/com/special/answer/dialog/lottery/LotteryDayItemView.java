/*
 * Builds one slot of the daily lottery wheel. It inflates its item layout into itself and fills
 * the text and icon from XML attributes. Its setFocus method is called by the wheel to move the
 * highlight between slots.
 */
package com.special.answer.dialog.lottery;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.special.answer.R;

public class LotteryDayItemView extends FrameLayout {

    /**
     * setFocus toggles this child; if the layout lacks the id it stays null and focus changes do
     * nothing.
     */
    private View bgView;

    public LotteryDayItemView(@NonNull Context context) {
        this(context, null);
    }

    public LotteryDayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryDayItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // These defaults keep the layout's own text and icon when no attributes are given.
        String text = "";
        int icon = 0;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Ans_LotteryItemView);
            // getString returns null when the attribute is absent, and TextUtils.isEmpty below
            // treats null as empty.
            text = typedArray.getString(R.styleable.Ans_LotteryItemView_lottery_item_text);
            icon = typedArray.getResourceId(R.styleable.Ans_LotteryItemView_lottery_item_icon, 0);
            // recycle hands the TypedArray back to the system, so it must not be read after this.
            typedArray.recycle();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.ans_layout_lottery_day_item, this);
        bgView = view.findViewById(R.id.view_lottery_item_bg);
        AppCompatImageView ivIcon = view.findViewById(R.id.iv_icon);
        AppCompatTextView tvText = view.findViewById(R.id.tv_text);
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }
        if (icon > 0) {
            ivIcon.setImageResource(icon);
        }
        setBackgroundResource(R.drawable.ans_lottery_item_bg_select_shape);
    }

    public void setFocus(boolean focus) {
        if (bgView != null) {
            // INVISIBLE rather than GONE keeps the child's layout space, so slots do not shift as
            // the highlight moves.
            bgView.setVisibility(focus ? INVISIBLE : VISIBLE);
        }
    }

}
