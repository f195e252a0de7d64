package stubs;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric (the README's start command): the service bound as the system
 * would, the launcher entry started, then each screen the app opens; a picture of each screen goes
 * to target/screens/ and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() {
		Host.bindService();
		Activity splash = Host.launcher();
		show(splash, "01-splash");
		Activity menu = Host.follow(splash, 5000);
		show(menu, "02-main-menu");
		menu.findViewById(com.nordaDex.R.id.btn_Bfirst).performClick();
		ShadowLooper.idleMainLooper();
		show(menu, "03-information");
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		show(menu, "04-main-menu-again");
	}

	static void show(Activity activity, String name) {
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") -> " + Host.picture(activity, name));
		System.out.print(Host.texts(activity));
	}
}
