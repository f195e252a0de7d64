/*
 * Launches the app through the launcher and follows the splash screen to the F407_F607Activity
 * main menu, checking that the menu is bound to the service. It then checks that a page opened
 * from the menu hides the top bar and that Back closes the page.
 */
package com.nordaDex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheMainMenuBoundToTheService() {
		// The service is bound before launch; the menu's isBound flag is asserted below.
		Host.bindService();
		Activity splash = Host.launcher();
		assertTrue(splash instanceof SplashScreen);

		// Host.follow moves on from the splash to the activity it opens, which must be the menu
		// and, as a GeneralActivity, be bound.
		F407_F607Activity menu = (F407_F607Activity) Host.follow(splash, 5000);
		assertTrue(((GeneralActivity) menu).isBound);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_select_device).getVisibility());

		menu.findViewById(R.id.btn_Bfirst).performClick();
		ShadowLooper.idleMainLooper();
		// Opening a page hides the top bar, and Back closes the page and shows the bar again.
		assertEquals(View.GONE, menu.findViewById(R.id.layoutTopBarMain).getVisibility());
		menu.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.layoutTopBarMain).getVisibility());

		// the page's title shows it anew; Back still closes it
		menu.findViewById(R.id.btn_Bfirst).performClick();
		ShadowLooper.idleMainLooper();
		Fragment page = menu.getSupportFragmentManager().findFragmentById(R.id.main);
		((ViewGroup) page.getView()).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		// Clicking the page's first child, its title, replaces the fragment with a new instance;
		// still, one Back leaves no page at all, so reopening adds no extra Back step.
		assertNotSame(page, menu.getSupportFragmentManager().findFragmentById(R.id.main));
		menu.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertNull(menu.getSupportFragmentManager().findFragmentById(R.id.main));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.layoutTopBarMain).getVisibility());
	}
}
