package com.cyrevia.simplysudoku;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.batch.android.Batch;
import com.batch.android.BatchRestoreListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

/**
 * Activity for the tablet layout that also receives unlock callbacks from the Batch SDK.
 */
public class InterfaceTablet extends GBaseGameActivity
	implements BatchUnlockListener {
	
	private Text chooseTextAnimator;
	private Text chooseTextTimeAnimator;
	private Text chooseTextMiddle;
	private Text chooseTextTimeMiddle;
	protected Scene mGameScene;
	private Rectangle puzzlePurchaseTouch1;
	private Rectangle puzzlePurchaseTouch2;
	private Rectangle puzzlePurchaseTouch3;
	private Rectangle puzzlePurchaseTouch4;
	private Boolean showAds = true;
	private Boolean purchasedEasy = false;
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;
	/**
	 * A value of -1 goes with the "random puzzle" label; each restored puzzle pack resets it to
	 * -1.
	 */
	private int puzzleNumber = -1;
	/**
	 * Indices 1 to 4 hold the purchase buttons for the easy, medium, hard and very hard packs,
	 * matching puzzlePurchaseTouch1 to puzzlePurchaseTouch4.
	 */
	ArrayList<InterfaceMenuButton> menuPuzzleBuyList = new ArrayList<InterfaceMenuButton>();
	
	/*
	 * Restores previously bought items: applies each restored feature to the
	 * saved settings and to the puzzle menu, then reports the result to the player.
	 */
	private void onRestoreButtonPressed() {
    	final ProgressDialog progress;
    	progress = new ProgressDialog(this);	
    	progress.setMessage(getString(R.string.CheckingCode));
    	// The dialog can be dismissed by the player; every restore callback also hides it, so it
    	// never outlives the request.
    	progress.setCancelable(true);
    	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progress.show();
    	Batch.Unlock.restore(new BatchRestoreListener() {
			@Override
			public void onRestoreSucceed(List<Feature> items) {
				
				// An empty result shows a distinct "nothing restored" message instead of the
				// success message.
				if(!items.isEmpty()){

					SharedPreferences settings = getSharedPreferences("Sudoku", 0);
			    	SharedPreferences.Editor prefEditor = settings.edit();
		
			    	// Every feature is checked against every reference, so several packs restore
			    	// in one pass; a reference that matches none is ignored.
			    	for (int i = 0; i < items.size(); i++) {
							
						String featureRef = items.get(i).getReference();
						items.get(i).getValue();

						if (featureRef.equals("ADS")){
							
					    	// The stored flag keeps ads hidden on later launches, and the field
					    	// and hideAd() change the current session.
					    	prefEditor.putBoolean("showAd", false);
					    	showAds = false;
					    	prefEditor.commit();
					    	hideAd();
						}
						// Each pack branch stores its flag, sets the in-memory flag and resets the
						// chooser labels, so the menu reflects the unlock without a restart.
						if (featureRef.equals("EASY_PUZZLE")){
							prefEditor.putBoolean("purchasedEasy", true);
							purchasedEasy = true;
							puzzleNumber = -1;
				    		chooseTextMiddle.setText(getString(R.string.random));
				    		chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
				    		chooseTextAnimator.setText(getString(R.string.random));
				    		chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				    		// Centres each label on x = 640 by subtracting half its width; for
				    		// example, a 200-pixel-wide text lands at x = 540.
				    		chooseTextMiddle.setX(640.0F - 
				    				(chooseTextMiddle.getWidth() / 2));
				        	chooseTextAnimator.setX(640.0F - 
				        			(chooseTextAnimator.getWidth() / 2));
				        	chooseTextTimeMiddle.setX(640.0F - 
				        			(chooseTextTimeMiddle.getWidth() / 2));
				        	chooseTextTimeAnimator.setX(640.0F - 
				        			(chooseTextTimeMiddle.getWidth() / 2));
							// Disabling the button and removing its touch area together stops an
							// owned pack from being offered or tapped again.
							menuPuzzleBuyList.get(1).disableButton();
							mGameScene.unregisterTouchArea(puzzlePurchaseTouch1);
						}
						if (featureRef.equals("MEDIUM_PUZZLE")){
							prefEditor.putBoolean("purchasedMedium", true);
							purchasedMedium = true;
							puzzleNumber = -1;
							chooseTextMiddle.setText(getString(R.string.random));
				    		chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
				    		chooseTextAnimator.setText(getString(R.string.random));
				    		chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				    		chooseTextMiddle.setX(640.0F - 
				    				(chooseTextMiddle.getWidth() / 2));
				        	chooseTextAnimator.setX(640.0F - 
				        			(chooseTextAnimator.getWidth() / 2));
				        	chooseTextTimeMiddle.setX(640.0F - 
				        			(chooseTextTimeMiddle.getWidth() / 2));
				        	chooseTextTimeAnimator.setX(640.0F - 
				        			(chooseTextTimeMiddle.getWidth() / 2));
							// Index 2 and the second touch area belong to the medium pack.
							menuPuzzleBuyList.get(2).disableButton();
							mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
						}
						if (featureRef.equals("HARD_PUZZLE")){
							prefEditor.putBoolean("purchasedHard", true);
							purchasedHard = true;
							puzzleNumber = -1;
							chooseTextMiddle.setText(getString(R.string.random));
				    		chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
				    		chooseTextAnimator.setText(getString(R.string.random));
				    		chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				    		chooseTextMiddle.setX(640.0F - 
				    				(chooseTextMiddle.getWidth() / 2));
				        	chooseTextAnimator.setX(640.0F - 
				        			(chooseTextAnimator.getWidth() / 2));
				        	chooseTextTimeMiddle.setX(640.0F - 
				        			(chooseTextTimeMiddle.getWidth() / 2));
				        	chooseTextTimeAnimator.setX(640.0F - 
				        			(chooseTextTimeMiddle.getWidth() / 2));
							// Index 3 and the third touch area belong to the hard pack.
							menuPuzzleBuyList.get(3).disableButton();
							mGameScene.unregisterTouchArea(puzzlePurchaseTouch3);
						}
						if (featureRef.equals("VHARD_PUZZLE")){
							prefEditor.putBoolean("purchasedVeryHard", true);
							purchasedVeryHard = true;
							puzzleNumber = -1;
							chooseTextMiddle.setText(getString(R.string.random));
				    		chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
				    		chooseTextAnimator.setText(getString(R.string.random));
				    		chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				    		chooseTextMiddle.setX(640.0F - 
				    				(chooseTextMiddle.getWidth() / 2));
				        	chooseTextAnimator.setX(640.0F - 
				        			(chooseTextAnimator.getWidth() / 2));
				        	chooseTextTimeMiddle.setX(640.0F - 
				        			(chooseTextTimeMiddle.getWidth() / 2));
				        	chooseTextTimeAnimator.setX(640.0F - 
				        			(chooseTextTimeMiddle.getWidth() / 2));
							// Index 4 and the fourth touch area belong to the very hard pack.
							menuPuzzleBuyList.get(4).disableButton();
							mGameScene.unregisterTouchArea(puzzlePurchaseTouch4);
						}
					}
					
					Toast redtoast = Toast.makeText(getApplicationContext(), 
							getString(R.string.ItemsRestored), 
							Toast.LENGTH_LONG);
					redtoast.show();
					// The dialog is hidden only after the loop, so it stays up while every feature
					// is applied.
					progress.hide();
					
				} else {
					
					Toast redtoast = Toast.makeText(getApplicationContext(), 
							getString(R.string.NoItemsRestored), 
							Toast.LENGTH_LONG);
	    			redtoast.show();
	    			progress.hide();
				}

			}
			
			@Override
			public void onRestoreFailed(FailReason reason) {

				// On failure nothing is stored or changed on screen; only a message is shown and
				// the dialog is closed.
				Toast redtoast = Toast.makeText(getApplicationContext(), 
							getString(R.string.RestoreFail), 
							Toast.LENGTH_LONG);
	    		
				redtoast.show();
	    			
				progress.hide();

				}
			});
	}

}
