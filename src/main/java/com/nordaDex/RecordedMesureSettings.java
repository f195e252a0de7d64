/*
 * Lets the user set a measurement campaign's start date and time. It shows the campaign end, which
 * is the start plus a fixed duration in seconds. It can also edit a time window that must lie
 * inside the campaign. onCreate reads the launching intent, fills missing values from the current
 * time or from the campaign, and draws every field. Each clickable row opens a picker dialog whose
 * Apply handler checks the pick, updates the shared fields and redraws. Changing the campaign
 * start resets the window to the whole campaign, while a window date change can leave a window
 * time flagged invalid until it is corrected. Apply, or Yes on the back-key prompt, returns the
 * values as result extras and finishes, unless a window time is flagged invalid.
 */
package com.nordaDex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaDex.widgets.CustomDialogFragment;
import com.nordaDex.widgets.FontableTextView;

import communication.InstanceCommunicationCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePicker.OnDateChangedListener;
import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePicker.OnTimeChangedListener;

public class RecordedMesureSettings extends GeneralActivity implements View.OnClickListener
{
	/**
	 * The activity itself, used as the context for pickers, dialogs and the reflected format calls
	 * in setDisplayedValueOfText.
	 */
	Context mContext = this;
	
	/**
	 * EXTRA_SET_DATE_TIME, EXTRA_SET_START_END and EXTRA_PERIOD are only read from the launching
	 * intent. The date and time keys are read on launch and written back into the result intent by
	 * applyChanges.
	 */
	public static final String EXTRA_SET_DATE_TIME = "setDateAndTime";
	public static final String EXTRA_SET_START_END = "setStartAndEnd";
	public static final String EXTRA_PERIOD = "period";
	public static final String EXTRA_TIME = "time";
	public static final String EXTRA_DATE = "date";
	public static final String EXTRA_START_DATE = "startDate";
	public static final String EXTRA_START_TIME = "startTime";
	public static final String EXTRA_END_DATE = "endDate";
	public static final String EXTRA_END_TIME = "endTime";
	
	/**
	 * isSettings defaults to true and makes the campaign start rows editable. isStartEnd defaults
	 * to false and shows and enables the window rows. Both are set once in onCreate and read again
	 * by initLayouts after a configuration change.
	 */
	public boolean isSettings;
	public boolean isStartEnd;
	
	/**
	 * After onCreate, the start date and start time carry the same day and time of day, differing
	 * at most in milliseconds. Each end value is its start value plus mCampaignDuration seconds,
	 * recomputed whenever the start changes.
	 */
	private Date mCampaignStartDate;
	private Date mCampaignEndDate;
	private Date mCampaignStartTime;
	private Date mCampaignEndTime;
	/**
	 * Campaign length in seconds from EXTRA_PERIOD, 0 when absent. It is added as Calendar.SECOND
	 * and is never changed on this screen.
	 */
	private int mCampaignDuration;

	/**
	 * onCreate defaults each window value to the matching campaign value, and any change to the
	 * campaign start replaces all four with the campaign values again.
	 */
	private Date mWindowStartDate;
	private Date mWindowStartTime;
	private Date mWindowEndDate;
    private Date mWindowEndTime;
    
    /**
     * Set only when a picker's Apply stores a value that differs from the current one, and cleared
     * only by applyChanges. dispatchKeyEvent reads them to decide whether to ask before leaving.
     */
    private boolean mCampaignStartDateChanged;
    private boolean mCampaignStartTimeChanged;
    
    private boolean mWindowStartDateChanged;
    private boolean mWindowStartTimeChanged;
    private boolean mWindowEndDateChanged;
    private boolean mWindowEndTimeChanged;
	
    /**
     * Used to inflate layout_config_date, the container of the four window picker dialogs.
     */
    LayoutInflater mInflater;

	/**
	 * Set when a window date change moves a window time outside its bounds. Cleared when a valid
	 * window time is applied or the window is reset to the campaign. While either flag is true,
	 * applyChanges shows an error instead of returning a result, and the matching time is drawn in
	 * red.
	 */
	public boolean isWindowStartTimeNotValid = false;
	public boolean isWindowEndTimeNotValid = false;
	 
    @Override
    public void onCreate(Bundle savedInstanceState)
   	{
   		super.onCreate(savedInstanceState);
   		
   		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   		
   		// Read before initLayouts, which uses these two flags to choose the clickable rows and the
   		// visible labels.
   		isSettings = getIntent().getBooleanExtra(EXTRA_SET_DATE_TIME, true);
   		isStartEnd = getIntent().getBooleanExtra(EXTRA_SET_START_END, false);
   		mCampaignDuration = getIntent().getIntExtra(EXTRA_PERIOD, 0);
   		mWindowStartTime = (Date) getIntent().getSerializableExtra(EXTRA_START_TIME);
   		mWindowEndTime = (Date) getIntent().getSerializableExtra(EXTRA_END_TIME);
   		mWindowStartDate = (Date) getIntent().getSerializableExtra(EXTRA_START_DATE);
   		mWindowEndDate = (Date) getIntent().getSerializableExtra(EXTRA_END_DATE);
   		
   		// Binds the TextViews that updateDisplayedValues writes at the end of onCreate.
   		initLayouts();
   		
   		try
   		{
   			// getExtras() returns null when the intent has no extras. The resulting exception,
   			// like a failed cast, is caught, the field stays null, and the default below applies.
   			mCampaignStartDate = (Date) getIntent().getExtras().get(EXTRA_DATE);
   		}
   		catch (Exception e)
   		{
   			e.printStackTrace();
   		}
   		
   		// A missing start date or start time falls back to the current moment.
   		if (mCampaignStartDate == null)
   			mCampaignStartDate = new Date();
   		
   		try
   		{
   			mCampaignStartTime = (Date) getIntent().getExtras().get(EXTRA_TIME);
   		}
   		catch (Exception e)
   		{
   			e.printStackTrace();
   		}
   		
   		if (mCampaignStartTime == null)
   			mCampaignStartTime = new Date();
   		
   		// The date first takes the time of day from the time, and then the time takes the day from
   		// the updated date. For a date of 5 Mar 08:00:00.100 and a time of 1 Jan 14:30:15.900,
   		// this gives 5 Mar 14:30:15.100 and 5 Mar 14:30:15.900.
   		mCampaignStartDate = setCurrentDateValueFromTime(mCampaignStartDate, mCampaignStartTime);
   		mCampaignStartTime = setCurrentTimeValueFromDate(mCampaignStartTime, mCampaignStartDate);
   		
   		// Must follow the merge above because the end values derive from both start values. The
   		// window end defaults below use these end values.
   		setCampaignEndDateTime();
   		
   		try
   		{
   			// These reads replace the window values taken earlier in onCreate. Any still missing
   			// falls back to the campaign value, so the window then shares the campaign's Date
   			// objects until a picker assigns a new one.
   			mWindowStartDate = (Date) getIntent().getExtras().get(EXTRA_START_DATE);
   		}
   		catch (Exception e)
   		{
   			e.printStackTrace();
   		}
   		
   		if (mWindowStartDate == null)
   			mWindowStartDate = mCampaignStartDate;
   		
   		try
   		{
   			mWindowStartTime = (Date) getIntent().getExtras().get(EXTRA_START_TIME);
   		}
   		catch (Exception e)
   		{
   			e.printStackTrace();
   		}
   		
   		if (mWindowStartTime == null)
   			mWindowStartTime = mCampaignStartTime;
   		
   		try
   		{
   			mWindowEndDate = (Date) getIntent().getExtras().get(EXTRA_END_DATE);
   		}
   		catch (Exception e)
   		{
   			e.printStackTrace();
   		}
   		
   		if (mWindowEndDate == null)
   			mWindowEndDate = mCampaignEndDate;
   		
   		try
   		{
   			mWindowEndTime = (Date) getIntent().getExtras().get(EXTRA_END_TIME);
   		}
   		catch (Exception e)
   		{
   			e.printStackTrace();
   		}
   		
   		if (mWindowEndTime == null)
   			mWindowEndTime = mCampaignEndTime;

   		updateDisplayedValues();

   	}
    
