/*
 * Hosts the alarm settings screen, built from six preference XML files kept in the "default"
 * shared-preferences file. On creation it reads the numeric settings and the ringtone URI into
 * fields, then hooks click listeners onto the rows. A value row click calls showDialog with an id.
 * onCreateDialog and onPrepareDialog then set up a SeekBarAlertDialog from the matching current_*
 * field, and its OK button calls setResultFromDialog, which stores the value, refreshes the row
 * and updates the field. The ringtone row instead launches the system picker, whose answer comes
 * back in onActivityResult and is stored the same way.
 */
package com.velvenia.easyalarm.preference.prev11;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.preference.SeekBarAlertDialog;
import com.velvenia.easyalarm.preference.ValuePreference;
import com.velvenia.easyalarm.service.FrontService;
import com.google.analytics.tracking.android.EasyTracker;

/**
 *
 * Alarm Preference Activity
 *
 * Here the 3 steps process:
 *
 * Step 1
 * ======
 *
 * onPreferenceClick()
 * {
 *    activity.showDialog(KEY)
 * }
 *
 * Step 2
 * ======
 *
 * onCreateDialog() / onPrepareDialog()
 * set instance of the dialog
 * show dialog
 *
 * Step 3
 * ======
 *
 * The user choose value in the dialog and select 'apply'
 *
 * public void setResultFromDialog(String key, int value)
 *
 */
public class EAPreferenceActivity extends PreferenceActivity {

    /**
     * The click listeners pass these ids to showDialog().
     */
    static final int ALARM_DURATION_DIALOG = 0;
    static final int ALARM_REPETITION_DURATION_DIALOG = 1;
    static final int ALARM_REPETITION_MAXIMUM_DIALOG = 2;
    static final int ALARM_VOLUME_MAXIMUM_DIALOG = 3;
    static final int ALARM_VOLUME_MINIMUM_DIALOG = 4;

    /**
     * RingtoneClickListener passes this to startActivityForResult().
     */
    static final int INTENT_REQUEST_CODE_RINGTONE = 12345;

    /**
     * Upper bounds passed to setInstance. MAX_ALARM_VOLUME_MAXIMUM serves both volume dialogs.
     */
    private static final int MAX_ALARM_DURATION = 10;
    private static final int MAX_ALARM_REPETITION_DURATION = 60;
    private static final int MAX_ALARM_REPETITION_MAXIMUM = 30;
    private static final int MAX_ALARM_VOLUME_MAXIMUM = 100;

    /**
     * Set by getPreferenceValues and used for every write from dialogs and the ringtone picker.
     */
    private SharedPreferences mPreferences;

    /**
     * Found by key in setUiCallback. They are null when the loaded XML lacks the key.
     */
    private ValuePreference pref_alarm_duration;
    private ValuePreference pref_repetition_duration;
    private ValuePreference pref_repetition_maximum;
    private ValuePreference pref_volume_maximum;
    private ValuePreference pref_volume_minimum;
    private Preference pref_default_ringtone;

    /**
     * Package-private so RingtoneClickListener can preselect it in the picker.
     */
    Uri ringtone_uri = null;
    private String ringtone_title = null;

    /**
     * Seed values for the dialogs. setResultFromDialog keeps them in step with what was committed.
     */
    private int current_alarm_duration;
    private int current_repetition_duration;
    private int current_repetition_maximum;
    private int current_volume_maximum;
    private int current_volume_minimum;

