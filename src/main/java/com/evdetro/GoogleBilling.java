/*
 * Wraps IabHelper for in-app billing and keeps all of its state in static fields shared across
 * calls. Calls must come in this order: setup stores the activity, init reads the item list from
 * the asset skuitems.txt and starts the helper, and loadSKUItems queries the inventory and marks
 * owned items. Only after that may the SKU getters and isPurchased be used. Each asynchronous step
 * reports its outcome to native code through nativeactionFinished, passing back the caller's
 * callback_address with one of the numeric result codes below.
 */
package com.evdetro;

import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.android.billing.util.IabHelper;
import com.android.billing.util.IabResult;
import com.android.billing.util.Inventory;
import com.android.billing.util.Purchase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * GoogleBilling handles all billing related tasks via Googleplay
 * 
 * Instructions: init: Step 1 , then -> loadSKUItems
 * 
 * init has to be called first, so setup has to be done before
 *
 */

public class GoogleBilling extends Activity {
	/**
	 * Created by init and set back to null by stop; DoctorsOffice checks it for null before
	 * forwarding activity results.
	 */
	static public IabHelper mHelper;
	public static final boolean isDebug = true;

	private static String base64EncodedPublicKey = "";
	
	/**
	 * This activity supplies the assets, the context for IabHelper and the UI thread; init refuses
	 * to start while it is null.
	 */
	static Activity me = null;
	static GLSurfaceView mGLSurfaceView = null;
	/**
	 * Assigned only by a successful inventory query, and every getSku* method dereferences it.
	 */
	static Inventory _inventory = null;
	/**
	 * Holds one entry per line of skuitems.txt, and its purchased flags are set from the inventory
	 * and from successful purchases.
	 */
	static private List<ShopItem> shopItemList = null;

	/**
	 * These result codes are the only values passed to nativeactionFinished, so the native side
	 * must use the same numbers.
	 */
	public static int INIT_BILLING_NO 					 = 0;
	public static int INIT_BILLING_YES 					 = 1;
	public static int LOADSKUITEMS_ITEMS_YES	 		 = 2;
	public static int LOADSKUITEMS_ITEMS_NO 			 = 3;
	public static int PURCHASE_SUCCESS 					 = 4;
	public static int PURCHASE_ALREADY_PURCHASED = 5;
	public static int PURCHASE_FAIL 			       = 6;
	public static int CONSUMEPURCHASE_YES 			 = 9;
	public static int CONSUMEPURCHASE_NO 				 = 10;
	public static int CONSUMEPURCHASE_NONCONSUMABLE = 11;
	
	/**
	 * set activity reference
	 * 
	 * @param me
	 */
	public static void setup(Activity me, GLSurfaceView vw) {
		GoogleBilling.me = me;
		GoogleBilling.mGLSurfaceView = vw;

	}

	
	private static String getkeyd() {  
		return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	}

	private static String getkeyW() {
		return "";
	}

	private static String getkeyn() {
		return "";
	}

