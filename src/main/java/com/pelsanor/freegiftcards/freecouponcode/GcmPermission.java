/*
 * Holds the app-scoped C2D_MESSAGE permission name as a nested string constant.
 */
package com.pelsanor.freegiftcards.freecouponcode;

public final class GcmPermission {

  public static final class C2dMessagePermission {

    public static final String c2dMessagePermission =
      "com.pelsanor.freegiftcards.freecouponcode.permission.C2D_MESSAGE";
  }
}
