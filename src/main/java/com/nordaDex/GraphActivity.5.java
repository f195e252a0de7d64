package com.nordaDex;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.nordaDex.widgets.CustomPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GraphActivity extends GeneralActivity {
	/*------------------------------------------------------------------------------------------------*/
	public static boolean DEBUG;
	public static String TAG = "GraphActivity";

	/**
	 * Height in pixels given to each graph in a scroll list. It is recomputed from the orientation
	 * on every build, so it holds only the value of the last layout built.
	 */
	public int height_graph;

	Context mContext = this;

	/* ALL GRAPHS */
	GraphLayout graph_A_V_RMS;
	GraphLayout graph_A_V_FREQUENCY;
	GraphLayout graph_A_V_CF;
	GraphLayout graph_A_V_DC;
	GraphLayout graph_A_V_RIPPLE;

	GraphLayout graph_Watt_P;
	GraphLayout graph_Watt_Q;
	GraphLayout graph_Watt_S;
	GraphLayout graph_Watt_DC;
	GraphLayout graph_Watt_PF;
	GraphLayout graph_Watt_DPF;

	GraphLayout graphOhmContinuty;

	StepShartLayout harmonics_layout;

	GraphLayout graph_Harm_THDr;
	GraphLayout graph_Harm_THDf;
	GraphLayout graph_Harm_RMS;
	GraphLayout graph_Harm_Freq;

	/** Settings kept from the last layout, so they can be restored after rotation of the screen. */
	int last_measurement_mode;
	int last_coupling;
	int last_MinMaxPeak;

	/*------------------------------------------------------------------------------------------------*/

	/*------------------------------------------------------------------------------------------------*/
	public void Gen_SetLayoutsForModeAfterRotation(int measurement_mode, int coupling, int MinMaxPeak, boolean MesureThree_Phase) {

		// Rebuilds the graph area for a measurement mode, coupling and MinMaxPeak state. The same
		// graph objects are reused by every layout, so each branch detaches them before adding
		// them to new containers. Combinations not matched below add no graph view here.
		if (DEBUG) Log.d(TAG, "ENTER Gen_SetLayoutsForModeAfterRotation");

		Gen_SetLayoutsForMode(); // clear or fix the layout for graphic

		// watt mode: mark three phase measurement in the title
		if (measurement_mode==12) {
			// Only watt mode (12) marks the title with the three-phase sign; in every other mode
			// the flag is ignored.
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
							case 0: // MinMaxPeak_disabled
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

								// nach dem ich die View aus dem container nehme kann ich sie in dem neuen
								// einfügen.
								ViewGroup parent1 = (ViewGroup)graph_A_V_RMS.getParent();
								// A view can have only one parent, and addView on a view that is
								// still attached throws IllegalStateException. Each reused graph
								// is therefore detached from the container of the previous layout
								// first; a null parent means it was never attached or was already
								// removed.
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
								// getDimension returns pixels, so dividing by density gives the dp
								// figure. For example, 300 px at density 2.0 gives 150, and the
								// int cast drops any fraction. That figure is then passed as the
								// pixel height of each graph.
								if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_little_land) / getResources().getDisplayMetrics().density);
								}else{
									/*portrait*/
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_little) / this.getResources().getDisplayMetrics().density);
								}
								if (DEBUG) Log.d(TAG, "height_graph="+height_graph);


                                // The three-graph lists use the "little" dimensions. The four- and
                                // six-graph lists below use the "several" dimensions.
                                lay_scroll.addView(graph_A_V_RMS, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_A_V_DC, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
								lay_scroll.addView(graph_A_V_RIPPLE, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));


								// A ScrollView takes a single direct child, which is why the
								// graphs are first grouped in the vertical lay_scroll.
								ScrollView scroll = new ScrollView(this);
								scroll.setVisibility(View.VISIBLE);
								scroll.addView(lay_scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

								((LinearLayout) GraphActivity.this.findViewById(R.id.layoutMain)).addView(scroll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

								break;
							// Auto coupling is laid out only when MinMaxPeak is 0; min/max and
							// peak add nothing.
							default:
								if (DEBUG) Log.e(TAG, "MinMaxPeak is : default  :"+MinMaxPeak);
								break;
						}

						break;
					case 1: // DC_COUPLING
						// DC coupling shows RMS, DC and ripple. It has no crest-factor or
						// frequency graph.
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
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_little_land) / getResources().getDisplayMetrics().density);
								}else{
									/*portrait*/
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_little) / this.getResources().getDisplayMetrics().density);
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
							// Min/max and peak build the same three-graph list as the disabled
							// case.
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
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_little_land) / getResources().getDisplayMetrics().density);
								}else{
									/*portrait*/
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_little) / this.getResources().getDisplayMetrics().density);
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
					// AC and AC+DC coupling replace the ripple graph by crest factor and
					// frequency, four graphs in all.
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
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_several_land) / getResources().getDisplayMetrics().density);
								}else{
									/*portrait*/
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_several) / this.getResources().getDisplayMetrics().density);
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
								// Min/max and peak build the same four-graph list as the disabled
								// case.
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
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_several_land) / getResources().getDisplayMetrics().density);
								}else{
									/*portrait*/
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_several) / this.getResources().getDisplayMetrics().density);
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
					// Couplings outside 0 to 3 build no graphs.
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
					// Only disabled and min/max show the graph; peak (2) builds nothing. The
					// single graph goes straight into layoutMain at full height, with no scroll
					// view.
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
				// Coupling 0 has no case in watt mode, so no graphs are added for it.
				switch(coupling){
					case 1:
					case 2:
					case 3:
						// Peak (2) has no watt layout. Disabled and min/max build the same
						// six-graph list.
						switch(MinMaxPeak){
							case 0: // MinMaxPeak_disabled
								if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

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
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_several_land) / getResources().getDisplayMetrics().density);
								}else{
									/*portrait*/
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_several) / this.getResources().getDisplayMetrics().density);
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
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_several_land) / getResources().getDisplayMetrics().density);
								}else{
									/*portrait*/
									height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_several) / this.getResources().getDisplayMetrics().density);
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
				// Views and tab titles are added in the same order, one title per view, so
				// position n of one list belongs to position n of the other.
				switch(MinMaxPeak){
					case 0: // MinMaxPeak_disabled
						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_disabled");

						LinearLayout lay_scroll = new LinearLayout(this);
						lay_scroll.setOrientation(LinearLayout.VERTICAL);
						lay_scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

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

						// The harmonics bars go into the pager as their own tab, so they must
						// leave any earlier container as well.
						ViewGroup parent5 = (ViewGroup)harmonics_layout.getParent();
						if (parent5 != null) {
							parent5.removeView(harmonics_layout);
						}


						if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
							height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_several_land) / getResources().getDisplayMetrics().density);
						}else{
							/*portrait*/
							height_graph = (int)(this.getResources().getDimension(R.dimen.graph_height_several) / this.getResources().getDisplayMetrics().density);
						}
						if (DEBUG) Log.d(TAG, "height_graph="+height_graph);

						lay_scroll.addView(graph_Harm_THDr, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						lay_scroll.addView(graph_Harm_THDf, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						lay_scroll.addView(graph_Harm_RMS, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));
						lay_scroll.addView(graph_Harm_Freq, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_graph));


						ScrollView scroll1 = new ScrollView(this);
						scroll1.setVisibility(View.VISIBLE);
						scroll1.addView(lay_scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


						// The tab list holds only LinearLayout, so the ScrollView is wrapped in
						// one. The graphs themselves stay in lay_scroll.
						LinearLayout lay_scroll1 = new LinearLayout(this);

						lay_scroll1.addView(scroll1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

						// two tabs: all graphs in one scroll view, and the harmonics bars
						harmonics_layout.handleBarFormatterWith();
						kstabsLayout.add(lay_scroll1);
						kstabsLayout.add(harmonics_layout);

						List<String> scrollTabsText = new ArrayList<>();
						// First title is for the scrolling graph list and second for the harmonics
						// bars, matching kstabsLayout.
						scrollTabsText.add("TH\u2022RMS\u2022F");
						scrollTabsText.add(getString(R.string.harm));

						Gen_SetTabsLayout(new CustomPagerAdapter(scrollTabsText, kstabsLayout), currentTab);

						break;
					// Min/max gives each graph its own tab instead of a scroll list, five tabs in
					// all. No height_graph is computed on this path.
					case 1: // MinMaxPeak_min_max

						List<String> tabsText = new ArrayList<>();

						if (DEBUG) Log.i(TAG, "MinMaxPeak is : MinMaxPeak_min_max");

						// Order must stay THDr, THDf, RMS, frequency, harmonics to match the views
						// added to kstabsLayout below.
						tabsText.add("THDr");
						tabsText.add("THDf");
						tabsText.add("RMS");
						tabsText.add(getString(R.string.hz));
						tabsText.add(getString(R.string.harm));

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

					// Peak builds no harmonics tabs.
					default:
						break;
				}

				break;

			// Inrush mode only sets the title; no graph is attached here.
			case 15:
				if (DEBUG) Log.i(TAG, "Mode is : INRUSH_MODE");

				break;

			default:
				if (DEBUG) Log.i(TAG, "Mode is : default : "+measurement_mode);
				break;

		}

		// Stored on every call, including combinations that built no graph.
		this.last_measurement_mode = measurement_mode;
		this.last_coupling = coupling;
		this.last_MinMaxPeak = MinMaxPeak;

	}
	/*------------------------------------------------------------------------------------------------*/
}
