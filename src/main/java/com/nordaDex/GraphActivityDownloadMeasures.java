/*
 * Shows one recorded measurement campaign as a set of graphs and lets the user narrow the time
 * window that is drawn. onCreate takes the selected campaign from ClampCampaignsListActivity's
 * static list, works out the sample count, the sample period and a start/end window, and builds
 * graph views for the campaign's measure identifier. It then starts CollectValuesFromCompain,
 * whose onPostExecute feeds each sample inside the window to setValueReceivedFromDataBase and
 * finally triggers a refresh. last_measurement_mode is the shared state: the layout builder sets
 * it, and the refresh listener, the value router and the rotation handler all read it. The
 * settings button opens RecordedMesureSettings, and onActivityResult may move the window, which
 * rebuilds the graphs and reruns the task.
 */
package com.nordaDex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.nordaDex.widgets.CustomPagerAdapter;

import communication.InstanceCommunicationCallBack;
import communication.RecordedCampaign;
import communication.RecordedMeasure;
import communication.RecordingCampaignGeneralInformation;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GraphActivityDownloadMeasures extends GeneralActivity
{
	public static String TAG = "GraphActivityDownloadMeasures";
	/**
	 * These three labels are static, so every instance of this activity shares whatever onCreate
	 * last assigned. onCreate fills them from string resources before Gen_SetLayoutsForMode builds
	 * the label lists. That order means the max, current and min series labels always use the
	 * localized text.
	 */
	public static String FLAG_CURRENT = "";
	public static String FLAG_MIN = "";
	public static String FLAG_MAX = "";
	
	/**
	 * Pixel height given to each stacked graph's LayoutParams. It is overwritten before each group
	 * of graphs is added. In mode 248, for example, it holds the several-graph height for P, Q and
	 * S, then the two-graph height for DF and DPF.
	 */
	public int height_graph;
	
	/**
	 * Only the graph fields for the current mode are ever constructed; the rest stay null. That is
	 * why every use in refreshListener and setValueReceivedFromDataBase is null-checked. Some
	 * fields are shared across modes: graph_V_RMS serves modes 1 and 1025, graph_A_RMS serves 2
	 * and 1026, and graph_THDr and graph_THDf serve both 769 and 770.
	 */
	GraphLayoutDownloadMeasures graph_V_RMS;
	GraphLayoutDownloadMeasures graph_A_RMS;
	
	GraphLayoutDownloadMeasures graph_Watt_P;
	GraphLayoutDownloadMeasures graph_Watt_Q;
	GraphLayoutDownloadMeasures graph_Watt_S;
	GraphLayoutDownloadMeasures graph_Watt_DF;
	GraphLayoutDownloadMeasures graph_Watt_DPF;
	
	GraphLayoutDownloadMeasures graph_THDr;
	GraphLayoutDownloadMeasures graph_THDf;
	GraphLayoutDownloadMeasures graph_THD_V_RMS;
	GraphLayoutDownloadMeasures graph_THD_A_RMS;
	
	GraphLayoutDownloadMeasures graph_N_TH_HARMONIC;
	
	GraphLayoutDownloadMeasures graphOhmContinuty;
	
	
	/**
	 * Written at the end of Gen_SetLayoutsForMode and read by refreshListener,
	 * setValueReceivedFromDataBase and onConfigurationChanged to choose their branch. It starts at
	 * 0, which matches no case, so before a layout has been built nothing is refreshed or fed.
	 */
	int last_measurement_mode;
	
	/**
	 * Set once in onCreate from the static list. When it is null, onCreate skips all
	 * campaign-specific setup and no task starts; mSettings also returns early in that case.
	 */
	RecordedCampaign currentClampCampaign;
	RecordingCampaignGeneralInformation recordCampaignInformation;
	/**
	 * Seconds between consecutive samples; sample i lies i * Period_Second seconds after
	 * mCurrentTime. NbrRecords starts as the number of stored measures.
	 * redrawGraphConfigurationChanges later recomputes it for the chosen window, and it is passed
	 * to every graph constructor.
	 */
	int Period_Second; 
	int NbrRecords;
	
	/**
	 * mCurrentTime is the time of sample 0 and the base for every per-sample time computed in the
	 * task and in onCreate. Both values are copied from the campaign and written back to it when
	 * the settings screen returns new values.
	 */
	Date mCurrentDate,mCurrentTime;
	
	/**
	 * Window of samples to draw. Both stay null when the campaign has no mCurrentTime; in that
	 * case the task feeds every sample without filtering.
	 */
	Date startTime;
	Date endTime;
	
	/**
	 * Holds the most recently started loader only. redrawGraphConfigurationChanges replaces it,
	 * and onDestroy cancels whatever it refers to at that moment.
	 */
	CollectValuesFromCompain task;
	
	
	/**
	 * The callback does not touch views itself. It posts a message with what = 1 and the
	 * notification code as obj to handler, so connectionLostStayHere runs on the handler's thread
	 * instead of the caller's.
	 */
	InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() {

		@Override
		public void notificationConnectionLost(String codeNotification) {

			handler.sendMessage(Message.obtain(null, 1, codeNotification));
		}
	
	};

	/**
	 * Returns the single callback instance held in mCallback, not a new object per call.
	 */
	@Override
	public InstanceCommunicationCallBack getmCallback() {
		return mCallback;
	};
		
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the activity, the main thread. Only what = 1 is handled; any other message
	 * is ignored, and msg.obj is not read.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// connection lost
			case 1:
				connectionLostStayHere();
				break;
			}
		}

	};

	/**
	 * Installed as the bottom bar's first icon and also called directly with a null view at the
	 * end of the loader's onPostExecute. The view argument is never read, so the null is harmless.
	 * Only the graphs belonging to last_measurement_mode are refreshed; unknown modes do nothing.
	 */
	View.OnClickListener refreshListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (last_measurement_mode)
			{
				// V RMS
				case 1:
					if (graph_V_RMS!=null)
						graph_V_RMS.refresh();
					break;
					
				// A RMS
				case 2:
					if (graph_A_RMS!=null)
					graph_A_RMS.refresh();
					break;
					
					
				// THD, voltage
				case 769:
					if (graph_THDr!=null)
					graph_THDr.refresh();
					if (graph_THDf!=null)
					graph_THDf.refresh();
					if (graph_THD_V_RMS!=null)
					graph_THD_V_RMS.refresh();
					break;
					
				// THD, current
				case 770:
					if (graph_THDr!=null)
					graph_THDr.refresh();
					if (graph_THDf!=null)
					graph_THDf.refresh();
					if (graph_THD_A_RMS!=null)
					graph_THD_A_RMS.refresh();

					break;
					
				// n-th harmonic, voltage
				case 1025:
					if (graph_N_TH_HARMONIC!=null)
						graph_N_TH_HARMONIC.refresh();
					if (graph_V_RMS!=null)
						graph_V_RMS.refresh();
					break;
					
				// n-th harmonic, current
				case 1026:
					if (graph_N_TH_HARMONIC!=null)
						graph_N_TH_HARMONIC.refresh();
					if (graph_A_RMS!=null)
						graph_A_RMS.refresh();
					break;
					
		
				// power: P, Q, S, DF, DPF
				case 248:
					if (graph_Watt_P!=null)
					graph_Watt_P.refresh();
					if (graph_Watt_Q!=null)
					graph_Watt_Q.refresh();
					if (graph_Watt_S!=null)
					graph_Watt_S.refresh();
					if (graph_Watt_DF!=null)
					graph_Watt_DF.refresh();
					if (graph_Watt_DPF!=null)
					graph_Watt_DPF.refresh();
					break;
					
				// ohm / continuity
				case 4:
					if (graphOhmContinuty!=null)
						graphOhmContinuty.refresh();
					break;
			
				default:
					break;
			}
		}
	};

	
	View.OnClickListener mSettings = new View.OnClickListener() {
		public void onClick(View v) {
			
			// Nothing can be computed without a campaign, so a tap is ignored until one is loaded.
			if(currentClampCampaign == null)
				return;
			
			
			if (startTime!=null)
			{
				Log.e(TAG,"startTime date is "+Gen_GetDateFormatFromDate(mContext, startTime));
				Log.e(TAG,"startTime time is "+Gen_GetTimeFormatFromDate(mContext, startTime));
			}

			Intent mIntent = new Intent(mContext,
					RecordedMesureSettings.class);

			mIntent.putExtra("date", mCurrentDate);
			mIntent.putExtra("time", mCurrentTime);
			mIntent.putExtra("setDateAndTime", true);
			mIntent.putExtra("setStartAndEnd", true);
			
			// last_Epoch_time is the span in seconds from the first to the last sample. For
			// example, 11 samples at a 60 s period give (11 - 1) * 60 = 600. An empty measure list
			// gives (0 - 1) * period, a negative span.
			int nbr_samples= currentClampCampaign.getmRecordedMeasures().size();
			int last_Epoch_time= (nbr_samples-1) * currentClampCampaign.getRecGeneralInformation().getPeriod_Seconds(); 

			mIntent.putExtra("period", last_Epoch_time);
			

			
			// The same two Date objects are sent under both the time keys and the date keys. They
			// go through putExtra's Serializable overload because Date implements Serializable.
			mIntent.putExtra("startTime", startTime);
			mIntent.putExtra("endTime", endTime);
			
			mIntent.putExtra("startDate", startTime);
			mIntent.putExtra("endDate", endTime);
			

			// Request code 0 is the value onActivityResult checks before reading the returned
			// window and times.
			startActivityForResult(mIntent, 0);

		}

	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The bottom bar and its two icon listeners are installed before the campaign null check,
		// so they exist even when no campaign is loaded.
		Gen_SetBottombar((byte) 3);

		Gen_SetActionbarFirstIcon();
		
		Gen_SetBottombarDetailsFirstIcon(R.drawable.refresh_blanc, refreshListener);
		Gen_SetBottombarDetailsSecondIcon(R.drawable.settings_blanc, mSettings);


		// These must be assigned before Gen_SetLayoutsForMode runs further down, because each
		// graph receives a label list built from them.
		FLAG_CURRENT = getString(R.string.courant);
		FLAG_MIN = getString(R.string.txt_min);
		FLAG_MAX = getString(R.string.txt_max);
		
		
		// Reads the shared list at the shared index set by the campaign list screen and casts the
		// element to RecordedCampaign. The list, the index and the cast all depend on that other
		// activity's state.
		currentClampCampaign = (RecordedCampaign) ClampCampaignsListActivity.Content.get(ClampCampaignsListActivity.lastPosition);

		if (currentClampCampaign != null) {
			recordCampaignInformation = currentClampCampaign.getRecGeneralInformation();
			Period_Second= recordCampaignInformation.getPeriod_Seconds();
			NbrRecords =currentClampCampaign.getmRecordedMeasures().size();

			mCurrentDate= currentClampCampaign.getmCurrentDate();
			mCurrentTime= currentClampCampaign.getmCurrentTime();
			
			// endTime is derived from the sample count and the period. For example, NbrRecords =
			// 11 and Period_Second = 60 add (11 - 1) * 60 = 600 s to mCurrentTime. Calendar.add is
			// used so the offset is applied to the timestamp as a calendar field rather than by
			// raw millisecond arithmetic.
			if (mCurrentTime!=null)
			{
				startTime = mCurrentTime; 
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(startTime.getTime());
				cal.add(Calendar.SECOND, (NbrRecords-1)*Period_Second);
				endTime = cal.getTime();
			}
			
			Gen_SetActionbarTitle(getString(R.string.campaign)+" #" + recordCampaignInformation.getRecordingIndex(), null);

			// couplingMode must be set before the loader runs, because
			// setValueReceivedFromDataBase reads it to choose between RMS and DC fields in modes 1
			// and 2.
			this.couplingMode = recordCampaignInformation.getMeasureMode();
			String couplage = currentClampCampaign
					.getCouplingMode(recordCampaignInformation.getMeasureMode());

			Gen_SetBottombarDetailsFirst(RecordedCampaign.getSwitchPosition(this,
					currentClampCampaign.getRecorded_Measure_Identifier()) + " " + couplage);

			Gen_SetBottombarDetailsThird( NbrRecords +" " + getString(R.string.samples_label));

			// The graphs are built before the task starts so the graph fields already exist when
			// onPostExecute feeds values into them. The recorded measure identifier decides which
			// branch builds them.
			Gen_SetLayoutsForMode(currentClampCampaign
					.getRecorded_Measure_Identifier());
			
			// Showing the waiting indicator, reading the list and drawing all happen through this
			// task; see CollectValuesFromCompain.
			task = new CollectValuesFromCompain();
			task.execute();

		}

	}
	
	
	
	/**
	 * Builds new graph objects for a mode and attaches them. The single-graph modes 1, 2 and 4 add
	 * one graph straight to layoutMain. Modes 769, 770, 1025 and 1026 stack graphs in a vertical
	 * LinearLayout inside a ScrollView. Mode 248 builds two such pages and hands them to a pager
	 * adapter. An unknown mode builds nothing, but last_measurement_mode is still set to it.
	 */
	@Override
	public void Gen_SetLayoutsForMode(int measure_mode)
	{
		
		Gen_SetLayoutsForMode();
		List<String> labels = new ArrayList<String>();
	    List<LinearLayout> allViews = new ArrayList<LinearLayout>();
	    
	    // Only the single-graph modes use this switch-position text as their graph title; the
	    // multi-graph modes pass fixed titles instead.
	    String phase = RecordedCampaign.getSwitchPosition(this, currentClampCampaign
				.getRecorded_Measure_Identifier());
		
	    switch (measure_mode) {
		
	    case 1:
	    	// The label order max, current, min matches the order in which
	    	// setValueReceivedFromDataBase appends its three values. The 3 passed beside it equals
	    	// the size of this list.
	    	List<String> minmax2Values = Arrays.asList(FLAG_MAX , FLAG_CURRENT, FLAG_MIN);
	    	graph_V_RMS = new GraphLayoutDownloadMeasures(this,
	    			phase, measure_mode ,NbrRecords, Period_Second, 3, minmax2Values);
			
			LinearLayout layout11= (LinearLayout) findViewById(R.id.layoutMain);
			// Zero width with weight 1 is the LinearLayout pattern that lets the weight, not the
			// measured width, decide the child's width in a horizontal parent.
			LayoutParams lp1 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			layout11.addView(graph_V_RMS,lp1);
			break;
			

		case 2:
			List<String> minmax2Values3 = Arrays.asList(FLAG_MAX , FLAG_CURRENT, FLAG_MIN);
			graph_A_RMS = new GraphLayoutDownloadMeasures(this, phase, measure_mode , NbrRecords, Period_Second, 3, minmax2Values3);
			
			LinearLayout layout1= (LinearLayout) findViewById(R.id.layoutMain);
			LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			layout1.addView(graph_A_RMS,lp);
			break;
		


		case 4:
			List<String> minmax2Values5 = Arrays.asList(FLAG_MAX , FLAG_CURRENT, FLAG_MIN);
			graphOhmContinuty = new GraphLayoutDownloadMeasures(this, phase, measure_mode, NbrRecords, Period_Second, 3, minmax2Values5);
			LinearLayout layout10= (LinearLayout) findViewById(R.id.layoutMain);
			LayoutParams lp10 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			layout10.addView(graphOhmContinuty,lp10);
			break;

		case 248:

	    	List<String> minmax2Values7 = Arrays.asList(FLAG_MAX , FLAG_CURRENT, FLAG_MIN);

	    	
	    	// getDimension returns pixels, and that pixel value is used as it is.
	    	// For example, 600 px at density 2.0 stays 600, and that number is passed as the
	    	// LayoutParams height below.
	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
	    	
	    	
	    	// The three power graphs get fixed titles and share one label list instance,
	    	// minmax2Values7.
	    	graph_Watt_P = new GraphLayoutDownloadMeasures(this, "P", measure_mode, NbrRecords,Period_Second,3, minmax2Values7);
	    	
	    	graph_Watt_Q = new GraphLayoutDownloadMeasures(this, "Q", measure_mode, NbrRecords,Period_Second,3, minmax2Values7);
	    	
	    	graph_Watt_S = new GraphLayoutDownloadMeasures(this, "S", measure_mode, NbrRecords,Period_Second,3, minmax2Values7);

	    	// Each graph in the column gets a fixed height of height_graph. The ScrollView wrapped
	    	// around the column lets the user scroll when the three heights add up to more than
	    	// the screen.
	    	LinearLayout PQS = new LinearLayout(this);
	    	PQS.setOrientation(LinearLayout.VERTICAL);
	    	PQS.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	PQS.addView(graph_Watt_P,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	PQS.addView(graph_Watt_Q,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	PQS.addView(graph_Watt_S,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	ScrollView scrollView = new ScrollView(this);
	    	scrollView.setVisibility(View.VISIBLE);
	    	scrollView.addView(PQS,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	
	    	// layout2 is never attached to layoutMain. It reaches the screen only as page 0 of the
	    	// CustomPagerAdapter.
	    	LinearLayout layout2= new LinearLayout(this);
	    	layout2.addView(scrollView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	    	
	    	
	    	graph_Watt_DF = new GraphLayoutDownloadMeasures(this, "DF", measure_mode, NbrRecords,Period_Second,3, minmax2Values7);
	    	
	    	graph_Watt_DPF = new GraphLayoutDownloadMeasures(this, "DPF", measure_mode, NbrRecords,Period_Second,3, minmax2Values7);
	    	
	    	LinearLayout DFDPF = new LinearLayout(this);
	    	DFDPF.setOrientation(LinearLayout.VERTICAL);
	    	DFDPF.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	
	    	// Reassigning height_graph here does not change the P, Q and S graphs. Their
	    	// LayoutParams were already built and hold the earlier int value.
	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph);
	    	
	    	DFDPF.addView(graph_Watt_DF,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));    	
	    	DFDPF.addView(graph_Watt_DPF,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	ScrollView scrollView2 = new ScrollView(this);
	    	scrollView2.setVisibility(View.VISIBLE);
	    	scrollView2.addView(DFDPF,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	LinearLayout layout3= new LinearLayout(this);
	    	layout3.addView(scrollView2, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	    	
	    	
			// allViews and labels are parallel lists: index 0 is the P•Q•S page and index 1 the
			// DF•DPF page. currentTab = 0 makes the pager open on the power page.
			allViews.add(layout2);
			allViews.add(layout3);
			
			labels.add("P•Q•S");
			labels.add("DF•DPF");
			
			currentTab= 0;
			CustomPagerAdapter adapter = new CustomPagerAdapter(labels, allViews);
			Gen_SetTabsLayout(adapter, currentTab);
			break;
			

		// Voltage THD uses the several-graph height for its three stacked graphs. graph_THDr and
		// graph_THDf are the same fields the current THD mode 770 uses.
		case 769:
	    	List<String> minmax2Values8 = Arrays.asList(FLAG_MAX , FLAG_CURRENT, FLAG_MIN);

	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
			
			graph_THDr = new GraphLayoutDownloadMeasures(this, "THDr", measure_mode, NbrRecords,Period_Second,3, minmax2Values8);
	    	
			graph_THDf = new GraphLayoutDownloadMeasures(this, "THDf", measure_mode, NbrRecords,Period_Second,3, minmax2Values8);
	    	
			graph_THD_V_RMS = new GraphLayoutDownloadMeasures(this, "V RMS", measure_mode, NbrRecords,Period_Second,3, minmax2Values8);
			
	    	LinearLayout THR = new LinearLayout(this);
	    	THR.setOrientation(LinearLayout.VERTICAL);
	    	THR.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	THR.addView(graph_THDr,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR.addView(graph_THDf,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR.addView(graph_THD_V_RMS,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	
	    	ScrollView scrollView3 = new ScrollView(this);
	    	scrollView3.setVisibility(View.VISIBLE);
	    	scrollView3.addView(THR,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	
			// The scroll view is added to layoutMain with zero width and weight 1, the same sizing
			// used by the single-graph modes.
			LinearLayout layout4= (LinearLayout) findViewById(R.id.layoutMain);
			
			layout4.addView(scrollView3, new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1));
			break;
			
		case 770:
	    	List<String> minmax2Values9 = Arrays.asList(FLAG_MAX , FLAG_CURRENT, FLAG_MIN);
	    	
	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
	    	
	    	graph_THDr = new GraphLayoutDownloadMeasures(this, "THDr", measure_mode, NbrRecords,Period_Second,3, minmax2Values9);
	    	
			graph_THDf = new GraphLayoutDownloadMeasures(this, "THDf", measure_mode, NbrRecords,Period_Second,3, minmax2Values9);
	    	
			graph_THD_A_RMS = new GraphLayoutDownloadMeasures(this, "A RMS", measure_mode, NbrRecords,Period_Second,3, minmax2Values9);
	    	
	    	LinearLayout THR_C = new LinearLayout(this);
	    	THR_C.setOrientation(LinearLayout.VERTICAL);
	    	THR_C.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	THR_C.addView(graph_THDr,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR_C.addView(graph_THDf,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR_C.addView(graph_THD_A_RMS,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	
	    	ScrollView scrollView4 = new ScrollView(this);
	    	scrollView4.setVisibility(View.VISIBLE);
	    	scrollView4.addView(THR_C,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	
	    	LinearLayout layout5= (LinearLayout) findViewById(R.id.layoutMain);
			
	    	layout5.addView(scrollView4,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			break;
			

		// Voltage n-th harmonic stacks two graphs using the two-graph height. The harmonic graph's
		// title comes from a string resource, not from the switch position.
		case 1025:
	    	List<String> minmax2Values10 = Arrays.asList(FLAG_MAX , FLAG_CURRENT, FLAG_MIN);
			
	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph);

	    	graph_N_TH_HARMONIC = new GraphLayoutDownloadMeasures(this, this.getString(R.string.n_th_harmonic), measure_mode, NbrRecords,Period_Second,3, minmax2Values10);
			graph_V_RMS = new GraphLayoutDownloadMeasures(this, "V RMS", measure_mode, NbrRecords,Period_Second,3, minmax2Values10);
			
	    	LinearLayout THR_3 = new LinearLayout(this);
	    	THR_3.setOrientation(LinearLayout.VERTICAL);
	    	THR_3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	THR_3.addView(graph_N_TH_HARMONIC,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR_3.addView(graph_V_RMS,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
			
	    	ScrollView scrollView5 = new ScrollView(this);
	    	scrollView5.setVisibility(View.VISIBLE);
	    	scrollView5.addView(THR_3,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	
	    	LinearLayout layout8= (LinearLayout) findViewById(R.id.layoutMain);
	    	
			layout8.addView(scrollView5,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			break;
			
		case 1026:
	    	List<String> minmax2Values11 = Arrays.asList(FLAG_MAX , FLAG_CURRENT, FLAG_MIN);
	    	
	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph);

	    	graph_N_TH_HARMONIC = new GraphLayoutDownloadMeasures(this, this.getString(R.string.n_th_harmonic), measure_mode, NbrRecords,Period_Second,3, minmax2Values11);
			graph_A_RMS = new GraphLayoutDownloadMeasures(this, "A RMS", measure_mode, NbrRecords,Period_Second,3, minmax2Values11);
			
	    	LinearLayout THR_31 = new LinearLayout(this);
	    	THR_31.setOrientation(LinearLayout.VERTICAL);
	    	THR_31.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	THR_31.addView(graph_N_TH_HARMONIC,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR_31.addView(graph_A_RMS,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	ScrollView scrollView6 = new ScrollView(this);
	    	scrollView6.setVisibility(View.VISIBLE);
	    	scrollView6.addView(THR_31,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	LinearLayout layout9= (LinearLayout) findViewById(R.id.layoutMain);
			
	    	layout9.addView(scrollView6,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			break;
			
		
		default:
	        break;
		}
	    
	    
	    // Set after the switch so that a newly built layout is immediately matched by refresh,
	    // value routing and rotation handling.
	    last_measurement_mode = measure_mode;
	   
	}
	
	/**
	 * Called on rotation. It re-attaches the graph objects that already exist instead of
	 * constructing new ones, so the graphs keep the values already fed to them and no reload is
	 * needed. It expects the graphs for the given mode to have been built earlier by
	 * Gen_SetLayoutsForMode.
	 */
	public void Gen_SetLayoutsForModeAfterRotation(int measure_mode)
	{
		Gen_SetLayoutsForMode();
		List<String> labels = new ArrayList<String>();
	    List<LinearLayout> allViews = new ArrayList<LinearLayout>();

	    // the existing graphs are detached from their old parents and re-added to the new layout
	    switch (measure_mode) {
		
	    case 1:
	    	// A View may have only one parent; adding it while it is still attached to its old
	    	// container throws IllegalStateException. So each graph is removed from its old parent
	    	// first.
	    	ViewGroup parent0 = (ViewGroup) graph_V_RMS.getParent(); 
	    	if(parent0!=null) 
	    		parent0.removeView(graph_V_RMS);
	    	
	    	LinearLayout layout= (LinearLayout) findViewById(R.id.layoutMain);
	    	layout.addView(graph_V_RMS,new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	    
			break;
			

		case 2:
			ViewGroup parent1 = (ViewGroup) graph_A_RMS.getParent(); 
			if(parent1!=null) 
				parent1.removeView(graph_A_RMS);
			
			LinearLayout layout1= (LinearLayout) findViewById(R.id.layoutMain);
			layout1.addView(graph_A_RMS,new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			break;




		case 4:
			ViewGroup parent13 = (ViewGroup) graphOhmContinuty.getParent(); 
			if(parent13!=null) 
				parent13.removeView(graphOhmContinuty);
			LinearLayout layout13= (LinearLayout) findViewById(R.id.layoutMain);
			layout13.addView(graphOhmContinuty,new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			break;

		case 248:
			ViewGroup parent2 = (ViewGroup) graph_Watt_P.getParent(); 
			if(parent2!=null) 
				parent2.removeView(graph_Watt_P);
	    	
			ViewGroup parent3 = (ViewGroup) graph_Watt_Q.getParent(); 
			if(parent3!=null) 
				parent3.removeView(graph_Watt_Q);
			ViewGroup parent4 = (ViewGroup) graph_Watt_S.getParent(); 
			if(parent4!=null) 
				parent4.removeView(graph_Watt_S);
			
			ViewGroup parent5 = (ViewGroup) graph_Watt_DF.getParent(); 
			if(parent5!=null) 
				parent5.removeView(graph_Watt_DF);
			ViewGroup parent6 = (ViewGroup) graph_Watt_DPF.getParent(); 
			if(parent6!=null) 
				parent6.removeView(graph_Watt_DPF);
			
			
	    	// Heights are re-read from the current orientation, so the rebuilt columns use the
	    	// landscape or portrait dimensions that match the rotated screen.
	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
			
	    	LinearLayout PQS = new LinearLayout(this);
	    	PQS.setOrientation(LinearLayout.VERTICAL);
	    	PQS.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	PQS.addView(graph_Watt_P,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	PQS.addView(graph_Watt_Q,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	PQS.addView(graph_Watt_S,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	ScrollView scrollView2 = new ScrollView(this);
	    	scrollView2.setVisibility(View.VISIBLE);
	    	scrollView2.addView(PQS,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	LinearLayout layout2= new LinearLayout(this);
	    	layout2.addView(scrollView2, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	    	
	    	LinearLayout DFDPF = new LinearLayout(this);
	    	DFDPF.setOrientation(LinearLayout.VERTICAL);
	    	DFDPF.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	
	    	// As in the first build, P, Q and S keep the several-graph height already stored in
	    	// their LayoutParams, while DF and DPF get the two-graph height.
	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph);
	    	
	    	DFDPF.addView(graph_Watt_DF,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));    	
	    	DFDPF.addView(graph_Watt_DPF,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	ScrollView scrollView3 = new ScrollView(this);
	    	scrollView3.setVisibility(View.VISIBLE);
	    	scrollView3.addView(DFDPF,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	LinearLayout layout3= new LinearLayout(this);
	    	layout3.addView(scrollView3, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

			allViews.add(layout2);
			allViews.add(layout3);
			
			// These tab labels are the ones shown after a rotation. Gen_SetLayoutsForMode builds
			// its own label strings.
			labels.add("P.Q.S");
			labels.add("DF.DPF");
			
			currentTab= 0;
			CustomPagerAdapter adapter = new CustomPagerAdapter(labels, allViews);
			Gen_SetTabsLayout(adapter, currentTab);
			
			break;
			


		case 769:
			ViewGroup parent7 = (ViewGroup) graph_THDr.getParent(); 
			if(parent7!=null) 
				parent7.removeView(graph_THDr);
			ViewGroup parent8 = (ViewGroup) graph_THDf.getParent(); 
			if(parent8!=null) 
				parent8.removeView(graph_THDf);
			ViewGroup parent9 = (ViewGroup) graph_THD_V_RMS.getParent(); 
			if(parent9!=null) 
				parent9.removeView(graph_THD_V_RMS);
			

			
	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
			
	    	LinearLayout THR = new LinearLayout(this);
	    	THR.setOrientation(LinearLayout.VERTICAL);
	    	THR.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	THR.addView(graph_THDr,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR.addView(graph_THDf,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR.addView(graph_THD_V_RMS,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	
	    	ScrollView scrollView7 = new ScrollView(this);
	    	scrollView7.setVisibility(View.VISIBLE);
	    	scrollView7.addView(THR,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	LinearLayout layout4= (LinearLayout) findViewById(R.id.layoutMain);
	    	layout4.addView(scrollView7, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			break;
			
			
		case 770:
			ViewGroup parent10 = (ViewGroup) graph_THDr.getParent(); 
			if(parent10!=null) 
			parent10.removeView(graph_THDr);
			ViewGroup parent11 = (ViewGroup) graph_THDf.getParent(); 
			if(parent11!=null) 
			parent11.removeView(graph_THDf);
			ViewGroup parent12 = (ViewGroup) graph_THD_A_RMS.getParent(); 
			if(parent12!=null) 
			parent12.removeView(graph_THD_A_RMS);

	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
			
	    	LinearLayout THR_C = new LinearLayout(this);
	    	THR_C.setOrientation(LinearLayout.VERTICAL);
	    	THR_C.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	THR_C.addView(graph_THDr,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR_C.addView(graph_THDf,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR_C.addView(graph_THD_A_RMS,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	
	    	ScrollView scrollView4 = new ScrollView(this);
	    	scrollView4.setVisibility(View.VISIBLE);
	    	scrollView4.addView(THR_C,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	LinearLayout layout5= (LinearLayout) findViewById(R.id.layoutMain);
	    	layout5.addView(scrollView4,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			break;
			

		case 1025:
			ViewGroup parent17 = (ViewGroup) graph_N_TH_HARMONIC.getParent(); 
			if(parent17!=null) 
			parent17.removeView(graph_N_TH_HARMONIC);
			ViewGroup parent14 = (ViewGroup) graph_V_RMS.getParent(); 
			if(parent14!=null) 
			parent14.removeView(graph_V_RMS);

	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph);
			
	    	LinearLayout THR_3 = new LinearLayout(this);
	    	THR_3.setOrientation(LinearLayout.VERTICAL);
	    	THR_3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	THR_3.addView(graph_N_TH_HARMONIC,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR_3.addView(graph_V_RMS,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
			
	    	ScrollView scrollView11 = new ScrollView(this);
	    	scrollView11.setVisibility(View.VISIBLE);
	    	scrollView11.addView(THR_3,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	LinearLayout layout8= (LinearLayout) findViewById(R.id.layoutMain);
	    	layout8.addView(scrollView11,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			break;
			

		case 1026:
			ViewGroup parent15 = (ViewGroup) graph_N_TH_HARMONIC.getParent(); 
			if(parent15!=null) 
			parent15.removeView(graph_N_TH_HARMONIC);
			ViewGroup parent16 = (ViewGroup) graph_A_RMS.getParent(); 
			if(parent16!=null) 
			parent16.removeView(graph_A_RMS);

	    	if (getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph_land);
	    	else
	    		height_graph = (int) getResources().getDimension(R.dimen.graph_height_two_graph);
			
	    	LinearLayout THR_32 = new LinearLayout(this);
	    	THR_32.setOrientation(LinearLayout.VERTICAL);
	    	THR_32.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    	THR_32.addView(graph_N_TH_HARMONIC,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
	    	THR_32.addView(graph_A_RMS,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
			
	    	ScrollView scrollView111 = new ScrollView(this);
	    	scrollView111.setVisibility(View.VISIBLE);
	    	scrollView111.addView(THR_32,new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,ScrollView.LayoutParams.MATCH_PARENT));
	    	LinearLayout layout81= (LinearLayout) findViewById(R.id.layoutMain);
	    	layout81.addView(scrollView111,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			break;

		

		default:
			break;
		}
	}
	
	
	

	/**
	 * Rebuilds the base screen through Gen_OnCreate, then reinstalls the bottom bar, both icon
	 * listeners and the titles. It then re-attaches the existing graphs for last_measurement_mode.
	 * The loader is not restarted, so a rotation costs no reload of the measures.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);

		Gen_OnCreate();

		Gen_SetBottombar((byte) 3);

		Gen_SetActionbarFirstIcon();
		
		Gen_SetBottombarDetailsFirstIcon(R.drawable.refresh_blanc, refreshListener);
		Gen_SetBottombarDetailsSecondIcon(R.drawable.settings_blanc, mSettings);
		

		// With no campaign there are no graphs to re-attach, so only the bars are restored.
		if (currentClampCampaign != null) {

			String couplage = currentClampCampaign.getCouplingMode(recordCampaignInformation.getMeasureMode());

			Gen_SetActionbarTitle(getString(R.string.campaign)+" #" + recordCampaignInformation.getRecordingIndex(), null);

			
			Gen_SetBottombarDetailsFirst(RecordedCampaign.getSwitchPosition(this,
					currentClampCampaign.getRecorded_Measure_Identifier()) + " " + couplage);

			Gen_SetBottombarDetailsThird(NbrRecords +" " + getString(R.string.samples_label));
			
			Gen_SetLayoutsForModeAfterRotation(last_measurement_mode);
		}
	}
	
	
	/**
	 * Derives orientation from the default display's current width and height. For example, 1080 ×
	 * 1920 gives portrait, 1920 × 1080 gives landscape, and equal sides give square. Callers only
	 * test for landscape, so square and portrait both pick the non-landscape dimensions.
	 */
	public int getScreenOrientation()
	{
	    Display getOrient = getWindowManager(). getDefaultDisplay();
	    int orientation = Configuration.ORIENTATION_UNDEFINED;
	    if(getOrient.getWidth()==getOrient.getHeight()){
	        orientation = Configuration.ORIENTATION_SQUARE;
	    } else{ 
	        if(getOrient.getWidth() < getOrient.getHeight()){
	            orientation = Configuration.ORIENTATION_PORTRAIT;
	        }else { 
	            orientation = Configuration.ORIENTATION_LANDSCAPE;
	        }
	    }
	    return orientation;
	}

	
	/**
	 * Empty override; this screen works from stored campaign data and does nothing when the
	 * service connects.
	 */
	@Override
	public void onCommunicationServiceConnected() {
		
	}
	
	
	/**
	 * Copied from the campaign's measure mode in onCreate. A value of 1 switches modes 1 and 2 to
	 * the DC fields; the other modes never read it.
	 */
	int couplingMode;
	/**
	 * Routes one stored sample to the graphs of last_measurement_mode. For each graph that exists,
	 * it builds three parallel lists in the order max, current, min: the raw integers, their
	 * doubles from RecordedMeasure.getDoubleFromInt using that slot's digits-after-point from the
	 * matching value format, and each slot's K unit. It then passes them to setMesure. A mode
	 * without a case, or a null graph, leaves the sample unused.
	 */
	public void setValueReceivedFromDataBase(RecordedMeasure recordedMeasure)
	{
		
		switch (last_measurement_mode)
		{
		case 1:
			
			if (graph_V_RMS!=null)
			{
				// Fresh lists are built per call, so each setMesure call receives its own three
				// lists.
				List<Integer> values = new ArrayList<Integer>();
				List<Double> valuesDouble = new ArrayList<Double>();
				List<Integer> K_unit = new ArrayList<Integer>();
				

				// coupling mode 1 uses the DC values
				if (couplingMode!=1)
				{
					
					values.add(recordedMeasure.getMax_V_RMS());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_V_RMS(),recordedMeasure.getV_RMS_Value_Format().getMaxValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getV_RMS_Value_Format().getMaxValueK_Unit());
					values.add(recordedMeasure.getCurrent_Value_V_RMS());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_V_RMS(),recordedMeasure.getV_RMS_Value_Format().getCurrentValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getV_RMS_Value_Format().getCurrentValueK_Unit());
					values.add(recordedMeasure.getMin_V_RMS());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_V_RMS(),recordedMeasure.getV_RMS_Value_Format().getMinValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getV_RMS_Value_Format().getMinValueK_Unit());
					
					
				}
				else
				{
					
					values.add(recordedMeasure.getMax_V_DC());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_V_DC(),recordedMeasure.getV_DC_Value_Format().getMaxValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getV_DC_Value_Format().getMaxValueK_Unit());
					values.add(recordedMeasure.getCurrent_Value_V_DC());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_V_DC(), recordedMeasure.getV_DC_Value_Format().getCurrentValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getV_DC_Value_Format().getCurrentValueK_Unit());
					values.add(recordedMeasure.getMin_V_DC());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_V_DC(),recordedMeasure.getV_DC_Value_Format().getMinValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getV_DC_Value_Format().getMinValueK_Unit());
				}
				
				
				
				
				// The loader calls this method once per drawn sample in ascending sample order, so
				// the graph receives the samples as a time sequence.
				graph_V_RMS.setMesure(values, valuesDouble , K_unit);
			}
		break;

		case 2:

			if (graph_A_RMS!=null)
			{
				
				List<Integer> values = new ArrayList<Integer>();
				List<Double> valuesDouble = new ArrayList<Double>();
				List<Integer> K_unit = new ArrayList<Integer>();
				

				if (couplingMode!=1)
				{
					
					
					values.add(recordedMeasure.getMax_A_RMS());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_A_RMS(),recordedMeasure.getA_RMS_Value_Format().getMaxValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getA_RMS_Value_Format().getMaxValueK_Unit());
					values.add(recordedMeasure.getCurrent_Value_A_RMS());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_A_RMS(),recordedMeasure.getA_RMS_Value_Format().getCurrentValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getA_RMS_Value_Format().getCurrentValueK_Unit());
					values.add(recordedMeasure.getMin_A_RMS());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_A_RMS(),recordedMeasure.getA_RMS_Value_Format().getMinValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getA_RMS_Value_Format().getMinValueK_Unit());
					
				}
				else
				{
					
					values.add(recordedMeasure.getMax_A_DC());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_A_DC(),recordedMeasure.getA_DC_Value_Format().getMaxValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getA_DC_Value_Format().getMaxValueK_Unit());
					values.add(recordedMeasure.getCurrent_Value_A_DC());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_A_DC(),recordedMeasure.getA_DC_Value_Format().getCurrentValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getA_DC_Value_Format().getCurrentValueK_Unit());
					values.add(recordedMeasure.getMin_A_DC());
					valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_A_DC(),recordedMeasure.getA_DC_Value_Format().getMinValue_DigitsAfterPoint()));
					K_unit.add(recordedMeasure.getA_DC_Value_Format().getMinValueK_Unit());

				}
			
				graph_A_RMS.setMesure(values, valuesDouble , K_unit);

			}
		break;



		case 4:

			if (graphOhmContinuty!=null)
			{
				
				List<Integer> values = new ArrayList<Integer>();
				List<Double> valuesDouble = new ArrayList<Double>();
				List<Integer> K_unit = new ArrayList<Integer>();
				


				
				values.add(recordedMeasure.getMax_Ohm());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_Ohm(),recordedMeasure.getOhm_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getOhm_Value_Format().getMaxValueK_Unit());
				values.add(recordedMeasure.getCurrent_Value_Ohm());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_Ohm(),recordedMeasure.getOhm_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getOhm_Value_Format().getCurrentValueK_Unit());
				values.add(recordedMeasure.getMin_Ohm());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_Ohm(),recordedMeasure.getOhm_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getOhm_Value_Format().getMinValueK_Unit());
				
				
				graphOhmContinuty.setMesure(values, valuesDouble , K_unit);

			}
		break;
		case 248:

			// The three lists are reallocated before each graph below, so no two power graphs are
			// ever handed the same list objects.
			List<Integer> values1 = new ArrayList<Integer>();
			List<Double> valuesDouble1 = new ArrayList<Double>();
			List<Integer> K_unit1 = new ArrayList<Integer>();



			if (graph_Watt_P!=null)
			{
				values1 = new ArrayList<Integer>();
				valuesDouble1 = new ArrayList<Double>();
				K_unit1 = new ArrayList<Integer>();
				
				
				
				values1.add(recordedMeasure.getMax_P_RMS());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_P_RMS(),recordedMeasure.getP_RMS_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getP_RMS_Value_Format().getMaxValueK_Unit());
				values1.add(recordedMeasure.getCurrent_Value_P_RMS());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_P_RMS(),recordedMeasure.getP_RMS_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getP_RMS_Value_Format().getCurrentValueK_Unit());
				values1.add(recordedMeasure.getMin_P_RMS());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_P_RMS(),recordedMeasure.getP_RMS_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getP_RMS_Value_Format().getMinValueK_Unit());
				
				
				graph_Watt_P.setMesure(values1, valuesDouble1 , K_unit1);	
			}
			
			if (graph_Watt_Q!=null)
			{
				values1 = new ArrayList<Integer>();
				valuesDouble1 = new ArrayList<Double>();
				K_unit1 = new ArrayList<Integer>();
				
				
				values1.add(recordedMeasure.getMax_Q());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_Q(),recordedMeasure.getQ_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getQ_Value_Format().getMaxValueK_Unit());
				values1.add(recordedMeasure.getCurrent_Value_Q());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_Q(),recordedMeasure.getQ_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getQ_Value_Format().getCurrentValueK_Unit());
				values1.add(recordedMeasure.getMin_Q());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_Q(),recordedMeasure.getQ_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getQ_Value_Format().getMinValueK_Unit());
				
				graph_Watt_Q.setMesure(values1, valuesDouble1 , K_unit1);	
			}
			
			if (graph_Watt_S!=null)
			{
				values1 = new ArrayList<Integer>();
				valuesDouble1 = new ArrayList<Double>();
				K_unit1 = new ArrayList<Integer>();
								
				
				values1.add(recordedMeasure.getMax_S());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_S(),recordedMeasure.getS_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getS_Value_Format().getMaxValueK_Unit());
				values1.add(recordedMeasure.getCurrent_Value_S());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_S(),recordedMeasure.getS_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getS_Value_Format().getCurrentValueK_Unit());
				values1.add(recordedMeasure.getMin_S());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_S(),recordedMeasure.getS_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getS_Value_Format().getMinValueK_Unit());
							
				graph_Watt_S.setMesure(values1, valuesDouble1 , K_unit1);	
			}
			
			
			if (graph_Watt_DF!=null)
			{
				values1 = new ArrayList<Integer>();
				valuesDouble1 = new ArrayList<Double>();
				K_unit1 = new ArrayList<Integer>();
								
				
				// The graph titled DF takes its three values from the PF fields and the PF value
				// format.
				values1.add(recordedMeasure.getMax_PF());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_PF(),recordedMeasure.getPF_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getPF_Value_Format().getMaxValueK_Unit());
				values1.add(recordedMeasure.getCurrent_Value_PF());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_PF(),recordedMeasure.getPF_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getPF_Value_Format().getCurrentValueK_Unit());
				values1.add(recordedMeasure.getMin_PF());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_PF(),recordedMeasure.getPF_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getPF_Value_Format().getMinValueK_Unit());
							
				graph_Watt_DF.setMesure(values1, valuesDouble1 , K_unit1);	
			}
			
			
			if (graph_Watt_DPF!=null)
			{
				values1 = new ArrayList<Integer>();
				valuesDouble1 = new ArrayList<Double>();
				K_unit1 = new ArrayList<Integer>();
								
				
				values1.add(recordedMeasure.getMax_DPF());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_DPF(),recordedMeasure.getDPF_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getDPF_Value_Format().getMaxValueK_Unit());
				values1.add(recordedMeasure.getCurrent_Value_DPF());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_DPF(),recordedMeasure.getDPF_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getDPF_Value_Format().getCurrentValueK_Unit());
				values1.add(recordedMeasure.getMin_DPF());
				valuesDouble1.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_DPF(),recordedMeasure.getDPF_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit1.add(recordedMeasure.getDPF_Value_Format().getMinValueK_Unit());
							
				graph_Watt_DPF.setMesure(values1, valuesDouble1 , K_unit1);	
			}
			
			break;
			

		// Same three graph fields as mode 770, fed here from the voltage THDR, THDF and V RMS
		// fields.
		case 769:
			

			if (graph_THDr!=null)
			{
				List<Integer> values2 = new ArrayList<Integer>();
				List<Double> valuesDouble2 = new ArrayList<Double>();
				List<Integer> K_unit2 = new ArrayList<Integer>();
				
				
				
				
				values2.add(recordedMeasure.getMax_V_THDR());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_V_THDR(), recordedMeasure.getV_THDR_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getV_THDR_Value_Format().getMaxValueK_Unit());
				values2.add(recordedMeasure.getCurrent_Value_V_THDR());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_V_THDR(), recordedMeasure.getV_THDR_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getV_THDR_Value_Format().getCurrentValueK_Unit());
				values2.add(recordedMeasure.getMin_V_THDR());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_V_THDR(), recordedMeasure.getV_THDR_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getV_THDR_Value_Format().getMinValueK_Unit());
				
				
				
				
				
				graph_THDr.setMesure(values2, valuesDouble2 , K_unit2);
			}
			
			if (graph_THDf!=null)
			{
				List<Integer> values2 = new ArrayList<Integer>();
				List<Double> valuesDouble2 = new ArrayList<Double>();
				List<Integer> K_unit2 = new ArrayList<Integer>();
				

				
				values2.add(recordedMeasure.getMax_V_THDF());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_V_THDF(), recordedMeasure.getV_THDF_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getV_THDF_Value_Format().getMaxValueK_Unit());
				values2.add(recordedMeasure.getCurrent_Value_V_THDF());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_V_THDF(), recordedMeasure.getV_THDF_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getV_THDF_Value_Format().getCurrentValueK_Unit());
				values2.add(recordedMeasure.getMin_V_THDF());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_V_THDF(), recordedMeasure.getV_THDF_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getV_THDF_Value_Format().getMinValueK_Unit());
				
				
				
				
				
				graph_THDf.setMesure(values2, valuesDouble2 , K_unit2);
			}
			
			
			if (graph_THD_V_RMS!=null)
			{
				List<Integer> values = new ArrayList<Integer>();
				List<Double> valuesDouble = new ArrayList<Double>();
				List<Integer> K_unit = new ArrayList<Integer>();
				
				// The V RMS graph in THD mode always reads the RMS fields; couplingMode is not
				// consulted here.
				values.add(recordedMeasure.getMax_V_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_V_RMS(),recordedMeasure.getV_RMS_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getV_RMS_Value_Format().getMaxValueK_Unit());
				values.add(recordedMeasure.getCurrent_Value_V_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_V_RMS(),recordedMeasure.getV_RMS_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getV_RMS_Value_Format().getCurrentValueK_Unit());
				values.add(recordedMeasure.getMin_V_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_V_RMS(),recordedMeasure.getV_RMS_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getV_RMS_Value_Format().getMinValueK_Unit());

				graph_THD_V_RMS.setMesure(values, valuesDouble , K_unit);
			}
			
		break;
		
		// Current THD feeds the shared THDr and THDf graphs from the A_THDR and A_THDF fields, and
		// the third graph from A RMS.
		case 770:
			if (graph_THDr!=null)
			{
				List<Integer> values2 = new ArrayList<Integer>();
				List<Double> valuesDouble2 = new ArrayList<Double>();
				List<Integer> K_unit2 = new ArrayList<Integer>();
				
				values2.add(recordedMeasure.getMax_A_THDR());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_A_THDR(), recordedMeasure.getA_THDR_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getA_THDR_Value_Format().getMaxValueK_Unit());
				values2.add(recordedMeasure.getCurrent_Value_A_THDR());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_A_THDR(), recordedMeasure.getA_THDR_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getA_THDR_Value_Format().getCurrentValueK_Unit());
				values2.add(recordedMeasure.getMin_A_THDR());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_A_THDR(), recordedMeasure.getA_THDR_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getA_THDR_Value_Format().getMinValueK_Unit());
				
				graph_THDr.setMesure(values2, valuesDouble2 , K_unit2);
			}
			
			if (graph_THDf!=null)
			{
				List<Integer> values2 = new ArrayList<Integer>();
				List<Double> valuesDouble2 = new ArrayList<Double>();
				List<Integer> K_unit2 = new ArrayList<Integer>();
				
				values2.add(recordedMeasure.getMax_A_THDF());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_A_THDF(), recordedMeasure.getA_THDF_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getA_THDF_Value_Format().getMaxValueK_Unit());
				values2.add(recordedMeasure.getCurrent_Value_A_THDF());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_A_THDF(), recordedMeasure.getA_THDF_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getA_THDF_Value_Format().getCurrentValueK_Unit());
				values2.add(recordedMeasure.getMin_A_THDF());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_A_THDF(), recordedMeasure.getA_THDF_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getA_THDF_Value_Format().getMinValueK_Unit());
				
				graph_THDf.setMesure(values2, valuesDouble2 , K_unit2);
			}
			
			
			if (graph_THD_A_RMS!=null)
			{
				List<Integer> values = new ArrayList<Integer>();
				List<Double> valuesDouble = new ArrayList<Double>();
				List<Integer> K_unit = new ArrayList<Integer>();
				
				values.add(recordedMeasure.getMax_A_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_A_RMS(),recordedMeasure.getA_RMS_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getA_RMS_Value_Format().getMaxValueK_Unit());
				values.add(recordedMeasure.getCurrent_Value_A_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_A_RMS(),recordedMeasure.getA_RMS_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getA_RMS_Value_Format().getCurrentValueK_Unit());
				values.add(recordedMeasure.getMin_A_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_A_RMS(),recordedMeasure.getA_RMS_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getA_RMS_Value_Format().getMinValueK_Unit());

				graph_THD_A_RMS.setMesure(values, valuesDouble , K_unit);
			}
		break;
		
		// The harmonic graph reads the V_Harmonic fields and the companion graph reads V RMS. The
		// V RMS path matches the one in mode 1 with couplingMode not equal to 1.
		case 1025:
			if (graph_N_TH_HARMONIC!=null)
			{
				List<Integer> values2 = new ArrayList<Integer>();
				List<Double> valuesDouble2 = new ArrayList<Double>();
				List<Integer> K_unit2 = new ArrayList<Integer>();
				
				values2.add(recordedMeasure.getMax_V_Harmonic());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_V_Harmonic(), recordedMeasure.getV_Harmonic_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getV_Harmonic_Value_Format().getMaxValueK_Unit());
				values2.add(recordedMeasure.getCurrent_Value_V_Harmonic());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_V_Harmonic(), recordedMeasure.getV_Harmonic_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getV_Harmonic_Value_Format().getCurrentValueK_Unit());
				values2.add(recordedMeasure.getMin_V_Harmonic());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_V_Harmonic(), recordedMeasure.getV_Harmonic_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getV_Harmonic_Value_Format().getMinValueK_Unit());
				
				graph_N_TH_HARMONIC.setMesure(values2, valuesDouble2 , K_unit2);
			}
			
			if (graph_V_RMS!=null)
			{
				List<Integer> values = new ArrayList<Integer>();
				List<Double> valuesDouble = new ArrayList<Double>();
				List<Integer> K_unit = new ArrayList<Integer>();
				
				values.add(recordedMeasure.getMax_V_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_V_RMS(),recordedMeasure.getV_RMS_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getV_RMS_Value_Format().getMaxValueK_Unit());
				values.add(recordedMeasure.getCurrent_Value_V_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_V_RMS(),recordedMeasure.getV_RMS_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getV_RMS_Value_Format().getCurrentValueK_Unit());
				values.add(recordedMeasure.getMin_V_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_V_RMS(),recordedMeasure.getV_RMS_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getV_RMS_Value_Format().getMinValueK_Unit());

				graph_V_RMS.setMesure(values, valuesDouble , K_unit);
			}
		
		break;
		
		case 1026:
			
			// The current harmonic mirrors mode 1025 using the A_Harmonic and A RMS fields.
			if (graph_N_TH_HARMONIC!=null)
			{
				List<Integer> values2 = new ArrayList<Integer>();
				List<Double> valuesDouble2 = new ArrayList<Double>();
				List<Integer> K_unit2 = new ArrayList<Integer>();
				
				values2.add(recordedMeasure.getMax_A_Harmonic());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_A_Harmonic(), recordedMeasure.getA_Harmonic_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getA_Harmonic_Value_Format().getMaxValueK_Unit());
				values2.add(recordedMeasure.getCurrent_Value_A_Harmonic());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_A_Harmonic(), recordedMeasure.getA_Harmonic_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getA_Harmonic_Value_Format().getCurrentValueK_Unit());
				values2.add(recordedMeasure.getMin_A_Harmonic());
				valuesDouble2.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_A_Harmonic(), recordedMeasure.getA_Harmonic_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit2.add(recordedMeasure.getA_Harmonic_Value_Format().getMinValueK_Unit());
				
				graph_N_TH_HARMONIC.setMesure(values2, valuesDouble2 , K_unit2);
			}
			
			if (graph_A_RMS!=null)
			{
				List<Integer> values = new ArrayList<Integer>();
				List<Double> valuesDouble = new ArrayList<Double>();
				List<Integer> K_unit = new ArrayList<Integer>();
				
				values.add(recordedMeasure.getMax_A_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMax_A_RMS(),recordedMeasure.getA_RMS_Value_Format().getMaxValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getA_RMS_Value_Format().getMaxValueK_Unit());
				values.add(recordedMeasure.getCurrent_Value_A_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getCurrent_Value_A_RMS(),recordedMeasure.getA_RMS_Value_Format().getCurrentValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getA_RMS_Value_Format().getCurrentValueK_Unit());
				values.add(recordedMeasure.getMin_A_RMS());
				valuesDouble.add(RecordedMeasure.getDoubleFromInt(recordedMeasure.getMin_A_RMS(),recordedMeasure.getA_RMS_Value_Format().getMinValue_DigitsAfterPoint()));
				K_unit.add(recordedMeasure.getA_RMS_Value_Format().getMinValueK_Unit());

				graph_A_RMS.setMesure(values, valuesDouble , K_unit);
			}
		break;

			
		default:
			break;	
		}
								
	}	
	
	
	
	
	/**
	 * Loads and draws the campaign samples. onPreExecute shows the waiting indicator on the UI
	 * thread. doInBackground only fetches the measure list reference off that thread.
	 * onPostExecute, back on the UI thread, feeds the samples to the graphs, refreshes them and
	 * hides the indicator. As a non-static inner class it reads the activity's fields directly.
	 */
	public class CollectValuesFromCompain extends AsyncTask<Void, Void, Void>
    {
    	
    	/**
    	 * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
    	 * result visible to onPostExecute.
    	 */
    	List<RecordedMeasure> listMesures ;

		@Override
		protected Void doInBackground(Void... params) {

			// currentClampCampaign must be non-null here. onCreate only starts the task inside its
			// null check, and redrawGraphConfigurationChanges is only reached from a settings
			// result.
			listMesures = currentClampCampaign.getmRecordedMeasures();
			return null;
		}
		
		@Override
        protected void onPostExecute(Void result)
		{

			// Filtering needs all three times. Without them, the else branch below feeds every
			// stored sample.
			if (startTime!=null && endTime!=null && mCurrentTime!=null)
			{
				// only the samples between startTime and endTime (inclusive) are drawn
				for(int i = 0; i < listMesures.size() ; i++)
				{
					RecordedMeasure recordedMeasure = listMesures.get(i);
					
		
					// Sample i's time is mCurrentTime plus i * Period_Second seconds. For example,
					// with a 60 s period, sample 3 lies 180 s after mCurrentTime. A window from
					// 120 s to 300 s after mCurrentTime then accepts samples 2 through 5.
					Timestamp tsTime = new Timestamp(mCurrentTime.getTime());
				
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(tsTime.getTime());
					cal.add(Calendar.SECOND, i * Period_Second);
					Date date = cal.getTime();

					// Date.after and Date.before are strict, so the two equality tests are what
					// let samples exactly on startTime or endTime through.
					if (date.compareTo(startTime)==0 || date.compareTo(endTime)==0)
					{
						setValueReceivedFromDataBase(recordedMeasure);
					}
					else if(date.after(startTime) && date.before(endTime))
					{
						setValueReceivedFromDataBase(recordedMeasure);
					}
	
				}
			}
			else
				for(int i = 0; i < listMesures.size() ; i++)
				{
					// Unfiltered path: every sample in list order goes to the graphs of the
					// current mode.
					RecordedMeasure recordedMeasure = listMesures.get(i);

					setValueReceivedFromDataBase(recordedMeasure);
				}
			
			
				// Runs once, after all samples have been fed, so each graph of the current mode
				// redraws a single time.
				refreshListener.onClick(null);
				
				
				// Pairs with the Gen_ShowWaiting call in onPreExecute.
				Gen_HideWaiting();
			
				
				
				
        	}
    	
    		@Override
    		protected void onPreExecute() {

    			Gen_ShowWaiting(R.string.waiting_msg, -1, -1);
    			
    		}
    	    };
    
    	    
    	    
    	    

	/**
	 * cancel(true) may interrupt the background thread. A cancelled AsyncTask calls onCancelled
	 * instead of onPostExecute, so the graphs are not touched after the activity is destroyed.
	 */
	@Override
    protected void onDestroy() {

		if (task!=null)
		{
			task.cancel(true);
			
		}
		
        super.onDestroy();
    }
	
	
	/**
	 * Applies a new window and redraws. It sets the bounds, recomputes NbrRecords for the window,
	 * builds new graph objects sized to that count and reruns the loader, which feeds only the
	 * samples inside the window.
	 */
	public void redrawGraphConfigurationChanges(Date mNewStartTime, Date mNewEndTime)
	{
		startTime = mNewStartTime;
		endTime = mNewEndTime;

		// Both times are cut to whole seconds before subtracting, and integer division then drops
		// any partial period. For example, a window of 180 s at a 60 s period gives 180 / 60 + 1 =
		// 4 samples. A window of 210 s gives 210 / 60 + 1 = 4 as well. A Period_Second of zero
		// would throw ArithmeticException.
		NbrRecords = (int) ((endTime.getTime()/1000 - startTime.getTime()/1000) / Period_Second) +1;
		// New graphs are built before the task is restarted, so onPostExecute feeds values into
		// graphs sized by the new NbrRecords.
		Gen_SetLayoutsForMode(last_measurement_mode);
	
		// The field now refers to the new task, so a later onDestroy cancels only this one.
		task = new CollectValuesFromCompain();
		task.execute();	
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the settings screen started with request code 0 is handled, and only when it
		// returned RESULT_OK.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {


			Date NewDate = null;
			// Each extra is read in its own try block. A missing key yields null, while a null
			// data Intent or a non-Date value throws and is caught. Either way, that one value
			// stays null and the other extras are still read.
			try {
				NewDate = (Date) data.getSerializableExtra("date");
			} catch (Exception e) {
				
			}
			
			Date NewTime= null;
			try {
				NewTime = (Date) data.getSerializableExtra("time");
			} catch (Exception e) {
				
			}

			
			Date newStartTime= null;
			try {
				newStartTime = (Date) data.getSerializableExtra("startTime");
			} catch (Exception e) {
				
			}
			
			Date newEndTime= null;
			try {
				newEndTime = (Date) data.getSerializableExtra("endTime");
			} catch (Exception e) {
				
			}

			// A new time is written to both the field and the campaign object. The next loader run
			// uses it as the base for sample times, but changing it alone does not trigger a
			// redraw.
			if (NewTime!=null)
			{
				mCurrentTime= NewTime;
				
				currentClampCampaign.setmCurrentTime(mCurrentTime);
				
			}
			
			
			// The date is stored in the same two places as the time, and it also does not trigger
			// a redraw by itself.
			if (NewDate!=null)
			{
				mCurrentDate= NewDate;
				currentClampCampaign.setmCurrentDate(mCurrentDate);
				
				
			}
			
			
			// A redraw needs both new bounds. With an existing window it happens only if either
			// bound changed; without one, any pair of bounds triggers it.
			if (newStartTime!=null && newEndTime!=null)
			{

				
				if (startTime!=null && endTime!=null)
				{
					// Date.compareTo compares millisecond values, so a difference of even one
					// millisecond in either bound counts as a change.
					if (newStartTime.compareTo(startTime)!=0 || newEndTime.compareTo(endTime)!=0)
					{
						redrawGraphConfigurationChanges(newStartTime,newEndTime);
					}

				}
				else
				{
					redrawGraphConfigurationChanges(newStartTime,newEndTime);
				}
				
				
				
			}
			
			
			
			// Logs the window currently in effect after any redraw, using the inherited date and
			// time formatters.
			if (startTime!=null)
			{
				Log.e(TAG,"startTime date is "+Gen_GetDateFormatFromDate(mContext, startTime));
				Log.e(TAG,"startTime time is "+Gen_GetTimeFormatFromDate(mContext, startTime));
			}
			
			if (endTime!=null)
			{
				Log.e(TAG,"endTime date is "+Gen_GetDateFormatFromDate(mContext, endTime));
				Log.e(TAG,"endTime time is "+Gen_GetTimeFormatFromDate(mContext, endTime));
			}
			

		}

	}	
	

}
