package com.velvenia.easyalarm.media.playback;

/**
 * Names of the integer error codes from {@link PlaybackEngine}
 * implementations, indexed by code.
 */
public abstract class PlaybackError {

  /**
   * The array order defines the codes: 0 is IO, 4 UNKNOWN, 9 PLAYER_STATE. Reordering changes what
   * each code means.
   */
  public static final String[] ERROR_NAMES = { "IO", "BUFFER_LOW", "CODEC",
      "AUTH", "UNKNOWN", "NO_WIFI", "NETWORK", "STREAM", "DISPLAY", 
      "PLAYER_STATE", "PLAYER_UI" };

  /**
   * Any int is accepted. Out-of-range codes give "UNKNOWN_ERROR".
   */
  public static String getErrorName(int error) {
    return (error >= 0 && error < ERROR_NAMES.length) ? PlaybackError.ERROR_NAMES[error]
        : "UNKNOWN_ERROR";
  }
}
