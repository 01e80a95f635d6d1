/*
 * Both methods have empty bodies, so calls return at once and leave the layout untouched. The
 * private constructor keeps the class from being instantiated.
 */
package com.velvenia.easyalarm.util;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Shows the ad banner of a screen. The ad service is not part of this build: the ad layout stays
 * empty. Both calls accept a null layout (a screen closed before its layout was set).
 */
public final class AdManager {

  private AdManager() {
  }

  public static void loadAd(final Activity activity, final LinearLayout adLayout) {
  }

  public static void destroyAd(final Activity activity, final LinearLayout adLayout) {
  }
}
