/*
 * Holds the app's C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.jalnotia.status;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="instagramdownload.instafastsave.whatsappstatusdownloader.permission.C2D_MESSAGE";
  }
}
