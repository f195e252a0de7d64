/*
 * Drives the live-values screen under Robolectric with a ClampStandIn made reachable through
 * ClampInRange. The device tests start with connect(), which binds CommunicationService and waits
 * for the clamp to be connected. They then call startLive(), which opens ValueActivity from the
 * main menu, and check what changes on screen, in stored screenshots and in BDDManager's campaigns
 * when the clamp's mode, coupling, hold, battery or min/max/peak changes. Work runs both on the
 * main looper and on other threads, so waitFor advances looper time and real time together.
 * stopLive resets the shared statics after each test, and the last two tests call Record and
 * DataFormatting directly without connecting.
 */
package com.nordaDex;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nordaDex.database.BDDManager;
import com.nordaDex.database.CampaignRecordingTask;
import com.nordaDex.database.TableCampaign;
import com.nordaDex.database.TableScreenshot;
import com.nordaDex.widgets.CustomDialogClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import communication.ClampConfiguration;
import communication.CommunicationService;
import communication.Device;
import communication.ICommunicationService;
import communication.ModbusInterface_2;
import communication.Record;
import communication.Status;
import stubs.Host;
import stubs.bluetooth.ClampInRange;
import stubs.clamp.ClampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live values: from the main menu's Start live, with the stand-in clamp connected. */
@RunWith(RobolectricTestRunner.class)
public class LiveValuesTest {

	/**
	 * Created by connect() and changed by the tests to alter what the clamp reports; being static,
	 * it keeps the last test's object until connect() replaces it.
	 */
	static ClampStandIn clamp;
	static ICommunicationService service;
	/**
	 * Kept so stopLive can call onDestroy; it is nulled afterwards so a test that never connects
	 * skips that call.
	 */
	static CommunicationService system;

	/** Host: storage mounted, permissions given, the clamp in range; then connect as SelectDeviceActivity does. */
	static void connect() throws Exception {
		// Mounted storage, StatFs stats of 100000 total, free and available blocks for that
		// directory, and the write permission let the app save screenshots and recordings.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		system = Host.bindService();
		// The binder from onBind is wrapped with asInterface, so the test calls the service
		// through the same ICommunicationService interface.
		service = ICommunicationService.Stub.asInterface(system.onBind(new Intent()));
		clamp = new ClampStandIn();
		BluetoothDevice device = ClampInRange.putInRange(clamp);
		// The service's device list holds just this clamp's name and address, flagged true.
		List<Device> list = new ArrayList<Device>();
		list.add(new Device(device.getName(), device.getAddress(), true));
		service.setmdevicesArrayList(list);
		service.prepareConnection(device);
		// connect() returns only once getServiceState() reads 2; otherwise waitFor fails after 15
		// s.
		waitFor(() -> service.getServiceState() == 2);
	}

	/** The main menu's Start live measurements, up to the first values shown. */
	static ValueActivity startLive() throws Exception {
		// Follows from the launcher to the activity it opens, with 5000 as the limit.
		Activity menu = Host.follow(Host.launcher(), 5000);
		menu.findViewById(R.id.btn_start_live_measurements).performClick();
		ValueActivity values = (ValueActivity) Host.follow(menu, 5000);
		// mCurrentRecord stays null until a first record arrives, so callers can read shown values
		// straight after this returns.
		waitFor(() -> values.mCurrentRecord != null);
		return values;
	}

	/**
	 * Polls done until it is true and fails with "timed out" once 15000 ms of wall time pass. Each
	 * round advances the main looper 20 ms and sleeps 20 ms, so both posted main-thread work and
	 * background threads progress. A condition that is already true returns at once without
	 * idling.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);	// the phone's clock runs on
			Thread.sleep(20);
		}
	}

	/**
	 * Waits ms of wall time while still running the looper, by giving waitFor a time-only
	 * condition; idle(700) runs about 35 rounds of 20 ms.
	 */
	static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A button of the screen's own dialog. */
	static void click(GeneralActivity a, int buttonId) {
		// Idling first lets a dialog shown by posted work exist; idling after runs whatever the
		// click posts.
		ShadowLooper.idleMainLooper();
		a.getmDialogFragment().getDialog().findViewById(buttonId).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The message of the screen's dialog on show. */
	static String message(GeneralActivity a) {
		ShadowLooper.idleMainLooper();
		// Fails unless the dialog is showing, then reads the first child of its Layout field as
		// the message.
		CustomDialogClass dialog = (CustomDialogClass) a.getmDialogFragment().getDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.Layout.getChildAt(0)).getText().toString();
	}

