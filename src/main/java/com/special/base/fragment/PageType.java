/*
 * Integer constants naming pages; DEFAULT and WEATHER are both 1, so they cannot be told apart.
 */
package com.special.base.fragment;

public @interface PageType {

    int DEFAULT = 1;
    int WEATHER = 1;
    int PNEUMONIA = 2;
    int CONCERNWEATHER = 3;
    int HOME = 4;
    int TOOLS = 5;
    int ME = 6;
    int NEWS = 7;
    int BATTERY_POWER = 8;
    int TURNTABLE = 9;
    int ANSWER = 10;
    int WALLLET = 11;
}
