/*
 * Drives the phone menu through Robolectric: each test launches it with
 * Device.launch(Device.PHONE), taps rows by their text or by camera point with choose, and then
 * checks what the menu shows, the intent it starts next, the "Sudoku" preferences it writes and
 * whether the menu finishes. The tests share the preferences handle and the static sign-in and
 * achievement state, which reset clears before each test. Every test except
 * signInBannerOnFreshInstall goes through menu(), which marks the sign-in banner as answered.
 * dialog and click drive the Android dialogs the menu opens.
 */
package com.cyrevia.simplysudoku;

import static com.cyrevia.simplysudoku.Device.choose;
import static com.cyrevia.simplysudoku.Device.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.List;

import org.andengine.entity.primitive.Rectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

/** The phone menu (InterfacePhone) started from the launcher on a phone-sized screen, driven by taps on the render view. */
@RunWith(RobolectricTestRunner.class)
public class InterfacePhoneTest {

	/**
	 * Preference file the menu reads and writes; tests seed keys before a launch and read them
	 * back afterwards to see what a tap stored.
	 */
	private SharedPreferences prefs;

	/**
	 * Sign-in state and achievement progress are static, so they are cleared here; otherwise one
	 * test's sign-in would carry into the next.
	 */
	@Before
	public void reset() {
		GameHelper.signedIn = false;
		Games.unlockedAchievements.clear();
		Games.achievementSteps.clear();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Sudoku", Context.MODE_PRIVATE);
	}

	/** The menu of a player who has already answered the sign-in banner. */
	private Activity menu() {
		// Writing banner false before launch keeps the sign-in banner dialog from opening, so taps
		// reach the menu scene and ShadowDialog sees only dialogs the test itself triggers.
		prefs.edit().putBoolean("banner", false).commit();
		return launch();
	}

	private Activity launch() {
		// The launcher picks the layout, so asserting the class makes a wrong pick fail here
		// rather than later as a missed tap.
		Activity menu = Device.launch(Device.PHONE);
		assertEquals(InterfacePhone.class, menu.getClass());
		Device.idle(1000);
		return menu;
	}

	/**
	 * Passes only when every main-menu row is shown and no row of the New Game, Store, Settings or
	 * Online panels is; the text list goes into the failure message.
	 */
	private static void assertMainMenu(Activity menu) {
		List<String> texts = Device.texts(menu);
		assertTrue(texts.toString(), texts.containsAll(List.of("New Game", "Settings", "Online", "Store")));
		assertFalse(texts.toString(), texts.contains("Start Game") || texts.contains("Remove Ads") || texts.contains("Hints") || texts.contains("Leaderboards"));
	}

