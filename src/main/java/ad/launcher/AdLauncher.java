/*
 * Starts ad loading from an ad strategy: it takes the strategy JSON from the local store, or
 * fetches it by app id, parses it, picks one platform, and builds a WorkerGroup with one worker
 * per ad unit. Each worker class is looked up by platform name plus ad type. Groups run only while
 * the network is available, and all of them use one shared scheduler. The init callback is posted
 * on the main thread: false when fetching fails or no platform is present, true when a platform
 * group starts. initAds must run first, because it stores the activity that onNetworkChanged later
 * reuses.
 */
package ad.launcher;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.velberia.shiyou.adworks.AdWorks;
import com.velberia.shiyou.adworks.IAdworksInitializeCallback;
import com.velberia.shiyou.adworks.bean.AdPlatform;
import com.velberia.shiyou.adworks.bean.AdStrategy;
import com.velberia.shiyou.adworks.bean.AdUnit;
import com.velberia.shiyou.adworks.launcher.WorkerGroup;
import com.velberia.shiyou.adworks.launcher.task.Worker;
import com.velberia.shiyou.adworks.launcher.task.admob.LoadBannerAdmobWorker;
import com.velberia.shiyou.adworks.launcher.task.admob.LoadInterstitialAdAdmobWorker;
import com.velberia.shiyou.adworks.launcher.task.admob.LoadNativeAdAdmobWorker;
import com.velberia.shiyou.adworks.launcher.task.admob.LoadRewardAdAdmobWorker;
import com.velberia.shiyou.adworks.launcher.task.applovinmax.LoadBannerAdApploveinMaxWorker;
import com.velberia.shiyou.adworks.launcher.task.applovinmax.LoadInterstitialAdApploveinMaxWorker;
import com.velberia.shiyou.adworks.launcher.task.applovinmax.LoadNativeAdApplovinMaxWorker;
import com.velberia.shiyou.adworks.launcher.task.applovinmax.LoadRewardAdApploveinMaxWorker;
import com.velberia.shiyou.adworks.launcher.task.ironsource.LoadBannerAdIronSourceWorker;
import com.velberia.shiyou.adworks.launcher.task.ironsource.LoadInterstitialAdIronSourceWorker;
import com.velberia.shiyou.adworks.launcher.task.ironsource.LoadNativeAdIronsourceWorker;
import com.velberia.shiyou.adworks.launcher.task.ironsource.LoadRewardAdIronSourceWorker;
import com.velberia.shiyou.adworks.launcher.task.topon.LoadBannerAdToponWorker;
import com.velberia.shiyou.adworks.launcher.task.topon.LoadInterstitialAdToponWorker;
import com.velberia.shiyou.adworks.launcher.task.topon.LoadNativeAdToponWorker;
import com.velberia.shiyou.adworks.launcher.task.topon.LoadRewardAdToponWorker;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import app.analytics.ads.AdEventReporter2;
import app.analytics.ads.DebugLogger;
import app.analytics.ads.EventTracker;
import ad.sdk.core.impl.launcher.executor.MainThreadExecutor;
import ad.sdk.core.impl.launcher.listener.GroupStateListener;
import ad.sdk.core.impl.launcher.listener.MonitorCallback;
import ad.sdk.core.impl.launcher.scheduler.GroupScheduler;
import ad.sdk.core.impl.launcher.scheduler.GroupSchedulerImpl;
import ad.sdk.core.impl.launcher.scheduler.StrategyFetchCallback;
import ad.sdk.core.impl.store.LocalStrategyStore;
import ad.sdk.core.impl.strategy.AdStrategyManager;
import mediation.sdk.ads.core.initializer.AdInitializer;
import ad.sdk.core.impl.util.NetworkChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide launcher reached through getInstance; the strategy parsing, platform selection and
 * readiness checks go through the AdStrategyManager singleton.
 */
public class AdLauncher {

    /**
     * Created lazily on the first getInstance call and kept for the rest of the process.
     */
    public static AdLauncher instance;
    /**
     * Set only by initAds; onNetworkChanged logs a crash event and returns while it is still null.
     */
    public Activity activity;
    // keyed by platform name + ad type
    public static Map<String, Class> workerClassMap = new HashMap();

