/*
 * Shows the stored readings of one recording campaign as rows of labelled value cells, with a
 * footer giving the mode, start date and time, device name and sampling rate. onCreate reads a
 * campaign parcelable and a recorded-values parcelable from the launching intent, then runs
 * setActionbar, setViews and setBottomViews and installs the settings icon, in that order;
 * onConfigurationChanged repeats the same sequence after rebuilding the base screen. setViews
 * chooses one row builder from the mode, coupling and min/max/peak flag in the recorded values'
 * status. Each builder reads fixed entries of the float table, formats them through DataFormatting
 * and passes each string to Gen_AddViewFromData, which splits it into a value cell and a unit
 * cell. All builders share mMainLayout, mInflater and the two parcelable fields, so these must be
 * set before setViews runs.
 */
package com.nordaDex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nordaDex.database.TableCampaign;
import com.nordaDex.database.TableRecordedValues;
import com.nordaDex.widgets.FontableTextView;

import communication.InstanceCommunicationCallBack;

import java.util.ArrayList;

/**
 * Builds on GeneralActivity, whose Gen_ helpers, mInflater, mCallback and TAG are used throughout.
 * The screen is rebuilt from the intent extras each time; savedInstanceState is only handed to the
 * superclass.
 */
public class DeviceCampaignDetailsActivity extends GeneralActivity{
	/**
	 * Separator passed to getValueAndUnitAfterFormat in Gen_AddViewFromData. Every formatted
	 * string from DataFormatting is split with it into a value part and an optional unit part, so
	 * changing it changes how every cell on this screen is divided.
	 */
	public static final String DELIMETER = " ";
	
	/**
	 * Container that every row builder appends to. setViews looks it up again on each call, so
	 * after onConfigurationChanged resets the main layout the rows go into the layout now on
	 * screen.
	 */
	LinearLayout mMainLayout;
	/**
	 * Refers to the activity itself, captured when the field is initialised; setBottomViews uses
	 * it for string lookups and date and time formatting.
	 */
	Context mContext=this;
	/**
	 * Campaign metadata from the "CAMPAIGN" extra: recording index, start date and time, period,
	 * record count, device name and a status of its own. If the extra is absent this is null, and
	 * the first call on it throws inside the try in onCreate.
	 */
	TableCampaign mDeviceCampaign;
	/**
	 * Readings from the "VALUES" extra. Its status chooses the builder, and its float table is
	 * read by fixed index, so the table must be longer than the highest index the chosen builder
	 * reads, for example 36 entries for the harmonic min/max layout and 16 for the Freq/CF layout.
	 */
	TableRecordedValues mRecordedValues;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// The superclass is set up first, then the main layout and bottom bar, because setViews
		// and setBottomViews look up their target views by id inside
		// R.layout.activity_details_campaign.
		super.onCreate(savedInstanceState);
		Gen_SetMainLayout(R.layout.activity_details_campaign);
		Gen_SetBottombar((byte) 1);
		
