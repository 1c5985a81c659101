/*
 * Declares the Retrofit service for the answer game's backend: each method maps one POST path
 * under answer/ to a Call, with the @Body object serialized as the JSON request and the reply
 * converted into the named response class. The model classes use Gson @SerializedName keys, so
 * those names, not the Java field names, are what appear in the JSON. A caller runs the returned
 * Call with execute or enqueue; Retrofit lets a Call run only once, so a retry needs clone.
 * Responses that extend BaseHttpResponse can be given to BaseRequestCallback, which treats a
 * nonzero resp_common ret as a failure even when HTTP succeeded.
 */
package com.special.gamebase.net.api;

import com.special.gamebase.net.model.BaseHttpRequest;
import com.special.gamebase.net.model.BaseHttpResponse;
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
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.user.UserLoginRequest;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.net.model.withdraw.WithdrawListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL, which Retrofit
 * requires to end in a slash. Endpoints that need no extra input take a plain BaseHttpRequest.
 * Several pairs share one response class: collectDebris and getDebrisTasks return
 * CollectDebrisResponse, getSignInInfo and finishSignIn return SignInBeanResponse, login and
 * bindPlatform return UserLoginResponse, and reportGeneralReward and finishRedPacketRain return
 * RedPacketRainReportResponse. A change to any of those classes therefore affects both calls of
 * its pair. watchVideo returns a bare BaseHttpResponse that carries only resp_common.
 */
public interface AnswerApi {
    /**
     * 获取进度
     */
    @POST("answer/luckdrawmaterial/get_overview")
    Call<UnreceiveFragmentResponse> getDebrisOverview(@Body BaseHttpRequest request);

    /**
     * 获取用户信息
     */
    @POST("answer/v1/user_info")
    Call<UserInfoResponse> getUserInfo(@Body BaseHttpRequest request);

    /**
     * 通用奖励上报
     */
    @POST("answer/luckdraw/general_reward")
    Call<RedPacketRainReportResponse> reportGeneralReward(@Body AnsGeneralRewardRequest request);

    /**
     * 提交答案
     */
    @POST("answer/question/v1/answer")
    Call<AnswerReportResponse> submitAnswer(@Body AnswerReportRequest request);

    /**
     * 获取题目列表
     */
    @POST("answer/question/v2/list")
    Call<AnswerQustionResponse> getQuestions(@Body BaseHttpRequest request);

    /**
     * Video variant of getQuestions: it posts a VideoQuestionRequest to the v3 list path instead
     * of a plain request to v2, and decodes into the same AnswerQustionResponse, whose items carry
     * vice_type, voice_img, voice_url and goods for video and shopping questions. Because both
     * methods fill the same AnswerQuestionBean, code that parses or displays either list reads the
     * same fields; an item counts as a shopping video only when vice_type is exactly "2".
     */
    @POST("answer/question/v3/list")
    Call<AnswerQustionResponse> getVideoQuestions(@Body VideoQuestionRequest request);

    /**
     * 获得碎片
     */
    @POST("answer/luckdrawmaterial/get_luck_draw")
    Call<CollectDebrisResponse> collectDebris(@Body GetDebrisRequest request);

    /**
     * 碎片任务
     */
    @POST("answer/luckdrawmaterial/get_tasks")
    Call<CollectDebrisResponse> getDebrisTasks(@Body BaseHttpRequest request);

    /**
     * 生成离线奖励
     */
    @POST("answer/luckdraw/generate_offline_reward")
    Call<OfflineRedResponse> generateOfflineReward(@Body OfflineRedRequest request);

    /**
     * 上报红包奖励
     */
    @POST("answer/luckdraw/report_reward")
    Call<SendRedPacketResponse> reportRedPacketReward(@Body SendRedPacketRequest request);

    /**
     * 弹幕列表
     */
    @POST("answer/barrage/v1/list")
    Call<BarrageListResponse> getBarrageList(@Body BaseHttpRequest request);

    /**
     * 签到信息
     */
    @POST("answer/attendance/get_info")
    Call<SignInBeanResponse> getSignInInfo(@Body BaseHttpRequest request);

    /**
     * 签到上报
     */
    @POST("answer/attendance/go_finish")
    Call<SignInBeanResponse> finishSignIn(@Body SignInReportRequest request);

    /**
     * 提现列表
     */
    @POST("answer/withdraw/list")
    Call<WithdrawListResponse> getWithdrawList(@Body BaseHttpRequest request);

    /**
     * 每日提现
     */
    @POST("answer/v1/daily_withdraw")
    Call<DailyWithdrawResponse> dailyWithdraw(@Body DailyWithdrawRequest request);

    /**
     * 获取通用奖励
     */
    @POST("answer/luckdraw/get_general_reward")
    Call<GeneralRewardResponse> getGeneralReward(@Body GeneralRewardRequest request);

    /**
     * 转盘
     */
    @POST("answer/luckdraw/go_turntable")
    Call<LuckTurntableResponse> getTurntable(@Body BaseHttpRequest request);

    /**
     * 打开外部红包
     */
    @POST("answer/luckdraw/open_outer_red_packet")
    Call<AnswerRedPackageResponse> openOuterRedPacket(@Body AnswerRedPackageRequest request);

    /**
     * 七日提现任务
     */
    @POST("answer/luckdraw/get_answer_7day")
    Call<SevenDayWithdrawTaskResponse> getSevenDayTask(@Body BaseHttpRequest request);

    /**
     * 上报红包雨红包
     */
    @POST("answer/luckdraw/finish_red_packet_rain")
    Call<RedPacketRainReportResponse> finishRedPacketRain(@Body RedPacketRainReportRequest request);

    /**
     * 开启红包雨
     */
    @POST("answer/luckdraw/open_red_packet_rain")
    Call<RedPacketRainTimesResponse> openRedPacketRain(@Body BaseHttpRequest request);

    /**
     * 开启刮刮卡
     */
    @POST("answer/luckdraw/open_scratch_card")
    Call<ScratchCardResponse> openScratchCard(@Body BaseHttpRequest request);

    /**
     * 刮刮卡上报
     */
    @POST("answer/luckdraw/report_scratch_card")
    Call<ScratchCardReportResponse> reportScratchCard(@Body ScratchCardReportRequest request);

    /**
     * 上报看视频
     */
    @POST("answer/user/watch_video")
    Call<BaseHttpResponse> watchVideo(@Body BaseHttpRequest request);

    /**
     * 绑定平台
     */
    @POST("answer/user/bind_platform")
    Call<UserLoginResponse> bindPlatform(@Body BindPlatformRequest request);

    /**
     * 用户登录
     */
    @POST("answer/user/login")
    Call<UserLoginResponse> login(@Body UserLoginRequest request);

    /**
     * 提现
     */
    @POST("answer/withdraw/pay")
    Call<WithdrawResponse> payWithdraw(@Body UserWithdrawRequest request);
}