    /**
     * Builds the screen through the base activity, binds the display TextViews and registers click
     * targets for the current mode. onConfigurationChanged calls it again, after which the
     * TextView fields point at the rebuilt views.
     */
    private void initLayouts()
	{
		Gen_SetBottombar((byte) 1);
		Gen_SetMainLayout(R.layout.activity_recorded_mesure_settings);
		Gen_SetActionbarFirstIcon();
		Gen_SetActionbarTitle(getString(R.string.configuration), null);
		
		StartDate = (TextView) findViewById(R.id.textViewDate);
		StartTime = (TextView) findViewById(R.id.textViewTime);
		EndDate = (TextView) findViewById(R.id.textViewEndDate);
		EndTime = (TextView) findViewById(R.id.textViewEndTime);
		WStartDate = (TextView) findViewById(R.id.textViewTWStartDate);
		WStartTime = (TextView) findViewById(R.id.textViewTWStartTime);
		WEndDate = (TextView) findViewById(R.id.textViewTWEndDate);
		WEndTime = (TextView) findViewById(R.id.textViewTWEndTime);
		Duration = (TextView) findViewById(R.id.textViewDuration);
		
		// In settings mode, the campaign start rows become clickable, the bold labels replace the
		// regular ones, and the Apply bar appears.
		if (isSettings)
		{
			findViewById(R.id.layoutStartDate).setOnClickListener(this);
			findViewById(R.id.layoutStartTime).setOnClickListener(this);
			
			// grayed
			findViewById(R.id.txtDateRegular).setVisibility(View.GONE);
			findViewById(R.id.txtTimeRegular).setVisibility(View.GONE);
			
			// bold
			findViewById(R.id.txtDateBold).setVisibility(View.VISIBLE);
			findViewById(R.id.txtTimeBold).setVisibility(View.VISIBLE);
			
			findViewById(R.id.layout_apply).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_apply).setOnClickListener(this);
		}
		else
		{
			// grayed
			findViewById(R.id.txtDateRegular).setVisibility(View.VISIBLE);
			findViewById(R.id.txtTimeRegular).setVisibility(View.VISIBLE);
			
			// bold
			findViewById(R.id.txtDateBold).setVisibility(View.GONE);
			findViewById(R.id.txtTimeBold).setVisibility(View.GONE);
			
			findViewById(R.id.layout_apply).setVisibility(View.GONE);
		}
		
