/*
 * Adds an 8dp top gap above the first row of a RecyclerView; every other row keeps the offsets set
 * by super.
 */
package com.special.answer.debris.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.special.base.application.BaseApplication;
import com.special.utils.DeviceUtil;

public class DebrisItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * Converted to pixels once per instance from the application context.
     */
    private final int topOffset = DeviceUtil.dpToPx(BaseApplication.getContext(), 8.0F);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        //只给第一个item留出顶部间距
        if (params.getViewLayoutPosition() == 0) {
            // Only top is changed, so the other sides keep what super set.
            outRect.top = topOffset;
        }
    }

}
