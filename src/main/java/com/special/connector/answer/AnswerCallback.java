/*
 * Callback interface with two result methods: one takes a single flag, the other takes an
 * exception flag and a today-first flag.
 */
package com.special.connector.answer;

public interface AnswerCallback {
    void onAnswer(boolean isFirst);

    void onAnswerWithResult(boolean exception, boolean isTodayFirst);
}
