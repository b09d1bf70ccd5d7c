package com.welrevio.client.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The host forwards its Activity and Application lifecycle here, each from the callback of the
 * same name.
 */
public interface IAndroidLifeCycle {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * True when the result was handled here and the host should not pass it on.
     */
    boolean onActivityResultWithPropagationStopRet(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    /**
     * True when the key was handled here.
     */
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onApplicationCreate(Context context);

    /**
     * From Application.attachBaseContext, before any other call.
     */
    void onApplicationAttachBaseContext(Context context);

    void onApplicationTerminate(Context context);
}
