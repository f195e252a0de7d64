/*
 * Stand-in for the Bluetooth stack on the host (Robolectric): the local adapter. A discovery run
 * reports the clamp (ACTION_FOUND, when it is in range) and then ACTION_DISCOVERY_FINISHED, on the
 * main looper; cancelling a running discovery also broadcasts ACTION_DISCOVERY_FINISHED.
 */
package stubs.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@Implements(BluetoothAdapter.class)
public class ShadowClampAdapter extends ShadowBluetoothAdapter {

	@Implementation
	protected boolean startDiscovery() {
		if (!isEnabled())
			return false;
		super.startDiscovery();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!isDiscovering())
					return;		// cancelled meanwhile, FINISHED already sent
				ClampInRange.found();
				ShadowClampAdapter.super.cancelDiscovery();
				ClampInRange.send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
			}
		});
		return true;
	}

	@Implementation
	protected boolean cancelDiscovery() {
		boolean wasDiscovering = isDiscovering();
		super.cancelDiscovery();
		if (wasDiscovering)
			ClampInRange.send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		return true;
	}
}
