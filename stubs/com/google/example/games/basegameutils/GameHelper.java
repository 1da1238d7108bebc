// Stand-in for the Play Games sample's sign-in helper GameHelper (com.google.example.games.basegameutils).
// No server: a user-started sign-in succeeds on the next turn of the main looper, as a connection would
// answer later on a device; the signed-in state is static, so it lasts across
// activities until signOut(). A silent sign-in on start reports success only if already signed in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	/** The signed-in state shared by every screen; a test may read or set it. */
	public static boolean signedIn = false;

	private static final GoogleApiClient apiClient = new GoogleApiClient();

	private GameHelperListener mListener;

	public GameHelper(Activity activity) {
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void beginUserInitiatedSignIn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				signedIn = true;
				if (mListener != null) mListener.onSignInSucceeded();
			}
		});
	}

	public void signOut() {
		signedIn = false;
	}

	public void onStart(Activity activity) {
		if (signedIn && mListener != null) mListener.onSignInSucceeded();
	}

	public void onStop() {
	}

	/**
	 * Ignored here; the real GameHelper completes a sign-in resolution from this result.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}
}
