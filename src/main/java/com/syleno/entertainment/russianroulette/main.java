/*
 * Runs the game as a state machine held in the static state and spinState fields, which Panel
 * reads to choose its image. A sharp right tilt in state 1 unloads the gun (state 2). LoadBullet
 * then loads it (state 3) and arms a swipe that starts the spin (state 10), and the 100 ms timer
 * steps the spin frames until state 7. A sharp left tilt then picks the live chamber (state 8),
 * and ChangeBG pulls the trigger until the shot returns the game to state 1. The activity also
 * shows help on first launch and runs the banner and back-key interstitial ads.
 */
package com.syleno.entertainment.russianroulette;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.AdMobInterstitial;

import java.util.Timer;
import java.util.TimerTask;

public class main extends Activity {
   
    /**
     * Written both by UI callbacks and by the Timer thread through Spin.
     */
    public static int state;
    public static int spinState;
    
    private float m_recordX;
    
    private View mainCanvas;
    
    private SensorManager m_sensorManager;
    private Sensor m_sensor;
    
    /**
     * Trigger pulls left before the shot: set to 0–5 on reload and lowered by one on each pull in
     * state 8.
     */
    private int m_chamberBullet;
    private int m_spinCount;
    
    private SoundManager m_soundManager;
    
    private FixedUpdate m_fixedUpdate = new FixedUpdate ();
    private Timer m_updateTimer;
    
    //AdMob
    private AdMob adMob;
	
	// AdMob - Inter
	private G app;
    
    /**
     * Runs on the Timer's own thread every 100 ms and acts only while state is 10.
     */
    class FixedUpdate extends TimerTask {
    	public void run () {
    		
    		switch(state) {
    		case 10:
    			Spin();
    			break;
    		}
    	}
    }
    
    /**
     * Cycles the frames 4→5→6→4, one step per tick. After the swipe resets m_spinCount to 0, tick
     * 15 lands on frame 6 with a count of 15, so state becomes 7 after about 1.5 s, or five full
     * turns.
     */
    private void Spin() {
    	
    	Log.i("SPIN", Integer.toString(spinState));
    	
    	m_spinCount++;
    	switch(spinState) {
    	case 4:
    		spinState = 5;
    		break;
    	case 5:
    		spinState = 6;
    		break;
    	case 6:
    		if(m_spinCount >= 15) {
    			state = 7;		
    		}
    		// Falls through into case 7, which only breaks, so every pass through frame 6 resets
    		// to frame 4, and the next round also starts there.
    		spinState = 4;
    	case 7:
    		break;
    	}
    }
    
    private SensorEventListener accelerationListener = new SensorEventListener (){
		public void onAccuracyChanged(Sensor sensor, int acc) {};
		public void onSensorChanged(SensorEvent event) {
			// Accelerometer x in m/s². At rest it stays within gravity (about 9.8), so the ±11
			// thresholds need a sharp flick of the phone.
			float x = event.values[0];
		
			switch(state)
			{
			case 1: // Normal Shoot
				if(x > 11) {
					m_soundManager.playSound(4);
					state = 2; // Unload
				}
				break;
			case 7:
				if(x < -11) // Reload
				{
					// Gives 0–5. With 0 the first pull fires; with 3 there are three clicks, then
					// the shot on the fourth pull.
					m_chamberBullet = (int)(Math.random() * 6);
					
					Log.i("CHAMBER",Integer.toString(m_chamberBullet));
					m_soundManager.playSound(4);
					
					state = 8;
				}
				break;
			}
		}
	};

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
      
        state = 1;
        spinState = 4;
        
        m_chamberBullet = 0;
        
        // Sound ids used by playSound below: 0 reload, 1 shoot, 2 click, 3 chamber spin, 4 unload.
        m_soundManager = new SoundManager();
        m_soundManager.initSounds(getApplication());
        m_soundManager.addSound(1,R.raw.shoot);
        m_soundManager.addSound(2,R.raw.click);
        m_soundManager.addSound(0,R.raw.reload);
        m_soundManager.addSound(3,R.raw.spinchamber);
        m_soundManager.addSound(4,R.raw.unload);
        
