/*
 * Loads one interstitial ad and shows it, either at once if it has already loaded or after polling
 * until it loads, fails or times out. Two volatile flags carry state between the SDK listener and
 * the polling thread. The listener sets them, and load and each show clear them. Callers usually
 * call load early and show later, and OnLoadCallback reports waiting, success or failure. The rate
 * overloads add a random chance of showing at all.
 */
package com.brirovia.adlibs.admob;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class AdMobInterstitial {
	private String mAdUnitId;
	private InterstitialAd mInterstitial;
	/**
	 * Longest time show waits for a pending load, 3000 ms by default.
	 */
	private long mTimeOutMsec = 3 * 1000;
	/**
	 * volatile because doInBackground reads these flags on a worker thread while the listener
	 * writes them on the main thread.
	 */
	private volatile boolean mIsLoaded = false;
	private volatile boolean mIsLoadFail = false;

	public interface OnLoadCallback {
		void onLoading();

		void onLoaded();

		void onFail();
	}

	public AdMobInterstitial(Context context, String adUnitId) {
		mAdUnitId = adUnitId;

		// インタースティシャル広告を作成します。
		mInterstitial = new InterstitialAd(context);
		mInterstitial.setAdUnitId(adUnitId);
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// A success clears any failure recorded by an earlier request.
				mIsLoaded = true;
				mIsLoadFail = false;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				mIsLoadFail = true;
			}
		});
	}

	/**
	 * タイムアウトをセット
	 * 
	 * @param timeoutMsec
	 */
	public AdMobInterstitial setTimeOut(long timeoutMsec) {
		// The poll loop reads this field on every pass, so a change also affects a wait already in
		// progress.
		mTimeOutMsec = timeoutMsec;
		return this;
	}

	public boolean isLoaded() {
		return mIsLoaded;
	}

	/**
	 * 広告読み込み
	 */
	public AdMobInterstitial load() {
		// 広告リクエストを作成します。
		AdRequest adRequest = new AdRequest.Builder().build();

		// リクエストしたインタースティシャル広告をロードします。
		return load(adRequest);
	}

	/**
	 * 広告読み込み
	 * 
	 * @param adRequest
	 */
	public AdMobInterstitial load(AdRequest adRequest) {
		// Both flags are reset so that show waits for this request's result rather than acting on
		// a stale one.
		mIsLoadFail = false;
		mIsLoaded = false;

		// リクエストしたインタースティシャル広告をロードします。
		mInterstitial.loadAd(adRequest);
		return this;
	}

	/**
	 * インタースティシャル広告を表示
	 */
	public void show() {
		show(null);
	}

	public void show(final OnLoadCallback callback) {
		if (!this.isLoaded()) {
			// Not loaded yet: wait on a background thread instead of blocking the UI thread.
			new AsyncTask<Object, Object, Object>() {

				private long startTime;

				@Override
				protected void onPreExecute() {
					// Taken on the UI thread in onPreExecute, so the timeout counts from when show
					// was called.
					startTime = System.currentTimeMillis();
					if (callback != null)
						callback.onLoading();
				}

				@Override
				protected Object doInBackground(Object... params) {
					long nowTime = System.currentTimeMillis();

					// 時間内Loadおわるまで待つ.
					while (!AdMobInterstitial.this.isLoaded()) {
						// 経過時間.
						nowTime = System.currentTimeMillis();

						// Example: with the default 3000 ms and 200 ms sleeps, about 15 passes run
						// before giving up, unless onAdFailedToLoad sets the failure flag sooner.
						if (nowTime - startTime > mTimeOutMsec
								|| AdMobInterstitial.this.mIsLoadFail) {
							break;
						}

						try {
							// 少し待つ.
							Thread.sleep(1000 / 5);
						} catch (InterruptedException e) {
							// スリープ失敗無視
						}
					}

					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					// Checked again because the loop also ends on timeout or load failure.
					if (AdMobInterstitial.this.isLoaded()) {
						if (callback != null) {
							callback.onLoaded();
						}

						try {
							mInterstitial.show();
							// Cleared after showing, so the next show waits for a fresh load
							// instead of reusing a shown ad.
							mIsLoaded = false;
						} catch (Exception e) {
							if (callback != null)
								callback.onFail();
						}
					} else {
						if (callback != null)
							callback.onFail();
					}
				}

			}.execute();
		} else {
			// 事前Loadしてあれば、即時表示.
			mInterstitial.show();
			// On this path onLoaded fires after the ad is shown; on the waiting path it fires
			// before.
			mIsLoaded = false;
			if (callback != null) {
				callback.onLoaded();
			}
		}
	}

	/**
	 * 確率でインタースティシャル広告を表示
	 * 
	 * @param rate
	 *            1-100%
	 */
	public void show(int rate) {
		show(rate, null);
	}

	/**
	 * nextInt(100) yields 0 to 99 and is compared with <, so the chance is rate percent: a rate of
	 * 0 or less never shows, and a rate of 100 or more always goes on to show(callback).
	 */
	public void show(int rate, final OnLoadCallback callback) {
		int rand = new Random().nextInt(100);
		if (rand < rate) {
			this.show(callback);
		} else {
			if (callback != null)
				callback.onFail();
		}
	}

}
