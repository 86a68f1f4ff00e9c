/*
 * Builds the request URL from the zone and package name held in Const, then reads the server's
 * JSON reply into a string with read. It takes the first creative of the first ad, downloads that
 * creative's media image, and stores the image with its click URL through OpenXAdData.set.
 */
package com.brirovia.adlibs.openxad;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Asks the OpenX ad server for the zone's ad and keeps it in OpenXAdData. Blocks on the network,
 * so call it off the main thread.
 */
public class OpenXAdJson {

	public static void setJsonData(Context context) {
		String request = Uri.parse(Const.serverUrl + "/w/1.0/arj").buildUpon()
				.appendQueryParameter("auid", Integer.toString(Const.zoneId))
				.appendQueryParameter("app", Const.packageName).build().toString();
		try {
			// A missing key, an empty array or a failed download throws before OpenXAdData.set
			// runs, so the previous ad stays and the error is only printed.
			JSONObject creative = new JSONObject(read(request)).getJSONObject("ads")
					.getJSONArray("ad").getJSONObject(0)
					.getJSONArray("creative").getJSONObject(0);
			String click = creative.getJSONObject("tracking").getString("click");
			try (InputStream in = new URL(creative.getString("media")).openStream()) {
				OpenXAdData.set(click, BitmapFactory.decodeStream(in));
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
	}

	private static String read(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// With a non-empty buffer, read returns -1 only at end of stream, so the loop copies
			// the whole body.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
