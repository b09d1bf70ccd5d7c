/*
 * Static bridge between the game layer and Google Play billing. The static entry points forward to
 * one IABBillingClient held by a lazily created singleton, and that client exists only after
 * init(Context) has built it. The static flag IAP_Connect_Success, set by onInitialized, gates
 * purchases, product requests and SKU lookups; while it is false, these calls only log an error.
 * Product details arrive through returnSkuDetails into a shared JSON map, and a successful payment
 * is forwarded to AppActivity.payResult.
 */
package org.cocos2dx.javascript.GoogleIAP;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * 应用内计费的主包装类。
 *
 * 此类提供供Cocos调用的公共静态入口函数，
 * 实际业务由IABBillingClient处理。
 */

public class IAPWrapper {

	// 支付完成后回调用的状态码
	public static final int PAYRESULT_SUCCESS = 0;
	public static final int PAYRESULT_FAIL = 1;
	public static final int PAYRESULT_CANCEL = 2;
	public static final int PAYRESULT_RESTORE = 3;
	public static final int PAYRESULT_TIMEOUT = 4;
	public static final int PAYRESULT_NEEDS_VERIFICATION = 5;
	/**
	 * This shares the value 3 with PAYRESULT_RESTORE, so a bare numeric code cannot tell the two
	 * apart.
	 */
	public static final int NULL_PRODUCT_LIST = 3;
	
	public static final int REQUEST_SUCCESS = 0;
	public static final int REQUEST_FAIL = 1;
	public static final int REQUEST_TIMEOUT = 2;
	/**
	 * Fixed pool of four worker threads behind executeInBackground; when all four are busy,
	 * further tasks wait in the pool's queue.
	 */
	private static ExecutorService _pool = Executors.newFixedThreadPool(4);
	/**
	 * Both values start empty and are set only by setBillingInfo; Security.remoteVerify reads the
	 * path and sends no request while it is empty.
	 */
	protected static String _IAP_Verification_Server_Path = "";
	protected static String _appId = "";

	/**
	 * Cache for getAppName; once it holds any non-empty text, the package manager is not queried
	 * again.
	 */
	private static String _cachedAppName = "";
	private static IAPWrapper _iapWrapper = null;
	public static String SkuDetailsStr = "";
	/**
	 * Maps each SKU to a JSON object of id, price, currency and PriceAmountMicros;
	 * returnSkuDetails fills it, and it is kept across calls.
	 */
	public static JSONObject SkuDetailObj = new JSONObject();
	/**
	 * Written by onInitialized and checked by purchaseByName, purchase, requestProducts and
	 * getSkuDetailBySku before they use the client.
	 */
	public static Boolean IAP_Connect_Success = false;

	private Context _context = null;
	private IABBillingClient iabBillingClient = null;

	private IAPWrapper() {

	}

	public static IAPWrapper getInstance() {
		if (null == _iapWrapper) {
			_iapWrapper = new IAPWrapper();
		}
		return _iapWrapper;
	}

	/**
	 * 主要初始化函数。必须在调用其他方法之前执行。
	 * 
	 * @param context 上下文
	 */
	public void init(Context context) {
		_context = context;

		// Each init call builds a new client, replaces any earlier one, and then calls initIAP on
		// it.
		iabBillingClient = new IABBillingClient(context);
		initIAP();
	}

	public void initIAP() {
		iabBillingClient.initIAP();
	}

	/**
	 * 通过item ID请求购买产品
	 * 
	 * @param iapId
	 *            要购买产品的iapid
	 */
	public static void purchaseByName(String iapId) {
		// Without a successful connection the purchase is dropped after a log line, and the caller
		// gets no result from here.
		if(IAP_Connect_Success){
			getInstance().iabBillingClient.purchaseByName(iapId);
		}else{
			Log.e("IAP/Utils","支付服务装载失败！");
		}
	}

	public static void purchase(String item) {
		if(IAP_Connect_Success){
			getInstance().iabBillingClient.purchase(item);
		}else{
			Log.e("IAP/Utils","支付服务装载失败！");
		}
	}

	/**
	 * 请求产品的IAP数据
	 */
	public static void requestProducts() {
		if(IAP_Connect_Success){
			getInstance().iabBillingClient.requestProducts();
		}else{
			Log.e("IAP/Utils","支付服务装载失败！");
		}
	}

	/**
	 * 设置应用ID和IAP验证服务器路径
	 */
	public static void setBillingInfo(String appId,
			String Verification_Server_Path) {
		_IAP_Verification_Server_Path = Verification_Server_Path;
		_appId = appId;
	}

