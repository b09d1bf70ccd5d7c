package com.zaldenex.sgsdkcommon.ad;

import android.widget.RelativeLayout;

import com.zaldenex.sgsdkcommon.delegate.IADDelegate;

/**
 * The game's ads through WELREVIO: one banner, one interstitial and one reward video. The game
 * registers its IADDelegate first; the ads report through the relays below, which drop a report
 * while no delegate is registered.
 */
public class ADManager {
    public enum ADType {
        banner, intertitial, rewardVideo
    }

    private static class SingletonHolder {
        private static ADManager instance = new ADManager();
    }

    public static ADManager getInstance() {
        return SingletonHolder.instance;
    }

    private IADDelegate iadDelegate;
    private Banner banner;
    private Intertitial intertitial;
    private RewardVideo rewardVideo;

    private ADManager() {
    }

    public void registeIadClient(IADDelegate delegate) {
        iadDelegate = delegate;
    }

    public void initIntertitial(String unitId) {
        intertitial = Intertitial.getInstance();
        intertitial.init(unitId);
    }

    public void initRewardVideo(String unitId) {
        rewardVideo = RewardVideo.getInstance();
        rewardVideo.init(unitId);
    }

    public void initBanner(String unitId, RelativeLayout container) {
        banner = Banner.getInstance();
        banner.init(unitId, container);
    }

    /**
     * Loads every ad that was initialised.
     */
    public void load() {
        if (banner != null) banner.load();
        if (intertitial != null) intertitial.load();
        if (rewardVideo != null) rewardVideo.load();
    }

    public void showBanner() {
        if (banner != null) banner.show();
    }

    public void hideBanner() {
        if (banner != null) banner.hide();
    }

    /**
     * The delegate hears interstitialClosed(type, …) when the ad closes or could not be shown.
     */
    public void showIntertitial(String type) {
        if (intertitial != null) intertitial.show(type);
    }

    /**
     * The delegate hears getRewarded(type) if the video is watched, then rewardVideoClosed.
     */
    public void showRewardVideo(String type) {
        if (rewardVideo != null) rewardVideo.show(type);
    }

    void bannerLoaded() {
        if (iadDelegate != null) iadDelegate.bannerLoaded();
    }

    void rewardedLoaded() {
        if (iadDelegate != null) iadDelegate.rewardedLoaded();
    }

    void intertitialLoaded() {
        if (iadDelegate != null) iadDelegate.intertitialLoaded();
    }

    void interstitialClosed(String type, boolean success) {
        if (iadDelegate != null) iadDelegate.interstitialClosed(type, success);
    }

    void rewardVideoClosed(String type, boolean success) {
        if (iadDelegate != null) iadDelegate.rewardVideoClosed(type, success);
    }

    void getRewarded(String type) {
        if (iadDelegate != null) iadDelegate.getRewarded(type);
    }

    void rewardChange(boolean loaded) {
        if (iadDelegate != null) iadDelegate.rewardChange(loaded);
    }
}
