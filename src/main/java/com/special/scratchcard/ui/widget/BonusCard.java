/*
 * Composite view that inflates a fixed layout holding eight BonusView rows and forwards one hit
 * icon to all of them. Every constructor chains to the three-argument form, which inflates the
 * layout into this frame and looks up the eight children once. setHitIcon therefore relies on that
 * layout containing each id from bv_1 to bv_8.
 */
package com.special.scratchcard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.special.scratchcard.R;

public class BonusCard extends FrameLayout {
    private BonusView bonusView1;
    private BonusView bonusView2;
    private BonusView bonusView3;
    private BonusView bonusView4;
    private BonusView bonusView5;
    private BonusView bonusView6;
    private BonusView bonusView7;
    private BonusView bonusView8;

    public BonusCard(@NonNull Context context) {
        this(context, null);
    }

    public BonusCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BonusCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs on every constructor path, so the child references are set before any
        // public call.
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this with true makes the inflated content a child of the frame itself.
        LayoutInflater.from(context).inflate(R.layout.bonus_card, this, true);
        bonusView1 = findViewById(R.id.bv_1);
        bonusView2 = findViewById(R.id.bv_2);
        bonusView3 = findViewById(R.id.bv_3);
        bonusView4 = findViewById(R.id.bv_4);
        bonusView5 = findViewById(R.id.bv_5);
        bonusView6 = findViewById(R.id.bv_6);
        bonusView7 = findViewById(R.id.bv_7);
        bonusView8 = findViewById(R.id.bv_8);
    }

    /**
     * Applies the same resource id to all eight rows, so this method cannot give one row a
     * different hit icon.
     */
    public void setHitIcon(int iconRes) {
        bonusView1.setHitIcon(iconRes);
        bonusView2.setHitIcon(iconRes);
        bonusView3.setHitIcon(iconRes);
        bonusView4.setHitIcon(iconRes);
        bonusView5.setHitIcon(iconRes);
        bonusView6.setHitIcon(iconRes);
        bonusView7.setHitIcon(iconRes);
        bonusView8.setHitIcon(iconRes);
    }
}
