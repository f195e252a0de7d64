/*
 * Covers finding, pairing, connecting and disconnecting a clamp through the main menu's device
 * list, plus the cases where this is refused or fails. Each test starts a session without
 * connecting. Here connect() opens the list, taps the first row and waits for the menu to report a
 * connection, then stays on the list so its rows and dialogs can be checked. Other Bluetooth
 * devices are added with foundByDiscovery, and results are read from the list's customDialog
 * through dialog(). The clamp's model, serial and firmware are set before connecting, because they
 * are read when the connection is made.
 */
package com.nordaDex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import communication.CommunicationService;
import stubs.bluetooth.ClampInRange;
import stubs.clamp.ClampStandIn;

import static com.nordaDex.ClampSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Select, connect and disconnect a clamp from the main menu, with the clamp stand-in in range. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	ClampSession session;
	ClampStandIn clamp;
	F407_F607Activity menu;
	SelectDeviceActivity list;

	@Before
	public void start() {
		session = new ClampSession();
		clamp = session.clamp;
		menu = session.menu;
	}

	@After
	public void end() {
		session.end();
	}

	void openList() {
		list = session.openList();
	}

	/** Taps the listed clamp and stays on the list once connected. */
	void connect() throws Exception {
		openList();
		session.tap(0);
		until(() -> menu.isDeviceConnected());
	}

	ListView rows() {
		return session.rows();
	}

	/**
	 * The device is given a name and a bonded state, then ACTION_FOUND is broadcast as discovery
	 * would; idling the looper lets the list's receiver handle it before the caller counts rows.
	 */
	void foundByDiscovery(String address, String name) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the list's dialog and returns its message. */
	String dialog() throws Exception {
		// Polls because the dialog appears only after asynchronous work; the message is the first
		// child of the dialog's Layout.
		until(() -> list.customDialog != null && list.customDialog.isShowing());
		return ((TextView) list.customDialog.Layout.getChildAt(0)).getText().toString();
	}

	@Test
	public void selectDeviceAsksLocationPermissionBluetoothAndLocationServicesFirst() {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager location = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		// With location services and Bluetooth both off, the menu must pass every check, in order,
		// before it starts the device list.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		BluetoothAdapter.getDefaultAdapter().disable();

		menu.findViewById(R.id.btn_select_device).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
		// The location permission is asked first; its result is delivered by calling
		// onRequestPermissionsResult directly with a grant.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

		// Yes starts ACTION_REQUEST_ENABLE for a result; the adapter is enabled before RESULT_OK
		// is delivered, so the menu finds Bluetooth on.
		menu.customDialog.yes.performClick();	// turn Bluetooth on
		ShadowActivity.IntentForResult enable = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
		BluetoothAdapter.getDefaultAdapter().enable();
		shadowOf(menu).receiveResult(enable.intent, Activity.RESULT_OK, null);
		// location services still off: the permission check runs again, then the location dialog
		asked = shadowOf(menu).getLastRequestedPermission();
		menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		// Ok on the location dialog opens the location source settings; the GPS provider is
		// enabled before that result returns, and only then is the device list started.
		menu.customDialog.ok.performClick();
		ShadowActivity.IntentForResult settings = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(menu).receiveResult(settings.intent, Activity.RESULT_OK, null);

		assertEquals(SelectDeviceActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clampIsListedPairedAndConnectedOnTap() throws Exception {
		openList();
		// At first only the clamp in range is listed, under its default name, and one tap both
		// bonds and connects it.
		assertEquals(1, rows().getCount());
		assertEquals("F407_CLAMP_01", ((TextView) rows().getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
		session.tap(0);
		until(() -> menu.isDeviceConnected());
		assertEquals(BluetoothDevice.BOND_BONDED, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ClampInRange.ADDRESS).getBondState());
		// Only the connected row shows this icon, the one
		// renameIconOfTheConnectedRowOpensRenameDevice taps.
		assertEquals(View.VISIBLE, rows().getChildAt(0).findViewById(R.id.imageButton2).getVisibility());
		assertEquals("F407_CLAMP_01", CommunicationService.getmCurrentClamp().getBluetoothNam());
		assertEquals("12345678", CommunicationService.getmCurrentClamp().getSerialBCD());
	}

	@Test
	public void onlyClampNamesAreListed() {
		openList();
		// The list grows from one row to two, so exactly one of these two names is accepted.
		foundByDiscovery("00:11:22:33:44:55", "HEADSET_F40");
		foundByDiscovery("00:11:22:33:44:66", "LAB F607 2");
		assertEquals(2, rows().getCount());
	}

	@Test
	public void identityIsReadFromTheClamp() throws Exception {
		// Model 17 turns the name prefix from F407 into F607; serial 0x00012345 reads "12345" in
		// BCD form and "74565" as the decimal value of that hex number, and firmware 0x0312 reads
		// "03.12".
		clamp.setModel(17);
		clamp.setSerial(0x00012345);
		clamp.setFirmware(0x0312);
		connect();
		assertEquals("F607_CLAMP_01", CommunicationService.getmCurrentClamp().getBluetoothNam());
		assertEquals("12345", CommunicationService.getmCurrentClamp().getSerialBCD());
		assertEquals("74565", CommunicationService.getmCurrentClamp().getSerial());
		assertEquals("03.12", CommunicationService.getmCurrentClamp().getFirwareVersion());
	}

	@Test
	public void longPressDisconnects() throws Exception {
		connect();
		// The long-click listener is called directly for row 0; Yes disconnects, closes the dialog
		// and leaves the first listed device with status 0.
		rows().getOnItemLongClickListener().onItemLongClick(rows(), rows().getChildAt(0), 0, 0);
		list.customDialog.yes.performClick();
		until(() -> !menu.isDeviceConnected());
		assertFalse(list.customDialog.isShowing());
		assertEquals(0, SelectDeviceActivity.mdevicesArrayList.get(0).getStatus());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)		// text measured as drawn
	public void refusedLocationSaysInFullWhereToAllowIt() {
		menu.findViewById(R.id.btn_select_device).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
		menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		ShadowLooper.idleMainLooper();
		TextView text = menu.findViewById(R.id.snackbar_text);
		assertEquals(menu.getString(R.string.permission_denied_explanation), text.getText().toString());
		// The whole explanation must fit: with text measured as drawn, the last line has no
		// characters replaced by an ellipsis.
		assertEquals(0, text.getLayout().getEllipsisCount(text.getLineCount() - 1));
	}

	@Test
	public void firmwareBelow0206IsRefused() throws Exception {
		// Firmware 0x0205 is refused with firmware_not_compatible and no connection is kept; after
		// Ok the list is empty.
		clamp.setFirmware(0x0205);
		openList();
		session.tap(0);
		assertEquals(list.getString(R.string.firmware_not_compatible), dialog());
		assertFalse(menu.isDeviceConnected());
		list.customDialog.ok.performClick();
		assertEquals(0, rows().getCount());
	}

	@Test
	public void failedConnectionOffersRetry() throws Exception {
		openList();
		// No clamp answers at this address, so tapping its row, index 1 after the clamp in range,
		// ends in connection_failed.
		foundByDiscovery("00:11:22:33:AA:CC", "F607_FAR");
		session.tap(1);
		assertEquals(list.getString(R.string.connection_failed), dialog());
		list.customDialog.cancel.performClick();	// no retry: discovered again, only the clamp in range
		ShadowLooper.idleMainLooper();
		assertEquals(1, rows().getCount());
	}

	@Test
	public void lostLinkShowsConnectionLost() throws Exception {
		connect();
		// Losing the link while connected shows connection_lost and the menu stops reporting a
		// connection.
		ClampInRange.linkLost();
		assertEquals(list.getString(R.string.connection_lost), dialog());
		assertFalse(menu.isDeviceConnected());
	}

	@Test
	public void bluetoothTurnedOffShowsItsDialogThenGoesHome() throws Exception {
		connect();
		ClampInRange.bluetoothOff();
		assertEquals(list.getString(R.string.msg_bluetooth_turned_off), dialog());
		// Ok on the Bluetooth-off dialog finishes the list.
		list.customDialog.ok.performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void failedReadEndsInConnectionLost() throws Exception {
		// The session's connect() returns to the menu, so this failure is met there: after
		// dropLink the live measurement request fails, the menu shows a dialog fragment and
		// reports no connection.
		session.connect();
		clamp.dropLink();
		menu.findViewById(R.id.btn_start_live_measurements).performClick();
		until(() -> menu.mDialogFragment != null && menu.mDialogFragment.getDialog() != null && menu.mDialogFragment.getDialog().isShowing());
		assertFalse(menu.isDeviceConnected());
	}

	@Test
	public void renameIconOfTheConnectedRowOpensRenameDevice() throws Exception {
		connect();
		rows().getChildAt(0).findViewById(R.id.imageButton2).performClick();
		assertEquals(RenameDevice.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
