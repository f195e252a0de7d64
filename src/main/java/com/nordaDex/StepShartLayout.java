/*
 * Shows harmonic measurements as a bar chart inside a LinearLayout that inflates step_chart and
 * sets up its MultitouchStepShartPlot. The constructor works out how many harmonics are shown and
 * where they start in the incoming value lists, then builds one or two series with matching bar
 * formatters. init styles the plot, seeds each series with zero points and installs the axis label
 * formats. setHarmonicValue parses measurement strings into those series by index and asks the
 * plot to draw, while clearGraph zeroes them and restores the fixed 0 to RANGE_BORN_SUP scale. The
 * parsing loops and the domain label format both depend on minStep, harm_size and isCouplingAC, so
 * these must stay consistent.
 */
package com.nordaDex;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.androidplot.Plot;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.xy.XYStepMode;
import com.androidplot.ui.YLayoutStyle;

import communication.Status;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class StepShartLayout extends LinearLayout {

	public static boolean DEBUG = false;
	public static String TAG = "StepShartLayout";
	/**
	 * Number of harmonics plotted, fixed at construction as maxStep - minStep + 1. It bounds every
	 * loop over the series, and no domain label is drawn at or past this index.
	 */
	public int harm_size;
	public static final int RANGE_BORN_SUP = 100;
	// le nombre de ligne de graduation
	public static final int RANGE_DIV = 10;

	/**
	 * Length in characters of the longest range label formatted since the last reset. It sets the
	 * range label width and goes back to zero when the top range value is formatted.
	 */
	float maxRangeValueLenght=0f;

	private MultitouchStepShartPlot stepShartPlot;

	public static final String Measure_Unit_Separator = " ";

	public static final String HARMONIC_PREFIX = "h";

	Context context;
	
	boolean current=false;
	boolean isCouplingAC = false;
	int curveNbre = 1;
	List<BarFormatter> listFormatter = new ArrayList<BarFormatter>();
	List<SimpleXYSeries> listCurve = new ArrayList<SimpleXYSeries>();
	/**
	 * Offset into the value lists passed to setHarmonicValue: series index i reads list element
	 * minStep + i. In AC coupling both bounds are shifted down by one after harm_size is computed.
	 */
	public int minStep;
	public int maxStep;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param curveNbre
	 * @param isCouplingAC
	 * @param listCurveLegends
	 * @param minStep
	 * @param maxStep
	 */
	public StepShartLayout(Context context, int curveNbre, boolean isCouplingAC ,List<String> listCurveLegends, int minStep, int maxStep  ) {
		super(context);
		this.context = context;
		this.curveNbre= curveNbre;
		this.isCouplingAC=isCouplingAC;
		this.minStep = minStep;
		this.maxStep = maxStep;
		// For example, minStep 1 and maxStep 25 give harm_size 25. It is computed before the AC
		// shift, so the shift does not change the count.
		harm_size = maxStep-minStep+1;
		
		if (isCouplingAC){
			if (DEBUG) Log.i("TAG","isCouplingAC"+isCouplingAC);
			// With minStep 1 in AC mode this becomes 0, so the first bar reads list element 0. The
			// domain format adds the one back, so that bar is labelled h1.
			this.minStep = this.minStep-1;
			this.maxStep = this.maxStep-1;
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.step_chart, this, true);
		// seule la valeur principale
		BarFormatter formatterPrinc = new BarFormatter(Color.BLUE, Color.BLACK);
		listFormatter.add(formatterPrinc);
		// Si il y a aussi la courbe secondaire
		if (curveNbre>1){
			// rajout du formatter de la courbe secondaire
			BarFormatter formatterSec = new BarFormatter(Color.GREEN, Color.BLACK);
			listFormatter.add(formatterSec);
		}
		
		for (int i = 0; i < curveNbre; i++) {
			// listCurveLegends must hold at least curveNbre entries.
			SimpleXYSeries seriesX = new SimpleXYSeries(listCurveLegends.get(i));
			listCurve.add(seriesX);
		}

		// Visible domain width, capped at SIMPLE_SIZE; with 25 harmonics only 15 bar slots are
		// shown at once.
		sizeDomain = Math.min(SIMPLE_SIZE, harm_size);
		
		// init must run after listCurve and listFormatter are filled, because it adds them to the
		// plot.
		init();
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	protected void init() {
		// The plot view comes from the layout inflated in the constructor, so this lookup needs
		// that inflation done first.
		stepShartPlot = (MultitouchStepShartPlot) findViewById(R.id.stepShartPlot);
		// On enleve le titre
		stepShartPlot.getLayoutManager().remove(stepShartPlot.getTitleWidget());

		stepShartPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);

		stepShartPlot.getGraphWidget().getDomainGridLinePaint().setColor(Color.BLACK);
		stepShartPlot.getGraphWidget().getRangeGridLinePaint().setColor(Color.BLACK);
		stepShartPlot.getGraphWidget().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[] { 1, 1 }, 1));
		stepShartPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[] { 1, 1 }, 1));
		stepShartPlot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
		stepShartPlot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);
		stepShartPlot.getGraphWidget().setMarginRight(5f);

		stepShartPlot.setCurveNbre(curveNbre);
		for (int i = 0; i < curveNbre; i++) {
			stepShartPlot.addSeries(listCurve.get(i), listFormatter.get(i));
		}
		// With two curves the plot's legend handling is applied; with one, the legend widget is
		// hidden and removed from the layout.
		if (curveNbre>1) {
			MultitouchStepShartPlot.Handle_LegendWidget(stepShartPlot);
		}
		if (curveNbre==1) {
			stepShartPlot.getLegendWidget().setVisible(false);
			stepShartPlot.getLayoutManager().remove(stepShartPlot.getLegendWidget());
		}


		for (int i = 0; i < curveNbre; i++) {
			// Seeds harm_size + 1 zero-valued points, x from 0 to harm_size, so later setY calls
			// by index replace an existing point.
			for (int j = 0; j <= harm_size; j++) {
				listCurve.get(i).addLast(j, 0);
			}
		}
		stepShartPlot.setGridPadding(15, 0, 15, 0);

		// Bar width depends on the current orientation and is read from integer resources.
		handleBarFormatterWith();

		stepShartPlot.setDomainValueFormat(new DecimalFormat("0"));

		stepShartPlot.setDomainLabel("");
		stepShartPlot.setRangeLabel("");

		stepShartPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
		stepShartPlot.getGraphWidget().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[] { 1, 1 }, 1));
		stepShartPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[] { 1, 1 }, 1));

		stepShartPlot.setBorderStyle(Plot.BorderStyle.SQUARE, null, null);
		stepShartPlot.setPlotMargins(0, 0, 0, 0);
		stepShartPlot.setPlotPadding(0, 0, 0, 0);
		
		stepShartPlot.getGraphWidget().getDomainGridLinePaint().setColor(getResources().getColor(R.color.graph_graduations));
		stepShartPlot.getGraphWidget().getRangeGridLinePaint().setColor(getResources().getColor(R.color.graph_graduations));
		stepShartPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
		stepShartPlot.getGraphWidget().getRangeOriginLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
		stepShartPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
		stepShartPlot.getGraphWidget().getRangeOriginLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
		stepShartPlot.getGraphWidget().getDomainLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
		stepShartPlot.getGraphWidget().getRangeLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
		stepShartPlot.getGraphWidget().getBackgroundPaint().setColor(getResources().getColor(R.color.graph_fond_bordure));
		stepShartPlot.getBackgroundPaint().setColor(getResources().getColor(R.color.graph_bordure));
		stepShartPlot.getBorderPaint().setColor(Color.WHITE);
		stepShartPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
		stepShartPlot.getGraphWidget().position(0, XLayoutStyle.RELATIVE_TO_CENTER, 0, YLayoutStyle.RELATIVE_TO_CENTER, AnchorPosition.CENTER);


		stepShartPlot.getLayoutManager().remove(stepShartPlot.getRangeLabelWidget());
		// Several step and tick settings here are set again further down, and the last call for
		// each one wins: ticks per domain label end at 1, and the range step ends at RANGE_DIV.
		stepShartPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1);
		stepShartPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
		stepShartPlot.setTicksPerRangeLabel(1);
		stepShartPlot.setTicksPerDomainLabel(5);
		stepShartPlot.setDomainStepMode(XYStepMode.INCREMENT_BY_VAL);
		stepShartPlot.setTicksPerDomainLabel(1);
		stepShartPlot.setTicksPerRangeLabel(1);

		stepShartPlot.getGraphWidget().setRangeLabelWidth(50);
		// Range labels print whole values without decimals and other values with two: 40.0 gives
		// "40" and 12.5 gives "12.50".
		stepShartPlot.getGraphWidget().setRangeValueFormat(new Format() {

			@Override
			public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
				
				float borne_sup_val = stepShartPlot.getBorne_sup();
				
				float Value = ((Number) object).floatValue();
				
				String sValue= "";
				
				int iValue = (int) Value;
				
				if (Value!= (float)iValue) {
					sValue = String.format("%.02f", Value);
				}
				else {
					sValue = String.valueOf(iValue);
				}
				
				// Largeur des labels adaptee a la plus longue valeur affichee
				float valueLenght = (float) sValue.length();
				if (valueLenght > maxRangeValueLenght) {
					maxRangeValueLenght = valueLenght;

					if (maxRangeValueLenght > 0 && maxRangeValueLenght <= 3) {
						stepShartPlot.getGraphWidget().setRangeLabelWidth(40);
					} else if (maxRangeValueLenght > 3 && maxRangeValueLenght <= 6) {
						stepShartPlot.getGraphWidget().setRangeLabelWidth(55);
					} else if (maxRangeValueLenght > 6 && maxRangeValueLenght <= 9) {
						stepShartPlot.getGraphWidget().setRangeLabelWidth(63);
					} else if (maxRangeValueLenght > 9 && maxRangeValueLenght <= 12) {
						stepShartPlot.getGraphWidget().setRangeLabelWidth(73);
					} else if (maxRangeValueLenght > 12 && maxRangeValueLenght <= 15) {
						stepShartPlot.getGraphWidget().setRangeLabelWidth(83);
					} else if (maxRangeValueLenght > 15 && maxRangeValueLenght <= 18) {
						stepShartPlot.getGraphWidget().setRangeLabelWidth(93);
					} else {
						stepShartPlot.getGraphWidget().setRangeLabelWidth(105);
					}

				}
				// A la derniere valeur de range on Redraw le plot
				if (Value == borne_sup_val) {
					maxRangeValueLenght = 0f;
					stepShartPlot.redraw();
				}
				return new StringBuffer(sValue);
			}

			@Override
			public Object parseObject(String string, ParsePosition position) {
				// Labels cannot be parsed back into values; this returns null.
				return null;
			}
		});

		stepShartPlot.setDomainValueFormat(harmonicDomainFormat);
		// Fixes the domain axis to 0..sizeDomain and the range to 0..RANGE_BORN_SUP in steps of
		// RANGE_DIV; clearGraph applies the same bounds again.
		stepShartPlot.setSimpleSize(sizeDomain);
		stepShartPlot.setRangeBoundaries(0, RANGE_BORN_SUP, BoundaryMode.FIXED);
		stepShartPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, RANGE_DIV);
		stepShartPlot.setDomainBoundaries(0, sizeDomain, BoundaryMode.FIXED);
		stepShartPlot.redraw();
	}
	
	public static final int AC_DC_ARM_SIZE = 26;
	public static final int AC_HARM_SIZE = 25;

	public static final int SIMPLE_SIZE = 15;


	public void setHarmonicValue(List<String> mHValues, Status currentMeasureStatus) {
		if (DEBUG) Log.i(TAG,"setHarmonicValue");
		// Il est interdit de mettre à jour les harmoniques si la batterie est faible
		if (currentMeasureStatus.isLowBatteryLevel()) {
			return;
		}
		if (currentMeasureStatus.isHold()) {
			return;	
		}
		
		for (int i = 0; i < harm_size; i++) {
			if (DEBUG)  Log.d(TAG, "HValues[" + i + "]=" + mHValues.get(minStep+i));
			float value=0;
			
			try {
				// Each entry is a number, optionally followed by a unit after a space, with a
				// comma or dot as the decimal mark: "3,5 V" becomes "3.5 V", then "3.5", then
				// 3.5f. Any exception in this block, including a missing list entry, leaves the
				// bar at 0.
				String measure = mHValues.get(minStep+i).replace(",", ".");
				String[] separated = measure.split(Measure_Unit_Separator);
				value = Float.parseFloat(separated[0]);
			} catch (Exception e) {
				if (DEBUG) Log.w(TAG, "problem when converting String to Float");
			}
			if (DEBUG) Log.d(TAG, "val=" + value);
			
			listCurve.get(0).setY(value, i);
		
		}
		// The loop only writes values into the series; drawNewPoint then asks the plot to draw
		// once, after all bars are set.
		stepShartPlot.drawNewPoint();
		
	}
	
	/**
	 * Two-curve variant. Minimum values go to series 1 (green) and maximum values to series 0
	 * (blue), so it needs a layout built with curveNbre of at least 2. It uses the same
	 * low-battery and hold checks and the same parsing rules as the single-list version.
	 */
	public void setHarmonicValue(List<String> mValuesMax, List<String>mValuesMin, Status currentMeasureStatus) {
		if (DEBUG) Log.i(TAG,"setHarmonicValue");
		if (currentMeasureStatus.isLowBatteryLevel()) {
			return;
		}
		if (currentMeasureStatus.isHold()) {
			return;	
		}
		

		for (int i = 0; i < harm_size; i++) {
			if (DEBUG)  Log.d(TAG, "valuesMin[" + i + "]=" + mValuesMin.get(minStep+i));
			float value=0;
			
			try {
				String measure = mValuesMin.get(minStep+i).replace(",", ".");
				String[] separated = measure.split(Measure_Unit_Separator);
				value = Float.parseFloat(separated[0]);
			} catch (Exception e) {
				if (DEBUG) Log.w(TAG, "problem when converting String to Float");
			}
			if (DEBUG) Log.d(TAG, "val=" + value);
			
			listCurve.get(1).setY(value, i);
		
		}
		
		for (int i = 0; i < harm_size; i++) {
			if (DEBUG)  Log.d(TAG, "valuesMax[" + i + "]=" + mValuesMax.get(minStep+i));
			float value=0;
			
			try {
				String measure = mValuesMax.get(minStep+i).replace(",", ".");
				String[] separated = measure.split(Measure_Unit_Separator);
				value = Float.parseFloat(separated[0]);
			} catch (Exception e) {
				if (DEBUG) Log.w(TAG, "problem when converting String to Float");
			}
			if (DEBUG) Log.d(TAG, "val=" + value);
			
			listCurve.get(0).setY(value, i);
		
		}
		stepShartPlot.drawNewPoint();
		
	}	

	public void refresh() {
		stepShartPlot.referesh();
	}

	public void clearGraph() {
		for (int i = 0; i < curveNbre; i++) {
			// Only the first harm_size points are zeroed; the extra point that init added at x =
			// harm_size is not touched here.
			for (int j = 0; j < harm_size; j++) {
				listCurve.get(i).setY(0, j);
			}
		}

		stepShartPlot.setRangeBoundaries(0, RANGE_BORN_SUP, BoundaryMode.FIXED);
		stepShartPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, RANGE_DIV);
		stepShartPlot.setDomainBoundaries(0, sizeDomain, BoundaryMode.FIXED);
		stepShartPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
		// Resets the plot's top bound to RANGE_BORN_SUP, the value the range label format watches
		// for before resetting its width tracking.
		stepShartPlot.setBorne_sup(RANGE_BORN_SUP);

		stepShartPlot.redraw();
		
	}

	@Override
	public int getOrientation() {
		// Returns the device configuration orientation (portrait or landscape), not the
		// LinearLayout child-stacking orientation; handleBarFormatterWith relies on this.
		return getResources().getConfiguration().orientation;
	}
	
	
	public void handleBarFormatterWith() {
		BarRenderer renderer = (BarRenderer) stepShartPlot.getRenderer(BarRenderer.class);
		// If the plot has no BarRenderer, nothing is adjusted.
		if (renderer == null)
			return;

		if (this.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			renderer.setBarWidth(getResources().getInteger(R.integer.stepShart_barWidth_landscape));
		} else {
			renderer.setBarWidth(getResources().getInteger(R.integer.stepShart_barWidth_portrait));
		}
	}
	
	/**
	 * Set once in the constructor as min(SIMPLE_SIZE, harm_size) and reused by init and clearGraph
	 * for the domain bounds.
	 */
	int sizeDomain;

	Format harmonicDomainFormat = new Format() {

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			Number num = (Number) obj;
			// Truncates the domain value to a bar index.
			int floatNumber = num.intValue();
			
			// Pas de label au-dela du nombre d'harmoniques
			if (floatNumber >= harm_size){
				return new StringBuffer("");
			}
			else if (isCouplingAC){
				return new StringBuffer(HARMONIC_PREFIX + String.valueOf(floatNumber+1+minStep));
			}
			else {
				return new StringBuffer(HARMONIC_PREFIX + String.valueOf(floatNumber+minStep));
			}
			
			
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {
			return null;
		}
	};
}
