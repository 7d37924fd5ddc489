package com.obbefen.arleague.arshow.utils.arshow;

import android.util.Log;

/**
 * DEBUG_I 打印级别.
 * 
 */
public class ArshowTrace {

    /** The Constant DEBUG. */
    private static final boolean DEBUG = false;

    /** 打印日志的标记. */
    public static final String TAG = ArshowTrace.class.getSimpleName();

    /**
     * I.
     * 
     * @param msg
     *            the msg
     */
    public static void i(String msg) {
        // DEBUG is a constant false, so all four methods do nothing, including the error path
        // ArshowIOUtil reports through.
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    /**
     * D.
     * 
     * @param msg
     *            the msg
     */
    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * W.
     * 
     * @param msg
     *            the msg
     */
    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    /**
     * E.
     * 
     * @param msg
     *            the msg
     */
    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }
}
