/*
 * Plain data holder for a daily draw's expiry time, level texts, middle description and button
 * status.
 */
package com.special.answer.bean;

public class DailyDrawBean {

    public int expire_time;
    public String day_level;
    public String middle_desc;
    public String reach_level;
    public int btn_status;
}
