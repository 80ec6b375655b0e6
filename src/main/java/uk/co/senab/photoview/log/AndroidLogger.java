/*
 * Sends debug and info messages to the Android system log, returning what the platform log calls
 * return.
 */
package uk.co.senab.photoview.log;

import android.util.Log;

public class AndroidLogger implements Logger2 {

	@Override
	public int debug(String tag, String msg) {
		return Log.d(tag, msg);
	}

	@Override
	public int info(String tag, String msg) {
		return Log.i(tag, msg);
	}
	

}
