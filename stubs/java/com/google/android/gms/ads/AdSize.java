/*
 * Stand-in for the AdMob SDK's AdSize (an ad service, not rebuilt).
 */
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Fixed at 50dp; the SDK's smart banner height varies with screen height.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