	public static String getAppId() {
		return _appId;
	}

	public static JSONObject getSkuDetailBySku(String sku){
		if(IAP_Connect_Success){
			return getInstance().iabBillingClient.getSkuDetailBySku(sku);
		}else{
			Log.e("IAP/Utils","支付服务装载失败！");
		}
		// Callers always receive a non-null object, which is empty when the connection flag is
		// false.
		return new JSONObject();
	}

	/**
	 * The server path for IAP verification
	 */
	public static String getIAPVerificationServerPath() {
		return _IAP_Verification_Server_Path;
	}

	public static void enableUserSideVerification(boolean enable) {
		// This call is not gated by the connection flag, so calling it before init dereferences a
		// null client.
		getInstance().iabBillingClient.enableUserSideVerification(enable);
	}

	/**
	 * 初始化完成（或失败）时调用，记录连接状态并请求产品。
	 * 
	 * @param success 初始化成功为true，否则为false
	 */
	public static void onInitialized(final boolean success) {
		IAP_Connect_Success = success;
		// requestProducts runs even when setup failed; with the flag false it only logs the load
		// error, so no products are requested.
		IAPWrapper.requestProducts();
	}


	public static void onPayResult(final InterfaceIAP targetClass, final int error,
			final String productId) {
		String targetName = targetClass.getClass().getName().replace('.', '/');
	}

	public static void onPayResult(final InterfaceIAP targetClass, final int errorCode,
		final String error, final String sub_error) {
		String targetName = targetClass.getClass().getName().replace('.', '/');
	}

	/**
	 * 支付成功时通知Cocos层
	 */
	public static void onPayResult(final InterfaceIAP targetClass, final int error,
			final String signData, final String signature, final String info,
			final String productId) {
		String targetName = targetClass.getClass().getName().replace('.', '/');
		// A null productId becomes empty text, so signData "abc" with a null productId is sent as
		// "abc," rather than "abc,null".
		String id = "";
		if (productId != null) {
			id = productId;
		}
		// 统一使用的返回标准
		if (error == PAYRESULT_SUCCESS) {		
			AppActivity.payResult(signData+","+id);
		}
	}
	
	public static void onRequestResult(final InterfaceIAP targetClass, final int errorCode,
			final String error, final String info) {
		String targetName = targetClass.getClass().getName().replace('.', '/');
	}

	
	public static void onPurchaseHistory(final String purchasedItems) {
	}

	
	public static void onRestoreComplete(final boolean success, final String message) {
	}
	
	public static void onConsumed(final String purchase, final String orderId,
			final String productId, final String error, final String message) {
	}

	public static void returnSkuDetails(List<SkuDetails> skuDetailsList){
		try{
			// SkuDetailsStr is reset here, but the loop writes its results only into SkuDetailObj.
			SkuDetailsStr = "";
			for(SkuDetails info: skuDetailsList){
				JSONObject json = new JSONObject();
				json.put("id", info.getSku());
				json.put("price", info.getPrice());
				json.put("currency",info.getPriceCurrencyCode());
				// Converts micro-units to a decimal amount; for example, 990000 micros becomes
				// 0.99.
				json.put("PriceAmountMicros",info.getPriceAmountMicros()/1000000.0);
				// Entries are keyed by SKU, so a repeated SKU overwrites its earlier entry, while
				// SKUs from earlier calls stay in the map.
				SkuDetailObj.put(info.getSku(),json);
			}
		}catch (Exception ex){
			// On any exception, including a null list, the method stops silently and keeps the
			// entries it has already added.
			return;
		}
	}

	public static void executeInBackground(Runnable task) {
		// Runs the task on the shared four-thread pool instead of on the caller's thread.
		_pool.execute(task);
	}
	
	public static Context getContext() {
		// Returns null until init has run.
		return getInstance()._context;
	}

	public static String getAppName() {
		if (null != _cachedAppName && !_cachedAppName.isEmpty()) {
			return _cachedAppName;
		}
		// This fallback name is kept if the lookup below throws.
		String app_name = "unknown";
		try {
			Context context = getInstance()._context;
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getApplicationInfo().packageName, 0);
			CharSequence applicationName = packageManager
					.getApplicationLabel(applicationInfo);
			app_name = applicationName.toString();
		} catch (Exception e) {

		}
		// The result is cached even when it is the fallback; for example, a call before init fails
		// on the null context, and every later call then returns "unknown".
		_cachedAppName = app_name;
		return _cachedAppName;
	}
}
