package com.lanvato.apps.hogar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "ekt.moveus.life";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "life";
  public static final int VERSION_CODE = 200002;
  public static final String VERSION_NAME = "2.0.2-life";
  public static final String MQTT_PATH[] = new String[] {"ssl://fdsre1.operator.example:6158", "ssl://fdsre2.operator.example:6158", "ssl://fdsre3.operator.example:6158"};
  public static final String BASE_PATH = "https://frontalws.operator.example/";
  public static final String BASE_LOGIN = "https://frontalws.operator.example/wscli/sso/";
  public static final String BASE_CROSS = "https://cross.operator.example/cross/webservice/";
  public static final Boolean REPORT_CRASH = true;
}
