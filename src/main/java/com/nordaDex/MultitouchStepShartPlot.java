/*
 * Extends an androidplot XYPlot with touch navigation: a one-finger horizontal drag pans the
 * domain, and a two-finger vertical pinch changes the top of the range, whose bottom stays at 0
 * and whose top is capped at 100. Series added through addSeries are kept in listCurve and their X
 * and Y extremes are tracked. Each touch first rescans newly added points so the pan clamps see
 * current extremes. onTouch drives a small state machine held in mode, and the scroll and zoom
 * helpers fill newMinX, newMaxX and newMaxY, which are then applied as FIXED boundaries.
 */
package com.nordaDex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.androidplot.xy.XYSeries;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.DynamicTableModel;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeriesFormatter;
import com.androidplot.xy.XYStepMode;
import com.androidplot.ui.YLayoutStyle;

import java.util.ArrayList;
import java.util.List;

public class MultitouchStepShartPlot extends XYPlot implements View.OnTouchListener {
	public static String TAG = "MultitouchStepShartPlot";
	/**
	 * Upper domain boundary used by referesh, which shows X from 0 to SAMPLE_SIZE in steps of 1.
	 */
	public int SAMPLE_SIZE;
	
	private static final int NONE = 0;
	private static final int ONE_FINGER_DRAG = 1;
	private static final int TWO_FINGERS_DRAG = 2;
	/**
	 * ACTION_DOWN and ACTION_POINTER_UP set ONE_FINGER_DRAG, and ACTION_POINTER_DOWN sets
	 * TWO_FINGERS_DRAG only when the fingers are more than 5 px apart vertically; NONE is only the
	 * initial value.
	 */
	private int mode = NONE;
	
	private PointF firstFinger;
	/**
	 * Signed vertical gap y0 - y1 from distance(); its sign records which finger is higher, so a
	 * sign change between events means the fingers crossed.
	 */
	private float distBetweenFingers;
	private float lastScrolling;
	
	/**
	 * Smallest and largest X and Y of every scanned point; nothing resets them, so they only
	 * widen, and the X pair bounds the pan in fixBoundariesForScroll.
	 */
	private Number minXSeriesValue;
	private Number maxXSeriesValue;
	private Number minYSeriesValue;
	private Number maxYSeriesValue;
	
	private Number newMaxX;
	private Number newMinX;
	/**
	 * Current top of the range axis; starts at 100 and is reset to 100 by referesh, while a
	 * skipped zoom leaves it unchanged.
	 */
	private Number newMaxY=100;
	
	/**
	 * Index from which calculateNewMaxMin resumes in each curve; set to curve 0's size after a
	 * scan and back to 0 when a series is added, so the next scan rereads every point.
	 */
	private int offset;
	int curveNbre = 1 ;
    int domainBegin; // current lower domain boundary
	int domainEnd;  // current upper domain boundary

	List<SimpleXYSeries> listCurve = new ArrayList<SimpleXYSeries>();
	
	public MultitouchStepShartPlot(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initTouchHandling();
	}
	
	public MultitouchStepShartPlot(Context context, AttributeSet attrs, int styleId) {
		super(context, attrs, styleId);
		
		initTouchHandling();
	}

	public MultitouchStepShartPlot(Context context, String nom) {
		super(context, nom);
		initTouchHandling();

	}

	private void initTouchHandling() {
		this.setOnTouchListener(this);
	}
	
	public   int getSimpleSize() {
		return SAMPLE_SIZE;
	}
	
	public void setSimpleSize(int simpleSize) {
		SAMPLE_SIZE =simpleSize;
	}

	public float getBorne_sup() {
		return newMaxY.floatValue();	
	}
	public void setBorne_sup(int borne_sup) {
		newMaxY =borne_sup;	
	}
	
	public void setCurveNbre(int curveNbre) {
		this.curveNbre = curveNbre;
	}
	public int getCurveNbre() {
		return curveNbre;
	}

