/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.quasavia.yqjf;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.quasavia.yqjf.permission.JPUSH_MESSAGE";
  }
}
