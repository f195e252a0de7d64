/*
 * Plots live clamp measurements as time graphs and, in the harmonic modes, as a bar chart of
 * harmonic values. Records from the communication service arrive in mCallback. On the UI thread it
 * rebuilds the views through Gen_SetLayoutsForMode whenever the record's mode, coupling or
 * MinMaxPeak differs from the last_* fields (in power mode, a changed three-phase flag also does
 * this), then copies chosen slots of the record's float table into each graph. The last_* fields
 * are the state every path shares: the refresh, clear, marker, settings and rotation code pick
 * their graphs from them, and each rebuild writes them at its end. Bottom-bar listeners switch to
 * the value screen, clear or refresh the graphs, open PlotSettings and pause or resume the stream,
 * and a settings result can cause further rebuilds and a new sampling period through
 * handleSamplingPeriod. On rotation the existing graph objects are detached and placed into fresh
 * containers instead of being created again.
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordaDex.database.CampaignRecordingTask;
import com.nordaDex.widgets.CustomDialogClass;
import com.nordaDex.widgets.CustomPagerAdapter;

import communication.CommunicationService;
import communication.InstanceCommunicationCallBack;
import communication.Record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This screen plots live measurements pushed through mCallback. The layouts are rebuilt through
 * Gen_SetLayoutsForMode whenever the mode, coupling or MinMaxPeak changes. Values are drawn for
 * modes 8 to 14, mode 15 leaves the screen, and any other mode updates nothing. Every graph field
 * is checked for null before use, since a layout may lack it.
 *
 * Builds the live-graph screen for a measurement mode, coupling and min/max/peak setting. Graphs
 * go straight into layoutMain, or into a tabbed pager for modes 13 and 14.
 */
public class GraphActivity extends GeneralActivity {

    /**
     * Storage permission request code. onResume and onRequestPermissionsResult write the same
     * value 64 as a literal, so the code exchanged between request and result does not change when
     * only this constant changes.
     */
    private static final int REQUEST_RUNTIME_PERMISSIONS_STORAGE = 64;
    // for debug
    public static String TAG = "GraphActivity";
    /**
     * Guards the Log calls in this class. When it is false, every if (DEBUG) block is skipped,
     * while the storage-denial log in onRequestPermissionsResult is written regardless.
     */
    public static boolean DEBUG = false;

    /**
     * Extra key under which a Record travels between this screen and the value screen. onCreate
     * reads the same text "intent_data" directly, so the two must stay equal.
     */
    public static final String INTENT_DATA = "intent_data";

    /**
     * Drawable id of the hold icon. The hold branch of the callback passes the same resource
     * straight to showToastWithIcon.
     */
    public static final int ICON_HOLD = R.drawable.icone_hold;

    /**
     * Curve counts for GraphLayout. The constructors below pass the same numbers as literals: five
     * for the RMS and DC graphs in min/max or peak, three for the other multi-line graphs, and one
     * when MinMaxPeak is off.
     */
    public static final int GRAPH_FIVE_CURVE = 5;
    public static final int GRAPH_THREE_CURVE = 3;
    public static final int GRAPH_TWO_CURVE = 2;
    public static final int GRAPH_ONE_CURVE = 1;

    // graphics : total 16 potential graphs
    //widgets for Ohm mode
    GraphLayout graphOhmContinuty;
    //widgets for A/V modes
    GraphLayout graph_A_V_CF;
    /**
     * A/V graphs for modes 8 and 9. Couplings 0 and 1 build RMS, DC and ripple, and couplings 2
     * and 3 build RMS, DC, crest factor and frequency. A rebuild assigns only the graphs of its
     * own layout and never sets the others back to null, so a non-null field may still refer to a
     * graph from an earlier layout.
     */
    GraphLayout graph_A_V_DC;
    GraphLayout graph_A_V_FREQUENCY;
    GraphLayout graph_A_V_RIPPLE;
    GraphLayout graph_A_V_RMS;
    //widgets for Harmonic mode
    GraphLayout graph_Harm_Freq;
    /**
     * Graphs for the harmonic modes 13 and 14. Gen_SetLayoutsForMode creates them for any
     * coupling, but the callback feeds them only for couplings 2 and 3.
     */
    GraphLayout graph_Harm_RMS;
    GraphLayout graph_Harm_THDf;
    GraphLayout graph_Harm_THDr;
    //widgets for Watt mode
    GraphLayout graph_Watt_DC;
    /**
     * Power graphs for mode 12. They are created only for couplings 1 to 3, and coupling 0 leaves
     * these fields as they were.
     */
    GraphLayout graph_Watt_DPF;
    GraphLayout graph_Watt_P;
    GraphLayout graph_Watt_PF;
    GraphLayout graph_Watt_Q;
    GraphLayout graph_Watt_S;
    /**
     * Bar view of the individual harmonic values. It is the last pager page in modes 13 and 14 and
     * receives the range minStep..maxStep when it is constructed.
     */
    StepShartLayout harmonics_layout;

    // les toasts
    ImageView imageToast;
    /**
     * Overlay shown while the meter reports hold. Its visibility is the state that isToastVisible
     * reads, so no separate flag is kept.
     */
    LinearLayout toastLayout;

    // derniere conf etablie
    int last_MinMaxPeak;
    /**
     * Configuration the current views were built for. Gen_SetLayoutsForMode writes these after
     * building, each incoming record is compared against them, and the refresh, clear, marker and
     * rotation paths choose their graphs from them.
     */
    int last_coupling;
    int last_measurement_mode;
    //variables used to initialize Layouts if Clamp 3 phases is measured
    boolean last_MesureThree_Phase = false;

    /**
     * Created in onCreate from the model number of the current clamp. The formatting calls in this
     * class go through the DataFormatting class directly, not through this instance.
     */
    DataFormatting measureFormating;
    /**
     * Harmonic range handed to StepShartLayout. It is set only when a harmonic layout is built, so
     * until then both values keep their initial 0. onActivityResult compares them with the stored
     * range to decide whether to rebuild.
     */
    int maxStep;
    int minStep;
    /**
     * Time window in minutes, parsed from the "time" preference or returned by PlotSettings. Above
     * 30 the callback draws only every second record. Up to 10, handleSamplingPeriod picks 500 ms,
     * otherwise 1000 ms.
     */
    int time_Window;

    // update period
    int samplingPeriod = 500;
    /**
     * Sampling period last applied, or -1 before the first call of handleSamplingPeriod. It lets
     * that method skip restarting the stream when the period has not changed.
     */
    int previousSamplingPeriod = -1;

    // graph type
    int mode_graph;

    // broadcast reception
    GeneralActivity.MyReceiver mReceiver;

    /**
     * Pixel height given to each graph in a scrolling column. It is recomputed from the
     * orientation before every column is filled.
     */
    public int height_graph;

    /**
     * Becomes true once a layout has been built from a record, either the one passed in the intent
     * or the first reply in PresentRecordReceived. While it is false,
     * onCommunicationServiceConnected asks the service for the present record.
     */
    private boolean isFirst = false;
    /**
     * The activity itself, kept under a name that the anonymous listeners and dialogs below can
     * use as a Context.
     */
    Context mContext = this;

    // Switches to the value screen, carrying over the current record and the recording state.
    View.OnClickListener mSwitchListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Set first, so realTimeMeasurementReceived drops any record that arrives while this
            // activity is being replaced.
            isFinish = true;

