/*
 * Records campaigns through CampaignRecordingTask, then walks the recorded-measurements screens
 * opened from the main menu and checks BDDManager's campaigns, values, status and pictures. setUp
 * resets static state, binds the service, mounts storage, wires ModbusInterface_2 to the clamp's
 * streams and sets CommunicationService.mCurrentClamp, whose name and serial record() reads.
 * settle() advances real and looper time together so background loads post their results, and
 * next() and dialog() call it around each screen change. Row indexes in the list helpers count
 * from the first item under the pull-to-refresh header.
 */
package com.nordaDex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordaDex.database.BDDManager;
import com.nordaDex.database.CampaignRecordingTask;
import com.nordaDex.database.TableCampaign;
import com.nordaDex.database.TableClamp;
import com.nordaDex.database.TablePicture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import communication.CommunicationService;
import communication.ModbusInterface_2;
import communication.Record;
import stubs.Host;
import stubs.Storage;
import stubs.clamp.ClampStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Campaigns the app records from live values: the list, one campaign's values, a value's
 * details, the graph and its harmonics choice, delete; and the database, paging and per-mode
 * columns they rest on. Campaigns are recorded as the app does, through CampaignRecordingTask fed
 * with the stand-in clamp's present record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordedCampaignsTest {

	static ClampStandIn clamp;
	static Application app;

	@Before
	public void setUp() throws Exception {
		// The database singleton, SDCardManager.DIR_PATH and the chosen harmonics are static and
		// outlive each test in the JVM, so they are cleared first.
		BDDManager.BDDManager_Destroy();
		SDCardManager.DIR_PATH = "";
		HarmonicsListActivity.selectedHarm.clear();
		app = RuntimeEnvironment.getApplication();
		Host.bindService();
		Storage.mount();
		clamp = new ClampStandIn();
		// Modbus reads in record() go straight to the clamp's streams, without a Bluetooth
		// connection.
		ModbusInterface_2.initModbusAsciiMaster(clamp.getInputStream(), clamp.getOutputStream());
		// the clamp as the service records it once connected
		TableClamp current = new TableClamp();
		// These fields give the campaign its clamp name and serial when record() starts the task.
		current.setBluetoothNam(clamp.getBluetoothName());
		current.setModalNumber("16");
		current.setSerial("305419896");
		current.setSerialBCD("12345678");
		CommunicationService.mCurrentClamp = current;
	}

	/** Records a campaign of the given samples, one a second, in the clamp's present mode. */
	static void record(int mode, int samples) throws Exception {
		record(mode, samples, 1);
	}

	/**
	 * Task_start takes a first record with the clamp's name and serial, then each
	 * Task_currentRecordReceived stores one sample, so samples calls give that many values. The
	 * period given to getInstance becomes the campaign's period.
	 */
	static void record(int mode, int samples, int periodSeconds) throws Exception {
		clamp.setMode(mode);
		CampaignRecordingTask task = CampaignRecordingTask.getInstance(app, periodSeconds);
		Record record = ModbusInterface_2.Modbus_GetPesentRecord();
		task.Task_start(record, CommunicationService.mCurrentClamp.getBluetoothNam(), CommunicationService.mCurrentClamp.getSerial());
		for (int i = 0; i < samples; i++)
			task.Task_currentRecordReceived(ModbusInterface_2.Modbus_GetPesentRecord());
		task.Task_stop();
	}

	/** Lets background loads finish and the screen catch up (real and looper time). */
	static void settle() {
		// 15 rounds of a 20 ms park and 20 ms of looper time, about 300 ms of each.
		for (int i = 0; i < 15; i++) {
			LockSupport.parkNanos(20000000);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/** The main menu's button, and the screen it opens. */
	static Activity menu(int button) {
		// Host.start launches F407_F607Activity directly instead of going through the launcher.
		Activity menu = Host.start(new Intent(app, F407_F607Activity.class));
		menu.findViewById(button).performClick();
		return next(menu);
	}

	static Activity next(Activity from) {
		Activity next = Host.follow(from, 2000);
		settle();
		return next;
	}

	static PullToRefreshListView rows(Activity list) {
		return (PullToRefreshListView) list.findViewById(R.id.RecordList);
	}

	static Object row(Activity list, int index) {
		// getWrappedAdapter skips the header the list adds, so indexes match the data.
		return ((HeaderViewListAdapter) rows(list).getRefreshableView().getAdapter()).getWrappedAdapter().getItem(index);
	}

	static int rowCount(Activity list) {
		return ((HeaderViewListAdapter) rows(list).getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps a row (0 is the first under the pull-to-refresh header) and returns the screen it opens. */
	static Activity open(Activity list, int index) {
		ListView view = rows(list).getRefreshableView();
		// performItemClick counts list positions, which include the header, hence index + 1.
		shadowOf(view).performItemClick(index + 1);
		return next(list);
	}

	/** Taps a button of the dialog on top. */
	static void dialog(int button) {
		settle();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		settle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Drags the list from its start (down) or from its end (up) and lets go. */
	static void pull(PullToRefreshListView list, boolean fromEnd) {
		// Scrolls to the first or last item so the drag starts at that edge, then moves 1.5 list
		// heights from the middle in ten 10 ms steps, down from the start or up from the end. For
		// example, a list 800 px tall gets dy of ±1200 px, 120 px per step.
		list.getRefreshableView().setSelection(fromEnd ? list.getRefreshableView().getCount() - 1 : 0);
		settle();
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f, dy = (fromEnd ? -1.5f : 1.5f) * list.getHeight();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
		settle();
	}

	@Test
	public void recordedMeasurementsListsTheCampaignsWithTheirTotal() throws Exception {
		record(8, 3);
		record(13, 4);
		Activity list = menu(R.id.btn_display_recorded_measurements);

		// With two campaigns, row 0 is campaign 2 with 4 samples, so the newest comes first, and
		// the bottom title ends with the total.
		assertEquals(2, rowCount(list));
		assertEquals(2, ((TableCampaign) row(list, 0)).getRecordingIndex());
		assertEquals(4, ((TableCampaign) row(list, 0)).getRecordsNumber());
		assertTrue(text(list, R.id.txtBottomTitle).endsWith(" 2"));
		// Row 1 opens the first campaign's values with the all-values type extra.
		Activity values = open(list, 1);
		assertEquals(DatabaseListActivity.EXTRA_RECORDED_VALUES_ALL, values.getIntent().getByteExtra(DatabaseListActivity.TYPE_EXTRA, (byte) 0));
		assertEquals(1, ((DatabaseListActivity) values).mDeviceCampaign.getRecordingIndex());
	}

	@Test
	public void aCampaignShowsItsHeaderAndValues() throws Exception {
		record(8, 3);
		DatabaseListActivity values = (DatabaseListActivity) open(menu(R.id.btn_display_recorded_measurements), 0);

		// Three samples give three rows, and the header shows the columns, mode, sample count and
		// clamp name.
		assertEquals(3, rowCount(values));
		assertEquals("Vrms\n V", text(values, R.id.value1));
		assertEquals("Freq\n Hz", text(values, R.id.value4));
		assertTrue(text(values, R.id.txtContentMode).startsWith("Voltage"));
		assertTrue(text(values, R.id.txtDescription).startsWith("3 " + values.getString(R.string.samples_label)));
		assertTrue(text(values, R.id.txtContent).endsWith("\n" + clamp.getBluetoothName()));

		// The settings button starts RecordedMesureSettings without date and time, with period
		// extra 2 for this one-second campaign.
		values.findViewById(R.id.btn_BFifth).performClick();
		Intent settings = shadowOf(values).getNextStartedActivity();
		assertEquals(RecordedMesureSettings.class.getName(), settings.getComponent().getClassName());
		assertFalse(settings.getBooleanExtra("setDateAndTime", true));
		assertEquals(2, settings.getIntExtra("period", -1));
	}

	@Test
	public void aSampleEachMinuteReadsOnePerMinuteOnItsValuesAndInDetail() throws Exception {
		// A 60 s period reads as 1 per minute on the values header and on the detail of the second
		// value.
		record(8, 2, 60);
		Activity values = open(menu(R.id.btn_display_recorded_measurements), 0);
		String rate = "2 " + values.getString(R.string.samples_label) + "\n1 " + values.getString(R.string.campaign_period_min_label);
		assertEquals(rate, text(values, R.id.txtDescription));
		assertEquals(rate, text(open(values, 1), R.id.txtDescription));
	}

	@Test
	public void aHarmonicsValueOpensInDetail() throws Exception {
		record(13, 2);
		Activity values = open(menu(R.id.btn_display_recorded_measurements), 0);
		Activity details = open(values, 1);

		assertTrue(details instanceof DeviceCampaignDetailsActivity);
		// Host.texts gathers the screen's texts, which must contain both labels.
		String texts = Host.texts(details);
		assertTrue(texts, texts.contains("H25\n") && texts.contains("RMS\n"));
	}

	@Test
	public void aWattsValueShowsTheDcIndexOnItsPower() throws Exception {
		record(12, 2);
		Activity details = open(open(menu(R.id.btn_display_recorded_measurements), 0), 1);
		String texts = Host.texts(details);
		assertTrue(texts, texts.contains("P DC\n") && texts.contains("WDC\n"));

		// the subscript's foot, drawn with the unit's own spans, stays within the unit's view
		ArrayList<View> found = new ArrayList<>();
		// The unit's spans are applied to a copy of its paint to get the subscript's baseline
		// shift. Top padding plus the first line's baseline, that shift and the descent must not
		// pass the view's height.
		details.getWindow().getDecorView().findViewsWithText(found, "WDC", View.FIND_VIEWS_WITH_TEXT);
		TextView unit = (TextView) found.get(0);
		Spanned text = (Spanned) unit.getText();
		TextPaint paint = new TextPaint(unit.getPaint());
		for (CharacterStyle span : text.getSpans(0, text.length(), CharacterStyle.class))
			span.updateDrawState(paint);
		float foot = unit.getExtendedPaddingTop() + unit.getLayout().getLineBaseline(0) + paint.baselineShift + paint.descent();
		assertTrue(foot + " > " + unit.getHeight(), foot <= unit.getHeight());
	}

	@Test
	public void theGraphPlotsTheCampaignThenTheChosenWindow() throws Exception {
		record(8, 3);
		Activity values = open(menu(R.id.btn_display_recorded_measurements), 0);
		values.findViewById(R.id.btn_third).performClick();
		GraphActivityDataBaseList graph = (GraphActivityDataBaseList) next(values);
		// Three samples give a largest curve of 3; the settings round trip returns a window
		// starting 1 s later, leaving 2.
		assertEquals(3, graph.graph_A_V_RMS.getMaxCurvesSize());

		graph.findViewById(R.id.btn_BSecondIcon).performClick();
		Intent settings = shadowOf(graph).getNextStartedActivity();
		assertTrue(settings.getBooleanExtra("setStartAndEnd", false));
		Date start = (Date) settings.getSerializableExtra("startTime");
		Intent window = new Intent().putExtra("startTime", new Date(start.getTime() + 1000))
				.putExtra("endTime", settings.getSerializableExtra("endTime"));
		shadowOf(graph).receiveResult(settings, Activity.RESULT_OK, window);
		settle();
		assertEquals(2, graph.graph_A_V_RMS.getMaxCurvesSize());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void theGraphIsAsTallAsItsSizeAtDoubleDensity() throws Exception {
		record(8, 3);
		Activity values = open(menu(R.id.btn_display_recorded_measurements), 0);
		values.findViewById(R.id.btn_third).performClick();
		GraphActivityDataBaseList graph = (GraphActivityDataBaseList) next(values);
		// The graph's layout height in pixels must equal graph_height_several as resolved at
		// xhdpi.
		assertEquals(graph.getResources().getDimensionPixelSize(R.dimen.graph_height_several), graph.graph_A_V_RMS.getLayoutParams().height);
	}

	@Test
	public void harmonicsAreChosenBeforeTheirGraph() throws Exception {
		record(13, 3);
		Activity values = open(menu(R.id.btn_display_recorded_measurements), 0);
		values.findViewById(R.id.btn_third).performClick();
		GraphActivityDataBaseList graph = (GraphActivityDataBaseList) next(values);
		// The graph opens the harmonics choice first, and its first row shows Harm 1.
		HarmonicsListActivity harmonics = (HarmonicsListActivity) next(graph);
		ListView list = (ListView) harmonics.findViewById(R.id.list);
		TextView first = list.getChildAt(0).findViewById(R.id.txtID), second = list.getChildAt(1).findViewById(R.id.txtID);
		assertEquals("Harm 1", first.getText().toString());
		assertEquals("Harm 3", second.getText().toString());	// largest average first

		harmonics.findViewById(R.id.btn_BFifth).performClick();		// nothing chosen: a warning
		settle();
		assertFalse(harmonics.isFinishing());
		((CheckBox) list.getChildAt(1).findViewById(R.id.checkDisplay)).performClick();
		((CheckBox) list.getChildAt(2).findViewById(R.id.checkDisplay)).performClick();
		// Unselect all must empty the static selectedHarm; checking rows 1 and 2 again gives
		// harmonics 3 and 5 in Select_Harmonic.
		harmonics.findViewById(R.id.btnUnselectAll).performClick();
		settle();
		assertTrue(HarmonicsListActivity.selectedHarm.isEmpty());
		((CheckBox) list.getChildAt(1).findViewById(R.id.checkDisplay)).performClick();
		((CheckBox) list.getChildAt(2).findViewById(R.id.checkDisplay)).performClick();
		harmonics.findViewById(R.id.btn_BFifth).performClick();

		assertTrue(harmonics.isFinishing());
		Intent chosen = shadowOf(harmonics).getResultIntent();
		assertEquals(Arrays.asList(3, 5), chosen.getIntegerArrayListExtra("Select_Harmonic"));
		settle();	// the system hands the choice back to the graph
		// The harmonics graph's largest curve is 3, the sample count, as for the RMS graph.
		assertEquals(3, graph.graphHarmonicSelected.getMaxCurvesSize());
	}

	@Test
	public void campaignsAreDeletedSelectedThenAll() throws Exception {
		record(8, 2);
		record(9, 2);
		record(8, 2);
		Activity list = menu(R.id.btn_display_recorded_measurements);
		// After OK, the fifth button shows the delete checkboxes.
		list.findViewById(R.id.btn_BFifth).performClick();
		dialog(R.id.btn_ok);
		// Child 2 is the second campaign, since child 0 is the header and rows run newest first.
		ListView view = rows(list).getRefreshableView();
		((CheckBox) view.getChildAt(2).findViewById(R.id.checkDelete)).performClick();	// campaign #2
		list.findViewById(R.id.btnDelete).performClick();
		settle();
		dialog(R.id.btn_yes);

		assertEquals(2, rowCount(list));
		assertEquals(2, BDDManager.BDDManager_GetCampaignsCount());
		assertEquals(0, BDDManager.BDDManager_GetCountRecordedValuesOfCampaign(2));
		// A long click deletes every campaign after OK and yes.
		list.findViewById(R.id.btn_BFifth).performLongClick();
		dialog(R.id.btn_ok);
		dialog(R.id.btn_yes);
		assertEquals(0, rowCount(list));
		assertEquals(0, BDDManager.BDDManager_GetCampaignsCount());
	}

	@Test
	public void deletingACampaignRemovesItsValuesStatusAndPictureFiles() throws Exception {
		record(8, 2);
		record(8, 2);
		// The picture row points at a real file and at campaign 1; removing campaign 1 drops its
		// values, status and file, while campaign 2's two values stay.
		File photo = new File(app.getExternalFilesDir(null), "photo.png");
		assertTrue(photo.createNewFile());
		TablePicture picture = new TablePicture();
		picture.setImagepath(photo.getPath());
		picture.setDate(new Date());
		picture.setCampaign_ref(1);
		assertTrue(BDDManager.BDDManager_InsertPicture(picture) > 0);

		BDDManager.BDDManager_RemoveCampaignWithID(1);
		assertEquals(0, BDDManager.BDDManager_GetCountRecordedValuesOfCampaign(1));
		assertNull(BDDManager.BDDManager_GetStatusOfCampaign(1));
		assertFalse(photo.exists());
		assertEquals(2, BDDManager.BDDManager_GetCountRecordedValuesOfCampaign(2));
	}

	@Test
	public void valuesArePagedByAHundred() throws Exception {
		// Of 150 samples, the first page holds 100.
		record(8, 150);
		DatabaseListActivity values = (DatabaseListActivity) open(menu(R.id.btn_display_recorded_measurements), 0);
		assertEquals(100, rowCount(values));

		// Pulling from the end loads the last 50; the first of them (child 1, under the header) is
		// 100 s after the start at one sample a second.
		pull(rows(values), true);
		assertEquals(50, rowCount(values));
		Date start = values.mDeviceCampaign.getmCurrentTime();
		TextView firstTime = rows(values).getRefreshableView().getChildAt(1).findViewById(R.id.txtTime);
		assertEquals(GeneralActivity.Gen_GetTimeFormatFromDate(values, new Date(start.getTime() + 100000)), firstTime.getText().toString());
		// A further pull leaves lastIndex at 101, and pulling from the start brings the page of
		// 100 back.
		pull(rows(values), true);		// no page after the last
		assertEquals(101, values.lastIndex);
		pull(rows(values), false);
		assertEquals(100, rowCount(values));
	}

	@Test
	public void aHarmonicCurrentCampaignShowsItsAmps() throws Exception {
		record(14, 2);
		Activity values = open(menu(R.id.btn_display_recorded_measurements), 0);
		// The value2 header reads Arms, and the first row's amps must not be the dashes
		// placeholder.
		assertEquals("Arms\n A", text(values, R.id.value2));
		TextView amps = rows(values).getRefreshableView().getChildAt(1).findViewById(R.id.value2);
		assertNotEquals("----", amps.getText().toString());
	}
}