	/**
	 * Fails unless a dialog has been created and is still showing, then returns that dialog.
	 */
	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		return dialog;
	}

	/**
	 * Clicks a dialog view by id, then idles 100 so the click's effects are in place before the
	 * next assertion.
	 */
	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		Device.idle(100);
	}

	// The new-game panel, placed as setNewGameMenu places it on a 1280-high camera.
	private static final float DIFFICULTY_Y = 1280 / 2 - 300 + 52, ARROW_Y = 1280 / 2 + 20;
	/**
	 * Arrow touch points on the phone panel; with these, DIFFICULTY_Y is 1280 / 2 - 300 + 52 = 392
	 * and ARROW_Y is 1280 / 2 + 20 = 660.
	 */
	private static final float LEFT_X = 129, RIGHT_X = 606;

	/**
	 * x of a difficulty selector, counting from 1, with selectors 120.25 apart; difficulty 2 gives
	 * 151 + 14 + 120.25 + 14.5 = 299.75.
	 */
	private static float selectorX(int difficulty) {
		return 151 + 14 + 120.25f * (difficulty - 1) + 14.5f;
	}

	@Test
	public void newGameShowsBestTimeStepsPuzzlesAndStarts() {
		// Best times for easy and medium; 0:03:00 showing right after New Game means the panel
		// opens on easy, and 0:05:00 after the tap means the time follows the chosen difficulty.
		prefs.edit().putString("easyHighscores", "0:03:00").putString("mediumHighscores", "0:05:00").commit();
		Activity menu = menu();
		choose(menu, "New Game");
		assertTrue(Device.texts(menu).toString(), shows(menu, "0:03:00") && shows(menu, "Random"));
		choose(menu, selectorX(2), DIFFICULTY_Y);
		assertTrue(Device.texts(menu).toString(), shows(menu, "0:05:00"));

		// The arrows cycle Random, Puzzle 2-1 … Puzzle 2-85, Get More and back to Random in both
		// directions; this walk checks both wraps and ends on Puzzle 2-3.
		choose(menu, RIGHT_X, ARROW_Y);
		assertTrue(shows(menu, "Puzzle 2-1"));
		choose(menu, RIGHT_X, ARROW_Y);
		assertTrue(shows(menu, "Puzzle 2-2"));
		choose(menu, LEFT_X, ARROW_Y);
		choose(menu, LEFT_X, ARROW_Y);
		assertTrue(shows(menu, "Random"));
		choose(menu, LEFT_X, ARROW_Y);
		assertTrue(shows(menu, "Get More"));
		choose(menu, LEFT_X, ARROW_Y);
		assertTrue(shows(menu, "Puzzle 2-85"));
		choose(menu, RIGHT_X, ARROW_Y);
		assertTrue(shows(menu, "Get More"));
		choose(menu, RIGHT_X, ARROW_Y);
		assertTrue(shows(menu, "Random"));
		choose(menu, RIGHT_X, ARROW_Y);
		choose(menu, RIGHT_X, ARROW_Y);
		choose(menu, RIGHT_X, ARROW_Y);
		assertTrue(shows(menu, "Puzzle 2-3"));

		// Puzzle 2-3 starts as puzzleNumber 2, because the stored number is zero-based while the
		// label counts from 1; the intent and the preferences both carry that number.
		choose(menu, "Start Game");
		Intent game = Device.next(menu);
		assertEquals(Game.class, Device.classOf(game));
		assertTrue(game.getBooleanExtra("newGame", false));
		assertEquals(2, game.getIntExtra("puzzleNumber", -9));
		assertEquals(2, prefs.getInt("puzzleDiff", 0));
		assertEquals(2, prefs.getInt("puzzleNumber", 0));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void startOnGetMoreOpensTheStore() {
		// Start Game while Get More is shown opens the store panel in place: no intent is started
		// and the menu stays open.
		Activity menu = menu();
		choose(menu, "New Game");
		choose(menu, LEFT_X, ARROW_Y);
		choose(menu, "Start Game");
		assertNull(Device.next(menu));
		assertTrue(Device.texts(menu).toString(), shows(menu, "Remove Ads") && shows(menu, "All Puzzle Packs"));
		assertFalse(menu.isFinishing());
	}

	@Test
	public void resumeContinuesTheSavedGame() {
		// With no saved game there is no Resume row; writing destroy true is enough for the next
		// launch to offer one.
		assertFalse(Device.texts(menu()).stream().anyMatch(t -> t.startsWith("Resume")));
		prefs.edit().putBoolean("destroy", true).commit();
		Activity menu = menu();
		// The row's puzzle part comes from other saved keys, so the row is found by its prefix.
		String resume = Device.texts(menu).stream().filter(t -> t.startsWith("Resume ")).findFirst().get();
		choose(menu, resume);
		Intent game = Device.next(menu);
		assertEquals(Game.class, Device.classOf(game));
		assertFalse(game.getBooleanExtra("newGame", true));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void settingsTogglesWritePrefs() {
		Activity menu = menu();
		choose(menu, "Settings");
		// rows and keys pair by index; each first tap must write false, and the read uses a true
		// default so an unwritten key fails.
		String[] rows = { "Smart Keyboard", "Highlight", "Hints", "Music", "Sound" };
		String[] keys = { "smartKeyboard", "highlight", "enableHint", "music", "sound" };
		for (int i = 0; i < rows.length; i++) {
			choose(menu, rows[i]);
			assertFalse(keys[i], prefs.getBoolean(keys[i], true));
		}
		// A second tap on Hints turns it back on, so the rows toggle rather than only clear; no
		// Settings tap starts an activity.
		choose(menu, "Hints");
		assertTrue(prefs.getBoolean("enableHint", false));
		assertNull(Device.next(menu));
	}

	@Test
	public void forceLayoutRestartsThroughTheLauncher() {
		Activity menu = menu();
		choose(menu, "Settings");
		// Switch Layout records forceLayout and restarts through SplashActivity, finishing this
		// menu.
		choose(menu, "Switch Layout");
		assertTrue(prefs.getBoolean("forceLayout", false));
		assertEquals(SplashActivity.class, Device.classOf(Device.next(menu)));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void themesRelaunchTheMenuInThatTheme() {
		String[] themes = { "Dark", "Colour", "Light" };
		Activity menu = menu();
		for (int i = 0; i < themes.length; i++) {
			choose(menu, "Settings");
			choose(menu, themes[i]);
			// Tapping themes[i] stores (i + 1) % 3: Dark is 1, Colour 2 and Light 0.
			int theme = (i + 1) % 3;
			assertEquals(theme, prefs.getInt("theme", -1));
			assertTrue(menu.isFinishing());
			Intent relaunch = Device.next(menu);
			assertEquals(InterfacePhone.class, Device.classOf(relaunch));
			// The relaunched menu replaces menu, so the next pass taps Settings on the new
			// instance.
			menu = Device.start(relaunch);
			Device.idle(1000);
			ColorManager colors = new ColorManager();
			colors.setColors(theme);
			// The scene's first child is the background rectangle; its red and blue must equal
			// ColorManager's background for the stored theme.
			Rectangle background = (Rectangle) Device.scene(menu).getChildByIndex(0);
			assertEquals(colors.getBackgroundColor().getRed(), background.getRed(), 0f);
			assertEquals(colors.getBackgroundColor().getBlue(), background.getBlue(), 0f);
			assertMainMenu(menu);
		}
	}

	@Test
	public void onlineSignInAchievementsLeaderboardsSignOut() {
		Activity menu = menu();
		choose(menu, "Online");
		// Sign In returns to the main menu, so Online is tapped again to reach the signed-in rows.
		choose(menu, "Sign In");
		assertTrue(GameHelper.signedIn);
		choose(menu, "Online");
		choose(menu, "Achievements");
		// Achievements and Leaderboards each start an intent with the games view action, and the
		// Online panel stays up between them; Sign Out returns to the main menu.
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", Device.next(menu).getAction());
		choose(menu, "Leaderboards");
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", Device.next(menu).getAction());
		choose(menu, "Sign Out");
		assertFalse(GameHelper.signedIn);
		assertMainMenu(menu);
	}

	@Test
	public void storeRowsEndUnpaid() {
		Activity menu = menu();
		choose(menu, "Store");
		// Copied before the taps, so any preference a store row writes shows up as a difference at
		// the end.
		HashMap<String, ?> before = new HashMap<String, Object>(prefs.getAll());
		for (String row : new String[] { "Remove Ads", "Easy Puzzle Pack", "Medium Puzzle Pack", "Hard Puzzle Pack", "Very Hard Puzzle Pack", "All Puzzle Packs" }) {
			choose(menu, row);
			// A bought item's row is dimmed below alpha 1, so full alpha shows the row stayed
			// unbought.
			assertEquals(row, 1f, Device.text(menu, row).getAlpha(), 0f);
		}
		assertEquals(before, prefs.getAll());
		assertNull(Device.next(menu));
	}

	@Test
	public void presentRefusesCodesRestoresNothingAndCloses() {
		Activity menu = menu();
		// A wrong code and an empty one take the same path: a PromoWrong toast and a closed
		// dialog, which is why each pass taps (677, 48) again to reopen it.
		for (String code : new String[] { "FREEPUZZLES", "" }) {
			choose(menu, 677, 48);
			Dialog promo = dialog();
			((EditText) promo.findViewById(R.id.editPromoText1)).setText(code);
			click(promo, R.id.promobutton01);
			assertFalse(promo.isShowing());
			assertEquals(menu.getString(R.string.PromoWrong), ShadowToast.getTextOfLatestToast());
		}
		choose(menu, 677, 48);
		Dialog promo = dialog();
		// promobutton03 restores purchases and, with none, toasts NoItemsRestored; promobutton02
		// then closes the dialog.
		click(promo, R.id.promobutton03);
		assertEquals(menu.getString(R.string.NoItemsRestored), ShadowToast.getTextOfLatestToast());
		click(promo, R.id.promobutton02);
		assertFalse(promo.isShowing());
		// Neither the refused codes nor the empty restore wrote a purchase key.
		assertFalse(prefs.contains("showAd") || prefs.contains("purchasedEasy"));
	}

	@Test
	public void signInBannerOnFreshInstall() {
		// Without menu() the banner key is unset, so this launch opens the sign-in banner.
		launch();
		Dialog banner = dialog();
		// promobutton02 only closes the banner: the key is not set false, so the banner comes back
		// on the next launch.
		click(banner, R.id.promobutton02);
		assertFalse(banner.isShowing());
		assertTrue(prefs.getBoolean("banner", true));

		launch();
		// promobutton03 turns the banner off without signing in.
		click(dialog(), R.id.promobutton03);
		assertFalse(prefs.getBoolean("banner", true));
		assertFalse(GameHelper.signedIn);

		// Reset to true so the third launch shows the banner again.
		prefs.edit().putBoolean("banner", true).commit();
		launch();
		// promobutton01 signs in and also turns the banner off.
		click(dialog(), R.id.promobutton01);
		assertFalse(prefs.getBoolean("banner", true));
		assertTrue(GameHelper.signedIn);
	}

	@Test
	public void otherAppsDialogEveryFourthLaunch() {
		// enterTime counts launches; the first three show no dialog.
		for (int i = 1; i <= 3; i++) {
			menu();
			assertNull(ShadowDialog.getLatestDialog());
			assertEquals(i, prefs.getInt("enterTime", 0));
		}
		// The fourth launch shows the other-apps dialog and resets the count to 0; on this first
		// showing the never button is hidden.
		Activity menu = menu();
		Dialog apps = dialog();
		assertEquals(0, prefs.getInt("enterTime", -1));
		assertEquals(View.GONE, apps.findViewById(R.id.neverButton).getVisibility());
		// app0Button opens a market link and leaves the dialog up; laterButton closes it but keeps
		// it enabled.
		click(apps, R.id.app0Button);
		Intent market = Device.next(menu);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.cyrevia.pullyworms", market.getDataString());
		click(apps, R.id.laterButton);
		assertFalse(apps.isShowing());
		assertTrue(prefs.getBoolean("showOtherAppsDialog", true));

		// Seeding enterTime 3 and shownTimes 2 makes the next launch a showing launch with two
		// earlier showings; there the never button is visible and turns the dialog off.
		prefs.edit().putInt("enterTime", 3).putInt("shownTimes", 2).commit();
		menu();
		apps = dialog();
		assertEquals(View.VISIBLE, apps.findViewById(R.id.neverButton).getVisibility());
		click(apps, R.id.neverButton);
		assertFalse(apps.isShowing());
		assertFalse(prefs.getBoolean("showOtherAppsDialog", true));
	}

	@Test
	public void backReturnsToTheMainMenu() {
		Activity menu = menu();
		// Each submenu is left twice: once by a tap at (80, 110), the on-screen back control, and
		// once by the hardware back key, each time landing on the main menu.
		for (String submenu : new String[] { "New Game", "Settings", "Online", "Store" }) {
			choose(menu, submenu);
			choose(menu, 80, 110);
			assertMainMenu(menu);
			choose(menu, submenu);
			menu.onBackPressed();
			Device.idle(1000);
			assertMainMenu(menu);
		}
		// Back on the main menu finishes the activity, while back in a submenu did not.
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backFromStoreOpenedByGetMoreReturnsToNewGame() {
		// The store opened from Get More returns to the new-game panel on back, and a second back
		// reaches the main menu.
		Activity menu = menu();
		choose(menu, "New Game");
		choose(menu, LEFT_X, ARROW_Y);
		choose(menu, "Start Game");
		choose(menu, 80, 110);
		assertTrue(shows(menu, "Start Game") && !shows(menu, "Remove Ads"));
		choose(menu, 80, 110);
		assertMainMenu(menu);
	}
}
