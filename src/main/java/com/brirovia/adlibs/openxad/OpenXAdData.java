package com.brirovia.adlibs.openxad;

import android.graphics.Bitmap;

/**
 * The click URL and creative image of the last ad the server gave.
 */
public class OpenXAdData {
	private static String url;
	private static Bitmap image;

	static void set(String clickUrl, Bitmap creative) {
		url = clickUrl;
		image = creative;
	}

	public static String getUrl() {
		return url;
	}

	public static Bitmap getImage() {
		return image;
	}
}
