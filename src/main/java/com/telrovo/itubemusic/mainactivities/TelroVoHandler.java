package com.telrovo.itubemusic.mainactivities;

import android.os.Handler;

/**
 * Handler whose posting can be gated by a flag.
 */
public class TelroVoHandler extends Handler{

	/**
	 * Starts as true, so posting works until something clears the flag.
	 */
	boolean flag = true;

	// Posts the runnable only while the flag is set
	public boolean myPostDelayed(Runnable run, long time)
	{
		// Stays false when the flag is off, so callers can tell that nothing was queued.
		boolean res = false;

		if (flag == true)
		{
			res = postDelayed(run, time);  
		}   
		return res;
	}

}
