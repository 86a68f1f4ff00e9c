/*
 * Robolectric tests of the AdMob helpers. Banners must land in the given layout, or over the
 * activity, with the ad unit and network extras of the last built request. Interstitials must
 * report loading, loaded and fail through OnLoadCallback. Showing by rate must honour 0 and 100
 * percent, and both banner classes must toast the same advertising id. Interstitial load results
 * are posted to the main looper, so the tests idle it, and the helpers poll with short sleeps
 * until an outcome appears or a time limit passes.
 */
package com.brirovia.adlibs.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.mediation.inmobi.InMobiAdapterExtras;
import com.google.ads.mediation.nend.NendAdapterExtras;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdLibsTest {
	private Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void bannerGoesIntoLayoutWithTheLastBuiltRequest() {
		LinearLayout slot = new LinearLayout(activity);
		AdMob adMob = new AdMob(activity);
		adMob.set("banner-key");
		adMob.buildAd();
		adMob.start(slot);
		AdView banner = (AdView) slot.getChildAt(0);
		assertEquals("banner-key", banner.getAdUnitId());
		// buildAd attaches InMobi extras carrying this income, and Nend extras as well.
		assertEquals(65000, banner.getRequest().getNetworkExtras(InMobiAdapterExtras.class).getIncome());
		assertNotNull(banner.getRequest().getNetworkExtras(NendAdapterExtras.class));
		adMob.pause();
		assertEquals("paused", banner.getLifecycle());

		adMob = new AdMob(activity);
		adMob.set("banner-key");
		adMob.buildAd();
		// A later buildInMobiAd replaces the request, so only InMobi extras remain.
		adMob.buildInMobiAd();
		adMob.start(slot = new LinearLayout(activity));
		AdRequest request = ((AdView) slot.getChildAt(0)).getRequest();
		assertNotNull(request.getNetworkExtras(InMobiAdapterExtras.class));
		assertNull(request.getNetworkExtras(NendAdapterExtras.class));

		adMob = new AdMob(activity);
		// start with no build before it still loads a request, and that request has no InMobi
		// extras.
		adMob.start(slot = new LinearLayout(activity));
		assertNull(((AdView) slot.getChildAt(0)).getRequest().getNetworkExtras(InMobiAdapterExtras.class));
	}

	@Test
	public void phGameBannerIsLaidOverTheActivity() {
		AdMob_PhGame adMob = new AdMob_PhGame(activity);
		adMob.set("banner-key");
		adMob.buildAd();
		adMob.start(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM), activity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner is expected as the last child of the activity's content view.
		AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("banner-key", banner.getAdUnitId());
		assertEquals(View.VISIBLE, banner.getVisibility());
		adMob.destroy();
		assertEquals("destroyed", banner.getLifecycle());
	}

	@Test
	public void interstitialShowsAtOnceOrAfterWaitingAndFailsOnTimeoutOrLoadError() throws Exception {
		AdMobInterstitial loaded = new AdMobInterstitial(activity, "inter-key").load();
		idle();
		// With a wait of 0 the polling loop never runs, so an ad that is already loaded must
		// report loaded inside show itself.
		assertEquals("loaded", show(loaded, 0));

		assertEquals("loading loaded", show(new AdMobInterstitial(activity, "inter-key").load(), 3000));
		// This ad is never loaded, so only its 300 ms timeout can end the wait, and it ends with
		// fail.
		assertEquals("loading fail", show(new AdMobInterstitial(activity, "inter-key").setTimeOut(300), 3000));
		long begun = System.currentTimeMillis();
		assertEquals("loading fail", show(new AdMobInterstitial(activity, null).setTimeOut(5000).load(), 5000));
		// A null ad unit makes the load fail as soon as the looper idles, well before the 5000 ms
		// timeout.
		assertTrue(System.currentTimeMillis() - begun < 4000);
	}

	@Test
	public void showWithRateShowsWithThatPercentChance() {
		AdMobInterstitial interstitial = new AdMobInterstitial(activity, "inter-key").load();
		idle();
		Calls zero = new Calls();
		Calls hundred = new Calls();
		for (int i = 0; i < 1000; i++) {
			interstitial.show(0, zero);
			interstitial.show(100, hundred);
			// Reloads and idles on every round, so each show starts from a loaded ad.
			interstitial.load();
			idle();
		}
		// Removing every fail token must leave nothing, so rate 0 never showed in 1000 tries; the
		// same check with loaded shows that rate 100 always did.
		assertEquals("", zero.seen.toString().replace("fail ", ""));
		assertEquals("", hundred.seen.toString().replace("loaded ", ""));
	}

	@Test
	public void advertisingIdToastShowsTheSameIdFromBothBanners() throws Exception {
		new AdMob(activity).AdvertisingID(activity);
		String id = toast();
		// The toast text is ID: followed by the 36-character advertising id.
		assertTrue(id, id.matches("ID:[0-9a-f-]{36}"));
		ShadowToast.reset();
		new AdMob_PhGame(activity).AdvertisingID(activity);
		assertEquals(id, toast());
	}

	private static class Calls implements AdMobInterstitial.OnLoadCallback {
		final StringBuilder seen = new StringBuilder();

		public void onLoading() {
			seen.append("loading ");
		}

		public void onLoaded() {
			seen.append("loaded ");
		}

		public void onFail() {
			seen.append("fail ");
		}
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, where interstitial load results are posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows and waits up to waitMsec for the outcome; returns the callbacks seen. */
	private static String show(AdMobInterstitial interstitial, long waitMsec) throws Exception {
		Calls calls = new Calls();
		interstitial.show(calls);
		long begun = System.currentTimeMillis();
		// Stops at the first loaded or fail token, or once waitMsec has passed; trim then drops
		// the trailing space.
		while (!calls.seen.toString().matches(".*(loaded|fail) ")
				&& System.currentTimeMillis() - begun < waitMsec) {
			Thread.sleep(20);
			idle();
		}
		return calls.seen.toString().trim();
	}

	private static String toast() throws Exception {
		long begun = System.currentTimeMillis();
		// The toast appears asynchronously, so this polls for up to 3 s.
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() - begun < 3000) {
			Thread.sleep(20);
			idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
