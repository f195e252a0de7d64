/*
 * Stand-in for the Bluetooth stack on the host (Robolectric): the RFCOMM socket to the clamp.
 * Its streams are the clamp stand-in's, which answers inside write(); closing the socket drops
 * the link it opened.
 */
package stubs.bluetooth;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import stubs.clamp.ClampStandIn;

@Implements(BluetoothSocket.class)
public class ShadowClampSocket extends ShadowBluetoothSocket {

	ClampStandIn clamp;
	private Object link;

	/** Fails like a phone's socket when no clamp answers on this channel. */
	@Implementation
	protected void connect() throws IOException {
		super.connect();
		if (clamp == null)
			throw new IOException("read failed, socket might closed or timeout, read ret: -1");
		link = clamp.connect();
	}

	@Implementation
	protected InputStream getInputStream() {
		return clamp != null ? clamp.getInputStream() : super.getInputStream();
	}

	@Implementation
	protected OutputStream getOutputStream() {
		return clamp != null ? clamp.getOutputStream() : super.getOutputStream();
	}

	@Implementation
	protected void close() throws IOException {
		super.close();
		if (clamp != null && link != null)
			clamp.disconnect(link);
	}
}
