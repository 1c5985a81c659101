/*
 * Builds home's bottom bar in code from a list of Tab drawables and keeps the chosen cell drawn
 * with its selected images. setTabs rebuilds every cell and numbers each Tab by its place.
 * setCurrentItem swaps icon and text images, and showRedDot toggles a dot. The tabs and cells
 * lists share indexes, and both of those methods rely on the child order and tag that setTabs sets
 * up. Clicks are only passed to the listener, so the caller must call setCurrentItem to move the
 * selection.
 */
package com.special.answer.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Home's bottom bar: one cell per Tab (icon over a text image, each with a selected and a plain
 * drawable), an optional red dot per cell. Tab indexes follow the order given to setTabs.
 */
public class BottomNavigationView extends LinearLayout {

    /**
     * Four drawable ids, a selected and a plain one each for the icon and for the text image;
     * index is written by setTabs.
     */
    public static class Tab {
        public final int selectIcon;
        public final int icon;
        public final int selectText;
        public final int text;
        public int index;

        public Tab(int selectIcon, int icon, int selectText, int text) {
            this.selectIcon = selectIcon;
            this.icon = icon;
            this.selectText = selectText;
            this.text = text;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Tab tab);
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<View> cells = new ArrayList<>();
    /**
     * -1 means nothing is selected yet; it can also hold an out-of-range position that
     * setCurrentItem was given.
     */
    private int currentItem = -1;
    private OnItemClickListener listener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(List<Tab> newTabs) {
        removeAllViews();
        tabs.clear();
        cells.clear();
        // Sizes below are in dp and are turned into pixels by density; at density 3 the 24dp icon
        // is 72 pixels square.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < newTabs.size(); i++) {
            final Tab tab = newTabs.get(i);
            tab.index = i;
            tabs.add(tab);

            FrameLayout cell = new FrameLayout(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView iconView = new ImageView(getContext());
            ImageView textView = new ImageView(getContext());
            column.addView(iconView, new LayoutParams((int) (24 * density), (int) (24 * density)));
            column.addView(textView, new LayoutParams((int) (40 * density), (int) (14 * density)));
            cell.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            View dot = new View(getContext());
            GradientDrawable dotShape = new GradientDrawable();
            dotShape.setShape(GradientDrawable.OVAL);
            dotShape.setColor(Color.RED);
            dot.setBackground(dotShape);
            dot.setVisibility(GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams((int) (8 * density), (int) (8 * density),
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            dotParams.leftMargin = (int) (14 * density);
            dotParams.topMargin = (int) (4 * density);
            // The dot must stay the cell's second child, because showRedDot finds it with
            // getChildAt(1).
            cell.addView(dot, dotParams);

            // setCurrentItem reads the icon and text views back from this tag, in this order.
            cell.setTag(new ImageView[]{iconView, textView});
            cell.setContentDescription(String.valueOf(i));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the Tab itself, whose index matches this cell's place.
                        listener.onItemClick(tab);
                    }
                }
            });
            // Zero width with weight 1 splits the bar evenly; four tabs each get a quarter.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells.add(cell);
        }
        int selected = currentItem;
        currentItem = -1;
        // A selection that still fits the new list is kept, otherwise the first tab is chosen; for
        // example, a selection of 3 with only 2 new tabs becomes 0.
        setCurrentItem(selected < 0 || selected >= tabs.size() ? 0 : selected);
    }

    public void setCurrentItem(int position) {
        // An out-of-range position is stored but no images change, so the previous cell stays
        // drawn as selected.
        if (position < 0 || position >= tabs.size()) {
            currentItem = position;
            return;
        }
        currentItem = position;
        for (int i = 0; i < cells.size(); i++) {
            Tab tab = tabs.get(i);
            ImageView[] views = (ImageView[]) cells.get(i).getTag();
            boolean selected = i == position;
            views[0].setImageResource(selected ? tab.selectIcon : tab.icon);
            views[1].setImageResource(selected ? tab.selectText : tab.text);
            cells.get(i).setSelected(selected);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the red dot of the tab at index.
     */
    public void showRedDot(int index, boolean show) {
        // Indexes outside the current cells are ignored, including any call made before setTabs.
        if (index < 0 || index >= cells.size()) {
            return;
        }
        View dot = ((FrameLayout) cells.get(index)).getChildAt(1);
        dot.setVisibility(show ? VISIBLE : GONE);
    }
}
