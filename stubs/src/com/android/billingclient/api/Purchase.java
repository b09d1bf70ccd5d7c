// Stand-in for Google Play Billing Library 2.x/3.x (not served as a usable jar): a purchase, read from its
// JSON (productId, orderId, purchaseToken, purchaseTime). The stand-in client never makes one: only the
// caller of the public constructor (test code) has a Purchase.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
