/*
 * Shows the details of one recorded sample from a clamp campaign. The campaign is held in the
 * static ClampCampaignDetailsListActivity.mClampCampaign, and the sample is the one at the "ID"
 * index passed in the intent. onCreate, and again onConfigurationChanged, pick that sample into
 * RecordedMeasureInst and set the action bar title. setViews then inflates one labelled row per
 * measured quantity, chosen by the campaign's recorded measure identifier, and setBottomViews
 * fills the summary text below. Each row gets three cells (MIN, AVG and MAX): getStringToDisplay
 * builds a "value unit" string and Gen_AddViewFromData splits it back into value and unit views.
 * The settings icon opens RecordedMesureSettings for a result, and onActivityResult writes the
 * chosen date and time back into the shared campaign before refreshing only the summary.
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

import com.nordaDex.widgets.FontableTextView;

import communication.InstanceCommunicationCallBack;
import communication.RecordedCampaign;
import communication.RecordedMeasure;

import java.util.Date;

/**
 * Reads and writes the campaign through ClampCampaignDetailsListActivity.mClampCampaign instead of
 * owning a copy, so date and time changes made here are seen by any other code using that field.
 */
public class ClampCampaignDetailsActivity extends GeneralActivity {
	/**
	 * constants
	 */
	public static final String DELIMETER = " ";
	
	/**
	 * The sample whose min, current and max values fill the rows; set before setViews runs, and
	 * every row builder reads it without a null check.
	 */
	RecordedMeasure RecordedMeasureInst;
	LayoutInflater mInflater;
	LinearLayout mMainLayout;
	/**
	 * Captured at construction so the anonymous settings listener and setBottomViews can reach
	 * resources and build intents.
	 */
	Context mContext = this;
	
	/*describes different values*/
	public static final byte VOLT = 1;
	/**
	 * Value-type codes passed to getStringToDisplay; each code only picks which default unit is
	 * appended to the formatted number, and a code matching no case there adds no unit.
	 */
	public static final byte AMP  = 2;
	public static final byte HARM = 4;
	public static final byte P    = 5;
	public static final byte Q    = 6;
	public static final byte S    = 7;
	public static final byte DF   = 8;
	public static final byte DPF  = 9;
	public static final byte THDr = 10;
	public static final byte THDf = 11;
	
