/*
 * Offers a red packet that the user can close, take plainly, or take by watching a rewarded video.
 * Each choice is reported to RandomPlayReport and the result goes to a ReceiveListener. Showing
 * the dialog bumps a random-play counter and fills two text lines, one of them with a random
 * nickname from barrage data. Once the video reports shown, a main-looper Handler polls 1 s later
 * and then every 5 s, showing a reward toast each time. The polling continues only while the app
 * is not backgrounded and the top activity belongs to another package, for at most five toasts.
 * No-ad or finish callbacks cancel it.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.cmcm.ad.AdPlacementIds;
import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.report.RandomPlayReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.answer.util.GeneralApplicationObserver;
import com.special.answer.util.ToastHelper;
import com.special.answer.view.withdraw.BarrageDataManager;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.model.answer.BarrageListResponse;
import com.special.gamebase.stats.VideoAdStats;
import com.special.utils.PackageUtil;
import com.special.utils.TextFormatUtil;

import java.util.List;

public class ReceiveRedPacketDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set back to 1 in onShown. Polls at values 1 through 5 each show a toast and increment it,
     * and at 6 the handler returns, so at most five toasts appear per shown ad.
     */
    private int retryCount = 1;

    private final Handler pollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Returning without posting a new message ends the loop.
            if (retryCount > 5) return;

            boolean inBackground = GeneralApplicationObserver.inBackground;
            // Polling stops when the observer reports the app in background or when the top
            // activity is this app's own. Only the remaining case, foreground with a foreign top
            // activity, keeps toasting.
            if (inBackground || isOwnAppForeground()) {
                if (pollHandler != null) {
                    // Passing null removes every pending poll message.
                    pollHandler.removeCallbacksAndMessages(null);
                }
                return;
            }
            retryCount++;
            ToastHelper.showRewardToast();
            if (pollHandler != null) {
                pollHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    private ReceiveListener listener;

    /**
     * onClose comes only from the close icon. onReceive(false) comes from the plain button or when
     * no ad is available. onReceive(isFinished) comes after the video.
     */
    public interface ReceiveListener {
        void onClose();

        void onReceive(boolean accepted);
    }

    public ReceiveRedPacketDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showDialog(ReceiveListener callback) {
        this.listener = callback;
        View view = inflateView(R.layout.ans_receive_red_packet_dialog);
        bindButtons(view);
        setContentView(view);
        // If the activity is finishing the dialog is not shown, but the counter and the report
        // below are still recorded.
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }

        AnswerPrefs.getInstance().incrementRandomPlayTimes(4);
        RandomPlayReport.reportRandomPlay((byte) 1);
    }

    private void bindButtons(View view) {
        view.findViewById(R.id.iv_receive_rp_close).setOnClickListener(this);
        view.findViewById(R.id.tv_receive_rp_normal).setOnClickListener(this);
        view.findViewById(R.id.ll_receive_rp_video_btn).setOnClickListener(this);

        AppCompatTextView tvContent1 = view.findViewById(R.id.tv_receive_rp_content_1);
        AppCompatTextView tvContent3 = view.findViewById(R.id.tv_receive_rp_content_3);

        loadBarrageText(tvContent1, tvContent3);
    }

    /**
     * The load is asynchronous. Any exception while filling the text, such as from a null or empty
     * list, is printed and swallowed, and the text views keep their layout text.
     */
    private void loadBarrageText(final AppCompatTextView tvContent1, final AppCompatTextView tvContent3) {
        BarrageDataManager.getInstance().load(beans -> {
            try {
                // 弹幕数据
                fillContent(tvContent3, tvContent1, beans);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Note the parameter order: tvContent3 comes before tvContent1, and the call above passes them
     * to match.
     */
    private static void fillContent(final AppCompatTextView tvContent3, final AppCompatTextView tvContent1, final List beans) {
        Context context = BaseApplication.getContext();
        String content3 = context.getResources().getString(R.string.dialog_receive_red_packet_content_3);
        CharSequence formatContent3 = TextFormatUtil.fromHtml(content3);
        tvContent3.setText(formatContent3);

        // 随机取一个昵称
        int randomIndex = (int) (Math.random() * beans.size());
        // The list is raw, so an element that is not a DataBean throws ClassCastException, which
        // is also caught by the caller.
        BarrageListResponse.DataBean bean = (BarrageListResponse.DataBean) beans.get(randomIndex);
        String nickName = bean.nickname;
        String content1 = context.getResources().getString(R.string.dialog_receive_red_packet_content_1, nickName);
        tvContent1.setText(content1);
    }

    /**
     * A stats event is reported first. The dialog stays open while the ad loads, and only the
     * callbacks close it.
     */
    private void startVideoReward() {
        VideoAdStats.report(11, AdPlacementIds.getRewardPlacementId(), 0, "",
                (byte) 1, (byte) 15);

        RewardPopAdManager.fetchRewardVideoAd(
                activity,
                AdPlacementIds.getRewardPlacementId(),
                new RewardAdCallback() {
                    @Override
                    public void onNoAd() {
                        // With no ad, the dialog closes, the packet counts as not accepted, and
                        // any polling is cancelled.
                        dismissSafely();
                        if (listener != null) {
                            listener.onReceive(false);
                        }
                        if (pollHandler != null) {
                            pollHandler.removeCallbacksAndMessages(null);
                        }

                    }

                    @Override
                    public void onShown() {
                        // The count is reset so each shown ad gets its own five polls, and the
                        // first poll runs 1000 ms later.
                        retryCount = 1;
                        if (pollHandler != null) {
                            pollHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }

                    @Override
                    public void onFinished(boolean isFinished) {
                        // Whatever isFinished says, the dialog closes and polling stops. The flag
                        // is passed to the listener unchanged.
                        dismissSafely();
                        if (listener != null) {
                            listener.onReceive(isFinished);
                        }
                        if (pollHandler != null) {
                            pollHandler.removeCallbacksAndMessages(null);
                        }
                    }
                },
                (byte) 26,
                true
        );
    }

    /**
     * 判断顶部Activity是否是应用内部Activity.
     */
    private boolean isOwnAppForeground() {
        String topActivityName = PackageUtil.getTopActivityName(BaseApplication.getContext());
        // An unknown top activity is counted as this app's own, which stops the polling.
        if (topActivityName == null) return true;

        // The name is matched against the package prefix shared by this app's classes.
        if (topActivityName.startsWith("com.special")) {
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_receive_rp_close) {
            dismissSafely();
            if (listener != null) {
                listener.onClose();
            }
            RandomPlayReport.reportRandomPlay((byte) 4);
        } else if (v.getId() == R.id.tv_receive_rp_normal) {
            dismissSafely();
            if (listener != null) {
                listener.onReceive(false);
            }
            RandomPlayReport.reportRandomPlay((byte) 3);
        } else if (v.getId() == R.id.ll_receive_rp_video_btn) {
            // Unlike the other two buttons, this branch does not dismiss. The ad callbacks do it.
            RandomPlayReport.reportRandomPlay((byte) 2);
            startVideoReward();
        }
    }

    private void dismissSafely() {
        try {
            if (isShowing()) dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