	/** The pause button, then long enough for a poll already under way to land. */
	static void pause(Activity a) throws Exception {
		// Pressing the same button again resumes, which the first test uses between mode changes.
		a.findViewById(R.id.btn_BFifth).performClick();
		idle(700);
	}

	@After
	public void stopLive() {
		// Real-time measurement, any recording task and GeneralActivity's static flags outlive a
		// test in the same JVM, so all are reset here; isMinMax goes back to true, which the peak
		// click in the min/max test turns false.
		ModbusInterface_2.Modbus_stopRealTimeMeasurement();
		if (CampaignRecordingTask.mCampaignRecordingTask != null)
			CampaignRecordingTask.mCampaignRecordingTask.Task_stop();
		GeneralActivity.isPaused = false;
		GeneralActivity.isMinMax = true;
		if (system != null)
			system.onDestroy();
		system = null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)		// text measured as drawn
	public void valuesOfTheClampModeAreShownAndFollowIt() throws Exception {
		connect();
		// The language comes from the location preference; commit() writes it before the menu
		// starts, and the next assertion checks that the screen's locale became French.
		RuntimeEnvironment.getApplication().getSharedPreferences("F407_F607_pref", 0).edit().putString("location", "fr").commit();
		ValueActivity values = startLive();
		assertEquals("fr", values.getResources().getConfiguration().locale.getLanguage());
		// Pausing freezes mCurrentRecord, so the record read next is the one on screen.
		pause(values);
		assertTrue(GeneralActivity.isPaused);
		Record r = values.mCurrentRecord;
		assertEquals("V AC", text(values, R.id.txtActionTitle));
		// Float index 1 is formatted as the RMS value; the screen splits number and unit over two
		// views, joined here with a space to compare.
		assertEquals(DataFormatting.getU_ValueFormatted(r.getFloats_Tab()[1], false, r.getStatus_value()), text(values, R.id.RMS) + " " + text(values, R.id.RMSunit));
		// Float index 14 goes through getF_ValueFormatted together with index 1 and 109; the shown
		// text must equal that result and start with 50.
		assertEquals(DataFormatting.getF_ValueFormatted(r.getFloats_Tab()[14], r.getStatus_value(), r.getFloats_Tab()[1], 109, false), text(values, R.id.HZ) + " " + text(values, R.id.HZunit));
		assertTrue(text(values, R.id.HZ).startsWith("50"));

		// The clamp changes mode and coupling while paused; the second press resumes, and the
		// title must turn to A DC.
		clamp.setMode(9);
		clamp.setCoupling(1);
		values.findViewById(R.id.btn_BFifth).performClick();
		waitFor(() -> text(values, R.id.txtActionTitle).equals("A DC"));
		pause(values);
		r = values.mCurrentRecord;
		// In this mode, index 1 is shown in the max view rather than in RMS.
		assertEquals(DataFormatting.getA_ValueFormatted(r.getFloats_Tab()[1], false, r.getStatus_value()), text(values, R.id.max) + " " + text(values, R.id.maxunit));

		clamp.setMode(Status.HARMONICSV_MODE);
		clamp.setCoupling(Status.AC_COUPLING);
		values.findViewById(R.id.btn_BFifth).performClick();
		waitFor(() -> text(values, R.id.txtActionTitle).startsWith("HARM"));
		pause(values);
		// The harmonics title, laid out with native text measuring, must wrap only at spaces.
		breaksBetweenWords(values.findViewById(R.id.txtActionTitle));
	}

	/** Each line of the view but its last, as laid out, ends between two words. */
	static void breaksBetweenWords(TextView view) {
		// For each line but the last, the character just before the line's end must be whitespace;
		// a one-line layout has nothing to check. The failure message is the whole text.
		Layout layout = view.getLayout();
		for (int i = 0; i < layout.getLineCount() - 1; i++)
			assertTrue(layout.getText().toString(), Character.isWhitespace(layout.getText().charAt(layout.getLineEnd(i) - 1)));
	}

	@Test
	public void pictogramsShowHoldThreePhaseAndLowBattery() throws Exception {
		connect();
		clamp.setMode(12);
		ValueActivity values = startLive();
		// Mode 12 is set before starting, so the first record already carries it, and btn_phi
		// starts invisible.
		assertEquals(View.INVISIBLE, values.findViewById(R.id.btn_phi).getVisibility());
		// All three flags are set together; the test waits only on the low-battery pictogram, then
		// checks the other two at once.
		clamp.setThreePhase(true);
		clamp.setHold(true);
		clamp.setLowBattery(true);
		waitFor(() -> values.findViewById(R.id.btn_lowbat).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, values.findViewById(R.id.btn_hold).getVisibility());
		assertEquals(View.VISIBLE, values.findViewById(R.id.btn_phi).getVisibility());
	}

