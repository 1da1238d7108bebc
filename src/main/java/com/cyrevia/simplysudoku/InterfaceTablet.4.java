package com.cyrevia.simplysudoku;
import android.content.Intent;
import android.content.SharedPreferences;
import com.batch.android.BatchUnlockListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import java.util.ArrayList;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Tablet main menu activity. Its layout assumes a 1280-wide scene, so horizontal centring is done
 * as 640 minus half an element's width.
 */
public class InterfaceTablet extends GBaseGameActivity implements BatchUnlockListener {

	// ===========================================================
		// Constants
		// ===========================================================
		
		private static int CAMERA_HEIGHT = 800;

		// ===========================================================
		// Fields
		// ===========================================================
		
		private Rectangle leftButtonTouch,  rightButtonTouch, difficultyTouch, startGameTouch, morePuzzlesTouch;

		private Sprite difficultyBg, leftButton, rightButton, difficultySelector1, difficultySelector2, difficultySelector3, difficultySelector4;
		private Text Header2, bestTime, bestTimeValue, chooseTextMiddle, chooseTextAnimator, chooseTextTimeMiddle,chooseTextTimeAnimator, chooseHeader;
		private Font buttonFont, toggleDescription;
		private Boolean purchasedEasy = false, purchasedMedium = false, purchasedHard = false, purchasedVeryHard = false;
		/**
		 * puzzleLimit is switched between the free and purchased counts whenever the difficulty
		 * changes or the selection reaches the end of the list. It is the number of selectable
		 * puzzles, so valid puzzle indices run from 0 to puzzleLimit - 1.
		 */
		private int puzzleLimit = 85, puzzleLimitFree = 85, puzzleLimitPurchased = 510;
		protected Scene mGameScene;
		private ColorManager colorManager = new ColorManager();
		private int buttonStep = 70;
		ArrayList<InterfaceMenuButton> menuNewGameList = new ArrayList<InterfaceMenuButton>();
		private Boolean selector1Visible = true, selector2Visible = false, selector3Visible = false, selector4Visible = false;

		/**
		 * puzzleNumber is a 0-based puzzle index or a sentinel. -1 means a random puzzle and -2
		 * means the "get more puzzles" slot, which only a difficulty that has not been bought can
		 * reach. The arrows cycle through puzzles, random and get more, in that order.
		 */
		private int puzzleDifficulty = 1, puzzleNumber = -1;
		private ITextureRegion myNewGameRegion, myBackButtonRegion, myDifficultyBgRegion, myDifficultySelectorRegion;
		
		private Boolean buyPuzzlesShownFromNewGame = false;
		
