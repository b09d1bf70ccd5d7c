package com.velberia.shiyou.adworks.launcher.task;

/**
 * One task of a worker group: load() starts loading one ad unit and returns at once.
 */
public abstract class Worker {
    public final String name;

    public Worker(String name) {
        this.name = name;
    }

    public abstract void load();

    /**
     * Told when the group a worker belongs to has run all its workers.
     */
    public interface Callback {
        void onComplete(String groupName);
    }
}
