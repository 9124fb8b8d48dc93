package com.bralevo.headstartmoozup;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bralevo.indianstartups";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "IndianStartups";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.04";
}
