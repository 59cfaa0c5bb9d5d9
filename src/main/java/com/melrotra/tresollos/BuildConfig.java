package com.melrotra.tresollos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.melrotra.tresollos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "life";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0-life";
  public static final String BASE_URL = "https://frontalws.operator.example";
  public static final String BASE_URL_ALTERNATIVE = "https://control.operator.example";
  public static final String BASE_URL_HEARTBEAT = "https://fdapi.operator.example";
  public static final String BASE_URL_SLAVE = "https://fdapi.operator.example";
  public static final Integer TIMEOUT = 60;
  public static final String TENANT = "life";
  public static final String OPERATOR = "K";
  public static final String APP_ID = "APP_ID_PLACEHOLDER";
}
