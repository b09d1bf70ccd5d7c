package ad.sdk.core.impl.launcher.scheduler;

/**
 * Decides where and when a worker group runs.
 */
public interface GroupScheduler {
    void schedule(Runnable group);
}
