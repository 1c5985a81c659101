/*
 * Renders one cell of the seven-day sign-in strip. The cell shows a day label and a red-packet
 * icon, both chosen by the day's position. It also shows an amount with a currency suffix and an
 * overlay that appears once the day is signed. SignInView fills the cell with setDayData, may
 * restyle it with setTodayState or setDayName, and calls playCountAnimation when the reward
 * multiplier is toggled.
 */
package com.special.answer.dialog.signin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.special.answer.R;

public class SignInDayItemView extends RelativeLayout {

    private AppCompatTextView dayTitle;
    private AppCompatTextView moneyText;
    private AppCompatImageView redPacketImage;
    private View layerView;

    /**
     * Indexed by dayOrder from 0 to 6, like dayNames. A dayOrder outside that range throws
     * ArrayIndexOutOfBoundsException in setDayData.
     */
    private final int[] redPacketIcons = {
            R.drawable.ans_sign_in_red_packet_1,
            R.drawable.ans_sign_in_red_packet_2,
            R.drawable.ans_sign_in_red_packet_3,
            R.drawable.ans_sign_in_red_packet_4,
            R.drawable.ans_sign_in_red_packet_5,
            R.drawable.ans_sign_in_red_packet_6,
            R.drawable.ans_sign_in_red_packet_7};

    private final String[] dayNames = {"第一天", "第二天", "第三天", "第四天", "第五天", "第六天", "第七天"};

    /**
     * Amount currently on screen. It is overwritten on each animation step, so the next toggle
     * starts from the displayed value rather than the value first bound.
     */
    private int money;

    public SignInDayItemView(Context context) {
        super(context);
        initViews();
    }

    public SignInDayItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public SignInDayItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ans_dialog_sign_in_day_item, this);
        dayTitle = findViewById(R.id.tv_si_day_title);
        moneyText = findViewById(R.id.tv_si_money);
        redPacketImage = findViewById(R.id.iv_si_day_red_packet);
        layerView = findViewById(R.id.iv_si_day_layer);
    }


    /**
     * Always resets the cell to the non-current background and text colour, which undoes any
     * earlier setTodayState. A signInStatus of 1 shows the overlay, and any other value hides it.
     */
    public void setDayData(int money, int signInStatus, int dayOrder) {
        this.money = money;
        moneyText.setText(money + "元");

        dayTitle.setText(dayNames[dayOrder]);
        redPacketImage.setImageResource(redPacketIcons[dayOrder]);

        setBackgroundResource(R.drawable.ans_sign_in_day_after);
        layerView.setVisibility(signInStatus == 1 ? VISIBLE : GONE);
        moneyText.setTextColor(Color.parseColor("#FFBB23"));
    }

    public void setDayName(String dayName) {
        dayTitle.setText(dayName);
    }


    /**
     * Meant to follow setDayData. It hides the overlay even if that day was marked signed.
     */
    public void setTodayState(String todayName) {
        setBackgroundResource(R.drawable.ans_sign_in_day_now);
        layerView.setVisibility(GONE);
        moneyText.setTextColor(Color.parseColor("#FFFFFF"));
        setDayName(todayName);
    }


    /**
     * Cells with a visible overlay keep their amount, and a zero amount is skipped. Example: 2
     * with triple turned on animates toward 6, and each step rewrites the text.
     */
    public void playCountAnimation(boolean isTripleReward) {
        if (layerView.getVisibility() == VISIBLE)
            return;

        if (money > 0) {
            SignInManager.animateAmount(money, isTripleReward, new SignInDayCallback() {
                @Override
                public void onDayAmountChanged(int variation) {
                    money = variation;
                    moneyText.setText(money + "元");
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
}
