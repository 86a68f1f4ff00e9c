/*
 * Serves an OpenX banner through AdMob custom-event mediation. requestBannerAd starts the OpenX
 * client with the integer parsed from the server parameter. It then runs OpenXAdJson.setJsonData
 * on a background task. On the UI thread it reads the image and URL from OpenXAdData's static
 * getters, scales the image into an inflated ImageView and hands that view to AdMob's listener. A
 * click reports to the listener and opens the ad URL.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.brirovia.adlibs.R;
import com.brirovia.adlibs.openxad.Const;
import com.brirovia.adlibs.openxad.OpenXAdData;
import com.brirovia.adlibs.openxad.OpenXAdJson;
import com.brirovia.adlibs.openxad.OpenXad;

public class CustomEventOpenX implements CustomEventBanner {

	/**
	 * Empty: this adapter releases nothing when AdMob destroys it.
	 */
	@Override
	public void destroy() {
		
	}

	@Override
	public void requestBannerAd(final CustomEventBannerListener listener, final Activity activity, String label,
			String serverParameter, AdSize adSize, MediationAdRequest request, Object customEventExtra) {

		// Without a server parameter no ad is requested and the listener is never called.
		if (serverParameter != null) {

			OpenXad openx = new OpenXad(activity);
			// parseInt throws NumberFormatException if the parameter is not an integer.
			openx.Start(activity.getPackageName(), activity, Integer.parseInt(serverParameter), false);
			
			new AsyncTask<Object, Object, String>() {
				@Override
				protected String doInBackground(Object... params) {
					// Runs in doInBackground, off the UI thread, before onPostExecute reads the
					// image on the UI thread.
					OpenXAdJson.setJsonData(activity);
					return OpenXAdData.getUrl().toString();
				}

				@Override
				protected void onPostExecute(String result) {
					
					// Example: for a 640x100 canvas the width fit gives 2.0; for 640x200, 50×2 =
					// 100 < 200, so the height fit gives 4.0.
					float toCanvasScale = calcBitmapScale(Const.canvasWidth, Const.canvasHeight, 320, 50);
					// Generate the bitmap.    
					Matrix matrix = new Matrix();
					matrix.postScale(toCanvasScale, toCanvasScale);

					// Scales the ad image by the same factor on both axes, with filtering on for
					// smoother resizing.
					Bitmap bmpRsz = Bitmap.createBitmap(OpenXAdData.getImage(), 0, 0, 
							OpenXAdData.getImage().getWidth(), OpenXAdData.getImage().getHeight(), matrix, true);

					LayoutInflater inflater = LayoutInflater.from(activity);    
					ImageView view = (ImageView) inflater.inflate(R.layout.openx_ad_image_view, null);

					view.setImageBitmap(bmpRsz);

					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							String url = OpenXAdData.getUrl().toString();

							if (url != null) {
								
								if(listener != null){
									// Reports a click, a presented screen and leaving the app, in
									// that order; exceptions from the listener are swallowed so
									// the browser still opens.
									try{
										listener.onClick();
										listener.onPresentScreen();
										listener.onLeaveApplication();
									}catch(Exception err){
										
									}
								}
								

								Uri uri = Uri.parse(url);
								// ACTION_VIEW hands the URL to whichever app handles it, normally
								// a browser.
								Intent i = new Intent(Intent.ACTION_VIEW, uri);
								activity.startActivity(i);
							}
						}
					});

					// Called on the UI thread from onPostExecute, giving AdMob the finished view.
					listener.onReceivedAd(view);
				}
			}.execute();
		}
	}
	
	/**
	 * Takes the width-fit scale, or the height-fit scale if that is larger. The scaled banner
	 * keeps its aspect ratio and covers the canvas in both dimensions.
	 */
	private float calcBitmapScale(int canvasWidth, int canvasHeight, int bmpWidth, int bmpHeight) {
        float scale = (float)canvasWidth / (float)bmpWidth;
        
        if (bmpHeight*scale < canvasHeight)
            scale = (float)canvasHeight / (float)bmpHeight;
        
        return scale;
    }
}
