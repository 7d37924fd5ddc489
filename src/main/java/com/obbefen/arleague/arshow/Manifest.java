/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.obbefen.arleague.arshow;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.obbefen.arleague.arshow.permission.JPUSH_MESSAGE";
  }
}
