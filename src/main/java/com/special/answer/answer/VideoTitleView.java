/*
 * A title bar for video answering that inflates its own layout and shows cash progress in yuan,
 * from amounts given in hundredths. updateProgress fills the cash text and an HTML tip; init
 * removes the left title's top margin.
 */
package com.special.answer.answer;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.special.answer.R;
import com.special.utils.StringUtils;

public class VideoTitleView extends TitleView {

    public VideoTitleView(Context context) {
        super(context, null);
    }

    public VideoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public VideoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View inflateLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.video_title_view, this);
    }

    /**
     * Both amounts are divided by 100 and the remaining gap is clamped at zero. For example,
     * curCash 1234 and targetCash 3000 give 12.34 shown as current cash, 17.66 still to earn, and
     * a target of 30, which is truncated to int in the tip.
     */
    @Override
    public void updateProgress(float curCash, float targetCash, boolean showTipsView) {
        // 传进来的是多少分
        float curCashYuan = curCash / 100f;
        float targetCashYuan = targetCash / 100f;

        float delta = targetCashYuan - curCashYuan;
        if (delta < 0) {
            delta = 0;
        }

        if (cashTv.getVisibility() != View.VISIBLE) {
            cashTv.setVisibility(VISIBLE);
        }
        cashTv.setText(StringUtils.formatTwoDecimals(curCashYuan) + "元");

        // The builder is reused across calls, so it is emptied before the tip is rebuilt.
        textBuilder.delete(0, textBuilder.length());
        textBuilder.append("再赚<font color=#FF5F00 size=12px> ")
                .append(StringUtils.formatTwoDecimals(delta)).append(" 元").append("</font>")
                .append("<br>可提现<font color=#FF5F00 size=20px> ")
                .append((int) (targetCashYuan)).append(" 元").append("</font>");
        tipsTitle.setText(Html.fromHtml(textBuilder.toString()));

        tipPopView.setVisibility(showTipsView ? View.VISIBLE : View.INVISIBLE);

    }

    public void init() {
        if (titleLeft == null) {
            return;
        }
        // 去掉左侧标题的顶部边距
        try {
            // When the layout params are not MarginLayoutParams, the cast fails, the exception is
            // caught, and the margin stays as it was.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleLeft.getLayoutParams();
            lp.topMargin = 0;
            titleLeft.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
