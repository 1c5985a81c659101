/*
 * Body for reporting a red-packet reward: event type, double flag and money.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpRequest;

public class SendRedPacketRequest extends BaseHttpRequest {

    public int event_type;//红包类型
    public int is_double;//是否双倍
    public int money;
}
