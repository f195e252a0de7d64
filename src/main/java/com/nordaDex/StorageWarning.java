package com.nordaDex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Told when the storage permission is refused: snapshots, pictures and reports cannot be saved.
 * Public, so the fragment manager can recreate it, as SelectDeviceActivity's
 * BluetoothWarning.
 */
public class StorageWarning extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.title_error)
				.setMessage(R.string.storage_permissions_denied)
				.setNeutralButton(R.string.btn_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});
		return builder.create();
	}
}
