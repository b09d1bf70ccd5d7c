// Stand-in for Google Play Billing Library 2.x/3.x (not served as a usable jar): the purchase-history callback.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
