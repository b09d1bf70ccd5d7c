/*
 * Opens an announcement in an activity, given an AnnounceCallback and custom parameters.
 */
package com.welrevio.client.api;

import android.app.Activity;

import com.welrevio.client.api.callback.AnnounceCallback;

public interface IAnnounce {

    void openAnnounce(Activity activity, AnnounceCallback callback, String customParams);
}
