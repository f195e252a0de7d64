package com.nordaDex;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.nordaDex.widgets.CustomPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the live-graph screen for a measurement mode, coupling and min/max/peak setting. Graphs
 * go straight into layoutMain, or into a tabbed pager for modes 13 and 14.
 */
public class GraphActivity extends GeneralActivity {
	public static String TAG = "GraphActivity";
	/**
	 * This is static and never assigned here, so it stays false unless set elsewhere. Every log
	 * call in this class checks it first.
	 */
	public static boolean DEBUG;

	GraphLayout graphOhmContinuty;
	GraphLayout graph_A_V_RMS;
	GraphLayout graph_A_V_DC;
	GraphLayout graph_A_V_CF;
	GraphLayout graph_A_V_RIPPLE;
	GraphLayout graph_A_V_FREQUENCY;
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

	StepShartLayout harmonics_layout;

	/**
	 * This is the height passed to each stacked graph's LayoutParams. It is recomputed in each
	 * branch that stacks graphs, so it holds the value from the last such build.
	 */
	public int height_graph;

	/**
	 * These hold the arguments of the latest Gen_SetLayoutsForMode call. They are written at its
	 * end even when the combination built no graph.
	 */
	int last_measurement_mode;
	int last_coupling;
	int last_MinMaxPeak;

	/**
	 * These are the lower and upper harmonic bounds for modes 13 and 14, handed to
	 * StepShartLayout.
	 */
	int maxStep;
	int minStep;
	int mode_graph;
	int time_Window;
	boolean last_MesureThree_Phase = false;
	Context mContext = this;
	int ITERATOR_NBR = 0;

	/**
	 * Rebuilds the graphs for the given combination after the no-arg overload runs. Combinations
	 * without a case add no view, yet the title is still set and the arguments are still stored.
	 */
	public void Gen_SetLayoutsForMode(int targetMode, int targetCoupling, int targetMinMaxPeak, boolean isThreePhase) {
		if (DEBUG) Log.d(TAG, "ENTER Gen_SetLayoutsForMode");

		ITERATOR_NBR=0;
		Gen_SetLayoutsForMode();

		// The three-phase suffix is added only in mode 12. In other modes isThreePhase does not
		// affect the title, though it is still stored at the end.
		if (targetMode == 12) {
			if (isThreePhase)
				Gen_SetActionbarTitle(communication.Status.getMode(mContext, targetMode, targetCoupling) + " (\u03a33\u03a6)", null);
			else
				Gen_SetActionbarTitle(communication.Status.getMode(mContext, targetMode, targetCoupling), null);
		} else {
			Gen_SetActionbarTitle(communication.Status.getMode(mContext, targetMode, targetCoupling), null);
		}

		List<String> stringsGraph;

		switch (targetMode) {
			case 8:
			case 9:
				switch (targetCoupling) {
					case 0:
						if (DEBUG) Log.i(TAG, "COUPLING is : AUTO_AC_DC_COUPLING");
						switch (targetMinMaxPeak) {
							case 0:
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
								// A one-element label list goes with a trace count of 1 in the
								// constructors below.
								stringsGraph = Arrays.asList("");

								graph_A_V_RMS = new GraphLayout(this, "RMS", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_DC = new GraphLayout(this, "DC", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_RIPPLE = new GraphLayout(this, getString(R.string.ripple) + " (%)", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);

								LinearLayout ll_param_graph = new LinearLayout(this);
								ll_param_graph.setOrientation(LinearLayout.VERTICAL);
								ll_param_graph.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
								// The pixel dimension is divided by density, so height_graph holds
								// the dimension's dp value, truncated by the int cast.
								// LayoutParams then read it as pixels. For example, 150dp at
								// density 2.0 gives 300px / 2.0 = 150.
								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_little_land) / getResources().getDisplayMetrics().density);
								} else {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_little) / getResources().getDisplayMetrics().density);
								}
								if (DEBUG) Log.d(TAG, "height_graph=" + height_graph);

								ll_param_graph.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph.addView(graph_A_V_DC, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								ll_param_graph.addView(graph_A_V_RIPPLE, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height_graph));

								// The ScrollView takes zero width and weight 1, so its width comes
								// from the weight share in layoutMain. The stacked graphs scroll
								// inside it when they are taller than the screen.
								ScrollView sv = new ScrollView(this);
								sv.setVisibility(View.VISIBLE);
								sv.addView(ll_param_graph, new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT));
								((LinearLayout) findViewById(R.id.layoutMain)).addView(sv, new LinearLayout.LayoutParams(
										0,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1));
								break;
							// Auto coupling handles only MinMaxPeak 0. Values 1 and 2 fall here
							// and add no view.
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

