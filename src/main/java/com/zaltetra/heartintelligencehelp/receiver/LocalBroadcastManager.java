/*
 * Wraps the support library's LocalBroadcastManager in a process-wide singleton with the same
 * register, unregister and send calls, so broadcasts stay inside the app's process. Whatever
 * context callers pass to getInstance, they reach the same delegate: the first call builds it from
 * the application context and later calls reuse it.
 */
package com.zaltetra.heartintelligencehelp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * In-process broadcasts (push messages to the open screens); delegates to the support library.
 */
public class LocalBroadcastManager {

    private static LocalBroadcastManager instance;
    private final android.support.v4.content.LocalBroadcastManager delegate;

    private LocalBroadcastManager(Context context) {
        delegate = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     * The application context is used so the static field keeps no activity alive.
     */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        delegate.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        delegate.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        // Returns whether any registered receiver's filter matched the intent.
        return delegate.sendBroadcast(intent);
    }
}
