package com.nordaDex;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordaDex.database.CampaignRecordingTask;
import communication.InstanceCommunicationCallBack;
import communication.Record;

public class GraphActivity extends GeneralActivity
{
    // for debug
    public static String TAG = "GraphActivity";
    public static boolean DEBUG;

    // measurement mode
    int last_measurement_mode, last_coupling, last_MinMaxPeak;
    int time_Window;
    boolean last_MesureThree_Phase = false;
    private boolean  isFirst = false;
    // update period
    int samplingPeriod = 500;					// 500ms by default (every 0.5 sec)
    int previousSamplingPeriod = -1;
    
    // minimun and maximum in the current page
    int minStep, maxStep;

    // broadcast reception
    MyReceiver mReceiver;
    
    
    // graph type
    int		mode_graph;
    
    
    // graphics : total 16 potential graphs
    GraphLayout graph_A_V_RMS;
    GraphLayout graph_A_V_DC;
    GraphLayout graph_A_V_RIPPLE;
    GraphLayout graph_A_V_CF;
    GraphLayout graph_A_V_FREQUENCY;
    
    GraphLayout graphOhmContinuty;
    
    GraphLayout graph_Watt_P;
    GraphLayout graph_Watt_Q;
    GraphLayout graph_Watt_S;
    GraphLayout graph_Watt_DC;
    GraphLayout graph_Watt_PF;
    GraphLayout graph_Watt_DPF;

    GraphLayout graph_Harm_THDr;
    GraphLayout graph_Harm_THDf;
    GraphLayout graph_Harm_RMS;
    GraphLayout graph_Harm_Freq;

