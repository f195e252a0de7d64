/*
 * Builds a graph panel that inflates a layout, sets up its MultitouchPlot with one line series per
 * curve, and feeds it downloaded measure values. The constructor stores its parameters and creates
 * the series and a per-curve validity list, then calls init() to style the plot and hand it those
 * validity lists. Each setMesure call appends one point to every curve and records whether that
 * point was a real measure or a special value. refresh() shows or hides the red message panel
 * based on those validity flags, then asks the plot to draw. clearGraph() empties both per-curve
 * lists together, so listCurve and listMesureValidity stay index-aligned.
 */
package com.nordaDex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.androidplot.Plot;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.xy.XYStepMode;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.ui.YPositionMetric;
import com.nordaDex.widgets.FontableTextView;

import java.util.ArrayList;
import java.util.List;

public class GraphLayoutDownloadMeasures extends LinearLayout {
	
	/**
	 * Only gates the log lines at the start of init().
	 */
	public static boolean DEBUG = false;
	
	// indexes for measure info array
			public static final int Measure_Index			= 0;
			public static final int Unit_Index	        	= 1;

			public static final String Measure_Unit_Separator   = " ";
			
			// actual width of plot measured in domain vals
			int sizeTimeWindow;

			/**
			 * Holds one series per curve, filled in the constructor; index i matches listFormatter
			 * and listMesureValidity.
			 */
			List<SimpleXYSeries> listCurve = new ArrayList<SimpleXYSeries>();

			private MultitouchPlot dynamicPlot ;  
			
			/**
			 * Domain step between grid lines, set in init() and reused by clearGraph() to restore
			 * the same step.
			 */
			double div;

			public int	MESURETYPE;						// le type de la mesure
			int 	NbrRecords;
			int		Period_Second;
			public boolean isBound 			= false;
			public boolean isregistered 	= false;
			

			public static String TAG = "GraphTabsActivity";

			FontableTextView	txtToast;
			LinearLayout toastLayout;
			float mesure				= 0;
			boolean current=false;
			YPositionMetric yymetric =new YPositionMetric(0,YLayoutStyle.ABSOLUTE_FROM_TOP);
			String title;
			List<LineAndPointFormatter> listFormatter;
			
			Context context;
			
			// Icons
			public static final int ICON_CLAMP_OPENED         = R.drawable.icone_prehold;
			public static final int ICON_HOLD                 = R.drawable.icone_hold;
			public static final int ICON_LOW_BAT              = R.drawable.icone_lowbat;
			int curveNbre=1;
			public static final int Min_Value_Index			= 2;
			public static final int Max_Value_Index			= 0;
			public static final int Current_Value_Index     = 1;	
			
			List<String> listMesureName;
	
			/**
			 * Fields are assigned before init() is called because init() reads title, curveNbre,
			 * sizeTimeWindow and listCurve. _listMesureName must hold at least _curveNbre names.
			 */
			public GraphLayoutDownloadMeasures(Context _context,String _title,int measureType , int _NbrRecords,int _Period_Second,int _curveNbre,List<String> _listMesureName) {
				super(_context);	
				context=_context;

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				inflater.inflate(R.layout.graph_tab, this,true);
                MESURETYPE = measureType;

				Period_Second=_Period_Second;
				NbrRecords=_NbrRecords;
				sizeTimeWindow	 =_NbrRecords;
				
				curveNbre=_curveNbre;
				
				title=_title;
				listMesureName=_listMesureName;
				
				listFormatter = new ArrayList<LineAndPointFormatter>();
				// A single curve always gets only the blue formatter. With more than one curve
				// there are five formatters, so init() can look up a formatter for at most five
				// curves.
				listFormatter.add(new LineAndPointFormatter(Color.BLUE,Color.BLUE,null,null));
			
				if(_curveNbre>1)
				{
					listFormatter.add(new LineAndPointFormatter(Color.GREEN,Color.GREEN,null,null));	
					listFormatter.add(new LineAndPointFormatter(Color.BLACK,Color.BLACK,null,null));	
					listFormatter.add(new LineAndPointFormatter(Color.CYAN,Color.CYAN,null,null));	
					listFormatter.add(new LineAndPointFormatter(Color.MAGENTA,Color.MAGENTA,null,null));
					
				}
				
							
			
					for(int i =0 ; i<_curveNbre ; i++ ) {
					
					SimpleXYSeries currentTimeSeries 	= new SimpleXYSeries(listMesureName.get(i));
					
					// X values are the point indexes, which is why addNewPoint passes null for x.
					currentTimeSeries.useImplicitXVals();
					listCurve.add(currentTimeSeries);
					
					ArrayList<Boolean> metaData = new ArrayList<Boolean>();

					// listMesureValidity is already non-null here: its field initializer runs
					// before the constructor body, even though it is declared further down the
					// class.
					listMesureValidity.add(metaData);
					
					}	
					
					
			

			init();
		
				
				
			}
			
