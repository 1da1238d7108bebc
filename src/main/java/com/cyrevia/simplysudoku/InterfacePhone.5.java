package com.cyrevia.simplysudoku;
import android.content.Intent;
import android.content.SharedPreferences;
import com.batch.android.BatchUnlockListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import java.util.ArrayList;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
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

public class InterfacePhone extends GBaseGameActivity implements BatchUnlockListener{
	
	private static int CAMERA_HEIGHT = 1280;
	
	protected Scene mGameScene;
	private ColorManager colorManager = new ColorManager();
	private int buttonStep = 100;

	ArrayList<InterfaceMenuButton> menuNewGameList = new ArrayList<InterfaceMenuButton>();

	private ITextureRegion myNewGameRegion;
	
	private Font toggleDescription,buttonFont;
	private ITextureRegion myDifficultyBgRegion,myDifficultySelectorRegion,myBackButtonRegion;
	private Text chooseHeader,bestTime,bestTimeValue;
	private Sprite difficultyBg, difficultySelector1,difficultySelector2,difficultySelector3,difficultySelector4;
	private Rectangle difficultyTouch,leftButtonTouch,rightButtonTouch,startGameTouch,morePuzzlesTouch;
	private Sprite leftButton,rightButton;
	
	private Text chooseTextMiddle,chooseTextTimeMiddle,chooseTextAnimator,chooseTextTimeAnimator,Header2;
	private Boolean purchasedEasy = false;
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;
	private int puzzleLimit =  85;
	private int puzzleLimitFree = 85;
	private int puzzleLimitPurchased = 510;
	
	
	private Boolean selector1Visible = true;
	private Boolean selector2Visible = false;
	private Boolean selector3Visible = false;
	private Boolean selector4Visible = false;
	private int puzzleDifficulty = 1, puzzleNumber = -1;
	private Boolean buyPuzzlesShownFromNewGame = false;
	
	private final float duration;
    
