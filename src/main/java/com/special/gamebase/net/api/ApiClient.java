/*
 * Wraps the game's server calls behind one lazily built singleton. Each public request method
 * first runs shouldAbortRequest, builds a request body through one of the factory methods below
 * (each given a fresh Common from Common.newInstance()), enqueues the matching Retrofit call on
 * apiService, and reports through RequestCallback. Network results map the same way throughout: a
 * non-null body goes to onRequestSuccess whatever its server return code, a missing response or
 * body gives 50002, a Retrofit onFailure gives 50000, and the pre-checks give 50001 or 50010.
 * Login keeps extra state: autoLogin reads uid, token and last login time from PrefsStore and may
 * answer with a locally built response, saving a new login time only after a server reply with ret
 * 0. The server address is chosen once, when an instance is built, from a debug-host preference or
 * a string resource.
 */
package com.special.gamebase.net.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.special.base.application.BaseApplication;
import com.special.gamebase.R;
import com.special.gamebase.net.model.BaseHttpRequest;
import com.special.gamebase.net.model.BaseHttpResponse;
import com.special.gamebase.net.model.Common;
import com.special.gamebase.net.model.RespCommon;
import com.special.gamebase.net.model.answer.AnsGeneralRewardRequest;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.AnswerRedPackageRequest;
import com.special.gamebase.net.model.answer.AnswerRedPackageResponse;
import com.special.gamebase.net.model.answer.AnswerReportRequest;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.net.model.answer.BarrageListResponse;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;
import com.special.gamebase.net.model.answer.GetDebrisRequest;
import com.special.gamebase.net.model.answer.OfflineRedRequest;
import com.special.gamebase.net.model.answer.OfflineRedResponse;
import com.special.gamebase.net.model.answer.SendRedPacketRequest;
import com.special.gamebase.net.model.answer.SendRedPacketResponse;
import com.special.gamebase.net.model.answer.SevenDayWithdrawTaskResponse;
import com.special.gamebase.net.model.answer.SignInBeanResponse;
import com.special.gamebase.net.model.answer.SignInReportRequest;
import com.special.gamebase.net.model.answer.UnreceiveFragmentResponse;
import com.special.gamebase.net.model.money.DailyWithdrawRequest;
import com.special.gamebase.net.model.money.DailyWithdrawResponse;
import com.special.gamebase.net.model.money.GeneralRewardRequest;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.gamebase.net.model.money.LuckTurntableResponse;
import com.special.gamebase.net.model.money.RedPacketRainReportRequest;
import com.special.gamebase.net.model.money.RedPacketRainReportResponse;
import com.special.gamebase.net.model.money.RedPacketRainTimesResponse;
import com.special.gamebase.net.model.money.UserWithdrawRequest;
import com.special.gamebase.net.model.money.VideoQuestionRequest;
import com.special.gamebase.net.model.money.WithdrawResponse;
import com.special.gamebase.net.model.scratch.ScratchCardReportRequest;
import com.special.gamebase.net.model.scratch.ScratchCardReportResponse;
import com.special.gamebase.net.model.scratch.ScratchCardResponse;
import com.special.gamebase.net.model.user.BindPlatformRequest;
import com.special.gamebase.net.model.user.ClientInfo;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.user.UserLoginRequest;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.net.model.withdraw.WithdrawListResponse;
import com.special.gamebase.prefs.PrefsStore;
import com.special.utils.DebugLog;
import com.special.utils.NetworkUtils;
import com.special.utils.StringUtils;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit-generated AnswerApi proxy. Apart from autoLogin's local shortcut, no response
 * is cached here, so repeated calls send repeated requests.
 */
public class ApiClient {

    /**
     * Used only by the DebugLog warnings in some onFailure branches.
     */
    private static final String TAG = "BatteryPowerApiService";

    /**
     * Volatile is what makes the double-checked locking in getInstance sound: another thread can
     * never see a reference to a partly constructed ApiClient.
     */
    private static volatile ApiClient instance = null;

    /**
     * Set once by the constructor. shouldAbortRequest treats null as "not initialised" and fails
     * with 50001, so if this field were cleared, every request would end in that failure without a
     * network attempt.
     */
    public AnswerApi apiService = null;

