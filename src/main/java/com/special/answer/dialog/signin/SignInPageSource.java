/*
 * Constants naming which screen hosts a SignInView: dialog or tab.
 */
package com.special.answer.dialog.signin;

public @interface SignInPageSource {
    int SIGN_IN_DIALOG = 1;
    int SIGN_IN_TAB = 2;
}
