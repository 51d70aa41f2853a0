/*
 * Switches StrictMode on for the calling thread and for the whole process, in a form that only
 * logs what it detects.
 */
package com.telrovo.itubemusic.mainactivities;

import android.os.StrictMode;

public class Compatibility {

	/**
	 * Turns StrictMode on in log-only form: violations (disk or network use on the main thread,
	 * leaks) are reported to the log instead of stopping the app.
	 */
	public static void enableStrictMode() {
		// A thread policy applies only to the thread that calls this method.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		// The VM policy covers the whole process, whichever thread sets it.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
	}
}
