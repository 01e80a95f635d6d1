/*
 * Static helper with one check that reads the current resource configuration, so its answer can
 * change when the configuration does.
 */
package com.velvenia.easyalarm.util;

import android.content.Context;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {

  private DeviceUtils() {
  }

  /**
   * @return true for screens at least 600dp wide on their shorter side
   */
  public static boolean isTablet(final Context context) {
    return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }
}
