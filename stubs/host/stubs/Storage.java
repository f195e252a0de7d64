/*
 * Stand-in for the phone's external storage on the host (Robolectric): mounted with free space, or
 * taken out, as the system reports it to the app (Environment's state and StatFs).
 */
package stubs;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public final class Storage {

	private Storage() {}

	/** Mounted and writable, 2 GB free of 4 GB. */
	public static void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
	}

	/** The card taken out. */
	public static void remove() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
	}
}
