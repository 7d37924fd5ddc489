/*
 * Holds one shared Handler, created at class load on the Looper of the thread that loads the
 * class.
 */
package me.renlevio.handler;

import android.os.Handler;

public class MiribexHandler extends Handler {
	private static Handler handler = new Handler();

	private MiribexHandler() {

	}

	public synchronized static Handler getHandler() {
		return handler;
	}

}
