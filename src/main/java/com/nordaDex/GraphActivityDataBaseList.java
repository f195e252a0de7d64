/*
 * Shows the recorded values of one measurement campaign as graphs. onCreate reads the campaign
 * from the launching intent and works out the time window it spans. Harmonic modes 13 and 14 first
 * ask HarmonicsListActivity which harmonics to plot, and the other modes build their graphs at
 * once. Gen_SetLayoutsForMode creates the graph views for the campaign's mode, coupling and
 * min/max setting and saves those three selectors. CollectValuesFromDataBase then loads the clamp
 * and the recorded rows off the UI thread and passes each row inside the window to
 * setValueReceivedFromDataBase, which spreads its floats over the live graphs. Rotation reattaches
 * the same graph views, and a new window picked in the settings screen rebuilds the graphs and
 * reloads the rows.
 */
package com.nordaDex;

import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nordaDex.database.BDDManager;
import com.nordaDex.database.TableCampaign;
import com.nordaDex.database.TableClamp;
import com.nordaDex.database.TableRecordedValues;
import com.nordaDex.widgets.CustomPagerAdapter;

import communication.InstanceCommunicationCallBack;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity that owns every graph view for one campaign. It keeps the current layout selectors and
 * the time window as fields, so the refresh button, rotation handling and the loader task all work
 * from the same state.
 */
public class GraphActivityDataBaseList extends GeneralActivity
{
	/**
	 * Every Log call in this class is guarded by this flag, so with the default false nothing is
	 * logged.
	 */
	public static boolean DEBUG = false;
	public static String TAG = "GraphActivityDataBaseList";
	/**
	 * Activity context kept as a field because inside the anonymous listeners `this` means the
	 * listener. mSettings uses it to build its Intent, and onCreate passes it to Status.getMode.
	 */
	Context mContext = this;

	/**
	 * Extra keys sent to HarmonicsListActivity. SELECTED_HARMONIC is the key read back from its
	 * result, and REQUEST_SELECT_HARMONIC is the request code matched in onActivityResult. The
	 * settings screen uses request code 0.
	 */
	public final static String MESURE_COUPLING 		= "MesureCoupling";
	public final static String MESURE_MIN_MAX_PEAK 	= "Mesure_Min_Max_Peak";
	public final static String MESURE_INDEX			= "Mesure_Index";
	public final static String MESURE_STATUS		= "Mesure_Status";
	public final static String SELECTED_HARMONIC	= "Select_Harmonic";
	public final static int REQUEST_SELECT_HARMONIC = 50;

	/**
	 * Rows of the campaign. The list starts empty and doInBackground replaces it with the database
	 * result. AsyncTask runs onPostExecute only after doInBackground has returned, so
	 * onPostExecute on the UI thread reads the new list.
	 */
	List<TableRecordedValues> 		mValues = new ArrayList<TableRecordedValues>();
	/**
	 * Campaign parcelled into the launching intent under "CAMPAIGN". When it is null, onCreate
	 * builds no graphs and starts no task.
	 */
	public TableCampaign					mDeviceCampaign;
	/**
	 * Most recently started loader. onDestroy cancels it, and each redraw replaces it with a fresh
	 * instance because an AsyncTask can be executed only once.
	 */
	CollectValuesFromDataBase		task;
	/**
	 * Formatter built in doInBackground from the clamp's model number. It is null until the first
	 * task has run in the background, and setValueReceivedFromDataBase relies on it being set.
	 */
	DataFormatting 					measureFormating;
	/**
	 * Pixel height given to each stacked graph. Every layout build sets it again from the current
	 * orientation, so it follows rotation.
	 */
	public int								height_graph;
	/**
	 * Seconds between two consecutive records. It comes from the campaign and does not change
	 * afterwards.
	 */
	int								Period_Second;
	/**
	 * Number of samples in the displayed window. It is passed to every graph constructor, starts
	 * as the campaign's record count and is recomputed by redrawGraphConfigurationChanges when the
	 * user narrows the window.
	 */
	int								NbrRecords;
	/**
	 * Time of the campaign's first record. onPostExecute uses it as the base for each row's
	 * timestamp, and its being null turns time filtering off.
	 */
	Date							mCurrentStartTime;
	/**
	 * Start of the displayed window. It begins as the campaign start and the settings screen can
	 * move it.
	 */
	Date							startTime;
	/**
	 * End of the displayed window. It begins as the time of the campaign's last record.
	 */
	Date							endTime;
	/**
	 * Harmonic range worked out from preferences in the harmonic branch of Gen_SetLayoutsForMode.
	 */
	int								minStep;
	int								maxStep;

	/**
	 * Graph views for voltage and current modes. Each layout branch creates only the set its mode
	 * needs, and the others keep their previous value or null. That is why refresh and value
	 * dispatch test every field for null before using it.
	 */
	GraphLayoutDataBaseList			graph_A_V_RMS;
	GraphLayoutDataBaseList			graph_A_V_DC;
	GraphLayoutDataBaseList			graph_A_V_CF;

	GraphLayoutDataBaseList			graph_A_V_FREQUENCY;

	GraphLayoutDataBaseList			graph_A_V_RIPPLE;
	GraphLayoutDataBaseList			graphOhmContinuty;

	GraphLayoutDataBaseList			graph_Watt_P;
	GraphLayoutDataBaseList			graph_Watt_Q;
	GraphLayoutDataBaseList			graph_Watt_S;
	GraphLayoutDataBaseList			graph_Watt_DC;
	GraphLayoutDataBaseList			graph_Watt_PF;
	GraphLayoutDataBaseList			graph_Watt_DPF;

	GraphLayoutDataBaseList			graph_Harm_THDr;
	GraphLayoutDataBaseList			graph_Harm_THDf;
	GraphLayoutDataBaseList			graph_Harm_RMS;
	GraphLayoutDataBaseList			graph_Harm_Freq;
	GraphLayoutDataBaseList			graphHarmonicSelected;
	GraphLayoutDataBaseList			graphHarmonicSelected_Min;
	GraphLayoutDataBaseList			graphHarmonicSelected_Max;

	/**
	 * Harmonic numbers returned by HarmonicsListActivity. Each entry is used both in a legend
	 * label ("Harm n") and as an index into a record's float array.
	 */
	ArrayList<Integer>				tabHarmonicsSelected;

	/**
	 * Selectors saved at the end of each layout build. The refresh button, rotation handling and
	 * setValueReceivedFromDataBase all branch on these, not on the campaign, so they match the
	 * views that actually exist.
	 */
	int	last_measurement_mode;
	int	last_coupling;
	int last_MinMaxPeak;
	/**
	 * Bottom-bar title built once in onCreate and applied again after every rotation.
	 */
	String titleBottombar;

	// Define callback interface for service communication
	InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack()
	{
		// The connection-lost notification may arrive off the UI thread, so it is only forwarded
		// to the handler. The popup logic then runs on the handler's thread.
		@Override
		public void notificationConnectionLost(String mode)
		{
			if(DEBUG)Log.i(TAG, "notificationConnectionLost");
			// The message carries what = 1 and the mode string as obj, and sendMessage sets this
			// handler as its target.
			handler.sendMessage( Message.obtain( null, 1, mode));
		}
	};

	// Handler for the connection-lost notification (what == 1)
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only what == 1 is handled, and any other message is ignored. The handler was created
			// without a Looper argument, so it is bound to the thread that constructs the
			// activity, the main thread for an Android activity.
			switch (msg.what)
			{
			case 1:
				if(DEBUG)Log.i(TAG, "POPUP_CONNECTION_LOST");
				connectionLostStayHere();
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The bottom bar and its two icons are wired here, with refresh on the first icon and
		// settings on the second. onConfigurationChanged repeats the same calls after
		// Gen_OnCreate.
		super.onCreate(savedInstanceState);

		Gen_SetBottombar((byte) 3);
		Gen_SetActionbarFirstIcon();
		Gen_SetBottombarDetailsFirstIcon(R.drawable.refresh_blanc,refreshListener);
		Gen_SetBottombarDetailsSecondIcon(R.drawable.settings_blanc,mSettings);

		// Set Tab 0
		currentTab = 0;

		// Without the "CAMPAIGN" extra this is null and the rest of onCreate is skipped, which
		// leaves an empty screen.
		mDeviceCampaign = getIntent().getParcelableExtra("CAMPAIGN");
		if(mDeviceCampaign != null)
		{
			Gen_SetActionbarTitle(getString(R.string.campaign)+" #"+mDeviceCampaign.getRecordingIndex(), null);
			// The title is taken from the mode and coupling of the campaign's status. Three-phase
			// campaigns get the suffix "(Σ3Φ)", written with Unicode escapes.
			titleBottombar = communication.Status.getMode(mContext, mDeviceCampaign.getStatus_value().getMode(), mDeviceCampaign.getStatus_value().getCoupling());
			if(mDeviceCampaign.getStatus_value().isThree_Phase())
				titleBottombar = titleBottombar+" (\u03A33\u03A6)";
			Gen_SetBottombarDetailsFirst(titleBottombar);
			Gen_SetBottombarDetailsThird(mDeviceCampaign.getRecordsNumber()+" "+getString(R.string.samples_label));
			// These two values set the size of every graph's time axis. They have to be assigned
			// before any graph is constructed below.
			Period_Second 	= mDeviceCampaign.getPeriod_Seconds();
			NbrRecords		= mDeviceCampaign.getRecordsNumber();

			// With no start time the window stays null, and onPostExecute then feeds every record
			// without filtering by time.
			mCurrentStartTime = mDeviceCampaign.getmCurrentTime();
			if(mCurrentStartTime!=null)
			{
				startTime = mCurrentStartTime;
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(startTime.getTime());
				// The last record is N−1 periods after the first. Example: 10 records every 60 s
				// put endTime 540 s after startTime, because the first record is at offset 0 and
				// the last at 9 × 60.
				cal.add(Calendar.SECOND, (NbrRecords-1)*Period_Second);
				endTime = cal.getTime();
			}

			// harmonic voltage (13) / harmonic current (14): select harmonics first
			if(	mDeviceCampaign.getStatus_value().getMode() == 13 ||
					mDeviceCampaign.getStatus_value().getMode() == 14	)
			{
				// Harmonic modes need the harmonic list before their layouts can be built, because
				// those layouts read tabHarmonicsSelected.size(). Layout building and loading
				// therefore move to onActivityResult.
				Intent intentAlert = new Intent(this,HarmonicsListActivity.class);

				// COUPLING INFO
				intentAlert.putExtra(MESURE_COUPLING, mDeviceCampaign.getStatus_value().getCoupling());

				// MIN_MAX_PEAK INFO
				intentAlert.putExtra(MESURE_MIN_MAX_PEAK, mDeviceCampaign.getStatus_value().getMinMaxPeak());

				// MESURE INDEX NUMBER
				intentAlert.putExtra(MESURE_INDEX, mDeviceCampaign.getRecordingIndex());

				// MESURE STATUS
				intentAlert.putExtra(MESURE_STATUS, mDeviceCampaign.getStatus_value());

				// The result arrives in onActivityResult under REQUEST_SELECT_HARMONIC. There a
				// cancel or an empty selection finishes this activity.
				startActivityForResult(intentAlert, REQUEST_SELECT_HARMONIC);
			}
			else
			{
				// Building the graphs before starting the task makes sure the views exist by the
				// time onPostExecute pushes values into them.
				Gen_SetLayoutsForMode(	mDeviceCampaign.getStatus_value().getMode(),
						mDeviceCampaign.getStatus_value().getCoupling(),
						mDeviceCampaign.getStatus_value().getMinMaxPeak());
				task = new CollectValuesFromDataBase();
				task.execute();
			}
		}
	}

