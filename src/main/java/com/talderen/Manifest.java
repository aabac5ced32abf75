/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.talderen;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.talderen.permission.C2D_MESSAGE";
  }
}