		// Every step that depends on the extras sits in one try. Any exception, such as a missing
		// extra or a float table shorter than the chosen builder expects, is logged and the later
		// steps are skipped. The screen may then have no value rows, no footer text and no
		// settings icon listener.
		try {
		// getParcelableExtra returns null for a missing key and the cast accepts null, so a
		// missing extra only fails later, at the first method call on the field.
		mDeviceCampaign =(TableCampaign) getIntent().getParcelableExtra("CAMPAIGN");
		mRecordedValues =(TableRecordedValues) getIntent().getParcelableExtra("VALUES");
		
		// setViews needs both fields set. setBottomViews is passed the campaign's own status,
		// while setViews reads the status stored with the recorded values, so the footer and the
		// rows can be driven by different status objects.
		setActionbar();
		setViews();
		setBottomViews(mDeviceCampaign.getStatus_value());
		// The settings listener is installed last, so it is never attached when building the rows
		// or the footer threw.
		Gen_SetBottombarFifthIcon(R.drawable.settings_blanc, mSettingsListener);
		
		} catch (Exception e) {
			// When the failure came from a missing campaign extra, the concatenation prints null
			// here; the exception itself is passed as the third argument so its stack trace is
			// logged.
			Log.e(TAG,"Element not found : "+ mDeviceCampaign, e);
		}
	}

	/**
	 * Click handler for the fifth bottom-bar icon. It reads mDeviceCampaign when the click
	 * happens, so it uses the campaign stored by the most recent onCreate or
	 * onConfigurationChanged.
	 */
	View.OnClickListener mSettingsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens RecordedMesureSettings with the campaign's start date and time. Both set flags
			// are false, and the span computed below is passed as "period".
			Intent mIntent = new Intent(DeviceCampaignDetailsActivity.this,RecordedMesureSettings.class);
			mIntent.putExtra("date", mDeviceCampaign.getmCurrentDate());
			mIntent.putExtra("time", mDeviceCampaign.getmCurrentTime());
			mIntent.putExtra("setDateAndTime", false);
			mIntent.putExtra("setStartAndEnd", false);
			// The span of the recording is the period multiplied by the number of gaps between
			// samples, which is one less than the record count. Example: a 10 s period with 101
			// records gives 10 × 100 = 1000; one record gives 0, and zero records give minus one
			// period.
			mIntent.putExtra("period", mDeviceCampaign.getPeriod_Seconds()*(mDeviceCampaign.getRecordsNumber()-1));
			// Started for a result under request code 1, so any result comes back to this
			// activity's onActivityResult with that code.
			startActivityForResult(mIntent, 1);
		}
	};
	
	/**
	 * Set action bar's views
	 */
	private void setActionbar() {
		// Sets the first action-bar icon, then a title made of the campaign string, " #" and the
		// recording index, for example "<campaign> #3". A null campaign throws here, inside the
		// caller's try.
		Gen_SetActionbarFirstIcon();
		// title
		Gen_SetActionbarTitle(getString(R.string.campaign) +" #"+ mDeviceCampaign.getRecordingIndex(), null);
	}

	/**
	 * Creates the activity's views
	 */
	private void setViews(){
		// Looked up on every call rather than cached, so rows never go into a container that
		// belongs to a replaced layout.
		mMainLayout= (LinearLayout) findViewById(R.id.layoutValues);
		// The mode and the coupling both come from the recorded values' status. A combination that
		// matches no case below falls through to a default that adds no rows: the value area stays
		// empty and nothing is logged.
		int mMode=mRecordedValues.getStatus_value().getMode();
		int mCouplingMode = mRecordedValues.getStatus_value().getCoupling();
		// Within each pair, mode 9 and mode 14 pass isCurrent true to their builders, while modes
		// 8 and 13 pass false. Mode 12 has a single builder pair that takes no such flag.
		switch (mMode) {
		// voltage / current
		case 8:
		case 9:
			// Couplings 0 and 1 lead to the layout with a Ripple row, couplings 2 and 3 to the
			// layout with Freq and CF rows. Any other coupling reaches default and shows nothing.
			switch (mCouplingMode) {
			case 0:
			case 1:
				// The ternary gives the same value as mMode==9 on its own. Example: mode 9 with
				// coupling 1 calls setVoltAmpExtraFirstPeakView(true), so its RMS, DC and peak
				// cells go through getA_ValueFormatted rather than getU_ValueFormatted.
				setVoltAmpExtraFirstPeakView(mMode==9 ? true:false);
				break;
			case 2:
			case 3:
				setVoltAmpExtraSecondPeakView(mMode==9 ? true:false);
				break;
			default:
				break;
			}
			break;

		// power
		case 12:
			// Only a flag of exactly 0 selects the single-value layout. Every other value,
			// including negative ones, selects the three-column MIN/AVG/MAX layout.
			if(mRecordedValues.getStatus_value().getMinMaxPeak() == 0)
				setWattPeakOffView();
			else
				setWattPeakOnView();
			break;

		// harmonics (14 is the current one)
		case 13:
		case 14:
			// Couplings 0 to 2 pass isThreePhase false; coupling 3 passes true, which adds an H0
			// row above H1. In both cases the min/max/peak flag picks the single-value layout for
			// 0 or the column layout otherwise. Example: mode 13, coupling 3, flag 1 calls
			// setHarmonicPeakOnView(true, false).
			switch (mCouplingMode) {
			case 0:
			case 1:
			case 2:
				if(mRecordedValues.getStatus_value().getMinMaxPeak() == 0){
					setHarmonicPeakOffView(false,mMode == 14 ? true:false);
				}
				else
				{
					setHarmonicPeakOnView(false, mMode == 14 ? true:false);
				}
				break;
			case 3:
				if(mRecordedValues.getStatus_value().getMinMaxPeak() == 0){
					setHarmonicPeakOffView(true, mMode == 14 ? true:false);
				}
				else
				{
					setHarmonicPeakOnView(true, mMode == 14 ? true:false);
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
	 * Sets the amp/voltView's views with extra second peak
	 * @param isCurrent
	 */
	private void setVoltAmpExtraSecondPeakView(boolean isCurrent) {
		// Rows are inflated with a null parent, so the root attributes of layout_details_row are
		// not turned into layout parameters here. The MATCH_PARENT and WRAP_CONTENT parameters
		// passed to addView at the end set each row's size.
		LinearLayout mRow_1 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_2 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_3 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_4 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		
		String rms_U = "-------";
		String dc_U = "-------";
		String rms_V = "-------";
		String dc_V = "-------";
		String rms_L1 = "-------";
		String dc_L1 = "-------";
		String peak_P_L1 = "-------";
		String peak_M_L1 = "-------";
		String dc_peak_P = "-------";
		String dc_peak_M = "-------";
		String freq_min = "-------";
		String freq_avg = "-------";
		String freq_max = "-------";
		String cf_min = "-------";
		String cf_avg = "-------";
		String cf_max = "-------";

		// Float table layout for this builder: 0 to 2 RMS, 3 and 4 peaks, 5 to 7 DC, 8 and 9 DC
		// peaks, 10 to 12 CF, 13 to 15 frequency. A table shorter than 16 entries throws here and
		// ends setViews. The boolean argument is true for RMS and peak entries and false for DC
		// entries.
		if(isCurrent){
			peak_P_L1 = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[3],true,mRecordedValues.getStatus_value());
			peak_M_L1 = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[4],true,mRecordedValues.getStatus_value());
			dc_peak_P = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[8],false,mRecordedValues.getStatus_value());
			dc_peak_M = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[9],false,mRecordedValues.getStatus_value());
		}else{
			// The voltage branch reads the same indices with the same flags as the current branch;
			// it differs only by using getU_ValueFormatted.
			peak_P_L1 = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[3],true,mRecordedValues.getStatus_value());
			peak_M_L1 = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[4],true,mRecordedValues.getStatus_value());
			dc_peak_P = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[8],false,mRecordedValues.getStatus_value());
			dc_peak_M = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[9],false,mRecordedValues.getStatus_value());
		}
		
		// The isKHz flag is decided once from all three frequency entries, 15, 14 and 13, and the
		// same flag is then passed to the MIN, AVG and MAX frequency calls. It must be computed
		// before those calls.
		boolean isKHz = DataFormatting.isOneOfValuesInkHz(mRecordedValues.getFloats_Tab()[15],
				mRecordedValues.getFloats_Tab()[14], mRecordedValues.getFloats_Tab()[13],
				mRecordedValues.getStatus_value(), mRecordedValues);
		
		if(isCurrent){
			rms_U = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[2],true,mRecordedValues.getStatus_value());
			rms_V = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[1],true,mRecordedValues.getStatus_value());
			rms_L1 = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[0],true,mRecordedValues.getStatus_value());
			dc_L1 = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[7],false,mRecordedValues.getStatus_value());
			dc_V = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[6],false,mRecordedValues.getStatus_value());
			dc_U = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[5],false,mRecordedValues.getStatus_value());
			
			// For current, only the AVG calls differ from MIN and MAX: entry 1, the value shown as
			// RMS AVG, is passed in place of 109.0F. The MIN and MAX calls pass 108.0F and 109.0F
			// unchanged.
			freq_min = DataFormatting.getF_ValueFormatted(mRecordedValues.getFloats_Tab()[15],mRecordedValues.getStatus_value(),108.0F,109.0F,isKHz);
			freq_avg = DataFormatting.getF_ValueFormatted(mRecordedValues.getFloats_Tab()[14],mRecordedValues.getStatus_value(),108.0F,mRecordedValues.getFloats_Tab()[1],isKHz);
			freq_max = DataFormatting.getF_ValueFormatted(mRecordedValues.getFloats_Tab()[13],mRecordedValues.getStatus_value(),108.0F,109.0F,isKHz);
			
			cf_min = DataFormatting.getCF_ValueFormatted(mRecordedValues.getFloats_Tab()[12],mRecordedValues.getStatus_value(),108.0F,109.0F);
			cf_avg = DataFormatting.getCF_ValueFormatted(mRecordedValues.getFloats_Tab()[11],mRecordedValues.getStatus_value(),108.0F,mRecordedValues.getFloats_Tab()[1]);
			cf_max = DataFormatting.getCF_ValueFormatted(mRecordedValues.getFloats_Tab()[10],mRecordedValues.getStatus_value(),108.0F,109.0F);
			
		}else{
			// RMS and DC use the same indices as the current branch, with getU_ValueFormatted in
			// place of getA_ValueFormatted.
			rms_U = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[2],true,mRecordedValues.getStatus_value());
			rms_V = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[1],true,mRecordedValues.getStatus_value());
			rms_L1 = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[0],true,mRecordedValues.getStatus_value());
			dc_L1 = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[7],false,mRecordedValues.getStatus_value());
			dc_V = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[6],false,mRecordedValues.getStatus_value());
			dc_U = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[5],false,mRecordedValues.getStatus_value());
			
			freq_min = DataFormatting.getF_ValueFormatted(mRecordedValues.getFloats_Tab()[15],mRecordedValues.getStatus_value(),108.0F,109.0F,isKHz);
			// For voltage, entry 1 takes the place of 108.0F rather than 109.0F in the AVG
			// frequency and CF calls. This swap of argument position is the only difference
			// between the two branches' Freq and CF formatting.
			freq_avg = DataFormatting.getF_ValueFormatted(mRecordedValues.getFloats_Tab()[14],mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[1],109.0F,isKHz);
			freq_max = DataFormatting.getF_ValueFormatted(mRecordedValues.getFloats_Tab()[13],mRecordedValues.getStatus_value(),108.0F,109.0F,isKHz);
			
			cf_min = DataFormatting.getCF_ValueFormatted(mRecordedValues.getFloats_Tab()[12],mRecordedValues.getStatus_value(),108.0F,109.0F);
			cf_avg = DataFormatting.getCF_ValueFormatted(mRecordedValues.getFloats_Tab()[11],mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[1],109.0F);
			cf_max = DataFormatting.getCF_ValueFormatted(mRecordedValues.getFloats_Tab()[10],mRecordedValues.getStatus_value(),108.0F,109.0F);
			
		}

		// Gen_AddViewFromData appends each cell to the row's layoutMeasure container, so call
		// order is column order: MIN, AVG, MAX, PEAK_P, PEAK_M. In this row, entry 2 fills MIN, 1
		// fills AVG and 0 fills MAX.
		TextView row1_title = ((TextView)mRow_1.findViewById(R.id.value1));
		row1_title.setText("RMS");
		Gen_AddViewFromData(mRow_1, rms_U,F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_1, rms_V,F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_1, rms_L1, F407_F607Constants.MAX, false);
		Gen_AddViewFromData(mRow_1, peak_P_L1, F407_F607Constants.PEAK_P, false);
		Gen_AddViewFromData(mRow_1, peak_M_L1, F407_F607Constants.PEAK_M, false);

		// The DC row takes entries 7, 6 and 5 for MIN, AVG and MAX, and 8 and 9 for the two peak
		// columns, all formatted with false as the flag.
		TextView row2_title = ((TextView)mRow_2.findViewById(R.id.value1));
		row2_title.setText("DC");
		Gen_AddViewFromData(mRow_2, dc_L1, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_2, dc_V,F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_2, dc_U, F407_F607Constants.MAX, false);
		Gen_AddViewFromData(mRow_2, dc_peak_P, F407_F607Constants.PEAK_P, false);
		Gen_AddViewFromData(mRow_2, dc_peak_M, F407_F607Constants.PEAK_M, false);

		// The Freq row and the CF row below have only MIN, AVG and MAX cells, filled from entries
		// 15, 14, 13 and 12, 11, 10.
		TextView row3_title = ((TextView)mRow_3.findViewById(R.id.value1));
		row3_title.setText("Freq");
		Gen_AddViewFromData(mRow_3,freq_min, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_3,freq_avg,F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_3,freq_max, F407_F607Constants.MAX, false);

		TextView row4_title = ((TextView)mRow_4.findViewById(R.id.value1));
		row4_title.setText("CF");
		Gen_AddViewFromData(mRow_4,cf_min, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_4,cf_avg,F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_4,cf_max,F407_F607Constants.MAX, false);

		// the CF row is displayed before the Freq row
		mMainLayout.addView(mRow_1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_4, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_3, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
	}
	
	/**
	 * Sets the amp/voltView's views with extra first peak
	 * @param isCurrent
	 */
	private void setVoltAmpExtraFirstPeakView(boolean isCurrent) {
		// Same shape as the Freq/CF builder, but with a single Ripple row in place of those two
		// rows. It reads only entries 0 to 12, so a table of 13 entries is enough.
		LinearLayout mRow_1 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_2 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_3 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		
		String rms_U = "-------";
		String dc_U = "-------";
		String rms_V = "-------";
		String dc_V = "-------";
		String rms_L1 = "-------";
		String dc_L1 = "-------";
		String peak_P_L1 = "-------";
		String peak_M_L1 = "-------";
		String dc_peak_P = "-------";
		String dc_peak_M = "-------";
		String ripple = "-------";
		String ripple_avg = "-------";
		String ripple_max = "-------";

		// Peak and DC-peak entries 3, 4, 8 and 9 are read exactly as in the Freq/CF builder.
		if(isCurrent){
			peak_P_L1 = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[3],true,mRecordedValues.getStatus_value());
			peak_M_L1 = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[4],true,mRecordedValues.getStatus_value());
			dc_peak_P = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[8],false,mRecordedValues.getStatus_value());
			dc_peak_M = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[9],false,mRecordedValues.getStatus_value());
		}else{
			peak_P_L1 = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[3],true,mRecordedValues.getStatus_value());
			peak_M_L1 = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[4],true,mRecordedValues.getStatus_value());
			dc_peak_P = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[8],false,mRecordedValues.getStatus_value());
			dc_peak_M = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[9],false,mRecordedValues.getStatus_value());
		}
		

		if(isCurrent){
			rms_U = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[2],true,mRecordedValues.getStatus_value());
			rms_V = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[1],true,mRecordedValues.getStatus_value());
			rms_L1 = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[0],true,mRecordedValues.getStatus_value());
			dc_L1 = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[7],false,mRecordedValues.getStatus_value());
			dc_V = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[6],false,mRecordedValues.getStatus_value());
			dc_U = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[5],false,mRecordedValues.getStatus_value());
			
			// Ripple MIN, AVG and MAX come from entries 12, 11 and 10. For current, the AVG call
			// passes entry 6, the value shown as DC AVG, in place of 109.0F; the Freq/CF builder
			// passes entry 1 at that point.
			ripple = DataFormatting.getRipple_ValueFormatted(mRecordedValues.getFloats_Tab()[12],mRecordedValues.getStatus_value(),108.0F, 109.0F);
			ripple_avg = DataFormatting.getRipple_ValueFormatted(mRecordedValues.getFloats_Tab()[11],mRecordedValues.getStatus_value(),108.0F,mRecordedValues.getFloats_Tab()[6]);
			ripple_max = DataFormatting.getRipple_ValueFormatted(mRecordedValues.getFloats_Tab()[10],mRecordedValues.getStatus_value(),108.0F, 109.0F);
			
		}else{
			rms_U = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[2],true,mRecordedValues.getStatus_value());
			rms_V = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[1],true,mRecordedValues.getStatus_value());
			rms_L1 = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[0],true,mRecordedValues.getStatus_value());
			dc_L1 = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[7],false,mRecordedValues.getStatus_value());
			dc_V = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[6],false,mRecordedValues.getStatus_value());
			dc_U = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[5],false,mRecordedValues.getStatus_value());
			
			ripple = DataFormatting.getRipple_ValueFormatted(mRecordedValues.getFloats_Tab()[12],mRecordedValues.getStatus_value(),108.0F, 109.0F);
			// For voltage, entry 6 takes the place of 108.0F instead, mirroring how the other
			// builders swap argument position between the two branches.
			ripple_avg = DataFormatting.getRipple_ValueFormatted(mRecordedValues.getFloats_Tab()[11],mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[6],109.0F);
			ripple_max = DataFormatting.getRipple_ValueFormatted(mRecordedValues.getFloats_Tab()[10],mRecordedValues.getStatus_value(),108.0F, 109.0F);
			
		}

		// Cells are added in the column order MIN, AVG, MAX, PEAK_P, PEAK_M. RMS again shows entry
		// 2 under MIN and entry 0 under MAX.
		TextView row1_title = ((TextView)mRow_1.findViewById(R.id.value1));
		row1_title.setText("RMS");
		Gen_AddViewFromData(mRow_1, rms_U,F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_1, rms_V,F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_1, rms_L1, F407_F607Constants.MAX, false);
		Gen_AddViewFromData(mRow_1, peak_P_L1, F407_F607Constants.PEAK_P, false);
		Gen_AddViewFromData(mRow_1, peak_M_L1, F407_F607Constants.PEAK_M, false);

		TextView row2_title = ((TextView)mRow_2.findViewById(R.id.value1));
		row2_title.setText("DC");
		Gen_AddViewFromData(mRow_2, dc_L1, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_2, dc_V,F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_2, dc_U, F407_F607Constants.MAX, false);
		Gen_AddViewFromData(mRow_2, dc_peak_P, F407_F607Constants.PEAK_P, false);
		Gen_AddViewFromData(mRow_2, dc_peak_M, F407_F607Constants.PEAK_M, false);

		TextView row3_title = ((TextView)mRow_3.findViewById(R.id.value1));
		row3_title.setText("Ripple");
		// The Ripple row has no peak columns, so it ends after its MAX cell.
		Gen_AddViewFromData(mRow_3,ripple, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_3,ripple_avg,F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_3,ripple_max, F407_F607Constants.MAX, false);
		
		// All three rows are attached only after every value has been formatted. An exception in
		// any call above therefore leaves none of these rows on screen.
		mMainLayout.addView(mRow_1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_3, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
	}
	
	/**
	 * Sets the wattView's peakOff
	 */
	private void setWattPeakOffView() {
		// Single-value layout. Each of the six rows shows one cell with its label hidden, taken
		// from the middle entry of each triple: 1, 4, 7, 10, 13 and 16. The table therefore needs
		// at least 17 entries.
		LinearLayout mRow_1 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_2 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_3 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_4 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_5 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_6 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		
		// One flag covers the P, Q, S and P DC rows, computed from entries 1, 4, 7 and 10, so
		// those four cells share the same isKvar choice. The PF and DPF formatters do not take it.
		boolean isKvar = DataFormatting.isOneValueIsOnK(mRecordedValues.getFloats_Tab()[1],mRecordedValues.getFloats_Tab()[4],
				mRecordedValues.getFloats_Tab()[7],mRecordedValues.getFloats_Tab()[10],
				mRecordedValues.getStatus_value());
		TextView row1_title = ((TextView)mRow_1.findViewById(R.id.value1));
		row1_title.setText("P");
		// P, Q and S pass true as the second argument and the two constants 108.0F and 109.0F
		// unchanged. Empty extra text with hideExtra true hides the label view of each cell.
		String value = DataFormatting.getP_DC_ValueFormatted(mRecordedValues.getFloats_Tab()[1],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		Gen_AddViewFromData(mRow_1, value,"", true);
		
		TextView row2_title = ((TextView)mRow_2.findViewById(R.id.value1));
		row2_title.setText("Q");
		// Q reads entry 4 through getQ_ValueFormatted with the same flag and constants as P.
		value = DataFormatting.getQ_ValueFormatted(mRecordedValues.getFloats_Tab()[4],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		Gen_AddViewFromData(mRow_2, value,"", true);
		
		TextView row3_title = ((TextView)mRow_3.findViewById(R.id.value1));
		row3_title.setText("S");
		// S reads entry 7 through getS_ValueFormatted in the same way.
		value = DataFormatting.getS_ValueFormatted(mRecordedValues.getFloats_Tab()[7],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		Gen_AddViewFromData(mRow_3, value,"", true);
		
		// P DC is formatted from entry 10 with false as the second argument, whereas the P DC
		// cells of the column layout pass true.
		value = DataFormatting.getP_DC_ValueFormatted(mRecordedValues.getFloats_Tab()[10],false,
				mRecordedValues.getStatus_value(),
				 isKvar,
				 108.0F,  109.0F);
		TextView row4_title = ((TextView)mRow_4.findViewById(R.id.value1));
		row4_title.setText("P DC");
		// The suffix from R.string.indice_watt_dc is added after formatting. DataFormatting never
		// sees it, and it goes to Gen_AddViewFromData as part of the text that is split into value
		// and unit.
		Gen_AddViewFromData(mRow_4, value+getString(R.string.indice_watt_dc),"", true);
		
		TextView row5_title = ((TextView)mRow_5.findViewById(R.id.value1));
		row5_title.setText("PF");
		// PF and DPF read entries 13 and 16 and take only the status: no isKvar flag and no
		// constants.
		value = DataFormatting.getPF_ValueFormatted(mRecordedValues.getFloats_Tab()[13],
						mRecordedValues.getStatus_value());
		Gen_AddViewFromData(mRow_5,value, "",true);
		
		TextView row6_title = ((TextView)mRow_6.findViewById(R.id.value1));
		row6_title.setText("DPF");
		value = DataFormatting.getDPF_ValueFormatted(mRecordedValues.getFloats_Tab()[16],
						mRecordedValues.getStatus_value());
		Gen_AddViewFromData(mRow_6, value,"",true);
		
		// Rows are attached in the fixed order P, Q, S, P DC, PF, DPF, and only after every value
		// above is formatted.
		mMainLayout.addView(mRow_1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_3, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_4, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_5, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_6, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
	}
	
	/**
	 * Sets the wattView's peakOn
	 */
	private void setWattPeakOnView() {
		// The list gathers all 18 entries so the unit decision below sees every minimum, average
		// and maximum, including the PF and DPF entries 12 to 17. Entries 0 to 8 go in table
		// order, while each later triple is added reversed: 11, 10, 9, then 14, 13, 12, then 17,
		// 16, 15. Reading index 17 needs a table of at least 18 entries.
		ArrayList<Float> values = new ArrayList<Float>();
		values.add(mRecordedValues.getFloats_Tab()[0]);
		values.add(mRecordedValues.getFloats_Tab()[1]);
		values.add(mRecordedValues.getFloats_Tab()[2]);
		values.add(mRecordedValues.getFloats_Tab()[3]);
		values.add(mRecordedValues.getFloats_Tab()[4]);
		values.add(mRecordedValues.getFloats_Tab()[5]);
		values.add(mRecordedValues.getFloats_Tab()[6]);
		values.add(mRecordedValues.getFloats_Tab()[7]);
		values.add(mRecordedValues.getFloats_Tab()[8]);
		values.add(mRecordedValues.getFloats_Tab()[11]);
		values.add(mRecordedValues.getFloats_Tab()[10]);
		values.add(mRecordedValues.getFloats_Tab()[9]);
		values.add(mRecordedValues.getFloats_Tab()[14]);
		values.add(mRecordedValues.getFloats_Tab()[13]);
		values.add(mRecordedValues.getFloats_Tab()[12]);
		values.add(mRecordedValues.getFloats_Tab()[17]);
		values.add(mRecordedValues.getFloats_Tab()[16]);
		values.add(mRecordedValues.getFloats_Tab()[15]);
		
		
		LinearLayout mRow_1 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_2 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_3 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_4 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_5 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_6 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		
		// One isKvar flag drives every P, Q, S and P DC cell in the three columns. Computing it
		// from all values, rather than per cell, keeps those cells on one shared choice.
		boolean isKvar = DataFormatting.isOneValueIsOnKWattVarVa(values, mRecordedValues.getStatus_value());
		
		TextView row1_title = ((TextView)mRow_1.findViewById(R.id.value1));
		row1_title.setText("P");
		// Every row fills MIN, AVG and MAX from the highest, middle and lowest index of its
		// triple: P 2, 1, 0; Q 5, 4, 3; S 8, 7, 6; P DC 11, 10, 9; PF 14, 13, 12; DPF 17, 16, 15.
		// The locals max, avrage and min are reused as scratch strings for each row in turn.
		String max = DataFormatting.getP_DC_ValueFormatted(mRecordedValues.getFloats_Tab()[2],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		String avrage = DataFormatting.getP_DC_ValueFormatted(mRecordedValues.getFloats_Tab()[1],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		String min = DataFormatting.getP_DC_ValueFormatted(mRecordedValues.getFloats_Tab()[0],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		// Call order sets column order, because each call appends one cell to the row's
		// layoutMeasure container.
		Gen_AddViewFromData(mRow_1, max, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_1, avrage, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_1, min, F407_F607Constants.MAX, false);
		
		TextView row2_title = ((TextView)mRow_2.findViewById(R.id.value1));
		row2_title.setText("Q");
		// Q uses the same flag and constants as P, reading entries 5, 4 and 3.
		max = DataFormatting.getQ_ValueFormatted(mRecordedValues.getFloats_Tab()[5],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		avrage = DataFormatting.getQ_ValueFormatted(mRecordedValues.getFloats_Tab()[4],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		min = DataFormatting.getQ_ValueFormatted(mRecordedValues.getFloats_Tab()[3],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		Gen_AddViewFromData(mRow_2,max, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_2,avrage, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_2,min, F407_F607Constants.MAX, false);
		
		TextView row3_title = ((TextView)mRow_3.findViewById(R.id.value1));
		row3_title.setText("S");
		// S reads entries 8, 7 and 6 through getS_ValueFormatted.
		max = DataFormatting.getS_ValueFormatted(mRecordedValues.getFloats_Tab()[8],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		avrage = DataFormatting.getS_ValueFormatted(mRecordedValues.getFloats_Tab()[7],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		min = DataFormatting.getS_ValueFormatted(mRecordedValues.getFloats_Tab()[6],true, 
				mRecordedValues.getStatus_value(),
				isKvar,
				 108.0F,  109.0F);
		Gen_AddViewFromData(mRow_3,max, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_3,avrage, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_3, min, F407_F607Constants.MAX, false);
		
		
		TextView row4_title = ((TextView)mRow_4.findViewById(R.id.value1));
		row4_title.setText("P DC");
		// The suffix string is looked up once and appended to all three P DC cells. Unlike the
		// single-value layout, these P DC calls pass true as the second argument.
		String indice = getString(R.string.indice_watt_dc);
		max = DataFormatting.getP_DC_ValueFormatted(mRecordedValues.getFloats_Tab()[11],true,
				mRecordedValues.getStatus_value(),
				 isKvar,
				 108.0F,  109.0F)+indice;
		avrage = DataFormatting.getP_DC_ValueFormatted(mRecordedValues.getFloats_Tab()[10],true,
				mRecordedValues.getStatus_value(),
				 isKvar,
				 108.0F,  109.0F)+indice;
		min = DataFormatting.getP_DC_ValueFormatted(mRecordedValues.getFloats_Tab()[9],true,
				mRecordedValues.getStatus_value(),
				 isKvar,
				 108.0F,  109.0F)+indice;
		Gen_AddViewFromData(mRow_4, max, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_4, avrage, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_4, min, F407_F607Constants.MAX, false);
		
		
		TextView row5_title = ((TextView)mRow_5.findViewById(R.id.value1));
		row5_title.setText("PF");
		// PF cells take only the entry and the status, as in the single-value layout, here for
		// entries 14, 13 and 12.
		max = DataFormatting.getPF_ValueFormatted(mRecordedValues.getFloats_Tab()[14],
				mRecordedValues.getStatus_value());
		avrage = DataFormatting.getPF_ValueFormatted(mRecordedValues.getFloats_Tab()[13],
				mRecordedValues.getStatus_value());
		min = DataFormatting.getPF_ValueFormatted(mRecordedValues.getFloats_Tab()[12],
				mRecordedValues.getStatus_value());
		Gen_AddViewFromData(mRow_5,max, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_5,avrage, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_5,min, F407_F607Constants.MAX, false);

		
		TextView row6_title = ((TextView)mRow_6.findViewById(R.id.value1));
		row6_title.setText("DPF");
		// DPF cells read entries 17, 16 and 15 in the same way.
		max = DataFormatting.getDPF_ValueFormatted(mRecordedValues.getFloats_Tab()[17],
				mRecordedValues.getStatus_value());
		avrage = DataFormatting.getDPF_ValueFormatted(mRecordedValues.getFloats_Tab()[16],
				mRecordedValues.getStatus_value());
		min = DataFormatting.getDPF_ValueFormatted(mRecordedValues.getFloats_Tab()[15],
				mRecordedValues.getStatus_value());
		Gen_AddViewFromData(mRow_6, max, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_6, avrage, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(mRow_6, min, F407_F607Constants.MAX, false);
		
		// The six rows are attached only after all eighteen cells are built, so an exception in
		// any formatting call above adds none of them.
		mMainLayout.addView(mRow_1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_3, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_4, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_5, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_6, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
	}

	/**
	 * Sets the harmonic's view with peakOff
	 * @param isThreePhase
	 * @param isCurrent
	 */
	private void setHarmonicPeakOffView(boolean isThreePhase, boolean isCurrent)
	{
		// The H0 row exists only when isThreePhase is true. Otherwise mRow_H0 stays null, and
		// every later use of it is guarded by the same check, so dropping any one of those checks
		// would throw a NullPointerException for couplings 0 to 2.
		LinearLayout mRow_H0= null;
		if(isThreePhase)
			mRow_H0 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		// H1 to H25, RMS, THDF, THDR and Freq are always built: 29 rows, or 30 with H0.
		LinearLayout mRow_H1 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H2 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H3 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H4 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H5 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H6 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H7 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H8 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H9 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H10 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H11 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H12 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H13 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H14 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H15 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H16 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H17 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H18 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H19 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H20 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H21 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H22 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H23 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H24 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H25 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_RMS = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_THDF = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_THDR = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_Freq = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		
		String h0= "----";
		String h1 = "----";
		String h2= "----";
		String h3= "----";
		String h4= "----";
		String h5= "----";
		String h6= "----";
		String h7= "----";
		String h8= "----";
		String h9= "----";
		String h10= "----";
		String h11= "----";
		String h12= "----";
		String h13= "----";
		String h14= "----";
		String h15= "----";
		String h16= "----";
		String h17= "----";
		String h18= "----";
		String h19= "----";
		String h20= "----";
		String h21= "----";
		String h22= "----";
		String h23= "----";
		String h24= "----";
		String h25= "----";
		String rms= "----";
		String thdf= "----";
		String thdr= "----";
		String freq= "----";
		
		// Titles go into each row's value1 view before any values exist. The value cells are added
		// later into the same row's layoutMeasure container.
		if(isThreePhase)
			((TextView)mRow_H0.findViewById(R.id.value1)).setText("H0");
		((TextView)mRow_H1.findViewById(R.id.value1)).setText("H1");
		((TextView)mRow_H2.findViewById(R.id.value1)).setText("H2");
		((TextView)mRow_H3.findViewById(R.id.value1)).setText("H3");
		((TextView)mRow_H4.findViewById(R.id.value1)).setText("H4");
		((TextView)mRow_H5.findViewById(R.id.value1)).setText("H5");
		((TextView)mRow_H6.findViewById(R.id.value1)).setText("H6");
		((TextView)mRow_H7.findViewById(R.id.value1)).setText("H7");
		((TextView)mRow_H8.findViewById(R.id.value1)).setText("H8");
		((TextView)mRow_H9.findViewById(R.id.value1)).setText("H9");
		((TextView)mRow_H10.findViewById(R.id.value1)).setText("H10");
		((TextView)mRow_H11.findViewById(R.id.value1)).setText("H11");
		((TextView)mRow_H12.findViewById(R.id.value1)).setText("H12");
		((TextView)mRow_H13.findViewById(R.id.value1)).setText("H13");
		((TextView)mRow_H14.findViewById(R.id.value1)).setText("H14");
		((TextView)mRow_H15.findViewById(R.id.value1)).setText("H15");
		((TextView)mRow_H16.findViewById(R.id.value1)).setText("H16");
		((TextView)mRow_H17.findViewById(R.id.value1)).setText("H17");
		((TextView)mRow_H18.findViewById(R.id.value1)).setText("H18");
		((TextView)mRow_H19.findViewById(R.id.value1)).setText("H19");
		((TextView)mRow_H20.findViewById(R.id.value1)).setText("H20");
		((TextView)mRow_H21.findViewById(R.id.value1)).setText("H21");
		((TextView)mRow_H22.findViewById(R.id.value1)).setText("H22");
		((TextView)mRow_H23.findViewById(R.id.value1)).setText("H23");
		((TextView)mRow_H24.findViewById(R.id.value1)).setText("H24");
		((TextView)mRow_H25.findViewById(R.id.value1)).setText("H25");
		((TextView)mRow_RMS.findViewById(R.id.value1)).setText("RMS");
		((TextView)mRow_THDF.findViewById(R.id.value1)).setText("THDF");	
		((TextView)mRow_THDR.findViewById(R.id.value1)).setText("THDR");
		((TextView)mRow_Freq.findViewById(R.id.value1)).setText("Freq");
		
		// Table layout for this builder: 0 to 25 harmonics (0 read only in the three-phase case),
		// 26 RMS, 27 THDF, 28 THDR, 29 frequency, so at least 30 entries are needed. For current,
		// every harmonic and THD call passes entry 29 as its third argument and entry 1 in place
		// of 109.0F.
		if(isCurrent){
			if(isThreePhase)
				h0 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[0], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h1 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[1], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h2 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[2], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h3 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[3], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h4 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[4], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h5 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[5], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h6 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[6], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h7 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[7], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h8 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[8], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h9 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[9], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h10 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[10], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h11 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[11], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h12 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[12], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h13 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[13], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h14 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[14], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h15 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[15], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h16 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[16], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h17 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[17], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h18 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[18], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h19 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[19], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h20 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[20], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h21 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[21], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h22 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[22], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h23 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[23], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h24 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[24], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			h25 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[25], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			// RMS uses the plain getA_ValueFormatted with true rather than the harmonic formatter.
			// THDF is formatted by getTHDD_ValueFormatted and THDR by getTHDR_ValueFormatted.
			rms = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[26], true, mRecordedValues.getStatus_value());
			thdf = DataFormatting.getTHDD_ValueFormatted(mRecordedValues.getFloats_Tab()[27],mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			thdr = DataFormatting.getTHDR_ValueFormatted(mRecordedValues.getFloats_Tab()[28], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],108.0F,mRecordedValues.getFloats_Tab()[1]);
			// Frequency passes false as its final isKHz argument instead of computing it from the
			// entries, and passes entry 1 in place of 109.0F.
			freq = DataFormatting.getF_ValueFormatted(mRecordedValues.getFloats_Tab()[29], mRecordedValues.getStatus_value(),108.0F,mRecordedValues.getFloats_Tab()[1],false);
		}else{
			// The voltage branch reads the same indices. Only the RMS formatter changes, and entry
			// 1 moves into the place of 108.0F, with 109.0F kept.
			if(isThreePhase)
				h0 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[0], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h1 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[1], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h2 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[2], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h3 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[3], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h4 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[4], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h5 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[5], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h6 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[6], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h7 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[7], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h8 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[8], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h9 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[9], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h10 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[10], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h11 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[11], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h12 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[12], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h13 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[13], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h14 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[14], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h15 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[15], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h16 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[16], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h17 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[17], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h18 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[18], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h19 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[19], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h20 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[20], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h21 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[21], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h22 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[22], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h23 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[23], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h24 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[24], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			h25 = DataFormatting.getHarmonic_ValueFormatted(mRecordedValues.getFloats_Tab()[25], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			// RMS for voltage uses getU_ValueFormatted with true, on the same entry 26.
			rms = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[26], true, mRecordedValues.getStatus_value());
			thdf = DataFormatting.getTHDD_ValueFormatted(mRecordedValues.getFloats_Tab()[27],mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			thdr = DataFormatting.getTHDR_ValueFormatted(mRecordedValues.getFloats_Tab()[28], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[29],mRecordedValues.getFloats_Tab()[1],109.0F);
			// Frequency for voltage again passes false for isKHz, with entry 1 in the place of
			// 108.0F.
			freq = DataFormatting.getF_ValueFormatted(mRecordedValues.getFloats_Tab()[29], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[1],109.0F,false);
		}
		
		// Every cell gets an empty extra with hideExtra true, so the label view is hidden and each
		// row shows one value.
		if(isThreePhase)
			Gen_AddViewFromData(mRow_H0, h0,"", true);
		Gen_AddViewFromData(mRow_H1, h1, "",true);
		Gen_AddViewFromData(mRow_H2, h2, "",true);
		Gen_AddViewFromData(mRow_H3, h3, "",true);
		Gen_AddViewFromData(mRow_H4, h4, "",true);
		Gen_AddViewFromData(mRow_H5, h5, "",true);
		Gen_AddViewFromData(mRow_H6, h6, "",true);
		Gen_AddViewFromData(mRow_H7, h7, "",true);
		Gen_AddViewFromData(mRow_H8, h8, "",true);
		Gen_AddViewFromData(mRow_H9, h9, "",true);
		Gen_AddViewFromData(mRow_H10, h10, "",true);
		Gen_AddViewFromData(mRow_H11, h11, "",true);
		Gen_AddViewFromData(mRow_H12, h12, "",true);
		Gen_AddViewFromData(mRow_H13, h13, "",true);
		Gen_AddViewFromData(mRow_H14, h14, "",true);
		Gen_AddViewFromData(mRow_H15, h15, "",true);
		Gen_AddViewFromData(mRow_H16, h16, "",true);
		Gen_AddViewFromData(mRow_H17, h17, "",true);
		Gen_AddViewFromData(mRow_H18, h18, "",true);
		Gen_AddViewFromData(mRow_H19, h19, "",true);
		Gen_AddViewFromData(mRow_H20, h20, "",true);
		Gen_AddViewFromData(mRow_H21, h21, "",true);
		Gen_AddViewFromData(mRow_H22, h22, "",true);
		Gen_AddViewFromData(mRow_H23, h23, "",true);
		Gen_AddViewFromData(mRow_H24, h24, "",true);
		Gen_AddViewFromData(mRow_H25, h25, "",true);
		// RMS, THDF, THDR and Freq are added with the same hidden label as the harmonic cells.
		Gen_AddViewFromData(mRow_RMS, rms, "",true);
		Gen_AddViewFromData(mRow_THDF, thdf, "",true);
		Gen_AddViewFromData(mRow_THDR, thdr, "",true);
		Gen_AddViewFromData(mRow_Freq, freq, "",true);
		
		// Rows are attached as H0 (three-phase only), H1 to H25, RMS, THDF, THDR, Freq. All of
		// them are added after formatting, so a failure above leaves none of these rows.
		if(isThreePhase)
			mMainLayout.addView(mRow_H0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H3, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H4, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H5, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H6, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H7, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H8, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H9, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H10, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H11, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H12, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H13, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H14, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H15, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H16, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H17, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H18, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H19, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H20, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H21, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H22, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H23, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H24, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H25, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_RMS, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_THDF, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_THDR, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_Freq, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
	}

	/**
	 * Sets the harmonic's views with peakOn
	 * @param isThreePhase
	 * @param isCurrent
	 */
	private void setHarmonicPeakOnView(boolean isThreePhase, boolean isCurrent)
	{
		// As in the single-value layout, H0 is built only for isThreePhase, and every later use of
		// mRow_H0 sits behind the same check.
		LinearLayout mRow_H0= null;
		if(isThreePhase)
			mRow_H0 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H1 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H2 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H3 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H4 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H5 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H6 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H7 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H8 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H9 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H10 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H11 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H12 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H13 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H14 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H15 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H16 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H17 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H18 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H19 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H20 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H21 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H22 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H23 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H24 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_H25 = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		// The RMS, THDF and THDR rows are the only ones that get three cells here; the harmonic
		// rows get two and the Freq row one.
		LinearLayout mRow_RMS = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_THDF = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_THDR = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout mRow_Freq = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		
		String h0= "----";
		String h1 = "----";
		String h2= "----";
		String h3= "----";
		String h4= "----";
		String h5= "----";
		String h6= "----";
		String h7= "----";
		String h8= "----";
		String h9= "----";
		String h10= "----";
		String h11= "----";
		String h12= "----";
		String h13= "----";
		String h14= "----";
		String h15= "----";
		String h16= "----";
		String h17= "----";
		String h18= "----";
		String h19= "----";
		String h20= "----";
		String h21= "----";
		String h22= "----";
		String h23= "----";
		String h24= "----";
		String h25= "----";
		String rms= "----";
		String thdf= "----";
		String thdr= "----";
		String freq= "----";
		
		// The same titles as the single-value layout, written into each row's value1 view.
		if(isThreePhase)
			((TextView)mRow_H0.findViewById(R.id.value1)).setText("H0");
		((TextView)mRow_H1.findViewById(R.id.value1)).setText("H1");
		((TextView)mRow_H2.findViewById(R.id.value1)).setText("H2");
		((TextView)mRow_H3.findViewById(R.id.value1)).setText("H3");
		((TextView)mRow_H4.findViewById(R.id.value1)).setText("H4");
		((TextView)mRow_H5.findViewById(R.id.value1)).setText("H5");
		((TextView)mRow_H6.findViewById(R.id.value1)).setText("H6");
		((TextView)mRow_H7.findViewById(R.id.value1)).setText("H7");
		((TextView)mRow_H8.findViewById(R.id.value1)).setText("H8");
		((TextView)mRow_H9.findViewById(R.id.value1)).setText("H9");
		((TextView)mRow_H10.findViewById(R.id.value1)).setText("H10");
		((TextView)mRow_H11.findViewById(R.id.value1)).setText("H11");
		((TextView)mRow_H12.findViewById(R.id.value1)).setText("H12");
		((TextView)mRow_H13.findViewById(R.id.value1)).setText("H13");
		((TextView)mRow_H14.findViewById(R.id.value1)).setText("H14");
		((TextView)mRow_H15.findViewById(R.id.value1)).setText("H15");
		((TextView)mRow_H16.findViewById(R.id.value1)).setText("H16");
		((TextView)mRow_H17.findViewById(R.id.value1)).setText("H17");
		((TextView)mRow_H18.findViewById(R.id.value1)).setText("H18");
		((TextView)mRow_H19.findViewById(R.id.value1)).setText("H19");
		((TextView)mRow_H20.findViewById(R.id.value1)).setText("H20");
		((TextView)mRow_H21.findViewById(R.id.value1)).setText("H21");
		((TextView)mRow_H22.findViewById(R.id.value1)).setText("H22");
		((TextView)mRow_H23.findViewById(R.id.value1)).setText("H23");
		((TextView)mRow_H24.findViewById(R.id.value1)).setText("H24");
		((TextView)mRow_H25.findViewById(R.id.value1)).setText("H25");
		((TextView)mRow_RMS.findViewById(R.id.value1)).setText("RMS");
		((TextView)mRow_THDF.findViewById(R.id.value1)).setText("THDF");	
		((TextView)mRow_THDR.findViewById(R.id.value1)).setText("THDR");
		((TextView)mRow_Freq.findViewById(R.id.value1)).setText("Freq");
		
		
		// Each harmonic cell decodes the same stored entry twice through
		// getHamonicMinMaxFromDouble: with false here for the MIN column, and with true further
		// down for the MAX column. The double result is cast back to float. Every harmonic call
		// passes entry 35 as its third argument and 108.0F and 109.0F unchanged, whatever
		// isCurrent is.
		h1 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[1],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h2 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[2],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h3 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[3],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h4 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[4],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h5 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[5],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h6 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[6],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h7 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[7],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h8 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[8],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h9 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[9],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h10 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[10],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h11 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[11],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h12 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[12],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h13 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[13],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h14 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[14],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h15 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[15],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h16 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[16],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h17 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[17],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h18 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[18],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h19 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[19],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h20 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[20],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h21 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[21],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h22 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[22],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h23 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[23],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h24 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[24],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h25 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[25],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		// The MIN column for RMS, THDF and THDR reads entries 28, 31 and 34. The AVG column reads
		// 27, 30 and 33, the MAX column 26, 29 and 32, and frequency is at 35, so the table needs
		// at least 36 entries.
		if(isCurrent){
			rms = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[28], true, mRecordedValues.getStatus_value());
		}else{
			rms = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[28], true, mRecordedValues.getStatus_value());
		}
		// MIN THDF and THDR pass both constants unchanged; only the AVG calls below swap one of
		// them for entry 27.
		thdf = DataFormatting.getTHDD_ValueFormatted(mRecordedValues.getFloats_Tab()[31],mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35], 108.0F,109.0F);
		thdr = DataFormatting.getTHDR_ValueFormatted(mRecordedValues.getFloats_Tab()[34], mRecordedValues.getStatus_value(), mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		// H0's MIN value is formatted after RMS and the THD values. The order has no effect, since
		// each call only reads the table.
		if(isThreePhase)
			h0 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[0],false), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);

		
		// All MIN cells are added before any AVG or MAX cell, and cells append in call order, so
		// this block must stay ahead of the AVG and MAX blocks to keep the columns in the order
		// MIN, AVG, MAX.
		if(isThreePhase)
			Gen_AddViewFromData(mRow_H0, h0,F407_F607Constants.MIN, false);
		Gen_AddViewFromData(mRow_H1, h1, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H2, h2, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H3, h3, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H4, h4, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H5, h5, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H6, h6, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H7, h7, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H8, h8, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H9, h9, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H10, h10, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H11, h11, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H12, h12, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H13, h13, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H14, h14, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H15, h15, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H16, h16, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H17, h17, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H18, h18, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H19, h19, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H20, h20, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H21, h21, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H22, h22, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H23, h23, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H24, h24, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_H25, h25, F407_F607Constants.MIN,false);
		// The RMS, THDF and THDR rows get their MIN cell here, and AVG and MAX cells later.
		Gen_AddViewFromData(mRow_RMS, rms, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_THDF, thdf, F407_F607Constants.MIN,false);
		Gen_AddViewFromData(mRow_THDR, thdr, F407_F607Constants.MIN,false);
		
		
		// AVG values exist only for RMS, THDF, THDR and frequency. For current, entry 27, the
		// value shown as RMS AVG, is passed in place of 109.0F, just as entry 1 is in the
		// single-value layout.
		if(isCurrent){
			rms = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[27], true, mRecordedValues.getStatus_value());
			thdf = DataFormatting.getTHDD_ValueFormatted(mRecordedValues.getFloats_Tab()[30],mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35], 108.0F, mRecordedValues.getFloats_Tab()[27]);
			thdr = DataFormatting.getTHDR_ValueFormatted(mRecordedValues.getFloats_Tab()[33], mRecordedValues.getStatus_value(), mRecordedValues.getFloats_Tab()[35], 108.0F, mRecordedValues.getFloats_Tab()[27]);
			freq = DataFormatting.getF_ValueFormatted(mRecordedValues.getFloats_Tab()[35], mRecordedValues.getStatus_value(),108.0F,mRecordedValues.getFloats_Tab()[27],false);
		}else{
			// For voltage, entry 27 takes the place of 108.0F instead, and RMS uses
			// getU_ValueFormatted.
			rms = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[27], true, mRecordedValues.getStatus_value());
			thdf = DataFormatting.getTHDD_ValueFormatted(mRecordedValues.getFloats_Tab()[30],mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35], mRecordedValues.getFloats_Tab()[27],109.0F );
			thdr = DataFormatting.getTHDR_ValueFormatted(mRecordedValues.getFloats_Tab()[33], mRecordedValues.getStatus_value(), mRecordedValues.getFloats_Tab()[35],mRecordedValues.getFloats_Tab()[27], 109.0F);
			freq = DataFormatting.getF_ValueFormatted(mRecordedValues.getFloats_Tab()[35], mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[27],109.0F,false);
		}

		// Harmonic rows get no AVG cell, so each of them ends up with only MIN and MAX cells.
		Gen_AddViewFromData(mRow_RMS, rms, F407_F607Constants.AVG,false);
		Gen_AddViewFromData(mRow_THDF, thdf, F407_F607Constants.AVG,false);
		Gen_AddViewFromData(mRow_THDR, thdr, F407_F607Constants.AVG,false);
		((TextView)mRow_Freq.findViewById(R.id.value1)).setText("Freq");
		// The Freq row gets a single cell with an empty label. hideExtra is false here, so the
		// label view stays visible with empty text, unlike the single-value layout, which hides
		// it.
		Gen_AddViewFromData(mRow_Freq, freq, "", false);
		
		// The MAX column decodes the same entries as MIN, now with true as the second argument.
		if(isThreePhase)
			h0 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[0],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h1 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[1],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h2 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[2],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h3 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[3],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h4 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[4],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h5 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[5],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h6 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[6],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h7 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[7],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h8 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[8],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h9 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[9],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h10 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[10],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h11 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[11],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h12 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[12],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h13 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[13],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h14 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[14],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h15 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[15],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h16 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[16],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h17 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[17],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h18 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[18],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h19 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[19],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h20 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[20],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h21 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[21],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h22 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[22],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h23 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[23],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h24 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[24],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		h25 = DataFormatting.getHarmonic_ValueFormatted((float)DataFormatting.getHamonicMinMaxFromDouble(mRecordedValues.getFloats_Tab()[25],true), mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);
		if(isCurrent){
			// MAX RMS reads entry 26, with the same current/voltage choice of formatter as the MIN
			// cell.
			rms = DataFormatting.getA_ValueFormatted(mRecordedValues.getFloats_Tab()[26], true, mRecordedValues.getStatus_value());
		}else{
			rms = DataFormatting.getU_ValueFormatted(mRecordedValues.getFloats_Tab()[26], true, mRecordedValues.getStatus_value());
		}
		// MAX THDF and THDR come from entries 29 and 32, again passing 108.0F and 109.0F
		// unchanged.
		thdf = DataFormatting.getTHDD_ValueFormatted(mRecordedValues.getFloats_Tab()[29],mRecordedValues.getStatus_value(),mRecordedValues.getFloats_Tab()[35], 108.0F,109.0F);
		thdr = DataFormatting.getTHDR_ValueFormatted(mRecordedValues.getFloats_Tab()[32], mRecordedValues.getStatus_value(), mRecordedValues.getFloats_Tab()[35],108.0F,109.0F);

		
		// MAX cells are added last. This completes MIN and MAX for the harmonic rows and MIN, AVG
		// and MAX for RMS, THDF and THDR.
		if(isThreePhase)
			Gen_AddViewFromData(mRow_H0, h0,F407_F607Constants.MAX, false);
		Gen_AddViewFromData(mRow_H1, h1, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H2, h2, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H3, h3, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H4, h4, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H5, h5, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H6, h6, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H7, h7, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H8, h8, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H9, h9, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H10, h10, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H11, h11, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H12, h12, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H13, h13, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H14, h14, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H15, h15, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H16, h16, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H17, h17, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H18, h18, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H19, h19, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H20, h20, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H21, h21, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H22, h22, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H23, h23, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H24, h24, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_H25, h25, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_RMS, rms, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_THDF, thdf, F407_F607Constants.MAX,false);
		Gen_AddViewFromData(mRow_THDR, thdr, F407_F607Constants.MAX,false);
		
		// The rows are attached in title order only after all three passes above are done, so a
		// failure in any pass shows none of them.
		if(isThreePhase)
			mMainLayout.addView(mRow_H0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H3, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H4, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H5, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H6, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H7, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H8, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H9, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H10, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H11, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H12, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H13, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H14, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H15, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H16, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H17, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H18, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H19, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H20, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H21, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H22, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H23, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H24, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_H25, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_RMS, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_THDF, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_THDR, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(mRow_Freq, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
	}
	
	/**
	 * Sets the common views for the device activities
	 * @param mStatus
	 */
	private void setBottomViews(communication.Status mStatus) {
		
		
		// The mode line is the switch-position text for the status mode, a space, and the coupling
		// mode text. The status comes from the caller, which passes the campaign's status.
		String content1=communication.Status.getSwitchPosition(this, mStatus.getMode())+ " " + mStatus.getCouplingMode();
		// A null start date or null start time shows "----" instead of being formatted. With both
		// null, the text becomes "<start label> ----, ----" followed by a new line and the device
		// name.
		String mData = mDeviceCampaign.getmCurrentDate() !=null ? Gen_GetDateFormatFromDate(mContext,mDeviceCampaign.getmCurrentDate()) : "----";
		String mTime = mDeviceCampaign.getmCurrentTime() !=null ? Gen_GetTimeFormatFromDate(mContext,mDeviceCampaign.getmCurrentTime()) : "----";
		String mCurrentDateTime = mContext.getString(R.string.start_time)+" "+ mData +", "+mTime+"\n"+mDeviceCampaign.getBluetoothName();
		// Three-phase campaigns show " (Σ3Φ)" next to the mode. Otherwise the view is set to GONE,
		// so it takes no space in the layout.
		if(mDeviceCampaign.getStatus_value().isThree_Phase()){
			((FontableTextView)findViewById(R.id.txtTreePhase)).setVisibility(View.VISIBLE);
			((FontableTextView)findViewById(R.id.txtTreePhase)).setText(" (Σ3Φ)");
		} else {
			((FontableTextView)findViewById(R.id.txtTreePhase)).setVisibility(View.GONE);
		}
				
		((TextView)findViewById(R.id.txtContentMode)).setText(content1);
		((TextView)findViewById(R.id.txtContent)).setText(mCurrentDateTime);
	
		// The rate is samples per minute, or samples per hour when the period is above 60.
		// Examples: period 15 gives 60/15 = 4 per minute; period 120 gives 3600/120 = 30 per hour;
		// period 60 stays in the minute branch and gives 1.
		int convertion = Math.round(60/mDeviceCampaign.getPeriod_Seconds());
		if(mDeviceCampaign.getPeriod_Seconds() > 60)
			convertion = Math.round(3600/mDeviceCampaign.getPeriod_Seconds());
		String content = "";
		
		// Above 60 s the hour labels are used, up to 60 s the minute labels. The singular
		// label stays for a count of 1 or less; above 1 the whole string is replaced with the
		// plural label.
		if(mDeviceCampaign.getPeriod_Seconds() > 60)
		{
			// On an empty string += gives the same result as a plain assignment. The plural line
			// below then replaces the whole text for counts above 1.
			content += convertion +" "+mContext.getString(R.string.campaign_period_hour_label);
			if(convertion>1)
				content = convertion +" "+mContext.getString(R.string.campaigns_period_hour_label);
		}else{
			// Example: period 15 first writes "4 <singular minute label>", then replaces it with
			// "4 <plural minute label>" because 4 is above 1.
			content += convertion +" "+mContext.getString(R.string.campaign_period_min_label);
			if(convertion>1)
				content = convertion +" "+mContext.getString(R.string.campaigns_period_min_label);
		}
		
		// The record count and samples label go on the first line and the rate on the second.
		// Example: 120 records at 15 s give "120 <samples label>" followed by a new line and "4
		// <plural minute label>".
		content = mDeviceCampaign.getRecordsNumber() +" "+mContext.getString(R.string.samples_label)+"\n"+content;
		((TextView)findViewById(R.id.txtDescription)).setText(content);

	}
	
	
	/**
	 * Adds new row view
	 * @param row
	 * @param val
	 * @param extra
	 * @param hideExtra
	 */
	public void Gen_AddViewFromData(View row,String val, String extra,boolean hideExtra){
		// Builds one cell from layout_measure and appends it to the row's layoutMeasure container,
		// so repeated calls on one row produce columns in call order. Any exception is caught and
		// logged here, so a failing value drops only its own cell while the row and its other
		// cells remain.
		try {
			LinearLayout linear = (LinearLayout) mInflater.inflate(R.layout.layout_measure, null);
			// Element 0 is always shown as the value.
			String[] array = getValueAndUnitAfterFormat(val, DELIMETER);
			String value = array[0];
			((TextView)linear.findViewById(R.id.value)).setText(value);
			// A second element, when present, is shown as the unit after parsing through
			// Html.fromHtml. When the split gives one element, the unit view keeps the text it has
			// in layout_measure.
			if(array.length>1)
			((TextView)linear.findViewById(R.id.unit)).setText(Html.fromHtml(array[1]));
			// hideExtra true makes the label view GONE, as the single-value rows use it. false
			// writes extra into the label, even when extra is an empty string.
			if(hideExtra)
				((TextView)linear.findViewById(R.id.extra)).setVisibility(View.GONE);
			else
				((TextView)linear.findViewById(R.id.extra)).setText(extra);
			
			((LinearLayout)row.findViewById(R.id.layoutMeasure)).addView(linear, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
		} catch (Exception e) {
			// Failures are only logged; the caller gets no signal, so a row can end up with fewer
			// cells than it asked for.
			Log.e(TAG,"Gen_AddViewFromData exception", e);
		}
	}
	
	@Override
	public InstanceCommunicationCallBack getmCallback() {
		// Returns the mCallback held by the base activity unchanged; this screen adds no callback
		// of its own.
		return mCallback;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// After a configuration change the whole screen is rebuilt: the base setup runs again, the
		// main layout and bottom bar are set anew, and the same steps as onCreate run against the
		// new layout.
		super.onConfigurationChanged(newConfig);
		Gen_OnCreate();
		Gen_SetMainLayout(R.layout.activity_details_campaign);
		Gen_SetBottombar((byte) 1);
		
		// mInflater is assigned before setViews because every row and cell is inflated through it.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Same try as in onCreate: any exception is logged, and the steps after it, down to
		// installing the settings listener, are skipped.
		try {
		mDeviceCampaign =(TableCampaign) getIntent().getParcelableExtra("CAMPAIGN");
		mRecordedValues =(TableRecordedValues) getIntent().getParcelableExtra("VALUES");
		
		setActionbar();
		setViews();
		setBottomViews(mDeviceCampaign.getStatus_value());
		Gen_SetBottombarFifthIcon(R.drawable.settings_blanc, mSettingsListener);
		} catch (Exception e) {
			Log.e(TAG,"Element not found : "+ mDeviceCampaign, e);
		}
	}

	/**
	 * Nothing happens when the communication service connects; this screen shows only the data
	 * passed in the intent.
	 */
	@Override
	public void onCommunicationServiceConnected() {}
}
