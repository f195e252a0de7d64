/*
 * Keeps the two selected ends as fractions of the whole range and converts them to values when
 * read and to screen x when drawn, so a change of width keeps the selection. A touch picks a thumb
 * on ACTION_DOWN and moves it on ACTION_MOVE through trackTouch. trackTouch tells the listener
 * only when a rounded value changes. ACTION_UP and ACTION_CANCEL snap both thumbs onto their
 * rounded values. The setters and the drag keep the min fraction no greater than the max fraction.
 */
package com.nordaDex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.nordaDex.R;

/**
 * A bar with two thumbs that select a range [min, max] inside [absoluteMin, absoluteMax]. The
 * thumbs are dragged by touch; the listener hears every change of the selected values made by a
 * drag. Values set from code are not reported. The values are Integers.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	/**
	 * pressedThumb holds one of these values. BOTH is a pending choice that lasts only until the
	 * first move picks a side.
	 */
	private static final int NONE = 0, MIN = 1, MAX = 2, BOTH = 3;

	private final double absMin, absMax;
	// The selected values, as fractions (0..1) of the whole range.
	private double normalizedMin = 0d, normalizedMax = 1d;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Both sizes are turned from dp into pixels once, at construction: 12 dp thumbs and a 4 dp
	 * track.
	 */
	private final float thumbRadius, lineHeight;
	private int pressedThumb = NONE;
	private float downX;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		absMin = absoluteMinValue.doubleValue();
		absMax = absoluteMaxValue.doubleValue();
		float density = getResources().getDisplayMetrics().density;
		thumbRadius = 12 * density;
		lineHeight = 4 * density;
		setFocusable(true);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public T getSelectedMinValue() {
		return toValue(normalizedMin);
	}

	public T getSelectedMaxValue() {
		return toValue(normalizedMax);
	}

	public void setSelectedMinValue(T value) {
		// The min is clamped to the current max, so a min set above the max lands on the max. To
		// widen a range upward, set the max first.
		normalizedMin = Math.min(normalize(value), normalizedMax);
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normalizedMax = Math.max(normalize(value), normalizedMin);
		invalidate();
	}

	public void setAllRange() {
		normalizedMin = 0d;
		normalizedMax = 1d;
		invalidate();
	}

	/**
	 * Maps a value onto 0..1 and clamps values outside the range to its ends. With absMin 0 and
	 * absMax 150, the value 30 gives 0.2 and 200 gives 1. An empty range returns 0 instead of
	 * dividing by zero.
	 */
	private double normalize(T value) {
		if (absMax == absMin)
			return 0d;
		double n = (value.doubleValue() - absMin) / (absMax - absMin);
		return Math.max(0d, Math.min(1d, n));
	}

	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		// Rounds to the nearest whole number and always builds an Integer, whatever T is. With
		// range 0..150, fraction 0.503 gives round(75.45) = 75.
		return (T) Integer.valueOf((int) Math.round(absMin + normalized * (absMax - absMin)));
	}

	private float toScreen(double normalized) {
		// The track runs between the thumb centres at their two extremes, inset one radius from
		// each side, so a thumb at 0 or 1 is drawn whole.
		float left = getPaddingLeft() + thumbRadius;
		float right = getWidth() - getPaddingRight() - thumbRadius;
		return (float) (left + normalized * (right - left));
	}

	private double toNormalized(float x) {
		float left = getPaddingLeft() + thumbRadius;
		float right = getWidth() - getPaddingRight() - thumbRadius;
		// Before layout, or when the view is narrower than two thumbs, there is no track, so every
		// touch maps to 0.
		if (right <= left)
			return 0d;
		return Math.max(0d, Math.min(1d, (x - left) / (right - left)));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 200 dp when the parent sets no width limit and otherwise takes the offered size
		// whole. The height of three radii leaves room for a pressed thumb, whose diameter is 2.4
		// radii.
		int width = (int) (200 * getResources().getDisplayMetrics().density);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
			width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (3 * thumbRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float xMin = toScreen(normalizedMin);
		float xMax = toScreen(normalizedMax);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.tab_not_selected));
		canvas.drawRect(toScreen(0d), cy - lineHeight / 2, toScreen(1d), cy + lineHeight / 2, paint);
		// The selected part is drawn over the full track. When the bar is disabled it keeps the
		// track colour, so the selection no longer stands out.
		if (isEnabled())
			paint.setColor(getResources().getColor(R.color.list_item_selected));
		canvas.drawRect(xMin, cy - lineHeight / 2, xMax, cy + lineHeight / 2, paint);

		paint.setColor(getResources().getColor(isEnabled() ? R.color.white : R.color.tab_not_selected));
		// The pressed thumb is drawn 20 percent larger.
		canvas.drawCircle(xMin, cy, pressedThumb == MIN ? thumbRadius * 1.2f : thumbRadius, paint);
		canvas.drawCircle(xMax, cy, pressedThumb == MAX ? thumbRadius * 1.2f : thumbRadius, paint);
	}

	// The thumb under x: NONE, MIN, MAX, or BOTH when the two lie on each other (the first move
	// decides which one is dragged).
	private int thumbAt(float x) {
		float dMin = Math.abs(x - toScreen(normalizedMin));
		float dMax = Math.abs(x - toScreen(normalizedMax));
		// A touch within 1.5 radii of a thumb centre grabs that thumb. When both are in reach, the
		// nearer one wins, and the min wins a tie.
		float slack = thumbRadius * 1.5f;
		if (dMin > slack && dMax > slack)
			return NONE;
		// When the thumbs coincide, the down position alone cannot tell which side the user means.
		if (normalizedMin == normalizedMax)
			return BOTH;
		return dMin <= dMax ? MIN : MAX;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressedThumb = thumbAt(event.getX());
			// Returning false for a touch away from both thumbs leaves the gesture to the parent.
			if (pressedThumb == NONE)
				return false;
			downX = event.getX();
			setPressed(true);
			// Stops a scrolling parent from taking over the gesture while a thumb is dragged.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			if (pressedThumb == BOTH) {
				// A move that has not left downX keeps the choice open. Moving left picks the min
				// and moving right picks the max, so coinciding thumbs can be pulled apart either
				// way.
				if (event.getX() == downX)
					break;
				pressedThumb = event.getX() < downX ? MIN : MAX;
			}
			trackTouch(event.getX());
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A touch still at BOTH never moved, so it has nothing to track.
			if (pressedThumb != NONE && pressedThumb != BOTH)
				trackTouch(event.getX());
			pressedThumb = NONE;
			setPressed(false);
			// Snap the thumbs onto the values they stand for.
			normalizedMin = normalize(getSelectedMinValue());
			// The snap does not call the listener, since the rounded values it last heard stay the
			// same. With range 0..150, a min fraction of 0.503 reads 75 and is snapped to exactly
			// 0.5.
			normalizedMax = normalize(getSelectedMaxValue());
			invalidate();
			break;
		}
		return true;
	}

	private void trackTouch(float x) {
		// Values are read before and after the move and compared after rounding, so a drag within
		// one whole number never calls the listener.
		T oldMin = getSelectedMinValue();
		T oldMax = getSelectedMaxValue();
		double n = toNormalized(x);
		// The dragged thumb is held on its own side of the other one: the min cannot pass the max,
		// nor the max the min.
		if (pressedThumb == MIN)
			normalizedMin = Math.min(n, normalizedMax);
		else if (pressedThumb == MAX)
			normalizedMax = Math.max(n, normalizedMin);
		invalidate();

		T newMin = getSelectedMinValue();
		T newMax = getSelectedMaxValue();
		if (listener != null && (!newMin.equals(oldMin) || !newMax.equals(oldMax)))
			listener.onRangeSeekBarValuesChanged(this, newMin, newMax);
	}
}
