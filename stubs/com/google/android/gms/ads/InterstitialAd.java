// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads).
// Calls are accepted; no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void show() {
	}
}
