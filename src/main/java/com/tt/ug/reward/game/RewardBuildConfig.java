/*
 * Fixed build constants: debug off, release build type and a package name.
 */
package com.tt.ug.reward.game;

public final class RewardBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.pangrowth.reward";
  public static final String BUILD_TYPE = "release";
}
