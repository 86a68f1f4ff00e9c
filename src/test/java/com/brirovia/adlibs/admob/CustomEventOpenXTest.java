/*
 * Runs the custom OpenX banner event against a local HTTP server that answers every zone with a
 * 320x50 image and a click URL carrying that zone. Before each test, Const.serverUrl is pointed at
 * the server's free port. Each test then requests a banner through a listener that records its
 * callbacks in order, and polls the main looper until the ad view arrives or 3 s pass.
 */
package com.brirovia.adlibs.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.brirovia.adlibs.openxad.Const;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import openx.OpenXServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomEventOpenXTest {
	private HttpServer server;
	private Activity activity;
	private final StringBuilder told = new StringBuilder();
	private ImageView ad;

	private final CustomEventBannerListener listener = new CustomEventBannerListener() {
		public void onReceivedAd(View view) {
			ad = (ImageView) view;
			told.append("received ");
		}

		public void onClick() {
			told.append("click ");
		}

		public void onPresentScreen() {
			told.append("present ");
		}

		public void onLeaveApplication() {
			told.append("leave ");
		}
	};

	@Before
	public void start() throws Exception {
		server = OpenXServer.start(0);
		// Const.serverUrl is static and is read by the request code, so it must be set before any
		// request is made.
		Const.serverUrl = "http://localhost:" + server.getAddress().getPort();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void zoneAdIsScaledToTheBannerSlotAndClickOpensItsUrl() throws Exception {
		new CustomEventOpenX().requestBannerAd(listener, activity, "openx", "42", null, null, null);
		waitForAd();
		assertEquals("received ", told.toString());
		// 720x100 px slot: 720 / 320 = 2.25, and 50 * 2.25 covers the 100 px height.
		Bitmap image = ((BitmapDrawable) ad.getDrawable()).getBitmap();
		// The xhdpi qualifier means density 2, so the 360 dp screen width is 720 px and a 50 dp
		// banner is 100 px high.
		assertEquals(720, image.getWidth());
		assertEquals(113, image.getHeight());

		ad.performClick();
		assertEquals("received click present leave ", told.toString());
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The server echoes the zone it was asked for, so the 42 passed as the server parameter
		// must appear in the click URL.
		assertTrue(browser.getDataString(), browser.getDataString().endsWith("/click?auid=42"));
	}

	@Test
	public void noServerParameterAsksNothingAndTellsNothing() throws Exception {
		// With a null server parameter the event must not call the listener at all, so the wait
		// below runs its full 3 s.
		new CustomEventOpenX().requestBannerAd(listener, activity, "openx", null, null, null, null);
		waitForAd();
		assertEquals("", told.toString());
	}

	private void waitForAd() throws Exception {
		long begun = System.currentTimeMillis();
		while (ad == null && System.currentTimeMillis() - begun < 3000) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
