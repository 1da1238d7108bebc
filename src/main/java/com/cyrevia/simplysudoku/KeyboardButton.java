package com.cyrevia.simplysudoku;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

/**
 * One digit key of the keyboard: its label, the hover background and label shown while pressed,
 * and nine small circles that the smart keyboard lights, one per placed copy of the digit.
 * Game and GameTablet create the entities before calling createButton.
 */
public class KeyboardButton {

	public int number;		//Digit of the key, 1 to 9
	public Sprite button_pressed;
	public Text numberText, numberTextHover;
	public Sprite circle_1, circle_2, circle_3, circle_4, circle_5, circle_6, circle_7, circle_8, circle_9;

	/**
	 * Attaches the key to the scene. The circles start hidden; updateCircles shows them, so
	 * without the smart keyboard the key has none.
	 */
	public void createButton(Scene scene) {
		// Attach order is draw order: the pressed background goes under both labels, and the
		// circles are drawn over all three.
		scene.attachChild(button_pressed);
		scene.attachChild(numberTextHover);
		scene.attachChild(numberText);
		for (int i = 1; i <= 9; i++) {
			getCircle(i).setVisible(false);
			scene.attachChild(getCircle(i));
		}
	}

	//Lights one circle for each copy of the digit on the board (given and user digits)
	public void updateCircles(int[] givenAndUserSudokuPuzzle) {
		// A count above nine, possible when wrong entries repeat the digit, still lights only the
		// nine circles.
		int count = countNumber(givenAndUserSudokuPuzzle);
		for (int i = 1; i <= 9; i++) {
			getCircle(i).setVisible(i <= count);
		}
	}

	/**
	 * Dims the key once all nine copies of its digit are on the board; the game refuses a key
	 * whose numberText alpha is below 1. Any other count restores full alpha.
	 */
	public void updateNumbers(int xCoord, int yCoord, int[] givenAndUserSudokuPuzzle, int[] userSudokuPuzzle) {
		if (countNumber(givenAndUserSudokuPuzzle) >= 9) {
			numberText.setAlpha(0.25f);
		} else {
			numberText.setAlpha(1);
		}
	}

	/**
	 * Reads cells 0 to 80, so the board needs at least 81 entries; empty cells hold 0 and never
	 * match a digit from 1 to 9.
	 */
	private int countNumber(int[] board) {
		int count = 0;
		for (int i = 0; i < 81; i++) {
			if (board[i] == number) count++;
		}
		return count;
	}

	private Sprite getCircle(int i) {
		switch (i) {
		case 1: return circle_1;
		case 2: return circle_2;
		case 3: return circle_3;
		case 4: return circle_4;
		case 5: return circle_5;
		case 6: return circle_6;
		case 7: return circle_7;
		case 8: return circle_8;
		// Index 9 and any index outside 1 to 8 give the ninth circle.
		default: return circle_9;
		}
	}
}
