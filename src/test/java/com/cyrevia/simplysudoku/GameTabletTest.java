/*
 * Drives the tablet board in Robolectric as a player would. Each test writes the prefs the menu
 * would leave, starts GameTablet with the newGame and puzzleNumber extras, and taps camera points
 * worked out from the board and keypad layout. Private fields such as gameLogic, puzzleInfo and
 * the scenes are read by reflection. GameLogic's setters fill most of a board directly, so a game
 * can be won with one final tap. Assertions check the drawn texts, the child scene shown, the
 * stored prefs, and the achievements and scores left in Games' static lists.
 */
package com.cyrevia.simplysudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tablet board started as the tablet menu starts it, played with taps through the render view. */
@RunWith(RobolectricTestRunner.class)
public class GameTabletTest {
	// Camera 1280 x 800: the board starts at (110, 130) with 60-unit cells, the keypad at (780, 220).
	private static final EasySudokuPuzzle EASY = new EasySudokuPuzzle();
	/**
	 * The "Sudoku" prefs file, which each test edits before starting the activity and which the
	 * game writes results back to.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Qualifiers are set before any activity is built, so GameTablet gets the tablet screen.
		RuntimeEnvironment.setQualifiers(Device.TABLET);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Sudoku", 0);
		// Tutorial off and easy difficulty by default; tests that need other values overwrite them
		// before starting.
		prefs.edit().putBoolean("showTutorial", false).putInt("puzzleDiff", 1).commit();
		// The signed-in flag and the recorded achievements and scores are static, so they are
		// reset here or they would carry over from an earlier test.
		GameHelper.signedIn = false;
		Games.unlockedAchievements.clear();
		Games.submittedScores.clear();
	}

	private GameTablet start(boolean newGame, int puzzleNumber) {
		// The puzzle number always goes into prefs; a resumed game (newGame false) gets no extra,
		// and backSavesAndResume shows the saved puzzle wins over this pref.
		prefs.edit().putInt("puzzleNumber", puzzleNumber).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameTablet.class);
		intent.putExtra("newGame", newGame);
		if (newGame) {
			intent.putExtra("puzzleNumber", puzzleNumber);
		}
		return (GameTablet) Device.start(intent);
	}

	/**
	 * Taps the middle of cell (x, y): 60-unit cells from (110, 130), plus 30. Example: cell (2, 4)
	 * is at (260, 400). Board index i maps to x = i/9, y = i%9.
	 */
	private static void cell(GameTablet a, int x, int y) {
		Device.tap(a, 140 + 60 * x, 160 + 60 * y);
	}

	/**
	 * The digits form a 3x3 keypad with 120-unit spacing, filled row by row: digit 5 is column 1,
	 * row 1, so (940, 395); digit 9 is (1060, 515).
	 */
	private static void key(GameTablet a, int digit) {
		Device.tap(a, 820 + 120 * ((digit - 1) % 3), 275 + 120 * ((digit - 1) / 3));
	}

	/**
	 * Erase, note and hint are stacked in one column at x 1215, at y 270, 395 and 510.
	 */
	private static void erase(GameTablet a) {
		Device.tap(a, 1215, 270);
	}

	private static void note(GameTablet a) {
		Device.tap(a, 1215, 395);
	}

	private static void hint(GameTablet a) {
		Device.tap(a, 1215, 510);
	}

