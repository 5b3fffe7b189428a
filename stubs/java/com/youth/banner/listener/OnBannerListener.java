package com.youth.banner.listener;

/**
 * Stand-in for the Banner library's click listener, written for this app (the library is not
 * served here), with only the members the app calls.
 */
public interface OnBannerListener {

    /** Called with the index of the clicked slide in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
