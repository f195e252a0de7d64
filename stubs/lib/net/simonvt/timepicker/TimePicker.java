/*
 * Stand-in for net.simonvt.timepicker.TimePicker (SimonVT's TimePicker with seconds), which is not
 * served. Three android.widget.NumberPicker (hour, minute, second) do the work; it has only the
 * members the app calls: init/resetDefaultTime from a Date, the current hour/minute/second, the
 * 12/24 hour display, and a listener told of each change both as numbers and as a Date (the
 * Date given to init or resetDefaultTime, with the picked time of day).
 */
package net.simonvt.timepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

public class TimePicker extends LinearLayout {

	public interface OnTimeChangedListener {
		void onTimeChanged(TimePicker view, int hourOfDay, int minute, int seconds);

		void onTimeChanged(TimePicker view, Date inDate);
	}

	private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
		@Override
		public String format(int value) {
			return String.format("%02d", value);
		}
	};

	private final NumberPicker mHour, mMinute, mSecond;
	private final Calendar mCalendar = Calendar.getInstance();
	private OnTimeChangedListener mListener;

	public TimePicker(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mHour = addPicker(context, 23);
		mMinute = addPicker(context, 59);
		mSecond = addPicker(context, 59);
		showTime();
	}

	private NumberPicker addPicker(Context context, int max) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(max);
		picker.setFormatter(TWO_DIGITS);
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				timeChanged();
			}
		});
		addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return picker;
	}

	public void setIs24HourView(boolean is24HourView) {
		if (is24HourView) {
			mHour.setDisplayedValues(null);
			return;
		}
		String[] amPm = new DateFormatSymbols().getAmPmStrings();
		String[] hours = new String[24];
		for (int h = 0; h < 24; h++)
			hours[h] = (h % 12 == 0 ? 12 : h % 12) + " " + amPm[h < 12 ? 0 : 1];
		mHour.setDisplayedValues(hours);
	}

	public void init(Date date) {
		mCalendar.setTime(date);
		showTime();
	}

	// Moves the picker to the time of day of date; the listener hears of it when the time changes.
	public void resetDefaultTime(Date date) {
		boolean changed = !sameTime(date);
		mCalendar.setTime(date);
		showTime();
		if (changed)
			notifyListener();
	}

	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		mListener = listener;
	}

	public Integer getCurrentHour() {
		return mHour.getValue();
	}

	public Integer getCurrentMinute() {
		return mMinute.getValue();
	}

	public Integer getCurrentSecond() {
		return mSecond.getValue();
	}

	private boolean sameTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.HOUR_OF_DAY) == mHour.getValue() && calendar.get(Calendar.MINUTE) == mMinute.getValue()
				&& calendar.get(Calendar.SECOND) == mSecond.getValue();
	}

	private void showTime() {
		mHour.setValue(mCalendar.get(Calendar.HOUR_OF_DAY));
		mMinute.setValue(mCalendar.get(Calendar.MINUTE));
		mSecond.setValue(mCalendar.get(Calendar.SECOND));
	}

	private void timeChanged() {
		mCalendar.set(Calendar.HOUR_OF_DAY, mHour.getValue());
		mCalendar.set(Calendar.MINUTE, mMinute.getValue());
		mCalendar.set(Calendar.SECOND, mSecond.getValue());
		notifyListener();
	}

	private void notifyListener() {
		if (mListener == null)
			return;
		mListener.onTimeChanged(this, mHour.getValue(), mMinute.getValue(), mSecond.getValue());
		mListener.onTimeChanged(this, mCalendar.getTime());
	}
}
