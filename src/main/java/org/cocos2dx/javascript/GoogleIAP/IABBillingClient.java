/*
 * Wraps the Google Play Billing client so that a configured product table becomes SKU detail
 * queries, purchase flows, consumption and restores, with outcomes reported through static
 * IAPWrapper callbacks. The constructor starts the connection. initIAP has to fill mProductMap
 * before requestProducts, purchase or consumeProduct can find anything, because they look products
 * up there. Multi-step queries run through small queues: a public call sends the first request,
 * and the matching listener method sends the next until the queue is empty, then reports the
 * gathered result. Purchases are cached newest first in mPurchaseList, consumed one token at a
 * time, and passed on with a numeric result code.
 */
package org.cocos2dx.javascript.GoogleIAP;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own listener for SKU detail responses, purchase updates and purchase history
 * responses. The queue-draining logic for requestProducts and restorePurchase therefore lives in
 * the overridden methods at the end.
 */
public class IABBillingClient implements InterfaceIAP, SkuDetailsResponseListener, PurchasesUpdatedListener, PurchaseHistoryResponseListener
{

    /**
     * One row of the product table: name is the key callers use, sku is the store identifier and
     * type is a numeric kind. getSkuType treats 0 and 1 as in-app and anything else as a
     * subscription, and isConsumable treats only 0 as consumable.
     */
    private class IABProduct
    {
        public String sku;
        public String name;
        public int type;
    }

    private static final String TAG = "IABBillingClient";

    private Context mContext = null;
    /**
     * Empty until setup fails or the service disconnects, then holds the reason. The constructor
     * resets it.
     */
    private String _initializedErrMsg = "";
    /**
     * Defaults to true, in which case purchaseVerifiAndNotify reports purchases without a
     * signature check.
     */
    private boolean userSideVerification = true;
    /**
     * When true, consumables are consumed right after a successful purchase, and owned items are
     * consumed when a purchase returns ITEM_ALREADY_OWNED.
     */
    private boolean autoConsume = true;

    private BillingClient billingClient = null;

    // 用来快速找到商品的sku关键名
    // key:name   value:IABProduct
    private ConcurrentHashMap<String, IABProduct> mProductMap = new ConcurrentHashMap<>();

    /**
     * Pending requests. requestProducts fills the first list with in-app then subscription params,
     * and restorePurchase fills the second with type strings. The matching listener method drains
     * each list head first.
     */
    private List<SkuDetailsParams> mSkuDetailQueryList = new ArrayList<>();
    private List<String> mPurchaseHistoryQueryList = new ArrayList<>();

    /**
     * Caches kept across calls: SKU details are unique by sku, and purchases are unique by order
     * id and sorted newest first.
     */
    private List<SkuDetails> mSkuDetailList = new ArrayList<>();
    private List<Purchase> mPurchaseList = new ArrayList<>();
    private List<String> mConsumeToken = new ArrayList<>();
    /**
     * True while a consumeAsync call is outstanding, so toConsum starts no second call until the
     * response listener clears it.
     */
    private boolean mConsumeing = false;

    /**
     * Product name or sku handed to consumeProduct when a purchase fails with ITEM_ALREADY_OWNED
     * and auto-consume is on.
     */
    private String mCurPurchaseItem = "";

