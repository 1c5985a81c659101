/*
 * Countdown display that inflates a layout of six single-character TextViews and shows an
 * "HH:mm:ss" string one digit per view. setTime splits the string on colons and writes the first
 * two characters of each part into the matching pair of views.
 */
package com.special.answer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.special.answer.R;
import com.special.utils.StringUtils;

public class CountDownTextView extends LinearLayout {
    private TextView hourTens;
    private TextView hourOnes;
    private TextView minuteTens;
    private TextView minuteOnes;
    private TextView secondTens;
    private TextView secondOnes;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the inflated layout to this LinearLayout is what lets bindViews find the child
        // views, so it must run first.
        LayoutInflater.from(context).inflate(R.layout.ans_item_countdown, this);
        bindViews();
    }

    private void bindViews() {
        hourTens = findViewById(R.id.ans_tv_countdown_hs);
        hourOnes = findViewById(R.id.ans_tv_countdown_h);
        minuteTens = findViewById(R.id.ans_tv_countdown_ms);
        minuteOnes = findViewById(R.id.ans_tv_countdown_m);
        secondTens = findViewById(R.id.ans_tv_countdown_mills);
        secondOnes = findViewById(R.id.ans_tv_countdown_mill);
    }

    /**
     * Example: "01:05:09" shows 0,1 / 0,5 / 0,9; characters past the second in a part are ignored,
     * and a part shorter than two characters makes charAt throw StringIndexOutOfBoundsException.
     */
    public void setTime(String time) {
        if (StringUtils.isBlank(time)) {
            return;
        }
        String[] times = time.split(":");
        // Blank input or anything other than three parts leaves the display unchanged; split drops
        // trailing empty strings, so "12:30:" yields two parts and is rejected.
        if (times == null || times.length != 3) {
            return;
        }
        // Checks only the first view, taking it to stand for all six bound in bindViews.
        if (hourTens == null) {
            return;
        }
        // 时
        hourTens.setText(String.valueOf(times[0].charAt(0)));
        hourOnes.setText(String.valueOf(times[0].charAt(1)));
        // 分
        minuteTens.setText(String.valueOf(times[1].charAt(0)));
        minuteOnes.setText(String.valueOf(times[1].charAt(1)));
        // 秒
        secondTens.setText(String.valueOf(times[2].charAt(0)));
        secondOnes.setText(String.valueOf(times[2].charAt(1)));
    }
}
