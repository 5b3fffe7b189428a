package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for UMeng's UMShareAPI, written for this app (the UMeng share service cannot be had
 * here), with only the members the app calls. Activities hand it their results; since this
 * stand-in never starts a share screen, no result belongs to it and it ignores them.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
