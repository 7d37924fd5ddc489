package com.obbefen.arleague.arshow;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obbefen.arleague.arshow";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Wandoujia";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "1.3.0";
}
