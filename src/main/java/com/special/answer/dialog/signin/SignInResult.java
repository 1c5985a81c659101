/*
 * Wraps a sign-in response for LiveData; a null wrapper signals failure.
 */
package com.special.answer.dialog.signin;

import com.special.gamebase.net.model.answer.SignInBeanResponse;

public class SignInResult {
    public SignInBeanResponse response;
}
