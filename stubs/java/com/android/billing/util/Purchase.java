/*
 * Stand-in for the Play billing sample's Purchase (the store is a billing service, not rebuilt).
 */
package com.android.billing.util;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
