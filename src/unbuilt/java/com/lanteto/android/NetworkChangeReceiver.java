/*
 * Pushes the device's current connectivity, read from NetworkUtil, into the app-wide
 * BroadcastManager for each broadcast it receives, except boot-completed ones, which are ignored.
 */
package com.lanteto.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanteto.broadcast.BroadcastManager;
import com.lanteto.util.NetworkUtil;

/**
 * A broadcast receiver passing the current network connection status to the broadcast manager.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Connectivity is read before the action check, so it is also computed for ignored
        // broadcasts.
        boolean connected = NetworkUtil.isConnected(context);
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // ignore
        } else {
            BroadcastManager.getInstance((Application)context.getApplicationContext())
                    .setConnected(connected);
        }
    }

}
