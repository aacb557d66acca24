package com.zalvedex.oneheartb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalvedex.onehearttablet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final String API_URL = "https://console.example/console/v3/";
  public static final String FILTER_URL = "https://filter.example/";
  public static final String SERVER_URL = "https://www.server.example/mcs_teacher/";
  public static final boolean TEST = true;
  public static final int VERSION_CODE = 1000008;
  public static final String VERSION_NAME = "1.0.8";
  public static final String releaseTime = "20200628.192743";
}
