/*
 * Fetches video questions and reports answers through ApiClient, publishing results on two
 * LiveData fields. loadQuestions skips a repeat call for a page type whose request is still
 * pending unless forced. Any failure posts a QuestionData made from the force flag alone; a good
 * response has the first two options of each question randomly swapped before posting.
 * submitAnswer reports right or wrong and posts an AnswerData holding either the error code and
 * message or the response data. getInstance scopes the model to the activity, so its fragments
 * share one instance.
 */
package com.special.answer.answer;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.special.answer.bean.VideoAnswerBean;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.AnswerReportResponse;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AnswerViewModel2 extends AndroidViewModel {

    private final MutableLiveData<VideoAnswerBean.QuestionData> questionData;
    private final MutableLiveData<VideoAnswerBean.AnswerData> answerData;
    /**
     * -1 means no request is pending; otherwise this is the page type last requested. Only one
     * value is tracked, so a request for another page type replaces it.
     */
    private int pendingRequest = -1;
    private Random random;

    /**
     * Repeat calls with the same activity return the same instance. The AndroidViewModelFactory
     * builds it through the Application constructor.
     */
    public static AnswerViewModel2 getInstance(FragmentActivity activity) {
        return new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(AnswerViewModel2.class);
    }

    public AnswerViewModel2(@NonNull Application application) {
        super(application);
        random = new Random();
        questionData = new MutableLiveData<>();
        answerData = new MutableLiveData<>();
    }

    public LiveData<VideoAnswerBean.QuestionData> getQuestionData() {
        return questionData;
    }

    /**
     * Exposed as MutableLiveData, unlike getQuestionData, so callers can also set values on it.
     */
    public MutableLiveData<VideoAnswerBean.AnswerData> getAnswerData() {
        return answerData;
    }

    public void loadQuestions(final boolean force, int pageType) {
        // For example, loadQuestions(false, 2) returns here while a page-2 request is pending, but
        // loadQuestions(false, 3) proceeds and sets pending to 3.
        if (!force && pendingRequest == pageType) return;
        pendingRequest = pageType;
        ApiClient.getInstance().getVideoQuestion(pageType, new BaseRequestCallback<AnswerQustionResponse>() {
            @Override
            public void handleFailure(int errCode, String errMsg) {
                // Either callback resets the marker to -1, whichever page's request finished.
                pendingRequest = -1;
                // Network failure, a missing response or common header, and a nonzero ret all post
                // the same QuestionData built from force. These calls use setValue, which LiveData
                // allows only on the main thread.
                questionData.setValue(new VideoAnswerBean.QuestionData(force));
            }

            @Override
            public void handleSuccess(AnswerQustionResponse response) {
                pendingRequest = -1;
                if (response == null || response.getRespCommon() == null) {
                    questionData.setValue(new VideoAnswerBean.QuestionData(force));
                } else if (response.getRespCommon().getRet() != 0) {
                    questionData.setValue(new VideoAnswerBean.QuestionData(force));
                } else {
                    handleQuestions(response, force);
                }
            }
        });
    }

    /**
     * The local questionData shadows the field, so the field is reached as this.questionData.
     */
    private void handleQuestions(AnswerQustionResponse response, final boolean force) {
        VideoAnswerBean.QuestionData questionData = new VideoAnswerBean.QuestionData(false, force);
        List<AnswerQustionResponse.AnswerQuestionBean> list = response.dataBeanList;
        // Shuffles the response's own list in place before it is published.
        shuffleOptions(list);
        questionData.dataList = list;
        this.questionData.setValue(questionData);
    }

    /**
     * A null list is ignored, and questions with null or empty option lists are skipped.
     */
    private void shuffleOptions(List<AnswerQustionResponse.AnswerQuestionBean> data) {
        if (data == null) return;
        for (AnswerQustionResponse.AnswerQuestionBean bean : data) {
            if (bean.optionsBeanList != null && !bean.optionsBeanList.isEmpty()) {
                swapFirstTwo(bean.optionsBeanList);
            }
        }
    }

    // swap the first 2 option positions with a 30% chance
    private void swapFirstTwo(List<?> list) {
        // Lists of one option are left alone. nextInt(100) gives 0 to 99, and the values 70 to 99
        // (30 of the 100) trigger the swap.
        if (list.size() < 2) return;
        if (random.nextInt(100) >= 70) {
            Collections.swap(list, 0, 1);
        }
    }

    public void submitAnswer(boolean rightAnswer, AnswerQustionResponse.AnswerQuestionBean bean) {
        // correct and wrong are always opposite "1"/"0" strings; the fourth argument is always
        // "0".
        String correct = rightAnswer ? "1" : "0";
        String wrong = rightAnswer ? "0" : "1";
        ApiClient.getInstance().reportAnswer(bean.questionId, correct, wrong, "0", bean.queType
                , new BaseRequestCallback<AnswerReportResponse>() {
                    @Override
                    public void handleFailure(int errCode, String errMsg) {
                        // On failure the posted AnswerData carries the callback's code and
                        // message.
                        VideoAnswerBean.AnswerData answerData = new VideoAnswerBean.AnswerData();
                        answerData.errorCode = errCode;
                        answerData.errorMsg = errMsg;
                        AnswerViewModel2.this.answerData.setValue(answerData);
                    }

                    @Override
                    public void handleSuccess(AnswerReportResponse response) {
                        // A null response or header posts a bare AnswerData with no error fields
                        // set.
                        if (response == null || response.getRespCommon() == null) {
                            AnswerViewModel2.this.answerData.setValue(new VideoAnswerBean.AnswerData());
                        } else if (response.getRespCommon().getRet() != 0) {
                            VideoAnswerBean.AnswerData answerData = new VideoAnswerBean.AnswerData();
                            answerData.errorCode = response.getRespCommon().getRet();
                            answerData.errorMsg = response.getRespCommon().getMsg();
                            AnswerViewModel2.this.answerData.setValue(answerData);
                        } else {
                            handleAnswer(response);
                        }
                    }
                });
    }

    private void handleAnswer(AnswerReportResponse response) {
        // Success posts an AnswerData built with false and carrying the response's dataBean.
        VideoAnswerBean.AnswerData answerData = new VideoAnswerBean.AnswerData(false);
        answerData.data = response.dataBean;
        this.answerData.setValue(answerData);
    }
}
