/*
 * Builds the information page in code rather than from a layout: a vertical, centred page holding
 * a clickable title and a text with the app's name and version. onAttach takes the host activity
 * as the listener for title taps, and onDetach drops it, so taps only reach an attached host.
 * Creating the view also hides the activity's top bar, so the bar is hidden each time the page is
 * built.
 */
package com.nordaDex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The main menu's information page: the app's name and version over the main menu, whose top
 * bar it hides while shown (F407_F607Activity.onBackPressed shows it again). Tapping the page's
 * title reports it to the activity, which shows the page anew.
 */
public class InformationFragment extends Fragment {

	private OnFragmentInteractionListener mListener;

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(String title);
	}

	public static InformationFragment getInstance() {
		return new InformationFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement OnFragmentInteractionListener, or this cast throws
		// ClassCastException as soon as the fragment is attached.
		mListener = (OnFragmentInteractionListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER_HORIZONTAL);
		page.setBackgroundColor(getResources().getColor(R.color.background));
		// A clickable page consumes the taps that land on it, so they do not reach the main menu
		// views lying under the page.
		page.setClickable(true);

		final TextView title = new TextView(context);
		title.setText(getString(R.string.info_title));
		title.setTextColor(getResources().getColor(R.color.text_header));
		title.setTextSize(22);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(0, 40, 0, 40);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mListener is null once onDetach has run, so a tap arriving after detachment is
				// ignored.
				if (mListener != null)
					mListener.onFragmentInteraction(title.getText().toString());
			}
		});
		page.addView(title);

		TextView about = new TextView(context);
		// The version stays empty if the lookup fails, and the text then ends with a bare line
		// break.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always found
		}
		about.setText(getString(R.string.title) + "\n" + version);
		about.setTextColor(getResources().getColor(R.color.text));
		about.setGravity(Gravity.CENTER_HORIZONTAL);
		page.addView(about);

		// This runs on every view creation, so recreating the page hides the bar again.
		getActivity().findViewById(R.id.layoutTopBarMain).setVisibility(View.GONE);
		return page;
	}
}
