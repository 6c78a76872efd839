/*
 * Fixed build constants for a library module: debug off, release build type, version name and
 * code, and package name.
 */
package com.tt.ug.reward.game;

public final class LottieBuildConfig {
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "2.6.1";
  public static final String PACKAGE_NAME = "com.airbnb.lottie";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR_NAME = "";
}
