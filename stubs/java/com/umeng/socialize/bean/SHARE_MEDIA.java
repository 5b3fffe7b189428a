package com.umeng.socialize.bean;

/**
 * Stand-in for UMeng's share platform enum, written for this app (the UMeng share service cannot be
 * had here), with only the platforms the app names: WeChat chat and WeChat moments.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
