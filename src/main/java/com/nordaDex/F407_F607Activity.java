/*
 * Main menu screen for the clamp. It builds the button panel and bottom bar, starts the
 * communication service in onCreate and stops it in onDestroy, and routes each button to device
 * selection, live measurements, clamp records, stored measurements, snapshots or clamp
 * configuration. Device selection runs a chain of checks before opening the device list: location
 * permission (request 34), Bluetooth present and enabled (request 50), then location services on
 * (request 35). Replies from the service arrive through the callback object. A records count opens
 * an upload dialog. A configuration received while waitForPeriod is set stores the record step and
 * opens the live value screen.
 */
package com.nordaDex;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.nordaDex.utilities.CheckLocation;
import com.nordaDex.widgets.CustomDialogClass;

import communication.ClampConfiguration;
import communication.CommunicationService;
import communication.InstanceCommunicationCallBack;

public class F407_F607Activity extends GeneralActivity implements OnClickListener, InformationFragment.OnFragmentInteractionListener{

	public static String TAG = "F407_F607Activity";

	/**
	 * The activity itself, kept as a field so anonymous listeners can pass it as the dialog and
	 * intent context.
	 */
	Context mContext = this;

	BluetoothAdapter mBluetoothAdapter;

	/**
	 * Matched in onActivityResult; the permission request (34) and location settings request (35)
	 * use bare literals instead.
	 */
	static final int REQUEST_ENABLE_BT = 50;
	static final int REQUEST_SELECT_DEVICE = 51;

	boolean isBound = false;
	/**
	 * Set only when the live-measurements button asks for the configuration. Other configuration
	 * replies therefore do not open the value screen. Cleared once the reply is handled.
	 */
	boolean waitForPeriod = false;

	/**
	 * Set when the service reports that the connection was lost.
	 */
	private volatile boolean Connection_Lost_Message_IsDisplayed;

	/**
	 * choiceList and locals are parallel arrays loaded in setViews: entry i of one matches entry i
	 * of the other.
	 */
	String [] choiceList;
	String locals [];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is built through the base helpers. The service is started, not just bound, so
		// it keeps running until onDestroy stops it.
		super.onCreate(savedInstanceState);

