/*
 * Contract for starting a payment from an Activity that reports through a callback wrapper and
 * receives a list of SGChannel entries.
 */
package com.welrevio.client.inner;

import android.app.Activity;

import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.inner.callback.PayCallBackWrapper;

import java.util.List;

public interface SGPay {
    void pay(Activity act, PayInfo payInfo, PayCallBackWrapper callBackWrapper, List<SGChannel> channels);
}
