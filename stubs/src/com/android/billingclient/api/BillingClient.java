// Stand-in for Google Play Billing Library 2.x/3.x (not served as a usable jar): a client that connects
// (asynchronously, on the main looper), lists the products asked for from stubs/data/billing-products.json
// (unknown products and products of another type left out) and answers every purchase unpaid: a launched
// flow ends in USER_CANCELED with no purchase, owned-purchase queries and the history are empty. Nothing
// here makes a Purchase. What Play would show or do is also printed ("BILLING: …"), so the start shows it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Every call here is answered without Google Play: setup always succeeds on the main looper and
 * never reports a disconnection, products come from a local JSON file, and no call ever yields a
 * Purchase. The library itself talks to the Play Store service.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final String PRODUCTS_FILE = "stubs/data/billing-products.json";

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only returns the builder. The library records this choice, and its build() refuses a
         * client built without this call; build() here never checks it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("context and PurchasesUpdatedListener are required");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static void show(String message) {
        Log.i(TAG, message);
        System.out.println("BILLING: " + message);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        main.post(() -> {
            ready = true;
            show("connected");
            // There is no Play service to bind, so setup succeeds on the next main-looper turn and
            // onBillingServiceDisconnected is never called.
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        main.post(() -> {
            if (!ready) {
                listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
                return;
            }
            JSONObject products;
            try {
                products = new JSONObject(new String(Files.readAllBytes(Paths.get(PRODUCTS_FILE)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.e(TAG, "can't read " + PRODUCTS_FILE + ": " + e);
                listener.onSkuDetailsResponse(result(BillingResponseCode.ERROR), null);
                return;
            }
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : params.skus) {
                JSONObject entry = products.optJSONObject(sku);
                if (entry != null && entry.optString("type").equals(params.type)) {
                    found.add(new SkuDetails(sku, entry));
                }
            }
            StringBuilder listed = new StringBuilder();
            for (SkuDetails details : found) {
                listed.append(' ').append(details.getSku()).append(' ').append(details.getPrice());
            }
            show(params.type + " products: " + params.skus.size() + " asked, " + found.size() + " listed:" + listed);
            listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
        });
    }

    /** Opens the flow; no payment is ever made, so it ends in USER_CANCELED with no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (activity == null || params.skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR);
        }
        show("purchase flow for " + params.skuDetails.getSku() + ": not paid");
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        main.post(() -> {
            if (!ready) {
                listener.onPurchaseHistoryResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
            } else {
                listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>());
            }
        });
    }

    /** The purchases owned: none, as nothing is ever paid. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        return new Purchase.PurchasesResult(code, new ArrayList<>());
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        main.post(() -> {
            String token = params.purchaseToken;
            if (!ready) {
                listener.onConsumeResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), token);
            } else if (token == null || token.isEmpty()) {
                listener.onConsumeResponse(result(BillingResponseCode.DEVELOPER_ERROR), token);
            } else {
                // Any non-empty token is reported consumed here, with no check that it belongs to
                // a purchase the user owns, unlike Play, which checks that the token is an owned
                // purchase.
                show("consumed " + token);
                listener.onConsumeResponse(result(BillingResponseCode.OK), token);
            }
        });
    }
}
