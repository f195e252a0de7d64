/*
 * Builds a one-sheet report and shares it. onCreate fills the summary and the stored mail address.
 * The send button saves the address, then writeWorkbook resets the shared sheet and rowIndex and
 * fills the sheet through addRow by report_type. ExtractExcelToCSV then copies the file to CSV,
 * and sendReport passes both files as FileProvider content URIs to a chooser. Back and home ask
 * for confirmation until a report has been sent, unless the reminder preference under
 * REPORT_EXIT_KEY is off.
 */
package com.nordaDex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.nordaDex.database.BDDManager;
import com.nordaDex.database.TableCampaign;
import com.nordaDex.database.TableClamp;
import com.nordaDex.database.TablePicture;
import com.nordaDex.database.TableRecordedValues;
import com.nordaDex.database.TableScreenshot;
import com.nordaDex.widgets.ClampCampaignDetailsAdapter;
import com.nordaDex.widgets.CustomDialogClass;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import communication.RecordedCampaign;
import communication.RecordedMeasure;
import communication.RecordedMeasureValuesFormat;
import communication.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Makes and sends the report of a campaign or of the snapshots. report_type is set by the caller
 * before the screen starts: 1 a campaign downloaded from the clamp, 2 the snapshots, 3 a campaign
 * recorded by the app. The workbook (.xls) and its CSV copy go to the system's send intent with
 * the address typed on the screen.
 */
public class ReportsActivity extends GeneralActivity {

	/**
	 * Static, so the value outlives this screen and must be set through setReportType before each
	 * start. onCreate shows the snapshot summary only for 2 and the campaign summary for any other
	 * value.
	 */
	public static int report_type;

	public static final String REPORT_NAME = "report";
	public static final String DEFAULT_STRING = "----";

	/**
	 * The starting intent's extras; every key is read through getExtraText, getModeText or the
	 * campaign parcels.
	 */
	Bundle extras;
	// The exit hint is shown only while the report has not been handed to the send intent.
	boolean reportSent = false;
	/**
	 * The sheet being filled and the index of its next row; addRow advances rowIndex, and
	 * writeWorkbook sets both afresh, so a second send starts on a new sheet at row 0.
	 */
	HSSFSheet sheet;
	int rowIndex;

	public static void setReportType(int type) {
		report_type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		Gen_SetMainLayout(R.layout.layout_reports);
		Gen_SetActionbarFirstIcon();
		Gen_SetActionbarTitle(getString(R.string.report_title), null);

		String content;
		// Type 2 summarises only the clamp name. The campaign types add the mode and the start
		// date and time, read from the same extras the workbook header uses.
		if (report_type == 2)
			content = getString(R.string.snapshots) + "\n" + getExtraText("Clamp name");
		else
			content = getString(R.string.mode_label) + " : " + getModeText() + "\n"
					+ getString(R.string.start_time) + " " + getExtraText("Date") + ", " + getExtraText("Time") + "\n"
					+ getExtraText("Clamp name");
		((TextView) findViewById(R.id.txtReportContent)).setText(content);
		((EditText) findViewById(R.id.editReportMail)).setText(mPrefs_F407_F607.getString(KEY_MAIL_ADRESS, ""));
		// Sending can be repeated; each tap rewrites both files and opens a new chooser.
		findViewById(R.id.btnSendReport).setOnClickListener(mSendListener);
	}

	@Override
	public void onCommunicationServiceConnected() {
		// The report needs no clamp: the data was handed over by the calling screen.
	}