	/**
	 * On connection loss this screen calls Gen_connectionLostStayHere instead of leaving;
	 * getmCallback hands this same instance out.
	 */
	public InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() {

		@Override
		public void notificationConnectionLost(String msg) {
			Gen_connectionLostStayHere();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base setup must run before the Gen_ layout helpers below, which build on the
		// activity set up there.
		super.onCreate(savedInstanceState);
		
		Gen_SetMainLayout(R.layout.activity_details_campaign);
		Gen_SetBottombar((byte) 1);
		// Installs mSettings as the fifth bottom-bar icon; the field is initialised at
		// construction, so it is non-null here.
		Gen_SetBottombarFifthIcon(R.drawable.settings_blanc, mSettings);
		
		Bundle bundle   = getIntent().getExtras();
		// A missing "ID" yields -1, so the list lookup below throws and the catch logs it, leaving
		// the screen without rows or summary.
		int mIndex      = bundle.getInt("ID", -1);
		mInflater       = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		try {
			// The lookup, title, rows and summary run inside one try in this order; an exception
			// in any step skips the later ones. Because the assignment happens only after get
			// succeeds, the log below shows the previous value (null on first creation) when the
			// index is out of range.
			RecordedMeasureInst = (RecordedMeasure) ClampCampaignDetailsListActivity.mClampCampaign.getmRecordedMeasures().get(mIndex);
			setActionbar();
			
			setViews();
			
			/*below View*/
			setBottomViews();
		} catch (Exception e) {
			// Failures are only logged; the activity stays open with whatever was built before the
			// exception.
			Log.e(TAG, "Element not found : " + RecordedMeasureInst, e);
		}
	}

	@Override
	public InstanceCommunicationCallBack getmCallback() {
		// Hands the base class the connection-lost handler declared above.
		return mCallback;
	}
	
	/**
	 * Construct actionbar layout
	 */
	private void setActionbar() {
		Gen_SetActionbarFirstIcon();
		
		// Title is the campaign string followed by " #" and the recording index from the
		// campaign's general information, e.g. index 12 gives "<campaign> #12".
		String mTitle = getString(R.string.campaign) + " #"
				+ ClampCampaignDetailsListActivity.mClampCampaign.getRecGeneralInformation().getRecordingIndex();
		Gen_SetActionbarTitle(mTitle, null);
	}

		/**
		 * Looks up the row container again on each call, so after onConfigurationChanged replaces
		 * the layout the rows go into the new container. The identifier selects exactly one
		 * builder; any identifier not listed leaves the container empty, but the summary is still
		 * filled afterwards.
		 */
		private void setViews() {
		mMainLayout = (LinearLayout) findViewById(R.id.layoutValues);
		/*shows the rows matching the recorded measure of the campaign*/
		switch (ClampCampaignDetailsListActivity.mClampCampaign.getRecorded_Measure_Identifier()) {
		case 248:
			setWattView();
			break;
		case 769:
			setVoltTHDView();
			break;
		case 770:
			setAMPTHDView();
			break;
		case 1025:
			setVoltHARMView();                                            //Voltage(harm)
			break;
		case 1026:
			setAMPHARMView();
			break;
		default:
			break;
		}
	}

	/**
	 * Construct the values below
	 */
	private void setWattView() {
		// All five rows reuse the same row layout and are inflated without a parent, which is why
		// explicit LayoutParams are supplied when each is added below.
		LinearLayout measureP = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout measureQ = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout measureS = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout measureDF = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout measureDPF = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		
		/*P RMS*/
		((TextView) measureP.findViewById(R.id.value1)).setText("P RMS");
		// Each quantity has its own value format object giving separate digits-after-point and
		// k-unit flags for the min, current and max values, so the three cells of one row can
		// differ in precision and prefix.
		String min_P_RMS = getStringToDisplay(P, RecordedMeasureInst.getMin_P_RMS(), RecordedMeasureInst.getP_RMS_Value_Format().getMinValue_DigitsAfterPoint(),
				RecordedMeasureInst.getP_RMS_Value_Format().getMinValueK_Unit());
		String Current_Value_P_RMS = getStringToDisplay(P, RecordedMeasureInst.getCurrent_Value_P_RMS(),
				RecordedMeasureInst.getP_RMS_Value_Format().getCurrentValue_DigitsAfterPoint(), RecordedMeasureInst.getP_RMS_Value_Format().getCurrentValueK_Unit());
		String max_P_RMS = getStringToDisplay(P, RecordedMeasureInst.getMax_P_RMS(), RecordedMeasureInst.getP_RMS_Value_Format().getMaxValue_DigitsAfterPoint(),
				RecordedMeasureInst.getP_RMS_Value_Format().getMaxValueK_Unit());

		/*Q*/
		((TextView) measureQ.findViewById(R.id.value1)).setText("Q");
		String min_Q = getStringToDisplay(Q, RecordedMeasureInst.getMin_Q(), RecordedMeasureInst.getQ_Value_Format().getMinValue_DigitsAfterPoint(),
				RecordedMeasureInst.getQ_Value_Format().getMinValueK_Unit());
		String Current_Value_Q = getStringToDisplay(Q, RecordedMeasureInst.getCurrent_Value_Q(), RecordedMeasureInst.getQ_Value_Format().getCurrentValue_DigitsAfterPoint(),
				RecordedMeasureInst.getQ_Value_Format().getCurrentValueK_Unit());
		String max_Q = getStringToDisplay(Q, RecordedMeasureInst.getMax_Q(), RecordedMeasureInst.getQ_Value_Format().getMaxValue_DigitsAfterPoint(),
				RecordedMeasureInst.getQ_Value_Format().getMaxValueK_Unit());

		/*S*/
		((TextView) measureS.findViewById(R.id.value1)).setText("S");
		String min_S = getStringToDisplay(S, RecordedMeasureInst.getMin_S(), RecordedMeasureInst.getS_Value_Format().getMinValue_DigitsAfterPoint(),
				RecordedMeasureInst.getS_Value_Format().getMinValueK_Unit());
		String Current_Value_S = getStringToDisplay(S, RecordedMeasureInst.getCurrent_Value_S(), RecordedMeasureInst.getS_Value_Format().getCurrentValue_DigitsAfterPoint(),
				RecordedMeasureInst.getS_Value_Format().getCurrentValueK_Unit());
		String max_S = getStringToDisplay(S, RecordedMeasureInst.getMax_S(), RecordedMeasureInst.getS_Value_Format().getMaxValue_DigitsAfterPoint(),
				RecordedMeasureInst.getS_Value_Format().getMaxValueK_Unit());

		/*DF*/
		((TextView) measureDF.findViewById(R.id.value1)).setText("DF");
		// The DF row is filled from the PF getters and the PF value format, and its unit comes
		// from the DF code in getStringToDisplay.
		String min_DF = getStringToDisplay(DF,RecordedMeasureInst.getMin_PF(), RecordedMeasureInst.getPF_Value_Format().getMinValue_DigitsAfterPoint(),
				RecordedMeasureInst.getPF_Value_Format().getMinValueK_Unit());
		String Current_Value_DF = getStringToDisplay(DF, RecordedMeasureInst.getCurrent_Value_PF(), RecordedMeasureInst.getPF_Value_Format().getCurrentValue_DigitsAfterPoint(),
				RecordedMeasureInst.getPF_Value_Format().getCurrentValueK_Unit());
		String max_DF = getStringToDisplay(DF, RecordedMeasureInst.getMax_PF(), RecordedMeasureInst.getPF_Value_Format().getMaxValue_DigitsAfterPoint(),
				RecordedMeasureInst.getPF_Value_Format().getMaxValueK_Unit());

		/*DPF*/
		((TextView) measureDPF.findViewById(R.id.value1)).setText("DPF");
		String min_DPF = getStringToDisplay(DPF, RecordedMeasureInst.getMin_DPF(), RecordedMeasureInst.getDPF_Value_Format().getMinValue_DigitsAfterPoint(),
				RecordedMeasureInst.getDPF_Value_Format().getMinValueK_Unit());
		String Current_Value_DPF = getStringToDisplay(DPF, RecordedMeasureInst.getCurrent_Value_DPF(), RecordedMeasureInst.getDPF_Value_Format().getCurrentValue_DigitsAfterPoint(),
				RecordedMeasureInst.getDPF_Value_Format().getCurrentValueK_Unit());
		String max_DPF = getStringToDisplay(DPF, RecordedMeasureInst.getMax_DPF(), RecordedMeasureInst.getDPF_Value_Format().getMaxValue_DigitsAfterPoint(),
				RecordedMeasureInst.getDPF_Value_Format().getMaxValueK_Unit());

		// Cells are appended left to right as MIN, AVG, MAX; the current value is the one shown
		// under the AVG caption. Passing false keeps each caption visible.
		Gen_AddViewFromData(measureP, min_P_RMS, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureP, Current_Value_P_RMS, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureP, max_P_RMS, F407_F607Constants.MAX, false);

		Gen_AddViewFromData(measureQ, min_Q, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureQ, Current_Value_Q, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureQ, max_Q, F407_F607Constants.MAX, false);

		Gen_AddViewFromData(measureS, min_S, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureS, Current_Value_S, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureS, max_S, F407_F607Constants.MAX, false);

		Gen_AddViewFromData(measureDF, min_DF, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureDF, Current_Value_DF, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureDF, max_DF, F407_F607Constants.MAX, false);

		Gen_AddViewFromData(measureDPF, min_DPF, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureDPF, Current_Value_DPF, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureDPF, max_DPF, F407_F607Constants.MAX, false);
		
		// Rows are appended after any children already in layoutValues, in P, Q, S, DF, DPF order.
		mMainLayout.addView(measureP, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(measureQ, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(measureS, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(measureDF, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(measureDPF, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds two rows, the harmonic row and then the A RMS row, each with min, current and max
	 * cells from the sample's A harmonic and A RMS values.
	 */
	private void setAMPHARMView() {
		LinearLayout measureHarm = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout measureAMP = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		
		/*n-th HARM*/
		((TextView) measureHarm.findViewById(R.id.value1)).setText("n-th HARM");
		// Harmonic values use the HARM code, so the default harmonic unit is appended rather than
		// an ampere unit.
		String min_A_Harmonic = getStringToDisplay(HARM, 
				RecordedMeasureInst.getMin_A_Harmonic(),
				RecordedMeasureInst.getA_Harmonic_Value_Format()
				.getMinValue_DigitsAfterPoint(),
				RecordedMeasureInst.getA_Harmonic_Value_Format()
				.getMinValueK_Unit());
		String Current_Value_A_Harmonic = getStringToDisplay(HARM, 
				RecordedMeasureInst.getCurrent_Value_A_Harmonic(),
				RecordedMeasureInst.getA_Harmonic_Value_Format()
				.getCurrentValue_DigitsAfterPoint(),
				RecordedMeasureInst.getA_Harmonic_Value_Format()
				.getCurrentValueK_Unit());
		String max_A_Harmonic = getStringToDisplay(HARM, 
				RecordedMeasureInst.getMax_A_Harmonic(),
				RecordedMeasureInst.getA_Harmonic_Value_Format()
				.getMaxValue_DigitsAfterPoint(),
				RecordedMeasureInst.getA_Harmonic_Value_Format()
				.getMaxValueK_Unit());

		/*A RMS*/
		((TextView) measureAMP.findViewById(R.id.value1)).setText("A RMS");
		// The A RMS row uses the AMP code so the ampere unit is appended; the same A RMS row also
		// appears in setAMPTHDView.
		String min_A_RMS = getStringToDisplay(AMP, 
				RecordedMeasureInst.getMin_A_RMS(),
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getMinValue_DigitsAfterPoint(),
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getMinValueK_Unit());
		String Current_Value_A_RMS = getStringToDisplay(AMP, 
				RecordedMeasureInst.getCurrent_Value_A_RMS(),
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getCurrentValue_DigitsAfterPoint(),
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getCurrentValueK_Unit());
		String max_A_RMS = getStringToDisplay(AMP, 
				RecordedMeasureInst.getMax_A_RMS(),
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getMaxValue_DigitsAfterPoint(),
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getMaxValueK_Unit());

		// The harmonic row is added to the container before the RMS row, which fixes their
		// on-screen order.
		Gen_AddViewFromData(measureHarm, min_A_Harmonic, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureHarm, Current_Value_A_Harmonic, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureHarm, max_A_Harmonic, F407_F607Constants.MAX, false);

		Gen_AddViewFromData(measureAMP, min_A_RMS, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureAMP, Current_Value_A_RMS, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureAMP, max_A_RMS, F407_F607Constants.MAX, false);

		mMainLayout.addView(measureHarm, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(measureAMP, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds three rows, THDr, THDf and A RMS, from the sample's current-side THD and RMS values
	 * and their formats.
	 */
	private void setAMPTHDView() {
		LinearLayout measureThdr = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout measureThdf = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout measureRMS = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		
		/*THDr*/
		((TextView) measureThdr.findViewById(R.id.value1)).setText("THDr");
		// THDr and THDf values get different default units through their own codes, even though
		// both rows share one layout.
		String min_A_THDR = getStringToDisplay(THDr, 
				RecordedMeasureInst.getMin_A_THDR(), 
				RecordedMeasureInst.getA_THDR_Value_Format()
				.getMinValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getA_THDR_Value_Format()
				.getMinValueK_Unit());
		String Current_Value_A_THDR = getStringToDisplay(THDr, 
				RecordedMeasureInst.getCurrent_Value_A_THDR(), 
				RecordedMeasureInst.getA_THDR_Value_Format()
				.getCurrentValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getA_THDR_Value_Format()
				.getCurrentValueK_Unit());
		String max_A_THDR = getStringToDisplay(THDr, 
				RecordedMeasureInst.getMax_A_THDR(),
				RecordedMeasureInst.getA_THDR_Value_Format()
				.getMaxValue_DigitsAfterPoint(),
				RecordedMeasureInst.getA_THDR_Value_Format()
				.getMaxValueK_Unit());

		/*THDf*/
		((TextView) measureThdf.findViewById(R.id.value1)).setText("THDf");
		String min_A_THDF = getStringToDisplay(THDf, 
				RecordedMeasureInst.getMin_A_THDF(),
				RecordedMeasureInst.getA_THDF_Value_Format()
				.getMinValue_DigitsAfterPoint(),
				RecordedMeasureInst.getA_THDF_Value_Format()
				.getMinValueK_Unit());
		String Current_Value_A_THDF = getStringToDisplay(THDf, 
				RecordedMeasureInst.getCurrent_Value_A_THDF(),
				RecordedMeasureInst.getA_THDF_Value_Format()
				.getCurrentValue_DigitsAfterPoint(),
				RecordedMeasureInst.getA_THDF_Value_Format()
				.getCurrentValueK_Unit());
		// Each cell uses the digit count and k flag from its own position (min, current or max) in
		// the THDF format.
		String max_A_THDF = getStringToDisplay(THDf, 
				RecordedMeasureInst.
				getMax_A_THDF(),
				RecordedMeasureInst.getA_THDF_Value_Format()
				.getMaxValue_DigitsAfterPoint(),
				RecordedMeasureInst.getA_THDF_Value_Format()
				.getMaxValueK_Unit());

		/*Amp RMS*/
		((TextView) measureRMS.findViewById(R.id.value1)).setText("A RMS");
		String min_A_RMS = getStringToDisplay(AMP, 
				RecordedMeasureInst.getMin_A_RMS(), 
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getMinValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getMinValueK_Unit());
		String Current_Value_A_RMS = getStringToDisplay(AMP, 
				RecordedMeasureInst.getCurrent_Value_A_RMS(),
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getCurrentValue_DigitsAfterPoint(),
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getCurrentValueK_Unit());
		String max_A_RMS = getStringToDisplay(AMP, 
				RecordedMeasureInst.getMax_A_RMS(),
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getMaxValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getA_RMS_Value_Format()
				.getMaxValueK_Unit());

		// Each row receives its three cells before it is attached, so the container only ever sees
		// complete rows.
		Gen_AddViewFromData(measureThdr, min_A_THDR, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureThdr, Current_Value_A_THDR, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureThdr, max_A_THDR, F407_F607Constants.MAX, false);

		Gen_AddViewFromData(measureThdf, min_A_THDF, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureThdf, Current_Value_A_THDF, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureThdf, max_A_THDF, F407_F607Constants.MAX, false);

		Gen_AddViewFromData(measureRMS, min_A_RMS, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureRMS, Current_Value_A_RMS, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureRMS, max_A_RMS, F407_F607Constants.MAX, false);
		
		// Rows appear as THDr, THDf and then the RMS row.
		mMainLayout.addView(measureThdr, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(measureThdf, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(measureRMS, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The voltage counterpart of setAMPHARMView: a harmonic row then a V RMS row, read from the
	 * sample's V harmonic and V RMS values.
	 */
	private void setVoltHARMView() {
		LinearLayout measureHarm = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout measureVolt = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		
		/*n-th HARM*/
		((TextView) measureHarm.findViewById(R.id.value1)).setText("n-th HARM");
		String min_V_Harmonic = getStringToDisplay(HARM, 
				RecordedMeasureInst.getMin_V_Harmonic(), 
				RecordedMeasureInst.getV_Harmonic_Value_Format()
				.getMinValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getV_Harmonic_Value_Format()
				.getMinValueK_Unit());
		String Current_Value_V_Harmonic = getStringToDisplay(HARM, 
				RecordedMeasureInst.getCurrent_Value_V_Harmonic(), 
				RecordedMeasureInst.getV_Harmonic_Value_Format()
				.getCurrentValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getV_Harmonic_Value_Format()
				.getCurrentValueK_Unit());
		String max_V_Harmonic = getStringToDisplay(HARM, 
				RecordedMeasureInst.getMax_V_Harmonic(),
				RecordedMeasureInst.getV_Harmonic_Value_Format()
				.getMaxValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getV_Harmonic_Value_Format()
				.getMaxValueK_Unit());

		/*V RMS*/
		((TextView) measureVolt.findViewById(R.id.value1)).setText("V RMS");
		// The VOLT code makes getStringToDisplay append the default U unit.
		String min_V_RMS = getStringToDisplay(VOLT, 
				RecordedMeasureInst.getMin_V_RMS(),
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getMinValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getMinValueK_Unit());
		String Current_Value_V_RMS = getStringToDisplay(VOLT, 
				RecordedMeasureInst.getCurrent_Value_V_RMS(), 
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getCurrentValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getCurrentValueK_Unit());
		String max_V_RMS = getStringToDisplay(VOLT, 
				RecordedMeasureInst.getMax_V_RMS(),
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getMaxValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getMaxValueK_Unit());

		// Cells are added in MIN, AVG, MAX order, matching the other builders.
		Gen_AddViewFromData(measureHarm, min_V_Harmonic, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureHarm, Current_Value_V_Harmonic, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureHarm, max_V_Harmonic, F407_F607Constants.MAX, false);

		Gen_AddViewFromData(measureVolt, min_V_RMS, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureVolt, Current_Value_V_RMS, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureVolt, max_V_RMS, F407_F607Constants.MAX, false);

		mMainLayout.addView(measureHarm, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(measureVolt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
}

	/**
	 * The voltage counterpart of setAMPTHDView: THDr, THDf and V RMS rows built from the sample's
	 * V THD and V RMS values.
	 */
	private void setVoltTHDView() {
		LinearLayout measureThdr = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout measureThdf = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		LinearLayout measureVolt = (LinearLayout) mInflater.inflate(R.layout.layout_details_row, null);
		
		/*THDr*/
		((TextView) measureThdr.findViewById(R.id.value1)).setText("THDr");
		// Same pattern as the other builders: raw int, its digits after the point and its k flag
		// for the min position of the V THDR format.
		String min_V_THDR = getStringToDisplay(THDr, 
							RecordedMeasureInst.getMin_V_THDR(), 
							RecordedMeasureInst.getV_THDR_Value_Format()
							.getMinValue_DigitsAfterPoint(), 
							RecordedMeasureInst.getV_THDR_Value_Format()
							.getMinValueK_Unit());
		String Current_Value_V_THDR = getStringToDisplay(THDr, 
								RecordedMeasureInst.getCurrent_Value_V_THDR(), 
								RecordedMeasureInst.getV_THDR_Value_Format()
								.getCurrentValue_DigitsAfterPoint(), 
									RecordedMeasureInst.getV_THDR_Value_Format()
									.getCurrentValueK_Unit());
		String max_V_THDR = getStringToDisplay(THDr, 
						RecordedMeasureInst.getMax_V_THDR(),
				RecordedMeasureInst.getV_THDR_Value_Format()
				.getMaxValue_DigitsAfterPoint(),
				RecordedMeasureInst.getV_THDR_Value_Format()
				.getMaxValueK_Unit());

		/*THDf*/
		((TextView) measureThdf.findViewById(R.id.value1)).setText("THDf");
		String min_V_THDF = getStringToDisplay(THDf, 
						RecordedMeasureInst.getMin_V_THDF(),
						RecordedMeasureInst.getV_THDF_Value_Format()
						.getMinValue_DigitsAfterPoint(),
						RecordedMeasureInst.getV_THDF_Value_Format()
						.getMinValueK_Unit());
		String Current_Value_V_THDF = getStringToDisplay(THDf, 
						RecordedMeasureInst.getCurrent_Value_V_THDF(),
						RecordedMeasureInst.getV_THDF_Value_Format()
						.getCurrentValue_DigitsAfterPoint(),
				RecordedMeasureInst.getV_THDF_Value_Format()
				.getCurrentValueK_Unit());
		String max_V_THDF = getStringToDisplay(THDf, 
						RecordedMeasureInst.getMax_V_THDF(),
						RecordedMeasureInst.getV_THDF_Value_Format()
						.getMaxValue_DigitsAfterPoint(),
						RecordedMeasureInst.getV_THDF_Value_Format()
						.getMaxValueK_Unit());

		/*V RMS*/
		((TextView) measureVolt.findViewById(R.id.value1)).setText("V RMS");
		String min_V_RMS = getStringToDisplay(VOLT, 
				RecordedMeasureInst.getMin_V_RMS(),
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getMinValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getMinValueK_Unit());
		String Current_Value_V_RMS = getStringToDisplay(VOLT, 
				RecordedMeasureInst.getCurrent_Value_V_RMS(), 
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getCurrentValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getCurrentValueK_Unit());
		String max_V_RMS = getStringToDisplay(VOLT, 
				RecordedMeasureInst.getMax_V_RMS(),
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getMaxValue_DigitsAfterPoint(), 
				RecordedMeasureInst.getV_RMS_Value_Format()
				.getMaxValueK_Unit());

		// Rows receive their cells here and are attached below in THDr, THDf, V RMS order.
		Gen_AddViewFromData(measureThdr, min_V_THDR, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureThdr, Current_Value_V_THDR, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureThdr, max_V_THDR, F407_F607Constants.MAX, false);

		Gen_AddViewFromData(measureThdf, min_V_THDF, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureThdf, Current_Value_V_THDF, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureThdf, max_V_THDF, F407_F607Constants.MAX, false);

		Gen_AddViewFromData(measureVolt, min_V_RMS, F407_F607Constants.MIN, false);
		Gen_AddViewFromData(measureVolt, Current_Value_V_RMS, F407_F607Constants.AVG, false);
		Gen_AddViewFromData(measureVolt, max_V_RMS, F407_F607Constants.MAX, false);
		
		mMainLayout.addView(measureThdr, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(measureThdf, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMainLayout.addView(measureVolt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs when the activity handles the configuration change itself. It repeats onCreate's
		// setup after Gen_OnCreate so the layout is rebuilt for the new configuration.
		super.onConfigurationChanged(newConfig);
		
		Gen_OnCreate();
		Gen_SetMainLayout(R.layout.activity_details_campaign);
		Gen_SetBottombar((byte) 1);
		Gen_SetBottombarFifthIcon(R.drawable.settings_blanc, mSettings);
		
		Bundle bundle = getIntent().getExtras();
		// The sample is found again by the same intent index. Date and time chosen earlier survive
		// because onActivityResult stored them in the shared campaign, not in this activity.
		int mIndex = bundle.getInt("ID", -1);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Same ordered try as onCreate: a failed lookup or builder skips the remaining steps and
		// is only logged.
		try {
			RecordedMeasureInst = (RecordedMeasure) ClampCampaignDetailsListActivity.mClampCampaign.getmRecordedMeasures().get(mIndex);
			
			setActionbar();
			setViews();
			
			/*below View*/
			setBottomViews();
		} catch (Exception e) {
			Log.e(TAG, "Element not found : " + RecordedMeasureInst, e);
		}
	}

	/**
	 * Static formatter returning the value text, one DELIMETER space, then the unit. Special
	 * values recognised by DataFormattingSpecificValues keep their own text, get no "k" prefix,
	 * but still get the type unit. Otherwise the int is scaled by getDoubleFromInt and printed
	 * with String.valueOf. A kUnit of 1 prefixes "k", and the unit picked by valueType follows.
	 * Spaces are stripped from the unit so it stays one token after the delimiter. For example, if
	 * the scaled text is 1.5, kUnit is 1 and the type is VOLT, the result is "1.5 k" followed by
	 * the space-free default U unit.
	 */
	public static String getStringToDisplay(int valueType, int value, int digitsAfterPoint, int kUnit) {
		String result;
		String retCurrentUnit = "";
		DataFormattingSpecificValues mSpecialValue;
		// The check runs on the raw int, before any scaling, so special codes are caught before
		// they could be turned into a number.
		mSpecialValue = DataFormattingSpecificValues.ValidateSpecificValues(value);
		
		if(mSpecialValue.isSpecificValue()) {
			result = mSpecialValue.getValue();
		} else {
			result = String.valueOf(RecordedMeasure.getDoubleFromInt(value, digitsAfterPoint));
			// Only exactly 1 gives the "k" prefix; any other flag value gives none.
			retCurrentUnit = (kUnit == 1) ? "k" : "";
		}
		
		/*appends the unit of the value type*/
		switch (valueType) {
		case VOLT:
			retCurrentUnit += DataFormatting.getDefaultUUnit();
			break;
		case AMP:
			retCurrentUnit += DataFormatting.getDefaultAUnit();
			break;
		case HARM:
			retCurrentUnit += DataFormatting.getDefaultHarmonicUnit();
			break;
		case P:
			retCurrentUnit += DataFormatting.getDefaultPUnit();
			break;
		case Q:
			retCurrentUnit += DataFormatting.getDefaultQUnit();
			break;
		case S:
			retCurrentUnit += DataFormatting.getDefaultSUnit();
			break;
		case DF:
			retCurrentUnit += DataFormatting.getDefaultPFUnit();
			break;
		case DPF:
			retCurrentUnit += DataFormatting.getDefaultDPFUnit();
			break;
		case THDr:
			retCurrentUnit += DataFormatting.getDefaultTHDRUnit();
			break;
		case THDf:
			retCurrentUnit += DataFormatting.getDefaultTHDDUnit();
			break;
		}
		
		// With a valueType matching no case and kUnit not 1, the string ends right after the
		// delimiter, e.g. "1.5 ".
		return result + DELIMETER + retCurrentUnit.replace(" ", "");
	}

	/**
	 * Fills the three-phase marker, mode line, start date and time with the clamp name, and the
	 * sample count with the period. It is called at creation and again after settings return, and
	 * it only sets text, so repeated calls do not duplicate views.
	 */
	private void setBottomViews() {
		if (ClampCampaignDetailsListActivity.mClampCampaign == null) {
			return;
		}
		
		// The mode line is the switch position text for the recorded measure identifier, a space,
		// then the coupling mode derived from the campaign's measure mode.
		String contentMode = ClampCampaignDetailsListActivity.mClampCampaign
				.getCouplingMode(ClampCampaignDetailsListActivity.mClampCampaign.getRecGeneralInformation().getMeasureMode());
		String graphMode = RecordedCampaign.getSwitchPosition(this,
				ClampCampaignDetailsListActivity.mClampCampaign.getRecorded_Measure_Identifier()) + " " + contentMode;

		// "----" stays in place for whichever of date or time the campaign does not have.
		String date = "----";
		String time = "----";

		if (ClampCampaignDetailsListActivity.mClampCampaign.getmCurrentDate() != null) {
			date = Gen_GetDateFormatFromDate(mContext, ClampCampaignDetailsListActivity.mClampCampaign.getmCurrentDate());
		}

		if (ClampCampaignDetailsListActivity.mClampCampaign.getmCurrentTime() != null) {
			time = Gen_GetTimeFormatFromDate(mContext, ClampCampaignDetailsListActivity.mClampCampaign.getmCurrentTime());
		}

		// Two lines: the start-time label with "date, time", then the clamp name from the static
		// field in ClampCampaignsListActivity.
		String content = mContext.getString(R.string.start_time) + " " + date + ", " + time + "\n" + ClampCampaignsListActivity.mClampName;

		// Only a three-phase flag of exactly 1 shows the extra phase label; any other value hides
		// the view with GONE so it takes no space.
		if (ClampCampaignDetailsListActivity.mClampCampaign.getRecGeneralInformation().getThreePahsesMode() == 1) {
			((FontableTextView) findViewById(R.id.txtTreePhase)).setVisibility(View.VISIBLE);
			((FontableTextView) findViewById(R.id.txtTreePhase)).setText(" (\u03a33\u03a6)");
		} else {
			((FontableTextView) findViewById(R.id.txtTreePhase)).setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.txtContentMode)).setText(graphMode);
		((TextView) findViewById(R.id.txtContent)).setText(content);

		// Periods up to 60 seconds are shown as how many fit in a minute, longer ones as how many
		// fit in an hour. For example, 10 s gives 60 / 10 = 6 with the plural minute label, 60 s
		// gives 1 with the singular label, and 120 s gives 3600 / 120 = 30 with the plural hour
		// label.
		int quantity = Math.round(60 / ClampCampaignDetailsListActivity.mClampCampaign.getRecGeneralInformation().getPeriod_Seconds());
		if (ClampCampaignDetailsListActivity.mClampCampaign.getRecGeneralInformation().getPeriod_Seconds() > 60) {
			quantity = Math.round(3600 / ClampCampaignDetailsListActivity.mClampCampaign.getRecGeneralInformation().getPeriod_Seconds());
		}
		
		// The singular label is used only when the quantity is at most 1; anything larger switches
		// to the plural resource.
		String period;
		if (ClampCampaignDetailsListActivity.mClampCampaign.getRecGeneralInformation().getPeriod_Seconds() > 60) {
			period = quantity + " " + mContext.getString(R.string.campaign_period_hour_label);
			if (quantity > 1) {
				period = quantity + " " + mContext.getString(R.string.campaigns_period_hour_label);
			}
		} else {
			period = quantity + " " + mContext.getString(R.string.campaign_period_min_label);
			if (quantity > 1) {
				period = quantity + " " + mContext.getString(R.string.campaigns_period_min_label);
			}
		}

		// The sample count is the size of the campaign's recorded measure list, not a stored
		// count.
		String mainLabel = ClampCampaignDetailsListActivity.mClampCampaign.getmRecordedMeasures().size() + " "
				+ mContext.getString(R.string.samples_label) + "\n" + period;
		((TextView) findViewById(R.id.txtDescription)).setText(mainLabel);
	}

	/**
	 * Request code 0 matches the startActivityForResult in mSettings; other codes and cancelled
	 * results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Date date = null;
			Date time = null;

			// Each extra is read in its own try, so a failed date read does not prevent reading
			// the time. A null data intent also lands in these catches and falls back to the
			// campaign's stored values.
			try {
				date = (Date) data.getSerializableExtra("date");
			} catch (Exception e) {
				e.printStackTrace();
				date = ClampCampaignDetailsListActivity.mClampCampaign.getmCurrentDate();
			}
			try {
				time = (Date) data.getSerializableExtra("time");
			} catch (Exception e) {
				e.printStackTrace();
				time = ClampCampaignDetailsListActivity.mClampCampaign.getmCurrentTime();
			}

			// A missing extra returns null without throwing, so this second fallback is needed as
			// well to keep the stored value.
			date = ((date == null) ? ClampCampaignDetailsListActivity.mClampCampaign.getmCurrentDate() : date);
			time = ((time == null) ? ClampCampaignDetailsListActivity.mClampCampaign.getmCurrentTime() : time);

			// Writing back into the shared campaign lets later summary refreshes and a rebuild
			// after a configuration change show the chosen date and time.
			ClampCampaignDetailsListActivity.mClampCampaign.setmCurrentDate(date);
			ClampCampaignDetailsListActivity.mClampCampaign.setmCurrentTime(time);

			// Only the summary is refreshed; the value rows do not depend on date or time.
			setBottomViews();
		}
	}

	/**
	 * Opens the settings screen with the current date and time, date and time editing enabled and
	 * start/end editing disabled.
	 */
	View.OnClickListener mSettings = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, RecordedMesureSettings.class);
			intent.putExtra("date", ClampCampaignDetailsListActivity.mClampCampaign.getmCurrentDate());
			intent.putExtra("time", ClampCampaignDetailsListActivity.mClampCampaign.getmCurrentTime());

			intent.putExtra("setDateAndTime", true);
			intent.putExtra("setStartAndEnd", false);

			// The period extra is the span from first to last sample: period seconds times (sample
			// count − 1). For example, 10 s with 61 samples gives 600; an empty list gives minus
			// one period.
			intent.putExtra("period", ClampCampaignDetailsListActivity.mClampCampaign.getRecGeneralInformation().getPeriod_Seconds()
					* (ClampCampaignDetailsListActivity.mClampCampaign.getmRecordedMeasures().size() - 1));

			// Uses request code 0, which onActivityResult checks before applying the result.
			startActivityForResult(intent, 0);
		}
	};
	
	/**
	 * Adds element to layout
	 * 
	 * @param row
	 *            View on which element should be added
	 * @param valueWithUnit
	 *            String value with its unit to be displayed
	 * @param caption
	 *            Caption for the displayed node
	 * @param disabled
	 *            hides the caption when true
	 */
	public void Gen_AddViewFromData(View row, String valueWithUnit, String caption, boolean disabled) {
		// Each call adds one cell (value, unit, caption) from layout_measure into the row's
		// layoutMeasure container. Failures are logged, so one bad cell does not stop the
		// remaining cells or rows.
		try {
			LinearLayout parent = (LinearLayout) mInflater.inflate(R.layout.layout_measure, null);
			// Splits on the same single space that getStringToDisplay places between value and
			// unit, so tab[0] is the value text and tab[1], when present, the unit.
			String[] tab = GeneralActivity.getValueAndUnitAfterFormat(valueWithUnit, " ");

			((TextView) parent.findViewById(R.id.value)).setText(tab[0]);
			// With a single token the unit view keeps whatever its layout gives it. The unit is
			// passed through Html.fromHtml, so any markup in it is rendered rather than shown as
			// tags.
			if (tab.length > 1) {
				((TextView) parent.findViewById(R.id.unit)).setText(Html.fromHtml(tab[1]));
			}

			// Every call in this activity passes false, so captions are always shown here.
			if (disabled) {
				((TextView) parent.findViewById(R.id.extra)).setVisibility(View.GONE);
			} else {
				((TextView) parent.findViewById(R.id.extra)).setText(caption);
			}

			((LinearLayout) row.findViewById(R.id.layoutMeasure)).addView(parent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} catch (Exception ex) {
			// The whole cell is skipped on failure; cells already added to the row stay in place.
			Log.e(TAG, "Gen_AddViewFromData exception", ex);
		}
	}
}
