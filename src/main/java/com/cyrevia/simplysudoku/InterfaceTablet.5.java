package com.cyrevia.simplysudoku;
import android.content.SharedPreferences;
import com.batch.android.BatchUnlockListener;
import java.util.ArrayList;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackInOut;

/**
 * Screen activity for the tablet layout. Every show and hide animation clears an entity's
 * modifiers before registering new ones, so repeated taps never leave two animations fighting over
 * one property.
 */
public class InterfaceTablet extends GBaseGameActivity implements BatchUnlockListener {
	/**
	 * Only used for vertical layout: half of it is the resting centre line that the difficulty
	 * panel is placed against.
	 */
	private static int CAMERA_HEIGHT = 800;

	protected Scene mGameScene;

	// New Game Buttons
	ArrayList<InterfaceMenuButton> menuNewGameList = new ArrayList<InterfaceMenuButton>();
	
	// Scene Touch Listeners
	private Rectangle difficultyTouch;	
	private Rectangle leftButtonTouch;
	private Rectangle rightButtonTouch;
	private Rectangle startGameTouch;
	private Rectangle morePuzzlesTouch;
		
	// Difficulty Selector Variables
	private Sprite difficultySelector1;
	private Sprite difficultySelector2;
	private Sprite difficultySelector3;
	private Sprite difficultySelector4;
	private Sprite difficultyBg;
	
	// Choose puzzle texts
	private Text chooseTextAnimator;
	private Text chooseTextTimeAnimator;
	private Text chooseTextMiddle;
	private Text chooseTextTimeMiddle;
	
	// Navigation buttons
	private Sprite leftButton;
	private Sprite rightButton;
	
	// Difficulty Selector animation booleans
	private Boolean selector1Visible = true;
	private Boolean selector2Visible = false;
	private Boolean selector3Visible = false;
	private Boolean selector4Visible = false;
	
	// New game pop up text
	private Text chooseHeader;
	private Text bestTime;
	private Text bestTimeValue;
	
	// Defaults: easy difficulty, no puzzle chosen
	private int puzzleDifficulty = 1;
	/**
	 * Negative values mean no stored puzzle time applies: -1 is the default, and -2 also makes the
	 * more-puzzles button touchable when the pop-up opens.
	 */
	private int puzzleNumber = -1;
	
	// Whether the new game pop up is showing
	private Boolean newGameShown = false;
	
    /**
     * Shows the saved best time for the current difficulty and puzzle. Puzzles that were never
     * solved show the "unsolved" string instead.
     */
    private void updatePuzzleTime() {
    	SharedPreferences settings = getSharedPreferences("Sudoku",MODE_PRIVATE);   	    	
    	String sharedPrefsString = "";
    	
    	// Grab the string that you want the saved highscore of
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
    	
		// The key is the prefix plus the puzzle number, for example difficulty 2 with puzzle 5
		// gives "mediumHighscores5".
		sharedPrefsString += String.valueOf(puzzleNumber);
	
		// For a negative puzzle number the text is left unchanged, so it keeps whatever it showed
		// before.
		if (puzzleNumber >= 0) {
			chooseTextTimeAnimator.setText(settings.getString(sharedPrefsString, getString(R.string.unsolved)));
		}
		}
    
