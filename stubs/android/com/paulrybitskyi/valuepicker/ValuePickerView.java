// Stand-in for ValuePicker's ValuePickerView: the platform NumberPicker serves as the value
// picker (the mentoring agreement's duration and duration type).
package com.paulrybitskyi.valuepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class ValuePickerView extends NumberPicker {
    public ValuePickerView(Context context) {
        super(context);
    }

    public ValuePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValuePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
