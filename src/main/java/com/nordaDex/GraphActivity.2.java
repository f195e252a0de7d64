package com.nordaDex;

import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import communication.InstanceCommunicationCallBack;
import communication.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * This screen plots live measurements pushed through mCallback. The layouts are rebuilt through
 * Gen_SetLayoutsForMode whenever the mode, coupling or MinMaxPeak changes. Values are drawn for
 * modes 8 to 14, mode 15 leaves the screen, and any other mode updates nothing. Every graph field
 * is checked for null before use, since a layout may lack it.
 */
public class GraphActivity extends GeneralActivity {
	/**
	 * Gates every Log call in this class. As a static field without an initializer it starts
	 * false.
	 */
	public static boolean DEBUG;
	public static String TAG = "GraphActivity";

	// les elements du layout
	GraphLayout graph_A_V_RMS,	graph_A_V_RIPPLE, graph_A_V_CF,
			graph_A_V_FREQUENCY, graph_A_V_DC, graph_Watt_P,
			graph_Watt_Q, graph_Watt_S, graph_Watt_DC,
			graph_Watt_PF, graph_Watt_DPF,graphOhmContinuty;
	/**
	 * Harmonic-mode graphs, used only in modes 13 and 14.
	 */
	GraphLayout graph_Harm_RMS;
	GraphLayout graph_Harm_THDf; 
	GraphLayout graph_Harm_THDr; 
	GraphLayout graph_Harm_Freq;
	/**
	 * Receives the per-harmonic strings; its list length depends on the coupling, see the entry-0
	 * rule in the harmonic branch.
	 */
	StepShartLayout harmonics_layout;
	// derniere conf etablie
	int last_measurement_mode,last_coupling, last_MinMaxPeak;
	/**
	 * Configuration the current layouts were built for. The int fields start at 0 and this flag at
	 * false. The flag is only compared while the stored mode is 12.
	 */
	boolean last_MesureThree_Phase = false;

	DataFormatting measureFormating;
	/**
	 * Set once the first present record has queued the initial layout build. Later present records
	 * are ignored while it stays true.
	 */
	private boolean isFirst = false;
	/**
	 * Parity counter for thinning real-time records. It only advances while time_Window is above
	 * 30.
	 */
	int ITERATOR_NBR = 0;
	/**
	 * Above 30, only every second real-time record is drawn. At 30 or below, every record is
	 * drawn.
	 */
	int time_Window;
	boolean isFinish = false;