	/**
	 * Reads a private field of GameTablet by reflection; a wrong name fails the test.
	 */
	private static Object field(GameTablet a, String name) {
		try {
			Field f = GameTablet.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(a);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static GameLogic logic(GameTablet a) {
		return (GameLogic) field(a, "gameLogic");
	}

	/** Fills the empty cells of the shown puzzle but the open ones with their solution, through the game's GameLogic. */
	private static void fillAllBut(GameTablet a, int... open) {
		// open must be sorted ascending for Arrays.binarySearch, which a single index always is.
		// Each value goes into both the user board and the combined board, so the two stay in
		// step.
		int[] given = logic(a).getGivenSudokuPuzzle(), solved = logic(a).getSolvedSudokuPuzzle();
		for (int i = 0; i < 81; i++) {
			if (given[i] == 0 && Arrays.binarySearch(open, i) < 0) {
				logic(a).setUserSudokuPuzzle(i, solved[i]);
				logic(a).setGivenAndUserSudokuPuzzle(i, solved[i]);
			}
		}
	}

	/** Index (x*9+y) of the n-th empty cell of the shown puzzle. */
	private static int empty(GameTablet a, int n) {
		// Counts on the given board, not the current one, so a cell the player has filled still
		// counts. n is post-decremented: with empty cells 2 and 5, n = 1 passes 2 (n becomes 0)
		// and returns 5. Fewer than n+1 empty cells fails the test.
		for (int i = 0; i < 81; i++) {
			if (logic(a).getGivenSudokuPuzzle()[i] == 0 && n-- == 0) {
				return i;
			}
		}
		throw new AssertionError();
	}

	private static int solution(GameTablet a, int cell) {
		return logic(a).getSolvedSudokuPuzzle()[cell];
	}

	/** Solves the shown puzzle: all cells but one through GameLogic, the last one by touch. */
	private static void win(GameTablet a) {
		// The first empty cell is left open and the rest are filled directly; then its solution is
		// tapped in, and 700 ms lets the game-over scene come in.
		int last = empty(a, 0);
		fillAllBut(a, last);
		cell(a, last / 9, last % 9);
		key(a, solution(a, last));
		Device.idle(700);
	}

	private static Scene child(GameTablet a) {
		// Null while the plain board is shown with no overlay scene.
		return a.getEngine().getScene().getChildScene();
	}

	private static String text(GameTablet a, int cell) {
		// A hidden value text reads as an empty string, so cleared cells compare as empty.
		return a.gameboardValues.get(cell).isVisible() ? a.gameboardValues.get(cell).getText().toString().trim() : "";
	}

	private static String header(GameTablet a) {
		return ((Text) field(a, "puzzleInfo")).getText().toString();
	}

	private static void tapText(GameTablet a, int id) {
		Device.tap(a, Device.text(a, a.getString(id)));
	}

	private static void pause(GameTablet a) {
		// The pause button sits at the top left; after 700 ms the pause scene must be the shown
		// child.
		Device.tap(a, 60, 45);
		Device.idle(700);
		assertSame(field(a, "mPauseScene"), child(a));
	}

	@Test
	public void startsTheChosenOrARandomPuzzle() {
		// Difficulty 2 with puzzle index 11 is labelled "2-12", because the label is one-based.
		prefs.edit().putInt("puzzleDiff", 2).commit();
		GameTablet a = start(true, 11);
		assertTrue(Device.texts(a).contains("2-12"));
		String puzzle = new MediumSudokuPuzzzle().unsolvedPuzzle[11];
		for (int i = 0; i < 81; i++) {
			// Each '0' of the puzzle string must show as an empty cell, and every other character
			// as its own digit.
			assertEquals(puzzle.charAt(i) == '0' ? "" : puzzle.substring(i, i + 1), text(a, i));
		}
		// Index -1 picks a random puzzle; the header's one-based level, 1 to 50, must name the
		// puzzle actually loaded.
		GameTablet b = start(true, -1);
		assertTrue(header(b), header(b).matches("2-\\d+"));
		int level = Integer.parseInt(header(b).substring(2));
		assertTrue(level >= 1 && level <= 50);
		assertEquals(new MediumSudokuPuzzzle().unsolvedPuzzle[level - 1], join(logic(b).getGivenSudokuPuzzle()));
	}

	private static String join(int[] d) {
		// Concatenates one-digit values, giving the same form as the puzzle strings.
		StringBuilder s = new StringBuilder();
		for (int v : d) {
			s.append(v);
		}
		return s.toString();
	}

	@Test
	public void keypadEntersDigitsGivensRefuseAndUsedUpDigitsDim() {
		GameTablet a = start(true, 0);
		int c = empty(a, 0);
		cell(a, c / 9, c % 9);
		key(a, 5);
		assertEquals("5", text(a, c));
		assertEquals(5, logic(a).getUserSudokuPuzzle()[c]);

		int g = 0;
		while (logic(a).getGivenSudokuPuzzle()[g] == 0) {
			g++;
		}
		int given = logic(a).getGivenSudokuPuzzle()[g];
		cell(a, g / 9, g % 9);
		// given % 9 + 1 always picks a different digit, e.g. 9 becomes 1 and 4 becomes 5; the
		// given cell must keep its own digit.
		key(a, given % 9 + 1);
		assertEquals(String.valueOf(given), text(a, g));

		// Every copy of the solution digit of c but one placed: entering it in c uses it up.
		int d = solution(a, c);
		// Every empty cell other than c whose solution is d gets d directly. With the givens this
		// puts eight copies down, so the touch in c adds the ninth.
		for (int i = 0; i < 81; i++) {
			if (i != c && solution(a, i) == d && logic(a).getGivenSudokuPuzzle()[i] == 0) {
				logic(a).setUserSudokuPuzzle(i, d);
				logic(a).setGivenAndUserSudokuPuzzle(i, d);
			}
		}
		cell(a, c / 9, c % 9);
		// Before the ninth copy the key is still at full alpha.
		assertEquals(1f, a.keyboard.get(d - 1).numberText.getAlpha(), 0);
		key(a, d);
		// The ninth copy dims the key to 0.25.
		assertEquals(0.25f, a.keyboard.get(d - 1).numberText.getAlpha(), 0.001);
		int other = 1;
		// empty(a, 0) is c, so the search starts at 1 and skips every cell whose solution is d,
		// since all of those now hold d.
		while (solution(a, empty(a, other)) == d) {
			other++;
		}
		other = empty(a, other);
		cell(a, other / 9, other % 9);
		key(a, d);
		// The used-up key must leave this other cell empty.
		assertEquals("", text(a, other));
	}

	@Test
	public void noteModeNoteMarksAndHoldFillsAllNotes() throws InterruptedException {
		GameTablet a = start(true, 0);
		// The frame's alpha marks note mode: 1 when on, 0 when off.
		Entity frame = (Entity) field(a, "noteButtonFrame");
		int c = empty(a, 0);
		note(a);
		Device.idle(400);
		assertTrue(a.noteMode);
		assertEquals(1f, frame.getAlpha(), 0);
		cell(a, c / 9, c % 9);
		// In note mode the two keys add marks 3 and 7 to a single note instead of entering a
		// value.
		key(a, 3);
		key(a, 7);
		assertEquals("", text(a, c));
		assertEquals(1, a.noteArray.size());
		assertTrue(a.noteArray.get(0).number3.isVisible() && a.noteArray.get(0).number7.isVisible());
		assertFalse(a.noteArray.get(0).number1.isVisible());
		note(a);
		Device.idle(400);
		assertFalse(a.noteMode);
		assertEquals(0f, frame.getAlpha(), 0);
		// c is still selected, so once note mode is off, pressing its solution places the value.
		key(a, solution(a, c));
		assertEquals(String.valueOf(solution(a, c)), text(a, c));

		// The game times the hold with System.currentTimeMillis, which Robolectric's clock does not drive.
		Device.touch(a, MotionEvent.ACTION_DOWN, 1215, 395);
		// The real sleep covers the game's wall-clock timing, and the looper idle advances
		// Robolectric's clock by the same span.
		Thread.sleep(1100);
		Device.idle(1100);
		Device.touch(a, MotionEvent.ACTION_UP, 1215, 395);
		Device.idle(50);
		// Holding the note button fills a note for every empty cell. The count of notes other than
		// c's must equal the count of empty cells, and each note must show its cell's solution.
		int empties = 0;
		for (int i = 0; i < 81; i++) {
			if (logic(a).getGivenAndUserSudokuPuzzle()[i] == 0) {
				empties++;
			}
		}
		int shown = 0;
		for (Note n : a.noteArray) {
			int i = n.xCoord * 9 + n.yCoord;
			if (i != c) {
				shown++;
				// Child index solution-1 is that digit's mark, because createNote attaches number1
				// to number9 in order.
				Text mark = (Text) n.numbers.getChildByIndex(solution(a, i) - 1);
				assertTrue("cell " + i, mark.isVisible());
			}
		}
		assertEquals(empties, shown);
		// The hold fills notes without switching note mode on.
		assertFalse(a.noteMode);
	}

	@Test
	public void hintAddsFiveMinutesEraseClearsAndEqualDigitsHighlight() {
		GameTablet a = start(true, 0);
		int c = empty(a, 0);
		cell(a, c / 9, c % 9);
		// Hint writes the solution into the selected cell.
		hint(a);
		assertEquals(String.valueOf(solution(a, c)), text(a, c));
		Device.idle(1000);
		// After 1000 ms the clock reads 300 to 304 seconds, so a hint adds five minutes; the text
		// uses h:mm:ss.
		assertTrue(logic(a).getTimerValue() >= 300 && logic(a).getTimerValue() < 305);
		assertTrue(Device.texts(a).contains("0:05:01"));

		int e = empty(a, 1);
		cell(a, e / 9, e % 9);
		key(a, 4);
		assertEquals("4", text(a, e));
		// Erase clears both the shown text and the user board.
		erase(a);
		assertEquals("", text(a, e));
		assertEquals(0, logic(a).getUserSudokuPuzzle()[e]);

		int d = solution(a, c);
		cell(a, c / 9, c % 9);
		// Selecting c, which now holds d, lights every square holding d in the highlight colour;
		// no other square may match that colour.
		Device.idle(300);
		org.andengine.util.color.Color high = ((ColorManager) field(a, "colorManager")).getHighlightColor();
		for (int i = 0; i < 81; i++) {
			Entity square = a.gameboardSquares.get(i);
			boolean lit = square.getRed() == high.getRed() && square.getGreen() == high.getGreen() && square.getBlue() == high.getBlue();
			assertEquals("cell " + i, logic(a).getGivenAndUserSudokuPuzzle()[i] == d, lit);
		}
	}

	@Test
	public void rightLastDigitEndsTheGameAndSavesTheBestTimeAWrongOneDoesNot() {
		// With every cell but one filled, each wrong digit already has nine copies, which the
		// smart keyboard would dim and the game would refuse. Turning it off lets the wrong digit
		// in.
		prefs.edit().putBoolean("smartKeyboard", false).commit();
		GameTablet a = start(true, 11);
		int last = empty(a, 0);
		fillAllBut(a, last);
		cell(a, last / 9, last % 9);
		// Waits 2100 ms so the stored time is at least 2 seconds.
		Device.idle(2100);
		key(a, solution(a, last) % 9 + 1);
		// A wrong last digit must not end the game.
		assertNull(child(a));
		key(a, solution(a, last));
		assertSame(field(a, "mGameOverScene"), child(a));
		Device.idle(700);
		int time = logic(a).getTimerValue();
		assertTrue(time >= 2);
		assertTrue(Device.texts(a).toString(), Device.texts(a).contains(a.getString(R.string.Puzzle) + " 1-12 " + a.getString(R.string.Solved)));
		assertTrue(Device.texts(a).contains(logic(a).getTimerText()));
		// Best times are stored per difficulty and puzzle index, e.g. easyHighscores11 for puzzle
		// 1-12, both as seconds and as text. easyHighscoresValue holds the best time for the
		// difficulty.
		assertEquals(time, prefs.getInt("easyHighscores11Value", -1));
		assertEquals(logic(a).getTimerText(), prefs.getString("easyHighscores11", null));
		assertEquals(time, prefs.getInt("easyHighscoresValue", -1));
		// destroy is false after a win; leaving by back sets it to true.
		assertFalse(prefs.getBoolean("destroy", true));
	}

	@Test
	public void pauseSceneResumesRestartsStartsANewGameAndTogglesSoundAndMusic() {
		GameTablet a = start(true, 0);
		int c = empty(a, 0);
		cell(a, c / 9, c % 9);
		key(a, 5);
		pause(a);
		// Each toggle writes its pref and swaps its label, and turning music off also stops
		// mMusic.
		tapText(a, R.string.soundOn);
		assertFalse(prefs.getBoolean("sound", true));
		Device.text(a, a.getString(R.string.soundOff));
		tapText(a, R.string.musicOn);
		assertFalse(prefs.getBoolean("music", true));
		assertFalse(((org.andengine.audio.music.Music) field(a, "mMusic")).isPlaying());
		Device.text(a, a.getString(R.string.musicOff));
		// Return closes the pause scene and keeps the entered digit.
		tapText(a, R.string.returnGame);
		Device.idle(800);
		assertNull(child(a));
		assertEquals("5", text(a, c));

		// One more second runs first, so restart has a moving clock to put back to 0:00:00 along
		// with clearing c.
		Device.idle(1000);
		pause(a);
		tapText(a, R.string.restartGame);
		Device.idle(800);
		assertNull(child(a));
		assertEquals("", text(a, c));
		assertEquals(0, logic(a).getUserSudokuPuzzle()[c]);
		assertEquals("0:00:00", ((Text) field(a, "timerText")).getText().toString());

		pause(a);
		// New game loads a random easy puzzle, and the header's level must name it.
		tapText(a, R.string.newGame);
		Device.idle(800);
		assertNull(child(a));
		int level = Integer.parseInt(header(a).substring(2));
		assertEquals(EASY.unsolvedPuzzle[level - 1], join(logic(a).getGivenSudokuPuzzle()));
	}

	@Test
	public void gameOverButtonsShareRateStartANewGameAndReturnToTheMenu() {
		GameTablet a = start(true, 0);
		win(a);
		// Share sends text naming puzzle 1-1, and rate opens the store page of the package.
		tapText(a, R.string.share);
		Intent share = Device.next(a);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" 1-1 "));
		tapText(a, R.string.rate);
		Intent rate = Device.next(a);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.cyrevia.simplysudoku", rate.getDataString());

		tapText(a, R.string.newGame);
		Device.idle(800);
		assertNull(child(a));
		int level = Integer.parseInt(header(a).substring(2));
		assertEquals(EASY.unsolvedPuzzle[level - 1], join(logic(a).getGivenSudokuPuzzle()));
		// A second win works after the new game, and its message names the new level.
		win(a);
		assertSame(field(a, "mGameOverScene"), child(a));
		assertTrue(Device.texts(a).contains(a.getString(R.string.Puzzle) + " 1-" + level + " " + a.getString(R.string.Solved)));
		// Return to menu starts InterfaceTablet and finishes the board.
		tapText(a, R.string.returnMenu);
		assertEquals(InterfaceTablet.class, Device.classOf(Device.next(a)));
		assertTrue(a.isFinishing());
	}

