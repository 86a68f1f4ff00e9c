/*
 * Draws the revolver on a SurfaceView: each onDraw fills the surface with magenta, then stretches
 * one of five preloaded bitmaps over the whole view, picked from the static state and spinState
 * fields that main updates. A CanvasThread bound to the surface holder is started in
 * surfaceCreated, then stopped and joined in surfaceDestroyed. The field is cleared afterwards so
 * the next surfaceCreated builds a new thread.
 */
package com.syleno.entertainment.russianroulette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class Panel extends SurfaceView implements SurfaceHolder.Callback
{
	private Bitmap 
		m_gunNormalBMP,
		m_gunEmptyBMP,
		m_gunSpin1,
		m_gunSpin2,
		m_gunSpin3,
		m_currIMG;
	
	private CanvasThread canvasthread;

	public Panel ( Context context, AttributeSet attrs ) {
		super (context, attrs);
		
		Log.i("STARTED HERE", "1");
		getHolder().addCallback(this);
		// Created here so the first surfaceCreated takes the else branch and starts this instance.
		canvasthread = new CanvasThread(getHolder(), this);
		
		setFocusable(true);
		
		m_gunNormalBMP	= BitmapFactory.decodeResource(getResources(), R.drawable.rrscrnormal);
		m_gunEmptyBMP	= BitmapFactory.decodeResource(getResources(), R.drawable.rrscrempty);
		m_gunSpin1		= BitmapFactory.decodeResource(getResources(), R.drawable.rrscrreloadspin1);
		m_gunSpin2 		= BitmapFactory.decodeResource(getResources(), R.drawable.rrscrreloadspin2);
		m_gunSpin3 		= BitmapFactory.decodeResource(getResources(), R.drawable.rrscrreloadspin3);
		
		// Starting image, which ChangeGunByState keeps until a listed state replaces it.
		m_currIMG = m_gunNormalBMP;
	}
	
	/**
	 * Returns the image chosen for the current state. Unlisted states, and spinState values
	 * outside 4–6, keep the current image.
	 */
	private Bitmap	ChangeGunByState () {
		
			switch (main.state) {
			case 0:
				m_currIMG = m_gunNormalBMP;
				break;
			case 1:
				m_currIMG = m_gunNormalBMP;
				break;
			case 2:
				m_currIMG = m_gunEmptyBMP;
				break;
			case 3:
				m_currIMG = m_gunSpin1;
				break;
			case 10:
				switch (main.spinState) {
				case 4:
					m_currIMG = m_gunSpin1;
					break;
				case 5:
					m_currIMG = m_gunSpin2;
					break;
				case 6:
					m_currIMG = m_gunSpin3;
					break;
				}
				break;
			case 7:
				m_currIMG = m_gunSpin3;
				break;
			case 8:
				m_currIMG = m_gunNormalBMP;
				break;
			case 9:
				m_currIMG = m_gunNormalBMP;
				break;
		}
		
		return m_currIMG;
	}
	
	@Override
	public void onDraw (Canvas canvas)
	{
		if (canvas != null){
			// Magenta shows only through transparent pixels, because the bitmap covers the full
			// rect.
			canvas.drawColor(Color.MAGENTA);
			
			Rect rct = new Rect();
			rct.set(0, 0, getWidth(), getHeight());
			
			// A null source rect scales the whole bitmap to the view size, without keeping its
			// aspect ratio.
			canvas.drawBitmap(ChangeGunByState(), null, rct, null);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		if (canvasthread==null)
		{
			Log.i("LOG","THERE IS NO CANVAS THREAD CREATING CANVAS");
			canvasthread = new CanvasThread(getHolder(),this);
			canvasthread.setRunning(true);
			canvasthread.start();
		}
		else
		{
			Log.i("LOG","THERE IS A CANVAS CREATED");
			canvasthread.setRunning(true);
			canvasthread.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry = true;
		canvasthread.setRunning(false);
		
		// join is retried after each InterruptedException until the thread has really ended.
		while (retry)
		{
			try
			{
				canvasthread.join();
				retry = false;
			}
			catch (InterruptedException e){}
		}
		// Clearing the field makes the next surfaceCreated take the null branch and start a new
		// thread, since a Thread that has ended cannot be started again.
		if (canvasthread != null)
        {
			CanvasThread dummy = canvasthread;
            canvasthread = null;
            dummy.interrupt();
        }
	}

}
