package com.special.redpacket.model;

/**
 * One packet of the cash red-packet group: who sent it, its amount in cents, and whether it was
 * opened and for how much.
 */
public class CashPacketBean {
    public int avatarRes;
    public String name;
    public int amount;
    public boolean opened;
    /**
     * Set from the reward response on opening; zero until then.
     */
    public int openedAmount;
}
