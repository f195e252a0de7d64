package stubs;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.nordaDex.GeneralActivity;
import com.nordaDex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.bluetooth.ClampInRange;
import stubs.clamp.ClampStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (the README's start command). The host's part: the service
 * bound as the system would, the stand-in clamp in Bluetooth range with the adapter on, and the
 * launcher entry started. Then it follows a user's taps through the screens; a picture of each
 * screen shown goes to target/screens/ and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ClampInRange.putInRange(new ClampStandIn());
		Host.bindService();
		Activity splash = Host.launcher();
		show(splash, "01-splash");
		GeneralActivity menu = (GeneralActivity) Host.follow(splash, 5000);
		show(menu, "02-main-menu");
		menu.findViewById(R.id.btn_Bfirst).performClick();
		ShadowLooper.idleMainLooper();
		show(menu, "03-information");
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		show(menu, "04-main-menu-again");

		// the user allows location, then selects the clamp
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		menu.findViewById(R.id.btn_select_device).performClick();
		Activity list = Host.follow(menu, 2000);
		show(list, "05-device-list");
		ListView rows = list.findViewById(R.id.listView1);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		for (int i = 0; i < 250 && !menu.isDeviceConnected(); i++)
			settle(20);
		show(list, "06-device-connected");
		list.finish();

		menu.findViewById(R.id.btn_clamp_configuration).performClick();
		Activity config = Host.follow(menu, 2000);
		settle(500);
		show(config, "07-clamp-configuration");
		config.findViewById(R.id.layoutBluetoothName).performClick();
		Activity rename = Host.follow(config, 2000);
		settle(200);
		show(rename, "08-rename");
		rename.finish();
		config.finish();

		menu.findViewById(R.id.btn_BFifth).performClick();
		Activity settings = Host.follow(menu, 2000);
		show(settings, "09-app-settings");
		settings.finish();

		// live values, then the live graphs and their settings
		menu.findViewById(R.id.btn_start_live_measurements).performClick();
		Activity values = Host.follow(menu, 5000);
		settle(1500);
		show(values, "10-live-values");
		values.findViewById(R.id.btn_Bfirst).performClick();
		Activity graphs = Host.follow(values, 3000);
		Host.picture(graphs, "11-live-graphs");	// the first frame, as a phone draws it on opening
		settle(3000);
		show(graphs, "11-live-graphs");
		graphs.findViewById(R.id.btn_Bfourth).performClick();
		show(Host.follow(graphs, 2000), "12-plot-settings");
	}

	static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 20) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	static void show(Activity activity, String name) {
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") -> " + Host.picture(activity, name));
		System.out.print(Host.texts(activity));
	}
}
