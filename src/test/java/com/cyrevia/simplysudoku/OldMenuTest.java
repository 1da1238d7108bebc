/*
 * Drives the tablet screens MainMenu, Difficulty and Settings through the Device helper, which
 * starts an activity, lists its texts, taps by text or coordinates, lets time pass and returns the
 * intent it started last. Every test shares the "Sudoku" preferences: it writes them to set up a
 * saved game or a best time, then reads them back to check what a screen stored. Each screen is
 * started directly by class, with no extras, rather than reached from the launcher.
 */
package com.cyrevia.simplysudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older tablet menu flow: MainMenu, Difficulty and Settings, each started on its own as the manifest allows. */
@RunWith(RobolectricTestRunner.class)
public class OldMenuTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Set before any activity starts, so each screen is built from the tablet resources.
		RuntimeEnvironment.setQualifiers(Device.TABLET);
		// Mode 0 is private mode; the screens' values are checked through this same file.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Sudoku", 0);
	}

	private static Activity start(Class<?> screen) {
		return Device.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	@Test
	public void mainMenuShowsResumeOnceSavedAndOpensEachScreen() {
		Activity menu = start(MainMenu.class);
		List<String> texts = Device.texts(menu);
		assertTrue(texts.toString(), texts.containsAll(List.of("Simply", "Sudoku", "New Game", "Settings")));
		// With no saved game there is no resume row yet.
		assertFalse(texts.toString(), texts.contains("Resume 1-1"));
		// Outside 7-9 November 2013 the first-run promotion stays hidden and ads stay on.
		assertFalse(texts.toString(), texts.contains(menu.getString(R.string.Promo)));
		// The first start clears firstTime and leaves showAd true.
		assertFalse(prefs.getBoolean("firstTime", true));
		assertTrue(prefs.getBoolean("showAd", true));

		// A game saved while the menu is up shows the resume row on the next poll.
		prefs.edit().putBoolean("destroy", true).putInt("puzzleDifficulty", 2).putInt("puzzleLevel", 4).commit();
		// Idling lets the menu's poll see the save; the stored level 4 appears as 5 and difficulty
		// 2 stays 2.
		Device.idle(600);
		Device.tap(menu, Device.text(menu, "Resume 2-5"));
		Intent resume = Device.next(menu);
		assertEquals(GameTablet.class, Device.classOf(resume));
		// Resuming carries newGame false so the game loads the save instead of starting fresh.
		assertFalse(resume.getBooleanExtra("newGame", true));

		Device.tap(menu, Device.text(menu, "New Game"));
		assertEquals(Difficulty.class, Device.classOf(Device.next(menu)));
		Device.tap(menu, Device.text(menu, "Settings"));
		assertEquals(Settings.class, Device.classOf(Device.next(menu)));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void difficultyPicksLevelAndPuzzleAndStartsTheGame() {
		prefs.edit().putString("hardHighscores", "0:12:34").commit();
		Activity screen = start(Difficulty.class);
		assertTrue(Device.texts(screen).toString(), Device.texts(screen).contains("0:00:00"));
		// All taps below are placed relative to the "Best Time:" label, 110 above it, so they
		// follow the layout.
		float top = Device.text(screen, "Best Time:").getY() - 110;

		Device.tap(screen, 420, top + 52); // third part of the bar: hard
		Device.idle(500);
		assertTrue(Device.texts(screen).toString(), Device.texts(screen).contains("0:12:34"));

		// The puzzle picker wraps: Random, then puzzles 1 to 50, then Random again, in either
		// direction.
		float arrows = top + 375;
		Device.tap(screen, 606, arrows); // right: Random -> Puzzle 3-1
		Device.idle(300);
		Device.text(screen, "Puzzle 3-1");
		Device.tap(screen, 129, arrows); // left twice: Random, then the last puzzle
		Device.tap(screen, 129, arrows);
		Device.idle(300);
		Device.text(screen, "Puzzle 3-50");
		Device.tap(screen, 606, arrows); // right from the last: back to Random
		Device.idle(300);
		Device.text(screen, "Random");
		// One more right step from Random lands on Puzzle 3-1, which the checks below store as
		// puzzleNumber 0.
		Device.tap(screen, 606, arrows);
		Device.idle(300);

		Device.tap(screen, Device.text(screen, "Start Game"));
		// Difficulty and puzzle are both saved before the game starts.
		assertEquals(3, prefs.getInt("puzzleDiff", 0));
		assertEquals(0, prefs.getInt("puzzleNumber", -1));
		Intent game = Device.next(screen);
		assertEquals(GameTablet.class, Device.classOf(game));
		assertTrue(game.getBooleanExtra("newGame", false));
		assertEquals(0, game.getIntExtra("puzzleNumber", -1));
		assertTrue(screen.isFinishing());

		Activity again = start(Difficulty.class);
		Device.tap(again, 80, 110); // back arrow
		assertTrue(again.isFinishing());
		// Backing out of Difficulty finishes it without starting any screen.
		assertNull(Device.next(again));
	}

	@Test
	public void settingsRowsFlipTheirPrefsThemeOpensMainMenuBackOpensTablet() {
		Activity screen = start(Settings.class);
		// Each row starts on, defaulting to true, so one tap turns its preference false.
		for (String row : new String[] {"Smart Keyboard", "Highlight", "Music", "Sound", "Hints"}) {
			Device.tap(screen, Device.text(screen, row));
		}
		for (String key : new String[] {"smartKeyboard", "highlight", "music", "sound", "enableHint"}) {
			assertFalse(key, prefs.getBoolean(key, true));
		}
		Device.tap(screen, Device.text(screen, "Smart Keyboard"));
		assertTrue(prefs.getBoolean("smartKeyboard", false));
		// An off row such as Music is drawn at half alpha.
		assertEquals(0.5f, Device.text(screen, "Music").getAlpha(), 0);
		// Toggling rows starts no screen.
		assertNull(Device.next(screen));

		Device.tap(screen, Device.text(screen, screen.getString(R.string.Settings6H)));
		// The theme row stores theme 1 and reopens MainMenu so the new theme takes effect.
		assertEquals(1, prefs.getInt("theme", 0));
		Intent menu = Device.next(screen);
		assertEquals(MainMenu.class, Device.classOf(menu));
		assertTrue(screen.isFinishing());
		// The menu it opens comes up in the new theme, with a saved game's resume row at once.
		prefs.edit().putBoolean("destroy", true).commit();
		// A menu started after a save shows its resume row at once, with no idle.
		Device.text(Device.start(menu), "Resume 1-1");

		Activity again = start(Settings.class);
		Device.tap(again, 80, 110); // back arrow
		// Back from Settings opens the tablet game menu, not MainMenu.
		assertEquals(InterfaceTablet.class, Device.classOf(Device.next(again)));
		assertTrue(again.isFinishing());
	}
}
