/*
 * Extends okhttpfinal's HttpCycleContext so implementers also supply an Android Context.
 */
package com.zaltetra.heartintelligencehelp.http;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpCycleContext;

public interface MyHttpCycleContext extends HttpCycleContext {
    public Context getContext();
}