		Gen_HideActionbar();
		findViewById(R.id.layoutBottombar).setVisibility(View.GONE);
		Gen_SetMainLayout(R.layout.main);
		Gen_SetBottombar((byte) 1);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		//initialization of bluetooth communication service
		Intent serviceIntent = new Intent(this, CommunicationService.class);
		startService(serviceIntent);
	}

	/**
	 * Returns the index where lang matches locals, or -1 if no entry matches; a match at locals[2]
	 * gives 2. The loop is bounded by choiceList, so both arrays must have the same length and
	 * setViews must have run first.
	 */
	public int getSheckedPositionFromChoiceList(String lang) {
		int checked = -1;
		for (int i = 0; i < choiceList.length; i++) {
			if (locals[i].equals(lang)) {
				checked = i;
				break;
			}
		}
		return checked;
	}

	@Override
	public InstanceCommunicationCallBack getmCallback() {
		return mCallback;
	}

	/**
	 * Texts are reloaded from resources each time setViews runs, so a language change made in
	 * settings shows on return.
	 */
	private void setStrings() {
		//Toolbare
		final String title = getString(R.string.title);
		((TextView)findViewById(R.id.txtActionTitleMain)).setText(title.toUpperCase());
		((Button)findViewById(R.id.btn_select_device)).setText(getString(R.string.btn_select_device));
		((Button)findViewById(R.id.btn_start_live_measurements)).setText(getString(R.string.btn_start_live_measurements));
		((Button)findViewById(R.id.btn_display_clamp_measurements)).setText(getString(R.string.btn_display_clamp_measurements));
		((Button)findViewById(R.id.btn_display_recorded_measurements)).setText(getString(R.string.btn_display_recorded_measurements));
		((Button)findViewById(R.id.btn_display_snapshots)).setText(getString(R.string.btn_display_snapshots));
		((Button)findViewById(R.id.btn_clamp_configuration)).setText(getString(R.string.btn_clamp_configuration));
	}

	/**
	 * Called from onResume and onConfigurationChanged, so listeners and texts are reapplied after
	 * every return to this screen.
	 */
	public void setViews(){

		choiceList = getResources().getStringArray(R.array.spinner_languages);
		locals = getResources().getStringArray(R.array.locals);

		((Button)findViewById(R.id.btn_select_device)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_start_live_measurements)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_display_clamp_measurements)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_display_recorded_measurements)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_display_snapshots)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_clamp_configuration)).setOnClickListener(this);

		Gen_SetBottombarFirstIcon(R.drawable.info_blanc, new OnClickListener() {
			@Override
			public void onClick(View v) {
				InformationFragment infoPageFragment = InformationFragment.getInstance();
				addFragment(infoPageFragment);
				// Lets onBackPressed pop the information page instead of leaving the activity.
				fragment_attached = true;
			}
		});
		Gen_SetBottombarFifthIcon(R.drawable.settings_blanc, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(F407_F607Activity.this, AppSettingsActivity.class);
				startActivity(intent);
			}
		});

		setStrings();
	}

	//Add Information fragment
	protected void addFragment(Fragment fragment) {
		// The fragment is added on top of the main container and pushed on the back stack, so
		// popBackStack removes it.
		FragmentManager fragManager = getSupportFragmentManager();
		FragmentTransaction fragTransaction = fragManager.beginTransaction();
		fragTransaction.add(R.id.main, fragment);
		fragTransaction.addToBackStack(null).commit();
	}

	@Override
	public void onFragmentInteraction(String title) {
		// Null or empty titles are ignored; otherwise the information page replaces the one on
		// top.
		if (title == null || title.isEmpty()) {
			return;
		}

		Log.e("interaction", "onFragmentInteraction: ");

		setFragment(InformationFragment.getInstance(), "Information_fragment" );
	}

	public void setFragment(Fragment fragment, String backStateName)
	{
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		// The page shown takes the back stack's place of the one it replaces, so Back closes it.
		manager.popBackStack();
		// Tagged and stacked under the same name.
		fragmentTransaction.replace(R.id.main, fragment, backStateName);
		fragmentTransaction.addToBackStack(backStateName).commit();
	}

	@Override
	public void onBackPressed() {
		// While the information page is shown, Back pops it and restores the top bar; otherwise
		// the default Back behaviour runs.
		if(fragment_attached) {
			Log.e(" detach fragment", "onBackPressed: detach fragment");
			getSupportFragmentManager().popBackStack();
			fragment_attached = false;
			findViewById(R.id.layoutTopBarMain).setVisibility(View.VISIBLE);
		}else {
			Log.e("fragment not attached", "onBackPressed: fragment");
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On return from another screen, a live measurement left running is stopped. This is
		// skipped if the service is not bound yet; onCommunicationServiceConnected covers that
		// case.
		overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);

		setViews();
		isPaused = false;

		if(remoteICommunicationService==null)
			return;
		try {
			remoteICommunicationService.stopRealTimeMeasurement();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void Gen_SetBottombar(byte type) {
		((LinearLayout)findViewById(R.id.layoutBottombarMain)).removeAllViews();
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Type 3 selects the details bar and type 2 the list bar; any other value keeps the normal
		// bar.
		int layout = R.layout.layout_bottombar_normal;
		switch (type) {
		case 3:
			layout = R.layout.layout_bottombar_details;
			break;

		case 2:
			layout = R.layout.layout_bottombar_list;
			break;

		default:
			break;
		}

		// Added with zero width and weight 1, so it fills the bar's width.
		View bottombarView = inflater.inflate(layout, null);
		((LinearLayout)findViewById(R.id.layoutBottombarMain)).addView(bottombarView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Stop communication service
		Intent stopIntent = new Intent(this, CommunicationService.class);
		// Matches the startService in onCreate; the service ends with this screen.
		stopService(stopIntent);
	}

	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.btn_select_device: {
				// Without permission, the request result comes back through
				// onRequestPermissionsResult with code 34, which continues the same chain.
				if (!CheckLocation.isValidateAccessPermissions(mContext))
					CheckLocation.requestPermissions(F407_F607Activity.this);
				else {
					//check the status of BLE
					if (!check_BluetoothStatusOk())
						return;
					startActivitySelectDevice();
				}
			}
			break;

			case R.id.btn_start_live_measurements: {
				if (!isDeviceConnected())
					showPopupDeviceNotConnected();
				else {
					// The waiting dialog stays up until ClampConfigurationRegistersReceived hides
					// it. The flag is set before the request so that handler knows the reply was
					// asked for here.
					Gen_ShowWaiting(R.string.waiting_msg, -1, -1);
					try {
						waitForPeriod = true;
						remoteICommunicationService.getConfiguration();
					} catch (RemoteException e) {
						e.printStackTrace();
					}

				}

			}
			break;

			case R.id.btn_display_clamp_measurements:
			{
				if(!isDeviceConnected())
					showPopupDeviceNotConnected();
				else{
					try {
						// The count arrives asynchronously in recordsNumberReceived, which builds
						// the dialog.
						remoteICommunicationService.getRecordsNumber();
					} catch (RemoteException e) {
						e.printStackTrace();

					}
				}
			}
			break;

			case R.id.btn_display_recorded_measurements:
			{
				Intent intent = new Intent(this, DatabaseListActivity.class);
				// TYPE 1 opens the list of recorded measurements, and TYPE 3 below opens the
				// snapshots.
				intent.putExtra("TYPE", (byte) 1);
				startActivity(intent);
			}
			break;

			case R.id.btn_display_snapshots: {

				// Snapshots need a mounted SD card; otherwise only a warning dialog is shown.
				if (!SDCardManager.isSDCardMounted(false)) {
					mDialogFragment = Gen_ShowMessageDialog(R.string.title_warning, R.string.card_sd_unmounted, R.drawable.warning_blanc, false);
					if (mDialogFragment != null) {
						mDialogFragment.setButtonOk(getString(R.string.btn_ok), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialogFragment.dismiss();
							}
						});
						mDialogFragment.show(getSupportFragmentManager(), TAG);
					}
				} else {
					Intent intent = new Intent(this, DatabaseListActivity.class);
					intent.putExtra("TYPE", (byte) 3);
					startActivity(intent);
				}
			}
			break;

			case R.id.btn_clamp_configuration:
			{
				if (!isDeviceConnected())
					showPopupDeviceNotConnected();
				else {
					Intent intent = new Intent(this, SettingsActivity.class);
					startActivity(intent);
				}
			}
			break;

			default:
				break;
		}
	}

	//Check the status of bluetooth
	public boolean check_BluetoothStatusOk()
	{
		// Returns true only when an adapter exists and is enabled. With no adapter it shows an
		// error dialog. When Bluetooth is disabled it offers to enable it; that answer returns to
		// onActivityResult with REQUEST_ENABLE_BT.
		if (mBluetoothAdapter == null)
		{
			customDialog = new CustomDialogClass(mContext);
			customDialog.setTitle(R.string.title_error);
			customDialog.setMessage(getString(R.string.bluetooth_not_supported));
			customDialog.setIcon(android.R.drawable.ic_dialog_info);
			customDialog.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
				@Override
				public void onClick(View v) {

					customDialog.dismiss();
				}
			});
			customDialog.show();
			return false;
		}else
		{
			if (!mBluetoothAdapter.isEnabled())
			{
				customDialog = new CustomDialogClass(mContext);
				customDialog.setTitle(R.string.title_popup_bluetooth_disable);
				customDialog.setMessage(getString(R.string.bluetooth_disable));
				customDialog.setIcon(android.R.drawable.ic_dialog_info);
				customDialog.setButtonYes(getString(R.string.btn_yes), new OnClickListener() {
					@Override
					public void onClick(View v) {
						//activate Bluetooth...
						Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

						customDialog.dismiss();
					}
				});
				customDialog.setButtonCancel(getString(R.string.btn_no), new OnClickListener() {
					@Override
					public void onClick(View v) {

						customDialog.dismiss();
					}
				});
				customDialog.show();
				return false;
			}
		}

		return true;
	}

	//Handle showing up system settings activity
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		// After Bluetooth is enabled, the permission is checked again before device selection,
		// since this path can be reached before the permission step.
		case REQUEST_ENABLE_BT:
		Log.d(TAG, "onActivityResult : REQUEST_ENABLE_BT");
		if (resultCode == RESULT_OK)
		{
			Log.d(TAG, "bluetooth is now enable");

			if (!CheckLocation.isValidateAccessPermissions(mContext))
				CheckLocation.requestPermissions(F407_F607Activity.this);
			else
				startActivitySelectDevice();
		}
		else
		{
			showPopupWindow(getString(R.string.problem_activating_Bluetooth), 3500);
		}
		break;

		case REQUEST_SELECT_DEVICE:
			Log.d(TAG, "onActivityResult : REQUEST_SELECT_DEVICE");
			break;

		case 35:
			// Code 35 returns from the location settings screen. Only the permission is checked
			// here, but startActivitySelectDevice checks location again, so if it is still off the
			// location dialog reappears.
			if (CheckLocation.isValidateAccessPermissions(mContext)) {
				startActivitySelectDevice();
			}else
				Toast.makeText(this, getResources().getString(R.string.problem_activating_gps), Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.i(TAG, "onRequestPermissionResult");
		// Code 34 is the location permission request. An empty result array means the request was
		// cancelled; a grant continues with the Bluetooth check, then device selection.
		if (requestCode == 34) {
			if (grantResults.length <= 0)
				Log.i(TAG, "User interaction was cancelled.");
			else if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				if (!check_BluetoothStatusOk())
					return;
				startActivitySelectDevice();
			}
			else {
				// Permission denied.
				// Notify the user via a SnackBar that they have rejected a core permission for the
				// app, which makes the Activity useless. In a real app, core permissions would
				// typically be best requested during a welcome-screen flow.

				// Additionally, it is important to remember that a permission might have been
				// rejected without asking the user for permission (device policy or "Never ask
				// again" prompts). Therefore, a user interface affordance is typically implemented
				// when permissions are denied. Otherwise, your app could appear unresponsive to
				// touches or interactions which have required permissions.
				Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.permission_denied_explanation,
						Snackbar.LENGTH_INDEFINITE).setAction(R.string.settings, new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Build intent that displays the App settings screen.
						Intent intent = new Intent();
						intent.setAction(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.parse("package:" + getPackageName());
						intent.setData(uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
				snackbar.setActionTextColor(getResources().getColor(R.color.yellowaureolin));
				// Change message text color
				View sbView = snackbar.getView();
				TextView textView = sbView.findViewById(R.id.snackbar_text);
				TextView textViewAction = sbView.findViewById(R.id.snackbar_action);
				textViewAction.setBackgroundResource(R.color.transparent);
				textView.setTextColor(ContextCompat.getColor(this, R.color.white));
				snackbar.show();
			}
		}
	}

	// Select a device from the List
	public void startActivitySelectDevice() {
		// Location services must be on before the device list opens. Otherwise a dialog links to
		// the location settings, which return with code 35.
		if(!CheckLocation.checkLocationEnabled(F407_F607Activity.this)){
			customDialog = new CustomDialogClass(F407_F607Activity.this);
			customDialog.setTitle(R.string.enable_gps);
			customDialog.setMessage(getString(R.string.gps_required));
			customDialog.setIcon(R.drawable.warning_blanc);
			customDialog.setButtonOk(getString(R.string.btn_ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 35);
					customDialog.dismiss();
				}
			});

			customDialog.setButtonCancel(getString(R.string.btn_cancel), new OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});
			customDialog.show();
		}
		else {
			Intent newIntent = new Intent(F407_F607Activity.this, SelectDeviceActivity.class);
			startActivityForResult(newIntent, REQUEST_SELECT_DEVICE);
		}
	}

	@Override
	public void onCommunicationServiceConnected() {
		// Covers the case where onResume ran before the service was bound: once bound, any running
		// live measurement is stopped.
		if(isDeviceConnected()) {
			try {
				remoteICommunicationService.stopRealTimeMeasurement();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	//Regenerate the context of the activity
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the layout and bottom bar as onCreate does, then rewires the views, so
		// resources for the new configuration are applied.
		Gen_OnCreate();
		Gen_HideActionbar();
		findViewById(R.id.layoutBottombar).setVisibility(View.GONE);
		Gen_SetMainLayout(R.layout.main);
		Gen_SetBottombar((byte) 1);
		setViews();
	}

	/**
	 * Returned by getmCallback; its methods handle the service replies requested by the buttons.
	 */
	InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() {
		@Override
		public void recordsNumberReceived(int recordsNumber) throws RemoteException {
			super.recordsNumberReceived(recordsNumber);
			// The dialog is shown only if the device is still connected. A count of 0 shows a
			// plain message. Any other count offers to start uploading, which opens the campaign
			// list.
			if(isDeviceConnected()){
				customDialog = new CustomDialogClass(mContext);
				customDialog.setCancelable(true);
				customDialog.setTitle(R.string.clamp_measurements_title);
				customDialog.setIcon(R.drawable.info_blanc);
				if(recordsNumber==0){
					customDialog.setMessage(getString(R.string.no_measurements));
					customDialog.setButtonYes(getString(R.string.btn_ok), new OnClickListener() {

						@Override
						public void onClick(View v) {
							customDialog.dismiss();
						}
					});
				}
				else {
					customDialog.setMessage(getString(R.string.nbr_measurements) + " " + recordsNumber);
					customDialog.setButtonYes(getString(R.string.btn_start_uploading), new OnClickListener() {
						@Override
						public void onClick(View v) {
							customDialog.dismiss();
							Intent i = new Intent(mContext, ClampCampaignsListActivity.class);
							startActivity(i);
						}
					});
					customDialog.setButtonCancel(getString(R.string.btn_cancel), new OnClickListener() {
						@Override
						public void onClick(View v) {
							customDialog.dismiss();
						}
					});
				}
				customDialog.show();
			}
		}

		@Override
		public void notificationConnectionLost(String address) {
			// The flag is set before the base handler is called.
			Connection_Lost_Message_IsDisplayed = true;
			Gen_connectionLostStayHere();
		}

		@Override
		public void ClampConfigurationRegistersReceived(ClampConfiguration clampConfig) throws RemoteException {
			super.ClampConfigurationRegistersReceived(clampConfig);
			// Acts only on the reply requested by the live button. The record step is saved with
			// commit, which writes synchronously, so it is stored before the value screen opens;
			// the flag is then cleared.
			if(waitForPeriod){
				int waitingPeriod = clampConfig.getRecordStep();
				Gen_HideWaiting();
				edit_Prefs_F407_F607 = mPrefs_F407_F607.edit();
				edit_Prefs_F407_F607.putInt(PREFERENCES_RECORD_STEP, waitingPeriod );
				edit_Prefs_F407_F607.commit();
				waitForPeriod = false;
				Intent i = new Intent(mContext, ValueActivity.class);
				startActivity(i);
			}

		}
	};
}