    /**
     * Builds the new-game menu: the difficulty selector with its best time, the puzzle chooser
     * with left and right arrows, the start button and the "get more puzzles" hit area. Everything
     * ends up hidden or off screen, ready to be animated in. In puzzleNumber, -1 means a random
     * puzzle, -2 is the "get more puzzles" slot, and 0 or more is a zero-based puzzle index shown
     * to the user as index+1.
     */
    private void setNewGameMenu(){
    	
    	SharedPreferences settings = getSharedPreferences("Sudoku",MODE_PRIVATE);
		settings.edit();
	
		//Difficulty
		difficultyBg = new Sprite(12+139, CAMERA_HEIGHT/2-300, myDifficultyBgRegion,getVertexBufferObjectManager());//151
		// 360 is half of the 720-pixel-wide layout used throughout; x = 360 - width/2 centers an
		// entity.
		difficultyBg.setX(360-difficultyBg.getWidth()/2);
		difficultySelector1 = new Sprite(difficultyBg.getX()+14,  CAMERA_HEIGHT/2-300+15,myDifficultySelectorRegion,getVertexBufferObjectManager());
		// Selectors sit at steps of 120.25 pixels, starting 14 pixels into the background.
		difficultySelector2 = new Sprite(difficultyBg.getX()+14+120.25f, CAMERA_HEIGHT/2-300+15,myDifficultySelectorRegion,getVertexBufferObjectManager());
		difficultySelector3 = new Sprite(difficultyBg.getX()+14+240.5f, CAMERA_HEIGHT/2-300+15,myDifficultySelectorRegion,getVertexBufferObjectManager());
		difficultySelector4 = new Sprite(difficultyBg.getX()+14+360.75f, CAMERA_HEIGHT/2-300+15,myDifficultySelectorRegion,getVertexBufferObjectManager());
		difficultySelector1.setColor(colorManager.getDifficultySelectorColor());
		difficultySelector2.setColor(colorManager.getDifficultySelectorColor());
		difficultySelector3.setColor(colorManager.getDifficultySelectorColor());
		difficultySelector4.setColor(colorManager.getDifficultySelectorColor());
		
		
		// Both values are restored from the last game started. The number defaults to -1 (random),
		// and the difficulty defaults to the current field value, 1.
		puzzleDifficulty = settings.getInt("puzzleDiff",puzzleDifficulty);
		puzzleNumber = settings.getInt("puzzleNumber",-1);

		difficultyTouch = new Rectangle(difficultyBg.getX(), difficultyBg.getY(), difficultyBg.getWidth(),difficultyBg.getHeight(), getVertexBufferObjectManager())
		{
		@Override
		 public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
	             float pTouchAreaLocalX, float pTouchAreaLocalY) {
			 switch (pSceneTouchEvent.getAction()) {
			 case TouchEvent.ACTION_DOWN:
				 // Change difficulty!
				 SharedPreferences settings = getSharedPreferences("Sudoku",MODE_PRIVATE);
				 settings.edit();
				 LoopEntityModifier in, out;
				 in = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.2f, 0, 1)),1);
				 out = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.2f, 1, 0)),1);
	
				// The hit test uses only X: a tap counts for a selector if it falls within its
				// width plus 10 pixels on each side. Gaps between the padded ranges select nothing
				// but still refresh the chooser below.
				if (pSceneTouchEvent.getX()>=difficultySelector1.getX()-10 && pSceneTouchEvent.getX()<=(difficultySelector1.getX()+difficultySelector1.getWidth()+10))
				{
				 	playClick2Sound();
				 	//Show easy
					if (selector1Visible==false){
						// Each use takes a deepCopy of the in/out templates, because one modifier
						// instance carries its own elapsed time and cannot run on two entities at
						// once.
						LoopEntityModifier fadeOut = out.deepCopy();
						playClick2Sound();
						// The best time fades out, its text is swapped on the update thread once
						// it is invisible, and then it fades back in. The swap is never seen
						// mid-fade.
						fadeOut.addModifierListener(new IEntityModifierListener() {
							 @Override
							 public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								 	runOnUiThread(new Runnable() {
								 		public void run()
										{
								 		}
								 	});
							 }
							 @Override
							 public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
							  // Entity text and modifiers are changed on the engine's update
							  // thread rather than from inside the modifier callback.
							  runOnUpdateThread(new Runnable() {

							   public void run() {
								    // "0:00:00" is shown when no best time has been stored for
								    // this difficulty.
								    bestTimeValue.setText(settings.getString("easyHighscores","0:00:00"));
				                   bestTimeValue.registerEntityModifier(in);
							   }
							  });
							 }
							});
						bestTimeValue.registerEntityModifier(fadeOut);
						difficultySelector1.clearEntityModifiers();
						difficultySelector1.registerEntityModifier(in.deepCopy());
						selector1Visible = true;
					}
					if (selector2Visible==true){
						difficultySelector2.clearEntityModifiers();
						difficultySelector2.registerEntityModifier(out.deepCopy());
						selector2Visible = false;
					}
					if (selector3Visible==true){
						difficultySelector3.clearEntityModifiers();
						difficultySelector3.registerEntityModifier(out.deepCopy());
						selector3Visible = false;
					}
					if (selector4Visible==true){
						difficultySelector4.clearEntityModifiers();
						difficultySelector4.registerEntityModifier(out.deepCopy());
						selector4Visible = false;
					}

					// Exactly one selector is left visible; each branch fades out the others and
					// records the difficulty as 1 to 4.
					puzzleDifficulty = 1;
				}
			 	
				if (pSceneTouchEvent.getX()>=difficultySelector2.getX()-10 && pSceneTouchEvent.getX()<=(difficultySelector2.getX()+difficultySelector2.getWidth()+10))
				{
				 	//Show medium
					if (selector1Visible==true){
						difficultySelector1.clearEntityModifiers();
						difficultySelector1.registerEntityModifier(out.deepCopy());
						selector1Visible = false;
					}
					if (selector2Visible==false){
						playClick2Sound();
						difficultySelector2.clearEntityModifiers();
						difficultySelector2.registerEntityModifier(in.deepCopy());
						selector2Visible = true;
						LoopEntityModifier fadeOut = out.deepCopy();
						fadeOut.addModifierListener(new IEntityModifierListener() {
							 @Override
							 public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							  runOnUiThread(new Runnable() {
							   @Override
							   public void run() {
							   }
							  });
							 }
							 @Override
							 public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
							  runOnUpdateThread(new Runnable() {

							   public void run() {
								    bestTimeValue.setText(settings.getString("mediumHighscores","0:00:00"));
				                   bestTimeValue.registerEntityModifier(in);
							   }
							  });
							 }
							});
						bestTimeValue.registerEntityModifier(fadeOut);
					}
					if (selector3Visible==true){
						difficultySelector3.clearEntityModifiers();
						difficultySelector3.registerEntityModifier(out.deepCopy());
						selector3Visible = false;
					}
					if (selector4Visible==true){
						difficultySelector4.clearEntityModifiers();
						difficultySelector4.registerEntityModifier(out.deepCopy());
						selector4Visible = false;
					}
					puzzleDifficulty = 2;
				}
			 	
				if (pSceneTouchEvent.getX()>=difficultySelector3.getX()-10 && pSceneTouchEvent.getX()<=(difficultySelector3.getX()+difficultySelector3.getWidth()+10))
				{
					if (selector1Visible==true){
						difficultySelector1.clearEntityModifiers();
						difficultySelector1.registerEntityModifier(out.deepCopy());
						selector1Visible = false;
					}
					if (selector2Visible==true){
						difficultySelector2.clearEntityModifiers();
						difficultySelector2.registerEntityModifier(out.deepCopy());
						selector2Visible = false;
					}
					if (selector3Visible==false){
						playClick2Sound();
						difficultySelector3.clearEntityModifiers();
						difficultySelector3.registerEntityModifier(in.deepCopy());
						selector3Visible = true;
						LoopEntityModifier fadeOut = out.deepCopy();
						fadeOut.addModifierListener(new IEntityModifierListener() {
							 @Override
							 public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							  runOnUiThread(new Runnable() {
							   @Override
							   public void run() {
							   }
							  });
							 }
							 @Override
							 public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
							  runOnUpdateThread(new Runnable() {

							   public void run() {
				                   bestTimeValue.setText(settings.getString("hardHighscores","0:00:00"));
				                   bestTimeValue.registerEntityModifier(in);
							   }
							  });
							 }
							});
						bestTimeValue.registerEntityModifier(fadeOut);
					}
					if (selector4Visible==true){
						difficultySelector4.clearEntityModifiers();
						difficultySelector4.registerEntityModifier(out.deepCopy());
						selector4Visible = false;
					}
					puzzleDifficulty = 3;
				}
			 	
				if (pSceneTouchEvent.getX()>=difficultySelector4.getX()-10 && pSceneTouchEvent.getX()<=(difficultySelector4.getX()+difficultySelector4.getWidth()+10))
				{
					if (selector1Visible==true){
						difficultySelector1.clearEntityModifiers();
						difficultySelector1.registerEntityModifier(out.deepCopy());
						selector1Visible = false;
					}
					if (selector2Visible==true){
						difficultySelector2.clearEntityModifiers();
						difficultySelector2.registerEntityModifier(out.deepCopy());
						selector2Visible = false;
					}
					if (selector3Visible==true){
						difficultySelector3.clearEntityModifiers();
						difficultySelector3.registerEntityModifier(out.deepCopy());
						selector3Visible = false;
					}
					if (selector4Visible==false){
						playClick2Sound();
						difficultySelector4.clearEntityModifiers();
						difficultySelector4.registerEntityModifier(in.deepCopy());
						selector4Visible = true;
						
						LoopEntityModifier fadeOut = out.deepCopy();
						fadeOut.addModifierListener(new IEntityModifierListener() {
							 @Override
							 public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							  runOnUiThread(new Runnable() {
							   @Override
							   public void run() {
							   }
							  });
							 }
							 @Override
							 public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
							  runOnUpdateThread(new Runnable() {

							   public void run() {
				                   bestTimeValue.setText(settings.getString("vhardHighscores","0:00:00"));
				                   bestTimeValue.registerEntityModifier(in);
							   }
							  });
							 }
							});
						bestTimeValue.registerEntityModifier(fadeOut);
					}
					puzzleDifficulty = 4;
				}
				updatePuzzleTime();
				// The "get more" touch area is always unregistered first and re-registered only
				// when the slot is -2. This keeps it from staying active on other values and from
				// being registered twice.
				mGameScene.unregisterTouchArea(morePuzzlesTouch); 
				
				// The limit is recomputed from the newly chosen difficulty's purchase flag. When
				// switching to an unpurchased difficulty, an index at or past 85 collapses to the
				// "get more" slot. When switching to a purchased one, a stale "get more" slot
				// becomes random.
				if ((puzzleDifficulty == 1 && purchasedEasy) ||
				(puzzleDifficulty == 2 && purchasedMedium) ||
				(puzzleDifficulty == 3 && purchasedHard) ||
				(puzzleDifficulty == 4 && purchasedVeryHard))
				{
					puzzleLimit = puzzleLimitPurchased;
					if (puzzleNumber==-2)
						puzzleNumber=-1;
				}
				else
				{
					puzzleLimit = puzzleLimitFree;
					if (puzzleNumber>=puzzleLimit)
						puzzleNumber = -2;
				}
				
				 if (puzzleNumber==-1)
				 {
					 chooseTextMiddle.setText(getString(R.string.random));				
					 chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					 chooseTextAnimator.setText(getString(R.string.random));				
					 chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				 }
				 if (puzzleNumber==-2)
				 {
					 chooseTextMiddle.setText(getString(R.string.GetMore));
					 chooseTextTimeMiddle.setText(getString(R.string.Puzzles));
					 chooseTextAnimator.setText(getString(R.string.GetMore));
					 chooseTextTimeAnimator.setText(getString(R.string.Puzzles));
					 mGameScene.registerTouchArea(morePuzzlesTouch);
				 }
				 if (puzzleNumber>=0)
				 {
					 chooseTextMiddle.setText(getString(R.string.Puzzle)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleNumber+1));					    
					 chooseTextAnimator.setText(getString(R.string.Puzzle)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleNumber+1));		
					 chooseTextAnimator.setText(getString(R.string.Puzzle)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleNumber+1));		
					 chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
				 }
				 chooseTextMiddle.setX(360-chooseTextMiddle.getWidth()/2); 						 
				 chooseTextAnimator.setX(360-chooseTextAnimator.getWidth()/2); 						 
				 chooseTextTimeMiddle.setX(360-chooseTextTimeMiddle.getWidth()/2); 						 
				 chooseTextTimeAnimator.setX(360-chooseTextTimeMiddle.getWidth()/2); 		

				break;
			 }
			return true;
		}
		};
		// The 100 passed to Text is its character capacity. Labels set later must fit within it.
		chooseHeader = new Text(difficultyBg.getX(),  difficultyBg.getY()-70, buttonFont, getString(R.string.ChooseDifficulty), 100, getVertexBufferObjectManager());
		chooseHeader.setColor(colorManager.getButtonTextColor());
		chooseHeader.setX(360-chooseHeader.getWidth()/2);
		bestTime = new Text(difficultyBg.getX(),  difficultyBg.getY()+110, toggleDescription, getString(R.string.BestTime), 100, getVertexBufferObjectManager());
		bestTime.setColor(colorManager.getHudTimeColor());
		// "0:02:24" only sizes the text so the label and value can be centered together; the real
		// value is set below from preferences.
		bestTimeValue = new Text(bestTime.getX()+bestTime.getWidth()+7,  difficultyBg.getY()+110, toggleDescription, "0:02:24", 100, getVertexBufferObjectManager());
		bestTimeValue.setColor(colorManager.getHudTimeColor());
		// The label and value are centered as one unit, with a 7-pixel gap between them.
		bestTime.setX(360-(bestTime.getWidth()+bestTimeValue.getWidth())/2);
		bestTimeValue.setX(bestTime.getX()+bestTime.getWidth()+7);

		leftButton = new Sprite(94, difficultyBg.getY()+300, myBackButtonRegion, getVertexBufferObjectManager());
		// The right arrow reuses the back-button image, rotated 180 degrees, and mirrors the left
		// arrow's 94-pixel margin.
		rightButton = new Sprite(720-leftButton.getWidth()-94, difficultyBg.getY()+300, myBackButtonRegion, getVertexBufferObjectManager());
		rightButton.setRotation(180);
		leftButton.setColor(colorManager.getIconColor());
		rightButton.setColor(colorManager.getIconColor());

		//::: Choose Puzzle :::
		rightButtonTouch = new Rectangle(rightButton.getX()-15, rightButton.getY()-20, 100, 100, getVertexBufferObjectManager())
		{
			@Override
			 public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		             float pTouchAreaLocalX, float pTouchAreaLocalY) {
			 switch (pSceneTouchEvent.getAction()) {
			 case TouchEvent.ACTION_DOWN:
				 
				// Any in-flight slide is cancelled and both text pairs are reset to their resting
				// state, so that rapid taps do not stack animations or leave the texts off center.
				chooseTextMiddle.clearEntityModifiers();
				chooseTextAnimator.clearEntityModifiers();
				chooseTextMiddle.setX(360-chooseTextMiddle.getWidth()/2);
				chooseTextMiddle.setAlpha(1);
				chooseTextAnimator.setAlpha(0);
				chooseTextTimeMiddle.clearEntityModifiers();
				chooseTextTimeAnimator.clearEntityModifiers();
				chooseTextTimeMiddle.setX(360-chooseTextTimeMiddle.getWidth()/2);
				chooseTextTimeMiddle.setAlpha(1);
				chooseTextTimeAnimator.setAlpha(0);
				playClick1Sound();
				
				final float slideDuration = 0.2f;
				float middlePosition =	360-chooseTextMiddle.getWidth()/2;
				// The "middle" texts slide out while the "animator" texts, already holding the
				// next label, slide in. When the slide finishes, the middle texts take the
				// animator's text and the animator texts are hidden again.
				LoopEntityModifier slideOutSlide;
				slideOutSlide = new LoopEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(
								new AlphaModifier(slideDuration, 1, 0),
								new MoveModifier(slideDuration, chooseTextMiddle.getX(), leftButton.getX()+leftButton.getWidth(), chooseTextMiddle.getY(), chooseTextMiddle.getY())
								)
						),1);
				slideOutSlide.addModifierListener(new IEntityModifierListener() {
					 @Override
					 public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								 	}
					 @Override
					 public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
						chooseTextMiddle.setText(chooseTextAnimator.getText());							 
						chooseTextMiddle.setX(360-chooseTextMiddle.getWidth()/2);	
						chooseTextMiddle.setAlpha(1);
						chooseTextAnimator.setAlpha(0);
						chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
						chooseTextTimeMiddle.setAlpha(1);
						chooseTextTimeAnimator.setAlpha(0);
					    }
						});
				// Stepping right from the last allowed index lands on the "get more" slot. With
				// the free limit of 85, index 84 becomes 85, which equals the limit, so it turns
				// into -2.
				puzzleNumber ++;
				updatePuzzleTime();
				// updatePuzzleTime runs before the index is clamped, so on the step past the last
				// puzzle it sees the value equal to the limit.
				if (puzzleNumber==puzzleLimit)
					puzzleNumber = -2;
				
				mGameScene.unregisterTouchArea(morePuzzlesTouch); 
				// With a purchased difficulty, -2 is skipped and the next value is -1 (random).
				// The cycle becomes ..., 509, random, 0, and so on. Without a purchase the chooser
				// stops on the "get more" slot and its touch area is enabled.
				if (puzzleNumber==-2)
				{
					if ((puzzleDifficulty == 1 && purchasedEasy) ||
					(puzzleDifficulty == 2 && purchasedMedium) ||
					(puzzleDifficulty == 3 && purchasedHard) ||
					(puzzleDifficulty == 4 && purchasedVeryHard)
					)
					{
						puzzleNumber++;
						puzzleLimit = puzzleLimitPurchased;
					}
					else
					{
						puzzleLimit = puzzleLimitFree;
						chooseTextAnimator.setText(getString(R.string.GetMore));	
						chooseTextTimeAnimator.setText(getString(R.string.Puzzles));
						mGameScene.registerTouchArea(morePuzzlesTouch);
					}
				}
				 if (puzzleNumber==-1)
				 {
					 chooseTextAnimator.setText(getString(R.string.random));	
					 chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				 }
				 // The label reads, for example, "Puzzle 2-10" for difficulty 2 at index 9.
				 if (puzzleNumber>=0)
				 {
					 chooseTextAnimator.setText(getString(R.string.Puzzle)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleNumber+1));					    
				 }

				slideSelectorIn(chooseTextAnimator);
				slideSelectorIn(chooseTextTimeAnimator);
				slideSelectorOut(360-chooseTextTimeAnimator.getWidth()/2, chooseTextTimeMiddle);
				chooseTextMiddle.registerEntityModifier(slideOutSlide);
				
				break;
			 }
				return true;
			}
		};
		leftButtonTouch = new Rectangle(leftButton.getX()-15, leftButton.getY()-20, 100, 100, getVertexBufferObjectManager())
		{
			@Override
			 public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		             float pTouchAreaLocalX, float pTouchAreaLocalY) {
			 switch (pSceneTouchEvent.getAction()) {
			 case TouchEvent.ACTION_DOWN:
				 
				chooseTextMiddle.clearEntityModifiers();
				chooseTextAnimator.clearEntityModifiers();
				chooseTextMiddle.setX(360-chooseTextMiddle.getWidth()/2);
				chooseTextMiddle.setAlpha(1);
				chooseTextAnimator.setAlpha(0);
				chooseTextTimeMiddle.clearEntityModifiers();
				chooseTextTimeAnimator.clearEntityModifiers();
				chooseTextTimeMiddle.setX(360-chooseTextTimeMiddle.getWidth()/2);
				chooseTextTimeMiddle.setAlpha(1);
				chooseTextTimeAnimator.setAlpha(0);
				playClick1Sound();
				
				final float slideDuration2 = 0.2f;
				float middlePosition2 =	360-chooseTextMiddle.getWidth()/2;
				LoopEntityModifier slideOutSlide2;
				slideOutSlide2 = new LoopEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(
								new AlphaModifier(slideDuration2, 1, 0),
								new MoveModifier(slideDuration2, chooseTextMiddle.getX(), rightButton.getX()-150, chooseTextMiddle.getY(), chooseTextMiddle.getY())
								)
						),1);				
				slideOutSlide2.addModifierListener(new IEntityModifierListener() {
					 @Override
					 public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									
							   }
					 @Override
					 public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
						chooseTextMiddle.setText(chooseTextAnimator.getText());							 
						chooseTextMiddle.setX(360-chooseTextMiddle.getWidth()/2);			
						chooseTextMiddle.setAlpha(1);
						chooseTextAnimator.setAlpha(0);
						chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
						chooseTextTimeMiddle.setAlpha(1);
						chooseTextTimeAnimator.setAlpha(0);
					    }
						});
				// Stepping left runs the same cycle in reverse. From 0 it goes to -1 (random), and
				// from -1 it goes to -2 (the "get more" slot).
				puzzleNumber --;
				
				mGameScene.unregisterTouchArea(morePuzzlesTouch); 
				// With a purchase, the "get more" slot is skipped by stepping once more to -3,
				// which is then wrapped below.
				if (puzzleNumber==-2)
				{
					if ((puzzleDifficulty == 1 && purchasedEasy) ||
					(puzzleDifficulty == 2 && purchasedMedium) ||
					(puzzleDifficulty == 3 && purchasedHard) ||
					(puzzleDifficulty == 4 && purchasedVeryHard)
					)
					{
						puzzleNumber--;
						puzzleLimit = puzzleLimitPurchased;
					}
					else
					{
						puzzleLimit = puzzleLimitFree;
						chooseTextAnimator.setText(getString(R.string.GetMore));
						chooseTextTimeAnimator.setText(getString(R.string.Puzzles));
				 		mGameScene.registerTouchArea(morePuzzlesTouch);
					}
				}
				// -3 wraps to the last index of the current limit. Free example: -3 becomes 85-1 =
				// 84, shown as puzzle 85. When free and already on -2, one more left press also
				// reaches this wrap.
				if (puzzleNumber==-3)
					puzzleNumber = puzzleLimit-1;
				
				updatePuzzleTime();
				 if (puzzleNumber==-1)
				 {
					 chooseTextAnimator.setText(getString(R.string.random));	
					 chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				 }
				 if (puzzleNumber>=0)
				 {
					 chooseTextAnimator.setText(getString(R.string.Puzzle)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleNumber+1));					    
				 }
				slideSelectorInFromLeft(chooseTextAnimator);
				slideSelectorInFromLeft(chooseTextTimeAnimator);
				slideSelectorOutFromLeft(360-chooseTextTimeAnimator.getWidth()/2, chooseTextTimeMiddle);
				chooseTextMiddle.registerEntityModifier(slideOutSlide2);					
				break;
			 }
				return true;
			}
		};
		
 		chooseTextMiddle = new Text(125, difficultyBg.getY()+265, buttonFont, getString(R.string.random), 100, getVertexBufferObjectManager());
		chooseTextMiddle.setX(360-chooseTextMiddle.getWidth()/2);
		chooseTextMiddle.setColor(colorManager.getButtonTextColor());

		chooseTextTimeMiddle = new Text(125, difficultyBg.getY()+315, toggleDescription, getString(R.string.Puzzle), 100, getVertexBufferObjectManager());
		chooseTextTimeMiddle.setX(360-chooseTextTimeMiddle.getWidth()/2);
		chooseTextTimeMiddle.setColor(colorManager.getHudTimeColor());

		chooseTextAnimator = new Text(125, difficultyBg.getY()+265, buttonFont, getString(R.string.random), 100, getVertexBufferObjectManager());
		chooseTextAnimator.setX(360-chooseTextAnimator.getWidth()/2);
		chooseTextAnimator.setColor(colorManager.getButtonTextColor());

		chooseTextTimeAnimator = new Text(125, difficultyBg.getY()+315, toggleDescription, getString(R.string.Puzzle), 100, getVertexBufferObjectManager());
		chooseTextTimeAnimator.setX(360-chooseTextTimeAnimator.getWidth()/2);
		chooseTextTimeAnimator.setColor(colorManager.getHudTimeColor());
		
		//Create Start Game Button
		createMenuButton(menuNewGameList, getString(R.string.startGame), myNewGameRegion,Header2.getX()+10,CAMERA_HEIGHT/2-90 + buttonStep*3,true);
		menuNewGameList.get(0).hideButton();
		// The hit area spans the full 720-pixel width at the button's row, 88 pixels tall, rather
		// than only the button image.
		startGameTouch = new Rectangle(0, menuNewGameList.get(0).getY(), 720, 88, getVertexBufferObjectManager()){
			@Override
			 public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			             float pTouchAreaLocalX, float pTouchAreaLocalY) {
					 switch (pSceneTouchEvent.getAction()) {
					 case TouchEvent.ACTION_DOWN:
							 menuNewGameList.get(0).onPress();
							 playClick1Sound();
						 break;
					 // On release, the "get more" slot opens the buy screen instead of starting a
					 // game. buyPuzzlesShownFromNewGame records where that screen was opened from.
					 case TouchEvent.ACTION_UP:
						 	if (puzzleNumber==-2)
						 	{
						 		animateOutNewGame(0.0f);
						 		animateInHeader(0.3f);
						 		animateInBuyPuzzles(0.3f);
						 		buyPuzzlesShownFromNewGame = true;
						 	}
						 	else
						 	{
							 menuNewGameList.get(0).onRelease();
							 newGameAchievements();
							 SharedPreferences settings = getSharedPreferences("Sudoku",MODE_PRIVATE);
							 // The chosen difficulty and index are saved before the game starts,
							 // so the menu reopens on the same choice. A random choice is stored
							 // as -1.
							 SharedPreferences.Editor prefEditor = settings.edit();
							 prefEditor.putInt("puzzleDiff", puzzleDifficulty);
							 prefEditor.putInt("puzzleNumber", puzzleNumber);
							 prefEditor.commit();
							
							 Intent intent = new Intent(InterfacePhone.this,Game.class);
							 intent.putExtra("newGame",true);
							 intent.putExtra("puzzleNumber",puzzleNumber);
							 startActivity(intent);
							 
							 EasyTracker easyTracker = EasyTracker.getInstance(InterfacePhone.this);					
						     easyTracker.send(MapBuilder.createEvent("New Game",               
				                     "Button Click",      
				                     String.valueOf(puzzleDifficulty),         
				                     null).build());
						     
						     
							 // This activity is closed once Game is started.
							 finish();
						 	}
					 break;
					 }
				return true;
				 }
			};
	
			// The hit area is 200 by 100, centered on X 360 over the chooser text. It is only
			// registered while the "get more" slot is shown.
			morePuzzlesTouch = new Rectangle(360-200/2, chooseTextMiddle.getY(), 200, 100, getVertexBufferObjectManager()){	
				@Override
				 public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				             float pTouchAreaLocalX, float pTouchAreaLocalY) {
						 switch (pSceneTouchEvent.getAction()) {
						 case TouchEvent.ACTION_DOWN:
							 playClick1Sound();
							 break;
						 case TouchEvent.ACTION_UP:
							 animateOutNewGame(0.0f);
							 animateInHeader(0.3f);
							 animateInBuyPuzzles(0.3f);
							 buyPuzzlesShownFromNewGame = true;
						 break;
						 }
					return true;
					 }
				};
		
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
		
		
		// Only the selector matching the restored difficulty starts visible, and its best time is
		// loaded. The alphas are zeroed again below for the intro.
		if (puzzleDifficulty ==1)
		{
			difficultySelector1.setAlpha(1);
			difficultySelector2.setAlpha(0);
			difficultySelector3.setAlpha(0);
			difficultySelector4.setAlpha(0);
			selector1Visible = true;
			selector2Visible = false;
			selector3Visible = false;
			selector4Visible = false;
			bestTimeValue.setText(settings.getString("easyHighscores","0:00:00"));
		}
		if (puzzleDifficulty ==2)
		{
			difficultySelector1.setAlpha(0);
			difficultySelector2.setAlpha(1);
			difficultySelector3.setAlpha(0);
			difficultySelector4.setAlpha(0);
			selector1Visible = false;
			selector2Visible = true;
			selector3Visible = false;
			selector4Visible = false;
			bestTimeValue.setText(settings.getString("mediumHighscores","0:00:00"));
		}
		if (puzzleDifficulty ==3)
		{
			difficultySelector1.setAlpha(0);
			difficultySelector2.setAlpha(0);
			difficultySelector3.setAlpha(1);
			difficultySelector4.setAlpha(0);
			selector1Visible = false;
			selector2Visible = false;
			selector3Visible = true;
			selector4Visible = false;
			bestTimeValue.setText(settings.getString("hardHighscores","0:00:00"));
		}
		if (puzzleDifficulty ==4)
		{
			difficultySelector1.setAlpha(0);
			difficultySelector2.setAlpha(0);
			difficultySelector3.setAlpha(0);
			difficultySelector4.setAlpha(1);
			selector1Visible = false;
			selector2Visible = false;
			selector3Visible = false;
			selector4Visible = true;
			bestTimeValue.setText(settings.getString("vhardHighscores","0:00:00"));
		}
		 updatePuzzleTime();
		 
		 // The same limit and slot correction as on a difficulty change is applied to the restored
		 // state.
		 if ((puzzleDifficulty == 1 && purchasedEasy) ||
		(puzzleDifficulty == 2 && purchasedMedium) ||
		(puzzleDifficulty == 3 && purchasedHard) ||
		(puzzleDifficulty == 4 && purchasedVeryHard)
		)
		{
			puzzleLimit = puzzleLimitPurchased;
			if (puzzleNumber==-2)
				puzzleNumber=-1;
		}
		else
		{
			puzzleLimit = puzzleLimitFree;
			if (puzzleNumber>=puzzleLimit)
				puzzleNumber = -2;
		}
		
		 if (puzzleNumber==-1)
		 {
			 chooseTextMiddle.setText(getString(R.string.random));				
			 chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
			 chooseTextAnimator.setText(getString(R.string.random));				
			 chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
		 }
		 if (puzzleNumber==-2)
		 {
			 chooseTextMiddle.setText(getString(R.string.GetMore));
			 chooseTextTimeMiddle.setText(getString(R.string.Puzzles));
			 chooseTextAnimator.setText(getString(R.string.GetMore));
			 chooseTextTimeAnimator.setText(getString(R.string.Puzzles));
			 mGameScene.registerTouchArea(morePuzzlesTouch);
		 }
		 if (puzzleNumber>=0)
		 {
			 chooseTextMiddle.setText(getString(R.string.Puzzle)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleNumber+1));					    
			 chooseTextAnimator.setText(getString(R.string.Puzzle)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleNumber+1));		
			 chooseTextAnimator.setText(getString(R.string.Puzzle)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleNumber+1));		
			 chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
		 }
		 chooseTextMiddle.setX(360-chooseTextMiddle.getWidth()/2); 						 
		 chooseTextAnimator.setX(360-chooseTextAnimator.getWidth()/2); 						 
		 chooseTextTimeMiddle.setX(360-chooseTextTimeMiddle.getWidth()/2); 						 
		 // This centers using chooseTextTimeMiddle's width, the same as the lines in the
		 // difficulty handler.
		 chooseTextTimeAnimator.setX(360-chooseTextTimeMiddle.getWidth()/2); 	
		
		// Everything is parked for the entry animation: the background sits 500 pixels above its
		// place, the arrows are off screen, and all texts and selectors are transparent.
		difficultyBg.setY(CAMERA_HEIGHT / 2-300-500);
		difficultySelector1.setAlpha(0);
		difficultySelector2.setAlpha(0);
		difficultySelector3.setAlpha(0);
		difficultySelector4.setAlpha(0);
		chooseHeader.setAlpha(0);
		bestTime.setAlpha(0);
		bestTimeValue.setAlpha(0);
		leftButton.setX(-100);
		rightButton.setX(720+100);
		chooseTextAnimator.setAlpha(0);
		chooseTextTimeAnimator.setAlpha(0);
		chooseTextMiddle.setAlpha(0);
		chooseTextTimeMiddle.setAlpha(0);
    }
    
}
