package com.nordaDex.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;

/**
 * A CustomDialogClass shown through the fragment manager. The setters fill the dialog before
 * show(FragmentManager, tag); the fragment hands that same dialog to the fragment manager.
 */
public class CustomDialogFragment extends DialogFragment {

	private CustomDialogClass customDialog;

	public CustomDialogFragment(Context context) {
		customDialog = new CustomDialogClass(context);
	}

	/** The fragment manager's constructor, for a dialog still shown when its screen is recreated. */
	public CustomDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A dialog restored by the fragment manager has lost its content and listeners, so it closes.
		if (customDialog == null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return customDialog;
	}

	public void setTitle(int titleResId) {
		customDialog.setTitle(titleResId);
	}

	public void setIcon(int idRes) {
		customDialog.setIcon(idRes);
	}

	public void setMessage(String message) {
		customDialog.setMessage(message);
	}

	public void setView(View v) {
		customDialog.setView(v);
	}

	public void setListView(String[] menu, int selectedItemIndex, AdapterView.OnItemClickListener listener) {
		customDialog.setListView(menu, selectedItemIndex, listener);
	}

	public void setReminder(String flag) {
		customDialog.setReminder(flag);
	}

	public void setButtonOk(String text, View.OnClickListener listener) {
		customDialog.setButtonOk(text, listener);
	}

	public void setButtonYes(String text, View.OnClickListener listener) {
		customDialog.setButtonYes(text, listener);
	}

	public void setButtonCancel(String text, View.OnClickListener listener) {
		customDialog.setButtonCancel(text, listener);
	}

	/** Enables or greys the confirming button that shows: OK, or Yes where the dialog has Yes. */
	public void setButtonOkEnabled(boolean enabled) {
		(customDialog.ok.getVisibility() == View.VISIBLE ? customDialog.ok : customDialog.yes).setEnabled(enabled);
	}

	public void setButtonYesEnabled(boolean enabled) {
		customDialog.yes.setEnabled(enabled);
	}
}
