/* Stand-in for the Google Mobile Ads SDK, not the real SDK: only what this project calls. */
package com.google.android.gms.ads;

public final class AdSize {
	/** 320x50 dp. */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