	@Override
	public boolean addSeries(XYSeries series, XYSeriesFormatter formatter) {
		// The cast means only SimpleXYSeries instances may be added.
		listCurve.add((SimpleXYSeries)series);
		// Widens the tracked extremes with every point of the new series; a null extreme is simply
		// taken from the first point.
		for (int i = 0; i < series.size(); i++) {
			if(minXSeriesValue == null || minXSeriesValue.doubleValue() > series.getX(i).doubleValue() )
				minXSeriesValue = series.getX(i);
			if(maxXSeriesValue == null || maxXSeriesValue.doubleValue() < series.getX(i).doubleValue() )
				maxXSeriesValue = series.getX(i);
			if(minYSeriesValue == null || minYSeriesValue.doubleValue() > series.getY(i).doubleValue() )
				minYSeriesValue = series.getY(i);
			if(maxYSeriesValue == null || maxYSeriesValue.doubleValue() < series.getY(i).doubleValue() )
				maxYSeriesValue = series.getY(i);
		}
		offset = 0;
		return super.addSeries(series, formatter);
	}
	
	public Number getMaxXSeriesValue() {
		return maxXSeriesValue;
	}
	
	/**
	 * Widens the extremes with points appended since the last scan, reading each of the first
	 * curveNbre curves from offset to its end. curveNbre must not exceed listCurve.size(), and
	 * every curve resumes from curve 0's previous size, so the curves are expected to grow
	 * together. Example: curves of 10 points with 3 appended to each are scanned at indexes 10 to
	 * 12, leaving offset at 13.
	 */
	public void calculateNewMaxMin(){

		for(int i=0;i<curveNbre;i++) {
			for (int u = offset; u < listCurve.get(i).size() ; u++) {
				if(minXSeriesValue == null || minXSeriesValue.doubleValue() > listCurve.get(i).getX(u).doubleValue() )
					minXSeriesValue = listCurve.get(i).getX(u);
				if(maxXSeriesValue == null || maxXSeriesValue.doubleValue() < listCurve.get(i).getX(u).doubleValue() )
					maxXSeriesValue = listCurve.get(i).getX(u);
				if(minYSeriesValue == null || minYSeriesValue.doubleValue() > listCurve.get(i).getY(u).doubleValue() )
					minYSeriesValue = listCurve.get(i).getY(u);
				if(maxYSeriesValue == null || maxYSeriesValue.doubleValue() < listCurve.get(i).getY(u).doubleValue() )
					maxYSeriesValue = listCurve.get(i).getY(u);
			}
		}
		offset = listCurve.get(0).size();
	}
	
	/**
	 * Undoes pan and zoom: domain 0..SAMPLE_SIZE with step 1, range 0..100 with step 10, zoom top
	 * back to 100, then redraws.
	 */
	public void referesh() {
		newMaxY=100;
		setDomainBoundaries(0,SAMPLE_SIZE, BoundaryMode.FIXED);
		setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1);
		
		setRangeBoundaries(0,100, BoundaryMode.FIXED);
		setRangeStep(XYStepMode.INCREMENT_BY_VAL, 10);	
		
