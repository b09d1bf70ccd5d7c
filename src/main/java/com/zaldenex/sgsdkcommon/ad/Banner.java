/*
 * Drives one bottom banner ad. init inflates a banner layout, pins it to the bottom of the given
 * RelativeLayout over the game, and registers this object as the WELREVIO banner callback. load,
 * show and hide post their SDK calls to the UI thread, and most actions and callbacks are also
 * logged as BannerAD events. The bannerIsShow flag records whether the game wants the banner
 * visible, so a later load callback can show it again; both load and show failures go to
 * loadDelay. init must run before show and hide, because both use the view that init creates.
 */
package com.zaldenex.sgsdkcommon.ad;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrevio.client.api.WELREVIO;
import com.welrevio.client.api.callback.IAdShowListener;
import com.zaldenex.sgsdkcommon.R;

// banner
public class Banner extends ADBase implements IAdShowListener {

    /**
     * The holder class is initialised only when getInstance first reads it, so the instance is
     * created lazily, and JVM class initialisation ensures that creation happens once.
     */
    private static class SingletonHodler {
        private static Banner instance = new Banner();
    }

    public static Banner getInstance() {
        return SingletonHodler.instance;
    }

    private boolean bannerIsShow = false;
    private static LayoutInflater inflater;
    private static RelativeLayout bannerContainer;
    private View bannerView;

    public void init(String androidThirdPartyUnitId, RelativeLayout rl) {
        super.init(ADManager.ADType.banner, androidThirdPartyUnitId);

        // set banner pos.
        RelativeLayout.LayoutParams lpBanner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpBanner.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // add second layout over the game
        inflater = LayoutInflater.from(activity);
        // Inflating with a null parent drops the layout's own root parameters, so lpBanner, passed
        // to addView below, decides the banner's size and position instead.
        bannerView = inflater.inflate(R.layout.activity_banner, null);
        bannerContainer = bannerView.findViewById(R.id.bannerContainer);
        rl.addView(bannerView, lpBanner);
        bannerView.setVisibility(View.VISIBLE);

        // From here on the SDK's banner events reach the callback methods of this singleton;
        // calling init a second time adds another banner view to rl.
        WELREVIO.getInstance().setBannerAdCallback(this);
    }

    @Override
    public void load() {
        adLog("load", "");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WELREVIO.getInstance().loadBannerAd(activity, unitId);
                sdkCore.logEvent("BannerAD", "action,load,type,default");
            }
        });

    }

    public void show() {
        adLog("show", "");
        // The flag is set before the UI work is posted, so a load callback that arrives later
        // still knows the banner should be visible.
        bannerIsShow = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerView.setVisibility(View.VISIBLE);
                WELREVIO.getInstance().showBannerAd(activity, unitId, Gravity.BOTTOM, bannerContainer);
            }
        });
        // This is logged right away on the calling thread, before the posted UI work has run.
        sdkCore.logEvent("BannerAD", "action,show,type,default");
    }

    public void hide() {
        adLog("hide", "");
        // Clearing the flag stops onAdLoaded from showing the banner again after hide.
        bannerIsShow = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerView.setVisibility(View.GONE);
                WELREVIO.getInstance().hideBanner(activity, unitId);
            }
        });
        sdkCore.logEvent("BannerAD", "action,hide,type,default");
    }

    @Override
    public boolean isReady(boolean log) {
        boolean isAdReady;

        // When a ready delegate is set, the cached isAdReady field answers instead of the SDK.
        if (iadReadyDelegate != null) {
            isAdReady = this.isAdReady;
        } else {
            isAdReady = WELREVIO.getInstance().isBannerAdReady(unitId);
        }

        // With log true, one readiness event is sent, followed by either the ready or the
        // not-ready event; for example, an unready banner gives logEventADReady and then
        // logEventADReadyF.
        if (log) {
            logEventADReady(ADManager.ADType.banner);
            if (isAdReady) {
                logEventADReadyT(ADManager.ADType.banner);
            } else {
                logEventADReadyF(ADManager.ADType.banner);
            }
        }

        return isAdReady;
    }

    @Override
    public void onAdShowFailed(String unitId, String source, String reason) {
        adLog("onAdShowFailed", "source=" + source + " reason=" + reason);
        sdkCore.logEvent("BannerAD", "action,ShowFailed,reason=" + reason + ",unitId=" + unitId);
        // A failed show triggers a delayed reload through loadDelay.
        loadDelay();
    }

    @Override
    public void onAdShown(String unitId, String source) {
        adLog("onAdShown", "source=" + source);
        sdkCore.logEvent("BannerAD", "action,show,adSource," + source + ",unitId," + unitId);
    }

    @Override
    public void onAdLeftApplication(String unitId, String source) {
        adLog("onAdLeftApplication", "source=" + source);
        sdkCore.logEvent("BannerAD", "action,leftApp");
    }

    @Override
    public void onAdClosed(String unitId, String source) {
        adLog("onAdClosed", "source=" + source);
        sdkCore.logEvent("BannerAD", "action,close");
    }

    @Override
    public void onAdLoaded(String unitId, String source) {
        adLog("onAdLoaded", "source=" + source);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // The banner is shown again only if the last call was show rather than hide; for example,
        // a show followed by a reload after a failure ends here with the banner displayed again.
        if (bannerIsShow) {
            show();
        }
        // adManager is notified after any re-show has been posted.
        adManager.bannerLoaded();
        sdkCore.logEvent("BannerAD", "action,Loaded");
    }

    @Override
    public void onAdLoadFailed(String unitId, String source, int errorcode, String error) {
        adLog("onAdLoadFailed", "errorcode=" + errorcode + " error" + error);
        sdkCore.logEvent("BannerAD", "action,LoadFailed,code," + errorcode);
        // Like a failed show, a failed load triggers a delayed reload.
        loadDelay();
    }

    @Override
    public void onAdClicked(String unitId, String source) {
        adLog("onAdClicked", "source=" + source);
        sdkCore.logEvent("BannerAD", "action,click,type,default");
    }

    @Override
    public void onAdHadRewared(String unitId, String source, String value) {
        adLog("onAdHadRewared", "source=" + source);
    }
}
