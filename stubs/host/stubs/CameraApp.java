/*
 * Stand-in for the phone's camera app on the host (Robolectric): answers the ACTION_IMAGE_CAPTURE
 * request an activity started for a result, as a camera app does once the user has taken a photo:
 * writes a small picture to the request's EXTRA_OUTPUT Uri and returns RESULT_OK.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

public final class CameraApp {

	private CameraApp() {}

	/** Takes the photo the activity asked for; returns the Uri written. */
	public static Uri takePhoto(Activity from) {
		Intent request = shadowOf(from).getNextStartedActivity();
		if (request == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()))
			throw new AssertionError(from.getClass().getSimpleName() + " did not ask the camera for a photo");
		Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(40, 120, 200));
		try {
			// The stream closes the file; ParcelFileDescriptor.close() needs --add-opens java.base/java.io
			// on this JVM, so the descriptor object is left to the garbage collector.
			ParcelFileDescriptor file = from.getContentResolver().openFileDescriptor(out, "w");
			OutputStream stream = new FileOutputStream(file.getFileDescriptor());
			photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent());
		ShadowLooper.idleMainLooper();
		return out;
	}
}
