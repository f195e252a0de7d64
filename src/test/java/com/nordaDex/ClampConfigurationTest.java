/*
 * Drives the clamp configuration screen from the main menu and checks what it shows and what ends
 * up in the clamp's registers. Before each test, connect() sets the clamp's serial, firmware and
 * name suffix, then connects. Every test reaches the screen through open(), which waits for its
 * nbr_cmd counter to reach zero before reading anything. A change follows one pattern: tap a row,
 * edit its dialog, confirm with Yes, then save with btn_BFifth and a second Yes. The rename tests
 * keep the screen in a field so they can check it again after RenameDevice closes.
 */
package com.nordaDex;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaDex.widgets.WaitingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import communication.CommunicationService;
import stubs.Host;
import stubs.clamp.ClampStandIn;

import static com.nordaDex.ClampSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clamp configuration from the main menu, with the clamp stand-in connected. */
@RunWith(RobolectricTestRunner.class)
public class ClampConfigurationTest {

	/**
	 * Created anew for each test in connect() and ended in end(), so neither the service nor the
	 * link carries over between tests.
	 */
	ClampSession session;
	ClampStandIn clamp;

	@Before
	public void connect() throws Exception {
		session = new ClampSession();
		clamp = session.clamp;
		// Set before connect(), because these values are read at connection;
		// configurationIsReadFromTheClamp expects them back as "00000042", "02.07" and "SITE_7".
		clamp.setSerial(0x00000042);
		clamp.setFirmware(0x0207);
		clamp.setNameSuffix("SITE_7");
		session.connect();
	}

	@After
	public void end() {
		session.end();
	}

	/**
	 * Calling this again after a save gives a freshly read screen rather than the one that was
	 * edited.
	 */
	SettingsActivity open() throws Exception {
		session.menu.findViewById(R.id.btn_clamp_configuration).performClick();
		final SettingsActivity screen = (SettingsActivity) Host.start(shadowOf(session.menu).getNextStartedActivity());
		until(() -> screen.nbr_cmd == 0);
		return screen;
	}

	static String text(SettingsActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Idling the main looper first lets pending work, such as showing the dialog or reacting to
	 * text just typed into its picker, run before the lookup; each call looks the view up again in
	 * the current dialog fragment.
	 */
	static View dialog(SettingsActivity screen, int id) {
		ShadowLooper.idleMainLooper();
		return screen.mDialogFragment.getDialog().findViewById(id);
	}

	@Test
	public void configurationIsReadFromTheClamp() throws Exception {
		SettingsActivity screen = open();
		assertEquals("10 sec", text(screen, R.id.textViewRecordStep));
		assertEquals("100 %", text(screen, R.id.textViewTrueInrush));
		assertEquals("SITE_7", text(screen, R.id.textViewBluetoothName));
		// Firmware 0x0207 shows as its two bytes in hex joined by a dot, 02 and 07, and serial
		// 0x00000042 as eight hex digits.
		assertEquals("02.07", text(screen, R.id.textViewFirmware));
		assertEquals("00000042", text(screen, R.id.textViewSerial));
	}

	@Test
	public void changedStepAndInrushAreSavedToTheClampAndReadBack() throws Exception {
		SettingsActivity screen = open();
		// The save button stays hidden until something on the screen changes.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_BFifth).getVisibility());
		screen.findViewById(R.id.layoutRecordStep).performClick();
		((EditText) dialog(screen, R.id.picker)).setText("601");		// above 600 s: Yes greyed, its text dimmer
		// At 601 Yes is disabled; its text colour is kept so that, once 600 is typed, the test can
		// show the enabled button looks different.
		assertFalse(dialog(screen, R.id.btn_yes).isEnabled());
		int greyed = ((TextView) dialog(screen, R.id.btn_yes)).getCurrentTextColor();
		((EditText) dialog(screen, R.id.picker)).setText("600");
		assertTrue(dialog(screen, R.id.btn_yes).isEnabled());
		assertNotEquals(greyed, ((TextView) dialog(screen, R.id.btn_yes)).getCurrentTextColor());
		dialog(screen, R.id.btn_yes).performClick();
		screen.findViewById(R.id.layoutTrueInrush).performClick();
		ListView inrush = (ListView) ((ViewGroup) dialog(screen, R.id.list)).getChildAt(0);
		// Position 5 of the inrush list is the entry that reads back as 150 in register 0x1301 and
		// as "150 %" on screen.
		inrush.performItemClick(null, 5, 5);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_BFifth).getVisibility());
		// The two picks above only change the screen; nothing reaches the clamp until this button
		// and the Yes in its confirmation.
		screen.findViewById(R.id.btn_BFifth).performClick();
		dialog(screen, R.id.btn_yes).performClick();
		// The write completes asynchronously, so register 0x1300 is polled rather than read once;
		// the step is also stored in the app preferences under record_step.
		until(() -> clamp.getRegister(0x1300) == 600);
		assertEquals(150, clamp.getRegister(0x1301));
		assertEquals(600, GeneralActivity.mPrefs_F407_F607.getInt("record_step", 0));