    /**
     *
     * @param savedInstanceState
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must precede addPreferencesFromResource so the rows read and write the "default" file
        // that ValuePreference also opens.
        getPreferenceManager().setSharedPreferencesName("default");

        addPreferencesFromResource(R.xml.general_pref);
        addPreferencesFromResource(R.xml.audio_pref);
        addPreferencesFromResource(R.xml.snooze_pref);
        addPreferencesFromResource(R.xml.video_pref);
        addPreferencesFromResource(R.xml.network_pref);
        addPreferencesFromResource(R.xml.debug_pref);

        // Must run before setUiCallback, which uses ringtone_title for the row summary.
        getPreferenceValues();
        setUiCallback();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Every time the activity is destroyed, FrontService is started.
        startService(new Intent(this, FrontService.class));
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // The managed dialog framework calls this once per id and then calls onPrepareDialog
        // before every show, so on the first show setInstance runs twice.
        SeekBarAlertDialog dialog = SeekBarAlertDialog.newInstance(this, this);

        setDialog(id, dialog);

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {

        super.onPrepareDialog(id, dialog);

        // Re-applies the current value each time the dialog is shown again. The cast holds because
        // onCreateDialog only returns SeekBarAlertDialog.
        setDialog(id, (SeekBarAlertDialog) dialog);
    }

    /**
     *
     * Store the user's choice from the sound picker
     *
     * @param requestCode    INTENT_REQUEST_CODE_RINGTONE
     * @param resultCode     RESULT_OK
     * @param data           from the intent starting the activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = null;

        // A cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {

            if (requestCode == INTENT_REQUEST_CODE_RINGTONE) {

                uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            }

            SharedPreferences.Editor edit_prefs = mPreferences.edit();

            // A null picked URI is the picker's Silent choice. It is stored as an empty string,
            // which getPreferenceValues reads as no ringtone.
            if (uri != null) {

                edit_prefs.putString("pref_key_default_ringtone", uri.toString());
                // commit writes synchronously, so the value is on disk before the summary changes.
                edit_prefs.commit();

                ringtone_uri = uri;

                Ringtone ringtone = RingtoneManager.getRingtone(this, uri);

                // If no Ringtone can be made for the URI, the summary keeps its previous text.
                if (ringtone != null) {

                    ringtone_title = ringtone.getTitle(this);
                    pref_default_ringtone.setSummary(ringtone_title);
                }

            } else {

                edit_prefs.putString("pref_key_default_ringtone", "");
                edit_prefs.commit();

                // The picker then opens with nothing selected, as after a restart.
                ringtone_uri = null;
                ringtone_title = null;

                pref_default_ringtone.setSummary(getString(R.string.preference_default_ringtone_silent));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Analytics stop, paired with the start in onStart.
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    /**
     * Maps a dialog id to range, current value, step, unit, key and title. An unknown id leaves
     * the dialog unconfigured.
     */
    private void setDialog(int id, SeekBarAlertDialog dialog) {

        if (dialog != null) {

            switch (id) {

            case ALARM_DURATION_DIALOG:
                // Range of 1 to 10 minutes in steps of 1.
                dialog.setInstance(1, MAX_ALARM_DURATION, current_alarm_duration, 1,
                        SeekBarAlertDialog.UNIT_MINUTE, "pref_key_alarm_duration",
                        getString(R.string.preference_dialog_alarm_duration));
                break;

            case ALARM_REPETITION_DURATION_DIALOG:
                dialog.setInstance(1, MAX_ALARM_REPETITION_DURATION, current_repetition_duration, 1,
                        SeekBarAlertDialog.UNIT_MINUTE, "pref_key_repetition_initial_duration",
                        getString(R.string.preference_dialog_repetition_duration));

                break;

            case ALARM_REPETITION_MAXIMUM_DIALOG:
                // Range of 0 to 30. UNIT_INT has an empty label, so only the number is shown.
                dialog.setInstance(0, MAX_ALARM_REPETITION_MAXIMUM, current_repetition_maximum, 1,
                        SeekBarAlertDialog.UNIT_INT, "pref_key_repetition_maximum",
                        getString(R.string.preference_dialog_repetition_maximum));

                break;

            case ALARM_VOLUME_MAXIMUM_DIALOG:
                // With min 10 and step 5, the bar yields 10, 15 … 100 percent.
                dialog.setInstance(10, MAX_ALARM_VOLUME_MAXIMUM, current_volume_maximum, 5,
                        SeekBarAlertDialog.UNIT_PERCENTAGE, "pref_key_volume_max",
                        getString(R.string.preference_dialog_volume_maximum));

                break;

            case ALARM_VOLUME_MINIMUM_DIALOG:
                dialog.setInstance(10, MAX_ALARM_VOLUME_MAXIMUM, current_volume_minimum, 5,
                        SeekBarAlertDialog.UNIT_PERCENTAGE, "pref_key_volume_min",
                        getString(R.string.preference_dialog_volume_minimum));

                break;
            }
        }
    }

