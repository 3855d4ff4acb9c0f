// Stand-in for Google Play billing and its store: empty until addProduct, unpaid until a test calls setPaid(true).
package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IabHelper {
	private static final Map<String, SkuDetails> catalogue = new HashMap<String, SkuDetails>();
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean paid = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static void addProduct(SkuDetails product) {
		catalogue.put(product.getSku(), product);
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void clearStore() {
		catalogue.clear();
		owned.clear();
		paid = false;
	}

	private final Context context;
	private int requestCode;
	private String purchaseSku, purchasePayload;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		// The public key is ignored, so purchases are never signature-checked as the helper does.
		this.context = context;
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void dispose() {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Reports success at once on the caller's thread, without binding to the billing service.
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		for (Purchase p : owned.values()) {
			inventory.purchaseMap.put(p.getSku(), p);
			putDetails(inventory, p.getSku());
		}
		if (querySkuDetails && moreSkus != null) {
			for (String sku : moreSkus) {
				putDetails(inventory, sku);
			}
		}
		// Called synchronously rather than from a background thread.
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
	}

	private static void putDetails(Inventory inventory, String sku) {
		if (catalogue.containsKey(sku)) {
			inventory.skuMap.put(sku, catalogue.get(sku));
		}
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		this.requestCode = requestCode;
		purchaseSku = sku;
		purchasePayload = extraData;
		purchaseListener = listener;
		// Starts a plain activity for result instead of the store's buy intent.
		act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
		} else if (!catalogue.containsKey(purchaseSku)) {
			listener.onIabPurchaseFinished(new IabResult(4, "Item unavailable: " + purchaseSku), null);
		} else if (!paid) {
			listener.onIabPurchaseFinished(new IabResult(6, "Payment declined."), null);
		} else {
			// The signature is empty and the state is 0, since nothing here signs or reports a
			// real purchase.
			Purchase purchase = new Purchase("GPA." + Math.abs(UUID.randomUUID().getMostSignificantBits()), UUID.randomUUID().toString(),
					purchaseSku, context.getPackageName(), purchasePayload, 0, "");
			owned.put(purchaseSku, purchase);
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		Purchase own = owned.get(purchase.getSku());
		if (own != null && own.getToken().equals(purchase.getToken())) {
			owned.remove(purchase.getSku());
			listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
		} else {
			listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned: " + purchase.getSku()));
		}
	}
}
