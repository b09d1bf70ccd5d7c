// Stand-in for Google Play Billing Library 2.x/3.x (not served as a usable jar): the connection callbacks.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