								graph_A_V_RMS = new GraphLayout(this, "RMS", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_DC = new GraphLayout(this, "DC", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_RIPPLE = new GraphLayout(this, getString(R.string.ripple) + " (%)", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);

								LinearLayout ll_param_gra = new LinearLayout(this);
								ll_param_gra.setOrientation(LinearLayout.VERTICAL);
								ll_param_gra.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));


								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_little_land) / getResources().getDisplayMetrics().density);
								} else {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_little) / getResources().getDisplayMetrics().density);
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
							// Min/max and peak build the same layout; only the debug log differs.
							case 1:
							case 2:
								if (DEBUG) {
									if (targetMinMaxPeak == 1) {
										Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
									} else Log.i(TAG, "MinMaxPeak is : MinMaxPeak_peak");
								}

								// The five labels are max, avg, min, peak+ and peak-. RMS and DC
								// get a count of 5 to match.
								stringsGraph = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg), getString(R.string.txt_min), getString(R.string.txt_peak_p), getString(R.string.txt_peak_m));
								graph_A_V_RMS = new GraphLayout(this, "RMS", targetMode, targetMinMaxPeak, mode_graph, time_Window, 5, stringsGraph);
								graph_A_V_DC = new GraphLayout(this, "DC", targetMode, targetMinMaxPeak, mode_graph, time_Window, 5, stringsGraph);
								// Ripple gets a count of 3 but is handed the same five-label list.
								graph_A_V_RIPPLE = new GraphLayout(this, getString(R.string.ripple) + " (%)", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);

								LinearLayout ll_param_gr = new LinearLayout(this);
								ll_param_gr.setOrientation(LinearLayout.VERTICAL);
								ll_param_gr.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));

								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_little_land) / getResources().getDisplayMetrics().density);
								} else {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_little) / getResources().getDisplayMetrics().density);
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
					// AC and AC+DC drop ripple and add crest factor and frequency. That makes four
					// graphs, so the "several" heights are used instead of "little".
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

								graph_A_V_RMS = new GraphLayout(this, "RMS", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_DC = new GraphLayout(this, "DC", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_CF = new GraphLayout(this, getString(R.string.crest_factor), targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
								graph_A_V_FREQUENCY = new GraphLayout(this, getString(R.string.frequency), targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);

								LinearLayout ll_param_graph2 = new LinearLayout(this);
								ll_param_graph2.setOrientation(LinearLayout.VERTICAL);
								ll_param_graph2.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));

								// The same dp derivation as the other branches applies, with the
								// "several" dimensions sized for four or more stacked graphs.
								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_several_land) / getResources().getDisplayMetrics().density);
								} else {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_several) / getResources().getDisplayMetrics().density);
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
								// Crest factor and frequency use a count of 3 with the five-label
								// list, just as ripple does in DC coupling.
								graph_A_V_CF = new GraphLayout(this, getString(R.string.crest_factor), targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);
								graph_A_V_FREQUENCY = new GraphLayout(this, getString(R.string.frequency), targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);

								LinearLayout ll_param_graph3 = new LinearLayout(this);
								ll_param_graph3.setOrientation(LinearLayout.VERTICAL);
								ll_param_graph3.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));

								if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_several_land) / getResources().getDisplayMetrics().density);
								} else {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_several) / getResources().getDisplayMetrics().density);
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
				// Modes 10 and 11 show one untitled graph added straight to layoutMain, with no
				// ScrollView, so height_graph is not used.
				switch (targetMinMaxPeak) {
					case 0:
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
						stringsGraph = Arrays.asList("");

						// The graph is MATCH_PARENT high because it is the only view in
						// layoutMain.
						graphOhmContinuty = new GraphLayout(this, "", targetMode, targetMinMaxPeak, mode_graph, time_Window, 1, stringsGraph);
						((LinearLayout) findViewById(R.id.layoutMain)).addView(graphOhmContinuty, new LinearLayout.LayoutParams(
								0,
								LinearLayout.LayoutParams.MATCH_PARENT, 1));
						break;
					case 1:
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
						// Min/max here has three labels (max, avg, min) with a count of 3.
						stringsGraph = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg), getString(R.string.txt_min));

						graphOhmContinuty = new GraphLayout(this, "", targetMode, targetMinMaxPeak, mode_graph, time_Window, 3, stringsGraph);
						((LinearLayout) findViewById(R.id.layoutMain)).addView(graphOhmContinuty, new LinearLayout.LayoutParams(
								0,
								LinearLayout.LayoutParams.MATCH_PARENT, 1));
						break;
					// Peak (2) has no case in these modes and is only logged, at info level.
					default:
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : default  :" + targetMinMaxPeak);
						break;
				}
				break;
			case 12:
				if (DEBUG) Log.i(TAG, "Mode is : WATT_MODE");
				// Coupling 0 has no case and this switch has no default. Mode 12 with coupling 0
				// adds nothing and logs nothing here.
				switch (targetCoupling) {
					case 1:
					case 2:
					case 3:
						switch (targetMinMaxPeak) {
							case 0:
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");
								stringsGraph = Arrays.asList("");
								// Six graphs (P, Q, S, DC, PF, DPF) are stacked, so the "several"
								// heights apply.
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
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_several_land) / getResources().getDisplayMetrics().density);
								} else {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_several) / getResources().getDisplayMetrics().density);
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
							// Only min/max is handled besides disabled. Peak (2) falls to the
							// default and builds nothing.
							case 1:
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");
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
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_several_land) / getResources().getDisplayMetrics().density);
								} else {
									height_graph = (int) (getResources().getDimension(R.dimen.graph_height_several) / getResources().getDisplayMetrics().density);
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
							// Peak and other values are only logged, at info level.
							default:
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : default  :" + targetMinMaxPeak);
								break;
						}
						break;
				}
				break;
			case 13:
			case 14:
				List<LinearLayout> lstLayout = new ArrayList<>(); //ce lst contient la liste des layout pour chaque fenetre de la pagerView

				// Only the branch that reads stored preferences assigns this.
				int defaultMAX;
				// When the checkbox preference is set, the stored bounds are ignored. The range
				// becomes 0..25, or 1..25 for coupling 2.
				if (mPrefs_F407_F607.getBoolean("checkBox_checked", false)) {
					if (targetCoupling == 2) {
						minStep = 1;
					} else {
						minStep = 0;
					}
					maxStep = 25;
				} else {
					defaultMAX = 25;
					// If nothing is stored, the lower bound defaults to 0 for coupling 3 and to 1
					// otherwise. The upper bound defaults to 25. A stored upper bound is not
					// clamped to 25 here.
					minStep = mPrefs_F407_F607.getInt("min__selected_value", (targetCoupling == 3) ? 0 : 1);
					maxStep = mPrefs_F407_F607.getInt("max__selected_value", defaultMAX);
				}

				// This runs after both branches, so coupling 2 never starts at 0, even when 0 was
				// stored. For example, a stored min 0 and max 30 with coupling 2 gives the range
				// 1..30.
				if ((targetCoupling == 2) && (minStep == 0)){
					minStep = 1;
				}

				// Both handled cases build a pager and reset currentTab to 0. Tab names are
				// matched to pages by list position.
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
							height_graph = (int) (getResources().getDimension(R.dimen.graph_height_several_land) / getResources().getDisplayMetrics().density);
						} else {
							height_graph = (int) (getResources().getDimension(R.dimen.graph_height_several) / getResources().getDisplayMetrics().density);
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
							// The harmonics chart gets a count of 1 and the same one-element label
							// list as the graphs.
							harmonics_layout = new StepShartLayout(this, 1, true, stringsGraph, minStep, maxStep);
						} else {
							harmonics_layout = new StepShartLayout(this, 1, false, stringsGraph, minStep, maxStep);
						}

						//__________________________add the graphs and the harmonics to the pagerView list__________________________
						lstLayout.add(linearLayout);
						lstLayout.add(harmonics_layout);

						//__________________________creat the list of tab names__________________________
						List<String> lstName = new ArrayList<>();
						lstName.add("TH\u2022RMS\u2022F");
						lstName.add(getString(R.string.harm));

						//__________________________ current page is the first one__________________________
						currentTab = 0;

						//__________________________creat a custom pager adapter__________________________
						CustomPagerAdapter adapter = new CustomPagerAdapter(lstName, lstLayout);
						//__________________________set layouts for the tabs__________________________
						Gen_SetTabsLayout(adapter, currentTab);

						break;
					// In min/max, each graph gets its own page instead of a shared ScrollView,
					// giving five tabs. No height is computed here.
					case 1:
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");

						// This order must match the order in which pages are added to lstLayout
						// below: THDr, THDf, RMS, frequency, harmonics.
						List<String> lstNamesGraph = new ArrayList<>();
						lstNamesGraph.add("THDr");
						lstNamesGraph.add("THDf");
						lstNamesGraph.add("RMS");
						lstNamesGraph.add(getString(R.string.hz));
						lstNamesGraph.add(getString(R.string.harm));

						//__________________________GRAPH_THDr__________________________
						stringsGraph = Arrays.asList(getString(R.string.txt_max), getString(R.string.txt_avg), getString(R.string.txt_min));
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

						CustomPagerAdapter adapt = new CustomPagerAdapter(lstNamesGraph, lstLayout);
						Gen_SetTabsLayout(adapt, currentTab);
						break;
					// Peak and any other value build no pager and log nothing. Only the title set
					// earlier changes.
					default:
						break;
				}
				break;
			// Mode 15 builds no graph here. Only the overload call and the title take effect.
			case 15:
				if (DEBUG) Log.i(TAG, "Mode is : INRUSH_MODE");
				break;
			default:
				if (DEBUG) Log.i(TAG, "Mode is : default : " + targetMode);
				break;
		}

		// These are written on every path, including combinations that built nothing, so they
		// always reflect the latest request.
		last_measurement_mode = targetMode;
		last_coupling = targetCoupling;
		last_MinMaxPeak = targetMinMaxPeak;
		last_MesureThree_Phase = isThreePhase;
	}
}
