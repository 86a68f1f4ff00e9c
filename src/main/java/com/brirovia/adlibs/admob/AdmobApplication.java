package com.brirovia.adlibs.admob;

import android.app.Application;

/**
 * Application that keeps the interstitial loaded by an activity, so that it outlives the activity.
 */
public class AdmobApplication extends Application {
	private AdMobInterstitial adMobInterstitial;

	public void setAdMobInterstitial(AdMobInterstitial adMobInterstitial) {
		this.adMobInterstitial = adMobInterstitial;
	}

	public AdMobInterstitial getAdMobInterstitial() {
		return adMobInterstitial;
	}
}
