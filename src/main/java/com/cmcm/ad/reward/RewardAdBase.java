/*
 * Holds the state that every reward-ad adapter shares: slot and tag strings, creation and
 * first-show times, a random per-instance id, a normalized type and a one-way finished flag.
 * Subclasses supply the listeners, show(Activity) and the availability checks. They read the
 * timestamps through the protected getters and call markFinished once shown. The remaining
 * interface methods return neutral defaults that subclasses may override.
 */
package com.cmcm.ad.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcm.ad.reward.callback.AdEventListener;
import com.cmcm.ad.reward.callback.RewardAdShowListener;
import com.cmcm.ad.reward.callback.RewardVideoAd;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 第三方激励视频
 */
public abstract class RewardAdBase implements RewardVideoAd {
    private String slotId;
    private String tag;
    private long createTime;
    private long showTime;
    private String uuid;
    private boolean shown;
    /**
     * One-way flag: markFinished sets it, and nothing in this class clears it.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);

    private int type;
    public RewardAdBase(String slotId, String tag, int type) {
        this.slotId = slotId;
        this.type = type;
        this.tag = tag;
        // Stamped in the constructor, so the subclasses' age windows count from construction.
        this.createTime = System.currentTimeMillis();
        uuid = UUID.randomUUID().toString();

        // 类型只允许 1 或 2，其余一律归为 1
        if (this.type != 1
                && this.type != 2) {
            // For example, the 0 passed by GmRewardAd and KsRewardAd becomes 1.
            this.type = 1;
        }
    }

    @Override
    public final String getSlotId() {
        // A null or empty slot id is replaced by "" and stored, so callers never receive null;
        // getTag does the same for the tag.
        if (TextUtils.isEmpty(this.slotId)) {
            this.slotId = "";
        }
        return slotId;
    }

    @Override
    public final String getTag() {
        if (TextUtils.isEmpty(this.tag)) {
            this.tag = "";
        }
        return tag;
    }

    @Override
    public final int getType() {
        return type;
    }

    /**
     * 只记录第一次展示行为
     */
    public final void recordShowTime() {
        if (showTime != 0) {
            return;
        }
        showTime = System.currentTimeMillis();
    }

    /**
     * Subclasses subtract these from the current time to test their cache windows.
     */
    protected long getCreateTime(){
        return createTime;
    }

    /**
     * Returns 0 until recordShowTime has run.
     */
    protected long getShowTime() {
        return showTime;
    }

    @Override
    public final boolean isShown() {
        return shown;
    }

    public boolean isFinished() {
        return finished.get();
    }

    public void markFinished() {
        finished.set(true);
    }

    // 每个实例的唯一标识
    @Override
    public String getUuid() {
        return uuid;
    }

    public abstract void setAdListener(AdEventListener listener);

    @Override
    public void destroy() {
    }

    /**
     * The network's ad unit id, i.e. the tag.
     */
    @Override
    public String getAdId() {
        return getTag();
    }

    @Override
    public String getAdUnitId() {
        return getSlotId();
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isRewarded() {
        return false;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public int getPriceLevel(){
        return 0;
    }

    @Override
    public String getNetworkSlotId(){
        return "";
    }


    /**
     * 设置激励广告回调
     */
    public abstract void setRewardListener(RewardAdShowListener listener);

    /**
     * Does nothing: showing needs the activity, see show(Activity).
     */
    @Override
    public void show() {
    }

    /**
     * 展现广告
     */
    public abstract void show(Activity activity);

}