    static {
        // Keys are the platform name joined directly to the ad type with no separator, so platform
        // "admob" plus type "banner" gives "admobbanner". Every pair a strategy can contain needs
        // an entry here, because addWorkersForPlatform calls getSimpleName on the result without a
        // null check.
        workerClassMap.put("admobbanner", LoadBannerAdmobWorker.class);
        workerClassMap.put("admobreward", LoadRewardAdAdmobWorker.class);
        workerClassMap.put("admobinterstitial", LoadInterstitialAdAdmobWorker.class);
        workerClassMap.put("admobnative", LoadNativeAdAdmobWorker.class);

        workerClassMap.put("ironsourcebanner", LoadBannerAdIronSourceWorker.class);
        workerClassMap.put("ironsourcereward", LoadRewardAdIronSourceWorker.class);
        workerClassMap.put("ironsourceinterstitial", LoadInterstitialAdIronSourceWorker.class);
        workerClassMap.put("ironsourcenative", LoadNativeAdIronsourceWorker.class);

        workerClassMap.put("applovinmaxbanner", LoadBannerAdApploveinMaxWorker.class);
        workerClassMap.put("applovinmaxreward", LoadRewardAdApploveinMaxWorker.class);
        workerClassMap.put("applovinmaxinterstitial", LoadInterstitialAdApploveinMaxWorker.class);
        workerClassMap.put("applovinmaxnative", LoadNativeAdApplovinMaxWorker.class);

        workerClassMap.put("toponbanner", LoadBannerAdToponWorker.class);
        workerClassMap.put("toponreward", LoadRewardAdToponWorker.class);
        workerClassMap.put("toponinterstitial", LoadInterstitialAdToponWorker.class);
        workerClassMap.put("toponnative", LoadNativeAdToponWorker.class);
    }

    /**
     * Every builder made by this launcher gets this same scheduler, so groups from initAds and
     * from preFetchByAdId are scheduled together.
     */
    public GroupScheduler groupScheduler = new GroupSchedulerImpl();

