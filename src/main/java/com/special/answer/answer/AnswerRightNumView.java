/*
 * Shows a count of correct answers: the constructors chain into initView, which inflates the
 * layout into this RelativeLayout and keeps its value TextView, and setAnswerRightNum writes the
 * number into it as decimal text.
 */
package com.special.answer.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.special.answer.R;

public class AnswerRightNumView extends RelativeLayout {

    private TextView mCoinTv;

    public AnswerRightNumView(Context context) {
        this(context, null);
    }

    public AnswerRightNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerRightNumView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_right_num_view, this);
        mCoinTv = (TextView) view.findViewById(R.id.tv_answer_right_value);
    }

    /**
     * No range check is made, so zero shows as "0" and a negative count keeps its minus sign.
     */
    public void setAnswerRightNum(int rightNum) {
        mCoinTv.setText(String.valueOf(rightNum));
    }

}
