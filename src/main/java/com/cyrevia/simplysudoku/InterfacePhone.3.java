package com.cyrevia.simplysudoku;

import android.app.Dialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import com.batch.android.BatchUnlockListener;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.ease.EaseBackInOut;

public class InterfacePhone extends GBaseGameActivity implements BatchUnlockListener {
	private ColorManager colorManager = new ColorManager();
	
	private Text Header1;
	private Text Header2;
	
	private Sprite presentSprite;
	private ITextureRegion myPresentRegion;

	private Font smallFont;
	private Font bigFont;
	
	protected Scene mGameScene;
	private Rectangle presentTouch;

	
	/**
	 * Each string is a full 9x9 grid in row order, with cells separated by single spaces. Each
	 * string is passed to convertString as soon as it is assigned, so the variable can be reused
	 * for the next grid.
	 */
	private void generatePuzzles(){
		String puzzle = "5 1 3 8 2 7 6 9 4 " +
						"7 2 4 6 9 1 3 8 5 " +
						"6 8 9 4 3 5 2 1 7 " +
						"1 9 8 3 5 6 7 4 2 " +
						"2 6 5 7 8 4 1 3 9 " +
						"3 4 7 9 1 2 8 5 6 " +
						"8 5 6 2 4 3 9 7 1 " +
						"4 3 2 1 7 9 5 6 8 " +
						"9 7 1 5 6 8 4 2 3";

		convertString(puzzle);
		
		 puzzle = "2 5 4 6 1 7 3 8 9 " +
				 "6 3 9 4 2 8 5 7 1 " +
				 "1 7 8 5 9 3 2 6 4 " +
				 "9 4 6 3 8 2 7 1 5 " +
				 "3 2 1 7 6 5 9 4 8 " +
				 "7 8 5 1 4 9 6 2 3 " +
				 "5 1 3 8 7 6 4 9 2 " +
				 "8 6 2 9 3 4 1 5 7 " +
				 "4 9 7 2 5 1 8 3 6";
				 
		convertString(puzzle);
		
		puzzle = "5 2 4 6 9 7 8 3 1 " +
				 "7 3 8 2 1 4 9 5 6 " +
				 "1 6 9 3 5 8 4 7 2 " +
				 "6 1 3 4 7 9 2 8 5 " +
				 "9 8 2 1 6 5 3 4 7 " +
				 "4 7 5 8 3 2 6 1 9 " +
				 "8 4 6 5 2 1 7 9 3 " +
				 "2 5 7 9 4 3 1 6 8 " +
				 "3 9 1 7 8 6 5 2 4";
					 
		convertString(puzzle);
		
		puzzle =  "8 5 9 4 1 6 2 7 3 " +
					"6 4 2 7 3 8 9 1 5 " +
					"1 7 3 2 9 5 8 4 6 " +
					"9 1 5 8 7 2 6 3 4 " +
					"2 6 7 3 4 1 5 9 8 " +
					"4 3 8 6 5 9 1 2 7 " +
					"7 8 1 9 6 3 4 5 2 " +
					"5 2 4 1 8 7 3 6 9 " +
					"3 9 6 5 2 4 7 8 1";
					 
		convertString(puzzle);
		
		puzzle = 	"2 8 7 1 9 5 6 3 4 " + 
				 "5 9 3 2 6 4 1 8 7 " +
				 "4 6 1 8 7 3 5 2 9 " +
				 "7 4 6 9 2 1 8 5 3 " +
				 "8 3 2 5 4 7 9 6 1 " +
				 "1 5 9 6 3 8 7 4 2 " +
				 "9 2 5 4 1 6 3 7 8 " +
				 "3 1 8 7 5 2 4 9 6 " +
				 "6 7 4 3 8 9 2 1 5";

		convertString(puzzle);
		
		 puzzle = 	"6 7 8 2 4 1 3 9 5 " + 
				 "4 1 3 8 5 9 6 2 7 " +
				 "5 2 9 7 3 6 4 1 8 " +
				 "2 5 4 9 8 3 1 7 6 " +
				 "9 3 6 1 7 4 8 5 2 " +
				 "7 8 1 5 6 2 9 3 4 " +
				 "1 9 7 4 2 8 5 6 3 " +
				 "3 4 2 6 9 5 7 8 1 " +
				 "8 6 5 3 1 7 2 4 9";
				 
		convertString(puzzle);
		
		puzzle = "9 1 2 6 5 4 8 3 7 " +
				 "7 5 8 1 3 9 2 6 4 " +
				 "6 4 3 2 7 8 1 5 9 " +
				 "4 3 5 8 1 6 9 7 2 " +
				 "1 9 7 4 2 3 6 8 5 " +
				 "8 2 6 5 9 7 3 4 1 " +
				 "3 8 1 7 4 2 5 9 6 " +
				 "2 6 4 9 8 5 7 1 3 " +
				 "5 7 9 3 6 1 4 2 8";
					 
		convertString(puzzle);
		
		puzzle = 	"8 6 1 2 3 9 4 7 5 " + 
				 "5 2 4 8 7 1 9 6 3 " +
				 "9 7 3 6 4 5 8 2 1 " +
				 "2 1 9 3 5 7 6 4 8 " +
				 "4 8 7 9 1 6 5 3 2 " +
				 "3 5 6 4 8 2 7 1 9 " +
				 "7 3 2 5 9 4 1 8 6 " +
				 "6 4 5 1 2 8 3 9 7 " +
				 "1 9 8 7 6 3 2 5 4";

		convertString(puzzle);
		
		 puzzle = 	"2 6 8 3 4 5 9 1 7 " + 
				 "5 1 9 8 7 2 4 6 3 " +
				 "3 7 4 6 9 1 8 2 5 " +
				 "6 4 3 5 1 7 2 9 8 " +
				 "1 8 5 9 2 6 7 3 4 " +
				 "7 9 2 4 8 3 1 5 6 " +
				 "4 5 1 7 6 9 3 8 2 " +
				 "8 2 6 1 3 4 5 7 9 " +
				 "9 3 7 2 5 8 6 4 1";
				 
		convertString(puzzle);
		
		puzzle = "6 3 8 5 7 4 9 2 1 " +
				 "4 1 2 8 9 6 7 5 3 " +
				 "5 9 7 2 1 3 4 8 6 " +
				 "9 8 1 6 4 2 3 7 5 " +
				 "7 2 6 3 5 9 8 1 4 " +
				 "3 5 4 1 8 7 6 9 2 " +
				 "1 7 9 4 6 5 2 3 8 " +
				 "2 4 5 9 3 8 1 6 7 " +
				 "8 6 3 7 2 1 5 4 9";
					 
		convertString(puzzle);
	
		
		puzzle = 	"5 6 3 7 8 4 2 9 1 " + 
				 "7 9 1 3 5 2 6 4 8 " +
				 "4 2 8 1 9 6 5 7 3 " +
				 "9 1 5 2 7 8 3 6 4 " +
				 "3 8 7 6 4 9 1 5 2 " +
				 "2 4 6 5 3 1 7 8 9 " +
				 "6 3 4 8 1 7 9 2 5 " +
				 "8 5 2 9 6 3 4 1 7 " +
				 "1 7 9 4 2 5 8 3 6";

		convertString(puzzle);
		
		 puzzle = 	"6 7 8 2 1 4 5 3 9 " + 
				 "3 5 4 9 6 8 7 2 1 " +
				 "2 1 9 7 3 5 8 4 6 " +
				 "9 2 1 6 7 3 4 5 8 " +
				 "7 8 5 4 2 9 6 1 3 " +
				 "4 3 6 8 5 1 9 7 2 " +
				 "1 4 3 5 8 6 2 9 7 " +
				 "8 9 7 3 4 2 1 6 5 " +
				 "5 6 2 1 9 7 3 8 4";
				 
		convertString(puzzle);
		
		puzzle = 	"3 6 1 5 2 7 8 4 9 " + 
				 "7 5 8 9 3 4 2 1 6 " +
				 "4 2 9 6 8 1 5 7 3 " +
				 "8 7 2 3 6 9 1 5 4 " +
				 "5 1 3 2 4 8 9 6 7 " +
				 "6 9 4 7 1 5 3 8 2 " +
				 "2 8 7 1 9 6 4 3 5 " +
				 "1 3 6 4 5 2 7 9 8 " +
				 "9 4 5 8 7 3 6 2 1";

		convertString(puzzle);
		
		 puzzle = 	"6 1 9 5 2 4 3 8 7 " + 
				 "4 8 3 7 6 9 1 5 2 " +
				 "5 2 7 1 3 8 6 4 9 " +
				 "8 9 2 4 1 7 5 6 3 " +
				 "1 3 5 6 9 2 4 7 8 " +
				 "7 6 4 8 5 3 2 9 1 " +
				 "9 5 1 3 8 6 7 2 4 " +
				 "2 7 6 9 4 1 8 3 5 " +
				 "3 4 8 2 7 5 9 1 6";
				 
		convertString(puzzle);
		
		puzzle = 	"8 5 2 9 1 3 6 4 7 " + 
				 "4 7 3 8 6 2 1 9 5 " +
				 "9 6 1 5 4 7 2 8 3 " +
				 "7 1 8 4 3 5 9 2 6 " +
				 "5 4 9 7 2 6 8 3 1 " +
				 "3 2 6 1 8 9 7 5 4 " +
				 "6 3 7 2 9 4 5 1 8 " +
				 "1 9 4 6 5 8 3 7 2 " +
				 "2 8 5 3 7 1 4 6 9";

		convertString(puzzle);
		
		 puzzle = 	"3 9 2 1 7 5 8 6 4 " + 
				 "6 5 1 8 9 4 3 7 2 " +
				 "7 4 8 2 6 3 5 9 1 " +
				 "5 3 9 4 8 7 2 1 6 " +
				 "4 2 6 9 3 1 7 8 5 " +
				 "1 8 7 6 5 2 4 3 9 " +
				 "8 1 4 7 2 6 9 5 3 " + 
				 "9 6 3 5 4 8 1 2 7 " +
				 "2 7 5 3 1 9 6 4 8";
				 
		convertString(puzzle);
		
		puzzle = 	"5 4 6 1 8 7 9 3 2 " + 
				 "9 8 2 4 5 3 6 7 1 " +
				 "3 1 7 2 9 6 4 8 5 " +
				 "7 2 8 9 1 4 3 5 6 " +
				 "1 6 5 8 3 2 7 4 9 " +
				 "4 3 9 6 7 5 1 2 8 " +
				 "8 9 3 5 4 1 2 6 7 " +
				 "2 7 1 3 6 8 5 9 4 " +
				 "6 5 4 7 2 9 8 1 3";

		convertString(puzzle);
		
		 puzzle = 	"3 4 1 8 6 7 9 5 2 " + 
				 "8 2 5 3 1 9 7 6 4 " +
				 "6 9 7 2 4 5 1 3 8 " +
				 "2 6 4 5 9 8 3 1 7 " +
				 "7 5 3 1 2 4 6 8 9 " +
				 "1 8 9 6 7 3 4 2 5 " +
				 "5 7 8 9 3 6 2 4 1 " +
				 "9 1 6 4 8 2 5 7 3 " + 
				 "4 3 2 7 5 1 8 9 6";
				 
		convertString(puzzle);
		
		puzzle = 	"5 9 6 4 3 2 1 7 8 " + 
				 "3 7 8 9 1 6 2 5 4 " +
				 "4 1 2 8 5 7 6 9 3 " +
				 "8 4 1 5 7 3 9 2 6 " +
				 "9 5 7 6 2 4 8 3 1 " +
				 "6 2 3 1 9 8 7 4 5 " +
				 "2 6 5 7 4 1 3 8 9 " + 
				 "1 3 4 2 8 9 5 6 7 " +
				 "7 8 9 3 6 5 4 1 2";

		convertString(puzzle);
		
		 puzzle = 	"8 5 2 7 4 6 1 3 9 " + 
				 "3 1 4 5 9 2 7 8 6 " +
				 "7 6 9 1 8 3 4 5 2 " +
				 "4 7 1 3 6 5 9 2 8 " +
				 "9 3 5 8 2 4 6 7 1 " +
				 "6 2 8 9 7 1 5 4 3 " +
				 "1 8 3 6 5 7 2 9 4 " + 
				 "5 4 6 2 3 9 8 1 7 " +
				 "2 9 7 4 1 8 3 6 5";
				 
		convertString(puzzle);
		
		puzzle = 	"5 2 4 7 9 6 1 3 8 " + 
				 "6 8 9 4 1 3 5 7 2 " +
				 "3 1 7 2 5 8 9 4 6 " +
				 "9 5 2 3 6 7 4 8 1 " +
				 "4 3 8 9 2 1 7 6 5 " +
				 "7 6 1 5 8 4 3 2 9 " +
				 "8 4 5 6 3 9 2 1 7 " + 
				 "2 7 6 1 4 5 8 9 3 " +
				 "1 9 3 8 7 2 6 5 4";

		convertString(puzzle);
		
		 puzzle = 	"8 4 3 6 9 1 7 2 5 " + 
				 "1 6 2 7 5 3 8 9 4 " +
				 "9 5 7 8 4 2 1 6 3 " +
				 "2 8 9 3 1 7 4 5 6 " +
				 "7 3 5 4 6 8 9 1 2 " +
				 "4 1 6 9 2 5 3 7 8 " +
				 "5 2 4 1 3 9 6 8 7 " + 
				 "3 7 1 5 8 6 2 4 9 " +
				 "6 9 8 2 7 4 5 3 1";
				 
		convertString(puzzle);
		
		puzzle = 	"7 6 9 5 4 1 3 8 2 " + 
				 "2 5 1 3 8 7 9 6 4 " +
				 "8 4 3 6 2 9 1 5 7 " +
				 "5 9 2 8 7 3 6 4 1 " +
				 "6 3 7 1 9 4 5 2 8 " +
				 "1 8 4 2 5 6 7 3 9 " +
				 "9 2 8 7 6 5 4 1 3 " + 
				 "4 1 6 9 3 8 2 7 5 " +
				 "3 7 5 4 1 2 8 9 6";

		convertString(puzzle);
		
		 puzzle = 	"8 1 7 2 9 5 3 6 4 " + 
				 "5 4 6 8 3 7 2 9 1 " +
				 "9 3 2 4 6 1 5 7 8 " +
				 "7 6 9 1 8 2 4 5 3 " +
				 "3 2 8 6 5 4 9 1 7 " +
				 "1 5 4 3 7 9 8 2 6 " +
				 "2 7 3 9 4 6 1 8 5 " + 
				 "6 8 1 5 2 3 7 4 9 " +
				 "4 9 5 7 1 8 6 3 2";
				 
		convertString(puzzle);
		
		puzzle = 	"1 4 6 8 3 9 2 7 5 " + 
				 "3 7 5 4 2 6 9 8 1 " +
				 "8 2 9 1 7 5 4 3 6 " +
				 "9 6 2 5 4 8 3 1 7 " +
				 "4 8 3 9 1 7 5 6 2 " +
				 "5 1 7 3 6 2 8 9 4 " +
				 "2 5 1 7 9 3 6 4 8 " + 
				 "6 9 4 2 8 1 7 5 3 " +
				 "7 3 8 6 5 4 1 2 9";

		convertString(puzzle);
	}
	