    /**
     * Builds the client with this object as the purchase listener and pending purchases enabled,
     * then connects asynchronously. The outcome reaches IAPWrapper.onInitialized, and the ready
     * checks in the other methods fail until setup has finished.
     */
    public IABBillingClient(Context context)
    {
        if (mContext != null)
        {
            Log.d(TAG,"IABBillingClient just need init once");
            return;
        }
        mContext = context;
        _initializedErrMsg = "";
        if (null == billingClient)
        {
            billingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();

            if (!billingClient.isReady())
            {
                Log.d(TAG,"BillingClient: Start connection...");
                billingClient.startConnection(new BillingClientStateListener()
                {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult)
                    {
                        int responseCode = billingResult.getResponseCode();

                        Log.d(TAG, "onBillingSetupFinished: responseCode=" + responseCode);
                        if (BillingClient.BillingResponseCode.OK == responseCode)
                        {
                            IAPWrapper.onInitialized(true);
                        }
                        else
                        {
                            _initializedErrMsg = "onBillingSetupFinished: responseCode=" + responseCode;

                            IAPWrapper.onInitialized(false);
                        }
                        // Runs after both success and failure. After a failure the client is not
                        // ready, so getPurchaseHistory2 only logs and returns.
                        getPurchaseHistory2();
                    }

                    @Override
                    public void onBillingServiceDisconnected()
                    {
                        Log.d(TAG, "onBillingServiceDisconected");
                        // A disconnect that follows a successful setup is also reported as an
                        // initialization failure.
                        _initializedErrMsg = "onBillingServiceDisconected";
                        IAPWrapper.onInitialized(false);
                    }
                });
            }
        }
    }
    /**
     * Rebuilds the product table from the parallel IAPConst arrays, looping over the length of
     * itemIDs, so items and itemTypes must be at least that long. A repeated name overwrites the
     * earlier entry because the map is keyed by name.
     */
    @Override
    public void initIAP()
    {
        mProductMap.clear();
        for (int i = 0; i < IAPConst.itemIDs.length; i++)
        {
            IABProduct product = new IABProduct();
            product.name = IAPConst.items[i];
            product.sku = IAPConst.itemIDs[i];
            product.type = IAPConst.itemTypes[i];
            Log.d(TAG,product.sku);
            mProductMap.put(product.name, product);
        }
    }

    /**
     * Queues up to two detail queries, in-app first and then subscriptions, skipping a type that
     * has no products, and sends only the first. For example, two consumables and one subscription
     * queue two params, and the in-app one is sent now; onSkuDetailsResponse sends the
     * subscription query and then reports the collected details.
     */
    @Override
    public void requestProducts()
    {

        if ((null == billingClient) || (!billingClient.isReady()))
        {
            Log.w(TAG, "billingClient is null or not ready");
            return;
        }
        List<String> skus = getSkuList("inapp");
        if (skus.size()>0) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skus).setType("inapp").build();
            mSkuDetailQueryList.add(params);
        }
        skus = getSkuList("subs");
        if (skus.size()>0) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skus).setType("subs").build();
            mSkuDetailQueryList.add(params);
        }
        if (mSkuDetailQueryList.size() == 0)
        {
            Log.w(TAG,"sku detail query list size is 0");
            return;
        }
        try{
            SkuDetailsParams params = mSkuDetailQueryList.remove(0);
            billingClient.querySkuDetailsAsync(params,this);
        }
        catch (IndexOutOfBoundsException e) {
            Log.e(TAG,e.toString());
            e.printStackTrace();
            return;
        }

    }


    /**
     * An unknown name maps to an empty sku. purchase rejects it because getSkuType finds no match
     * and returns an empty type.
     */
    public void purchaseByName(String productName)
    {
        String sku = getSkuByName(productName);
        purchase(sku);
    }
    /**
     * Queries details for this single sku with a separate listener instead of using the cache,
     * then launches the billing flow for each detail returned. The purchase outcome arrives later
     * in onPurchasesUpdated. The stored context must be an Activity, or the cast fails.
     */
    @Override
    public void purchase(final String sku)
    {

        if ((null == billingClient) || (!billingClient.isReady()))
        {
            Log.w(TAG, "billingClient is null or not ready");
            return;
        }

        String skuType = getSkuType(sku);
        if (skuType.length() == 0)
        {
            Log.e(TAG, "can't find product:" + sku + " type");
            return;
        }

        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(skuType);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
                    {
                        // Only a null list stops the launch; the response code is not checked, and
                        // an empty list launches nothing.
                        if (skuDetailsList == null)
                            return;
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            BillingFlowParams billingParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(i))
                                    .build();
                            // The launch result code is read and discarded; the purchase result is
                            // reported through onPurchasesUpdated.
                            billingClient.launchBillingFlow((Activity)mContext, billingParams).getResponseCode();
                        }

                    }
                });

    }

    /**
     * Queues history queries for in-app then subscriptions and sends the first.
     * onPurchaseHistoryResponse sends the second and, once the queue is empty, reports the restore
     * with isRestore set.
     */
    @Override
    public void restorePurchase()
    {
        if ((null == billingClient) || (!billingClient.isReady()))
        {
            Log.w(TAG, "billingClient is null or not ready");
            return;
        }
        mPurchaseHistoryQueryList.add("inapp");
        mPurchaseHistoryQueryList.add("subs");
        if (mPurchaseHistoryQueryList.size()>0) {
            String skuType = mPurchaseHistoryQueryList.get(0);
            mPurchaseHistoryQueryList.remove(0);
            billingClient.queryPurchaseHistoryAsync(skuType, this);
        }
    }

    public String getInitializedErrMsg()
    {
        return _initializedErrMsg;
    }

    /**
     * With true, purchases are reported without a check here. With false and a non-empty
     * IAPConst.apiKey, purchaseVerifiAndNotify runs Security.verifyPurchase first.
     */
    public void enableUserSideVerification(boolean enable)
    {
        userSideVerification = enable;
    }

    public boolean isAutoConsume() {
        return autoConsume;
    }

    public void setAutoConsume(boolean autoConsume) {
        this.autoConsume = autoConsume;
    }

    /**
     * Refreshes the cache with the current in-app purchases synchronously, then accepts either a
     * product name or a raw sku: a name not in the table is used as the sku itself. Only type-0
     * products are consumed, and only the first cached purchase of that sku, which is the newest
     * because mPurchaseList stays sorted.
     */
    public void consumeProduct(String productName)
    {
        if ((null == billingClient) || (!billingClient.isReady()))
        {
            Log.w(TAG, "billingClient is null or not ready");
            return;
        }
        if ((productName == null) || (0 == productName.length()))
            return;
        addPurchaseList(billingClient.queryPurchases("inapp").getPurchasesList());
        String sku = getSkuByName(productName);
        if (sku.length() == 0)
            sku = productName;
        if (!isConsumable(sku))
        {
            Log.d(TAG, sku + " is not consumeable");
            return;
        }
        Purchase purchase = findPurchaseBySku(sku);
        if (purchase == null)
        {
            Log.d(TAG, "can't find purchase");
            return;
        }
        toConsum(purchase.getPurchaseToken());
    }


    /**
     * Seeds the list with current in-app and subscription purchases, then issues two history
     * queries in parallel. Each callback merges its records while holding the list's lock and
     * increments purchaseHistoryFlag, so handlePurchaseHistory runs once, after the second
     * callback of the pair.
     */
    public void getPurchaseHistory() {
        if ((null == billingClient) || (!billingClient.isReady())) {
            Log.w(TAG, "billingClient is null or not ready");
            return;
        }
        if (purchaseHistory == null)
            purchaseHistory = new ArrayList<>();
        purchaseHistory.clear();
        // Reset before the queries so that the count of two matches this round's callbacks.
        purchaseHistoryFlag = 0;
        Purchase.PurchasesResult r = billingClient.queryPurchases("inapp");
        purchaseHistory.addAll(r.getPurchasesList());
        r = billingClient.queryPurchases("subs");
        purchaseHistory.addAll(r.getPurchasesList());

        billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                synchronized (purchaseHistory) {
                    purchaseHistoryAddIf(purchaseHistory, purchaseHistoryRecordList);
                    purchaseHistoryFlag++;
                    if (purchaseHistoryFlag > 1) {
                        handlePurchaseHistory(purchaseHistory);
                    }
                }
            }
        });
        billingClient.queryPurchaseHistoryAsync("subs", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                synchronized (purchaseHistory) {
                    purchaseHistoryAddIf(purchaseHistory, purchaseHistoryRecordList);
                    purchaseHistoryFlag++;
                    if (purchaseHistoryFlag > 1) {
                        handlePurchaseHistory(purchaseHistory);
                    }
                }
            }
        });
    }

    /**
     * Synchronous variant run after setup. It refills purchaseHistory with current in-app
     * purchases only. If any subscription purchase is currently returned, it notifies AppActivity
     * through subState. No history query is sent and nothing is reported to IAPWrapper.
     */
    public void getPurchaseHistory2() {
        if ((null == billingClient) || (!billingClient.isReady())) {
            Log.w(TAG, "billingClient is null or not ready");
            return;
        }
        if (purchaseHistory == null)
            purchaseHistory = new ArrayList<>();
        purchaseHistory.clear();
        purchaseHistoryFlag = 0;
        Purchase.PurchasesResult r = billingClient.queryPurchases("inapp");
        purchaseHistory.addAll(r.getPurchasesList());
        r = billingClient.queryPurchases("subs");
        if (r.getPurchasesList().size()>0){
            AppActivity.subState();
        }
    }

    /**
     * Shared between the two history callbacks. Either history method creates it lazily, and each
     * round starts by clearing it.
     */
    private List<Purchase> purchaseHistory;
    private int purchaseHistoryFlag;

    /**
     * Purchases match by purchase token, so a record returned by both the current-purchase query
     * and the history query appears only once.
     */
    private boolean isPurchaseExistInHistory(List<Purchase> list, Purchase p) {
        for (Purchase tmp : list) {
            if (tmp.getPurchaseToken().equals(p.getPurchaseToken()))
                return true;
        }
        return false;
    }

    /**
     * Appends each record whose token is not already in the destination list. The lock on this
     * object is taken in addition to the callers' lock on the list.
     */
    private void purchaseHistoryAddIf(List<Purchase> purchasesDes, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        synchronized (this) {
            for (Purchase p : (List<Purchase>) (List) purchaseHistoryRecordList) {
                if (!isPurchaseExistInHistory(purchasesDes, p))
                    purchasesDes.add(p);
            }
        }
    }

    /**
     * Puts the parsed original JSON of each purchase into a {"purchaseHistory": [...]} object and
     * sends its string form to IAPWrapper. An entry whose JSON fails to parse is logged and left
     * out.
     */
    private void handlePurchaseHistory(List<Purchase> purchases) {
        synchronized (this) {
            JSONObject result = new JSONObject();
            JSONArray ja = new JSONArray();
            for (Purchase purchase : purchases) {
                try {
                    JSONObject j = new JSONObject(purchase.getOriginalJson());
                    ja.put(j);
                } catch (Exception e) {
                    Log.w(TAG, e.toString());
                }

            }
            try {
                result.put("purchaseHistory", ja);
            } catch (JSONException e) {
                Log.w(TAG, e.toString());
            }
            IAPWrapper.onPurchaseHistory(result.toString());
        }
    }

    /**
     * Turns a response code into text, with the number in front for any non-OK code. For example,
     * USER_CANCELED (1) gives "1 user canceled" and OK gives an empty string. Codes not listed
     * fall back to "error".
     */
    private String getDescriptionOfError(int _error)
    {
        String result = "";
        switch(_error)
        {
            case BillingClient.BillingResponseCode.OK:
                result = "";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                result = "service disconnected";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                result = "user canceled";
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                result = "feature not support";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                result = "service unavailable";
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                result = "billing unavailable";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                result = "item unavailable";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                result = "developer error";
                break;
            case BillingClient.BillingResponseCode.ERROR:
                result = "error";
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                result = "item already owned";
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                result = "item not owned";
                break;
            default:
                result = "error";
                break;
        }
        if(_error != BillingClient.BillingResponseCode.OK)
        {
            result = "" + _error + " " + result;
        }

        return result;
    }

    /**
     * "inapp", in any letter case, selects consumable and non-consumable products; any other
     * string selects subscriptions. The order follows the map's iteration order.
     */
    private List<String> getSkuList(String type)
    {

        List<String> skuList = new ArrayList<>();
        for (IABProduct product : mProductMap.values())
        {
            if (type.equalsIgnoreCase("inapp")) {
                if ((product.type == IAPConst.CONSUMABLE) || (IAPConst.NON_CONSUMABLE == product.type))
                    skuList.add(product.sku);
            }
            else {
                if (IAPConst.SUBSCRIPTION == product.type)
                    skuList.add(product.sku);
            }
        }
        return skuList;
    }
    /**
     * Case-insensitive lookup by sku that returns an empty string when nothing matches. Example: a
     * product of type 1 maps to BillingClient.SkuType.INAPP, and type 2 maps to SUBS.
     */
    private String getSkuType(String sku)
    {
        Iterator<IABProduct> iterator = mProductMap.values().iterator();
        while (true)
        {
            Log.d(TAG,iterator.toString());
            if (!iterator.hasNext())
                return "";
            IABProduct product = iterator.next();
            if (product.sku.equalsIgnoreCase(sku))
                return ((product.type == 0) || (1 == product.type)) ?
                        BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS;
        }
    }

    /**
     * Case-insensitive name lookup that returns an empty string when absent, which purchaseByName
     * and consumeProduct check for.
     */
    private String getSkuByName(String name) {
        for (IABProduct product : mProductMap.values()) {
            if (product.name.equalsIgnoreCase(name))
                return product.sku;
        }
        return "";
    }

    /**
     * An unknown sku counts as not consumable.
     */
    private boolean isConsumable(String sku)
    {
        for (IABProduct product : mProductMap.values())
        {
            if (product.sku.equalsIgnoreCase(sku))
                return (product.type == 0);
        }
        return false;
    }

    /**
     * Shared by purchase updates and restores; the restore flag chooses between onRestoreComplete
     * and onPayResult. The codes passed to onPayResult are 0 for success, 1 for failure, 2 for a
     * user cancel and 3 for a restored item. OK and USER_CANCELED return early, while
     * ITEM_ALREADY_OWNED and any other code fall through to the failure report at the end.
     */
    private void handlePurchaseResult(int iapStatus, List<Purchase> purchases, boolean isRestore)
    {
        Log.d(TAG,"handlePurchaseResult:" + iapStatus);
        switch (iapStatus) {
            case BillingClient.BillingResponseCode.OK:
            {
                Log.d(TAG,"billing response ok");
                addPurchaseList(purchases);
                if (isRestore)
                {
                    // Reports each cached purchase, not only the ones in this result, so the
                    // in-app purchases that onPurchaseHistoryResponse merged in are included.
                    for (Purchase purchase : mPurchaseList)
                    {
                        IAPWrapper.onPayResult(this, 3, purchase.getSku(),
                                purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
                    }
                    IAPWrapper.onRestoreComplete(true, "");
                }
                else
                {
                    purchaseVerifiAndNotify(purchases);
                }
                return;
            }

            case BillingClient.BillingResponseCode.USER_CANCELED:
            {
                Log.i(TAG,"User canceled the purchase");
                if (isRestore)
                    IAPWrapper.onRestoreComplete(false, getDescriptionOfError(iapStatus));
                else
                    IAPWrapper.onPayResult(this, 2, getDescriptionOfError(iapStatus));
                return;
            }
            // 当重复购买消耗品时失败：上次购买的商品未被消耗 -> 则再去消耗商品
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            {
                // With auto-consume on, consumes any returned tokens and then the product in
                // mCurPurchaseItem, so a later purchase of the same item can go through. The
                // caller still receives the failure below.
                if (isAutoConsume())
                {
                    if (purchases != null)
                    {
                        for (Purchase purchase : purchases)
                            toConsum(purchase.getPurchaseToken());
                    }
                    consumeProduct(mCurPurchaseItem);
                }
                break;
            }
        }

        // Reached for ITEM_ALREADY_OWNED and for any code not handled above, which is reported
        // with its numbered description.
        if (isRestore)
        {
            IAPWrapper.onRestoreComplete(false, getDescriptionOfError(iapStatus));
        }
        else
        {
            IAPWrapper.onPayResult(this, 1, getDescriptionOfError(iapStatus));
        }
    }

    /**
     * Replaces any cached detail that has the same sku, appending the new one at the end; the
     * backwards loop keeps indexes valid while removing. A null list is ignored.
     */
    private void addSkuDetailList(List<SkuDetails> newList)
    {
        if (newList == null)
            return;
        for (SkuDetails skuDetails : newList)
        {
            for (int i = mSkuDetailList.size() - 1; i >= 0; i--)
            {
                if (mSkuDetailList.get(i).getSku().equals(skuDetails.getSku()))
                    mSkuDetailList.remove(i);
            }
            mSkuDetailList.add(skuDetails);
        }

    }

    /**
     * Uses the same replace-then-append rule keyed by order id, then re-sorts so that
     * findPurchaseBySku sees the newest purchase first.
     */
    private void addPurchaseList(List<Purchase> newList)
    {
        if (newList == null)
            return;
        for (Purchase tmpPurchase : newList)
        {
            for (int i = mPurchaseList.size() - 1; i >= 0; i--)
            {
                if (mPurchaseList.get(i).getOrderId().equals(tmpPurchase.getOrderId()))
                    mPurchaseList.remove(i);
            }
            mPurchaseList.add(tmpPurchase);
        }
        sortPurchaseList();
    }

    /**
     * Sorts by purchase time, newest first. Example: p1 at 100 and p2 at 200 give t = -100, so the
     * comparator returns 1 and p1 goes after p2. Returning the sign rather than the long
     * difference avoids truncating it to int.
     */
    private void sortPurchaseList()
    {
        Collections.sort(mPurchaseList, new Comparator<Purchase>() {
            @Override
            public int compare(Purchase p1, Purchase p2) {
                long t = p1.getPurchaseTime() - p2.getPurchaseTime();
                if (t < 0)
                    return 1;
                else if (t > 0)
                    return -1;
                else
                    return 0;
            }
        });
    }

    /**
     * A null list reports failure. For each purchase, consumption of a consumable is started
     * before the purchase is verified or reported.
     */
    private void purchaseVerifiAndNotify(List<Purchase> purchases)
    {
        if (purchases == null)
        {
            IAPWrapper.onPayResult(this, 1, "purchase failed");
            return;
        }
        for (Purchase purchase : purchases)
        {
            if (isAutoConsume() && isConsumable(purchase.getSku()))
                toConsum(purchase.getPurchaseToken());
            else
                Log.d(TAG,"skip consume product:" + purchase.getSku());
            Log.d(TAG,"user side verification:" + userSideVerification);
            // Verification runs only when user-side verification is off and IAPConst.apiKey is
            // non-empty. The listener then reports code 0 on success, or code 1 with the error.
            if ((!userSideVerification) && (!TextUtils.isEmpty(IAPConst.apiKey)))
            {
                Log.d(TAG,"user side verification disable");
                Security.verifyPurchase(IAPConst.apiKey, purchase.getOriginalJson(), purchase.getSignature(),
                        new Security.VerificationListener(purchase) {
                            @Override
                            public void onSignatureVerificationFailed(Purchase purchase, String error) {
                                Log.d(TAG,"verify " + purchase.getSku() + " failed:" + error);
                                IAPWrapper.onPayResult(IABBillingClient.this, 1,
                                        "Signature verification failed for sku, error:" + error);
                            }

                            @Override
                            public void onSignatureVerificationSuccess(Purchase purchase) {
                                Log.d(TAG,"verify success " + purchase.getSku());
                                IAPWrapper.onPayResult(IABBillingClient.this, 0,
                                        purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
                            }
                        });
            }
            else
            {
                Log.d(TAG,"user side verification enable");
                IAPWrapper.onPayResult(this, 0, purchase.getSku(),
                        purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
            }
        }
    }

    /**
     * Case-insensitive sku match that returns the first hit, which is the newest because the list
     * is kept sorted.
     */
    private Purchase findPurchaseBySku(String sku)
    {
        for (Purchase purchase : mPurchaseList)
        {
            if (purchase.getSku().equalsIgnoreCase(sku))
                return purchase;
        }
        return null;
    }

    /**
     * Used by the consume callback to find the purchase for onConsumed. Returns null if the token
     * was never cached.
     */
    private Purchase findPurchaseByToken(String token)
    {
        for (Purchase purchase : mPurchaseList)
        {
            if (purchase.getPurchaseToken().equalsIgnoreCase(token))
                return purchase;
        }
        return null;
    }

    /**
     * Ignores null or empty tokens. mConsumeing allows one consumeAsync call at a time: it is set
     * before the call and cleared in the listener. The method is synchronized, so two callers
     * cannot both see it as false.
     */
    private synchronized void toConsum(final String purchaseToken)
    {
        if (purchaseToken == null || purchaseToken.length() == 0)
            return;
        mConsumeToken.add(purchaseToken);
        String cp = mConsumeToken.remove(0);
        if (!mConsumeing)
        {
            mConsumeing = true;
            Log.d(TAG,"to consume product");
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(cp)
                            .build();


            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                    mConsumeing = false;
                    Log.d(TAG,"consume product response code:" + billingResult.getResponseCode());
                    // Looks up the token passed to this call. onConsumed fires only if that
                    // purchase is in mPurchaseList, and its description is empty when the response
                    // is OK.
                    Purchase purchase = findPurchaseByToken(purchaseToken);
                    if (purchase == null)
                    {
                        Log.e(TAG,"Consume success, but not find purchase");
                    }
                    else
                        IAPWrapper.onConsumed(purchase.getSku(), purchase.getOriginalJson(),
                                purchase.getSignature(), purchase.getOrderId(), getDescriptionOfError(billingResult.getResponseCode()));
                }
            };

            billingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Builds a JSON array with id, title, desc, price, currencyCode and priceValue for each cached
     * detail. priceValue divides the micros amount by one million, so 990000 micros gives 0.99. A
     * JSONException aborts before anything is reported; otherwise both the raw list and the JSON
     * string go to IAPWrapper.
     */
    private void sendSkuDetailListToNative() {

        JSONObject j;
        JSONArray ja;

        try {
            ja = new JSONArray();
            for (SkuDetails skuDetails : mSkuDetailList) {
                j = new JSONObject();
                j.put("id", skuDetails.getSku());
                j.put("title", skuDetails.getTitle());
                j.put("desc", skuDetails.getDescription());
                j.put("price", skuDetails.getPrice());
                j.put("currencyCode", skuDetails.getPriceCurrencyCode());
                j.put("priceValue", skuDetails.getPriceAmountMicros() / 1000000d);
                ja.put(j);
            }
        } catch (JSONException e) {
            Log.d(TAG, e.toString());
            return;
        }

        IAPWrapper.returnSkuDetails(mSkuDetailList);
        IAPWrapper.onRequestResult(this, IAPWrapper.REQUEST_SUCCESS, "", ja.toString());
    }

    /**
     * Returns the same fields for one sku from the cache. The result is an empty object when no
     * cached detail matches, including when details were never requested.
     */
    public JSONObject getSkuDetailBySku(String sku) {
        JSONObject j = new JSONObject();
        try {
            for (SkuDetails skuDetails : mSkuDetailList) {
                j = new JSONObject();
                if (skuDetails.getSku().equals(sku)) {
                    j.put("id", skuDetails.getSku());
                    j.put("title", skuDetails.getTitle());
                    j.put("desc", skuDetails.getDescription());
                    j.put("price", skuDetails.getPrice());
                    j.put("currencyCode", skuDetails.getPriceCurrencyCode());
                    j.put("priceValue", skuDetails.getPriceAmountMicros() / 1000000d);
                    break;
                }

            }
        } catch (JSONException e) {
            Log.d(TAG, e.toString());

        }
        return j;
    }
    @Override
    public String getVersion()
    {
        return "0.0.1";
    }

    //////////////////////////////////
    //OVERRIDE FOR PurchasesUpdatedListener
    //////////////////////////////////
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases)
    {
        // Receives the results of flows launched by purchase, which are always handled as
        // non-restore.
        handlePurchaseResult(result.getResponseCode(),purchases, false);
    }


    //////////////////////////////////
    // OVERRIDE FOR PurchaseHistoryResponseListener
    //////////////////////////////////
    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingResult result,
                                          @Nullable List<PurchaseHistoryRecord> records)
    {
        // Drives the restore queue. On OK it sends the next queued history type; when none is
        // left, it merges current in-app purchases into the cache and reports current
        // subscriptions as a restore. The history records themselves are not read. On an error the
        // queue is cleared so that a later restore starts from an empty queue.
        int iapStatus = result.getResponseCode();
        if (iapStatus == BillingClient.BillingResponseCode.OK)
        {
            if (mPurchaseHistoryQueryList.size()>0) {
                String skuType = mPurchaseHistoryQueryList.get(0);
                mPurchaseHistoryQueryList.remove(0);
                billingClient.queryPurchaseHistoryAsync(skuType, this);
            }
            else {
                addPurchaseList(billingClient.queryPurchases("inapp").getPurchasesList());
                Purchase.PurchasesResult r = billingClient.queryPurchases("subs");
                handlePurchaseResult(r.getResponseCode(),r.getPurchasesList() , true);
            }
        }
        else
        {
            mPurchaseHistoryQueryList.clear();
            handlePurchaseResult(iapStatus, null,true);
        }
    }

    //////////////////////////////////
    // OVERRIDE FOR SkuDetailsResponseListener
    //////////////////////////////////
    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> skuDetailsList)
    {

        // Drives the detail queue filled by requestProducts. Each OK response is merged into
        // mSkuDetailList and the next query is sent, and the last one triggers
        // sendSkuDetailListToNative. An error reports REQUEST_FAIL and leaves any remaining params
        // queued.
        int iapStatus = result.getResponseCode();
        Log.d(TAG,"onSkuDetailsResponse:" + iapStatus);
        if (iapStatus != BillingClient.BillingResponseCode.OK)
        {
            IAPWrapper.onRequestResult(this, IAPWrapper.REQUEST_FAIL, getDescriptionOfError(iapStatus),"");
        }
        else
        {
            addSkuDetailList(skuDetailsList);
            if (mSkuDetailQueryList.size()>0) {
                SkuDetailsParams params = mSkuDetailQueryList.get(0);
                mSkuDetailQueryList.remove(0);
                billingClient.querySkuDetailsAsync(params,this);
            }
            else {
                sendSkuDetailListToNative();

            }
        }
    }
}