		// Window mode shows the window section and the Apply bar whatever isSettings is, so Apply
		// can appear while the campaign start stays read-only.
		if (isStartEnd)
		{
			findViewById(R.id.layoutSettings).setVisibility(View.VISIBLE);
			
			findViewById(R.id.layoutTWStartDate).setOnClickListener(this);
			findViewById(R.id.layoutTWStartTime).setOnClickListener(this);
			findViewById(R.id.layoutTWEndDate).setOnClickListener(this);
			findViewById(R.id.layoutTWEndTime).setOnClickListener(this);
			
			findViewById(R.id.layout_apply).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_apply).setOnClickListener(this);
		}
	}
    
    /**
     * Redraws every value from the fields. The window texts and their red or normal colour, driven
     * by the two invalid flags, are set only in window mode.
     */
    private void updateDisplayedValues()
    {
    	setDurationText(mCampaignDuration);
   		setDisplayedValueOfText(StartDate, mCampaignStartDate, DISPLAY_DATE);
   		setDisplayedValueOfText(StartTime, mCampaignStartTime, DISPLAY_TIME);
   		setDisplayedValueOfText(EndDate, mCampaignEndDate, DISPLAY_DATE);
   		setDisplayedValueOfText(EndTime, mCampaignEndTime, DISPLAY_TIME);
   		
   		if (isStartEnd)
   		{
	   		setDisplayedValueOfText(WStartDate, mWindowStartDate, DISPLAY_DATE);
	   		setDisplayedValueOfText(WStartTime, mWindowStartTime, DISPLAY_TIME);
	   		setDisplayedValueOfText(WEndDate, mWindowEndDate, DISPLAY_DATE);
	   		setDisplayedValueOfText(WEndTime, mWindowEndTime, DISPLAY_TIME);
	   		
	   		if (isWindowStartTimeNotValid)
	   		{
	   			((FontableTextView)findViewById(R.id.textViewTWStartTime)).setTextColor(getResources().getColor(R.color.red));
	   		}
	   		else
	   		{
	   			((FontableTextView)findViewById(R.id.textViewTWStartTime)).setTextColor(getResources().getColor(R.color.text));
	   		}
	   		
	   		if (isWindowEndTimeNotValid)
	   		{
	   			((FontableTextView)findViewById(R.id.textViewTWEndTime)).setTextColor(getResources().getColor(R.color.red));
	   		}
	   		else
	   		{
	   			((FontableTextView)findViewById(R.id.textViewTWEndTime)).setTextColor(getResources().getColor(R.color.text));
	   		}
   		}
    }
    
    /**
     * Selectors for setDisplayedValueOfText: DISPLAY_DATE picks the date formatter and
     * DISPLAY_TIME the time formatter.
     */
    static final byte DISPLAY_DATE = 1;
    static final byte DISPLAY_TIME = 2;
    
    /**
     * Looks up a formatter by name through reflection, invokes it on this activity with mContext
     * and the date, and shows the returned string. A null view is skipped. A null date, or an
     * exception thrown while invoking, shows four dashes.
     */
    private void setDisplayedValueOfText(TextView textView, Date date, byte dateType)
    {
    	if (textView == null)
    		return;
    	
    	if (date == null)
    		textView.setText("----");
    	else
    	{
    		String theMethod = "";
    		if (dateType == DISPLAY_DATE)
    			theMethod = "Gen_GetDateFormatFromDate";
    		else if (dateType == DISPLAY_TIME)
    			theMethod = "Gen_GetTimeFormatFromDate";
    		
    		Method meth = null;
			try
			{
				// getMethod finds only public methods, including inherited ones, so the formatter
				// must be public and take (Context, Date).
				meth = RecordedMesureSettings.class.getMethod(theMethod, Context.class, Date.class);
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			
			String result = null;
			try
			{
				result = (String) meth.invoke(this, mContext, date);
			}
			catch (IllegalArgumentException e)
			{
				result = "----";
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				result = "----";
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				result = "----";
				e.printStackTrace();
			}
			
    		textView.setText(result);
    	}
    }
    
	/**
	 * Bound in initLayouts and rebound after each configuration change. setDisplayedValueOfText
	 * skips any that findViewById left null.
	 */
	TextView StartDate;
	TextView StartTime;
	
	TextView EndDate;
	TextView EndTime;
	
	TextView WStartDate;
	TextView WStartTime;
	
	TextView WEndDate;
	TextView WEndTime;
	
	TextView Duration;
	
	/**
	 * Formats a duration in seconds as HH:mm:ss. It starts from local midnight of the epoch day
	 * and lets the lenient Calendar carry SECOND over into minutes and hours. 3725 seconds gives
	 * 01:02:05. Whole days are dropped, so 90000 seconds shows 01:00:00.
	 */
	private void setDurationText(int duration)
	{
		Calendar cld = Calendar.getInstance();

		cld.setTimeInMillis(0);
		cld.set(Calendar.HOUR, 0);
		cld.set(Calendar.HOUR_OF_DAY, 0);
		cld.set(Calendar.MINUTE, 0);
		cld.set(Calendar.SECOND, duration);
		// The Calendar and the SimpleDateFormat both use the default time zone, so the zone offset
		// of the epoch day does not shift the result.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String dateString = sdf.format(cld.getTime());
		
		Duration.setText(dateString);
	}

	/**
	 * Routes each clicked row to its picker dialog and the Apply button to applyChanges. A row
	 * reaches this method only if initLayouts registered it for the current mode.
	 */
	@Override
    public void onClick(View view)
	{
		final int x = view.getId();
		switch (x)
		{
		case R.id.layoutStartDate:
			
			showCampaignStartDateDialog();
			
			break;
			
		case R.id.layoutStartTime:
			
			showCampaignStartTimeDialog();
			
			break;
			
		case R.id.layoutTWStartDate:
			
			showWindowStartDateDialog();
			
			break;
			
		case R.id.layoutTWEndDate:
			
			showWindowEndDateDialog();
			
			break;
			
		case R.id.layoutTWStartTime:
			
			showWindowStartTimeDialog();
			
			break;
			
		case R.id.layoutTWEndTime:
			
			showWindowEndTimeDialog();
			
			break;
			
		case R.id.btn_apply:
			applyChanges();
			break;

		default:
			break;
		}
	 }
	
	/**
	 * Sends the campaign start and all four window values as RESULT_OK extras and finishes. The
	 * end values and the duration are not included. A flagged window time blocks the result and
	 * shows an error dialog instead.
	 */
	private void applyChanges()
	{
		if (isWindowEndTimeNotValid || isWindowStartTimeNotValid)
		{
			showWindowTimeErrorDialog();
		}
		else
		{
			Intent data = new Intent();
			data.putExtra(EXTRA_DATE, mCampaignStartDate);
			data.putExtra(EXTRA_TIME, mCampaignStartTime);

			data.putExtra(EXTRA_START_DATE, mWindowStartDate);
			data.putExtra(EXTRA_END_DATE, mWindowEndDate);
			data.putExtra(EXTRA_START_TIME, mWindowStartTime);
			data.putExtra(EXTRA_END_TIME, mWindowEndTime);
			
			// The values are now delivered, so the back-key prompt no longer counts them as
			// unsaved.
			mCampaignStartDateChanged = false;
			mCampaignStartTimeChanged = false;
			mWindowStartDateChanged = false;
			mWindowStartTimeChanged = false;
			mWindowEndDateChanged = false;
			mWindowEndTimeChanged = false;
			
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	/**
	 * Rebuilds the base layout with Gen_OnCreate, rebinds the views through initLayouts and
	 * redraws from the fields, which keep their values across the change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Gen_OnCreate();
		initLayouts();
		setDurationText(mCampaignDuration);
		updateDisplayedValues();
	}
	
	/**
	 * On the down event of the back key, asks before leaving when anything changed since the last
	 * Apply. Window changes count only in window mode. No leaves through onBackPressed. Yes runs
	 * applyChanges, which may show the window error instead of finishing. Returning true consumes
	 * the event, so the default back handling does not also run.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
    {
		int action = event.getAction();
        int keyCode = event.getKeyCode();
        
        if (action == KeyEvent.ACTION_DOWN)
        {
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				
				boolean changeWindow = isStartEnd && (mWindowStartDateChanged || mWindowStartTimeChanged || mWindowEndDateChanged || mWindowEndTimeChanged);
				// A flag stays set from the first change of its field until Apply, so a later
				// cancel or unchanged pick does not hide that change.
				if (changeWindow || mCampaignStartDateChanged || mCampaignStartTimeChanged)
				{
					// The prompt is stored in the shared mDialogFragment field, which both button
					// handlers read when clicked.
					mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.warning_msg, R.drawable.warning_blanc, true);
					mDialogFragment.setButtonCancel(getString(R.string.btn_no), new View.OnClickListener()
					{
						public void onClick(View v) 
						{
							mDialogFragment.dismiss();
							getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							
							onBackPressed();
						}
					});
					
					mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener()
					{
						public void onClick(View v) 
						{
							mDialogFragment.dismiss();
							getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							
							applyChanges();
						}
					});
					mDialogFragment.show(getSupportFragmentManager(), TAG);
					
					return true;
				}
				break;
			default:
				break;
			}
        }
        
		return super.dispatchKeyEvent(event);
    }
	
	/**
	 * Returns a new Date with the day of inSelectedDate and the hour, minute and second of
	 * inOldTime. Milliseconds stay those of inSelectedDate. If either argument is null,
	 * inSelectedDate is returned as is. For 5 Mar 08:00:00 and a time of 1 Jan 14:30:15, the
	 * result is 5 Mar 14:30:15.
	 */
	private Date setCurrentDateValueFromTime(Date inSelectedDate, Date inOldTime)
	{
		if (inSelectedDate == null || inOldTime == null)
			return inSelectedDate;
		
		Timestamp tsTime = new Timestamp(inOldTime.getTime());
		Calendar timeCld = Calendar.getInstance();
		timeCld.setTimeInMillis(tsTime.getTime());
		
		Timestamp tsDate = new Timestamp(inSelectedDate.getTime());
	
		Calendar cld = Calendar.getInstance();
		cld.setTimeInMillis(tsDate.getTime());
		cld.set(Calendar.HOUR_OF_DAY, timeCld.get(Calendar.HOUR_OF_DAY));
		cld.set(Calendar.MINUTE, timeCld.get(Calendar.MINUTE));
		cld.set(Calendar.SECOND, timeCld.get(Calendar.SECOND));
		
		return cld.getTime();
	}

	/**
	 * Returns a new Date with the year, month and day of inSelectedDate, and the time of day and
	 * milliseconds of inOldTime. If either argument is null, inOldTime is returned unchanged.
	 */
	private Date setCurrentTimeValueFromDate(Date inOldTime, Date inSelectedDate)
	{
		if (inOldTime == null || inSelectedDate == null)
			return inOldTime;
		
		Timestamp tsDate = new Timestamp(inSelectedDate.getTime());
		Calendar dateCld = Calendar.getInstance();
		dateCld.setTimeInMillis(tsDate.getTime());
		
		Timestamp tsTime = new Timestamp(inOldTime.getTime());
		Calendar cld = Calendar.getInstance();
		cld.setTimeInMillis(tsTime.getTime());
		cld.set(Calendar.YEAR, dateCld.get(Calendar.YEAR));
		cld.set(Calendar.MONTH, dateCld.get(Calendar.MONTH));
		cld.set(Calendar.DAY_OF_MONTH, dateCld.get(Calendar.DAY_OF_MONTH));
		
		return cld.getTime();
	}
	
	// Window Date and Time should be set in the limit of Campaign Date and Time
	private void setWindowDateTime()
	{
		// Assigns the same Date objects, so the window matches the campaign range exactly and its
		// times are valid again.
		mWindowStartDate = mCampaignStartDate;
		mWindowEndDate = mCampaignEndDate;
		mWindowStartTime = mCampaignStartTime;
		mWindowEndTime = mCampaignEndTime;
		isWindowStartTimeNotValid = false;
		isWindowEndTimeNotValid = false;
	}
	
	/**
	 * Adds mCampaignDuration seconds to each start value, so an end can fall on a later day. A
	 * start of 10:00:00 with 5400 seconds ends at 11:30:00 the same day. A start of 23:00:00 with
	 * 7200 seconds ends at 01:00:00 the next day. A null start leaves its end value as it was.
	 */
	private void setCampaignEndDateTime()
	{
		if (mCampaignStartDate != null)
		{
			Timestamp ts = new Timestamp(mCampaignStartDate.getTime());
			Calendar cld = Calendar.getInstance();
			cld.setTimeInMillis(ts.getTime());
			cld.add(Calendar.SECOND, mCampaignDuration);
			mCampaignEndDate = cld.getTime();
		}
		
		if (mCampaignStartTime != null)
		{
			Timestamp ts = new Timestamp(mCampaignStartTime.getTime());
			Calendar cld = Calendar.getInstance();
			cld.setTimeInMillis(ts.getTime());
			cld.add(Calendar.SECOND, mCampaignDuration);
			mCampaignEndTime = cld.getTime();
		}
	}
	
	/**
	 * Compares calendar days only, inclusive at both ends. Each date is reduced to its year, month
	 * and day on one shared calendar, so all three keep the same time of day and only the day
	 * decides. With a start of 3 Mar 22:00 and an end of 5 Mar 01:00, a test of 5 Mar 23:00 passes
	 * and 6 Mar 00:30 fails. Any null returns false.
	 */
	private boolean isDateValid(Date inStart, Date inEnd, Date inTest)
	{
		if (inTest == null || inStart == null || inEnd == null)
			return false;

		Calendar calendarTest = Calendar.getInstance();
		calendarTest.setTime(inTest);
		
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.setTime(inStart);
		
		Calendar calendarEnd = Calendar.getInstance();
		calendarEnd.setTime(inEnd);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(0);
		calendar.set(Calendar.YEAR, calendarTest.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, calendarTest.get(Calendar.MONTH));
		calendar.set(Calendar.DAY_OF_MONTH, calendarTest.get(Calendar.DAY_OF_MONTH));
		Date testDate = calendar.getTime();
		
		calendar.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, calendarStart.get(Calendar.MONTH));
		calendar.set(Calendar.DAY_OF_MONTH, calendarStart.get(Calendar.DAY_OF_MONTH));
		Date startDate = calendar.getTime();
		
		calendar.set(Calendar.YEAR, calendarEnd.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, calendarEnd.get(Calendar.MONTH));
		calendar.set(Calendar.DAY_OF_MONTH, calendarEnd.get(Calendar.DAY_OF_MONTH));
		Date endDate = calendar.getTime();
		
		if (testDate.before(startDate) || testDate.after(endDate))
			return false;
		
		return true;
	}
	
	/**
	 * Compares full instants, inclusive at both ends, so the day of each value matters as well as
	 * its time of day. Any null returns false.
	 */
	private boolean isTimeValid(Date inStart, Date inEnd, Date inTest)
	{
		if (inTest == null || inStart == null || inEnd == null)
			return false;
	
		if (inTest.before(inStart) || inTest.after(inEnd))
			return false;
		
		return true;
	}
	
	/**
	 * Creates an edit dialog and stores it in mDialogFragment. Every button handler below reads
	 * that field when clicked to dismiss the dialog, and opening another dialog replaces the
	 * field.
	 */
	private CustomDialogFragment getDialogToDisplay(int id)
	{
		mDialogFragment = new CustomDialogFragment(mContext);
		mDialogFragment.setIcon(R.drawable.edit_blanc);
		mDialogFragment.setTitle(id);
		return mDialogFragment;
	}
	
	////// Campaign Start Date //////
	
	private void showCampaignStartDateDialog()
	{
		// The picker starts on the current campaign start day and has no listener, because any
		// campaign start day is accepted.
		final DatePicker mDateDialogView = new DatePicker(this);
		Calendar cld = Calendar.getInstance();
		cld.setTime(mCampaignStartDate);
		mDateDialogView.init(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH), cld.get(Calendar.DAY_OF_MONTH), null);
		
		mDialogFragment = getDialogToDisplay(R.string.set_start_date);
		mDialogFragment.setView(mDateDialogView);
		mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// Only the day changes. The time of day and milliseconds of the current start date
				// are kept.
				Calendar oldCld = Calendar.getInstance();
				oldCld.setTime(mCampaignStartDate);
				
	    		oldCld.set(Calendar.YEAR, mDateDialogView.getYear());
	    		oldCld.set(Calendar.MONTH, mDateDialogView.getMonth());
	    		oldCld.set(Calendar.DAY_OF_MONTH, mDateDialogView.getDayOfMonth());
				Date newStartDate = oldCld.getTime();

				// compareTo includes milliseconds. Picking the same day leaves the value and the
				// flag unchanged.
				if (newStartDate.compareTo(mCampaignStartDate) != 0)
				{
					mCampaignStartDateChanged = true;
					mCampaignStartDate = newStartDate;
					updateDisplayedValueFromCampaignStartDate();
				}
				
				mDialogFragment.dismiss();
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			}
		});
		
		mDialogFragment.setButtonCancel(getString(R.string.btn_cancel), new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				mDialogFragment.dismiss();
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
		
		mDialogFragment.show(getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Moves the start time onto the new day, recomputes both end values, resets the window to the
	 * full campaign and clears the invalid flags, then redraws. The order matters: the end values
	 * must be current before setWindowDateTime copies them into the window.
	 */
	private void updateDisplayedValueFromCampaignStartDate()
	{
		mCampaignStartTime = setCurrentTimeValueFromDate(mCampaignStartTime, mCampaignStartDate);

		setCampaignEndDateTime();
		// Window Date and Time should follow Campaign Date and Time
		setWindowDateTime();
		updateDisplayedValues();
	}

	////// Campaign Start Time //////

	private void showCampaignStartTimeDialog()
	{
		// The picker follows the system 12- or 24-hour setting and is initialised from the full
		// start time Date.
		final TimePicker mTimeDialogView = new TimePicker(mContext);
		mTimeDialogView.setIs24HourView(DateFormat.is24HourFormat(this));
		mTimeDialogView.init(mCampaignStartTime);
		
		mDialogFragment = getDialogToDisplay(R.string.set_start_time);
		mDialogFragment.setView(mTimeDialogView);
		mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// Hours, minutes and seconds come from the picker, while the day and milliseconds
				// of the current start time are kept. compareTo therefore reports a change only
				// when one of those three fields differs.
				Calendar oldCld = Calendar.getInstance();
				oldCld.setTime(mCampaignStartTime);
				
				oldCld.set(Calendar.HOUR_OF_DAY, mTimeDialogView.getCurrentHour());
	    		oldCld.set(Calendar.MINUTE, mTimeDialogView.getCurrentMinute());
	    		oldCld.set(Calendar.SECOND, mTimeDialogView.getCurrentSecond());
		
				Date newStartTime = oldCld.getTime();
				if (newStartTime.compareTo(mCampaignStartTime) != 0)
				{
					mCampaignStartTimeChanged = true;
					mCampaignStartTime = newStartTime;
					updateDisplayedValueFromCampaignStartTime();
				}
				mTimeDialogView.clearFocus();
				mDialogFragment.dismiss();
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
		
		mDialogFragment.setButtonCancel(getString(R.string.btn_cancel), new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				mDialogFragment.dismiss();
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
		
		mDialogFragment.show(getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Mirrors updateDisplayedValueFromCampaignStartDate. The start date takes the new time of day
	 * before the ends and the window are recomputed.
	 */
	private void updateDisplayedValueFromCampaignStartTime()
	{
		mCampaignStartDate = setCurrentDateValueFromTime(mCampaignStartDate, mCampaignStartTime);

		setCampaignEndDateTime();
		// Window Date and Time should follow Campaign Date and Time
		setWindowDateTime();
		updateDisplayedValues();
	}
	
	////// Window Start Date //////

	private void showWindowStartDateDialog()
	{
		mDialogFragment = getDialogToDisplay(R.string.set_window_start_date);
		// The picker is added into layout_config_date, whose timeWarning text shows while the
		// picked day is out of range.
		final LinearLayout mDialogLayout = (LinearLayout) mInflater.inflate(R.layout.layout_config_date, null); 
		final DatePicker mDateDialogView = new DatePicker(this);
		
		OnDateChangedListener dateListener = new OnDateChangedListener()
		{	
			@Override
			public void onDateChanged(DatePicker view, Date inDate)
			{		
				// Allowed days run from the campaign start day to the current window end day, both
				// included. An out-of-range day shows the warning and disables Apply until a valid
				// day is picked.
				if (!isDateValid(mCampaignStartDate, mWindowEndDate, inDate))
				{
					mDialogLayout.findViewById(R.id.timeWarning).setVisibility(View.VISIBLE);
					mDialogFragment.setButtonYesEnabled(false);
				}
				else
				{
					mDialogLayout.findViewById(R.id.timeWarning).setVisibility(View.GONE);
					mDialogFragment.setButtonYesEnabled(true);
				}
			}

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
			}
		};
		
		Calendar cld = Calendar.getInstance();
		cld.setTime(mWindowStartDate);
		mDateDialogView.init(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH), cld.get(Calendar.DAY_OF_MONTH), dateListener);
		((FontableTextView)mDialogLayout.findViewById(R.id.timeWarning)).setTextColor(getResources().getColor(R.color.text_threshold_red));
		
		((LinearLayout)mDialogLayout.findViewById(R.id.layout_time)).addView(mDateDialogView, new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT ));
		
		mDialogFragment.setView(mDialogLayout);
		mDialogFragment.setButtonYes(getString(R.string.btn_apply), new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The new value keeps the time of day of the current window start date and takes
				// the picked day.
				Calendar oldCld = Calendar.getInstance();
				oldCld.setTime(mWindowStartDate);
				
	    		oldCld.set(Calendar.YEAR, mDateDialogView.getYear());
	    		oldCld.set(Calendar.MONTH, mDateDialogView.getMonth());
	    		oldCld.set(Calendar.DAY_OF_MONTH, mDateDialogView.getDayOfMonth());
	    		Date newStartDate = oldCld.getTime();
	    		
				// The day is checked again here as well as in the listener. An unchanged or
				// out-of-range day changes nothing, and the dialog just closes.
				if (newStartDate.compareTo(mWindowStartDate) != 0 && isDateValid(mCampaignStartDate, mWindowEndDate, newStartDate))
				{
					mWindowStartDateChanged = true;
					mWindowStartDate = newStartDate;
					updateDisplayedValueFromWindowStartDate();
				}
				mDialogFragment.dismiss();
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
		
		// The cancel slot acts as Reset. It moves the picker back to the campaign start day and
		// leaves the dialog open.
		mDialogFragment.setButtonCancel(getString(R.string.btn_reset), new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(mCampaignStartDate);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				
				mDateDialogView.resetDefaultDate(year, month, day);
			}
		});
		
		mDialogFragment.show(getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Moves the window start time onto the new day and flags it in red when it now lies before the
	 * campaign start or after the window end time. Take a campaign from 1 Mar 22:00 to 2 Mar 02:00
	 * and a window from 1 Mar 23:00 to 2 Mar 01:00. Picking 2 Mar makes the start 2 Mar 23:00,
	 * which is after the end, so it is flagged.
	 */
	private void updateDisplayedValueFromWindowStartDate()
	{
		mWindowStartTime = setCurrentTimeValueFromDate(mWindowStartTime, mWindowStartDate);
		setDisplayedValueOfText(WStartDate, mWindowStartDate, DISPLAY_DATE);
		
		if (mWindowStartTime.before(mCampaignStartTime) || mWindowStartTime.after(mWindowEndTime))
		{
			((FontableTextView)findViewById(R.id.textViewTWStartTime)).setTextColor(getResources().getColor(R.color.red));
			isWindowStartTimeNotValid = true;
		}
		else
		{
			((FontableTextView)findViewById(R.id.textViewTWStartTime)).setTextColor(getResources().getColor(R.color.text));
			isWindowStartTimeNotValid = false;
		}
	}

	////// Window End Date //////
	
	private void showWindowEndDateDialog()
	{
		mDialogFragment = getDialogToDisplay(R.string.set_window_end_date);
		final LinearLayout mDialogLayout = (LinearLayout) mInflater.inflate(R.layout.layout_config_date, null); 
		// Follows the start date dialog, but allowed days run from the window start day to the
		// campaign end day, and Reset goes to the campaign end day.
		final DatePicker mDateDialogView = new DatePicker(this);
		
		OnDateChangedListener dateListener = new OnDateChangedListener()
		{	
			@Override
			public void onDateChanged(DatePicker view, Date inDate)
			{
				if (!isDateValid(mWindowStartDate, mCampaignEndDate, inDate))
				{
					mDialogLayout.findViewById(R.id.timeWarning).setVisibility(View.VISIBLE);
					mDialogFragment.setButtonYesEnabled(false);
				}
				else
				{
					mDialogLayout.findViewById(R.id.timeWarning).setVisibility(View.GONE);
					mDialogFragment.setButtonYesEnabled(true);
				}
			}

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
			}
		};
		
		Calendar cld = Calendar.getInstance();
		cld.setTime(mWindowEndDate);
		mDateDialogView.init(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH), cld.get(Calendar.DAY_OF_MONTH), dateListener);
		((FontableTextView)mDialogLayout.findViewById(R.id.timeWarning)).setTextColor(getResources().getColor(R.color.text_threshold_red));
		
		((LinearLayout)mDialogLayout.findViewById(R.id.layout_time)).addView(mDateDialogView, new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT ));
		
		mDialogFragment.setView(mDialogLayout);
		mDialogFragment.setButtonYes(getString(R.string.btn_apply), new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Calendar oldCld = Calendar.getInstance();
				oldCld.setTime(mWindowEndDate);
				
	    		oldCld.set(Calendar.YEAR, mDateDialogView.getYear());
	    		oldCld.set(Calendar.MONTH, mDateDialogView.getMonth());
	    		oldCld.set(Calendar.DAY_OF_MONTH, mDateDialogView.getDayOfMonth());
	    		Date newEndDate = oldCld.getTime();
	    		
				// Applies only a changed day that is still in range, checked again as in the start
				// date dialog.
				if (newEndDate.compareTo(mWindowEndDate) != 0 && isDateValid(mWindowStartDate, mCampaignEndDate, newEndDate))
				{
					mWindowEndDateChanged = true;
					mWindowEndDate = newEndDate;
					updateDisplayedValueFromWindowEndDate();
				}
				mDialogFragment.dismiss();
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
		
		mDialogFragment.setButtonCancel(getString(R.string.btn_reset), new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(mCampaignEndDate);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				
				mDateDialogView.resetDefaultDate(year, month, day);
			}
		});
		
		mDialogFragment.show(getSupportFragmentManager(), TAG);
	}

	/**
	 * Moves the window end time onto the new day and flags it in red when it falls before the
	 * window start time or after the campaign end time.
	 */
	private void updateDisplayedValueFromWindowEndDate()
	{
		mWindowEndTime = setCurrentTimeValueFromDate(mWindowEndTime, mWindowEndDate);
		setDisplayedValueOfText(WEndDate, mWindowEndDate, DISPLAY_DATE);
		
		if (mWindowEndTime.before(mWindowStartTime) || mWindowEndTime.after(mCampaignEndTime))
		{
			((FontableTextView)findViewById(R.id.textViewTWEndTime)).setTextColor(getResources().getColor(R.color.red));
			isWindowEndTimeNotValid = true;
		}
		else
		{
			((FontableTextView)findViewById(R.id.textViewTWEndTime)).setTextColor(getResources().getColor(R.color.text));
			isWindowEndTimeNotValid = false;
		}
	}
	
	////// Window Start Time //////

	private void showWindowStartTimeDialog()
	{
		mDialogFragment = getDialogToDisplay(R.string.set_window_start_time);
		final LinearLayout mDialogLayout = (LinearLayout) mInflater.inflate(R.layout.layout_config_date, null); 
		// Besides the warning, this dialog fills timeValue with the full rejected date and time,
		// so the day the check used is visible.
		final TimePicker mTimeDialogView = new TimePicker(mContext);
		mTimeDialogView.setIs24HourView(DateFormat.is24HourFormat(this));
		mTimeDialogView.init(mWindowStartTime);
		
		((FontableTextView)mDialogLayout.findViewById(R.id.timeWarning)).setTextColor(getResources().getColor(R.color.text_threshold_red));
		((FontableTextView)mDialogLayout.findViewById(R.id.timeValue)).setTextColor(getResources().getColor(R.color.text_threshold_red));
		((LinearLayout)mDialogLayout.findViewById(R.id.layout_time)).addView(mTimeDialogView, new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT ));
		
		OnTimeChangedListener listener = new OnTimeChangedListener()
		{
			@Override
			public void onTimeChanged(TimePicker view, Date inDate)
			{
				// The candidate keeps the day and milliseconds of the current window start time
				// and takes hours, minutes and seconds from the picker. It must lie between the
				// campaign start and the window end time as full instants. For a campaign starting
				// 1 Mar 22:00 with the window start on 1 Mar, picking 21:30 gives 1 Mar 21:30,
				// which is rejected.
				Calendar newCld = Calendar.getInstance();
				newCld.setTime(inDate);
				
				Calendar oldCld = Calendar.getInstance();
				oldCld.setTime(mWindowStartTime);
	    		oldCld.set(Calendar.SECOND, newCld.get(Calendar.SECOND));
	    		oldCld.set(Calendar.MINUTE, newCld.get(Calendar.MINUTE));
	    		oldCld.set(Calendar.HOUR_OF_DAY, newCld.get(Calendar.HOUR_OF_DAY));
	    		Date newStartTime = oldCld.getTime();
				
				if (!isTimeValid(mCampaignStartTime, mWindowEndTime, newStartTime))
				{
					mDialogLayout.findViewById(R.id.timeWarning).setVisibility(View.VISIBLE);
					mDialogLayout.findViewById(R.id.timeValue).setVisibility(View.VISIBLE);
					((TextView)mDialogLayout.findViewById(R.id.timeValue)).setText(Gen_GetDateTimeFormatFromDate(mContext, newStartTime));
					mDialogFragment.setButtonYesEnabled(false);
				}
				else
				{
					mDialogLayout.findViewById(R.id.timeWarning).setVisibility(View.GONE);
					mDialogLayout.findViewById(R.id.timeValue).setVisibility(View.GONE);
					mDialogFragment.setButtonYesEnabled(true);
				}
			}

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute, int seconds)
			{
				
			}
		};
		mTimeDialogView.setOnTimeChangedListener(listener);
		
		mDialogFragment.setView(mDialogLayout);
		mDialogFragment.setButtonYes(getString(R.string.btn_apply), new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Rebuilds the same candidate as the listener, from the current window start time
				// and the picker's fields.
				Calendar newCld = Calendar.getInstance();
				newCld.setTime(mWindowStartTime);
				
	    		newCld.set(Calendar.HOUR_OF_DAY, mTimeDialogView.getCurrentHour());
	    		newCld.set(Calendar.MINUTE, mTimeDialogView.getCurrentMinute());
	    		newCld.set(Calendar.SECOND, mTimeDialogView.getCurrentSecond());
		
				Date newStartTime = newCld.getTime();
				// The listener runs only on change, so the value is checked again here. An
				// unchanged or out-of-range time leaves the field and its changed flag as they are.
				if (newStartTime.compareTo(mWindowStartTime) != 0 && isTimeValid(mCampaignStartTime, mWindowEndTime, newStartTime))
				{
					mWindowStartTimeChanged = true;
					mWindowStartTime = newStartTime;
					updateDisplayedValueFromWindowStartTime();
				}
				mTimeDialogView.clearFocus();
				mDialogFragment.dismiss();
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
		
		// The cancel slot acts as Reset. It moves the picker to the campaign start time and leaves
		// the dialog open.
		mDialogFragment.setButtonCancel(getString(R.string.btn_reset), new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				mTimeDialogView.resetDefaultTime(mCampaignStartTime);
			}
		});
		
		mDialogFragment.show(getSupportFragmentManager(), TAG);
	}
	
	/**
	 * Reached only after a valid Apply, so the start time flag clears and the text returns to the
	 * normal colour. Only the start flag is touched.
	 */
	private void updateDisplayedValueFromWindowStartTime()
	{
		setDisplayedValueOfText(WStartTime, mWindowStartTime, DISPLAY_TIME);
		((FontableTextView)findViewById(R.id.textViewTWStartTime)).setTextColor(getResources().getColor(R.color.text));
		isWindowStartTimeNotValid = false;
	}
	
	////// Window End Time //////

	private void showWindowEndTimeDialog()
	{
		// Follows the start time dialog. The candidate stays on the window end day and must lie
		// between the window start time and the campaign end time. Reset goes to the campaign end
		// time.
		mDialogFragment = getDialogToDisplay(R.string.set_window_end_time);
		final TimePicker mTimeDialogView = new TimePicker(mContext);
		mTimeDialogView.setIs24HourView(DateFormat.is24HourFormat(this));
		mTimeDialogView.init(mWindowEndTime);
		
		final LinearLayout mDialogLayout = (LinearLayout) mInflater.inflate(R.layout.layout_config_date, null); 
		((FontableTextView)mDialogLayout.findViewById(R.id.timeWarning)).setTextColor(getResources().getColor(R.color.text_threshold_red));
		((FontableTextView)mDialogLayout.findViewById(R.id.timeValue)).setTextColor(getResources().getColor(R.color.text_threshold_red));
		((LinearLayout)mDialogLayout.findViewById(R.id.layout_time)).addView(mTimeDialogView, new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT ));
		
		OnTimeChangedListener listener = new OnTimeChangedListener()
		{
			@Override
			public void onTimeChanged(TimePicker view, Date inDate)
			{
				Calendar newCld = Calendar.getInstance();
				newCld.setTime(inDate);
				
				Calendar oldCld = Calendar.getInstance();
				oldCld.setTime(mWindowEndTime);
	    		oldCld.set(Calendar.SECOND, newCld.get(Calendar.SECOND));
	    		oldCld.set(Calendar.MINUTE, newCld.get(Calendar.MINUTE));
	    		oldCld.set(Calendar.HOUR_OF_DAY, newCld.get(Calendar.HOUR_OF_DAY));
	    		Date newEndTime = oldCld.getTime();
				
				if (!isTimeValid(mWindowStartTime, mCampaignEndTime, newEndTime))
				{
					mDialogLayout.findViewById(R.id.timeWarning).setVisibility(View.VISIBLE);
					mDialogLayout.findViewById(R.id.timeValue).setVisibility(View.VISIBLE);
					((TextView)mDialogLayout.findViewById(R.id.timeValue)).setText(Gen_GetDateTimeFormatFromDate(mContext, newEndTime));
					mDialogFragment.setButtonYesEnabled(false);
				}
				else
				{
					mDialogLayout.findViewById(R.id.timeWarning).setVisibility(View.GONE);
					mDialogLayout.findViewById(R.id.timeValue).setVisibility(View.GONE);
					mDialogFragment.setButtonYesEnabled(true);
				}
			}

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute, int seconds)
			{
				
			}
		};
		mTimeDialogView.setOnTimeChangedListener(listener);
		
		mDialogFragment.setView(mDialogLayout);
		mDialogFragment.setButtonYes(getString(R.string.btn_apply), new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Calendar newCld = Calendar.getInstance();
				newCld.setTime(mWindowEndTime);
				
	    		newCld.set(Calendar.HOUR_OF_DAY, mTimeDialogView.getCurrentHour());
	    		newCld.set(Calendar.MINUTE, mTimeDialogView.getCurrentMinute());
	    		newCld.set(Calendar.SECOND, mTimeDialogView.getCurrentSecond());
		
				Date newEndTime = newCld.getTime();
				// Stores only a changed time that passes the same bounds the listener checks.
				if (newEndTime.compareTo(mWindowEndTime) != 0 && isTimeValid(mWindowStartTime, mCampaignEndTime, newEndTime))
				{
					mWindowEndTimeChanged = true;
					mWindowEndTime = newEndTime;
					updateDisplayedValueFromWindowEndTime();
				}
				mTimeDialogView.clearFocus();
				mDialogFragment.dismiss();
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
		
		mDialogFragment.setButtonCancel(getString(R.string.btn_reset), new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				mTimeDialogView.resetDefaultTime(mCampaignEndTime);
			}
		});
		
		mDialogFragment.show(getSupportFragmentManager(), TAG);
	}

	/**
	 * Reached only after a valid Apply, so the end time flag clears and the text returns to the
	 * normal colour.
	 */
	private void updateDisplayedValueFromWindowEndTime()
	{
		setDisplayedValueOfText(WEndTime, mWindowEndTime, DISPLAY_TIME);
		((FontableTextView)findViewById(R.id.textViewTWEndTime)).setTextColor(getResources().getColor(R.color.text));
		isWindowEndTimeNotValid = false;
	}
	/**
	 * Called from applyChanges only when at least one flag is set, so one branch assigns the
	 * message dialog. The start time message takes precedence when both are set.
	 */
	private void showWindowTimeErrorDialog()
	{
		if (isWindowStartTimeNotValid)
		{
			mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.warning_start_time, R.drawable.warning_blanc, true);
		}
		else
		if (isWindowEndTimeNotValid)
		{
			mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.warning_end_time, R.drawable.warning_blanc, true);
		}
		
		// Returns without showing anything when mDialogFragment holds no dialog.
		if (mDialogFragment == null)
			return;
		
		mDialogFragment.setButtonOk(getString(R.string.btn_ok), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialogFragment.dismiss();
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
		mDialogFragment.show(getSupportFragmentManager(), TAG);
	}
	//////////END//////////

	volatile boolean Connection_Lost_Message_IsDisplayed;
	
	/**
	 * Passed to the communication layer through getmCallback. On connection loss it sets the flag
	 * above, then delegates to Gen_connectionLostStayHere.
	 */
	InstanceCommunicationCallBack mCallBack = new InstanceCommunicationCallBack()
	{				
		@Override
		public void notificationConnectionLost(String msg)
		{
			Connection_Lost_Message_IsDisplayed = true;
			Gen_connectionLostStayHere();
		}
	};
		
	/**
	 * Returns the same callback instance on every call.
	 */
	@Override
	public InstanceCommunicationCallBack getmCallback()
	{
		return mCallBack;
	}

	@Override
	public void onCommunicationServiceConnected()
	{
		// Nothing
	}

}