    /**
     * Opens the new-game pop-up after pDelay seconds. Touch areas are registered at once, before
     * the animations finish, so buttons respond while they are still moving in.
     */
    private void animateInNewGame(float pDelay) {
    	newGameShown = true;
    	
    	// Make difficulty choosable
    	mGameScene.registerTouchArea(difficultyTouch);
    	
    	// Make swipe buttons choosable
    	mGameScene.registerTouchArea(rightButtonTouch);
    	mGameScene.registerTouchArea(leftButtonTouch);
    	mGameScene.registerTouchArea(startGameTouch);
    	// The more-puzzles area is only touchable when puzzleNumber is -2. The hide method
    	// unregisters it in every case.
    	if (puzzleNumber == -2) {
    		mGameScene.registerTouchArea(morePuzzlesTouch);
    	}
    	
    	// The panel slides down into place: with a camera height of 800 its y goes from 400 - 170
    	// - 500 = -270 to 230.
    	int difficultyPosition = 170;
    	
    	// Animate difficulty background
        difficultyBg.clearEntityModifiers();        
    	difficultySelector1.clearEntityModifiers();
    	difficultySelector2.clearEntityModifiers();
    	difficultySelector3.clearEntityModifiers();
    	difficultySelector4.clearEntityModifiers();
    	
    	difficultyBg.registerEntityModifier(
        		new LoopEntityModifier(
        				new SequenceEntityModifier(
        						new DelayModifier(pDelay),
    	                        new MoveModifier(0.3f, difficultyBg.getX(), difficultyBg.getX(),  CAMERA_HEIGHT/2-difficultyPosition-500, CAMERA_HEIGHT/2-difficultyPosition, EaseBackInOut.getInstance())
    	                        ),1
        				));
    	
    	// Each entity gets its own deepCopy of this template, because a single modifier instance
    	// keeps its own elapsed time and cannot drive several entities. The 0.1 s extra delay lets
    	// the fades start after the panel begins moving.
    	LoopEntityModifier mAplhaModifier = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f+pDelay), new AlphaModifier(0.3f, 0.0f, 1.0f)), 1);
    	LoopEntityModifier mAplhaModifierText = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.2f+pDelay), new AlphaModifier(0.3f, 0.0f, 1.0f)), 1);

    	// Show left and right buttons
    	leftButton.clearEntityModifiers();
    	leftButton.registerEntityModifier(
        		new LoopEntityModifier(
        				new SequenceEntityModifier(
        						new DelayModifier(pDelay),
    	                        new MoveModifier(0.3f, -100, 400, leftButton.getY(), leftButton.getY(), EaseBackInOut.getInstance())
    	                        ),1
        				));	
    	
    	rightButton.clearEntityModifiers();
    	rightButton.registerEntityModifier(
        		new LoopEntityModifier(
        				new SequenceEntityModifier(
        						new DelayModifier(pDelay),
    	                        new MoveModifier(0.3f, 1380, 1280-rightButton.getWidth()-400, rightButton.getY(), rightButton.getY(), EaseBackInOut.getInstance())
    	                        ),1
        				));	
    	
    	// Animate difficulty selector
    	if (selector1Visible) {
    		difficultySelector1.registerEntityModifier(mAplhaModifier.deepCopy());
    	}
    	
    	if (selector2Visible) {
    		difficultySelector2.registerEntityModifier(mAplhaModifier.deepCopy());
    	}
    	
    	if (selector3Visible) {
    		difficultySelector3.registerEntityModifier(mAplhaModifier.deepCopy());
    	}
    	
    	if (selector4Visible) {
    		difficultySelector4.registerEntityModifier(mAplhaModifier.deepCopy());
    	}
    	
    	// Animate small text
    	
    	chooseHeader.clearEntityModifiers();
    	bestTime.clearEntityModifiers();
    	bestTimeValue.clearEntityModifiers();
    
    	chooseHeader.registerEntityModifier(mAplhaModifier.deepCopy());
    	bestTime.registerEntityModifier(mAplhaModifier.deepCopy());
    	bestTimeValue.registerEntityModifier(mAplhaModifier.deepCopy());
    	
    	// Show puzzle choice
    	chooseTextAnimator.clearEntityModifiers();
    	chooseTextTimeAnimator.clearEntityModifiers();
    	chooseTextMiddle.clearEntityModifiers();
    	chooseTextTimeMiddle.clearEntityModifiers();
    	
    	chooseTextAnimator.registerEntityModifier(mAplhaModifier.deepCopy());
    	chooseTextTimeAnimator.registerEntityModifier(mAplhaModifier.deepCopy());
    	chooseTextMiddle.registerEntityModifier(mAplhaModifier.deepCopy());
    	chooseTextTimeMiddle.registerEntityModifier(mAplhaModifier.deepCopy());
    	
    	// Assumes menuNewGameList holds at least one button, otherwise get(0) throws.
    	menuNewGameList.get(0).animateIn(0.2f + pDelay);
    	
    }
    
    /**
     * Hides the pop-up, reversing animateInNewGame. Touch areas are removed at once, so nothing
     * reacts during the fade-out.
     */
    private void animateOutNewGame(float pDelay) {
    	newGameShown = false;

    	// Make difficulty NOT choosable
    	mGameScene.unregisterTouchArea(difficultyTouch);
    	
    	// Make swipe buttons NOT choosable
    	mGameScene.unregisterTouchArea(rightButtonTouch);
    	mGameScene.unregisterTouchArea(leftButtonTouch);
    	mGameScene.unregisterTouchArea(startGameTouch);
    	mGameScene.unregisterTouchArea(morePuzzlesTouch);
    	
    	int difficultyPosition = 170;
    	
    	// Animate difficulty background
        difficultyBg.clearEntityModifiers();        
    	difficultySelector1.clearEntityModifiers();
    	difficultySelector2.clearEntityModifiers();
    	difficultySelector3.clearEntityModifiers();
    	difficultySelector4.clearEntityModifiers();
    	
    	// The panel waits 0.1 s longer than the fades, then moves from y = 230 back up to -270.
    	difficultyBg.registerEntityModifier(
        		new LoopEntityModifier(
        				new SequenceEntityModifier(
        						new DelayModifier(0.1f+pDelay),
    	                        new MoveModifier(0.3f, difficultyBg.getX(), difficultyBg.getX(), CAMERA_HEIGHT/2-difficultyPosition, CAMERA_HEIGHT/2-difficultyPosition-500, EaseBackInOut.getInstance())
    	                        ),1
        				));
        	
    	LoopEntityModifier mAplhaModifierOut = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(pDelay), new AlphaModifier(0.3f, 1.0f, 0.0f)), 1);

    	// Hide left and right buttons
    	leftButton.clearEntityModifiers();
    	leftButton.registerEntityModifier(
        		new LoopEntityModifier(
        				new SequenceEntityModifier(
        						new DelayModifier(pDelay),
    	                        new MoveModifier(0.3f, 400, -100, leftButton.getY(), leftButton.getY(), EaseBackInOut.getInstance())
    	                        ),1
        				));	
    	
    	rightButton.clearEntityModifiers();
    	rightButton.registerEntityModifier(
        		new LoopEntityModifier(
        				new SequenceEntityModifier(
        						new DelayModifier(pDelay),
    	                        new MoveModifier(0.3f, 1280-rightButton.getWidth()-400, 1380, rightButton.getY(), rightButton.getY(), EaseBackInOut.getInstance())
    	                        ),1
        				));	
    	
    	// Animate difficulty selector
    	if (selector1Visible) {
    		difficultySelector1.registerEntityModifier(mAplhaModifierOut.deepCopy());
    	}
    	
    	if (selector2Visible) {
    		difficultySelector2.registerEntityModifier(mAplhaModifierOut.deepCopy());
    	}
    	
    	if (selector3Visible) {
    		difficultySelector3.registerEntityModifier(mAplhaModifierOut.deepCopy());
    	}
    	
    	if (selector4Visible) {
    		difficultySelector4.registerEntityModifier(mAplhaModifierOut.deepCopy());
    	}
    	
    	// Animate small text
    	
    	chooseHeader.clearEntityModifiers();
    	bestTime.clearEntityModifiers();
    	bestTimeValue.clearEntityModifiers();
    
    	chooseHeader.registerEntityModifier(mAplhaModifierOut.deepCopy());
    	bestTime.registerEntityModifier(mAplhaModifierOut.deepCopy());
    	bestTimeValue.registerEntityModifier(mAplhaModifierOut.deepCopy());
    	
    	// Hide puzzle choice
    	chooseTextAnimator.clearEntityModifiers();
    	chooseTextTimeAnimator.clearEntityModifiers();
    	chooseTextMiddle.clearEntityModifiers();
    	chooseTextTimeMiddle.clearEntityModifiers();
    	
    	chooseTextAnimator.registerEntityModifier(mAplhaModifierOut.deepCopy());
    	chooseTextTimeAnimator.registerEntityModifier(mAplhaModifierOut.deepCopy());
    	chooseTextMiddle.registerEntityModifier(mAplhaModifierOut.deepCopy());
    	chooseTextTimeMiddle.registerEntityModifier(mAplhaModifierOut.deepCopy());

    	// The extra 0.1 s delay matches the panel's delay, so both leave together.
    	menuNewGameList.get(0).animateOut(0.1f + pDelay);
    	
    }

    /**
     * Brings a choice text in from the right button's x to the horizontal centre while it fades
     * in. For example, a 200-wide text ends at 640 - 100 = 540.
     */
    private void slideSelectorIn(final Text entity) {
    	float numCamera = 1280/2f;
    	float animationTime = 0.2f;
    	float pMoveTo = numCamera - entity.getWidth()/2f;
    	
           LoopEntityModifier mPressFadeInModifier = new LoopEntityModifier(
           new SequenceEntityModifier(
        		   new ParallelEntityModifier (
                   new AlphaModifier(animationTime, 0.0f, 1.0f),
                   new MoveModifier(animationTime, rightButton.getX(), pMoveTo, entity.getY(), entity.getY())
                   )
                   ),1);
           entity.registerEntityModifier(mPressFadeInModifier);
    }  
    
    /**
     * Same as slideSelectorIn, but the text starts at the left button's x.
     */
    private void slideSelectorInFromLeft(final Text entity) {
    	float numCamera = 1280/2f;
    	float animationTime = 0.2f;
    	float pMoveTo = numCamera - entity.getWidth()/2f;
    	
           LoopEntityModifier mPressFadeInModifier = new LoopEntityModifier(
           new SequenceEntityModifier(
        		   new ParallelEntityModifier (
                   new AlphaModifier(animationTime, 0.0f, 1.0f),
                   new MoveModifier(animationTime, leftButton.getX(), pMoveTo, entity.getY(), entity.getY())
                   )
                   ),1);
           entity.registerEntityModifier(mPressFadeInModifier);
    }
    
    /**
     * Fades a text out while moving it from pOriginalX to the right edge of the left button.
     */
    private void slideSelectorOut(final float pOriginalX, final Text entity) {
    	float animationTime = 0.2f;
    	final float logX = pOriginalX;

           LoopEntityModifier mPressFadeOutModifier = new LoopEntityModifier(
        		   new SequenceEntityModifier(
        				   new ParallelEntityModifier(
        		   new AlphaModifier(animationTime, 1.0f, 0.0f),
        		   new MoveModifier(animationTime, logX, leftButton.getX() + leftButton.getWidth(), entity.getY(), entity.getY())
        				   )
        		   ),1);
           
           // When the move finishes, the text is put back at full alpha and its original x, so the
           // same Text object is ready to slide in again.
           mPressFadeOutModifier.addModifierListener(new IEntityModifier.IEntityModifierListener() {

               @Override
               public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

               }

               @Override
               public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                   entity.setAlpha(1.0f);
                   entity.setX(logX);
               }
           });

           entity.registerEntityModifier(mPressFadeOutModifier);
    }
    
    /**
     * Mirror of slideSelectorOut: the text moves toward 150 px left of the right button, then is
     * restored the same way.
     */
    private void slideSelectorOutFromLeft(final float pOriginalX, final Text entity) {
    	float animationTime = 0.2f;
    	final float logX = pOriginalX;

           LoopEntityModifier mPressFadeOutModifier = new LoopEntityModifier(
        		   new SequenceEntityModifier(
        				   new ParallelEntityModifier(
        		   new AlphaModifier(animationTime, 1.0f, 0.0f),
        		   new MoveModifier(animationTime, logX, rightButton.getX()-150, entity.getY(), entity.getY())
        				   )
        		   ),1);
           
           mPressFadeOutModifier.addModifierListener(new IEntityModifier.IEntityModifierListener() {

               @Override
               public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

               }

               @Override
               public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                   entity.setAlpha(1.0f);
                   entity.setX(logX);
               }
           });

           entity.registerEntityModifier(mPressFadeOutModifier);
    }
}
