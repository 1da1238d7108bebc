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

public class InterfacePhone extends GBaseGameActivity implements com.batch.android.BatchUnlockListener {

	ArrayList<InterfaceMenuButton> menuNewGameList = new ArrayList<InterfaceMenuButton>();

	private static int CAMERA_HEIGHT = 1280;  

	private Boolean selector1Visible = true;
	private Boolean selector2Visible = false;
	private Boolean selector3Visible = false;
	private Boolean selector4Visible = false;
	private Text bestTime;
	private Text bestTimeValue;
	private Text chooseHeader;

	private Text chooseTextAnimator;
	private Text chooseTextTimeAnimator;
	private Text chooseTextMiddle;
	private Text chooseTextTimeMiddle;

	private Sprite leftButton;
	private Sprite rightButton; 

	private Sprite difficultyBg;

	private Sprite difficultySelector1;
	private Sprite difficultySelector2;
	private Sprite difficultySelector3;
	private Sprite difficultySelector4;

	private int puzzleDifficulty = 1;

	private Rectangle difficultyTouch;
	private Rectangle rightButtonTouch;
	private Rectangle leftButtonTouch;
	private Rectangle startGameTouch;
	private Rectangle morePuzzlesTouch;

	private int puzzleNumber = -1;
	protected Scene mGameScene;

	private Boolean newGameShown = false;




	/**
	 * Rebuilds the best-time label for the current puzzle. The key is a difficulty prefix plus the
	 * puzzle number, e.g. difficulty 2 and puzzle 7 give "mediumHighscores7". A difficulty outside
	 * 1..4 leaves the prefix empty, so the key is the bare number.
	 */
	private void updatePuzzleTime() {
		SharedPreferences settings = this.getSharedPreferences("Sudoku", 0);
		String sharedPrefsString = "";
		if (puzzleDifficulty == 1 ) {
			sharedPrefsString = "easyHighscores";
		} 
		if (puzzleDifficulty == 2 ) {
			sharedPrefsString = "mediumHighscores";
		} 
		if (puzzleDifficulty == 3) {
			sharedPrefsString = "hardHighscores";
		} 
		if (puzzleDifficulty == 4) {
			sharedPrefsString = "vhardHighscores";
		}

		sharedPrefsString = sharedPrefsString + String.valueOf(puzzleNumber);
		// Negative puzzle numbers (-1 at start, -2 elsewhere) have no stored time, so the label is
		// left unchanged rather than showing the unsolved text.
		if (puzzleNumber >= 0) {
			chooseTextTimeAnimator.setText(settings.getString(sharedPrefsString, this.getString(R.string.unsolved)));
		}
	}


