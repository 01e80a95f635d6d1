/*
 * Static helper that shows one string resource as a toast, for as long as the caller chooses.
 */
package com.velvenia.easyalarm.util;

import android.content.Context;
import android.widget.Toast;

import com.velvenia.easyalarm.R;

/**
 * Tells the user, without a dialog, that the YouTube app is missing and the app's own player is
 * used instead.
 */
public final class YoutubeWarning {

  private YoutubeWarning() {
  }

  /**
   * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
   */
  public static void show(final Context context, final int duration) {
    // Uses the same message resource as WarningDialogFragment, so both notices read alike.
    Toast.makeText(context, R.string.youtube_warning_message, duration).show();
  }
}
