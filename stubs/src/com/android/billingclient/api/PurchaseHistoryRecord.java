// Stand-in for Google Play Billing Library 2.x/3.x (not served as a usable jar): a past purchase; the stand-in's history is always empty, so it makes none.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    PurchaseHistoryRecord() {
    }
}
