/*
 * Stand-in for the Bluetooth world around the phone on the host (Robolectric): puts a clamp
 * stand-in in range under its Bluetooth name, and sends what the system would send when the
 * link is lost or Bluetooth is turned off. Needs the shadows
 * @Config(shadows = {ShadowClampAdapter.class, ShadowClampDevice.class, ShadowClampSocket.class}).
 */
package stubs.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import stubs.clamp.ClampStandIn;

public final class ClampInRange {

	public static final String ADDRESS = "00:11:22:33:AA:BB";

	private static ClampStandIn clamp;

	private ClampInRange() {
	}

	/**
	 * Bluetooth on and the clamp reachable at ADDRESS: found by the next discovery, pairable,
	 * and connectable on RFCOMM channel 1. Returns its remote device.
	 */
	public static BluetoothDevice putInRange(ClampStandIn standIn) {
		clamp = standIn;
		BluetoothAdapter.getDefaultAdapter().enable();
		BluetoothDevice device = device();
		((ShadowBluetoothDevice) Shadow.extract(device)).setName(standIn.getBluetoothName());
		return device;
	}

	/** One discovery result on demand: ACTION_FOUND (if in range), then ACTION_DISCOVERY_FINISHED. */
	public static void discover() {
		found();
		send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
	}

	/** The RFCOMM link breaks (clamp switched off or out of reach): ACTION_ACL_DISCONNECTED. */
	public static void linkLost() {
		if (clamp != null)
			clamp.dropLink();
		send(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device()));
	}

	/** The user turns Bluetooth off: STATE_TURNING_OFF, then STATE_OFF. */
	public static void bluetoothOff() {
		if (clamp != null)
			clamp.dropLink();
		stateChanged(BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_ON);
		stateChanged(BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_OFF);
	}

	/** The clamp at this address, if one is in range and Bluetooth is on. */
	static ClampStandIn clampAt(String address) {
		return clamp != null && ADDRESS.equalsIgnoreCase(address) && BluetoothAdapter.getDefaultAdapter().isEnabled()
				? clamp : null;
	}

	static void found() {
		if (clampAt(ADDRESS) == null)
			return;
		BluetoothDevice device = device();
		((ShadowBluetoothDevice) Shadow.extract(device)).setName(clamp.getBluetoothName());
		send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
				.putExtra(BluetoothDevice.EXTRA_NAME, device.getName()));
	}

	static void bondStateChanged(BluetoothDevice device, int state, int previous) {
		send(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
				.putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
				.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
	}

	static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	private static void stateChanged(int state, int previous) {
		((ShadowBluetoothAdapter) Shadow.extract(BluetoothAdapter.getDefaultAdapter())).setState(state);
		send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state)
				.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous));
	}

	private static BluetoothDevice device() {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
	}
}