	// objet qui permet la recuperation des mesures instantanne a travers une callback
	InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() {
		// Called for each real-time record. It stores the record, optionally thins the stream,
		// then does all view work in one Runnable on the UI thread. That Runnable handles exit,
		// layout changes and hold before copying values into the graphs.
		@Override
		public void realTimeMeasurementReceived(Record records) throws RemoteException {

			// Checked before anything else, so once isFinish is set, even mCurrentRecord stops
			// changing.
			if (isFinish) {
				return;
			}

			// Stored before the thinning below, so mCurrentRecord always holds the newest record,
			// including records that are never drawn.
			mCurrentRecord = records;

			// with a long time window only every second record is displayed
			if (time_Window > 30) {
				// Example, with the counter at 0: record 1 makes it 1 and is drawn, record 2 makes
				// it 2 and is skipped, record 3 is drawn. The counter is not reset when the window
				// drops to 30 or below, so the alternation resumes where it stopped. On int
				// overflow it goes from the odd maximum to the even minimum. A negative odd value
				// gives -1 for % 2, so the alternation survives the wrap.
				ITERATOR_NBR = (int) ITERATOR_NBR + 1;
				if (ITERATOR_NBR % 2 == 0) {
					return;
				}
			}

			// Views may only be touched on the UI thread, and this callback is not assumed to run
			// there. The Runnable uses the captured records, not mCurrentRecord, so it draws the
			// record it was queued for even if a newer one has been stored meanwhile.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					//Finir app
					if (records.getStatus_value().getMode() == 15) {
						// For mode 15, a running recording is stopped before mSwitchListener is
						// invoked, and nothing is drawn for this record. The listener receives a
						// null view, so it cannot depend on its argument.
						if (recording) {
							stopRecording();
						}
						mSwitchListener.onClick(null);
						return;
					}
					
					// verification de l'evolution de la mesure effectue s va chager les param tres d'affichage du graphe on refait le layout si la configuration a changé
					if ((records.getStatus_value().getMode() != last_measurement_mode) || (records.getStatus_value().getCoupling() != last_coupling)
							|| (records.getStatus_value().getMinMaxPeak() != last_MinMaxPeak)) {
						// nouvelle config detectee , refaire le layout
						if (DEBUG)
							Log.d(TAG, "Mode or Coupling or MinMaxPeak changed call Gen_SetLayoutsForMode");
						// Any change of mode, coupling or MinMaxPeak rebuilds the layout. The
						// three-phase flag is passed along so it is picked up by the same rebuild.
						Gen_SetLayoutsForMode(records.getStatus_value().getMode(), records.getStatus_value().getCoupling(), records.getStatus_value().getMinMaxPeak(), records.getStatus_value().isThree_Phase());
					}
					else {
						// changement quant on passe de triphasé à por mono phasé ou l'inverse
						if (last_measurement_mode == 12) {
							// A three-phase change alone triggers a rebuild only in mode 12. In
							// every other mode such a change keeps the current layout until mode,
							// coupling or MinMaxPeak changes as well.
							if (records.getStatus_value().isThree_Phase() !=  last_MesureThree_Phase) {
								Gen_SetLayoutsForMode(records.getStatus_value().getMode(), records.getStatus_value().getCoupling(), records.getStatus_value().getMinMaxPeak(), records.getStatus_value().isThree_Phase());

							}
						}
					}
					// mettre les donnees dans la layout correspondante

					// effet d hold prioritaire
					if (records.getStatus_value().isHold()) { // hold active
						// Hold is tested after the layout check. A configuration change during
						// hold still rebuilds the graphs, but no values reach them. The toast is
						// requested again on every drawn record while hold lasts.
						showToastWithIcon(R.drawable.icone_hold);
						return;
					}
					else if (isToastVisible()) { // hold desactiver
						// Leaving hold clears whatever toast is visible, whether or not it is the
						// hold icon.
						cancelToast();
					}
					// Dispatch uses the stored last_* fields, not the record just received. The
					// rebuild above therefore has to leave last_measurement_mode, last_coupling
					// and last_MinMaxPeak set to the record's values. Otherwise values would be
					// routed by the previous configuration into graphs built for another one. Any
					// combination without a case ends in a break and leaves every graph showing
					// its previous values.
					switch (last_measurement_mode) {
						// Mode 8 formats with getU_ValueFormatted and mode 9 with
						// getA_ValueFormatted; otherwise both read the same indices. Couplings 0
						// and 1 show RMS, DC and RIPPLE. Couplings 2 and 3 show RMS, DC, CF and
						// FREQUENCY.
						case 8:
							switch (last_coupling) {
								case 0:
									if (DEBUG)
										Log.i(TAG, "COUPLING is : AUTO_AC_DC_COUPLING");
									// Coupling 0 supports only MinMaxPeak 0. This break leaves the
									// coupling switch, so nothing is drawn for other values.
									if (last_MinMaxPeak != 0) {
										if (DEBUG)
											Log.e(TAG, "MinMaxPeak is : default  :" + last_MinMaxPeak);
										break;
									}
									if (DEBUG)
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
									// Single-value layout: RMS reads index 1, DC index 6, the
									// third graph index 11 and FREQUENCY index 14. These are the
									// middle entries of the grouped layout used when MinMaxPeak is
									// 1 or 2.
									if (graph_A_V_RMS != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
										// Each raw float goes into peakValues in the same order as
										// its formatted string goes into values.
										peakValues.add(records.getFloats_Tab()[1]);
										values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
										graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
									}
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
										// The ripple value takes the DC reading at index 6 as an
										// extra argument. Mode 8 puts that reading in the slot
										// before 109.0F. Mode 9 puts 108.0F first and the reading
										// last. Keep this slot order when adding formatting calls
										// to either mode.
										values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), records.getFloats_Tab()[6], 109.0F));
										graph_A_V_RIPPLE.setMesure(values, peakValues, records.getStatus_value());
									}
									break;
								// With coupling 1 and MinMaxPeak 0, the output is exactly the same
								// as with coupling 0.
								case 1:
									if (DEBUG)
										Log.i(TAG, "COUPLING is : DC_COUPLING");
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
												values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), records.getFloats_Tab()[6], 109.0F));
												graph_A_V_RIPPLE.setMesure(values, peakValues, records.getStatus_value());
											}
											break;
										// MinMaxPeak 1 and 2 share one layout here and differ only
										// in the debug message.
										case 1:
										case 2:
											if (DEBUG) {
												if (last_MinMaxPeak == 1) {
													Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
												} else
													Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
											}
											// This is the grouped layout shared by MinMaxPeak 1
											// and 2. RMS reads indices 0 to 4, DC 5 to 9, the
											// third graph 10 to 12 and FREQUENCY 13 to 15. For
											// example, DC shows index 6 alone when MinMaxPeak is
											// 0, and 5, 6, 7, 8 and 9 here.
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
												// In every five-value group of modes 8 and 9, the
												// boolean argument is true for the fourth and fifth
												// entries and false for the first three.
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
											if (graph_A_V_RIPPLE != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[10]);
												peakValues.add(records.getFloats_Tab()[11]);
												peakValues.add(records.getFloats_Tab()[12]);
												// Only the middle ripple entry, index 11, gets the
												// DC reading at index 6 as its extra argument. The
												// outer entries get the constants in both slots.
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
											if (graph_A_V_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[1]);
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value()));
												graph_A_V_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[6]);
												values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[6], false, records.getStatus_value()));
												graph_A_V_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_CF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[11]);
												// Crest factor takes the RMS reading at index 1 as
												// its extra argument, whereas ripple takes the DC
												// reading at 6.
												values.add(DataFormatting.getCF_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), records.getFloats_Tab()[1], 109.0F));
												graph_A_V_CF.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_FREQUENCY != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[14]);
												// Frequency also takes the RMS reading at index 1.
												// The trailing false is passed for every frequency
												// value in modes 8, 9, 13 and 14.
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
											if (graph_A_V_CF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[10]);
												peakValues.add(records.getFloats_Tab()[11]);
												peakValues.add(records.getFloats_Tab()[12]);
												// As with ripple, only the middle CF entry, index
												// 11, carries a reading, here RMS index 1. Entries
												// 10 and 12 get the constants.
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
						// Mode 9 mirrors mode 8 index for index. Apart from the formatter, only
						// the slot of the record reading among the extra arguments differs: after
						// 108.0F instead of before 109.0F.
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
									if (DEBUG)
										Log.i(TAG, "COUPLING is : DC_COUPLING");
									switch (last_MinMaxPeak) {
										case 0:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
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
											if (graph_A_V_RIPPLE != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[10]);
												peakValues.add(records.getFloats_Tab()[11]);
												peakValues.add(records.getFloats_Tab()[12]);
												values.add(DataFormatting.getRipple_ValueFormatted(records.getFloats_Tab()[10], records.getStatus_value(), 108.0F, 109.0F));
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
												values.add(DataFormatting.getCF_ValueFormatted(records.getFloats_Tab()[11], records.getStatus_value(), 108.0F, records.getFloats_Tab()[1]));
												graph_A_V_CF.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_A_V_FREQUENCY != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[14]);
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
						// Modes 10 and 11 share graphOhmContinuty and differ only in the
						// formatter. MinMaxPeak 0 shows index 1, and MinMaxPeak 1 shows indices 0,
						// 1 and 2. MinMaxPeak 2 has no case in either mode and shows nothing.
						case 10:
							if (DEBUG)
								Log.i(TAG, "Set measure for CONTINUITY_MODE");
							switch (last_MinMaxPeak) {
								case 0:
									if (DEBUG)
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
									if (graphOhmContinuty != null) {
										List<String> values = new ArrayList<>();
										List<Float> peakValues = new ArrayList<>();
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
										peakValues.add(records.getFloats_Tab()[0]);
										peakValues.add(records.getFloats_Tab()[1]);
										peakValues.add(records.getFloats_Tab()[2]);
										values.add(DataFormatting.getContinuity_ValueFormatted(records.getFloats_Tab()[0], records.getStatus_value()));
										values.add(DataFormatting.getContinuity_ValueFormatted(records.getFloats_Tab()[1], records.getStatus_value()));
										values.add(DataFormatting.getContinuity_ValueFormatted(records.getFloats_Tab()[2], records.getStatus_value()));
										graphOhmContinuty.setMesure(values, peakValues, records.getStatus_value());
									}
									break;
								// MinMaxPeak 2 and any other value leave the continuity graph
								// unchanged.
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
						// Mode 12 draws only for couplings 1, 2 and 3 with MinMaxPeak 0 or 1.
						// Coupling 0 and MinMaxPeak 2 leave the graphs untouched. The three-phase
						// flag does not change which indices are read here.
						case 12:
							if (DEBUG)
								Log.i(TAG, "Set measure for WATT_MODE");
							switch (last_coupling) {
								case 1:
								case 2:
								case 3:
									switch (last_MinMaxPeak) {
										case 0:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
											// The single-value indices are the middles of the
											// triples used for MinMaxPeak 1. Graph k (P=0, Q=1,
											// S=2, DC=3, PF=4, DPF=5) reads index 3k+1. For
											// example S reads 3*2+1 = 7 here, and 6, 7 and 8 in
											// min/max.
											if (graph_Watt_P != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[1]);
												// Every power value in this mode passes false,
												// false, 108.0F and 109.0F, so none takes a
												// reference reading from the record.
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_P.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_Watt_Q != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[4]);
												values.add(DataFormatting.getQ_ValueFormatted(records.getFloats_Tab()[4], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_Q.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_Watt_S != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[7]);
												values.add(DataFormatting.getS_ValueFormatted(records.getFloats_Tab()[7], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_S.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_Watt_DC != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[10]);
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[10], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_DC.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_Watt_PF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[13]);
												values.add(DataFormatting.getPF_ValueFormatted(records.getFloats_Tab()[13], records.getStatus_value()));
												graph_Watt_PF.setMesure(values, peakValues, records.getStatus_value());
											}
											if (graph_Watt_DPF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[16]);
												values.add(DataFormatting.getDPF_ValueFormatted(records.getFloats_Tab()[16], records.getStatus_value()));
												graph_Watt_DPF.setMesure(values, peakValues, records.getStatus_value());
											}
											break;
										// In min/max each power graph reads the triple starting at
										// 3k. The last one reads indices 15 to 17, so the record
										// must hold at least 18 floats in this configuration.
										case 1:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
											/* min max*/
											if (graph_Watt_P != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[0]);
												peakValues.add(records.getFloats_Tab()[1]);
												peakValues.add(records.getFloats_Tab()[2]);
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[0], false, records.getStatus_value(), false, 108.0F, 109.0F));
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[1], false, records.getStatus_value(), false, 108.0F, 109.0F));
												values.add(DataFormatting.getP_DC_ValueFormatted(records.getFloats_Tab()[2], false, records.getStatus_value(), false, 108.0F, 109.0F));
												graph_Watt_P.setMesure(values, peakValues, records.getStatus_value());
											}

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
											if (graph_Watt_PF != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[12]);
												peakValues.add(records.getFloats_Tab()[13]);
												peakValues.add(records.getFloats_Tab()[14]);
												values.add(DataFormatting.getDPF_ValueFormatted(records.getFloats_Tab()[12], records.getStatus_value()));
												values.add(DataFormatting.getDPF_ValueFormatted(records.getFloats_Tab()[13], records.getStatus_value()));
												values.add(DataFormatting.getDPF_ValueFormatted(records.getFloats_Tab()[14], records.getStatus_value()));
												graph_Watt_PF.setMesure(values, peakValues, records.getStatus_value());
											}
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
								// Coupling 0, and any other value, leaves the power graphs
								// unchanged.
								default:
									break;
							}
							break;
						// Both harmonic modes draw only for couplings 2 and 3 with MinMaxPeak 0 or
						// 1. Mode 13 passes the RMS reading in the slot before 109.0F. Mode 14
						// passes 108.0F in that slot and the RMS reading last, the same pattern as
						// modes 8 and 9.
						case 13:
						case 14:
							// 13 is the voltage harmonics mode, 14 the current harmonics mode
							switch (last_coupling) {
								case 2:
								case 3:
									switch (last_MinMaxPeak) {
										case 0:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
											if (graph_Harm_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												// Single-value harmonic layout: RMS at 26, THDf at
												// 27, THDr at 28, frequency at 29, harmonic bars at
												// 0 to 25. The record must hold at least 30 floats
												// here.
												peakValues.add(records.getFloats_Tab()[26]);
												if (last_measurement_mode == 13)
													values.add(DataFormatting.getU_ValueFormatted(records.getFloats_Tab()[26], false, records.getStatus_value()));
												else
													values.add(DataFormatting.getA_ValueFormatted(records.getFloats_Tab()[26], false, records.getStatus_value()));
												graph_Harm_RMS.setMesure(values, peakValues, records.getStatus_value());
											}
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
											if (harmonics_layout != null) {

												List<String> values = new ArrayList<>();
												// Entry 0 is listed only with coupling 3, so the
												// list holds 26 strings then and 25 with coupling 2.
												// With coupling 2 the first list position holds
												// index 1, so a bar's position in the list is its
												// index minus one.
												if(last_coupling==3){
													if (last_measurement_mode == 13)
														values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[0], records.getStatus_value(), records.getFloats_Tab()[29], records.getFloats_Tab()[26], 109.0F));
													else
														values.add(DataFormatting.getHarmonic_ValueFormatted(records.getFloats_Tab()[0], records.getStatus_value(), records.getFloats_Tab()[29], 108.0F, records.getFloats_Tab()[26]));

												}
												// Both modes read harmonic indices 1 to 25. They
												// differ only in the slot that receives the RMS
												// reading at 26.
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
												// This is the two-argument overload: the
												// single-value layout passes no peak list.
												harmonics_layout.setHarmonicValue(values, records.getStatus_value());
											}
											break;
										// Min/max shifts every summary value. RMS reads 26 to 28,
										// THDf 29 to 31, THDr 32 to 34 and frequency 35. Index 29
										// is the frequency in the single-value layout above but
										// the first THDf entry here, so any line copied between
										// the two cases has to be re-indexed. Reading index 35
										// means the record must hold at least 36 floats in this
										// configuration, or the array access throws
										// ArrayIndexOutOfBoundsException. Peak (MinMaxPeak 2) has
										// no case here and draws nothing.
										case 1:
											if (DEBUG)
												Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
											if (graph_Harm_THDr != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[32]);
												peakValues.add(records.getFloats_Tab()[33]);
												peakValues.add(records.getFloats_Tab()[34]);
												if (last_measurement_mode == 13) {
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[32], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
													// Only the middle THD entries get the middle RMS
													// reading, index 27, as an extra argument. All
													// entries get the frequency at 35.
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[33], records.getStatus_value(), records.getFloats_Tab()[35], records.getFloats_Tab()[27], 109.0F));
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[34], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												} else {
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[32], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[33], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, records.getFloats_Tab()[27]));
													values.add(DataFormatting.getTHDR_ValueFormatted(records.getFloats_Tab()[34], records.getStatus_value(), records.getFloats_Tab()[35], 108.0F, 109.0F));
												}
												graph_Harm_THDr.setMesure(values, peakValues, records.getStatus_value());
											}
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
											if (graph_Harm_RMS != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												peakValues.add(records.getFloats_Tab()[26]);
												peakValues.add(records.getFloats_Tab()[27]);
												peakValues.add(records.getFloats_Tab()[28]);
												if (last_measurement_mode == 13) {
													// In this triple the outer entries pass true and the
													// middle one false, unlike the five-value groups of
													// modes 8 and 9.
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
											if (graph_Harm_Freq != null) {
												List<String> values = new ArrayList<>();
												List<Float> peakValues = new ArrayList<>();
												// Frequency is a single value at index 35, even
												// though the other harmonic graphs show three.
												peakValues.add(records.getFloats_Tab()[35]);
												if (last_measurement_mode == 13)
													values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[35], records.getStatus_value(), records.getFloats_Tab()[27], 109.0F, false));
												else
													values.add(DataFormatting.getF_ValueFormatted(records.getFloats_Tab()[35], records.getStatus_value(), 108.0F, records.getFloats_Tab()[27], false));
												graph_Harm_Freq.setMesure(values, peakValues, records.getStatus_value());
											}

											// Here peakValues holds strings, not floats, and goes
											// to the three-argument setHarmonicValue. Unlike the
											// single-value case, both modes pass the same
											// arguments: the frequency at 35 and the two
											// constants, with no RMS reading from the record.
											if (harmonics_layout != null) {
												List<String> values = new ArrayList<>();
												List<String> peakValues = new ArrayList<>();
												if(last_coupling==3) {
													// Each harmonic entry is decoded twice from the same
													// float by getHamonicMinMaxFromDouble. With true it
													// feeds values, with false it feeds peakValues, and
													// both results are cast to float before formatting.
													// Entry 0 again appears only with coupling 3, which
													// keeps both lists the same length: 26 with coupling
													// 3, 25 with coupling 2.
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


												// values and peakValues are filled pairwise, so
												// position i in both lists comes from the same
												// index.
												harmonics_layout.setHarmonicValue(values, peakValues, records.getStatus_value());
											}
											break;
										default:
											break;
									}
									break;
								// Harmonic modes with coupling 0 or 1 leave the graphs unchanged.
								default:
									break;
							}
							break;
						default:
							break;
					}
				}
			});
		}

		// Builds the initial layout from the first present record, so that later real-time records
		// are compared against an established configuration. Only the first call has any effect.
		@Override
		public void PresentRecordReceived(Record records) throws RemoteException {
			if (DEBUG)
				Log.i(TAG, "PresentRecordReceived");
			if (!isFirst) {
				// Set on the calling thread before the Runnable is posted. A second present record
				// arriving before the UI thread runs therefore cannot queue another build.
				isFirst = true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//Finir app
						if (records.getStatus_value().getMode() == 15) {
							// Mode 15 is handled as in the real-time path: the recording is
							// stopped first, then the switch listener is called with a null view,
							// and no layout is built.
							if (recording) {
								stopRecording();
							}
							mSwitchListener.onClick(null);
							return;
						}
						// Unlike the real-time path, this rebuild is unconditional and does not
						// compare against the last_* fields.
						Gen_SetLayoutsForMode(records.getStatus_value().getMode(), records.getStatus_value().getCoupling(), records.getStatus_value().getMinMaxPeak(), records.getStatus_value().isThree_Phase());
					}
				});
			}
		}

		// Does no view work itself; the notice is passed on through handler.
		@Override
		public void notificationConnectionLost(String msg) {
			if (DEBUG)
				Log.i(TAG, "notificationConnectionLost");
			// Message.obtain with a null target only fills what = 1 and obj = msg. sendMessage
			// makes handler the target, so the notice is processed on the handler's thread rather
			// than on this callback's thread.
			handler.sendMessage(Message.obtain(null, 1, msg));

		}
	};

}
