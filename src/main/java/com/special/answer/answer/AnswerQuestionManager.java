/*
 * Fetches the question list from the API and hands questions out one at a time in the order they
 * arrived. bind must be called first so that results reach the host fragment and the listener.
 * loadQuestions does nothing while questions remain. A failure sets the fragment's network-error
 * layout to retry the load on click. A success appends the questions, preloads the image ones, and
 * asks the host to show a question, which pollQuestion then takes from the head of the list.
 */
package com.special.answer.answer;

import android.view.View;

import com.bumptech.glide.Glide;
import com.special.answer.home.AnswerFragment;
import com.special.base.application.BaseApplication;
import com.special.common.util.ActivityUtils;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 专门管理获取题库逻辑
 */

public class AnswerQuestionManager {

    /**
     * onResult(true) fires on every successful response, including an empty one, because it is
     * sent before the list is checked.
     */
    public interface LoadResultListener {
        void onResult(boolean success);
    }

    public List<AnswerQustionResponse.AnswerQuestionBean> questions;
    private AnswerFragment host;
    private LoadResultListener loadListener;

    public void bind(AnswerFragment host, LoadResultListener listener) {
        this.host = host;
        this.loadListener = listener;
    }

    /**
     * @function 加载题目
     */
    public void loadQuestions() {
        // Skips the request while cached questions remain; after clearQuestions empties the list,
        // the next call fetches again.
        if (questions != null && questions.size() > 0) {
            return;
        }
        ApiClient.getInstance().getAnswerQuestion(new BaseRequestCallback<AnswerQustionResponse>() {
            @Override
            public void handleFailure(int errorCode, String errorMsg) {
                Logger.log("answer", "获取题目列表失败 errorCode: " + errorCode + " errorMsg: " + errorMsg);
                // Results that arrive after the host is no longer alive are dropped, so neither
                // the listener nor the host's views are touched.
                if (!isHostAlive()) {
                    return;
                }
                if (loadListener != null) {
                    loadListener.onResult(false);
                }
                host.networkErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadQuestions();
                    }
                });
            }

            @Override
            public void handleSuccess(AnswerQustionResponse response) {
                if (!isHostAlive()) {
                    return;
                }
                if (loadListener != null) {
                    loadListener.onResult(true);
                }
                if (response == null || response.dataBeanList == null || response.dataBeanList.size() <= 0) {
                    Logger.log("answer", "获取题目列表为空 ");
                    return;
                }
                if (questions == null) {
                    questions = new ArrayList<>();
                }
                // Appends instead of replacing. A request only starts when the list is empty, so
                // after the append the list holds just the new batch.
                questions.addAll(response.dataBeanList);
                preloadImages(questions);
                if (host != null) {
                    host.showQuestion();
                }
            }
        });
    }

    /**
     * Removes and returns the first question, or returns null when none remain.
     */
    public AnswerQustionResponse.AnswerQuestionBean pollQuestion() {
        if (!hasQuestions()) {
            return null;
        }
        return questions.remove(0);
    }

    public boolean hasQuestions() {
        return questions != null && !questions.isEmpty();
    }

    public void clearQuestions() {
        if (questions != null) {
            questions.clear();
        }
    }

    private boolean isHostAlive() {
        return ActivityUtils.isAlive(host);
    }

    /**
     * Only for questions with queType 2 is the question field loaded as an image URL through Glide
     * preload, so it is cached before it is shown.
     */
    private void preloadImages(List<AnswerQustionResponse.AnswerQuestionBean> questions) {
        if (questions == null || questions.size() == 0) {
            return;
        }
        for (int i = 0; i < questions.size(); i++) {
            String url = questions.get(i).question;
            if (url != null && questions.get(i).queType == 2) {
                Glide.with(BaseApplication.getContext()).load(url).preload();
            }
        }
    }

}
