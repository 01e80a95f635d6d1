/*
 * Preference row that shows its stored value at the right, read from the "default" preferences
 * file, formatted per key.
 */
package com.velvenia.easyalarm.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velvenia.easyalarm.R;

/**
 *
 * A custom preference class to add a value on the right
 *
 */
public class ValuePreference extends Preference {

    /**
     * Null until the row is first bound; it is replaced on every bind.
     */
    TextView text_widget;

    public ValuePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ValuePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValuePreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {

        super.onBindView(view);

        // The value TextView comes from the row layout, which must hold the preference_text id;
        // otherwise nothing is shown.
        text_widget = (TextView) view.findViewById(R.id.preference_text);
        setTextWidget();
    }

    /**
     *
     * WARNING: manually update the value widget when a pref is updated !!!!
     *
     */
    public void setTextWidget() {

        // Stays null for keys not listed below, so the widget text is left untouched.
        String current_value = null;

        if (text_widget != null) {
            // The key must be non-null, since compareTo is called on it.
            String key = this.getKey();
            // Same file name the activity gives its PreferenceManager, so this reads what
            // setResultFromDialog commits.
            SharedPreferences prefs = getContext().getSharedPreferences("default", Context.MODE_MULTI_PROCESS);

            // Values are stored as strings. A stored "7" shows as "7 min". The defaults match
            // EAPreferenceActivity.getPreferenceValues, and non-numeric text makes parseInt throw.
            if (key.compareTo("pref_key_alarm_duration") == 0) {
                current_value = "" + Integer.parseInt(prefs.getString("pref_key_alarm_duration", "5")) + " min";
            }
            if (key.compareTo("pref_key_repetition_initial_duration") == 0) {
                current_value = "" + Integer.parseInt(prefs.getString("pref_key_repetition_initial_duration", "5")) + " min";
            }
            if (key.compareTo("pref_key_repetition_maximum") == 0) {
                current_value = "" + Integer.parseInt(prefs.getString("pref_key_repetition_maximum", "5"));
            }
            if (key.compareTo("pref_key_volume_max") == 0) {
                current_value = "" + Integer.parseInt(prefs.getString("pref_key_volume_max", "75")) + "%";
            }
            if (key.compareTo("pref_key_volume_min") == 0) {
                current_value = "" + Integer.parseInt(prefs.getString("pref_key_volume_min", "30")) + "%";
            }

            if (current_value != null)
                text_widget.setText(current_value);
        }
    }
}
