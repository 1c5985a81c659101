/*
 * Keeps static state for the answer video feed that lasts as long as the process: the last
 * answered index, and the furthest playback position, which updateProgress saves to AnswerPrefs
 * after adding a base. The base is the stored position plus one, read once. reset puts all three
 * fields back to -1, so the next updateProgress reads the base again.
 */
package com.special.answer.answer;

import android.text.TextUtils;

import com.special.answer.config.AnswerPrefs;

public class AnswerCache {

    public static int answerIndex = -1;

    public static int progressValue = -1;

    public static int baseValue = -1;

    public static boolean isAfterAnswer(int index) {
        return index > answerIndex;
    }

    public static void saveAnswer(int index, String videoId) {
        // An empty or null id is ignored, so neither answerIndex nor the stored id changes.
        if (TextUtils.isEmpty(videoId)) return;
        answerIndex = index;
        AnswerPrefs.getInstance().setFinallyWatchVideoId(videoId);
    }

    public static String getSavedData() {
        return AnswerPrefs.getInstance().getFinallyWatchVideoId();
    }

    /**
     * Saves only on a new maximum. With a stored position of 5 after reset, updateProgress(0)
     * saves 6, a repeated 0 saves nothing, and 3 saves 9.
     */
    public static void updateProgress(int currentPosition) {
        if (baseValue < 0) {
            baseValue = getBaseValue() + 1;
        }
        if (currentPosition > progressValue) {
            progressValue = currentPosition;
            AnswerPrefs.getInstance().setFinallyWatchVideoPos(progressValue + baseValue);
        }
    }

    public static int getBaseValue() {
        return AnswerPrefs.getInstance().getFinallyWatchVideoPos();
    }

    public static void reset() {
        answerIndex = -1;
        progressValue = -1;
        baseValue = -1;
    }
}
