/*
 * Shows a red-packet popup with a title and subtitle that the constructor fills with defaults and
 * the setters can override. A counted body tap calls DialogCallback.onConfirm and fetches a
 * rewarded video, and its outcomes go to the RewardAdCallback given to showDialog. Every ad
 * outcome dismisses the dialog. The close icon calls onCancel and dismisses. The setters return
 * this for chaining, and they must run before showDialog because the text is read only when the
 * view is built.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.ad.AdPlacementIds;
import com.special.answer.R;
import com.special.answer.callback.DialogCallback;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.gamebase.stats.VideoAdStats;
import com.special.utils.FastClickGuard;

public class RedPacketDialog extends BaseDialog {
    private String title;
    private String subtitle;
    /**
     * Set to true in the constructor and not changed in this class, so the close icon shows.
     */
    private boolean showCloseIcon;
    private DialogCallback callback;

    public RedPacketDialog(@NonNull Activity activity) {
        super(activity);
        this.showCloseIcon = true;
        this.title = "我是答题王";
        this.subtitle = "给您发了幸运红包";
    }

    public RedPacketDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public RedPacketDialog setHeadline(String newTitle) {
        // Passing null leaves the current title in place, so the default survives.
        if (newTitle == null) return this;
        this.title = newTitle;
        return this;
    }

    public RedPacketDialog setDescription(String newSubtitle) {
        if (newSubtitle == null) return this;
        this.subtitle = newSubtitle;
        return this;
    }

    public void showDialog(RewardAdCallback rewardCallback) {
        View contentView = inflateView(R.layout.answer_dialog_random_red_package);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvSubtitle = contentView.findViewById(R.id.tv_subtitle);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setVisibility(showCloseIcon ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        ivClose.setOnClickListener(v -> onCloseClicked(v));
        // rewardCallback is used without null checks in both the tap handler and the ad wrapper,
        // so it must be non-null.
        contentView.findViewById(R.id.popup_layout_common).setOnClickListener(v -> onPopupClicked(rewardCallback, v));

        setContentView(contentView);
        super.show();
    }

    private void onCloseClicked(View v) {
        if (callback != null) callback.onCancel();
        dismiss();
    }

    private void onPopupClicked(RewardAdCallback callback, View v) {
        // Taps for which FastClickGuard.isFastClickTime(1500) is true are dropped and not counted.
        if (FastClickGuard.isFastClickTime(1500)) return;
        // Counts 0 and 1 fetch the ad, and from count 2 on only onNoAd fires. The dialog is not
        // dismissed before the fetch, so it stays tappable while the ad loads.
        if (clickCount > 1) {
            callback.onNoAd();
        } else {
            // Here this.callback is the dialog's DialogCallback, while the parameter named
            // callback is the ad callback that shadows it.
            if (this.callback != null) this.callback.onConfirm();
            startRewardVideo(callback);
        }
        clickCount++;
    }

    /**
     * Never reset, so the two-fetch limit applies for the life of the instance.
     */
    private int clickCount;

    private void startRewardVideo(RewardAdCallback callback1) {
        VideoAdStats.report(11, AdPlacementIds.getRewardPlacementId(), 0, "",
                (byte) 1, (byte) 15);
        RewardPopAdManager.fetchRewardVideoAd(
                activity,
                AdPlacementIds.getRewardPlacementId(),
                new RewardAdCallback() {
                    @Override
                    public void onNoAd() {
                        // onNoAd and onShown forward before dismissing, while onFinished dismisses
                        // first.
                        callback1.onNoAd();
                        dismiss();
                    }

                    @Override
                    public void onShown() {
                        callback1.onShown();
                        dismiss();
                    }

                    @Override
                    public void onFinished(boolean isFinished) {
                        dismiss();
                        callback1.onFinished(isFinished);
                    }
                },
                (byte) 15, true
        );
    }
}
