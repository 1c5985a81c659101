package com.special.gamebase.net.model.money;

/**
 * One entry of the "inviter" list in WxGetInvitesResponse; nothing reads its fields.
 */
public class WxGetInvites {
}
