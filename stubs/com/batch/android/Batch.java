// Stand-in for the Batch SDK's entry point Batch (com.batch.android) with its Unlock part.
// No server: a promo code is always refused and a restore finds nothing owned; each answer is posted to the
// main looper, as a reply would arrive. No automatic offer ever arrives by itself.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class Batch {

	private Batch() {
	}

	public static void onNewIntent(Activity activity, Intent intent) {
	}

	public static final class Unlock {

		private Unlock() {
		}

		public static void redeemCode(final String code, final BatchCodeListener listener) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onRedeemCodeFailed(code, FailReason.INVALID_CODE, new CodeErrorInfo());
				}
			});
		}

		public static void restore(final BatchRestoreListener listener) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onRestoreSucceed(new ArrayList<Feature>());
				}
			});
		}
	}
}
