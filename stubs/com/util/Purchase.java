// Stand-in for a Google Play billing purchase.
package com.util;

public class Purchase {
	private final String orderId, token, sku, packageName, developerPayload, signature;
	private final int purchaseState;

	/**
	 * Takes fields directly; the helper's class parses them from the store's JSON.
	 */
	Purchase(String orderId, String token, String sku, String packageName, String developerPayload, int purchaseState, String signature) {
		this.orderId = orderId;
		this.token = token;
		this.sku = sku;
		this.packageName = packageName;
		this.developerPayload = developerPayload;
		this.purchaseState = purchaseState;
		this.signature = signature;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getToken() {
		return token;
	}

	public String getSku() {
		return sku;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public int getPurchaseState() {
		return purchaseState;
	}

	public String getSignature() {
		return signature;
	}
}
