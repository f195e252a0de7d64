/*
 * Shows live measurements from a connected clamp. Each incoming Record is turned into either one
 * inflated value layout or two pager adapters of ValuesLayout pages, chosen by the record's mode,
 * coupling and MinMaxPeak flag, and then fills those views with formatted numbers. The callback
 * methods in mCallback hand records to the UI thread. There Gen_SetLayoutsForMode rebuilds the
 * screen only when one of the three keys changes, and setValuesForMode then writes values into
 * whatever that build created, so the two must be called in that order for the same state.
 * Connection loss is routed through ValueHandler to a dialog, and back and home ask for
 * confirmation while a recording campaign runs. The intent extras read in onCreate are the same
 * keys startGraphActivity writes, so the current record and recording progress travel between the
 * two screens.
 */
package com.nordaDex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordaDex.database.CampaignRecordingTask;
import com.nordaDex.widgets.CustomPagerAdapter;
import com.nordaDex.widgets.FontableTextView;

import communication.CommunicationService;
import communication.InstanceCommunicationCallBack;
import communication.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on inherited state such as mCurrentRecord, recording, isPaused, isMinMax, currentTab,
 * initial_progress and mDialogFragment, and on the inherited Gen_ helpers that build the bars,
 * tabs and dialogs.
 */
public class ValueActivity extends GeneralActivity {

	/**
	 * Used both as the log tag and as the fragment tag when dialogs are shown.
	 */
	private String TAG = ValueActivity.class.getSimpleName();

	/**
	 * Instance field, while last_mode and last_MinMaxPeak are static. The starting value of -1
	 * differs from any coupling a record reports, so the first record always triggers a layout
	 * build unless onCreate seeded the field from an intent record.
	 */
	int last_coupling = -1;

	/**
	 * Built in onCreate from the current clamp's model number. It turns raw floats from
	 * Record.getFloats_Tab() into text that getValueAndUnitAfterFormat splits into a value part
	 * and a unit part.
	 */
	DataFormatting measureFormating;
	/**
	 * Static adapters for the two page sets. cust1 holds the pages refreshed with
	 * setMesure(record, true) and cust2 those refreshed with false. isMinMax decides which one
	 * Gen_SetTabsLayout shows, and both are replaced on every rebuild of a paged mode.
	 */
	public static CustomPagerAdapter cust1, cust2;
	public static LinearLayout	MinMaxLayout,PeakLayout;
	/**
	 * Each page is built with a byte that selects the measurement it displays. A page is only
	 * non-null and current after Gen_SetLayoutsForMode has built it for the active mode and
	 * coupling, and setValuesForMode dereferences exactly the pages that belong to the record's
	 * mode.
	 */
	ValuesLayout ADC,ARIPPLE,ARMS,H1,H2,HZ,OTHER,P_CF,P_HZ,P_VDC,P_VRMS,PQS,RIPPLE,ADC2,ARIPPLE2,ARMS2,RIPPLE2,VDC2,VRMS2,VDC,VRMS,CF;

	Context mContext = this;
	/**
	 * Static, so it keeps its value across instances of this activity. It is compared against each
	 * record's mode to decide whether the layout must be rebuilt.
	 */
	public static int last_mode = -1;
	public static int last_MinMaxPeak = -1;


	/**
	 * Becomes true once a record has been displayed. It makes PresentRecordReceived act only once
	 * and stops onCommunicationServiceConnected from requesting the present record again.
	 * onDestroy clears it.
	 */
	private boolean isFirst = false;

	/**
	 * Together with iteration, counts records after a mode change. Gen_SetPictogrammeValues
	 * receives !isBattdisplayed, so it gets false for the record that changed mode and the five
	 * that follow. On the seventh record iteration reaches 7, the flag is cleared and every later
	 * record passes true until the mode changes again.
	 */
	private boolean isBattdisplayed = false;
	private int iteration = 0;
	
	/**
	 * One title list shared by both pager adapters. setTabsTitles refills it before each rebuild,
	 * so its size should match the number of pages built for the mode.
	 */
	private List<String> AVD_TITLES = new ArrayList<String>();
	
	

	/**
	 * Makes onResume request storage permission at most once per instance, even though onResume
	 * runs again after the permission dialog closes.
	 */
	private volatile boolean hasPromptedForPermissions = false;
	/**
	 * Request code that onRequestPermissionsResult uses to recognise its own storage request and
	 * pass any other code on to the superclass.
	 */
	private static final int REQUEST_RUNTIME_PERMISSIONS_STORAGE = 64;
	
	/**
	 * Indices into record.getFloats_Tab(), whose meaning depends on the mode. Several names share
	 * slot 1 (AVG_VAL, WATT_P, INST_VAL, INST_VAL_INRUSH, INST_VAL_RMS), so the same slot is read
	 * under a different name in each mode. For example, mode 12 reads slots 1, 4, 7 and 10 for P,
	 * Q, S and PDC, and mode 15 reads slots 0, 1, 3 and 4.
	 */
	public static final int MAX_VAL = 0, AVG_VAL = 1, MIN_VAL = 2, WATT_Q = 4, WATT_P = 1, WATT_PDC = 10, WATT_S = 7, WATT_PF = 13, WATT_DPF = 16, INST_VAL = 1, INST_VAL_DC = 6, INST_VAL_F = 14, WATT_MODE = 5,
	INST_VAL_INRUSH = 1, INST_VAL_RMS = 1,INST_VAL_RIPPLE=11,TRIG_VAL_INRUSH=0,PP_VAL_INRUSH=3, PM_VAL_INRUSH=4;

	/**
	 * Fixed label texts written into the "extra" and unit views. DELIMETER is the single space
	 * passed to getValueAndUnitAfterFormat to split a formatted value from its unit.
	 */
	public static final String MAX_V = " max",AVG_V=" avg",MIN_V=" min", PEAK_P=" peak+",PEAK_M=" peak-", DELIMETER = " " ,V_CF="CF ",V_RMS= " RMS",V_DC=" DC" , V_RIPPLE="RIPPLE", V_PF="PF",V_DPF="DPF";
	/**
	 * OHM and KOHM are the plain-text units that appear in formatted resistance strings. Ohm and
	 * kOhm are the display forms with the Ω symbol and a leading space that replace them on
	 * screen.
	 */
	static final String Ohm=" Ω", kOhm=" kΩ", OHM="Ohm",KOHM="kOhm";

	int count=0;
	int alrt=0;




