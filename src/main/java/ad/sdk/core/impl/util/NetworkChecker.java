/*
 * Answers whether the device has a connected active network and, while its one receiver is
 * registered, passes connectivity broadcasts on to AdLauncher.onNetworkChanged. getInstance makes
 * the single shared instance on first call, and every register and unregister uses the same
 * receiver object, so the two calls must be paired on one context.
 */
package ad.sdk.core.impl.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ad.launcher.AdLauncher;

/**
 * Answers whether the device is online, and while registered tells AdLauncher of every
 * connectivity change.
 */
public class NetworkChecker {
    private static NetworkChecker instance;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast handed over at registration is the current state, not a change.
            if (!isInitialStickyBroadcast()) {
                AdLauncher.getInstance().onNetworkChanged();
            }
        }
    };

    public static synchronized NetworkChecker getInstance() {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline, so the
        // method answers false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void register(Context context) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so call this only after register.
     */
    public void unregister(Context context) {
        context.unregisterReceiver(receiver);
    }
}