	public View.OnClickListener mSendListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The address is saved before the report is written, so it is kept for the next start
			// even when writing fails; onCreate reads it back from KEY_MAIL_ADRESS.
			String address = ((EditText) findViewById(R.id.editReportMail)).getText().toString().trim();
			mPrefs_F407_F607.edit().putString(KEY_MAIL_ADRESS, address).commit();
			try {
				// Both files have fixed names in the app's external files directory, so each send
				// overwrites the previous report.
				File xls = new File(getExternalFilesDir(null), REPORT_NAME + ".xls");
				File csv = new File(getExternalFilesDir(null), REPORT_NAME + ".csv");
				writeWorkbook(xls);
				// The converter gets the paths and context through its constructor, and the
				// conversion runs on the following static call, so these two calls stay in this
				// order.
				new ExtractExcelToCSV(xls.getPath(), csv.getPath(), mContext);
				ExtractExcelToCSV.convertExcelToCsv();
				sendReport(address, xls, csv);
				// Set only after the chooser has been started; an IOException skips it, so the
				// exit warning still appears.
				reportSent = true;
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(mContext, getString(R.string.report_not_sent_title), Toast.LENGTH_LONG).show();
			}
		}
	};

	private void sendReport(String address, File xls, File csv) {
		// getUriForFile needs the authority of a FileProvider declared for the app; here that is
		// the package name followed by ".provider".
		String authority = getApplicationContext().getPackageName() + ".provider";
		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.add(FileProvider.getUriForFile(this, authority, xls));
		uris.add(FileProvider.getUriForFile(this, authority, csv));
		Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
		// A wildcard type, since the attachments are a workbook and a CSV text.
		send.setType("*/*");
		send.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_subject));
		send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		// Without this flag the receiving app could not open the content URIs.
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(send, getString(R.string.report_send)));
	}

	/*****************************
	 * Leaving before the report is sent
	 */
	@Override
	public void onBackPressed() {
		// The warning is skipped once the report is sent, or when the reminder preference is
		// false; it defaults to true, so a new user is asked.
		if (reportSent || !mPrefs_F407_F607.getBoolean(REPORT_EXIT_KEY, true)) {
			super.onBackPressed();
			return;
		}
		showExitDialog(new View.OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss();
				// Calls the superclass's method rather than this override, which would only open
				// the dialog again.
				ReportsActivity.super.onBackPressed();
			}
		});
	}

	@Override
	public void Gen_GoHome() {
		// Same rule as onBackPressed, applied to the action bar's home action.
		if (reportSent || !mPrefs_F407_F607.getBoolean(REPORT_EXIT_KEY, true)) {
			super.Gen_GoHome();
			return;
		}
		showExitDialog(new View.OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss();
				ReportsActivity.super.Gen_GoHome();
			}
		});
	}

	/**
	 * The dialog is kept in the inherited customDialog field so both buttons can dismiss it. Yes
	 * runs leave, and No only closes the dialog. setReminder gives the dialog REPORT_EXIT_KEY, the
	 * preference both exit checks read.
	 */
	private void showExitDialog(View.OnClickListener leave) {
		customDialog = new CustomDialogClass(mContext);
		customDialog.setMessage(getString(R.string.report_exit_msg));
		customDialog.setCancelable(true);
		customDialog.setTitle(getString(R.string.report_not_sent_title));
		customDialog.setIcon(R.drawable.warning_blanc);
		customDialog.setReminder(REPORT_EXIT_KEY);
		customDialog.setButtonYes(getString(R.string.btn_yes), leave);
		customDialog.setButtonCancel(getString(R.string.btn_no), new View.OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	/*****************************
	 * Workbook
	 */
	private void writeWorkbook(File file) throws IOException {
		// A new workbook for each send, with a single sheet named after the report title.
		HSSFWorkbook workbook = new HSSFWorkbook();
		sheet = workbook.createSheet(getString(R.string.report_title));
		rowIndex = 0;
		// The switch has no default, so any other type writes a file with an empty sheet.
		switch (report_type) {
		case 1:
			addClampCampaign();
			break;
		case 2:
			addSnapshots();
			break;
		case 3:
			addDeviceCampaign();
			break;
		}
		// The stream is closed before the workbook, and both are closed even when writing throws.
		// The IOException still reaches the send listener, which shows the failure toast.
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				workbook.write(out);
			} finally {
				out.close();
			}
		} finally {
			workbook.close();
		}
	}

	/**
	 * Writes the texts on the next row, the first one in column firstColumn.
	 */
	private void addRow(int firstColumn, String... texts) {
		// Null texts become empty cells, so every column up to the last text has a cell.
		HSSFRow row = sheet.createRow(rowIndex++);
		for (int i = 0; i < texts.length; i++)
			row.createCell(firstColumn + i).setCellValue(texts[i] == null ? "" : texts[i]);
	}

	/**
	 * Column titles ("Vrms\n V" as on the screens) on one row after the sample number and time,
	 * their units on the next row under them. The two first cells of the units row stay
	 * undefined, which ExtractExcelToCSV makes up for with ";;".
	 */
	private void addTitles(String[] titles) {
		// names has two extra leading columns, for the sample number and its time. units has no
		// such columns and is written from column 2, so each unit lands under its title. For
		// example, "Vrms\n V" splits into "Vrms" and "V", while "CF AVG" has no unit part and gets
		// "".
		String[] names = new String[titles.length + 2];
		String[] units = new String[titles.length];
		names[0] = "#";
		names[1] = getString(R.string.report_time);
		for (int i = 0; i < titles.length; i++) {
			String[] parts = titles[i].split("\n ");
			names[i + 2] = parts[0];
			units[i] = parts.length > 1 ? parts[1] : "";
		}
		addRow(0, names);
		addRow(2, units);
	}

	/**
	 * Sample numbers start at 1. The time is start plus period seconds for each index: a start at
	 * 10:00:00 with period 10 gives 10:00:30 for index 3. A start of 0 or less writes "----".
	 */
	private void addValues(int index, long start, int period, String[] values) {
		String[] texts = new String[values.length + 2];
		texts[0] = String.valueOf(index + 1);
		texts[1] = start > 0 ? Gen_GetTimeFormatFromDate(mContext, new Date(start + 1000L * period * index)) : DEFAULT_STRING;
		System.arraycopy(values, 0, texts, 2, values.length);
		addRow(0, texts);
	}

	// Type 1: the campaign chosen in the clamp's campaign list, with the clamp identity.
	private void addClampCampaign() {
		// The campaign is the one the campaign list screen left at lastPosition in its static
		// Content list.
		RecordedCampaign campaign = (RecordedCampaign) ClampCampaignsListActivity.Content.get(ClampCampaignsListActivity.lastPosition);
		IcpData icp = (IcpData) extras.getParcelable("ICP_DATA_INFO");
		int id = campaign.getRecorded_Measure_Identifier();
		// Measure mode 1 selects the DC columns for voltage and current; any other mode uses the
		// RMS columns.
		boolean dc = campaign.getRecGeneralInformation().getMeasureMode() == 1;
		int period = campaign.getRecGeneralInformation().getPeriod_Seconds();

		// The heading starts in column 2, above the value columns.
		addRow(2, getString(R.string.CampFromDevice));
		addRow(0, getString(R.string.campaign), "#" + campaign.getRecGeneralInformation().getRecordingIndex());
		addRow(0, getString(R.string.report_clamp_name), getExtraText("Clamp name"));
		addRow(0, getString(R.string.report_serial), getHex(icp.getByteSerialNumber()));
		addRow(0, getString(R.string.report_model), getHex(icp.getByteModelNumber()));
		addRow(0, getString(R.string.report_firmware), getHex(icp.getByteFirmwireVersion()));
		addRow(0, getString(R.string.report_hardware), getHex(icp.getHardwareVersion()));
		addRow(0, getString(R.string.report_fabrication), getHex(icp.getFabricationID()));
		addRow(0, getString(R.string.report_calibration_site), getHex(icp.getCalibrationSite()));
		addRow(0, getString(R.string.report_calibration_date), getDateFromSeconds(icp.getCalibrationDate()));
		addRow(0, getString(R.string.report_next_calibration), getDateFromSeconds(icp.getNextCalibrationDate()));
		addHeader();

		addTitles(getClampTitles(id, dc));
		// With no start time, start is 0 and every time cell becomes "----".
		long start = campaign.getmCurrentTime() != null ? campaign.getmCurrentTime().getTime() : 0;
		List<RecordedMeasure> measures = campaign.getmRecordedMeasures();
		for (int i = 0; i < measures.size(); i++)
			addValues(i, start, period, getClampValues(measures.get(i), id, dc));
	}

	// Type 3: seven header rows, then the campaign's pictures (comment in the 4th column), then
	// its values.
	private void addDeviceCampaign() {
		// The campaign parcel stored under DatabaseListActivity.CAMPAIGN; its recording index keys
		// the picture and value lookups below.
		TableCampaign campaign = (TableCampaign) extras.getParcelable(DatabaseListActivity.CAMPAIGN);
		Status status = campaign.getStatus_value();

		addRow(0, getString(R.string.campaign), "#" + campaign.getRecordingIndex());
		addRow(0, getString(R.string.report_clamp_name), getExtraText("Clamp name"));
		addHeader();

		// A null list writes no rows, so the titles row follows the header directly.
		List<TablePicture> pictures = BDDManager.BDDManager_GetPicturesOfCampaign(campaign.getRecordingIndex());
		if (pictures != null)
			for (TablePicture picture : pictures)
				addRow(0, getString(R.string.picture), Gen_GetDateFormatFromDate(mContext, picture.getDate()),
						Gen_GetTimeFormatFromDate(mContext, picture.getDate()), picture.getComment(),
						new File(picture.getImagepath()).getName());

		addTitles(getRecordedTitles(status.getMode(), status.getCoupling(), status.getMinMaxPeak()));
		List<TableRecordedValues> values = BDDManager.BDDManager_GetRecordedValuesOfCampaign(campaign.getRecordingIndex());
		long start = campaign.getmCurrentTime().getTime();
		if (values != null)
			for (int i = 0; i < values.size(); i++)
				addValues(i, start, campaign.getPeriod_Seconds(),
						getRecordedValues(values.get(i), status.getMode(), status.getCoupling(), status.getMinMaxPeak()));
	}

	// Type 2: one row a snapshot, the comment in the 8th column.
	private void addSnapshots() {
		addRow(0, getString(R.string.snapshots), getExtraText("Clamp name"));
		addRow(0, "#", getString(R.string.report_date), getString(R.string.report_time), getString(R.string.report_serial),
				getString(R.string.report_clamp_name), getString(R.string.mode_label), getString(R.string.report_type),
				getString(R.string.report_comment), getString(R.string.report_file));
		// With no snapshots, the sheet holds just the two heading rows.
		List<TableScreenshot> screenshots = BDDManager.BDDManager_GetAllScreenshots();
		if (screenshots == null)
			return;
		for (int i = 0; i < screenshots.size(); i++) {
			TableScreenshot s = screenshots.get(i);
			Date date = s.getDate();
			// The serial as the screens show it, from the snapshot's clamp row.
			TableClamp clamp = BDDManager.BDDManager_GetClampWithID(s.getSerialNumber());
			// The serial comes from the clamp row; without one the cell holds
			// BDDManager.emptyField.
			addRow(0, String.valueOf(i + 1),
					date != null ? Gen_GetDateFormatFromDate(mContext, date) : DEFAULT_STRING,
					date != null ? Gen_GetTimeFormatFromDate(mContext, date) : DEFAULT_STRING,
					clamp != null ? SettingsActivity.getSerialString(clamp.getSerialBCD(), 8) : BDDManager.emptyField, s.getBluetoothName(),
					Status.getMode(mContext, s.getMode(), s.getCoupling()) + (s.isTri_phase() ? Status.THREE_PHASE : ""),
					s.getType(), s.getComment(), s.getImagename());
		}
	}

	// The five rows both campaign types share, from the caller's extras.
	private void addHeader() {
		// Both campaign types write these rows in this fixed order, from extras the calling screen
		// supplied.
		addRow(0, getString(R.string.mode_label), getModeText());
		addRow(0, getString(R.string.set_start_date), getExtraText("Date"));
		addRow(0, getString(R.string.set_start_time), getExtraText("Time"));
		addRow(0, getString(R.string.report_phase), getExtraText("MonoMode"));
		addRow(0, getString(R.string.report_period), getExtraText("Period"));
	}

	private String getModeText() {
		// Type 1 names the switch position with RecordedCampaign's table and types 2 and 3 with
		// Status's table, since the two kinds of campaign code the mode differently.
		int mode = extras.getInt("Modeint");
		String position = report_type == 1 ? RecordedCampaign.getSwitchPosition(mContext, mode) : Status.getSwitchPosition(mContext, mode);
		return position + " " + getExtraText("Mode");
	}

	/**
	 * The extra as text. The clamp campaign screen sends the start date and time either as
	 * formatted texts or as Date objects.
	 */
	private String getExtraText(String key) {
		// A missing key gives null, which is written as "----".
		Object value = extras.get(key);
		if (value instanceof Date)
			return key.equals("Date") ? Gen_GetDateFormatFromDate(mContext, (Date) value) : Gen_GetTimeFormatFromDate(mContext, (Date) value);
		return value == null ? DEFAULT_STRING : value.toString();
	}

	/**
	 * Two uppercase hex digits per byte with no separator: {0x01, 0xAB} gives "01AB".
	 */
	private static String getHex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes)
			text.append(String.format("%02X", b & 0xFF));
		return text.toString();
	}

	// Four bytes, high first, of Unix seconds.
	private String getDateFromSeconds(byte[] bytes) {
		// Big-endian accumulation: {0x00, 0x00, 0x0E, 0x10} gives 3600 seconds, one hour after the
		// Unix epoch.
		long seconds = 0;
		for (byte b : bytes)
			seconds = (seconds << 8) | (b & 0xFF);
		return Gen_GetDateFormatFromDate(mContext, new Date(seconds * 1000L));
	}

	/*****************************
	 * Columns of a downloaded campaign, as ClampCampaignDetailsListActivity and its adapter show them
	 */
	private static String[] getClampTitles(int id, boolean dc) {
		// The ids and column order must match getClampValues case by case; an unknown id gives no
		// value columns.
		switch (id) {
		case 1:
			return dc ? new String[] { "V DC\n V", "V DC MAX\n V", "V DC MIN\n V" } : new String[] { "Vrms\n V", "Vrms MAX\n V", "Vrms MIN\n V" };
		case 2:
			return dc ? new String[] { "A DC\n A", "A DC MAX\n A", "A DC MIN\n A" } : new String[] { "Arms\n A", "Arms MAX\n A", "Arms MIN\n A" };
		case 4:
			return new String[] { "Resistance\n Ohm", "Resistance MAX\n Ohm", "Resistance MIN\n Ohm" };
		case 248:
			return new String[] { "P\n W", "Q\n VAR", "S\n VA" };
		case 769:
			return new String[] { "V THD-R\n %", "V THD-F\n %", "Vrms\n V" };
		case 770:
			return new String[] { "A THD-R\n %", "A THD-F\n %", "Arms\n A" };
		case 1025:
			return new String[] { "Vh\n %", "Vrms\n V" };
		case 1026:
			return new String[] { "Ah\n %", "Arms\n A" };
		default:
			return new String[0];
		}
	}

	/**
	 * Cases 248, 769, 770, 1025 and 1026 take only current values, each with its own format; cases
	 * 1, 2 and 4 take current, max and min.
	 */
	private static String[] getClampValues(RecordedMeasure m, int id, boolean dc) {
		switch (id) {
		case 1:
			return dc ? getValues(m.getCurrent_Value_V_DC(), m.getMax_V_DC(), m.getMin_V_DC(), m.getV_DC_Value_Format())
					: getValues(m.getCurrent_Value_V_RMS(), m.getMax_V_RMS(), m.getMin_V_RMS(), m.getV_RMS_Value_Format());
		case 2:
			return dc ? getValues(m.getCurrent_Value_A_DC(), m.getMax_A_DC(), m.getMin_A_DC(), m.getA_DC_Value_Format())
					: getValues(m.getCurrent_Value_A_RMS(), m.getMax_A_RMS(), m.getMin_A_RMS(), m.getA_RMS_Value_Format());
		case 4:
			return getValues(m.getCurrent_Value_Ohm(), m.getMax_Ohm(), m.getMin_Ohm(), m.getOhm_Value_Format());
		case 248:
			return new String[] { getValue(m.getCurrent_Value_P_RMS(), m.getP_RMS_Value_Format()),
					getValue(m.getCurrent_Value_Q(), m.getQ_Value_Format()), getValue(m.getCurrent_Value_S(), m.getS_Value_Format()) };
		case 769:
			return new String[] { getValue(m.getCurrent_Value_V_THDR(), m.getV_THDR_Value_Format()),
					getValue(m.getCurrent_Value_V_THDF(), m.getV_THDF_Value_Format()), getValue(m.getCurrent_Value_V_RMS(), m.getV_RMS_Value_Format()) };
		case 770:
			return new String[] { getValue(m.getCurrent_Value_A_THDR(), m.getA_THDR_Value_Format()),
					getValue(m.getCurrent_Value_A_THDF(), m.getA_THDF_Value_Format()), getValue(m.getCurrent_Value_A_RMS(), m.getA_RMS_Value_Format()) };
		case 1025:
			return new String[] { getValue(m.getCurrent_Value_V_Harmonic(), m.getV_Harmonic_Value_Format()),
					getValue(m.getCurrent_Value_V_RMS(), m.getV_RMS_Value_Format()) };
		case 1026:
			return new String[] { getValue(m.getCurrent_Value_A_Harmonic(), m.getA_Harmonic_Value_Format()),
					getValue(m.getCurrent_Value_A_RMS(), m.getA_RMS_Value_Format()) };
		default:
			return new String[0];
		}
	}

	/**
	 * A current value uses the format's current-value digit count and k unit.
	 */
	private static String getValue(int value, RecordedMeasureValuesFormat f) {
		return ClampCampaignDetailsAdapter.getStringToDisplay(value, f.getCurrentValue_DigitsAfterPoint(), f.getCurrentValueK_Unit());
	}

	// Current, max and min.
	private static String[] getValues(int current, int max, int min, RecordedMeasureValuesFormat f) {
		// Max and min use their own digit counts and k units, which can differ from the current
		// value's.
		return new String[] { getValue(current, f),
				ClampCampaignDetailsAdapter.getStringToDisplay(max, f.getMaxValue_DigitsAfterPoint(), f.getMaxValueK_Unit()),
				ClampCampaignDetailsAdapter.getStringToDisplay(min, f.getMinValue_DigitsAfterPoint(), f.getMinValueK_Unit()) };
	}

	/*****************************
	 * Columns of an app-recorded campaign, as DatabaseListActivity and GroupedAdapter show them
	 */
	private static String[] getRecordedTitles(int mode, int coupling, int peak) {
		// A nonzero peak adds " AVG" to the averaged titles. q is V for modes 8 and 13 and A
		// otherwise: mode 9 with coupling 0 and peak 0 gives "Arms\n A", "ADC\n A" and "Ripple\n
		// %".
		String avg = peak == 0 ? "" : " AVG";
		String q = (mode == 8 || mode == 13) ? "V" : "A";
		switch (mode) {
		case 8:
		case 9:
			// Couplings below 2 show ripple; higher couplings show crest factor and frequency
			// instead.
			if (coupling < 2)
				return new String[] { q + "rms" + avg + "\n " + q, q + "DC" + avg + "\n " + q, "Ripple\n %" };
			return new String[] { q + "rms" + avg + "\n " + q, q + "DC" + avg + "\n " + q, "CF" + avg, "Freq\n Hz" };
		case 10:
		case 11:
			if (peak == 0)
				return new String[] { "Resistance\n Ohm" };
			return new String[] { "Resistance MIN\n Ohm", "Resistance AVG\n Ohm", "Resistance MAX\n Ohm" };
		case 12:
			return new String[] { "P\n W", "Q\n VAR", "S\n VA" };
		case 13:
		case 14:
			// Coupling 3 labels the first harmonic column H0, matching the index getRecordedValues
			// reads.
			String h = coupling == 3 ? "H0" : "H1";
			if (peak == 0)
				return new String[] { h + "\n %", q + "rms\n " + q, q + " THD-F\n %", q + " THD-R\n %" };
			return new String[] { h + " MIN\n %", h + " MAX\n %", q + "rms AVG\n " + q, q + " THD-F AVG\n %", q + " THD-R AVG\n %" };
		default:
			return new String[0];
		}
	}

	/**
	 * Reads fixed positions of the campaign's float table by mode and peak, giving as many texts
	 * as getRecordedTitles has titles. Mode 10 with peaks writes f[2], f[1] and f[0] under MIN,
	 * AVG and MAX.
	 */
	private static String[] getRecordedValues(TableRecordedValues values, int mode, int coupling, int peak) {
		float[] f = values.getFloats_Tab();
		Status s = values.getStatus_value();
		// A nonzero peak selects the min, avg and max table layout, with its larger indices.
		boolean crest = peak != 0;
		// Modes 9 and 14 measure current, so they format as amperes and swap the dummy arguments.
		boolean amp = (mode == 9 || mode == 14);
		String[] texts;
		switch (mode) {
		case 8:
		case 9:
			// The formatting takes the voltage and the current; the one not measured is a dummy.
			if (coupling < 2)
				texts = new String[] { getUA(f[1], crest, s, amp), getUA(f[6], crest, s, amp),
						DataFormatting.getRipple_ValueFormatted(f[11], s, amp ? 108.0F : f[6], amp ? f[6] : 109.0F) };
			else
				texts = new String[] { getUA(f[1], crest, s, amp), getUA(f[6], crest, s, amp),
						DataFormatting.getCF_ValueFormatted(f[11], s, amp ? 108.0F : f[1], amp ? f[1] : 109.0F),
						DataFormatting.getF_ValueFormatted(f[14], s, amp ? 108.0F : f[1], amp ? f[1] : 109.0F, false) };
			break;
		case 10:
			if (!crest)
				texts = new String[] { DataFormatting.getContinuity_ValueFormatted(f[1], s) };
			else
				texts = new String[] { DataFormatting.getContinuity_ValueFormatted(f[2], s),
						DataFormatting.getContinuity_ValueFormatted(f[1], s), DataFormatting.getContinuity_ValueFormatted(f[0], s) };
			break;
		case 11:
			if (!crest) {
				texts = new String[] { DataFormatting.getResistance_ValueFormatted(f[1], s, false) };
			} else {
				// One kOhm decision over all three values keeps them in the same unit.
				boolean kOhm = DataFormatting.isOneValueIsOnKOhm(f[0], f[1], f[2], s);
				texts = new String[] { DataFormatting.getResistance_ValueFormatted(f[2], s, kOhm),
						DataFormatting.getResistance_ValueFormatted(f[1], s, kOhm), DataFormatting.getResistance_ValueFormatted(f[0], s, kOhm) };
			}
			break;
		case 12:
			// One k decision over four floats puts P, Q and S in the same unit.
			boolean k = DataFormatting.isOneValueIsOnK(f[1], f[4], f[7], f[10], s);
			texts = new String[] { DataFormatting.getP_DC_ValueFormatted(f[1], crest, s, k, 108.0F, 109.0F),
					DataFormatting.getQ_ValueFormatted(f[4], crest, s, k, 108.0F, 109.0F),
					DataFormatting.getS_ValueFormatted(f[7], crest, s, k, 108.0F, 109.0F) };
			break;
		case 13:
		case 14:
			// Coupling 3 starts the harmonics at H0.
			int h = coupling == 3 ? 0 : 1;
			if (!crest)
				texts = new String[] {
						DataFormatting.getHarmonic_ValueFormatted(f[h], s, f[29], amp ? 108.0F : f[26], amp ? f[26] : 109.0F),
						getUA(f[26], false, s, amp),
						DataFormatting.getTHDD_ValueFormatted(f[27], s, f[29], amp ? 108.0F : f[26], amp ? f[26] : 109.0F),
						DataFormatting.getTHDR_ValueFormatted(f[28], s, f[29], amp ? 108.0F : f[26], amp ? f[26] : 109.0F) };
			else
				texts = new String[] {
						DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(f[h], false), s, f[35], 108.0F, 109.0F),
						DataFormatting.getHarmonic_ValueFormatted((float) DataFormatting.getHamonicMinMaxFromDouble(f[h], true), s, f[35], 108.0F, 109.0F),
						getUA(f[27], true, s, amp),
						DataFormatting.getTHDD_ValueFormatted(f[30], s, f[35], 108.0F, 109.0F),
						DataFormatting.getTHDR_ValueFormatted(f[33], s, f[35], 108.0F, 109.0F) };
			break;
		default:
			texts = new String[0];
			break;
		}
		// Units are on the units row, so each formatted text is reduced to its number.
		for (int i = 0; i < texts.length; i++)
			texts[i] = getNumber(texts[i]);
		return texts;
	}

	/**
	 * crest picks the formatting for min, avg and max recordings.
	 */
	private static String getUA(float value, boolean crest, Status s, boolean amp) {
		return amp ? DataFormatting.getA_ValueFormatted(value, crest, s) : DataFormatting.getU_ValueFormatted(value, crest, s);
	}

	/**
	 * The number of a formatted value without its unit, which is on the units row: "12.5 kV"
	 * gives "12.5 k" and "230.0 V" gives "230.0".
	 */
	private static String getNumber(String value) {
		// The first space-separated token is the number, e.g. "230.0" from "230.0 V".
		String[] parts = value.trim().split(" ");
		String result = parts.length > 0 ? parts[0] : DEFAULT_STRING;
		// The test covers the whole text, case-insensitively, so any k in it appends " k": "12.5
		// kV" gives "12.5 k".
		if (value.toLowerCase().contains("k"))
			result = result + " k";
		return result;
	}
}