    /**
     * The constructor is public, so extra instances can exist besides the singleton. Each instance
     * reads getBaseUrl at construction and gets its own OkHttpClient.
     */
    public ApiClient() {
        // As a network interceptor, PassthroughInterceptor runs only for requests that actually go
        // on the wire. Unlike an application interceptor, it sees each redirect or retry hop
        // separately.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new PassthroughInterceptor())//设置拦截器
                .build();
        // The Gson converter serialises each request object to a JSON body and parses the reply
        // into the response class declared in AnswerApi. A reply that cannot be parsed ends in
        // onFailure, not onResponse, and so is reported as 50000.
        apiService = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AnswerApi.class);
    }

    //根据当前环境选择服务器地址
    private String getBaseUrl() {
        // The debug-host preference is read only here, once per instance. Because getInstance
        // keeps the first instance it builds, changing the preference later does not move the
        // singleton to another address.
        if (PrefsStore.getInstance().isHostDebug()) {
            return "http://203.0.113.33:8866/";
        }
        // Otherwise the address comes from the base_url string resource, read through the
        // application context. Retrofit rejects a base URL whose path does not end in '/'.
        return BaseApplication.getContext().getResources().getString(R.string.base_url);
    }

    /**
     * The unsynchronised null test keeps the usual path lock-free. The second test inside the lock
     * stops two threads that both saw null from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    //自动登录 避免频繁登录接口
    public void autoLogin(@NonNull RequestCallback<UserLoginResponse> callback) {
        // The connectivity check runs before the cache test. With no network the callback gets
        // 50010, even when a still-valid cached login exists.
        if (shouldAbortRequest(callback)) {
            return;
        }

        // A cached login is reused only when uid and token are both non-blank, a login time was
        // recorded (0 means none), and less than 7 * 24 * 3600 * 1000 = 604,800,000 ms has passed.
        // For example, a login 3 days ago gives 259,200,000 ms, which is under the limit, so no
        // request is sent. The product fits in an int, so it does not overflow before the long
        // comparison.
        String localUid = PrefsStore.getInstance().getUserUid();
        String localToken = PrefsStore.getInstance().getUserToken();
        //上次的登录时间
        long lastLoginTime = PrefsStore.getInstance().getDeviceLoginTime();
        //如果当前有uid和有token，且上次登录时间小于7天，那么就用之前的uid和token并使用本地缓存即可
        if (!StringUtils.isBlank(localUid) && !StringUtils.isBlank(localToken) && lastLoginTime != 0 &&
                (System.currentTimeMillis() - lastLoginTime) < 7 * 24 * 3600 * 1000) {
            //本地重新构造一个用户信息
            callback.onRequestSuccess(createLocalLoginResponse());
            // Returning here skips the network entirely, so the stored login time is not
            // refreshed. The seven-day window therefore counts from the last server login with ret
            // 0, not from the last use.
            return;
        }
        // The login body comes from newUserLoginRequest, which fills token, platform and code from
        // current PrefsStore state.
        Call<UserLoginResponse> call = apiService.login(newUserLoginRequest());
        call.enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                // Retrofit leaves body() null for non-2xx HTTP replies, so a server error status
                // arrives in the 50002 branch rather than as success.
                if (response != null && response.body() != null) {
                    // Only ret 0 stores a login time. A reply with any other ret still reaches
                    // onRequestSuccess below, so callers must inspect getRespCommon themselves.
                    // The returned uid and token are not written to PrefsStore by this method.
                    if (response.body().getRespCommon() != null && response.body().getRespCommon().getRet() == 0) {
                        //登录成功才保存本次登录的时间
                        //接下来的7天将不会走网络登录
                        PrefsStore.getInstance().saveDeviceLoginTime();
                    }
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                DebugLog.logWarn(TAG, "请求失败 errorCode:");
                // The Throwable is not passed on. Callers see only the fixed code 50000 and its
                // message, whatever the cause was.
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //获取用户信息
    public void getUserInfo(@NonNull RequestCallback<UserInfoResponse> callback) {
        // Sends the bare common envelope. Any non-null body, including one carrying a non-zero
        // server ret, is delivered as success.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<UserInfoResponse> call = apiService.getUserInfo(newBaseHttpRequest());
        call.enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * Sends code and platform as given to the bindPlatform endpoint. Unlike autoLogin, it never
     * uses the local cache and records no login time, even on ret 0.
     */
    public void platformLogin(String code, String platform, @NonNull RequestCallback<UserLoginResponse> callback) {
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<UserLoginResponse> call = apiService.bindPlatform(newBindPlatformRequest(code, platform));
        call.enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                DebugLog.logWarn(TAG, "请求失败 errorCode:");
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * Despite its generic name, this calls the watchVideo endpoint with the bare common envelope.
     */
    public void sendBaseHttpRequest(@NonNull RequestCallback<BaseHttpResponse> callback) {
        if (shouldAbortRequest(callback)) {
            return;
        }

        Call<BaseHttpResponse> call = apiService.watchVideo(newBaseHttpRequest());
        call.enqueue(new Callback<BaseHttpResponse>() {

            @Override
            public void onResponse(Call<BaseHttpResponse> call, Response<BaseHttpResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<BaseHttpResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //提现
    public void withdraw(int money, int withdraw_type, int withdraw_level, @NonNull RequestCallback<WithdrawResponse> callback) {
        // The three ints pass unchanged into newUserWithdrawRequest, with no range checks here.
        // Because money is an int, no fractional amount can be sent through this method.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<WithdrawResponse> call = apiService.payWithdraw(newUserWithdrawRequest(money, withdraw_type, withdraw_level));
        call.enqueue(new Callback<WithdrawResponse>() {

            @Override
            public void onResponse(Call<WithdrawResponse> call, Response<WithdrawResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<WithdrawResponse> call, Throwable t) {
                DebugLog.logWarn(TAG, "请求失败 errorCode:");
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * @param reset_cont_correct 连续答对的次数 如果上一题对了 本题答错 那么这里应该传0
     */
    public void reportAnswer(String question_id, String is_correct, String reset_cont_correct, String is_double_award, int que_type, @NonNull RequestCallback<AnswerReportResponse> callback) {
        // The id and flag arguments are strings, parsed to integers in newAnswerReportRequest. If
        // any one fails to parse, the request is still sent, but without its data part, and the
        // server's reply is delivered as usual.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<AnswerReportResponse> call = apiService.submitAnswer(newAnswerReportRequest(question_id, is_correct, reset_cont_correct, is_double_award, que_type));
        call.enqueue(new Callback<AnswerReportResponse>() {
            @Override
            public void onResponse(Call<AnswerReportResponse> call, Response<AnswerReportResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<AnswerReportResponse> call, Throwable t) {
                DebugLog.logWarn(TAG, "请求失败 errorCode:");
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //获取题目
    public void getAnswerQuestion(@NonNull RequestCallback<AnswerQustionResponse> callback) {
        // Fetches questions with the bare envelope. The response type is shared with
        // getVideoQuestion, which differs only in endpoint and in the cm_id it sends.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<AnswerQustionResponse> call = apiService.getQuestions(newBaseHttpRequest());
        call.enqueue(new Callback<AnswerQustionResponse>() {
            @Override
            public void onResponse(Call<AnswerQustionResponse> call, Response<AnswerQustionResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<AnswerQustionResponse> call, Throwable t) {
                DebugLog.logWarn(TAG, "请求失败 errorCode:");
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * 视频转题库
     */
    public void getVideoQuestion(int cm_id, @NonNull RequestCallback<AnswerQustionResponse> callback) {
        // cm_id is the only thing that distinguishes this body from the bare envelope. On
        // transport failure the method logs under TAG before reporting 50000.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<AnswerQustionResponse> call = apiService.getVideoQuestions(newVideoQuestionRequest(cm_id));
        call.enqueue(new Callback<AnswerQustionResponse>() {
            @Override
            public void onResponse(Call<AnswerQustionResponse> call, Response<AnswerQustionResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<AnswerQustionResponse> call, Throwable t) {
                DebugLog.logWarn(TAG, "请求失败 errorCode:");
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //获取弹幕列表
    public void getBarrageList(@NonNull RequestCallback<BarrageListResponse> callback) {
        // A transport failure here is reported as 50000 without a log line. Only some methods,
        // such as getWithdrawList, write a DebugLog warning first.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<BarrageListResponse> call = apiService.getBarrageList(newBaseHttpRequest());
        call.enqueue(new Callback<BarrageListResponse>() {
            @Override
            public void onResponse(Call<BarrageListResponse> call, Response<BarrageListResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<BarrageListResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //提现列表
    public void getWithdrawList(@NonNull RequestCallback<WithdrawListResponse> callback) {
        // Fetches the withdrawal list with the bare envelope. It logs transport failures under TAG
        // before reporting 50000.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<WithdrawListResponse> call = apiService.getWithdrawList(newBaseHttpRequest());
        call.enqueue(new Callback<WithdrawListResponse>() {
            @Override
            public void onResponse(Call<WithdrawListResponse> call, Response<WithdrawListResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<WithdrawListResponse> call, Throwable t) {
                DebugLog.logWarn(TAG, "请求失败 errorCode:");
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //幸运转盘
    public void getLuckTurntable(@NonNull RequestCallback<LuckTurntableResponse> callback) {
        // Calls the getTurntable endpoint with the bare envelope. Any non-null body counts as
        // success, whatever its server ret.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<LuckTurntableResponse> call = apiService.getTurntable(newBaseHttpRequest());
        call.enqueue(new Callback<LuckTurntableResponse>() {
            @Override
            public void onResponse(Call<LuckTurntableResponse> call, Response<LuckTurntableResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<LuckTurntableResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //领取红包
    public void answerRedPacket(int is_double, @NonNull RequestCallback<AnswerRedPackageResponse> callback) {
        // is_double is forwarded unchanged to the openOuterRedPacket endpoint. Nothing here limits
        // it to particular values.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<AnswerRedPackageResponse> call = apiService.openOuterRedPacket(newAnswerRedPackageRequest(is_double));
        call.enqueue(new Callback<AnswerRedPackageResponse>() {
            @Override
            public void onResponse(Call<AnswerRedPackageResponse> call, Response<AnswerRedPackageResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<AnswerRedPackageResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * level ends up in a nested DataBean built by newDailyWithdrawRequest, not as a top-level
     * field of the request.
     */
    public void getDailyWithdraw(int level, @NonNull RequestCallback<DailyWithdrawResponse> callback) {
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<DailyWithdrawResponse> call = apiService.dailyWithdraw(newDailyWithdrawRequest(level));
        call.enqueue(new Callback<DailyWithdrawResponse>() {
            @Override
            public void onResponse(Call<DailyWithdrawResponse> call,
                                   Response<DailyWithdrawResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<DailyWithdrawResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //红包雨开始
    public void getRedPacketRainTimes(@NonNull RequestCallback<RedPacketRainTimesResponse> callback) {
        // Calls openRedPacketRain with the bare envelope. No client-side state records that a rain
        // has started, so nothing in this class requires a later call to reportRedPacketRain.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<RedPacketRainTimesResponse> call = apiService.openRedPacketRain(newBaseHttpRequest());
        call.enqueue(new Callback<RedPacketRainTimesResponse>() {
            @Override
            public void onResponse(Call<RedPacketRainTimesResponse> call,
                                   Response<RedPacketRainTimesResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<RedPacketRainTimesResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //红包雨结束
    public void reportRedPacketRain(float money, int ct, int rct, int is_double, @NonNull RequestCallback<RedPacketRainReportResponse> callback) {
        // money is a float here, unlike the int money of reportRedPacketRainCount. ct, rct and
        // is_double are forwarded unchanged through newRedPacketRainReportRequest to
        // finishRedPacketRain.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<RedPacketRainReportResponse> call = apiService.finishRedPacketRain(newRedPacketRainReportRequest(money, ct, rct, is_double));
        call.enqueue(new Callback<RedPacketRainReportResponse>() {
            @Override
            public void onResponse(Call<RedPacketRainReportResponse> call,
                                   Response<RedPacketRainReportResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<RedPacketRainReportResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //以默认参数上报
    public void reportRedPacketRainDefault(@NonNull RequestCallback<RedPacketRainReportResponse> callback) {
        // Equivalent to reportRedPacketRainCount(0, 0, callback): both money and event_type are
        // sent as zero.
        reportRedPacketRainCount(0, 0, callback);
    }

    /**
     * Although the callback type is RedPacketRainReportResponse, this posts an
     * AnsGeneralRewardRequest to reportGeneralReward, not to finishRedPacketRain. Gson maps
     * whatever JSON comes back onto that response class.
     */
    public void reportRedPacketRainCount(int money, int event_type, @NonNull RequestCallback<RedPacketRainReportResponse> callback) {

        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<RedPacketRainReportResponse> call = apiService.reportGeneralReward(newAnsGeneralRewardRequest(money, event_type));
        call.enqueue(new Callback<RedPacketRainReportResponse>() {
            @Override
            public void onResponse(Call<RedPacketRainReportResponse> call,
                                   Response<RedPacketRainReportResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<RedPacketRainReportResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //刮刮卡开始
    public void getScratchCard(@NonNull RequestCallback<ScratchCardResponse> callback) {
        // Calls openScratchCard with the bare envelope. Failures are reported without logging.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<ScratchCardResponse> call = apiService.openScratchCard(newBaseHttpRequest());
        call.enqueue(new Callback<ScratchCardResponse>() {
            @Override
            public void onResponse(Call<ScratchCardResponse> call,
                                   Response<ScratchCardResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<ScratchCardResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //刮刮卡奖励领取
    public void reportScratchCard(int type, int memory_id, @NonNull RequestCallback<ScratchCardReportResponse> callback) {
        // type becomes the first constructor argument of ScratchCardReportRequest, which the
        // factory names memory_status; memory_id is passed second.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<ScratchCardReportResponse> call = apiService.reportScratchCard(newScratchCardReportRequest(type, memory_id));
        call.enqueue(new Callback<ScratchCardReportResponse>() {
            @Override
            public void onResponse(Call<ScratchCardReportResponse> call,
                                   Response<ScratchCardReportResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<ScratchCardReportResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    //通用奖励
    public void requestGeneralReward(int type, int boostBonus, @NonNull RequestCallback<GeneralRewardResponse> callback) {
        // type becomes event_type and boostBonus becomes boost_bonus in newGeneralRewardRequest,
        // sent to getGeneralReward. Compare reportRedPacketRainCount, which sends money and
        // event_type to reportGeneralReward instead.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<GeneralRewardResponse> call = apiService.getGeneralReward(newGeneralRewardRequest(type, boostBonus));
        call.enqueue(new Callback<GeneralRewardResponse>() {
            @Override
            public void onResponse(Call<GeneralRewardResponse> call,
                                   Response<GeneralRewardResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<GeneralRewardResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * 碎片收集功能通用接口
     */
    public void collectDebris(@NonNull RequestCallback<CollectDebrisResponse> callback) {
        // Despite its name, this calls the getDebrisTasks endpoint with the bare envelope.
        // getDebris below is the one that calls the collectDebris endpoint; both return
        // CollectDebrisResponse.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<CollectDebrisResponse> call = apiService.getDebrisTasks(newBaseHttpRequest());
        call.enqueue(new Callback<CollectDebrisResponse>() {
            @Override
            public void onResponse(Call<CollectDebrisResponse> call,
                                   Response<CollectDebrisResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<CollectDebrisResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * 碎片收集功能通用接口
     */
    public void getDebris(int module_id, @NonNull RequestCallback<CollectDebrisResponse> callback) {
        // module_id goes into the GetDebrisRequest constructor, and the request is sent to the
        // collectDebris endpoint.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<CollectDebrisResponse> call = apiService.collectDebris(newGetDebrisRequest(module_id));
        call.enqueue(new Callback<CollectDebrisResponse>() {
            @Override
            public void onResponse(Call<CollectDebrisResponse> call,
                                   Response<CollectDebrisResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<CollectDebrisResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * 碎片收集功能未领取碎片信息
     */
    public void getUnreceivedFragments(@NonNull RequestCallback<UnreceiveFragmentResponse> callback) {
        // Calls getDebrisOverview with the bare envelope. Any non-null body is passed to the
        // callback unchanged.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<UnreceiveFragmentResponse> call = apiService.getDebrisOverview(newBaseHttpRequest());
        call.enqueue(new Callback<UnreceiveFragmentResponse>() {
            @Override
            public void onResponse(Call<UnreceiveFragmentResponse> call,
                                   Response<UnreceiveFragmentResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<UnreceiveFragmentResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * 7日提现任务
     */
    public void getSevenDayWithdrawTask(@NonNull RequestCallback<SevenDayWithdrawTaskResponse> callback) {

        // Calls getSevenDayTask with the bare envelope. Only transport and empty-body failures are
        // turned into error codes here.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<SevenDayWithdrawTaskResponse> call = apiService.getSevenDayTask(newBaseHttpRequest());
        call.enqueue(new Callback<SevenDayWithdrawTaskResponse>() {
            @Override
            public void onResponse(Call<SevenDayWithdrawTaskResponse> call,
                                   Response<SevenDayWithdrawTaskResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<SevenDayWithdrawTaskResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * 签到相关信息
     */
    public void getSignInInfo(@NonNull RequestCallback<SignInBeanResponse> callback) {

        // Shares SignInBeanResponse with signIn, so a caller can handle both the info fetch and
        // the completion reply with one callback type.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<SignInBeanResponse> call = apiService.getSignInInfo(newBaseHttpRequest());
        call.enqueue(new Callback<SignInBeanResponse>() {
            @Override
            public void onResponse(Call<SignInBeanResponse> call,
                                   Response<SignInBeanResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<SignInBeanResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * 完成签到
     */
    public void signIn(int amount, int day_no, int is_double, @NonNull RequestCallback<SignInBeanResponse> callback) {

        // amount, day_no and is_double are copied into SignInReportRequest fields. Nothing here
        // checks day_no against previously fetched sign-in info.
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<SignInBeanResponse> call = apiService.finishSignIn(newSignInReportRequest(amount, day_no, is_double));
        call.enqueue(new Callback<SignInBeanResponse>() {
            @Override
            public void onResponse(Call<SignInBeanResponse> call,
                                   Response<SignInBeanResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<SignInBeanResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * The arguments go to newSendRedPacketRequest in the order event_type, money, is_double and
     * are sent to reportRedPacketReward. All three are plain ints, so swapped arguments would not
     * be caught by the compiler.
     */
    public void sendRedPacket(int event_type, int money, int is_double, @NonNull RequestCallback<SendRedPacketResponse> callback) {
        if (shouldAbortRequest(callback)) {
            return;
        }
        Call<SendRedPacketResponse> call =
                apiService.reportRedPacketReward(newSendRedPacketRequest(event_type, money, is_double));
        call.enqueue(new Callback<SendRedPacketResponse>() {
            @Override
            public void onResponse(Call<SendRedPacketResponse> call, Response<SendRedPacketResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<SendRedPacketResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * 上报离线红包时长
     */
    public void reportOfflineRed(int red_packet_ct, @NonNull RequestCallback<OfflineRedResponse> callback) {
        // Builds its request inline instead of through a factory, but follows the same steps: set
        // the field, then attach a fresh Common before enqueueing on generateOfflineReward.
        if (shouldAbortRequest(callback)) {
            return;
        }

        OfflineRedRequest offlineRedRequest = new OfflineRedRequest();
        offlineRedRequest.red_packet_ct = red_packet_ct;
        offlineRedRequest.setCommon(Common.newInstance());

        Call<OfflineRedResponse> call = apiService.generateOfflineReward(offlineRedRequest);
        call.enqueue(new Callback<OfflineRedResponse>() {
            @Override
            public void onResponse(Call<OfflineRedResponse> call, Response<OfflineRedResponse> response) {
                if (response != null && response.body() != null) {
                    callback.onRequestSuccess(response.body());
                } else {
                    callback.onRequestFail(50002, "请求的返回数据为空");
                }
            }

            @Override
            public void onFailure(Call<OfflineRedResponse> call, Throwable t) {
                callback.onRequestFail(50000, "服务器迷路了，正在努力找回T.T");
            }
        });
    }

    /**
     * Returns true only after it has already called onRequestFail, so callers just return. The raw
     * RequestCallback type lets every typed callback pass through. The null check runs first, so
     * an uninitialised client reports 50001 even when offline.
     */
    private boolean shouldAbortRequest(RequestCallback callback) {
        //api service 没有初始化
        if (apiService == null) {
            callback.onRequestFail(50001, "OkHttp 没有初始化");
            return true;
        }
        Context context = BaseApplication.getContext();

        //网络连接失败
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
            callback.onRequestFail(50010, "网络连接失败，请检查网络...");
            return true;
        }
        return false;
    }

    /**
     * Builds a reply shaped like a successful login: ret 0 plus the stored token and uid.
     * autoLogin's callers therefore handle a cached login the same way as a server one. Other
     * UserLoginResponse fields keep whatever defaults that class gives them.
     */
    public UserLoginResponse createLocalLoginResponse() {
        UserLoginResponse userLoginResponse = new UserLoginResponse();
        RespCommon respCommon = new RespCommon();
        respCommon.setRet(0);
        userLoginResponse.setRespCommon(respCommon);
        userLoginResponse.setToken(PrefsStore.getInstance().getUserToken());
        userLoginResponse.setUid(PrefsStore.getInstance().getUserUid());
        return userLoginResponse;
    }

    //===============================请求参数==========================================
    public BaseHttpRequest newBaseHttpRequest() {
        // Each call creates a new Common through Common.newInstance(), so no envelope object is
        // shared between requests.
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
        baseHttpRequest.setCommon(Common.newInstance());
        return baseHttpRequest;
    }

    /**
     * The inviter uid is always the empty string. Code, platform and token come from the resolve
     * helpers, so a code is sent only when no token is stored.
     */
    public UserLoginRequest newUserLoginRequest() {
        UserLoginRequest userLoginRequest = new UserLoginRequest();
        userLoginRequest.setCommon(Common.newInstance());
        userLoginRequest.setClientInfo(ClientInfo.newInstance());
        userLoginRequest.setCode(resolveLoginCode());
        userLoginRequest.setInviterUid("");
        userLoginRequest.setPlatform(resolvePlatform());
        userLoginRequest.setToken(resolveToken());
        return userLoginRequest;
    }

    /**
     * TextUtils.isEmpty is true for null or "", so a null stored token becomes "". A
     * whitespace-only token is kept as is here, although autoLogin's isBlank check treats it as
     * absent.
     */
    private String resolveToken() {
        String token = PrefsStore.getInstance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        return token;
    }

    /**
     * Returns "wx" when getWxCode holds a non-blank value; otherwise it returns the fixed guest
     * platform string.
     */
    private String resolvePlatform() {
        if (!StringUtils.isBlank(PrefsStore.getInstance().getWxCode())) {
            return "wx";
        }
        return "guest!pKp8QBka";
    }

    /**
     * Depends on resolveToken. With no stored token (null or empty), the fixed code is sent, for
     * example on a device that never logged in. Once any non-empty token is stored, the code is
     * "".
     */
    private String resolveLoginCode() {
        return TextUtils.isEmpty(resolveToken()) ? "122" : "";
    }


    /**
     * code and platform are copied without checks; null or empty values are sent as given.
     */
    public BindPlatformRequest newBindPlatformRequest(String code, String platform) {
        BindPlatformRequest bindPlatformRequest = new BindPlatformRequest();
        bindPlatformRequest.setCommon(Common.newInstance());
        bindPlatformRequest.setCode(code);
        bindPlatformRequest.setPlatform(platform);
        return bindPlatformRequest;
    }

    /**
     * Copies the three ints unchanged. withdraw_level and withdraw_type are set through their own
     * setters, so argument order matters only at the call into this method.
     */
    public UserWithdrawRequest newUserWithdrawRequest(int money, int withdraw_type, int withdraw_level) {

        UserWithdrawRequest userWithdrawRequest = new UserWithdrawRequest();
        userWithdrawRequest.setCommon(Common.newInstance());
        userWithdrawRequest.setMoney(money);
        userWithdrawRequest.setWithdraw_level(withdraw_level);
        userWithdrawRequest.setWithdraw_type(withdraw_type);

        return userWithdrawRequest;
    }

    /**
     * Integer.valueOf throws NumberFormatException on null, empty or non-numeric text, such as a
     * question_id of "12a". The catch then prints the stack trace and returns the request without
     * a data part. que_type is already an int, so its valueOf only boxes it.
     */
    public AnswerReportRequest newAnswerReportRequest(String question_id, String is_correct, String reset_cont_correct, String is_double_award, int que_type) {
        AnswerReportRequest answerReportRequest = new AnswerReportRequest();
        answerReportRequest.setCommon(Common.newInstance());
        AnswerReportRequest.DataBean dataBean = new AnswerReportRequest.DataBean();
        try {
            dataBean.questionId = Integer.valueOf(question_id);
            dataBean.isCorrect = Integer.valueOf(is_correct);
            dataBean.resetContCorrect = Integer.valueOf(reset_cont_correct);
            dataBean.doubledAward = Integer.valueOf(is_double_award);
            dataBean.que_type = Integer.valueOf(que_type);
            // The data part is attached only after all five conversions succeed, so the request
            // carries either a complete data part or none.
            answerReportRequest.dataBean = dataBean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return answerReportRequest;
    }

    /**
     * Creates the nested DataBean here, then sets level on it; the request's common envelope is
     * attached first.
     */
    public DailyWithdrawRequest newDailyWithdrawRequest(int level) {
        DailyWithdrawRequest dailyWithdrawRequest = new DailyWithdrawRequest();
        dailyWithdrawRequest.setCommon(Common.newInstance());
        dailyWithdrawRequest.dataBean = new DailyWithdrawRequest.DataBean();
        dailyWithdrawRequest.dataBean.level = level;
        return dailyWithdrawRequest;
    }

    /**
     * is_double is copied through setIs_double without checks, after a fresh Common is attached.
     */
    public AnswerRedPackageRequest newAnswerRedPackageRequest(int is_double) {
        AnswerRedPackageRequest answerReportRequest = new AnswerRedPackageRequest();
        answerReportRequest.setCommon(Common.newInstance());
        answerReportRequest.setIs_double(is_double);
        return answerReportRequest;
    }

    /**
     * Private, so video questions can only be requested through getVideoQuestion. cm_id goes in
     * through the constructor and Common is attached afterwards.
     */
    private VideoQuestionRequest newVideoQuestionRequest(int cm_id) {
        VideoQuestionRequest videoQuestionRequest = new VideoQuestionRequest(cm_id);
        videoQuestionRequest.setCommon(Common.newInstance());
        return videoQuestionRequest;
    }

    /**
     * Writes the three fields directly and then attaches a fresh Common; the order has no effect
     * on the sent body.
     */
    private SignInReportRequest newSignInReportRequest(int amount, int day_no, int is_double) {
        SignInReportRequest signInReportRequest = new SignInReportRequest();
        signInReportRequest.amount = amount;
        signInReportRequest.day_no = day_no;
        signInReportRequest.is_double = is_double;
        signInReportRequest.setCommon(Common.newInstance());
        return signInReportRequest;
    }

    /**
     * event_type and boost_bonus are both passed to the constructor, and Common is set afterwards.
     */
    private GeneralRewardRequest newGeneralRewardRequest(int event_type, int boost_bonus) {
        GeneralRewardRequest generalRewardRequest = new GeneralRewardRequest(event_type, boost_bonus);
        generalRewardRequest.setCommon(Common.newInstance());
        return generalRewardRequest;
    }

    /**
     * module_id goes in through the constructor; only the common envelope is set afterwards.
     */
    private GetDebrisRequest newGetDebrisRequest(int module_id) {
        GetDebrisRequest getDebrisRequest = new GetDebrisRequest(module_id);
        getDebrisRequest.setCommon(Common.newInstance());
        return getDebrisRequest;
    }

    /**
     * The first parameter is named memory_status here, while its caller reportScratchCard calls it
     * type; the value is the same int.
     */
    private ScratchCardReportRequest newScratchCardReportRequest(int memory_status, int memory_id) {
        ScratchCardReportRequest scratchCardReportRequest = new ScratchCardReportRequest(memory_status, memory_id);
        scratchCardReportRequest.setCommon(Common.newInstance());
        return scratchCardReportRequest;
    }

    /**
     * money is an int here, and the default report sends money 0 with event_type 0 through this
     * factory.
     */
    private AnsGeneralRewardRequest newAnsGeneralRewardRequest(int money, int event_type) {
        AnsGeneralRewardRequest ansGeneralRewardRequest = new AnsGeneralRewardRequest();
        ansGeneralRewardRequest.money = money;
        ansGeneralRewardRequest.event_type = event_type;
        ansGeneralRewardRequest.setCommon(Common.newInstance());
        return ansGeneralRewardRequest;
    }

    /**
     * Uses setters for all four values, with money kept as a float, unlike the int money of the
     * other reward reports.
     */
    private RedPacketRainReportRequest newRedPacketRainReportRequest(float money, int ct, int rct, int is_double) {
        RedPacketRainReportRequest redPacketRainReportRequest = new RedPacketRainReportRequest();
        redPacketRainReportRequest.setCommon(Common.newInstance());
        redPacketRainReportRequest.setMoney(money);
        redPacketRainReportRequest.setCt(ct);
        redPacketRainReportRequest.setRct(rct);
        redPacketRainReportRequest.setIsDouble(is_double);
        return redPacketRainReportRequest;
    }

    /**
     * Fields are assigned directly in the same order as the parameters, then a fresh Common is
     * attached.
     */
    private SendRedPacketRequest newSendRedPacketRequest(int event_type, int money, int is_double) {

        SendRedPacketRequest sendRedPacketRequest = new SendRedPacketRequest();
        sendRedPacketRequest.event_type = event_type;
        sendRedPacketRequest.money = money;
        sendRedPacketRequest.is_double = is_double;
        sendRedPacketRequest.setCommon(Common.newInstance());
        return sendRedPacketRequest;
    }

}
