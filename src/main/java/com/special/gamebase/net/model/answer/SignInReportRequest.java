/*
 * Body for finishing a sign-in: day number, amount and double flag.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpRequest;

public class SignInReportRequest extends BaseHttpRequest {
    public int day_no;//签到第几天
    public int amount;//签到金额
    public int is_double;//是否双倍
}
