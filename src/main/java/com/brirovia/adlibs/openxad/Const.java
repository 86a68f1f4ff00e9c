package com.brirovia.adlibs.openxad;

/**
 * Shared settings of the OpenX ad request.
 */
public class Const {
	/** The OpenX ad server: the system property openx.server, else a server on this machine. */
	public static String serverUrl = System.getProperty("openx.server", "http://localhost:8765");

	/** The ad's area on this screen in pixels, set by OpenXad.Start. */
	public static int canvasWidth;
	public static int canvasHeight;

	/** What the next request asks for, set by OpenXad.Start. */
	public static String packageName;
	public static int zoneId;
}
