/*
 * Static, mutable settings: an app id that starts at 0 and an RTSP stream URL.
 */
package com.obbefen.arleague.arshow.constants;

public class ConstantsID {
	
	public static int myappid = 0;
	
	
	public static String RtspUrl = "rtsp://203.0.113.29:554";

}
