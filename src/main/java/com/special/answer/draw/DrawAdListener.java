/*
 * Callback contract through which AdDrawManager reports list changes to the code that owns the
 * feed and its views, and asks that code where an ad sits.
 */
package com.special.answer.draw;

import android.view.View;

import com.cmcm.ad.i.reward.callback.AdContent;
import com.special.gamebase.net.model.answer.AdDrawBean;

import java.util.ArrayList;

public interface DrawAdListener {
    /**
     * 根据AdContent获取广告实际在列表中的位置
     *
     * @param adContent adContent
     */
    int getAdPosition(AdContent adContent);

    /**
     * 回收广告时，旧广告播放过，回收旧广告重新使用时回调
     */
    void onPlayedAdsRecycled(int curPos, int count, ArrayList<Integer> playedRecycledPos);

    /**
     * 广告替换时回调
     *  @param pos             数据索引
     *
     */
    void onAdReplaced(int pos, AdDrawBean adDrawBean);

    /**
     * Called when a loaded ad's view listener reports onTouch, right after that ad joins the
     * cache, with the view and the reported width and height.
     */
    void onAdLoaded(View view, float width, float height);

    /**
     * 回收广告时，旧广告没有播放，回收旧广告重新使用时回调
     */
    void onUnplayedAdsRecycled(int curPos, int count, ArrayList<Integer> unplayedRecycledPos);

    /**
     * 广告插入列表后回调
     *
     * @param firstCompletelyVisiblePosition 当前展示的位置
     * @param addPos                         需要添加的位置
     * @param addAdDrawBean                  插入的广告
     */
    void onAdInserted(int firstCompletelyVisiblePosition, int addPos, AdDrawBean addAdDrawBean);
}
