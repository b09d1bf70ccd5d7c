package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.Worker;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import mediation.sdk.ads.core.AdAdapter;

/**
 * Base for IronSource load tasks. adSource is the platform name the reports carry;
 * activity is the one the ad loads in.
 */
public abstract class IronSourceWorker extends Worker {

    public String adSource = "ironsource";
    public String taskName;
    public Activity activity;
    public String adId;
    public AdAdapter adLoader;

    public IronSourceWorker(String taskName, Activity activity, String adId) {
        super(taskName);
        this.taskName = taskName;
        this.activity = activity;
        this.adId = adId;
        this.adLoader = AdClusterDelegate.getInstance().getAdapter(adSource);
    }
}