	@Test
	public void tutorialRunsOnFirstPlayToItsEnd() {
		// With no showTutorial pref stored, the tutorial scene opens first.
		prefs.edit().remove("showTutorial").commit();
		GameTablet a = start(true, 0);
		assertSame(field(a, "mTutorialScene"), child(a));
		// Seven taps step through it. The pref reads true, or is unset, until the last tap; then
		// it is false and the scene closes.
		for (int step = 0; step < 7; step++) {
			assertTrue(prefs.getBoolean("showTutorial", true));
			Device.tap(a, 640, 400);
			Device.idle(700);
		}
		assertFalse(prefs.getBoolean("showTutorial", true));
		assertNull(child(a));
	}

	@Test
	public void backSavesAndResumeRestoresBoardNotesAndClock() {
		// Puzzle index 3 is labelled 1-4.
		GameTablet a = start(true, 3);
		int c = empty(a, 0), n = empty(a, 1);
		cell(a, c / 9, c % 9);
		key(a, 6);
		note(a);
		cell(a, n / 9, n % 9);
		key(a, 2);
		note(a);
		// Waits 2500 ms so the saved clock is not 0:00:00.
		Device.idle(2500);
		String clock = ((Text) field(a, "timerText")).getText().toString();
		assertFalse("0:00:00".equals(clock));
		// Back leaves for the tablet menu and sets destroy, marking a saved game.
		a.onBackPressed();
		assertEquals(InterfaceTablet.class, Device.classOf(Device.next(a)));
		assertTrue(a.isFinishing());
		assertTrue(prefs.getBoolean("destroy", false));

		// start(false, 0) stores puzzleNumber 0, yet the header reads 1-4, so the saved game comes
		// back. That includes its value, its single note with only mark 2, and an unchanged clock
		// text.
		GameTablet b = start(false, 0);
		assertEquals("1-4", header(b));
		assertEquals("6", text(b, c));
		assertEquals(1, b.noteArray.size());
		Note note = b.noteArray.get(0);
		assertEquals(n, note.xCoord * 9 + note.yCoord);
		assertTrue(note.number2.isVisible() && !note.number1.isVisible());
		assertEquals(clock, ((Text) field(b, "timerText")).getText().toString());
	}

	@Test
	public void signedInWinUnlocksTheDifficultyAchievementAndSubmitsTheTime() {
		GameHelper.signedIn = true;
		// Hard difficulty maps to the hard achievement and leaderboard; the score is submitted
		// once, in milliseconds (seconds * 1000).
		prefs.edit().putInt("puzzleDiff", 3).commit();
		GameTablet a = start(true, 2);
		win(a);
		assertTrue(Games.unlockedAchievements.contains(a.getString(R.string.achievement_no_sweat)));
		assertEquals(Arrays.asList(logic(a).getTimerValue() * 1000L), Games.submittedScores.get(a.getString(R.string.leaderboard_hard_difficulty)));
	}
}
