/*
 * Each call takes one ShareInfo and a ShareCallBack. Only sgShare is called without an activity.
 */
package com.welrevio.client.api;

import android.app.Activity;

import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.entity.ShareInfo;

public interface IShare {

    void sgShare(ShareInfo shareInfo, ShareCallBack shareCallback);

    void openSgShare(Activity activity, ShareInfo shareInfo, ShareCallBack shareCallBack);

    void sgShareViaChannel(Activity activity, ShareInfo shareInfo, ShareCallBack shareCallBack);
}
