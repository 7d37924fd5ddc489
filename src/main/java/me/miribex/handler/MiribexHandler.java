/*
 * Lazily creates one shared plain Handler and hands it to every caller.
 */
package me.miribex.handler;

import android.os.Handler;

public class MiribexHandler extends Handler{

	private static Handler handler;
	
	private MiribexHandler() {
		
	}
	
	public static synchronized Handler getHandler(){
		if (handler == null) {
			// The no-argument constructor binds to the calling thread's Looper, so the first
			// caller's thread decides.
			handler=new Handler();
		}
		return handler;
	}
}
