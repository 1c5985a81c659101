/*
 * Keeps one lazily created record of whether the device has network access. A connectivity
 * broadcast receiver is added by register and removed by unregister. While it is registered, each
 * connectivity broadcast rewrites the flag that callers read through isConnected.
 */
package com.special.answer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.special.utils.LazyValue;
import com.special.utils.Logger;
import com.special.utils.NetworkUtils;

public class NetworkManager {

    /**
     * Builds the single instance on the first getInstance call rather than when the class loads.
     */
    private static final LazyValue<NetworkManager> instanceHolder = new LazyValue<NetworkManager>() {
        @Override
        protected NetworkManager create() {
            return new NetworkManager();
        }
    };
    private boolean connected;
    private NetChangeReceiver netChangeReceiver;

    public static NetworkManager getInstance() {
        return instanceHolder.get();
    }

    private NetworkManager() {
        // Treated as online until a broadcast says otherwise, so a check made before register runs
        // returns true.
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void register(Context context) {
        // Uses the application context so the receiver is not tied to an activity, and unregister
        // resolves to the same context it was registered on.
        context = context.getApplicationContext();
        // The null check makes repeated register calls do nothing, so at most one receiver is
        // registered at a time.
        if (null == netChangeReceiver) {
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            netChangeReceiver = new NetChangeReceiver();
            context.registerReceiver(netChangeReceiver, intentFilter);
        }
    }

    public void unregister(Context context) {
        context = context.getApplicationContext();
        if (null != netChangeReceiver) {
            context.unregisterReceiver(netChangeReceiver);
            // Cleared so a later register call can add a new receiver.
            netChangeReceiver = null;
        }
    }

    public static class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                boolean isHasNet = NetworkUtils.isNetworkAvailable(context.getApplicationContext());
                Logger.info("NetworkManager", "isHasNet = " + isHasNet);
                NetworkManager.getInstance().setConnected(isHasNet);
            }
        }
    }
}
