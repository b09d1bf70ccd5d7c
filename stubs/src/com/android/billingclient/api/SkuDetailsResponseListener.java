// Stand-in for Google Play Billing Library 2.x/3.x (not served as a usable jar): the product-details callback.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
