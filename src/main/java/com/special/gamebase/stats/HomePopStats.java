/*
 * Sends one "cm_cooler_homepop_first" event per call, with the fields show_, authority and click_.
 * Each report method sets its own field from the argument and sets the other two to byte 0. Only
 * click_ takes a byte argument; show_ and authority take an int.
 */
package com.special.gamebase.stats;

import com.special.kinfoc.KinfocEvent;

public class HomePopStats extends KinfocEvent {

    public HomePopStats() {
        super("cm_cooler_homepop_first");

    }

    @Override
    public void reset() {
        super.reset();
    }

    public static void reportClick(byte click_) {
        final HomePopStats stats = new HomePopStats();
        stats.set("show_", (byte) 0);
        stats.set("authority", (byte) 0);
        stats.set("click_", click_);
        stats.send();
    }

    public static void reportShow(int show_) {
        final HomePopStats stats = new HomePopStats();
        stats.set("show_", show_);
        stats.set("authority", (byte) 0);
        stats.set("click_", (byte) 0);
        stats.send();
    }

    public static void reportAuthority(int authority) {
        final HomePopStats stats = new HomePopStats();
        stats.set("show_", (byte) 0);
        stats.set("authority", authority);
        stats.set("click_", (byte) 0);
        stats.send();
    }
}
