package com.special.gamebase.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of every game-server request: the "common" block, which subclasses extend with their own
 * fields.
 */
public class BaseHttpRequest {
    /**
     * Null until setCommon is called; Gson leaves null fields out by default, so an unset block is
     * not sent at all.
     */
    @SerializedName("common")
    private Common common;

    public Common getCommon() {
        return common;
    }

    public void setCommon(Common common) {
        this.common = common;
    }
}
