package com.nordaDex;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import communication.CommunicationService;
import stubs.Host;
import stubs.bluetooth.ClampInRange;
import stubs.clamp.ClampStandIn;

import static org.robolectric.Shadows.shadowOf;

/** The main menu started with the app's service bound and the clamp stand-in in range. */
class ClampSession {

	final ClampStandIn clamp = new ClampStandIn();
	final CommunicationService service = Host.bindService();
	final F407_F607Activity menu;
	SelectDeviceActivity list;

	ClampSession() {
		ClampInRange.putInRange(clamp);
		menu = (F407_F607Activity) Host.start(new Intent(RuntimeEnvironment.getApplication(), F407_F607Activity.class));
	}

	/** Runs the main looper until the condition holds (the service connects on its own thread). */
	static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Select device with the location permission granted: the device list after its discovery. */
	SelectDeviceActivity openList() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		menu.findViewById(R.id.btn_select_device).performClick();
		return list = (SelectDeviceActivity) Host.start(shadowOf(menu).getNextStartedActivity());
	}

	ListView rows() {
		return (ListView) list.findViewById(R.id.listView1);
	}

	void tap(int position) {
		rows().performItemClick(rows().getChildAt(position), position, position);
	}

	/** Lists the clamp and taps it; once the service is connected, Back returns to the menu. */
	void connect() throws Exception {
		openList();
		tap(0);
		until(() -> menu.isDeviceConnected());
		list.onBackPressed();
		until(list::isDestroyed);
	}

	/** The system ends the app's service (and the link) after each test. */
	void end() {
		service.onDestroy();
	}
}
