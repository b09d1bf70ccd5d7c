package ad.sdk.core.impl.launcher.scheduler;

/**
 * Result of a strategy fetch: the strategy JSON, or why there is none.
 */
public interface StrategyFetchCallback {
    void onSuccess(String strategyJson);

    void onFailure(String cause);
}
