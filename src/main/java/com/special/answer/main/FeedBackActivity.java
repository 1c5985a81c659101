/*
 * Takes feedback text and answers the send tap with a toast: a prompt if the box is empty, thanks
 * and closing otherwise.
 */
package com.special.answer.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.answer.R;
import com.special.base.activity.BaseActivity;
import com.special.utils.ToastUtils;

/**
 * The feedback page of the settings pop-up: a text box and a send button; sending thanks the user
 * and closes the page.
 */
@Route(path = "/setting/FeedBackActivity")
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ans1_activity_feedback);
        // Final so the send listener can read the box's text at tap time.
        final EditText content = findViewById(R.id.et_feedback);
        findViewById(R.id.iv_feedback_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces and line breaks are trimmed first, so a box of only whitespace counts as
                // empty and the page stays open.
                if (TextUtils.isEmpty(content.getText().toString().trim())) {
                    ToastUtils.showToast(FeedBackActivity.this, getString(R.string.ans_feedback_empty));
                    return;
                }
                // Thanks are shown only for non-empty text, and then the page closes.
                ToastUtils.showToast(FeedBackActivity.this, getString(R.string.ans_feedback_thanks));
                finish();
            }
        });
    }
}
