/*
 * Login reply decoded by Gson: the user id and token, a new_user flag held as an int, two time
 * values and the ClientInfo object echoed under client_info, all behind getter and setter pairs on
 * top of the BaseHttpResponse fields.
 */
package com.special.gamebase.net.model.user;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class UserLoginResponse extends BaseHttpResponse {

    @SerializedName("new_user")
    private int newUser;
    @SerializedName("uid")
    private String uid;
    @SerializedName("token")
    private String token;
    /**
     * Both time fields are ints, so a reply value above 2,147,483,647 would fail to parse; a key
     * missing here reads as 0.
     */
    @SerializedName("server_time")
    private int serverTime;
    @SerializedName("user_create_time")
    private int userCreateTime;

    @SerializedName("client_info")
    private ClientInfo clientInfo;

    
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public int getServerTime() {
        return serverTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public int getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserCreateTime(int userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }
}
