package com.obbefen.arleague.arshow.utils.arshow;

import android.util.Log;

/**
 * DEBUG_I 打印级别
 * 
 */
public class ArshowLog {

  /** The Constant DEBUG. */
  private static final boolean DEBUG = false;

  /**
   * I.
   * 
   * @param clazz
   *          the clazz
   * @param msg
   *          the msg
   */
  public static void i(Class<?> clazz, String msg) {
    // DEBUG is a compile-time false constant, so every method in this class logs nothing until it
    // is set to true.
    if (DEBUG) {
      // The log tag is the caller's simple class name, so clazz must not be null once DEBUG is on.
      Log.i(clazz.getSimpleName(), msg);
    }
  }

  /**
   * D.
   * 
   * @param clazz
   *          the clazz
   * @param msg
   *          the msg
   */
  public static void d(Class<?> clazz, String msg) {
    if (DEBUG) {
      Log.d(clazz.getSimpleName(), msg);
    }
  }

  /**
   * W.
   * 
   * @param clazz
   *          the clazz
   * @param msg
   *          the msg
   */
  public static void w(Class<?> clazz, String msg) {
    if (DEBUG) {
      Log.w(clazz.getSimpleName(), msg);
    }
  }

  /**
   * E.
   * 
   * @param clazz
   *          the clazz
   * @param msg
   *          the msg
   */
  public static void e(Class<?> clazz, String msg) {
    if (DEBUG) {
      Log.e(clazz.getSimpleName(), msg);
    }
  }

}
