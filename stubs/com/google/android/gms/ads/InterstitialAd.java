/* Stand-in for the Google Mobile Ads SDK, not the real SDK: only what this project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * With no ad network here, loadAd reports onAdLoaded on the main thread, or onAdFailedToLoad when
 * no ad unit id was set; show() shows nothing.
 */
public final class InterstitialAd {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null) {
					return;
				}
				if (adUnitId == null || adUnitId.isEmpty()) {
					adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
				} else {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public void show() {
	}
}
