/*
 * Stand-in for net.simonvt.datepicker.DatePicker (SimonVT's DatePicker backport), which is not
 * served. It wraps an android.widget.DatePicker in spinner mode, which does the work, and adds the
 * members the app calls: a listener told of each change both as year/month/day and as a Date, and
 * resetDefaultDate to move the picker (telling the listener when the date changes).
 */
package net.simonvt.datepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.Date;

public class DatePicker extends FrameLayout {

	public interface OnDateChangedListener {
		void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);

		void onDateChanged(DatePicker view, Date inDate);
	}

	private final android.widget.DatePicker mPicker;
	private OnDateChangedListener mListener;

	public DatePicker(Context context) {
		super(context);
		// Widget.DatePicker is the spinner style without the calendar view.
		mPicker = new android.widget.DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
		addView(mPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
	}

	public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
		mListener = listener;
		mPicker.init(year, monthOfYear, dayOfMonth, new android.widget.DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (mListener == null)
					return;
				mListener.onDateChanged(DatePicker.this, year, monthOfYear, dayOfMonth);
				Calendar calendar = Calendar.getInstance();
				calendar.clear();
				calendar.set(year, monthOfYear, dayOfMonth);
				mListener.onDateChanged(DatePicker.this, calendar.getTime());
			}
		});
	}

	public void resetDefaultDate(int year, int monthOfYear, int dayOfMonth) {
		mPicker.updateDate(year, monthOfYear, dayOfMonth);
	}

	public int getYear() {
		return mPicker.getYear();
	}

	public int getMonth() {
		return mPicker.getMonth();
	}

	public int getDayOfMonth() {
		return mPicker.getDayOfMonth();
	}
}
