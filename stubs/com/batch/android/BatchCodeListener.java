// Stand-in for the Batch SDK's BatchCodeListener (com.batch.android): the answer to a promo code.
package com.batch.android;

public interface BatchCodeListener {
	void onRedeemCodeSuccess(String code, Offer offer);

	void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo infos);
}
