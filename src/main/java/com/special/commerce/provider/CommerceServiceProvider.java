/*
 * Registered under the route "/commerce/service". requestPayment passes every argument unchanged
 * to InterstitialActivity.startActivity, and init does nothing.
 */
package com.special.commerce.provider;

import app.evmetor.InterstitialActivity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.commerce.ICommerceProvider;
import com.special.connector.commerce.PaymentCallback;

@Route(path = "/commerce/service")
public class CommerceServiceProvider implements ICommerceProvider {

    @Override
    public void requestPayment(int payType, boolean anim, long timeout, int feedbackType, PaymentCallback callback) {
        InterstitialActivity.startActivity(payType, anim, timeout, feedbackType, callback);
    }

    @Override
    public void init(Context context) {

    }
}
