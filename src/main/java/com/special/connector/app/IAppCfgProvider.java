/*
 * Each getter takes a Context and returns an app-wide display name or a legal-page link as a
 * String.
 */
package com.special.connector.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * App-wide names and links, served under "/app/cfg".
 */
public interface IAppCfgProvider extends IProvider {
    String getCompanyName(Context context);

    String getPrivacyPolicyUrl(Context context);

    String getUserAgreementUrl(Context context);

    String getAppRealName(Context context);
}
