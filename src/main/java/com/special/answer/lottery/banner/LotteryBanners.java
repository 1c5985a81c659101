/*
 * Builds the lottery banner layout and shows or hides its two child banners based on the countdown
 * state held by the LotteryCountdown singleton. inflateBanner hands the new view to that
 * singleton, which calls refreshBanners again whenever progress changes or the timer resets. Both
 * children must implement BannerLifecycle, because each call casts them to it.
 */
package com.special.answer.lottery.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.special.answer.R;
import com.special.answer.lottery.countdown.LotteryCountdown;

public class LotteryBanners {

    public static View inflateBanner(Context context) {
        // Inflated with no parent, so the caller must attach it. The first refresh runs before the
        // countdown holds a reference to the view.
        View bannerView = LayoutInflater.from(context).inflate(R.layout.answer_banner_lottery, null);
        refreshBanners(bannerView);
        LotteryCountdown.getInstance().setBannerView(bannerView);
        return bannerView;
    }

    public static void refreshBanners(View bannerView) {
        // Only a view whose id is banner_root is handled; any other view is left untouched.
        if (bannerView.getId() == R.id.banner_root) {

            if (LotteryCountdown.getInstance().isActive()) {
                bannerView.findViewById(R.id.banner1).setVisibility(View.VISIBLE);
                bannerView.findViewById(R.id.banner2).setVisibility(View.VISIBLE);
                ((BannerLifecycle) bannerView.findViewById(R.id.banner1)).refresh();
                ((BannerLifecycle) bannerView.findViewById(R.id.banner2)).refresh();
            } else {
                bannerView.findViewById(R.id.banner1).setVisibility(View.VISIBLE);
                bannerView.findViewById(R.id.banner2).setVisibility(View.GONE);
                ((BannerLifecycle) bannerView.findViewById(R.id.banner1)).refresh();
                ((BannerLifecycle) bannerView.findViewById(R.id.banner1)).stop();
            }
        }
    }

    public static void detachBanners(View bannerView) {
        // Both children are detached whatever the active state, even when the second one is
        // hidden.
        if (bannerView.getId() == R.id.banner_root) {
            ((BannerLifecycle) bannerView.findViewById(R.id.banner1)).detach();
            ((BannerLifecycle) bannerView.findViewById(R.id.banner2)).detach();
        }
    }
}
