/*
 * Builds one device-list row in code, with no layout file: a 32 dp status image, a name that takes
 * the width left over, and a 48 dp rename button that starts invisible. Other code finds each
 * child by the id set here. setDeviceConnected switches the row background between the connected
 * colour and transparent.
 */
package com.nordaDex.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaDex.R;

/**
 * One row of the device list: status image (R.id.loaderImageView), device name (R.id.txtTitle)
 * and rename button (R.id.imageButton2). A connected row is highlighted.
 */
public class DeviceRow extends LinearLayout {

	public DeviceRow(Context context) {
		super(context);
		// Sizes are given in dp and turned into pixels by the screen density. At density 2, the 8
		// dp padding is 16 px and the 48 dp button is 96 px. The int casts drop any fraction.
		float dp = getResources().getDisplayMetrics().density;
		int pad = (int) (8 * dp);
		int icon = (int) (48 * dp);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(pad, pad, pad, pad);

		LoaderImageView loader = new LoaderImageView(context);
		loader.setId(R.id.loaderImageView);
		addView(loader, new LayoutParams((int) (32 * dp), (int) (32 * dp)));

		TextView title = new TextView(context);
		title.setId(R.id.txtTitle);
		title.setTextColor(getResources().getColor(R.color.text));
		title.setTextSize(18);
		title.setPadding(pad, 0, pad, 0);
		// Width 0 with weight 1 gives the title whatever the image and the button leave, so a long
		// name cannot push the button off the row.
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		ImageButton rename = new ImageButton(context);
		rename.setId(R.id.imageButton2);
		rename.setBackgroundColor(getResources().getColor(R.color.transparent));
		// INVISIBLE, not GONE, keeps the button's 48 dp space, so the title has the same width
		// whether the button shows or not.
		rename.setVisibility(INVISIBLE);
		addView(rename, new LayoutParams(icon, icon));
	}

	public void setDeviceConnected(boolean connected) {
		if (connected)
			setBackgroundColor(getResources().getColor(R.color.list_item_connected));
		else
			setBackgroundColor(getResources().getColor(R.color.transparent));
	}
}
