/*
 * Application subclass that holds the ad unit keys and keeps one launch-state integer in the
 * default shared preferences. main uses it to tell a first launch (PREFERENCE_INIT) from later
 * ones (PREFERENCE_BOOTED).
 */
package com.syleno.entertainment.russianroulette;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brirovia.adlibs.admob.AdmobApplication;

public class G extends AdmobApplication {

	public static final String ADMOB_KEY = "ca-app-pub-0000000000000000/0000000000";
	public static final String ADMOB_INTERSTITIAL_KEY = "ca-app-pub-0000000000000000/1111111111";

	public static final int PREFERENCE_INIT = 0;
	public static final int PREFERENCE_BOOTED = PREFERENCE_INIT + 1;

	public static void setState(int state, Context c) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(c);
		sp.edit().putInt("InitState", state).commit();
	}

	public static int getState(Context c) {
		// Falls back to PREFERENCE_INIT while "InitState" has never been written, which is how a
		// first launch is detected.
		return PreferenceManager.getDefaultSharedPreferences(c).getInt("InitState", PREFERENCE_INIT);
	}
}
