/*
 * Drives the tablet menu the same way: launch starts it through Device.launch(Device.TABLET),
 * choose taps rows by text or by camera points taken from the tablet panel layout, and each test
 * checks the shown texts, the next intent, the "Sudoku" preferences and whether the menu finishes.
 * setUp clears the static sign-in and achievement state. launch suppresses both start-up dialogs
 * only when a test has not written the banner key itself. One test calls the store's purchase
 * listener directly to apply a finished purchase.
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.cyrevia.simplysudoku.util.IabResult;
import com.cyrevia.simplysudoku.util.Purchase;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tablet menu (InterfaceTablet) from the launcher on a tablet-sized screen, touched through the render view. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceTabletTest {
	// Camera points from InterfaceTablet.setNewGameMenu (camera 1280 x 800): the arrows' 100 x 100 touch squares
	// at (385, 410) and (810, 410); the difficulty strip at y 230..334 with the medium selector at x 589.5..618.5.
	private static final float LEFT_X = 435, RIGHT_X = 860, ARROW_Y = 460, MEDIUM_X = 604, DIFFICULTY_Y = 282;

	/**
	 * Preference file the tablet menu uses; tests seed keys before launch and read the results
	 * after taps.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Static sign-in and achievement state outlives a test, so it is reset first.
		GameHelper.signedIn = false;
		Games.unlockedAchievements.clear();
		Games.achievementSteps.clear();
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Sudoku", 0);
	}

	/** Launches with the sign-in banner answered and the other-apps dialog off, unless a test set them. */
	private Activity launch() {
		// A test that writes banner first, as the other-apps test does, leaves showOtherAppsDialog
		// at its default and so can see that dialog.
		if (!prefs.contains("banner")) {
			prefs.edit().putBoolean("banner", false).putBoolean("showOtherAppsDialog", false).commit();
		}
		// Unlike the phone helper, no idle follows the launch; the layout class is checked
		// straight away.
		Activity menu = Device.launch(Device.TABLET);
		assertEquals(InterfaceTablet.class, menu.getClass());
		return menu;
	}

	@Test
	public void newGameChoosesDifficultyAndPuzzleThenStarts() {
		// mediumHighscores is the medium best overall, and mediumHighscores0 is the best for
		// puzzle index 0, which the panel labels Puzzle 2-1.
		prefs.edit().putString("mediumHighscores", "0:04:10").putString("mediumHighscores0", "0:06:00").commit();
		Activity menu = launch();
		choose(menu, "New Game");
		assertTrue(Device.texts(menu).toString(), shows(menu, "Random") && shows(menu, "Start Game"));
		// MEDIUM_X and DIFFICULTY_Y are the middles of the medium selector (589.5..618.5 gives
		// 604) and of the strip (230..334 gives 282).
		choose(menu, MEDIUM_X, DIFFICULTY_Y);
		assertTrue(Device.texts(menu).toString(), shows(menu, "0:04:10"));
		choose(menu, RIGHT_X, ARROW_Y);
		assertTrue(Device.texts(menu).toString(), shows(menu, "Puzzle 2-1") && shows(menu, "0:06:00"));
		// No later puzzle has a stored time, so each shows Not solved yet; the walk passes all 85
		// medium puzzles.
		for (int n = 2; n <= 85; n++) {
			choose(menu, RIGHT_X, ARROW_Y);
			assertTrue(Device.texts(menu).toString(), shows(menu, "Puzzle 2-" + n) && shows(menu, "Not solved yet"));
		}
		// After Puzzle 2-85 come Get More and then Random, and the left arrow walks the same ring
		// backwards.
		choose(menu, RIGHT_X, ARROW_Y);
		assertTrue(Device.texts(menu).toString(), shows(menu, "Get More"));
		choose(menu, RIGHT_X, ARROW_Y);
		assertTrue(Device.texts(menu).toString(), shows(menu, "Random"));
		choose(menu, LEFT_X, ARROW_Y);
		choose(menu, LEFT_X, ARROW_Y);
		assertTrue(Device.texts(menu).toString(), shows(menu, "Puzzle 2-85"));

		// Puzzle 2-85 starts as puzzleNumber 84, the zero-based index, in both the GameTablet
		// intent and the preferences.
		choose(menu, "Start Game");
		Intent game = Device.next(menu);
		assertEquals(GameTablet.class, Device.classOf(game));
		assertTrue(game.getBooleanExtra("newGame", false));
		assertEquals(84, game.getIntExtra("puzzleNumber", 0));
		assertEquals(2, prefs.getInt("puzzleDiff", 0));
		assertEquals(84, prefs.getInt("puzzleNumber", 0));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void resumeContinuesTheSavedGame() {
		// The keys GameTablet.saveLevel writes for a saved game.
		prefs.edit().putBoolean("destroy", true).putInt("puzzleDifficulty", 3).putInt("puzzleLevel", 11).commit();
		Activity menu = launch();
		// Saved puzzleDifficulty 3 and puzzleLevel 11 show as Resume 3-12: the label adds 1 to the
		// zero-based level.
		choose(menu, "Resume 3-12");
		Intent game = Device.next(menu);
		assertEquals(GameTablet.class, Device.classOf(game));
		// Resuming starts GameTablet with newGame false.
		assertFalse(game.getBooleanExtra("newGame", true));
	}

	@Test
	public void settingsTogglesWriteTheirPreferences() {
		Activity menu = launch();
		choose(menu, "Settings");
		String[] rows = {"Smart Keyboard", "Highlight", "Hints", "Music", "Sound"};
		String[] keys = {"smartKeyboard", "highlight", "enableHint", "music", "sound"};
		for (int i = 0; i < rows.length; i++) {
			choose(menu, rows[i]);
			assertFalse(keys[i], prefs.getBoolean(keys[i], true));
		}
		// A second tap on Music writes true again, so each row toggles.
		choose(menu, "Music");
		assertTrue(prefs.getBoolean("music", false));
	}

	@Test
	public void forceLayoutRestartsThroughTheSplash() {
		Activity menu = launch();
		choose(menu, "Settings");
		// Switch Layout stores forceLayout, finishes the menu and starts the splash; after 600 of
		// idle the splash picks InterfacePhone even on this tablet-sized screen.
		choose(menu, "Switch Layout");
		assertTrue(prefs.getBoolean("forceLayout", false));
		assertTrue(menu.isFinishing());
		Activity splash = Device.start(Device.next(menu));
		assertEquals(SplashActivity.class, splash.getClass());
		Device.idle(600);
		assertEquals(InterfacePhone.class, Device.classOf(Device.next(splash)));
	}

	@Test
	public void themesAreWrittenAndRelaunchTheMenu() {
		Activity menu = launch();
		String[] themes = {"Colour", "Dark", "Light"};
		// theme counts down 2, 1, 0, and themes[2 - theme] picks Colour, Dark and Light, so each
		// name is checked against its stored number.
		for (int theme = 2; theme >= 0; theme--) {
			choose(menu, "Settings");
			choose(menu, themes[2 - theme]);
			assertEquals(theme, prefs.getInt("theme", -1));
			assertTrue(menu.isFinishing());
			// Each relaunch must be the tablet menu again, and the loop continues on that new
			// instance.
			menu = Device.start(Device.next(menu));
			assertEquals(InterfaceTablet.class, menu.getClass());
			Device.idle(500);
		}
		assertTrue(Device.texts(menu).toString(), shows(menu, "New Game"));
	}

	@Test
	public void onlineSignsInShowsAchievementsAndLeaderboardsAndSignsOut() {
		Activity menu = launch();
		choose(menu, "Online");
		choose(menu, "Sign In");
		assertTrue(GameHelper.signedIn);
		// After Sign In the main menu is back, so Online is tapped again to reach the signed-in
		// rows.
		assertTrue(Device.texts(menu).toString(), shows(menu, "Online"));
		choose(menu, "Online");
		choose(menu, "Achievements");
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", Device.next(menu).getAction());
		choose(menu, "Leaderboards");
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", Device.next(menu).getAction());
		choose(menu, "Sign Out");
		assertFalse(GameHelper.signedIn);
		// Signing out leaves the Online panel with its Sign In row and no Achievements row.
		choose(menu, "Online");
		assertTrue(Device.texts(menu).toString(), shows(menu, "Sign In") && !shows(menu, "Achievements"));
	}

	@Test
	public void storeRowsEndUnpaid() {
		Activity menu = launch();
		choose(menu, "Store");
		String[] rows = {"Remove Ads", "Easy Puzzle Pack", "Medium Puzzle Pack", "Hard Puzzle Pack", "Very Hard Puzzle Pack", "All Puzzle Packs"};
		for (String row : rows) {
			choose(menu, row);
			// Full alpha shows the row was not marked bought.
			assertEquals(row, 1f, Device.text(menu, row).getAlpha(), 0f);
		}
		// With these defaults, showAd must be unset or true, and each purchase key unset or false.
		assertTrue(prefs.getBoolean("showAd", true));
		for (String key : new String[] {"purchasedEasy", "purchasedMedium", "purchasedHard", "purchasedVeryHard"}) {
			assertFalse(key, prefs.getBoolean(key, false));
		}
	}

	/** A finished ad-removal purchase (the store's own product id) removes ads and dims its row. */
	@Test
	public void finishedAdRemovalPurchaseIsApplied() {
		// The cast reaches the menu's purchase listener, which the test calls in place of the
		// billing helper.
		InterfaceTablet menu = (InterfaceTablet) launch();
		choose(menu, "Store");
		// A result code of 0 is handled as success here, and the Purchase carries the ad-removal
		// product id; the listener then writes showAd false.
		menu.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0), new Purchase("com.cyrevia.simplysudoku"));
		Device.idle(100);
		assertFalse(prefs.getBoolean("showAd", true));
		// Once ads are removed, the Remove Ads row dims to alpha 0.25.
		assertEquals(0.25f, Device.text(menu, "Remove Ads").getAlpha(), 0f);
	}

	@Test
	public void presentRefusesACodeRestoresNothingAndCloses() {
		Activity menu = launch();
		// presentTouch: the 45 x 47 present sprite at (1215, 25) with 10 px of slack on every side.
		choose(menu, 1237, 48);
		// The tap at (1237, 48) lies near the sprite's middle, 1215 + 22.5 and 25 + 23.5.
		Dialog present = ShadowDialog.getLatestDialog();
		assertTrue(present.isShowing());
		// promobutton03 restores purchases; with none it toasts NoItemsRestored.
		present.findViewById(R.id.promobutton03).performClick();
		Device.idle(100);
		assertEquals(menu.getString(R.string.NoItemsRestored), ShadowToast.getTextOfLatestToast());
		present.findViewById(R.id.promobutton02).performClick();
		assertFalse(present.isShowing());

		// The reopened dialog is fetched again as the latest dialog before its code field is
		// filled.
		choose(menu, 1237, 48);
		present = ShadowDialog.getLatestDialog();
		((EditText) present.findViewById(R.id.editPromoText1)).setText("NOTACODE");
		// An unknown code toasts PromoWrong and closes the dialog.
		present.findViewById(R.id.promobutton01).performClick();
		Device.idle(100);
		assertEquals(menu.getString(R.string.PromoWrong), ShadowToast.getTextOfLatestToast());
		assertFalse(present.isShowing());
	}

	@Test
	public void signInBannerShowsOnAFreshInstall() {
		// With the other-apps dialog off, the banner is the only start-up dialog on a fresh
		// install, where banner is unset.
		prefs.edit().putBoolean("showOtherAppsDialog", false).commit();
		Activity menu = Device.launch(Device.TABLET);
		Dialog banner = ShadowDialog.getLatestDialog();
		assertTrue(banner.isShowing());
		// promobutton01 signs in, writes banner false and closes the banner.
		banner.findViewById(R.id.promobutton01).performClick();
		Device.idle(100);
		assertTrue(GameHelper.signedIn);
		assertFalse(prefs.getBoolean("banner", true));
		assertFalse(banner.isShowing());
	}

	@Test
	public void otherAppsDialogShowsOnEveryFourthLaunch() {
		// Writing banner first keeps launch from turning the other-apps dialog off.
		prefs.edit().putBoolean("banner", false).commit();
		for (int launch = 1; launch <= 3; launch++) {
			launch();
			// Three launches count enterTime up with no dialog; the fourth shows the dialog,
			// resets the count to 0 and records one showing in shownTimes.
			assertNull(ShadowDialog.getLatestDialog());
			assertEquals(launch, prefs.getInt("enterTime", 0));
		}
		launch();
		Dialog apps = ShadowDialog.getLatestDialog();
		assertTrue(apps.isShowing());
		assertEquals(0, prefs.getInt("enterTime", -1));
		assertEquals(1, prefs.getInt("shownTimes", 0));
		apps.findViewById(R.id.laterButton).performClick();
		assertFalse(apps.isShowing());
	}

	@Test
	public void backReturnsToTheMainMenuAndThenCloses() {
		Activity menu = launch();
		choose(menu, "Settings");
		// backButtonTouch: the 100 x 100 square at (30, 60).
		choose(menu, 80, 110);
		// The on-screen back leaves Settings for the main menu, and the hardware back below does
		// the same from Online.
		assertTrue(Device.texts(menu).toString(), shows(menu, "Settings") && !shows(menu, "Smart Keyboard"));
		choose(menu, "Online");
		menu.onBackPressed();
		Device.idle(1000);
		assertTrue(Device.texts(menu).toString(), shows(menu, "Online") && !shows(menu, "Sign In"));

		choose(menu, "New Game");
		choose(menu, LEFT_X, ARROW_Y);
		// Here the Get More label itself is tapped, and that opens the store.
		choose(menu, "Get More");
		assertTrue(Device.texts(menu).toString(), shows(menu, "Remove Ads") && !shows(menu, "Start Game"));
		// Back from that store returns to the new-game panel, and the hardware back from there
		// reaches the main menu.
		choose(menu, 80, 110);
		assertTrue(Device.texts(menu).toString(), shows(menu, "Start Game") && !shows(menu, "Remove Ads"));
		menu.onBackPressed();
		Device.idle(1000);
		assertTrue(Device.texts(menu).toString(), shows(menu, "Store") && !shows(menu, "Start Game"));
		assertFalse(menu.isFinishing());
		// Only back on the main menu finishes the activity.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}
}
