package com.nordaDex;

import android.content.Context;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XYStepMode;

import java.util.List;

/**
 * Graph of one recorded campaign read back from the database. The values are parsed, scaled and
 * drawn as GraphLayout does for the same measure types (8 to 14) and titles; only the domain
 * differs: it spans the NbrRecords records of the campaign and is labelled in seconds (record
 * index times Period_Second), as in GraphLayoutDownloadMeasures.
 */
public class GraphLayoutDataBaseList extends GraphLayout {

	private MultitouchPlot dynamicPlot;

	public GraphLayoutDataBaseList(Context context,String str_title,int mesureType, int MinMaxPeak,int NbrRecords,int Period_Second,int curveNbre,List<String> listMesureName) {
		// Built as a trend graph, so every record is appended after the previous one. The one
		// minute time scale only stands until the domain is set to the records below.
		super(context, str_title, mesureType, MinMaxPeak, MultitouchPlot.MODE_TREND, 1, curveNbre, listMesureName);
		dynamicPlot = (MultitouchPlot) findViewById(R.id.mySimpleXYPlot);

		sizeTimeWindow = NbrRecords;
		// The domain step is a tenth of the records, giving ten divisions. 10 records or less
		// step by 1.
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
		dynamicPlot.setDomainBoundaries(0, sizeTimeWindow, BoundaryMode.FIXED);
	}

	/**
	 * Shows the whole campaign, records 0 to NbrRecords, with the range fitted to its valid values.
	 */
	@Override
	public void refresh()
	{
		dynamicPlot.drawDataBaseRecords();
	}
}