        m_updateTimer = new Timer ();
        // The first run is immediate and later runs follow every 100 ms until onDestroy cancels
        // the timer.
        m_updateTimer.scheduleAtFixedRate(m_fixedUpdate, 0, 100);
        
        //hook accelerometer
        m_sensorManager =
        	(SensorManager) getSystemService(Context.SENSOR_SERVICE);
        
        m_sensor = m_sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
        
        mainCanvas = this.findViewById(R.id.SurfaceView01);
        
        // The state is written right after the help is shown, so later launches skip it.
        if (G.getState(this) == G.PREFERENCE_INIT)
		{
			launchInstructionsMsg(null);
			G.setState(G.PREFERENCE_BOOTED, this);
		}
        
     // AdMob
		adMob = new AdMob(this);
		adMob.set(G.ADMOB_KEY);
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.adview));
		
		// Admob
		app = (G) getApplication();
		app.setAdMobInterstitial(new AdMobInterstitial(app,
				G.ADMOB_INTERSTITIAL_KEY).load());
		
    }

    @Override
	protected void onResume ()
	{
		super.onResume();

		m_sensorManager.registerListener(
			accelerationListener,
			m_sensor,
			SensorManager.SENSOR_DELAY_GAME);

		adMob.resume();
	}

	@Override
	public void onPause ()
	{
		super.onPause();
		adMob.pause();
	}

	@Override
	protected void onStop()
	{
		m_sensorManager.unregisterListener(accelerationListener);
		super.onStop();
	}
	
	@Override
	protected void onDestroy ()
	{
		super.onDestroy();
		m_updateTimer.cancel();
		adMob.destroy();
	}
	
    /**
     * Acts only in state 2. The touch listener it installs stays in place until a swipe starts the
     * spin, then removes itself, so further swipes do nothing until the next load.
     */
    public void LoadBullet(View v) {
    	switch(state) {    		
    		case 2:
    		m_soundManager.playSound(0);
    		
    		mainCanvas.setOnTouchListener(new View.OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent e) {
					Log.i("ONTOUCH", Float.toString (e.getX ()));
					switch (e.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							m_recordX = e.getX ();
							
							break;
						case MotionEvent.ACTION_UP:
							float diffX;
							
							Log.i(Float.toString (m_recordX), Float.toString (e.getX ()));
							// Horizontal distance only. For example, down at x=100 and up at 98
							// gives 2 and is ignored, while up at 120 gives 20 and starts the
							// spin.
							diffX = Math.abs(m_recordX - e.getX ());
							if (diffX > 3)
							{
								m_soundManager.playSound(3);
								m_spinCount = 0;
								mainCanvas.setOnTouchListener(null);
								state = 10;
							}
							break;
					}
					
					return true;
				}
			});
    		
    		state = 3;
    		break;
    	}
    }
    
    /**
     * Trigger handler. With m_chamberBullet 2, two pulls click (leaving 1, then 0) and the third
     * fires and returns to state 1, where the counter drops to -1 until the next reload sets it.
     */
    public void	ChangeBG (View v) {
    	Log.i("STATE", Integer.toString(state));
    	switch(state) {
    	case 0:
    		state = 1;
    		break;
    	case 8:
    		if(m_chamberBullet != 0) {
    			m_soundManager.playSound(2);
    		}
    		else {
    			m_soundManager.playSound(1);
    			state = 1;
    		}
    			
    		m_chamberBullet--;
    		break;
    	}
    }
    
    /**
     * Any exception while building or showing the dialog is swallowed, so a failure shows nothing.
     */
    public void launchInstructionsMsg (View target) {
 		try
    	{
    		new AlertDialog.Builder(this)
    		.setTitle(R.string.help_title)
    		.setMessage(R.string.help_msg)
    		.setNegativeButton("Close", null)
    		.show();
    	}		
    	catch (Exception e) {}
 	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Show the interstitial, then close once it is done or failed
			app.getAdMobInterstitial().show(
					new AdMobInterstitial.OnLoadCallback() {

						@Override
						public void onLoading() {
						}

						@Override
						public void onLoaded() {
							finish();
						}

						@Override
						public void onFail() {
							finish();
						}

					});
			// super.onKeyDown is not called for Back, so closing is left to the callbacks above.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
