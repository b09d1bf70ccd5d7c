// Stand-in for the Facebook SDK (not served as a usable jar): the CallbackManager that keeps one
// callback per request code. The login activity is started with RequestCodeOffset.Login.toRequestCode().
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        Login(0);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        public int toRequestCode() {
            return 0xface + offset;
        }
    }

    public synchronized void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (this) {
            callback = callbacks.get(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
