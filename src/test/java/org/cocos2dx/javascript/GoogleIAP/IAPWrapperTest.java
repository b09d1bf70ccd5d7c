/*
 * Robolectric tests of IAPWrapper purchases in the running app. Each test starts StandInServer and
 * the activity, idles once, then takes the private iabBillingClient by reflection so it can hand
 * purchase results straight to the client's listener. Outcomes are read from the payResult and
 * subState scripts sent to JS and from counts of log lines under the BillingClient and
 * IABBillingClient tags.
 */
package org.cocos2dx.javascript.GoogleIAP;

import static org.cocos2dx.javascript.AppActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pop.globalbattle.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppActivityTest;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** The purchases as JS reaches them, against the billing stand-in, in the started app. */
@RunWith(RobolectricTestRunner.class)
public class IAPWrapperTest {
    /**
     * Prefix of a purchase callback; its value is "sku,orderId", closed by '}).
     */
    private static final String PAY = "window['androidCallBack']({type:'payResult', value:'";
    private AppActivity activity;
    /** The app's billing client: only a test hands it a paid purchase. */
    private IABBillingClient client;

    @Before
    public void start() throws Exception {
        StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        // Cleared so logged() counts only this test's lines.
        ShadowLog.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A single idle, not awaitAdWorks: these tests need the billing connection and product
        // list, not the ads.
        idle();
        Field field = IAPWrapper.class.getDeclaredField("iabBillingClient");
        field.setAccessible(true);
        // Read from the instance getInstance returns, so the activity must already have set up the
        // wrapper's client during setup.
        client = (IABBillingClient) field.get(IAPWrapper.getInstance());
    }

    /** As AppActivityTest: AdWorks' banner and its listeners are let go for the next test. */
    @After
    public void stop() {
        AppActivityTest.release(activity);
    }

    /** What JS heard of purchases and subscriptions. */
    private static List<String> heard() {
        List<String> heard = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.scripts.toArray(new String[0])) {
            // Keeps only purchase and subscription callbacks. Unlike AppActivityTest.heard it does
            // not clear the scripts, so each call returns everything since start().
            if (script.contains("'payResult'") || script.contains("'subState'")) {
                heard.add(script);
            }
        }
        return heard;
    }

    private static int logged(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Counts every matching entry rather than checking for any, so a repeated flow or
            // consume fails an assertEquals with 1.
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static List<Purchase> paid(String sku, String orderId, String token) throws Exception {
        // Builds a Purchase from the JSON it parses, with a fixed purchaseTime of 1 and a fixed
        // signature string; only the product, order id and token vary.
        return Collections.singletonList(new Purchase(new JSONObject().put("productId", sku).put("orderId", orderId)
                .put("purchaseToken", token).put("purchaseTime", 1L).toString(), "signature"));
    }

    @Test
    public void startConnectsAndListsTheProducts() throws Exception {
        // Connected at start, with the prices taken from the product details fetched then.
        assertTrue(IAPWrapper.IAP_Connect_Success);
        assertEquals("$0.99", IAPWrapper.getSkuDetailBySku("package_50").getString("price"));
        assertEquals("$4.99", IAPWrapper.getSkuDetailBySku("weekly_sub").getString("price"));
        // no subscription owned
        assertEquals(Collections.emptyList(), heard());
    }

    @Test
    public void anUnpaidPurchaseGrantsNothingAndAnUnknownProductIsRefused() {
        // The purchase opens a flow that BillingClient logs once; since no one pays,
        // IABBillingClient logs a user cancel.
        IAPWrapper.purchase("package_50");
        idle();
        assertEquals(1, logged("BillingClient", "purchase flow for package_50"));
        assertEquals(1, logged("IABBillingClient", "User canceled the purchase"));
        // An unknown product is refused before any flow, so the total of "purchase flow" lines
        // stays 1 and nothing reaches JS.
        IAPWrapper.purchase("no_such_product");
        idle();
        assertEquals(1, logged("IABBillingClient", "can't find product:no_such_product"));
        assertEquals(1, logged("BillingClient", "purchase flow"));
        assertEquals(Collections.emptyList(), heard());
    }

    @Test
    public void aPaidPurchaseReachesJsAndAConsumableIsConsumed() throws Exception {
        // Called as if the store reported payment. Each purchase reaches JS as payResult
        // "sku,orderId"; package_50 is consumed by its token tok-1, package_starter_once is not.
        client.onPurchasesUpdated(result(BillingResponseCode.OK), paid("package_50", "GPA.1", "tok-1"));
        idle();
        client.onPurchasesUpdated(result(BillingResponseCode.OK), paid("package_starter_once", "GPA.2", "tok-2"));
        idle();
        assertEquals(Arrays.asList(PAY + "package_50,GPA.1'})", PAY + "package_starter_once,GPA.2'})"), heard());
        assertEquals(1, logged("BillingClient", "consumed tok-1"));
        // not a consumable
        assertEquals(0, logged("BillingClient", "consumed tok-2"));
    }

    @Test
    public void otherPurchaseResultsGrantNothing() throws Exception {
        // USER_CANCELED with no purchases only logs the cancel.
        client.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        assertEquals(1, logged("IABBillingClient", "User canceled the purchase"));
        // an owned consumable is consumed, so that it can be bought again
        client.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), paid("package_100", "GPA.3", "tok-3"));
        idle();
        assertEquals(1, logged("BillingClient", "consumed tok-3"));
        client.onPurchasesUpdated(result(BillingResponseCode.ERROR), paid("package_100", "GPA.4", "tok-4"));
        // ERROR with a purchase, and OK with a null list, both leave tok-4 unconsumed and send
        // nothing to JS.
        client.onPurchasesUpdated(result(BillingResponseCode.OK), null);
        idle();
        assertEquals(0, logged("BillingClient", "consumed tok-4"));
        assertEquals(Collections.emptyList(), heard());
    }
}
