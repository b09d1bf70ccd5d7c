package ad.sdk.core.impl.launcher.listener;

import java.util.Map;

/**
 * Told, when a worker group has run, how long each worker took and the whole group took (ms).
 */
public interface MonitorCallback {
    void onMonitorResult(Map<String, Long> resultMap);

    void onMonitorTime(long time);
}
