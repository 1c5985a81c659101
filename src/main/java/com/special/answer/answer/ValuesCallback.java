/*
 * Receives the current and target cash values once they are obtained.
 */
package com.special.answer.answer;

/**
 * @function 获取提现值后的回调
 */

public interface ValuesCallback {
    void onValuesChanged(int nowCash, int targetCash);
}
