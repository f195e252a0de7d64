/*
 * Robolectric tests of the campaigns recorded on the clamp, in two groups. The screen tests give a
 * ClampSession four campaigns, connect it, download the zone from the main menu, and then walk
 * through the list, details, sample, graph and date screens with the helpers below. waitFor polls
 * the main looper until each screen has its rows. The parse tests feed hand-written hex zones to
 * ModbusInterface_2.ParseReceivedRecordingZone and check the campaigns, samples and value formats
 * it returns. The @After hook ends any session a test started.
 */
package com.nordaDex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordaDex.widgets.ClampCampaignDetailsAdapter;
import com.nordaDex.widgets.CustomDialogClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import communication.ModbusInterface_2;
import communication.RecordedCampaign;
import communication.RecordedMeasure;
import communication.RecordedMeasureValuesFormat;
import communication.RecordingCampaignGeneralInformation;
import stubs.Host;
import stubs.clamp.ClampStandIn;

/**
 * Campaigns recorded on the clamp: the download, list, details, graph and dates screens
 * from the app's start on the clamp stand-in, and the parsing of the memory zone they rest on,
 * through ModbusInterface_2.ParseReceivedRecordingZone as the upload loop calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClampCampaignsTest {

	/**
	 * The count dialog's message and Yes button are saved by download() for the tests that check
	 * them after the dialog is gone. The session is kept so that end() can close it.
	 */
	private String countMessage;
	private TextView countButton;
	private ClampSession session;

	/**
	 * The clamp holding volts AC (#1), amps DC (#2), watts every 60 s (#3) and voltage THD (#4), connected
	 * from the device list; then Clamp measurements, the count dialog, Start uploading. Returns
	 * the list once the zone is downloaded and its page shown.
	 */
	private ClampCampaignsListActivity download() throws Exception {
		session = new ClampSession();
		session.clamp.addCampaign(ClampStandIn.VOLT, 2, 10, 0, 30);
		session.clamp.addCampaign(ClampStandIn.AMP, 1, 5, 0, 30);
		session.clamp.addCampaign(ClampStandIn.WATT, 2, 60, 0, 150);
		session.clamp.addCampaign(ClampStandIn.VOLT_THD, 2, 5, 0, 20);
		session.connect();

		session.menu.findViewById(R.id.btn_display_clamp_measurements).performClick();
		// The count dialog is polled for, not expected right after the click.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		CustomDialogClass count = (CustomDialogClass) ShadowDialog.getLatestDialog();
		// The dialog's message is the first child of its Layout.
		countMessage = ((TextView) count.Layout.getChildAt(0)).getText().toString();
		countButton = count.yes;
		count.yes.performClick();
		final ClampCampaignsListActivity list = (ClampCampaignsListActivity) Host.follow(session.menu, 5000);
		// Content is a static field of the list activity. It and the shown rows must both be
		// present before the list is returned.
		waitFor(() -> ClampCampaignsListActivity.Content != null && loaded(list));
		return list;
	}

	@After
	public void end() {
		// The guard is needed because the parse tests never start a session.
		if (session != null)
			session.end();
	}

	/** Taps row position (after the pull-to-refresh header) of the activity's list and opens what it starts. */
	private static Activity tap(Activity screen, int position) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.RecordList)).getRefreshableView();
		// Position is shifted by one because the pull-to-refresh header is row 0 of the underlying
		// ListView.
		list.performItemClick(null, position + 1, 0);
		return Host.follow(screen, 5000);
	}

	/** The campaign of the given recording index opened from the list, once its first page is loaded. */
	private static ClampCampaignDetailsListActivity open(ClampCampaignsListActivity list, int index) throws Exception {
		int row = 0;
		// Rows are searched by recording index because the list is newest first: with four
		// campaigns, index 4 is row 0 and index 3 is row 1.
		while (((RecordedCampaign) ClampCampaignsListActivity.Content.get(row)).getRecGeneralInformation().getRecordingIndex() != index)
			row++;
		final ClampCampaignDetailsListActivity details = (ClampCampaignDetailsListActivity) tap(list, row);
		waitFor(() -> loaded(details));
		return details;
	}

	/** A page is loaded once its rows are in and pulling is enabled again. */
	private static boolean loaded(Activity screen) {
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.RecordList);
		// getChildCount() > 1 counts the header as one child, so a list showing only its header is
		// not yet loaded.
		return list != null && list.isPullToRefreshEnabled() && list.getRefreshableView().getChildCount() > 1;
	}

	/** The settings screen's result handed back to the screen that opened it. */
	private static void returnResult(Activity parent, Activity settings) {
		// The result the settings screen set is not delivered to the parent by itself. Its code
		// and intent are passed to the parent by hand, then the looper runs the parent's handling.
		shadowOf(parent).receiveResult(new Intent(parent, RecordedMesureSettings.class), shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** The campaign's date and time screen, opened from its details. */
	private static Activity settingsOf(ClampCampaignDetailsListActivity details) {
		details.findViewById(R.id.btn_BFifth).performClick();
		return Host.follow(details, 5000);
	}

	private static CustomDialogClass clickForDialog(Activity screen, int id) {
		// Runs the looper after the click so the dialog the click opens is the latest one when it
		// is fetched.
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return (CustomDialogClass) ShadowDialog.getLatestDialog();
	}

	/**
	 * The time picker's first three children are NumberPickers for hour, minute and second, in
	 * that order.
	 */
	private static void setTime(View timePicker, int hour, int minute, int second) {
		((NumberPicker) ((ViewGroup) timePicker).getChildAt(0)).setValue(hour);
		((NumberPicker) ((ViewGroup) timePicker).getChildAt(1)).setValue(minute);
		((NumberPicker) ((ViewGroup) timePicker).getChildAt(2)).setValue(second);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times with 50 ms sleeps, about 10 s in all, running the main looper each
		// time. The final assert fails the test if the condition never held.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	@Test
	public void downloadListsTheClampCampaignsNewestFirst() throws Exception {
		ClampCampaignsListActivity list = download();
		// The message ends with the number of campaigns on the clamp: four were added, so " 4".
		assertEquals(getString(R.string.nbr_measurements) + " 4", countMessage);
		assertEquals(4, ClampCampaignsListActivity.Content.size());
		assertEquals(4, ((RecordedCampaign) ClampCampaignsListActivity.Content.get(0)).getRecGeneralInformation().getRecordingIndex());
		assertEquals(getString(R.string.campaigns_Total_Number) + " 4", text(list, R.id.txtBottomTitle));
		assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x78 }, list.IcpDataInfo.getByteSerialNumber());

		// Back on the list asks for confirmation through a reminder dialog before leaving, and its
		// Yes finishes the activity.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		CustomDialogClass reminder = (CustomDialogClass) ShadowDialog.getLatestDialog();
		assertEquals(getString(R.string.report_not_sent_msg), ((TextView) reminder.Layout.getChildAt(0)).getText().toString());
		reminder.yes.performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)		// text measured as drawn
	public void inFrenchTheDownloadButtonBreaksBetweenWords() throws Exception {
		// The language is set before download(), so every screen the test opens starts in French.
		RuntimeEnvironment.getApplication().getSharedPreferences("F407_F607_pref", 0).edit().putString("location", "fr").commit();
		download();
		LiveValuesTest.breaksBetweenWords(countButton);
	}

	@Test
	public void campaignShowsItsSamplesAndOneSampleInDetail() throws Exception {
		ClampCampaignDetailsListActivity details = open(download(), 3);
		// 100 rows are loaded although this campaign holds 150 samples, so only the first page is
		// loaded at this point.
		assertEquals(100, details.Content.size());
		// 60 s counts per minute: 60 / 60 = 1
		String rate = "150 " + getString(R.string.samples_label) + "\n1 " + getString(R.string.campaign_period_min_label);
		assertEquals(rate, text(details, R.id.txtDescription));
		RecordedMeasure first = (RecordedMeasure) details.Content.get(0);
		// The expected text comes from the adapter's own formatter with 0 decimals and the kilo
		// flag off. The test checks that the row shows this text, not how the text is built.
		String p = ClampCampaignDetailsAdapter.getStringToDisplay(first.getCurrent_Value_P_RMS(), 0, 0);
		ListView rows = ((PullToRefreshListView) details.findViewById(R.id.RecordList)).getRefreshableView();
		assertEquals(p, ((TextView) rows.getChildAt(1).findViewById(R.id.value1)).getText().toString());

		// Tapping the first data row opens that sample on its own screen. The second measure of
		// its first value row must show the same text, in W.
		Activity sample = tap(details, 0);
		ViewGroup pRow = (ViewGroup) ((ViewGroup) sample.findViewById(R.id.layoutValues)).getChildAt(0);
		View avg = ((ViewGroup) pRow.findViewById(R.id.layoutMeasure)).getChildAt(1);
		assertEquals(p, ((TextView) avg.findViewById(R.id.value)).getText());
		assertEquals("W", ((TextView) avg.findViewById(R.id.unit)).getText().toString());
		assertEquals(rate, text(sample, R.id.txtDescription));
	}

	@Test
	public void graphPlotsTheSamplesOfTheTimeWindow() throws Exception {
		ClampCampaignDetailsListActivity details = open(download(), 1);
		details.findViewById(R.id.btn_third).performClick();
		final GraphActivityDownloadMeasures graph = (GraphActivityDownloadMeasures) Host.follow(details, 5000);
		// This campaign holds 30 samples, so the graph is ready once its longest curve has 30
		// points.
		waitFor(() -> graph.graph_V_RMS.getMaxCurvesSize() == 30);

		graph.findViewById(R.id.btn_BSecondIcon).performClick();
		Activity settings = Host.follow(graph, 5000);
		// 23:58 ends after midnight; the window's end a day back makes its end time invalid
		CustomDialogClass start = clickForDialog(settings, R.id.layoutStartTime);
		setTime(start.Layout.getChildAt(0), 23, 58, 0);
		start.yes.performClick();
		CustomDialogClass endDay = clickForDialog(settings, R.id.layoutTWEndDate);
		android.widget.DatePicker day = (android.widget.DatePicker) ((ViewGroup) ((ViewGroup) endDay.Layout.getChildAt(0)
				.findViewById(R.id.layout_time)).getChildAt(0)).getChildAt(0);
		// Year, month and day are read from the picker itself, so the end date moves one day back
		// from whatever it shows.
		day.updateDate(day.getYear(), day.getMonth(), day.getDayOfMonth() - 1);
		endDay.yes.performClick();
		// a new start resets the window to the campaign, valid again
		start = clickForDialog(settings, R.id.layoutStartTime);
		setTime(start.Layout.getChildAt(0), 10, 0, 0);
		start.yes.performClick();
		CustomDialogClass window = clickForDialog(settings, R.id.layoutTWStartTime);
		// The window now starts at 10:01:00, one minute into the campaign.
		setTime(((ViewGroup) window.Layout.getChildAt(0).findViewById(R.id.layout_time)).getChildAt(0), 10, 1, 0);
		window.yes.performClick();
		settings.findViewById(R.id.btn_apply).performClick();
		// Once the result is back the graph redraws. Samples from 10:01:00 to 10:04:50 at 10 s
		// steps give 230 / 10 + 1 = 24 points.
		returnResult(graph, settings);
		// 10 s samples from 10:00:00 to 10:04:50, window from 10:01:00
		waitFor(() -> graph.graph_V_RMS.getMaxCurvesSize() == 24);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void aWattsGraphIsAsTallAsItsSizeAtDoubleDensity() throws Exception {
		// Uses the watts campaign, index 3. At xhdpi the graph's layout height in pixels must
		// equal the dimension resolved for that density.
		ClampCampaignDetailsListActivity details = open(download(), 3);
		details.findViewById(R.id.btn_third).performClick();
		final GraphActivityDownloadMeasures graph = (GraphActivityDownloadMeasures) Host.follow(details, 5000);
		waitFor(() -> graph.graph_Watt_P != null);
		assertEquals(graph.getResources().getDimensionPixelSize(R.dimen.graph_height_several), graph.graph_Watt_P.getLayoutParams().height);
	}

	@Test
	public void startDateSetInSettingsShowsInTheCampaign() throws Exception {
		ClampCampaignDetailsListActivity details = open(download(), 2);
		Activity settings = settingsOf(details);
		CustomDialogClass date = clickForDialog(settings, R.id.layoutStartDate);
		((android.widget.DatePicker) ((ViewGroup) date.Layout.getChildAt(0)).getChildAt(0)).updateDate(2024, 2, 5);
		date.yes.performClick();
		// reopened and cancelled: the change is still unsaved
		clickForDialog(settings, R.id.layoutStartDate).cancel.performClick();

		// Leaving with a change unsaved asks for confirmation. Pressing Yes both finishes the
		// screen and keeps the change, as the result read below shows.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		((CustomDialogClass) ShadowDialog.getLatestDialog()).yes.performClick();
		assertTrue(settings.isFinishing());
		returnResult(details, settings);
		Date set = ClampCampaignDetailsListActivity.mClampCampaign.getmCurrentDate();
		// Date.getYear counts from 1900, so 124 is the year 2024 set in the picker; month 2 in
		// updateDate is March, since DatePicker months start at 0.
		assertEquals(124, set.getYear());
		assertTrue(text(details, R.id.txtContent).contains(GeneralActivity.Gen_GetDateFormatFromDate(details, set)));
	}

	@Test
	public void aDialogOpenWhenTheSettingsScreenIsRecreatedCloses() throws Exception {
		Activity settings = settingsOf(open(download(), 2));
		CustomDialogClass date = clickForDialog(settings, R.id.layoutStartDate);
		// recreate() destroys the settings screen. The test then checks only that the same dialog
		// object is still the latest one and is no longer showing.
		settings.recreate();
		ShadowLooper.idleMainLooper();
		assertTrue(settings.isDestroyed());
		assertEquals(date, ShadowDialog.getLatestDialog());
		assertFalse(date.isShowing());
	}

	private static String getString(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * A shared campaign header for the parse tests that vary only the samples after it.
	 */
	private static final String V_AC_HEADER = "FFFFFFFF 0001 200A0101 00000000 ";

	/** The zone as the upload loop hands it over: count campaigns in hex bytes, newest first. */
	private static List<RecordedCampaign> parse(int count, String hex) {
		// Spaces only group the digits for reading. After they are removed, each pair of hex
		// digits becomes one byte, so "12 34" gives the two bytes 0x12 and 0x34.
		hex = hex.replace(" ", "");
		byte[] zone = new byte[hex.length() / 2];
		for (int i = 0; i < zone.length; i++)
			zone[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		// The parser is given the bytes, half their count and the number of campaigns, and only
		// its list of campaigns is kept.
		return ModbusInterface_2.ParseReceivedRecordingZone(zone, zone.length / 2, count).getmRecCampaigns();
	}

	@Test
	public void campaignsSplitAtTheNextMarkerSearchedFrom14BytesIn() {
		// the first campaign's end header is FF FF FF FF: it must not split it
		List<RecordedCampaign> c = parse(2, "FFFFFFFF 0001 200A0101 FFFFFFFF 08FC08FD08FB1500 08FC08FD08FB1500"
				+ "FFFFFFFF 0002 20050102 00000000 0064006500631500");
		// Newest first: the campaign written last comes back at index 0, and the first keeps both
		// of its samples.
		assertEquals(2, c.size());
		assertEquals(2, c.get(0).getRecorded_Measure_Identifier());
		assertEquals(1, c.get(0).getmRecordedMeasures().size());
		assertEquals(1, c.get(1).getRecorded_Measure_Identifier());
		assertEquals(2, c.get(1).getmRecordedMeasures().size());
	}

	@Test
	public void trailingPartialSampleIsDropped() {
		List<RecordedCampaign> c = parse(1, V_AC_HEADER + "08FC08FD08FB1500 08FC08FD08FB1500 08FC0000");
		// Only the two whole samples are kept; the trailing fragment is dropped.
		assertEquals(2, c.get(0).getmRecordedMeasures().size());
	}

	@Test
	public void generalInformationBitsGiveEachField() {
		// 010000 1001011000 0 11001 1 11 1100100: 16 bytes, 600 s, H25, three-phase, AC+DC, #100
		RecordingCampaignGeneralInformation info = parse(1, "FFFFFFFF 0401 425867E4 00000000 "
				+ "0032003300311500 08FC08FD08FB1500").get(0).getRecGeneralInformation();
		assertEquals(16, info.getRecordingBundleSize());
		assertEquals(600, info.getPeriod_Seconds());
		assertEquals(25, info.getHarmonic());
		assertEquals(1, info.getThreePahsesMode());
		assertEquals(3, info.getMeasureMode());
		assertEquals(100, info.getRecordingIndex());
	}

	@Test
	public void formatWordGivesDecimalsAndKiloOfEachValue() {
		// 00 11 01 10 00000 1 0 1: min 3 decimals k, max 1 decimal, current 2 decimals k
		List<RecordedMeasure> m = parse(1, V_AC_HEADER + "59DD08FD00023605 2710000000003605").get(0).getmRecordedMeasures();
		RecordedMeasureValuesFormat f = m.get(0).getV_RMS_Value_Format();
		assertEquals("230.05 k", ClampCampaignDetailsAdapter.getStringToDisplay(m.get(0).getCurrent_Value_V_RMS(),
				f.getCurrentValue_DigitsAfterPoint(), f.getCurrentValueK_Unit()));
		assertEquals("230.1", ClampCampaignDetailsAdapter.getStringToDisplay(m.get(0).getMax_V_RMS(),
				f.getMaxValue_DigitsAfterPoint(), f.getMaxValueK_Unit()));
		assertEquals("0.002 k", ClampCampaignDetailsAdapter.getStringToDisplay(m.get(0).getMin_V_RMS(),
				f.getMinValue_DigitsAfterPoint(), f.getMinValueK_Unit()));
		// The second sample's current value is formatted with 2 decimals and the kilo flag on, yet
		// reads OL, so the formatter shows OL for that raw value whatever the format.
		assertEquals("OL", ClampCampaignDetailsAdapter.getStringToDisplay(m.get(1).getCurrent_Value_V_RMS(), 2, 1));
	}

	@Test
	public void dcCampaignValuesAreSigned() {
		RecordedMeasure m = parse(1, "FFFFFFFF 0002 20050082 00000000 FF380064FE0C1500").get(0).getmRecordedMeasures().get(0);
		// A DC campaign fills the DC getters and leaves the RMS one at 0. The negative results
		// show the value words are read as signed.
		assertEquals(-200, m.getCurrent_Value_A_DC());
		assertEquals(100, m.getMax_A_DC());
		assertEquals(-500, m.getMin_A_DC());
		assertEquals(0, m.getCurrent_Value_A_RMS());
	}
}
