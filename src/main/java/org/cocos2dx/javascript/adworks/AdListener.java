/*
 * Implements IAdListener by turning AdManager's ad events into window['androidCallBack'] calls run
 * on the GL thread, and by passing analytics events to FirebaseManager. AdManager.init registers
 * one instance of it.
 */
package org.cocos2dx.javascript.adworks;

import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class AdListener implements IAdListener {

    @Override
    public void intertitialClosed(final String type) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // type is the value last given to AdManager.showIntertitial, or "default" if no
                // show call has set it.
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'InterstitialClose', key:'" + type + "'})");
            }
        });
    }

    @Override
    public void rewardClosed(final String type,final boolean status) {
        // A close without an earned reward sends nothing, so the script sees rewardComplete only
        // when a reward was granted.
        if(status == false)
            return;

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'rewardComplete', key:'" + type + "'})");
            }
        });
    }

    @Override
    public void rewardLoaded() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'rewardLoaded'})");
            }
        });
    }

    @Override
    public void intertitialLoaded() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'intertitialLoaded'})");
            }
        });
    }

    @Override
    public void logEvent(String event, String param) {
        // event and param are passed through unchanged, e.g. ("RewardAD",
        // "action,request,type,revive").
        FirebaseManager.instance.logEvent(event,param);
    }
}
