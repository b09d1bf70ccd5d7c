package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.Worker;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import mediation.sdk.ads.core.AdAdapter;

/**
 * Base for AdMob load tasks. adType holds the platform name, which the reports carry as the
 * platform; adKey is the activity the ad loads in.
 */
public abstract class AdmobWorker extends Worker {

    public String adType = "admob";
    public String taskName;
    public Activity adKey;
    public String adId;
    public AdAdapter adLoader;

    public AdmobWorker(String taskName, Activity adKey, String adId) {
        super(taskName);
        this.taskName = taskName;
        this.adKey = adKey;
        this.adId = adId;
        this.adLoader = AdClusterDelegate.getInstance().getAdapter(adType);
    }
}
