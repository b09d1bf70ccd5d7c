// Stand-in for Google Play Billing Library 2.x/3.x (not served as a usable jar): the consume callback.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
