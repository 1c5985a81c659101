/*
 * Builds one slot of the lottery wheel. It inflates the item layout into itself, applies text and
 * icon from XML attributes, and lets the wheel move the highlight through setFocus.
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

public class LotteryItemView extends FrameLayout {

    /**
     * This child is toggled by setFocus; if the layout lacks the id, focus calls have no effect.
     */
    private View bgView;

    public LotteryItemView(@NonNull Context context) {
        this(context, null);
    }

    public LotteryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With no attributes, these defaults leave the layout's own text and icon in place.
        String text = "";
        int icon = 0;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Ans_LotteryItemView);
            // The value is null when the attribute is missing, and the isEmpty check below skips
            // it.
            text = typedArray.getString(R.styleable.Ans_LotteryItemView_lottery_item_text);
            icon = typedArray.getResourceId(R.styleable.Ans_LotteryItemView_lottery_item_icon, 0);
            // The TypedArray is returned to the system here and must not be read afterwards.
            typedArray.recycle();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.ans_layout_lottery_item, this);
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
            // INVISIBLE keeps the child's space, so the slot keeps its size whether focused or
            // not.
            bgView.setVisibility(focus ? INVISIBLE : VISIBLE);
        }
    }

}
