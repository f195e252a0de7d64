/*
 * Inflates a layout holding a MultitouchPlot, builds one SimpleXYSeries, formatter and validity
 * list per curve, and styles the plot's axes, colours, labels and time window in init(). setMesure
 * turns each incoming display string (number, space, unit) into a float, scaling kilo units by
 * 1000. When parsing fails it substitutes a sentinel, zero or the raw float, and records a
 * per-curve validity flag. It then hands the values to addNewPoint and asks the plot to draw. In
 * mode 0 addNewPoint keeps appending; in other modes it fills sizeTimeWindow points, then
 * overwrites them in a ring at pointPosition. clearGraph empties everything and resets the plot,
 * and addMarkerPlayPause puts a red vertical marker at the current position.
 */
package com.nordaDex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.androidplot.Plot;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.xy.XValueMarker;
import com.androidplot.xy.XYStepMode;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.ui.YPositionMetric;

import communication.Status;

import java.util.ArrayList;
import java.util.List;

public class GraphLayout extends LinearLayout {

	public static String TAG = "GraphTabsActivity";
	public static boolean DEBUG = false;
	/**
	 * One series per curve; index i here matches listFormatter, listMesureValidity and
	 * listMesureName.
	 */
	List<SimpleXYSeries> listCurve = new ArrayList<SimpleXYSeries>(); 
	static public int TOAST_ICON = 0,TOAST_TXT=1;
	public static final int Measure_Index = 0;
	public static final int Unit_Index = 1;
	public static final String Measure_Unit_Separator=" ";
	public int MINMAXPEAK;
	public int MESURETYPE;
	public boolean isBound=false,isregistered=false;
	/**
	 * Write index for the ring-buffer mode; -1 means nothing written yet, so the first addNewPoint
	 * moves it to 0.
	 */
	private int pointPosition=-1;
	float 	mesure=0.f;
	boolean current=false;
	/**
	 * Domain grid step, 10% of sizeTimeWindow, computed in init and reused by clearGraph to
	 * restore the axis.
	 */
	double div;
	YPositionMetric yymetric = new YPositionMetric(0, YLayoutStyle.ABSOLUTE_FROM_TOP);
	/**
	 * timeWindow is the scale passed to the constructor; sizeTimeWindow is the number of points on
	 * the domain axis (timeScale*60, then adjusted in init) and the ring length in addNewPoint.
	 */
	int timeWindow, sizeTimeWindow;
	private MultitouchPlot dynamicPlot;
	int curveNbre=1;
	int mode;
	String title;
	List<String> listMesureName;
	List<LineAndPointFormatter> 	listFormatter = new ArrayList<LineAndPointFormatter>();
	/**
	 * One Boolean per stored point for each curve: true when the display string parsed, false when
	 * a substitute was used. The same list object is handed to the plot in init.
	 */
	List<List<Boolean>> listMesureValidity = new ArrayList<List<Boolean>>();
	Context 	context;
	int type_Toast;
	
	public void setCurrent(boolean current)
	{
		this.current = current;
	}



	/**
	 * Requires listMesureName to hold at least curveNbre names. Only one formatter exists for a
	 * single curve and five for several, so curveNbre must stay between 1 and 5.
	 */
	public GraphLayout(Context context,String str_title,int mesureType, int MinMaxPeak,int mode,int timeScale,int curveNbre,List<String> listMesureName) {
		super(context);
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.graph_tab, this, true);
		MESURETYPE 	= 	mesureType;
		MINMAXPEAK	=	MinMaxPeak;
		this.mode 	= 	mode;
		this.timeWindow = timeScale;
		// For example, timeScale 10 gives 600 points here, before init doubles it.
		this.sizeTimeWindow = timeScale*60;
		this.curveNbre	=	curveNbre;
		this.title = str_title;
		this.listMesureName = listMesureName; 