		redraw();
	}

	@Override
	public synchronized void setDomainBoundaries(Number minValue, Number maxValue, BoundaryMode domainLowerHardBoundary){
		super.setDomainBoundaries(minValue, maxValue, domainLowerHardBoundary);	
		domainBegin = minValue.intValue();
		domainEnd = maxValue.intValue();
	
	}
	
	public void drawNewPoint() {		
		redraw();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are ignored until curve 0 has points, because the scroll clamps need non-null
		// extremes. Touches are also ignored until a series has been added.
		if( listCurve.isEmpty() || listCurve.get(0).size() == 0)
			return true;
			
		// Runs on every event so the extremes include points added since the last touch.
		calculateNewMaxMin();
		
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				firstFinger = new PointF(event.getX(), event.getY());
				mode = ONE_FINGER_DRAG;
			break;

			case MotionEvent.ACTION_POINTER_DOWN:
				distBetweenFingers = distance(event);
				// The gap must exceed 5 px in either direction; a smaller gap keeps the current
				// mode.
				if (distBetweenFingers > 5f || distBetweenFingers <-5f) {
					mode = TWO_FINGERS_DRAG;
				}
				break;
				
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting one of two fingers returns to scrolling from the remaining finger.
				int upIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				// Takes whichever of pointers 0 and 1 stays down; if index 1 lifts, pointer 0
				// resumes the drag.
				int keptIndex = (upIndex == 0) ? 1 : 0;
				firstFinger = new PointF(event.getX(keptIndex), event.getY(keptIndex));
				mode = ONE_FINGER_DRAG;
				break;
				
			case MotionEvent.ACTION_MOVE:
				if (mode == ONE_FINGER_DRAG) {
					PointF oldFirstFinger = firstFinger;
					calculateMinMaxVals();
					firstFinger = new PointF(event.getX(), event.getY());
					// Positive when the finger moves left, which moves the window toward higher X.
					lastScrolling = oldFirstFinger.x - firstFinger.x;
				
					scroll(lastScrolling);
					
					// Clamping keeps the window width and slides it back inside the series
					// extremes.
					fixBoundariesForScroll();
					// prevent invalid boundaries that could result in a 0 or negative range on an axis:
					if (newMinX.intValue() >= 0 && newMinX.intValue() < newMaxX.intValue() ) {	
						setDomainBoundaries(newMinX, newMaxX, BoundaryMode.FIXED);
						redraw();
						
					}
				} else if (mode == TWO_FINGERS_DRAG) {
					calculateMinMaxVals();
					float oldDist = distBetweenFingers; 
					float newDist = distance(event);
					if (( oldDist >0f ) && ( newDist < 0f )) {
						// the fingers swapped their vertical order, cannot do anything
						return true;
					} else if (( oldDist < 0f) && (newDist > 0f)) {
					   return true;
					}	
					
					distBetweenFingers = newDist;
					
					// Ratio of old to new gap: fingers spreading from 100 to 125 px give 0.8, a
					// smaller range top, i.e. a zoom in.
					zoom(oldDist / distBetweenFingers);
					fixBoundariesForZoom();
					// intValue truncates, so a top below 1 is rejected and the range already drawn
					// stays.
					if (newMaxY.intValue() > 0){
						setRangeBoundaries(0, newMaxY, BoundaryMode.FIXED);
						// Always ten range steps, e.g. a step of 9 for a top of 90.
						setRangeStep(XYStepMode.INCREMENT_BY_VAL, newMaxY.floatValue()/10f);					} 
					else	
						return true;
					redraw();
				}
				break;
		}
		
		return true;
	}

	/**
	 * Converts a pan in pixels to domain units using the current domain width per pixel. Example:
	 * domain 0..100 on a 500 px wide view gives 0.2 per pixel, so a 50 px pan shifts both bounds
	 * by 10, to 10..110.
	 */
	private void scroll(float pan) {
		float minX = getCalculatedMinX().floatValue();
		float maxX = getCalculatedMaxX().floatValue();
		float step = (maxX - minX)/getWidth();
		float offset = pan * step;	
		newMinX = minX + offset;
		newMaxX = maxX + offset;
	}

	/**
	 * Keeps the window inside the series X extremes while preserving its width: with series X
	 * 0..200, a window of 124..204 becomes 120..200. A window wider than the series can end with a
	 * negative lower bound, which onTouch then does not apply.
	 */
	private void fixBoundariesForScroll() {
		float difference = newMaxX.floatValue() - newMinX.floatValue();
		
		if (newMinX.floatValue() < minXSeriesValue.floatValue()) {
			newMinX = minXSeriesValue;
			newMaxX = newMinX.floatValue() + difference;
		}
		
		if (newMaxX.floatValue() > maxXSeriesValue.floatValue()) {
			newMaxX = maxXSeriesValue;
			newMinX = newMaxX.floatValue() - difference;
		}
	}

	/**
	 * Uses only the vertical difference of pointers 0 and 1, not the Euclidean distance, so the
	 * event must hold at least two pointers and the result carries a sign.
	 */
	private float distance(MotionEvent event) {
		float y = event.getY(0) - event.getY(1);
		return y;
	}


	/**
	 * Scales the current range about its centre and keeps only the new top, since onTouch sets the
	 * bottom back to 0. Ratios that are infinite, NaN or within 0.001 of zero are ignored.
	 * Example: range 0..100 and ratio 0.8 give an offset of 40 and a top of 100 - 50 + 40 = 90.
	 */
	private void zoom(float scaleFactor) {
		if (Float.isInfinite(scaleFactor) || Float.isNaN(scaleFactor) || (scaleFactor < 0.001f && scaleFactor > -0.001f))
			return;
		
		float minY = getCalculatedMinY().floatValue();
		float maxY = getCalculatedMaxY().floatValue();
		float rangeDiff = maxY - minY;
		float offset = (rangeDiff * scaleFactor) / 2;
		newMaxY = maxY - rangeDiff / 2 + offset;	
		
	}

	private void fixBoundariesForZoom() {
		if (newMaxY.intValue()  > 100) {
			newMaxY = 100;
		}
		
	}
	
	@Override
	public void setDomainLabel(String title){
		if (!title.equals(""))
			MultitouchStepShartPlot.Handle_DomainWidget(this);	
	
		super.setDomainLabel(title);

	}

	public   static void Handle_DomainWidget(MultitouchStepShartPlot plot){
		
		// Handle the domain widget
		plot.getGraphWidget().setHeight(40);
		
		Paint textPaint = plot.getDomainLabelWidget().getLabelPaint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(13);
		textPaint.setFakeBoldText(true);
		
		
	}

	/**
	 * Styles the legend text like the domain label, lays the legend out with a 5-by-1 table model
	 * at a fixed 350 by 30 size, and anchors its bottom-right corner to the plot's bottom right.
	 */
	public   static void Handle_LegendWidget(MultitouchStepShartPlot plot) {
		// Handle the legend widget
		plot.getGraphWidget().setHeight(40);
		
		Paint textPaint = plot.getLegendWidget().getTextPaint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(13);
		textPaint.setFakeBoldText(true);
		plot.getLegendWidget().setTextPaint(textPaint);
		plot.getLegendWidget().setTableModel( new DynamicTableModel(5, 1));
        plot.getLegendWidget().setSize(new SizeMetrics(0, SizeLayoutType.ABSOLUTE, 0, SizeLayoutType.ABSOLUTE));
        plot.getLegendWidget().setPadding(10, 1, 1, 1);
        
        
        // The offset from the right edge depends on the curve count: -70 for up to two curves, -60
        // for three, 0 otherwise.
        if(plot.getCurveNbre() <= 2) {
        	plot.getLegendWidget().position(-70, XLayoutStyle.ABSOLUTE_FROM_RIGHT, 0,
        		 YLayoutStyle.ABSOLUTE_FROM_BOTTOM, AnchorPosition.RIGHT_BOTTOM);
        }
        else if(plot.getCurveNbre() == 3) {
        	plot.getLegendWidget().position(-60, XLayoutStyle.ABSOLUTE_FROM_RIGHT, 0,
            		 YLayoutStyle.ABSOLUTE_FROM_BOTTOM, AnchorPosition.RIGHT_BOTTOM);
        }
        else {
        	plot.getLegendWidget().position(0, XLayoutStyle.ABSOLUTE_FROM_RIGHT, 0,
           		 YLayoutStyle.ABSOLUTE_FROM_BOTTOM, AnchorPosition.RIGHT_BOTTOM);
        }

        plot.getLegendWidget().setHeight(30);
        plot.getLegendWidget().setWidth(350);

	}
	
}
