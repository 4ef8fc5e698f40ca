package com.lanvero.bjlysh;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanvero.bjlysh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 85;
  public static final String VERSION_NAME = "v4.3.9";
}
