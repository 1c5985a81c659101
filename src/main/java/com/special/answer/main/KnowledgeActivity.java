/*
 * Titles the knowledge page from the "jumpType" extra and closes it from the back icon.
 */
package com.special.answer.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.answer.R;
import com.special.base.activity.BaseActivity;

/**
 * One knowledge category of the grid, chosen by the "jumpType" extra (0 health, 1 medical,
 * 2 encyclopedia, 3 history, 4 study).
 */
@Route(path = "/answer/KnowledgeActivity")
public class KnowledgeActivity extends BaseActivity {
    /**
     * Indexed by jumpType, so the order must match the category numbers the grid sends.
     */
    private static final int[] TITLES = {R.string.ans_main_health, R.string.ans_main_medical,
            R.string.ans_main_ency, R.string.ans_main_history, R.string.ans_main_study};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ans1_activity_knowledge);
        // A missing extra falls to 0, the first title.
        int jumpType = getIntent().getIntExtra("jumpType", 0);
        // Any value outside 0 to 4 also falls back to the first title; for example, 7 shows the
        // health title.
        if (jumpType < 0 || jumpType >= TITLES.length) {
            jumpType = 0;
        }
        ((TextView) findViewById(R.id.tv_knowledge_title)).setText(TITLES[jumpType]);
        findViewById(R.id.iv_knowledge_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
