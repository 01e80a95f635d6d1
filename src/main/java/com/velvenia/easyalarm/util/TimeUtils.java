/*
 * Each call reads the clock itself, so hours and minutes taken from two calls may come from
 * slightly different instants.
 */
package com.velvenia.easyalarm.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Splits the time left until a moment into whole hours and the minutes beyond them. A moment that
 * has passed leaves 0:00. The context may be null.
 */
public final class TimeUtils {

  private TimeUtils() {
  }

  private static long getRemainingMillis(final long time) {
    return Math.max(0, time - System.currentTimeMillis());
  }

  public static int getRemainingHours(final Context context, final long time) {
    return (int) (getRemainingMillis(time) / DateUtils.HOUR_IN_MILLIS);
  }

  public static int getRemainingMinutes(final Context context, final long time) {
    // With 2 h 5 min 30 s left, 7,530,000 ms gives 2 hours and 125 % 60 = 5 minutes; the seconds
    // are dropped.
    return (int) (getRemainingMillis(time) / DateUtils.MINUTE_IN_MILLIS % 60);
  }
}
