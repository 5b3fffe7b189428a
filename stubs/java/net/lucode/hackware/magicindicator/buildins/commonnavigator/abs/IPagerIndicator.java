package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/**
 * Stand-in for MagicIndicator's indicator contract, written for this app (the library is not
 * served here). The CommonNavigator reports the pager's scroll position together with the row of
 * title views, so the indicator can draw itself under them.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, ViewGroup titles);
}