	/**
	 * Redraws every graph of the current layout. It serves the bottom-bar refresh icon, and
	 * onPostExecute also calls it with a null view once all rows have been fed. It branches on
	 * last_measurement_mode, and fields that were never created are skipped.
	 */
	View.OnClickListener refreshListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (last_measurement_mode)
			{
			case	8:
			case	9:
				if(graph_A_V_RMS 	 != null)graph_A_V_RMS.refresh();
				if(graph_A_V_DC 	 != null)graph_A_V_DC.refresh();
				if(graph_A_V_RIPPLE  != null)graph_A_V_RIPPLE.refresh();
				if(graph_A_V_CF	 	 != null)graph_A_V_CF.refresh();
				if(graph_A_V_FREQUENCY != null)graph_A_V_FREQUENCY.refresh();
				break;

			case	10:
			case	11:
				if(graphOhmContinuty != null)graphOhmContinuty.refresh();
				break;

			case	12:
				if(graph_Watt_P  != null)graph_Watt_P.refresh();
				if(graph_Watt_Q  != null)graph_Watt_Q.refresh();
				if(graph_Watt_S  != null)graph_Watt_S.refresh();
				if(graph_Watt_DC != null)graph_Watt_DC.refresh();
				if(graph_Watt_PF != null)graph_Watt_PF.refresh();
				if(graph_Watt_DPF!= null)graph_Watt_DPF.refresh();
				break;

			case	13:
			case	14:
				if(graph_Harm_THDr != null)graph_Harm_THDr.refresh();
				if(graph_Harm_THDf != null)graph_Harm_THDf.refresh();
				if(graph_Harm_RMS  != null)graph_Harm_RMS.refresh();
				if(graph_Harm_Freq != null)graph_Harm_Freq.refresh();

				// For harmonics the selected-harmonic graphs depend on the min/max setting: 0 uses
				// one combined graph, 1 uses a Min graph and a Max graph. Any other value
				// refreshes no selected-harmonic graph.
				switch(last_MinMaxPeak)
				{
				case	0:
					if(graphHarmonicSelected != null)graphHarmonicSelected.refresh();
					break;
				case	1:
					if(graphHarmonicSelected_Min != null)graphHarmonicSelected_Min.refresh();
					if(graphHarmonicSelected_Min != null)graphHarmonicSelected_Max.refresh();
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Opens RecordedMesureSettings with request code 0 and passes the current window as both times
	 * and dates. "period" is the full campaign span P × (N−1), for example 60 × (10 − 1) = 540 s.
	 * It uses the campaign's own record count rather than NbrRecords, so it stays the full span
	 * even after the window has been narrowed.
	 */
	View.OnClickListener mSettings = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intentAlert = new Intent(mContext,RecordedMesureSettings.class);
			intentAlert.putExtra("date",mDeviceCampaign.getmCurrentDate());
			intentAlert.putExtra("time",mCurrentStartTime);
			intentAlert.putExtra("setDateAndTime",false);
			intentAlert.putExtra("setStartAndEnd",true);
			intentAlert.putExtra("period",mDeviceCampaign.getPeriod_Seconds()*(mDeviceCampaign.getRecordsNumber()-1));
			intentAlert.putExtra("startTime",startTime);
			intentAlert.putExtra("endTime",endTime);
			intentAlert.putExtra("startDate",startTime);
			intentAlert.putExtra("endDate",endTime);
			startActivityForResult(intentAlert,0);
		}
	};

