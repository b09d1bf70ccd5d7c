package ad.sdk.core.impl.launcher.listener;

/**
 * Hears a worker group run: onStart before its first worker, onTaskFinish after each worker,
 * onFinish after the last.
 */
public interface GroupStateListener {
    void onStart();

    void onFinish();

    void onTaskFinish(String name);
}
