/*
 * Manages one banner AdView laid over the activity's content rather than inserted into an existing
 * layout. set gives the view its unit ID and banner size. The build methods can prepare a request
 * with InMobi, i-mobile and nend extras, and start loads the request, adds the view with the given
 * layout params and makes it visible. Lifecycle calls pass straight to the view, and AdvertisingID
 * reads the advertising ID on a worker thread and toasts it on the caller's thread.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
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

public class AdMob_PhGame {
	/**
	 * Created in the constructor, so it is non-null in every method.
	 */
	private AdView adView = null;

	/**
	 * Null until a build method runs; start then uses a plain request.
	 */
	private AdRequest adRequest = null;

	public AdMob_PhGame(Activity activity) {
		adView = new AdView(activity);
	}

	public void set(String admobkey) {
		if (adView != null) {
			adView.setAdUnitId(admobkey);

			adView.setAdSize(AdSize.BANNER);
		}
	}

	public void buildInMobiAd() {
		InMobiAdapterExtras extras = new InMobiAdapterExtras();
		extras.setIncome(65000);

		// Replaces any earlier request; only the last build call takes effect.
		adRequest = new AdRequest.Builder().addNetworkExtras(extras).build();
	}
	
	public void buildAd() {
		InMobiAdapterExtras inMobiExtras = new InMobiAdapterExtras();
		inMobiExtras.setIncome(65000);

		IMobileExtras iMobileExtras = new IMobileExtras();
		
		NendAdapterExtras nendExtras = new NendAdapterExtras();
		
		// One request carries the extras for all three mediation adapters.
		adRequest = new AdRequest.Builder()
				.addNetworkExtras(inMobiExtras)
				.addNetworkExtras(iMobileExtras)
				.addNetworkExtras(nendExtras)
				.build();
	}

	public void start(FrameLayout.LayoutParams layout,Activity activity) {
		if (adRequest == null) {
			adRequest = new AdRequest.Builder()
			.build();
		}

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		// addContentView places the banner over the activity's existing content, positioned by the
		// given FrameLayout params. A second start throws because the view already has a parent.
		activity.addContentView(adView, layout);
		// The banner is made visible explicitly once it is attached.
		adView.setVisibility(View.VISIBLE);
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

	public void AdvertisingID(final Activity activity){
		// Must be created on a Looper thread such as the UI thread, because the toast is posted
		// back through it.
		final Handler handler = new Handler();

		Thread thr = new Thread(new Runnable(){
			AdvertisingIdClient.Info adInfo = null;
			@Override
			public void run(){
				Context ctx = activity.getApplicationContext();
				
				try{
					// This call blocks, so it stays on the worker thread.
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
					
					handler.post(new Runnable(){
						@Override
						public void run(){
							if (adInfo != null) {
								Toast.makeText(activity, "ID:" + adInfo.getId(),Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(activity, "ID:NULL",Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (IllegalStateException e) {
					// Each failure only prints a stack trace, and no toast is shown.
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
