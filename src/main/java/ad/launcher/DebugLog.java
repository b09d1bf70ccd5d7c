package ad.launcher;

import android.content.Context;

import com.velberia.shiyou.adworks.launcher.WorkerGroup;

import java.util.ArrayList;
import java.util.List;

import app.analytics.ads.DebugLogger;

/**
 * Runs the worker groups handed to it: start() hands each waiting group to its scheduler once,
 * in the order they were added.
 */
public class DebugLog {
    private static DebugLog instance;
    private final List<WorkerGroup> waiting = new ArrayList<>();

    public static synchronized DebugLog getInstance(Context context) {
        if (instance == null) {
            instance = new DebugLog();
        }
        return instance;
    }

    public synchronized void addGroup(WorkerGroup group) {
        waiting.add(group);
    }

    public synchronized void start() {
        for (final WorkerGroup group : waiting) {
            DebugLogger.debugFormat("run WorkerGroup [%s] with %s workers", group.name, group.workers.size());
            group.scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    group.run();
                }
            });
        }
        waiting.clear();
    }
}
