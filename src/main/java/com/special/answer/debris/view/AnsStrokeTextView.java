/*
 * A TextView with an outline. It keeps a second, unattached TextView holding the same text, whose
 * paint is set to stroke style with a configurable color and width. Measure, layout parameters and
 * layout are mirrored onto that copy. onDraw paints the copy first and then the normal text over
 * it.
 */
package com.special.answer.debris.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.special.answer.R;

public class AnsStrokeTextView extends AppCompatTextView {

    private AppCompatTextView strokeText;

    public AnsStrokeTextView(Context context) {
        super(context);
        strokeText = new AppCompatTextView(context);
        initStroke(context, null);

    }

    public AnsStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeText = new AppCompatTextView(context, attrs);
        initStroke(context, attrs);
    }

    public AnsStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeText = new AppCompatTextView(context, attrs, defStyle);
        initStroke(context, attrs);
    }

    /**
     * Without attributes the outline is black and 5 px wide; the attribute width is read as a
     * dimension in pixels. Gravity is copied only here, so later gravity changes are not mirrored.
     */
    public void initStroke(Context context, AttributeSet attrs) {

        int strokeColor = Color.BLACK;
        float width = 5.0f;

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Ans_StrokeTextView);
            strokeColor = a.getColor(R.styleable.Ans_StrokeTextView_ans_stroke_color, Color.BLACK);
            width = a.getDimension(R.styleable.Ans_StrokeTextView_ans_stroke_width, 5.0f);
            a.recycle();
        }
        TextPaint tp1 = strokeText.getPaint();
        tp1.setStrokeWidth(width);
        tp1.setStyle(Paint.Style.STROKE);
        strokeText.setTextColor(strokeColor);
        strokeText.setGravity(getGravity());

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

        super.setLayoutParams(params);
        strokeText.setLayoutParams(params);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence stroke = strokeText.getText();
        // Text is synced only while measuring. After setText the outline catches up on the next
        // measure pass, and the invalidate redraws with it.
        if (null == stroke || !stroke.equals(getText())) {
            strokeText.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs so both texts wrap and size alike.
        strokeText.measure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeText.layout(left, top, right, bottom);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first so the filled text is drawn on top of it.
        strokeText.draw(canvas);
        super.onDraw(canvas);//描绘文字本体
    }


}
