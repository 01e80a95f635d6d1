/*
 * Each static getter opens the preferences file again and reads one key with a fixed default, so
 * nothing is cached between calls. The class has a private constructor and holds no state.
 */
package com.velvenia.easyalarm.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the settings that the preference screens store in the "default" preferences file, and the
 * flag that remembers the YouTube warning.
 */
public class EasyAlarmSetting {

    private EasyAlarmSetting() {
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_MULTI_PROCESS makes getSharedPreferences reload the file when another process has
        // changed it.
        return context.getSharedPreferences("default", Context.MODE_MULTI_PROCESS);
    }

    public static boolean getCacheVideo(Context context) {
        return getPreferences(context).getBoolean("pref_key_video_cache", false);
    }

    public static boolean getAlwaysUseOfficialLayout(Context context) {
        return getPreferences(context).getBoolean("pref_key_youtube_official_layout", false);
    }

    public static boolean getYoutubeForceCustomPlayer(Context context) {
        return getPreferences(context).getBoolean("pref_key_youtube_force_custom", false);
    }

    public static boolean getAlwaysShowControl(Context context) {
        return getPreferences(context).getBoolean("pref_key_control_always_show", false);
    }

    public static boolean getForceVideoStartLandscape(Context context) {
        return getPreferences(context).getBoolean("pref_key_video_force_landscape", false);
    }

    /**
     * @return the stop method id, an index of StopMethodLabels.LABELS
     */
    public static int getStopMethod(Context context) {
        // 0 when no stop method has been stored yet.
        return getPreferences(context).getInt("pref_key_control_stop_method", 0);
    }

    /**
     * @return the alarm duration in minutes
     */
    public static int getAlarmDuration(Context context) {
        // The duration is stored as a string, so it is parsed here: a missing key gives 5, and
        // text that is not a number throws NumberFormatException.
        return Integer.parseInt(getPreferences(context).getString("pref_key_alarm_duration", "5"));
    }

    /**
     * @return the default ringtone's uri, or "" when none was picked
     */
    public static String getDefaultRingtone(Context context) {
        return getPreferences(context).getString("pref_key_default_ringtone", "");
    }

    public static boolean getYoutubeWarned(Context context) {
        return getPreferences(context).getBoolean("pref_key_youtube_warned", false);
    }

    public static void setYoutubeWarned(Context context, boolean warned) {
        // commit writes synchronously and blocks the calling thread until the file is saved.
        getPreferences(context).edit().putBoolean("pref_key_youtube_warned", warned).commit();
    }
}