		// The first curve is always blue; the other four colours are added only for multi-curve
		// graphs, so colour order follows curve index.
		listFormatter.add( new LineAndPointFormatter(Color.BLUE, Color.BLUE, null, (PointLabelFormatter) null));
		if(curveNbre>1){
			listFormatter.add( new LineAndPointFormatter(Color.GREEN, Color.GREEN, null, (PointLabelFormatter) null));
			listFormatter.add( new LineAndPointFormatter(Color.BLACK, Color.BLACK, null, (PointLabelFormatter) null));
			listFormatter.add( new LineAndPointFormatter(Color.CYAN, Color.CYAN, null, (PointLabelFormatter) null));
			listFormatter.add( new LineAndPointFormatter(Color.MAGENTA, Color.MAGENTA, null, (PointLabelFormatter) null));
		}
		for ( int i=0;i<curveNbre;i++)
		{
			// Average curves are drawn heavier: line width doubled, vertex width times 1.5.
			if( listMesureName.get(i).equals( context.getString(R.string.txt_avg)) || (listMesureName.get(i).equals(context.getString(R.string.txt_avg_p))))
			{
				Paint p= listFormatter.get(i).getLinePaint();
				p.setStrokeWidth( 2 *  p.getStrokeWidth());
				Paint vp= listFormatter.get(i).getVertexPaint();
				vp.setStrokeWidth( (float) 1.5 * vp.getStrokeWidth());
			}
			listCurve.add(new SimpleXYSeries( listMesureName.get(i) ));
			// X values are implicit indices, so points are addressed by position in addLast(null,
			// y) and setY(y, index).
			listCurve.get(i).useImplicitXVals();
			List<Boolean> lmb = new ArrayList<Boolean>() ; 
			listMesureValidity.add(lmb);
		}
	
