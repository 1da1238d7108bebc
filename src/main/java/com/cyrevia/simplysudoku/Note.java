package com.cyrevia.simplysudoku;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

/**
 * The pencil marks of one board cell: the digits 1 to 9 as small texts in a 3x3 grid inside the
 * cell. A shown text means the digit is noted. Game and GameTablet create the texts and set the
 * cell coordinates before calling createNote.
 */
public class Note {

	public int xCoord, yCoord;		//Cell of the note, 0 to 8 on each axis
	public Text number1, number2, number3, number4, number5, number6, number7, number8, number9;
	/**
	 * Holds the nine digit texts; it is attached to the scene in createNote and detached with
	 * them when the note is dropped.
	 */
	public Entity numbers;

	public void createNote(Scene scene) {
		numbers = new Entity();
		// Attached in digit order, so child index i-1 is digit i; the tests read marks by that
		// index.
		for (int i = 1; i <= 9; i++) {
			numbers.attachChild(getNumber(i));
		}
		scene.attachChild(numbers);
	}

	//Hiding all digits; the emptied note is cleaned up by the game's timer
	public void hideNote() {
		for (int i = 1; i <= 9; i++) {
			getNumber(i).setVisible(false);
		}
	}

	/**
	 * fillAll: shows every digit the cell can still take (none for a filled cell).
	 * Otherwise, with the smart keyboard, a digit the player has just placed at (xCoord, yCoord)
	 * with key pressedButton (index 0-8, digit pressedButton+1) is removed from this note when
	 * the note lies in the same column, row or 3x3 block. Boards are indexed x*9+y.
	 */
	public void updateNote(int[] givenAndUserSudokuPuzzle, int[] userSudokuPuzzle, Boolean fillAll, Boolean smartKeyboard, int pressedButton, int xCoord, int yCoord) {
		if (fillAll) {
			for (int i = 1; i <= 9; i++) {
				// The cell (2, 5) is board index 2*9+5 = 23. A filled cell shows no digit at all.
				getNumber(i).setVisible(givenAndUserSudokuPuzzle[this.xCoord*9+this.yCoord] == 0 && isPossible(givenAndUserSudokuPuzzle, i));
			}
			return;
		}
		// pressedButton -1 means no key. Marks are only removed when the selected cell now holds
		// exactly the pressed digit as a user entry.
		if (smartKeyboard && pressedButton != -1 && userSudokuPuzzle[xCoord*9+yCoord] == pressedButton+1) {
			// The note in the selected cell itself is left alone, so a digit toggled there in note
			// mode stays as the player set it.
			if (this.xCoord == xCoord && this.yCoord == yCoord) return;
			// Same block when both coordinates share x/3 and y/3; for example x 4 and 5 both give
			// 1.
			if (this.xCoord == xCoord || this.yCoord == yCoord || (this.xCoord/3 == xCoord/3 && this.yCoord/3 == yCoord/3)) {
				getNumber(pressedButton+1).setVisible(false);
			}
		}
	}

	//True when digit is not yet in the note's column, row or 3x3 block
	private Boolean isPossible(int[] board, int digit) {
		for (int i = 0; i < 9; i++) {
			// The first test walks the nine cells with this x, the second the nine with this y.
			if (board[this.xCoord*9+i] == digit || board[i*9+this.yCoord] == digit) return false;
			// i walks the block row by row: for a note at (4, 7) the block starts at (3, 6), and i
			// = 5 gives (4, 8), index 44.
			if (board[((this.xCoord/3)*3 + i/3)*9 + (this.yCoord/3)*3 + i%3] == digit) return false;
		}
		return true;
	}

	private Text getNumber(int digit) {
		switch (digit) {
		case 1: return number1;
		case 2: return number2;
		case 3: return number3;
		case 4: return number4;
		case 5: return number5;
		case 6: return number6;
		case 7: return number7;
		case 8: return number8;
		// Digit 9 and any digit outside 1 to 8 give number9.
		default: return number9;
		}
	}
}
