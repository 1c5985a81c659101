/*
 * Feed item holding an ad, tagged TYPE_AD by its constructor; reset clears the ad and the played
 * flag, and position stays -1 until it is set.
 */
package com.special.gamebase.net.model.answer;

import com.cmcm.ad.i.reward.callback.AdContent;

public class AdDrawBean extends VideoItemBean{
    public AdContent ad;

    public boolean hasPlayed;
    private int position = -1;

    public AdDrawBean(AdContent ad) {
        super();
        this.type = TYPE_AD;
        this.ad = ad;
    }

    public void  reset(){
        hasPlayed = false;
        ad = null;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
