package com.yl.signature;

/** Auto-generated file. Do not modify. */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.yl.signature";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ty-应用宝";
  public static final int VERSION_CODE = 541;
  public static final String VERSION_NAME = "V5.4.1";
}
