/*
 * Holds the state of one Sudoku game and turns touches and button presses into changes to it.
 * setPuzzle loads the given and solved grids as 81-entry arrays indexed row*9+column; input
 * handlers then write digits into the user and combined arrays, and checkGameOver compares the
 * combined array with the solution. highlightSquares reads the same arrays and keeps its own flag
 * array across calls, so that each tap can fade out the previous highlight before new cells are
 * lit. A seconds counter and an hours/minutes/seconds breakdown run in parallel, are advanced by
 * updateTimer only while enabled, and are written out as best times through SharedPreferences.
 */
package com.cyrevia.simplysudoku;

import android.content.SharedPreferences;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;

public class GameLogic {
	
	/**
	 * Colors are read from this on every highlightSquares call, so a theme change applies from the
	 * next highlight onward.
	 */
	private ColorManager colorManager = new ColorManager();
	private final GameAnimation animation = new GameAnimation();
	/**
	 * Zero marks an empty cell in all four grids; given cells are nonzero and can't be erased,
	 * hinted or overwritten.
	 */
	private int[] givenSudokuPuzzle = new int[81];
	private int[] userSudokuPuzzle = new int[81];
	private int[] givenAndUserSudokuPuzzle = new int[81]; //Contains both given and user entered numbers
	private int[] solvedSudokuPuzzle = new int[81];
	final EasySudokuPuzzle easyPuzzle = new EasySudokuPuzzle();
	final MediumSudokuPuzzzle mediumPuzzle = new MediumSudokuPuzzzle();
	final HardSudokuPuzzle hardPuzzle = new HardSudokuPuzzle();
	final VeryHardSudokuPuzzle vhardPuzzle = new VeryHardSudokuPuzzle();
	private int timerValue = 0;
	private int timerSeconds = 0;
	private int timerMinutes = 0;
	private int timerHours = 0;
	private Boolean timerEnable = false;
	/**
	 * One flag per cell, 1 while that cell is lit by highlightSquares; it carries over between
	 * calls so the next call knows which cells to fade back.
	 */
	private int[] highlightedSquare = new int[81];
	private int puzzleDifficulty = 1; //Puzzle difficulty 1-easy, 2-medium, 3-hard, 4-very hard
	private int puzzleLevel = 0; //Index of the puzzle within its difficulty
	/**
	 * Width of one board cell and one phone keyboard button in scene pixels, used by both
	 * touch-mapping methods.
	 */
	private int cellSize = 80;
	
	public void setColorManagerTheme(int theme) {
		this.colorManager.setColors(theme);
	}
	
	/**
	 * Only the given and solved arrays are replaced; the user and combined arrays keep their
	 * contents. A difficulty outside 1 to 4 leaves both unchanged, and a level outside the chosen
	 * set's array range throws ArrayIndexOutOfBoundsException.
	 */
	public void setPuzzle(int difficulty, int level) {
		puzzleDifficulty = difficulty;
		puzzleLevel = level;
		if (difficulty == 1) {
			givenSudokuPuzzle = stringToNumberArray(easyPuzzle.unsolvedPuzzle[level]);
			solvedSudokuPuzzle = stringToNumberArray(easyPuzzle.solvedPuzzle[level]);
		}
		if (difficulty == 2) {
			givenSudokuPuzzle = stringToNumberArray(mediumPuzzle.unsolvedPuzzle[level]);
			solvedSudokuPuzzle = stringToNumberArray(mediumPuzzle.solvedPuzzle[level]);
		}
		if (difficulty == 3) {
			givenSudokuPuzzle = stringToNumberArray(hardPuzzle.unsolvedPuzzle[level]);
			solvedSudokuPuzzle = stringToNumberArray(hardPuzzle.solvedPuzzle[level]);
		}
		if (difficulty == 4) {
			givenSudokuPuzzle = stringToNumberArray(vhardPuzzle.unsolvedPuzzle[level]);
			solvedSudokuPuzzle = stringToNumberArray(vhardPuzzle.solvedPuzzle[level]);
		}
		
	}
	
