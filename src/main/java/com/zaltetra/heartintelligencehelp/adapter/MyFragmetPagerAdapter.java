package com.zaltetra.heartintelligencehelp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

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

    /**
     * Reloads the pages from position on: each fragment that is shown is detached and attached again,
     * which rebuilds its view from its host's current data.
     */
    public void update(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragments.subList(position, mFragments.size())) {
            if (fragment.isAdded()) {
                transaction.detach(fragment).attach(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
