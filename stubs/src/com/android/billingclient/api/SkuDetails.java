// Stand-in for Google Play Billing Library 2.x/3.x (not served as a usable jar): a product as listed in stubs/data/billing-products.json.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    private final String sku;
    private final JSONObject entry;

    SkuDetails(String sku, JSONObject entry) {
        this.sku = sku;
        this.entry = entry;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return entry.optString("title");
    }

    public String getDescription() {
        return entry.optString("description");
    }

    public String getPrice() {
        return entry.optString("price");
    }

    public String getPriceCurrencyCode() {
        return entry.optString("currency");
    }

    public long getPriceAmountMicros() {
        return entry.optLong("micros");
    }
}
