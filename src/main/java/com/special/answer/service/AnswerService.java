/*
 * Carries the answer-module calls behind IAnswerProvider, found through the router path. Most
 * calls only forward their arguments to report helpers, narrowing some to byte. preloadAnswer runs
 * a silent login that stores the token and uid, records a login state and sends a local broadcast
 * with the result. The two start methods open a RewardAdDialog and map its show and visibility
 * events onto the caller's AnswerCallback. setAnswerMode asks the server for a general reward and,
 * when the balance is positive, broadcasts the reward and new balance app-wide.
 */
package com.special.answer.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.RewardAdDialog;
import com.special.answer.report.CashGroupReport;
import com.special.answer.report.DynamicPopReport;
import com.special.answer.report.FixedPopReport;
import com.special.answer.report.RewardPopReport;
import com.special.answer.report.ScratchPopReport;
import com.special.answer.report.ScratchReport;
import com.special.answer.reward.OcpaActiveReporter;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.base.application.BaseApplication;
import com.special.base.service.PermanentService;
import com.special.connector.answer.AnswerCallback;
import com.special.connector.answer.IAnswerProvider;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.prefs.PrefsStore;
import com.special.gamebase.usercache.UserInfoCache;
import com.special.utils.Logger;

/**
 * The router creates this class from this path, which needs the public no-argument constructor
 * below.
 */
@Route(path = "/answer/service")
public class AnswerService implements IAnswerProvider {

    /**
     * Sent as the reward type by setAnswerMode.
     */
    private static final int TYPE_UMENG_MODE = 5;

    //登陆
    private static final String ACTION_ANSWER_LOGIN = "ANSWER_LOGIN_ACTION";
    /**
     * Boolean extra holding the login result.
     */
    private static final String KEY_LOGIN = "login";

    //问答提现金额增加的动作
    private static final String ACTION_ANSWER_REWARD_ADD = "ANSWER_AD_APP_REWARD_ADD_ACTION";
    /**
     * Int extras holding the reward amount and the resulting balance.
     */
    private static final String KEY_ANSWER_REWARD = "reward";
    private static final String KEY_ANSWER_BALANCE= "balance";

    public AnswerService() {
    }