	@Test
	public void minMaxShowsTabsAndPeakDisablesCrestAndFrequency() throws Exception {
		connect();
		// Min/max/peak is 1 before the start, so the screen opens with the tabbed pager, which may
		// be inflated after the first record.
		clamp.setMinMaxPeak(1);
		ValueActivity values = startLive();
		waitFor(() -> values.findViewById(R.id.pager) != null);
		ViewPager pager = (ViewPager) values.findViewById(R.id.pager);
		// Four pages, the third (index 2) titled with the crest-factor string.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(values.getString(R.string.cf), pager.getAdapter().getPageTitle(2));
		GeneralActivity.indicator.setCurrentItem(2);		// the crest factor shown
		// Peak clears isMinMax, moves the pager to item 1 with " peak+" as its extra text, and
		// disables the indicator's third tab, the one selected before.
		values.findViewById(R.id.peak).performClick();
		idle(600);
		assertFalse(GeneralActivity.isMinMax);
		ViewPager peakPager = (ViewPager) values.findViewById(R.id.pager);
		assertEquals(1, peakPager.getCurrentItem());
		TextView extra = (TextView) ((ValuesLayout) peakPager.getChildAt(peakPager.getCurrentItem())).findViewById(R.id.maxextra);
		assertEquals(" peak+", extra.getText().toString());
		assertFalse(((android.view.ViewGroup) GeneralActivity.indicator.getChildAt(0)).getChildAt(2).isEnabled());
	}

	@Test
	public void snapshotSavesAPictureAndARowThenTakesAComment() throws Exception {
		connect();
		ValueActivity values = startLive();
		// A short click stores one screenshot row and a picture file with mode 8 and type 0, then
		// shows a dialog closed with OK.
		values.findViewById(R.id.btn_fourth).performClick();
		waitFor(() -> BDDManager.BDDManager_GetScreenshotsCount() == 1);
		TableScreenshot shot = BDDManager.BDDManager_GetAllScreenshots().get(0);
		assertTrue(new File(shot.getImagepath()).length() > 0);
		assertEquals(8, shot.getMode());
		assertEquals(0, shot.getIntType());
		click(values, R.id.btn_ok);

		idle(1100);	// file names resolve to the second
		// A long click asks first; yes stores a second screenshot and opens the comment screen,
		// whose path extra is the key for looking the row up.
		values.findViewById(R.id.btn_fourth).performLongClick();
		click(values, R.id.btn_yes);
		waitFor(() -> BDDManager.BDDManager_GetScreenshotsCount() == 2);
		Activity comment = Host.follow(values, 3000);
		String path = comment.getIntent().getStringExtra("path");
		((EditText) comment.findViewById(R.id.editTextDialogUserInput)).setText("feeder 3");
		comment.findViewById(R.id.btn_BFifth).performClick();
		assertEquals("feeder 3", BDDManager.BDDManager_GetScreenshotWithID(path).getComment());

		idle(1100);
		// A real held press must fire only the long-press path: the count stays 2 after release,
		// so no short-click snapshot is taken, and yes then adds the third.
		longPress(values.findViewById(R.id.btn_fourth));	// held, then let go: the long press alone
		idle(600);
		assertEquals(2, BDDManager.BDDManager_GetScreenshotsCount());
		click(values, R.id.btn_yes);
		waitFor(() -> BDDManager.BDDManager_GetScreenshotsCount() == 3);
	}

