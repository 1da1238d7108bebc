package com.cyrevia.simplysudoku;

import android.content.Intent;

import com.batch.android.Offer;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;

import org.andengine.ui.activity.LayoutGameActivity;

/**
 * Base of the engine screens that use Play Games: it holds the sign-in helper, forwards the
 * activity's start, stop and results to it, and gives the screens the sign-in calls. The
 * screens report sign-in through onSignInSucceeded and onSignInFailed.
 */
public abstract class GBaseGameActivity extends LayoutGameActivity implements GameHelper.GameHelperListener {

	protected GameHelper mHelper;

	public GBaseGameActivity() {
		// Made here rather than in onCreate, so the helper is there for every engine callback.
		mHelper = new GameHelper(this);
		mHelper.setup(this);
	}

	/**
	 * The activity starts before the helper and stops before it; onStart and onStop keep this
	 * super-first order.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHelper.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on, whatever its request code, so the helper also sees the
		// outcome of the sign-in screens it opens.
		mHelper.onActivityResult(requestCode, resultCode, data);
	}

	protected GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	protected void signOut() {
		mHelper.signOut();
	}

	/**
	 * Each screen supplies both callbacks; the helper calls them as the sign-in ends.
	 */
	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	/** Told of a Batch offer unlocked automatically; the screens that use it override this. */
	public void onRedeemAutomaticOffer(Offer offer) {
	}
}
