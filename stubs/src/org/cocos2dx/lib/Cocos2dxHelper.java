// Stand-in for the Cocos2d-x engine (not served as a usable jar): there is no GL thread, so tasks
// for it run on the main looper.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
