/*
 * Holds permission names as string constants: one app-scoped push-message permission and the
 * platform phone-state permission.
 */
package com.belrador.com.huaxin;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.belrador.com.huaxin.permission.JPUSH_MESSAGE";

    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
  }
}