	/** A finger held on the view past the long-press time, then lifted. */
	static void longPress(View view) {
		// Both events share downTime t; the looper advances past the long-press timeout by 100 ms
		// between them, so the view's pending long-press check runs before ACTION_UP arrives.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Record with a 1 s step (set through the service as SettingsActivity does), then leave by home. */
	static ValueActivity record() throws Exception {
		connect();
		// The step is set statically first, then a new ClampConfiguration is sent through the
		// service.
		ClampConfiguration.setRecordStep(1);
		service.setAllConfiguration(new ClampConfiguration());
		ValueActivity values = startLive();
		// btn_third starts recording after OK; while recording, the snapshot button is gone.
		values.findViewById(R.id.btn_third).performClick();
		click(values, R.id.btn_ok);
		assertTrue(values.recording);
		assertEquals(View.GONE, values.findViewById(R.id.btn_fourth).getVisibility());
		return values;
	}

	@Test
	public void recordStoresSamplesEveryStepUntilHome() throws Exception {
		ValueActivity values = record();
		// With a 1 s step, at least two values are stored before stopping.
		waitFor(() -> BDDManager.BDDManager_GetValuesCount() >= 2);
		// The campaign id is read from the running task before home stops it.
		int id = CampaignRecordingTask.mCampaignRecordingTask.mCurrentIndex;
		// Home asks to stop; yes ends the recording and finishes the activity.
		values.findViewById(R.id.btn_first).performClick();
		click(values, R.id.btn_yes);
		assertFalse(values.recording);
		assertTrue(values.isFinishing());
		TableCampaign campaign = BDDManager.BDDManager_GetCampaignWithID(id);
		// The campaign's record count must match its stored values, with a 1 s period and AC
		// coupling.
		assertTrue(campaign.getRecordsNumber() >= 2);
		assertEquals(BDDManager.BDDManager_GetCountRecordedValuesOfCampaign(id), campaign.getRecordsNumber());
		assertEquals(1, campaign.getPeriod_Seconds());
		assertEquals(Status.AC_COUPLING, campaign.getStatus_value().getCoupling());
	}

	@Test
	public void backOnTheStopQuestionLeavesItAskedAndNoRecordsOn() throws Exception {
		ValueActivity values = record();
		// Pressing record again asks to stop; back leaves the question shown, and cancel keeps
		// recording, which the value count growing afterwards proves.
		values.findViewById(R.id.btn_third).performClick();
		assertEquals(values.getString(R.string.recording_campaign), message(values));
		values.getmDialogFragment().getDialog().onBackPressed();
		assertTrue(values.getmDialogFragment().getDialog().isShowing());
		click(values, R.id.btn_cancel);
		int stored = BDDManager.BDDManager_GetValuesCount();
		waitFor(() -> BDDManager.BDDManager_GetValuesCount() > stored);
	}

	@Test
	public void recordingStopsWhenTheClampChangesMode() throws Exception {
		ValueActivity values = record();
		waitFor(() -> BDDManager.BDDManager_GetValuesCount() >= 1);
		// A mode change from the clamp stops recording by itself and explains why.
		clamp.setMode(9);
		waitFor(() -> !values.recording);
		assertEquals(values.getString(R.string.stop_recording_campaign_mode), message(values));
	}

	@Test
	public void recordingStopsWhenTheClampHolds() throws Exception {
		ValueActivity values = record();
		waitFor(() -> BDDManager.BDDManager_GetValuesCount() >= 1);
		// Hold from the clamp alone ends the recording.
		clamp.setHold(true);
		waitFor(() -> !values.recording);
	}

	@Test
	public void recordingStopsWhenTheMemoryIsFull() throws Exception {
		ValueActivity values = record();
		// Capping the running task at 2 records makes it stop when full, with exactly 2 values
		// left stored.
		CampaignRecordingTask.mCampaignRecordingTask.setmMaxRecordsNumber(2);
		waitFor(() -> !values.recording);
		assertEquals(values.getString(R.string.recording_full_mem), message(values));
		assertEquals(2, BDDManager.BDDManager_GetValuesCount());
	}

	@Test
	public void connectionLostWhileRecordingAsksToStopAndStays() throws Exception {
		ValueActivity values = record();
		// The link drops while recording; the question survives back, and OK stops the recording
		// while connectionLostStayHere keeps the activity open.
		ClampInRange.linkLost();
		waitFor(() -> values.getmDialogFragment().getDialog() != null && values.getmDialogFragment().getDialog().isShowing());
		assertEquals(values.getString(R.string.stop_recording_campaign_clamp), message(values));
		values.getmDialogFragment().getDialog().onBackPressed();
		assertTrue(values.getmDialogFragment().getDialog().isShowing());
		click(values, R.id.btn_ok);
		assertFalse(values.recording);
		assertTrue(values.connectionLostStayHere);
		assertFalse(values.isFinishing());
	}

	@Test
	public void recordingIsRefusedWhilePaused() throws Exception {
		connect();
		ValueActivity values = startLive();
		// Recording is refused while paused, with its own message after OK.
		pause(values);
		values.findViewById(R.id.btn_third).performClick();
		click(values, R.id.btn_ok);
		assertFalse(values.recording);
		assertEquals(values.getString(R.string.recording_paused), message(values));
	}

	@Test
	public void refusedStorageIsExplainedOnce() throws Exception {
		connect();
		// Write permission is denied with a rationale to show; after the denial result, a
		// StorageWarning fragment is shown, and onResume requests nothing new because the last
		// request is still the same object.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		ValueActivity values = startLive();
		ShadowActivity.PermissionsRequest asked = shadowOf(values).getLastRequestedPermission();
		values.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		idle(300);
		assertTrue(values.getSupportFragmentManager().findFragmentByTag("STORAGE_WARNING") instanceof StorageWarning);
		values.onResume();
		assertSame(asked, shadowOf(values).getLastRequestedPermission());
	}

	@Test
	public void recordStatusBitsGiveModeCouplingHoldAndBattery() {
		// A zeroed record with only bytes 2 and 3 set; the asserts fix the status read from them:
		// byte 3 gives mode 9, and byte 2 gives coupling, hold, battery and min/max/peak.
		byte[] bytes = new byte[Record.RECORD_LENGTH];
		bytes[2] = 0x32;
		bytes[3] = 0x09;
		Status s = Record.GenerateRecordFromBytes(bytes).getStatus_value();
		assertEquals(9, s.getMode());
		assertEquals(Status.AC_COUPLING, s.getCoupling());
		assertTrue(s.isHold());
		assertFalse(s.isLowBatteryLevel());
		bytes[2] = 0x05;
		s = Record.GenerateRecordFromBytes(bytes).getStatus_value();
		assertEquals(1, s.getMinMaxPeak());
		assertEquals(Status.DC_COUPLING, s.getCoupling());
		assertTrue(s.isLowBatteryLevel());
	}

	@Test
	public void formattingKeepsRangesAndUnits() {
		// The string passed to DataFormatting's constructor changes the static formatters, as
		// switching to "17" shows by changing the 1500.5 A result.
		new DataFormatting("16");
		Status ac = Record.GenerateRecordFromBytes(status(0x22, 8)).getStatus_value();
		// Worked values: 0.1 V shows dashes with the default unit, 12.345 rounds to 12.35 V,
		// 1000.5 shows OL, and passing true gives 1200 V.
		assertEquals("----" + DataFormatting.getDefaultUUnit(), DataFormatting.getU_ValueFormatted(0.1f, false, ac));
		assertEquals("12.35 V", DataFormatting.getU_ValueFormatted(12.345f, false, ac));
		assertEquals("230.5 V", DataFormatting.getU_ValueFormatted(230.5f, false, ac));
		assertEquals("OL V", DataFormatting.getU_ValueFormatted(1000.5f, false, ac));
		assertEquals("1200 V", DataFormatting.getU_ValueFormatted(1200f, true, ac));
		Status amps = Record.GenerateRecordFromBytes(status(0x22, 9)).getStatus_value();
		assertEquals("OL A", DataFormatting.getA_ValueFormatted(1500.5f, false, amps));
		new DataFormatting("17");
		assertEquals("1500 A", DataFormatting.getA_ValueFormatted(1500.5f, false, amps));
		Status harmonicsA = Record.GenerateRecordFromBytes(status(0x22, 14)).getStatus_value();
		assertEquals("12.50 A", DataFormatting.getA_ValueFormatted(12.5f, false, harmonicsA));
		Status watts = Record.GenerateRecordFromBytes(status(0x22, 12)).getStatus_value();
		// Each list has one 11000 among values of 900 and 500; both are copied into ArrayLists for
		// the call.
		List<Float> pqs = Arrays.asList(900f, 900f, 900f, 500f, 500f, 500f, 900f, 900f, 11000f);
		assertTrue(DataFormatting.isOneValueIsOnKWattVarVa(new ArrayList<Float>(pqs), watts));	// S alone in kVA
		List<Float> withDc = Arrays.asList(900f, 900f, 900f, 500f, 500f, 500f, 900f, 900f, 900f, 11000f, 900f, 900f);
		assertTrue(DataFormatting.isOneValueIsOnKWattVarVa(new ArrayList<Float>(withDc), watts));	// the tenth alone in kilo
	}

	/**
	 * Builds a zeroed record of RECORD_LENGTH with bytes 2 and 3 set, the same layout the
	 * status-bits test uses.
	 */
	static byte[] status(int byte2, int mode) {
		byte[] b = new byte[Record.RECORD_LENGTH];
		b[2] = (byte) byte2;
		b[3] = (byte) mode;
		return b;
	}
}
