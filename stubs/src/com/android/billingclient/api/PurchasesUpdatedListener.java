// Stand-in for Google Play Billing Library 2.x/3.x (not served as a usable jar): the purchase-flow callback.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
