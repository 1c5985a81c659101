package com.special.utils;

import android.os.Build;

/**
 * The ROM build's display version (for example "Flyme 6.2.1A").
 */
public class RomInfo {
    private static final RomInfo INSTANCE = new RomInfo();

    public static RomInfo getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        // Never null: an unset display string becomes empty.
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }
}
