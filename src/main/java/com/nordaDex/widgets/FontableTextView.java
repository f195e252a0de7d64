package com.nordaDex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the layouts use for every text. The app ships no font of its own, so it draws with
 * the system font.
 */
public class FontableTextView extends TextView {

	public FontableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
