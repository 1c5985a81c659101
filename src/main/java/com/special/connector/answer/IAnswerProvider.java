/*
 * Extends ICommon with the calls for an answer screen. Callers start it from an Activity with a
 * request code and an AnswerCallback, with either two int extras or one. They can preload it with
 * a Context. Mode, level, count and question page, index and slot values are set through separate
 * int setters.
 */
package com.special.connector.answer;

import android.app.Activity;
import android.content.Context;

import com.special.connector.ICommon;

public interface IAnswerProvider extends ICommon {
    
    void startAnswerActivity(Activity activity, int requestCode, int key, int intExtra2, AnswerCallback answerCB);

    void startAnswerActivityWithCallback(Activity activity, int requestCode, int intExtra, AnswerCallback answerCB);

    void preloadAnswer(Context context);

    void setAnswerMode(int mode);

    void setAnswerLevel(int level, int nextLevel);

    void setAnswerCount(int mode, int level, int count);

    void showQuestion(int page);

    void showQuestionPage(int page, int index);

    void showQuestionSlot(int page, int index, int questionCount);
}
