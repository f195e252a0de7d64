/*
 * Drives the snapshot and campaign-picture screens under Robolectric with native graphics. Each
 * test creates snapshots through snapshot(), which saves a row and a PNG the way the live screens
 * do, or creates campaigns through RecordedCampaignsTest.record. It then opens screens with the
 * static helpers imported from RecordedCampaignsTest and checks list rows, database rows and files
 * on disk. Setup delegates to RecordedCampaignsTest.setUp, so both classes share the same app,
 * service and database state. Each save is followed by a one-second wait, which gives consecutive
 * snapshots and photos distinct paths and a newest-first order. stubs.Storage mounts or removes
 * storage to check the screens' refusal paths.
 */
package com.nordaDex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.nordaDex.database.BDDManager;
import com.nordaDex.database.BaseSQLiteManager;
import com.nordaDex.database.CampaignsBDD;
import com.nordaDex.database.TablePicture;
import com.nordaDex.database.TableScreenshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.locks.LockSupport;

import communication.CommunicationService;
import communication.ModbusInterface_2;
import communication.Record;
import stubs.CameraApp;
import stubs.Host;
import stubs.Storage;

import static com.nordaDex.RecordedCampaignsTest.app;
import static com.nordaDex.RecordedCampaignsTest.dialog;
import static com.nordaDex.RecordedCampaignsTest.menu;
import static com.nordaDex.RecordedCampaignsTest.next;
import static com.nordaDex.RecordedCampaignsTest.open;
import static com.nordaDex.RecordedCampaignsTest.rowCount;
import static com.nordaDex.RecordedCampaignsTest.rows;
import static com.nordaDex.RecordedCampaignsTest.settle;
import static com.nordaDex.RecordedCampaignsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Snapshots and campaign pictures: the snapshot list and details, comments, the campaign
 * pictures taken with the camera app, delete; and the storage checks, image paths and file removal
 * they rest on. Snapshots are saved as the live screens save them (SDCardManager.snapShot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapshotsPicturesTest {

	@Before
	public void setUp() throws Exception {
		// Reuses the other class's setup, which fills the shared statics (app and the imported
		// helpers) this class depends on; the storage permission is granted on top of it, as the
		// tests write snapshots and photos to storage.
		new RecordedCampaignsTest().setUp();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** A snapshot of the value screen, saved as GeneralActivity saves it: its PNG and its row. */
	static String snapshot(String comment) throws Exception {
		// Takes the clamp's present record through ModbusInterface_2 and fills the row with the
		// current clamp's Bluetooth name and serial and the record's mode and coupling, which is
		// what the details screen later prints on its serial line.
		Record record = ModbusInterface_2.Modbus_GetPesentRecord();
		TableScreenshot row = TableScreenshot.generateScreenshotForDB(record, comment, 0);
		row.setBluetoothName(CommunicationService.mCurrentClamp.getBluetoothNam());
		row.setSerialNumber(CommunicationService.mCurrentClamp.getSerial());
		row.setMode(record.getStatus_value().getMode());
		row.setCoupling(record.getStatus_value().getCoupling());
		// A small 32 by 24 gray bitmap is enough, as the tests only check that the file exists or
		// is removed, never its pixels.
		Bitmap screen = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		screen.eraseColor(Color.GRAY);
		// The returned path doubles as the snapshot's key: the details screen carries it as its ID
		// extra, and BDDManager_GetScreenshotWithID looks rows up by it.
		String path = SDCardManager.snapShot(app, row.getBluetoothName(), row, screen);
		// Waiting one second after saving keeps the next snapshot's name, and so its path and key,
		// from colliding with this one.
		second();
		return path;
	}

	/** A saved snapshot dated as taken on the given day. */
	static String dated(String path, Calendar day) {
		// Opens the app database file directly, bypassing BDDManager, and rewrites CreationDate
		// for the row whose path matches; the two-day test uses this to put snapshots under
		// different day headers.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(BaseSQLiteManager.NOM_BDD).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE " + CampaignsBDD.TABLE_SCREENSHOT + " SET CreationDate = ? WHERE path = ?", new Object[] {day.getTimeInMillis(), path});
		db.close();
		// Returns the path unchanged, so a call can wrap snapshot(...) inline.
		return path;
	}

	/** Snapshot and photo names resolve to the second. */
	static void second() {
		// Parks the thread for one billion nanoseconds, one second, so that two saves in a row
		// fall in different seconds.
		LockSupport.parkNanos(1000000000L);
	}

	@Test
	public void snapshotsAreListedAndShown() throws Exception {
		snapshot("");
		String commented = snapshot("at the panel");
		Activity list = menu(R.id.btn_display_snapshots);
		assertEquals(3, rowCount(list));		// the day's header and both
		// The bottom title ends with the snapshot count, here 2.
		assertTrue(text(list, R.id.txtBottomTitle).endsWith(" 2"));

		Activity details = open(list, 1);		// newest first
		// The details screen's ID extra is the snapshot's path, which identifies the row that was
		// opened.
		assertEquals(commented, details.getIntent().getStringExtra("ID"));
		assertEquals("at the panel", text(details, R.id.editDescription));
		// The content's last line joins the serial and the Bluetooth name that snapshot() stored.
		assertTrue(text(details, R.id.txtContent).endsWith("\nSerial #12345678 - " + RecordedCampaignsTest.clamp.getBluetoothName()));
		details.findViewById(R.id.ImgPhoto).performClick();		// once loaded: full screen
		// In full screen the description field is gone from the view tree, and Back restores the
		// details layout instead of closing the activity.
		assertNull(details.findViewById(R.id.editDescription));
		details.onBackPressed();
		assertNotNull(details.findViewById(R.id.editDescription));
		assertFalse(details.isFinishing());
	}

	@Test
	public void commentsAreSavedAsTyped() throws Exception {
		String path = snapshot("");
		Activity comment = Host.start(new Intent(app, SnapshotCommentActivity.class).putExtra("path", path));
		((EditText) comment.findViewById(R.id.editTextDialogUserInput)).setText("first");
		// The typed comment is stored when btn_BFifth is pressed, which also finishes the screen.
		comment.findViewById(R.id.btn_BFifth).performClick();
		assertTrue(comment.isFinishing());
		assertEquals("first", BDDManager.BDDManager_GetScreenshotWithID(path).getComment());

		Activity details = open(menu(R.id.btn_display_snapshots), 1);
		assertEquals("first", text(details, R.id.editDescription));
		((EditText) details.findViewById(R.id.editDescription)).setText("second");
		// The details screen has no save step: each edit of the field is written to the row at
		// once, and a change of case only (second to Second) is stored too.
		assertEquals("second", BDDManager.BDDManager_GetScreenshotWithID(path).getComment());
		((EditText) details.findViewById(R.id.editDescription)).setText("Second");
		assertEquals("Second", BDDManager.BDDManager_GetScreenshotWithID(path).getComment());
	}

	@Test
	public void campaignPicturesAreTakenListedOpenedAndDeleted() throws Exception {
		// Records a campaign through the shared helper and opens it; btn_second confirmed with OK
		// leads to its pictures grid, which starts empty with the no-image text shown.
		RecordedCampaignsTest.record(8, 2);
		Activity values = open(menu(R.id.btn_display_recorded_measurements), 0);
		values.findViewById(R.id.btn_second).performClick();
		dialog(R.id.btn_ok);
		Activity grid = next(values);
		GridView images = grid.findViewById(R.id.imagesGrid);
		assertEquals(View.VISIBLE, grid.findViewById(R.id.txtNoImage).getVisibility());

		// A short press on btn_fourth, once confirmed, hands off to the camera app; settle() lets
		// the grid reload before its adapter is counted.
		grid.findViewById(R.id.btn_fourth).performClick();
		dialog(R.id.btn_ok);
		CameraApp.takePhoto(grid);
		settle();
		assertEquals(1, images.getAdapter().getCount());
		// Each grid item is a TablePicture whose image file must sit directly in the app's
		// external files directory and hold data.
		File photo = new File(((TablePicture) images.getAdapter().getItem(0)).getImagepath());
		assertEquals(app.getExternalFilesDir(null), photo.getParentFile());
		assertTrue(photo.length() > 0);

		// Waits a second so that the second photo's name differs from the first.
		second();
		// A long press goes through a separate screen that takes the photo and a comment together,
		// and btn_BFifth saves both.
		grid.findViewById(R.id.btn_fourth).performLongClick();
		dialog(R.id.btn_ok);
		Activity take = next(grid);
		take.findViewById(R.id.button).performClick();
		CameraApp.takePhoto(take);
		((EditText) take.findViewById(R.id.editTextDialogUserInput)).setText("meter cabinet");
		take.findViewById(R.id.btn_BFifth).performClick();
		settle();
		assertEquals(2, images.getAdapter().getCount());

		// Item 0 is the commented, newer photo, as its description shows; its ID extra is the
		// image path, kept to check that the file goes with the row.
		shadowOf(images).performItemClick(0);
		Activity details = next(grid);
		assertEquals("meter cabinet", text(details, R.id.editDescription));
		File commented = new File(details.getIntent().getStringExtra("ID"));
		details.findViewById(R.id.btn_BFifth).performClick();
		dialog(R.id.btn_yes);
		settle();
		assertEquals(1, images.getAdapter().getCount());
		assertFalse(commented.exists());
	}

	@Test
	public void snapshotsAreDeletedWithTheirFiles() throws Exception {
		// Three snapshots one second apart, so third is the newest.
		String first = snapshot(""), second = snapshot(""), third = snapshot("");
		Activity list = menu(R.id.btn_display_snapshots);
		Activity details = open(list, 1);		// the newest
		details.findViewById(R.id.btn_BFifth).performClick();
		dialog(R.id.btn_yes);
		assertTrue(details.isFinishing());
		settle();
		assertFalse(new File(third).exists());
		// Still three rows after one delete: the header and the two remaining snapshots, with the
		// count down to 2.
		assertEquals(3, rowCount(list));
		assertTrue(text(list, R.id.txtBottomTitle).endsWith(" 2"));

		// btn_BFifth with OK switches the list into selection; the checked child is the row for
		// second, as the assertions show, and btnDelete with yes removes only that one.
		list.findViewById(R.id.btn_BFifth).performClick();
		dialog(R.id.btn_ok);
		((CheckBox) rows(list).getRefreshableView().getChildAt(2).findViewById(R.id.checkDelete)).performClick();
		list.findViewById(R.id.btnDelete).performClick();
		dialog(R.id.btn_yes);
		assertFalse(new File(second).exists());
		assertTrue(new File(first).exists());
		// A long press on btn_BFifth, after OK and yes, deletes every remaining snapshot, both
		// file and row, leaving the count at 0.
		list.findViewById(R.id.btn_BFifth).performLongClick();
		dialog(R.id.btn_ok);
		dialog(R.id.btn_yes);
		assertFalse(new File(first).exists());
		assertEquals(0, BDDManager.BDDManager_GetScreenshotsCount());
	}

	@Test
	public void snapshotsOfTwoDaysAreListedAndDeletedUnderTheirDay() throws Exception {
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.MARCH, 2);
		// Each snapshot is backdated through dated() right after it is saved.
		String older = dated(snapshot(""), day);
		day.add(Calendar.DAY_OF_MONTH, 7);		// the same weekday, a week later
		// The two days share a weekday, so they would fall under one header if days were told
		// apart by weekday alone; four rows show that they are not.
		String newer = dated(snapshot(""), day);
		Activity list = menu(R.id.btn_display_snapshots);
		assertEquals(4, rowCount(list));		// each day under its own header

		Activity details = open(list, 3);		// the older, under the second header
		assertEquals(older, details.getIntent().getStringExtra("ID"));
		details.findViewById(R.id.btn_BFifth).performClick();
		dialog(R.id.btn_yes);
		settle();
		// Deleting a day's only snapshot also removes its header, leaving two rows, the newer
		// day's header and its snapshot, with the count at 1.
		assertEquals(2, rowCount(list));
		assertEquals(newer, ((TableScreenshot) RecordedCampaignsTest.row(list, 1)).getImagepath());
		assertTrue(text(list, R.id.txtBottomTitle).endsWith(" 1"));
	}

	@Test
	public void withoutStorageNothingOpensAndNoPhotoIsTaken() throws Exception {
		snapshot("");
		RecordedCampaignsTest.record(8, 2);
		Activity list = menu(R.id.btn_display_snapshots);
		// Storage is removed after the list is open, so the refusal happens on the item click: no
		// activity starts and a dialog shows instead.
		Storage.remove();
		shadowOf(rows(list).getRefreshableView()).performItemClick(2);
		settle();
		assertNull(shadowOf(list).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		Storage.mount();
		Activity values = open(menu(R.id.btn_display_recorded_measurements), 0);
		values.findViewById(R.id.btn_second).performClick();
		dialog(R.id.btn_ok);
		Activity grid = next(values);
		// The same holds for the picture grid: with storage gone, confirming a photo starts no
		// camera activity.
		Storage.remove();
		grid.findViewById(R.id.btn_fourth).performClick();
		dialog(R.id.btn_ok);
		assertNull(shadowOf(grid).getNextStartedActivity());
	}
}
