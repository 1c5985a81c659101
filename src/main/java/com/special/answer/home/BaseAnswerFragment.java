package com.special.answer.home;

import android.content.Context;

import com.special.answer.HomeActivity;

/**
 * Base of the answer tabs: keeps the host HomeActivity and context while attached, and the
 * home-wide answer flags the answer views read.
 */
public abstract class BaseAnswerFragment extends HomeBaseFragment {
    /** Card type of the intent that opened home ("showCardType" extra). */
    public static int showCardType;
    /**
     * These flags are static. Every answer tab shares them and they last for the process, not for
     * one fragment.
     */
    public static boolean isPureMode;
    public static boolean standaloneMode;
    public static boolean rewardUiHidden;
    public static boolean hidden;
    public static boolean dataLoaded;
    public static int entrySource;

    protected HomeActivity homeActivity;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // homeActivity stays null when the host is some other activity.
        if (context instanceof HomeActivity) {
            homeActivity = (HomeActivity) context;
        }
    }
}
