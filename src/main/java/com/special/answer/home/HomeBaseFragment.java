package com.special.answer.home;

import com.special.base.fragment.BaseFragment;

/**
 * Base of the pages HomeActivity's pager holds.
 */
public abstract class HomeBaseFragment extends BaseFragment {
}
