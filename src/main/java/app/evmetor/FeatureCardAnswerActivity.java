package app.evmetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cleanmaster.lite_cn.R;
import com.special.common.popup.PopupNavigator;

/**
 * The answer card shown over other apps by the popup tool: tapping it opens the app through the
 * splash as a popup visit (action 13, popup type 3); the close button only closes the card.
 */
public class FeatureCardAnswerActivity extends Activity {

    private static final int ACTION_OPEN_SPLASH = 13;
    private static final int POPUP_TYPE_CARD = 3;

    /**
     * NEW_TASK lets a non-activity context, such as the assistant's application context, start
     * this card.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, FeatureCardAnswerActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evmetor_feature_card);
        // 0 when the caller gave no type; it goes to the navigator unchanged.
        final int type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.evmetor_card_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes after handing off, so the card does not stay over the app it opened.
                PopupNavigator.handleAction(ACTION_OPEN_SPLASH, POPUP_TYPE_CARD, type);
                finish();
            }
        });
        findViewById(R.id.evmetor_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
