/*
 * Drives MainActivity's billing calls against IabHelper's static test hooks: each test puts a
 * "gold" product in the catalogue, toggles whether paying succeeds with setPaid, and checks the
 * last message sent to Unity. Purchases are finished by handing a RESULT_OK back to the purchase
 * screen the activity started.
 */
package com.mivovio.AND.android;

import android.app.Activity;
import android.content.Intent;

import com.util.IabHelper;
import com.util.SkuDetails;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BillingTest extends ActivityTest {
	@After
	public void clearStore() {
		// The catalogue and purchases are static, so they are emptied after each test.
		IabHelper.clearStore();
	}

	private MainActivity startWithGold() {
		// The price is in micros, so 990000 is $0.99.
		IabHelper.addProduct(new SkuDetails("gold", "$0.99", "USD", 990000));
		return start(true);
	}

	// Pays for gold and ends the store's purchase screen
	private static String pay(MainActivity activity) {
		activity.Pay("gold", "payload", "990000", "USD", "google");
		// Delivering RESULT_OK to the started purchase screen runs the activity's purchase
		// handling; the message it sends is returned.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		return lastToUnity();
	}

	@Test
	public void queryInventoryTellsNullOrTheOwnedPurchase() {
		MainActivity activity = startWithGold();
		activity.QueryInventory();
		// Before any purchase the inventory reports Null.
		assertEquals("GoogleQueryInventoryNull", lastToUnity());
		IabHelper.setPaid(true);
		pay(activity);
		activity.QueryInventory();
		// The owned purchase lists order id, 36-character token, sku, package, payload, state 0,
		// an empty field, price, currency and micros.
		assertTrue(lastToUnity().matches("GoogleQueryInventorySuccess,GPA\\.\\d+,[0-9a-f-]{36},gold,com.mivovio.AND.android,payload,0,,\\$0.99,USD,990000"));
	}

	@Test
	public void querySkuDetailTellsTheCatalogueProductOrAnError() {
		MainActivity activity = startWithGold();
		activity.QuerySkuDetail("gold");
		assertEquals("GoogleQuerySkuDetailSuccess,gold,$0.99,USD,990000", lastToUnity());
		activity.QuerySkuDetail("silver");
		// An unknown sku fails with code 213.
		assertTrue(lastToUnity().startsWith("GooglePurchaseExceptional,213,"));
	}

	@Test
	public void payFailsUnpaidAndSucceedsPaidWithATalkingDataCharge() {
		MainActivity activity = startWithGold();
		// With paying off, the purchase fails with code 311.
		assertTrue(pay(activity).startsWith("GooglePurchaseExceptional,311,"));
		activity.InitTalkingData("app", "google");
		IabHelper.setPaid(true);
		// Fields are message name, order id, token and sku.
		String[] success = pay(activity).split(",");
		assertEquals("GooglePurchaseSuccess", success[0]);
		assertEquals("gold", success[3]);
		// The first TalkingData log is init; the second is the charge request with order id, sku
		// and 0.99, that is 990000 micros divided by one million.
		assertTrue(logs("TalkingData").get(1).startsWith("onChargeRequest " + success[1] + " gold 0.99"));
	}

	@Test
	public void consumeTellsSuccessForAnOwnedTokenOnly() {
		MainActivity activity = startWithGold();
		activity.InitTalkingData("app", "google");
		IabHelper.setPaid(true);
		String[] purchase = pay(activity).split(",");
		// A consume is identified by the purchase token.
		activity.Consume(purchase[2]);
		assertEquals("GoogleConsumeSuccess," + purchase[2] + "," + purchase[1] + ",gold,payload", lastToUnity());
		assertTrue(logs("TalkingData").contains("onChargeSuccess " + purchase[1]));
		activity.Consume(purchase[2]);
		// The token was consumed, so a second consume fails with code 415.
		assertEquals("GooglePurchaseExceptional,415", lastToUnity());
	}

	@Test
	public void storeCallsFailWithoutPlayServices() {
		// Without the Play services package, inventory fails with 102 and sku details with 202.
		MainActivity activity = start(false);
		activity.QueryInventory();
		assertEquals("GooglePurchaseExceptional,102", lastToUnity());
		activity.QuerySkuDetail("gold");
		assertEquals("GooglePurchaseExceptional,202", lastToUnity());
	}
}
