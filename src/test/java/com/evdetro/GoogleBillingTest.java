/*
 * Drives GoogleBilling's init, SKU loading, purchase and consume under Robolectric, with the store
 * answered by the test IabHelper and the game's native callback recorded by NativeGame. Each step
 * is checked through the lines "nativeactionFinished <callback> <result>" that calls() collects
 * once the main looper has run, in the order the callbacks were made. Owned purchases live in the
 * helper's preferences. Whether a purchase pays is a static flag that tests turn on before buying.
 */
package com.evdetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billing.util.IabHelper;
import com.android.billing.util.Purchase;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.NativeGame;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingTest {
	private static final String CONSUMABLE = "YOUR_CONSUMABLE_SKU";
	private static final String NONCONSUMABLE = "YOUR_NONCONSUMABLE_SKU";

	private Activity activity;

	@Before
	public void launch() throws Exception {
		// get() is the launched DoctorsOffice; take() drops the native calls made while launching,
		// so each test compares only the calls it caused.
		activity = Start.launch().get();
		NativeGame.take();
	}

	@After
	public void leavePaymentsUnpaid() {
		// paymentsAllowed is a static of the helper class, so without this reset a test that
		// allowed payments would let the next test's purchases pay.
		IabHelper.setPaymentsAllowed(false);
	}

	private static List<String> calls() {
		// Callbacks posted to the main looper run only when it idles, so it is idled before the
		// recorded calls are taken.
		shadowOf(Looper.getMainLooper()).idle();
		return NativeGame.take();
	}

	@Test
	public void initReadsTheShopListOnlyOnceSetUp() {
		GoogleBilling.setup(null, null);
		assertFalse(GoogleBilling.init(7));
		GoogleBilling.setup(activity, null);
		assertTrue(GoogleBilling.init(7));

		// Both init calls report to callback 7: the one made without an activity gives result 0
		// (and init returns false), and the set-up one gives 1.
		assertEquals(Arrays.asList("nativeactionFinished 7 0", "nativeactionFinished 7 1"), calls());
		assertEquals(CONSUMABLE, GoogleBilling.getItemFromShopItemList(CONSUMABLE).getId());
		assertEquals(NONCONSUMABLE, GoogleBilling.getItemFromShopItemList(NONCONSUMABLE).getId());
		assertNull(GoogleBilling.getItemFromShopItemList("UNKNOWN_SKU"));
	}

	@Test
	public void loadedSkusHaveTheStoreDetails() {
		GoogleBilling.init(1);
		GoogleBilling.loadSKUItems(2);

		assertEquals(Arrays.asList("nativeactionFinished 1 1", "nativeactionFinished 2 2"), calls());
		// The details, title, description, price and type expected here are what the helper's
		// SkuDetails gives for the SKU it was asked about.
		assertEquals(CONSUMABLE, GoogleBilling.getSkuDetails(CONSUMABLE));
		assertEquals(CONSUMABLE, GoogleBilling.getSkuTitle(CONSUMABLE));
		assertEquals("In-app item " + CONSUMABLE, GoogleBilling.getSkuDescription(CONSUMABLE));
		assertEquals("0.00", GoogleBilling.getSkuPrice(CONSUMABLE));
		assertEquals("inapp", GoogleBilling.getSkuType(CONSUMABLE));
	}

	@Test
	public void purchaseFailsUnpaidThenSucceedsThenIsAlreadyOwned() {
		GoogleBilling.init(1);
		GoogleBilling.purchase(CONSUMABLE, 1, 3);
		assertFalse(GoogleBilling.isPurchased(CONSUMABLE));
		assertFalse(GoogleBilling.isPurchased("UNKNOWN_SKU"));

		IabHelper.setPaymentsAllowed(true);
		GoogleBilling.purchase(CONSUMABLE, 1, 4);
		assertTrue(GoogleBilling.isPurchased(CONSUMABLE));
		GoogleBilling.purchase(CONSUMABLE, 1, 5);

		// Trace: unpaid, callback 3 gets 6 and nothing is purchased; once paid, callback 4 gets 4
		// and the SKU reads as purchased; buying the owned SKU again gives callback 5 the result
		// 5.
		assertEquals(Arrays.asList("nativeactionFinished 1 1", "nativeactionFinished 3 6",
				"nativeactionFinished 4 4", "nativeactionFinished 5 5"), calls());
	}

	@Test
	public void loadSkuItemsMarksOwnedSkusPurchased() {
		GoogleBilling.init(1);
		IabHelper.setPaymentsAllowed(true);
		GoogleBilling.purchase(NONCONSUMABLE, 1, 3);
		// After a second init the SKU no longer reads as purchased, but it stays owned in the
		// helper's preferences, which loadSKUItems reads back through the inventory query.
		GoogleBilling.init(1);
		assertFalse(GoogleBilling.isPurchased(NONCONSUMABLE));

		GoogleBilling.loadSKUItems(2);
		assertTrue(GoogleBilling.isPurchased(NONCONSUMABLE));
		assertFalse(GoogleBilling.isPurchased(CONSUMABLE));
	}

	@Test
	public void consumeFreesAnOwnedPurchaseOnce() {
		GoogleBilling.init(1);
		IabHelper.setPaymentsAllowed(true);
		GoogleBilling.purchase(CONSUMABLE, 1, 3);
		// Consuming goes by SKU, so a new Purchase frees the owned one: callback 8 gets 9, and the
		// second consume, with nothing owned any more, gives callback 9 the result 10.
		GoogleBilling.consumePurchase(new Purchase(CONSUMABLE), 8);
		GoogleBilling.consumePurchase(new Purchase(CONSUMABLE), 9);

		assertEquals(Arrays.asList("nativeactionFinished 1 1", "nativeactionFinished 3 4",
				"nativeactionFinished 8 9", "nativeactionFinished 9 10"), calls());
	}
}
