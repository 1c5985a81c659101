package com.cmcm.ad.download;

/**
 * One ad app download: its URL, the app title shown, and its status (0 not started).
 */
public class DownloadInfo {
    /**
     * All fields are final, so a changed status needs a new DownloadInfo.
     */
    private final String url;
    private final String title;
    private final int status;

    public DownloadInfo(String url, String title, int status) {
        this.url = url;
        this.title = title;
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }
}
