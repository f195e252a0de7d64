/*
 * Stand-in for the Bluetooth stack on the host (Robolectric): the remote device of the clamp.
 * Adds the hidden createRfcommSocket(int) the service calls by reflection, whose socket reaches
 * the clamp stand-in, and a createBond() that pairs like a phone does (BONDING, then BONDED,
 * each broadcast). Register together with ShadowClampSocket and ShadowClampAdapter.
 */
package stubs.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

@Implements(BluetoothDevice.class)
public class ShadowClampDevice extends ShadowBluetoothDevice {

	@RealObject
	private BluetoothDevice device;

	/**
	 * An RFCOMM socket on the given channel; its connect() fails unless the clamp is in range
	 * at this address and listens on channel 1.
	 */
	@Implementation
	protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		ReflectionHelpers.setField(socket, "mDevice", device);
		if (channel == 1)
			((ShadowClampSocket) Shadow.extract(socket)).clamp = ClampInRange.clampAt(device.getAddress());
		return socket;
	}

	@Implementation
	protected boolean createBond() {
		if (getBondState() != BluetoothDevice.BOND_NONE || ClampInRange.clampAt(device.getAddress()) == null)
			return false;
		setBondState(BluetoothDevice.BOND_BONDING);
		ClampInRange.bondStateChanged(device, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (getBondState() != BluetoothDevice.BOND_BONDING)
					return;		// cancelled meanwhile
				setBondState(BluetoothDevice.BOND_BONDED);
				ClampInRange.bondStateChanged(device, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
			}
		});
		return true;
	}
}
