/*
 * Base class for workers that holds a task name, an activity and an ad id, and looks up an
 * AdAdapter from AdClusterDelegate. The one-argument constructor keys that lookup by task name and
 * leaves the other fields null. The three-argument constructor keys it by adPlatform.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.Worker;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import mediation.sdk.ads.core.AdAdapter;

public abstract class ToponWorker extends Worker {

    public Activity activity;
    public String adId;

    /**
     * Field initializers run before the constructor body, so this is already "topon" when the
     * three-argument constructor uses it as the lookup key.
     */
    public String adPlatform = "topon";
    public AdAdapter adLoader;
    public String taskName;


    public ToponWorker(String taskName) {
        super(taskName);
        adLoader = AdClusterDelegate.getInstance().getAdapter(taskName);
    }

    public ToponWorker(String taskName, Activity activity, String adId) {
        super(taskName);
        this.taskName = taskName;
        this.activity = activity;
        this.adId = adId;
        adLoader = AdClusterDelegate.getInstance().getAdapter(adPlatform);
    }
}
