/*
 * Stand-in for the Play billing sample's SkuDetails (the store is a billing service, not rebuilt):
 * the stand-in store lists every SKU it is asked for as an in-app item named after its id.
 */
package com.android.billing.util;

public class SkuDetails {
	private final String sku;

	SkuDetails(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	public String getType() {
		return IabHelper.ITEM_TYPE_INAPP;
	}

	public String getTitle() {
		return sku;
	}

	public String getDescription() {
		return "In-app item " + sku;
	}

	public String getPrice() {
		// Fixed here; the sample returns the price string from the store's listing.
		return "0.00";
	}
}
