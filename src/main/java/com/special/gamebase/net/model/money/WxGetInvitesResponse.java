/*
 * Response model for an invite summary: a list of inviter entries plus several int counters, each
 * taken from its own JSON key. Getters and setters only pass values through; no counter is derived
 * from the list or from another counter here.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.List;

public class WxGetInvitesResponse extends BaseHttpResponse {
    /**
     * Stays null when the key is absent, so callers must check before reading it.
     */
    @SerializedName("inviter")
    private List<WxGetInvites> inviter;
    /**
     * Every counter is a separate int that defaults to 0 when missing; this class never checks
     * them against each other or against the list size.
     */
    @SerializedName("reward_ct")
    private int reward_ct;
    @SerializedName("invite_ct")
    private int invite_ct;
    @SerializedName("invite_no_has_coin_ct")
    private int invite_no_has_coin_ct;
    @SerializedName("default_invite_ct")
    private int default_invite_ct;

    /**
     * Read and written only through getRest_success_ct and setRest_success_ct.
     */
    @SerializedName("rest_success_ct")
    private int rest_success_ct;

    public List<WxGetInvites> getInviter() {
        return inviter;
    }

    public void setInviter(List<WxGetInvites> inviter) {
        this.inviter = inviter;
    }

    public int getInvite_ct() {
        return invite_ct;
    }

    public void setInvite_ct(int invite_ct) {
        this.invite_ct = invite_ct;
    }

    public int getInvite_no_has_coin_ct() {
        return invite_no_has_coin_ct;
    }

    public void setInvite_no_has_coin_ct(int invite_no_has_coin_ct) {
        this.invite_no_has_coin_ct = invite_no_has_coin_ct;
    }

    public int getDefault_invite_ct() {
        return default_invite_ct;
    }

    public void setDefault_invite_ct(int default_invite_ct) {
        this.default_invite_ct = default_invite_ct;
    }

    public int getReward_ct() {
        return reward_ct;
    }

    public void setReward_ct(int reward_ct) {
        this.reward_ct = reward_ct;
    }

    public int getRest_success_ct() {
        return rest_success_ct;
    }

    public void setRest_success_ct(int rest_success_ct) {
        this.rest_success_ct = rest_success_ct;
    }
}
