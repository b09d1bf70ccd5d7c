/*
 * Base for the AppLovin MAX ad-loading workers: it holds the activity, ad id, task name and an
 * adapter fetched from AdClusterDelegate, which each subclass's load method uses to request its
 * ad.
 */
package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.Worker;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import mediation.sdk.ads.core.AdAdapter;

public abstract class ApploveinMaxWorker  extends Worker {

    public String networkName = "applovinmax";
    public Activity activity;
    public String adId;
    public String taskName;
    public AdAdapter adProvider;

    /**
     * Looks the adapter up by the given name and leaves activity, adId and taskName null.
     */
    public ApploveinMaxWorker(String name) {
        super(name);
        adProvider = AdClusterDelegate.getInstance().getAdapter(name);
    }

    /**
     * This constructor looks the adapter up by networkName rather than by the task name.
     */
    public ApploveinMaxWorker(String taskName, Activity activity, String adId) {
        super(taskName);
        this.taskName = taskName;
        this.activity = activity;
        this.adId = adId;
        this.adProvider = AdClusterDelegate.getInstance().getAdapter(networkName);
    }
}
