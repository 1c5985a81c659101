/*
 * A compound tile for one answer option, inflating its own layout and keeping references to a
 * background image, a title text and a status icon. setTitle puts the tile into its neutral state,
 * setResult marks it right or wrong, and getAnswerTitle reads the shown text back. Because
 * setTitle resets the background and hides the icon, calling it after setResult is what clears a
 * previous result.
 */
package com.special.answer.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.special.answer.R;

public class AnswerQuestionItemView extends FrameLayout {

    private AppCompatImageView backgroundImage;
    private AppCompatTextView titleText;
    private AppCompatImageView statusImage;

    public AnswerQuestionItemView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public AnswerQuestionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnswerQuestionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Each of the three constructors calls this, so the child references are set before any public
     * setter can run.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.answer_question_item_view_layout, this);
        backgroundImage = findViewById(R.id.iv_answer_item_bg);
        titleText = findViewById(R.id.tv_answer_item_title);
        statusImage = findViewById(R.id.iv_answer_item_status);
    }

    public void setTitle(String title) {
        backgroundImage.setImageResource(R.drawable.answer_item_default_bg);
        titleText.setText(title);
        statusImage.setVisibility(GONE);
    }

    /**
     * Unlike setTitle, this leaves the title text untouched and changes only the background and
     * the icon.
     */
    public void setResult(boolean right) {
        backgroundImage.setImageResource(right ? R.drawable.answer_item_right_bg : R.drawable.answer_item_wrong_bg);
        statusImage.setVisibility(VISIBLE);
        statusImage.setImageResource(right ? R.drawable.answer_item_right : R.drawable.answer_item_wrong);
    }

    /**
     * Returns whatever text the title view currently shows, which is the last value passed to
     * setTitle, or an empty string before the first call.
     */
    public String getAnswerTitle() {
        return titleText.getText().toString();
    }

}
