package stubs;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import communication.CommunicationService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's system under Robolectric: it creates the app's own service and binds
 * it as the system would, starts the activities the app asks for, and keeps a picture and the
 * texts of each screen shown. It does the host's part only; everything else is the app's code.
 */
public final class Host {

	private Host() {}

	/** The activities started and not yet destroyed, as the system's activity stack keeps them. */
	private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	/** Creates CommunicationService and answers every bindService to it with its binder; a new session. */
	public static CommunicationService bindService() {
		started.clear();
		Application app = RuntimeEnvironment.getApplication();
		CommunicationService service = Robolectric.setupService(CommunicationService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, CommunicationService.class), service.onBind(new Intent()));
		return service;
	}

	/** Starts the launcher entry of the manifest, as a tap on the app's icon would. */
	public static Activity launcher() {
		Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Creates, starts and resumes the activity the intent names, after ending the finished ones. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			endFinished();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			started.add(controller);
			ShadowLooper.idleMainLooper();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stops and destroys the activities that called finish(), as the system does. */
	private static void endFinished() {
		for (Iterator<ActivityController<? extends Activity>> it = started.iterator(); it.hasNext();) {
			ActivityController<? extends Activity> controller = it.next();
			if (controller.get().isFinishing()) {
				controller.pause().stop().destroy();
				it.remove();
			} else if (controller.get().isDestroyed())
				it.remove();
		}
	}

	/** Waits up to the given time for the activity to start another one, then starts it. */
	public static Activity follow(Activity from, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null)
				return start(next);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		throw new AssertionError(from.getClass().getSimpleName() + " started no activity within " + timeoutMs + " ms");
	}

	/** Draws the activity's window into target/screens/NAME.png and returns the file. */
	public static File picture(Activity activity, String name) {
		return picture(activity.getWindow().getDecorView(), name);
	}

	public static File picture(View root, String name) {
		ShadowLooper.idleMainLooper();
		int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	/** The texts of the shown views, one a line, in drawing order. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
