package com.special.answer.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows one hand guide at a time over the activity's content: steps 1 and 2 point at an answer
 * option (HandGuideView), steps 3 and 4 at the withdraw page (HandGuideWithdrawBtnView).
 */
public class AnswerGuide {

    /**
     * What the guide views report, each with the guide's step index.
     */
    public interface GuideCallback {
        void onHighlightClick(int index);

        void onOutsideTouch(int index);

        void onHandClick(int index);
    }

    /**
     * One guide for the whole app. It holds a single view, so showing a new guide replaces the old
     * one.
     */
    private static final AnswerGuide INSTANCE = new AnswerGuide();
    private View guideView;

    public static AnswerGuide getInstance() {
        return INSTANCE;
    }

    private AnswerGuide() {
    }

    public void show(Activity activity, View targetView, int index, GuideCallback callback) {
        // A null activity or target shows nothing and leaves any current guide in place.
        if (activity == null || targetView == null) {
            return;
        }
        // The previous guide is removed first so two guides never stack over the content.
        dismiss();
        if (index == 3 || index == 4) {
            HandGuideWithdrawBtnView view = new HandGuideWithdrawBtnView(activity, targetView, index);
            view.setOnHandGuideClick(callback);
            guideView = view;
        } else {
            HandGuideView view = new HandGuideView(activity, targetView, index);
            view.setOnHandGuideClick(callback);
            guideView = view;
        }
        // Added at full size to the content root, so the guide covers the whole layout.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A guide view hides itself once tapped through, so a hidden one no longer counts.
     */
    public boolean isShowing() {
        return guideView != null && guideView.getParent() != null && guideView.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        // When no guide is attached, this only clears the field.
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }
}