	public void setUserSudokuPuzzle(int index, int value) {
		userSudokuPuzzle[index] = value;
	}
	
	public void setGivenAndUserSudokuPuzzle(int index, int value) {
		givenAndUserSudokuPuzzle[index] = value;
	}
	
	/**
	 * The getters hand out the live arrays, so any write by a caller changes this game's state
	 * directly.
	 */
	public int[] getGivenSudokuPuzzle() {
		return givenSudokuPuzzle;
	}
	
	public int[] getSolvedSudokuPuzzle() {
		return solvedSudokuPuzzle;
	}
	
	public int[] getGivenAndUserSudokuPuzzle() {
		return givenAndUserSudokuPuzzle;
	}
	
	public int[] getUserSudokuPuzzle() {
		return userSudokuPuzzle;
	}
	
	public void setCellSize(int size) {
		cellSize = size;
	}
	
	/**
	 * Maps one touch coordinate to a cell index 0 to 8 using strict bounds. With cellSize 80 and
	 * offset 20, coord 185 lies in 180..260 and gives 2, while a touch exactly on a border such as
	 * 180, or off the board, matches nothing and returns 0.
	 */
	public int getGameBoardTouchCoordinate(float coord, int gameBoardOffset) {
		int x = 0;
		for(int i = 0;i<9;i++) {
			if (coord > cellSize*i+gameBoardOffset && coord < cellSize*(i+1)+gameBoardOffset) {
				x = i;
			}
		}
		return x;
	}
	
	/**
	 * Phone keyboard: one row of nine buttons, each cellSize wide and starting at x 0. Any y at or
	 * below keyboardOffset counts, with no lower edge. Example: with cellSize 80, x 250 falls in
	 * 240..320 and gives button 3.
	 */
	public int getPressedKeyboardNumber(float xTouch, float yTouch, int keyboardOffset) {
		int keyboardButton = -1; // -1 = no button pressed, 0-8 = index of the pressed button
		for(int i = 0; i<9; i++) {
			if (xTouch > cellSize*i && xTouch < cellSize*(i+1) && yTouch >= keyboardOffset) {
				keyboardButton = i;
			}
		}
		return keyboardButton;
	}
	
	/**
	 * Tablet keyboard: a 3 by 3 grid of 80 by 110 pixel buttons placed 120 pixels apart in both
	 * directions, numbered row by row. Touches in the 40 pixel gaps between columns or the 10
	 * pixel gaps between rows return -1. Example: offsetX 100, offset 500 and touch (230, 630)
	 * falls in x 220..300 and y 620..730, which gives button 4.
	 */
	public int getTabletPressedKeyboardNumber(float xTouch, float yTouch, int keyboardOffset, int keyboardOffsetX) {
		int keyboardButton = -1;
		if (xTouch > keyboardOffsetX && xTouch < keyboardOffsetX+80 && yTouch >= keyboardOffset && yTouch < keyboardOffset+110) {
			keyboardButton = 0;
		}
		if (xTouch > keyboardOffsetX+120 && xTouch < keyboardOffsetX+80+120 && yTouch >= keyboardOffset && yTouch < keyboardOffset+110) {
			keyboardButton = 1;
		}
		if (xTouch > keyboardOffsetX+240 && xTouch < keyboardOffsetX+80+240 && yTouch >= keyboardOffset && yTouch < keyboardOffset+110) {
			keyboardButton = 2;
		}
		// The second row starts 120 pixels lower; the third row, further down, starts at +240.
		if (xTouch > keyboardOffsetX && xTouch < keyboardOffsetX+80 && yTouch >= keyboardOffset+120 && yTouch < keyboardOffset+110+120) {
			keyboardButton = 3;
		}
		if (xTouch > keyboardOffsetX+120 && xTouch < keyboardOffsetX+80+120 && yTouch >= keyboardOffset+120 && yTouch < keyboardOffset+110+120) {
			keyboardButton = 4;
		}
		if (xTouch > keyboardOffsetX+240 && xTouch < keyboardOffsetX+80+240 && yTouch >= keyboardOffset+120 && yTouch < keyboardOffset+110+120) {
			keyboardButton = 5;
		}
		if (xTouch > keyboardOffsetX && xTouch < keyboardOffsetX+80 && yTouch >= keyboardOffset+240 && yTouch < keyboardOffset+110+240) {
			keyboardButton = 6;
		}
		if (xTouch > keyboardOffsetX+120 && xTouch < keyboardOffsetX+80+120 && yTouch >= keyboardOffset+240 && yTouch < keyboardOffset+110+240) {
			keyboardButton = 7;
		}
		if (xTouch > keyboardOffsetX+240 && xTouch < keyboardOffsetX+80+240 && yTouch >= keyboardOffset+240 && yTouch < keyboardOffset+110+240) {
			keyboardButton = 8;
		}
		return keyboardButton;
	}
	
