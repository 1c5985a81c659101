/*
 * Holds one falling item's top-left position, its slot, a type code, a frame counter and a display
 * value and scale. The renderer moves it every frame and tests taps against it.
 */
package com.special.answer.giftRain.widget;

public class FallingItem {

    private int slot = -1; // 行号
    private int startX; // x
    private int startY; // y
    private int type = 1; // 元素类型
    /**
     * Counts frames since the last type change; only setType resets it.
     */
    private int frames;
    private int value; // 元素值
    private float scale;

    public FallingItem() {
    }

    public FallingItem(int x, int y) {
        startX = x;
        startY = y;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    /**
     * Adds option to x and returns the new x, so passing 0 just reads it.
     */
    public int advanceX(int option) {
        startX = startX + option;
        return startX;
    }

    public int advanceY(int option) {
        startY = startY + option;
        return startY;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isNormal() {
        return type == 1;
    }

    public int getType() {
        return type;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Frames reset only when the type actually changes; setting the same type again keeps the
     * count running.
     */
    public void setType(int type) {
        if (this.type != type) {
            frames = 0;
        }
        this.type = type;
    }

    public int advanceFrames(int option) {
        frames = frames + option;
        return frames;
    }

    /**
     * (startX, startY) is the top-left corner. The strict comparisons leave points lying exactly
     * on an edge outside the box.
     */
    public boolean hitTest(int x, int y, int width, int height) {
        boolean xIn = x > startX && x < (startX + width);
        boolean yIn = y > startY && y < (startY + height);
        return xIn && yIn;
    }

}
