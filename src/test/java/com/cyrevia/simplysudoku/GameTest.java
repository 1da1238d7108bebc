/*
 * Plays the phone board in Robolectric through taps on the render view. Each test stores the
 * difficulty and tutorial prefs and starts Game with the newGame and puzzleNumber extras, as the
 * phone menu does. Cells, keys and buttons are located from the camera height. GameLogic, read by
 * reflection, both checks state and fills boards directly, so a win or a used-up digit needs only
 * one touch. Tests then compare board texts, square colours, child scenes, prefs, started intents
 * and what Games recorded.
 */
package com.cyrevia.simplysudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.lang.reflect.Field;

import org.andengine.audio.music.Music;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone board, started as the phone menu starts it (extras newGame and puzzleNumber, prefs as the menu leaves them). */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * The "Sudoku" prefs file, which the tests write before starting and read back afterwards.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Sudoku", Context.MODE_PRIVATE);

	@Before
	public void reset() {
		// The sign-in flag and the Games records are static, so they are reset here to keep tests
		// from affecting each other.
		GameHelper.signedIn = false;
		Games.unlockedAchievements.clear();
		Games.achievementSteps.clear();
		Games.submittedScores.clear();
		// Phone qualifiers are set before any activity is built.
		RuntimeEnvironment.setQualifiers(Device.PHONE);
	}

	@Test
	public void newGameDrawsTheAskedPuzzleOfTheStoredDifficulty() {
		// Difficulty 2 with index 11 shows as "2-12", because the label is one-based.
		Game game = start(2, 11);
		Device.text(game, "2-12");
		assertBoard(game, new MediumSudokuPuzzzle().unsolvedPuzzle[11]);

		// -1 asks for a random puzzle; level() reads it back zero-based from the header, so from 0
		// to 49.
		Game random = start(1, -1);
		int level = level(random);
		assertTrue("free level " + level, level >= 0 && level < 50);
		assertBoard(random, new EasySudokuPuzzle().unsolvedPuzzle[level]);
	}

	@Test
	public void keyboardDigitsGoIntoFreeCellsAndTheSmartKeyboardDimsAUsedUpDigit() {
		Game game = start(1, 0);
		int[] given = logic(game).getGivenSudokuPuzzle(), solved = logic(game).getSolvedSudokuPuzzle();
		int free = free(game, 0), digit = solved[free];
		// free is the first empty cell, and its solution digit goes in.
		cell(game, free);
		key(game, digit);
		assertShows(game, free, String.valueOf(digit));

		int g = 0;
		while (given[g] == 0) g++;
		cell(game, g);
		// A different digit, e.g. given 9 gives 1; the given cell keeps its own.
		key(game, given[g] % 9 + 1);
		assertShows(game, g, String.valueOf(given[g]));

		// Every copy of the digit but one is on the board; the ninth goes in by touch.
		int last = -1;
		// All empty cells except free and one other whose solution is digit are set directly; the
		// last one found is kept for touch. Example: if cells 7, 20 and 33 qualify, 7 and 20 are
		// set and 33 is last. With the givens and free, that puts eight copies down.
		for (int i = 0; i < 81; i++) {
			if (given[i] == 0 && solved[i] == digit && i != free) {
				if (last != -1) set(game, last, digit);
				last = i;
			}
		}
		// Full alpha before the ninth copy, and below 1 after it.
		assertEquals(1f, game.keyboard.get(digit - 1).numberText.getAlpha(), 0);
		cell(game, last);
		key(game, digit);
		assertShows(game, last, String.valueOf(digit));
		assertTrue(game.keyboard.get(digit - 1).numberText.getAlpha() < 1);
		// free now lands on a later cell because the first one was filled; the used-up digit must
		// stay out of it.
		int other = free(game, 0);
		cell(game, other);
		key(game, digit);
		assertFalse(game.gameboardValues.get(other).isVisible());
	}

	@Test
	public void noteButtonTogglesNoteModeAndHoldingItFillsAllCandidates() throws InterruptedException {
		Game game = start(1, 0);
		int c = free(game, 0);
		// The button row lies 50 units above the digits: hint at x 40, note at 360, erase at 680.
		Device.tap(game, 360, keys(game) - 50);
		Device.idle(400);
		assertTrue(game.noteMode);
		cell(game, c);
		key(game, 3);
		Note note = note(game, c);
		assertTrue(note.number3.isVisible());
		assertFalse(game.gameboardValues.get(c).isVisible());
		// Pressing the same digit again in note mode removes the mark.
		key(game, 3);
		assertFalse(note.number3.isVisible());
		Device.tap(game, 360, keys(game) - 50);
		Device.idle(400);
		assertFalse(game.noteMode);
		// The note frame's alpha is 0 outside note mode.
		assertEquals(0f, noteFrameAlpha(game), 0);

		// The game times the hold by the wall clock, so the finger really stays down over a second.
		Device.touch(game, MotionEvent.ACTION_DOWN, 360, keys(game) - 50);
		// Over a second of wall time between down and up counts as a hold.
		Thread.sleep(1100);
		Device.touch(game, MotionEvent.ACTION_UP, 360, keys(game) - 50);
		Device.idle(50);
		int empty = 0;
		// The hold creates one note per empty cell.
		for (int v : logic(game).getGivenAndUserSudokuPuzzle()) if (v == 0) empty++;
		assertEquals(empty, game.noteArray.size());
		int[] solved = logic(game).getSolvedSudokuPuzzle(), given = logic(game).getGivenSudokuPuzzle();
		note = note(game, c);
		// c's note shows its solution, and no digit given in the same column (same x) is marked.
		assertTrue(mark(note, solved[c]).isVisible());
		for (int y = 0; y < 9; y++) {
			int v = given[(c / 9) * 9 + y];
			if (v != 0) assertFalse("given " + v + " in the column", mark(note, v).isVisible());
		}
	}

	@Test
	public void hintFillsFromTheSolutionWithFiveMinutesEraseClearsAndEqualDigitsLightUp() {
		Game game = start(1, 0);
		int[] solved = logic(game).getSolvedSudokuPuzzle(), given = logic(game).getGivenSudokuPuzzle();
		int c = free(game, 0);
		cell(game, c);
		Device.tap(game, 40, keys(game) - 50);
		assertShows(game, c, String.valueOf(solved[c]));
		// 1100 ms later the clock shows 0:05:0x: five minutes added, plus the elapsed seconds.
		Device.idle(1100);
		assertTrue(Device.texts(game).toString(), Device.texts(game).stream().anyMatch(t -> t.matches("0:05:0\\d")));

		// The next empty cell after c.
		int e = free(game, c + 1);
		cell(game, e);
		key(game, 1);
		assertShows(game, e, "1");
		// Erase hides the value and zeroes it on the combined board.
		Device.tap(game, 680, keys(game) - 50);
		assertFalse(game.gameboardValues.get(e).isVisible());
		assertEquals(0, logic(game).getGivenAndUserSudokuPuzzle()[e]);

		// The first given cell; selecting it lights every square that holds its digit.
		int g = 0;
		while (given[g] == 0) g++;
		cell(game, g);
		Device.idle(300);
		// An anonymous ColorManager, set to scheme 0 in its initializer, supplies the expected
		// highlight colour.
		Color light = new ColorManager() {{ setColors(0); }}.getHighlightColor();
		for (int i = 0; i < 81; i++) {
			assertEquals("cell " + i, logic(game).getGivenAndUserSudokuPuzzle()[i] == given[g], lit(game.gameboardSquares.get(i), light));
		}

		// With highlight off, a freshly started game must leave the selected square unlit.
		prefs.edit().putBoolean("highlight", false).commit();
		Game plain = start(1, 0);
		cell(plain, g);
		Device.idle(300);
		assertFalse(lit(plain.gameboardSquares.get(g), light));
	}

	@Test
	public void lastCorrectDigitEndsTheGameAndSavesTheBestTimeAWrongOneDoesNot() {
		// Smart keyboard off: with all but one cell filled, every wrong digit already has nine
		// copies, so it would be dimmed and refused.
		prefs.edit().putBoolean("smartKeyboard", false).commit();
		Game game = start(1, 11);
		// The last empty cell by index; every other one is filled through GameLogic.
		int last = last(game), digit = logic(game).getSolvedSudokuPuzzle()[last];
		fillBut(game, last);
		cell(game, last);
		key(game, digit % 9 + 1);
		assertShows(game, last, String.valueOf(digit % 9 + 1));
		// After 1000 ms there is still no child scene, so a full board with a wrong digit does not
		// end the game.
		Device.idle(1000);
		assertFalse(game.getEngine().getScene().hasChildScene());

		// The right digit brings the game-over scene within 700 ms, naming puzzle 1-12 and the
		// time.
		key(game, digit);
		Device.idle(700);
		String time = logic(game).getTimerText();
		assertTrue(game.getEngine().getScene().hasChildScene());
		Device.text(game, "Puzzle 1-12 solved");
		Device.text(game, time);
		// The best time is stored per puzzle, as text and as seconds, and also for the difficulty;
		// destroy false means no saved game is left.
		assertEquals(time, prefs.getString("easyHighscores11", null));
		assertEquals(logic(game).getTimerValue(), prefs.getInt("easyHighscores11Value", -1));
		assertEquals(time, prefs.getString("easyHighscores", null));
		assertFalse(prefs.getBoolean("destroy", true));
	}

	@Test
	public void pauseStopsTheClockAndItsButtonsWork() {
		Game game = start(1, 0);
		int c = free(game, 0);
		cell(game, c);
		key(game, 4);
		// Waits 1100 ms so the clock is above zero when the game is paused.
		Device.idle(1100);
		pause(game);
		int clock = logic(game).getTimerValue();
		assertTrue(clock > 0);
		// Two paused seconds must not move the clock.
		Device.idle(2000);
		assertEquals(clock, logic(game).getTimerValue());

		// The pause buttons share one row: resume at 85, restart 225, new game 365, sound 505,
		// music 650.
		Device.tap(game, 505, row(game));
		assertFalse(prefs.getBoolean("sound", true));
		Device.text(game, "No Sound");
		Device.tap(game, 650, row(game));
		assertFalse(prefs.getBoolean("music", true));
		Device.text(game, "No Music");
		assertFalse(((Music) field(game, "mMusic")).isPlaying());

		// Resume closes the scene, and the clock runs again.
		Device.tap(game, 85, row(game));
		Device.idle(800);
		assertFalse(game.getEngine().getScene().hasChildScene());
		Device.idle(1100);
		assertTrue(logic(game).getTimerValue() > clock);

		pause(game);
		// Restart zeroes the clock and clears c at once, before the scene's 800 ms exit.
		Device.tap(game, 225, row(game));
		assertEquals(0, logic(game).getTimerValue());
		assertEquals(0, logic(game).getGivenAndUserSudokuPuzzle()[c]);
		Device.idle(800);
		assertFalse(game.getEngine().getScene().hasChildScene());

		cell(game, c);
		key(game, 4);
		pause(game);
		// New game loads the easy puzzle named by the header.
		Device.tap(game, 365, row(game));
		Device.idle(800);
		assertFalse(game.getEngine().getScene().hasChildScene());
		assertBoard(game, new EasySudokuPuzzle().unsolvedPuzzle[level(game)]);
	}

	@Test
	public void gameOverButtonsShareRateStartANewGameAndReturnToTheMenu() {
		Game game = start(1, 0);
		win(game);
		String time = logic(game).getTimerText();
		// The game-over buttons: menu at 95, new game 265, share 445, rate 615.
		Device.tap(game, 445, row(game));
		Intent share = Device.next(game);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text names puzzle 1-1 and the winning time.
		assertTrue(text, text.contains(" 1-1 ") && text.contains(time));
		Device.tap(game, 615, row(game));
		Intent rate = Device.next(game);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.cyrevia.simplysudoku", rate.getDataString());

		// New game resets the clock and shows the easy puzzle named in the header.
		Device.tap(game, 265, row(game));
		Device.idle(800);
		assertFalse(game.getEngine().getScene().hasChildScene());
		assertBoard(game, new EasySudokuPuzzle().unsolvedPuzzle[level(game)]);
		assertEquals(0, logic(game).getTimerValue());

		win(game);
		// Menu starts InterfacePhone and finishes the board.
		Device.tap(game, 95, row(game));
		assertEquals(InterfacePhone.class, Device.classOf(Device.next(game)));
		assertTrue(game.isFinishing());
	}

	@Test
	public void firstPlayShowsTheTutorialUntilTappedThrough() {
		// Started without start(), which would turn the tutorial off.
		prefs.edit().putInt("puzzleDiff", 1).commit();
		Game game = (Game) Device.start(new Intent(RuntimeEnvironment.getApplication(), Game.class).putExtra("newGame", true).putExtra("puzzleNumber", 0));
		Device.text(game, "Tap anywhere to continue");
		// Seven taps at the screen's middle (360, 640) step through the tutorial and close it.
		for (int i = 0; i < 7; i++) {
			Device.tap(game, 360, 640);
			Device.idle(400);
		}
		assertFalse(game.getEngine().getScene().hasChildScene());
		assertFalse(prefs.getBoolean("showTutorial", true));
	}

	@Test
	public void backSavesTheGameAndResumeRestoresIt() {
		Game game = start(1, 0);
		int c = free(game, 0), n = free(game, c + 1);
		cell(game, c);
		key(game, 7);
		// Note mode is switched on for mark 5 in n, then off again.
		Device.tap(game, 360, keys(game) - 50);
		Device.idle(400);
		cell(game, n);
		key(game, 5);
		Device.tap(game, 360, keys(game) - 50);
		Device.idle(1100);
		String time = logic(game).getTimerText();
		// Back saves the game, sets destroy and starts InterfacePhone.
		game.onBackPressed();
		assertTrue(prefs.getBoolean("destroy", false));
		assertEquals(InterfacePhone.class, Device.classOf(Device.next(game)));

		// With newGame false, the saved puzzle, value, note marks and clock come back, the clock
		// within one second.
		Game again = (Game) Device.start(new Intent(RuntimeEnvironment.getApplication(), Game.class).putExtra("newGame", false));
		Device.text(again, "1-1");
		Device.text(again, time);
		assertShows(again, c, "7");
		assertTrue(note(again, n).number5.isVisible());
		assertFalse(note(again, n).number4.isVisible());
		assertEquals(logic(game).getTimerValue(), logic(again).getTimerValue(), 1);
	}

	@Test
	public void signedInWinUnlocksTheDifficultyAchievementAndSubmitsTheTime() {
		// A signed-in easy win unlocks the easy achievement and submits the time in milliseconds
		// as the first easy score.
		GameHelper.signedIn = true;
		Game game = start(1, 0);
		win(game);
		assertTrue(Games.unlockedAchievements.contains(game.getString(R.string.achievement_easy_does_it)));
		assertEquals(Long.valueOf(logic(game).getTimerValue() * 1000L), Games.submittedScores.get(game.getString(R.string.leaderboard_easy_difficulty)).get(0));
	}

	// ---- helpers ----

	private Game start(int difficulty, int puzzleNumber) {
		// Tutorial off, so the board is shown straight away.
		prefs.edit().putInt("puzzleDiff", difficulty).putBoolean("showTutorial", false).commit();
		return (Game) Device.start(new Intent(RuntimeEnvironment.getApplication(), Game.class).putExtra("newGame", true).putExtra("puzzleNumber", puzzleNumber));
	}

	private static GameLogic logic(Game game) {
		return (GameLogic) field(game, "gameLogic");
	}

	private static Object field(Game game, String name) {
		try {
			Field f = Game.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static float noteFrameAlpha(Game game) {
		return ((org.andengine.entity.sprite.Sprite) field(game, "noteButtonFrame")).getAlpha();
	}

	/** The y of the keyboard's digit row (keyboardOffset as Game computes it, plus 40). */
	private static int keys(Game game) {
		// Int arithmetic on the camera height H: (H - 910)/2 + 910 - 86 + 40. For H = 1280 that is
		// 185 + 910 - 86 + 40 = 1049.
		return ((int) game.getEngine().getCamera().getHeight() - 910) / 2 + 910 - 86 + 40;
	}

	/** The y of the pause and game-over button row. */
	private static float row(Game game) {
		// For H = 1280: 853.3 - 50 = 803.3.
		return game.getEngine().getCamera().getHeight() / 1.5f - 50;
	}

	private static void cell(Game game, int i) {
		// 80-unit cells, with the board starting 89 below the top; x = i/9, y = i%9. Example: i =
		// 10 gives (120, 209).
		Device.tap(game, (i / 9) * 80 + 40, 89 + (i % 9) * 80 + 40);
	}

	private static void key(Game game, int digit) {
		// Nine keys across in 80-unit steps, e.g. digit 5 at x 360.
		Device.tap(game, (digit - 1) * 80 + 40, keys(game));
	}

	private static void pause(Game game) {
		// The pause button is at the top left; after 700 ms the pause scene must be shown.
		Device.tap(game, 60, 45);
		Device.idle(700);
		assertSame(game.getEngine().getScene().getChildScene(), field(game, "mPauseScene"));
	}

	private static int free(Game game, int from) {
		// Reads the combined board, so filled cells are skipped; from must lie at or before an
		// empty cell.
		int[] board = logic(game).getGivenAndUserSudokuPuzzle();
		while (board[from] != 0) from++;
		return from;
	}

	private static void set(Game game, int i, int digit) {
		// Both boards are written so they agree.
		logic(game).setUserSudokuPuzzle(i, digit);
		logic(game).setGivenAndUserSudokuPuzzle(i, digit);
	}

	/** Fills every free cell but the ones left with its solution, through the game's own GameLogic. */
	private static void fillBut(Game game, int... leave) {
		int[] given = logic(game).getGivenSudokuPuzzle(), solved = logic(game).getSolvedSudokuPuzzle();
		outer:
		for (int i = 0; i < 81; i++) {
			// The labelled continue skips any index listed in leave.
			for (int l : leave) if (l == i) continue outer;
			if (given[i] == 0) set(game, i, solved[i]);
		}
	}

	/** Fills all but the last free cell, then enters that one by touch. */
	private static void win(Game game) {
		int last = last(game);
		fillBut(game, last);
		cell(game, last);
		key(game, logic(game).getSolvedSudokuPuzzle()[last]);
		Device.idle(700);
		assertSame(game.getEngine().getScene().getChildScene(), field(game, "mGameOverScene"));
	}

	private static int last(Game game) {
		// Searches down from 80 over the given board, so the highest-index empty cell is returned.
		int last = 80;
		while (logic(game).getGivenSudokuPuzzle()[last] != 0) last--;
		return last;
	}

	private static int level(Game game) {
		for (String t : Device.texts(game)) {
			// Takes the first text like "1-12" and returns the zero-based index, 11.
			if (t.matches("\\d-\\d+")) return Integer.parseInt(t.substring(2)) - 1;
		}
		throw new AssertionError("no level in " + Device.texts(game));
	}

	private static void assertBoard(Game game, String puzzle) {
		for (int i = 0; i < 81; i++) {
			Text t = game.gameboardValues.get(i);
			// Cells marked '0' must be hidden; the others show their digit.
			if (puzzle.charAt(i) == '0') {
				assertFalse("cell " + i, t.isVisible());
			} else {
				assertEquals("cell " + i, String.valueOf(puzzle.charAt(i)), t.getText().toString());
			}
		}
	}

	private static void assertShows(Game game, int i, String digit) {
		assertTrue(game.gameboardValues.get(i).isVisible());
		assertEquals(digit, game.gameboardValues.get(i).getText().toString());
	}

	private static Note note(Game game, int i) {
		for (Note note : game.noteArray) {
			if (note.xCoord * 9 + note.yCoord == i) return note;
		}
		throw new AssertionError("no note on cell " + i);
	}

	private static Text mark(Note note, int digit) {
		// mark(note, d) returns number d.
		Text[] marks = {note.number1, note.number2, note.number3, note.number4, note.number5, note.number6, note.number7, note.number8, note.number9};
		return marks[digit - 1];
	}

	private static boolean lit(Rectangle square, Color light) {
		// Each colour channel must lie within 0.001 of the expected one.
		return Math.abs(square.getRed() - light.getRed()) < 0.001f && Math.abs(square.getGreen() - light.getGreen()) < 0.001f && Math.abs(square.getBlue() - light.getBlue()) < 0.001f;
	}
}
