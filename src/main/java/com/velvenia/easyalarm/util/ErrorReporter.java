/*
 * Static helper that turns an error code into a toast.
 */
package com.velvenia.easyalarm.util;

import android.content.Context;
import android.widget.Toast;

import com.velvenia.easyalarm.R;

/**
 * Tells the user that something failed. Codes: 0 = the query dialog could not be shown.
 */
public final class ErrorReporter {

  private ErrorReporter() {
  }

  public static void report(final Context context, final int code) {
    // The code is formatted into the error_report string and shown as a long toast.
    Toast.makeText(context, context.getString(R.string.error_report, code), Toast.LENGTH_LONG).show();
  }
}
