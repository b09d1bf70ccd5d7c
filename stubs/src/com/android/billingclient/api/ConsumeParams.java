// Stand-in for Google Play Billing Library 2.x/3.x (not served as a usable jar): which purchase to consume.
package com.android.billingclient.api;

public final class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