	/**
	 * The service calls these methods. Each one hands view work to the main thread, through
	 * runOnUiThread or ValueHandler, because views may only be changed there.
	 */
	InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() {

		@Override
		public void realTimeMeasurementReceived(Record mCurrentRecord)
				throws RemoteException {
			// The record is stored before posting, and the runnable reads the field rather than
			// the parameter. If several records arrive before the runnable runs, the newest stored
			// one is the one displayed.
			ValueActivity.this.mCurrentRecord = mCurrentRecord;
			runOnUiThread(new Runnable() {
				public void run() {
					lastHold = ValueActivity.this.mCurrentRecord.getStatus_value().isHold();
					lastTriPhase = ValueActivity.this.mCurrentRecord.getStatus_value().isThree_Phase();
					// A change of mode restarts the record counter described at isBattdisplayed.
					// Otherwise the counter advances until it reaches 7 and then clears the flag.
					if(ValueActivity.this.mCurrentRecord.getStatus_value().getMode() != last_mode){
						iteration =0;
						iteration++;
						isBattdisplayed = true;
					} else {
						if(isBattdisplayed && iteration<7)
							iteration++;
						if(iteration == 7){
							isBattdisplayed = false;
							iteration = 0;
						}
					}
					GeneralActivity.Gen_SetPictogrammeValues(ValueActivity.this.mCurrentRecord, findViewById(R.id.layoutPictogramme) , !isBattdisplayed);

					// Rebuilding recreates every ValuesLayout and adapter, so it is done only when
					// mode, coupling or MinMaxPeak differs from the last build.
					// Gen_SetLayoutsForMode stores the new three values, so the next record with
					// the same state skips this step.
					if(ValueActivity.this.mCurrentRecord.getStatus_value().getMode() != last_mode || ValueActivity.this.mCurrentRecord.getStatus_value().getCoupling() != last_coupling || ValueActivity.this.mCurrentRecord.getStatus_value().getMinMaxPeak() != last_MinMaxPeak){
						Gen_SetLayoutsForMode(ValueActivity.this.mCurrentRecord.getStatus_value().getMode(), ValueActivity.this.mCurrentRecord.getStatus_value().getCoupling(), ValueActivity.this.mCurrentRecord.getStatus_value().getMinMaxPeak());
					}

					// Runs on every record, after any rebuild, so the values land in views that
					// match the record's state.
					setValuesForMode(ValueActivity.this.mCurrentRecord);
				}
			});

		}

		@Override
		public void notificationConnectionLost(String message) {
			Log.i(TAG, "notificationConnectionLost");
			// Message 1 carries the connection-loss text to ValueHandler, which shows the dialog
			// on the main thread.
			ValueHandler.sendMessage(Message.obtain(null, 1,message));
		}

		@Override
		public void PresentRecordReceived(Record record)
				throws RemoteException {

			// Only the first present record is displayed. isFirst is set before posting, so any
			// later present records are ignored even if this runnable has not run yet.
			if(!isFirst){
				isFirst = true;
				mCurrentRecord = record;
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						mCurrentRecord = record;

						// The same rebuild test as the real-time path, so a present record whose
						// state matches an intent-seeded layout is written without rebuilding.
						if(ValueActivity.this.mCurrentRecord.getStatus_value().getMode() != last_mode || ValueActivity.this.mCurrentRecord.getStatus_value().getCoupling() != last_coupling || ValueActivity.this.mCurrentRecord.getStatus_value().getMinMaxPeak() != last_MinMaxPeak){
							Gen_SetLayoutsForMode(ValueActivity.this.mCurrentRecord.getStatus_value().getMode(), ValueActivity.this.mCurrentRecord.getStatus_value().getCoupling(), ValueActivity.this.mCurrentRecord.getStatus_value().getMinMaxPeak());
						}
						setValuesForMode(mCurrentRecord);
					}
				});
			}	

		}


	};

	/**
	 * Created without a Looper argument while the activity is being constructed, so messages are
	 * handled on the main thread. Only what == 1, connection lost, is acted on.
	 */
	Handler ValueHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				Log.i(TAG,"POPUP_CONNECTION_LOST");
				// During a recording, waitRecording is called and the user is asked about the
				// campaign. Pressing yes stops the recording before connectionLostStayHere runs.
				// Without a recording, connectionLostStayHere is called at once.
				if(recording){
					waitRecording();
					mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title,
							R.string.stop_recording_campaign_clamp, R.drawable.warning_blanc, false);
					mDialogFragment.setButtonOk(
							getString(R.string.btn_yes),
							new View.OnClickListener() {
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

	/**
	 * Sets up the bars and icons, registers for "com.nordaDex.recording" broadcasts, and restores
	 * the record and recording progress passed in by startGraphActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		Gen_SetBottombar((byte) 1);
		Gen_SetActionbarFirstIcon();
		Gen_SetSnapshotIcon(R.drawable.camera_blanc);
		Gen_SetRecordIcon(R.drawable.save_blanc);
		Gen_SetBottombarFirstIcon(R.drawable.graph_blanc, mgraph_listener);
		Gen_SetBottombarFifthIcon(R.drawable.pause_blanc, mPlayPauseClickListener);
		// The pager starts on its first tab whenever this screen is created.
		currentTab = 0;
		// The fifth bottom-bar button shows play while paused and pause otherwise, matching the
		// isPaused state kept across screens.
		if(isPaused)
			((ImageView) findViewById(R.id.btn_BFifth)).setImageResource(R.drawable.play_blanc);
		else
			((ImageView) findViewById(R.id.btn_BFifth)).setImageResource(R.drawable.pause_blanc);

		// Needs a current clamp from CommunicationService, because the formatter is built from its
		// model number.
		measureFormating   = new DataFormatting(CommunicationService.getmCurrentClamp().getModalNumber());
		mReceiver = new MyReceiver( );
		IntentFilter intentFilter = new IntentFilter("com.nordaDex.recording");
		// onDestroy unregisters this receiver.
		registerReceiver(mReceiver, intentFilter);

		Intent intent = getIntent();
		if(intent != null){
			Record record = intent.getParcelableExtra("intent_data");
			recording = intent.getBooleanExtra("intent_recording", false);
			initial_progress = intent.getIntExtra("intent_progress", 0);

			// An intent record seeds last_mode, last_coupling and last_MinMaxPeak and builds the
			// layout at once. The first live record with the same state then only updates the
			// values. isFirst also stops the service from being asked for the present record
			// again.
			if(record != null){
				mCurrentRecord = record;
				isFirst = true;

				last_mode = record.getStatus_value().getMode();

				last_coupling = record.getStatus_value().getCoupling();

				last_MinMaxPeak = record.getStatus_value().getMinMaxPeak();

				lastTriPhase = record.getStatus_value().isThree_Phase();

				Gen_SetLayoutsForMode(last_mode , last_coupling , last_MinMaxPeak);

				setValuesForMode(record);
			}
		}
	}


	/**
	 * The parameters shadow the fields of the same names, and the fields are only written at the
	 * end, after the build. Each mode and coupling produces either one inflated layout through
	 * setValuesLayout or two page sets through Gen_SetTabsLayout. A mode not matched below builds
	 * nothing but is still recorded as built.
	 */
	public void Gen_SetLayoutsForMode(int mode, int last_coupling, int last_MinMaxPeak) {

		Log.d(TAG, "Gen_SetLayoutsForMode");
		// Titles are filled first so the adapters created below are given the current list.
		setTabsTitles(mode,last_coupling);
		Gen_SetLayoutsForMode();
		Gen_SetActionbarTitle(communication.Status.getMode(mContext, mode , last_coupling),null);

		// Mode 15 hides the inrush mode button, and every other mode shows the bottom-bar icon
		// instead.
		if(mode == 15)
			Gen_HideInrushModeButton();
		else
			Gen_ShowBottombarIcon();

		switch(mode){
		case 8:
			switch (last_coupling) {
			case 2:
			case 3:
				// A MinMaxPeak of 0 means one fixed layout. Any other value builds two four-page
				// sets with matching pages, so switching isMinMax only swaps adapters.
				if(last_MinMaxPeak != 0){
					List<LinearLayout> cust_tab1 = new ArrayList<LinearLayout>();
					VDC = new ValuesLayout(mContext,(byte) 1, measureFormating,mCurrentRecord);
					VRMS = new ValuesLayout(mContext,(byte) 2, measureFormating,mCurrentRecord);
					CF = new ValuesLayout(mContext,(byte) 33, measureFormating,mCurrentRecord);
					HZ = new ValuesLayout(mContext,(byte) 44, measureFormating,mCurrentRecord);
					// The second set reuses the same measurement bytes as the first.
					// setValuesForMode refreshes it with false instead of true.
					P_VDC = new ValuesLayout(mContext,(byte) 1, measureFormating,mCurrentRecord);
					P_VRMS = new ValuesLayout(mContext,(byte) 2, measureFormating,mCurrentRecord);
					P_CF = new ValuesLayout(mContext,(byte) 33, measureFormating,mCurrentRecord);
					P_HZ = new ValuesLayout(mContext,(byte) 44, measureFormating,mCurrentRecord);
					cust_tab1.add(VDC);
					cust_tab1.add(VRMS);
					cust_tab1.add(CF);
					cust_tab1.add(HZ);
					List<LinearLayout> cust_tab2 = new ArrayList<LinearLayout>();
					cust_tab2.add(P_VDC);
					cust_tab2.add(P_VRMS);
					cust_tab2.add(P_CF);
					cust_tab2.add(P_HZ);
					cust1 = new CustomPagerAdapter(AVD_TITLES,cust_tab1);
					cust2 = new CustomPagerAdapter(AVD_TITLES,cust_tab2);
					// The last argument, 1 or 2, tells Gen_SetTabsLayout which of the two sets it
					// is given.
					if(isMinMax)
						Gen_SetTabsLayout(cust1, currentTab,mode,last_coupling,1);
					else
						Gen_SetTabsLayout(cust2, currentTab,mode,last_coupling,2);

				} else {	
					setValuesLayout(R.layout.ac_coupling);
				}
				break;
			case 1:
				// Coupling 1 builds three pages per set, matching the three titles setTabsTitles
				// adds for it.
				if(last_MinMaxPeak != 0){
					List<LinearLayout> cust_tab1 = new ArrayList<LinearLayout>();
					VDC = new ValuesLayout(mContext,(byte) 1, measureFormating,mCurrentRecord);
					VRMS = new ValuesLayout(mContext,(byte) 2, measureFormating,mCurrentRecord);
					RIPPLE = new ValuesLayout(mContext,(byte) 13, measureFormating,mCurrentRecord);
					cust_tab1.add(VDC);
					cust_tab1.add(VRMS);
					cust_tab1.add(RIPPLE);

					List<LinearLayout> cust_tab2 = new ArrayList<LinearLayout>();
					VDC2 = new ValuesLayout(mContext,(byte) 1, measureFormating,mCurrentRecord);
					VRMS2 = new ValuesLayout(mContext,(byte) 2, measureFormating,mCurrentRecord);
					RIPPLE2 = new ValuesLayout(mContext,(byte) 13, measureFormating,mCurrentRecord);
					cust_tab2.add(VDC2);
					cust_tab2.add(VRMS2);
					cust_tab2.add(RIPPLE2);

					cust1 = new CustomPagerAdapter(AVD_TITLES,cust_tab1);
					cust2 = new CustomPagerAdapter(AVD_TITLES,cust_tab2);
					if(isMinMax)
						Gen_SetTabsLayout(cust1, currentTab,mode,last_coupling,1);
					else
						Gen_SetTabsLayout(cust2, currentTab,mode,last_coupling,2);
				} else {	
					setValuesLayout(R.layout.measures);
				}
				break;
			// Coupling 0 always uses the plain measures layout, whatever the MinMaxPeak value.
			case 0:
				setValuesLayout(R.layout.measures);
				break;
			}
			break;
		case 9:
			switch (last_coupling) {
			case 2:
			case 3:

				// The same structure as mode 8, but the pages use bytes 11 and 12 instead of 1 and
				// 2. The second set reuses the names ADC2, ARMS2, P_CF and P_HZ, which are the
				// ones setValuesForMode refreshes with false.
				if(last_MinMaxPeak != 0){
					List<LinearLayout> cust_tab1 = new ArrayList<LinearLayout>();
					ADC = new ValuesLayout(mContext,(byte) 11, measureFormating,mCurrentRecord);
					ARMS = new ValuesLayout(mContext,(byte) 12, measureFormating,mCurrentRecord);
					CF = new ValuesLayout(mContext,(byte) 33, measureFormating,mCurrentRecord);
					HZ = new ValuesLayout(mContext,(byte) 44, measureFormating,mCurrentRecord);
					cust_tab1.add(ADC);
					cust_tab1.add(ARMS);
					cust_tab1.add(CF);
					cust_tab1.add(HZ);
					List<LinearLayout> cust_tab2 = new ArrayList<LinearLayout>();
					ADC2 = new ValuesLayout(mContext,(byte) 11, measureFormating,mCurrentRecord);
					ARMS2 = new ValuesLayout(mContext,(byte) 12, measureFormating,mCurrentRecord);
					P_CF = new ValuesLayout(mContext,(byte) 33, measureFormating,mCurrentRecord);
					P_HZ = new ValuesLayout(mContext,(byte) 44, measureFormating,mCurrentRecord);
					cust_tab2.add(ADC2);
					cust_tab2.add(ARMS2);
					cust_tab2.add(P_CF);
					cust_tab2.add(P_HZ);
					cust1 = new CustomPagerAdapter(AVD_TITLES,cust_tab1);
					cust2 = new CustomPagerAdapter(AVD_TITLES,cust_tab2);
					if(isMinMax)
						Gen_SetTabsLayout(cust1, currentTab,mode,last_coupling,1);
					else
						Gen_SetTabsLayout(cust2, currentTab,mode,last_coupling,2);

				} else {	
					setValuesLayout(R.layout.ac_coupling);
				}
				break;
			case 1:
				if(last_MinMaxPeak != 0){
					List<LinearLayout> cust_tab1 = new ArrayList<LinearLayout>();
					ADC = new ValuesLayout(mContext,(byte) 11, measureFormating,mCurrentRecord);
					ARMS = new ValuesLayout(mContext,(byte) 12, measureFormating,mCurrentRecord);
					ARIPPLE = new ValuesLayout(mContext,(byte) 3, measureFormating,mCurrentRecord);
					cust_tab1.add(ADC);
					cust_tab1.add(ARMS);
					cust_tab1.add(ARIPPLE);
					List<LinearLayout> cust_tab2 = new ArrayList<LinearLayout>();
					ADC2 = new ValuesLayout(mContext,(byte) 11, measureFormating,mCurrentRecord);
					ARMS2 = new ValuesLayout(mContext,(byte) 12, measureFormating,mCurrentRecord);
					ARIPPLE2 = new ValuesLayout(mContext,(byte) 3, measureFormating,mCurrentRecord);
					cust_tab2.add(ADC2);
					cust_tab2.add(ARMS2);
					cust_tab2.add(ARIPPLE2);
					cust1 = new CustomPagerAdapter(AVD_TITLES,cust_tab1);
					cust2 = new CustomPagerAdapter(AVD_TITLES,cust_tab2);
					if(isMinMax)
						Gen_SetTabsLayout(cust1, currentTab,mode,last_coupling,1);
					else
						Gen_SetTabsLayout(cust2, currentTab,mode,last_coupling,2);
				} else {	
					setValuesLayout(R.layout.measures);
				}
				break;
			case 0:
				setValuesLayout(R.layout.measures);
				break;
			}
			break;
		case 10:
		case 11:
			// Modes 10 and 11 never page. A non-zero MinMaxPeak shows the three-row measures
			// layout filled from slots 0, 1 and 2, and otherwise mode_simple shows one value.
			if(last_MinMaxPeak != 0){
				setValuesLayout(R.layout.measures);
			} else {	
				setValuesLayout(R.layout.mode_simple);
			}
			break;
		case 12:
			// The paged form has only one set of two pages. The 5, 5, 5 arguments are passed in
			// place of a real mode, coupling and set number.
			if(last_MinMaxPeak != 0){
				List<LinearLayout> cust_tab = new ArrayList<LinearLayout>();
				PQS = new ValuesLayout(mContext,(byte) 19, measureFormating,mCurrentRecord);
				OTHER = new ValuesLayout(mContext,(byte) 18, measureFormating,mCurrentRecord);
				cust_tab.add(PQS);
				cust_tab.add(OTHER);
				Gen_SetTabsLayout(new CustomPagerAdapter(AVD_TITLES,cust_tab),currentTab, 5,5,5);
			} else {	
				setValuesLayout(R.layout.watt_mode);
			}
			break;
		// Modes 13 and 14 always page, whatever the MinMaxPeak value.
		case 13:
		case 14:
			List<LinearLayout> cust_tab = new ArrayList<LinearLayout>();
			H1 = new ValuesLayout(mContext,(byte) 37, measureFormating,mCurrentRecord);
			H2 = new ValuesLayout(mContext,(byte) 38, measureFormating,mCurrentRecord);
			cust_tab.add(H1);
			cust_tab.add(H2);
			Gen_SetTabsLayout(new CustomPagerAdapter(AVD_TITLES,cust_tab),currentTab, 5,5,5);
			break;
		case 15:
			setValuesLayout(R.layout.ac_coupling);
			break;
		}
		// Recording the built state is what lets later records skip the rebuild at the comparison
		// in mCallback.
		this.last_mode =  mode;
		this.last_coupling = last_coupling;
		this.last_MinMaxPeak = last_MinMaxPeak;
	}


	/**
	 * Reads the mode, coupling and MinMaxPeak from the record itself, not from the last_ fields.
	 * The layout for that exact state must already exist, or findViewById finds no view, or the
	 * page fields are null or belong to another mode. Each formatted string is split into two
	 * parts: index 0 goes to a value view and index 1 to a unit view, except where noted.
	 */
	public void setValuesForMode(Record record) {

		switch(record.getStatus_value().getMode()){
		case 13:
		case 14:
			// Both pages are refreshed with the current isMinMax flag.
			H1.setMesure(record, isMinMax);
			H2.setMesure(record, isMinMax);
			break;
		case 8:
			switch (record.getStatus_value().getCoupling()) {
			case 0:
				{
					// Coupling 0 fills the three-row layout from slots 1, 6 and 11. The slot 11
					// formatting also takes slot 6 as a reference value.
					String[] valDC = getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[1], false,record.getStatus_value()),DELIMETER);
					String[] valRMS = getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[6], false,record.getStatus_value()),DELIMETER);
					String[] valRIPPLE = getValueAndUnitAfterFormat(measureFormating.getRipple_ValueFormatted(record.getFloats_Tab()[11], record.getStatus_value(), record.getFloats_Tab()[6], 109),DELIMETER);


					((FontableTextView) this.findViewById(R.id.max)).setText(valDC[0]);
					((FontableTextView) this.findViewById(R.id.avg)).setText(valRMS[0]);
					((FontableTextView) this.findViewById(R.id.min)).setText(valRIPPLE[0]);

					((FontableTextView) this.findViewById(R.id.maxunit)).setText(valDC[1]);
					((FontableTextView) this.findViewById(R.id.maxextra)).setText(V_RMS);
					((FontableTextView) this.findViewById(R.id.avgunit)).setText(valRMS[1]);
					((FontableTextView) this.findViewById(R.id.avgextra)).setText(V_DC);
					((FontableTextView) this.findViewById(R.id.minunit)).setText(valRIPPLE[1]);
					((FontableTextView) this.findViewById(R.id.minextra)).setText(V_RIPPLE);
				}
				break;
			case 1:
				if(record.getStatus_value().getMinMaxPeak() == 0){
					String[] valDC = getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[1], false,record.getStatus_value()),DELIMETER);
					String[] valRMS = getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[6], false,record.getStatus_value()),DELIMETER);
					String[] valRIPPLE = getValueAndUnitAfterFormat(measureFormating.getRipple_ValueFormatted(record.getFloats_Tab()[11], record.getStatus_value(), record.getFloats_Tab()[6], 109),DELIMETER);


					((FontableTextView) this.findViewById(R.id.max)).setText(valDC[0]);
					((FontableTextView) this.findViewById(R.id.avg)).setText(valRMS[0]);
					((FontableTextView) this.findViewById(R.id.min)).setText(valRIPPLE[0]);

					((FontableTextView) this.findViewById(R.id.maxunit)).setText(valDC[1]);
					((FontableTextView) this.findViewById(R.id.maxextra)).setText(V_RMS);
					((FontableTextView) this.findViewById(R.id.avgunit)).setText(valRMS[1]);
					((FontableTextView) this.findViewById(R.id.avgextra)).setText(V_DC);
					((FontableTextView) this.findViewById(R.id.minunit)).setText(valRIPPLE[1]);
					((FontableTextView) this.findViewById(R.id.minextra)).setText(V_RIPPLE);
				} else {
					// Both page sets are refreshed on every record, the first with true and the
					// second with false. The set isMinMax is not showing is therefore already
					// current when the adapters are swapped.
					VDC.setMesure(record, true);
					VRMS.setMesure(record, true);
					RIPPLE.setMesure(record, true);
					VDC2.setMesure(record, false);
					VRMS2.setMesure(record, false);
					RIPPLE2.setMesure(record, false);

				}
				break;
			case 2:
			case 3:
				if(record.getStatus_value().getMinMaxPeak() == 0){
					String[] valDC = getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[1], false,record.getStatus_value()),DELIMETER);
					String[] valRMS = getValueAndUnitAfterFormat(measureFormating.getU_ValueFormatted(record.getFloats_Tab()[6], false,record.getStatus_value()),DELIMETER);
					// The CF text is prefixed with V_CF before splitting. Its two parts are then
					// written crossed: index 1 goes into the CF view and index 0 into the CF unit
					// view.
					String[] valCF = getValueAndUnitAfterFormat(V_CF + measureFormating.getCF_ValueFormatted(record.getFloats_Tab()[11], record.getStatus_value(), record.getFloats_Tab()[1], 109),DELIMETER);
					// The frequency formatting also receives the slot 1 value as a reference. The
					// last argument is false, as in the other non-peak calls.
					String[] valHZ = getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[14], record.getStatus_value(), record.getFloats_Tab()[1], 109,false),DELIMETER);


					((FontableTextView) this.findViewById(R.id.DC)).setText(valRMS[0]);
					((FontableTextView) this.findViewById(R.id.RMS)).setText(valDC[0]);
					((FontableTextView) this.findViewById(R.id.CF)).setText(valCF[1]);
					((FontableTextView) this.findViewById(R.id.HZ)).setText(valHZ[0]);

					((FontableTextView) this.findViewById(R.id.RMSunit)).setText(valDC[1]);
					((FontableTextView) this.findViewById(R.id.RMSextra)).setText(V_RMS);
					((FontableTextView) this.findViewById(R.id.DCunit)).setText(valRMS[1]);
					((FontableTextView) this.findViewById(R.id.DCextra)).setText(V_DC);
					((FontableTextView) this.findViewById(R.id.CFunit)).setText(valCF[0]);
					((FontableTextView) this.findViewById(R.id.CFextra)).setText("");
					((FontableTextView) this.findViewById(R.id.HZunit)).setText(valHZ[1]);
					((FontableTextView) this.findViewById(R.id.HZextra)).setText("");
				} else {
					VDC.setMesure(record, true);
					VRMS.setMesure(record, true);
					CF.setMesure(record, true);
					HZ.setMesure(record, true);
					P_VDC.setMesure(record, false);
					P_VRMS.setMesure(record, false);
					P_CF.setMesure(record, false);
					P_HZ.setMesure(record, false);

				}
				break;
			default:
				break;
			}
			break;

		case 9:
			switch (record.getStatus_value().getCoupling()) {
			case 2:
			case 3:

				if(record.getStatus_value().getMinMaxPeak() == 0){
					// Mode 9 uses getA_ValueFormatted where mode 8 uses getU_ValueFormatted. The
					// CF, frequency and ripple calls pass 108 before the reference slot rather
					// than 109 after it.
					String[] valDC = getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[1], false,record.getStatus_value()),DELIMETER);
					String[] valRMS = getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[6], false,record.getStatus_value()),DELIMETER);
					String[] valCF = getValueAndUnitAfterFormat(V_CF + measureFormating.getCF_ValueFormatted(record.getFloats_Tab()[11], record.getStatus_value(), 108, record.getFloats_Tab()[1]),DELIMETER);
					String[] valHZ = getValueAndUnitAfterFormat(measureFormating.getF_ValueFormatted(record.getFloats_Tab()[14], record.getStatus_value(), 108, record.getFloats_Tab()[1],false),DELIMETER);


					((FontableTextView) this.findViewById(R.id.DC)).setText(valRMS[0]);
					((FontableTextView) this.findViewById(R.id.RMS)).setText(valDC[0]);
					((FontableTextView) this.findViewById(R.id.CF)).setText(valCF[1]);
					((FontableTextView) this.findViewById(R.id.HZ)).setText(valHZ[0]);

					((FontableTextView) this.findViewById(R.id.RMSunit)).setText(valDC[1]);
					((FontableTextView) this.findViewById(R.id.RMSextra)).setText(V_RMS);
					((FontableTextView) this.findViewById(R.id.DCunit)).setText(valRMS[1]);
					((FontableTextView) this.findViewById(R.id.DCextra)).setText(V_DC);
					((FontableTextView) this.findViewById(R.id.CFunit)).setText(valCF[0]);
					((FontableTextView) this.findViewById(R.id.CFextra)).setText("");
					((FontableTextView) this.findViewById(R.id.HZunit)).setText(valHZ[1]);
					((FontableTextView) this.findViewById(R.id.HZextra)).setText("");
				} else {
					ADC.setMesure(record, true);
					ARMS.setMesure(record, true);
					CF.setMesure(record, true);
					HZ.setMesure(record, true);
					ADC2.setMesure(record, false);
					ARMS2.setMesure(record, false);
					P_CF.setMesure(record, false);
					P_HZ.setMesure(record, false);

				}
				break;
			case 1:
				// Coupling 1 with MinMaxPeak 0 fills the three-row layout in the same way as
				// coupling 0.
				if(record.getStatus_value().getMinMaxPeak() == 0){
					String[] valDC = getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[1], false,record.getStatus_value()),DELIMETER);
					String[] valRMS = getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[6], false,record.getStatus_value()),DELIMETER);
					String[] valRIPPLE = getValueAndUnitAfterFormat(measureFormating.getRipple_ValueFormatted(record.getFloats_Tab()[11], record.getStatus_value(), 108, record.getFloats_Tab()[6]),DELIMETER);


					((FontableTextView) this.findViewById(R.id.max)).setText(valDC[0]);
					((FontableTextView) this.findViewById(R.id.avg)).setText(valRMS[0]);
					((FontableTextView) this.findViewById(R.id.min)).setText(valRIPPLE[0]);

					((FontableTextView) this.findViewById(R.id.maxunit)).setText(valDC[1]);
					((FontableTextView) this.findViewById(R.id.maxextra)).setText(V_RMS);
					((FontableTextView) this.findViewById(R.id.avgunit)).setText(valRMS[1]);
					((FontableTextView) this.findViewById(R.id.avgextra)).setText(V_DC);
					((FontableTextView) this.findViewById(R.id.minunit)).setText(valRIPPLE[1]);
					((FontableTextView) this.findViewById(R.id.minextra)).setText(V_RIPPLE);
				} else {
					ADC.setMesure(record, true);
					ARMS.setMesure(record, true);
					ARIPPLE.setMesure(record, true);
					ADC2.setMesure(record, false);
					ARMS2.setMesure(record, false);
					ARIPPLE2.setMesure(record, false);

				}
				break;
			case 0:
				{
					String[] valDC = getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[1], false,record.getStatus_value()),DELIMETER);
					String[] valRMS = getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[6], false,record.getStatus_value()),DELIMETER);
					String[] valRIPPLE = getValueAndUnitAfterFormat(measureFormating.getRipple_ValueFormatted(record.getFloats_Tab()[11], record.getStatus_value(), 108, record.getFloats_Tab()[6]),DELIMETER);


					((FontableTextView) this.findViewById(R.id.max)).setText(valDC[0]);
					((FontableTextView) this.findViewById(R.id.avg)).setText(valRMS[0]);
					((FontableTextView) this.findViewById(R.id.min)).setText(valRIPPLE[0]);

					((FontableTextView) this.findViewById(R.id.maxunit)).setText(valDC[1]);
					((FontableTextView) this.findViewById(R.id.maxextra)).setText(V_RMS);
					((FontableTextView) this.findViewById(R.id.avgunit)).setText(valRMS[1]);
					((FontableTextView) this.findViewById(R.id.avgextra)).setText(V_DC);
					((FontableTextView) this.findViewById(R.id.minunit)).setText(valRIPPLE[1]);
					((FontableTextView) this.findViewById(R.id.minextra)).setText(V_RIPPLE);
				}
				break;
			default:
				break;
			}
			break;
		case 15:
			{
				// Inrush mode shows slot 0 and slot 1 in the RMS and CF views, and the two peak
				// slots, 3 and 4, in the HZ and DC views with the PEAK_P and PEAK_M labels.
				String[] valRMS = getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[TRIG_VAL_INRUSH], false,record.getStatus_value()),DELIMETER);
				String[] valCF = getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[INST_VAL_INRUSH], false,record.getStatus_value()),DELIMETER);
				((FontableTextView) this.findViewById(R.id.RMS)).setText(valRMS[0]);
				((FontableTextView) this.findViewById(R.id.CF)).setText(valCF[0]);
				String[] valHZ;
				String[] valDC;
				// If slot 1 formats to the dash placeholder with the default unit, both peak views
				// show that same placeholder instead of formatting slots 3 and 4.
				if(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[INST_VAL_INRUSH], false,record.getStatus_value()).equals("----"+DataFormatting.getDefaultAUnit())){
					valHZ = getValueAndUnitAfterFormat("----"+DataFormatting.getDefaultAUnit(),DELIMETER);
					valDC = getValueAndUnitAfterFormat("----"+DataFormatting.getDefaultAUnit(),DELIMETER);
				}else{
					// Peak values are formatted with the second argument true, unlike every other
					// call in this method.
					valHZ = getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[PP_VAL_INRUSH], true,record.getStatus_value()),DELIMETER);
					valDC = getValueAndUnitAfterFormat(measureFormating.getA_ValueFormatted(record.getFloats_Tab()[PM_VAL_INRUSH], true,record.getStatus_value()),DELIMETER);
				}
				((FontableTextView) this.findViewById(R.id.HZ)).setText(valHZ[0]);
				((FontableTextView) this.findViewById(R.id.DC)).setText(valDC[0]);
				((FontableTextView) this.findViewById(R.id.DC)).setText(valDC[0]);	
				((FontableTextView) this.findViewById(R.id.RMS)).setText(valRMS[0]);
				((FontableTextView) this.findViewById(R.id.CF)).setText(valCF[0]);
				((FontableTextView) this.findViewById(R.id.HZ)).setText(valHZ[0]);
				((FontableTextView) this.findViewById(R.id.RMSunit)).setText(valRMS[1]);
				((FontableTextView) this.findViewById(R.id.RMSextra)).setText("");
				((FontableTextView) this.findViewById(R.id.DCunit)).setText(valDC[1]);
				((FontableTextView) this.findViewById(R.id.DCextra)).setText(PEAK_M);
				((FontableTextView) this.findViewById(R.id.CFunit)).setText(valCF[1]);
				((FontableTextView) this.findViewById(R.id.CFextra)).setText("");
				((FontableTextView) this.findViewById(R.id.HZunit)).setText(valHZ[1]);
				((FontableTextView) this.findViewById(R.id.HZextra)).setText(PEAK_P);
			}
			break;
		case 10:
			// Mode 10 with min/max on formats slots 0, 1 and 2 independently. Each unit is then
			// mapped for display: KOHM becomes " kΩ", and any other unit becomes " Ω".
			if(record.getStatus_value().getMinMaxPeak() != 0){
				String maxtemp = measureFormating.getContinuity_ValueFormatted(record.getFloats_Tab()[MAX_VAL], record.getStatus_value());
				String avgtemp = measureFormating.getContinuity_ValueFormatted(record.getFloats_Tab()[AVG_VAL], record.getStatus_value());
				String mintemp = measureFormating.getContinuity_ValueFormatted(record.getFloats_Tab()[MIN_VAL], record.getStatus_value());
				String[] valmax = getValueAndUnitAfterFormat(maxtemp, DELIMETER);
				String[] valavg = getValueAndUnitAfterFormat(avgtemp, DELIMETER);
				String[] valmin = getValueAndUnitAfterFormat(mintemp, DELIMETER);


				if(valmin[1].equals(KOHM)){
					((FontableTextView) this.findViewById(R.id.min)).setText(valmin[0]);
					valmin[1] = kOhm;
				}
				else{
					((FontableTextView) this.findViewById(R.id.min)).setText(valmin[0]);
					valmin[1] = Ohm;
				}

				if(valmax[1].equals(KOHM)){
					((FontableTextView) this.findViewById(R.id.max)).setText(valmax[0]);
					valmax[1] = kOhm;
				} else{
					((FontableTextView) this.findViewById(R.id.max)).setText(valmax[0]);
					valmax[1] = Ohm;
				}
				if(valavg[1].equals(KOHM)){
					((FontableTextView) this.findViewById(R.id.avg)).setText(valavg[0]);
					valavg[1] = kOhm;
				}
				else {
					((FontableTextView) this.findViewById(R.id.avg)).setText(valavg[0]);
					valavg[1] = Ohm;
				}
				((FontableTextView) this.findViewById(R.id.maxunit)).setText(valmax[1]);
				((FontableTextView) this.findViewById(R.id.maxextra)).setText(MAX_V);
				((FontableTextView) this.findViewById(R.id.avgunit)).setText(valavg[1]);
				((FontableTextView) this.findViewById(R.id.avgextra)).setText(AVG_V);
				((FontableTextView) this.findViewById(R.id.minunit)).setText(valmin[1]);
				((FontableTextView) this.findViewById(R.id.minextra)).setText(MIN_V);
			} else {
				// The instant value must contain a space, because split(" ")[1] reads the unit. A
				// result of "1.20 kOhm" is turned into "1.20 kΩ" by replacing " kOhm" with kOhm.
				String inst_value = measureFormating.getContinuity_ValueFormatted(record.getFloats_Tab()[INST_VAL], record.getStatus_value());
				if(inst_value.split(" ")[1].equals(KOHM)){
					((FontableTextView) this.findViewById(R.id.value)).setText(inst_value.replace(" " + KOHM,kOhm));
				}
				else{
					((FontableTextView) this.findViewById(R.id.value)).setText(inst_value.replace(" " + OHM,Ohm));
				}

			}
			break;
		case 11:
			// Mode 11 differs from mode 10 in that all three resistance values receive the same
			// isOneValueIsOnKOhm result, computed from max, avg and min together. The three rows
			// therefore share one scale decision.
			if (record.getStatus_value().getMinMaxPeak() != 0) {

				String maxtemp = measureFormating.getResistance_ValueFormatted(record.getFloats_Tab()[MAX_VAL], record.getStatus_value(),
						measureFormating.isOneValueIsOnKOhm(record.getFloats_Tab()[MAX_VAL], record.getFloats_Tab()[AVG_VAL], record.getFloats_Tab()[MIN_VAL], record.getStatus_value()));
				String avgtemp = measureFormating.getResistance_ValueFormatted(record.getFloats_Tab()[AVG_VAL], record.getStatus_value(),
						measureFormating.isOneValueIsOnKOhm(record.getFloats_Tab()[MAX_VAL], record.getFloats_Tab()[AVG_VAL], record.getFloats_Tab()[MIN_VAL], record.getStatus_value()));
				String mintemp = measureFormating.getResistance_ValueFormatted(record.getFloats_Tab()[MIN_VAL], record.getStatus_value(),
						measureFormating.isOneValueIsOnKOhm(record.getFloats_Tab()[MAX_VAL], record.getFloats_Tab()[AVG_VAL], record.getFloats_Tab()[MIN_VAL], record.getStatus_value()));
				String[] valmax = getValueAndUnitAfterFormat(maxtemp, DELIMETER);
				String[] valavg = getValueAndUnitAfterFormat(avgtemp, DELIMETER);
				String[] valmin = getValueAndUnitAfterFormat(mintemp, DELIMETER);


				if(valmin[1].equals(KOHM)){
					((FontableTextView) this.findViewById(R.id.min)).setText(valmin[0]);
					valmin[1] = kOhm;
				}
				else{
					((FontableTextView) this.findViewById(R.id.min)).setText(valmin[0]);
					valmin[1] = Ohm;
				}

				if(valmax[1].equals(KOHM)){
					((FontableTextView) this.findViewById(R.id.max)).setText(valmax[0]);
					valmax[1] = kOhm;
				}
				else{
					((FontableTextView) this.findViewById(R.id.max)).setText(valmax[0]);
					valmax[1] = Ohm;
				}

				if(valavg[1].equals(KOHM)){
					((FontableTextView) this.findViewById(R.id.avg)).setText(valavg[0]);
					valavg[1] = kOhm;
				}
				else{
					((FontableTextView) this.findViewById(R.id.avg)).setText(valavg[0]);
					valavg[1] = Ohm;
				}

				((FontableTextView) this.findViewById(R.id.maxunit)).setText(valmax[1]);
				((FontableTextView) this.findViewById(R.id.maxextra)).setText(MAX_V);
				((FontableTextView) this.findViewById(R.id.avgunit)).setText(valavg[1]);
				((FontableTextView) this.findViewById(R.id.avgextra)).setText(AVG_V);
				((FontableTextView) this.findViewById(R.id.minunit)).setText(valmin[1]);
				((FontableTextView) this.findViewById(R.id.minextra)).setText(MIN_V);
			} else {
				// The instant resistance is formatted with the shared-scale flag fixed to false,
				// then its unit is mapped exactly as in mode 10.
				String inst_value = measureFormating.getResistance_ValueFormatted(record.getFloats_Tab()[INST_VAL], record.getStatus_value(), false);
				if(inst_value.split(" ")[1].equals(KOHM)){
					((FontableTextView) this.findViewById(R.id.value)).setText(inst_value.replace(" " + KOHM,kOhm));
				}
				else{
					((FontableTextView) this.findViewById(R.id.value)).setText(inst_value.replace(" " + OHM,Ohm));
				}

			}	
			break;
		case 12:
			// Watt mode refreshes its two pages when min/max is on. Otherwise it fills the
			// watt_mode layout directly.
			if(record.getStatus_value().getMinMaxPeak() != 0){
				PQS.setMesure(record, isMinMax);
				OTHER.setMesure(record, isMinMax);

			} else {
				// P, Q, S and PDC all receive the same isOneValueIsOnK result, computed from slots
				// 1, 4, 7 and 10, so the four power values are scaled together.
				String inst_value_p = measureFormating.getP_DC_ValueFormatted(record.getFloats_Tab()[WATT_P], false, record.getStatus_value(), measureFormating.isOneValueIsOnK(record.getFloats_Tab()[WATT_P], record.getFloats_Tab()[WATT_Q], record.getFloats_Tab()[WATT_S], record.getFloats_Tab()[WATT_PDC], record.getStatus_value()), 108, 109);
				String inst_value_q = measureFormating.getQ_ValueFormatted(record.getFloats_Tab()[WATT_Q], false, record.getStatus_value(), measureFormating.isOneValueIsOnK(record.getFloats_Tab()[WATT_P], record.getFloats_Tab()[WATT_Q], record.getFloats_Tab()[WATT_S], record.getFloats_Tab()[WATT_PDC], record.getStatus_value()), 108, 109);
				String inst_value_s = measureFormating.getS_ValueFormatted(record.getFloats_Tab()[WATT_S], false, record.getStatus_value(), measureFormating.isOneValueIsOnK(record.getFloats_Tab()[WATT_P], record.getFloats_Tab()[WATT_Q], record.getFloats_Tab()[WATT_S], record.getFloats_Tab()[WATT_PDC], record.getStatus_value()), 108, 109);
				String inst_value_pdc = measureFormating.getP_DC_ValueFormatted(record.getFloats_Tab()[WATT_PDC], false, record.getStatus_value(), measureFormating.isOneValueIsOnK(record.getFloats_Tab()[WATT_P], record.getFloats_Tab()[WATT_Q], record.getFloats_Tab()[WATT_S], record.getFloats_Tab()[WATT_PDC], record.getStatus_value()), 108, 109);
				// PF and DPF come from slots 13 and 16. Their unit views get the fixed V_PF and
				// V_DPF labels rather than a split unit.
				String pf= measureFormating.getPF_ValueFormatted(record.getFloats_Tab()[WATT_PF], record.getStatus_value());
				String dpf= measureFormating.getDPF_ValueFormatted(record.getFloats_Tab()[WATT_DPF], record.getStatus_value());
				String[] value_tab1 = getValueAndUnitAfterFormat(inst_value_p,DELIMETER);
				String[] value_tab2 = getValueAndUnitAfterFormat(inst_value_q,DELIMETER);
				String[] value_tab_3 = getValueAndUnitAfterFormat(inst_value_s,DELIMETER);
				String[] value_tab_4 = getValueAndUnitAfterFormat(inst_value_pdc,DELIMETER);
				String[] value_tab_5 = getValueAndUnitAfterFormat(pf,DELIMETER);
				String[] value_tab_6 = getValueAndUnitAfterFormat(dpf,DELIMETER);
				((FontableTextView) this.findViewById(R.id.p)).setText(value_tab1[0]);
				((FontableTextView) this.findViewById(R.id.q)).setText(value_tab2[0]);
				((FontableTextView) this.findViewById(R.id.s)).setText(value_tab_3[0]);
				((FontableTextView) this.findViewById(R.id.pdc)).setText(value_tab_4[0]);
				((FontableTextView) this.findViewById(R.id.pf)).setText(value_tab_5[0]);
				((FontableTextView) this.findViewById(R.id.dpf)).setText(value_tab_6[0]);
				((FontableTextView) this.findViewById(R.id.punit)).setText(value_tab1[1]);
				((FontableTextView) this.findViewById(R.id.qunit)).setText(value_tab2[1]);
				((FontableTextView) this.findViewById(R.id.sunit)).setText(value_tab_3[1]);
				((FontableTextView) this.findViewById(R.id.pdcunit)).setText(value_tab_4[1]);
				((FontableTextView) this.findViewById(R.id.pfunit)).setText(V_PF);
				((FontableTextView) this.findViewById(R.id.dpfunit)).setText(V_DPF);
			}
			break;

		}
	}



	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Copies the last displayed record's mode, MinMaxPeak and coupling into the fields before
	 * stopping.
	 */
	@Override
	protected void onStop() {
		if(mCurrentRecord != null){
			last_mode = mCurrentRecord.getStatus_value().getMode();
			last_MinMaxPeak = mCurrentRecord.getStatus_value().getMinMaxPeak();
			last_coupling = mCurrentRecord.getStatus_value().getCoupling();
		}
		super.onStop();
	}

	/**
	 * While recording, the record button turns red and the progress area is shown. Storage
	 * permission is requested on API 23 and above only if it is not yet granted and has not been
	 * asked for in this instance.
	 */
	@Override
	public void onResume(){
		super.onResume();
		if(recording){
			((ImageView)findViewById(R.id.btn_third)).setImageResource( R.drawable.save_rouge);
			findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M 
				&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED 
				&& !hasPromptedForPermissions) {
			hasPromptedForPermissions = true;	
			requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },REQUEST_RUNTIME_PERMISSIONS_STORAGE);
		}
	}

	/**
	 * Codes other than REQUEST_RUNTIME_PERMISSIONS_STORAGE go to the superclass. For a denied
	 * storage permission, the warning is shown only when shouldShowRequestPermissionRationale is
	 * true, so it does not appear after the user has chosen not to be asked again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		if (requestCode != REQUEST_RUNTIME_PERMISSIONS_STORAGE) { 
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		} 

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

			for (int i = 0; i < permissions.length; i++) { 

				if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					Log.d("Live Measurements", "Permission denied for storage");
					// The warning dialog is posted to run 200 ms later rather than shown inside
					// this callback.
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							new StorageWarning().show(getSupportFragmentManager(), "STORAGE_WARNING");//Show the storage warning dialog
						}					
					},200);
				}
			} 
		}
	}

	@Override
	public int getTYPE_SCREENSHOT() {
		return 0;
	}

	@Override
	public InstanceCommunicationCallBack getmCallback() {
		return mCallback;
	}

	@Override
	public Record getmCurrentRecord() {
		return mCurrentRecord;
	}

	/**
	 * If nothing has been displayed yet, the present record is requested; its answer arrives at
	 * PresentRecordReceived. When not paused, real-time measurement is started with 500, and
	 * recording is restarted or stopped depending on whether the device is connected.
	 */
	@Override
	public void onCommunicationServiceConnected() {
		super.onCommunicationServiceConnected();
		if(!isFirst)
			try {
				remoteICommunicationService.getPresentRecord();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		if(!isPaused){
			try {
				remoteICommunicationService.startRealTimeMeasurement(500);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if(isDeviceConnected()){
				restartRecording();
			}else
				stopRecording();
		}else if(recording){
			((ImageView)findViewById(R.id.btn_fourth)).setVisibility(View.GONE);
			((ImageView)findViewById(R.id.btn_Bfourth)).setVisibility(View.GONE);
			((ImageView)findViewById(R.id.btn_third)).setImageResource( R.drawable.save_rouge);
			CampaignRecordingTask tmp = CampaignRecordingTask.getInstance(getApplicationContext(), mPeriodSeconds);
			((ProgressBar)findViewById(R.id.RecordingProgressBar)).setMax(tmp.getmMaxRecordsNumber()+initial_progress);
			((ProgressBar)findViewById(R.id.RecordingProgressBar)).setProgress(initial_progress);
			((TextView)findViewById(R.id.progress_msg)).setText(tmp.getmCountMeausres()+"/"+tmp.getmMaxRecordsNumber());
			if(!isDeviceConnected())
				stopRecording();
		}
	}

	/**
	 * waitRecording is called before leaving for the graph screen, and that screen receives the
	 * recording flag through the intent.
	 */
	public View.OnClickListener mgraph_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(recording){
				waitRecording();
			}
			startGraphActivity();
		}

	};
	/**
	 * Unregisters the receiver registered in onCreate. isFirst is reset so the flag reads false
	 * after teardown.
	 */
	@Override
	protected void onDestroy() {

		unregisterReceiver(mReceiver);
		super.onDestroy();
		isFirst = false;
	}


	/**
	 * Resets the main area to layout_values, then inflates the given resource into layoutValues.
	 * Width 0 with weight 1 lets the layout weight set its width.
	 */
	public void setValuesLayout(int ressource){
		Gen_SetMainLayout(R.layout.layout_values);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ressource, null);
		((LinearLayout)findViewById(R.id.layoutValues)).addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * Returns the same list instance that the adapters were given.
	 */
	public List<String> getTabsTitles() {
		if(AVD_TITLES == null)
			return null;
		else
			return AVD_TITLES;
	}
	/**
	 * Each branch clears the list before refilling it, so a repeated rebuild does not accumulate
	 * titles. The count matches the pages built: three for coupling 1, four for couplings 2 and 3,
	 * and two for modes 12, 13 and 14.
	 */
	public void setTabsTitles(int mode_peak,int coupling) {
		Log.d(TAG, "setTabsTitles");
		switch(mode_peak){
		case 8:
			switch (coupling) {
			case 1:
				if (AVD_TITLES.size() != 0)
					AVD_TITLES.clear();
				AVD_TITLES.add(getString(R.string.vdc));
				AVD_TITLES.add(getString(R.string.vrms));
				AVD_TITLES.add(getString(R.string.ripple));
				break;
			case 2:
			case 3:
				if (AVD_TITLES.size() != 0)
					AVD_TITLES.clear();
				AVD_TITLES.add(getString(R.string.vdc));
				AVD_TITLES.add(getString(R.string.vrms));
				AVD_TITLES.add(getString(R.string.cf));
				AVD_TITLES.add(getString(R.string.hz));
				break;
			}
			break;
		case 9:
			switch (coupling) {
			case 1:
				if (AVD_TITLES.size() != 0)
					AVD_TITLES.clear();
				AVD_TITLES.add(getString(R.string.adc));
				AVD_TITLES.add(getString(R.string.arms));
				AVD_TITLES.add(getString(R.string.ripple));
				break;
			case 2:
			case 3:
				if (AVD_TITLES.size() != 0)
					AVD_TITLES.clear();
				AVD_TITLES.add(getString(R.string.adc));
				AVD_TITLES.add(getString(R.string.arms));
				AVD_TITLES.add(getString(R.string.cf));
				AVD_TITLES.add(getString(R.string.hz));
				break;
			}
			break;
		case 12:
			if(AVD_TITLES.size()!= 0)
				AVD_TITLES.clear();
			// Every "." in the title resource becomes " • ", so a title "X.Y" is shown as "X • Y".
			AVD_TITLES.add(getString(R.string.p_q_s).replace(".", " • "));
			AVD_TITLES.add(getString(R.string.other));
			break;
		case 13:
			if(AVD_TITLES.size()!= 0)
				AVD_TITLES.clear();
			AVD_TITLES.add(getString(R.string.thdvf).replace(".", " • "));
			AVD_TITLES.add(getString(R.string.harm));
			break;
		case 14:
			if(AVD_TITLES.size() != 0)
				AVD_TITLES.clear();
			AVD_TITLES.add(getString(R.string.thdaf).replace(".", " • "));
			AVD_TITLES.add(getString(R.string.harm));
			break;
		// For modes without tabs, one empty title is appended and the entries already in the list
		// are left in place. Couplings of modes 8 and 9 not listed above leave the list untouched.
		default:
			AVD_TITLES.add("");
			break;
		}
	}



	/**
	 * Runs a tick handler repeatedly on a {@link Handler}, once per interval.
	 */
	public class Timer {
		private int _interval;
		private Handler handler;
		/**
		 * delegate wraps _tickHandler and re-posts itself after each run, so ticks continue until
		 * stop removes it.
		 */
		private Runnable _tickHandler, delegate;
		private boolean ticking;
		public int getInterval(){ return _interval; }
		public void setInterval(int value) { _interval = value; }
		public boolean getIsTicking() { return ticking; }
		
		/**
		 * Creates a timer with the given interval.
		 * 
		 * @param intervalMs   The timer interval in milli seconds
		 */
		public Timer(int intervalMs) {
			_interval = intervalMs;
			// The Handler binds to the Looper of the thread that constructs the timer, and every
			// tick runs on that thread.
			handler = new Handler();
		}
		
		/**
		 * Creates a timer with the given interval and tick handler.
		 * 
		 * @param intervalMs   The timer interval in milli seconds
		 * @param tickHandler  The action to perform at each interval
		 */
		public Timer(int intervalMs, Runnable tickHandler) {
			_interval = intervalMs;

			setOnTickHandler(tickHandler);

			handler = new Handler();
		}
		
		/**
		 * Sets the interval and tick handler, then starts the timer if it is not already ticking.
		 */
		public void start(int intervalMs, Runnable tickHandler) {
			// A second start while ticking is ignored, so the interval and handler passed in are
			// dropped.
			if (ticking)
				return;

			_interval = intervalMs;
			setOnTickHandler(tickHandler);


			handler.postDelayed(delegate, _interval);
			ticking = true;
		}
		
		/**
		 * Starts the timer with the interval set beforehand, if it is not already ticking.
		 */
		public void start() {
			if (ticking)
				return;

			handler.postDelayed(delegate, _interval);
			ticking = true;
		}

		/**
		 * Stops timer firing events. 
		 */
		public void stop() {
			// Removes any pending tick and marks the timer stopped. A later start posts the
			// delegate again.
			handler.removeCallbacks(delegate);
			ticking = false;
		}

		/**
		 * Sets the action run at each interval; a null handler is ignored.
		 */
		public void setOnTickHandler(Runnable handler) {
			if (handler == null)
				return;

			_tickHandler = handler;

			// A fresh delegate is built on every call. It reads _interval each time it re-posts,
			// so setInterval takes effect from the next scheduled tick.
			delegate = new Runnable() { 
				public void run() {
					if (_tickHandler != null) {
						_tickHandler.run();
						// The parameter named handler is the Runnable and hides the Handler field
						// inside this class, so Timer.this.handler is needed to reach the Handler.
						Timer.this.handler.postDelayed(delegate, _interval);
					}
				}};
		}

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "Enter onConfigurationChanged");
		// Progress and maximum are read before Gen_OnCreate rebuilds the screen, so they can be
		// written back to the new bar afterwards.
		int progress = ((ProgressBar)findViewById(R.id.RecordingProgressBar)).getProgress();
		int MaxProgress = ((ProgressBar)findViewById(R.id.RecordingProgressBar)).getMax();
		Gen_OnCreate();

		Gen_SetBottombar((byte) 1);
		Gen_SetActionbarFirstIcon();
		Gen_SetSnapshotIcon(R.drawable.camera_blanc);
		Gen_SetRecordIcon(R.drawable.save_blanc);
		Gen_SetBottombarFirstIcon(R.drawable.graph_blanc, mgraph_listener);
		Gen_SetBottombarFifthIcon(R.drawable.pause_blanc, mPlayPauseClickListener);

		// Rebuilds the layout from the stored state, then refills it from the last record if there
		// is one.
		Gen_SetLayoutsForMode(last_mode,last_coupling,last_MinMaxPeak);

		if(mCurrentRecord!=null)
			setValuesForMode(mCurrentRecord);

		if(isPaused)
			((ImageView) findViewById(R.id.btn_BFifth)).setImageResource(R.drawable.play_blanc);
		else
			((ImageView) findViewById(R.id.btn_BFifth)).setImageResource(R.drawable.pause_blanc);

		if(recording){
			((ImageView)findViewById(R.id.btn_fourth)).setVisibility(View.GONE);
			((ImageView)findViewById(R.id.btn_Bfourth)).setVisibility(View.GONE);
			((ImageView)findViewById(R.id.btn_third)).setImageResource( R.drawable.save_rouge);
			findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
			((ProgressBar)findViewById(R.id.RecordingProgressBar)).setMax(MaxProgress);
			((ProgressBar)findViewById(R.id.RecordingProgressBar)).setProgress(progress);
			((TextView)findViewById(R.id.progress_msg)).setText((progress-initial_progress)+"/"+(MaxProgress-initial_progress));
		}
		IntentFilter filter = new IntentFilter("com.nordaDex.recording");
		registerReceiver(mReceiver, filter);
		// Repeats the record counting from mCallback so the pictogram area of the rebuilt screen
		// is filled at once, without waiting for the next record.
		if(ValuesLayout.current && mCurrentRecord != null) {
			if(mCurrentRecord.getStatus_value().getMode() != last_mode){
				iteration =0;
				iteration++;
				isBattdisplayed = true;
			} else {
				if(isBattdisplayed && iteration<7)
					iteration++;
				if(iteration == 7){
					isBattdisplayed = false;
					iteration = 0;
				}
			}
			GeneralActivity.Gen_SetPictogrammeValues(mCurrentRecord, findViewById(R.id.layoutPictogramme) , !isBattdisplayed);
		}
	}


	/**
	 * Passes the current record, the recording flag and initial_progress under the keys that
	 * onCreate reads, then finishes this activity.
	 */
	public void startGraphActivity(){
		Intent intent = new Intent(getApplicationContext(),GraphActivity.class);
		if(mCurrentRecord != null)
			intent.putExtra("intent_data", mCurrentRecord);
		intent.putExtra("intent_recording", recording);
		intent.putExtra("intent_progress", initial_progress);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back while recording, unless connectionLostStayHere is set, asks for confirmation
			// and consumes the key-down. Yes stops the recording before going back. A back key-up
			// falls through to the default case.
			if (action == KeyEvent.ACTION_DOWN) {

				if(recording && !connectionLostStayHere){
					mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.recording_campaign, R.drawable.warning_blanc,true);
					mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							stopRecording();
							mDialogFragment.dismiss();
							onBackPressed();
						}
					});
					mDialogFragment.setButtonCancel(getString(R.string.btn_no), new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							mDialogFragment.dismiss();
						}
					});
					mDialogFragment.show(getSupportFragmentManager(), TAG);
					return true;
				} else {
					return super.dispatchKeyEvent(event);
				}
			}
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void Gen_GoHome() {

		// Home while recording asks the same question. Yes stops the recording and finishes, and
		// otherwise the superclass's home handling runs.
		if(recording && !connectionLostStayHere){
			mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.recording_campaign, R.drawable.warning_blanc,true);
			mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener() {							
				@Override
				public void onClick(View v) {
					mDialogFragment.dismiss();
					stopRecording();
					finish();
				}
			});
			mDialogFragment.setButtonCancel(getString(R.string.btn_no), new View.OnClickListener() {							
				@Override
				public void onClick(View v) {					
					mDialogFragment.dismiss();					
				}
			});
			mDialogFragment.show(getSupportFragmentManager(),TAG);
		}else{
			super.Gen_GoHome();
		}
	}
}
