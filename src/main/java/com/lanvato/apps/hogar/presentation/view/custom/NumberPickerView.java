/*
 * Sets the range from styled attributes in init and shows every value with two digits, so 5 reads
 * "05". It also remembers the last listener given to setOnValueChangedListener so that
 * setValueAndNotify can call it by hand.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.lanvato.apps.hogar.R;

/**
 * NumberPicker whose range is given in the layout (pickerMinValue, pickerMaxValue; 0 to 59 when
 * absent), shown with two digits.
 */
public class NumberPickerView extends NumberPicker {

    private OnValueChangeListener valueChangeListener;

    public NumberPickerView(Context context) {
        super(context);
        init(null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        int min = 0;
        int max = 59;
        if (attrs != null) {
            // Read only when inflated from a layout; the one-argument constructor passes null and
            // keeps 0 to 59.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
            min = a.getInt(R.styleable.NumberPickerView_pickerMinValue, min);
            max = a.getInt(R.styleable.NumberPickerView_pickerMaxValue, max);
            // A TypedArray must be recycled after use.
            a.recycle();
        }
        setMinValue(min);
        setMaxValue(max);
        setFormatter(new Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
    }

    @Override
    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        super.setOnValueChangedListener(onValueChangedListener);
        valueChangeListener = onValueChangedListener;
    }

    /**
     * setValue tells no listener; this one does, as a scroll by the user would.
     */
    public void setValueAndNotify(int value) {
        int oldValue = getValue();
        setValue(value);
        if (valueChangeListener != null) {
            // The new value is read back from the picker, not taken from the argument, and the
            // listener is called even when it equals oldValue.
            valueChangeListener.onValueChange(this, oldValue, getValue());
        }
    }
}
