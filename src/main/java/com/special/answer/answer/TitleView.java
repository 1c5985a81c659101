/*
 * Shows a title bar with the cash earned, a tip giving the amount remaining and the target, and a
 * pulsing coin icon. Construction inflates a layout that subclasses may replace, then scales sizes
 * for the screen. It also wires both tip views to one listener and builds the coin pulse. It
 * starts with the coin hidden and the cash and tip invisible. Callers then drive updateProgress,
 * setCoinAnimating and playCoinAnimation.
 */
package com.special.answer.answer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.special.answer.R;
import com.special.answer.util.ScreenScaleUtil;
import com.special.utils.ScreenUtils2;
import com.special.utils.StringUtils;

public class TitleView extends RelativeLayout {

    protected RelativeLayout titleLeft;

    protected TextView cashTv, tipsTitle;

    protected ImageView coinIcon;

    protected RelativeLayout tipPopView;

    protected TextView cashTipText;

    /**
     * Stays null until setCashTipOnClickInf is called, so taps before then do nothing.
     */
    private OnCashTipClickListener cashTipListener;

    protected Context context;

    //布局中图标动画的定义
    protected AnimatorSet animatorSet;
    //缩放属性动画
    protected ObjectAnimator scaleXAnimator, scaleYAnimator;

    /**
     * Reused on each updateProgress call and cleared before it is rebuilt.
     */
    protected StringBuilder textBuilder;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        initViews();
    }

    /**
     * Protected so a subclass can supply another layout; every id looked up in initViews must
     * exist in it.
     */
    protected View inflateLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.title_view, this);
    }

    private void initViews() {
        View rootView = inflateLayout();
        cashTv = rootView.findViewById(R.id.cash_tv_et);
        tipsTitle = rootView.findViewById(R.id.tips_title_withdrawal);
        coinIcon = rootView.findViewById(R.id.to_get_money);
        cashTipText = rootView.findViewById(R.id.txt_title_cash_tip);
        tipPopView = rootView.findViewById(R.id.title_tip_pop_view);

        // Runs before the visibility changes and before initAnimators.
        adaptLayout();

        cashTv.setVisibility(View.INVISIBLE);
        tipPopView.setVisibility(View.INVISIBLE);

        cashTipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cashTipListener != null) {
                    cashTipListener.onCashTipClick();
                }
            }
        });

        tipPopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cashTipListener != null) {
                    cashTipListener.onCashTipClick();
                }
            }
        });

        initAnimators();
        setCoinAnimating(false);

        textBuilder = new StringBuilder();
    }

    private void adaptLayout() {
        // A scale of exactly 1.0 means nothing needs resizing.
        if (ScreenScaleUtil.getHeightScale() == 1.0F) {
            return;
        }
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rootview);
        if (rl != null) {
            ScreenUtils2.scaleHeight(ScreenScaleUtil.getHeightScale(), rl);
        }
        titleLeft = (RelativeLayout) findViewById(R.id.title_left);
        if (rl != null) {
            ScreenUtils2.scaleHeight(ScreenScaleUtil.getHeightScale(), titleLeft);
            ScreenUtils2.scaleMargins(ScreenScaleUtil.getHeightScale(), titleLeft);
        }

        if (coinIcon != null) {
            ScreenUtils2.scaleHeight(ScreenScaleUtil.getHeightScale(), coinIcon);
        }

        if (tipPopView != null) {
            ScreenUtils2.scaleHeight(ScreenScaleUtil.getHeightScale(), tipPopView);
            ScreenUtils2.scaleMargins(ScreenScaleUtil.getHeightScale(), tipPopView);
        }

        if (tipsTitle != null) {
            ScreenUtils2.scaleHeight(ScreenScaleUtil.getHeightScale(), tipsTitle);
        }
    }

    /**
     * Both scale animators go from 1.0 to 1.15 and back over 500 ms and repeat forever, played
     * together.
     */
    private void initAnimators() {
        animatorSet = new AnimatorSet();
        //设置图标动画
        scaleXAnimator = ObjectAnimator.ofFloat(coinIcon, "scaleX", 1.0f, 1.15f, 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(coinIcon, "scaleY", 1.0f, 1.15f, 1.0f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
    }

    /**
     * Amounts arrive in hundredths. For example, progressCash 1234 and targetCash 3000 show 12.34
     * earned, 17.66 remaining and a target of 30. The remainder is clamped at 0, and the target is
     * truncated to a whole number, so 3050 also shows 30.
     */
    public void updateProgress(float progressCash, float targetCash, boolean showTips) {
        float currentCash = progressCash / 100f;
        float total = targetCash / 100f;
        float remain = total - currentCash;
        remain = remain < 0 ? 0 : remain;
        if (cashTv.getVisibility() != View.VISIBLE) {
            cashTv.setVisibility(View.VISIBLE);
        }
        cashTv.setText(StringUtils.formatTwoDecimals(currentCash) + "元");

        // Builds a two-line Html string: the remaining amount, then the whole-number target.
        textBuilder.delete(0, textBuilder.length());
        textBuilder.append("再赚").append("<font color=#F26D2E size=12px> ")
                .append(StringUtils.formatTwoDecimals(remain)).append(" 元</font>")
                .append("<br>可提现").append("<font color=#F26D2E size=20px> ")
                .append((int) (total)).append(" 元</font>");

        tipsTitle.setText(Html.fromHtml(textBuilder.toString()));

        // The tip pop is shown or hidden on every call, following showTips.
        int visibility = showTips ? View.VISIBLE : View.INVISIBLE;
        tipPopView.setVisibility(visibility);
    }

    /**
     * 显示图标并播放缩放动画，或隐藏图标并暂停动画
     */
    public void setCoinAnimating(boolean animating) {
        // Visibility guards against repeated calls: an icon that is already VISIBLE does not
        // restart the set, and one that is already GONE does not pause it again.
        if (animating) {
            if (coinIcon != null) {
                if (coinIcon.getVisibility() == View.VISIBLE) {
                    return;
                }
                coinIcon.setVisibility(View.VISIBLE);
            }

            if (animatorSet != null) {
                animatorSet.start();
            }
        } else {
            if (coinIcon != null) {
                if (coinIcon.getVisibility() == View.GONE) {
                    return;
                }
                coinIcon.setVisibility(View.GONE);
            }

            // AnimatorSet.pause only exists from API 19, so on older devices the hidden pulse
            // keeps running.
            if (animatorSet != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animatorSet.pause();
            }
        }
    }


    /**
     * 金额数字跳动
     */
    public void playCoinAnimation() {
        if (cashTv == null) {
            return;
        }
        // The animation is loaded again on each call and restarts on the cash text.
        Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_coin);
        cashTv.startAnimation(scaleAnimation);
    }

    public void setCashTipOnClickInf(OnCashTipClickListener cashTipListener) {
        this.cashTipListener = cashTipListener;
    }

    public interface OnCashTipClickListener {

        void onCashTipClick();
    }

}