	/**
	 * Results go only to the debug log, tagged PuzzleValid or PuzzleInvalid with the puzzle index,
	 * followed by one PuzzleChecked line. Nothing is thrown or returned.
	 */
	private void validatePuzzle() {
		EasySudokuPuzzle easyPuzzle = new EasySudokuPuzzle();
		MediumSudokuPuzzzle mediumPuzzle = new MediumSudokuPuzzzle();
		HardSudokuPuzzle hardPuzzle = new HardSudokuPuzzle();
		VeryHardSudokuPuzzle vhardPuzzle = new VeryHardSudokuPuzzle();

		// The loop is bounded by solvedPuzzle.length, so unsolvedPuzzle must hold at least as many
		// entries. Only the very-hard set is checked; the other three instances are created and
		// never read.
		for(int i = 0; i < vhardPuzzle.solvedPuzzle.length; i++){
			int[] puzzleUnsolved = stringToNumberArray(vhardPuzzle.unsolvedPuzzle[i]);
			int[] puzzleSolved = stringToNumberArray(vhardPuzzle.solvedPuzzle[i]);
			
			Boolean valid = true;
			
			for(int j = 0; j < 81; j++){
				// A clue is rejected only when it is non-zero and differs from the solution. Zero
				// means an empty cell, so it matches any solved value.
				if(puzzleUnsolved[j] != puzzleSolved[j] && puzzleUnsolved[j] != 0 ){
					valid = false;
					break;
				}
				else{
					// Resetting to true here has no effect on the result, because the loop breaks
					// on the first mismatch. valid stays false only when a mismatch has been
					// found.
					valid = true;
				}
			}
			
			if(valid == false){
				Log.d("PuzzleInvalid", String.valueOf(i));
			}
			else{
				Log.d("PuzzleValid", String.valueOf(i));				
			}
		}
		Log.d("PuzzleChecked", "yay");

	}
	