	/**
	 * step 1: initialize method to start the service
	 * 
	 * @return
	 */
	public static boolean init(final long callback_address) {
		if (me != null) {
			getItemList();
			if (shopItemList == null) {
				nativeactionFinished(callback_address, INIT_BILLING_NO);
			} else {
				// The public key is the concatenation of the getters in the order E, d, W, I, n,
				// followed by the field, so changing that order changes the key.
				mHelper = new IabHelper(me, getkeyE() + getkeyd() + getkeyW() + getkeyI() + getkeyn() + base64EncodedPublicKey);
				
				// Setup runs asynchronously, and the listener reports INIT_BILLING_YES (1) on
				// success and INIT_BILLING_NO (0) otherwise.
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d("GoogleBilling:", "Result:" + result);
						int resultMessage = INIT_BILLING_NO;

						if (result.isSuccess()) {
							resultMessage = INIT_BILLING_YES;
						}

						nativeactionFinished(callback_address, resultMessage);
					}
				});
				return true;
			}
		} else {
			Log.d("GoogleBilling", "Activity not set!");
			nativeactionFinished(callback_address, INIT_BILLING_NO);
		}
		return false;
	}

	private static String getkeyE() {
		return ""; 
	}



	/**
	 * Each call replaces the list with a fresh one, so calling init again re-reads the asset.
	 */
	private static void getItemList() {
		Log.d("GoogleBilling", "Get itemlist");
		shopItemList = new ArrayList<ShopItem>();
		AssetManager am = GoogleBilling.me.getAssets();

		InputStream is = null;

		try {
			is = am.open("skuitems.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
		InputStreamReader ris = new InputStreamReader(is);
		BufferedReader f = new BufferedReader(ris);
		String line = null;
		try {
			line = f.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		while (line != null) {
			try {
				Log.d("GoogleBilling", line);
				ShopItem newItem = new ShopItem();
				// Each line has the form "id;flag", for example "coins_100;1", which gives id
				// coins_100 and marks the item consumable. Any flag other than "1" leaves the item
				// non-consumable.
				String[] splitString = line.split(";"); // $ 0 ID 1 CONSUMABLE
				newItem.setId(splitString[0]);
				if (splitString[1].equals("1")) {
					newItem.setConsumable(true);
				}

				shopItemList.add(newItem);
				line = f.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The scan stops at the first match, so a duplicate id resolves to its earlier entry, and an
	 * unknown id gives null.
	 */
	static ShopItem getItemFromShopItemList(String id) {
		boolean found = false;
		ShopItem item = null;
		for (int x = 0; !found && x < shopItemList.size(); x++) {
			if (shopItemList.get(x).getId().equals(id)) {
				item = shopItemList.get(x);
				found = true;
			}
		}
		return item;
	}

	private static String getkeyI() {
		return "";
	}

	/**
	 * The ids are added in list order, so itemIds.get(x) logs the id just added. Passing true to
	 * the query also fetches the SKU details that the getters below read.
	 */
	public static void loadSKUItems(final long callback_address) {
		List<String> itemIds = new ArrayList<String>();

		for (int x = 0; x < shopItemList.size(); x++) {
			itemIds.add(shopItemList.get(x).getId());
			Log.d("Billing:", "Fetching item:" + itemIds.get(x));
		}

		mHelper.queryInventoryAsync(true, itemIds, new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

				int resultMessage = LOADSKUITEMS_ITEMS_NO;

				if (result.isSuccess()) {
					_inventory = inventory;
					resultMessage = LOADSKUITEMS_ITEMS_YES;
					ListIterator<ShopItem> litr = shopItemList.listIterator();
					while (litr.hasNext()) {
						ShopItem element = litr.next();
						// Flags are only ever set here and never cleared, so an item that is no
						// longer owned stays marked until the list is rebuilt.
						if (_inventory.hasPurchase(element.getId())) {
							element.setPurchased(1);
						}
					}
				}

				nativeactionFinished(callback_address, resultMessage);
			}
		});
	}

	/**
	 * These getters return fields of the details fetched by the last successful loadSKUItems call
	 * for the given SKU.
	 */
	public static String getSkuDescription(String item) {
		return _inventory.getSkuDetails(item).getDescription();
	}

	public static String getSkuPrice(String item) {
		return _inventory.getSkuDetails(item).getPrice();
	}

	public static String getSkuDetails(String item) {
		return _inventory.getSkuDetails(item).getSku();
	}

	public static String getSkuTitle(String item) {
		return _inventory.getSkuDetails(item).getTitle();
	}

	public static String getSkuType(String item) {
		return _inventory.getSkuDetails(item).getType();
	}

	/*
	 * MAKE SURE ITEMS ARE ACTUALLY LOADED WHEN USING THE FUNCTION
	 */
	public static boolean isPurchased(String item) {
		// The result is false for an id not in the list and for any item whose flag was never set
		// above 0.
		ShopItem shopItem = getItemFromShopItemList(item);
		boolean result = false;
		if (shopItem != null) {
			if (shopItem.getPurchased() > 0) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	public static void purchase(final String item, int amount,
			final long callback_address) {
		Log.d("GoogleBilling", "Trying to purchase item:" + item);
		// The purchase flow is posted to the activity's UI thread, and its outcome arrives later
		// through the listener.
		GoogleBilling.me.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// the request code comes back in the activity's onActivityResult
				mHelper.launchPurchaseFlow(me, item, 10001, new IabHelper.OnIabPurchaseFinishedListener() {
					public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
						int resultMessage = PURCHASE_FAIL;

						if (result.isSuccess()) {
							resultMessage = PURCHASE_SUCCESS;
							ShopItem shopItem = getItemFromShopItemList(item);
							if (shopItem != null) {
								shopItem.setPurchased(1);
							}
						} else if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
							resultMessage = PURCHASE_ALREADY_PURCHASED;
						}

						nativeactionFinished(callback_address, resultMessage);
					}
				});
			}

		});
	}

	public static void consumePurchase(Purchase purchase,
			final long callback_address) {

		Log.d("GoogleBilling", "Trying to consume item:" + purchase.getSku());
		// Consuming leaves the shopItemList flags untouched and reports CONSUMEPURCHASE_YES (9) or
		// CONSUMEPURCHASE_NO (10).
		mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase consumedPurchase, IabResult result) {
				int resultMessage = CONSUMEPURCHASE_NO;

				if (result.isSuccess()) {
					resultMessage = CONSUMEPURCHASE_YES;
				}

				nativeactionFinished(callback_address, resultMessage);
			}
		});

	}

	/**
	 * stops the in app biling service
	 */
	public static void stop() {

		GoogleBilling.me.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// After disposal mHelper stays null, so init must run again before any purchase,
				// query or consume call.
				if (mHelper != null)
					mHelper.dispose();
				mHelper = null;

			}

		});
	}

	/**
	 * Every asynchronous result ends here, carrying the callback_address given to the call that
	 * started the operation.
	 */
	static native void nativeactionFinished(long callbackAddress,
			int resultMessage);


}
