/*
 * Hosts a SignInView in a dialog. showIfEligible opens it only when the feature switch and cloud
 * config allow it and StepReportTimer does not mark today as signed. Two more checks must pass:
 * the dialog was not already shown today, and the cloud rule accepts today's day for the given
 * amount. Closing plays the shrink animation, and its end calls onFinished, which dismisses the
 * dialog.
 */
package com.special.answer.dialog.signin;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.BaseDialog;
import com.special.answer.report.SignInReport;
import com.special.config.FeatureSwitch;

public class SignInDialog extends BaseDialog implements SignInDayCallback {

    public static void showIfEligible(Activity activity, int money) {
        if (!FeatureSwitch.isEnabled())
            return;
        if (!AnswerCloudConfig.isSignInEnabled())
            return;
        if (StepReportTimer.getInstance().enabled)
            return;
        if (SignInManager.hasSignedToday())
            return;
        if (!SignInManager.isRewardDay(money))
            return;
        SignInDialog dialog = new SignInDialog(activity);
        dialog.show();
    }


    public SignInDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        View contentView = inflateView(R.layout.ans_dialog_sign_in);
        final SignInView signInView = contentView.findViewById(R.id.view_sign_in_view);
        signInView.setPageSource(SignInPageSource.SIGN_IN_DIALOG);
        signInView.getCloseBtn().setVisibility(View.VISIBLE);
        signInView.getCloseBtn().setOnClickListener(view -> onCloseClicked(signInView, view));
        setContentView(contentView);
        super.show();

        // currentDay stays -1 until sign-in info has been accepted, so nothing is reported before
        // that. The day is sent 1-based.
        if (SignInManager.currentDay >= 0)
            SignInReport.reportSignIn((byte) 1, SignInManager.currentDay + 1);
        // Recording the show time makes hasSignedToday true for the rest of this calendar day,
        // which blocks a second dialog.
        AnswerPrefs.getInstance().setSignInDialogShowTime(System.currentTimeMillis());
    }

    private void onCloseClicked(SignInView view, View v) {
        SignInManager.playHideAnimation(view, this);
    }

    @Override
    public void onFinished() {
        dismiss();
    }

    @Override
    public void onDayAmountChanged(int variation) {
    }
}
