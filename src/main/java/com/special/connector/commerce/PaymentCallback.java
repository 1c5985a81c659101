/*
 * Reports a payment outcome through a single boolean named paySuccess.
 */
package com.special.connector.commerce;

public interface PaymentCallback {
    void onPaymentResult(boolean paySuccess);
}
