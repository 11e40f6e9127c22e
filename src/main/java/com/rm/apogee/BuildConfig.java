package com.rm.apogee;

public final class BuildConfig {
  public static final boolean PERF = false;
  public static final String APPLICATION_ID = "com.rm.apogee";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "0.9.0";
}
