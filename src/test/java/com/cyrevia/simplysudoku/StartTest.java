/*
 * Checks which menu the launcher opens for a phone-sized and a tablet-sized screen, using
 * Device.launch to run the start-up chain and return the activity it ends on. The opened menu's
 * intent carries deviceTablet to match the screen. The forceLayout preference inverts the choice.
 * startsTheMenu also prints the route and the menu texts, picking the screen size from the
 * "screen" system property.
 */
package com.cyrevia.simplysudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: the launcher on a phone- or tablet-sized screen opens the menu. The README's start command runs startsTheMenu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsTheMenu() {
		// Any value but "tablet", including none, runs the phone case.
		boolean tablet = "tablet".equals(System.getProperty("screen"));
		Activity menu = Device.launch(tablet ? Device.TABLET : Device.PHONE);
		System.out.println("Started: SplashActivity -> " + menu.getClass().getSimpleName()
				+ " (deviceTablet=" + menu.getIntent().getBooleanExtra("deviceTablet", false) + ")");
		System.out.println("The menu shows: " + Device.texts(menu));
		assertEquals(tablet ? InterfaceTablet.class : InterfacePhone.class, menu.getClass());
	}

	@Test
	public void phoneScreenOpensThePhoneMenu() {
		Activity menu = Device.launch(Device.PHONE);
		assertEquals(InterfacePhone.class, menu.getClass());
		assertEquals(false, menu.getIntent().getBooleanExtra("deviceTablet", true));
		assertMainMenu(menu);
	}

	@Test
	public void tabletScreenOpensTheTabletMenu() {
		Activity menu = Device.launch(Device.TABLET);
		assertEquals(InterfaceTablet.class, menu.getClass());
		assertEquals(true, menu.getIntent().getBooleanExtra("deviceTablet", false));
		assertMainMenu(menu);
	}

	@Test
	public void forceLayoutSwapsTheMenus() {
		// Written before launching, so the start-up chain sees the forced layout and picks the
		// other menu.
		RuntimeEnvironment.getApplication().getSharedPreferences("Sudoku", Context.MODE_PRIVATE).edit().putBoolean("forceLayout", true).commit();
		assertEquals(InterfaceTablet.class, Device.launch(Device.PHONE).getClass());
		assertEquals(InterfacePhone.class, Device.launch(Device.TABLET).getClass());
	}

	/**
	 * Compares against resource strings, so the check holds in whatever locale the texts resolve
	 * to.
	 */
	private static void assertMainMenu(Activity menu) {
		List<String> texts = Device.texts(menu);
		assertTrue(texts.toString(), texts.contains(menu.getString(R.string.newGameGG)));
		assertTrue(texts.toString(), texts.contains(menu.getString(R.string.Settings)));
		assertTrue(texts.toString(), texts.contains(menu.getString(R.string.Online)));
		assertTrue(texts.toString(), texts.contains(menu.getString(R.string.Store)));
	}
}
