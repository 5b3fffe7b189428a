package com.zaltetra.heartintelligencehelp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, with optional tab titles (null = no titles).
 */
public class MyFragmetPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public MyFragmetPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragmentManager = fm;
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null ? null : mTitles[position];
    }

    /** Reloads the page at position: its fragment, if shown, is detached and attached again, which rebuilds its view. */
    public void update(int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment.isAdded()) {
            mFragmentManager.beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
        }
    }
}
