/*
 * Callback that receives the withdrawal list from BarrageDataManager.load on the cached, fallback
 * and fetched paths.
 */
package com.special.answer.view.withdraw;

import com.special.gamebase.net.model.answer.BarrageListResponse;

import java.util.List;

public interface OnFinishListener {
    void finish(List<BarrageListResponse.DataBean> list);
}
