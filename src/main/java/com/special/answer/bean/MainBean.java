package com.special.answer.bean;

/**
 * One tile of the knowledge grid: an icon and a title, both resource ids.
 */
public class MainBean {
    /**
     * Both values are Android resource ids. They are set once by the constructor and read only
     * through the getters.
     */
    private int iconRes;
    private int titleRes;

    public MainBean(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
