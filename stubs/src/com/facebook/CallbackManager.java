// Stand-in for the Facebook SDK (not served as a usable jar): the host activity hands its activity
// results here; a result goes to the callback registered for its request code (see LoginManager).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    /** True when a callback registered for requestCode took the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
