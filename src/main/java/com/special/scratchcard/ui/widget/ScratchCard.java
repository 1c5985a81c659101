/*
 * Scratch-off card made of a RecyclerView of icons and a container that holds a scratch mask.
 * setIcons puts a fresh mask into the container, then replaces the icon list contents and
 * refreshes the adapter. When the mask reports that enough area has been scratched, the event is
 * forwarded to the listener given to setOnScratchComplete. clearCard removes the mask without
 * firing that listener.
 */
package com.special.scratchcard.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.special.scratchcard.R;
import com.special.scratchcard.ui.adapter.ScratchIconAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScratchCard  extends FrameLayout {
    private RecyclerView iconList;
    private FrameLayout container;
    private ScratchIconAdapter adapter;
    /**
     * The adapter shares this exact list instance, so it is only ever changed in place, never
     * reassigned.
     */
    private List<Integer> icons = new ArrayList<>();
    private OnScratchCompleteListener completeListener;

    public ScratchCard(@NonNull Context context) {
        this(context, null);
    }

    public ScratchCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.scratch_card, this, true);
        iconList = findViewById(R.id.rv_icon);
        iconList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Converts 3 dp to pixels for the current screen density, e.g. 3 dp at density 2.0
                // gives 6 px on every side; this runs on each getItemOffsets call.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                outRect.top = px;
                outRect.bottom = px;
                outRect.left = px;
                outRect.right = px;
            }
        });
        // Must come after the icons list exists, since the adapter keeps this same list.
        adapter = new ScratchIconAdapter(context, icons);
        iconList.setAdapter(adapter);
        container = findViewById(R.id.fl_scratch_card_container);
    }

    /**
     * 清除已经盖上的遮罩
     */
    public void clearCard() {
        // Removes the mask and shows whatever is behind it, with no completion callback.
        container.removeAllViews();
    }

    private void showMask() {
        // Drops any earlier mask so this path leaves exactly one mask in the container.
        container.removeAllViews();
        ScratchCardMask scratchCardMask = new ScratchCardMask(getContext());
        scratchCardMask.setProgressListener(new ScratchCardMask.ProgressListener() {
            @Override
            public void onComplete() {
                // The listener is read when completion happens, so one set after setIcons is still
                // called; a null listener is skipped.
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });
        container.addView(scratchCardMask);
    }

    public void setIcons(List<Integer> icons) {
        // A new mask is put up on every call, so each icon set starts fully covered.
        showMask();
        this.icons.clear();
        this.icons.addAll(icons);
        // The caller's items are copied into the internal list, so later edits to the caller's
        // list are not shown; a full refresh follows because every entry may have changed.
        adapter.notifyDataSetChanged();
    }

    public void setOnScratchComplete(OnScratchCompleteListener listener) {
        completeListener = listener;
    }

    public interface OnScratchCompleteListener {
        void onComplete();
    }
}