	/**
	 * xCoord is the row and yCoord the column of the tapped cell. First, cells lit by an earlier
	 * call are faded back to their base color, unless they hold the tapped cell's digit. Then
	 * every cell holding that digit fades from its current color to the highlight color and is
	 * flagged. An empty tapped cell lights nothing.
	 */
	public void highlightSquares(ArrayList<Rectangle> gameboardSquares,int xCoord, int yCoord) {
		//Set color variables below
		final float highLightR = colorManager.getHighlightColor().getRed();
 		final float highLightG = colorManager.getHighlightColor().getGreen();
 		final float highLightB = colorManager.getHighlightColor().getBlue();
 		final float givenR = colorManager.getGivenSquareColor().getRed();
 		final float givenG = colorManager.getGivenSquareColor().getGreen();
 		final float givenB = colorManager.getGivenSquareColor().getBlue();
 		final float lightR = colorManager.getBlankBoardLightColor().getRed();
 		final float lightG = colorManager.getBlankBoardLightColor().getGreen();
 		final float lightB = colorManager.getBlankBoardLightColor().getBlue();
 		final float darkR = colorManager.getBlankBoardDarkColor().getRed();
 		final float darkG = colorManager.getBlankBoardDarkColor().getGreen();
 		final float darkB = colorManager.getBlankBoardDarkColor().getBlue();
		
		// Digit of the tapped cell from the combined grid, so given and user-entered digits are
		// highlighted alike.
		int highlightValue = givenAndUserSudokuPuzzle[xCoord*9+yCoord];
		
		//Remove old highlighted values
		for(int k = 0; k<9; k++) {
			// k is the row and j the column, matching the row*9+column layout.
			for(int j = 0; j<9; j++) {
				// Only cells that are highlighted and hold a different value, or that were emptied,
				// are faded back; cells holding the same digit keep their highlight and skip a
				// needless fade.
				if (highlightedSquare[k*9+j] == 1 && (givenAndUserSudokuPuzzle[k*9+j] != highlightValue || highlightValue == 0)) {
					highlightedSquare[k*9+j] = 0;
					
					if (givenAndUserSudokuPuzzle[k*9+j] != highlightValue || highlightValue == 0) {
						// Base colors follow a checkerboard of 3 by 3 boxes. Corner boxes and the
						// centre box use the dark color, and the four edge boxes use the light
						// one. Given cells always return to the given color. Example: row 4,
						// column 7 is the middle-right box, so an empty cell there fades to light.
						if (k<3 && j<3) {
							if (givenSudokuPuzzle[k*9+j] != 0) {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, darkR, darkG, darkB);
							}
						}
						if (k<3 && j>2 && j<6) {
							if (givenSudokuPuzzle[k*9+j] != 0) {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, lightR, lightG, lightB);
							}
						}
						if (k<3 && j>5) {
							if (givenSudokuPuzzle[k*9+j] != 0) {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, darkR, darkG, darkB);
							}
						}
						if (k>2 && k<6 && j<3) {
							if (givenSudokuPuzzle[k*9+j] != 0) {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, lightR, lightG, lightB);
							}
						}
						if (k>2 && k<6 && j>2 && j<6) {
							if (givenSudokuPuzzle[k*9+j] != 0) {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, darkR, darkG, darkB);
							}
						}
						if (k>2 && k<6 && j>5) {
							if (givenSudokuPuzzle[k*9+j] != 0) {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, lightR, lightG, lightB);
							}
						}
						if (k>5 && j<3) {
							if (givenSudokuPuzzle[k*9+j] != 0) {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, darkR, darkG, darkB);
							}
						}
						if (k>5 && j>2 && j<6) {
							if (givenSudokuPuzzle[k*9+j] != 0) {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, lightR, lightG, lightB);
							}
						}
						if (k>5 && j>5) {
							if (givenSudokuPuzzle[k*9+j] != 0) {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(k*9+j), highLightR, highLightG, highLightB, darkR, darkG, darkB);
							}
						}
					}
					// With an empty tapped cell, the tapped cell itself is also faded to its base
					// color, once for each lit cell cleared in this pass, using the same box rule.
					if (highlightValue == 0) {
						if (xCoord<3 && yCoord<3) {
							if (givenSudokuPuzzle[xCoord*9+yCoord] != 0) {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, darkR, darkG,darkB);
							}
						}
						if (xCoord<3 && yCoord>2 && yCoord<6) {
							if (givenSudokuPuzzle[xCoord*9+yCoord] != 0) {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, lightR, lightG,lightB);
							}
						}
						if (xCoord<3 && yCoord>5) {
							if (givenSudokuPuzzle[xCoord*9+yCoord] != 0) {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, darkR, darkG,darkB);
							}
						}
						if (xCoord>2 && xCoord<6 && yCoord<3) {
							if (givenSudokuPuzzle[xCoord*9+yCoord] != 0) {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, lightR, lightG,lightB);
							}
						}
						if (xCoord>2 && xCoord<6 && yCoord>2 && yCoord<6) {
							if (givenSudokuPuzzle[xCoord*9+yCoord] != 0) {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, darkR, darkG,darkB);
							}
						}
						if (xCoord>2 && xCoord<6 && yCoord>5) {
							if (givenSudokuPuzzle[xCoord*9+yCoord] != 0) {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, lightR, lightG,lightB);
							}
						}
						if (xCoord>5 && yCoord<3) {
							if (givenSudokuPuzzle[xCoord*9+yCoord] != 0) {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, darkR, darkG,darkB);
							}
						}
						if (xCoord>5 && yCoord>2 && yCoord<6) {
							if (givenSudokuPuzzle[xCoord*9+yCoord] != 0) {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, lightR, lightG,lightB);
							}
						}
						if (xCoord>5 && yCoord>5) {
							if (givenSudokuPuzzle[xCoord*9+yCoord] != 0) {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, givenR, givenG, givenB);
							} else {
								animation.colorFade(gameboardSquares.get(xCoord*9+yCoord), highLightR, highLightG, highLightB, darkR, darkG,darkB);
							}
						}
					}
				}
			}
		}
		// Runs after the clearing pass, so a cell that still holds the same digit is faded again
		// from whatever color it currently shows.
		for(int i = 0; i<givenAndUserSudokuPuzzle.length; i++) {
			if (givenAndUserSudokuPuzzle[i] == highlightValue && givenAndUserSudokuPuzzle[i] != 0) {
				animation.colorFade(gameboardSquares.get(i), gameboardSquares.get(i).getRed(),gameboardSquares.get(i).getGreen(),gameboardSquares.get(i).getBlue(), highLightR, highLightG, highLightB);
				highlightedSquare[i] = 1;
			}
		}
	}
	
	/**
	 * Checks all 81 cells with no early exit. The result is true only when every entry of the
	 * combined grid equals the solution.
	 */
	public Boolean checkGameOver() {
		Boolean isGameOver = true;
		for(int i = 0; i<81; i++) {
			if (givenAndUserSudokuPuzzle[i] != solvedSudokuPuzzle[i]) {
				isGameOver = false;
			}
		}
		return isGameOver;
	}
	
	/**
	 * Keeps two best times: one per puzzle, under a key made from the difficulty prefix and the
	 * level, and one per difficulty, under the bare prefix. Each is stored as display text and as
	 * seconds. Only the seconds value is compared, and a time replaces the old one only if
	 * strictly lower.
	 */
	public void saveHighscores(SharedPreferences settings) {
		SharedPreferences.Editor prefEditor = settings.edit();
		
		//Update highscores
		String sharedPrefsString = "";
		// A puzzleDifficulty outside 1 to 4 leaves the prefix empty, so the per-puzzle key is just
		// the level number.
		if (puzzleDifficulty == 1) {
			sharedPrefsString = "easyHighscores";
		}
		if (puzzleDifficulty == 2) {
			sharedPrefsString = "mediumHighscores";
		}
		if (puzzleDifficulty == 3) {
			sharedPrefsString = "hardHighscores";
		}
		if (puzzleDifficulty == 4) {
			sharedPrefsString = "vhardHighscores";
		}
		// Example: difficulty 2, level 7 gives "mediumHighscores7" for the text and
		// "mediumHighscores7Value" for the seconds.
		sharedPrefsString = sharedPrefsString + String.valueOf(puzzleLevel);
		String sharedPrefsStringValue = sharedPrefsString + "Value";
			
		String currentHighscores = settings.getString(sharedPrefsString, "0:00:00");
		// With no stored time, the default 999999999 lets the first finish under that many seconds
		// record itself.
		int currentHighscoresValue = settings.getInt(sharedPrefsStringValue, 999999999);
		String easyHighscores = settings.getString("easyHighscores", "0:00:00");
		int easyHighscoresValue = settings.getInt("easyHighscoresValue", 999999999);
		String mediumHighscores = settings.getString("mediumHighscores", "0:00:00");
		int mediumHighscoresValue = settings.getInt("mediumHighscoresValue", 999999999);
		String hardHighscores = settings.getString("hardHighscores", "0:00:00");
		int hardHighscoresValue = settings.getInt("hardHighscoresValue", 999999999);
		String vhardHighscores = settings.getString("vhardHighscores", "0:00:00");
		int vhardHighscoresValue = settings.getInt("vhardHighscoresValue", 999999999);
		if (timerValue<currentHighscoresValue) {
			prefEditor.putString(sharedPrefsString, getTimerText());
			prefEditor.putInt(sharedPrefsStringValue, getTimerValue());
		}
		if (puzzleDifficulty == 1) {
			if (timerValue<easyHighscoresValue) {
				prefEditor.putString("easyHighscores", getTimerText());
				prefEditor.putInt("easyHighscoresValue", getTimerValue());
			}
		}
		if (puzzleDifficulty == 2) {
			if (getTimerValue()<mediumHighscoresValue) {
				prefEditor.putString("mediumHighscores", getTimerText());
				prefEditor.putInt("mediumHighscoresValue", getTimerValue());
			}
		}
		if (puzzleDifficulty == 3) {
			if (getTimerValue()<hardHighscoresValue) {
				prefEditor.putString("hardHighscores", getTimerText());
				prefEditor.putInt("hardHighscoresValue", getTimerValue());
			}
		}
		if (puzzleDifficulty == 4) {
			if (getTimerValue()<vhardHighscoresValue) {
				prefEditor.putString("vhardHighscores", getTimerText());
				prefEditor.putInt("vhardHighscoresValue", getTimerValue());
			}
		}
		// commit writes the edits synchronously; nothing is stored until this call.
		prefEditor.commit();
	}
	
	/**
	 * Clears a non-given cell in both the user and combined grids and hides its text. The cell's
	 * notes are hidden even when the cell is given.
	 */
	public void eraseButton(int xCoord, int yCoord, ArrayList<Text> gameboardValues, ArrayList<Note> noteArray) {
		if (givenSudokuPuzzle[xCoord*9+yCoord] == 0) {
			setUserSudokuPuzzle(xCoord*9+yCoord, 0);
			setGivenAndUserSudokuPuzzle(xCoord*9+yCoord, 0);
			Text text = gameboardValues.get(xCoord*9+yCoord);
			text.setText(" ");
			text.setVisible(false);
		}
		for(int m = 0; m<noteArray.size(); m++) {
			if (noteArray.get(m).xCoord == xCoord && noteArray.get(m).yCoord == yCoord) {
				noteArray.get(m).hideNote();
			}
		}
	}
	
	/**
	 * Writes the solution digit into a non-given cell and shows it, charging the hint penalty each
	 * time. This happens even if the cell already held that digit. Notes on the cell are hidden in
	 * every case.
	 */
	public void hintButton(int xCoord, int yCoord, ArrayList<Text> gameboardValues, ArrayList<Note> noteArray) {
		if (getGivenSudokuPuzzle()[xCoord*9+yCoord] == 0) {
			setUserSudokuPuzzle(xCoord*9+yCoord,getSolvedSudokuPuzzle()[xCoord*9+yCoord]);
			setGivenAndUserSudokuPuzzle(xCoord*9+yCoord,getSolvedSudokuPuzzle()[xCoord*9+yCoord]);
			Text text = gameboardValues.get(xCoord*9+yCoord);
			text.setText(String.valueOf(getSolvedSudokuPuzzle()[xCoord*9+yCoord]));
			text.setVisible(true);
			hintTimerPenalty();
		}
		for(int m = 0; m<noteArray.size(); m++) {
			if (noteArray.get(m).xCoord == xCoord && noteArray.get(m).yCoord == yCoord) {
				noteArray.get(m).hideNote();
			}
		}
	}
	
	/**
	 * Returns {drawNote, noteExists}. {true, true} means no note existed for the cell in note
	 * mode: any user digit there was cleared, and a new note is to be drawn. {false, true} means a
	 * note already exists. {false, false} means no note work is needed.
	 */
	public Boolean[] keyNumberPress(int keyboardButton, int xCoord, int yCoord, ArrayList<KeyboardButton> keyboard, ArrayList<Text> gameboardValues, ArrayList<Note> noteArray, Boolean noteMode) {
		Boolean noteExists = false;
		Boolean drawNote = false;
		// The array holds the Boolean objects present at this point; reassigning the locals later
		// does not change it, which is why both slots are written again at the end.
		Boolean result[] = {drawNote, noteExists};
		// A button counts only when its digit text is fully opaque (alpha exactly 1.0); any other
		// alpha ignores the press.
		if(keyboardButton != -1 && keyboard.get(keyboardButton).numberText.getAlpha() == 1.0f) { //Number pressed
			if(getGivenSudokuPuzzle()[xCoord*9+yCoord] == 0) { //number typed is not given in start puzzle
				if(noteMode == false) { //Not note mode
					for(int m = 0; m<noteArray.size(); m++) {
						if (noteArray.get(m).xCoord == xCoord && noteArray.get(m).yCoord == yCoord) {
							noteArray.get(m).hideNote();
						}
					}
					setUserSudokuPuzzle(xCoord*9+yCoord, keyboard.get(keyboardButton).number);
					setGivenAndUserSudokuPuzzle(xCoord*9+yCoord, keyboard.get(keyboardButton).number);
					Text text = gameboardValues.get(xCoord*9+yCoord);
					text.setText(String.valueOf(keyboard.get(keyboardButton).number));
					text.setVisible(true);
				}
				if(noteMode) { //Check for note mode
					for(int m = 0; m<noteArray.size(); m++) { //Check if note exists already
						if (noteArray.get(m).xCoord == xCoord && noteArray.get(m).yCoord == yCoord) {
							noteExists = true;
						}
					}
					if(noteExists == false) { //Note does not exist (first time)
						// Entering note mode on a cell that holds a user digit removes that digit
						// first, so a digit and a note are never shown together there.
						if(getGivenAndUserSudokuPuzzle()[xCoord*9+yCoord] != 0 && getGivenSudokuPuzzle()[xCoord*9+yCoord] == 0) {
							setUserSudokuPuzzle(xCoord*9+yCoord, 0);
							setGivenAndUserSudokuPuzzle(xCoord*9+yCoord, 0);
							Text text = gameboardValues.get(xCoord*9+yCoord);
							text.setText(" ");
							text.setVisible(false);
						}
						drawNote = true;
						noteExists = true;
					}
				}
			}
		}
		result[0] = drawNote;
		result[1] = noteExists;
		return result;
	}
	
	/**
	 * For each note at the cell, flips the visibility of the sub-text for the pressed digit, so
	 * pressing the same digit twice shows and then hides it. keyboardButton must be a valid index
	 * into keyboard; nothing changes when noteExists is false or no note matches.
	 */
	public void updateNotes(int xCoord, int yCoord, int keyboardButton, ArrayList<Note> noteArray, Boolean noteExists, ArrayList<KeyboardButton> keyboard) {
		for(int m = 0; m<noteArray.size(); m++) { //Check if note exists already
			if (noteArray.get(m).xCoord == xCoord && noteArray.get(m).yCoord == yCoord) {
				if (noteExists == true) {
					noteExists = true;
					if(keyboard.get(keyboardButton).number == 1) {
						noteArray.get(m).number1.setVisible(!noteArray.get(m).number1.isVisible());
					}
					if(keyboard.get(keyboardButton).number == 2) {
						noteArray.get(m).number2.setVisible(!noteArray.get(m).number2.isVisible());
					}
					if(keyboard.get(keyboardButton).number == 3) {
						noteArray.get(m).number3.setVisible(!noteArray.get(m).number3.isVisible());
					}
					if(keyboard.get(keyboardButton).number == 4) {
						noteArray.get(m).number4.setVisible(!noteArray.get(m).number4.isVisible());
					}
					if(keyboard.get(keyboardButton).number == 5) {
						noteArray.get(m).number5.setVisible(!noteArray.get(m).number5.isVisible());
					}
					if(keyboard.get(keyboardButton).number == 6) {
						noteArray.get(m).number6.setVisible(!noteArray.get(m).number6.isVisible());
					}
					if(keyboard.get(keyboardButton).number == 7) {
						noteArray.get(m).number7.setVisible(!noteArray.get(m).number7.isVisible());
					}
					if(keyboard.get(keyboardButton).number == 8) {
						noteArray.get(m).number8.setVisible(!noteArray.get(m).number8.isVisible());
					}
					if(keyboard.get(keyboardButton).number == 9) {
						noteArray.get(m).number9.setVisible(!noteArray.get(m).number9.isVisible());
					}
				}
			}
		}
	}
	
	/**
	 * updateTimer counts only between startTimer and stopTimer; the counters themselves are not
	 * touched by either.
	 */
	public void startTimer() {
		timerEnable = true;
	}
	
	public void stopTimer() {
		timerEnable = false;
	}
	
	/**
	 * Each enabled call adds one second both to the running total and to the hours/minutes/seconds
	 * breakdown.
	 */
	public void updateTimer() {
		if (timerEnable) {
			timerValue++;
			timerSeconds++;
			// When seconds reach 60, minutes gain seconds minus 59 (that is, 1) and seconds drop
			// to 0. Minutes above 59 carry one hour per call in the same way.
			if(timerSeconds>59) {
				timerMinutes = timerMinutes+timerSeconds-59;
				timerSeconds -= 60;
			}
			if(timerMinutes>59) {
				timerHours++;
				timerMinutes -= 60;
			}
		}
	}
	
	/**
	 * Formats the breakdown as H:MM:SS, with hours unpadded; seconds 5, minutes 2 and hours 1 give
	 * "1:02:05".
	 */
	public String getTimerText() {
		String secondsValue;
		if (timerSeconds<10) {
			secondsValue = "0"+String.valueOf(timerSeconds);
		} else {
			secondsValue = String.valueOf(timerSeconds);
		}
		String minutesValue;
		if (timerMinutes<10) {
			minutesValue = "0"+String.valueOf(timerMinutes);
		} else {
			minutesValue = String.valueOf(timerMinutes);
		}
		String hoursValue = String.valueOf(timerHours);
		return hoursValue+":"+minutesValue+":"+secondsValue;
	}
	
	/**
	 * Total seconds as a single number; saveHighscores compares this, not the text.
	 */
	public int getTimerValue() {
		return timerValue;
	}
	
	/**
	 * Sets only the total; the breakdown is set separately through setTimerTextValues, so a
	 * restore needs both calls to stay consistent.
	 */
	public void setTimerValue(int value) {
		timerValue = value;
	}
	
	/**
	 * Adds five minutes to both counters. Minutes can show above 59 until the next enabled
	 * updateTimer call carries them into hours.
	 */
	public void hintTimerPenalty() {
		timerMinutes = timerMinutes + 5;
		timerValue = timerValue + 300;
	}
	
	/**
	 * Order is seconds, minutes, hours, matching the parameter order of setTimerTextValues.
	 */
	public int[] getTimerTextValues() {
		int values[] = {timerSeconds, timerMinutes, timerHours};
		return values;
	}
	
	public void setTimerTextValues(int seconds, int minutes, int hours) {
		timerSeconds = seconds;
		timerMinutes = minutes;
		timerHours = hours;
	}

	/**
	 * Clears every non-given cell in the user and combined grids, blanks its text, and zeroes
	 * every timer counter. Whether the timer is running is left as it was.
	 */
	public void restartLevel(ArrayList<Text> gameboardValues) {
		for (int i = 0; i<81; i++) {
			if (givenSudokuPuzzle[i] == 0) {
				userSudokuPuzzle[i] = 0;
				givenAndUserSudokuPuzzle[i] = 0;
				gameboardValues.get(i).setText(" ");
			}
		}
		timerValue = 0;
		timerSeconds = 0;
		timerMinutes = 0;
		timerHours = 0;
		@SuppressWarnings("unused")
		String secondsText, minutesText, hoursText;
		if (timerSeconds<10) {
			secondsText = "0"+String.valueOf(timerSeconds);
		} else {
			secondsText = String.valueOf(timerSeconds);
		}
		if (timerMinutes<10) {
			minutesText = "0"+String.valueOf(timerMinutes);
		} else {
			minutesText = String.valueOf(timerMinutes);
		}
		hoursText = String.valueOf(timerHours);
	}
	
	/**
	 * Converts each character to its digit by subtracting '0', so '0' gives an empty cell and '7'
	 * gives 7. The array length follows the string length.
	 */
	private int[] stringToNumberArray(String string) {
		int[] sudokuArray = new int[string.length()];
		for(int i = 0; i < sudokuArray.length; i++){
			sudokuArray[i] = string.charAt(i) - '0';
		}
		return sudokuArray;
	}
	
	

}
