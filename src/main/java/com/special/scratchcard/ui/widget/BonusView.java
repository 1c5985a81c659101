/*
 * A single prize row showing an icon, a times label and a bonus label taken from XML attributes,
 * plus a separate hit-icon slot that is set at runtime. The attributes are read once during
 * construction, and only the hit icon can change afterwards.
 */
package com.special.scratchcard.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.special.scratchcard.R;

public class BonusView extends LinearLayout {
    private ImageView hitIconView;

    public BonusView(Context context) {
        this(context, null);
    }

    public BonusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BonusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_bonus, this, true);
        hitIconView = findViewById(R.id.iv_hit_icon);
        ImageView iconView = findViewById(R.id.iv_icon);
        TextView timesView = findViewById(R.id.tv_times);
        TextView bonusView = findViewById(R.id.tv_bonus);
        // Each of the three attributes below is applied only when present, so a missing one leaves
        // the inflated layout's own content in place.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BonusView);
        Drawable iconDrawable = ta.getDrawable(R.styleable.BonusView_srcRes);
        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        }
        String times = ta.getString(R.styleable.BonusView_times);
        if (times != null) {
            timesView.setText(times);
        }
        String bonus = ta.getString(R.styleable.BonusView_bonus);
        if (bonus != null) {
            bonusView.setText(bonus);
        }
    }

    /**
     * Replaces only the hit-icon image; the icon and labels from XML stay as they were.
     */
    public void setHitIcon(int iconRes) {
        hitIconView.setImageResource(iconRes);
    }
}
