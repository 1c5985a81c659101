/*
 * Sets a Button's label for an AdInfo from its download state. bind stores the ad and button and
 * syncs the ad's DownloadTask with the one DownloadManager holds for its package. For template
 * types 1 and 2 it shows CTA or status text and, with auto-download, listens for download changes.
 * Other types get a fixed download or open label. The listener reads the current adItem and button
 * fields, and unbind clears them and removes the listener.
 */
package com.cmcm.ad.ui.button;

import android.text.TextUtils;
import android.widget.Button;

import com.cmcm.ad.R;
import com.cmcm.ad.download.DownloadInfo;
import com.cmcm.ad.download.DownloadTask;
import com.cmcm.ad.download.DownloadManager;
import com.cmcm.ad.download.listener.DownloadListener;
import com.cmcm.ad.interfaces.AdInfo;
import com.special.base.application.BaseApplication;

/**
 * 这个类的作用是绑定ButtonView 根据下载情况的不同来修改Button的文字
 */
public class ButtonBinder {
    private Button button;
    private AdInfo adItem;

    /**
     * 是否自动下载，如果是自动下载，切换下载状态按钮的文字
     */
    private boolean autoDownload;

    /**
     * autoDownload is stored before the null check, so it changes even when binding is skipped.
     */
    public void bind(AdInfo ad, Button button, boolean isAutoDownload) {
        this.autoDownload = isAutoDownload;
        if (ad == null || button == null) {
            return;
        }
        this.adItem = ad;
        this.button = button;
        refreshDownloadState();
        // Template types 1 and 2 follow download state; any other type is labelled only by the
        // width flag.
        if (ad.getTemplateType() == 1 || ad.getTemplateType() == 2) {
            bindDownloadState();
        } else {
            updateTextByType();
        }
    }

    private void refreshDownloadState() {
        DownloadTask downloadInfo = DownloadManager.getInstance().getDownloadInfo(adItem.getPackageName());
        DownloadTask adDownload = adItem.getDownloadInfo();
        // Runs only when both tasks exist. If the manager's status differs from the ad's, for
        // example 3 against 1, the ad's task takes the manager's info.
        if (downloadInfo != null && adDownload != null) {
            if (downloadInfo.getStatus() != adDownload.getStatus()) {
                adDownload.setInfo(downloadInfo.getDownloadInfo());
            }
            adItem.setDownloadInfo(adDownload);
        }
    }

    private void updateTextByType() {
        if (adItem == null || button == null) {
            return;
        }
        // A width of 1 picks the download label; any other value picks open.
        String text = adItem.getWidth() == 1 ?
                BaseApplication.getContext().getResources().getString(R.string.adsdk_download_download)
                : BaseApplication.getContext().getResources().getString(R.string.adsdk_download_open);
        button.setText(text);
    }

    private void bindDownloadState() {
        if (adItem == null || button == null) {
            return;
        }
        // The default text goes on first, and updateButtonText may then overwrite it.
        showDefaultText();
        updateButtonText(adItem.getDownloadInfo());
        // The listener is removed before it is added again, and it is added only when autoDownload
        // is set.
        this.unregisterDownloadListener();
        this.registerDownloadListener();
    }

    private void updateButtonText(DownloadTask downloadInfo) {
        // getImageUrl supplies the CTA text here.
        String actionText = adItem.getImageUrl();
        // Width 2 ignores download state and always shows the CTA text, or open if it is empty.
        if (adItem.getWidth() == 2) {
            if (TextUtils.isEmpty(actionText)) {
                button.setText(BaseApplication.getContext().getResources().getString(R.string.adsdk_download_open));
            } else {
                button.setText(actionText.toUpperCase());
            }
        } else {
            // Live status text is used only when a task with non-zero status exists and
            // autoDownload is on.
            if (this.hasDownloadTask() && autoDownload) {
                this.updateDownloadStatus(downloadInfo);
            } else {
                // 没有下载任务的时候，有CTA文案优先使用CTA文案，没有CTA文案用默认文案"DOWNLOAD"
                if (TextUtils.isEmpty(actionText)) {
                    button.setText(BaseApplication.getContext().getResources().getString(R.string.adsdk_download_download));
                } else {
                    button.setText(actionText.toUpperCase());
                }
            }
        }
    }

