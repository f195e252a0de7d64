/*
 * Stand-in for net.simonvt.numberpicker.NumberPicker (SimonVT's NumberPicker backport), which is
 * not served. android.widget.NumberPicker does the work; this adds the one member the app calls on
 * top of it: getmInputText(), the picker's text field.
 */
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class NumberPicker extends android.widget.NumberPicker {

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditText getmInputText() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof EditText)
				return (EditText) child;
		}
		return null;
	}
}
