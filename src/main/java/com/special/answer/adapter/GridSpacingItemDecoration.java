/*
 * Gives each cell of a grid list its left, right and top padding so that columns share the
 * horizontal gap evenly and every row after the first is pushed down by the gap. The column comes
 * from the item's adapter position modulo the span count.
 */
package com.special.answer.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes items fill rows left to right with one cell each; spanCount must be non-zero.
        int column = position % spanCount;

        //leftSpacing = column * space / spanCount
        //rightSpacing = space - (column + 1) * space / spanCount
        outRect.left = column * spacing / spanCount;
        // With spacing 30 and spanCount 2, column 0 gets left 0 and right 15, and column 1 gets
        // left 15 and right 0, so the inner gap is 30 and the outer edges get none.
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // The first row gets no top offset.
        if (position >= spanCount) {
            outRect.top = spacing;
        }

    }
}
