package com.special.gamebase.net.model.user;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

/**
 * Binds the current user to a sign-in platform ("wx") with the code that platform returned.
 */
public class BindPlatformRequest extends BaseHttpRequest {
    /**
     * Code and platform stay null, and are omitted from the body, until their setters run.
     */
    @SerializedName("code")
    private String code;

    @SerializedName("platform")
    private String platform;

    public void setCode(String code) {
        this.code = code;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