    /**
     * Does nothing; the login starts only from preloadAnswer.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void preloadAnswer(Context context) {
        //这里先登录一下
        loginAndSync();
    }

    @Override
    public void showQuestionPage(int condition, int position) {
        // The byte cast keeps the low 8 bits, so a condition of 300 is reported as 44.
        RewardPopReport.reportRewardPop((byte) condition);
    }

    @Override
    public void setAnswerLevel(int answerType, int answerLevel) {
        // Level 1 goes to the fixed report and level 3 to the scratch report; any other level goes
        // to the dynamic report, the only one that also receives the level.
        if(1 == answerLevel){
            FixedPopReport.reportFixedPop((byte) answerType);
        }else if(3 == answerLevel){
            ScratchPopReport.reportScratchPop((byte) answerType);
        }else{
            DynamicPopReport.reportDynamicPop((byte) answerType, (byte) answerLevel);
        }
    }

    @Override
    public void startAnswerActivity(Activity activity,
                                    int condition,
                                    int count,
                                    int position,
                                    AnswerCallback callback) {
        // On a null activity or callback, or a count of zero or less, it returns without calling
        // the callback.
        if(activity == null || count <= 0 || callback == null) return;
        RewardAdDialog dialog = new RewardAdDialog(activity);
        // Passes 1 as the third argument, and its visibility events report false as the second
        // flag; startAnswerActivityWithCallback differs only in passing 5 and true. The position
        // argument is not used.
        dialog.showRewardProgress(condition, count,
                1, new ViewStateListener() {

                    @Override
                    public void onShow() {
                        callback.onAnswer(true);
                    }

                    @Override
                    public void onVisibilityChanged(boolean isShow) {
                        callback.onAnswerWithResult(isShow, false);
                    }

                    @Override
                    public void onHide() {

                    }
                });
    }

    @Override
    public void startAnswerActivityWithCallback(Activity activity,
                                                int condition,
                                                int count,
                                                AnswerCallback callback) {
        if(activity == null || count <= 0 || callback == null) return;
        RewardAdDialog dialog = new RewardAdDialog(activity);
        dialog.showRewardProgress(condition, count,
                5, new ViewStateListener() {

                    @Override
                    public void onShow() {
                        callback.onAnswer(true);
                    }

                    @Override
                    public void onVisibilityChanged(boolean isShow) {
                        callback.onAnswerWithResult(isShow, true);
                    }

                    @Override
                    public void onHide() {

                    }
                });
    }

    @Override
    public void showQuestionSlot(int position, int action, int right) {
        // The action is cast to byte; position and right pass through as ints.
        ScratchReport.reportScratch(position, (byte) action, right);
    }

    @Override
    public void setAnswerCount(int answerType, int action, int countRight) {
        CashGroupReport.reportCashGroup(answerType, (byte) action, countRight);
    }

    @Override
    public void setAnswerMode(int countQuestion) {
        // countQuestion is only logged; the request always uses TYPE_UMENG_MODE and 0.
        Logger.log("InstallOrOpenInstance", "adAddReward  type ="+countQuestion);
        ApiClient.getInstance().requestGeneralReward(TYPE_UMENG_MODE, 0, new RequestCallback(){
            @Override
            public void onRequestSuccess(Object data) {
                // Assumes the success payload is a GeneralRewardResponse.
                onGeneralReward((GeneralRewardResponse) data);
            }

            @Override
            public void onRequestFail(int code, String message) {
                Logger.log("InstallOrOpenInstance", "adAddReward  onFail  errorMsg=" + message);
            }

            public void onGeneralReward(GeneralRewardResponse generalRewardResponse) {
                Logger.log("InstallOrOpenInstance", "adAddReward  onSuccess  generalRewardResponse=" + generalRewardResponse);
                if (generalRewardResponse == null) {
                    return;
                }
                int balance = generalRewardResponse.getBalance();
                int reward = generalRewardResponse.getRandAmount();
                // A balance of zero or less sends nothing, whatever the reward amount.
                if (balance > 0) {
                    sendAdRewardBroadcast(reward, balance);
                }
            }
        });
    }


    @Override
    public void showQuestion(int action) {
        //上报
        OcpaActiveReporter.onAdRevenue(action);
        // Sends an event with the fixed arguments 2 and 5 after the revenue report.
        PermanentService.sendOcpaEvent(2, 5);
    }

    /**
     * 静默登录，并广播登录结果
     */
    private void loginAndSync() {
        // The login state is 0 while the login runs, then 1 on success or 2 on failure.
        AnswerPrefs.getInstance().setAnswerLoginState(0);

        // 进行静默登录
        ApiClient.getInstance().autoLogin(new BaseRequestCallback<UserLoginResponse>() {
            @Override
            public void handleSuccess(UserLoginResponse response) {
                // A null success response leaves the state at 0 and sends no broadcast.
                if (response != null) {
                    AnswerPrefs.getInstance().setAnswerLoginState(1);
                    PrefsStore.getInstance().setUserToken(response.getToken());
                    PrefsStore.getInstance().setUserUid(response.getUid());
                    sendLoginBroadcast(true);
                }
            }

            @Override
            public void handleFailure(int code, String msg) {
                AnswerPrefs.getInstance().setAnswerLoginState(2);

                // Only this failure code also clears the cached user; every failure broadcasts
                // false.
                if (code == 4001002) {
                    UserInfoCache.clearUser();
                }
                sendLoginBroadcast(false);
            }
        });
    }

    private void sendLoginBroadcast(boolean isSuccess){
        Intent intent = new Intent();
        intent.setAction(ACTION_ANSWER_LOGIN);
        intent.putExtra(KEY_LOGIN, isSuccess);
        // Goes through LocalBroadcastManager, so only receivers registered with it in this process
        // get the result.
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
    }

    /**
     * 广播提现金额变化
     */
    private void sendAdRewardBroadcast(int reward, int balance) {
        Logger.log("InstallOrOpenInstance", "sendAdDownloadOrShowAddRewardMsg  reward ="+reward+" balance="+balance);
        Intent intent = new Intent();
        intent.setAction(ACTION_ANSWER_REWARD_ADD);
        intent.putExtra(KEY_ANSWER_REWARD, reward);
        intent.putExtra(KEY_ANSWER_BALANCE, balance);

        // Unlike the login result, this goes through Context.sendBroadcast, so receivers
        // registered the usual way get it.
        BaseApplication.getContext().sendBroadcast(intent);
    }
}