		// Runs last because it reads title, curveNbre, timeWindow, listCurve and listFormatter set
		// above.
		init();
		}
	
	protected void init() {
		if(DEBUG){Log.i(TAG, "init()");Log.i(TAG, "MESURETYPE="+MESURETYPE);}

		// The plot view exists only because the constructor inflated graph_tab into this layout
		// first.
		dynamicPlot = (MultitouchPlot) findViewById(R.id.mySimpleXYPlot);
		dynamicPlot.setRangeLabel("");
		dynamicPlot.setDomainLabel("");
		
		dynamicPlot.setCurveNbre(curveNbre);
	
	// An empty title removes the title widget from the layout instead of showing a blank one.
	if(title.equalsIgnoreCase(""))
	{
		dynamicPlot.getLayoutManager().remove(dynamicPlot.getTitleWidget());
	}
	else{
		MultitouchPlot.Handle_TitleWidget(dynamicPlot);
		dynamicPlot.setTitle(title);
	}

	// A legend is kept for several curves or a lone Min/Max curve; otherwise it is hidden and
	// removed from layout.
	if( (curveNbre>1)||( (curveNbre==1) && (title.equalsIgnoreCase("Min") || title.equalsIgnoreCase("Max"))) )
	{
		MultitouchPlot.Handle_LegendWidget(dynamicPlot);  
	}
	else
	{
		dynamicPlot.getLegendWidget().setVisible(false);
		dynamicPlot.getLayoutManager().remove(dynamicPlot.getLegendWidget());
	}
	dynamicPlot.getGraphWidget().setRangeLabelWidth(50);
	dynamicPlot.setRangeFormat();
	// Series are added in index order, each with the formatter of the same index.
	for ( int i=0;i<curveNbre;i++)
		dynamicPlot.addSeries(listCurve.get(i), listFormatter.get(i));
	
	dynamicPlot.setDomainStepMode(XYStepMode.INCREMENT_BY_VAL);
	dynamicPlot.setTicksPerDomainLabel(1);
	dynamicPlot.setTicksPerRangeLabel(1);

	dynamicPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
	dynamicPlot.getGraphWidget().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[]{1,1}, 1));
	dynamicPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[]{1,1}, 1));
	
      // Initial fixed range of -10 to 10, with a grid line every 2 units.
      dynamicPlot.setRangeBoundaries(-10, 10, BoundaryMode.FIXED);
      dynamicPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 2);
	dynamicPlot.setBorderStyle(Plot.BorderStyle.SQUARE, null, null);

        // set margins and insets:

	dynamicPlot.setPlotMargins(0, 0, 0, 0);
	dynamicPlot.setPlotPadding(0, 0, 0, 0);

	int gridColor = getResources().getColor(R.color.graph_graduations);
	dynamicPlot.getGraphWidget().getDomainGridLinePaint().setColor(gridColor);
	dynamicPlot.getGraphWidget().getRangeGridLinePaint().setColor(gridColor);
	dynamicPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
	dynamicPlot.getGraphWidget().getRangeOriginLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));

	dynamicPlot.getGraphWidget().getDomainOriginLabelPaint().setColor( getResources().getColor(R.color.graph_graduations));
	dynamicPlot.getGraphWidget().getRangeOriginLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
	dynamicPlot.getGraphWidget().getDomainLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
	dynamicPlot.getGraphWidget().getRangeLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
	dynamicPlot.getGraphWidget().getBackgroundPaint().setColor(getResources().getColor(R.color.graph_fond_bordure));
	dynamicPlot.getBackgroundPaint().setColor( getResources().getColor(R.color.graph_bordure));
	dynamicPlot.getBorderPaint().setColor(Color.WHITE);
	dynamicPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
	
	dynamicPlot.getGraphWidget().position(0, XLayoutStyle.RELATIVE_TO_CENTER, 0, YLayoutStyle.RELATIVE_TO_CENTER, AnchorPosition.CENTER);
	dynamicPlot.getGraphWidget().getDomainOriginLabelPaint().setTextSize( getResources().getInteger(R.integer.domain_origin_size));
	dynamicPlot.getGraphWidget().getDomainLabelPaint().setTextSize( getResources().getInteger(R.integer.domain_label_size));
	dynamicPlot.getGraphWidget().getRangeOriginLabelPaint().setTextSize( getResources().getInteger(R.integer.range_origin_size));
	dynamicPlot.getGraphWidget().getRangeLabelPaint().setTextSize( getResources().getInteger(R.integer.range_label_size));
	dynamicPlot.getGraphWidget().setMarginBottom( getResources().getInteger(R.integer.graph_margin_bottom));
    dynamicPlot.getGraphWidget().setMarginLeft( getResources().getInteger(R.integer.graph_margin_left));
	// The range label widget is removed; the unit text chosen below goes on the domain label
	// instead.
	dynamicPlot.getLayoutManager().remove(dynamicPlot.getRangeLabelWidget());

	    // Short windows get twice the points and 31–60 get half: 10 gives 600*2 = 1200, 45 gives
	    // 2700/2 = 1350, while 20 stays 1200 and 120 stays 7200.
	    if(timeWindow<=10){
	    	sizeTimeWindow*=2;
	    }else if ((timeWindow>30)&&(timeWindow<=60))
	    {
	    	sizeTimeWindow/=2;
	    }
	    
	    // For example, 1200 points give div = 120.0, so the domain shows ten steps.
	    div  = sizeTimeWindow * 0.1 ;// 10% du nbr de points

	    
    dynamicPlot.setXAxediv(div );
    dynamicPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, div);
		
	// The measure type and title choose the unit text added to the range string. Titles or types
	// not matched here keep the empty label set at the start of init.
	switch(MESURETYPE){
		case 8:
		case 9:
			if( title.equalsIgnoreCase("RMS") || title.equalsIgnoreCase("DC") )
			{
				if(MESURETYPE==9)
					dynamicPlot.setDomainLabel(context.getString(R.string.range)+" ( A )");
				else 
					dynamicPlot.setDomainLabel(context.getString(R.string.range)+" ( V )");
			}
			else if (title.equalsIgnoreCase(context.getString(R.string.ripple)+" (%)"))
			{
				dynamicPlot.setDomainLabel(context.getString(R.string.range)+" ("+DataFormatting.RIPPLEUnit + " )" );
			}
			else if (title.equalsIgnoreCase(context.getString(R.string.frequency)))
			{
				dynamicPlot.setDomainLabel(context.getString(R.string.range)+" ( Hz )" );
			}
			
		break;

		case 10:
		case 11:
			dynamicPlot.setDomainLabel(context.getString(R.string.range)+" ( Ohm )" );
		break;
		
		case 12:
			if(title.equalsIgnoreCase("P")||title.equalsIgnoreCase("DC"))
				dynamicPlot.setDomainLabel(context.getString(R.string.range)+" ( W )" );
			else if (title.equalsIgnoreCase("Q"))
				dynamicPlot.setDomainLabel(context.getString(R.string.range)+" ( VAR )" );
			else if (title.equalsIgnoreCase("S"))
				dynamicPlot.setDomainLabel(context.getString(R.string.range)+" ( VA )" );
		break;
		
		case 13: 
			// les autres cas identiques
		case 14:
			if(title.equalsIgnoreCase("RMS"))
				if(MESURETYPE==13)
					dynamicPlot.setDomainLabel(context.getString(R.string.range)+" ( V )");
				else 
					dynamicPlot.setDomainLabel(context.getString(R.string.range)+" ( A )");
			else if (title.equalsIgnoreCase(context.getString(R.string.frequency)))
			{
				dynamicPlot.setDomainLabel(context.getString(R.string.range)+" ( Hz )" );
			}
			break;

		default:
		break;
	}
	
	// The domain is fixed from 0 to sizeTimeWindow, matching the length at which addNewPoint
	// starts wrapping.
	dynamicPlot.setRealTime(true);
	dynamicPlot.setDomainFormat(timeWindow);
	
	dynamicPlot.setSimpleSize(sizeTimeWindow);
	dynamicPlot.setDomainBoundaries(0, sizeTimeWindow, BoundaryMode.FIXED);
	
	dynamicPlot.setModeGraph(mode);
	// Passes the live validity lists, to which setMesure keeps adding flags.
	dynamicPlot.setListMesureValidity(listMesureValidity);
	}
	
	/**
	 * Expects curveNbre display strings such as "12,5 kV" and the raw float readings in the same
	 * order.
	 */
	public void setMesure(List<String> list_Mesure_AC_MEAN,List<Float> list_mesure_float,Status status)
	{
		float f; 
		List<Float> listMesure = new ArrayList<Float>() ;
		String 		value;
		String 		unit;
		
		if(DEBUG){Log.i(TAG, "Enter setMesure");Log.i(TAG, "MESURETYPE="+MESURETYPE);}
		// A single null string drops the whole update before anything is stored, so every curve
		// and validity list keeps the same length.
		for(int i=0;i<curveNbre;i++)
			if(list_Mesure_AC_MEAN.get(i)==null)
				return;
		for(int i=0;i<curveNbre;i++)
		{
			// "12,5 kV" splits into value "12,5" and unit " kV"; with no unit part the unit is
			// just " ". The comma becomes a dot so that "12.5" parses.
			String split[ ] = list_Mesure_AC_MEAN.get(i).split(Measure_Unit_Separator);
			value = split[Measure_Index];
			unit = Measure_Unit_Separator+(split.length>Unit_Index?split[Unit_Index]:"");
			value=value.replace(",", ".");
			if(DEBUG)	Log.i(TAG, "value="+value+unit);
			try{
			f = Float.parseFloat(value);
			// Kilo units are scaled and rounded to three decimals: 12.5 kV gives 12500; 1.2345 kHz
			// gives 1234.5, and round(1234500)/1000 keeps 1234.5. Unit matching ignores case but
			// needs the leading space.
			switch(MESURETYPE)
			{
				case 8:
					if( unit.equalsIgnoreCase(" kV"))
					{
						 f*=1000;
						 f=Math.round(f*1000)/1000f;// sigificativ number
					}
					else if( unit.equalsIgnoreCase(" kHz"))
					{
						f*=1000;
						f=Math.round(f*1000)/1000f;// sigificativ number
					}
				break;
				case 9:
						if( unit.equalsIgnoreCase(" kA"))
						{
							 f*=1000;
							 f=Math.round(f*1000)/1000f;// sigificativ number
						}
						else if( unit.equalsIgnoreCase(" kHz"))
						{
							f*=1000;
							f=Math.round(f*1000)/1000f;// sigificativ number
						}
					break;
				case 11:
				case 10:
					if( unit.equalsIgnoreCase(" kOhm"))
					{
						 f*=1000;
						 f=Math.round(f*1000)/1000f;// sigificativ number
					}
					break;
				case 12:
					if( unit.equalsIgnoreCase(" kW"))
					{
						 f*=1000;
						 f=Math.round(f*1000)/1000f;// sigificativ number
					}
					else if( unit.equalsIgnoreCase(" kVAR"))
					{
						 f*=1000;
						 f=Math.round(f*1000)/1000f;// sigificativ number
					}
					else if( unit.equalsIgnoreCase(" kVA"))
					{
						 f*=1000;
						 f=Math.round(f*1000)/1000f;// sigificativ number
					}
				break;
			case 13: 
			case 14:
				if( unit.equalsIgnoreCase(" kV"))
				{
					 f*=1000;
					 f=Math.round(f*1000)/1000f;// sigificativ number
				}
				else if( unit.equalsIgnoreCase(" kA"))
				{
					 f*=1000;
					 f=Math.round(f*1000)/1000f;// sigificativ number
				}
				else if( unit.equalsIgnoreCase(" kHz"))
				{
					f*=1000;
					f=Math.round(f*1000)/1000f;// sigificativ number
				}
				break;
			default:
				break;
			}
			// Parsed values go in with a true flag, so value and flag lists grow together.
			listMesure.add(f);
			listMesureValidity.get(i).add(true);
			}
			catch(Exception e)
			{
				// Display strings such as "----", "OL" or "-OL" land here. OL maps to
				// MAX_FILTER_INIT_VAL and -OL to MIN_FILTER_INIT_VAL. "----" maps by measure or by
				// the raw magnitude, and any other text falls back to the raw float.
				if(DEBUG){Log.i(TAG, "problem when converting string to float Maybe O,-OL or ---- ");Log.i(TAG, "listMesure not formated ="+String.valueOf(list_mesure_float.get(i)));}
				switch(MESURETYPE)
				{
					case 8:
					case 9:
						if( (title.equals("RMS"))||( title.equals("DC") ))
						{
							// For RMS/DC a "----" with raw magnitude under 0.15 plots as 0: raw
							// 0.1 gives 0, raw 0.2 gives the max sentinel.
							if(value.equals("----")) {
								f= Math.abs(list_mesure_float.get(i));
								if( (f) <(float) 0.15)
									listMesure.add((float) 0);
								else	
									listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
							}
							else {
								if(value.equals("OL")){
									listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
								}
								else if(value.equals("-OL")){
									listMesure.add(DataFormattingSpecificValues.MIN_FILTER_INIT_VAL);
								}
								else
									listMesure.add((float) list_mesure_float.get(i));
							}
						}
						else if (title.equals(context.getString(R.string.ripple)+" (%)")||( title.equals(context.getString(R.string.crest_factor))))
						{
							// For ripple and crest factor, "----" is treated like OL.
							if(value.equals("----")||value.equals("OL")){
									listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
							}	else if(value.equals("-OL")){
									listMesure.add(DataFormattingSpecificValues.MIN_FILTER_INIT_VAL);
								}
							else
								listMesure.add((float) list_mesure_float.get(i));
						}
						else if (title.equals(context.getString(R.string.frequency)))
						{
							// Frequency uses a looser threshold of 5.0: raw 3 gives 0, raw 7 gives
							// the max sentinel.
							if(value.equals("----")) {
								if( ( Math.abs(list_mesure_float.get(i)) ) <(float) 5.0)
									listMesure.add((float) 0);
								else	
									listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
							}
							else {
								if(value.equals("OL")){
									listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
								}
								else if(value.equals("-OL")){
									listMesure.add(DataFormattingSpecificValues.MIN_FILTER_INIT_VAL);
								}
								else
									listMesure.add((float) list_mesure_float.get(i));
							}
						}
						else
							listMesure.add((float) list_mesure_float.get(i));
						
					break;
					case 12:
						// Power titles follow the same pattern with the 5.0 threshold.
						if( (title.equals("P"))||( title.equals("DC") ) ||( title.equals("Q") )||( title.equals("S") ))
						 {
								if(value.equals("----")) {
									if( ( Math.abs(list_mesure_float.get(i)) ) <(float) 5.0)
										listMesure.add((float) 0);
									else	
										listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
								}
								else {
									if(value.equals("OL")){
										listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
									}
									else if(value.equals("-OL")){
										listMesure.add(DataFormattingSpecificValues.MIN_FILTER_INIT_VAL);
									}
									else
										listMesure.add((float) list_mesure_float.get(i));
								}
									
						}
						else if( (title.equals("PF"))||( title.equals("DPF") ))
						{
							// For PF/DPF, "----" is treated like OL.
							if(value.equals("----")||value.equals("OL")){
									listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
							}	else if(value.equals("-OL")){
									listMesure.add(DataFormattingSpecificValues.MIN_FILTER_INIT_VAL);
								}
							else
								listMesure.add((float) list_mesure_float.get(i));	
						}
						else
							listMesure.add((float) list_mesure_float.get(i));
					break;
					case 13:
					case 14:
						// RMS for types 13 and 14 uses the 0.15 threshold, like RMS/DC above.
						if( title.equalsIgnoreCase("RMS") ) 
						{
							if(value.equals("----")) {
								if( ( Math.abs(list_mesure_float.get(i)) ) <(float) 0.15)
									listMesure.add((float) 0);
								else
									listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
							}
							else {
								if(value.equals("OL")){
									listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
								}
								else if(value.equals("-OL")){
									listMesure.add(DataFormattingSpecificValues.MIN_FILTER_INIT_VAL);
								}
								else
									listMesure.add((float) list_mesure_float.get(i));
							}
						}
						else if( (title.equalsIgnoreCase("THDf"))||( title.equalsIgnoreCase("THDr"))||( title.equalsIgnoreCase(context.getString(R.string.frequency))) ) 
						{
							if(value.equals("----")) {
								if( ( Math.abs(list_mesure_float.get(i)) ) <(float) 5.0)
									listMesure.add((float) 0);
								else
									listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
							}
							else {
								if(value.equals("OL")){
									listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
								}
								else if(value.equals("-OL")){
									listMesure.add(DataFormattingSpecificValues.MIN_FILTER_INIT_VAL);
								}
								else
									listMesure.add((float) list_mesure_float.get(i));
							}
						}
						else
							listMesure.add((float) list_mesure_float.get(i));	
					break;
					case 11:
					case 10:
						// For resistance, "----" and OL both give the max sentinel.
						if(value.equals("----")||value.equals("OL")){
								listMesure.add(DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
						}
						else if(value.equals("-OL")){
							listMesure.add(DataFormattingSpecificValues.MIN_FILTER_INIT_VAL);
						}
						else
							listMesure.add((float) list_mesure_float.get(i));
					break;
					default:
						// Other measure types plot the raw float unchanged.
						listMesure.add((float) list_mesure_float.get(i));
					break;
					}
					// Each failed pass still adds exactly one value plus a false flag, keeping
					// index i aligned across lists.
					listMesureValidity.get(i).add(false);
				}
			
		}
		// Each loop pass added one value, so listMesure holds curveNbre entries as addNewPoint
		// needs.
		addNewPoint(listMesure);
		dynamicPlot.drawNewPoint();
	}
	
	public void refresh()
	{
		// Delegates directly to the plot's own referesh.
		dynamicPlot.referesh();
	}
	
	/**
	 * Empties every series by removing from the end, clears the validity flags, and resets the
	 * plot's range values, domain boundaries, step and markers. pointPosition is reset only in
	 * mode 1.
	 */
	public void clearGraph()
	{
		int i; 
        for (i = 0; i< curveNbre;i++){
            while (listCurve.get(i).size()>0)
            	listCurve.get(i).removeLast();
                
            listMesureValidity.get(i).clear(); 
        }
         
        if( dynamicPlot.getModeGraph()== 1)
        {
        	pointPosition=-1;
        }	
        dynamicPlot.setMaxRangeValueLenght(0.f);
        dynamicPlot.setBornInfSupValue(0,0);
        dynamicPlot.setDomainBoundaries(0, sizeTimeWindow, BoundaryMode.FIXED);
        dynamicPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, div);
        dynamicPlot.removeMarkers();
        dynamicPlot.redraw();
	}
	
	/**
	 * Expects one value per curve, in curve order.
	 */
	public void addNewPoint(List<Float> listMesure)
	{
		if(dynamicPlot.getModeGraph() == 0)
		{
			for ( int i=0;i<curveNbre;i++)
			{	
				listCurve.get(i).addLast(null, listMesure.get(i));
			}
		}
		else
		{
			// Ring index over 0..sizeTimeWindow-1: with 1200 points it climbs -1, 0 … 1199, then
			// 1199 % 1199 gives 0 and overwriting starts from the front.
			if(pointPosition>=sizeTimeWindow -1)// 0 à TailleBuffreuGraphique-1
	            pointPosition = pointPosition % (sizeTimeWindow-1);
			else
				pointPosition++;
			
			// While the longest series is shorter than the window, points are appended; during
			// this fill pointPosition equals size-1. Once full, each curve's value at
			// pointPosition is replaced in place, and the FIFO marker follows the write index.
			if(getMaxCurvesSize()<sizeTimeWindow)
			{	
				for ( int i=0;i<curveNbre;i++){
					listCurve.get(i).addLast(null, listMesure.get(i));
					dynamicPlot.SetPositionFifoMarker(listCurve.get(i).size()-1);
				}
			}
			else{
				for ( int i=0;i<curveNbre;i++)
				{		
					listCurve.get(i).setY(listMesure.get(i), pointPosition);
				}	
				dynamicPlot.SetPositionFifoMarker(pointPosition);
			}
		}
	}
		
	/**
	 * In mode 0 the marker goes one past the last point (the current size); otherwise it goes at
	 * the last written ring index. The position is stored on the plot and drawn as a red line.
	 */
	void addMarkerPlayPause()
	{
		if(dynamicPlot.getModeGraph() == 0)
		{
			dynamicPlot.storeMarker(getMaxCurvesSize());
			dynamicPlot.addMarker(new XValueMarker(getMaxCurvesSize(), "", yymetric, Color.RED, Color.RED));
		} 
		else
		{	
			dynamicPlot.storeMarker(pointPosition);
			dynamicPlot.addMarker(new XValueMarker(pointPosition, "", yymetric, Color.RED, Color.RED));
		}
		dynamicPlot.redraw();
	}
	
	/**
	 * Length of the longest series, or 0 when all series are empty; this decides whether the ring
	 * buffer is full.
	 */
	public int getMaxCurvesSize()
	{
			int maxTemp=0;
			for ( int i=0;i<curveNbre;i++)
        	{		
        		if(listCurve.get(i).size()>maxTemp)
        			maxTemp=listCurve.get(i).size();
        	}
			
			return maxTemp;
	}
}
