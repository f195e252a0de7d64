/*
 * Shows one of three states in a device row's status image: empty, a small white dot, or a turning
 * image. Each setter replaces the previous state. The empty and dot setters first clear any
 * running rotation, so leaving the spinner never leaves the dot turning.
 */
package com.nordaDex.widgets;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.nordaDex.R;

/**
 * Status image of a device row: nothing, a "connected" mark, or a turning spinner.
 */
public class LoaderImageView extends ImageView {

	public LoaderImageView(Context context) {
		super(context);
	}

	public void hideAllDrawable() {
		clearAnimation();
		setImageDrawable(null);
	}

	// The connected mark: a filled dot.
	public void setImageDrawable() {
		clearAnimation();
		// The dot is 12 dp across, and ScaleType.CENTER draws it at that intrinsic size instead of
		// stretching it to fill the view.
		int size = (int) (12 * getResources().getDisplayMetrics().density);
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(getResources().getColor(R.color.white));
		dot.setIntrinsicWidth(size);
		dot.setIntrinsicHeight(size);
		setScaleType(ScaleType.CENTER);
		setImageDrawable(dot);
	}

	public void setSpinnerDrawable() {
		setScaleType(ScaleType.FIT_CENTER);
		setImageResource(R.drawable.loading_gris);
		// A rotation starts only when none is attached, so calling this again while spinning keeps
		// the current one-second turn instead of restarting it.
		if (getAnimation() == null) {
			RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			turn.setDuration(1000);
			turn.setRepeatCount(Animation.INFINITE);
			turn.setInterpolator(new LinearInterpolator());
			startAnimation(turn);
		}
	}
}
