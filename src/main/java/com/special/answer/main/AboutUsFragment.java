/*
 * Shows the about-us page of the home screen and turns taps on its three text entries into ARouter
 * navigations: feedback, the about page, and the user agreement, which opens a splash web view.
 * The fragment is its own click listener, so onClick tells the entries apart by view id.
 */
package com.special.answer.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.R;
import com.special.answer.home.HomeBaseFragment;

public class AboutUsFragment extends HomeBaseFragment implements View.OnClickListener{
    private View rootView;

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once per onCreateView and kept in rootView, which initViews reads,
        // so the inflate has to come first.
        rootView = inflater.inflate(R.layout.ans_fragment_aboutus, null);

        initViews();

        return rootView;
    }

    private void initViews() {
        TextView tvFeedback = (TextView) rootView.findViewById(R.id.tv_feedback);
        TextView tvAbout = (TextView) rootView.findViewById(R.id.tv_about);
        TextView tvAgreement = (TextView) rootView.findViewById(R.id.tv_user_agrement);

        tvFeedback.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_feedback) {
            ARouter.getInstance().build("/setting/FeedBackActivity").navigation();
        } else if (v.getId() == R.id.tv_about) {
            ARouter.getInstance().build("/setting/CnAboutActivity").navigation();
        } else if (v.getId() == R.id.tv_user_agrement) {
            // Unlike the other two routes, this one passes an int extra named launch with value 5
            // to the target.
            ARouter
                    .getInstance()
                    .build("/splash/SplashWebViewActivity").withInt("launch", 5).navigation();
        }
    }
}
