/*
 * Draws day-group titles above rows of a debris task list. A row starts a group when its numOfDays
 * differs from the previous row's. getItemOffsets reserves headerHeight above each group-start
 * row, plus paddingTop for the first row, and onDraw paints the numOfDays text into that gap. The
 * list given to setData must match the adapter's list in content and order, because positions
 * index it directly.
 */
package com.special.answer.debris.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.special.base.application.BaseApplication;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;
import com.special.utils.DeviceUtil;

import java.util.List;

public class DebrisHeaderDecoration extends RecyclerView.ItemDecoration {

    private final int headerHeight;
    private final int textStartX;
    private final int paddingTop;
    private final int headerColor;
    private final Paint textPaint;
    private final Rect textBounds;
    /**
     * While null, isHeaderPosition is false everywhere, so nothing is drawn; position 0 still gets
     * its gap from getItemOffsets.
     */
    private List<CollectDebrisResponse.DebrisBean> data;

    public DebrisHeaderDecoration() {
        Context context = BaseApplication.getContext();
        // All sizes are converted to pixels once, at construction, from the application context.
        headerColor = Color.parseColor("#6C4731");
        headerHeight = DeviceUtil.dpToPx(context, 22.0F);
        textStartX = DeviceUtil.dpToPx(context, 25.0F);
        paddingTop = DeviceUtil.dpToPx(context, 8.0F);
        textPaint = new Paint();
        textPaint.setTextSize(DeviceUtil.spToPx(context, 16.0F));
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(headerColor);
        textBounds = new Rect();
    }

    public void setData(List<CollectDebrisResponse.DebrisBean> listItemEntities) {
        this.data = listItemEntities;
    }


    /**
     * 判断是否是N日内容标题位置
     *
     * @param position position
     * @return true 是标题
     */
    private boolean isHeaderPosition(int position) {
        if (position < 0) {
            return false;
        }

        // Guards positions past the end, e.g. when this list is shorter than the adapter's.
        if (data == null || position >= data.size()) {
            return false;
        }

        // 首位置N日内容一定为N日标题
        if (position == 0) {
            return true;
        } else {
            // 获取前一个位置对应headerId
            String preHeaderId = data.get(position - 1).numOfDays;
            // 当前的headerId
            String curHeaderId = data.get(position).numOfDays;
            // 当前header存在且与前一个位置不同，即为新的header第1条item。
            return curHeaderId != null && !curHeaderId.equals(preHeaderId);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();

        //0的位置永远是头布局
        if (position == 0) {
            // Applied even when data is null or the first title is empty, so the top gap is always
            // present.
            outRect.set(0, headerHeight + paddingTop, 0, 0);
            return;
        }
        //find头布局
        if (isHeaderPosition(position)) {
            // Later groups get only headerHeight, without paddingTop.
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Only attached children are visited, so a title is drawn only while its group-start row
        // is on screen.
        int childCount = parent.getChildCount();
        //从上到下绘制可视区域的item
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewLayoutPosition();

            //find头布局
            if (isHeaderPosition(position)) {
                drawHeader(c, view, position);
            }
        }

    }


    /**
     * 在RecyclerView的item的上方绘制文字
     *
     * @param c        canvas
     * @param childAt  childAt
     * @param position position
     */
    private void drawHeader(Canvas c, View childAt, int position) {
        String headerId = data.get(position).numOfDays;
        // An empty title skips drawing, but the offset reserved in getItemOffsets stays as blank
        // space.
        if (TextUtils.isEmpty(headerId)) {
            return;
        }
        // This is the top of the reserved strip; adding the text height puts the baseline near it.
        // E.g. a child top of 100 px, a header of 60 px and text 40 px high give a baseline at 80.
        int bottom = childAt.getTop() - headerHeight;
        int startX = textStartX;
        textPaint.getTextBounds(headerId, 0, headerId.length(), textBounds);
        int baseLine = bottom + textBounds.height();
        c.drawText(headerId, startX, baseLine, textPaint);
    }
}
