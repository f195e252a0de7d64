package com.nordaDex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.nordaDex.widgets.CustomDialogClass;

import communication.CommunicationService;
import communication.Record;

public class GraphActivity extends GeneralActivity {

	public static boolean DEBUG = false;
	public static String TAG = GraphActivity.class.getSimpleName();
	
	int mode_graph, time_Window;
	DataFormatting measureFormating;
	Context mContext= this;

	int last_measurement_mode;
	int last_coupling;
	int last_MinMaxPeak;
	//variables used to initialize Layouts if Clamp 3 phases is measured
	 boolean last_MesureThree_Phase = false;
	
	int samplingPeriod = 500;
	LinearLayout toastLayout;
	ImageView imageToast;
	
	
	//widgets for A/V modes
	 GraphLayout graph_A_V_RMS;
	 GraphLayout graph_A_V_DC;
	 GraphLayout graph_A_V_RIPPLE;
	 GraphLayout graph_A_V_CF;
	
	 GraphLayout graph_A_V_FREQUENCY;
	
	//widgets for Ohm mode
	 GraphLayout graphOhmContinuty;
	
	//widgets for Watt mode
	 GraphLayout graph_Watt_P;
	 GraphLayout graph_Watt_Q;
	 GraphLayout graph_Watt_S;
	 GraphLayout graph_Watt_DC;
	 GraphLayout graph_Watt_PF;
	 GraphLayout graph_Watt_DPF;
	
	//widgets for Harmonic mode
	 GraphLayout graph_Harm_THDr;
	 GraphLayout graph_Harm_THDf;
	 GraphLayout graph_Harm_RMS;
	 GraphLayout graph_Harm_Freq;
	 StepShartLayout harmonics_layout;