	private int[]stringToNumberArray(String string){
		
		// There is one array slot per character, so an 81-character digit string yields the 81
		// cells read by validatePuzzle. A shorter string makes that loop throw
		// ArrayIndexOutOfBoundsException.
		int[] sudokuArray = new int[string.length()];
		
		for(int i = 0; i< sudokuArray.length; i++){
			// Subtracting 48 maps the ASCII digits '0'..'9' to 0..9. Any other character gives a
			// value outside that range; a space gives -16, so this expects strings of digits only,
			// with no separators.
			sudokuArray[i] = string.charAt(i)-48;
		}
		
		return sudokuArray;
	}
	
	private void setHeader(){
		Header1 = new Text(110, 100, smallFont, getString(R.string.Simply), 100, this.getVertexBufferObjectManager());
		Header1.setColor(colorManager.getHudBlueColor());
		// Header2 starts 55 units above the bottom of Header1, so the two words overlap
		// vertically. animateInHeader and animateOutHeader repeat this same offset.
		Header2 = new Text(105, Header1.getY() + Header1.getHeight() - 55, bigFont, getString(R.string.Sudoku), 100, this.getVertexBufferObjectManager());
		Header2.setColor(colorManager.getButtonTextColor());
		
		// Header2 is centred on x = 360, using its measured width, so it must be positioned after
		// the text is built. Header1 is then placed 5 units to the right of Header2's left edge.
		Header2.setX(360 - Header2.getWidth()/2);
		Header1.setX(Header2.getX() + 5);
		
		//Icon to start the promo code entry		
		presentSprite = new Sprite(655, 25, myPresentRegion, this.getVertexBufferObjectManager());
		presentSprite.setColor(colorManager.getIconColor());
		presentSprite.setScale(.8f);
		
		// The touch rectangle extends 10 units beyond the sprite on every side to enlarge the tap
		// target. Its bounds come from the sprite's unscaled size, while the sprite itself is
		// drawn at 0.8 scale.
		presentTouch = new Rectangle(presentSprite.getX()-10, presentSprite.getY()-10, presentSprite.getWidth()+20, presentSprite.getHeight()+20, this.getVertexBufferObjectManager()) {
        	@Override
        	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent1.getAction()) {
	    			case MotionEvent.ACTION_DOWN:
	    				//Play a SFX
	    				playClick1Sound();
	    				break;
	    			case MotionEvent.ACTION_UP:
	    				// The Android dialog has to be built on the UI thread, and engine touch
	    				// callbacks do not run there.
	    				runOnUiThread(new Runnable() {
	    					public void run() {
	    						final Dialog settingsDialog = new Dialog(InterfacePhone.this);
	    						
	    						// requestFeature must come before setContentView, otherwise
	    						// Android throws.
	    						settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    						settingsDialog.setContentView(getLayoutInflater().inflate(R.layout.promo, null));

	    						settingsDialog.show();
	    						
	    			    		// These lookups only work after setContentView has inflated the
	    			    		// promo layout into the dialog.
	    			    		View promobutton01 = settingsDialog.findViewById(R.id.promobutton01);
	    			    		promobutton01.setOnClickListener(new OnClickListener() {
	    			    			public void onClick(View v) {
	    			    				
	    			    				try{
	    		    						EditText barText = (EditText) settingsDialog.findViewById(R.id.editPromoText1);
	    		    						String bar = barText.getText().toString();

	    			    					// The dialog is hidden only if reading the text and
	    			    					// onCodeEntered both succeed. Any exception is
	    			    					// swallowed, so the dialog stays open with no
	    			    					// feedback.
	    			    					onCodeEntered(bar);
	    			    					settingsDialog.hide();
	    			    				}
	    			    				catch(Exception e){
	    			    					
	    			    				}
	    			    			}
	    			    		});
	    			    		
	    			    		View promobutton02 = settingsDialog.findViewById(R.id.promobutton02);
	    			    		promobutton02.setOnClickListener(new OnClickListener() {
	    			    			public void onClick(View v) {
	    			    				
	    			    				try{
	    			    					settingsDialog.hide();
	    			    				}
	    			    				catch(Exception e){
	    			    					
	    			    				}
	    			    			}
	    			    		});
	    			    		
	    			    		View promobutton03 = settingsDialog.findViewById(R.id.promobutton03);
	    			    		promobutton03.setOnClickListener(new OnClickListener() {
	    			    			public void onClick(View v) {
	    			    				
	    			    				try{
	    			    					onRestoreButtonPressed();			    			    					
	    			    				}
	    			    				catch(Exception e){
	    			    					
	    			    				}
	    			    			}
	    			    		});
	    					}
	    				});
	    				break;	    			
	    			case MotionEvent.ACTION_MOVE:
	    		        break;
	    		}	
	        // Every action is reported as handled, including ones not listed in the switch.
	        return true;
        	}
		};
						
		mGameScene.attachChild(Header1);
		mGameScene.attachChild(Header2);
		mGameScene.attachChild(presentSprite);
		
		// Only the rectangle receives touches. The sprite is not registered as a touch area.
		mGameScene.registerTouchArea(presentTouch);
	}
	
	private void animateInHeader(float delay){
		int headerY = 100;
		// Clearing any running modifiers first stops an unfinished in or out animation from
		// fighting the new one.
		Header1.clearEntityModifiers();
		Header2.clearEntityModifiers();
		
		// Header1 drops from y = -210 to 100 after the delay. A LoopEntityModifier with a count of
		// 1 plays the sequence once.
		Header1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(.3f, Header1.getX(), Header1.getX(), -210, headerY, EaseBackInOut.getInstance())),1));
		// Header2 ends at 100 + Header1's height - 55, matching setHeader, and starts 310 units
		// above that point.
		Header2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(.3f, Header2.getX(), Header2.getX(), headerY + Header1.getHeight() - 55 - 310, headerY + Header1.getHeight() - 55, EaseBackInOut.getInstance())),1));
	}
	
	private void animateOutHeader(float delay){
		int headerY = 100;
		Header1.clearEntityModifiers();
		Header2.clearEntityModifiers();
		
		// Header1 is snapped to its resting y before leaving, but the move still uses the fixed
		// start value of 100.
		Header1.setY(headerY);
		
		Header1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(.3f, Header1.getX(), Header1.getX(), headerY, -210, EaseBackInOut.getInstance())),1));
		// Header2 moves from its resting y to 310 units above it, the reverse of animateInHeader.
		Header2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(.3f, Header2.getX(), Header2.getX(), headerY + Header1.getHeight() - 55 , headerY + Header1.getHeight() - 55 - 310, EaseBackInOut.getInstance())),1));
	}
}
