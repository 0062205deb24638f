package com.quadarix.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.quadarix.core";
  public static final String BUILD_TYPE = "release";
  public static final String bookingApiUrl = "https://booking.platform.example/%s/api/booking";
  public static final String liveDataMqtt = "ssl://livedata-mq.platform.example:8883";
  public static final int VERSION_CODE = 627;
  public static final String liveDataApi = "https://liveapi.platform.example";
  public static final String apiURL = "https://api.platform.example";
  public static final String VERSION_NAME = "4.17.3";
  public static final String FLAVOR = "prod";
}
