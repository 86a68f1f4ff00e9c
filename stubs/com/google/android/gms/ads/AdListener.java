/* Stand-in for the Google Mobile Ads SDK, not the real SDK: only what this project calls. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
