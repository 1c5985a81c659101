/*
 * Body for the general-reward report: base fields plus event type and money.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpRequest;

public class AnsGeneralRewardRequest extends BaseHttpRequest {
    public int event_type;
    public int money;
}
