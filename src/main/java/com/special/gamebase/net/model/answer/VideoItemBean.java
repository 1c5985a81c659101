/*
 * Base for feed items; type holds one of the three constants, and AdDrawBean sets TYPE_AD.
 */
package com.special.gamebase.net.model.answer;

public abstract class VideoItemBean {
    public static final int TYPE_AD = 0;
    public static final int TYPE_ANSWER = 1;
    public static final int TYPE_SHOPPING = 2;

    public int type;
}
