/*
 * Lets the lottery panel switch one cell's highlight on or off.
 */
package com.special.answer.lottery;

public interface FocusableItem {
    void setFocus(boolean focus);
}
