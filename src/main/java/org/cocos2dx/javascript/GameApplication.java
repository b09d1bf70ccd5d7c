package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;

import com.welrevio.client.api.WELREVIO;

import org.cocos2dx.javascript.analytics.AFAnalytics;

/**
 * The app's Application: starts the WELREVIO SDK, which loads its channel project, and AppsFlyer.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        WELREVIO.getInstance().onApplicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WELREVIO.getInstance().onApplicationCreate(this);
        AFAnalytics.onCreate(this);
    }
}
