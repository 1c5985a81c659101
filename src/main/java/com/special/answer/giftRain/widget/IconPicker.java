/*
 * Picks a drawable id uniformly at random from ICONS for each new falling item.
 */
package com.special.answer.giftRain.widget;

import com.special.answer.R;

import java.util.Random;

public class IconPicker {

    private static final Random random = new Random();

    /**
     * All three entries are the same drawable, so every pick returns it.
     */
    public static final int[] ICONS = new int[]{
            R.drawable.red_packet_rain_icon, R.drawable.red_packet_rain_icon, R.drawable.red_packet_rain_icon,

    };

    public static int pickRandomIcon() {
        return ICONS[random.nextInt(ICONS.length)];
    }

}
