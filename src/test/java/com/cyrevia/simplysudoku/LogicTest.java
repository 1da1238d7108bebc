/*
 * Exercises GameLogic on the bundled puzzle data: setUp builds a scene, the nine keyboard buttons
 * and 81 value texts as the game lays them out, and the helpers replay the game's own sequence for
 * loading a puzzle and pressing a key, drawing notes as a press calls for them. A cell index is i
 * = x * 9 + y, with x = i / 9 the screen column and y = i % 9 the row. Tests check the board
 * arrays, the visibility and alpha of texts and keys, the timer and the stored highscores. A
 * bitmask solver at the end confirms that every bundled puzzle is valid and has exactly one
 * solution.
 */
package com.cyrevia.simplysudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board rules of GameLogic with the keyboard and notes built as Game builds them, and the puzzle data. */
@RunWith(RobolectricTestRunner.class)
public class LogicTest {
	private final GameLogic logic = new GameLogic();
	private final ColorManager colors = new ColorManager();
	private final Scene scene = new Scene();
	/**
	 * Index k holds the key for digit k + 1, and press and updateKeyboard rely on that order.
	 */
	private final ArrayList<KeyboardButton> keyboard = new ArrayList<KeyboardButton>();
	/**
	 * One text per cell, in cell index order.
	 */
	private final ArrayList<Text> values = new ArrayList<Text>();
	/**
	 * Holds only the notes drawn so far, so cells are found through noteAt rather than by index.
	 */
	private final ArrayList<Note> notes = new ArrayList<Note>();
	private Font font, font3;
	private ITextureRegion hover, circle;
	/**
	 * When true, updateKeyboard refreshes the keys and notes are updated in smart mode, as with
	 * the smart keyboard setting on.
	 */
	private boolean smart;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		// Theme 0 on both, so the texture names and the logic's colours come from the same theme.
		colors.setColors(0);
		logic.setColorManagerTheme(0);
		// Base paths must be set before the createFromAsset calls below resolve their file names.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		hover = BitmapTextureAtlasTextureRegionFactory.createFromAsset(new BitmapTextureAtlas(null, 55, 91, TextureOptions.BILINEAR), context, colors.getKeyboardHoverTexture(), 0, 0);
		circle = BitmapTextureAtlasTextureRegionFactory.createFromAsset(new BitmapTextureAtlas(null, 6, 6, TextureOptions.BILINEAR), context, colors.getCircleTexture(), 0, 0);
		font = FontFactory.createFromAsset(null, new BitmapTextureAtlas(null, 512, 512, TextureOptions.BILINEAR), context.getAssets(), "roboto_bold.ttf", 44, true, Color.WHITE);
		font3 = FontFactory.createFromAsset(null, new BitmapTextureAtlas(null, 256, 256, TextureOptions.BILINEAR), context.getAssets(), "roboto_con_reg.ttf", 24, true, Color.WHITE);
		for (int n = 1; n <= 9; n++) {
			// Keys 1 to 9 sit 80 apart on y 1100, from x 40 to x 680.
			drawKeyboardButton(40 + (n - 1) * 80, 1100, n);
		}
		for (int i = 0; i < 81; i++) {
			// Cell i is drawn at x 29 + (i / 9) * 80, y 175 + (i % 9) * 80; i = 10 lands at (109,
			// 255).
			Text text = new Text(29 + (i / 9) * 80, 175 + (i % 9) * 80, font, " ", 1, null);
			scene.attachChild(text);
			values.add(text);
		}
	}

	/** As Game.drawKeyboardButton. */
	private void drawKeyboardButton(float x, float y, int number) {
		KeyboardButton key = new KeyboardButton();
		key.number = number;
		key.button_pressed = new Sprite(x, y - 90, hover, null);
		key.numberText = new Text(x, y, font, String.valueOf(number), 1, null);
		key.numberTextHover = new Text(x, y - 85, font, String.valueOf(number), 1, null);
		key.button_pressed.setVisible(false);
		key.numberTextHover.setVisible(false);
		// circle_1 to circle_9 form a 3 x 3 grid 10 apart below the key and are set by reflection
		// because their names are built from c.
		for (int c = 0; c < 9; c++) {
			set(key, "circle_" + (c + 1), new Sprite(x - 13 + c % 3 * 10, 70 + y + c / 3 * 10, circle, null));
		}
		key.createButton(scene);
		keyboard.add(key);
	}

	/** As Game.drawNote: nine hidden digits. */
	private void drawNote(int x, int y) {
		Note note = new Note();
		for (int d = 1; d <= 9; d++) {
			// Digit d sits in a 3 x 3 grid 20 apart inside cell (x, y); d = 5 lands 33 right of x
			// * 80 and 185 below y * 80.
			Text t = new Text(x * 80 + 13 + (d - 1) % 3 * 20, 160 + 5 + (d - 1) / 3 * 20 + y * 80, font3, String.valueOf(d), 1, null);
			t.setVisible(false);
			set(note, "number" + d, t);
		}
		note.xCoord = x;
		note.yCoord = y;
		note.createNote(scene);
		notes.add(note);
	}

	/**
	 * Writes a public field by name; a missing field becomes an AssertionError, so the test fails
	 * at once.
	 */
	private static void set(Object o, String field, Object value) {
		try {
			o.getClass().getField(field).set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Reads note digit d from the public field named number plus d.
	 */
	private static Text digit(Note note, int d) {
		try {
			return (Text) Note.class.getField("number" + d).get(note);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Matches the cell through xCoord * 9 + yCoord and fails if no note was drawn there.
	 */
	private Note noteAt(int i) {
		for (Note n : notes) {
			if (n.xCoord * 9 + n.yCoord == i) return n;
		}
		throw new AssertionError("no note at " + i);
	}

	/** As Game.drawPuzzle: givens shown, -1 in the user board for a given. */
	private void load(int difficulty, int level) {
		// Each given sets its cell's text and visibility; the user board gets 0 for a free cell
		// and -1 for a given, and the combined board starts equal to the givens.
		logic.setPuzzle(difficulty, level);
		for (int i = 0; i < 81; i++) {
			int g = logic.getGivenSudokuPuzzle()[i];
			values.get(i).setText(g == 0 ? " " : String.valueOf(g));
			values.get(i).setVisible(g != 0);
			logic.setUserSudokuPuzzle(i, g == 0 ? 0 : -1);
			logic.setGivenAndUserSudokuPuzzle(i, g);
		}
		// Refreshes key circles and alpha, but only when smart is on.
		updateKeyboard();
	}

	/** A press of key k (digit k+1) on cell i, as Game's keyboard touch does it. */
	private Boolean[] press(int k, int i, boolean noteMode) {
		// Cell i splits into x = i / 9 and y = i % 9; i = 20 gives x 2, y 2.
		int x = i / 9, y = i % 9;
		Boolean[] r = logic.keyNumberPress(k, x, y, keyboard, values, notes, noteMode);
		// r[0] true means the press needs a note for the cell, so one is drawn before updateNotes
		// runs; in noteModeTogglesNoteDigits it is true for a cell's first note and false after
		// that.
		if (r[0]) drawNote(x, y);
		logic.updateNotes(x, y, k, notes, r[1], keyboard);
		updateKeyboard();
		for (Note n : notes) {
			// Every note is refreshed with the key and cell just pressed, and with candidate
			// filling off.
			n.updateNote(logic.getGivenAndUserSudokuPuzzle(), logic.getUserSudokuPuzzle(), false, smart, k, x, y);
		}
		return r;
	}

	private void updateKeyboard() {
		// smart is part of the loop condition, so nothing runs with the smart keyboard off.
		for (int k = 0; smart && k < 9; k++) {
			keyboard.get(k).updateCircles(logic.getGivenAndUserSudokuPuzzle());
			keyboard.get(k).updateNumbers(0, 0, logic.getGivenAndUserSudokuPuzzle(), logic.getUserSudokuPuzzle());
		}
	}

	/**
	 * Returns the first cell at or after from that has no given; it reads only the givens, so a
	 * cell the user has filled still counts as free.
	 */
	private int free(int from) {
		for (int i = from; i < 81; i++) {
			if (logic.getGivenSudokuPuzzle()[i] == 0) return i;
		}
		throw new AssertionError();
	}

	private int given() {
		for (int i = 0; i < 81; i++) {
			if (logic.getGivenSudokuPuzzle()[i] != 0) return i;
		}
		throw new AssertionError();
	}

	private int solution(int i) {
		return logic.getSolvedSudokuPuzzle()[i];
	}

	@Test
	public void setPuzzleGivesGivensThatAgreeWithTheSolution() {
		// Raw given strings for level 3 of each difficulty, to compare with what setPuzzle parsed.
		String[] data = {logic.easyPuzzle.unsolvedPuzzle[3], logic.mediumPuzzle.unsolvedPuzzle[3], logic.hardPuzzle.unsolvedPuzzle[3], logic.vhardPuzzle.unsolvedPuzzle[3]};
		for (int d = 1; d <= 4; d++) {
			logic.setPuzzle(d, 3);
			int[] g = logic.getGivenSudokuPuzzle(), s = logic.getSolvedSudokuPuzzle();
			StringBuilder givens = new StringBuilder();
			// Concatenating the parsed digits must give back the source string, zeros for free
			// cells included.
			for (int v : g) givens.append(v);
			assertEquals(data[d - 1], givens.toString());
			assertEquals(81, g.length);
			assertEquals(81, s.length);
			for (int i = 0; i < 81; i++) {
				assertTrue(s[i] >= 1 && s[i] <= 9 && (g[i] == 0 || g[i] == s[i]));
			}
		}
	}

	@Test
	public void aDigitGoesIntoAFreeCellOnly() {
		load(1, 0);
		// k = solution(g) % 9 is the key for a digit other than the given: a given 9 gives key 0,
		// digit 1, and a given 4 gives key 4, digit 5.
		int i = free(0), g = given(), k = solution(g) % 9;
		press(4, i, false);
		assertEquals(5, logic.getUserSudokuPuzzle()[i]);
		assertEquals(5, logic.getGivenAndUserSudokuPuzzle()[i]);
		assertEquals("5", values.get(i).getText().toString());
		assertTrue(values.get(i).isVisible());

		// Pressing a given cell leaves its value, its text and its -1 in the user board unchanged.
		press(k, g, false);
		assertEquals(solution(g), logic.getGivenAndUserSudokuPuzzle()[g]);
		assertEquals(-1, logic.getUserSudokuPuzzle()[g]);
		assertEquals(String.valueOf(solution(g)), values.get(g).getText().toString());

		int j = free(i + 1);
		// A key text at alpha 0.25 counts as dimmed, and a dimmed key writes nothing even with the
		// smart keyboard off.
		keyboard.get(2).numberText.setAlpha(0.25f);
		press(2, j, false);
		assertEquals(0, logic.getGivenAndUserSudokuPuzzle()[j]);
		assertFalse(values.get(j).isVisible());
	}

	@Test
	public void noteModeTogglesNoteDigits() {
		load(2, 5);
		int i = free(0);
		// A digit is placed first, so the test can show that the cell's first note clears it.
		press(0, i, false);
		assertArrayEquals(new Boolean[] {true, true}, press(6, i, true));
		assertEquals("a first note clears the digit", 0, logic.getGivenAndUserSudokuPuzzle()[i]);
		assertFalse(values.get(i).isVisible());
		Note note = noteAt(i);
		for (int d = 1; d <= 9; d++) {
			assertEquals(d == 7, digit(note, d).isVisible());
		}
		// Pressing the same note digit again hides it and needs no new note.
		assertArrayEquals(new Boolean[] {false, true}, press(6, i, true));
		assertFalse(digit(note, 7).isVisible());
		press(2, i, true);
		assertTrue(digit(note, 3).isVisible());
		assertEquals(1, notes.size());

		// A normal digit replaces the note and hides its digits.
		press(4, i, false);
		assertEquals(5, logic.getGivenAndUserSudokuPuzzle()[i]);
		assertFalse("a digit hides the note", digit(note, 3).isVisible());
	}

	@Test
	public void fillAllShowsTheCandidates() {
		load(3, 10);
		int placed = free(0);
		// One cell is filled correctly; every empty cell, and that filled cell too, then gets a
		// note.
		press(solution(placed) - 1, placed, false);
		for (int i = 0; i < 81; i++) {
			if (logic.getGivenAndUserSudokuPuzzle()[i] == 0) drawNote(i / 9, i % 9);
		}
		drawNote(placed / 9, placed % 9);
		int[] board = logic.getGivenAndUserSudokuPuzzle();
		for (Note n : notes) {
			// The third argument true fills each note with candidates.
			n.updateNote(board, logic.getUserSudokuPuzzle(), true, false, -1, 0, 0);
		}
		for (Note n : notes) {
			int i = n.xCoord * 9 + n.yCoord;
			for (int d = 1; d <= 9; d++) {
				// A digit is a candidate when no cell in the same row, column or block holds it;
				// the filled cell's note shows none.
				boolean candidate = i != placed && (free(board, i) >> d & 1) == 1;
				assertEquals("cell " + i + " digit " + d, candidate, digit(n, d).isVisible());
			}
			// The solution digit must be among every empty cell's candidates.
			assertEquals(i != placed, digit(n, solution(i)).isVisible());
		}
	}

	@Test
	public void smartKeyboardClearsRuledOutNotes() {
		smart = true;
		load(1, 2);
		// a is the first free cell and d its solution; col is another free cell with the same x,
		// and far is a free cell in another block row and block column, so it shares no line or
		// block with a.
		int a = free(0), d = solution(a), col = -1, far = -1;
		for (int i = 0; i < 81; i++) {
			if (logic.getGivenSudokuPuzzle()[i] != 0 || i == a) continue;
			if (i / 9 == a / 9 && col < 0) col = i;
			if (i / 9 / 3 != a / 9 / 3 && i % 9 / 3 != a % 9 / 3 && far < 0) far = i;
		}
		press(d - 1, col, true);
		press(d - 1, far, true);
		smart = false;
		// Placing d with smart off leaves col's note; erasing a afterwards lets the same press be
		// repeated with smart on.
		press(d - 1, a, false);
		assertTrue("without the smart keyboard notes stay", digit(noteAt(col), d).isVisible());
		logic.eraseButton(a / 9, a % 9, values, notes);
		smart = true;
		// With smart on, placing d clears d from col's note, which shares a's x, while far keeps
		// it.
		press(d - 1, a, false);
		assertFalse(digit(noteAt(col), d).isVisible());
		assertTrue(digit(noteAt(far), d).isVisible());
	}

	@Test
	public void smartKeyboardDimsAUsedUpDigit() {
		smart = true;
		load(2, 0);
		// All free cells whose solution is d are filled below, so d ends up placed nine times.
		int d = solution(free(0));
		KeyboardButton key = keyboard.get(d - 1);
		int last = -1;
		for (int i = 0; i < 81; i++) {
			if (solution(i) == d && logic.getGivenSudokuPuzzle()[i] == 0) {
				// Until the last copy is placed, the key is at full alpha and circle_9 is hidden.
				assertEquals(1f, key.numberText.getAlpha(), 0);
				assertFalse(key.circle_9.isVisible());
				press(d - 1, i, false);
				last = i;
			}
		}
		// With all nine placed, the key dims and every circle from circle_1 to circle_9 shows.
		assertTrue(key.numberText.getAlpha() < 1);
		assertTrue(key.circle_1.isVisible() && key.circle_9.isVisible());
		// free reads only the givens, so the loop moves past cells already filled in this test.
		int other = free(0);
		while (logic.getGivenAndUserSudokuPuzzle()[other] != 0) other = free(other + 1);
		press(d - 1, other, false);
		assertEquals("a dimmed key writes nothing", 0, logic.getGivenAndUserSudokuPuzzle()[other]);

		// Erasing one copy undims the key and drops the count to eight circles.
		logic.eraseButton(last / 9, last % 9, values, notes);
		updateKeyboard();
		assertEquals(1f, key.numberText.getAlpha(), 0);
		assertTrue(key.circle_8.isVisible());
		assertFalse(key.circle_9.isVisible());
	}

	@Test
	public void hintFillsFromTheSolutionWithPenaltyAndEraseKeepsGivens() {
		load(4, 1);
		int i = free(0), g = given();
		// A hint writes the solution digit and adds 300 seconds, shown as 0:05:00.
		logic.hintButton(i / 9, i % 9, values, notes);
		assertEquals(solution(i), logic.getGivenAndUserSudokuPuzzle()[i]);
		assertEquals(String.valueOf(solution(i)), values.get(i).getText().toString());
		assertTrue(values.get(i).isVisible());
		assertEquals(300, logic.getTimerValue());
		assertEquals("0:05:00", logic.getTimerText());
		// A hint on a given cell adds no penalty.
		logic.hintButton(g / 9, g % 9, values, notes);
		assertEquals("no penalty on a given cell", 300, logic.getTimerValue());

		// Erase clears both boards for a user cell but leaves a given unchanged and visible.
		logic.eraseButton(i / 9, i % 9, values, notes);
		assertEquals(0, logic.getGivenAndUserSudokuPuzzle()[i]);
		assertEquals(0, logic.getUserSudokuPuzzle()[i]);
		assertFalse(values.get(i).isVisible());
		logic.eraseButton(g / 9, g % 9, values, notes);
		assertEquals(solution(g), logic.getGivenAndUserSudokuPuzzle()[g]);
		assertTrue(values.get(g).isVisible());
	}

	@Test
	public void onlyTheSolutionEndsTheGame() {
		load(3, 0);
		int last = -1;
		// Before each correct placement the board is incomplete, so checkGameOver is false; after
		// the last it is true.
		for (int i = 0; i < 81; i++) {
			if (logic.getGivenSudokuPuzzle()[i] == 0) {
				assertFalse(logic.checkGameOver());
				press(solution(i) - 1, i, false);
				last = i;
			}
		}
		assertTrue(logic.checkGameOver());
		// Using solution % 9 as the key writes a different digit, 9 becoming 1 and 4 becoming 5,
		// so the full board is wrong and is no win.
		press(solution(last) % 9, last, false);
		assertFalse("a wrong digit is no win", logic.checkGameOver());
	}

	@Test
	public void timerCarriesSecondsAndMinutes() {
		// Ticks before startTimer leave the clock at zero.
		logic.updateTimer();
		assertEquals("not started", "0:00:00", logic.getTimerText());
		logic.startTimer();
		// 59 ticks give 0:00:59; the 60th carries into minutes, and the value counts total
		// seconds.
		for (int s = 0; s < 59; s++) logic.updateTimer();
		assertEquals("0:00:59", logic.getTimerText());
		logic.updateTimer();
		assertEquals("0:01:00", logic.getTimerText());
		assertEquals(60, logic.getTimerValue());
		// setTimerTextValues takes seconds, minutes and hours; 0:59:59 plus a tick carries into
		// the hour.
		logic.setTimerTextValues(59, 59, 0);
		logic.updateTimer();
		assertEquals("1:00:00", logic.getTimerText());
		// 1:57:30 plus the 5-minute hint penalty is 2:02:30, and the tick makes 2:02:31.
		logic.setTimerTextValues(30, 57, 1);
		logic.hintTimerPenalty();
		logic.updateTimer();
		assertEquals("a penalty carries into the hour", "2:02:31", logic.getTimerText());
		// A stopped timer ignores ticks.
		logic.stopTimer();
		logic.updateTimer();
		assertEquals("2:02:31", logic.getTimerText());
	}

	@Test
	public void saveHighscoresKeepsOnlyBetterTimes() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Sudoku", 0);
		logic.setPuzzle(2, 7);
		// Puzzle index 7 writes mediumHighscores7 with its seconds under the Value suffix, and the
		// medium best under mediumHighscores.
		time(100);
		logic.saveHighscores(prefs);
		assertEquals("0:01:40", prefs.getString("mediumHighscores7", null));
		assertEquals(100, prefs.getInt("mediumHighscores7Value", 0));
		assertEquals("0:01:40", prefs.getString("mediumHighscores", null));
		assertEquals(100, prefs.getInt("mediumHighscoresValue", 0));
		// 200 is slower, so neither the puzzle best nor the overall best changes.
		time(200);
		logic.saveHighscores(prefs);
		assertEquals("0:01:40", prefs.getString("mediumHighscores7", null));
		assertEquals("0:01:40", prefs.getString("mediumHighscores", null));
		// A new puzzle takes its first time, 200 = 0:03:20, while the overall best stays at 100.
		logic.setPuzzle(2, 8);
		logic.saveHighscores(prefs);
		assertEquals("0:03:20", prefs.getString("mediumHighscores8", null));
		assertEquals("0:01:40", prefs.getString("mediumHighscores", null));
		// 50 beats both bests, so both are replaced.
		time(50);
		logic.saveHighscores(prefs);
		assertEquals("0:00:50", prefs.getString("mediumHighscores8", null));
		assertEquals(50, prefs.getInt("mediumHighscoresValue", 0));
		// Other difficulties' keys are not written.
		assertEquals(null, prefs.getString("easyHighscores", null));
	}

	/**
	 * Sets the value and the clock fields together; 100 gives 40 seconds, 1 minute and 0 hours.
	 */
	private void time(int seconds) {
		logic.setTimerValue(seconds);
		logic.setTimerTextValues(seconds % 60, seconds / 60 % 60, seconds / 3600);
	}

	@Test
	public void everyPuzzlePairIsValidWithOneSolution() {
		// The mean number of givens must fall strictly from one difficulty to the next.
		double lastGivens = 81;
		for (int d = 1; d <= 4; d++) {
			String[][] data = {logic.easyPuzzle.unsolvedPuzzle, logic.easyPuzzle.solvedPuzzle, logic.mediumPuzzle.unsolvedPuzzle, logic.mediumPuzzle.solvedPuzzle,
					logic.hardPuzzle.unsolvedPuzzle, logic.hardPuzzle.solvedPuzzle, logic.vhardPuzzle.unsolvedPuzzle, logic.vhardPuzzle.solvedPuzzle};
			// Each difficulty holds 510 unsolved and 510 solved strings; data[2d - 2] and data[2d
			// - 1] are the pair for d.
			assertEquals(510, data[2 * d - 2].length);
			assertEquals(510, data[2 * d - 1].length);
			int givens = 0;
			for (int level = 0; level < 510; level++) {
				String at = d + "-" + level;
				assertTrue(at, data[2 * d - 2][level].matches("[0-9]{81}") && data[2 * d - 1][level].matches("[1-9]{81}"));
				logic.setPuzzle(d, level);
				// The solution is cloned because each of its cells is cleared and restored below.
				int[] g = logic.getGivenSudokuPuzzle(), s = logic.getSolvedSudokuPuzzle().clone();
				for (int i = 0; i < 81; i++) {
					assertTrue(at, g[i] == 0 || g[i] == s[i]);
					givens += g[i] == 0 ? 0 : 1;
					// With the cell cleared, free checks the rest of the grid: the cell's digit
					// must not repeat in its row, column or block.
					int v = s[i];
					s[i] = 0;
					assertTrue(at + " valid grid", (free(s, i) >> v & 1) == 1);
					s[i] = v;
				}
				// count runs on a copy with limit 2, so it stops at a second solution and 1 means
				// exactly one.
				assertEquals(at + " one solution", 1, count(g.clone(), 2));
			}
			assertTrue("harder sets have fewer givens", givens / 510.0 < lastGivens);
			lastGivens = givens / 510.0;
		}
	}

	/** Digits (as bits 1-9) that no other cell of i's row, column or block holds. */
	private static int free(int[] g, int i) {
		// One pass over k covers the row, the column and the block, whose k-th cell is (r / 3 * 3
		// + k / 3, c / 3 * 3 + k % 3); an empty 0 sets only bit 0.
		int r = i / 9, c = i % 9, used = 0;
		for (int k = 0; k < 9; k++) {
			used |= 1 << g[r * 9 + k] | 1 << g[k * 9 + c] | 1 << g[(r / 3 * 3 + k / 3) * 9 + c / 3 * 3 + k % 3];
		}
		// 0x3FE keeps bits 1 to 9; with 1, 2 and 5 used, used is 0x26 and the result 0x3D8,
		// meaning digits 3, 4, 6, 7, 8 and 9.
		return ~used & 0x3FE;
	}

	/** Solutions of g, counting stops at limit: bitmask backtracking, the cell with the fewest candidates first. */
	private static int count(int[] g, int limit) {
		// Masks of the digits already in each row, column and box; the box index is i / 27 * 3 + i
		// % 9 / 3, so cell 40 falls in box 1 * 3 + 1 = 4, the middle.
		int[] rows = new int[9], cols = new int[9], boxes = new int[9];
		for (int i = 0; i < 81; i++) {
			if (g[i] != 0) {
				rows[i / 9] |= 1 << g[i];
				cols[i % 9] |= 1 << g[i];
				boxes[i / 27 * 3 + i % 9 / 3] |= 1 << g[i];
			}
		}
		return count(g, rows, cols, boxes, limit);
	}

	private static int count(int[] g, int[] rows, int[] cols, int[] boxes, int limit) {
		int best = -1, fewest = 10, mask = 0;
		// Scans for the empty cell with the fewest candidates, and stops early once a cell has a
		// single candidate.
		for (int i = 0; i < 81 && fewest > 1; i++) {
			if (g[i] != 0) continue;
			int m = ~(rows[i / 9] | cols[i % 9] | boxes[i / 27 * 3 + i % 9 / 3]) & 0x3FE, n = Integer.bitCount(m);
			// An empty cell with no candidate means this branch has no solution.
			if (n == 0) return 0;
			if (n < fewest) {
				best = i;
				fewest = n;
				mask = m;
			}
		}
		// With no empty cell left, the grid is one complete solution.
		if (best < 0) return 1;
		int total = 0, r = best / 9, c = best % 9, b = r / 3 * 3 + c / 3;
		// Candidates are tried while fewer than limit solutions have been found, and each deeper
		// call gets only limit - total.
		for (int d = 1; d <= 9 && total < limit; d++) {
			int bit = 1 << d;
			if ((mask & bit) == 0) continue;
			g[best] = d;
			rows[r] |= bit;
			cols[c] |= bit;
			boxes[b] |= bit;
			total += count(g, rows, cols, boxes, limit - total);
			// XOR clears the bit again, since mask held only digits absent from that row, column
			// and box.
			rows[r] ^= bit;
			cols[c] ^= bit;
			boxes[b] ^= bit;
		}
		// The cell is emptied so the caller gets g back as it passed it.
		g[best] = 0;
		return total;
	}
}