	/**
	 * Creates new graph views for the given mode, coupling and min/max setting. It stacks them in
	 * a ScrollView added to layoutMain, or for harmonic modes pages them through
	 * Gen_SetTabsLayout, and then saves the three selectors. Combinations without a branch, such
	 * as coupling 0 with min/max 1, create nothing and leave the graph fields as they were.
	 */
	public void Gen_SetLayoutsForMode(int mode, int coupling, int minMaxPeak)
	{
		if(DEBUG)Log.d(TAG, "ENTER Gen_SetLayoutsForMode");
		// The inherited no-argument overload runs before any views are added.
		Gen_SetLayoutsForMode();

		switch (mode)
		{
		case	8:		// voltage
		case	9:		// current
			// Within voltage and current, coupling 0 has only the min/max-disabled branch.
			// Coupling 1 also offers min/max and peak, and couplings 2 and 3 swap the ripple graph
			// for crest-factor and frequency graphs.
			switch(coupling)
			{
			case	0:
				if(DEBUG)Log.i(TAG, "COUPLING is : AUTO_AC_DC_COUPLING");
				switch(minMaxPeak)
				{
				case	0:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
						// A single empty legend entry with a curve count of 1 gives one unlabelled
						// curve per graph.
						List <String> listLegend = Arrays.asList("");
						// Constructor arguments in order: context, title, mode, min/max setting,
						// sample count, period in seconds, number of curves, and legend labels.
						graph_A_V_RMS = new GraphLayoutDataBaseList (this, "RMS", mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend);
						graph_A_V_DC = new GraphLayoutDataBaseList (this, "DC", mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend);
						graph_A_V_RIPPLE = new GraphLayoutDataBaseList (this, getString(R.string.ripple)+" (%)", mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend);
						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						// getDimension returns pixels, the graph's height as LayoutParams read it.
						// Example: 150dp at density 2.0 gives 300 px. Only the landscape result
						// picks the _land dimension; a square display uses the portrait one.
						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_little_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_little);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						// Each graph gets a fixed pixel height, so the vertical LinearLayout's
						// wrap_content height is their sum, and the ScrollView scrolls once that
						// sum passes the screen. Example: three graphs of 300 px need 900 px.
						linCurves.addView(graph_A_V_RMS, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_RIPPLE, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						// A ScrollView holds a single child, which is why the graphs are first
						// gathered in linCurves.
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						// The scroll view is added to layoutMain with width 0 and weight 1.0, so
						// its size comes from the weight and not from the child.
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+minMaxPeak);
					break;
				}
				break;
			// DC coupling has the same three graphs as coupling 0, but it also supports min/max
			// and peak views.
			case	1:
				if(DEBUG)Log.i(TAG, "COUPLING is : DC_COUPLING");
				switch(minMaxPeak)
				{
				case	0:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
						List <String> listLegend = Arrays.asList("");
						graph_A_V_RMS = new GraphLayoutDataBaseList (this, "RMS", mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend);
						graph_A_V_DC = new GraphLayoutDataBaseList (this, "DC", mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend);
						graph_A_V_RIPPLE = new GraphLayoutDataBaseList (this, getString(R.string.ripple)+" (%)", mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend);
						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_little_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_little);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graph_A_V_RMS, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_RIPPLE, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				case	1:
				// Min/max (1) and peak (2) share one layout. RMS and DC draw five curves labelled
				// max, avg, min, peak+ and peak−, in the order setValueReceivedFromDataBase later
				// fills them. The ripple graph draws three curves with the same five-label list.
				case	2:
					{
						if(DEBUG)
						{
							if(minMaxPeak == 1)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
							else 									Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
						}
						List <String> listLegend = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg),
								getString(R.string.txt_min),   getString(R.string.txt_peak_p),	getString(R.string.txt_peak_m));
						graph_A_V_RMS = new GraphLayoutDataBaseList (this, "RMS", mode, minMaxPeak, NbrRecords, Period_Second, 5, listLegend);
						graph_A_V_DC = new GraphLayoutDataBaseList (this, "DC", mode, minMaxPeak, NbrRecords, Period_Second, 5, listLegend);
						graph_A_V_RIPPLE = new GraphLayoutDataBaseList (this, getString(R.string.ripple)+" (%)", mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend);

						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_little_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_little);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graph_A_V_RMS, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_RIPPLE, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+minMaxPeak);
					break;
				}
				break;
			// Couplings 2 and 3 replace ripple with crest factor and frequency, so there are four
			// graphs. They use the "several" height dimension instead of "little".
			case	2:
			case	3:
				if(DEBUG)
				{
					if(coupling == 2)Log.i(TAG, "COUPLING is : AC_COUPLING");
					else									Log.i(TAG, "COUPLING is : AC_DC_COUPLING");
				}
				switch(minMaxPeak)
				{
				case	0:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
						List <String> listLegend = Arrays.asList("");
						graph_A_V_RMS = new GraphLayoutDataBaseList (this, "RMS"				, mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend);
						graph_A_V_DC = new GraphLayoutDataBaseList (this, "DC"				, mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend);
						graph_A_V_CF = new GraphLayoutDataBaseList (this, getString(R.string.crest_factor)		, mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend);
						graph_A_V_FREQUENCY = new GraphLayoutDataBaseList (this, getString(R.string.frequency)		, mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend);
						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graph_A_V_RMS, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_CF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_FREQUENCY, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				case	1:
				case	2:
					{
						if(DEBUG)
						{
							if(minMaxPeak == 1)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
							else 									Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
						}
						List <String> listLegend = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg),
								getString(R.string.txt_min),   getString(R.string.txt_peak_p),	getString(R.string.txt_peak_m));
						graph_A_V_RMS = new GraphLayoutDataBaseList (this, "RMS", mode, minMaxPeak, NbrRecords, Period_Second, 5, listLegend);
						graph_A_V_DC = new GraphLayoutDataBaseList (this, "DC", mode, minMaxPeak, NbrRecords, Period_Second, 5, listLegend);
						// Crest factor and frequency draw three curves (max, avg, min) while RMS
						// and DC draw five. setValueReceivedFromDataBase fills 3, 3, 5 and 5
						// values to match.
						graph_A_V_CF = new GraphLayoutDataBaseList (this, getString(R.string.crest_factor), mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend);
						graph_A_V_FREQUENCY = new GraphLayoutDataBaseList (this, getString(R.string.frequency), mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend);
						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graph_A_V_RMS, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_CF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_FREQUENCY, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+minMaxPeak);
					break;
				}
				break;
			default:
				if(DEBUG)Log.e(TAG, "COUPLING is : default  :"+coupling);
				break;
			}
			break;

		// Ohm and continuity use a single graph attached directly to layoutMain at full height,
		// with no scroll wrapper.
		case	10:		// continuity
		case	11:		// ohm
			switch(minMaxPeak)
			{
			case	0:
				{
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
					List <String> listLegend = Arrays.asList("");
					graphOhmContinuty = new GraphLayoutDataBaseList (this, ""	, mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend);
					((LinearLayout)findViewById(R.id.layoutMain)).addView(graphOhmContinuty, 
							new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				}
				break;
			case	1:
				{
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
					List <String> listLegend = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg),
							getString(R.string.txt_min));
					// Min/max shows three curves. setValueReceivedFromDataBase fills them from
					// float indices 0, 1 and 2.
					graphOhmContinuty = new GraphLayoutDataBaseList (this, ""	, mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend);
					((LinearLayout)findViewById(R.id.layoutMain)).addView(graphOhmContinuty, 
							new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				}
				break;
			default:
				if(DEBUG)Log.i(TAG, "MinMaxPeak is : default  :"+minMaxPeak);
				break;
			}
			break;

		// Watt mode builds graphs only for couplings 1–3, and only for min/max settings 0 and 1.
		// Any other combination leaves the watt fields untouched.
		case	12:		// watt
			if(DEBUG)Log.i(TAG, "Mode is : WATT_MODE");
			switch(coupling)
			{
			case	1:
			case	2:
			case	3:
				switch(minMaxPeak)
				{
				case	0:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
						List <String> listStringLegend = Arrays.asList("");
						graph_Watt_P = new GraphLayoutDataBaseList (this, "P", mode, minMaxPeak, NbrRecords, Period_Second, 1, listStringLegend);
						graph_Watt_Q = new GraphLayoutDataBaseList (this, "Q", mode, minMaxPeak, NbrRecords, Period_Second, 1, listStringLegend);
						graph_Watt_S = new GraphLayoutDataBaseList (this, "S", mode, minMaxPeak, NbrRecords, Period_Second, 1, listStringLegend);
						graph_Watt_DC = new GraphLayoutDataBaseList (this, "DC", mode, minMaxPeak, NbrRecords, Period_Second, 1, listStringLegend);
						graph_Watt_PF = new GraphLayoutDataBaseList (this, "PF", mode, minMaxPeak, NbrRecords, Period_Second, 1, listStringLegend);
						graph_Watt_DPF = new GraphLayoutDataBaseList (this, "DPF", mode, minMaxPeak, NbrRecords, Period_Second, 1, listStringLegend);
						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graph_Watt_P, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_Watt_Q, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_Watt_S, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_Watt_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_Watt_PF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_Watt_DPF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				// With min/max on, each of the six watt graphs gets three curves, 18 values in
				// all, which setValueReceivedFromDataBase takes from float indices 0–17.
				case	1:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
						List <String> listLegend = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg),
								getString(R.string.txt_min));
						graph_Watt_P = new GraphLayoutDataBaseList (this, "P", mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend);
						graph_Watt_Q = new GraphLayoutDataBaseList (this, "Q", mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend);
						graph_Watt_S = new GraphLayoutDataBaseList (this, "S", mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend);
						graph_Watt_DC = new GraphLayoutDataBaseList (this, "DC", mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend);
						graph_Watt_PF = new GraphLayoutDataBaseList (this, "PF", mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend);
						graph_Watt_DPF = new GraphLayoutDataBaseList (this, "DPF", mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend);
						LinearLayout linCurves2 = new LinearLayout(this);
						linCurves2.setOrientation(LinearLayout.VERTICAL);
						linCurves2.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves2.addView(graph_Watt_P, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Watt_Q, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Watt_S, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Watt_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Watt_PF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Watt_DPF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll2 = new ScrollView(this);
						scroll2.setVisibility(View.VISIBLE);
						scroll2.addView(linCurves2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll2, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				default:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : default  :"+minMaxPeak);
					break;
				}
				break;
			default:
				break;
			}
			break;

		case	13:		// harmonic voltage
		case	14:		// harmonic current
			{
				// Pages for CustomPagerAdapter, in the same order as the tab titles given next to
				// them.
				List<LinearLayout> listLayoutPage2 = new ArrayList<LinearLayout>();

				// When the preference flag "checkBox_checked" is true, the range is fixed at 0 or
				// 1 to 25, starting at 1 only for coupling 2. Otherwise the saved min and max are
				// read, and the default min is 0 for coupling 3 and 1 for any other coupling.
				if(mPrefs_F407_F607.getBoolean("checkBox_checked", false))
				{
					if(coupling == 2)		minStep = 1;
					else									minStep = 0;
					maxStep = 25;
				}
				else
				{
					if(coupling == 3)
						minStep = mPrefs_F407_F607.getInt("min__selected_value", 0);
					else
						minStep = mPrefs_F407_F607.getInt("min__selected_value", 1);
					maxStep = mPrefs_F407_F607.getInt("max__selected_value", 25);
				}

				// Coupling 2 never starts at harmonic 0. Example: coupling 2 with a saved min of 0
				// ends with minStep = 1.
				if(coupling == 2 && minStep == 0)
					minStep = 1;

				switch(minMaxPeak)
				{
				// Min/max off gives two tabs. The first stacks THDr, THDf, RMS and frequency in a
				// scroll view, and the second is one graph with a curve per selected harmonic.
				case	0:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
						List <String> listStringLegend = Arrays.asList("");
						graph_Harm_THDr  = new GraphLayoutDataBaseList (this, "THDr"	, mode, minMaxPeak, NbrRecords, Period_Second, 1, listStringLegend);
						graph_Harm_THDf  = new GraphLayoutDataBaseList (this, "THDf"	, mode, minMaxPeak, NbrRecords, Period_Second, 1, listStringLegend);
						graph_Harm_RMS   = new GraphLayoutDataBaseList (this, "RMS"	, mode, minMaxPeak, NbrRecords, Period_Second, 1, listStringLegend);
						graph_Harm_Freq  = new GraphLayoutDataBaseList (this, getString(R.string.frequency)	, mode, minMaxPeak, NbrRecords, Period_Second, 1, listStringLegend);
						LinearLayout linCurves2 = new LinearLayout(this);
						linCurves2.setOrientation(LinearLayout.VERTICAL);
						linCurves2.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves2.addView(graph_Harm_THDr, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Harm_THDf, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Harm_RMS, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Harm_Freq, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll2 = new ScrollView(this);
						scroll2.setVisibility(View.VISIBLE);
						scroll2.addView(linCurves2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

						LinearLayout linPage2 = new LinearLayout(this);
						linPage2.addView(scroll2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

						////////// SELECTED HARMONIC
						List <String> listLegendSelectHarm = new ArrayList<String>(tabHarmonicsSelected.size());
						for (int i=0;i<tabHarmonicsSelected.size(); i++ )
						{
							listLegendSelectHarm.add("Harm "+String.valueOf(tabHarmonicsSelected.get(i)));
						}
						// The graph title repeats the harmonic label only when exactly one
						// harmonic is selected. Example: [3, 5] gives legends "Harm 3" and "Harm
						// 5", an empty title and two curves.
						String legend = "";
						if(tabHarmonicsSelected.size() == 1)
							legend = listLegendSelectHarm.get(0);
						graphHarmonicSelected = new GraphLayoutDataBaseList (this, legend	, mode, minMaxPeak, NbrRecords, Period_Second, tabHarmonicsSelected.size(), listLegendSelectHarm);

						listLayoutPage2.add(linPage2);
						listLayoutPage2.add(graphHarmonicSelected);

						List <String> listTitleTab = new ArrayList<String>();
						// The first tab title joins THD, RMS and F with a bullet character
						// (U+2022).
						listTitleTab.add("TH"+"\u2022"+"RMS"+"\u2022"+"F");
						listTitleTab.add(getString(R.string.harm));

						// A fresh layout always opens on the first tab. The rotation path passes
						// currentTab on without resetting it.
						currentTab = 0;
						Gen_SetTabsLayout(new CustomPagerAdapter(listTitleTab, listLayoutPage2),currentTab);
					}
					break;
				// Min/max gives five tabs: THDr, THDf, RMS and frequency as a page each, then one
				// page stacking the Min and Max selected-harmonic graphs.
				case	1:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
						List <String> listTitles = new ArrayList<String>();
						listTitles.add("THDr");
						listTitles.add("THDf");
						listTitles.add("RMS");
						listTitles.add(getString(R.string.hz));
						listTitles.add(getString(R.string.harm));

						List <String> listLegend = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg),
								getString(R.string.txt_min));
						graph_Harm_THDr  = new GraphLayoutDataBaseList (this, "THDr"	, mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend);
						listLayoutPage2.add(graph_Harm_THDr);

						// THDf and RMS take the "_p" legend strings, while THDr uses the plain
						// max/avg/min strings. Frequency has a single unlabelled curve.
						List <String> listLegend2 = Arrays.asList(getString(R.string.txt_max_p), getString(R.string.txt_avg_p),
								getString(R.string.txt_min_p));
						graph_Harm_THDf  = new GraphLayoutDataBaseList (this, "THDf"	, mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend2);
						listLayoutPage2.add(graph_Harm_THDf);

						graph_Harm_RMS   = new GraphLayoutDataBaseList (this, "RMS"	, mode, minMaxPeak, NbrRecords, Period_Second, 3, listLegend2);
						listLayoutPage2.add(graph_Harm_RMS);

						List <String> listLegend3 = Arrays.asList("");
						graph_Harm_Freq  = new GraphLayoutDataBaseList (this, getString(R.string.frequency)	, mode, minMaxPeak, NbrRecords, Period_Second, 1, listLegend3);
						listLayoutPage2.add(graph_Harm_Freq);

						////////// SELECTED HARMONIC
						List <String> listLegendSelectHarm = new ArrayList<String>(tabHarmonicsSelected.size());
						for (int i=0;i<tabHarmonicsSelected.size(); i++ )
						{
							listLegendSelectHarm.add("Harm "+String.valueOf(tabHarmonicsSelected.get(i)));
						}

						// Both graphs get one curve per selected harmonic and the same "Harm n"
						// legends. Their titles come from the min and max strings.
						graphHarmonicSelected_Min  = new GraphLayoutDataBaseList (this, getString(R.string.txt_min), mode, minMaxPeak, NbrRecords, Period_Second, tabHarmonicsSelected.size(), listLegendSelectHarm);
						graphHarmonicSelected_Max = new GraphLayoutDataBaseList (this, getString(R.string.txt_max), mode, minMaxPeak, NbrRecords, Period_Second, tabHarmonicsSelected.size(), listLegendSelectHarm);
						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graphHarmonicSelected_Min, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graphHarmonicSelected_Max, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						// The scroll view goes into a LinearLayout because the pager adapter takes
						// a list of LinearLayout pages.
						LinearLayout linPage = new LinearLayout(this);
						linPage.addView(scroll);

						listLayoutPage2.add(linPage);

						currentTab = 0;
						Gen_SetTabsLayout(new CustomPagerAdapter(listTitles, listLayoutPage2),currentTab);
					}
					break;
				default:
					break;
				}
			}
			break;

		// Mode 15 builds no graphs. Its selectors are still saved below, so refresh and value
		// dispatch also find nothing to do.
		case	15:
			if(DEBUG)Log.i(TAG, "Mode is : INRUSH_MODE");
			break;
		default:
			if(DEBUG)Log.i(TAG, "Mode is : default : "+mode);
			break;
		}

		// The selectors are saved even when no branch matched, so later dispatch always follows
		// the last requested layout.
		last_measurement_mode 	= mode;
		last_coupling 			= coupling;
		last_MinMaxPeak			= minMaxPeak;
	}
	
	/**
	 * Reattaches the graph views that already exist after a configuration change, so the data they
	 * hold survives, instead of creating new ones. A View can have only one parent, and addView
	 * throws when the child already has one, so each graph is first removed from its old
	 * container. It reads the graph fields of the given combination directly, so they must have
	 * been built by Gen_SetLayoutsForMode.
	 */
	public void Gen_SetLayoutsForModeAfterRotation(int mode, int coupling, int minMaxPeak)
	{
		if(DEBUG)Log.d(TAG, "ENTER Gen_SetLayoutsForModeAfterRotation");
		// The inherited no-argument overload runs first, as in the first build, before any view is
		// added back.
		Gen_SetLayoutsForMode();

		switch (mode)
		{
		case	8:
		case	9:
			switch(coupling)
			{
			case	0:
				if(DEBUG)Log.i(TAG, "COUPLING is : AUTO_AC_DC_COUPLING");
				switch(minMaxPeak)
				{
				case	0:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

						// getParent returns null when the view is already detached. The check
						// skips removal in that case, so the call works whether or not the old
						// container still holds the view.
						ViewGroup parentGraph1 = (ViewGroup)(graph_A_V_RMS).getParent();
						if(parentGraph1 != null) parentGraph1.removeView(graph_A_V_RMS);
						ViewGroup parentGraph2 = (ViewGroup)(graph_A_V_DC).getParent();
						if(parentGraph2 != null) parentGraph2.removeView(graph_A_V_DC);
						ViewGroup parentGraph3 = (ViewGroup)(graph_A_V_RIPPLE).getParent();
						if(parentGraph3 != null) parentGraph3.removeView(graph_A_V_RIPPLE);

						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						// The height is computed again because the orientation has just changed,
						// and new LayoutParams carry it.
						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_little_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_little);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graph_A_V_RMS, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_RIPPLE, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+minMaxPeak);
					break;
				}
				break;
			case	1:
				if(DEBUG)Log.i(TAG, "COUPLING is : DC_COUPLING");
				switch(minMaxPeak)
				{
				case	0:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

						ViewGroup parentGraph111 = (ViewGroup)(graph_A_V_RMS).getParent();
						if(parentGraph111 != null) parentGraph111.removeView(graph_A_V_RMS);
						ViewGroup parentGraph222 = (ViewGroup)(graph_A_V_DC).getParent();
						if(parentGraph222 != null) parentGraph222.removeView(graph_A_V_DC);
						ViewGroup parentGraph333 = (ViewGroup)(graph_A_V_RIPPLE).getParent();
						if(parentGraph333 != null) parentGraph333.removeView(graph_A_V_RIPPLE);

						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_little_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_little);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graph_A_V_RMS, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_RIPPLE, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				case	1:
				case	2:
					{
						if(DEBUG)
						{
							if(minMaxPeak == 1)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
							else 									Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
						}

						// Peak and min/max reattach the same three views. The curve counts were
						// fixed when the views were created, so only the container changes.
						ViewGroup parentGraph1111 = (ViewGroup)(graph_A_V_RMS).getParent();
						if(parentGraph1111 != null) parentGraph1111.removeView(graph_A_V_RMS);
						ViewGroup parentGraph2222 = (ViewGroup)(graph_A_V_DC).getParent();
						if(parentGraph2222 != null) parentGraph2222.removeView(graph_A_V_DC);
						ViewGroup parentGraph3333 = (ViewGroup)(graph_A_V_RIPPLE).getParent();
						if(parentGraph3333 != null) parentGraph3333.removeView(graph_A_V_RIPPLE);

						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_little_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_little);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graph_A_V_RMS, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_RIPPLE, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+minMaxPeak);
					break;
				}
				break;
			case	2:
			case	3:
				if(DEBUG)
				{
					if(coupling == 2)Log.i(TAG, "COUPLING is : AC_COUPLING");
					else									Log.i(TAG, "COUPLING is : AC_DC_COUPLING");
				}
				switch(minMaxPeak)
				{
				case	0:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

						// Couplings 2 and 3 detach and reattach the four graphs from the first
						// build in the same stacking order.
						ViewGroup parentGraph1 = (ViewGroup)(graph_A_V_RMS).getParent();
						if(parentGraph1 != null) parentGraph1.removeView(graph_A_V_RMS);
						ViewGroup parentGraph2 = (ViewGroup)(graph_A_V_DC).getParent();
						if(parentGraph2 != null) parentGraph2.removeView(graph_A_V_DC);
						ViewGroup parentGraph3 = (ViewGroup)(graph_A_V_CF).getParent();
						if(parentGraph3 != null) parentGraph3.removeView(graph_A_V_CF);
						ViewGroup parentGraph4 = (ViewGroup)(graph_A_V_FREQUENCY).getParent();
						if(parentGraph4 != null) parentGraph4.removeView(graph_A_V_FREQUENCY);

						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graph_A_V_RMS, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_CF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_FREQUENCY, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				case	1:
				case	2:
					{
						if(DEBUG)
						{
							if(minMaxPeak == 1)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
							else 									Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
						}

						ViewGroup parentGraph11 = (ViewGroup)(graph_A_V_RMS).getParent();
						if(parentGraph11 != null) parentGraph11.removeView(graph_A_V_RMS);
						ViewGroup parentGraph22 = (ViewGroup)(graph_A_V_DC).getParent();
						if(parentGraph22 != null) parentGraph22.removeView(graph_A_V_DC);
						ViewGroup parentGraph33 = (ViewGroup)(graph_A_V_CF).getParent();
						if(parentGraph33 != null) parentGraph33.removeView(graph_A_V_CF);
						ViewGroup parentGraph44 = (ViewGroup)(graph_A_V_FREQUENCY).getParent();
						if(parentGraph44 != null) parentGraph44.removeView(graph_A_V_FREQUENCY);

						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graph_A_V_RMS, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_CF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_A_V_FREQUENCY, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+minMaxPeak);
					break;
				}
				break;
			default:
				if(DEBUG)Log.e(TAG, "COUPLING is : default  :"+coupling);
				break;
			}
			break;

		case	10:
		case	11:
			switch(minMaxPeak)
			{
			// Ohm and continuity reattach one view for both min/max settings. The view already
			// carries its one or three curves from creation.
			case	0:
			case	1:
				{
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
					ViewGroup parentGraph = (ViewGroup)(graphOhmContinuty).getParent();
					if(parentGraph != null) parentGraph.removeView(graphOhmContinuty);

					((LinearLayout)findViewById(R.id.layoutMain)).addView(graphOhmContinuty, 
							new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				}
				break;
			default:
				if(DEBUG)Log.i(TAG, "MinMaxPeak is : default  :"+minMaxPeak);
				break;
			}
			break;

		case	12:
			if(DEBUG)Log.i(TAG, "Mode is : WATT_MODE");
			switch(coupling)
			{
			case	1:
			case	2:
			case	3:
				switch(minMaxPeak)
				{
				case	0:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

						// All six watt graphs are detached before the new stack is built. A graph
						// still inside the old stack would make addView throw.
						ViewGroup parentGraph1 = (ViewGroup)(graph_Watt_P).getParent();
						if(parentGraph1 != null) parentGraph1.removeView(graph_Watt_P);
						ViewGroup parentGraph2 = (ViewGroup)(graph_Watt_Q).getParent();
						if(parentGraph2 != null) parentGraph2.removeView(graph_Watt_Q);
						ViewGroup parentGraph3 = (ViewGroup)(graph_Watt_S).getParent();
						if(parentGraph3 != null) parentGraph3.removeView(graph_Watt_S);
						ViewGroup parentGraph4 = (ViewGroup)(graph_Watt_DC).getParent();
						if(parentGraph4 != null) parentGraph4.removeView(graph_Watt_DC);
						ViewGroup parentGraph5 = (ViewGroup)(graph_Watt_PF).getParent();
						if(parentGraph5 != null) parentGraph5.removeView(graph_Watt_PF);
						ViewGroup parentGraph6 = (ViewGroup)(graph_Watt_DPF).getParent();
						if(parentGraph6 != null) parentGraph6.removeView(graph_Watt_DPF);

						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves.addView(graph_Watt_P, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_Watt_Q, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_Watt_S, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_Watt_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_Watt_PF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graph_Watt_DPF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				case	1:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");

						ViewGroup parentGraph11 = (ViewGroup)(graph_Watt_P).getParent();
						if(parentGraph11 != null) parentGraph11.removeView(graph_Watt_P);
						ViewGroup parentGraph22 = (ViewGroup)(graph_Watt_Q).getParent();
						if(parentGraph22 != null) parentGraph22.removeView(graph_Watt_Q);
						ViewGroup parentGraph33 = (ViewGroup)(graph_Watt_S).getParent();
						if(parentGraph33 != null) parentGraph33.removeView(graph_Watt_S);
						ViewGroup parentGraph44 = (ViewGroup)(graph_Watt_DC).getParent();
						if(parentGraph44 != null) parentGraph44.removeView(graph_Watt_DC);
						ViewGroup parentGraph55 = (ViewGroup)(graph_Watt_PF).getParent();
						if(parentGraph55 != null) parentGraph55.removeView(graph_Watt_PF);
						ViewGroup parentGraph66 = (ViewGroup)(graph_Watt_DPF).getParent();
						if(parentGraph66 != null) parentGraph66.removeView(graph_Watt_DPF);

						LinearLayout linCurves2 = new LinearLayout(this);
						linCurves2.setOrientation(LinearLayout.VERTICAL);
						linCurves2.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves2.addView(graph_Watt_P, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Watt_Q, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Watt_S, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Watt_DC, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Watt_PF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Watt_DPF, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll2 = new ScrollView(this);
						scroll2.setVisibility(View.VISIBLE);
						scroll2.addView(linCurves2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						((LinearLayout)findViewById(R.id.layoutMain)).addView(scroll2, 
								new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					}
					break;
				default:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : default  :"+minMaxPeak);
					break;
				}
				break;
			default:
				break;
			}
			break;

		case	13:
		case	14:
			{
				// The harmonic range is not recomputed here, and the pages are rebuilt from the
				// existing views.
				List<LinearLayout> listLayoutPage2 = new ArrayList<LinearLayout>();
				switch(minMaxPeak)
				{
				case	0:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
						LinearLayout linCurves2 = new LinearLayout(this);
						linCurves2.setOrientation(LinearLayout.VERTICAL);
						linCurves2.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						// Every page view must be detached, including graphHarmonicSelected,
						// because the new pager adapter adds the views again.
						ViewGroup parentGraph1 = (ViewGroup)(graph_Harm_THDr).getParent();
						if(parentGraph1 != null) parentGraph1.removeView(graph_Harm_THDr);
						ViewGroup parentGraph2 = (ViewGroup)(graph_Harm_THDf).getParent();
						if(parentGraph2 != null) parentGraph2.removeView(graph_Harm_THDf);
						ViewGroup parentGraph3 = (ViewGroup)(graph_Harm_RMS).getParent();
						if(parentGraph3 != null) parentGraph3.removeView(graph_Harm_RMS);
						ViewGroup parentGraph4 = (ViewGroup)(graph_Harm_Freq).getParent();
						if(parentGraph4 != null) parentGraph4.removeView(graph_Harm_Freq);
						ViewGroup parentGraph5 = (ViewGroup)(graphHarmonicSelected).getParent();
						if(parentGraph5 != null) parentGraph5.removeView(graphHarmonicSelected);

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						linCurves2.addView(graph_Harm_THDr, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Harm_THDf, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Harm_RMS, 		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves2.addView(graph_Harm_Freq, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll2 = new ScrollView(this);
						scroll2.setVisibility(View.VISIBLE);
						scroll2.addView(linCurves2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

						LinearLayout linPage2 = new LinearLayout(this);
						linPage2.addView(scroll2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

						listLayoutPage2.add(linPage2);
						// The selected-harmonic graph is used directly as the second page, as in
						// the first build.
						listLayoutPage2.add(graphHarmonicSelected);

						List <String> listTitleTab = new ArrayList<String>();
						listTitleTab.add("TH"+"\u2022"+"RMS"+"\u2022"+"F");
						listTitleTab.add(getString(R.string.harm));

						// currentTab is passed without being reset, so the pager reopens on
						// whatever tab index the field holds.
						Gen_SetTabsLayout(new CustomPagerAdapter(listTitleTab, listLayoutPage2),currentTab);
					}
					break;
				case	1:
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");

						List <String> listTitles = new ArrayList<String>();
						listTitles.add("THDr");
						listTitles.add("THDf");
						listTitles.add("RMS");
						listTitles.add(getString(R.string.hz));
						listTitles.add(getString(R.string.harm));

						// With min/max on, six graphs are detached. The first four become pages on
						// their own and the last two are stacked on one page.
						ViewGroup parentGraph11 = (ViewGroup)(graph_Harm_THDr).getParent();
						if(parentGraph11 != null) parentGraph11.removeView(graph_Harm_THDr);
						ViewGroup parentGraph22 = (ViewGroup)(graph_Harm_THDf).getParent();
						if(parentGraph22 != null) parentGraph22.removeView(graph_Harm_THDf);
						ViewGroup parentGraph33 = (ViewGroup)(graph_Harm_RMS).getParent();
						if(parentGraph33 != null) parentGraph33.removeView(graph_Harm_RMS);
						ViewGroup parentGraph44 = (ViewGroup)(graph_Harm_Freq).getParent();
						if(parentGraph44 != null) parentGraph44.removeView(graph_Harm_Freq);
						ViewGroup parentGraph55 = (ViewGroup)(graphHarmonicSelected_Min).getParent();
						if(parentGraph55 != null) parentGraph55.removeView(graphHarmonicSelected_Min);
						ViewGroup parentGraph66 = (ViewGroup)(graphHarmonicSelected_Max).getParent();
						if(parentGraph66 != null) parentGraph66.removeView(graphHarmonicSelected_Max);

						listLayoutPage2.add(graph_Harm_THDr);
						listLayoutPage2.add(graph_Harm_THDf);
						listLayoutPage2.add(graph_Harm_RMS);
						listLayoutPage2.add(graph_Harm_Freq);

						if(getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE) 
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						else height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						if(DEBUG)Log.d(TAG, "height_graph="+height_graph);

						LinearLayout linCurves = new LinearLayout(this);
						linCurves.setOrientation(LinearLayout.VERTICAL);
						linCurves.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT));

						linCurves.addView(graphHarmonicSelected_Min, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						linCurves.addView(graphHarmonicSelected_Max, 	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ScrollView scroll = new ScrollView(this);
						scroll.setVisibility(View.VISIBLE);
						scroll.addView(linCurves, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						LinearLayout linPage = new LinearLayout(this);
						linPage.addView(scroll);

						listLayoutPage2.add(linPage);

						// The five titles line up with the five pages added above, in the same
						// order.
						Gen_SetTabsLayout(new CustomPagerAdapter(listTitles, listLayoutPage2),currentTab);
					}
					break;
				default:
					break;
				}
			}
			break;

		case	15:
			if(DEBUG)Log.i(TAG, "Mode is : INRUSH_MODE");
			break;
		default:
			if(DEBUG)Log.i(TAG, "Mode is : default : "+mode);
			break;
		}

		// Saved again so the selectors stay consistent even though the arguments come from these
		// same fields.
		last_measurement_mode 	= mode;
		last_coupling 			= coupling;
		last_MinMaxPeak			= minMaxPeak;
	}

	/**
	 * Returns the callback whose connection-lost notice is handed to the handler.
	 */
	@Override
	public InstanceCommunicationCallBack getmCallback() {
		return mCallback;
	}

	/**
	 * When the activity handles configuration changes itself, Android calls this method instead of
	 * recreating it. The base UI is rebuilt with Gen_OnCreate, the bars are wired again and the
	 * existing graphs are reattached. If rotation happens before the harmonic selection has
	 * returned, last_measurement_mode still has its default of 0 and the rotation switch matches
	 * no case.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if(DEBUG)Log.i(TAG, "Enter onConfigurationChanged");
		Gen_OnCreate();
		Gen_SetBottombar((byte) 3);
		Gen_SetActionbarFirstIcon();
		Gen_SetBottombarDetailsFirstIcon(R.drawable.refresh_blanc,refreshListener);
		Gen_SetBottombarDetailsSecondIcon(R.drawable.settings_blanc,mSettings);
		Gen_SetLayoutsForModeAfterRotation(last_measurement_mode, last_coupling, last_MinMaxPeak);
		// The titles are reapplied from the stored campaign and titleBottombar, so the strings
		// stay the same after the rebuild.
		if(mDeviceCampaign != null)
		{
			Gen_SetActionbarTitle(getString(R.string.campaign)+" #"+mDeviceCampaign.getRecordingIndex(), null);
			Gen_SetBottombarDetailsFirst(titleBottombar);
			Gen_SetBottombarDetailsThird(mDeviceCampaign.getRecordsNumber()+" "+getString(R.string.samples_label));
		}
	}

	/**
	 * Orientation is taken from the display's pixel size, not from the configuration. Equal sides
	 * give SQUARE, a narrower width gives PORTRAIT and anything else gives LANDSCAPE. Example:
	 * 1080 × 1920 is portrait.
	 */
	public int getScreenOrientation()
	{
		Display getOrient = getWindowManager().getDefaultDisplay();
		if(getOrient.getWidth()==getOrient.getHeight())
		{
			return Configuration.ORIENTATION_SQUARE;
		}
		else
		{
			if(getOrient.getWidth() < getOrient.getHeight())
			{
				return Configuration.ORIENTATION_PORTRAIT;
			}
			else
			{ 
				return Configuration.ORIENTATION_LANDSCAPE;
			}
		}
	}

	/**
	 * Turns one database row into values for each live graph. For each graph it builds a float
	 * list to plot and a matching list of formatted strings, of equal length and in legend order.
	 * Which float index feeds which curve depends on the saved mode, coupling and min/max
	 * selectors. It needs measureFormating, which doInBackground sets before onPostExecute calls
	 * this.
	 */
	public void setValueReceivedFromDataBase(TableRecordedValues valueInput)
	{
		switch (last_measurement_mode)
		{
		case	8:		// voltage
			switch(last_coupling)
			{
			case	0:
				if(DEBUG)Log.i(TAG, "COUPLING is : AUTO_AC_DC_COUPLING");
				switch(last_MinMaxPeak)
				{
				case	0:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

					if(graph_A_V_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						// With min/max off, only indices 1, 6 and 11 are read. In the min/max
						// branch these are the second, avg-labelled entry of each group (0–4, 5–9,
						// 10–12).
						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[1],false, valueInput.getStatus_value() ));
						graph_A_V_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[6]);
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[6],false, valueInput.getStatus_value() ));
						graph_A_V_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_RIPPLE != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[11]);
						// The ripple string formatter is also given the DC value at index 6,
						// together with the ripple value itself.
						listStringValue.add(measureFormating.getRipple_ValueFormatted(valueInput.getFloats_Tab()[11],
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[6],
								109.0f));
						graph_A_V_RIPPLE.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+last_MinMaxPeak);
					break;
				}
				break;

			case	1:
				if(DEBUG)Log.i(TAG, "COUPLING is : DC_COUPLING");
				switch(last_MinMaxPeak)
				{
				case	0:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

					if(graph_A_V_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[1],false, valueInput.getStatus_value() ));
						graph_A_V_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[6]);
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[6],false, valueInput.getStatus_value() ));
						graph_A_V_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_RIPPLE != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[11]);

						listStringValue.add(measureFormating.getRipple_ValueFormatted(valueInput.getFloats_Tab()[11],
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[6],
								109.0f));
						graph_A_V_RIPPLE.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				case	1:
				case	2:
					if(DEBUG)
					{
						if(last_MinMaxPeak == 1)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
						else 									Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
					}

					if(graph_A_V_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						// Five consecutive floats per graph, 0–4 for RMS and 5–9 for DC, in the
						// max, avg, min, peak+, peak− order of the legend.
						listFloatValue.add(valueInput.getFloats_Tab()[0]);
						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listFloatValue.add(valueInput.getFloats_Tab()[2]);
						listFloatValue.add(valueInput.getFloats_Tab()[3]);
						listFloatValue.add(valueInput.getFloats_Tab()[4]);

						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[0]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[1]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[2]        ,false, valueInput.getStatus_value() ));
						// The flag is true only for the last two entries, the peak slots, and
						// false for the first three.
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[3]  ,true, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[4] ,true, valueInput.getStatus_value() ));
						graph_A_V_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[5]);
						listFloatValue.add(valueInput.getFloats_Tab()[6]);
						listFloatValue.add(valueInput.getFloats_Tab()[7]);
						listFloatValue.add(valueInput.getFloats_Tab()[8]);
						listFloatValue.add(valueInput.getFloats_Tab()[9]);

						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[5]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[6]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[7]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[8]  ,true, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[9] ,true, valueInput.getStatus_value() ));
						graph_A_V_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_RIPPLE != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[10]);
						listFloatValue.add(valueInput.getFloats_Tab()[11]);
						listFloatValue.add(valueInput.getFloats_Tab()[12]);

						// Only the middle ripple entry passes the DC value at index 6 to the
						// formatter. The outer two pass fixed constants in its place.
						listStringValue.add(measureFormating.getRipple_ValueFormatted(valueInput.getFloats_Tab()[10],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f));
						listStringValue.add(measureFormating.getRipple_ValueFormatted(valueInput.getFloats_Tab()[11],
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[6],
								109.0f));
						listStringValue.add(measureFormating.getRipple_ValueFormatted(valueInput.getFloats_Tab()[12],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f));
						graph_A_V_RIPPLE.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+last_MinMaxPeak);
					break;
				}
				break;

			case	2:
			case	3:
				if(DEBUG)
				{
					if(last_coupling == 2)Log.i(TAG, "COUPLING is : AC_COUPLING");
					else									Log.i(TAG, "COUPLING is : AC_DC_COUPLING");
				}
				switch(last_MinMaxPeak)
				{
				case	0:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

					if(graph_A_V_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[1],false, valueInput.getStatus_value() ));
						graph_A_V_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[6]);
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[6],false, valueInput.getStatus_value() ));
						graph_A_V_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_CF != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[11]);

						// Crest factor is formatted with the RMS value at index 1 as its companion
						// argument. Frequency follows the same pattern below, using index 14.
						listStringValue.add(measureFormating.getCF_ValueFormatted(valueInput.getFloats_Tab()[11],
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[1],
								109.0f));
						graph_A_V_CF.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_FREQUENCY != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[14]);

						listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[14],
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[1],
								109.0f,
								false));
						graph_A_V_FREQUENCY.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				case	1:
				case	2:
					if(last_MinMaxPeak == 1)
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
					}

					if(graph_A_V_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[0]);
						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listFloatValue.add(valueInput.getFloats_Tab()[2]);
						listFloatValue.add(valueInput.getFloats_Tab()[3]);
						listFloatValue.add(valueInput.getFloats_Tab()[4]);

						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[0]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[1]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[2]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[3]  ,true, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[4] ,true, valueInput.getStatus_value() ));
						graph_A_V_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[5]);
						listFloatValue.add(valueInput.getFloats_Tab()[6]);
						listFloatValue.add(valueInput.getFloats_Tab()[7]);
						listFloatValue.add(valueInput.getFloats_Tab()[8]);
						listFloatValue.add(valueInput.getFloats_Tab()[9]);

						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[5]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[6]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[7]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[8]  ,true, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[9] ,true, valueInput.getStatus_value() ));
						graph_A_V_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_CF != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[10]);
						listFloatValue.add(valueInput.getFloats_Tab()[11]);
						listFloatValue.add(valueInput.getFloats_Tab()[12]);

						listStringValue.add(measureFormating.getCF_ValueFormatted(valueInput.getFloats_Tab()[10],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f));
						listStringValue.add(measureFormating.getCF_ValueFormatted(valueInput.getFloats_Tab()[11] ,
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[1],
								109.0f));
						listStringValue.add(measureFormating.getCF_ValueFormatted(valueInput.getFloats_Tab()[12],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f));
						graph_A_V_CF.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_FREQUENCY != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						// Frequency with min/max uses indices 13–15, while the disabled branch
						// reads only the middle one, 14.
						listFloatValue.add(valueInput.getFloats_Tab()[13]);
						listFloatValue.add(valueInput.getFloats_Tab()[14]);
						listFloatValue.add(valueInput.getFloats_Tab()[15]);

						listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[13],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f,
								false));
						listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[14] ,
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[1],
								109.0f,
								false));
						listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[15],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f,
								false));
						graph_A_V_FREQUENCY.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+last_MinMaxPeak);
					break;
				}
				break;
			default:
				if(DEBUG)Log.e(TAG, "COUPLING is : default  :"+last_coupling);
				break;
			}
			break;
		// Current mode reads the same indices as voltage but formats amperes, and in the ripple,
		// crest-factor and frequency formatters the companion value moves from the third to the
		// fourth argument. Example: voltage calls (v[11], status, v[6], 109) and current calls
		// (v[11], status, 108, v[6]).
		case	9:		// current
			switch(last_coupling)
			{
			case	0:
				if(DEBUG)Log.i(TAG, "COUPLING is : AUTO_AC_DC_COUPLING");
				switch(last_MinMaxPeak)
				{
				case	0:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

					if(graph_A_V_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[1],false, valueInput.getStatus_value() ));
						graph_A_V_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[6]);
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[6],false, valueInput.getStatus_value() ));
						graph_A_V_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_RIPPLE != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[11]);

						listStringValue.add(measureFormating.getRipple_ValueFormatted(valueInput.getFloats_Tab()[11],
								valueInput.getStatus_value() ,
								108.0f,
								valueInput.getFloats_Tab()[6]));
						graph_A_V_RIPPLE.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+last_MinMaxPeak);
					break;
				}
				break;
			case	1:
				if(DEBUG)Log.i(TAG, "COUPLING is : DC_COUPLING");
				switch(last_MinMaxPeak)
				{
				case	0:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

					if(graph_A_V_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[1],false, valueInput.getStatus_value() ));
						graph_A_V_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[6]);
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[6],false, valueInput.getStatus_value() ));
						graph_A_V_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_RIPPLE != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[11]);

						listStringValue.add(measureFormating.getRipple_ValueFormatted(valueInput.getFloats_Tab()[11],
								valueInput.getStatus_value() ,
								108.0f,
								valueInput.getFloats_Tab()[6]));
						graph_A_V_RIPPLE.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				case	1:
				case	2:
					if(last_MinMaxPeak == 1)
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
					}

					if(graph_A_V_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[0]);
						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listFloatValue.add(valueInput.getFloats_Tab()[2]);
						listFloatValue.add(valueInput.getFloats_Tab()[3]);
						listFloatValue.add(valueInput.getFloats_Tab()[4]);

						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[0]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[1]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[2]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[3]  ,true, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[4] ,true, valueInput.getStatus_value() ));
						graph_A_V_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[5]);
						listFloatValue.add(valueInput.getFloats_Tab()[6]);
						listFloatValue.add(valueInput.getFloats_Tab()[7]);
						listFloatValue.add(valueInput.getFloats_Tab()[8]);
						listFloatValue.add(valueInput.getFloats_Tab()[9]);

						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[5]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[6]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[7]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[8]  ,true, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[9] ,true, valueInput.getStatus_value() ));
						graph_A_V_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_RIPPLE != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[10]);
						listFloatValue.add(valueInput.getFloats_Tab()[11]);
						listFloatValue.add(valueInput.getFloats_Tab()[12]);

						listStringValue.add(measureFormating.getRipple_ValueFormatted(valueInput.getFloats_Tab()[10],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f));
						listStringValue.add(measureFormating.getRipple_ValueFormatted(valueInput.getFloats_Tab()[11],
								valueInput.getStatus_value() ,
								108.0f,
								valueInput.getFloats_Tab()[6]));
						listStringValue.add(measureFormating.getRipple_ValueFormatted(valueInput.getFloats_Tab()[12],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f));
						graph_A_V_RIPPLE.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+last_MinMaxPeak);
					break;
				}
				break;
			case	2:
			case	3:
				// This branch logs only for coupling 2. Coupling 3 follows the same path and reads
				// the same indices.
				if(last_coupling == 2)
				{
					if(DEBUG)Log.i(TAG, "COUPLING is : AC_COUPLING");
				}
				switch(last_MinMaxPeak)
				{
				case	0:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

					if(graph_A_V_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[1],false, valueInput.getStatus_value() ));
						graph_A_V_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[6]);
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[6],false, valueInput.getStatus_value() ));
						graph_A_V_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_CF != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[11]);

						listStringValue.add(measureFormating.getCF_ValueFormatted(valueInput.getFloats_Tab()[11],
								valueInput.getStatus_value() ,
								108.0f,
								valueInput.getFloats_Tab()[1]));
						graph_A_V_CF.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_FREQUENCY != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[14]);

						listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[14],
								valueInput.getStatus_value() ,
								108.0f,
								valueInput.getFloats_Tab()[1],
								false));
						graph_A_V_FREQUENCY.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				case	1:
				case	2:
					if(last_MinMaxPeak == 1)
					{
						if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
					}

					if(graph_A_V_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[0]);
						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listFloatValue.add(valueInput.getFloats_Tab()[2]);
						listFloatValue.add(valueInput.getFloats_Tab()[3]);
						listFloatValue.add(valueInput.getFloats_Tab()[4]);

						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[0]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[1]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[2]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[3]  ,true, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[4] ,true, valueInput.getStatus_value() ));
						graph_A_V_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[5]);
						listFloatValue.add(valueInput.getFloats_Tab()[6]);
						listFloatValue.add(valueInput.getFloats_Tab()[7]);
						listFloatValue.add(valueInput.getFloats_Tab()[8]);
						listFloatValue.add(valueInput.getFloats_Tab()[9]);

						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[5]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[6]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[7]        ,false, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[8]  ,true, valueInput.getStatus_value() ));
						listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[9] ,true, valueInput.getStatus_value() ));
						graph_A_V_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_CF != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[10]);
						listFloatValue.add(valueInput.getFloats_Tab()[11]);
						listFloatValue.add(valueInput.getFloats_Tab()[12]);

						listStringValue.add(measureFormating.getCF_ValueFormatted(valueInput.getFloats_Tab()[10],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f));
						listStringValue.add(measureFormating.getCF_ValueFormatted(valueInput.getFloats_Tab()[11] ,
								valueInput.getStatus_value() ,
								108.0f,
								valueInput.getFloats_Tab()[1]));
						listStringValue.add(measureFormating.getCF_ValueFormatted(valueInput.getFloats_Tab()[12],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f));
						graph_A_V_CF.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_A_V_FREQUENCY != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();
						listFloatValue.add(valueInput.getFloats_Tab()[13]);
						listFloatValue.add(valueInput.getFloats_Tab()[14]);
						listFloatValue.add(valueInput.getFloats_Tab()[15]);

						listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[13],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f,
								false));
						listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[14] ,
								valueInput.getStatus_value() ,
								108.0f,
								valueInput.getFloats_Tab()[1],
								false));
						listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[15],
								valueInput.getStatus_value(), 
								108.0f,
								109.0f,
								false));
						graph_A_V_FREQUENCY.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				default:
					if(DEBUG)Log.e(TAG, "MinMaxPeak is : default  :"+last_MinMaxPeak);
					break;
				}
				break;
			default:
				if(DEBUG)Log.e(TAG, "COUPLING is : default  :"+last_coupling);
				break;
			}
			break;

		// Ohm mode formats resistance. Min/max sends the three floats 0–2 to the three curves, and
		// the disabled branch sends only index 1.
		case	11:		// ohm
			if(DEBUG)Log.i(TAG, "Set measure for OHM_MODE");

			switch(last_MinMaxPeak)
			{
			case	0:
				if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

				if(graphOhmContinuty != null)
				{
					List<String> listStringValue = new ArrayList<String>();
					List<Float> listFloatValue = new ArrayList<Float>();
					listFloatValue.add(valueInput.getFloats_Tab()[1]);
					listStringValue.add(measureFormating.getResistance_ValueFormatted(valueInput.getFloats_Tab()[1], valueInput.getStatus_value(), false));
					graphOhmContinuty.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
				}
				break;
			case	1:
				if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");

				if(graphOhmContinuty != null)
				{
					List<String> listStringValue = new ArrayList<String>();
					List<Float> listFloatValue = new ArrayList<Float>();

					listFloatValue.add(valueInput.getFloats_Tab()[0]);
					listFloatValue.add(valueInput.getFloats_Tab()[1]);
					listFloatValue.add(valueInput.getFloats_Tab()[2]);

					listStringValue.add(measureFormating.getResistance_ValueFormatted(valueInput.getFloats_Tab()[0], valueInput.getStatus_value(), false));
					listStringValue.add(measureFormating.getResistance_ValueFormatted(valueInput.getFloats_Tab()[1], valueInput.getStatus_value(), false));
					listStringValue.add(measureFormating.getResistance_ValueFormatted(valueInput.getFloats_Tab()[2], valueInput.getStatus_value(), false));
					graphOhmContinuty.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
				}
				break;
			default:
				break;
			}
			break;

		// Continuity uses the same indices as ohm but its own formatter, and both write to the
		// single graphOhmContinuty view.
		case	10:		// continuity
			if(DEBUG)Log.i(TAG, "Set measure for CONTINUITY_MODE");

			switch(last_MinMaxPeak)
			{
			case	0:
				if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

				if(graphOhmContinuty != null)
				{
					List<String> listStringValue = new ArrayList<String>();
					List<Float> listFloatValue = new ArrayList<Float>();

					listFloatValue.add(valueInput.getFloats_Tab()[1]);
					listStringValue.add(measureFormating.getContinuity_ValueFormatted(valueInput.getFloats_Tab()[1], valueInput.getStatus_value()));
					graphOhmContinuty.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
				}
				break;
			case	1:
				if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");

				if(graphOhmContinuty != null)
				{
					List<String> listStringValue = new ArrayList<String>();
					List<Float> listFloatValue = new ArrayList<Float>();

					listFloatValue.add(valueInput.getFloats_Tab()[0]);
					listFloatValue.add(valueInput.getFloats_Tab()[1]);
					listFloatValue.add(valueInput.getFloats_Tab()[2]);

					listStringValue.add(measureFormating.getContinuity_ValueFormatted(valueInput.getFloats_Tab()[0], valueInput.getStatus_value()));
					listStringValue.add(measureFormating.getContinuity_ValueFormatted(valueInput.getFloats_Tab()[1], valueInput.getStatus_value()));
					listStringValue.add(measureFormating.getContinuity_ValueFormatted(valueInput.getFloats_Tab()[2], valueInput.getStatus_value()));
					graphOhmContinuty.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
				}
				break;
			default:
				break;
			}
			break;

		// Watt values come in triples: P at 0–2, Q at 3–5, S at 6–8, DC at 9–11, PF at 12–14 and
		// DPF at 15–17. With min/max off, only the middle entry of each triple is read (1, 4, 7,
		// 10, 13, 16).
		case	12:		// watt
			if(DEBUG)Log.i(TAG, "Set measure for WATT_MODE");
			switch(last_coupling)
			{
			case	1:
			case	2:
			case	3:
				switch(last_MinMaxPeak)
				{
				case	0:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

					if(graph_Watt_P != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listStringValue.add(measureFormating.getP_DC_ValueFormatted(valueInput.getFloats_Tab()[1],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						graph_Watt_P.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Watt_Q != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[4]);
						listStringValue.add(measureFormating.getQ_ValueFormatted(valueInput.getFloats_Tab()[4],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						graph_Watt_Q.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Watt_S != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[7]);
						listStringValue.add(measureFormating.getS_ValueFormatted(valueInput.getFloats_Tab()[7],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						graph_Watt_S.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Watt_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[10]);
						listStringValue.add(measureFormating.getP_DC_ValueFormatted(valueInput.getFloats_Tab()[10],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						graph_Watt_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Watt_PF != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[13]);
						// PF and DPF formatters take only the value and the status, with no extra
						// arguments.
						listStringValue.add(measureFormating.getPF_ValueFormatted(valueInput.getFloats_Tab()[13],
								valueInput.getStatus_value()));
						graph_Watt_PF.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Watt_DPF != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[16]);
						listStringValue.add(measureFormating.getDPF_ValueFormatted(valueInput.getFloats_Tab()[16],
								valueInput.getStatus_value()));
						graph_Watt_DPF.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				case	1:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");

					if(graph_Watt_P != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[0]);
						listFloatValue.add(valueInput.getFloats_Tab()[1]);
						listFloatValue.add(valueInput.getFloats_Tab()[2]);
						listStringValue.add(measureFormating.getP_DC_ValueFormatted(valueInput.getFloats_Tab()[0],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						listStringValue.add(measureFormating.getP_DC_ValueFormatted(valueInput.getFloats_Tab()[1],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						listStringValue.add(measureFormating.getP_DC_ValueFormatted(valueInput.getFloats_Tab()[2],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						graph_Watt_P.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Watt_Q != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[3]);
						listFloatValue.add(valueInput.getFloats_Tab()[4]);
						listFloatValue.add(valueInput.getFloats_Tab()[5]);
						listStringValue.add(measureFormating.getQ_ValueFormatted(valueInput.getFloats_Tab()[3],
								false, 
								valueInput.getStatus_value(), 
								false,  
								108.0f, 
								109.0f));
						listStringValue.add(measureFormating.getQ_ValueFormatted(valueInput.getFloats_Tab()[4],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						listStringValue.add(measureFormating.getQ_ValueFormatted(valueInput.getFloats_Tab()[5],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						graph_Watt_Q.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Watt_S != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[6]);
						listFloatValue.add(valueInput.getFloats_Tab()[7]);
						listFloatValue.add(valueInput.getFloats_Tab()[8]);
						listStringValue.add(measureFormating.getS_ValueFormatted(valueInput.getFloats_Tab()[6],
								false, 
								valueInput.getStatus_value(), 
								false,
								108.0f, 
								109.0f));
						listStringValue.add(measureFormating.getS_ValueFormatted(valueInput.getFloats_Tab()[7],
								false, 
								valueInput.getStatus_value(), 
								false,
								108.0f, 
								109.0f));
						listStringValue.add(measureFormating.getS_ValueFormatted(valueInput.getFloats_Tab()[8],
								false, 
								valueInput.getStatus_value(), 
								false,
								108.0f, 
								109.0f));
						graph_Watt_S.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Watt_DC != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[9]);
						listFloatValue.add(valueInput.getFloats_Tab()[10]);
						listFloatValue.add(valueInput.getFloats_Tab()[11]);
						listStringValue.add(measureFormating.getP_DC_ValueFormatted(valueInput.getFloats_Tab()[9],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						listStringValue.add(measureFormating.getP_DC_ValueFormatted(valueInput.getFloats_Tab()[10],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						listStringValue.add(measureFormating.getP_DC_ValueFormatted(valueInput.getFloats_Tab()[11],
								false, 
								valueInput.getStatus_value(), 
								false, 
								108.0f, 
								109.0f));
						graph_Watt_DC.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Watt_PF != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[12]);
						listFloatValue.add(valueInput.getFloats_Tab()[13]);
						listFloatValue.add(valueInput.getFloats_Tab()[14]);
						listStringValue.add(measureFormating.getPF_ValueFormatted(valueInput.getFloats_Tab()[12],
								valueInput.getStatus_value()));
						listStringValue.add(measureFormating.getPF_ValueFormatted(valueInput.getFloats_Tab()[13],
								valueInput.getStatus_value()));
						listStringValue.add(measureFormating.getPF_ValueFormatted(valueInput.getFloats_Tab()[14],
								valueInput.getStatus_value()));
						graph_Watt_PF.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Watt_DPF != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[15]);
						listFloatValue.add(valueInput.getFloats_Tab()[16]);
						listFloatValue.add(valueInput.getFloats_Tab()[17]);
						listStringValue.add(measureFormating.getDPF_ValueFormatted(valueInput.getFloats_Tab()[15],
								valueInput.getStatus_value()));
						listStringValue.add(measureFormating.getDPF_ValueFormatted(valueInput.getFloats_Tab()[16],
								valueInput.getStatus_value()));
						listStringValue.add(measureFormating.getDPF_ValueFormatted(valueInput.getFloats_Tab()[17],
								valueInput.getStatus_value()));
						graph_Watt_DPF.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;

		case	13:		// harmonic voltage
		case	14:		// harmonic current
			// Harmonic rows are plotted only for couplings 2 and 3, so any other coupling leaves
			// the harmonic graphs empty.
			switch(last_coupling)
			{
			case	2:
			case	3:
				switch(last_MinMaxPeak)
				{
				case	0:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
					if(graph_Harm_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						// With min/max off, RMS is at 26, THDf at 27, THDr at 28 and frequency at
						// 29. Index 29 is also given to each THD and harmonic formatter.
						listFloatValue.add(valueInput.getFloats_Tab()[26]);
						if(last_measurement_mode == 13)listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[26],
								false,
								valueInput.getStatus_value() ));
						else listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[26],
								false,
								valueInput.getStatus_value() ));
						graph_Harm_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Harm_THDf != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[27]);
						// Voltage and current call the same formatter but swap the positions of
						// the RMS value and the constant, as in the base measurements.
						if(last_measurement_mode == 13)listStringValue.add(measureFormating.getTHDD_ValueFormatted(valueInput.getFloats_Tab()[27],
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[29],
								valueInput.getFloats_Tab()[26],
								109.0f ));
						else listStringValue.add(measureFormating.getTHDD_ValueFormatted(valueInput.getFloats_Tab()[27],
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[29],
								108.0f,
								valueInput.getFloats_Tab()[26]));
						graph_Harm_THDf.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Harm_THDr != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[28]);
						if(last_measurement_mode == 13)listStringValue.add(measureFormating.getTHDR_ValueFormatted(valueInput.getFloats_Tab()[28],
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[29],
								valueInput.getFloats_Tab()[26],
								109.0f ));
						else listStringValue.add(measureFormating.getTHDR_ValueFormatted(valueInput.getFloats_Tab()[28],
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[29],
								108.0f,
								valueInput.getFloats_Tab()[26]));
						graph_Harm_THDr.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Harm_Freq != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[29]);
						if(last_measurement_mode == 13)listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[29],
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[26],
								109.0f,
								false));
						else listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[29],
								valueInput.getStatus_value() ,
								108.0f,
								valueInput.getFloats_Tab()[26],
								false));
						graph_Harm_Freq.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graphHarmonicSelected != null)
					{
						List<String> listStringValueHarmonic = new ArrayList<String>();
						List<Float> listFloatValueHarmonic = new ArrayList<Float>();
						// Each selected harmonic number is used directly as the float index.
						// Example: harmonic 3 reads getFloats_Tab()[3]. Every selected number must
						// therefore be below the array length.
						for (int i=0;i<tabHarmonicsSelected.size(); i++ )
						{
							int HarmonicId = tabHarmonicsSelected.get(i).intValue();
							listFloatValueHarmonic.add(valueInput.getFloats_Tab()[HarmonicId]);
							if(last_measurement_mode == 13)listStringValueHarmonic.add(measureFormating.getHarmonic_ValueFormatted(valueInput.getFloats_Tab()[HarmonicId], 
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[29],
									valueInput.getFloats_Tab()[26],
									109.0f));
							else listStringValueHarmonic.add(measureFormating.getHarmonic_ValueFormatted(valueInput.getFloats_Tab()[HarmonicId], 
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[29],
									108.0f,
									valueInput.getFloats_Tab()[26]));
						}
						graphHarmonicSelected.setMesure(listStringValueHarmonic, listFloatValueHarmonic, valueInput.getStatus_value());	
					}
					break;
				// With min/max on, the indices move: RMS 26–28, THDf 29–31, THDr 32–34, and
				// frequency at 35. Index 35 is passed to every formatter, and the middle RMS value
				// at 27 replaces the constant only in each middle entry.
				case	1:
					if(DEBUG)Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
					if(graph_Harm_THDr != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[32]);
						listFloatValue.add(valueInput.getFloats_Tab()[33]);
						listFloatValue.add(valueInput.getFloats_Tab()[34]);
						if(last_measurement_mode == 13)
						{
							listStringValue.add(measureFormating.getTHDR_ValueFormatted(valueInput.getFloats_Tab()[32],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									109.0f ));
							listStringValue.add(measureFormating.getTHDR_ValueFormatted(valueInput.getFloats_Tab()[33],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									valueInput.getFloats_Tab()[27],
									109.0f ));
							listStringValue.add(measureFormating.getTHDR_ValueFormatted(valueInput.getFloats_Tab()[34],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									109.0f ));
						}
						else
						{
							listStringValue.add(measureFormating.getTHDR_ValueFormatted(valueInput.getFloats_Tab()[32],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									109.0f));
							listStringValue.add(measureFormating.getTHDR_ValueFormatted(valueInput.getFloats_Tab()[33],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									valueInput.getFloats_Tab()[27]));
							listStringValue.add(measureFormating.getTHDR_ValueFormatted(valueInput.getFloats_Tab()[34],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									109.0f));
						}
						graph_Harm_THDr.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Harm_THDf != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[29]);
						listFloatValue.add(valueInput.getFloats_Tab()[30]);
						listFloatValue.add(valueInput.getFloats_Tab()[31]);
						if(last_measurement_mode == 13)
						{
							listStringValue.add(measureFormating.getTHDD_ValueFormatted(valueInput.getFloats_Tab()[29],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									109.0f));
							listStringValue.add(measureFormating.getTHDD_ValueFormatted(valueInput.getFloats_Tab()[30],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									valueInput.getFloats_Tab()[27],
									109.0f));
							listStringValue.add(measureFormating.getTHDD_ValueFormatted(valueInput.getFloats_Tab()[31],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									109.0f));
						}
						else
						{
							listStringValue.add(measureFormating.getTHDD_ValueFormatted(valueInput.getFloats_Tab()[29],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									109.0f));
							listStringValue.add(measureFormating.getTHDD_ValueFormatted(valueInput.getFloats_Tab()[30],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									valueInput.getFloats_Tab()[27]));
							listStringValue.add(measureFormating.getTHDD_ValueFormatted(valueInput.getFloats_Tab()[31],
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									109.0f));
						}
						graph_Harm_THDf.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Harm_RMS != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[26]);
						listFloatValue.add(valueInput.getFloats_Tab()[27]);
						listFloatValue.add(valueInput.getFloats_Tab()[28]);
						if(last_measurement_mode == 13)
						{
							// The RMS flag is true for the outer two entries and false for the
							// middle one.
							listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[26],
									true,
									valueInput.getStatus_value() ));
							listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[27],
									false,
									valueInput.getStatus_value() ));
							listStringValue.add(measureFormating.getU_ValueFormatted(valueInput.getFloats_Tab()[28],
									true,
									valueInput.getStatus_value() ));
						}
						else
						{
							listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[26],
									true,
									valueInput.getStatus_value() ));
							listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[27],
									false,
									valueInput.getStatus_value() ));
							listStringValue.add(measureFormating.getA_ValueFormatted(valueInput.getFloats_Tab()[28],
									true,
									valueInput.getStatus_value() ));
						}
						graph_Harm_RMS.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graph_Harm_Freq != null)
					{
						List<String> listStringValue = new ArrayList<String>();
						List<Float> listFloatValue = new ArrayList<Float>();

						listFloatValue.add(valueInput.getFloats_Tab()[35]);
						if(last_measurement_mode == 13)listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[35],
								valueInput.getStatus_value() ,
								valueInput.getFloats_Tab()[27],
								109.0f,
								false));
						else listStringValue.add(measureFormating.getF_ValueFormatted(valueInput.getFloats_Tab()[35],
								valueInput.getStatus_value() ,
								108.0f,
								valueInput.getFloats_Tab()[27],
								false));
						graph_Harm_Freq.setMesure(listStringValue, listFloatValue, valueInput.getStatus_value());
					}

					if(graphHarmonicSelected_Min != null)
					{
						List<String> listStringValueHarmonic = new ArrayList<String>();
						List<Float> listFloatValueHarmonic = new ArrayList<Float>();
						for (int i=0;i<tabHarmonicsSelected.size(); i++ )
						{
							int HarmonicId = tabHarmonicsSelected.get(i).intValue();
							// The Min and Max graphs plot the same raw float per harmonic. Only
							// the text differs, through the false or true argument of
							// getHamonicMinMaxFromDouble.
							listFloatValueHarmonic.add(valueInput.getFloats_Tab()[HarmonicId]);
							listStringValueHarmonic.add(measureFormating.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(valueInput.getFloats_Tab()[HarmonicId], false),
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									109.0f));
						}
						graphHarmonicSelected_Min.setMesure(listStringValueHarmonic, listFloatValueHarmonic, valueInput.getStatus_value());
					}

					if(graphHarmonicSelected_Max != null)
					{
						List<String> listStringValueHarmonic = new ArrayList<String>();
						List<Float> listFloatValueHarmonic = new ArrayList<Float>();
						for (int i=0;i<tabHarmonicsSelected.size(); i++ )
						{
							int HarmonicId = tabHarmonicsSelected.get(i).intValue();
							listFloatValueHarmonic.add(valueInput.getFloats_Tab()[HarmonicId]);
							listStringValueHarmonic.add(measureFormating.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(valueInput.getFloats_Tab()[HarmonicId], true),
									valueInput.getStatus_value() ,
									valueInput.getFloats_Tab()[35],
									108.0f,
									109.0f));
						}
						graphHarmonicSelected_Max.setMesure(listStringValueHarmonic, listFloatValueHarmonic, valueInput.getStatus_value());
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * cancel(true) may interrupt the worker thread. A cancelled AsyncTask calls onCancelled
	 * instead of onPostExecute, so no rows are pushed into graphs of a destroyed activity.
	 */
	@Override
	protected void onDestroy()
	{
		if(task != null)
			task.cancel(true);
		super.onDestroy();
	}

	@Override
	public void onCommunicationServiceConnected()
	{

	}
	///// task to get values from DataBase
	public class CollectValuesFromDataBase extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Runs on the UI thread before the background work starts, and onPostExecute hides the
		 * same waiting indicator afterwards.
		 */
		@Override
		protected void onPreExecute() 
		{
			Gen_ShowWaiting(R.string.waiting_msg,-1,-1);
		}

		@Override
		protected void onPostExecute(Void params) 
		{
			// Row i is stamped at campaign start + i × period and fed only if that time lies in
			// the window, both ends included. Example: with a 60 s period and a window from +120 s
			// to +300 s, rows 2 to 5 are plotted.
			if(startTime != null && endTime != null && mCurrentStartTime != null)
			{
				for(int i=0;i<mValues.size();i++)
				{
					TableRecordedValues valueTemp = mValues.get(i);
					// The time is worked out again from the row's position in the list, since only
					// the campaign start and the period are known here.
					Timestamp the_timestamp = new Timestamp(mCurrentStartTime.getTime());

					Calendar calFrom = Calendar.getInstance();
					calFrom.setTimeInMillis(the_timestamp.getTime());
					calFrom.add(Calendar.SECOND, i*Period_Second);
					Date fromDate = calFrom.getTime();
					if(fromDate.compareTo(startTime) == 0 || fromDate.compareTo(endTime) == 0 ||
							(fromDate.after(startTime) && fromDate.before(endTime)))
					{
						setValueReceivedFromDataBase(valueTemp);
					}
				}
			}
			else
			{
				// Without a complete window, every loaded row is plotted in database order.
				for(TableRecordedValues valueTemp : mValues)
				{
					setValueReceivedFromDataBase(valueTemp);
				}
			}
			// Redraws once, after all rows have been passed in, instead of once per row.
			refreshListener.onClick(null);
			Gen_HideWaiting();
		}

		/**
		 * Runs on a worker thread and touches no views. It depends on mDeviceCampaign, which every
		 * caller has already checked for null.
		 */
		@Override
		protected Void doInBackground(Void... arg0)
		{
			// get the clamp model used to format the values
			TableClamp clampTemp = BDDManager.BDDManager_GetClampWithID(mDeviceCampaign.getSerial());
			// A new formatter is built on every load, from the model number of the clamp the
			// campaign was recorded with.
			measureFormating = new DataFormatting(clampTemp.getModalNumber());

			// get values of graph
			mValues = BDDManager.BDDManager_GetRecordedValuesOfCampaign(mDeviceCampaign.getRecordingIndex());
			return null;
		}
	}

	/**
	 * Applies a new window and rebuilds the graphs with the new sample count before reloading the
	 * rows. NbrRecords = whole-second span / period + 1, with integer division. Example: a 540 s
	 * span at 60 s gives 9 + 1 = 10, and 550 s also gives 10. Harmonic modes reuse the existing
	 * tabHarmonicsSelected.
	 */
	public void redrawGraphConfigurationChanges(Date start, Date end)
	{
		startTime = start;
		endTime = end;
		// Each time is cut to whole seconds before subtracting, so any millisecond parts are
		// dropped.
		long brutPeriod = ((endTime.getTime()/1000) - (startTime.getTime()/1000));//time in seconds
		NbrRecords	= (int) ((brutPeriod/Period_Second)+1);
		Gen_SetLayoutsForMode(last_measurement_mode, last_coupling, last_MinMaxPeak);
		task = new CollectValuesFromDataBase();
		task.execute();
	}

	/**
	 * Handles both child screens: the harmonic picker under REQUEST_SELECT_HARMONIC, and the
	 * settings screen under request code 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode) 
		{
		case REQUEST_SELECT_HARMONIC:
			if(resultCode == RESULT_OK)
			{
				// An empty selection leaves nothing to plot, so the activity closes instead of
				// building graphs with no curves.
				tabHarmonicsSelected = data.getIntegerArrayListExtra(SELECTED_HARMONIC);
				if(tabHarmonicsSelected.size() == 0)
				{
					finish();
					return;
				}
				// Layout and loading start here for harmonic modes, once tabHarmonicsSelected is
				// set.
				Gen_SetLayoutsForMode(	mDeviceCampaign.getStatus_value().getMode(),
						mDeviceCampaign.getStatus_value().getCoupling(),
						mDeviceCampaign.getStatus_value().getMinMaxPeak());
				task = new CollectValuesFromDataBase();
				task.execute();
			}
			else
			{
				// A cancelled harmonic selection also closes the activity, because harmonic graphs
				// cannot be built without it.
				finish();
			}
			break;
		case 0:
			if(resultCode == RESULT_OK)
			{
				Date newStartTime = null;
				try
				{
					// A value of the wrong type throws in the cast, and the exception is caught.
					// The time then stays null, and the check below skips the redraw.
					newStartTime = (Date) data.getSerializableExtra("startTime");
				}
				catch(Exception e1)
				{
					e1.printStackTrace();
				}
				Date newEndTime = null;
				try
				{
					newEndTime = (Date) data.getSerializableExtra("endTime");
				}
				catch(Exception e1)
				{
					e1.printStackTrace();
				}

				// Both times are needed. The graphs are rebuilt only when the window differs from
				// the current one, or when there was no window before.
				if(newStartTime != null && newEndTime != null)
				{
					if(startTime != null && endTime != null)
					{
						if(newStartTime.compareTo(startTime) != 0 || newEndTime.compareTo(endTime) != 0)
						{
							redrawGraphConfigurationChanges(newStartTime,newEndTime);
						}
					}
					else
					{
						redrawGraphConfigurationChanges(newStartTime,newEndTime);
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
