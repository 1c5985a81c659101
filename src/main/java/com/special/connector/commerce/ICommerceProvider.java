/*
 * Adds to ICommon one payment request whose outcome is reported through a PaymentCallback.
 */
package com.special.connector.commerce;

import com.special.connector.ICommon;

public interface ICommerceProvider extends ICommon {
    void requestPayment(int money, boolean isContinous, long contKey, int type, PaymentCallback payCallback);
}
