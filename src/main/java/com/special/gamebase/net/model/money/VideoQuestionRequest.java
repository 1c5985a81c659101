package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

/**
 * Body of the v3 question list: the plain request plus the id of the video set.
 */
public class VideoQuestionRequest extends BaseHttpRequest {
    /**
     * Sent beside the inherited "common" block; setCommon is still needed for the user fields.
     */
    @SerializedName("cm_id")
    private int cm_id;

    public VideoQuestionRequest(int cm_id) {
        this.cm_id = cm_id;
    }
}
