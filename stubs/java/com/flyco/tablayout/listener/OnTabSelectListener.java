package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's tab listener, written for this app (the library is not served
 * here), with only the members the app calls.
 */
public interface OnTabSelectListener {

    /** A tab other than the current one was clicked; the pager has been moved to it. */
    void onTabSelect(int position);

    /** The current tab was clicked again. */
    void onTabReselect(int position);
}
