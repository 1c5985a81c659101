/*
 * Holds a checkpoint range and the gap between checkpoints, and toString prints all three values
 * for logging.
 */
package com.special.answer.bean;

public class QuestionAdBean {
    public int startCheckpoint;
    public int endCheckpoint;
    public int gapCheckpoint;

    @Override
    public String toString() {
        return "QuestionAdBean{" +
                "startCheckpoint=" + startCheckpoint +
                ", endCheckpoint=" + endCheckpoint +
                ", gapCheckpoint=" + gapCheckpoint +
                '}';
    }
}
