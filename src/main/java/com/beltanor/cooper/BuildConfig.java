package com.beltanor.cooper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.beltanor.cooper.sliconnect";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sliconnect";
  public static final int VERSION_CODE = 150;
  public static final String VERSION_NAME = "2.18.20";
  public static final boolean FromHackee = false;
}
