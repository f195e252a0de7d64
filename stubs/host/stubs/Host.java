package stubs;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import communication.CommunicationService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's system under Robolectric: it creates the app's own service and binds
 * it as the system would, starts the activities the app asks for and runs their lifecycle (the
 * covered one paused and stopped, brought back with its result when the one on top finishes;
 * ShadowFinish tells it of each finish), and keeps a picture and the texts of each screen shown.
 * It does the host's part only; everything else is the app's code.
 */
public final class Host {

	private Host() {}

	/**
	 * The activities started and not yet destroyed, as the system's activity stack keeps them, top
	 * last. All but the top one are stopped.
	 */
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

	/**
	 * Creates, starts and resumes the activity the intent names. The one it covers is paused
	 * first and stopped once the new one shows; finished ones are ended, not brought back.
	 * FLAG_ACTIVITY_CLEAR_TOP ends the activity's earlier instance and those above it.
	 */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			for (int i = 0; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i < started.size(); i++)
				if (started.get(i).get().getClass() == type) {
					for (ActivityController<? extends Activity> above : started.subList(i, started.size()))
						above.get().finish();
					break;
				}
			ActivityController<? extends Activity> covered = started.isEmpty() ? null : started.get(started.size() - 1);
			if (covered != null)
				covered.pause();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			if (covered != null)
				covered.stop();
			started.add(controller);
			endFinished(controller);
			ShadowLooper.idleMainLooper();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Called when an activity finishes: the system's answer comes later on the main thread. */
	static void finishing() {
		new Handler(Looper.getMainLooper()).post(Host::back);
	}

	/**
	 * When the top activity has finished and the app asked for no other activity meanwhile, the
	 * one under it comes back: restarted, handed the result where it asked for one, and resumed.
	 */
	private static void back() {
		while (!started.isEmpty() && started.get(started.size() - 1).get().isFinishing() && !screenAsked()) {
			ActivityController<? extends Activity> top = started.remove(started.size() - 1);
			top.pause();
			if (!started.isEmpty()) {
				ActivityController<? extends Activity> under = started.get(started.size() - 1);
				under.restart();
				int requestCode = requestCode(top.get().getIntent());
				if (requestCode >= 0)
					shadowOf(under.get()).callOnActivityResult(requestCode, shadowOf(top.get()).getResultCode(),
							shadowOf(top.get()).getResultIntent());
				under.resume();
			}
			top.stop().destroy();
		}
		if (!started.isEmpty())
			endFinished(started.get(started.size() - 1));
	}

	/** Whether the app asked for one of its screens that the host has not started yet. */
	private static boolean screenAsked() {
		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return asked != null && asked.getComponent() != null
				&& asked.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Destroys the finished activities under the given top one (they are stopped). */
	private static void endFinished(ActivityController<? extends Activity> top) {
		for (ActivityController<? extends Activity> controller : new ArrayList<>(started))
			if (controller != top && controller.get().isFinishing()) {
				controller.destroy();
				started.remove(controller);
			}
	}

	/** The request code the app started the intent with, as Robolectric keeps it; -1 for startActivity. */
	private static int requestCode(Intent intent) {
		try {
			Object target = ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
					"getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, intent));
			return ReflectionHelpers.<Integer>getField(target, "requestCode");
		} catch (RuntimeException startedByTheHost) {
			return -1;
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