    protected void updateDownloadStatus(DownloadTask downloadInfo) {
        if (adItem == null) {
            return;
        }
        Button actionButton = button;
        if (actionButton == null) {
            return;
        }
        setButtonTextByStatus(actionButton, downloadInfo);
    }

    /**
     * Status 0 shows download and 1 or 2 the task's own text. 4 or 7 shows continue, 5 retry, 3
     * install and 8 open. Any other status, or a null task, leaves the text unchanged.
     */
    public void setButtonTextByStatus(Button button, DownloadTask downloadInfo) {
        if (button != null) {
            if (downloadInfo == null) {
                return;
            }
            switch (downloadInfo.getStatus()) {
                case 0:
                    button.setText(BaseApplication.getContext().getString(R.string.adsdk_download_download));
                    break;
                case 1:
                case 2:
                    button.setText(downloadInfo.getButtonText());
                    break;
                case 4:
                case 7:
                    button.setText(BaseApplication.getContext().getString(R.string.adsdk_download_continue));
                    break;
                case 5:
                    button.setText(BaseApplication.getContext().getString(R.string.adsdk_download_retry));
                    break;
                case 3:
                    button.setText(BaseApplication.getContext().getString(R.string.adsdk_download_install));
                    break;
                case 8:
                    button.setText(BaseApplication.getContext().getString(R.string.adsdk_download_open));
                    break;
            }
        }
    }

    public void showDefaultText() {
        if (adItem == null || button == null) {
            return;
        }
        String actionText = adItem.getImageUrl();
        if (TextUtils.isEmpty(actionText)) {
            // With no CTA text, the market download string is used, shown upper-cased.
            actionText = BaseApplication.getContext().getResources().getString(R.string.adsdk_market_download);
        }
        button.setText(actionText.toUpperCase());
    }

    protected boolean hasDownloadTask() {
        if (adItem == null) {
            return false;
        }
        DownloadTask downloadInfo = adItem.getDownloadInfo();
        if (downloadInfo == null) {
            return false;
        }
        DownloadInfo downloadInfo2 = downloadInfo.getDownloadInfo();
        // A status of 0 counts as having no download task.
        return downloadInfo2 != null && downloadInfo2.getStatus() != 0;
    }

    private void registerDownloadListener() {
        if (!autoDownload) {
            return;
        }
        DownloadManager.getInstance().addListener(downloadListener);
    }

    private void unregisterDownloadListener() {
        DownloadManager.getInstance().removeListener(downloadListener);
    }

    /**
     * Gets events for every download. The filter below acts on one only when its title equals this
     * ad's title.
     */
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadInfoChanged(DownloadTask downloadInfo) {
            if (adItem == null) {
                return;
            }
            if (downloadInfo == null) {
                return;
            }
            DownloadInfo mDownloadInfo = downloadInfo.getDownloadInfo();
            if (mDownloadInfo == null) {
                return;
            }
            String url = mDownloadInfo.getUrl();
            // The URL is only checked for null; matching is done by title, not URL.
            if (url == null) {
                return;
            }
            String downloadUrl = adItem.getTitle();
            String downloadUrl2 = mDownloadInfo.getTitle();
            // If either title is empty, the event is ignored and no update happens.
            if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(downloadUrl2)) {
                if (!downloadUrl.equals(downloadUrl2)) return;
                updateButtonText(downloadInfo);
            }
        }
    };


    public void unbind() {
        // With adItem cleared, any later listener event returns at its first check.
        adItem = null;
        button = null;
        unregisterDownloadListener();
    }

}
