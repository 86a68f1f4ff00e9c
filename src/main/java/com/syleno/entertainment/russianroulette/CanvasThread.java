package com.syleno.entertainment.russianroulette;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draw loop: while running, locks the holder's canvas, lets the Panel draw it and posts it.
 */
public class CanvasThread extends Thread {
	private SurfaceHolder surfaceHolder;
	private Panel panel;
	private volatile boolean run = false;

	public CanvasThread(SurfaceHolder surfaceHolder, Panel panel) {
		this.surfaceHolder = surfaceHolder;
		this.panel = panel;
	}

	public void setRunning(boolean run) {
		this.run = run;
	}

	@Override
	public void run() {
		while (run) {
			Canvas c = null;
			try {
				c = surfaceHolder.lockCanvas(null);
				synchronized (surfaceHolder) {
					panel.onDraw(c);
				}
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}
