/* Stand-in for the Google Mobile Ads SDK, not the real SDK: only what this project calls. */
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
	void onReceivedAd(View view);

	void onClick();

	void onPresentScreen();

	void onLeaveApplication();
}
