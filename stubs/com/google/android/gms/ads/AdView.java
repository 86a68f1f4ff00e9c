/* Stand-in for the Google Mobile Ads SDK, not the real SDK: only what this project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner slot; with no ad network here it stays empty and records what it was told. */
public class AdView extends View {
	private String adUnitId;
	private AdRequest request;
	private String lifecycle = "created";

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	/** The request of the last loadAd, or null. */
	public AdRequest getRequest() {
		return request;
	}

	public void resume() {
		lifecycle = "resumed";
	}

	public void pause() {
		lifecycle = "paused";
	}

	public void destroy() {
		lifecycle = "destroyed";
	}

	/** "created", then "resumed", "paused" or "destroyed" after the last such call. */
	public String getLifecycle() {
		return lifecycle;
	}
}