		private final float duration;
		
/**
 * Builds the new-game panel: difficulty selectors, best time, puzzle chooser arrows, start button
 * and "get more" tap area. It restores the saved difficulty and puzzle, then leaves every element
 * hidden or off-screen.
 */
private void setNewGameMenu(){
			
			SharedPreferences settings = getSharedPreferences("Sudoku", 0);
			SharedPreferences.Editor prefEditor = settings.edit();

			int difficultyPosition = 170;
			
			//Difficulty background and the four difficulty selectors on top of it
			difficultyBg = new Sprite(151.0f,(CAMERA_HEIGHT/2) - difficultyPosition, myDifficultyBgRegion, this.getVertexBufferObjectManager());
			difficultyBg.setScale(0.6f);
			difficultyBg.setX(640 - difficultyBg.getWidth()/2);
			
			
			difficultySelector1 = new Sprite(517.5f,(CAMERA_HEIGHT/2) - difficultyPosition + 23.5f,myDifficultySelectorRegion, this.getVertexBufferObjectManager());
			difficultySelector2 = new Sprite(589.5f,(CAMERA_HEIGHT/2) - difficultyPosition + 23.5f,myDifficultySelectorRegion, this.getVertexBufferObjectManager());
			difficultySelector3 = new Sprite(661.5f,(CAMERA_HEIGHT/2) - difficultyPosition + 23.5f,myDifficultySelectorRegion, this.getVertexBufferObjectManager());
			difficultySelector4 = new Sprite(733.5f,(CAMERA_HEIGHT/2) - difficultyPosition + 23.5f,myDifficultySelectorRegion, this.getVertexBufferObjectManager());

			difficultySelector1.setScale(0.6f);
			difficultySelector2.setScale(0.6f);
			difficultySelector3.setScale(0.6f);
			difficultySelector4.setScale(0.6f);
			
			difficultySelector1.setColor(colorManager.getDifficultySelectorColor());
			difficultySelector2.setColor(colorManager.getDifficultySelectorColor());
			difficultySelector3.setColor(colorManager.getDifficultySelectorColor());
			difficultySelector4.setColor(colorManager.getDifficultySelectorColor());
			
			// Restores the last started selection, which the start button saves. A missing
			// difficulty keeps the current value and a missing puzzle means random (-1).
			puzzleDifficulty = settings.getInt("puzzleDiff", puzzleDifficulty);
			puzzleNumber = settings.getInt("puzzleNumber", -1);		

			difficultyTouch = new Rectangle(difficultyBg.getX(),difficultyBg.getY(),difficultyBg.getWidth(),difficultyBg.getHeight(), this.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,	float pTouchAreaLocalY) {

					switch(pSceneTouchEvent.getAction()){
					
					case TouchEvent.ACTION_DOWN:
							
							final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
							final SharedPreferences.Editor prefEditor = settings.edit();
							
							// One-shot 0.2 s fades. Each target gets its own deepCopy because a
							// modifier keeps its own progress, and sharing one instance would tie
							// the entities' animations together.
							final LoopEntityModifier alphaIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f)),1);
							final LoopEntityModifier alphaOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.2f, 1.0f, 0.0f)),1);	
							
							// Taps are matched on X only, with 10 px of slack on each side of a
							// selector. Each of the four blocks shows its own selector, fades out
							// any other, and sets puzzleDifficulty to 1 to 4.
							if (pSceneTouchEvent.getX() >= difficultySelector1.getX() - 10 && pSceneTouchEvent.getX() <= difficultySelector1.getX() + difficultySelector1.getWidth() + 10){

									// Make the first difficulty selector visible
									playClick2Sound();
									
										if (selector1Visible == false){
											final LoopEntityModifier fadeOut = alphaOut.deepCopy();
											playClick2Sound();
											
											fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
													runOnUiThread(new Runnable(){
														@Override
														public void run() {
															
															}
													});
												}
												public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
													
													// The best-time swap is posted to the update thread
													// so the text change and the new fade-in run outside
													// the modifier callback that is finishing.
													runOnUpdateThread(new Runnable(){
														public void run() {
															// Shows the best time stored for this difficulty, or
															// 0:00:00 if none has been saved.
															bestTimeValue.setText(settings.getString("easyHighscores", "0:00:00"));
															bestTimeValue.registerEntityModifier(alphaIn);
														}
													});
										        }
										     });
											// Fades the old best time out first; the listener
											// above swaps the text and fades it back in.
											bestTimeValue.registerEntityModifier(fadeOut);										

											difficultySelector1.clearEntityModifiers();
				
											difficultySelector1.registerEntityModifier(alphaIn.deepCopy());
											selector1Visible = true;
										}

										if (selector2Visible == true){
											difficultySelector2.clearEntityModifiers();
				
											difficultySelector2.registerEntityModifier(alphaOut.deepCopy());
											selector2Visible = false;
										}

										if (selector3Visible == true){
											difficultySelector3.clearEntityModifiers();
				
											difficultySelector3.registerEntityModifier(alphaOut.deepCopy());
											selector3Visible = false;
										}

										if (selector4Visible == true){
											difficultySelector4.clearEntityModifiers();
					
											difficultySelector4.registerEntityModifier(alphaOut.deepCopy());
											selector4Visible = false;
										}

										puzzleDifficulty = 1;
									}

									
									//Make the second difficulty selector visible
									
								if (pSceneTouchEvent.getX() >= difficultySelector2.getX() - 10 && pSceneTouchEvent.getX() <= difficultySelector2.getX() + difficultySelector2.getWidth() + 10){									
										if (selector1Visible == true){
											difficultySelector1.clearEntityModifiers();
				
											difficultySelector1.registerEntityModifier(alphaOut.deepCopy());
											selector1Visible = false;
										}
									
										if (selector2Visible == false){
											playClick2Sound();
											difficultySelector2.clearEntityModifiers();
				
											difficultySelector2.registerEntityModifier(alphaIn.deepCopy());
											selector2Visible = true;
											
											final LoopEntityModifier fadeOut = alphaOut.deepCopy();
											
											fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
													runOnUiThread(new Runnable(){
														@Override
														public void run() {
															
														}
													});
												}
												public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
													runOnUpdateThread(new Runnable(){
														@Override
														public void run() {
															bestTimeValue.setText(settings.getString("mediumHighscores", "0:00:00"));
															bestTimeValue.registerEntityModifier(alphaIn);															
														}
													});
													
										        }
										     });
											bestTimeValue.registerEntityModifier(fadeOut);
										}
										
										

										if (selector3Visible == true){
											difficultySelector3.clearEntityModifiers();
				
											difficultySelector3.registerEntityModifier(alphaOut.deepCopy());
											selector3Visible = false;
										}

										if (selector4Visible == true){
											difficultySelector4.clearEntityModifiers();
					
											difficultySelector4.registerEntityModifier(alphaOut.deepCopy());
											selector4Visible = false;
										}

										puzzleDifficulty = 2;
									}

									
									//Make the third difficulty selector visible
									
								if (pSceneTouchEvent.getX() >= difficultySelector3.getX() - 10 && pSceneTouchEvent.getX() <= difficultySelector3.getX() + difficultySelector3.getWidth() + 10){									
										if (selector1Visible == true){
											difficultySelector1.clearEntityModifiers();
				
											difficultySelector1.registerEntityModifier(alphaOut.deepCopy());
											selector1Visible = false;
										}

										if (selector2Visible == true){
											difficultySelector2.clearEntityModifiers();
				
											difficultySelector2.registerEntityModifier(alphaOut.deepCopy());
											selector2Visible = false;
										}
									
										if (selector3Visible == false){	
											playClick2Sound();
											difficultySelector3.clearEntityModifiers();
				
											difficultySelector3.registerEntityModifier(alphaIn.deepCopy());
											selector3Visible = true;
											
											final LoopEntityModifier fadeOut = alphaOut.deepCopy();
											
											fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
													runOnUiThread(new Runnable(){
														@Override
														public void run() {
															
														}
													});
												}
												public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
													runOnUpdateThread(new Runnable(){
														@Override
														public void run() {
															bestTimeValue.setText(settings.getString("hardHighscores", "0:00:00"));
															bestTimeValue.registerEntityModifier(alphaIn);
														}
													});
										        }
										     });
											bestTimeValue.registerEntityModifier(fadeOut);
										}
										
										

										if (selector4Visible == true){
											difficultySelector4.clearEntityModifiers();
					
											difficultySelector4.registerEntityModifier(alphaOut.deepCopy());
											selector4Visible = false;
										}
										puzzleDifficulty = 3;
									}

									
									//Make the fourth difficulty selector visible
									
								if (pSceneTouchEvent.getX() >= difficultySelector4.getX() - 10 && pSceneTouchEvent.getX() <= difficultySelector4.getX() + difficultySelector4.getWidth() + 10){									
										if (selector1Visible == true){
											difficultySelector1.clearEntityModifiers();
				
											difficultySelector1.registerEntityModifier(alphaOut.deepCopy());
											selector1Visible = false;
										}

										if (selector2Visible == true){
											difficultySelector2.clearEntityModifiers();
				
											difficultySelector2.registerEntityModifier(alphaOut.deepCopy());
											selector2Visible = false;
										}
										
										if (selector3Visible == true){
											difficultySelector3.clearEntityModifiers();
				
											difficultySelector3.registerEntityModifier(alphaOut.deepCopy());
											selector3Visible = false;
										}

										if (selector4Visible == false){
											playClick2Sound();
											difficultySelector4.clearEntityModifiers();					
											difficultySelector4.registerEntityModifier(alphaIn.deepCopy());
											selector4Visible = true;
											
											final LoopEntityModifier fadeOut = alphaOut.deepCopy();
											
											fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {
												public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
													runOnUiThread(new Runnable(){
														@Override
														public void run() {
															
														}
													});
												}
												public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
													runOnUpdateThread(new Runnable(){
														@Override
														public void run() {
															bestTimeValue.setText(settings.getString("vhardHighscores", "0:00:00"));
															bestTimeValue.registerEntityModifier(alphaIn);
														}
													});
										     }
										  });
											bestTimeValue.registerEntityModifier(fadeOut);
										}
										puzzleDifficulty = 4;
									}
								
								updatePuzzleTime();
								// The "get more" tap area is removed on every change and added
								// back only when the selection ends up at -2. This keeps it from
								// staying active over a normal puzzle label.
								mGameScene.unregisterTouchArea(morePuzzlesTouch);
								
								
								//Decide what puzzle limit to use depending on purchases.
								if ((puzzleDifficulty == 1 && purchasedEasy)||(puzzleDifficulty == 2 && purchasedMedium)||
											(puzzleDifficulty == 3 && purchasedHard)||(puzzleDifficulty == 4 && purchasedVeryHard)){
									puzzleLimit = puzzleLimitPurchased;
									if (puzzleNumber == -2){puzzleNumber = -1;}
								} else {
									puzzleLimit = puzzleLimitFree;
									if (puzzleNumber >= puzzleLimit){
										puzzleNumber = -2;
									}
								}
								
								// Only one of the three label blocks below applies, chosen by
								// puzzleNumber: random, get more, or a numbered puzzle.
								if (puzzleNumber == -1){chooseTextMiddle.setText(getString(R.string.random)); chooseTextTimeMiddle.setText(getString(R.string.Puzzle)); chooseTextAnimator.setText(getString(R.string.random)); chooseTextTimeAnimator.setText(getString(R.string.Puzzle));}
								
								if (puzzleNumber == -2){
									chooseTextMiddle.setText(getString(R.string.GetMore)); chooseTextTimeMiddle.setText(getString(R.string.Puzzles));
									chooseTextAnimator.setText(getString(R.string.GetMore)); chooseTextTimeAnimator.setText(getString(R.string.Puzzles));
									mGameScene.registerTouchArea(morePuzzlesTouch);
								}
								
								if (puzzleNumber >= 0){
									// Labels are 1-based. Difficulty 2 with index 0 reads "2-1".
									chooseTextMiddle.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));
									chooseTextAnimator.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));
									chooseTextAnimator.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));
									chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
								}
									
								// Re-centre after the text changes, since the width follows the
								// text.
								chooseTextMiddle.setX(640 -  chooseTextMiddle.getWidth()/2);
								chooseTextAnimator.setX(640 -  chooseTextAnimator.getWidth()/2);
								chooseTextTimeMiddle.setX(640 -  chooseTextTimeMiddle.getWidth()/2);
								chooseTextTimeAnimator.setX(640 -  chooseTextTimeMiddle.getWidth()/2);
									
								
							break;
					}			
					return true;
				}
			};
			
			chooseHeader = new Text(difficultyBg.getX(), difficultyBg.getY()-20, buttonFont, getString(R.string.ChooseDifficulty), 100, this.getVertexBufferObjectManager());
			chooseHeader.setColor(colorManager.getButtonTextColor());
			chooseHeader.setX(640 - chooseHeader.getWidth()/2);
			
			bestTime = new Text(difficultyBg.getX(), difficultyBg.getY() + 90, toggleDescription, getString(R.string.BestTime), 100, this.getVertexBufferObjectManager());
			bestTime.setColor(colorManager.getHudTimeColor());
			// The initial text only gives the Text a starting size; the difficulty block further
			// down replaces it with the stored best time. The last argument is the maximum
			// character count the Text can hold.
			bestTimeValue = new Text(bestTime.getX() + bestTime.getWidth()+7, difficultyBg.getY() + 90, toggleDescription, "0:02:24", 100, this.getVertexBufferObjectManager());
			bestTimeValue.setColor(colorManager.getHudTimeColor());
			// Centres the label and its value as one pair: both widths are added and the pair is
			// moved so its midpoint sits at 640.
			bestTime.setX(640 - (bestTime.getWidth() +bestTimeValue.getWidth())/2);
			bestTimeValue.setX(bestTime.getX() + bestTime.getWidth()+7);
			
			leftButton = new Sprite(400, difficultyBg.getY() + 200, myBackButtonRegion, this.getVertexBufferObjectManager());	// Previous puzzle arrow
			rightButton = new Sprite(1280 - leftButton.getWidth() -400 , difficultyBg.getY() + 200, myBackButtonRegion, this.getVertexBufferObjectManager());	// Next puzzle arrow
			rightButton.setRotation(180);
			
			leftButton.setColor(colorManager.getIconColor());
			rightButton.setColor(colorManager.getIconColor());
			
			leftButton.setScale(0.6f);
			rightButton.setScale(0.6f);
			
			// The tap area is a fixed 100x100 square offset up and left of the arrow, so it is
			// larger than the scaled arrow sprite.
			rightButtonTouch =  new Rectangle(rightButton.getX() - 15, rightButton.getY() - 20, 100, 100, this.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX1,float pTouchAreaLocalY1) {
					
					
					
					switch(pSceneTouchEvent1.getAction()){

					case TouchEvent.ACTION_DOWN:
						
						// Stops any slide still running and snaps the labels to their resting
						// state, so a rapid second tap starts from a settled layout.
						chooseTextMiddle.clearEntityModifiers();
						chooseTextAnimator.clearEntityModifiers();
						chooseTextMiddle.setX(640 -  chooseTextMiddle.getWidth()/2);
						chooseTextMiddle.setAlpha(1);
						chooseTextAnimator.setAlpha(0);
						
						chooseTextTimeMiddle.clearEntityModifiers();
						chooseTextTimeAnimator.clearEntityModifiers();
						chooseTextTimeMiddle.setX(640 - chooseTextTimeMiddle.getWidth()/2);
						chooseTextTimeMiddle.setAlpha(1);
						chooseTextTimeAnimator.setAlpha(0);

						
						playClick1Sound();	
											
						final float duration = 0.2f;
						final float newAnimationLengthAnimator = duration;
						final float newAnimationLengthAnimatorNumber = duration;

						
						// The outgoing label slides from its current X towards the left arrow
						// while fading out.
						final float newAnimationMoveX = chooseTextMiddle.getX();
						final float newAnimationMoveXAnimator = 640- chooseTextMiddle.getWidth()/2;
						
					   	LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(new SequenceEntityModifier(			

						new ParallelEntityModifier(	new AlphaModifier(newAnimationLengthAnimatorNumber, 1.0f, 0.0f),
								new MoveModifier(newAnimationLengthAnimator, newAnimationMoveX, leftButton.getX() +leftButton.getWidth(), chooseTextMiddle.getY(), chooseTextMiddle.getY())
						)), 1);
						
						// When the slide ends, the middle label takes the new text, is re-centred
						// and becomes visible, and the animator copy is hidden again. This leaves
						// one visible label at rest.
						rightPressFadeIn.addModifierListener(new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
								
							}

							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

										chooseTextMiddle.setText(chooseTextAnimator.getText());
										chooseTextMiddle.setX(640 -  chooseTextMiddle.getWidth()/2);
										chooseTextMiddle.setAlpha(1);
										chooseTextAnimator.setAlpha(0);
										chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
										chooseTextTimeMiddle.setAlpha(1);
										chooseTextTimeAnimator.setAlpha(0);
				
							}
				         });
						
						// Moving right: the index past the last one becomes -2. A purchased
						// difficulty skips -2 to -1 (random), so the list wraps 509 to random to
						// 0. A free one shows "get more" after index 84.
						puzzleNumber++;
						updatePuzzleTime();
						
						// The index is compared only against puzzleLimit itself, so it must not
						// already be above the limit when the arrow is pressed. The difficulty and
						// restore code keeps it in range.
						if (puzzleNumber == puzzleLimit) puzzleNumber = -2;
						mGameScene.unregisterTouchArea(morePuzzlesTouch);

						if (puzzleNumber == -2){						
							if ((puzzleDifficulty == 1 && purchasedEasy)||(puzzleDifficulty == 2 && purchasedMedium)||
									(puzzleDifficulty == 3 && purchasedHard)||(puzzleDifficulty == 4 && purchasedVeryHard)){
								puzzleNumber++;
								puzzleLimit = puzzleLimitPurchased;
							
							} else {
								puzzleLimit = puzzleLimitFree;
								chooseTextAnimator.setText(getString(R.string.GetMore));
								chooseTextTimeAnimator.setText(getString(R.string.Puzzles));
								mGameScene.registerTouchArea(morePuzzlesTouch);

							}
						}
						
						if (puzzleNumber == -1){
							chooseTextAnimator.setText(getString(R.string.random));
							chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
						}
						
						// Only the incoming animator label is set here; the middle label receives
						// it when the slide finishes.
						if (puzzleNumber >= 0){
														
							chooseTextAnimator.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));							
						}
						
						// New labels slide in while the current time label slides out to the
						// centre position of the new one.
						slideSelectorIn(chooseTextAnimator);
						slideSelectorIn(chooseTextTimeAnimator);
						slideSelectorOut(640 -  chooseTextTimeAnimator.getWidth()/2,chooseTextTimeMiddle);
						chooseTextMiddle.registerEntityModifier(rightPressFadeIn);	
						
						
									
						break;

					}
					return true;

				}
			};
			
			leftButtonTouch =  new Rectangle(leftButton.getX() -15, leftButton.getY() - 20, 100, 100, this.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX1,float pTouchAreaLocalY1) {
					
					
					
					switch(pSceneTouchEvent1.getAction()){

					case TouchEvent.ACTION_DOWN:

						chooseTextMiddle.clearEntityModifiers();
						chooseTextAnimator.clearEntityModifiers();
						chooseTextMiddle.setX(640 -  chooseTextMiddle.getWidth()/2);
						chooseTextMiddle.setAlpha(1);
						chooseTextAnimator.setAlpha(0);
						
						chooseTextTimeMiddle.clearEntityModifiers();
						chooseTextTimeAnimator.clearEntityModifiers();
						chooseTextTimeMiddle.setX(640 -  chooseTextTimeMiddle.getWidth()/2);
						chooseTextTimeMiddle.setAlpha(1);
						chooseTextTimeAnimator.setAlpha(0);
						
						
						playClick1Sound();
											
						final float duration = 0.2f;
						final float newAnimationLengthAnimatorNumber = duration;
						final float newAnimationLengthAnimator = duration;


						// The outgoing label slides towards the right arrow in this direction.
						final float newAnimationMoveXAnimator = 640- chooseTextMiddle.getWidth()/2;
						final float newAnimationMoveX = chooseTextMiddle.getX();
						
					   	LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(new SequenceEntityModifier(			

						new ParallelEntityModifier(	new AlphaModifier(newAnimationLengthAnimatorNumber, 1.0f, 0.0f),
								new MoveModifier(newAnimationLengthAnimator, newAnimationMoveX, rightButton.getX() -150, chooseTextMiddle.getY(), chooseTextMiddle.getY())
						)), 1);

						rightPressFadeIn.addModifierListener(new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
								
							}

							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

										chooseTextMiddle.setText(chooseTextAnimator.getText());
										chooseTextMiddle.setX(640 -  chooseTextMiddle.getWidth()/2);
										chooseTextMiddle.setAlpha(1);
										chooseTextAnimator.setAlpha(0);
										chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
										chooseTextTimeMiddle.setAlpha(1);
										chooseTextTimeAnimator.setAlpha(0);
				
							}
				         });
						
						// Moving left: from random (-1) the index reaches -2. A purchased
						// difficulty skips on to -3. A free one stops on "get more".
						puzzleNumber--;
						
						mGameScene.unregisterTouchArea(morePuzzlesTouch);
						if (puzzleNumber == -2){
							
							if ((puzzleDifficulty == 1 && purchasedEasy)||(puzzleDifficulty == 2 && purchasedMedium)||
									(puzzleDifficulty == 3 && purchasedHard)||(puzzleDifficulty == 4 && purchasedVeryHard)){
								puzzleNumber--;
								puzzleLimit = puzzleLimitPurchased;
							} else {
								puzzleLimit = puzzleLimitFree;
								chooseTextAnimator.setText(getString(R.string.GetMore));
								chooseTextTimeAnimator.setText(getString(R.string.Puzzles));
								mGameScene.registerTouchArea(morePuzzlesTouch);

							}
						}
						
						// -3 wraps to the last index. With the purchased limit of 510 that is 509,
						// shown as "d-510".
						if (puzzleNumber  == -3) {puzzleNumber = puzzleLimit-1;}

						// Called after the index is final in this direction, unlike the right
						// arrow, which calls it before wrapping.
						updatePuzzleTime();
						if (puzzleNumber == -1){
							chooseTextAnimator.setText(getString(R.string.random));
							chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
						}
						
						if (puzzleNumber >= 0){														
							chooseTextAnimator.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));							
						}
													
						// Mirrors the right-arrow animation with slides from the left.
						slideSelectorInFromLeft(chooseTextAnimator);
						slideSelectorInFromLeft(chooseTextTimeAnimator);
						
						slideSelectorOutFromLeft(640 -  chooseTextTimeAnimator.getWidth()/2,chooseTextTimeMiddle);
						chooseTextMiddle.registerEntityModifier(rightPressFadeIn);	
						
						
									
						break;

					}
					return true;

				}

			};
			
			
			
			chooseTextMiddle = new Text (125, difficultyBg.getY() + 185, buttonFont, getString(R.string.random),100, this.getVertexBufferObjectManager() );
			chooseTextMiddle.setX(640 -  chooseTextMiddle.getWidth()/2);
			chooseTextMiddle.setColor(colorManager.getButtonTextColor());
			
			chooseTextTimeMiddle = new Text (125, difficultyBg.getY() + 215, toggleDescription, getString(R.string.Puzzle),100, this.getVertexBufferObjectManager() );
			chooseTextTimeMiddle.setX(640 -  chooseTextTimeMiddle.getWidth()/2);
			chooseTextTimeMiddle.setColor(colorManager.getHudTimeColor());
			
			chooseTextAnimator = new Text (125, difficultyBg.getY() + 185, buttonFont, getString(R.string.random),100, this.getVertexBufferObjectManager() );
			chooseTextAnimator.setX(640 -  chooseTextAnimator.getWidth()/2);
			chooseTextAnimator.setColor(colorManager.getButtonTextColor());
			
			chooseTextTimeAnimator = new Text (125, difficultyBg.getY() + 215, toggleDescription, getString(R.string.Puzzle),100, this.getVertexBufferObjectManager() );
			chooseTextTimeAnimator.setX(640 -  chooseTextTimeAnimator.getWidth()/2);
			chooseTextTimeAnimator.setColor(colorManager.getHudTimeColor());
			
			
			// The start button is created hidden. The full-width rectangle below handles its taps.
			createMenuButton(menuNewGameList, getString(R.string.startGame), myNewGameRegion, Header2.getX() + 50, (CAMERA_HEIGHT/2 - 90 + (buttonStep*3)), true);
			menuNewGameList.get(0).hideButton();

			
			// The tap strip spans the full 1280 width at the button's row and is 88 tall.
			startGameTouch =  new Rectangle(0, menuNewGameList.get(0).getY(), 1280, 88, this.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX1,float pTouchAreaLocalY1) {						
					switch(pSceneTouchEvent1.getAction()){

					case TouchEvent.ACTION_DOWN:
							
							menuNewGameList.get(0).onPress();							
							playClick1Sound();
							break;
					case TouchEvent.ACTION_UP:
						
						// While "get more" is selected, releasing start opens the purchase panel
						// instead of starting a game.
						if (puzzleNumber == -2){
							animateOutNewGame(0);	
							animateInBuyPuzzles(0.3f);
							buyPuzzlesShownFromNewGame = true;
						} else {
						
							menuNewGameList.get(0).onRelease();
							// Saves the selection before leaving, so reopening the menu restores
							// the same difficulty and puzzle.
							newGameAchievements();
							final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
							final SharedPreferences.Editor prefEditor = settings.edit();
									
							prefEditor.putInt("puzzleDiff", puzzleDifficulty);					
							prefEditor.putInt("puzzleNumber", puzzleNumber);
							prefEditor.commit();
							final Intent startActivity = new Intent(InterfaceTablet.this, GameTablet.class);
							// The game screen receives the chosen index, which may be -1 for
							// random.
							startActivity.putExtra("newGame", true);
							startActivity.putExtra("puzzleNumber", puzzleNumber);
							
							InterfaceTablet.this.startActivity(startActivity);
							
							EasyTracker easyTracker = EasyTracker.getInstance(InterfaceTablet.this);
							String label = String.valueOf(puzzleDifficulty);
							easyTracker.send(MapBuilder.createEvent("New Game",     // Event category (required)
							                					"Button Click",  // Event action (required)
							                					label,   // Event label
							                					null)            // Event value
							    .build());
				
		    				// The menu activity finishes after starting the game.
		    				finish(); 
						}
					}
						return true;						

					}

			};
			
			// This area sits over the centre label. It is registered only while -2 is shown and is
			// removed on every selection change.
			morePuzzlesTouch =  new Rectangle(540, chooseTextMiddle.getY(), 200, 100, this.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX1,float pTouchAreaLocalY1) {						
					switch(pSceneTouchEvent1.getAction()){

					case TouchEvent.ACTION_DOWN:
							
							playClick1Sound();
							break;
					case TouchEvent.ACTION_UP:

							animateOutNewGame(0);	
							animateInBuyPuzzles(0.3f);
							buyPuzzlesShownFromNewGame = true;
								
								
					}
						return true;						

					}

			};

			// Attachment order sets draw order. The selectors are drawn over the background, and
			// the middle labels over their animator copies.
			mGameScene.attachChild(difficultyBg);
			
			mGameScene.attachChild(difficultySelector1);
			mGameScene.attachChild(difficultySelector2);
			mGameScene.attachChild(difficultySelector3);
			mGameScene.attachChild(difficultySelector4);
			
			mGameScene.attachChild(chooseHeader);
			mGameScene.attachChild(bestTime);
			mGameScene.attachChild(bestTimeValue);
			
			mGameScene.attachChild(leftButton);
			mGameScene.attachChild(rightButton);
			
			mGameScene.attachChild(chooseTextAnimator);
			mGameScene.attachChild(chooseTextTimeAnimator);
			
			mGameScene.attachChild(chooseTextMiddle);
			mGameScene.attachChild(chooseTextTimeMiddle);

			// Sets the selector flags and best time for the restored difficulty. Their alphas are
			// then cleared below, but the flags keep the selected state.
			if (puzzleDifficulty == 1){
				difficultySelector1.setAlpha(1.0f);
				difficultySelector2.setAlpha(0.0f);
				difficultySelector3.setAlpha(0.0f);
				difficultySelector4.setAlpha(0.0f);
				selector1Visible = true; selector2Visible = false; selector3Visible = false; selector4Visible = false;
				bestTimeValue.setText(settings.getString("easyHighscores", "0:00:00"));				
			}
			
			if (puzzleDifficulty == 2){
				difficultySelector1.setAlpha(0.0f);
				difficultySelector2.setAlpha(1.0f);
				difficultySelector3.setAlpha(0.0f);
				difficultySelector4.setAlpha(0.0f);
				selector1Visible = false; selector2Visible = true; selector3Visible = false; selector4Visible = false;
				bestTimeValue.setText(settings.getString("mediumHighscores", "0:00:00"));								
			}
			
			if (puzzleDifficulty == 3){
				difficultySelector1.setAlpha(0.0f);
				difficultySelector2.setAlpha(0.0f);
				difficultySelector3.setAlpha(1.0f);
				difficultySelector4.setAlpha(0.0f);
				selector1Visible = false; selector2Visible = false; selector3Visible = true; selector4Visible = false;
				bestTimeValue.setText(settings.getString("hardHighscores", "0:00:00"));				
			}
			
			if (puzzleDifficulty == 4){
				difficultySelector1.setAlpha(0.0f);
				difficultySelector2.setAlpha(0.0f);
				difficultySelector3.setAlpha(0.0f);
				difficultySelector4.setAlpha(1.0f);
				selector1Visible = false; selector2Visible = false; selector3Visible = false; selector4Visible = true;
				bestTimeValue.setText(settings.getString("vhardHighscores", "0:00:00"));				
			}
			updatePuzzleTime();
			
			// The same limit rule as a difficulty tap, applied to the restored selection. This
			// keeps a saved index beyond the free range from showing as a playable puzzle.
			if ((puzzleDifficulty == 1 && purchasedEasy)||(puzzleDifficulty == 2 && purchasedMedium)||
					(puzzleDifficulty == 3 && purchasedHard)||(puzzleDifficulty == 4 && purchasedVeryHard)){
				puzzleLimit = puzzleLimitPurchased;
				if (puzzleNumber == -2){puzzleNumber = -1;}
			} else {
				puzzleLimit = puzzleLimitFree;
				if (puzzleNumber >= puzzleLimit){
					puzzleNumber = -2;
				}
			}
			
			if (puzzleNumber == -1){chooseTextMiddle.setText(getString(R.string.random)); chooseTextTimeMiddle.setText(getString(R.string.Puzzle)); chooseTextAnimator.setText(getString(R.string.random)); chooseTextTimeAnimator.setText(getString(R.string.Puzzle));}
			
			if (puzzleNumber == -2){
				chooseTextMiddle.setText(getString(R.string.GetMore)); chooseTextTimeMiddle.setText(getString(R.string.Puzzles));
				chooseTextAnimator.setText(getString(R.string.GetMore)); chooseTextTimeAnimator.setText(getString(R.string.Puzzles));
				mGameScene.registerTouchArea(morePuzzlesTouch);
			}
			
			if (puzzleNumber >= 0){
				chooseTextMiddle.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));
				chooseTextAnimator.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));
				chooseTextAnimator.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));
				chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
			}
				
			chooseTextMiddle.setX(640 -  chooseTextMiddle.getWidth()/2);
			chooseTextAnimator.setX(640 -  chooseTextAnimator.getWidth()/2);
			chooseTextTimeMiddle.setX(640 -  chooseTextTimeMiddle.getWidth()/2);
			// Centred using the middle time label's width, the same as in the tap handler.
			chooseTextTimeAnimator.setX(640 -  chooseTextTimeMiddle.getWidth()/2);
			
			// Moves the background 500 above its laid-out position. The steps below hide the other
			// elements or move the arrows past both screen edges (-100 and 1380), so the panel
			// starts out of view.
			difficultyBg.setY( (CAMERA_HEIGHT/2) - difficultyPosition - 500);

			difficultySelector1.setAlpha(0.0f);
			difficultySelector2.setAlpha(0.0f);
			difficultySelector3.setAlpha(0.0f);
			difficultySelector4.setAlpha(0.0f);
			chooseHeader.setAlpha(0.0f);
			bestTime.setAlpha(0.0f);
			bestTimeValue.setAlpha(0.0f);
			leftButton.setX(-100);
			rightButton.setX(1380);
			chooseTextAnimator.setAlpha(0);
			chooseTextTimeAnimator.setAlpha(0);
			chooseTextMiddle.setAlpha(0);
			chooseTextTimeMiddle.setAlpha(0);
			
		}
}
