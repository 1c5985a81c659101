/*
 * Serializable pair of a head string and a message string for one entry of a scrolling message
 * list.
 */
package com.special.answer.bean;

import java.io.Serializable;

public class ScrollMsgListBean implements Serializable{

    public String head;
    public String msg;
}
