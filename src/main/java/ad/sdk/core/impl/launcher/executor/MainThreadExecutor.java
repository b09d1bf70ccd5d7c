package ad.sdk.core.impl.launcher.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the main thread, in the order they were handed in; the caller never waits.
 */
public class MainThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void execute(Runnable task) {
        post(task);
    }
}