            Intent intent = new Intent(mContext, ValueActivity.class);
            // If the screen is switched before any record has arrived, there is nothing to carry
            // over and the value screen gets no data extra.
            if(mCurrentRecord != null) {
                intent.putExtra(GraphActivity.INTENT_DATA, mCurrentRecord);
            }
            // waitRecording runs before the recording flag and initial_progress are copied into
            // the intent, and the value screen receives both so it can carry on showing the same
            // campaign.
            waitRecording();
            intent.putExtra("intent_recording", recording);
            intent.putExtra("intent_progress", initial_progress);
            startActivity(intent);
            // Finishing here removes this screen instead of leaving it beneath the value screen,
            // so only one of the two measurement screens is alive at a time.
            finish();
        }
    };

    /**
     * Once true, the callback ignores every further record. Nothing resets it, because it is set
     * only on the way out of the activity.
     */
    boolean isFinish = false;

    /**
     * Counts records for the thinning rule in the callback. A rebuild, the clear button and
     * resuming each reset it to 0, so the next record after any of these is drawn.
     */
    int ITERATOR_NBR = 0;

    /**
     * Limits the storage prompt to one request per activity instance. Without it, each onResume
     * that follows the permission dialog closing would ask again.
     */
    private volatile boolean hasPromptedForPermissions = false;


	// objet qui permet la recuperation des mesures instantanne a travers une callback
	InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() {
		// Receives each live record from the communication service. The record is stored even when
		// it is not drawn, so a switch of screen always carries the newest one.
		@Override
		public void realTimeMeasurementReceived(Record records) throws RemoteException {

			// Skip everything once the switch to the value screen has begun, since the views are
			// about to go away.
			if (isFinish) {
				return;
			}

			// Stored before the thinning check below, so getmCurrentRecord and the switch listener
			// see every record, including skipped ones.
			mCurrentRecord = records;

			// with a long time window only every second record is displayed
			if (time_Window > 30) {
				// Worked example with a 60-minute window: the counter becomes 1, 2, 3, 4 for
				// successive records and the even values return early, so records 1 and 3 are
				// drawn and 2 and 4 are not. With windows of 30 or less every record is drawn.
				ITERATOR_NBR = (int) ITERATOR_NBR + 1;
				if (ITERATOR_NBR % 2 == 0) {
					return;
				}
			}

			// Views may only be changed on the UI thread, so layout rebuilding and graph updates
			// are posted through runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					//Finir app
					if (records.getStatus_value().getMode() == 15) {
						// Mode 15 has no graph layout on this screen. A running recording is
						// stopped first, then the value screen is opened through the same listener
						// as the bottom-bar button.
						if (recording) {
							stopRecording();
						}
						// The listener never reads its view argument, so null is passed.
						mSwitchListener.onClick(null);
						return;
					}
					
					// verification de l'evolution de la mesure effectue s va chager les param tres d'affichage du graphe on refait le layout si la configuration a changé
					if ((records.getStatus_value().getMode() != last_measurement_mode) || (records.getStatus_value().getCoupling() != last_coupling)
							|| (records.getStatus_value().getMinMaxPeak() != last_MinMaxPeak)) {
						// nouvelle config detectee , refaire le layout
						if (DEBUG)
							Log.d(TAG, "Mode or Coupling or MinMaxPeak changed call Gen_SetLayoutsForMode");
						// Gen_SetLayoutsForMode writes the new mode, coupling, MinMaxPeak and
						// three-phase flag into the last_* fields, so the switch below already
						// routes this record into the freshly built graphs.
						Gen_SetLayoutsForMode(records.getStatus_value().getMode(), records.getStatus_value().getCoupling(), records.getStatus_value().getMinMaxPeak(), records.getStatus_value().isThree_Phase());
					}
					else {
						// changement quant on passe de triphasé à por mono phasé ou l'inverse
						if (last_measurement_mode == 12) {
							// Only mode 12 shows the three-phase state (in the title), so only
							// there does a change of that flag alone cause a rebuild. Example: a
							// single-phase record followed by a three-phase one with the same
							// mode, coupling and MinMaxPeak rebuilds once.
							if (records.getStatus_value().isThree_Phase() !=  last_MesureThree_Phase) {
								Gen_SetLayoutsForMode(records.getStatus_value().getMode(), records.getStatus_value().getCoupling(), records.getStatus_value().getMinMaxPeak(), records.getStatus_value().isThree_Phase());

							}
						}
					}
					// mettre les donnees dans la layout correspondante

					// effet d hold prioritaire
					if (records.getStatus_value().isHold()) { // hold active
						// While hold is on, the record is not plotted at all. The overlay is shown
						// and the method returns before any graph is touched.
						showToastWithIcon(R.drawable.icone_hold);
						return;
					}
					else if (isToastVisible()) { // hold desactiver
						// The first record after hold ends hides the overlay and is then plotted
						// normally.
						cancelToast();
					}
					// Routes the record by the configuration of the current views. In modes 8 and
					// 9 the record's float table is grouped as 0-4 for RMS, 5-9 for DC, 10-12 for
					// ripple or crest factor and 13-15 for frequency. With MinMaxPeak off, only
					// the second slot of each group (1, 6, 11, 14) is read.
					switch (last_measurement_mode) {
						// Mode 8 formats with getU_ValueFormatted. Mode 9 below reads the same
						// slots but formats with getA_ValueFormatted.
						case 8:
							switch (last_coupling) {
								// Coupling 0 has a layout only with MinMaxPeak off, so any other
								// MinMaxPeak value leaves the graphs untouched.
								case 0:
									if (DEBUG)
										Log.i(TAG, "COUPLING is : AUTO_AC_DC_COUPLING");
									if (last_MinMaxPeak != 0) {
										if (DEBUG)
											Log.e(TAG, "MinMaxPeak is : default  :" + last_MinMaxPeak);
										break;
									}
									if (DEBUG)
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
									// Each graph gets two parallel lists: the raw floats in
									// peakValues and their formatted strings in values, in the
									// same order. Here both lists hold one entry, taken from slot
									// 1.
									if (graph_A_V_RMS != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
										// Slot 1 holds the RMS reading in this layout. Under the
										// AC couplings the same slot also serves as the reference
										// for crest factor and frequency.
										peakValues.add(records.getFloats_Tab()[1]);
										values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
										graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
									}
									// DC reading from slot 6. The ripple formatter below also
									// receives this slot.
									if (graph_A_V_DC != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
										peakValues.add(records.getFloats_Tab()[6]);
										values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value()));
										graph_A_V_DC.setMesure(values, peakValues, records.getStatus_value());
									}
									if (graph_A_V_RIPPLE != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
										peakValues.add(records.getFloats_Tab()[11]);
										// Ripple takes the DC reading of slot 6 as its third
										// argument and the constant 109.0F as its fourth. Mode 9
										// reverses this, passing 108.0F third and the reading
										// fourth, and the same reversal appears in every formatter
										// in this callback that ends with these two arguments.
										values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), records.getFloats_Tab()[6], 109.0F));
										graph_A_V_RIPPLE.setMesure(values, peakValues, records.getStatus_value());
									}
									break;
								case 1:
									if (DEBUG)
										Log.i(TAG, "COUPLING is : DC_COUPLING");
									// DC coupling supports plain display (0), min/max (1) and peak
									// (2). Values 1 and 2 share one branch because both fill five
									// RMS and five DC curves.
									switch (last_MinMaxPeak) {
										case 0:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
											if (graph_A_V_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[1]);
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
												graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
											// DC graph from slot 6, as with coupling 0.
											if (graph_A_V_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[6]);
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value()));
												graph_A_V_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											// Ripple is formatted the same way as with coupling 0,
											// against the DC reading in slot 6.
											if (graph_A_V_RIPPLE != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[11]);
												values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), records.getFloats_Tab()[6], 109.0F));
												graph_A_V_RIPPLE.setMesure(values, peakValues, records.getStatus_value());
											}
											break;
										case 1:
										case 2:
											if (DEBUG) {
												if (last_MinMaxPeak == 1) {
													Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
												} else
													Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
											}
											// Five RMS curves from slots 0 to 4, in the order of
											// the five labels the graph was built with.
											if (graph_A_V_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[0]);
												peakValues.add(records.getFloats_Tab()[1]);
												peakValues.add(records.getFloats_Tab()[2]);
												peakValues.add(records.getFloats_Tab()[3]);
												peakValues.add(records.getFloats_Tab()[4]);
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[0], false, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[2], false, records.getStatus_value()));
												// Slots 3 and 4 are formatted with true as the
												// second argument, and slots 0 to 2 with false.
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[3], true, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[4], true, records.getStatus_value()));
												graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
											// DC curves come from slots 5 to 9, in the same order
											// and with the same true/false split as RMS.
											if (graph_A_V_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[5]);
												peakValues.add(records.getFloats_Tab()[6]);
												peakValues.add(records.getFloats_Tab()[7]);
												peakValues.add(records.getFloats_Tab()[8]);
												peakValues.add(records.getFloats_Tab()[9]);
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[5], false, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[7], false, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[8], true, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[9], true, records.getStatus_value()));
												graph_A_V_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											// Ripple has three curves, from slots 10 to 12. Only
											// the middle slot is formatted with the DC reading of
											// slot 6; the outer two get the constant pair 108.0F
											// and 109.0F.
											if (graph_A_V_RIPPLE != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[10]);
												peakValues.add(records.getFloats_Tab()[11]);
												peakValues.add(records.getFloats_Tab()[12]);
												values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[10], records.getStatus_value(), 108.0F, 109.0F));
												values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), records.getFloats_Tab()[6], 109.0F));
												values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[12], records.getStatus_value(), 108.0F, 109.0F));
												graph_A_V_RIPPLE.setMesure(values, peakValues, records.getStatus_value());
											}
											break;
										default:
											if (DEBUG)
												Log.e(TAG, "MinMaxPeak is : default  :" + last_MinMaxPeak);
											break;
									}
									break;
								// AC and AC+DC coupling share one branch. They show crest factor
								// and frequency graphs in place of ripple.
								case 2:
								case 3:
									if (DEBUG) {
										if (last_coupling == 2)
											Log.i(TAG, "COUPLING is : AC_COUPLING");
										else
											Log.i(TAG, "COUPLING is : AC_DC_COUPLING");
									}
									switch (last_MinMaxPeak) {
										case 0:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
											// RMS from slot 1. The crest factor and frequency
											// formatters below receive the same reading.
											if (graph_A_V_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[1]);
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
												graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
											// DC from slot 6. In the AC couplings no ripple value
											// is sent.
											if (graph_A_V_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[6]);
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value()));
												graph_A_V_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											// Crest factor is formatted against the RMS reading of
											// slot 1.
											if (graph_A_V_CF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[11]);
												values.add(DataFormatting.getCF_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), records.getFloats_Tab()[1], 109.0F));
												graph_A_V_CF.setMesure(values, peakValues, records.getStatus_value());
											}
											// Frequency from slot 14, also formatted against slot
											// 1, with a false final flag.
											if (graph_A_V_FREQUENCY != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[14]);
												values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[14], records.getStatus_value(), records.getFloats_Tab()[1], 109.0F, false));
												graph_A_V_FREQUENCY.setMesure(values, peakValues, records.getStatus_value());
											}
											break;
										case 1:
										case 2:
											if (last_MinMaxPeak == 1) {
												if (DEBUG)
													Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
												else if (DEBUG)
													Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
											}
											// Same five-slot groups as for DC coupling: RMS 0-4
											// and DC 5-9.
											if (graph_A_V_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[0]);
												peakValues.add(records.getFloats_Tab()[1]);
												peakValues.add(records.getFloats_Tab()[2]);
												peakValues.add(records.getFloats_Tab()[3]);
												peakValues.add(records.getFloats_Tab()[4]);
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[0], false, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[2], false, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[3], true, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[4], true, records.getStatus_value()));
												graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[5]);
												peakValues.add(records.getFloats_Tab()[6]);
												peakValues.add(records.getFloats_Tab()[7]);
												peakValues.add(records.getFloats_Tab()[8]);
												peakValues.add(records.getFloats_Tab()[9]);
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[5], false, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[7], false, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[8], true, records.getStatus_value()));
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[9], true, records.getStatus_value()));
												graph_A_V_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											// Crest factor uses slots 10-12 and frequency uses
											// 13-15. In both, only the middle slot receives the
											// RMS reading of slot 1, and the outer slots get the
											// constant pair.
											if (graph_A_V_CF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[10]);
												peakValues.add(records.getFloats_Tab()[11]);
												peakValues.add(records.getFloats_Tab()[12]);
												values.add(DataFormatting.getCF_ValueFormatted(records.getFloats_Tab()[10], records.getStatus_value(), 108.0F, 109.0F));
												values.add(DataFormatting.getCF_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), records.getFloats_Tab()[1], 109.0F));
												values.add(DataFormatting.getCF_ValueFormatted(records.getFloats_Tab()[12], records.getStatus_value(), 108.0F, 109.0F));
												graph_A_V_CF.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_FREQUENCY != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[13]);
												peakValues.add(records.getFloats_Tab()[14]);
												peakValues.add(records.getFloats_Tab()[15]);
												values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[13], records.getStatus_value(), 108.0F, 109.0F, false));
												values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[14], records.getStatus_value(), records.getFloats_Tab()[1], 109.0F, false));
												values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[15], records.getStatus_value(), 108.0F, 109.0F, false));
												graph_A_V_FREQUENCY.setMesure(values, peakValues, records.getStatus_value());
											}
											break;
										default:
											if (DEBUG)
												Log.e(TAG, "MinMaxPeak is : default  :" + last_MinMaxPeak);
											break;
									}
									break;
								default:
									if (DEBUG)
										Log.e(TAG, "COUPLING is : default  :" + last_coupling);
									break;
							}
							break;
						// Mode 9 repeats the mode 8 routing slot for slot. It formats with
						// getA_ValueFormatted and puts the constant first in the ripple, crest
						// factor and frequency calls.
						case 9:
							switch (last_coupling) {
								case 0:
									if (DEBUG)
										Log.i(TAG, "COUPLING is : AUTO_AC_DC_COUPLING");
									if (last_MinMaxPeak != 0) {
										if (DEBUG)
											Log.e(TAG, "MinMaxPeak is : default  :" + last_MinMaxPeak);
										break;
									}
									if (DEBUG)
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
									// RMS from slot 1, formatted with getA_ValueFormatted.
									if (graph_A_V_RMS != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
										peakValues.add(records.getFloats_Tab()[1]);
										values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
										graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
									}
									if (graph_A_V_DC != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
										peakValues.add(records.getFloats_Tab()[6]);
										values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value()));
										graph_A_V_DC.setMesure(values, peakValues, records.getStatus_value());
									}
									if (graph_A_V_RIPPLE != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
										peakValues.add(records.getFloats_Tab()[11]);
										// Here 108.0F is the third argument and the DC reading of
										// slot 6 the fourth, the reverse of mode 8.
										values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), 108.0F, records.getFloats_Tab()[6]));
										graph_A_V_RIPPLE.setMesure(values, peakValues, records.getStatus_value());
									}
									break;
								case 1:
									if (DEBUG)
										Log.i(TAG, "COUPLING is : DC_COUPLING");
									switch (last_MinMaxPeak) {
										case 0:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
											// Same slots as coupling 0: RMS 1, DC 6 and ripple 11.
											if (graph_A_V_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[1]);
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
												graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[6]);
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value()));
												graph_A_V_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_RIPPLE != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[11]);
												values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), 108.0F, records.getFloats_Tab()[6]));
												graph_A_V_RIPPLE.setMesure(values, peakValues, records.getStatus_value());
											}
											break;
										case 1:
										case 2:
											if (last_MinMaxPeak == 1) {
												if (DEBUG)
													Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
												else if (DEBUG)
													Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
											}
											// Min/max and peak read RMS 0-4 and DC 5-9, with true
											// for the last two slots of each group.
											if (graph_A_V_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[0]);
												peakValues.add(records.getFloats_Tab()[1]);
												peakValues.add(records.getFloats_Tab()[2]);
												peakValues.add(records.getFloats_Tab()[3]);
												peakValues.add(records.getFloats_Tab()[4]);
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[0], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[2], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[3], true, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[4], true, records.getStatus_value()));
												graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[5]);
												peakValues.add(records.getFloats_Tab()[6]);
												peakValues.add(records.getFloats_Tab()[7]);
												peakValues.add(records.getFloats_Tab()[8]);
												peakValues.add(records.getFloats_Tab()[9]);
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[5], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[7], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[8], true, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[9], true, records.getStatus_value()));
												graph_A_V_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											// Ripple curves come from slots 10-12.
											if (graph_A_V_RIPPLE != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[10]);
												peakValues.add(records.getFloats_Tab()[11]);
												peakValues.add(records.getFloats_Tab()[12]);
												values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[10], records.getStatus_value(), 108.0F, 109.0F));
												// The middle ripple slot gets the DC reading in the
												// fourth position; the outer slots keep the constant
												// pair.
												values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), 108.0F, records.getFloats_Tab()[6]));
												values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[12], records.getStatus_value(), 108.0F, 109.0F));
												graph_A_V_RIPPLE.setMesure(values, peakValues, records.getStatus_value());
											}
											break;
										default:
											if (DEBUG)
												Log.e(TAG, "MinMaxPeak is : default  :" + last_MinMaxPeak);
											break;
									}
									break;
								case 2:
								case 3:
									if (last_coupling == 2) {
										if (DEBUG)
											Log.i(TAG, "COUPLING is : AC_COUPLING");
										else if (DEBUG)
											Log.i(TAG, "COUPLING is : AC_DC_COUPLING");
									}
									switch (last_MinMaxPeak) {
										case 0:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
											// Plain AC layout in mode 9: RMS from slot 1, DC from
											// 6, crest factor from 11 and frequency from 14.
											if (graph_A_V_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[1]);
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
												graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[6]);
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value()));
												graph_A_V_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_CF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[11]);
												// Crest factor is formatted against RMS slot 1,
												// which this mode places in the fourth position.
												values.add(DataFormatting.getCF_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), 108.0F, records.getFloats_Tab()[1]));
												graph_A_V_CF.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_FREQUENCY != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[14]);
												// Frequency from slot 14, with 108.0F and RMS slot 1
												// as its reference arguments.
												values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[14], records.getStatus_value(), 108.0F, records.getFloats_Tab()[1], false));
												graph_A_V_FREQUENCY.setMesure(values, peakValues, records.getStatus_value());
											}
											break;
										case 1:
										case 2:
											if (last_MinMaxPeak == 1) {
												if (DEBUG)
													Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
												else if (DEBUG)
													Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
											}
											// Same five-slot groups as in the DC branch above.
											if (graph_A_V_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[0]);
												peakValues.add(records.getFloats_Tab()[1]);
												peakValues.add(records.getFloats_Tab()[2]);
												peakValues.add(records.getFloats_Tab()[3]);
												peakValues.add(records.getFloats_Tab()[4]);
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[0], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[2], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[3], true, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[4], true, records.getStatus_value()));
												graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[5]);
												peakValues.add(records.getFloats_Tab()[6]);
												peakValues.add(records.getFloats_Tab()[7]);
												peakValues.add(records.getFloats_Tab()[8]);
												peakValues.add(records.getFloats_Tab()[9]);
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[5], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[7], false, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[8], true, records.getStatus_value()));
												values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[9], true, records.getStatus_value()));
												graph_A_V_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_CF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[10]);
												peakValues.add(records.getFloats_Tab()[11]);
												peakValues.add(records.getFloats_Tab()[12]);
												values.add(DataFormatting.getCF_ValueFormatted(records.getFloats_Tab()[10], records.getStatus_value(), 108.0F, 109.0F));
												values.add(DataFormatting.getCF_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), 108.0F, records.getFloats_Tab()[1]));
												values.add(DataFormatting.getCF_ValueFormatted(records.getFloats_Tab()[12], records.getStatus_value(), 108.0F, 109.0F));
												graph_A_V_CF.setMesure(values, peakValues, records.getStatus_value());
											}
											// Frequency curves 13-15. Only slot 14 is referenced
											// to RMS slot 1.
											if (graph_A_V_FREQUENCY != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[13]);
												peakValues.add(records.getFloats_Tab()[14]);
												peakValues.add(records.getFloats_Tab()[15]);
												values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[13], records.getStatus_value(), 108.0F, 109.0F, false));
												values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[14], records.getStatus_value(), 108.0F, records.getFloats_Tab()[1], false));
												values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[15], records.getStatus_value(), 108.0F, 109.0F, false));
												graph_A_V_FREQUENCY.setMesure(values, peakValues, records.getStatus_value());
											}
											break;
										default:
											if (DEBUG)
												Log.e(TAG, "MinMaxPeak is : default  :" + last_MinMaxPeak);
											break;
									}
									break;
								default:
									if (DEBUG)
										Log.e(TAG, "COUPLING is : default  :" + last_coupling);
									break;
							}
							break;
						// Continuity (mode 10) and resistance (mode 11) use the single
						// graphOhmContinuty graph, and coupling is not consulted.
						case 10:
							if (DEBUG)
								Log.i(TAG, "Set measure for CONTINUITY_MODE");
							// Only MinMaxPeak 0 and 1 are drawn. A value of 2 falls to the empty
							// default, and the graph receives nothing.
							switch (last_MinMaxPeak) {
								case 0:
									if (DEBUG)
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
									if (graphOhmContinuty != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
										// One curve, from slot 1.
										peakValues.add(records.getFloats_Tab()[1]);
										values.add(DataFormatting.getContinuity_ValueFormatted(records.getFloats_Tab()[1], records.getStatus_value()));
										graphOhmContinuty.setMesure(values, peakValues, records.getStatus_value());
									}
									break;
								case 1:
									if (DEBUG)
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
									if (graphOhmContinuty != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
										// Min/max reads three slots, 0 to 2, one for each of the
										// three labels of the min/max layout.
										peakValues.add(records.getFloats_Tab()[0]);
										peakValues.add(records.getFloats_Tab()[1]);
										peakValues.add(records.getFloats_Tab()[2]);
										values.add(DataFormatting.getContinuity_ValueFormatted(records.getFloats_Tab()[0], records.getStatus_value()));
										values.add(DataFormatting.getContinuity_ValueFormatted(records.getFloats_Tab()[1], records.getStatus_value()));
										values.add(DataFormatting.getContinuity_ValueFormatted(records.getFloats_Tab()[2], records.getStatus_value()));
										graphOhmContinuty.setMesure(values, peakValues, records.getStatus_value());
									}
									break;
								default:
									break;
							}
							break;
						case 11:
							if (DEBUG)
								Log.i(TAG, "Set measure for OHM_MODE");
							switch (last_MinMaxPeak) {
								case 0:
									if (DEBUG)
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
									if (graphOhmContinuty != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
										peakValues.add(records.getFloats_Tab()[1]);
										// Resistance is formatted with the flag false in every
										// call here.
										values.add(DataFormatting.getResistance_ValueFormatted(records.getFloats_Tab()[1], records.getStatus_value(), false));
										graphOhmContinuty.setMesure(values, peakValues, records.getStatus_value());
									}
									break;
								case 1:
									if (DEBUG)
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
									if (graphOhmContinuty != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
										// Three slots, 0 to 2, as for continuity.
										peakValues.add(records.getFloats_Tab()[0]);
										peakValues.add(records.getFloats_Tab()[1]);
										peakValues.add(records.getFloats_Tab()[2]);
										values.add(DataFormatting.getResistance_ValueFormatted(records.getFloats_Tab()[0], records.getStatus_value(), false));
										values.add(DataFormatting.getResistance_ValueFormatted(records.getFloats_Tab()[1], records.getStatus_value(), false));
										values.add(DataFormatting.getResistance_ValueFormatted(records.getFloats_Tab()[2], records.getStatus_value(), false));
										graphOhmContinuty.setMesure(values, peakValues, records.getStatus_value());
									}
									break;
								default:
									break;
							}
							break;
						// Power mode reads six quantities, each owning three consecutive slots: P
						// 0-2, Q 3-5, S 6-8, DC 9-11, PF 12-14, DPF 15-17. With MinMaxPeak off
						// only the middle slot of each group is used: 1, 4, 7, 10, 13 and 16.
						case 12:
							if (DEBUG)
								Log.i(TAG, "Set measure for WATT_MODE");
							// Coupling 0 is not listed, so for it no power graph is updated.
							// Gen_SetLayoutsForMode likewise builds no power graphs for coupling
							// 0.
							switch (last_coupling) {
								case 1:
								case 2:
								case 3:
									switch (last_MinMaxPeak) {
										case 0:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
											if (graph_Watt_P != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[1]);
												// Every P, Q, S and DC call passes the same fixed
												// arguments: false, false and the constant pair
												// 108.0F and 109.0F.
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_P.setMesure(values, peakValues, records.getStatus_value());
											}
											// Q from slot 4, the middle of its group 3-5.
											if (graph_Watt_Q != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[4]);
												values.add(DataFormatting.getQ_ValueFormatted(records.getFloats_Tab()[4], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_Q.setMesure(values, peakValues, records.getStatus_value());
											}
											// S from slot 7.
											if (graph_Watt_S != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[7]);
												values.add(DataFormatting.getS_ValueFormatted(records.getFloats_Tab()[7], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_S.setMesure(values, peakValues, records.getStatus_value());
											}
											// DC power from slot 10, formatted with the same
											// function as P.
											if (graph_Watt_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[10]);
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[10], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											// PF from slot 13. PF and DPF take only the value and
											// the status.
											if (graph_Watt_PF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[13]);
												values.add(DataFormatting.getPF_ValueFormatted(records.getFloats_Tab()[13], records.getStatus_value()));
												graph_Watt_PF.setMesure(values, peakValues, records.getStatus_value());
											}
											// DPF from slot 16.
											if (graph_Watt_DPF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[16]);
												values.add(DataFormatting.getDPF_ValueFormatted(records.getFloats_Tab()[16], records.getStatus_value()));
												graph_Watt_DPF.setMesure(values, peakValues, records.getStatus_value());
											}
											break;
										// Min/max reads all three slots of each group. Peak mode
										// (2) has no branch for power.
										case 1:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
											/* min max*/
											if (graph_Watt_P != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												// Example: P shows slots 0, 1 and 2 as three curves,
												// and the middle one is the slot used when
												// MinMaxPeak is off.
												peakValues.add(records.getFloats_Tab()[0]);
												peakValues.add(records.getFloats_Tab()[1]);
												peakValues.add(records.getFloats_Tab()[2]);
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[0], false, records.getStatus_value(), false, 108.0F, 109.0F));
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value(), false, 108.0F, 109.0F));
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[2], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_P.setMesure(values, peakValues, records.getStatus_value());
											}

											// Q curves from slots 3-5.
											if (graph_Watt_Q != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[3]);
												peakValues.add(records.getFloats_Tab()[4]);
												peakValues.add(records.getFloats_Tab()[5]);
												values.add(DataFormatting.getQ_ValueFormatted(records.getFloats_Tab()[3], false, records.getStatus_value(), false, 108.0F, 109.0F));
												values.add(DataFormatting.getQ_ValueFormatted(records.getFloats_Tab()[4], false, records.getStatus_value(), false, 108.0F, 109.0F));
												values.add(DataFormatting.getQ_ValueFormatted(records.getFloats_Tab()[5], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_Q.setMesure(values, peakValues, records.getStatus_value());
											}
											// S curves from slots 6-8.
											if (graph_Watt_S != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[6]);
												peakValues.add(records.getFloats_Tab()[7]);
												peakValues.add(records.getFloats_Tab()[8]);
												values.add(DataFormatting.getS_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value(), false, 108.0F, 109.0F));
												values.add(DataFormatting.getS_ValueFormatted(records.getFloats_Tab()[7], false, records.getStatus_value(), false, 108.0F, 109.0F));
												values.add(DataFormatting.getS_ValueFormatted(records.getFloats_Tab()[8], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_S.setMesure(values, peakValues, records.getStatus_value());
											}
											// DC power curves from slots 9-11, formatted like P.
											if (graph_Watt_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[9]);
												peakValues.add(records.getFloats_Tab()[10]);
												peakValues.add(records.getFloats_Tab()[11]);
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[9], false, records.getStatus_value(), false, 108.0F, 109.0F));
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[10], false, records.getStatus_value(), false, 108.0F, 109.0F));
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[11], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											// PF curves from slots 12-14.
											if (graph_Watt_PF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[12]);
												peakValues.add(records.getFloats_Tab()[13]);
												peakValues.add(records.getFloats_Tab()[14]);
												values.add(DataFormatting.getPF_ValueFormatted(records.getFloats_Tab()[12], records.getStatus_value()));
												values.add(DataFormatting.getPF_ValueFormatted(records.getFloats_Tab()[13], records.getStatus_value()));
												values.add(DataFormatting.getPF_ValueFormatted(records.getFloats_Tab()[14], records.getStatus_value()));
												graph_Watt_PF.setMesure(values, peakValues, records.getStatus_value());
											}
											// DPF curves from slots 15-17, the last group of the
											// power table.
											if (graph_Watt_DPF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[15]);
												peakValues.add(records.getFloats_Tab()[16]);
												peakValues.add(records.getFloats_Tab()[17]);
												values.add(DataFormatting.getDPF_ValueFormatted(records.getFloats_Tab()[15], records.getStatus_value()));
												values.add(DataFormatting.getDPF_ValueFormatted(records.getFloats_Tab()[16], records.getStatus_value()));
												values.add(DataFormatting.getDPF_ValueFormatted(records.getFloats_Tab()[17], records.getStatus_value()));
												graph_Watt_DPF.setMesure(values, peakValues, records.getStatus_value());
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
						// Modes 13 and 14 share the routing and differ only in formatting. Mode 13
						// uses getU_ValueFormatted and puts the RMS reading in the fourth argument
						// of the harmonic formatters; mode 14 uses getA_ValueFormatted and puts it
						// fifth, after the constant 108.0F.
						case 13:
						case 14:
							// 13 is the voltage harmonics mode, 14 the current harmonics mode
							switch (last_coupling) {
								case 2:
								case 3:
									// With MinMaxPeak off, the table holds harmonic values in
									// slots 0-25, then RMS in 26, THDf in 27, THDr in 28 and
									// frequency in 29.
									switch (last_MinMaxPeak) {
										case 0:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
											// RMS from slot 26, formatted by getU_ValueFormatted
											// in mode 13 and by getA_ValueFormatted in mode 14.
											if (graph_Harm_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[26]);
												if (last_measurement_mode == 13)
													values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[26], false, records.getStatus_value()));
												else
													values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[26], false, records.getStatus_value()));
												graph_Harm_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
											// THDf from slot 27, formatted with frequency slot 29
											// and the RMS reading of slot 26.
											if (graph_Harm_THDf != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[27]);
												if (last_measurement_mode == 13)
													values.add(DataFormatting.getTHDD_ValueFormatted(records.getFloats_Tab()[27], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
												else
													values.add(DataFormatting.getTHDD_ValueFormatted(records.getFloats_Tab()[27], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
												graph_Harm_THDf.setMesure(values, peakValues, records.getStatus_value());
											}
											// THDr from slot 28, with the same reference slots as
											// THDf.
											if (graph_Harm_THDr != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[28]);
												if (last_measurement_mode == 13)
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[28], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
												else
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[28], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
												graph_Harm_THDr.setMesure(values, peakValues, records.getStatus_value());
											}
											// Frequency from slot 29, referenced to RMS slot 26.
											if (graph_Harm_Freq != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[29]);
												if (last_measurement_mode == 13)
													values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[29], records.getStatus_value(), records.getFloats_Tab()[26], 109.0F, false));
												else
													values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[29], records.getStatus_value(), 108.0F, records.getFloats_Tab()[26], false));
												graph_Harm_Freq.setMesure(values, peakValues, records.getStatus_value());
											}
											// The bar view takes formatted strings only, without a
											// raw-value list.
											if (harmonics_layout != null) {

												List<String> values = new ArrayList<>();
												// Coupling 3 adds slot 0 as an extra first bar,
												// which fits its range starting at 0 and the false
												// flag its bar view is built with. Example: coupling
												// 2 produces 25 strings, for slots 1-25, and
												// coupling 3 produces 26, for slots 0-25.
												if(last_coupling==3){
													if (last_measurement_mode == 13)
														values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[0], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													else
														values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[0], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));

												}
												// Slots 1 to 25 always follow, each referenced to
												// frequency slot 29 and RMS slot 26.
												if (last_measurement_mode == 13) {
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[1], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[2], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[3], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[4], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[5], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[6], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[7], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[8], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[9], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[10], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[12], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[13], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[14], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[15], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[16], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[17], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[18], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[19], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[20], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[21], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[22], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[23], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[24], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[25], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
												}
												else {
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[1], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[2], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[3], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[4], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[5], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[6], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[7], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[8], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[9], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[10], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[12], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[13], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[14], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[15], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[16], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[17], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[18], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[19], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[20], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[21], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[22], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[23], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[24], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
													values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[25], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));
												}
												// Two-argument form, passing the strings only.
												harmonics_layout.setHarmonicValue(values, records.getStatus_value());
											}
											break;
										// Min/max uses a different table layout: RMS in 26-28,
										// THDf in 29-31, THDr in 32-34 and frequency in 35. Slots
										// 0-25 each carry a number that getHamonicMinMaxFromDouble
										// splits into two values.
										case 1:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
											// THDr shows three curves from slots 32-34. All three
											// use frequency slot 35, and only the middle one also
											// gets the middle RMS slot 27 as reference.
											if (graph_Harm_THDr != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[32]);
												peakValues.add(records.getFloats_Tab()[33]);
												peakValues.add(records.getFloats_Tab()[34]);
												if (last_measurement_mode == 13) {
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[32], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[33], records.getStatus_value(), records.getFloats_Tab()[35], records.getFloats_Tab()[27], 109.0F));
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[34], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												} else {
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[32], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[33], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, records.getFloats_Tab()[27]));
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[34], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												}
												graph_Harm_THDr.setMesure(values, peakValues, records.getStatus_value());
											}
											// THDf reads slots 29-31 here, so slot 29 is a THDf
											// value in this branch but a frequency in the plain
											// branch.
											if (graph_Harm_THDf != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[29]);
												peakValues.add(records.getFloats_Tab()[30]);
												peakValues.add(records.getFloats_Tab()[31]);
												if (last_measurement_mode == 13) {
													values.add(DataFormatting.getTHDD_ValueFormatted(records.getFloats_Tab()[29], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
													values.add(DataFormatting.getTHDD_ValueFormatted(records.getFloats_Tab()[30], records.getStatus_value(), records.getFloats_Tab()[35], records.getFloats_Tab()[27], 109.0F));
													values.add(DataFormatting.getTHDD_ValueFormatted(records.getFloats_Tab()[31], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												} else {
													values.add(DataFormatting.getTHDD_ValueFormatted(records.getFloats_Tab()[29], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
													values.add(DataFormatting.getTHDD_ValueFormatted(records.getFloats_Tab()[30], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, records.getFloats_Tab()[27]));
													values.add(DataFormatting.getTHDD_ValueFormatted(records.getFloats_Tab()[31], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												}
												graph_Harm_THDf.setMesure(values, peakValues, records.getStatus_value());
											}
											// RMS curves from slots 26-28. The outer two are
											// formatted with true and the middle one with false.
											if (graph_Harm_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[26]);
												peakValues.add(records.getFloats_Tab()[27]);
												peakValues.add(records.getFloats_Tab()[28]);
												if (last_measurement_mode == 13) {
													values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[26], true, records.getStatus_value()));
													values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[27], false, records.getStatus_value()));
													values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[28], true, records.getStatus_value()));
												} else {
													values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[26], true, records.getStatus_value()));
													values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[27], false, records.getStatus_value()));
													values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[28], true, records.getStatus_value()));
												}
												graph_Harm_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
											// Frequency is a single curve from slot 35, matching
											// the one-curve frequency graph of the min/max layout.
											if (graph_Harm_Freq != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[35]);
												if (last_measurement_mode == 13)
													values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[35], records.getStatus_value(), records.getFloats_Tab()[27], 109.0F, false));
												else
													values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[35], records.getStatus_value(), 108.0F, records.getFloats_Tab()[27], false));
												graph_Harm_Freq.setMesure(values, peakValues, records.getStatus_value());
											}

											// Each harmonic slot is decoded twice:
											// getHamonicMinMaxFromDouble with true goes into
											// values and with false into peakValues, so the two
											// string lists stay index-aligned.
											if (harmonics_layout != null) {
												List<String> values = new ArrayList<>();
												// Unlike the graphs, the bar view receives its
												// second list as strings.
												List<String> peakValues = new ArrayList<>();
												// Coupling 3 again starts at slot 0. The lists hold
												// 25 entries for coupling 2 and 26 for coupling 3.
												if(last_coupling==3) {
													// Every harmonic bar in min/max uses frequency slot
													// 35 and the constant pair 108.0F and 109.0F, in
													// both mode 13 and mode 14.
													values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[0], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
													peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[0], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												}
												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[1], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[1], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[2], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[2], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[3], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[3], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[4], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[4], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[5], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[5], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[6], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[6], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[7], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[7], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[8], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[8], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[9], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[9], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[10], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[10], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[11], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[11], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[12], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[12], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[13], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[13], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[14], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[14], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[15], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[15], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[16], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[16], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[17], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[17], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[18], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[18], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[19], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[19], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[20], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[20], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[21], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[21], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[22], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[22], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[23], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[23], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[24], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[24], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));

												values.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[25], true), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												peakValues.add(DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(records.getFloats_Tab()[25], false), records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));


												// Three-argument form, carrying both string lists.
												harmonics_layout.setHarmonicValue(values, peakValues, records.getStatus_value());
											}
											break;
										// Peak mode (2) draws nothing for harmonics.
										default:
											break;
									}
									break;
								default:
									break;
							}
							break;
						// Modes outside 8 to 14 reach here and leave every view unchanged.
						default:
							break;
					}
				}
			});
		}

		@Override
		public void PresentRecordReceived(Record records) throws RemoteException {
			if (DEBUG)
				Log.i(TAG, "PresentRecordReceived");
			// isFirst is set before posting, so a second reply cannot build the layout twice, and
			// a layout already built from the intent record is kept.
			if (!isFirst) {
				isFirst = true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//Finir app
						if (records.getStatus_value().getMode() == 15) {
							if (recording) {
								stopRecording();
							}
							mSwitchListener.onClick(null);
							return;
						}
						// The record's full configuration is passed on, and Gen_SetLayoutsForMode
						// stores it in the last_* fields.
						Gen_SetLayoutsForMode(records.getStatus_value().getMode(), records.getStatus_value().getCoupling(), records.getStatus_value().getMinMaxPeak(), records.getStatus_value().isThree_Phase());
					}
				});
			}
		}

		@Override
		public void notificationConnectionLost(String msg) {
			if (DEBUG)
				Log.i(TAG, "notificationConnectionLost");
			// Message code 1 equals POPUP_CONNECTION_LOST. Sending through handler moves the
			// dialog work onto the thread the handler belongs to.
			handler.sendMessage(Message.obtain(null, 1, msg));

		}
	};
	public static final int POPUP_CONNECTION_LOST = 1;
	/**
	 * Created while the activity object is constructed, so it handles messages on the main looper,
	 * where dialogs may be shown.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == POPUP_CONNECTION_LOST) {
				
				if(DEBUG) Log.i(TAG, "POPUP_CONNECTION_LOST");
				// During a recording the user is asked before the campaign is stopped. Only a yes
				// button is set on this dialog.
				if (recording) {
					waitRecording();
					mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title,
							R.string.stop_recording_campaign_clamp,
							R.drawable.warning_blanc, false);
					mDialogFragment.setButtonOk(getString(R.string.btn_yes), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialogFragment.dismiss();
							// Recording is stopped before connectionLostStayHere is called, in the
							// same order as the non-recording path, which calls it directly.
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
		// Sets up the bottom bar, then reads the preferences and any record handed over by the
		// value screen, and finally registers the recording receiver. Graphs exist only after a
		// record has been seen.
		super.onCreate(savedInstanceState);

		// Bottom bar with five buttons wired to this screen: value screen, clear, refresh,
		// settings and play/pause.
		Gen_SetBottombar((byte) 1);
        Gen_SetActionbarFirstIcon();
        Gen_SetSnapshotIcon(R.drawable.camera_blanc);
		Gen_SetRecordIcon(R.drawable.save_blanc);
        Gen_SetBottombarFirstIcon(R.drawable.value_blanc, mSwitchListener);
		Gen_SetBottombarSecondIcon(R.drawable.delete_blanc, clearListener);
		Gen_SetBottombarThirdIcon(R.drawable.refresh_blanc, refreshListener);
		Gen_SetBottombarFourthIcon(R.drawable.settings_blanc, settingsListener);
		Gen_SetBottombarFifthIcon(R.drawable.pause_blanc, mPlayPauseClickListener);

        // Reminder dialog about the graph screen. It is shown while the stored flag under
        // GRAPH_REMINDER_KEY is true, which is the default.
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

		// The fifth button reflects the inherited pause state, so reopening the screen while
		// paused shows the play icon.
		if(isPaused){
			((ImageView) findViewById(R.id.btn_BFifth)).setImageResource(R.drawable.play_blanc);
		}else{
			((ImageView) findViewById(R.id.btn_BFifth)).setImageResource(R.drawable.pause_blanc);
		}

		

		try {
			// "mode" defaults to "0". The time preference is stored with a " min" suffix that is
			// removed before parsing, so "5 min" gives 5.
			mode_graph=Integer.parseInt(mPrefs_F407_F607.getString("mode", "0"));
			time_Window=Integer.parseInt(mPrefs_F407_F607.getString("time", PlotSettings.defautTimeWindow).replace(" min", ""));

		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure falls back to plot mode 0 and a one-minute window.
			mode_graph = 0;
			time_Window = 1;
		}
		
		
	    // Uses the clamp held by CommunicationService without a null check, so a clamp must
	    // already be set when the screen opens.
	    measureFormating = new DataFormatting( CommunicationService.getmCurrentClamp().getModalNumber());
		
		mReceiver = new GeneralActivity.MyReceiver();
		// The pager opens on its first tab.
		currentTab = 0;
		toastLayout = (LinearLayout) findViewById(R.id.toast_layout_graph);
		imageToast = (ImageView) findViewById(R.id.imageToastGraph);
		Intent rev = getIntent();
		if (rev != null) {
			// A record handed over from the value screen lets the layout be built at once. isFirst
			// then keeps onCommunicationServiceConnected from asking for the present record.
			Record record = (Record) rev.getParcelableExtra("intent_data");
			// Recording state and progress carried over from the value screen, defaulting to off
			// and 0.
			recording =  rev.getBooleanExtra("intent_recording", false);
			initial_progress =  rev.getIntExtra("intent_progress",0);
			if(record != null){
				isFirst = true;
				mCurrentRecord = record;
				 last_measurement_mode = record.getStatus_value().getMode();
			     last_coupling = record.getStatus_value().getCoupling();
			     last_MinMaxPeak = record.getStatus_value().getMinMaxPeak();
			     last_MesureThree_Phase = record.getStatus_value().isThree_Phase();
			     // The last_* fields are filled before this call, and the call writes them again
			     // with the same values.
			     Gen_SetLayoutsForMode(last_measurement_mode, last_coupling, last_MinMaxPeak, last_MesureThree_Phase);
			}
		}
		// Replaces the receiver object created earlier in this method. The one registered below is
		// the one that onDestroy unregisters.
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
		// Restores the recording look of the third button and the progress bar, then requests
		// storage permission once on API 23 and above.
		super.onResume();
		
		if(recording){
			((ImageView) findViewById(R.id.btn_third))
				.setImageResource(R.drawable.save_rouge);
			findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
		}
		// Runtime permissions exist from API 23 on; below that, the grant made at install time
		// applies.
		if(Build.VERSION.SDK_INT >= 23){
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				if(!hasPromptedForPermissions)
				{
					hasPromptedForPermissions = true;
					// Request code 64 is matched by the first case of onRequestPermissionsResult.
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 64);
				}
			}
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 64 is handled here; other codes go to the superclass.
		switch (requestCode) {
			case 64:
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// The permission and result arrays are parallel, so grantResults[i] belongs to
					// permissions[i].
					for (int i = 0; i < permissions.length; i++) {
						String permission = permissions[i];
						if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
							{
								// shouldShowRequestPermissionRationale is true after a denial
								// without the never-ask-again choice. The warning therefore
								// appears after such a denial, but not after a permanent one.
								if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
								{
									Log.d("Live Measurements", "Permission denied for storage");
									// The warning dialog is posted 200 ms later on a new Handler
									// of the current thread instead of being shown inside the
									// callback.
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
			// Refreshes every non-null graph of the current mode family, including the bar view in
			// the harmonic modes. Other modes, such as 15, do nothing.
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
			// Clears every non-null graph of the current mode family, including the harmonic bars.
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
			// With the counter back at 0, the next record after a clear is drawn even when the
			// window is above 30.
			ITERATOR_NBR = 0;
		}
	};

	View.OnClickListener settingsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens PlotSettings with request code 80, which onActivityResult checks. The current
			// mode and coupling are sent along so the settings screen receives the active
			// configuration.
			Intent setting_intent = new Intent(getApplicationContext(),
					PlotSettings.class);
			setting_intent.putExtra("mode_clamp", last_measurement_mode);
			setting_intent.putExtra("clamp_coupling", last_coupling);
			startActivityForResult(setting_intent, 80);
		}
	};

	public View.OnClickListener mPlayPauseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The reminder dialog opens on top without blocking the toggle below, so the click
			// still pauses or resumes.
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
				try {
					// Resuming restarts thinning from zero, asks the service to stream at the
					// current samplingPeriod and restarts the recording.
					ITERATOR_NBR = 0;
					remoteICommunicationService
							.startRealTimeMeasurement(samplingPeriod);
					((ImageView) v).setImageResource(R.drawable.pause_blanc);
					// The icon and isPaused change only after the start call returns. If it throws
					// RemoteException, both stay as they were.
					isPaused = false;
					restartRecording();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					// Pausing stops the stream, then runs waitRecording and addMarker, so each
					// graph gets a marker at the pause point.
					remoteICommunicationService.stopRealTimeMeasurement();
					((ImageView) v).setImageResource(R.drawable.play_blanc);
					isPaused = true;
					waitRecording();
					addMarker();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Rebuilds the views for a configuration from scratch. New graph objects replace the old ones,
	 * the title is set, and the four arguments are stored in the last_* fields at the end.
	 */
	public void Gen_SetLayoutsForMode(int targetMode, int targetCoupling, int targetMinMaxPeak, boolean isThreePhase) {
		if (DEBUG) Log.d(TAG, "ENTER Gen_SetLayoutsForMode");

		// Thinning restarts, so the first record in the new layout is drawn.
		ITERATOR_NBR=0;
		// The inherited no-argument overload runs before any view is added to layoutMain.
		Gen_SetLayoutsForMode();

		// Only power mode marks three-phase measurement, by appending Σ3Φ to the title.
		if (targetMode == 12) {
			if (isThreePhase)
				Gen_SetActionbarTitle(communication.Status.getMode(mContext, targetMode, targetCoupling) + " (\u03a33\u03a6)", null);
			else
				Gen_SetActionbarTitle(communication.Status.getMode(mContext, targetMode, targetCoupling), null);
		} else {
			Gen_SetActionbarTitle(communication.Status.getMode(mContext, targetMode, targetCoupling), null);
		}

		List<String> stringsGraph;

		// Three-graph layouts use the graph_height_little dimensions, and four- and six-graph
		// layouts use graph_height_several, each with a landscape variant.
		switch (targetMode) {
			case 8:
			case 9:
				switch (targetCoupling) {
					case 0:
						if (DEBUG) Log.i(TAG, "COUPLING is : AUTO_AC_DC_COUPLING");
						switch (targetMinMaxPeak) {
							case 0:
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
								// A one-element list with an empty label serves as the label set
								// for every single-curve graph.
								stringsGraph = Arrays.asList("");

								// GraphLayout receives the title, mode, MinMaxPeak, plot mode,
								// time window, curve count and labels. The same mode_graph and
								// time_Window values feed every graph built here.
								graph_A_V_RMS = new GraphLayout(this, "RMS", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_DC = new GraphLayout(this, "DC", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_RIPPLE = new GraphLayout(this, getString(R.string.ripple) + " (%)", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);

								// Column of graphs that scrolls vertically inside layoutMain.
								LinearLayout ll_param_graph = new LinearLayout(this);
								ll_param_graph.setOrientation(LinearLayout.VERTICAL);
								ll_param_graph.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
								// height_graph holds the dimension in pixels, truncated by the int
								// cast, as LayoutParams read it. For example, 150dp at density 2.0
								// gives 300.
								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_little_land);
								} else {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_little);
								}
								if (DEBUG) Log.d(TAG, "height_graph=" + height_graph);

								ll_param_graph.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph.addView(graph_A_V_DC, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph.addView(graph_A_V_RIPPLE, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								// The graphs are stacked in a ScrollView, so a column taller than
								// the screen can still be scrolled through.
								ScrollView sv = new ScrollView(this);
								sv.setVisibility(View.VISIBLE);
								sv.addView(ll_param_graph, new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT));
								((LinearLayout) findViewById(R.id.layoutMain)).addView(sv, new LinearLayout.LayoutParams(
										0,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1));
								break;
							// Coupling 0 has no min/max or peak layout, matching the callback,
							// which draws nothing for it.
							default:
								if (DEBUG) Log.e(TAG, "MinMaxPeak is : default  :" + targetMinMaxPeak);
								break;
						}
						break;
					case 1:
						if (DEBUG) Log.i(TAG, "COUPLING is : DC_COUPLING");
						switch (targetMinMaxPeak) {
							case 0:
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
								stringsGraph = Arrays.asList("");

								// DC coupling with MinMaxPeak off builds the same three
								// single-curve graphs as coupling 0.
								graph_A_V_RMS = new GraphLayout(this, "RMS", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_DC = new GraphLayout(this, "DC", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_RIPPLE = new GraphLayout(this, getString(R.string.ripple) + " (%)", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);

								LinearLayout ll_param_gra = new LinearLayout(this);
								ll_param_gra.setOrientation(LinearLayout.VERTICAL);
								ll_param_gra.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));


								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_little_land);
								} else {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_little);
								}
								if (DEBUG) Log.d(TAG, "height_graph=" + height_graph);
								ll_param_gra.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_gra.addView(graph_A_V_DC, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_gra.addView(graph_A_V_RIPPLE, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								ScrollView sv2 = new ScrollView(this);
								sv2.setVisibility(View.VISIBLE);
								sv2.addView(ll_param_gra, new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT));
								((LinearLayout) findViewById(R.id.layoutMain)).addView(sv2, new LinearLayout.LayoutParams(
										0,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1));

								break;
							case 1:
							case 2:
								if (DEBUG) {
									if (targetMinMaxPeak == 1) {
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
									} else Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
								}

								// Five labels for the RMS and DC graphs. The ripple graph is given
								// the same list with a curve count of 3.
								stringsGraph = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg), getString(R.string.txt_min), getString(R.string.txt_peak_p), getString(R.string.txt_peak_m));
								// RMS and DC get five curves, one for each slot of their groups in
								// the record.
								graph_A_V_RMS = new GraphLayout(this, "RMS", targetMode, targetMinMaxPeak, mode_graph, time_Window, 5, stringsGraph);
								graph_A_V_DC = new GraphLayout(this, "DC", targetMode, targetMinMaxPeak, mode_graph, time_Window, 5, stringsGraph);
								graph_A_V_RIPPLE = new GraphLayout(this, getString(R.string.ripple) + " (%)", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);

								LinearLayout ll_param_gr = new LinearLayout(this);
								ll_param_gr.setOrientation(LinearLayout.VERTICAL);
								ll_param_gr.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));

								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_little_land);
								} else {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_little);
								}
								if (DEBUG) Log.d(TAG, "height_graph=" + height_graph);
								ll_param_gr.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_gr.addView(graph_A_V_DC, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_gr.addView(graph_A_V_RIPPLE, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								ScrollView sv3 = new ScrollView(this);
								sv3.setVisibility(View.VISIBLE);
								sv3.addView(ll_param_gr, new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT));
								((LinearLayout) findViewById(R.id.layoutMain)).addView(sv3, new LinearLayout.LayoutParams(
										0,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1));
								break;
							default:
								if (DEBUG) Log.e(TAG, "MinMaxPeak is : default  :" + targetMinMaxPeak);
								break;
						}
						break;
					case 2:
					case 3:
						if (DEBUG) {
							if (targetCoupling == 2) {
								Log.i(TAG, "COUPLING is : AC_COUPLING");
							} else Log.i(TAG, "COUPLING is : AC_DC_COUPLING");
						}
						switch (targetMinMaxPeak) {
							case 0:
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
								stringsGraph = Arrays.asList("");

								// Plain AC layout: four single-curve graphs.
								graph_A_V_RMS = new GraphLayout(this, "RMS", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_DC = new GraphLayout(this, "DC", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								// The AC couplings show crest factor and frequency in place of
								// ripple, so their four graphs use the smaller several-graph
								// height.
								graph_A_V_CF = new GraphLayout(this, getString(R.string.crest_factor), targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_FREQUENCY = new GraphLayout(this, getString(R.string.frequency), targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);

								LinearLayout ll_param_graph2 = new LinearLayout(this);
								ll_param_graph2.setOrientation(LinearLayout.VERTICAL);
								ll_param_graph2.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));

								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
								} else {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
								}
								if (DEBUG) Log.d(TAG, "height_graph=" + height_graph);
								ll_param_graph2.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph2.addView(graph_A_V_DC, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph2.addView(graph_A_V_CF, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph2.addView(graph_A_V_FREQUENCY, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								ScrollView sv4 = new ScrollView(this);
								sv4.setVisibility(View.VISIBLE);
								sv4.addView(ll_param_graph2, new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT));
								((LinearLayout) findViewById(R.id.layoutMain)).addView(sv4, new LinearLayout.LayoutParams(
										0,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1));
								break;
							case 1:
							case 2:
								if (DEBUG) {
									if (targetMinMaxPeak == 1) {
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
									} else Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
								}

								stringsGraph = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg), getString(R.string.txt_min), getString(R.string.txt_peak_p), getString(R.string.txt_peak_m));
								graph_A_V_RMS = new GraphLayout(this, "RMS", targetMode, targetMinMaxPeak, mode_graph, time_Window, 5, stringsGraph);
								graph_A_V_DC = new GraphLayout(this, "DC", targetMode, targetMinMaxPeak, mode_graph, time_Window, 5, stringsGraph);
								// Crest factor and frequency get three curves, matching the three
								// slots the callback feeds each of them.
								graph_A_V_CF = new GraphLayout(this, getString(R.string.crest_factor), targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);
								graph_A_V_FREQUENCY = new GraphLayout(this, getString(R.string.frequency), targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);

								LinearLayout ll_param_graph3 = new LinearLayout(this);
								ll_param_graph3.setOrientation(LinearLayout.VERTICAL);
								ll_param_graph3.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));

								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
								} else {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
								}
								if (DEBUG) Log.d(TAG, "height_graph=" + height_graph);
								ll_param_graph3.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph3.addView(graph_A_V_DC, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph3.addView(graph_A_V_CF, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph3.addView(graph_A_V_FREQUENCY, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								ScrollView sv5 = new ScrollView(this);
								sv5.setVisibility(View.VISIBLE);
								sv5.addView(ll_param_graph3, new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT));
								((LinearLayout) findViewById(R.id.layoutMain)).addView(sv5, new LinearLayout.LayoutParams(
										0,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1));
								break;
							default:
								if (DEBUG) Log.e(TAG, "MinMaxPeak is : default  :" + targetMinMaxPeak);
								break;
						}
						break;
					default:
						if (DEBUG) Log.e(TAG, "COUPLING is : default  :" + targetCoupling);
						break;
				}
				break;
			case 10:
			case 11:
				switch (targetMinMaxPeak) {
					case 0:
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
						stringsGraph = Arrays.asList("");

						// Resistance and continuity need one graph, added straight to layoutMain
						// at full height without a scroll view; its title is empty.
						graphOhmContinuty = new GraphLayout(this, "", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
						((LinearLayout) findViewById(R.id.layoutMain)).addView(graphOhmContinuty, new LinearLayout.LayoutParams(
								0,
								LinearLayout.LayoutParams.MATCH_PARENT, 1));
						break;
					case 1:
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
						// Min/max only; MinMaxPeak 2 builds nothing for these modes.
						stringsGraph = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg), getString(R.string.txt_min));

						// Three curves, for the max, avg and min labels.
						graphOhmContinuty = new GraphLayout(this, "", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);
						((LinearLayout) findViewById(R.id.layoutMain)).addView(graphOhmContinuty, new LinearLayout.LayoutParams(
								0,
								LinearLayout.LayoutParams.MATCH_PARENT, 1));
						break;
					default:
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : default  :" + targetMinMaxPeak);
						break;
				}
				break;
			case 12:
				if (DEBUG) Log.i(TAG, "Mode is : WATT_MODE");
				// Coupling 0 has no case here, so power mode with coupling 0 adds no graphs.
				switch (targetCoupling) {
					case 1:
					case 2:
					case 3:
						switch (targetMinMaxPeak) {
							case 0:
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
								stringsGraph = Arrays.asList("");
								// Six graphs, for P, Q, S, DC, PF and DPF, in one scrolling
								// column.
								graph_Watt_P = new GraphLayout(this, "P", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_Watt_Q = new GraphLayout(this, "Q", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_Watt_S = new GraphLayout(this, "S", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_Watt_DC = new GraphLayout(this, "DC", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_Watt_PF = new GraphLayout(this, "PF", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_Watt_DPF = new GraphLayout(this, "DPF", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);

								LinearLayout ll_param_graph4 = new LinearLayout(this);
								ll_param_graph4.setOrientation(LinearLayout.VERTICAL);
								ll_param_graph4.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));

								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
								} else {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
								}
								if (DEBUG) Log.d(TAG, "height_graph=" + height_graph);
								ll_param_graph4.addView(graph_Watt_P, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph4.addView(graph_Watt_Q, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph4.addView(graph_Watt_S, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph4.addView(graph_Watt_DC, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph4.addView(graph_Watt_PF, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph4.addView(graph_Watt_DPF, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								ScrollView sv6 = new ScrollView(this);
								sv6.setVisibility(View.VISIBLE);
								sv6.addView(ll_param_graph4, new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT));
								((LinearLayout) findViewById(R.id.layoutMain)).addView(sv6, new LinearLayout.LayoutParams(
										0,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1));
								break;
							case 1:
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
								// Three labels and three curves per graph, matching the three
								// slots per quantity that the callback reads.
								stringsGraph = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg), getString(R.string.txt_min));
								graph_Watt_P = new GraphLayout(this, "P", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);
								graph_Watt_Q = new GraphLayout(this, "Q", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);
								graph_Watt_S = new GraphLayout(this, "S", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);
								graph_Watt_DC = new GraphLayout(this, "DC", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);
								graph_Watt_PF = new GraphLayout(this, "PF", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);
								graph_Watt_DPF = new GraphLayout(this, "DPF", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);

								LinearLayout ll_param_graph5 = new LinearLayout(this);
								ll_param_graph5.setOrientation(LinearLayout.VERTICAL);
								ll_param_graph5.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));

								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
								} else {
									height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
								}
								if (DEBUG) Log.d(TAG, "height_graph=" + height_graph);
								ll_param_graph5.addView(graph_Watt_P, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph5.addView(graph_Watt_Q, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph5.addView(graph_Watt_S, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph5.addView(graph_Watt_DC, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph5.addView(graph_Watt_PF, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph5.addView(graph_Watt_DPF, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								ScrollView sv7 = new ScrollView(this);
								sv7.setVisibility(View.VISIBLE);
								sv7.addView(ll_param_graph5, new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT));
								((LinearLayout) findViewById(R.id.layoutMain)).addView(sv7, new LinearLayout.LayoutParams(
										0,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1));
								break;
							default:
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : default  :" + targetMinMaxPeak);
								break;
						}
						break;
				}
				break;
			case 13:
			case 14:
				// Pages for the tabbed pager, in the same order as their tab names.
				List<LinearLayout> lstLayout = new ArrayList<>(); //ce lst contient la liste des layout pour chaque fenetre de la pagerView

				int defaultMAX;
				// When the stored checkBox_checked flag is true, the range is fixed: minimum 1 for
				// coupling 2 and 0 otherwise, maximum 25. Otherwise the stored minimum and maximum
				// are used, with default minimum 0 for coupling 3 and 1 for other couplings, and
				// default maximum 25.
				if (mPrefs_F407_F607.getBoolean("checkBox_checked", false)) {
					if (targetCoupling == 2) {
						minStep = 1;
					} else {
						minStep = 0;
					}
					maxStep = 25;
				} else {
					defaultMAX = 25;
					minStep = mPrefs_F407_F607.getInt("min__selected_value", (targetCoupling == 3) ? 0 : 1);
					maxStep = mPrefs_F407_F607.getInt("max__selected_value", defaultMAX);
				}

				// Coupling 2 never starts at 0: a stored minimum of 0 with coupling 2 becomes 1.
				if ((targetCoupling == 2) && (minStep == 0)){
					minStep = 1;
				}

				// MinMaxPeak 0 gives two tabs: all four graphs in one scroll, then the bars.
				// MinMaxPeak 1 gives five tabs, one graph each with the bars last. Other values
				// build no pager.
				switch (targetMinMaxPeak) {
					case 0:
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
						stringsGraph = Arrays.asList("");

						//__________________________GRAPH_View__________________________
						graph_Harm_THDr = new GraphLayout(this, "THDr", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
						graph_Harm_THDf = new GraphLayout(this, "THDf", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
						graph_Harm_RMS = new GraphLayout(this, "RMS", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
						graph_Harm_Freq = new GraphLayout(this, getString(R.string.frequency), targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);

						//__________________________ADD layouts to a list of layouts__________________________
						LinearLayout ll_harm_graph = new LinearLayout(this);
						ll_harm_graph.setOrientation(LinearLayout.VERTICAL);
						ll_harm_graph.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));

						if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several_land);
						} else {
							height_graph = (int) getResources().getDimension(R.dimen.graph_height_several);
						}
						if (DEBUG) Log.d(TAG, "height_graph=" + height_graph);

						ll_harm_graph.addView(graph_Harm_THDr, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ll_harm_graph.addView(graph_Harm_THDf, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ll_harm_graph.addView(graph_Harm_RMS, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						ll_harm_graph.addView(graph_Harm_Freq, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

						//__________________________creat scroll views__________________________
						ScrollView sv8 = new ScrollView(this);
						sv8.setVisibility(View.VISIBLE);
						sv8.addView(ll_harm_graph, new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT));

						//__________________________wrap the scrollview in a layout for the pagerView__________________________
						LinearLayout linearLayout = new LinearLayout(this);
						linearLayout.addView(sv8, new LinearLayout.LayoutParams(
								0,
								LinearLayout.LayoutParams.WRAP_CONTENT, 1));

						//__________________________creat layout harmons__________________________
						if (targetCoupling == 2) {
							// The bar view gets curve count 1 here and 2 in min/max. Its boolean
							// is true only for coupling 2.
							harmonics_layout = new StepShartLayout(this, 1, true, stringsGraph, minStep, maxStep);
						} else {
							harmonics_layout = new StepShartLayout(this, 1, false, stringsGraph, minStep, maxStep);
						}

						//__________________________add the graphs and the harmonics to the pagerView list__________________________
						lstLayout.add(linearLayout);
						// The bars form the second page.
						lstLayout.add(harmonics_layout);

						//__________________________creat the list of tab names__________________________
						List<String> lstName = new ArrayList<>();
						// Tab title made of three parts joined with bullet characters, TH•RMS•F.
						lstName.add("TH\u2022RMS\u2022F");
						lstName.add(getString(R.string.harm));

						//__________________________ current page is the first one__________________________
						currentTab = 0;

						//__________________________creat a custom pager adapter__________________________
						CustomPagerAdapter adapter = new CustomPagerAdapter(lstName, lstLayout);
						//__________________________set layouts for the tabs__________________________
						Gen_SetTabsLayout(adapter, currentTab);

						break;
					case 1:
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");

						List<String> lstNamesGraph = new ArrayList<>();
						lstNamesGraph.add("THDr");
						lstNamesGraph.add("THDf");
						lstNamesGraph.add("RMS");
						lstNamesGraph.add(getString(R.string.hz));
						lstNamesGraph.add(getString(R.string.harm));

						//__________________________GRAPH_THDr__________________________
						stringsGraph = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg), getString(R.string.txt_min));
						// In min/max each graph is a page of its own, added straight to the page
						// list.
						graph_Harm_THDr = new GraphLayout(this, "THDr", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);
						lstLayout.add(graph_Harm_THDr);
						//__________________________GRAPH_THDf__________________________
						List<String> stringsGraphTHDf = Arrays.asList(getString(R.string.txt_max_p), getString(R.string.txt_avg_p), getString(R.string.txt_min_p));

						graph_Harm_THDf = new GraphLayout(this, "THDf", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraphTHDf);
						lstLayout.add(graph_Harm_THDf);
						//__________________________GRAPH_RMS__________________________
						graph_Harm_RMS = new GraphLayout(this, "RMS", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraphTHDf);
						lstLayout.add(graph_Harm_RMS);
						//__________________________GRAPH_Freq__________________________
						stringsGraph = Arrays.asList("");
						// Frequency is a single curve in min/max, matching the single slot 35 the
						// callback sends.
						graph_Harm_Freq = new GraphLayout(this, getString(R.string.frequency), targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
						lstLayout.add(graph_Harm_Freq);
						//__________________________creat Harmonics_layout__________________________
						List<String> stringsHarm = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_min));
						if (targetCoupling == 2) {
							harmonics_layout = new StepShartLayout(this, 2, true, stringsHarm, minStep, maxStep);
						} else {
							harmonics_layout = new StepShartLayout(this, 2, false, stringsHarm, minStep, maxStep);
						}
						lstLayout.add(harmonics_layout);

						//__________________________ current page is the first one__________________________
						currentTab = 0;

						// Five names and five pages in matching order: THDr, THDf, RMS, frequency,
						// bars.
						CustomPagerAdapter adapt = new CustomPagerAdapter(lstNamesGraph, lstLayout);
						Gen_SetTabsLayout(adapt, currentTab);
						break;
					default:
						break;
				}
				break;
			// Mode 15 builds no views; the callback leaves the screen for that mode.
			case 15:
				if (DEBUG) Log.i(TAG, "Mode is : INRUSH_MODE");
				break;
			default:
				if (DEBUG) Log.i(TAG, "Mode is : default : " + targetMode);
				break;
		}

		// Stored even when no branch matched, so an unsupported configuration is not rebuilt on
		// every record, only when the record's configuration changes again.
		last_measurement_mode = targetMode;
		last_coupling = targetCoupling;
		last_MinMaxPeak = targetMinMaxPeak;
		last_MesureThree_Phase = isThreePhase;
	}

	/*------------------------------------------------------------------------------------------------*/

	/*------------------------------------------------------------------------------------------------*/
	public void Gen_SetLayoutsForModeAfterRotation(int measurement_mode, int coupling, int MinMaxPeak, boolean MesureThree_Phase) {

		// Reattaches the graph objects built earlier instead of creating new ones, so the same
		// instances are kept across a rotation. The graphs for the given configuration must
		// already exist, and ITERATOR_NBR is left as it is.
		if (DEBUG) Log.d(TAG, "ENTER Gen_SetLayoutsForModeAfterRotation");

		Gen_SetLayoutsForMode(); // clear or fix the layout for graphic

		// watt mode: mark three phase measurement in the title
		if (measurement_mode==12) {
			if (MesureThree_Phase) {
				Gen_SetActionbarTitle(communication.Status.getMode(mContext, measurement_mode, coupling) + " (\u03a33\u03a6)", null);
			}else{
				Gen_SetActionbarTitle(communication.Status.getMode(mContext, measurement_mode, coupling), null);
			}
		}else{
			Gen_SetActionbarTitle(communication.Status.getMode(mContext, measurement_mode, coupling), null);
		}

		switch(measurement_mode){
			case 8:
			case 9:
				/**************************
				 * A/V modes.
				 ***************************/
				switch(coupling){
					case 0: // AUTO_AC_DC_COUPLING
						if (DEBUG) Log.i(TAG, "COUPLING is : AUTO_AC_DC_COUPLING");
						switch(MinMaxPeak){
							// Coupling 0 has a layout only with MinMaxPeak off.
							case 0: // MinMaxPeak_disabled
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

								// nach dem ich die View aus dem container nehme kann ich sie in dem neuen
								// einfügen.
								ViewGroup parent1 = (ViewGroup)graph_A_V_RMS.getParent();
								// A View can have only one parent, and addView throws
								// IllegalStateException for a child that still has one, so each
								// graph is detached from its old column first.
								if (parent1 != null) {
									parent1.removeView(graph_A_V_RMS);
								}
								ViewGroup parent2 = (ViewGroup)graph_A_V_DC.getParent();
								if (parent2 != null) {
									parent2.removeView(graph_A_V_DC);
								}
								ViewGroup parent3 = (ViewGroup)graph_A_V_RIPPLE.getParent();
								if (parent3 != null) {
									parent3.removeView(graph_A_V_RIPPLE);
								}

								// A new column and scroll view are created, sized for the current
								// orientation.
								LinearLayout lay_scroll = new LinearLayout(this);
								lay_scroll.setOrientation(LinearLayout.VERTICAL);
								lay_scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								// getDimension returns pixels, and the int cast drops any fraction.
								// That figure is then passed as the pixel height of each graph.
								if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_little_land);
								}else{
									/*portrait*/
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_little);
								}
								if (DEBUG) Log.d(TAG, "height_graph="+height_graph);


                                lay_scroll.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_A_V_DC, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_A_V_RIPPLE, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));


								ScrollView scroll = new ScrollView(this);
								scroll.setVisibility(View.VISIBLE);
								scroll.addView(lay_scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

								((LinearLayout) GraphActivity.this.findViewById(R.id.layoutMain)).addView(scroll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

								break;
							default:
								if (DEBUG) Log.e(TAG, "MinMaxPeak is : default  :"+MinMaxPeak);
								break;
						}

						break;
					case 1: // DC_COUPLING
						if (DEBUG) Log.i(TAG, "COUPLING is : DC_COUPLING");
						switch(MinMaxPeak){
							case 0: // MinMaxPeak_disabled
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

								// nach dem ich die View aus dem container nehme kann ich sie in dem neuen
								// einfügen.
								ViewGroup parent1 = (ViewGroup)graph_A_V_RMS.getParent();
								if (parent1 != null) {
									parent1.removeView(graph_A_V_RMS);
								}
								ViewGroup parent2 = (ViewGroup)graph_A_V_DC.getParent();
								if (parent2 != null) {
									parent2.removeView(graph_A_V_DC);
								}
								ViewGroup parent3 = (ViewGroup)graph_A_V_RIPPLE.getParent();
								if (parent3 != null) {
									parent3.removeView(graph_A_V_RIPPLE);
								}

								LinearLayout lay_scroll = new LinearLayout(this);
								lay_scroll.setOrientation(LinearLayout.VERTICAL);
								lay_scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_little_land);
								}else{
									/*portrait*/
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_little);
								}
								if (DEBUG) Log.d(TAG, "height_graph="+height_graph);


                                lay_scroll.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_A_V_DC, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_A_V_RIPPLE, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));


								ScrollView scroll = new ScrollView(this);
								scroll.setVisibility(View.VISIBLE);
								scroll.addView(lay_scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

								((LinearLayout) GraphActivity.this.findViewById(R.id.layoutMain)).addView(scroll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

								break;
							// Same views as with MinMaxPeak off. Only the curve counts chosen at
							// build time differ, so the rebuild here is the same.
							case 1: // MinMaxPeak_min_max
							case 2: // MinMaxPeak_peak
								if (DEBUG) {
									if(MinMaxPeak == 1){
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
									}else{
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
									}
								}

								// nach dem ich die View aus dem container nehme kann ich sie in dem neuen
								// einfügen.
								ViewGroup parent12 = (ViewGroup)graph_A_V_RMS.getParent();
								if (parent12 != null) {
									parent12.removeView(graph_A_V_RMS);
								}
								ViewGroup parent21 = (ViewGroup)graph_A_V_DC.getParent();
								if (parent21 != null) {
									parent21.removeView(graph_A_V_DC);
								}
								ViewGroup parent31 = (ViewGroup)graph_A_V_RIPPLE.getParent();
								if (parent31 != null) {
									parent31.removeView(graph_A_V_RIPPLE);
								}

								LinearLayout lay_scroll1 = new LinearLayout(this);
								lay_scroll1.setOrientation(LinearLayout.VERTICAL);
								lay_scroll1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_little_land);
								}else{
									/*portrait*/
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_little);
								}
								if (DEBUG) Log.d(TAG, "height_graph="+height_graph);


                                lay_scroll1.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll1.addView(graph_A_V_DC, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll1.addView(graph_A_V_RIPPLE, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));


								ScrollView scroll1 = new ScrollView(this);
								scroll1.setVisibility(View.VISIBLE);
								scroll1.addView(lay_scroll1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

								((LinearLayout) GraphActivity.this.findViewById(R.id.layoutMain)).addView(scroll1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

								break;
							default:
								if (DEBUG) Log.e(TAG, "MinMaxPeak is : default  :"+MinMaxPeak);
								break;
						}
						break;
					case 2: // AC_COUPLING
					case 3: // AC_DC_COUPLING
						if (DEBUG) {
							if(coupling == 2){
								Log.i(TAG, "COUPLING is : AC_COUPLING");
							}else{
								Log.i(TAG, "COUPLING is : AC_DC_COUPLING");
							}
						}
						switch(MinMaxPeak){
							case 0: // MinMaxPeak_disabled
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
								// Four graphs in this coupling, with crest factor and frequency in
								// place of ripple.
								ViewGroup parent1 = (ViewGroup)graph_A_V_RMS.getParent();
								if (parent1 != null) {
									parent1.removeView(graph_A_V_RMS);
								}
								ViewGroup parent2 = (ViewGroup)graph_A_V_DC.getParent();
								if (parent2 != null) {
									parent2.removeView(graph_A_V_DC);
								}
								ViewGroup parent3 = (ViewGroup)graph_A_V_CF.getParent();
								if (parent3 != null) {
									parent3.removeView(graph_A_V_CF);
								}
								ViewGroup parent4 = (ViewGroup)graph_A_V_FREQUENCY.getParent();
								if (parent4 != null) {
									parent4.removeView(graph_A_V_FREQUENCY);
								}

								LinearLayout lay_scroll = new LinearLayout(this);
								lay_scroll.setOrientation(LinearLayout.VERTICAL);
								lay_scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_several_land);
								}else{
									/*portrait*/
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_several);
								}
								if (DEBUG) Log.d(TAG, "height_graph="+height_graph);

								lay_scroll.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_A_V_DC, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_A_V_CF, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_A_V_FREQUENCY, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								ScrollView scroll = new ScrollView(this);
								scroll.setVisibility(View.VISIBLE);
								scroll.addView(lay_scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

								((LinearLayout) GraphActivity.this.findViewById(R.id.layoutMain)).addView(scroll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

								break;
							case 1: // MinMaxPeak_min_max
							case 2: // MinMaxPeak_peak
								if (DEBUG) {
									if(MinMaxPeak == 1){
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
									}else{
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
									}
								}
								ViewGroup parent12 = (ViewGroup)graph_A_V_RMS.getParent();
								if (parent12 != null) {
									parent12.removeView(graph_A_V_RMS);
								}
								ViewGroup parent21 = (ViewGroup)graph_A_V_DC.getParent();
								if (parent21 != null) {
									parent21.removeView(graph_A_V_DC);
								}
								ViewGroup parent31 = (ViewGroup)graph_A_V_CF.getParent();
								if (parent31 != null) {
									parent31.removeView(graph_A_V_CF);
								}
								ViewGroup parent41 = (ViewGroup)graph_A_V_FREQUENCY.getParent();
								if (parent41 != null) {
									parent41.removeView(graph_A_V_FREQUENCY);
								}

								LinearLayout lay_scroll1 = new LinearLayout(this);
								lay_scroll1.setOrientation(LinearLayout.VERTICAL);
								lay_scroll1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_several_land);
								}else{
									/*portrait*/
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_several);
								}
								if (DEBUG) Log.d(TAG, "height_graph="+height_graph);

								lay_scroll1.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll1.addView(graph_A_V_DC, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll1.addView(graph_A_V_CF, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll1.addView(graph_A_V_FREQUENCY, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								ScrollView scroll1 = new ScrollView(this);
								scroll1.setVisibility(View.VISIBLE);
								scroll1.addView(lay_scroll1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

								((LinearLayout) GraphActivity.this.findViewById(R.id.layoutMain)).addView(scroll1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

								break;
							default:
								if (DEBUG) Log.e(TAG, "MinMaxPeak is : default  :"+MinMaxPeak);
								break;
						}
						break;
					default:
						if (DEBUG) Log.e(TAG, "COUPLING is : default  :"+coupling);
						break;
				}
				break;
			case 10:
			case 11:

				/**************************
				 * Ohm / continuity modes.
				 ***************************/
				switch(MinMaxPeak){
					// Plain and min/max both use the single graph, so one branch serves both.
					case 0: // MinMaxPeak_disabled
					case 1: // MinMaxPeak_min_max
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

						// nach dem ich die View aus dem container nehme kann ich sie in dem neuen
						// einfügen.
						ViewGroup parent5 = (ViewGroup)graphOhmContinuty.getParent();
						if (parent5 != null) {
							parent5.removeView(graphOhmContinuty);
						}
						((LinearLayout) GraphActivity.this.findViewById(R.id.layoutMain)).addView(graphOhmContinuty, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

						break;
					default:
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : default  :"+MinMaxPeak);
						break;
				}

                break;
			case 12:
				if (DEBUG) Log.i(TAG, "Mode is : WATT_MODE");
				switch(coupling){
					case 1:
					case 2:
					case 3:
						// Power mode keeps its six graphs, and the two MinMaxPeak branches rebuild
						// the same column.
						switch(MinMaxPeak){
							case 0: // MinMaxPeak_disabled
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

								// Each of the six power graphs is detached before the new column
								// takes it.
								ViewGroup parent1 = (ViewGroup)graph_Watt_P.getParent();
								if (parent1 != null) {
									parent1.removeView(graph_Watt_P);
								}
								ViewGroup parent2 = (ViewGroup)graph_Watt_Q.getParent();
								if (parent2 != null) {
									parent2.removeView(graph_Watt_Q);
								}
								ViewGroup parent3 = (ViewGroup)graph_Watt_S.getParent();
								if (parent3 != null) {
									parent3.removeView(graph_Watt_S);
								}
								ViewGroup parent4 = (ViewGroup)graph_Watt_DC.getParent();
								if (parent4 != null) {
									parent4.removeView(graph_Watt_DC);
								}
								ViewGroup parent5 = (ViewGroup)graph_Watt_PF.getParent();
								if (parent5 != null) {
									parent5.removeView(graph_Watt_PF);
								}
								ViewGroup parent6 = (ViewGroup)graph_Watt_DPF.getParent();
								if (parent6 != null) {
									parent6.removeView(graph_Watt_DPF);
								}

								LinearLayout lay_scroll = new LinearLayout(this);
								lay_scroll.setOrientation(LinearLayout.VERTICAL);
								lay_scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_several_land);
								}else{
									/*portrait*/
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_several);
								}
								if (DEBUG) Log.d(TAG, "height_graph="+height_graph);

								lay_scroll.addView(graph_Watt_P, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_Watt_Q, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_Watt_S, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_Watt_DC, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_Watt_PF, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_Watt_DPF, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								ScrollView scroll = new ScrollView(this);
								scroll.setVisibility(View.VISIBLE);
								scroll.addView(lay_scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

								((LinearLayout) GraphActivity.this.findViewById(R.id.layoutMain)).addView(scroll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

								break;
							case 1: // MinMaxPeak_min_max
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");

								ViewGroup parent11 = (ViewGroup)graph_Watt_P.getParent();
								if (parent11 != null) {
									parent11.removeView(graph_Watt_P);
								}
								ViewGroup parent21 = (ViewGroup)graph_Watt_Q.getParent();
								if (parent21 != null) {
									parent21.removeView(graph_Watt_Q);
								}
								ViewGroup parent31 = (ViewGroup)graph_Watt_S.getParent();
								if (parent31 != null) {
									parent31.removeView(graph_Watt_S);
								}
								ViewGroup parent41 = (ViewGroup)graph_Watt_DC.getParent();
								if (parent41 != null) {
									parent41.removeView(graph_Watt_DC);
								}
								ViewGroup parent51 = (ViewGroup)graph_Watt_PF.getParent();
								if (parent51 != null) {
									parent51.removeView(graph_Watt_PF);
								}
								ViewGroup parent61 = (ViewGroup)graph_Watt_DPF.getParent();
								if (parent61 != null) {
									parent61.removeView(graph_Watt_DPF);
								}

								LinearLayout lay_scroll1 = new LinearLayout(this);
								lay_scroll1.setOrientation(LinearLayout.VERTICAL);
								lay_scroll1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_several_land);
								}else{
									/*portrait*/
									height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_several);
								}
								if (DEBUG) Log.d(TAG, "height_graph="+height_graph);

								lay_scroll1.addView(graph_Watt_P, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll1.addView(graph_Watt_Q, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll1.addView(graph_Watt_S, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll1.addView(graph_Watt_DC, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll1.addView(graph_Watt_PF, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll1.addView(graph_Watt_DPF, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								ScrollView scroll1 = new ScrollView(this);
								scroll1.setVisibility(View.VISIBLE);
								scroll1.addView(lay_scroll1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

								((LinearLayout) GraphActivity.this.findViewById(R.id.layoutMain)).addView(scroll1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

								break;
							default:
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : default  :"+MinMaxPeak);
								break;
						}
						break;
					default:
						break;
				}
				break;

			case 13:
			case 14:

				/**************************
				 * Harmonic modes.
				 ***************************/
				List<LinearLayout> kstabsLayout = new ArrayList<>();
				// Harmonic pages are rebuilt with the same tab structure as in
				// Gen_SetLayoutsForMode.
				switch(MinMaxPeak){
					case 0: // MinMaxPeak_disabled
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

						LinearLayout lay_scroll = new LinearLayout(this);
						lay_scroll.setOrientation(LinearLayout.VERTICAL);
						lay_scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

						// The four graphs go back into one scrolling page, as in the plain
						// harmonic layout.
						ViewGroup parent11 = (ViewGroup)graph_Harm_THDr.getParent();
						if (parent11 != null) {
							parent11.removeView(graph_Harm_THDr);
						}
						ViewGroup parent21 = (ViewGroup)graph_Harm_THDf.getParent();
						if (parent21 != null) {
							parent21.removeView(graph_Harm_THDf);
						}
						ViewGroup parent31 = (ViewGroup)graph_Harm_RMS.getParent();
						if (parent31 != null) {
							parent31.removeView(graph_Harm_RMS);
						}
						ViewGroup parent41 = (ViewGroup)graph_Harm_Freq.getParent();
						if (parent41 != null) {
							parent41.removeView(graph_Harm_Freq);
						}

						// The bar view is detached as well, since it may still sit in the previous
						// pager.
						ViewGroup parent5 = (ViewGroup)harmonics_layout.getParent();
						if (parent5 != null) {
							parent5.removeView(harmonics_layout);
						}


						if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
							height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_several_land);
						}else{
							/*portrait*/
							height_graph = (int) this.getResources().getDimension(R.dimen.graph_height_several);
						}
						if (DEBUG) Log.d(TAG, "height_graph="+height_graph);

						lay_scroll.addView(graph_Harm_THDr, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						lay_scroll.addView(graph_Harm_THDf, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						lay_scroll.addView(graph_Harm_RMS, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						lay_scroll.addView(graph_Harm_Freq, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));


						ScrollView scroll1 = new ScrollView(this);
						scroll1.setVisibility(View.VISIBLE);
						scroll1.addView(lay_scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


						// Wrapper page, as in the full rebuild, because pages must be LinearLayout
						// objects.
						LinearLayout lay_scroll1 = new LinearLayout(this);

						lay_scroll1.addView(scroll1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

						// two tabs: all graphs in one scroll view, and the harmonics bars
						harmonics_layout.handleBarFormatterWith();
						kstabsLayout.add(lay_scroll1);
						kstabsLayout.add(harmonics_layout);

						List<String> scrollTabsText = new ArrayList<>();
						scrollTabsText.add("TH\u2022RMS\u2022F");
						scrollTabsText.add(getString(R.string.harm));

						// currentTab is passed unchanged, whereas Gen_SetLayoutsForMode resets it
						// to 0 before building.
						Gen_SetTabsLayout(new CustomPagerAdapter(scrollTabsText, kstabsLayout), currentTab);

						break;
					case 1: // MinMaxPeak_min_max

						List<String> tabsText = new ArrayList<>();

						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");

						tabsText.add("THDr");
						tabsText.add("THDf");
						tabsText.add("RMS");
						tabsText.add(getString(R.string.hz));
						tabsText.add(getString(R.string.harm));

						// In min/max each graph becomes a page of its own once it has been
						// detached.
						ViewGroup parent121 = (ViewGroup)graph_Harm_THDr.getParent();
						if (parent121 != null) {
							parent121.removeView(graph_Harm_THDr);
						}
						ViewGroup parent211 = (ViewGroup)graph_Harm_THDf.getParent();
						if (parent211 != null) {
							parent211.removeView(graph_Harm_THDf);
						}
						ViewGroup parent311 = (ViewGroup)graph_Harm_RMS.getParent();
						if (parent311 != null) {
							parent311.removeView(graph_Harm_RMS);
						}
						ViewGroup parent411 = (ViewGroup)graph_Harm_Freq.getParent();
						if (parent411 != null) {
							parent411.removeView(graph_Harm_Freq);
						}

						ViewGroup parent511 = (ViewGroup)harmonics_layout.getParent();
						if (parent511 != null) {
							parent511.removeView(harmonics_layout);
						}

						kstabsLayout.add(graph_Harm_THDr);
						kstabsLayout.add(graph_Harm_THDf);
						kstabsLayout.add(graph_Harm_RMS);
						kstabsLayout.add(graph_Harm_Freq);
						harmonics_layout.handleBarFormatterWith();
						kstabsLayout.add(harmonics_layout);

						Gen_SetTabsLayout(new CustomPagerAdapter(tabsText, kstabsLayout), currentTab);

						break;

					default:
						break;
				}

				break;

			case 15:
				if (DEBUG) Log.i(TAG, "Mode is : INRUSH_MODE");

				break;

			default:
				if (DEBUG) Log.i(TAG, "Mode is : default : "+measurement_mode);
				break;

		}

		// The three-phase flag is not written here. Callers pass the stored
		// last_MesureThree_Phase, so it already matches.
		this.last_measurement_mode = measurement_mode;
		this.last_coupling = coupling;
		this.last_MinMaxPeak = MinMaxPeak;

	}



    /**
     * Applies PlotSettings results. A changed plot mode, a changed time window and a changed
     * harmonic range each cause their own rebuild, so up to three rebuilds can follow one result.
     * Only a time change also touches the sampling period.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// 80 : plot settings request
    	if (requestCode == 80)
        {
			// Only an OK result changes anything; a cancelled settings screen leaves the layout as
			// it is.
			if (resultCode == GraphActivity.RESULT_OK)
			{
				if (DEBUG) Log.d(TAG, "onActivityResult : REQUEST_PLOT_SETTINGS");
				
				if (DEBUG) Log.i(TAG, "New mode : " + data.getIntExtra("mode", 0));
				if (DEBUG) Log.i(TAG, "New time : " + data.getIntExtra("time", 1));
				
				// check if the plot mode or the time has changed
				int new_mode = data.getIntExtra("mode", 0);
				if (new_mode != mode_graph)
				{
					// Stored before the rebuild, since every graph constructor reads mode_graph.
					mode_graph = new_mode;
					Gen_SetLayoutsForMode(last_measurement_mode, last_coupling, last_MinMaxPeak, last_MesureThree_Phase);

				}

				// check the time range
				int new_time = data.getIntExtra("time", 1);
				if (new_time != time_Window)
				{
					// Stored before the rebuild so the new graphs are built with this window and
					// handleSamplingPeriod sees it.
					time_Window = new_time;
					Gen_SetLayoutsForMode(last_measurement_mode, last_coupling, last_MinMaxPeak, last_MesureThree_Phase);
					
					// set the new sampling period
					handleSamplingPeriod();
				}

				// the default minimum depends on the coupling
				int current_coupling = last_coupling;
				// The defaults match the non-fixed path of the harmonic build: minimum 1 unless
				// the coupling is 3, maximum 25. If no harmonic layout has been built yet, minStep
				// and maxStep are still 0. For example, in mode 8 a stored maximum of 25 differs
				// from 0, so one more rebuild runs.
				int min_selected = (current_coupling != 3 ? 1 : 0);
				min_selected = mPrefs_F407_F607.getInt("min__selected_value", min_selected);
				int max_selected = 25;
				max_selected = mPrefs_F407_F607.getInt("max__selected_value", max_selected);
				
				if (min_selected != minStep || max_selected != maxStep )
				{
					Gen_SetLayoutsForMode(last_measurement_mode, last_coupling, last_MinMaxPeak, last_MesureThree_Phase);
				}
			}
        }
    }

    
    /**
     * Adds a play/pause marker to each non-null GraphLayout of the current mode family; the
     * harmonic bar view is not among them. Modes outside 8 to 14 match no case.
     */
    public void addMarker()
    {
        switch (last_measurement_mode)
        {
            case 8:
            case 9:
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
        
        // Example: the first call with a 5-minute window gives 500, previousSamplingPeriod goes
        // from -1 to 500, and the stream is restarted below. A later window of 20 gives 1000,
        // which differs from 500, so the stream restarts again. A window of 8 after 5 gives 500
        // again and returns here.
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
        
        // While paused nothing is sent; resuming through the play button starts the stream with
        // the current samplingPeriod.
        if (!isPaused) // check if we are in pause
        {
        	// set the new sampling period
	        // Stop first the real time measurement
	        try {
	            // Stop and start are in separate try blocks, so a failed stop still leads to a
	            // start attempt.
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
    	// When no record has been seen yet, the service is asked for the present record. The reply
    	// arrives in PresentRecordReceived, which builds the first layout.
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
        // handleSamplingPeriod above restarts the stream on its first call, because
        // previousSamplingPeriod starts at -1. When not paused, the recording resumes if the
        // device is still connected and is stopped otherwise.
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
            // Paused with a recording running: the fourth buttons are hidden, the record button
            // turns red, and the progress bar is set up from the recording task. Example:
            // initial_progress 10 and a task maximum of 100 give a bar maximum of 110 at progress
            // 10, and the label shows the task's own count over 100.
            if (recording == true) {
                ((ImageView)findViewById(R.id.btn_fourth)).setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.btn_Bfourth)).setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.btn_third)).setImageResource(R.drawable.save_rouge);
                CampaignRecordingTask task = CampaignRecordingTask.getInstance(getApplicationContext(), mPeriodSeconds);
                ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setMax(task.getmMaxRecordsNumber() +initial_progress);
                ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setProgress(initial_progress);
                ((TextView) findViewById(R.id.progress_msg)).setText(task.getmCountMeausres() + "/" + task.getmMaxRecordsNumber());
                // Without a device the campaign is stopped, even while paused.
                if (!isDeviceConnected())
                    stopRecording();
            }
        }
    }
    

   
     @Override
     protected void onDestroy()
     {
         // Pairs with registerReceiver in onCreate; isFirst is cleared after the superclass has
         // run.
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
        // Compares the default display's current width and height, which follow the rotation.
        // Example: 1080 by 1920 gives portrait, 1920 by 1080 gives landscape, and equal sides give
        // ORIENTATION_SQUARE. Callers only test for landscape, so a square display gets the
        // portrait heights.
        Display getOrient = getWindowManager().getDefaultDisplay();
        int orientation;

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
        // Handles rotation without recreating the activity. The bottom bar and pause icon are
        // restored, the graphs are moved into new containers, and the recording progress read
        // beforehand is shown again.
        super.onConfigurationChanged(newConfig);
        if (DEBUG) Log.i(TAG, "Enter onConfigurationChanged");

        // Progress and maximum are read before Gen_OnCreate runs, and the bar found afterwards is
        // restored from these two values.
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
        
        // The toast views are looked up again after the screen has been rebuilt, so hold updates
        // reach the views now shown.
        toastLayout = (LinearLayout) findViewById(R.id.toast_layout_graph);
        imageToast = (ImageView) findViewById(R.id.imageToastGraph);
        
        if (recording == true) {
            ((ImageView)findViewById(R.id.btn_fourth)).setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.btn_Bfourth)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.btn_third)).setImageResource(R.drawable.save_rouge);
            // Example: progress 30 with maximum 110 and initial_progress 10 shows 20/100.
            findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setMax(currentMax);
            ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setProgress(currentProgress);
            ((TextView) findViewById(R.id.progress_msg)).setText((currentProgress - initial_progress) + "/" + (currentMax - initial_progress));
        }
    }
    
	
	// gérer l'affichage d'un toast    
	public void showToastWithIcon(int icon)
	{
		// Called for each held record. It only sets the image and makes both views visible.
		imageToast.setImageResource(icon);
		imageToast.setVisibility(View.VISIBLE);
        toastLayout.setVisibility(View.VISIBLE);    
	}

    public boolean isToastVisible()
    {
        // Reads the overlay's visibility, which cancelToast switches to GONE.
        if ( toastLayout.getVisibility() == View.VISIBLE )
            return true;
        else
            return false;
    }


    void cancelToast(){
        // Only the outer layout is hidden. The icon stays VISIBLE and reappears with the next
        // showToastWithIcon.
        toastLayout.setVisibility(View.GONE);
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
    {
		int keyCode = event.getKeyCode();
		// Only the key-down of back is intercepted, and only while recording with
		// connectionLostStayHere not set. Returning true consumes the key, so the activity is not
		// left.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch (keyCode){
                case KeyEvent.KEYCODE_BACK:
                    // ask for confirmation while a campaign is being recorded
                    if(recording && !connectionLostStayHere){
                        mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.recording_campaign, R.drawable.warning_blanc, true);
                        mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // After confirmation, the recording is stopped and onBackPressed
                                // runs directly. That call does not pass through dispatchKeyEvent,
                                // so the dialog is not shown twice.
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
                        return true;
                    }
                    break;
            }

        }

        // All other keys, and back when no recording needs confirming, get the normal handling.
        return super.dispatchKeyEvent(event);

	}

    @Override
    public void Gen_GoHome()
    {
        // On lui demande s'il ne veut pas enregistrer

        if (recording && !connectionLostStayHere)
        {
            // Home during a recording asks the same question, and confirming stops the recording
            // and finishes this screen. Otherwise the inherited Gen_GoHome handles it.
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