	private boolean isFirst =false;
	int ITERATOR_NBR = 0;
	private volatile boolean hasPromptedForPermissions = false;
	
	
	GeneralActivity.MyReceiver mReceiver ;
	public static final int POPUP_CONNECTION_LOST = 1;
	/**
	 * Only POPUP_CONNECTION_LOST is acted on; any other message what value is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == POPUP_CONNECTION_LOST) {
				
				if(DEBUG) Log.i(TAG, "POPUP_CONNECTION_LOST");
				// When a recording is running, it is held with waitRecording() before the user is
				// asked. Only the OK button stops it and falls back to connectionLostStayHere();
				// without recording the fallback runs at once.
				if (recording) {
					waitRecording();
					mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title,
							R.string.stop_recording_campaign_clamp,
							R.drawable.warning_blanc, true);
					mDialogFragment.setButtonOk(getString(R.string.btn_yes), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialogFragment.dismiss();
							stopRecording();
							connectionLostStayHere();
						}
					});
					mDialogFragment.show(getSupportFragmentManager(), TAG);
				} else {
					connectionLostStayHere();
				}
			}

		}
	};



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Gen_SetBottombar((byte) 1);
        Gen_SetActionbarFirstIcon();
        Gen_SetSnapshotIcon(R.drawable.camera_blanc);
		Gen_SetRecordIcon(R.drawable.save_blanc);
        Gen_SetBottombarFirstIcon(R.drawable.value_blanc, mSwitchListener);
		Gen_SetBottombarSecondIcon(R.drawable.delete_blanc, clearListener);
		Gen_SetBottombarThirdIcon(R.drawable.refresh_blanc, refreshListener);
		Gen_SetBottombarFourthIcon(R.drawable.settings_blanc, settingsListener);
		Gen_SetBottombarFifthIcon(R.drawable.pause_blanc, mPlayPauseClickListener);

        if (mPrefs_F407_F607.getBoolean(GRAPH_REMINDER_KEY, true)) {
            customDialog = new CustomDialogClass(mContext);
            customDialog.setMessage(getString(R.string.graph_reminder));
            customDialog.setCancelable(true);
            customDialog.setTitle(mContext.getResources().getString(R.string.title_popup_bluetooth_disable));
            customDialog.setIcon(R.drawable.info_blanc);
            customDialog.setReminder(GRAPH_REMINDER_KEY);
            customDialog.setButtonOk(getString(R.string.btn_ok), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    customDialog.dismiss();

                }
            });
            customDialog.show();
        }

		// The play/pause icon follows the inherited isPaused state: a play icon when paused, a
		// pause icon otherwise.
		if(isPaused){
			((ImageView) findViewById(R.id.btn_BFifth)).setImageResource(R.drawable.play_blanc);
		}else{
			((ImageView) findViewById(R.id.btn_BFifth)).setImageResource(R.drawable.pause_blanc);
		}

		

		try {
			// Both preferences are stored as strings. The time value carries a " min" suffix, so
			// "5 min" becomes 5 before parsing.
			mode_graph=Integer.parseInt(mPrefs_F407_F607.getString("mode", "0"));
			time_Window=Integer.parseInt(mPrefs_F407_F607.getString("time", PlotSettings.defautTimeWindow).replace(" min", ""));

		} catch (Exception e) {
			e.printStackTrace();
			mode_graph = 0;
			time_Window = 1;
		}
		
		
	    measureFormating = new DataFormatting( CommunicationService.getmCurrentClamp().getModalNumber());
		
		mReceiver = new GeneralActivity.MyReceiver();
		currentTab = 0;
		toastLayout = (LinearLayout) findViewById(R.id.toast_layout_graph);
		imageToast = (ImageView) findViewById(R.id.imageToastGraph);
		Intent rev = getIntent();
		if (rev != null) {
			Record record = (Record) rev.getParcelableExtra("intent_data");
			recording =  rev.getBooleanExtra("intent_recording", false);
			initial_progress =  rev.getIntExtra("intent_progress",0);
			// With no Record in the intent, last_measurement_mode stays 0 and no mode layouts are
			// built here, so the refresh and clear buttons fall to their default case and do
			// nothing.
			if(record != null){
				isFirst = true;
				mCurrentRecord = record;
				 last_measurement_mode = record.getStatus_value().getMode();
			     last_coupling = record.getStatus_value().getCoupling();
			     last_MinMaxPeak = record.getStatus_value().getMinMaxPeak();
			     last_MesureThree_Phase = record.getStatus_value().isThree_Phase();
			     // Layouts are built from the mode, coupling, MinMaxPeak and three-phase state of
			     // the received record; the same values later pick which graphs the buttons act
			     // on.
			     Gen_SetLayoutsForMode(last_measurement_mode, last_coupling, last_MinMaxPeak, last_MesureThree_Phase);
			}
		}
		mReceiver = new GeneralActivity.MyReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"com.nordaDex.recording");
		// Listens for "com.nordaDex.recording" broadcasts while the activity exists.
		this.registerReceiver(mReceiver, intentFilter);

	}





	@Override
	public void onPause() {
		super.onPause();
		
		
	}
	

	@Override
	public void onResume() {
		super.onResume();
		
		if(recording){
			((ImageView) findViewById(R.id.btn_third))
				.setImageResource(R.drawable.save_rouge);
			findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
		}
		if(Build.VERSION.SDK_INT >= 23){
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				// The flag limits the storage request to once per activity instance, even though
				// onResume runs many times. Request code 64 must match the case in
				// onRequestPermissionsResult.
				if(!hasPromptedForPermissions)
				{
					hasPromptedForPermissions = true;
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 64);
				}
			}
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 64:
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					for (int i = 0; i < permissions.length; i++) {
						String permission = permissions[i];
						if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// The warning appears only when the grant was denied and the rationale
							// flag is true. A denial without it shows nothing.
							if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
							{
								if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
								{
									Log.d("Live Measurements", "Permission denied for storage");
									// The warning dialog is posted 200 ms later instead of being
									// shown inside this callback.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											new StorageWarning().show(getSupportFragmentManager(), "STORAGE_WARNING");
										}
									}, 200);
								}
							}
						}
					}
				}
			}
			break;
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
			break;
		}
	}

	View.OnClickListener refreshListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Modes 8 and 9 use the A/V graphs, 10 and 11 continuity, 12 Watt, and 13 and 14
			// Harmonic. Each widget is null-checked because only those built for the current
			// layout exist.
			switch (last_measurement_mode) {
			case 8:
			case 9:
				if (graph_A_V_RMS != null) {
					graph_A_V_RMS.refresh();
				}
				if (graph_A_V_DC != null) {
					graph_A_V_DC.refresh();
				}
				if (graph_A_V_RIPPLE != null) {
					graph_A_V_RIPPLE.refresh();
				}
				if (graph_A_V_CF != null) {
					graph_A_V_CF.refresh();
				}
				if (graph_A_V_FREQUENCY != null) {
					graph_A_V_FREQUENCY.refresh();
				}

				break;
				
			case 10:
			case 11:
				if (graphOhmContinuty != null) {
					graphOhmContinuty.refresh();
				}
				break;
			case 12:
				if (graph_Watt_P != null) {
					graph_Watt_P.refresh();
				}
				if (graph_Watt_Q != null) {
					graph_Watt_Q.refresh();
				}
				if (graph_Watt_S != null) {
					graph_Watt_S.refresh();
				}
				if (graph_Watt_DC != null) {
					graph_Watt_DC.refresh();
				}
				if (graph_Watt_PF != null) {
					graph_Watt_PF.refresh();
				}
				if (graph_Watt_DPF != null) {
					graph_Watt_DPF.refresh();
				}
				break;
			case 13:
			case 14:
				if (graph_Harm_THDr != null) {
					graph_Harm_THDr.refresh();
				}
				if (graph_Harm_THDf != null) {
					graph_Harm_THDf.refresh();
				}
				if (graph_Harm_RMS != null) {
					graph_Harm_RMS.refresh();
				}
				if (graph_Harm_Freq != null) {
					graph_Harm_Freq.refresh();
				}
				if (harmonics_layout != null) {
					harmonics_layout.refresh();
				}
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener clearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (last_measurement_mode) {
			case 8:
			case 9:
				if (graph_A_V_RMS != null) {
					graph_A_V_RMS.clearGraph();
				}
				if (graph_A_V_DC != null) {
					graph_A_V_DC.clearGraph();
				}
				if (graph_A_V_RIPPLE != null) {
					graph_A_V_RIPPLE.clearGraph();
				}
				if (graph_A_V_CF != null) {
					graph_A_V_CF.clearGraph();
				}
				if (graph_A_V_FREQUENCY != null) {
					graph_A_V_FREQUENCY.clearGraph();
				}
				break;

			case 10:
			case 11:
				if (graphOhmContinuty != null) {
					graphOhmContinuty.clearGraph();
				}
				break;
			case 12:
				if (graph_Watt_P != null) {
					graph_Watt_P.clearGraph();
				}
				if (graph_Watt_Q != null) {
					graph_Watt_Q.clearGraph();
				}
				if (graph_Watt_S != null) {
					graph_Watt_S.clearGraph();
				}
				if (graph_Watt_DC != null) {
					graph_Watt_DC.clearGraph();
				}
				if (graph_Watt_PF != null) {
					graph_Watt_PF.clearGraph();
				}
				if (graph_Watt_DPF != null) {
					graph_Watt_DPF.clearGraph();
				}
				break;
			case 13:
			case 14:
				if (graph_Harm_THDr != null) {
					graph_Harm_THDr.clearGraph();
				}
				if (graph_Harm_THDf != null) {
					graph_Harm_THDf.clearGraph();
				}
				if (graph_Harm_RMS != null) {
					graph_Harm_RMS.clearGraph();
				}
				if (graph_Harm_Freq != null) {
					graph_Harm_Freq.clearGraph();
				}
				if (harmonics_layout != null) {
					harmonics_layout.clearGraph();
				}
				break;
			default:
				break;
			}
			// Clearing also restarts the iteration counter, the same reset done when measurement
			// resumes.
			ITERATOR_NBR = 0;
		}
	};

	View.OnClickListener settingsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent setting_intent = new Intent(getApplicationContext(),
					PlotSettings.class);
			setting_intent.putExtra("mode_clamp", last_measurement_mode);
			setting_intent.putExtra("clamp_coupling", last_coupling);
			// Request code 80 identifies the PlotSettings result. The current mode and coupling
			// are passed so the settings screen matches the shown graphs.
			startActivityForResult(setting_intent, 80);
		}
	};

	public View.OnClickListener mPlayPauseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The reminder shows on every click until its preference, keyed by PLAY_REMINDER_KEY,
			// turns false.
			if(mPrefs_F407_F607.getBoolean(PLAY_REMINDER_KEY, true)){
				customDialog = new CustomDialogClass(mContext);
				customDialog.setMessage(getString(R.string.first_play_click));
				customDialog.setCancelable(true);
				customDialog.setTitle(mContext.getResources().getString(R.string.title_popup_bluetooth_disable));
				customDialog.setIcon(R.drawable.info_blanc);
				customDialog.setReminder(PLAY_REMINDER_KEY);
				customDialog.setButtonOk(getString(R.string.btn_ok), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
				customDialog.show();
			}
			if (isPaused) {
				// If the remote call throws, the icon, isPaused and recording state stay
				// unchanged, because the later lines are skipped.
				try {
					ITERATOR_NBR = 0;
					remoteICommunicationService
							.startRealTimeMeasurement(samplingPeriod);
					((ImageView) v).setImageResource(R.drawable.pause_blanc);
					isPaused = false;
					restartRecording();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					remoteICommunicationService.stopRealTimeMeasurement();
					((ImageView) v).setImageResource(R.drawable.play_blanc);
					isPaused = true;
					// After stopping, the recording is held and a marker is added to show the
					// pause.
					waitRecording();
					addMarker();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
		}
	};

}
