/*
 * Calls that LotteryBanners makes on each child banner view it manages.
 */
package com.special.answer.lottery.banner;

public interface BannerLifecycle {
    public void refresh();

    public void detach();

    public void stop();
}
