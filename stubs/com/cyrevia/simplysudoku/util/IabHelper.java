// Stand-in for the in-app billing sample helper IabHelper (com.cyrevia.simplysudoku.util).
// No store: setup succeeds, the inventory owns nothing and every purchase flow ends as not purchased.
// Each answer is posted to the main looper, as a reply would arrive. Only a test's own call to
// testOwn(sku) marks a product owned; the app never calls it. The key is accepted and not checked.
package com.cyrevia.simplysudoku.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Products a test has marked owned. */
	static final Set<String> owned = new HashSet<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed = false;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** For tests only: marks a product owned, so later inventory queries report it. */
	public static void testOwn(String sku) {
		owned.add(sku);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(0));
			}
		});
	}

	/**
	 * Unlike the sample IabHelper, no call here throws when setup is unfinished, the helper is
	 * disposed, or another async operation is still running.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(0), new Inventory(owned));
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(new IabResult(1), null);
			}
		});
	}

	/** No purchase activity is ever started, so no result is the helper's own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void flagEndAsync() {
	}

	public void dispose() {
		disposed = true;
	}

	private void post(final Runnable answer) {
		handler.post(new Runnable() {
			public void run() {
				if (!disposed) answer.run();
			}
		});
	}
}
