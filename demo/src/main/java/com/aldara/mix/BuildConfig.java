package com.aldara.mix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated public static final String APPLICATION_ID = "com.aldara.mix";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 621;
  public static final String VERSION_NAME = "6.2.1";
  // Field from the library
  public static final String LIBRARY_PACKAGE_NAME = "com.aldara.mix";
}
