package com.zenmeza.ycsmartscene.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of two-digit values "00".."59" (minutes, seconds); a picker whose id name contains
 * "hour" offers "00".."23".
 */
public class TextConfigNumberPicker extends NumberPicker {

    public TextConfigNumberPicker(Context context) {
        super(context);
        init();
    }

    public TextConfigNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextConfigNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int max = 59;
        try {
            if (getId() != NO_ID && getResources().getResourceEntryName(getId()).contains("hour")) {
                max = 23;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] values = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            values[i] = String.format("%02d", i);
        }
        setMinValue(0);
        setMaxValue(max);
        setDisplayedValues(values);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Selects the given number, e.g. "08" or "8"; text that is no number in range is ignored.
     */
    public void showValue(String value) {
        try {
            int v = Integer.parseInt(value.trim());
            if (v >= getMinValue() && v <= getMaxValue()) {
                setValue(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected value as two digits, e.g. "08".
     */
    public String getNowValue() {
        return String.format("%02d", getValue());
    }
}