    /**
     * The null check is repeated inside the lock so that two threads that both saw null outside it
     * still create only one launcher.
     */
    public static AdLauncher getInstance() {
        if (instance == null) {
            synchronized (AdLauncher.class) {
                if (instance == null) {
                    instance = new AdLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * A cached strategy skips the network fetch entirely, so once a strategy has been stored,
     * later calls launch from it without asking for a new one.
     */
    public void initAds(Activity context, String appId, final IAdworksInitializeCallback callback) {
        activity = context;
        String adStrategyInJson = LocalStrategyStore.getInstance(context).getStrategyJson();
        DebugLogger.debugFormat("launcher->adStrategyInJson [%s] ", adStrategyInJson);
        // TextUtils.isEmpty is true for both null and zero length, so a store with nothing saved
        // takes the fetch path.
        if (TextUtils.isEmpty(adStrategyInJson)) {
            fetchAdStrategyByAppId(context, appId, callback);
        } else {
            launchByStrategy(context, adStrategyInJson, callback);
        }
    }

    /**
     * Preloads a single ad id with no init callback and no platform, so the group's start and
     * finish listeners do not initialize any SDK.
     */
    public void preFetchByAdId(Activity activity, String adId) {
        DebugLogger.debugFormat("preFetchByAdId [%s] start", adId);
        WorkerGroup.Builder builder = new WorkerGroup.Builder().setScheduler(groupScheduler);
        addWorkerByAdId(adId, builder, activity);

        String adType;
        // The try only catches a thrown lookup; an id that is missing from the map still gives a
        // null type here rather than falling back to adId.
        try {
            adType = AdStrategyManager.getInstance().getAdTypeMap().get(adId);
        } catch (Exception e) {
            DebugLogger.warnFormat("addWorkerByAdId wrong with %s", adId);
            adType = adId;
        }
        // The reporter flag records, per ad type, whether this preload actually ran; with no
        // network, nothing is scheduled and no retry is set up here.
        if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
            AdEventReporter2.setBooleanValue(adType, true);
            // Passing null for the platform is what marks this group as a by-id preload inside
            // runPlatformGroup.
            runPlatformGroup(activity, null, builder,
                             String.format("preload adId [%s ] as task", adId), null);
        } else {
            AdEventReporter2.setBooleanValue(adType, false);
        }
    }

    private void launchByStrategy(Activity activity, String strategyString,
                                  final IAdworksInitializeCallback callback) {
        DebugLogger.debugFormat("launchAdByStrategy->%s", strategyString);
        AdStrategy adStrategy = AdStrategyManager.getInstance().getStrategy(strategyString);
        // initLauncher reports a strategy that can't be read (null) to the callback as a failure.
        initLauncher(activity, adStrategy, callback);
    }

    /**
     * Resolves both halves of the worker key from maps built from the parsed strategy; for
     * example, platform "admob" and type "reward" give "admobreward", which maps to
     * LoadRewardAdAdmobWorker.
     */
    private void addWorkerByAdId(String adId, WorkerGroup.Builder builder, Activity activity) {
        String platformName = AdStrategyManager.getInstance().getPlatformNameMap().get(adId);
        String adType;
        try {
            adType = AdStrategyManager.getInstance().getAdTypeMap().get(adId);
        } catch (Exception e) {
            DebugLogger.warnFormat("addWorkerByAdId wrong with %s", adId);
            return;
        }

        // An id that is in no strategy (or none loaded yet) has no worker class: no worker is added.
        Class workerClass = workerClassMap.get(platformName + adType);
        if (workerClass == null) {
            DebugLogger.warnFormat("addWorkerByAdId no worker for %s", adId);
            return;
        }
        // The worker is named by its class's simple name string together with the ad id, not by a
        // Class object or an instance.
        builder.addWorker(activity, workerClass.getSimpleName(), adId);
    }

    /**
     * Fetching is asynchronous; success continues into the same launch path as a cached strategy.
     */
    private void fetchAdStrategyByAppId(final Activity activity, String appId,
                                        final IAdworksInitializeCallback callback) {
        DebugLogger.debugFormat("getAdStrategyByAppId [%s] start ", appId);

        AdStrategyManager.getInstance().fetchStrategy(appId, activity, new StrategyFetchCallback() {
            @Override
            public void onSuccess(String strategyString) {
                AdLauncher.this.launchByStrategy(activity, strategyString, callback);
                DebugLogger.debugFormat("getAdStrategyByAppId [%s] result ", strategyString);
            }

            @Override
            public void onFailure(String cause) {
                // With no callback, a failed fetch is dropped without even the warning log.
                if (null != callback) {
                    DebugLogger.warnFormat("init failed cause fetch strategy: %s", cause);
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onInitializeCallback(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * A null strategy or an empty platform list ends in a false callback; otherwise exactly one
     * platform is chosen and only its ad units get workers.
     */
    private void initLauncher(Activity activity, AdStrategy adStrategy,
                              final IAdworksInitializeCallback callback) {
        DebugLogger.debugFormat("initLauncher->%s", adStrategy);
        if (adStrategy == null || CollectionUtils.isEmpty(adStrategy.getAdPlatformList())) {
            DebugLogger.debugFormat("initLauncher->no strategy or platform list");
            if (null != callback) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onInitializeCallback(false);
                    }
                });
            }
        } else {
            AdPlatform adPlatform = AdStrategyManager.getInstance()
                    .selectPlatform(adStrategy.getAdPlatformList());
            WorkerGroup.Builder builder = new WorkerGroup.Builder().setScheduler(groupScheduler);
            addWorkersForPlatform(adPlatform, builder, activity);
            // Offline, no group runs and no callback is posted from this branch, so the caller
            // hears nothing until something else triggers loading.
            if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
                AdEventReporter2.setBooleanValue("all", true);
                runPlatformGroup(activity, adPlatform, builder, "preload as task", callback);
            } else {
                AdEventReporter2.setBooleanValue("all", false);
            }
        }
    }

    //platform =null的时候代表是按adId拉取
    private synchronized void runPlatformGroup(final Activity activity, final AdPlatform platform,
                                               WorkerGroup.Builder builder, final String groupName,
                                               final IAdworksInitializeCallback callback) {

        // The method is synchronized on the launcher, so a preload and a strategy launch build and
        // register their groups one at a time.
        builder.setName(groupName);
        // For a platform group, the third-party SDK is initialized with the platform's name and
        // key when the group starts, and true is posted right after; true therefore means loading
        // began, not that any ad is ready.
        builder.setStateListener(new GroupStateListener() {
            @Override
            public void onStart() {
                if (platform != null) {
                    AdClusterDelegate.getInstance()
                            .initThirdAdPlatform(activity, platform.getPlatformName(),
                                                platform.getPlatformKey());
                    if (null != callback) {
                        MainThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onInitializeCallback(true);
                            }
                        });
                    }
                }
                DebugLogger.debugFormat("WorkerGroup [%s] start", groupName);
            }

            @Override
            public void onFinish() {
                DebugLogger.debugFormat("WorkerGroup [%s] finish.", groupName);
                // AdInitializer receives the application rather than the activity, and only after
                // a platform group has finished.
                if (platform != null) {
                    AdInitializer.getInstance().initialize(activity.getApplication());
                }
            }

            @Override
            public void onTaskFinish(String name) {
                DebugLogger.debugFormat("WorkerGroup task finish: %s", name);
            }
        });

        // Monitor results and timings are only logged; nothing here acts on them.
        builder.setMonitorCallback(new MonitorCallback() {
            @Override
            public void onMonitorResult(Map<String, Long> resultMap) {
                DebugLogger.debugFormat("monitor result: %s", resultMap);
            }

            @Override
            public void onMonitorTime(long time) {
                DebugLogger.debugFormat("monitor time: %s", time);
            }
        });

        WorkerGroup workerGroup = builder.build();
        // The task callback is attached to the built group and only logs completion.
        workerGroup.setTaskCallback(new Worker.Callback() {
            @Override
            public void onComplete(String groupName) {
                DebugLogger.debugFormat("task group finish");
            }
        });

        builder.setMonitorCallback(new MonitorCallback() {
            @Override
            public void onMonitorResult(Map<String, Long> resultMap) {
                DebugLogger.debugFormat("monitor result: %s", resultMap);
            }

            @Override
            public void onMonitorTime(long time) {
                DebugLogger.debugFormat("monitor time: %s", time);
            }
        });
        // The group is registered and then started through the DebugLog instance for this
        // activity, so registration must come before start.
        DebugLog.getInstance(activity).addGroup(workerGroup);
        DebugLog.getInstance(activity).start();
    }

    /**
     * Adds one worker per ad unit of the chosen platform; an empty unit list is logged as a crash
     * event and adds nothing, and initLauncher still runs the resulting empty group.
     */
    private void addWorkersForPlatform(AdPlatform adPlatform, WorkerGroup.Builder builder,
                                       Activity activity) {
        DebugLogger.debugFormat("addWorkerByAdTypeAndAdPlatform");

        List<AdUnit> adUnits = adPlatform.getAdUnits();
        if (CollectionUtils.isEmpty(adUnits)) {
            DebugLogger.debugFormat("addWorkerByAdTypeAndAdPlatform adUnit list can't be empty");
            EventTracker.getCachedInstance().logCrash(
                    "addWorkerByAdTypeAndAdPlatform adUnit list can't be empty" + adPlatform);
            return;
        }

        // The key is built the same way as in addWorkerByAdId, for example "topon" plus "native"
        // giving "toponnative".
        for (AdUnit adUnit : adUnits) {
            builder.addWorker(activity,
                    workerClassMap.get((adPlatform.getPlatformName() + adUnit.getAdType()))
                            .getSimpleName(),
                    adUnit.getAdId());
        }
    }

    /**
     * Re-checks ad readiness after a network change, using only the stored activity and the
     * locally stored strategy; no fetch happens here even when the store is empty.
     */
    public void onNetworkChanged() {
        if (activity == null) {
            DebugLogger.debugFormat(
                    "addWorkerWhenNetWorkChanged->addWorkerWhenNetWorkChanged context is null");
            EventTracker.getCachedInstance().logCrash("checkLocalCache context is null");
            return;
        }
        String adStrategyInJson = LocalStrategyStore.getInstance(activity).getStrategyJson();
        if (TextUtils.isEmpty(adStrategyInJson)) {
            DebugLogger.debugFormat("addWorkerWhenNetWorkChanged->adStrategyInJson is isEmpty");
            EventTracker.getCachedInstance().logCrash("adStrategyInJson is isEmpty");
            return;
        }
        AdStrategy adStrategy = AdStrategyManager.getInstance().getStrategy(adStrategyInJson);

        if (adStrategy == null || CollectionUtils.isEmpty(adStrategy.getAdPlatformList())) {
            DebugLogger.debugFormat("addWorkerWhenNetWorkChanged->no strategy or platform list");
            EventTracker.getCachedInstance().logCrash("no strategy or platform list");
        } else {
            // The platform is selected again from the stored list, so the units checked are the
            // ones selectPlatform returns now.
            AdPlatform adPlatform = AdStrategyManager.getInstance()
                    .selectPlatform(adStrategy.getAdPlatformList());
            List<AdUnit> adUnitList = adPlatform.getAdUnits();
            for (AdUnit adUnit : adUnitList) {
                // The "networkStatusChange" tag is passed with each ad id so that readiness checks
                // from this path can be told apart from other callers.
                AdWorks.getInstance().isAdReady(activity, adUnit.getAdId(), "networkStatusChange");
            }
        }
    }
}
