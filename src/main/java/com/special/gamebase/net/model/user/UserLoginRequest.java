/*
 * Login request body: private fields with getter and setter pairs that Gson writes under code,
 * inviter_uid, client_info, platform, token and args, plus any BaseHttpRequest fields. Nothing is
 * set by construction, so a caller fills in what the login needs, and client_info nests a full
 * ClientInfo object rather than a flat value.
 */
package com.special.gamebase.net.model.user;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class UserLoginRequest extends BaseHttpRequest {

    @SerializedName("code")
    private String code;
    @SerializedName("inviter_uid")
    private String inviterUid;
    /**
     * Serialized as a nested object; if left null, Gson omits the key under its default settings.
     */
    @SerializedName("client_info")
    private ClientInfo clientInfo;
    @SerializedName("platform")
    private String platform;
    @SerializedName("token")
    private String token;
    @SerializedName("args")
    private String args;

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInviterUid() {
        return inviterUid;
    }

    public void setInviterUid(String inviterUid) {
        this.inviterUid = inviterUid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
