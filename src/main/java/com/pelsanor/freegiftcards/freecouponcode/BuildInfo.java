/*
 * Fixed build constants for a non-debug release build: application id, build type, an empty
 * flavor, and version code and name.
 */
package com.pelsanor.freegiftcards.freecouponcode;

public final class BuildInfo {
  public static final boolean isDebug = false;
  public static final String applicationId = "com.pelsanor.freegiftcards.freecouponcode";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 5;
  public static final String versionName = "1.5";
}
