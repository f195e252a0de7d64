/*
 * Shows the recorded measures of one clamp campaign in a pull-to-refresh list, loaded in pages of
 * up to 100. Once the communication service connects and a device is connected, it takes the
 * campaign selected in ClampCampaignsListActivity and builds the adapter, column headers and
 * footer text. It then runs LoadData, which copies one page of measures into Content off the UI
 * thread and hands it to the adapter. Pulling from the start or end moves lastIndex by 100 and
 * reloads. Toolbar buttons open the graph, report, settings and per-measure detail screens, and a
 * settings result rewrites the campaign's start date and time and redraws the footer.
 */
package com.nordaDex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordaDex.widgets.ClampCampaignDetailsAdapter;
import com.nordaDex.widgets.CustomDialogClass;
import com.nordaDex.widgets.FontableTextView;

import communication.CommunicationService;
import communication.InstanceCommunicationCallBack;
import communication.RecordedCampaign;
import communication.RecordedMeasure;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClampCampaignDetailsListActivity extends GeneralActivity 
{
	/**
	 * Set in onCommunicationServiceConnected; the report extras and footer text read
	 * ClampCampaignsListActivity.mClampName instead of this field.
	 */
	public static String mClampName = null;
	Context mContext = this;
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on
	 * REQUEST_CODE_SETTINGS.
	 */
	public static final byte REQUEST_CODE_SETTINGS = 0;
    public static final byte REQUEST_CODE_GRAPH = 1;
    public static final byte REQUEST_CODE_REPORT = 2;
    public static final byte REQUEST_CODE_DETAILS = 3;
    public static final String CLAMPNAME_EXTRA = "Clamp name";
    public static final String MODE_EXTRA = "Mode";
    public static final String DATE_EXTRA = "Date";
    public static final String TIME_EXTRA = "Time";
    public static final String PERIOD_EXTRA = "Period";
    public static final String MONO_EXTRA = "MonoMode";
    public static final String TYPE_EXTRA = "TYPE";
    public static final String TREE_PHASE_MODE = "\u22113 \u03A6";
    
    private PullToRefreshListView mPullRefreshListView;
	private ClampCampaignDetailsAdapter adapter;
	/**
	 * Current page of measures, at most 100, refilled by GetDataForPage on the background thread
	 * and handed to the adapter in LoadData.onPostExecute.
	 */
	public List Content = new ArrayList<RecordedMeasure>();
	private LoadData task;
	/**
	 * 1-based index of the first measure on the current page; GetDataForPage uses lastIndex-1 as
	 * the 0-based start, so 101 loads measures 100 to 199.
	 */
	public int lastIndex = 1;
	/**
	 * Static; reset to -1 in onCreate, then overwritten by the scroll listener with the first
	 * visible row and by item clicks; onConfigurationChanged uses it to restore the list position.
	 */
	public static int lastPosition = 0;
	/**
	 * Total measure count of the campaign, set on service connection; it bounds paging and picks
	 * which page indicator is shown.
	 */
	private int ItemsCount = 0;
	private String s_campaign_period;
	/**
	 * Start time of the campaign in milliseconds, or 0 when it has none; given to the adapter in
	 * setBottomViews.
	 */
	public long mTimeStamp;
	public static RecordedCampaign mClampCampaign;
	public byte lastSelectionMode;
	/**
	 * Formatted start date and time, left as "----" until setBottomViews finds a value; the report
	 * dialog path sends these strings.
	 */
	private String startDate = "----";
	private String startTime = "----";
	private ListView list;
	/**
	 * Read from the launching intent and forwarded unchanged to ReportsActivity.
	 */
	IcpData IcpDataInfo;
	@Override
	public void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		Gen_SetMainLayout(R.layout.activity_clamp_details);
		Gen_SetBottombar((byte)2);
		lastPosition = -1;
		Bundle b = getIntent().getExtras();
		IcpDataInfo = (IcpData) b.getParcelable("ICP_DATA_INFO");
	}
	
	private void setBottombar()
	{
	
		Gen_SetBottombarFifthIcon(R.drawable.settings_blanc, mSettings);	
	
	}

	/**
	 * Reads the recording index for the title, so mClampCampaign must be set before this runs.
	 */
	private void setActionbar()
	{
		
		Gen_SetActionbarFirstIcon();
		findViewById(R.id.layout_second).setVisibility(View.INVISIBLE);
		Gen_SetActionbarThirdIcon(R.drawable.graph_blanc, mGraphButton);
		Gen_SetActionbarFourthIcon(R.drawable.report_blanc, mReportButton);
		Gen_SetActionbarTitle(getString(R.string.campaign)+" #"+mClampCampaign.getRecGeneralInformation().getRecordingIndex(),null);
	}
	
	/*****************************
	 * Buttons
	 */
	public View.OnClickListener mReportButton = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The reminder preference defaults to true, so the info dialog shows until it is
			// turned off. Both paths open the same report, but the dialog path sends the formatted
			// startDate and startTime strings while the direct path sends the campaign's Date
			// objects.
			if (mPrefs_F407_F607.getBoolean(REPORT_REMINDER_KEY, true)) {
				customDialog = new CustomDialogClass(mContext);
				customDialog.setMessage(getString(R.string.report_click));
				customDialog.setCancelable(true);
				customDialog.setTitle(mContext.getResources().getString(R.string.title_popup_bluetooth_disable));
				customDialog.setIcon(R.drawable.info_blanc);
				customDialog.setReminder(REPORT_REMINDER_KEY);
				customDialog.setButtonOk(getString(R.string.btn_ok),new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
						Intent it = new Intent(mContext, ReportsActivity.class);
						it.putExtra(MODE_EXTRA, mClampCampaign.getCouplingMode(mClampCampaign.getRecGeneralInformation().getMeasureMode()));
						it.putExtra(DATE_EXTRA, startDate);
						it.putExtra(TIME_EXTRA, startTime);
						
						// Zero means single-phase; any other value is sent as three-phase.
						if (mClampCampaign.getRecGeneralInformation().getThreePahsesMode() == 0)
							it.putExtra(MONO_EXTRA, "Monophase");
						else
							it.putExtra(MONO_EXTRA, "Triphase");
						
						it.putExtra(CLAMPNAME_EXTRA, ClampCampaignsListActivity.mClampName);
						it.putExtra("Modeint", mClampCampaign.getRecorded_Measure_Identifier());
						it.putExtra(PERIOD_EXTRA, mClampCampaign.getRecGeneralInformation().getPeriod_Seconds());
						it.putExtra("Compaigns_from_clamp", true);
						// The report type is set through a static call rather than an extra, and
						// must come before the activity starts.
						ReportsActivity.setReportType(1);
						it.putExtra("ICP_DATA_INFO",IcpDataInfo );
						
						startActivityForResult(it, REQUEST_CODE_REPORT);
					}
					
				});
				customDialog.show();
			}else{
				Intent it = new Intent(mContext, ReportsActivity.class);
				it.putExtra(MODE_EXTRA, mClampCampaign.getCouplingMode(mClampCampaign.getRecGeneralInformation().getMeasureMode()));
				it.putExtra(DATE_EXTRA, mClampCampaign.getmCurrentDate());
				it.putExtra(TIME_EXTRA, mClampCampaign.getmCurrentTime());
				
				if (mClampCampaign.getRecGeneralInformation().getThreePahsesMode() == 0)
					it.putExtra(MONO_EXTRA, "Monophase");
				else
					it.putExtra(MONO_EXTRA, "Triphase");
				
				it.putExtra(CLAMPNAME_EXTRA, ClampCampaignsListActivity.mClampName);
				it.putExtra("Modeint", mClampCampaign.getRecorded_Measure_Identifier());
				it.putExtra(PERIOD_EXTRA, mClampCampaign.getRecGeneralInformation().getPeriod_Seconds());
				it.putExtra("Compaigns_from_clamp", true);
				ReportsActivity.setReportType(1);
				it.putExtra("ICP_DATA_INFO",IcpDataInfo );
				
				startActivityForResult(it, REQUEST_CODE_REPORT);
			}
			
			
		}
	};
	public View.OnClickListener mGraphButton = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent it = new Intent(mContext, GraphActivityDownloadMeasures.class);
			startActivityForResult(it, REQUEST_CODE_GRAPH);
		}
	};
	
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() 
	{
		public void onItemClick(AdapterView<?> a, View v, int position, long id) 
		{	
			// the list's first row is the pull-to-refresh header
			lastPosition = position - 1;
			// Only these measure identifiers open the detail screen; rows of any other campaign
			// type ignore clicks. The ID passed is the row's position within the loaded page.
			switch(mClampCampaign.getRecorded_Measure_Identifier())
			{
				case 248:
				case 769:
				case 770:
				case 1025:
				case 1026:
					Intent i = new Intent(mContext,ClampCampaignDetailsActivity.class);
					i.putExtra("ID",lastPosition);
					startActivityForResult(i,REQUEST_CODE_DETAILS);
					break;
				default:
					break;
			}
		}
	};
	
	public InstanceCommunicationCallBack getmCallback() 
	{
		return mCallback;
	}
	
	public InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() 
	{
		public void notificationConnectionLost(String address) 
		{
			// On a lost connection the activity stays open instead of closing.
			Gen_connectionLostStayHere();
		}
	};
	
	View.OnClickListener mSettings = new View.OnClickListener() 
	{	
		@Override
		public void onClick(View v) {
			
			Intent it = new Intent(mContext, RecordedMesureSettings.class);
			it.putExtra("date", mClampCampaign.getmCurrentDate());
			it.putExtra("time",mClampCampaign.getmCurrentTime());
			it.putExtra("setDateAndTime", true);
			it.putExtra("setStartAndEnd", false);
			// The period extra is the span from the first to the last sample: a 10 s period with
			// 361 samples gives 10 × 360 = 3600.
			it.putExtra("period", mClampCampaign.getRecGeneralInformation().getPeriod_Seconds() * (mClampCampaign.getmRecordedMeasures().size() - 1));
			startActivityForResult(it, REQUEST_CODE_SETTINGS);
			
		}
	};
	
	public void onCommunicationServiceConnected() 
	{
		super.onCommunicationServiceConnected();
		// Without a connected device nothing is built, so the list stays empty.
		if (isDeviceConnected() == true)
		{
			
			if (CommunicationService.getmCurrentClamp() != null)
				mClampName = CommunicationService.getmCurrentClamp().getBluetoothNam();
			else
			{
				try 
				{
					// If the current clamp is not known locally, the name is built from the remote
					// service; a RemoteException leaves mClampName unchanged.
					mClampName = remoteICommunicationService.getPrefixName()+remoteICommunicationService.getClamp_Bluetooth_Name();
				} 
				catch (RemoteException e) 
				{
					e.printStackTrace();
				}
			}
			
			// Depends on ClampCampaignsListActivity's static Content and lastPosition still
			// pointing at the chosen campaign.
			mClampCampaign = (RecordedCampaign) ClampCampaignsListActivity.Content.get(ClampCampaignsListActivity.lastPosition);
			if (mClampCampaign.getmCurrentTime() != null)
				mTimeStamp = mClampCampaign.getmCurrentTime().getTime();
			else
				mTimeStamp = 0;
			
			// The adapter and ItemsCount must exist before setThePullToRefreshList attaches the
			// adapter and decides whether the pull hint shows, and before setBottomViews sets its
			// timestamp; LoadData runs last, once every view is ready.
			adapter = new ClampCampaignDetailsAdapter(mContext, mClampCampaign.getRecorded_Measure_Identifier());
			ItemsCount = mClampCampaign.getmRecordedMeasures().size();
			setThePullToRefreshList();
			setActionbar();
			setBottombar();
			setHeaderViews(mClampCampaign.getRecorded_Measure_Identifier(),mClampCampaign.getRecGeneralInformation().getMeasureMode());
			setBottomViews();
			task = new LoadData();
			task.execute();
		}
	}
	
	/**
	 * mode is the recorded-measure identifier. For modes 1 and 2 a coupling mode of 1 selects the
	 * DC labels. Modes 1025 and 1026 hide the third column, and identifiers not listed leave the
	 * layout's labels unchanged.
	 */
	private void setHeaderViews(int mode, int couplingMode) 
	{
		switch(mode)
		{
			case 1:
				
				if (couplingMode != 1){
					((TextView)findViewById(R.id.value1)).setText("Vrms\n V");
					((TextView)findViewById(R.id.value2)).setText("Vrms MAX\n V");
					((TextView)findViewById(R.id.value3)).setText("Vrms MIN\n V");
					
					findViewById(R.id.imgMoreInfo).setVisibility(View.GONE);
				}
				else{
					((TextView)findViewById(R.id.value1)).setText("V DC\n V");
					((TextView)findViewById(R.id.value2)).setText("V DC MAX\n V");
					((TextView)findViewById(R.id.value3)).setText("V DC MIN\n V");
					
					findViewById(R.id.imgMoreInfo).setVisibility(View.GONE);
				}
			break;
					
			case 2:
				if (couplingMode != 1){
					((TextView)findViewById(R.id.value1)).setText("Arms\n A");
					((TextView)findViewById(R.id.value2)).setText("Arms MAX\n A");
					((TextView)findViewById(R.id.value3)).setText("Arms MIN\n A");
					
					findViewById(R.id.imgMoreInfo).setVisibility(View.GONE);
				}
				else{
					((TextView)findViewById(R.id.value1)).setText("A DC\n A");
					((TextView)findViewById(R.id.value2)).setText("A DC MAX\n A");
					((TextView)findViewById(R.id.value3)).setText("A DC MIN\n A");
					
					findViewById(R.id.imgMoreInfo).setVisibility(View.GONE);
				}
			break;
				
			case 4:
				((TextView)findViewById(R.id.value1)).setText("Resistance\n Ohm");
				((TextView)findViewById(R.id.value2)).setText("Resistance MAX\n Ohm");
				((TextView)findViewById(R.id.value3)).setText("Resistance MIN\n Ohm");
				
				findViewById(R.id.imgMoreInfo).setVisibility(View.GONE);
			break;
					
			case 248:
				((TextView)findViewById(R.id.value1)).setText("P\n W");
				((TextView)findViewById(R.id.value2)).setText("Q\n VAR");
				((TextView)findViewById(R.id.value3)).setText("S\n VA");
				
				findViewById(R.id.imgMoreInfo).setVisibility(View.VISIBLE);
			break;
					
			case 769:
				((TextView)findViewById(R.id.value1)).setText("V THD-R\n %");
				((TextView)findViewById(R.id.value2)).setText("V THD-F\n %");
				((TextView)findViewById(R.id.value3)).setText("Vrms\n V");
					
				findViewById(R.id.imgMoreInfo).setVisibility(View.VISIBLE);
			break;
					
			case 770:
				((TextView)findViewById(R.id.value1)).setText("A THD-R\n %");
				((TextView)findViewById(R.id.value2)).setText("A THD-F\n %");
				((TextView)findViewById(R.id.value3)).setText("Arms\n A");
				
				findViewById(R.id.imgMoreInfo).setVisibility(View.VISIBLE);
			break;
					
			case 1025:
				findViewById(R.id.layoutValue3).setVisibility(View.GONE);
				((TextView)findViewById(R.id.value1)).setText("Vh\n %");				
				((TextView)findViewById(R.id.value2)).setText("Vrms\n V");
				
				findViewById(R.id.imgMoreInfo).setVisibility(View.VISIBLE);
			break;
			
			case 1026:
				findViewById(R.id.layoutValue3).setVisibility(View.GONE);
				((TextView)findViewById(R.id.value1)).setText("Ah\n %");				
				((TextView)findViewById(R.id.value2)).setText("Arms\n A");			
				
				findViewById(R.id.imgMoreInfo).setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Fills the footer with mode, start time, clamp name, three-phase flag, sample count and
	 * sample rate, and also refreshes the startDate and startTime fields the report button uses.
	 */
	private void setBottomViews() 
	{
		String mode = mClampCampaign.getCouplingMode(mClampCampaign.getRecGeneralInformation().getMeasureMode());
		String modeTxt = RecordedCampaign.getSwitchPosition(this, mClampCampaign.getRecorded_Measure_Identifier())+" "+mode;
		String startDateTxt = "----";
		String startTimeTxt = "----";
		if (mClampCampaign.getmCurrentDate() != null){
			startDateTxt = Gen_GetDateFormatFromDate(mContext, mClampCampaign.getmCurrentDate());
			startDate = startDateTxt;
		}
		if (mClampCampaign.getmCurrentTime() != null){
			startTimeTxt = Gen_GetTimeFormatFromDate(mContext, mClampCampaign.getmCurrentTime());
			startTime = Gen_GetTimeFormatFromDate(mContext, mClampCampaign.getmCurrentTime());
		}
		
		String infoTxt = mContext.getString(R.string.start_time)+" "+startDateTxt+", "+startTimeTxt+"\n"+ClampCampaignsListActivity.mClampName;
		
		if (mClampCampaign.getRecGeneralInformation().getThreePahsesMode() == 1){
			((FontableTextView)findViewById(R.id.txtTreePhase)).setVisibility(View.VISIBLE);
			((FontableTextView)findViewById(R.id.txtTreePhase)).setText(" (\u03a33\u03a6)");
		}
		else
			((FontableTextView)findViewById(R.id.txtTreePhase)).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.txtContentMode)).setText(modeTxt); 
		((TextView)findViewById(R.id.txtContent)).setText(infoTxt);
		
		
		// min is samples per minute, or per hour when the period is over 60 s: a 10 s period gives
		// 60/10 = 6 per minute, and a 90 s period gives 3600/90 = 40 per hour; the plural label is
		// used when min > 1.
		int min = Math.round(60 / mClampCampaign.getRecGeneralInformation().getPeriod_Seconds());
		if (mClampCampaign.getRecGeneralInformation().getPeriod_Seconds() > 60) 
			min = Math.round(3600 / mClampCampaign.getRecGeneralInformation().getPeriod_Seconds());
		
		if (mClampCampaign.getRecGeneralInformation().getPeriod_Seconds() > 60)
		{
			s_campaign_period = min+" "+mContext.getString(R.string.campaign_period_hour_label);
			if (min > 1)
				s_campaign_period = min+" "+mContext.getString(R.string.campaigns_period_hour_label);
		}
		else
		{
			s_campaign_period = min+" "+mContext.getString(R.string.campaign_period_min_label);
			if (min > 1)
				s_campaign_period = min+" "+mContext.getString(R.string.campaigns_period_min_label);
		}

		// The count is the whole campaign, not the loaded page.
		String desTxt = mClampCampaign.getmRecordedMeasures().size()+" "+mContext.getString(R.string.samples_label)+"\n"+s_campaign_period;
		((TextView)findViewById(R.id.txtDescription)).setText(desTxt);
		adapter.setTimeStamp(mTimeStamp);
		
	}

	/**
	 * Rebuilds the layout and bars by hand on rotation and reattaches the existing adapter and
	 * Content; LoadData is not rerun, so the same page stays loaded and is scrolled back to
	 * lastPosition.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		Gen_OnCreate();
		Gen_SetMainLayout(R.layout.activity_clamp_details);
		Gen_SetBottombar((byte)2);
		setActionbar();
		setBottombar();
		if (mClampCampaign.getmCurrentTime() != null)
			mTimeStamp = mClampCampaign.getmCurrentTime().getTime();
		else
			mTimeStamp = 0;
		setThePullToRefreshList();
		list.setSelection(lastPosition);
		setHeaderViews(mClampCampaign.getRecorded_Measure_Identifier(), mClampCampaign.getRecGeneralInformation().getMeasureMode());
		setBottomViews();
		setIndicatorLayoutVisibleView();
	}
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// Any other request or a cancelled settings screen changes nothing.
    	if (requestCode == REQUEST_CODE_SETTINGS && resultCode==RESULT_OK)
    	{
    		// These locals hide the startDate and startTime fields; the fields are refreshed from
    		// the campaign by setBottomViews.
    		Date startDate = null, startTime = null, curDate = null,currentTime = null;
    		
    		try 
    		{
    			// A failed cast falls back to the campaign's current value, and a missing extra
    			// falls back the same way below.
    			startDate = (Date) data.getSerializableExtra("date");   
    		} 
    		catch (Exception e2) 
    		{
    			e2.printStackTrace();
    			startDate = mClampCampaign.getmCurrentDate();
    		}
    		
    		try 
    		{
    			startTime = (Date) data.getSerializableExtra("time");
    		} 
    		catch (Exception e2) 
    		{	
    			e2.printStackTrace();
    			startTime = mClampCampaign.getmCurrentTime();
    		}
    		
    		// set current date for UI
    		curDate = startDate!=null?startDate:mClampCampaign.getmCurrentDate();
    		currentTime = startTime!=null?startTime:mClampCampaign.getmCurrentTime();
    		// The shared static campaign is changed in place, so later reports and settings see
    		// the new start date and time.
    		mClampCampaign.setmCurrentDate(curDate);
			mClampCampaign.setmCurrentTime(currentTime);
			if (mClampCampaign.getmCurrentTime() != null)
				mTimeStamp = mClampCampaign.getmCurrentTime().getTime();
			else
				mTimeStamp = 0;
			setBottomViews();
		}
    }
	
	/**
	 * onPreExecute disables pulling, clears the adapter and shows the waiting indicator;
	 * doInBackground fills Content; onPostExecute hands it over, re-enables pulling in both
	 * directions and updates the page indicator.
	 */
	public class LoadData extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			GetDataForPage(lastIndex-1);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			// Content is handed over here rather than in doInBackground because the adapter feeds
			// the list view, which must be updated on the UI thread.
			adapter.setContent(Content);
			setBottombar();
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setPullToRefreshEnabled(true);
			mPullRefreshListView.setScrollEmptyView(false);
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			Gen_HideWaiting();
			setIndicatorLayoutVisibleView();
		}
		@Override
		protected void onPreExecute() 
		{
			mPullRefreshListView.setPullToRefreshEnabled(false);
			adapter.clearContent();
			Gen_ShowWaiting(R.string.waiting_msg, -1, -1);
		}
	}

	/**
	 * Called again after rotation because the layout is recreated and every view reference must be
	 * looked up anew.
	 */
	private void setThePullToRefreshList() 
	{
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.RecordList);	
		list = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setScrollEmptyView(false);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setRefreshingLabel(getString(R.string.loading));
		mPullRefreshListView.setReleaseLabel(getString(R.string.release_to_refresh));
		mPullRefreshListView.setLoadingDrawable(getResources().getDrawable(R.drawable.loading_gris));
		
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Records the first visible row so a rotation can scroll back to it.
				lastPosition = firstVisibleItem;
			}
		});
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{	
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				// When paging is not allowed, the refresh is ended on the main thread 10 ms later,
				// after this callback has returned, so the spinner does not stay up.
				if (canPullToRefresh(refreshView) == false)
				{
					final Handler handler = new Handler();
				    handler.postDelayed(new Runnable() {
				      @Override
				      public void run() {  				
				    	adapter.notifyDataSetChanged();
				    	mPullRefreshListView.onRefreshComplete();
				      }
				    }, 10);  
				}
				else
				{
					// Pulling from the start goes back one page and pulling from the end goes
					// forward one; the step of 100 matches the page size in GetDataForPage.
					if( refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START )
					{
						lastIndex = lastIndex-100;
					}
					else
					{
						lastIndex = lastIndex + 100;
					}
					task = new LoadData();
					task.execute();
				}
			}
		});
		
		registerForContextMenu(list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(mItemClickListener);
		// The pull hint is shown only when there is more than one page.
		if (ItemsCount <= 100)
			findViewById(R.id.layoutPullToRefresh).setVisibility(View.GONE);
		else
			findViewById(R.id.layoutPullToRefresh).setVisibility(View.VISIBLE);
	}

	/**
	 * With 250 measures, pulling from the end goes 1 → 101 → 201 and then stops, since 201+100 >
	 * 250; the pages are 1–100, 101–200 and 201–250. Pulling from the start is refused only on the
	 * first page.
	 */
	private boolean canPullToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		if (lastIndex == 1 && refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) 
			return false;
	    else if (lastIndex+100 > ItemsCount && refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
	    	return false;
	    else
	    	return true;
	}

	private void setIndicatorLayoutVisibleView() 
	{
		// With 250 measures, lastIndex 1 shows layoutPrev, 101 ≤ 150 shows layoutCenter, and 201
		// shows layoutNext. When half is at most 100 (up to 200 measures) layoutCenter is GONE
		// instead of INVISIBLE.
		float half = ItemsCount / 2.0f;
		
		if (lastIndex == 1)
		{
			findViewById(R.id.layoutPrev).setVisibility(View.VISIBLE);
			if (half <= 100.0f)
				findViewById(R.id.layoutCenter).setVisibility(View.GONE);
			else
				findViewById(R.id.layoutCenter).setVisibility(View.INVISIBLE);
			findViewById(R.id.layoutNext).setVisibility(View.INVISIBLE);
		}
		else if (lastIndex > 1 && lastIndex <= (ItemsCount - 100))
		{
			findViewById(R.id.layoutPrev).setVisibility(View.INVISIBLE);
			findViewById(R.id.layoutCenter).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutNext).setVisibility(View.INVISIBLE);
		}
		else
		{
			findViewById(R.id.layoutPrev).setVisibility(View.INVISIBLE);
			if (half <= 100.0f)
				findViewById(R.id.layoutCenter).setVisibility(View.GONE);
			else
				findViewById(R.id.layoutCenter).setVisibility(View.INVISIBLE);
			findViewById(R.id.layoutNext).setVisibility(View.VISIBLE);
		}
		
	}	
	
	/**
	 * index is 0-based; the page ends at min(index+100, size). With 250 measures and index 200,
	 * 300 exceeds 250, so subList(200, 250) yields 50 items.
	 */
	private void GetDataForPage(int index) 
	{
		Content.clear();
		List measures;
		int num = 100;
		
		int listsize = mClampCampaign.getmRecordedMeasures().size();
		if ( listsize >= num + index )
			num = num + index;
		else
			num = listsize;

		measures = mClampCampaign.getmRecordedMeasures().subList(index, num);
		
		// addAll copies the view's elements into Content, so Content stays valid after the next
		// clear.
		if (measures != null)
			Content.addAll(measures);
		
		// Gives the adapter the page's 0-based start.
		adapter.lastIndex = lastIndex-1;
	}
	
}
