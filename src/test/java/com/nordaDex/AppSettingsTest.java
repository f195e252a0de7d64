/*
 * Robolectric tests of the app settings screen, reached as a user would reach it, from the main
 * menu's settings icon. They check what each setting writes to the shared preferences
 * "F407_F607_pref" and what the screens then show. setUp calls Host.bindService and opens those
 * preferences before each test. Each test then opens a fresh settings screen through open().
 */
package com.nordaDex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	/**
	 * The same preferences file the settings screen writes, opened under the name the app uses, so
	 * the tests can set values and read back what the screen stored.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() {
		Host.bindService();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("F407_F607_pref", 0);
	}

	/** The main menu's settings icon. */
	AppSettingsActivity open() {
		Activity menu = Host.start(new Intent(RuntimeEnvironment.getApplication(), F407_F607Activity.class));
		menu.findViewById(R.id.btn_BFifth).performClick();
		// With Robolectric the menu click only records the intent. The intent is taken from the
		// menu's shadow and handed to Host.start.
		return (AppSettingsActivity) Host.start(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void chosenLanguageIsAppliedKeptAndUsedForDates() {
		AppSettingsActivity screen = open();
		screen.findViewById(R.id.langconfig).performClick();
		// The language choices are a ListView held as the first child of the dialog's R.id.list
		// container. Position 1 picks the second entry.
		ListView list = (ListView) ((ViewGroup) screen.customDialog.mContentView.findViewById(R.id.list)).getChildAt(0);
		list.performItemClick(null, 1, 1);
		// Runs the main looper's pending work so the choice is applied before the checks.
		ShadowLooper.idleMainLooper();

		assertEquals("fr", prefs.getString("location", ""));
		assertEquals("Français", ((TextView) screen.findViewById(R.id.language)).getText().toString());
		String texts = Host.texts(screen);
		assertTrue(texts, texts.contains("Langue\n") && texts.contains("Réafficher toutes les aides\n"));
		Date date = new Date(0);
		// Date 0 formatted with the French medium date format must match the app's own date
		// helper, so that helper follows the chosen language.
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.FRENCH).format(date),
				GeneralActivity.Gen_GetDateFormatFromDate(screen, date));
	}

	@Test
	public void newScreenAppliesTheKeptLanguageAndIgnoresAnUnknownOne() {
		prefs.edit().putString("location", "fr").commit();
		assertEquals("fr", open().getResources().getConfiguration().locale.getLanguage());

		// "xx" is not a language the app knows. The screen opened next still reports "fr", so an
		// unknown code leaves the language applied before in place.
		prefs.edit().putString("location", "xx").commit();
		AppSettingsActivity screen = open();
		assertEquals("fr", screen.getResources().getConfiguration().locale.getLanguage());
		// the list falls back to its first entry
		assertEquals("English", ((TextView) screen.findViewById(R.id.language)).getText().toString());
	}

	@Test
	public void showAllHintsAgainTurnsEveryReminderBackOn() {
		String[] keys = {"playreminder", "photoreminder", "recordreminder", "graphreminder", "picsreminder",
				"screenshotreminder", "reportreminder", "reportexitreminder", "delreminder", "campaignreminder"};
		// Every reminder is turned off first, so reading them back after Yes shows that the button
		// turned each one back on.
		for (String key : keys)
			prefs.edit().putBoolean(key, false).commit();
		AppSettingsActivity screen = open();
		screen.findViewById(R.id.popupreminder).performClick();
		screen.customDialog.yes.performClick();
		for (String key : keys)
			assertTrue(key, prefs.getBoolean(key, false));
	}
}
