package com.special.answer.debris.listener;

/**
 * position is the index of the selected tab.
 */
public interface TabSelectListener {
    /**
     * tab选择
     *
     * @param position 哪个tab
     */
    void onTabSelected(int position);
}
