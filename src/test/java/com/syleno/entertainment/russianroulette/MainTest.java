/*
 * Robolectric tests of the game activity, driven mostly as a player would: accelerometer events
 * act as flicks, touches on the gun surface as swipes and taps, and there are button clicks. Each
 * test checks the static main.state, the sounds the SoundPool was asked to play, and the bullet
 * position, read by reflection from private fields. The tests also cover the banner, the
 * interstitial, the help dialog, the drawing thread and the lifecycle hooks. A fresh activity is
 * built for each test after an accelerometer is registered, and some tests set main.state directly
 * to start from a given state.
 */
package com.syleno.entertainment.russianroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import com.brirovia.adlibs.admob.AdMobInterstitial;
import com.google.ads.mediation.inmobi.InMobiAdapterExtras;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private ShadowSensorManager sensors;
	private ActivityController<main> controller;
	private main activity;
	private Panel gun;

	@Before
	public void start() {
		// A phone has an accelerometer; Robolectric's device gets one before the activity starts.
		sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(main.class).setup();
		activity = controller.get();
		gun = activity.findViewById(R.id.SurfaceView01);
	}

	@Test
	public void startShowsGunButtonsAndBannerAndLoadsInterstitial() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(main.class.getName(), launch.getComponent().getClassName());
		assertEquals(1, main.state);
		assertNotNull(gun);
		assertNotNull(button("Load"));
		assertNotNull(button("Help"));
		AdView banner = (AdView) ((LinearLayout) activity.findViewById(R.id.adview)).getChildAt(0);
		assertEquals(G.ADMOB_KEY, banner.getAdUnitId());
		assertNotNull(banner.getRequest().getNetworkExtras(InMobiAdapterExtras.class));
		// The interstitial's load result is posted to the main looper, so it counts as loaded only
		// after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((G) activity.getApplication()).getAdMobInterstitial().isLoaded());
	}

	@Test
	public void instructionsShowOnFirstLaunchOnlyAndOnHelp() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.help_title), shadowOf(dialog).getTitle());
		// The first launch must store the booted state, which is why the next activity built shows
		// no dialog.
		assertEquals(G.PREFERENCE_BOOTED, G.getState(activity));

		ShadowAlertDialog.reset();
		activity = Robolectric.buildActivity(main.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		button("Help").performClick();
		assertEquals(activity.getString(R.string.help_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void onlySharpRightFlickOpensCylinder() throws Exception {
		// An x of 11 and of -12 both leave state 1, while 11.5 moves it on, so the right-flick
		// threshold lies between 11 and 11.5.
		flick(11f);
		flick(-12f);
		assertEquals(1, main.state);
		assertFalse(sounds().wasResourcePlayed(R.raw.unload));
		flick(11.5f);
		assertEquals(2, main.state);
		assertTrue(sounds().wasResourcePlayed(R.raw.unload));
	}

	@Test
	public void loadActsOnlyWithOpenCylinder() throws Exception {
		button("Load").performClick();
		assertEquals(1, main.state);
		assertFalse(sounds().wasResourcePlayed(R.raw.reload));
		// state is static, so the test can place the activity in state 2 by assigning it directly.
		main.state = 2;
		button("Load").performClick();
		assertEquals(3, main.state);
		assertTrue(sounds().wasResourcePlayed(R.raw.reload));
	}

	@Test
	public void swipeSpinsForAboutOneAndHalfSecondsButTapDoesNot() throws Exception {
		main.state = 2;
		button("Load").performClick();
		touch(MotionEvent.ACTION_DOWN, 50);
		// A 3 px move counts as a tap and leaves state 3; the 70 px move below counts as a spin.
		touch(MotionEvent.ACTION_UP, 53);
		assertEquals(3, main.state);

		touch(MotionEvent.ACTION_DOWN, 50);
		touch(MotionEvent.ACTION_UP, 120);
		long spun = System.currentTimeMillis();
		assertEquals(10, main.state);
		assertTrue(sounds().wasResourcePlayed(R.raw.spinchamber));
		// The main looper is not idled here, so the change from 10 to 7 has to come from another
		// thread.
		while (main.state == 10 && System.currentTimeMillis() - spun < 5000) {
			Thread.sleep(20);
		}
		assertEquals(7, main.state);
		assertTrue(System.currentTimeMillis() - spun >= 1000);
	}

	@Test
	public void leftFlickClosesCylinderWithBulletUpToFivePullsAway() throws Exception {
		main.state = 7;
		// In state 7, -11 is too weak to act, while -12 moves the activity to state 8.
		flick(-11f);
		assertEquals(7, main.state);
		flick(-12f);
		assertEquals(8, main.state);
		int bullet = bullet();
		// The bullet sits 0 to 5 pulls away, so it fires on pull 1 at the earliest and pull 6 at
		// the latest.
		assertTrue(bullet >= 0 && bullet <= 5);
		assertTrue(sounds().wasResourcePlayed(R.raw.unload));
	}

	@Test
	public void triggerClicksUntilBulletThenFires() throws Exception {
		main.state = 7;
		flick(-12f);
		int bullet = bullet();
		// Each pull before the bullet must keep state 8 and play only the click sound.
		for (int pull = 0; pull < bullet; pull++) {
			gun.performClick();
			assertEquals(8, main.state);
		}
		assertFalse(sounds().wasResourcePlayed(R.raw.shoot));
		gun.performClick();
		assertEquals(1, main.state);
		// Exactly as many clicks as the bullet value were played, then one shot, after which state
		// is back to 1.
		assertEquals(bullet, sounds().getResourcePlaybacks(R.raw.click).size());
		assertTrue(sounds().wasResourcePlayed(R.raw.shoot));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawPaintsCurrentStateImageAndThreadFollowsSurface() {
		// Native graphics mode is needed so that drawing really sets this bitmap's pixels.
		Bitmap frame = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		gun.layout(0, 0, 20, 30);
		gun.onDraw(new Canvas(frame));
		// The centre pixel of the 20x30 frame is compared against one fixed colour for state 1,
		// and against another after a right flick.
		assertEquals(Color.rgb(60, 60, 60), frame.getPixel(10, 15));
		flick(12f);
		gun.onDraw(new Canvas(frame));
		assertEquals(Color.rgb(70, 130, 200), frame.getPixel(10, 15));

		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(gun).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// Sending surfaceCreated to each registered callback must start a live CanvasThread.
			callback.surfaceCreated(holder);
		}
		assertTrue(canvasThreadRuns());
		// Iterates over a copy, so the loop does not depend on the holder's list staying unchanged
		// during surfaceDestroyed.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceDestroyed(holder);
		}
		// This is checked right after the callbacks return, so surfaceDestroyed must end the
		// thread before returning.
		assertFalse(canvasThreadRuns());
	}

	@Test
	public void backShowsInterstitialOrWaitsForItThenCloses() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the interstitial is loaded, so back must finish the activity at once.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(main.class).setup().get();
		G app = (G) activity.getApplication();
		// Swaps in an interstitial that was never loaded and times out after 300 ms.
		app.setAdMobInterstitial(new AdMobInterstitial(app, G.ADMOB_INTERSTITIAL_KEY).setTimeOut(300));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back must first wait for the ad; finishing follows only its timeout failure, while the
		// looper is idled below.
		assertFalse(activity.isFinishing());
		long begun = System.currentTimeMillis();
		while (!activity.isFinishing() && System.currentTimeMillis() - begun < 5000) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sensorBannerAndTimerFollowActivityLifecycle() throws Exception {
		AdView banner = (AdView) ((LinearLayout) activity.findViewById(R.id.adview)).getChildAt(0);
		assertEquals(1, sensors.getListeners().size());
		assertEquals("resumed", banner.getLifecycle());
		controller.pause();
		assertEquals("paused", banner.getLifecycle());
		controller.stop();
		// After stop, the accelerometer listener must be gone.
		assertTrue(sensors.getListeners().isEmpty());
		controller.destroy();
		assertEquals("destroyed", banner.getLifecycle());
		TimerTask update = (TimerTask) field(activity, "m_fixedUpdate");
		long lastTick = update.scheduledExecutionTime();
		Thread.sleep(300);
		// scheduledExecutionTime keeps the time of the most recent run, so an unchanged value
		// after 300 ms shows the timer stopped with destroy.
		assertEquals(lastTick, update.scheduledExecutionTime());
	}

	private View button(String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	private void flick(float x) {
		// Only the x axis varies; z carries gravity at 9.8.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x, 0, 9.8f}).build());
	}

	private void touch(int action, float x) {
		gun.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	private Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private ShadowSoundPool sounds() throws Exception {
		// Reads the activity's SoundManager and then its SoundPool, to reach Robolectric's record
		// of played sounds.
		return shadowOf((android.media.SoundPool) field(field(activity, "m_soundManager"), "mSoundPool"));
	}

	private int bullet() throws Exception {
		return (Integer) field(activity, "m_chamberBullet");
	}

	private static boolean canvasThreadRuns() {
		// Scans every live thread in the JVM for a CanvasThread.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof CanvasThread && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}
}
