// Stand-in for a Google Play billing product.
package com.util;

public class SkuDetails {
	private final String sku, price, currency;
	private final long priceAmountMicros;

	/**
	 * Takes fields directly instead of parsing store JSON.
	 */
	public SkuDetails(String sku, String price, String currency, long priceAmountMicros) {
		this.sku = sku;
		this.price = price;
		this.currency = currency;
		this.priceAmountMicros = priceAmountMicros;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceCurrencyCode() {
		return currency;
	}

	public long getPriceAmountMicros() {
		return priceAmountMicros;
	}
}
