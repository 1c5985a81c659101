/*
 * Builds home's page list once in the constructor, in the order HomeActivity's bottom tabs use.
 * The product type and the task switch decide which pages exist, and the cloud flag decides the
 * task page in the video product. setPrimaryItem keeps the page the pager shows, so HomeActivity
 * can reach it through getCurrentFragment.
 */
package com.special.answer.home;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.main.AboutUsFragment;
import com.special.answer.main.MainFragment;
import com.special.common.util.ProductUtils;
import com.special.config.FeatureSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Home pages, in the order of HomeActivity's bottom tabs: answer first, then task and mine where
 * the product has them (the video product without tasks: knowledge and my).
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * These positions hold only when three pages are built; in the video product with tasks on but
     * the daily red tab off, the withdraw page sits at 1.
     */
    public static final int TAB_TASK = 1;
    public static final int TAB_MINE = 2;

    private final List<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        // The video product gets three pages without tasks, or two to three with them. The other
        // product gets the answer page alone, or three pages with tasks.
        if (ProductUtils.isVideoProduct()) {
            fragments.add(VideoAnswerFragment.newInstance());
            if (!FeatureSwitch.isTaskEnabled()) {
                fragments.add(MainFragment.newInstance());
                fragments.add(AboutUsFragment.newInstance());
            } else {
                if (AnswerCloudConfig.isRedTabDailyRedEnabled()) {
                    fragments.add(TaskFragment.newInstance());
                }
                fragments.add(WithdrawFragment.newInstance());
            }
        } else {
            fragments.add(AnswerFragment.newInstance());
            if (FeatureSwitch.isTaskEnabled()) {
                fragments.add(TaskFragment.newInstance());
                fragments.add(WithdrawFragment.newInstance());
            }
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The fragments are made up front, and FragmentPagerAdapter asks for a position only when
        // none is attached for it yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Stays null until the pager first settles on a page.
        currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
