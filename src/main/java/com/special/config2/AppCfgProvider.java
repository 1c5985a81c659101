/*
 * Supplies app settings from string resources (company name, privacy policy URL, user agreement
 * URL and the app's real name) through IAppCfgProvider, registered with ARouter at the /app/cfg
 * path; init does nothing.
 */
package com.special.config2;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cleanmaster.lite_cn.R;
import com.special.connector.app.IAppCfgProvider;

/**
 * PermissionGuideDialog looks this provider up by the same /app/cfg path to fill the app name in
 * its guide dialog.
 */
@Route(path = "/app/cfg")
public class AppCfgProvider implements IAppCfgProvider{

    @Override
    public void init(Context context) {

    }

    @Override
    public String getCompanyName(Context context) {
        return context.getResources().getString(R.string.company_name);
    }

    @Override
    public String getPrivacyPolicyUrl(Context context) {
        return context.getResources().getString(R.string.privacy_policy_url);
    }

    @Override
    public String getUserAgreementUrl(Context context) {
        return context.getResources().getString(R.string.user_agrement_url);
    }

    @Override
    public String getAppRealName(Context context) {
        // The real name is read from the login module's string resources rather than this
        // module's.
        return context.getResources().getString(com.special.login.R.string.app_real_name);
    }
}
