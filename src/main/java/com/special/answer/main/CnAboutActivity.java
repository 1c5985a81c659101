/*
 * Shows the app's version on the about page and closes it from the back icon.
 */
package com.special.answer.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.answer.R;
import com.special.base.activity.BaseActivity;
import com.special.common.appinfo.AppInfo;

/**
 * The about page of the settings pop-up: the app's name and version.
 */
@Route(path = "/setting/CnAboutActivity")
public class CnAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ans1_activity_about);
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.ans_about_version, AppInfo.getVersionName()));
        findViewById(R.id.iv_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this page; nothing else is set up here.
                finish();
            }
        });
    }
}