		screen = open();
		assertEquals("600 sec", text(screen, R.id.textViewRecordStep));
		assertEquals("150 %", text(screen, R.id.textViewTrueInrush));
	}

	@Test
	public void leavingWithAChangeAsksToSaveIt() throws Exception {
		SettingsActivity screen = open();
		screen.findViewById(R.id.layoutRecordStep).performClick();
		((EditText) dialog(screen, R.id.picker)).setText("30");
		dialog(screen, R.id.btn_yes).performClick();
		// Back with an unsaved change asks whether to save instead of closing; its Yes writes step
		// 30 and then the screen finishes.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog(screen, R.id.btn_yes).performClick();
		until(() -> clamp.getRegister(0x1300) == 30);
		until(screen::isFinishing);
	}

	@Test
	public void aSaveWaitThatTimesOutWhileAwayIsClosedForGood() throws Exception {
		// Built by hand instead of through open(), because the test must drive pause, stop,
		// restart and resume itself.
		session.menu.findViewById(R.id.btn_clamp_configuration).performClick();
		// the screen under the test's own hand, to leave it as Home does and come back
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(session.menu).getNextStartedActivity()).setup();
		final SettingsActivity screen = controller.get();
		until(() -> screen.nbr_cmd == 0);
		screen.findViewById(R.id.layoutRecordStep).performClick();
		((EditText) dialog(screen, R.id.picker)).setText("30");
		dialog(screen, R.id.btn_yes).performClick();
		screen.findViewById(R.id.btn_BFifth).performClick();
		dialog(screen, R.id.btn_yes).performClick();
		WaitingDialog waiting = WaitingDialog.getmWaitingDialog();
		controller.pause().stop();
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);	// its wait times out while away
		controller.restart().resume();
		ShadowLooper.idleMainLooper();
		assertFalse(waiting.isAdded());		// closed for good, not kept to come back
	}

	@Test
	public void eraseEmptiesTheClampMemory() throws Exception {
		// Sample campaigns give the clamp something to erase; register 0x1002 is then polled until
		// it reads zero.
		clamp.addSampleCampaigns();
		SettingsActivity screen = open();
		screen.findViewById(R.id.layoutEraseMemory).performClick();
		dialog(screen, R.id.btn_yes).performClick();
		until(() -> clamp.getRegister(0x1002) == 0);
		screen.onBackPressed();
		until(screen::isDestroyed);
		// Once the screen is gone, the menu's measurement list shows only the no_measurements
		// message, confirming the memory was emptied.
		session.menu.findViewById(R.id.btn_display_clamp_measurements).performClick();
		until(() -> session.menu.customDialog != null && session.menu.customDialog.isShowing());
		assertEquals(session.menu.getString(R.string.no_measurements),
				((TextView) session.menu.customDialog.Layout.getChildAt(0)).getText().toString());
	}

	/**
	 * Set by rename() so a test can look at the configuration screen again once RenameDevice has
	 * returned.
	 */
	SettingsActivity screen;

	/** Rename, opened from Clamp configuration while a changed step is not saved yet. */
	RenameDevice rename() throws Exception {
		screen = open();
		screen.findViewById(R.id.layoutRecordStep).performClick();
		((EditText) dialog(screen, R.id.picker)).setText("30");
		dialog(screen, R.id.btn_yes).performClick();
		// Rename is opened while the step change is still unsaved, so the caller can check that
		// change survives the visit.
		screen.findViewById(R.id.layoutBluetoothName).performClick();
		final RenameDevice rename = (RenameDevice) Host.start(shadowOf(screen).getNextStartedActivity());
		// The name field is filled asynchronously, so the wait ends once it holds any text.
		until(() -> ((TextView) rename.findViewById(R.id.newnameDevice)).length() > 0);
		return rename;
	}

	@Test
	public void renameWritesTheSuffixAndShowsTheFullName() throws Exception {
		RenameDevice rename = rename();
		// The fixed prefix shows apart from the editable suffix; the clamp stores only the suffix,
		// and the full Bluetooth name joins both, "F407_" plus "BENCH" giving "F407_BENCH".
		assertEquals("F407_", ((TextView) rename.findViewById(R.id.prefix)).getText().toString());
		assertEquals("SITE_7", ((TextView) rename.findViewById(R.id.newnameDevice)).getText().toString());
		((EditText) rename.findViewById(R.id.newnameDevice)).setText("BENCH");
		rename.findViewById(R.id.applyChanges).performClick();
		until(() -> rename.popUp != null);
		assertEquals("BENCH", clamp.getNameSuffix());
		assertEquals("F407_BENCH", CommunicationService.getmCurrentClamp().getBluetoothNam());
		assertTrue(((TextView) rename.popUp.getContentView().findViewById(R.id.txtPopup)).getText().toString()
				.startsWith(rename.getString(R.string.Bluetooth_Name_Set) + "<F407_BENCH>"));
		// The message has to end in a space so the bracketed name that follows stays separate from
		// it.
		assertTrue(rename.getString(R.string.Bluetooth_Name_Set).endsWith(" "));

		rename.onBackPressed();		// the configuration, still changed, shows the new name
		until(() -> "BENCH".equals(text(screen, R.id.textViewBluetoothName)));
		// The save button is still shown, so the step change made before renaming is still
		// pending.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_BFifth).getVisibility());
	}

	@Test
	public void nameIsCutToWhatTheClampHolds() throws Exception {
		RenameDevice rename = rename();
		EditText name = (EditText) rename.findViewById(R.id.newnameDevice);
		name.setText("");
		// Thirty-six characters are typed; the clamp keeps the first 30, ending at "0123", and the
		// connection stays up afterwards.
		name.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
		rename.findViewById(R.id.applyChanges).performClick();
		until(() -> rename.popUp != null);
		assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123", clamp.getNameSuffix());
		assertTrue(session.menu.isDeviceConnected());
	}
}
