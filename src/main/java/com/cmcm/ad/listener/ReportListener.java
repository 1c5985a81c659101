package com.cmcm.ad.listener;

/**
 * Callback carrying one ad operation for reporting.
 */
public interface ReportListener {

    /**
     * 广告操作回调
     * source:广告的来源
     * adType:广告类型
     * action：广告操作
     * posStatus：置入位状态
     * req_number：请求接口数量
     * ret_code： 广告平台返回结果状态码
     * cost_time:接口耗时
     */
    void onReport(String posId, String funcId, byte source, int adType, int action, int posStatus, int req_number, int ret_code ,int cost_time);
}
