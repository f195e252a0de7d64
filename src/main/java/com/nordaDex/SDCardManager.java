/*
 * Checks the state and free space of external storage, writes a bitmap as a PNG into the app's
 * external files directory, records it through BDDManager, and deletes image files, asking the
 * media scanner to rescan each path. Results are passed back as status strings: RESULT_OK,
 * ERROR_SDCARD_MOUNTED, ERROR_SDCARD_SPACE or ERROR_DATABASE, and snapShot instead returns the
 * written path on success. snapShot runs checkAvailableSpaceScreenshot first, then sets the shared
 * DIR_PATH, and only then builds the file name through generateImagepath.
 */
package com.nordaDex;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.nordaDex.database.BDDManager;
import com.nordaDex.database.TableScreenshot;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SDCardManager {

	private static final boolean DEBUG = false;
	private static final String TAG = "SDCardManager";

	/**
	 * The screenshot and database limits are compared against free KB, and the image limit against
	 * free MB.
	 */
	public static final long MIN_SDCARD_SPACE_SCREENSHOT = 25; // 25 KB
	public static final long MIN_SDCARD_SPACE_IMAGE = 5; // 5 MB
	public static final long MIN_SDCARD_SPACE_DATABASE = 2; // in KB

	/**
	 * These status strings are compared by callers with equalsIgnoreCase, so each value must stay
	 * distinct.
	 */
	public static String ERROR_SDCARD_MOUNTED = "sdcard_mounted";
	public static String ERROR_DATABASE = "database";
	public static String ERROR_SDCARD_SPACE = "sdcard_space";
	public static String RESULT_OK = "ok";

	/**
	 * This directory is shared and mutable, and snapShot overwrites it on every call.
	 */
	public static String DIR_PATH = "";
	private static String EXT = ".png";

	public static final long SIZE_KB = 1024; // bytes in a KB
	public static final long SIZE_MB = SIZE_KB * SIZE_KB; // bytes in a MB
	public static final long SIZE_GB = SIZE_MB * SIZE_KB; // bytes in a GB

	/**
	 * kk is the 1-24 hour field, so midnight formats as 24. Names have one-second precision, so
	 * two images for the same device within one second get the same path.
	 */
	final static SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"yyyy-MM-dd-kk-mm-ss");

	/**
	 * The path joins DIR_PATH, the device string, the current time and .png; device "cam1" gives
	 * DIR_PATH + "/cam1 - " + timestamp + ".png".
	 */
	public static String generateImagepath(String myFDdevice) {

		Calendar cal = Calendar.getInstance();
		String date = dateFormatter.format(cal.getTime());
		String filename = DIR_PATH + "/" + myFDdevice + " - " + date + EXT;
		return filename;
	}

	/**
	 * Being synchronized, calls run one at a time, keeping the DIR_PATH write and the shared
	 * formatter use serial within this method.
	 */
	public static synchronized String snapShot(Context context,
			String myFDdevice, TableScreenshot makeScreenshotContent, Bitmap bmp) {

		// check space
		String check = SDCardManager.checkAvailableSpaceScreenshot();
		// Only RESULT_OK gets past these two checks to the write.
		if (check.equalsIgnoreCase(SDCardManager.ERROR_SDCARD_MOUNTED)) {
			return SDCardManager.ERROR_SDCARD_MOUNTED;
		}
		if (check.equalsIgnoreCase(SDCardManager.ERROR_SDCARD_SPACE)) {
			return SDCardManager.ERROR_SDCARD_SPACE;
		}

		Calendar cal = Calendar.getInstance();
		if (DEBUG) {
			Log.d(TAG, "before date=" + cal.getTime());
		}
		String date = dateFormatter.format(cal.getTime());
		File mybitsfile = null;

		new File(DIR_PATH);
		// Must run before generateImagepath, which builds the path from DIR_PATH (empty until set,
		// giving "/<device> - <date>.png"). The camera screens set it the same way before theirs.
		DIR_PATH = context.getExternalFilesDir(null).getAbsolutePath();

		try {
			FileOutputStream mybits = null;
			mybitsfile = new File(generateImagepath(myFDdevice));
			// createNewFile returns false rather than throwing when the file exists, and the
			// stream below then overwrites it.
			mybitsfile.createNewFile();
			if (DEBUG) {
				Log.d(TAG, " DIR_PATH = " + DIR_PATH + "IMAGE_PATH = "
						+ mybitsfile.getPath());
			}
			mybits = new FileOutputStream(mybitsfile);

			// The inner finally closes the stream even if compress or flush throws, and the
			// exception still reaches the outer catch.
			try {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, mybits);
				mybits.flush();
			} finally {
				mybits.close();
			}

			String absolutePath = mybitsfile.getPath();

			makeScreenshotContent.setImagepath(absolutePath);

			makeScreenshotContent.setImagename(myFDdevice + " - " + date + EXT);
			makeScreenshotContent.setDate(cal.getTime());

			// save the screenshot in the database
			long res = BDDManager
					.BDDManager_InsertScreenshot(makeScreenshotContent);
			if (DEBUG) {
				Log.d(TAG, " RES = " + res);
			}
			// A negative insert id from BDDManager is treated as a database failure.
			if (res < 0) {
				return SDCardManager.ERROR_DATABASE;
			}
			return absolutePath;

		} catch (Exception e) {
			// Any failure in creating, writing or recording the file is reported as
			// ERROR_DATABASE.
			e.printStackTrace();

			return SDCardManager.ERROR_DATABASE;
		}
	}

	/**
	 * With checkWritable true, only MEDIA_MOUNTED passes and DCIM must be writable; with false,
	 * MEDIA_MOUNTED or MEDIA_MOUNTED_READ_ONLY both pass.
	 */
	public static boolean isSDCardMounted(boolean checkWritable) {
		String state = Environment.getExternalStorageState();
		if (DEBUG) {
			Log.d(TAG, "isSDCardMounted c1= " + state);
		}

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (DEBUG) {
				Log.i(TAG, ">>isSDCardMounted. existMount");
			}
			if (checkWritable) {
				return checkFsWritable();
			} else {
				return true;
			}
		} else if (!checkWritable
				&& Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			if (DEBUG) {
				Log.i(TAG, ">>isSDCardMounted. readOnly");
				Log.i(TAG, ">>isSDCardMounted. checkWritable = " + checkWritable);
			}
			// A read-only card is accepted when writing is not required.
			return true;
		}
		return false;
	}

	/**
	 * This may create DCIM as a side effect, and a failed mkdirs is reported as not writable.
	 */
	private static boolean checkFsWritable() {
		// Check that External_Storage/DCIM exists (creating it if needed)
		// and is writable.
		String directoryName = Environment.getExternalStorageDirectory()
				.toString()
				+ "/" + Environment.DIRECTORY_DCIM;
		File directory = new File(directoryName);
		if (!directory.isDirectory()) {
			if (!directory.mkdirs()) {
				return false;
			}
		}
		if (DEBUG) {
			Log.i(TAG, "isSDCardMounted. ((directory.canWrite())"
					+ directory.canWrite());
		}
		return directory.canWrite();
	}

	public static String checkAvailableSpaceDataBase() {

		if (isSDCardMounted(true)) {
			// If the byte count fails it is -1, which divides to 0 KB and so fails the 2 KB
			// minimum.
			if (getExternalAvailableSpaceInKB() >= MIN_SDCARD_SPACE_DATABASE) {
				return RESULT_OK;

			} else {
				return ERROR_SDCARD_SPACE;

			}
		} else {
			return ERROR_SDCARD_MOUNTED;
		}

	}

	public static String checkAvailableSpaceScreenshot() {

		if (isSDCardMounted(true)) {
			if (getExternalAvailableSpaceInKB() >= MIN_SDCARD_SPACE_SCREENSHOT) {
				return RESULT_OK;

			} else {
				return ERROR_SDCARD_SPACE;

			}
		} else {
			return ERROR_SDCARD_MOUNTED;
		}
	}

	public static String checkAvailableSpaceImage() {

		if (isSDCardMounted(true)) {
			// Integer division floors, so 5.9 MB free counts as 5 and passes, while 4.99 MB counts
			// as 4 and fails.
			if (getExternalAvailableSpaceInMB() >= MIN_SDCARD_SPACE_IMAGE) {
				return RESULT_OK;

			} else {
				return ERROR_SDCARD_SPACE;

			}
		} else {
			return ERROR_SDCARD_MOUNTED;
		}
	}

	// remove File from a location
	public static boolean deleteFile(Context context, String filepath) {
		// When storage is not writable, this returns false without touching the file.
		boolean blnReturn = false;
		if (isSDCardMounted(true)) {

			File fileDelete = new File(filepath);
			blnReturn = fileDelete.delete();
			if (DEBUG) {
				Log.i(TAG, "delete : filepath: " + filepath + ":" + blnReturn);
			}

			// The scan is requested whether or not delete succeeded, and its listener only logs.
			MediaScannerConnection
					.scanFile(
							context,
							new String[] { filepath },
							null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path,
										Uri uri) {
									Log.i("ExternalStorage", "Scanned "
											+ path + ":");
									Log.i("ExternalStorage", "-> uri="
											+ uri);

								}
							});
		}
		return blnReturn;
	}

	// Check if the file exists
	public static boolean fileExists(String filepath) {

		boolean ret = false;

		// Reading needs only a mount, so a read-only card still allows the check.
		if (isSDCardMounted(false)) {
			File file = new File(filepath);
			ret = file.exists();
		}

		return ret;
	}

	// Delete files of screenshot from sdcard
	public static void deleteImages(Context context, List<String> path) {

		// Results are ignored, so every path is attempted regardless of earlier failures.
		for (String path1 : path) {
			deleteFile(context, //
					path1);

		}

	}

	// Return free space availables in bytes
	public static long getExternalAvailableSpaceInBytes() {
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());

			// Both factors are cast to long before multiplying; 1,000,000 blocks of 4096 bytes is
			// about 4.1e9, beyond int range.
			long availableSpaceInBytes = (long) stat.getAvailableBlocks()
					* (long) stat.getBlockSize();
			return availableSpaceInBytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// -1 signals that StatFs or the storage lookup threw.
		return -1;

	}

	// Return the available space in KILO BYTE
	public static long getExternalAvailableSpaceInKB() {

		return getExternalAvailableSpaceInBytes() / SIZE_KB;
	}

	// Return the available space in MEGA BYTE
	public static long getExternalAvailableSpaceInMB() {

		// 5,242,880 bytes gives 5 MB.
		return getExternalAvailableSpaceInBytes() / SIZE_MB;
	}
}
