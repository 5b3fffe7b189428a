package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's title view contract, written for this app (the library is not
 * served here), with only the members the app calls. The CommonNavigator tells each title when its
 * page becomes or stops being the selected one, and how far a scroll has moved away from
 * (leave) or towards (enter) its page; leftToRight is true while the scroll moves towards the later
 * page.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
