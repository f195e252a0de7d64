package com.nordaDex;

/**
 * Makes and sends the report of a campaign or of the snapshots.
 */
public class ReportsActivity extends GeneralActivity {

	public static int report_type;

	public static void setReportType(int type) {
		report_type = type;
	}
}
