/*
 * Interleaves video ads into a feed list that the caller owns (showList), keeps a small cache of
 * loaded ads, and recycles ads that have moved far from the current position. The caller drives it
 * through addAdToShowList with the current position and scroll direction. That method reads the
 * gap from DrawAdGapParser, picks a slot through calculateAddPosition and findNearestAdPos, and
 * runs recycleUnusedAds. It then takes an ad from adCache, inserts it and reports back through
 * DrawAdListener. Loading is lazy: whenever getAdFromCache finds the cache empty it starts
 * loadAds, and the callbacks of that load push ads into the cache later. The shared state
 * (adCache, unplayedPosList, latestAd and the counters) ties these steps together, and the methods
 * that change it take this object's lock.
 */
package com.special.answer.draw;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.i.draw.DrawVideoAdManager;
import com.cmcm.ad.i.reward.callback.AdContent;
import com.cmcm.ad.i.reward.callback.AdLoadCallback;
import com.cmcm.ad.i.reward.callback.AdStateListener;
import com.cmcm.ad.i.reward.callback.AdViewListener;
import com.special.gamebase.net.model.answer.AdDrawBean;
import com.special.gamebase.net.model.answer.VideoItemBean;
import com.special.gamebase.stats.VideoAdStats;
import com.special.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AdDrawManager {
    /**
     * Recomputed on each addAdToShowList call as two thirds of the gap, truncated and never below
     * minPreloadNum; no new ad is inserted while the current position is closer than this to
     * lastAddPos.
     */
    private int preLoadGapNum; //预加载广告列表的间隔个数

    /**
     * Ads ready to insert. They are appended with addLast and taken with pollLast or peekLast, so
     * the most recently added ad is handed out first.
     */
    private LinkedList<AdContent> adCache = new LinkedList<>();
    /**
     * The ad most recently inserted or set by replacement; checkAndReplaceAd falls back to it when
     * neither the cache nor an unplayed slot can supply an ad.
     */
    private AdContent latestAd;
    /**
     * Raised once per insertion, lowered once per recycled ad and clamped at zero after a recycle
     * pass; recycling starts only once it reaches recycleThreshold.
     */
    private int adItemInShowListNum; //以加入到showList中的广告视频数量
    private LinkedList<Integer> unplayedPosList = new LinkedList<>(); //使用但是没有播放过的广告的位置
    private int maxAddPos = -1; //最大索引
    /**
     * Overwritten at the start of every addAdToShowList call from DrawAdGapParser and raised to
     * minGapNum if lower; every placement, search and recycle window in that call is sized from
     * it.
     */
    private int gapAdVideoNum = 7; //广告之间的间隔数
    private final int minGapNum = 3; //广告插入时候的最小间隔数不能小于这个值否则重新计算，为了防止最小间隔太小，广告之间连续
    private final int minPreloadNum = 2; // 预加载间隔的最小值
    private final int minSpacing = 2;
    private final float preloadRatio = 2f / 3f;
    private final float defaultRatio = 0.2f;

    private Context context;
    private int width;
    private int height;

    /**
     * Only a value above zero enables the distance check in addAdToShowList, so an ad inserted at
     * index 0 does not hold back the next insertion.
     */
    private int lastAddPos = -1; //最近一次插入广告的位置
    private final int recycleThreshold = 8; //执行回收逻辑的下限
    private final boolean enabled = true;
    /**
     * Scratch lists refilled on each recycle pass and handed to the listener; the same instances
     * are cleared on the next pass, so a listener that keeps a reference will see their contents
     * change.
     */
    private ArrayList<Integer> playedRecycledPos = new ArrayList<>();
    private ArrayList<Integer> unplayedRecycledPos = new ArrayList<>();

    private DrawVideoAdManager adLoader;
    private String placementId;
    private int[] adSize;

    private DrawAdListener listener;

    /**
     * Starts a preload for this placement and size right away, so a later requestAd in loadAds may
     * return an ad at once. The Activity is kept as the Context for every later request.
     */
    public AdDrawManager(Activity activity, int width, int height) {
        this.context = activity;
        this.width = width;
        this.height = height;
        adSize = new int[]{this.width, this.height};
        placementId = AdPlacementIds.getDrawPlacementId();
        adLoader = DrawVideoAdManager.getInstance();
        adLoader.preloadAd(context, placementId, adSize);

    }

    public void setListener(DrawAdListener listener) {
        this.listener = listener;
    }

    /**
     * 请求新的广告，渲染成功后加入缓存
     */
    private void loadAds() {
        // Returns nothing to its caller: ads arrive through the callback below, so getAdFromCache,
        // which triggers this on an empty cache, can only use them on a later call.
        VideoAdStats.report(1,placementId,3,"",(byte)7,(byte)23);
        // Each loaded ad is muted and given listeners that report playback and view events to
        // VideoAdStats under this placement and the ad's own place id.
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public void onError(int i, String message) {
                // A failed load is only logged; the cache stays as it was, and the next
                // empty-cache lookup triggers another loadAds.
                Logger.debug("TTAdDrawManager", "loadExpressDrawFeedAd onError message=" + message);
            }

            @Override
            public void onLoaded(List<AdContent> list) {
                Logger.debug("TTAdDrawManager", "loadExpressDrawFeedAd ads =" + ((list == null) ? "null" : list.size()));
                if (list != null && !list.isEmpty()) {
                    for (final AdContent ad : list) {
                        ad.setMuted(true);
                        ad.setStateListener(new AdStateListener() {
                            @Override
                            public void onVideoStart() {

                            }

                            @Override
                            public void onProgress(int total, int current) {
                                VideoAdStats.report(10, placementId, 3, ad.getPlaceId(), (byte) 7, (byte) 23);
                            }

                            @Override
                            public void onAdClick() {
                            }

                            @Override
                            public void onVideoComplete() {
                                VideoAdStats.report(5, placementId, 3, ad.getPlaceId(), (byte) 7, (byte) 23);
                            }

                            @Override
                            public void onVideoSkip() {
                            }

                            @Override
                            public void onAdShow() {
                                VideoAdStats.report(2, placementId, 3, ad.getPlaceId(), (byte) 7, (byte) 23);
                            }

                            @Override
                            public void onAdClose() {
                                Logger.debug("TTAdDrawManager--", "onVideoAdStartPlay");
                                // When the ad closes, the listener maps it back to its list
                                // position, which is then dropped from unplayedPosList so
                                // checkAndReplaceAd no longer treats that slot as a source of an
                                // unplayed ad; without a listener nothing is removed.
                                if (listener != null) {
                                    int position = listener.getAdPosition(ad);
                                    removeUsedPos(position);
                                }
                            }

                            @Override
                            public void onTimeUpdate(long currentPosition, long duration) {

                            }
                        });
                        ad.setViewListener(new AdViewListener() {
                            @Override
                            public void onAdExposed() {

                            }

                            @Override
                            public void onViewEvent(View view, int eventType) {
                                VideoAdStats.report(3, placementId, 3, ad.getPlaceId(), (byte) 7, (byte) 23);
                                Logger.debug("TTAdDrawManager--", "onAdShow");
                            }

                            @Override
                            public void onAdAction(View view, String url, int action) {
                                VideoAdStats.report(7, placementId, 3, ad.getPlaceId(), (byte) 7, (byte) 23);
                            }

                            @Override
                            public void onViewClick(View view, int eventType) {
                                VideoAdStats.report(4, placementId, 3, ad.getPlaceId(), (byte) 7, (byte) 23);
                            }

                            @Override
                            public void onTouch(View view, float width, float height) {
                                Logger.debug("TTAdDrawManager", "add ad to cache " + ad.getAdView().hashCode());
                                // An ad enters adCache only here, when its view listener's onTouch
                                // fires, and the view with the reported size is then forwarded to
                                // onAdLoaded.
                                adCache.addLast(ad);
                                if (listener != null) {
                                    listener.onAdLoaded(view, width, height);
                                }

                            }
                        });

                    }
                }
            }
        };
        // A preloaded ad is handed back at once instead of through the callback.
        AdContent cached = adLoader.requestAd(context, placementId, this.adSize, callback);
        // Passing the preloaded ad through the same onLoaded path gives it the same muting, stats
        // listeners and cache handling as an ad that arrives later.
        if (cached != null) {
            callback.onLoaded(Collections.singletonList(cached));
        }
    }

    /**
     * Removes one occurrence of the given position value from unplayedPosList. Looking it up with
     * indexOf and then removing by index keeps LinkedList.remove(int) from treating the position
     * as an index. Negative positions are ignored, and a value that is not present only logs a
     * warning.
     */
    private synchronized void removeUsedPos(int posInUsedList) {
        Logger.debug("TTAdDrawManager--", "removeItemFromUsedPosList remove posInUsedList =" + posInUsedList + "  mUsingUnPlayedList=" + unplayedPosList.toString());
        if (posInUsedList >= 0) {
            int posInShowList = unplayedPosList.indexOf(posInUsedList);
            if (posInShowList != -1) {
                unplayedPosList.remove(posInShowList);
                Logger.debug("TTAdDrawManager--", "removeItemFromUsedPosList remove posInShowList suc mUsingUnPlayedList=" + unplayedPosList.toString());
            } else {
                Logger.warn("TTAdDrawManager--", "removeItemFromUsedPosList remove posInShowList fail " + posInUsedList);
            }
        }
    }

    /**
     * Recycles ads lying more than gapAdVideoNum positions from curShowPos on either side, and
     * only once adItemInShowListNum has reached recycleThreshold (8). Example with size 40 and gap
     * 7: curShowPos 20 scans 27..39 and 0..13, while curShowPos 3 scans only 10..39 because 3-7 is
     * not above zero.
     */
    private void recycleUnusedAds(int curShowPos, List<VideoItemBean> showList) {
        Logger.debug("TTAdDrawManager--", "recycleUnUsedAd curShowPos =" + curShowPos + " showList size=" + showList.size() + "  mAdItemInShowListNum=" + adItemInShowListNum);
        if (adItemInShowListNum < recycleThreshold) {
            return;
        }

        synchronized (this) {
            playedRecycledPos.clear();
            unplayedRecycledPos.clear();
            int offset = 0;
            if (curShowPos + gapAdVideoNum < showList.size() - 1) {
                offset += recycleOrDeleteAds(curShowPos, curShowPos + gapAdVideoNum, showList.size() - 1, showList);
            }
            if (curShowPos - gapAdVideoNum > 0) {
                offset += recycleOrDeleteAds(curShowPos, 0, curShowPos - gapAdVideoNum, showList);
            }
            if (adItemInShowListNum < 0) {
                adItemInShowListNum = 0;
            }
            // offset totals both ranges, so each listener call receives the combined recycled
            // count, not the count for its own list.
            if (offset > 0 && listener != null) {
                if (playedRecycledPos.size() > 0) {
                    listener.onPlayedAdsRecycled(curShowPos, offset, playedRecycledPos);
                }
                if (unplayedRecycledPos.size() > 0) {
                    listener.onUnplayedAdsRecycled(curShowPos, offset, unplayedRecycledPos);
                }
            }
        }
    }

    /**
     * 回收区间内的广告：播放过的重置，没有播放过的放回缓存重复利用
     *
     * @param curShowPos 当前展示的视频位置
     * @param start      循环的开始
     * @param end        循环的结束
     */
    private synchronized int recycleOrDeleteAds(int curShowPos, int start, int end, List<VideoItemBean> showList) {
        Logger.debug("TTAdDrawManager--", "recycleOrDeleteAd start =" + start + " end=" + end + " showList size=" + showList.size() + "  curShowPos=" + curShowPos);
        // Returns how many ads were recycled in start..end inclusive; the caller adds the counts
        // from both ranges.
        int offset = 0;
        int index = start;
        // index counts passes separately from i and caps the loop at end-start+1 passes, so the
        // loop still ends even though i is stepped back after each recycle to recheck the same
        // slot.
        for (int i = start; i <= end && index <= end; i++) {
            index++;
            VideoItemBean bean = showList.get(i);
            if (bean != null && bean instanceof AdDrawBean && ((AdDrawBean) bean).ad != null) {
                // Beans with position -1 are skipped untouched and keep their ad.
                if (((AdDrawBean) bean).getPosition() == -1) {
                    Logger.warn("TTAdDrawManager--", "recycleOrDeleteAd bean position == -1, right =" + i);
                    continue;
                }
                // The slot leaves unplayedPosList whether or not it was played, since its bean is
                // reset below in either case.
                removeUsedPos(((AdDrawBean) bean).getPosition());
                if (((AdDrawBean) bean).hasPlayed) {
                    // When latestAd is a different ad, that ad is released and this played ad
                    // becomes latestAd; when latestAd is null or is this same ad, it is left as it
                    // is.
                    if (latestAd != null && latestAd != ((AdDrawBean) bean).ad) {
                        latestAd.release();
                        latestAd = null;
                        latestAd = ((AdDrawBean) bean).ad;
                    }
                    Logger.debug("TTAdDrawManager--", "recycleOrDeleteAd mLatestIDrawVideoAdInShowList  replaced by new ad " + i);
                    ((AdDrawBean) bean).reset();
                    //回退一位，下次循环仍检查当前位置
                    i = Math.max(0, --i);
                    adItemInShowListNum--;
                    offset += 1;
                    // The value recorded is i+offset after i was stepped back and offset was
                    // raised. For example, a first hit at 10 records 10, and a second hit at 14 (i
                    // becomes 13, offset 2) records 15.
                    playedRecycledPos.add(i + offset);
                    Logger.debug("TTAdDrawManager--", "recycleUnUsedAd hasPlayed showList.remove =" + (i + offset));
                } else {
                    // An unplayed ad goes back to the end of adCache, so the next pollLast hands
                    // it out first.
                    adCache.addLast(((AdDrawBean) bean).ad);
                    ((AdDrawBean) bean).reset();
                    //回退一位，下次循环仍检查当前位置
                    i = Math.max(0, --i);
                    adItemInShowListNum--;
                    offset += 1;
                    unplayedRecycledPos.add(i + offset);
                    Logger.debug("TTAdDrawManager--", "recycleUnUsedAd showList.recycle =" + i);
                }
            }
        }
        return offset;
    }


    /**
     * Tries to insert one cached ad near curShowPos and returns the new bean. It returns null when
     * the position is invalid, the gap is zero, the last insertion is too close, no slot is found
     * or the cache is empty. addDown chooses the search direction in calculateAddPosition, and the
     * caller's list is changed in place, so later items shift up by one.
     */
    public synchronized AdDrawBean addAdToShowList(int curShowPos, List<VideoItemBean> showList, boolean addDown) {
        if (curShowPos < 0) {
            return null;
        }
        if (showList == null || showList.size() <= 0) {
            Logger.warn("TTAdDrawManager", "ifNecessaryAddAdVideoToShowList fail showList is empty ");
            return null;
        }
        if (curShowPos >= showList.size()) {
            Logger.warn("TTAdDrawManager", "ifNecessaryAddAdVideoToShowList fail curShowPos >= showList size ");
            return null;
        }
        // The gap is looked up for each position, so it can change as the user moves through the
        // list; a configured gap of 0 turns insertion off.
        gapAdVideoNum = DrawAdGapParser.getInstance().getGapNum(curShowPos);//根据云端配置获取广告间隔
        if (gapAdVideoNum == 0) {
            Logger.warn("TTAdDrawManager", "ifNecessaryAddAdVideoToShowList fail mGapAdVideoNum is 0");
            return null;
        }
        if (gapAdVideoNum < minGapNum) { //这个值不能过小，过小广告可能连在一起
            gapAdVideoNum = minGapNum;
        }
        // Example: a gap of 7 gives 7*2/3 = 4.67, truncated to 4; a gap of 3 gives 2, which is
        // already the minimum.
        preLoadGapNum = (int) (gapAdVideoNum * preloadRatio);  //预加载间隔为广告间隔的2/3
        if (preLoadGapNum < minPreloadNum) {
            preLoadGapNum = minPreloadNum;
        }

        Logger.debug("TTAdDrawManager--", "ifNecessaryAddAdVideoToShowList mLastAddPosInShowList=" + lastAddPos + " curShowPos=" + curShowPos + "  mPreLoadGapAdNum=" + preLoadGapNum
                + "  mGapAdVideoNum=" + gapAdVideoNum);

        // The distance counts in either direction. For example, with lastAddPos 18, curShowPos 15
        // and a preload gap of 4, the distance is 3, which is under 4, so nothing is inserted.
        if (lastAddPos > 0) {
            //当前位置离上一次插入广告的位置小于预加载间隔时不需要插入广告
            if (Math.abs(lastAddPos - curShowPos) < preLoadGapNum) {
                return null;
            }
        }

        Logger.debug("TTAdDrawManager--", "addAdVideoToShowList=" + curShowPos + " showList=" + showList.size() + "  isAddDown=" + addDown);
        int addPos = calculateAddPosition(curShowPos, showList, addDown);
        if (addPos == -1) {
            return null;
        }
        // Recycling runs only after a slot has been found and before the cache is read, so
        // unplayed ads that it returns to adCache can serve this very insertion.
        recycleUnusedAds(curShowPos, showList);
        AdContent adBean = getAdFromCache(true);
        if (adBean == null) {
            Logger.info("TTAdDrawManager--", "addPos fail adBean is null addPos= " + addPos);
            return null;
        }
        Logger.debug("TTAdDrawManager--", "add ad to showList addPos = " + addPos + "  " + adBean.hashCode());
        AdDrawBean addAdDrawBean = new AdDrawBean(adBean);
        // The stored position is what recycleOrDeleteAds later uses to remove this slot from
        // unplayedPosList.
        addAdDrawBean.setPosition(addPos);
        showList.add(addPos, addAdDrawBean);
        latestAd = adBean;

        addUnplayedPos(addPos); //加入到未播放位置的集合
        lastAddPos = addPos;
        adItemInShowListNum++;
        if (addPos > maxAddPos) {
            maxAddPos = addPos;
        }
        if (listener != null) {
            listener.onAdInserted(curShowPos, addPos, addAdDrawBean);
        }
        // The result is ignored; the call is made so that an emptied cache starts loadAds now,
        // ahead of the next insertion.
        isCacheEmpty();
        return addAdDrawBean;
    }

    private boolean isCacheEmpty() {
        return getAdFromCache(false) == null;
    }

    private boolean addUnplayedPos(int posInShowList) {
        unplayedPosList.add(posInShowList);//记录插入广告的位置，广告播放之后再移除
        Logger.debug("TTAdDrawManager--", "addUnPlayedPosToList posInShowList= " + posInShowList + "  mUsingUnPlayedList=" + unplayedPosList.toString());
        return true;
    }


    //从缓存中取广告，缓存为空时请求新的广告
    private AdContent getAdFromCache(boolean isPoll) {
        // isPoll true removes the newest ad, and false only looks at it. An empty cache returns
        // null and starts loadAds, whose ads are added later, so the current caller still gets
        // null.
        AdContent adBean = null;
        if (adCache == null) {
            Logger.info("TTAdDrawManager--", "getBeanFromCacheList fail mAdDrawList is null");
            return null;
        }
        if (isPoll) {
            adBean = adCache.pollLast();
        } else {
            adBean = adCache.peekLast();
        }
        if (adBean == null) {
            loadAds();
            Logger.info("TTAdDrawManager--", "getBeanFromCacheList fail get bean is null load from tt  mAdDrawList=" + adCache.size());
            return null;
        }
        return adBean;
    }

    /**
     * Returns the unplayed position farthest from addPos, or -1 when the list is empty or every
     * entry equals addPos; on a tie the earlier entry wins. Example: addPos 20 with [5, 30, 12]
     * gives distances 15, 10 and 8, so the result is 5.
     */
    private int getFurthestUnplayedPos(int addPos) {
        Logger.debug("TTAdDrawManager--", "getBeanFromUsingUnPlayedList  addPos=" + addPos + "  mUsingUnPlayedList= " + unplayedPosList.toString());
        if (unplayedPosList == null || unplayedPosList.isEmpty()) {
            return -1;
        }
        int furthestPosToAddPos = -1;
        int maxDistance = 0;
        for (int i = 0; i < unplayedPosList.size(); i++) {
            if (Math.abs(addPos - unplayedPosList.get(i)) > maxDistance) {
                maxDistance = Math.abs(addPos - unplayedPosList.get(i));
                furthestPosToAddPos = unplayedPosList.get(i);
            }
        }
        if (furthestPosToAddPos == -1) {
            Logger.info("TTAdDrawManager--", "getBeanFromUsingUnPlayedList fail ");
            return -1;
        } else {
            Logger.info("TTAdDrawManager--", "getBeanFromUsingUnPlayedList suc  addPos=" + addPos + "  furthestPosToAddPos=" + furthestPosToAddPos);
            return furthestPosToAddPos;
        }
    }


    /**
     * 计算添加广告的pos，如果当前位置就是广告，就在他后一个间隔的位置需要插入，如果当前位置不是广告，需要找到上一个广告的位置，再加gapAdVideoNum的位置
     *
     * @param isAddDown  是否往下插入广告
     */
    private int calculateAddPosition(int curShowPos, List<VideoItemBean> showList, boolean isAddDown) {
        // Returns the index to insert at, or -1. The window start..end around the candidate must
        // hold no ad; if it does, the first such ad is offered to checkAndReplaceAd instead and
        // nothing is inserted.
        int start = 0;
        int end = 0;
        int addPos = 0;
        boolean isAdCurShow = isAdItem(curShowPos, showList);
        Logger.debug("TTAdDrawManager--", "calculateAddPosition  curShowPos=" + curShowPos + "  isAddDown=" + isAddDown + "  isAdCurShow=" + isAdCurShow);
        if (isAddDown) {//下滑插入广告
            if (isAdCurShow) {
                // Example: if curShowPos 10 is an ad and the gap is 7, addPos is 18, leaving seven
                // items between the two ads.
                addPos = curShowPos + gapAdVideoNum + 1;
            } else {
                // Passes isDown false, so findNearestAdPos searches the lower indices
                // curShowPos-gap..curShowPos.
                int nearestAdPos = findNearestAdPos(gapAdVideoNum, curShowPos, false, showList);
                if (nearestAdPos == -1) {
                    // Example with no ad found and a gap of 7: curShowPos 5 gives addPos 7, and
                    // curShowPos 12 gives 14.
                    addPos = curShowPos >= gapAdVideoNum ? curShowPos + 2 : gapAdVideoNum;
                } else {
                    addPos = nearestAdPos + gapAdVideoNum + 1;
                }
                Logger.debug("TTAdDrawManager--", "calculateAddPosition  curShowPos=" + curShowPos + "  isAddDown=" + isAddDown + " nearestAdPos=" + nearestAdPos + "  addPos=" + addPos);
            }
            // The slot is pushed to at least curShowPos+2 and then clamped into the list; for
            // example, addPos 18 in a list of 10 becomes 9.
            addPos = addPos <= curShowPos ? curShowPos + 2 : addPos;
            addPos = addPos >= showList.size() ? showList.size() - 1 : addPos;
            start = addPos;
            // The window runs from addPos over one gap, clamped to the list; for example, addPos 7
            // with a gap of 7 in a list of 30 checks 7..14.
            end = addPos + gapAdVideoNum;
            end = end >= showList.size() ? showList.size() - 1 : end;
        } else {//上滑插入广告
            if (isAdCurShow) {
                addPos = curShowPos - gapAdVideoNum - 1;
            } else {
                // Passes isDown true, so the search covers the higher indices
                // curShowPos..curShowPos+gap.
                int nearestAdPos = findNearestAdPos(gapAdVideoNum, curShowPos, true, showList);
                if (nearestAdPos == -1) {
                    addPos = curShowPos >= gapAdVideoNum ? curShowPos - 2 : gapAdVideoNum;
                } else {
                    addPos = nearestAdPos - gapAdVideoNum - 1;
                }
                Logger.debug("TTAdDrawManager--", "calculateAddPosition  curShowPos=" + curShowPos + "  isAddDown=" + isAddDown + " nearestAdPos=" + nearestAdPos + "  addPos=" + addPos);
            }
            // The slot is kept at or above the gap and then below curShowPos. For example,
            // curShowPos 20 with a gap of 7 and no ad stays at 18 with window 11..18, while
            // curShowPos 5 ends at 3 with a window starting at -4, which the check below rejects.
            addPos = addPos <= gapAdVideoNum ? gapAdVideoNum : addPos;
            addPos = addPos >= curShowPos ? curShowPos - 2 : addPos;
            start = addPos - gapAdVideoNum;
            end = addPos >= gapAdVideoNum ? addPos : gapAdVideoNum;
        }

        // Rejects windows that reach outside the list or are inverted.
        if (start < 0 || start > end || end >= showList.size()) {
            Logger.debug("TTAdDrawManager--", "calculateAddPosition fail start=" + start + "  end=" + end + " showList size=" + showList.size());
            return -1;
        }
        Logger.debug("TTAdDrawManager--", "calculateAddPosition begin checkAndReplaceAd start=" + start + "  end=" + end);
        for (int c = start; c <= end; c++) {
            if (isAdItem(c, showList)) {
                checkAndReplaceAd(showList, c); //区间内已有广告，尝试替换后不再插入
                return -1;
            }
        }
        Logger.debug("TTAdDrawManager--", "calculateAddPosition ok start=" + start + "  end=" + end + " addPos=" + addPos + "  isAd=" + (showList.get(addPos) instanceof AdDrawBean));
        return addPos;
    }

    /**
     * 查找附近的广告位置
     *
     * @param curShowPos curShowPos
     * @param isDown     是否往下找
     * @return 查询最近的一个广告的位置
     */
    private int findNearestAdPos(int gapNum, int curShowPos, boolean isDown, List<VideoItemBean> showList) {
        // Scans a window of about gapNum items on one side of curShowPos, leaving out curShowPos
        // itself when it is an ad, and returns the lowest index that holds an ad, or -1. For
        // example, upward from 10 with a gap of 7 and ads at 4 and 9, it scans 3..10 and returns
        // 4. A clamped window of one item or less returns -1 without scanning.
        int start, end;
        boolean isCurAd = isAdItem(curShowPos, showList);
        if (isDown) { //需要向下查询
            if (isCurAd) {
                end = curShowPos + gapNum + 1;
                start = curShowPos + 1;
            } else {
                end = curShowPos + gapNum;
                start = curShowPos;
            }
            if (end >= showList.size()) {
                end = showList.size() - 1;
            }
        } else { //需要向上查询
            if (isCurAd) {
                end = curShowPos - 1;
                start = curShowPos - gapNum - 1;
            } else {
                end = curShowPos;
                start = curShowPos - gapNum;
            }
            if (start < 0) {
                start = 0;
            }
        }
        if (start >= end) {
            return -1;
        }
        for (int i = start; i <= end; i++) {
            if (isAdItem(i, showList)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 检测指定位置的广告是否播放过，播放过就替换成可用的广告
     *
     * @param showList 数据
     * @param pos      检测的角标位置
     * @return 是否替换成功
     */
    private boolean checkAndReplaceAd(List<VideoItemBean> showList, int pos) {
        // Replaces the ad at pos only when that ad has played or is missing. The replacement comes
        // first from the cache, then from the unplayed slot farthest from pos, and finally from
        // latestAd when pos holds no ad. Returns whether the bean got a new ad.
        Logger.debug("TTAdDrawManager--", "checkAndReplaceAd pos=" + pos + " showList size=" + showList.size());
        if (pos < 0 || showList == null || showList.isEmpty() || showList.size() <= pos) {
            return false;
        }
        VideoItemBean showBean = showList.get(pos);
        if (showBean == null) {
            Logger.info("TTAdDrawManager--", "checkAndReplaceAd fail show bean=null");
            return false;
        }
        if (!(showBean instanceof AdDrawBean)) {
            Logger.info("TTAdDrawManager--", "checkAndReplaceAd fail bean is not ad");
            return false;
        }
        //检测是否有效，是否播放过
        if (!((AdDrawBean) showBean).hasPlayed && (((AdDrawBean) showBean).ad != null)) { //没有播放过而且广告存在，不需要替换
            Logger.info("TTAdDrawManager--", "checkAndReplaceAd fail ad not played");
            return false;
        }

        //从缓存中取，没有再从插入广告的过的位置中找替换的
        AdContent adBean = getAdFromCache(true);
        if (adBean == null) { //从缓存中取
            int sFurthestPosToAddPos = getFurthestUnplayedPos(pos); //找离当前位置最远的未播放广告
            if (sFurthestPosToAddPos != -1) {
                VideoItemBean videoItemBean = showList.get(sFurthestPosToAddPos);
                if (videoItemBean != null && videoItemBean instanceof AdDrawBean && ((AdDrawBean) videoItemBean).ad != null) {
                    // When an unplayed ad is moved, its old slot leaves unplayedPosList and pos
                    // joins it, and the old bean is reset so that its ad object can be reused
                    // here.
                    removeUsedPos(sFurthestPosToAddPos);
                    addUnplayedPos(pos);//当前需要使用的数据记录到集合中替换新的

                    adBean = ((AdDrawBean) videoItemBean).ad;
                    //复用该位置的广告对象
                    ((AdDrawBean) videoItemBean).reset();
                } else {
                    Logger.info("TTAdDrawManager--", "checkAndReplaceAd fail showList " + sFurthestPosToAddPos + "  ad is invalid");
                    return false;
                }
            } else if (latestAd != null && ((AdDrawBean) showBean).ad == null) {//这时候需要复用最新插入的数据了
                adBean = latestAd;
                ((AdDrawBean) showBean).hasPlayed = true;
                Logger.info("TTAdDrawManager--", "checkAndReplaceAd replace pos=" + pos + "  with mLatestIDrawVideoAdInShowList");
            } else {
                return false;
            }
        }

        // Whatever its source, the new ad becomes latestAd and is set on the existing bean, so the
        // list item is updated in place rather than inserted again.
        latestAd = adBean;
        ((AdDrawBean) showBean).ad = adBean;
        if (listener != null) {
            listener.onAdReplaced(pos, (AdDrawBean) showBean);
        }

        Logger.debug("TTAdDrawManager--", "替换广告成功 pos=" + pos + "   mUsingUnPlayedList=" + unplayedPosList.toString());
        // The same refill trigger as in addAdToShowList.
        isCacheEmpty();
        return true;
    }


    /**
     * Returns false with a warning, instead of throwing, for an out-of-range index or an empty or
     * null list.
     */
    private boolean isAdItem(int curShowPos, List<VideoItemBean> showList) {
        if (curShowPos >= 0 && showList != null && !showList.isEmpty() && curShowPos < showList.size()) {
            return showList.get(curShowPos) instanceof AdDrawBean;
        } else {
            Logger.warn("TTAdDrawManager", "isAdItem fail parameter error ");
            return false;
        }
    }

}
