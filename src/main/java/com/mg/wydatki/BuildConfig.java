package com.mg.wydatki;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mg.wydatki";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.08";
  // Fields from default config.
  public static final int VERSION_CODE = 184;
}
