/*
 * Keeps the back-end base URL in a mutable static that Transfer reads and FakeServer overwrites.
 */
package com.fenmevio.emotion.application;

import android.app.Application;

public class BaseApplication extends Application {

	/**
	 * Base URL of the back-end, ending in "/". It points at the stand-in server of stubs/ on this
	 * machine.
	 */
	public static String server_url = "http://localhost:8080/";
}
