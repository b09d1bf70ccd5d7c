/*
 * Holds a named list of workers, made by Builder, and runs them one after another on the thread
 * that calls run; DebugLog.start has the group's scheduler make that call. For each worker, run
 * times load() in milliseconds under the worker's name, and it then tells the state listener, the
 * monitor callback and the task callback, in that order. The workers are copied at build, so
 * adding to the Builder later leaves a built group unchanged.
 */
package com.velberia.shiyou.adworks.launcher;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.Worker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.launcher.AdLauncher;
import ad.sdk.core.impl.launcher.listener.GroupStateListener;
import ad.sdk.core.impl.launcher.listener.MonitorCallback;
import ad.sdk.core.impl.launcher.scheduler.GroupScheduler;

/**
 * Workers run together: the state listener hears onStart before the first worker, onTaskFinish
 * after each and onFinish after the last; the monitor gets each worker's time and the total.
 */
public class WorkerGroup {
    public final String name;
    public final GroupScheduler scheduler;
    public final List<Worker> workers;
    public final GroupStateListener stateListener;
    public final MonitorCallback monitorCallback;
    /**
     * Builder never sets this; unless setTaskCallback is called before run, no one is told the
     * group's name at the end.
     */
    public Worker.Callback taskCallback;

    private WorkerGroup(Builder builder) {
        name = builder.name;
        scheduler = builder.scheduler;
        workers = new ArrayList<>(builder.workers);
        stateListener = builder.stateListener;
        monitorCallback = builder.monitorCallback;
    }

    public void setTaskCallback(Worker.Callback taskCallback) {
        this.taskCallback = taskCallback;
    }

    /**
     * Runs the group on the calling thread.
     */
    public void run() {
        long groupStart = System.currentTimeMillis();
        // Kept in run order; two workers with one name share an entry, and the later time replaces
        // the earlier.
        Map<String, Long> times = new LinkedHashMap<>();
        if (stateListener != null) {
            stateListener.onStart();
        }
        for (Worker worker : workers) {
            long start = System.currentTimeMillis();
            // Called synchronously, so the time is what load takes before it returns; an exception
            // here ends run with none of the later callbacks.
            worker.load();
            times.put(worker.name, System.currentTimeMillis() - start);
            if (stateListener != null) {
                stateListener.onTaskFinish(worker.name);
            }
        }
        if (stateListener != null) {
            stateListener.onFinish();
        }
        if (monitorCallback != null) {
            monitorCallback.onMonitorResult(times);
            // Counted from before onStart to after onMonitorResult, so it includes the listeners'
            // own time: workers of 30 and 50 ms plus 5 ms of listener calls give 85.
            monitorCallback.onMonitorTime(System.currentTimeMillis() - groupStart);
        }
        if (taskCallback != null) {
            taskCallback.onComplete(name);
        }
    }

    public static class Builder {
        private String name;
        private GroupScheduler scheduler;
        private final List<Worker> workers = new ArrayList<>();
        private GroupStateListener stateListener;
        private MonitorCallback monitorCallback;

        public Builder setScheduler(GroupScheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        /**
         * Adds the worker class of AdLauncher.workerClassMap with this simple name, made for the
         * ad unit with (task name, activity, ad id); the simple name is the task name.
         */
        public Builder addWorker(Activity activity, String workerName, String adId) {
            // Matches only the simple name, so the first class in the map's iteration order with
            // that name is used; that class needs a public (String, Activity, String) constructor.
            for (Class<?> workerClass : AdLauncher.workerClassMap.values()) {
                if (workerClass.getSimpleName().equals(workerName)) {
                    try {
                        workers.add((Worker) workerClass
                                .getConstructor(String.class, Activity.class, String.class)
                                .newInstance(workerName, activity, adId));
                    } catch (ReflectiveOperationException e) {
                        // Any reflective failure, including an exception thrown by the constructor
                        // itself, comes out unchecked with its cause kept.
                        throw new IllegalStateException("cannot make worker " + workerName, e);
                    }
                    return this;
                }
            }
            // An unknown name fails while the group is being built, not later when it runs.
            throw new IllegalArgumentException("no worker named " + workerName);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setStateListener(GroupStateListener stateListener) {
            this.stateListener = stateListener;
            return this;
        }

        public Builder setMonitorCallback(MonitorCallback monitorCallback) {
            this.monitorCallback = monitorCallback;
            return this;
        }

        public WorkerGroup build() {
            return new WorkerGroup(this);
        }
    }
}
