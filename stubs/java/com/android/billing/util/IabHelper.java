/*
 * Stand-in for the Play billing sample's IabHelper (the store is a billing service, not rebuilt).
 * Setup succeeds; the purchases owned are kept in the app's preferences. A purchase answers unpaid
 * unless a test's own call to setPaymentsAllowed let it pay; an owned SKU answers ITEM_ALREADY_OWNED.
 * Consuming an owned purchase frees it. No purchase flow is ever left pending. The key is not checked.
 */
package com.android.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final String ITEM_TYPE_INAPP = "inapp";

	private static final String STORE = "iab_stand_in_store";
	private static final String OWNED = "owned";
	private static boolean paymentsAllowed = false;

	private final SharedPreferences store;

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

	public IabHelper(Context context, String base64PublicKey) {
		store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

	/**
	 * For tests only: lets purchases pay (true) or leaves them unpaid (false, the default).
	 */
	public static void setPaymentsAllowed(boolean allowed) {
		paymentsAllowed = allowed;
	}

	private Set<String> owned() {
		return new HashSet<String>(store.getStringSet(OWNED, new HashSet<String>()));
	}

	private void setOwned(Set<String> owned) {
		store.edit().putStringSet(OWNED, owned).commit();
	}

	/**
	 * Answers OK at once on the caller's thread, whereas the sample's helper binds to the billing
	 * service and answers only when connected.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * Calls the listener before returning, whereas the sample's helper queries on a background
	 * thread and posts the result back.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		for (String sku : owned()) {
			inventory.purchaseMap.put(sku, new Purchase(sku));
		}
		if (querySkuDetails) {
			for (String sku : moreSkus) {
				inventory.skuMap.put(sku, new SkuDetails(sku));
			}
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		Set<String> owned = owned();
		if (owned.contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned."), null);
		} else if (!paymentsAllowed) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid."), null);
		} else {
			owned.add(sku);
			setOwned(owned);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."), new Purchase(sku));
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		Set<String> owned = owned();
		if (owned.remove(purchase.getSku())) {
			setOwned(owned);
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
		} else {
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
		}
	}

	/**
	 * Always false here, whereas the sample's helper returns true for the request code of the
	 * purchase flow it started.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
