package com.zaldenex.sgsdkcommon.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The user of this device: a uid made on first use and kept in the SDK's preferences.
 */
public class UserCore {
    private static class SingletonHolder {
        private static UserCore instance = new UserCore();
    }

    public static UserCore getInstance() {
        return SingletonHolder.instance;
    }

    private UserCore() {
    }

    /**
     * Needs SDKCore.init to have run (the preferences are the activity's).
     */
    public synchronized String getUid() {
        SharedPreferences prefs = SDKCore.getInstance().getActivity().getSharedPreferences("sgsdk", Context.MODE_PRIVATE);
        String uid = prefs.getString(TAG.UID, "");
        if (uid.isEmpty()) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(TAG.UID, uid).apply();
        }
        return uid;
    }
}
