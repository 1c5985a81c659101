/*
 * Shows the new-user red packet popup and turns a tap on it into a rewarded-ad request. Two
 * callbacks work together. The DialogCallback set through setCallback() hears cancel and confirm.
 * The RewardAdCallback passed to showRedPackage() receives the ad outcome, after which the popup
 * dismisses itself. setAmount() and setCallback() return the dialog for chaining and must be
 * called before showRedPackage(), which reads the amount when it builds the view.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.text.TextUtils;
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

public class NewUserRedPackageDialog extends BaseDialog {

    // 展示关闭icon
    private boolean showClose = true;
    /**
     * Default amount, shown when setAmount() is not called or is given an empty value.
     */
    private String amountText = "88.88";
    private DialogCallback callback;

    /**
     * Counts accepted taps on the packet; taps rejected by the fast-click guard are not counted,
     * and the count is never reset within one dialog instance.
     */
    private int clickCount;

    public NewUserRedPackageDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showRedPackage(RewardAdCallback callback) {
        View view = inflateView(R.layout.answer_dialog_new_user_red_package);
        TextView tvAmount = view.findViewById(R.id.tv_amount);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
        tvAmount.setText(amountText);
        ivClose.setOnClickListener(v -> {
            onCloseClicked(v);
        });
        view.findViewById(R.id.popup_layout_common).setOnClickListener((v) -> {
            onPackageClicked(callback, v);
        });
        setContentView(view);
        super.show();
    }

    private void onCloseClicked(View view) {
        if (callback != null) {
            callback.onCancel();
        }
        dismiss();
    }

    private void onPackageClicked(RewardAdCallback callback, View v) {
        // A tap within 1500 ms of the previous one, as judged by FastClickGuard, is dropped before
        // counting.
        if (FastClickGuard.isFastClickTime(1500)) {
            return;
        }

        // The first two accepted taps (clickCount 0 and 1) confirm and request an ad; from the
        // third (clickCount 2) the ad callback gets onNoAd() directly. The callback is
        // dereferenced here, so it must not be null.
        if (clickCount > 1) {
            callback.onNoAd();
        } else {
            if (NewUserRedPackageDialog.this.callback != null) {
                NewUserRedPackageDialog.this.callback.onConfirm();
            }
            requestRewardAd(callback);
        }
        clickCount++;
    }

    public NewUserRedPackageDialog setAmount(String amount) {
        // Null or empty keeps the previous amount.
        if (!TextUtils.isEmpty(amount)) {
            amountText = amount;
        }
        return this;
    }

    public NewUserRedPackageDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    private void requestRewardAd(RewardAdCallback rewardAdCallback) {
        // A stats event is sent before each fetch, using the same reward placement id as the
        // request.
        VideoAdStats.report(11, AdPlacementIds.getRewardPlacementId(), 0, "", (byte) 1, (byte) 15);
        RewardPopAdManager.fetchRewardVideoAd(activity, AdPlacementIds.getRewardPlacementId(), new RewardAdCallback() {
            @Override
            public void onNoAd() {
                // Each outcome is forwarded to the caller first, and then the popup closes.
                rewardAdCallback.onNoAd();
                NewUserRedPackageDialog.this.dismiss();
            }

            @Override
            public void onShown() {
                rewardAdCallback.onShown();
                NewUserRedPackageDialog.this.dismiss();
            }

            @Override
            public void onFinished(boolean isCompleted) {
                rewardAdCallback.onFinished(isCompleted);
                NewUserRedPackageDialog.this.dismiss();
            }
        }, (byte)15, false);
    }
}
