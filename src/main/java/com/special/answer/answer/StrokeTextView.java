/*
 * Draws outlined text by pairing this view with a second TextView whose paint only strokes the
 * glyphs. That outline view is never added to a layout. This view copies its text, layout params,
 * measure specs and bounds onto it and draws it by hand.
 */
package com.special.answer.answer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.special.answer.R;

public class StrokeTextView extends TextView {

    public TextView outlineView;  //用于描边的另外一个TextView

    public StrokeTextView(Context context) {
        super(context);

        outlineView = new TextView(context);
        applyAttributes(null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        outlineView = new TextView(context, attrs);
        applyAttributes(attrs);
    }


    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        outlineView = new TextView(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }


    public void applyAttributes(AttributeSet attrs) {

        // Strokes 8 px wide in black, unless the stroke_border_color attribute gives another
        // color.
        TextPaint tp = outlineView.getPaint();
        tp.setStrokeWidth(8);    //描边宽度
        tp.setStyle(Paint.Style.STROKE);  //对文字只描边

        //描边的颜色
        int strokeColor = getResources().getColor(android.R.color.black);

        outlineView.setTextColor(strokeColor);
        // Gravity is copied only here, so later setGravity calls on this view don't reach the
        // outline.
        outlineView.setGravity(getGravity());

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            int originColor = getResources().getColor(android.R.color.black);

            strokeColor = a.getColor(R.styleable.StrokeTextView_stroke_border_color, originColor);

            a.recycle();

            outlineView.setTextColor(strokeColor);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineView.setLayoutParams(params);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //当文字内容有变化的时候需要更新描边的Text
        CharSequence s1 = outlineView.getText();
        // The text is compared on each measure because setText on this view does not update the
        // outline. Without the check, the stroke would keep drawing old text.
        if (s1 == null || !s1.equals(getText())) {   //内容发生变化了

            outlineView.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        outlineView.measure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        outlineView.layout(left, top, right, bottom);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn first so the fill from super.onDraw lands on top of the stroke.
        outlineView.draw(canvas);

        super.onDraw(canvas);
    }
}
