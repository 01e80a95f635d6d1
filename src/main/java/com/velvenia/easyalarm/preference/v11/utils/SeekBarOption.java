/*
 * An immutable range that SeekBarDialogFrag.newInstance copies field by field into the dialog's
 * arguments. current should lie within min..max, because the dialog shows current - min as the
 * bar's progress and nothing here checks it.
 */
package com.velvenia.easyalarm.preference.v11.utils;

/**
 * Range of a seek bar dialog: min..max, the value it opens at, the step that user moves snap to
 * (0 for none) and the unit, an index of SeekBarAlertDialog.UNIT_LABEL.
 */
public class SeekBarOption {
    private final int min;
    private final int max;
    private final int current;
    private final int step;
    private final int unit;

    public SeekBarOption(int min, int max, int current, int step, int unit) {
        this.min = min;
        this.max = max;
        this.current = current;
        this.step = step;
        this.unit = unit;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getCurrent() {
        return current;
    }

    public int getStep() {
        return step;
    }

    public int getUnit() {
        return unit;
    }
}
