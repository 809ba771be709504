/*
 * Holds the custom JPush message permission name as a constant.
 */
package com.welleria.oa;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.welleria.oa.permission.JPUSH_MESSAGE";
  }
}
