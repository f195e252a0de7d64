/*
 * Checks the report screen's output for the three report types and the CSV rules of
 * ExtractExcelToCSV. Each report test stores or builds its data and sets the report type through
 * the static ReportsActivity.setReportType. It then goes through send(), which fills in the
 * address, presses send and reads back the XLS and CSV files that the send intent attaches. The
 * conversion tests instead write a small workbook with convert() and run the converter directly.
 * Every CSV row ends in a carriage return and line feed followed by the platform line separator,
 * which is why the tests split on that pair.
 */
package communication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.nordaDex.ClampCampaignsListActivity;
import com.nordaDex.DatabaseListActivity;
import com.nordaDex.ExtractExcelToCSV;
import com.nordaDex.IcpData;
import com.nordaDex.R;
import com.nordaDex.ReportsActivity;
import com.nordaDex.database.BDDManager;
import com.nordaDex.database.TableCampaign;
import com.nordaDex.database.TableClamp;
import com.nordaDex.database.TablePicture;
import com.nordaDex.database.TableRecordedValues;
import com.nordaDex.database.TableScreenshot;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import stubs.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three reports (J46, J35, J35b) and the rules of ExtractExcelToCSV (J67). In package
 * communication to build a downloaded campaign from its bytes as the clamp sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	static final String NL = System.lineSeparator();
	Context app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A fresh database for each test: the service opens it when it is created.
		BDDManager.BDDManager_Destroy();
		// FileProvider keeps the files root of the first test; each test has its own.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		Host.bindService();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A clamp row named CLAMP_7 is stored before each test; this is the name the reports'
		// intents carry.
		BDDManager.BDDManager_InsertClamp(new TableClamp("16", "CLAMP_7", "74565", "12345", "02.06", 0x206));
	}

	/** Types the address, sends, and returns the CSV the send intent carries. */
	private String send(Intent intent) throws Exception {
		Activity report = Host.start(intent);
		((EditText) report.findViewById(R.id.editReportMail)).setText("me@example.org");
		report.findViewById(R.id.btnSendReport).performClick();
		// The activity starts a chooser, and the actual send intent travels inside it as
		// EXTRA_INTENT.
		Intent send = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertArrayEquals(new String[] { "me@example.org" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Sending also stores the typed address in the shared preferences.
		assertEquals("me@example.org", app.getSharedPreferences("F407_F607_pref", 0).getString("emailAddress", null));
		ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
		File dir = app.getExternalFilesDir(null);
		// Both attachments are looked up by file name in the external files directory: the first
		// is the workbook, which must have more than two rows, and the second is the CSV, returned
		// as UTF-8 text.
		HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(new File(dir, files.get(0).getLastPathSegment())));
		assertTrue(workbook.getSheetAt(0).getPhysicalNumberOfRows() > 2);
		return new String(Files.readAllBytes(new File(dir, files.get(1).getLastPathSegment()).toPath()), "UTF-8");
	}

	/**
	 * Writes each value big-endian in two bytes from at onward, then one format byte right after;
	 * for example 2301, 0x08FD, becomes 0x08 then 0xFD, and with one decimal the report prints
	 * 230.1.
	 */
	private static void put(byte[] zone, int at, int... values) {
		for (int v : values) {
			zone[at++] = (byte) (v >> 8);
			zone[at++] = (byte) v;
		}
		zone[at] = 0x15; // one digit after the point for current, max and min
	}

	@Test
	public void downloadedCampaignReport() throws Exception {
		// A 14-byte head followed by two 8-byte bundles, one per sample, 30 bytes in all.
		byte[] zone = new byte[14 + 2 * 8];
		zone[5] = 1; // Vrms
		int info = (8 << 26) | (10 << 16) | (2 << 7) | 5; // bundle 8 bytes, 10 s, AC, campaign 5
		for (int i = 0; i < 4; i++)
			zone[6 + i] = (byte) (info >> (24 - 8 * i));
		// Each bundle holds the current, max and min values, then the format byte: 2301, 2310 and
		// 2290 print as 230.1, 231.0 and 229.0.
		put(zone, 14, 2301, 2310, 2290);
		put(zone, 22, 2305, 2320, 2280);
		// The parsed campaign goes into the static list of the clamp-campaigns screen with
		// position 0 selected, as if it had been picked there.
		ClampCampaignsListActivity.Content = new ArrayList<Object>(Arrays.asList(RecordedCampaign.ParseRecorded_Measures(zone, zone.length, 0)));
		ClampCampaignsListActivity.lastPosition = 0;
		ReportsActivity.setReportType(1);
		String csv = send(new Intent(app, ReportsActivity.class).putExtra("Mode", "AC").putExtra("Date", (Date) null)
				.putExtra("Time", (Date) null).putExtra("MonoMode", "Monophase").putExtra("Clamp name", "CLAMP_7")
				.putExtra("Modeint", 1).putExtra("Period", 10).putExtra("Compaigns_from_clamp", true)
				.putExtra("ICP_DATA_INFO", new IcpData()));
		// The CSV opens with the campaign-from-device title and shows campaign number 5, as packed
		// in info.
		assertTrue(csv.startsWith(";;" + app.getString(R.string.CampFromDevice) + ";\r\n"));
		assertTrue(csv.contains("Campaign;#5;"));
		assertTrue(csv.contains("#;Time;Vrms;Vrms MAX;Vrms MIN;\r\n" + NL + ";;V;V;V;\r\n" + NL
				+ "1;----;230.1;231.0;229.0;\r\n" + NL + "2;----;230.5;232.0;228.0;"));
	}

	@Test
	public void recordedCampaignReport() throws Exception {
		TableCampaign campaign = new TableCampaign();
		campaign.setSerial("74565");
		campaign.setBluetoothName("CLAMP_7");
		campaign.setPeriod_Seconds(10);
		int id = (int) BDDManager.BDDManager_InsertCampaign(campaign);
		Status status = new Status();
		status.setMode(8);
		status.setCoupling(2);
		status.setMinMaxPeak(0);
		status.setBatteryLevel(true); // battery fine
		status.setCampaign_ref(id);
		TableRecordedValues values = new TableRecordedValues();
		// The floats table has 36 entries; index 1 and index 6 land in the Vrms and VDC columns as
		// 230.5 and 120.5.
		float[] f = new float[36];
		f[1] = 230.5f;
		f[6] = 120.5f;
		values.setFloats_Tab(f);
		values.generateValuesFromFloatsTab();
		values.setStatus_ref((int) BDDManager.BDDManager_InsertStatus(status));
		values.setCampaign_ref(id);
		BDDManager.BDDManager_InsertValues(values);
		// An empty picture file is enough, since the report lists its name and comment, not its
		// contents.
		File photo = new File(app.getExternalFilesDir(null), "door.jpg");
		photo.createNewFile();
		TablePicture picture = new TablePicture();
		picture.setImagepath(photo.getPath());
		picture.setComment("door;\r\nleft");
		picture.setDate(new Date());
		picture.setCampaign_ref(id);
		BDDManager.BDDManager_InsertPicture(picture);
		ReportsActivity.setReportType(3);
		String csv = send(new Intent(app, ReportsActivity.class).putExtra(DatabaseListActivity.CAMPAIGN, BDDManager.BDDManager_GetCampaignWithID(id))
				.putExtra("Modeint", 8).putExtra("Mode", "AC").putExtra("Date", "1/2/2024").putExtra("Time", "10:0:0")
				.putExtra("MonoMode", "Single phase").putExtra("Clamp name", "CLAMP_7").putExtra("TYPE", id)
				.putExtra("Period", 10).putExtra("Compaigns_from_clamp", false));
		String[] rows = csv.split("\r\n" + NL);
		assertEquals("Period (s);10;", rows[6]);
		// The comment's semicolon, carriage return and line feed each become a space, giving door,
		// three spaces, then left, so the free text cannot break the CSV row.
		assertTrue(rows[7].matches("Picture;[^;]*;[^;]*;door   left;door.jpg;"));
		assertEquals("#;Time;Vrms;VDC;CF;Freq;", rows[8]);
		assertEquals(";;V;V;;Hz;", rows[9]);
		assertTrue(Pattern.compile("^1;[^;]+;230.5;120.5;").matcher(rows[10]).find());
	}

	@Test
	public void snapshotsReport() throws Exception {
		File shot = new File(app.getExternalFilesDir(null), "shot.png");
		shot.createNewFile();
		TableScreenshot snapshot = new TableScreenshot();
		snapshot.setImagepath(shot.getPath());
		snapshot.setImagename("shot.png");
		snapshot.setSerialNumber("74565");
		snapshot.setBluetoothName("CLAMP_7");
		snapshot.setMode(8);
		snapshot.setCoupling(2);
		snapshot.setType(1);
		// This comment comes out as pump, two spaces, then left; mode 8 with coupling 2 prints as
		// V AC and type 1 as Graph.
		snapshot.setComment("pump;\nleft");
		BDDManager.BDDManager_InsertScreenshot(snapshot);
		ReportsActivity.setReportType(2);
		String csv = send(new Intent(app, ReportsActivity.class).putExtra("TYPE", (byte) 3)
				.putExtra("Compaigns_from_clamp", false).putExtra("Clamp name", DatabaseListActivity.BluetoothName));
		assertTrue(csv, csv.contains(";00012345;CLAMP_7;V AC;Graph;pump  left;shot.png;\r\n"));	// the serial as the screens show it
	}

	@Test
	public void leavingBeforeSendingAsksFirst() {
		ReportsActivity.setReportType(2);
		ReportsActivity report = (ReportsActivity) Host.start(new Intent(app, ReportsActivity.class).putExtra("Clamp name", "CLAMP_7"));
		report.onBackPressed();
		assertFalse(report.isFinishing());
		// Back only raises the confirmation dialog; its yes button is what finishes the screen.
		report.customDialog.yes.performClick();
		assertTrue(report.isFinishing());
	}

	/** Converts a one-sheet workbook of these rows (null leaves a cell undefined). */
	private String convert(int type, String[]... rows) throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		// Cells given as null are never created, so they stay undefined in the sheet, unlike a
		// blank string.
		for (int i = 0; i < rows.length; i++) {
			HSSFRow row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++)
				if (rows[i][j] != null)
					row.createCell(j).setCellValue(rows[i][j]);
		}
		File xls = new File(app.getCacheDir(), "t.xls"), csv = new File(app.getCacheDir(), "t.csv");
		FileOutputStream out = new FileOutputStream(xls);
		workbook.write(out);
		out.close();
		ReportsActivity.setReportType(type);
		// The converter is configured through its constructor and run through a static method, so
		// the constructor must come first; the report type set above chooses its rules.
		new ExtractExcelToCSV(xls.getPath(), csv.getPath(), app);
		ExtractExcelToCSV.convertExcelToCsv();
		return new String(Files.readAllBytes(csv.toPath()), "UTF-8");
	}

	@Test
	public void unitCellsBlankFirstCellsAndRowSeparator() throws Exception {
		// The Ω cell is written as Ohm and the accent in Clé is dropped; a first cell holding only
		// a space disappears from its row.
		assertEquals(";;Ohm;V;\r\n" + NL + "x;\r\n" + NL + ";;V;A;\r\n" + NL + "Cle;\r\n" + NL,
				convert(1, new String[] { "\u03a9", "V" }, new String[] { " ", "x" }, new String[] { null, "V", "A" },
						new String[] { "Clé" }));
	}

	@Test
	public void recordedCampaignFreeTextFromTheEighthRowInTheFourthCell() throws Exception {
		String[] row = { "a", null, "b", "c", "x;y\nz", "d;e" };
		// Eight identical rows: from the eighth, index 7, the cell x;y\nz has its semicolon and
		// line feed turned into spaces, while the seventh row keeps them; the null cell adds no
		// field.
		String[] rows = convert(3, row, row, row, row, row, row, row, row).split("\r\n" + NL);
		assertEquals("a;b;c;x;y\nz;d;e;", rows[6]);
		assertEquals("a;b;c;x y z;d;e;", rows[7]);
	}

	@Test
	public void snapshotFreeTextInTheEighthCell() throws Exception {
		// Only the eighth cell, p;q\r\n, is cleaned, with its semicolon, carriage return and line
		// feed each becoming a space; the ninth, r;s, keeps its semicolon.
		assertEquals("1;2;3;4;5;6;7;p q  ;r;s;\r\n" + NL,
				convert(2, new String[] { "1", "2", "3", "4", "5", "6", "7", "p;q\r\n", "r;s" }));
	}
}