	/**
	 * Shows the new-game panel: registers its touch areas first so input works during the slide,
	 * then clears any running modifiers on each entity so an interrupted hide animation cannot
	 * fight the show animation.
	 */
	private void animateInNewGame(float delayTime) {
		newGameShown = true;
		mGameScene.registerTouchArea(difficultyTouch);
		mGameScene.registerTouchArea(rightButtonTouch);
		mGameScene.registerTouchArea(leftButtonTouch);
		mGameScene.registerTouchArea(startGameTouch);
		// The more-puzzles touch area is registered only when puzzleNumber is -2, but
		// animateOutNewGame always unregisters it.
		if (puzzleNumber == -2) {
			mGameScene.registerTouchArea(morePuzzlesTouch);
		}
		float speed = 0.3f;
		int padding = 300;

		difficultyBg.clearEntityModifiers();
		difficultySelector1.clearEntityModifiers();
		difficultySelector2.clearEntityModifiers();
		difficultySelector3.clearEntityModifiers();
		difficultySelector4.clearEntityModifiers();
		
		LoopEntityModifier diffModifier = new LoopEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(delayTime),
						new MoveModifier(speed, difficultyBg.getX(), difficultyBg.getX(), CAMERA_HEIGHT/2 - padding - 500, CAMERA_HEIGHT/2 - padding,EaseBackInOut.getInstance() )
						),1);

		difficultyBg.registerEntityModifier(diffModifier );
		
		// The two fade-ins start 0.1 s and 0.2 s after delayTime, so the text appears once the
		// panel has begun landing. fadeInModifier2 is built but never registered.
		LoopEntityModifier fadeInModifier = new LoopEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(delayTime+0.1f),
						new AlphaModifier(speed , 0, 1)
						),1);
		LoopEntityModifier fadeInModifier2 = new LoopEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(delayTime+0.2f),
						new AlphaModifier(speed , 0, 1)
						), 1);
		
		leftButton.clearEntityModifiers();
		leftButton.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(delayTime),
								new MoveModifier(speed, -100 , 94 , leftButton.getY(), leftButton.getY(), EaseBackInOut.getInstance() )
								), 1));

		rightButton.clearEntityModifiers();
		rightButton.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(delayTime),
								new MoveModifier(speed, 820 , 720 - rightButton.getWidth() - 94 , rightButton.getY(), rightButton.getY(), EaseBackInOut.getInstance() )
								), 1));

		// Only the selector for the chosen difficulty is faded in; the others keep whatever alpha
		// they had.
		if (selector1Visible) {
			// Each entity gets its own deepCopy because one modifier instance holds its own
			// elapsed time and cannot drive several entities.
			difficultySelector1.registerEntityModifier(fadeInModifier.deepCopy());
		}
		if (selector2Visible) {
			difficultySelector2.registerEntityModifier(fadeInModifier.deepCopy());
		}
		if (selector3Visible) {
			difficultySelector3.registerEntityModifier(fadeInModifier.deepCopy());
		}
		if (selector4Visible) {
			difficultySelector4.registerEntityModifier(fadeInModifier.deepCopy());
		}
		
		chooseHeader.clearEntityModifiers();
		bestTime.clearEntityModifiers();
		bestTimeValue.clearEntityModifiers();
		chooseHeader.registerEntityModifier(fadeInModifier.deepCopy());
		bestTime.registerEntityModifier(fadeInModifier.deepCopy());
		bestTimeValue.registerEntityModifier(fadeInModifier.deepCopy());

		chooseTextAnimator.clearEntityModifiers();
		chooseTextTimeAnimator.clearEntityModifiers();
		chooseTextMiddle.clearEntityModifiers();
		chooseTextTimeMiddle.clearEntityModifiers();
		chooseTextAnimator.registerEntityModifier(fadeInModifier.deepCopy() );
		chooseTextTimeAnimator.registerEntityModifier(fadeInModifier.deepCopy());
		chooseTextMiddle.registerEntityModifier(fadeInModifier.deepCopy());
		chooseTextTimeMiddle.registerEntityModifier(fadeInModifier.deepCopy());
		menuNewGameList.get(0).animateIn(0.2f + delayTime);
	}

	/**
	 * Reverse of animateInNewGame. Touch areas are removed before the animation so taps during the
	 * slide-out are ignored.
	 */
	private void animateOutNewGame(float delayTime) {
		newGameShown = false;
		mGameScene.unregisterTouchArea(difficultyTouch);
		mGameScene.unregisterTouchArea(rightButtonTouch);
		mGameScene.unregisterTouchArea(leftButtonTouch);
		mGameScene.unregisterTouchArea(startGameTouch);
		mGameScene.unregisterTouchArea(morePuzzlesTouch);
		
		float speed = 0.3f;
		int padding = 300;

		difficultyBg.clearEntityModifiers();
		difficultySelector1.clearEntityModifiers();
		difficultySelector2.clearEntityModifiers();
		difficultySelector3.clearEntityModifiers();
		difficultySelector4.clearEntityModifiers();
		difficultyBg.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(0.1f + delayTime),
								new MoveModifier(speed, difficultyBg.getX(), difficultyBg.getX(), CAMERA_HEIGHT / 2 - padding, CAMERA_HEIGHT / 2 - padding - 500, EaseBackInOut.getInstance()) 
								), 1));

		// Despite the name this fades from alpha 1 to 0.
		LoopEntityModifier fadeInModifier = new LoopEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(delayTime),
						new AlphaModifier(speed , 1, 0)
				), 1);
		
		leftButton.clearEntityModifiers();
		leftButton.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(delayTime),
								new MoveModifier(speed, 94, -100 , leftButton.getY(), leftButton.getY(), EaseBackInOut.getInstance() )
								), 1));
		rightButton.clearEntityModifiers();
		rightButton.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(delayTime),
								new MoveModifier(speed, 720 - rightButton.getWidth() - 94 , 820 , rightButton.getY(), rightButton.getY(), EaseBackInOut.getInstance() )
								), 1));
		
		if (selector1Visible) {
			difficultySelector1.registerEntityModifier(fadeInModifier.deepCopy());
		}
		if (selector2Visible) {
			difficultySelector2.registerEntityModifier(fadeInModifier.deepCopy());
		}
		if (selector3Visible) {
			difficultySelector3.registerEntityModifier(fadeInModifier.deepCopy());
		}
		if (selector4Visible) {
			difficultySelector4.registerEntityModifier(fadeInModifier.deepCopy());
		}
		chooseHeader.clearEntityModifiers();
		bestTime.clearEntityModifiers();
		bestTimeValue.clearEntityModifiers();
		chooseHeader.registerEntityModifier(fadeInModifier.deepCopy());
		bestTime.registerEntityModifier(fadeInModifier.deepCopy());
		bestTimeValue.registerEntityModifier(fadeInModifier.deepCopy());

		chooseTextAnimator.clearEntityModifiers();
		chooseTextTimeAnimator.clearEntityModifiers();
		chooseTextMiddle.clearEntityModifiers();
		chooseTextTimeMiddle.clearEntityModifiers();
		chooseTextAnimator.registerEntityModifier(fadeInModifier.deepCopy() );
		chooseTextTimeAnimator.registerEntityModifier(fadeInModifier.deepCopy());
		chooseTextMiddle.registerEntityModifier(fadeInModifier.deepCopy());
		chooseTextTimeMiddle.registerEntityModifier(fadeInModifier.deepCopy());
		menuNewGameList.get(0).animateOut(0.1f + delayTime);

	}

	/**
	 * Brings a label in from the right arrow's x to centred on x = 360 (half of 720) while fading
	 * in; e.g. a 200 px wide label ends at x = 260. The caller must set the label's text first so
	 * getWidth is current.
	 */
	private void slideSelectorIn(Text textEntity) {

		float speed = 0.2f;
		float destination = 360 - textEntity.getWidth()/2;

		LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(
				new SequenceEntityModifier(
						new ParallelEntityModifier(
								new AlphaModifier(  speed, 0 ,1   ),
								new MoveModifier( speed,  rightButton.getX(), destination, textEntity.getY(), textEntity.getY())
								)
						), 1);

		textEntity.registerEntityModifier(rightPressFadeIn);

	}

	/**
	 * Same as slideSelectorIn but the slide starts from the left arrow's x.
	 */
	private void slideSelectorInFromLeft(Text textEntity) {
		float speed = 0.2f;
		float destination = 360 - textEntity.getWidth()/2;

		LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(
				new SequenceEntityModifier(
						new ParallelEntityModifier(
								new AlphaModifier(  speed, 0 ,1   ),
								new MoveModifier( speed,  leftButton.getX(), destination, textEntity.getY(), textEntity.getY())
								)
						), 1);

		textEntity.registerEntityModifier(rightPressFadeIn);		
	}

	/**
	 * Slides a label out toward the right edge of the left arrow while fading. When it finishes,
	 * alpha and x are restored to startLocation so the same entity can be reused for the next
	 * slide in.
	 */
	private void slideSelectorOut(final float startLocation, final Text textEntity) {

		final float middleLocation = startLocation;
		float speed = 0.2f;
		IEntityModifier[] arrayMods = {
				new ParallelEntityModifier(
						new AlphaModifier(  speed, 1 ,0   ),
						new MoveModifier( speed,  middleLocation, leftButton.getX() + leftButton.getWidth() , textEntity.getY(), textEntity.getY() )
						)		
		};	
		SequenceEntityModifier seqMod = new SequenceEntityModifier(arrayMods);
		LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(seqMod, 1);

		IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) { 
				textEntity.setAlpha(1);
				textEntity.setX( startLocation );
			}
		}; 
		rightPressFadeIn.addModifierListener(listener);

		textEntity.registerEntityModifier(rightPressFadeIn);
	}

	/**
	 * Slides a label out toward 150 px left of the right arrow while fading, then restores alpha 1
	 * and x = startLocation when it finishes.
	 */
	private void slideSelectorOutFromLeft(final float startLocation,final Text textEntity) {
		float speed = 0.2f;
		final float middleLocation = startLocation;
		LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(
				new SequenceEntityModifier(
						new ParallelEntityModifier(
								new AlphaModifier(  speed, 1 ,0   ),
								new MoveModifier( speed,  middleLocation, rightButton.getX() - 150, textEntity.getY(), textEntity.getY())
								)
						), 1);

		IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) { 
				textEntity.setAlpha(1);
				textEntity.setX( middleLocation );
			}
		}; 
		rightPressFadeIn.addModifierListener(listener);
		textEntity.registerEntityModifier(rightPressFadeIn);
	}

}
