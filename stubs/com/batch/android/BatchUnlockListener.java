// Stand-in for the Batch SDK's BatchUnlockListener (com.batch.android): told of an automatic offer.
package com.batch.android;

public interface BatchUnlockListener {
	void onRedeemAutomaticOffer(Offer offer);
}
