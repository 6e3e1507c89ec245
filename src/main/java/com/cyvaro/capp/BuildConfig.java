package com.cyvaro.capp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.app.c39565";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "c39565";
  public static final int VERSION_CODE = 41120;
  public static final String VERSION_NAME = "4.11.20";
}
