/*
 * Billing operations an IAP implementation provides: setup, product query, purchase by SKU,
 * restore and version text.
 */
package org.cocos2dx.javascript.GoogleIAP;

/**
 * 应用内计费实现的接口（IABBillingClient实现此接口）。
 */
public interface InterfaceIAP {

	void initIAP();

	void requestProducts();

	void purchase(String sku);

	void restorePurchase();

	String getVersion();
}
