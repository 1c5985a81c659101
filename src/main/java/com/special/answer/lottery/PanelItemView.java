/*
 * A panel cell inflated from its own layout, with a title, a description and an overlay view;
 * focus is shown by hiding the overlay and removed by showing it again.
 */
package com.special.answer.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.special.answer.R;

public class PanelItemView extends FrameLayout implements FocusableItem {
    private View overlay;
    private TextView titleView;
    private TextView desView;

    public PanelItemView(Context context) {
        this(context, null);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.answer_view_panel_item, this);
        overlay = findViewById(R.id.overlay);
        titleView = (TextView) findViewById(R.id.panel_item_title);
        desView = (TextView) findViewById(R.id.panel_item_des);
    }

    @Override
    public void setFocus(boolean focus) {
        // Skips the change if the layout has no overlay view.
        if (overlay != null) {
            overlay.setVisibility(focus ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * Sets both texts; the views are found in the constructor, so bind works straight after
     * construction.
     */
    public void bind(String title, String des) {
        titleView.setText(title);
        desView.setText(des);
    }
}
