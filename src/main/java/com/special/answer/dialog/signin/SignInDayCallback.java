/*
 * Receives stepped amounts and a completion signal from sign-in animations.
 */
package com.special.answer.dialog.signin;

public interface SignInDayCallback {
    void onDayAmountChanged(int variation);

    void onFinished();
}