    private void getPreferenceValues() {

        // Returns the "default" file chosen in onCreate.
        mPreferences = getPreferenceManager().getSharedPreferences();

        if (mPreferences != null) {

            // setResultFromDialog writes strings, hence parseInt. A non-numeric value throws.
            current_alarm_duration =
                    Integer.parseInt(mPreferences.getString("pref_key_alarm_duration", "5"));

            current_repetition_duration =
                    Integer.parseInt(mPreferences.getString("pref_key_repetition_initial_duration", "5"));

            current_repetition_maximum =
                    Integer.parseInt(mPreferences.getString("pref_key_repetition_maximum", "5"));

            current_volume_maximum =
                    Integer.parseInt(mPreferences.getString("pref_key_volume_max", "75"));

            current_volume_minimum =
                    Integer.parseInt(mPreferences.getString("pref_key_volume_min", "30"));

            String uri_string = mPreferences.getString("pref_key_default_ringtone", "");

            // An empty string means silent or unset, so ringtone_uri and ringtone_title stay null.
            if ((uri_string != null) && (uri_string.length() > 0)) {

                ringtone_uri = Uri.parse(uri_string);

                // Find the name of the current ringtone
                Ringtone ringtone = RingtoneManager.getRingtone(this, ringtone_uri);

                if (ringtone != null)
                    ringtone_title = ringtone.getTitle(this);
            }
        }
    }

    private void setUiCallback() {

        // The casts require these keys to be declared as ValuePreference in the XML.
        pref_alarm_duration =
                (ValuePreference) findPreference("pref_key_alarm_duration");

        pref_repetition_duration =
                (ValuePreference) findPreference("pref_key_repetition_initial_duration");

        pref_repetition_maximum =
                (ValuePreference) findPreference("pref_key_repetition_maximum");

        pref_default_ringtone =
                findPreference("pref_key_default_ringtone");

        pref_volume_maximum =
                (ValuePreference) findPreference("pref_key_volume_max");

        pref_volume_minimum =
                (ValuePreference) findPreference("pref_key_volume_min");

        if (pref_alarm_duration != null) {
            pref_alarm_duration.setOnPreferenceClickListener(new AlarmDurationClickListener(this));
        }
        if (pref_repetition_duration != null) {
            pref_repetition_duration.setOnPreferenceClickListener(new RepetitionDurationClickListener(this));
        }
        if (pref_repetition_maximum != null) {
            pref_repetition_maximum.setOnPreferenceClickListener(new RepetitionMaximumClickListener(this));
        }
        if (pref_volume_maximum != null) {
            pref_volume_maximum.setOnPreferenceClickListener(new VolumeMaximumClickListener(this));
        }
        if (pref_volume_minimum != null) {
            pref_volume_minimum.setOnPreferenceClickListener(new VolumeMinimumClickListener(this));
        }
        if (pref_default_ringtone != null) {

            // Initialize summary with the current ringtone name
            pref_default_ringtone.setSummary(ringtone_title);

            pref_default_ringtone.setOnPreferenceClickListener(new RingtoneClickListener(this));
        }
    }

    /**
     *
     * This method shall be called each time a value is modified in a dialog
     *
     * @param key
     * @param value
     */
    public void setResultFromDialog(String key, int value) {

        // Called by PositiveClickListener with the chosen value, for example key
        // "pref_key_volume_max" and 75.
        SharedPreferences.Editor edit_prefs;

        edit_prefs = mPreferences.edit();

        if (edit_prefs != null) {

            // Stored as the string "75", the same format getPreferenceValues and ValuePreference
            // parse. Any key is written, even one with no branch below.
            edit_prefs.putString(key, "" + value);
            // The commit must come before setTextWidget, which rereads the file to redraw the row.
            edit_prefs.commit();

            if (key.compareTo("pref_key_alarm_duration") == 0 ) {
                pref_alarm_duration.setTextWidget();
                // Updating the field makes the next onPrepareDialog open at the new value.
                current_alarm_duration = value;
            }
            else if (key.compareTo("pref_key_repetition_initial_duration") == 0 ) {
                pref_repetition_duration.setTextWidget();
                current_repetition_duration = value;
            }
            else if (key.compareTo("pref_key_repetition_maximum") == 0 ) {
                pref_repetition_maximum.setTextWidget();
                current_repetition_maximum = value;
            }
            else if (key.compareTo("pref_key_volume_max") == 0 ) {
                pref_volume_maximum.setTextWidget();
                current_volume_maximum = value;
            }
            else if (key.compareTo("pref_key_volume_min") == 0 ) {
                pref_volume_minimum.setTextWidget();
                current_volume_minimum = value;
            }
        }
    }
}
