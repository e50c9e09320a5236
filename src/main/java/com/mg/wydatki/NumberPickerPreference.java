/*
 * Keeps an int setting in the range 1 to 28, chosen through a NumberPicker in a dialog. The
 * framework calls onCreateDialogView to build the picker, then onBindDialogView to set its range
 * and current value, and onDialogClosed to read the choice back. The value field mirrors the
 * stored setting, and setValue writes it to SharedPreferences both at initial load and after a
 * confirmed change.
 */
package com.mg.wydatki;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

public class NumberPickerPreference extends DialogPreference {

    @Override
    protected View onCreateDialogView() {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // Kept in a field because bind and close run later on this same dialog and read this
        // picker.
        picker = new NumberPicker(getContext());
        picker.setLayoutParams(params);

        final FrameLayout dialogView = new FrameLayout(getContext());
        dialogView.addView(picker);

        return dialogView;
    }

    @Override
    protected void onBindDialogView(final View v) {
        super.onBindDialogView(v);
        // The range is applied at every bind, then the picker shows the stored value.
        picker.setMinValue(MIN_VALUE);
        picker.setMaxValue(MAX_VALUE);
        picker.setValue(getValue());
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        if (positiveResult) {
            final int value = picker.getValue();
            // Example: picking 15 and pressing OK stores 15 unless a change listener returns
            // false; Cancel leaves the value as it was.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        // If the XML gives no default, 1 is used.
        return a.getInt(index, MIN_VALUE);
    }

    @Override
    protected void onSetInitialValue(final boolean restoreValue,
                                     final Object defaultValue) {
        // A stored value is restored, or 1 if none can be read; otherwise the XML default is used
        // and persisted at once.
        setValue(restoreValue ? getPersistedInt(MIN_VALUE)
                : (Integer) defaultValue);
    }

    public void setValue(final int value) {
        this.value = value;
        persistInt(this.value);
    }

    public int getValue() {
        return this.value;
    }

    public NumberPickerPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerPreference(final Context context,
                                  final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    private NumberPicker picker;
    private int value;


    public static final int MAX_VALUE = 28;
    public static final int MIN_VALUE = 1;
}
