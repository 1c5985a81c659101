/*
 * Body for generating an offline reward, carrying a red packet count.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpRequest;

public class OfflineRedRequest extends BaseHttpRequest {
    public int red_packet_ct;
}
