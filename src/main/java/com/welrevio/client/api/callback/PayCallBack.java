package com.welrevio.client.api.callback;

import com.welrevio.client.api.entity.PayInfo;

/**
 * Hears how one payment ended.
 */
public interface PayCallBack {

    void onPayFailed(PayInfo payInfo, String reason);
}
