// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads). Holds nothing; no ad is fetched.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