    // les toasts
    LinearLayout toastLayout;
    ImageView imageToast;



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// 80 : plot settings request
    	if (requestCode == 80)
        {
			if (resultCode == GraphActivity.RESULT_OK)
			{
				if (DEBUG) Log.d(TAG, "onActivityResult : REQUEST_PLOT_SETTINGS");
				
				if (DEBUG) Log.i(TAG, "New mode : " + data.getIntExtra("mode", 0));
				if (DEBUG) Log.i(TAG, "New time : " + data.getIntExtra("time", 1));
				
				// check if the plot mode or the time has changed
				int new_mode = data.getIntExtra("mode", 0);
				if (new_mode != mode_graph)
				{
					mode_graph = new_mode;
					Gen_SetLayoutsForMode(last_measurement_mode, last_coupling, last_MinMaxPeak, last_MesureThree_Phase);

				}

				// check the time range
				int new_time = data.getIntExtra("time", 1);
				if (new_time != time_Window)
				{
					// time_Window must be set before handleSamplingPeriod, which picks the period
					// from it.
					time_Window = new_time;
					Gen_SetLayoutsForMode(last_measurement_mode, last_coupling, last_MinMaxPeak, last_MesureThree_Phase);
					
					// set the new sampling period
					handleSamplingPeriod();
				}

				// the default minimum depends on the coupling
				int current_coupling = last_coupling;
				// The default minimum is 0 for coupling 3 and 1 otherwise. A stored preference
				// replaces either default.
				int min_selected = (current_coupling != 3 ? 1 : 0);
				min_selected = mPrefs_F407_F607.getInt("min__selected_value", min_selected);
				int max_selected = 25;
				max_selected = mPrefs_F407_F607.getInt("max__selected_value", max_selected);
				
				// The layout is rebuilt when the stored range differs from the one shown. Each of
				// the three checks may rebuild it on its own, so one result can rebuild up to
				// three times.
				if (min_selected != minStep || max_selected != maxStep )
				{
					Gen_SetLayoutsForMode(last_measurement_mode, last_coupling, last_MinMaxPeak, last_MesureThree_Phase);
				}
			}
        }
    }

    
    public void addMarker()
    {
        // Modes 8-9 use the A/V graphs, 10-11 the ohm/continuity graph, 12 the power graphs and
        // 13-14 the harmonic graphs. Any other mode adds no marker.
        switch (last_measurement_mode)
        {
            case 8:
            case 9:
                // Graphs not created for the current layout are null and skipped.
                if (graph_A_V_RMS != null)
                {
                    graph_A_V_RMS.addMarkerPlayPause();
                }
                if (graph_A_V_DC != null)
                {
                    graph_A_V_DC.addMarkerPlayPause();
                }
                if (graph_A_V_RIPPLE != null)
                {
                    graph_A_V_RIPPLE.addMarkerPlayPause();
                }
                if (graph_A_V_CF != null)
                {
                    graph_A_V_CF.addMarkerPlayPause();
                }
                if (graph_A_V_FREQUENCY != null)
                {
                    graph_A_V_FREQUENCY.addMarkerPlayPause();
                }
                break;
                
            case 10:
            case 11:
                if (graphOhmContinuty != null)
                {
                    graphOhmContinuty.addMarkerPlayPause();
                }
                break;
                
            case 12:

                if (graph_Watt_P != null)
                {
                    graph_Watt_P.addMarkerPlayPause();
                }
                if (graph_Watt_Q != null)
                {
                    graph_Watt_Q.addMarkerPlayPause();
                }
                if (graph_Watt_S != null)
                {
                    graph_Watt_S.addMarkerPlayPause();
                }
                if (graph_Watt_DC != null)
                {
                    graph_Watt_DC.addMarkerPlayPause();
                }
                if (graph_Watt_PF != null)
                {
                    graph_Watt_PF.addMarkerPlayPause();
                }
                if (graph_Watt_DPF != null)
                {
                    graph_Watt_DPF.addMarkerPlayPause();
                }             
                
                break;
                
            case 13:
            case 14:
                if (graph_Harm_THDr != null)
                {
                    graph_Harm_THDr.addMarkerPlayPause();
                }
                if (graph_Harm_THDf != null)
                {
                    graph_Harm_THDf.addMarkerPlayPause();
                }
                if (graph_Harm_RMS != null)
                {
                    graph_Harm_RMS.addMarkerPlayPause();
                }
                if (graph_Harm_Freq != null)
                {
                    graph_Harm_Freq.addMarkerPlayPause();
                }
                break;
        }
    }
    
    
    // Handle the actual sampling period
    public void handleSamplingPeriod()
    {
        // set the new sampling period 
        if (time_Window <= 10)
            samplingPeriod = 500;
        else
            samplingPeriod = 1000;
        
        // -1 means no period has been applied yet. The first call records the period and still
        // restarts the measurement. Later calls return early when the period is unchanged, so the
        // device is restarted only when the window crosses the 10 boundary.
        if (previousSamplingPeriod == -1)
        {
            previousSamplingPeriod = samplingPeriod;
        }
        else
        {
            if ( previousSamplingPeriod == samplingPeriod)
                return;
            else
                previousSamplingPeriod = samplingPeriod;
        }
        
        // While paused, only the period is recorded and no restart is sent here. Stop comes before
        // start so the new period replaces the running one.
        if (!isPaused) // check if we are in pause
        {
        	// set the new sampling period
	        // Stop first the real time measurement
	        try {
	            remoteICommunicationService.stopRealTimeMeasurement();
	        } catch (RemoteException e1) {
	            e1.printStackTrace();
	        }
	        // Start the real time measurement
	        try {
        		remoteICommunicationService.startRealTimeMeasurement(samplingPeriod);
	        } catch (RemoteException e1) {
	            e1.printStackTrace();
	        }
        }
    }
    
    @Override
    public void onCommunicationServiceConnected()
    {
    	super.onCommunicationServiceConnected();
        if(!isFirst) {
	        try {
	            remoteICommunicationService.getPresentRecord();
	        } catch (RemoteException e1) {
	            e1.printStackTrace();
	        }
        }
        // set the sampling speed
        handleSamplingPeriod();
        // When running, the measurement restarts only with a device connected. Otherwise recording
        // is stopped.
        if (!isPaused)
        {
        	// restart the measurement
            if(isDeviceConnected()) {
            	restartRecording();
            }
            else {
            
                stopRecording();

            }

        }
        else    // we are paused
        {
            if (recording == true) {
                ((ImageView)findViewById(R.id.btn_fourth)).setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.btn_Bfourth)).setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.btn_third)).setImageResource(R.drawable.save_rouge);
                CampaignRecordingTask task = CampaignRecordingTask.getInstance(getApplicationContext(), mPeriodSeconds);
                ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setMax(task.getmMaxRecordsNumber() +initial_progress);
                ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setProgress(initial_progress);
                ((TextView) findViewById(R.id.progress_msg)).setText(task.getmCountMeausres() + "/" + task.getmMaxRecordsNumber());
                // A campaign left paused without a device is stopped.
                if (!isDeviceConnected())
                    stopRecording();
            }
        }
    }
    

   
     @Override
     protected void onDestroy()
     {
         // The receiver is unregistered before super.onDestroy.
         unregisterReceiver(mReceiver);
         super.onDestroy();
         isFirst = false;
     }

    @Override
    public InstanceCommunicationCallBack getmCallback() {
        return mCallback;
    }

    @Override
    public Record getmCurrentRecord() {
        return mCurrentRecord;
    }

    // getScreenOrientation()
    public int getScreenOrientation()
    {
        Display getOrient = getWindowManager().getDefaultDisplay();
        int orientation;

        // Equal width and height are reported as square. Otherwise the smaller side decides
        // between portrait and landscape.
        if(getOrient.getWidth()==getOrient.getHeight())
        {
            orientation = Configuration.ORIENTATION_SQUARE;
        }
        else
        {
            if(getOrient.getWidth() < getOrient.getHeight())
            {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }
            else
            {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }

        return orientation;
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        if (DEBUG) Log.i(TAG, "Enter onConfigurationChanged");

        // Progress and max are read before Gen_OnCreate so they can be put back on the progress
        // bar afterwards.
        int currentProgress = ((ProgressBar) findViewById(R.id.RecordingProgressBar)).getProgress();
        int currentMax =  ((ProgressBar) findViewById(R.id.RecordingProgressBar)).getMax();
        Gen_OnCreate();


        Gen_SetBottombar((byte) 1);

        Gen_SetActionbarFirstIcon();
        Gen_SetSnapshotIcon(R.drawable.camera_blanc);
        Gen_SetRecordIcon(R.drawable.save_blanc);
        Gen_SetBottombarFirstIcon(R.drawable.value_blanc, mSwitchListener);   
        Gen_SetBottombarSecondIcon(R.drawable.delete_blanc, clearListener);
        Gen_SetBottombarThirdIcon(R.drawable.refresh_blanc, refreshListener);
        Gen_SetBottombarFourthIcon(R.drawable.settings_blanc, settingsListener);
        Gen_SetBottombarFifthIcon(R.drawable.pause_blanc, mPlayPauseClickListener);

        if(isPaused){
            ((ImageView) findViewById(R.id.btn_BFifth)).setImageResource(R.drawable.play_blanc);
        }
        else{
            ((ImageView) findViewById(R.id.btn_BFifth)).setImageResource(R.drawable.pause_blanc);
        }

        // Gestion des layouts
        Gen_SetLayoutsForModeAfterRotation(last_measurement_mode, last_coupling, last_MinMaxPeak, last_MesureThree_Phase);
        
        // Toast views are fetched again after Gen_OnCreate so that showToastWithIcon,
        // isToastVisible and cancelToast act on the current layout.
        toastLayout = (LinearLayout) findViewById(R.id.toast_layout_graph);
        imageToast = (ImageView) findViewById(R.id.imageToastGraph);
        
        if (recording == true) {
            ((ImageView)findViewById(R.id.btn_fourth)).setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.btn_Bfourth)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.btn_third)).setImageResource(R.drawable.save_rouge);
            findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setMax(currentMax);
            ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setProgress(currentProgress);
            ((TextView) findViewById(R.id.progress_msg)).setText((currentProgress - initial_progress) + "/" + (currentMax - initial_progress));
        }
    }
    
	
	// gérer l'affichage d'un toast    
	public void showToastWithIcon(int icon)
	{
		imageToast.setImageResource(icon);
		imageToast.setVisibility(View.VISIBLE);
        toastLayout.setVisibility(View.VISIBLE);    
	}

    public boolean isToastVisible()
    {
        // INVISIBLE and GONE both count as not visible.
        if ( toastLayout.getVisibility() == View.VISIBLE )
            return true;
        else
            return false;
    }


    void cancelToast(){
        toastLayout.setVisibility(View.GONE);
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
    {
		int keyCode = event.getKeyCode();
		// Only key-down is handled, so one back press opens at most one dialog.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch (keyCode){
                case KeyEvent.KEYCODE_BACK:
                    // ask for confirmation while a campaign is being recorded
                    if(recording && !connectionLostStayHere){
                        mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.recording_campaign, R.drawable.warning_blanc, true);
                        mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Recording is stopped before onBackPressed, so the campaign ends
                                // before the screen is left.
                                stopRecording();

                                mDialogFragment.dismiss();
                                onBackPressed();
                            }

                        });

                        mDialogFragment.setButtonCancel(getString(R.string.btn_no), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Cancel --> do nothing

                                mDialogFragment.dismiss();
                            }

                        });
                        mDialogFragment.show(getSupportFragmentManager(), TAG);
                        // The event is consumed, so the screen stays open until Yes is chosen.
                        return true;
                    }
                    break;
            }

        }

        return super.dispatchKeyEvent(event);

	}

    @Override
    public void Gen_GoHome()
    {
        // On lui demande s'il ne veut pas enregistrer

        if (recording && !connectionLostStayHere)
        {
            mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.recording_campaign, R.drawable.warning_blanc, true);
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
            mDialogFragment.show(getSupportFragmentManager(), TAG);
        }
        else
        {
            super.Gen_GoHome();
        }

    }

    @Override
    public int getTYPE_SCREENSHOT() {
        return 1;
    }
    
}
