package com.velvenia.easyalarm.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.preference.prev11.EAPreferenceActivity;

/**
 *
 * a dialog mixing a SeekBar and a TextView
 * user call newInstance(), then setInstance()
 *
 */
public class SeekBarAlertDialog extends AlertDialog {

    /**
     * The unit constants index UNIT_LABEL, so a unit must stay in 0..2. A new unit needs a label
     * at the same index.
     */
    public static final int UNIT_MINUTE = 0;
    public static final int UNIT_PERCENTAGE = 1;
    public static final int UNIT_INT = 2;

    public static final String UNIT_LABEL[] = new String[] {"min", "%", ""};

    /**
     * The SeekBar runs over 0..(mMax - mMin), and mMin is added back for display and on OK. For
     * example, min 10 and max 100 give a bar of 0..90.
     */
    int mMin;
    int mMax;
    int mStep;
    int mCurrent;
    int mUnit;

    String mKey;

    SeekBar mSB = null;
    TextView mTextProgress = null;

    EAPreferenceActivity mCaller = null;

    /**
     *
     * Constructor
     *
     * @param context
     */
    protected SeekBarAlertDialog(Context context) {
        super(context);
    }

    /**
     *
     * Creates the dialog and remembers the activity receiving the result
     *
     * @param context
     * @param caller
     * @return
     */
    public static SeekBarAlertDialog newInstance(Context context, EAPreferenceActivity caller) {

        // The caller is stored here so PositiveClickListener can hand it the chosen value through
        // setResultFromDialog().
        SeekBarAlertDialog dialog = new SeekBarAlertDialog(context);
        dialog.mCaller = caller;
        return dialog;
    }

    /**
     *
     * Use this method to set every attributes
     *
     * @param min
     * @param max
     * @param current
     * @param step
     * @param unit
     * @param key
     * @param title
     */
    public void setInstance(int min, int max, int current, int step, int unit, String key, String title) {

        // The values are only stored here. The SeekBar and TextView are looked up later, in
        // SeekBarShowListener, when the dialog is shown.
        mMin = min;
        mMax = max;
        mUnit = unit;
        mStep = step;
        mCurrent = current;
        mKey = key;

        this.setTitle(title);

        this.setView(this.getLayoutInflater().inflate(R.layout.preference_seek_bar, (ViewGroup) this.getCurrentFocus()));

        this.setOnShowListener(new SeekBarShowListener(this));

        this.setButton(AlertDialog.BUTTON_NEGATIVE, this.getContext().getString(R.string.action_cancel), new CancelClickListener(this));
        this.setPositiveButton(AlertDialog.BUTTON_POSITIVE, this.getContext().getString(R.string.activity_modify_dialog_ok));
    }

    /**
     * Only BUTTON_POSITIVE gets a listener; any other value of which is ignored.
     */
    public void setPositiveButton(int which, CharSequence text) {

        if (which == BUTTON_POSITIVE) {
            super.setButton(which, text, new PositiveClickListener(this));
        }
    }
}
