/*
 * Wraps one banner AdView created for an activity. set gives the view an ad unit and the standard
 * banner size. Either build method can then prepare a request carrying mediation extras, and start
 * loads that request and attaches the view to a layout. resume, pause and destroy pass the host's
 * lifecycle on to the view, and AdvertisingID looks up the device advertising ID off the main
 * thread and shows it in a toast.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.ads.mediation.imobile.IMobileExtras;
import com.google.ads.mediation.inmobi.InMobiAdapterExtras;
import com.google.ads.mediation.nend.NendAdapterExtras;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdMob {
	/**
	 * Created in the constructor, so it is non-null for every method here.
	 */
	private AdView adView = null;
	/**
	 * Stays null until a build method runs; start then falls back to a plain request.
	 */
	private AdRequest adRequest = null;

	public AdMob(Activity activity) {
		adView = new AdView(activity);
	}

	/**
	 * The null check always passes after construction; the size is fixed to BANNER whatever the
	 * unit.
	 */
	public void set(String admobkey) {
		if (adView != null) {
			adView.setAdUnitId(admobkey);
			adView.setAdSize(AdSize.BANNER);
		}
	}

	// InMobi用.
	public void buildInMobiAd() {
		InMobiAdapterExtras extras = new InMobiAdapterExtras();
		extras.setIncome(65000);
		// Replaces any request built earlier, so only the last build call takes effect.
		adRequest = new AdRequest.Builder().addNetworkExtras(extras).build();
	}
	
	public void buildAd() {
		InMobiAdapterExtras inMobiExtras = new InMobiAdapterExtras();
		inMobiExtras.setIncome(65000);

		IMobileExtras iMobileExtras = new IMobileExtras();
		
		NendAdapterExtras nendExtras = new NendAdapterExtras();
		
		// All three adapters' extras go on one request, so a single load serves InMobi, i-mobile
		// and nend mediation.
		adRequest = new AdRequest.Builder()
				.addNetworkExtras(inMobiExtras)
				.addNetworkExtras(iMobileExtras)
				.addNetworkExtras(nendExtras)
				.build();
	}

	public void start(ViewGroup adLayout) {
		if (adRequest == null) {
			adRequest = new AdRequest.Builder().build();
		}

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		// The view is added each time start runs, so a second call throws because the view already
		// has a parent.
		adLayout.addView(adView);
	}

	public void resume() {
		adView.resume();
	}

	public void pause() {
		adView.pause();
	}

	public void destroy() {
		adView.destroy();
	}

	public void AdvertisingID(final Activity activity) {
		// Created on the calling thread, so AdvertisingID must be called from a thread with a
		// Looper, normally the UI thread; the toast is posted back through it.
		final Handler handler = new Handler();

		Thread thr = new Thread(new Runnable() {
			AdvertisingIdClient.Info adInfo = null;

			@Override
			public void run() {
				Context ctx = activity.getApplicationContext();

				try {
					// This lookup blocks, which is why it runs on the worker thread.
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);

					handler.post(new Runnable() {
						@Override
						public void run() {
							if (adInfo != null) {
								Toast.makeText(activity,
										"ID:" + adInfo.getId(),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(activity, "ID:NULL",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (IllegalStateException e) {
					// On any of these failures nothing is posted, so no toast appears.
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				}
			}
		});
		thr.start();
	}
}