			public void setCurrent(boolean _current) {
				current=_current;

			}

			protected void init() {


				if (DEBUG) 
				{
					Log.i(TAG, "init()");
					Log.i(TAG, "MESURETYPE=" + MESURETYPE);	
				}

				dynamicPlot = (MultitouchPlot) findViewById(R.id.mySimpleXYPlot);
				dynamicPlot.setRangeLabel("");
				dynamicPlot.setDomainLabel("");
				
				dynamicPlot.setCurveNbre(curveNbre);			
				
				// The title widget is kept only for a non-empty title that is not the ohm, volt or
				// current string; those titles get no title widget at all.
				if(!title.equalsIgnoreCase("") && !title.equalsIgnoreCase(context.getString(R.string.ohm)) && !title.equalsIgnoreCase(context.getString(R.string.volt)) && !title.equalsIgnoreCase(context.getString(R.string.current)) )				
				{				
				MultitouchPlot.Handle_TitleWidget(dynamicPlot);
				dynamicPlot.setTitle(title);
				}
				else
					dynamicPlot.getLayoutManager().remove(dynamicPlot.getTitleWidget());		

				
				// The legend appears when there are several curves, or a single curve titled Min
				// or Max.
				if((curveNbre>1)||(curveNbre==1 && (title.equalsIgnoreCase("Min") || title.equalsIgnoreCase("Max"))))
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

				// Adds series i with formatter i, so curveNbre must not exceed the size of
				// listFormatter.
				for(int i =0 ; i<curveNbre ; i++ ) 
					dynamicPlot.addSeries(listCurve.get(i), listFormatter.get(i));

								
				dynamicPlot.setDomainStepMode(XYStepMode.INCREMENT_BY_VAL);
				dynamicPlot.setTicksPerDomainLabel(1);
				dynamicPlot.setTicksPerRangeLabel(1);
				 
				dynamicPlot.getGraphWidget().getGridBackgroundPaint().setColor(-1);

				dynamicPlot.getGraphWidget().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[]{1, 1}, 1));
				dynamicPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[]{1, 1}, 1));
				
				// A fixed range of -10 to 10 with a step of 2 gives eleven range grid lines, for
				// example -10, -8, up to 10.
				dynamicPlot.setRangeBoundaries(Integer.valueOf(-10), Integer.valueOf(10), BoundaryMode.FIXED);
				dynamicPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 2);
				dynamicPlot.setBorderStyle(Plot.BorderStyle.SQUARE, null, null);

				dynamicPlot.setPlotMargins(0, 0, 0, 0);
				dynamicPlot.setPlotPadding(0, 0, 0, 0);
				
				
				dynamicPlot.getGraphWidget().getDomainGridLinePaint().setColor(getResources().getColor(R.color.graph_graduations));
				dynamicPlot.getGraphWidget().getRangeGridLinePaint().setColor(getResources().getColor(R.color.graph_graduations));
				
				
				dynamicPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
				dynamicPlot.getGraphWidget().getRangeOriginLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
				dynamicPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
				dynamicPlot.getGraphWidget().getRangeOriginLabelPaint().setColor(getResources().getColor(R.color.graph_graduations));
				
				
				dynamicPlot.getGraphWidget().getDomainLabelPaint().setColor(   getResources().getColor(R.color.graph_graduations));
				dynamicPlot.getGraphWidget().getRangeLabelPaint().setColor(   getResources().getColor(R.color.graph_graduations));
				
				dynamicPlot.getGraphWidget().getBackgroundPaint().setColor(getResources().getColor(R.color.graph_fond_bordure));
				
				dynamicPlot.getBackgroundPaint().setColor(getResources().getColor(R.color.graph_bordure));

				dynamicPlot.getBorderPaint().setColor(Color.WHITE);
				dynamicPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
				dynamicPlot.getGraphWidget().position(
		                0, XLayoutStyle.RELATIVE_TO_CENTER,
		                0, YLayoutStyle.RELATIVE_TO_CENTER,
		                AnchorPosition.CENTER);
				
				dynamicPlot.getGraphWidget().getDomainOriginLabelPaint().setTextSize(getResources().getInteger(R.integer.domain_origin_size));
				dynamicPlot.getGraphWidget().getDomainLabelPaint().setTextSize(getResources().getInteger(R.integer.domain_label_size));
				dynamicPlot.getGraphWidget().getRangeOriginLabelPaint().setTextSize(getResources().getInteger(R.integer.range_origin_size));
				dynamicPlot.getGraphWidget().getRangeLabelPaint().setTextSize(getResources().getInteger(R.integer.range_label_size));
				
				dynamicPlot.getGraphWidget().setMarginBottom(getResources().getInteger(R.integer.graph_margin_bottom));
				dynamicPlot.getGraphWidget().setMarginLeft(getResources().getInteger(R.integer.graph_margin_left));	
				
				dynamicPlot.getLayoutManager().remove(dynamicPlot.getRangeLabelWidget());

				// Splits the window into ten domain steps when it is larger than 10. For example,
				// 50 records give div = 5.0. With 10 or fewer records, the step is 1 per record.
				if (sizeTimeWindow>10)				
					div = sizeTimeWindow * 0.1; 
				else
					div = 1;
				
				dynamicPlot.setRealTime(false);
				dynamicPlot.setXAxediv(div);
				dynamicPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, div);
				dynamicPlot.setNbrRecords(NbrRecords);
				dynamicPlot.setPeriod_Second(Period_Second);
				dynamicPlot.setSimpleSize(sizeTimeWindow);
				// The domain is fixed from 0 to the record count, so the whole download fits in
				// one view.
				dynamicPlot.setDomainBoundaries( Integer.valueOf(0), Integer.valueOf(sizeTimeWindow),  BoundaryMode.FIXED );
				dynamicPlot.setModeGraph(0);
							
				// The plot gets the same list object that setMesure and clearGraph later modify.
				dynamicPlot.setListMesureValidity(listMesureValidity);

				
				toastLayout = (LinearLayout) findViewById(R.id.toast_layout_root);
				txtToast=(FontableTextView)findViewById(R.id.textToast);
				txtToast.setTextColor(getResources().getColor(R.color.red));



				// unit label depends on the measure type code
				switch(MESURETYPE){
				case 1 :					
					dynamicPlot.setDomainLabel(context.getString(R.string.range) + " ( V )");;
					break;	
				case 2 :
					dynamicPlot.setDomainLabel(context.getString(R.string.range) + " ( A )");
					break;
				case 4 :
					dynamicPlot.setDomainLabel(context.getString(R.string.range) + " ( Ohm )");

					break;	
				case 248:
					if(title.equalsIgnoreCase("P"))
						dynamicPlot.setDomainLabel(context.getString(R.string.range) + " ( W )");
					else if(title.equalsIgnoreCase("Q"))
						dynamicPlot.setDomainLabel(context.getString(R.string.range) + " ( VAR )");
					else if(title.equalsIgnoreCase("S"))
						dynamicPlot.setDomainLabel(context.getString(R.string.range) + " ( VA )");
					break;					
				case 769 :
					if(title.equalsIgnoreCase("V RMS"))
						dynamicPlot.setDomainLabel(context.getString(R.string.range) + " ( V )");
					break;
				case 770 :
					if(title.equalsIgnoreCase("A RMS"))
						dynamicPlot.setDomainLabel(context.getString(R.string.range) + " ( A )");

					break;	
				case 1025 :
					if(title.equalsIgnoreCase("V RMS"))
						dynamicPlot.setDomainLabel(context.getString(R.string.range) + " ( V )");
					if(title.equalsIgnoreCase(context.getString(R.string.n_th_harmonic)))
							dynamicPlot.setDomainLabel(context.getString(R.string.range)  + " %");

					break;		
				case 1026 :
					if(title.equalsIgnoreCase("A RMS"))
						dynamicPlot.setDomainLabel(context.getString(R.string.range) + " ( A )");

					if(title.equalsIgnoreCase(context.getString(R.string.n_th_harmonic)))
						dynamicPlot.setDomainLabel(context.getString(R.string.range)  + " %");

					break;						
				}
			}

			List<List<Boolean>> listMesureValidity = new ArrayList<List<Boolean>>();

			/**
			 * Holds the result for the last curve checked in the most recent setMesure call.
			 * refresh() uses its text for the message.
			 */
			DataFormattingSpecificValues SpecificValues ;

			/**
			 * id, mesures and units are indexed by curve and each needs at least curveNbre
			 * entries. Each curve gets exactly one new value and one validity flag per call.
			 */
			public void setMesure(List<Integer> id,List<Double> mesures,List<Integer> units) {
				

				List<Double> values = new ArrayList<Double>();
				
				for(int i =0 ; i<curveNbre ; i++ )
				{
					double currentMesure=0;
					SpecificValues = DataFormattingSpecificValues.ValidateSpecificValues(id.get(i));
					
			
					if(SpecificValues.isSpecificValue()) {

						// Special values "----" and "OL" are plotted at MAX_FILTER_INIT_VAL. Every
						// other special value is plotted at MIN_FILTER_INIT_VAL. Both kinds are
						// marked invalid.
						if(!SpecificValues.getValue().equals("----") && !SpecificValues.getValue().equals("OL"))
							values.add(0d+DataFormattingSpecificValues.MIN_FILTER_INIT_VAL);
						else
							values.add(0d+DataFormattingSpecificValues.MAX_FILTER_INIT_VAL);
						
						listMesureValidity.get(i).add(false);
					}
					else{
						currentMesure=mesures.get(i);
						//convert all mesures to mV
						if(units.get(i)==1)
							currentMesure = Math.round(currentMesure * 1000 * 1000 ) / 1000.0 ;
						
						values.add(currentMesure);
						listMesureValidity.get(i).add(true);
					}	
				}
				
				// All curves are updated first and then drawn once, so the plot never shows a
				// partial set of points.
				addNewPoint(values);
				dynamicPlot.drawNewPoint();
				
			}
			/**
			 * The message panel appears only when no stored point on any curve is valid and a
			 * special value has been seen. Otherwise a visible message is hidden. The plot is
			 * redrawn in both cases.
			 */
			public void refresh() {

				if(isAllValueNotValide()) 
				{
					if(SpecificValues!=null)
					showToastWithTxt(SpecificValues.getValue());
				}
				else
				// if toast is visible, so mesure become valid
				if(isToastVisible())
					cancelToast();

				dynamicPlot.drawDataBaseRecords();

			}


			/**
			 * Returns true as soon as no true flag is found, including when every list is empty.
			 * For example, right after clearGraph() it returns true, and refresh() then shows
			 * nothing unless SpecificValues is still set from an earlier call.
			 */
			public boolean isAllValueNotValide() {
							
				for(int i =0 ; i<listMesureValidity.size() ; i++)
				{
					for(int j=0 ; j < listMesureValidity.get(i).size() ; j++)
					{
						if(listMesureValidity.get(i).get(j)==true)
							return false;
					}
				}
			
				return true;
			}


			/**
			 * Points are removed one at a time from the end until each series is empty. The
			 * validity list for the same curve is cleared too, keeping both lists aligned.
			 * SpecificValues is left as it was.
			 */
			public void clearGraph() {
				for(int i =0 ; i<curveNbre ; i++	)
				{
				while (listCurve.get(i).size()>0)	
					listCurve.get(i).removeLast();
				
				listMesureValidity.get(i).clear();
				}

				dynamicPlot.setMaxRangeValueLenght(0);
				dynamicPlot.setBornInfSupValue(0,0);

				// Restores the same domain window and step that init() set, so a redrawn empty
				// graph looks like a freshly built one.
				dynamicPlot.setDomainBoundaries( Integer.valueOf(0), Integer.valueOf(sizeTimeWindow),  BoundaryMode.FIXED );
				dynamicPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, div);
				dynamicPlot.removeMarkers();
				dynamicPlot.redraw();

				// if toast is visible, so mesure become valid
				if(isToastVisible())
					cancelToast();
			}




			/**
			 * Appends values.get(i) to curve i with a null x, relying on the implicit indexes.
			 * values needs at least curveNbre entries.
			 */
			public void addNewPoint(List<Double> values) {
				for(int i =0 ; i<curveNbre ; i++	)
				{
					listCurve.get(i).addLast(null, values.get(i));
				}
			}
			
		
			/**
			 * Makes both the text view and its container visible, then sets the message text.
			 */
			public void showToastWithTxt(String txt)	{
				
					txtToast.setVisibility(View.VISIBLE);
				txtToast.setText(txt);
				
					toastLayout.setVisibility(View.VISIBLE);	
				
				
			}
			/**
			 * Checks only the container, since cancelToast() hides only the container.
			 */
			public boolean isToastVisible(){
				
				return toastLayout.getVisibility()==VISIBLE;
			}
			
			
			

			/**
			 * Leaves the text view visible, so the next showToastWithTxt() only needs to reveal
			 * the container again.
			 */
			void cancelToast(){
				
				toastLayout.setVisibility(View.GONE);

			}


		/**
		 * Returns the length of the longest curve, or 0 when every curve is empty. For example,
		 * curves of sizes 3 and 5 give 5.
		 */
		public int getMaxCurvesSize() {
				
			int size=0;
			
			for(int i =0 ; i<curveNbre ; i++	)
			{
				if(listCurve.get(i).size()>size)
					size=listCurve.get(i).size();
			}
	
			return size;
		}

}
