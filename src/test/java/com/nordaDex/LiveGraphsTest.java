/*
 * Opens the live graph screen from the live value screen with a clamp connected, then changes the
 * clamp's mode, min/max/peak, hold and the plot settings and checks that the graphs follow.
 * Connecting, starting live values and the clamp itself come from static members of
 * LiveValuesTest. Each test begins with openGraphs, and stopLive runs after each one. Checks read
 * the graph screen's fields directly: each GraphLayout's curve count, and the points of its first
 * curve counted by points(). Native graphics let Host.picture draw the screen as a phone would
 * show it.
 */
package com.nordaDex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nordaDex.database.BDDManager;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import communication.LoopGetInformation;
import stubs.Host;

import static com.nordaDex.LiveValuesTest.clamp;
import static com.nordaDex.LiveValuesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live graphs: the value screen's graph icon, with the stand-in clamp connected. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveGraphsTest {

	/** Connect, Start live, graph icon; the screen is drawn once, as a phone shows it. */
	static GraphActivity openGraphs() throws Exception {
		// Starts live values; the value screen's btn_Bfirst opens the graphs, and Host.follow
		// returns the GraphActivity it started.
		LiveValuesTest.connect();
		ValueActivity values = LiveValuesTest.startLive();
		values.findViewById(R.id.btn_Bfirst).performClick();
		GraphActivity graphs = (GraphActivity) Host.follow(values, 3000);
		Host.picture(graphs, "graphs-first");
		return graphs;
	}

	static int points(GraphLayout graph) {
		// Counts the first curve only; graphs with several curves are checked through curveNbre
		// instead.
		return graph.listCurve.get(0).size();
	}

	@After
	public void stopLive() {
		new LiveValuesTest().stopLive();
	}

	@Test
	public void curvesGrowWithTheClampValuesThenBackToValues() throws Exception {
		GraphActivity graphs = openGraphs();
		// The record handed over in the intent carries mode 8; the poll interval is 500 at the
		// default window, against 1000 with the 40 min window in
		// longWindowPollsEverySecondAndDrawsEveryOtherRecord.
		assertEquals(8, graphs.getIntent().<communication.Record>getParcelableExtra("intent_data").getStatus_value().getMode());
		assertEquals(500, LoopGetInformation.g_mseconds);
		waitFor(() -> points(graphs.graph_A_V_RMS) >= 3);
		assertEquals(1, graphs.graph_A_V_RMS.curveNbre);
		// Index 2 is the third point, which the wait above guarantees exists; its RMS must lie
		// between 200 and 260.
		float rms = graphs.graph_A_V_RMS.listCurve.get(0).getY(2).floatValue();
		assertTrue(rms > 200 && rms < 260);
		assertTrue(points(graphs.graph_A_V_FREQUENCY) >= 3);
		Host.picture(graphs, "graphs-volts");

		// The same button leads back: the graph screen finishes, and the value screen it opens
		// still has mode 8 and shows an RMS text.
		graphs.findViewById(R.id.btn_Bfirst).performClick();
		assertTrue(graphs.isFinishing());
		ValueActivity values = (ValueActivity) Host.follow(graphs, 3000);
		assertEquals(8, values.mCurrentRecord.getStatus_value().getMode());
		assertTrue(((android.widget.TextView) values.findViewById(R.id.RMS)).getText().length() > 0);
	}

	@Test
	public void curveCountFollowsModeAndMinMaxPeak() throws Exception {
		GraphActivity graphs = openGraphs();
		// With min/max/peak on, the RMS graph has five curves and the CF graph three; mode 12 then
		// gives Watt_P three curves.
		clamp.setMinMaxPeak(1);
		waitFor(() -> graphs.last_MinMaxPeak == 1);
		assertEquals(5, graphs.graph_A_V_RMS.curveNbre);
		assertEquals(3, graphs.graph_A_V_CF.curveNbre);
		clamp.setMode(12);
		waitFor(() -> graphs.last_measurement_mode == 12);
		assertEquals(3, graphs.graph_Watt_P.curveNbre);
		clamp.setMinMaxPeak(0);
		clamp.setMode(13);
		// Both conditions are awaited, since the mode can be seen before harmonics_layout exists;
		// with min/max/peak off, THDr has one curve.
		waitFor(() -> graphs.last_measurement_mode == 13 && graphs.harmonics_layout != null);
		assertEquals(1, graphs.graph_Harm_THDr.curveNbre);
		waitFor(() -> points(graphs.graph_Harm_RMS) >= 2);
	}

	@Test
	public void plotSettingsWindowRebuildsTheGraphs() throws Exception {
		GraphActivity graphs = openGraphs();
		graphs.findViewById(R.id.btn_Bfourth).performClick();
		PlotSettings settings = (PlotSettings) Host.follow(graphs, 3000);
		assertEquals(8, settings.getIntent().getIntExtra(PlotSettings.CLAMP_MODE, -1));
		settings.findViewById(R.id.linearTimeWindow).performClick();
		((NumberPicker) settings.customDialog.findViewById(R.id.pref_num_picker)).setValue(5);
		settings.customDialog.findViewById(R.id.btn_yes).performClick();
		settings.findViewById(R.id.switchModeSettings).performClick();
		settings.findViewById(R.id.btn_apply_changes).performClick();
		assertEquals("5 min", GeneralActivity.mPrefs_F407_F607.getString("time", ""));
		Intent result = shadowOf(settings).getResultIntent();
		assertEquals(5, result.getIntExtra("time", 0));
		assertEquals(1, result.getIntExtra("mode", 0));

		GraphLayout before = graphs.graph_A_V_RMS;
		// The result goes back against the intent the graphs started for a result; the graphs are
		// rebuilt as new GraphLayout objects, and 600 equals 300 s over the 500 ms poll interval.
		shadowOf(graphs).receiveResult(shadowOf(graphs).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		assertEquals(5, graphs.time_Window);
		assertTrue(graphs.graph_A_V_RMS != before);
		assertEquals(600, graphs.graph_A_V_RMS.sizeTimeWindow);
		assertEquals(1, ((MultitouchPlot) graphs.graph_A_V_RMS.findViewById(R.id.mySimpleXYPlot)).getModeGraph());
		Host.picture(graphs, "graphs-5min");
	}

	@Test
	public void harmonicRangeFromPlotSettingsBoundsTheBarChart() throws Exception {
		GraphActivity graphs = openGraphs();
		clamp.setMode(13);
		waitFor(() -> graphs.harmonics_layout != null);
		graphs.findViewById(R.id.btn_Bfourth).performClick();
		PlotSettings settings = (PlotSettings) Host.follow(graphs, 3000);
		// In mode 13 the settings show a range seek bar; picking 3 to 10 sets the graphs' minStep
		// and maxStep.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.main_seekBar).getVisibility());
		settings.seekBar.setSelectedMinValue(3);
		settings.seekBar.setSelectedMaxValue(10);
		settings.findViewById(R.id.btn_apply_changes).performClick();
		shadowOf(graphs).receiveResult(shadowOf(graphs).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
		assertEquals(3, graphs.minStep);
		assertEquals(10, graphs.maxStep);
		Host.picture(graphs, "graphs-harmonics");
	}

	@Test
	public void longWindowPollsEverySecondAndDrawsEveryOtherRecord() throws Exception {
		// The 40 min window is written to the preferences before opening, so the graphs start with
		// it and poll every 1000.
		RuntimeEnvironment.getApplication().getSharedPreferences("F407_F607_pref", 0).edit().putString("time", "40 min").commit();
		GraphActivity graphs = openGraphs();
		assertEquals(1000, LoopGetInformation.g_mseconds);
		waitFor(() -> graphs.ITERATOR_NBR >= 5);
		// Pausing freezes both counts before they are compared; every other record is drawn, so an
		// ITERATOR_NBR of 5 gives (5+1)/2 = 3 points, and 6 also gives 3.
		graphs.findViewById(R.id.btn_BFifth).performClick();
		LiveValuesTest.idle(1200);
		assertEquals((graphs.ITERATOR_NBR + 1) / 2, points(graphs.graph_A_V_RMS));
	}

	@Test
	public void pauseMarksTheCurvesAndClearEmptiesThem() throws Exception {
		GraphActivity graphs = openGraphs();
		waitFor(() -> points(graphs.graph_A_V_RMS) >= 2);
		// Pause sets isPaused and places one position marker; btn_Bsecond then empties both points
		// and markers, and pressing btn_BFifth again resumes drawing.
		graphs.findViewById(R.id.btn_BFifth).performClick();
		assertTrue(GeneralActivity.isPaused);
		MultitouchPlot plot = (MultitouchPlot) graphs.graph_A_V_RMS.findViewById(R.id.mySimpleXYPlot);
		assertEquals(1, plot.storePositionMarker.size());
		graphs.findViewById(R.id.btn_Bsecond).performClick();
		assertEquals(0, points(graphs.graph_A_V_RMS));
		assertEquals(0, plot.storePositionMarker.size());
		graphs.findViewById(R.id.btn_BFifth).performClick();
		waitFor(() -> points(graphs.graph_A_V_RMS) >= 1);
	}

	/** A touch of one finger or more, each given by its x and y. */
	static MotionEvent fingers(int action, float... xy) {
		// One pointer per x,y pair, with ids 0, 1 and so on; an odd last value is dropped by the
		// integer division.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; meta state, buttons, device, edge flags, source
		// and flags are 0, and both precisions are 1.
		return MotionEvent.obtain(t, t, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void twoFingersBroughtOneAboveTheOtherLeaveTheCurvesGoingOn() throws Exception {
		GraphActivity graphs = openGraphs();
		waitFor(() -> points(graphs.graph_A_V_RMS) >= 2);
		MultitouchPlot plot = (MultitouchPlot) graphs.graph_A_V_RMS.findViewById(R.id.mySimpleXYPlot);
		// ACTION_POINTER_DOWN with index 1 placed above ACTION_POINTER_INDEX_SHIFT marks the
		// second finger touching down.
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		plot.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100, 50));
		plot.dispatchTouchEvent(fingers(second, 100, 50, 200, 60));
		// Both fingers move to x 150, one above the other at y 50 and 60; the curves must still
		// gain points afterwards.
		plot.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 150, 50, 150, 60));
		int shown = points(graphs.graph_A_V_RMS);
		waitFor(() -> points(graphs.graph_A_V_RMS) > shown);
	}

	@Test
	public void theValueAxisHoldsValuesBelowZeroAndASpreadOfAThousand() throws Exception {
		GraphActivity graphs = openGraphs();
		MultitouchPlot plot = (MultitouchPlot) graphs.graph_A_V_RMS.findViewById(R.id.mySimpleXYPlot);
		// The bounds must cover the whole range given, both the negative -100 to -5 and the spread
		// of 0 to 1000; the message shows the bounds found.
		plot.calculBornes(-100, -5);
		assertTrue(plot.borne_inf + ".." + plot.borne_sup, plot.borne_inf <= -100 && plot.borne_sup >= -5);
		plot.calculBornes(0, 1000);
		assertTrue(plot.borne_inf + ".." + plot.borne_sup, plot.borne_inf <= 0 && plot.borne_sup >= 1000);
	}

	@Test
	public void holdShowsTheIconAndFreezesTheCurves() throws Exception {
		GraphActivity graphs = openGraphs();
		// Hold shows the toast; 1200 of idling adds no points while held, and releasing hold hides
		// the toast again.
		clamp.setHold(true);
		waitFor(() -> graphs.isToastVisible());
		int frozen = points(graphs.graph_A_V_RMS);
		LiveValuesTest.idle(1200);
		assertEquals(frozen, points(graphs.graph_A_V_RMS));
		clamp.setHold(false);
		waitFor(() -> !graphs.isToastVisible());
	}

	@Test
	public void inrushLeavesForTheValueScreen() throws Exception {
		GraphActivity graphs = openGraphs();
		// Mode 15 makes the graph screen finish and hand over to a value screen.
		clamp.setMode(15);
		waitFor(() -> graphs.isFinishing());
		assertTrue(Host.follow(graphs, 3000) instanceof ValueActivity);
	}

	@Test
	public void snapshotOfTheGraphsIsOfTypeGraph() throws Exception {
		GraphActivity graphs = openGraphs();
		// btn_fourth saves exactly one screenshot in the database, stored with type 1.
		graphs.findViewById(R.id.btn_fourth).performClick();
		waitFor(() -> BDDManager.BDDManager_GetScreenshotsCount() == 1);
		assertEquals(1, BDDManager.BDDManager_GetAllScreenshots().get(0).getIntType());
	}

	@Test
	public void rotationReattachesTheSameGraphs() throws Exception {
		GraphActivity graphs = openGraphs();
		GraphLayout rms = graphs.graph_A_V_RMS;
		// Switching to landscape and calling onConfigurationChanged directly must keep the same
		// GraphLayout and reattach it under layoutMain.
		RuntimeEnvironment.setQualifiers("+land");
		graphs.onConfigurationChanged(graphs.getResources().getConfiguration());
		ShadowLooper.idleMainLooper();
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, graphs.getScreenOrientation());
		assertSame(rms, graphs.graph_A_V_RMS);
		assertTrue(isShown(rms, graphs.findViewById(R.id.layoutMain)));
		assertTrue(isShown(graphs.graph_A_V_FREQUENCY, graphs.findViewById(R.id.layoutMain)));
	}

	static boolean isShown(View view, View root) {
		// Walks up from the view's parent and returns true once root is met.
		for (Object p = view.getParent(); p != null; p = ((View) p).getParent())
			if (p == root)
				return true;
		return false;
	}
}
