package com.brirovia.adlibs.openxad;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Prepares an OpenX ad request: the zone to ask for and the area the ad fills.
 */
public class OpenXad {

	public OpenXad(Activity activity) {
	}

	/**
	 * A banner (fullScreen false) fills the display's width by 50 dp; a full-screen ad the whole
	 * display.
	 */
	public void Start(String packageName, Activity activity, int zoneId, boolean fullScreen) {
		Const.packageName = packageName;
		Const.zoneId = zoneId;

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		Const.canvasWidth = metrics.widthPixels;
		Const.canvasHeight = fullScreen ? metrics.heightPixels : Math.round(50 * metrics.density);
	}
}
