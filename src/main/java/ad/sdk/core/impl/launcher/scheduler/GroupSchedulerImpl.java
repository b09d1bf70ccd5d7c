package ad.sdk.core.impl.launcher.scheduler;

import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;

/**
 * Runs each group on the main thread, where the ad SDKs must be started and called.
 */
public class GroupSchedulerImpl implements GroupScheduler {
    @Override
    public void schedule(Runnable group) {
        MainThreadExecutor.post(group);
    }
}
