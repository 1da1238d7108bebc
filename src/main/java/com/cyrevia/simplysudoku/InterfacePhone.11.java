package com.cyrevia.simplysudoku;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

// This file shows part of the InterfacePhone class: the code that redeems promo codes and
// restores purchases, and unlocks the matching items. It uses the member below, which the
// other parts of the class declare:
//   private void hideAd()
public class InterfacePhone extends GBaseGameActivity implements BatchUnlockListener{

	
	//ads
	private Boolean showAds = true;
	
	//purchase upgrades
	private Boolean purchasedEasy = false;
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;
	
	//selected puzzle, -1 for a random one
	private int puzzleNumber = -1;
	
	//game scene
	protected Scene mGameScene;
	
	//Sudoku puzzle Text Entity
	private Text chooseTextMiddle;
	private Text chooseTextAnimator;
	private Text chooseTextTimeMiddle;
	private Text chooseTextTimeAnimator;
	
	//Button Array List
	ArrayList<InterfaceMenuButton> menuPuzzleBuyList = new ArrayList<InterfaceMenuButton>();
	
	//Touch Area
		private Rectangle puzzlePurchaseTouch1;
		private Rectangle puzzlePurchaseTouch2;
		private Rectangle puzzlePurchaseTouch3;
		private Rectangle puzzlePurchaseTouch4;
		
		/** Batch Listener for Promo code enter and verification
	     * @param string the promo code
	     */
		private void onCodeEntered(String string)
		{
			// Cancelable, so the user can close the spinner before Batch replies. The callbacks
			// still run afterwards and call hide on the dialog anyway.
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.CheckingCode));
	        dialog.setCancelable(true);
	        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        dialog.show();
	 
	        // Redeems the code through Batch Unlock. Only one callback runs: on success every
	        // feature in the offer is unlocked and saved, on failure only the spinner is hidden
	        // and an error toast shown.
	        Batch.Unlock.redeemCode(string, new BatchCodeListener()
	        {
	                @Override
	                public void onRedeemCodeSuccess(String string, Offer offer)
	                {
	                	// These are the same "Sudoku" preferences and keys the other parts of the
	                	// class read, so changing a name here means the unlock is not seen after a
	                	// restart.
	                	SharedPreferences settings = getSharedPreferences(
	                		      "Sudoku", 0);
	                		   SharedPreferences.Editor prefEditor = settings.edit();
	                	
	                	// Each feature reference is tested on its own, so an offer holding several
	                	// references unlocks all of them in one pass. A reference matching none of
	                	// the five names is skipped without any message.
	                	for(Feature feature : offer.getFeatures()){
	    	        	       
	    	        	       String featureRef = feature.getReference();
	    	        	       // The value is read but never used; only the reference decides what
	    	        	       // gets unlocked.
	    	        	       feature.getValue();
	    	        	       if(featureRef.equals("ADS")){
	    	        	    	   
	    	        	    	   prefEditor.putBoolean("showAd", false);
	    	        	    	   showAds = false;
	    	        	    	   // Commit runs straight after each change instead of once at the
	    	        	    	   // end, so every unlock is already on disk even if a later
	    	        	    	   // feature in the loop throws.
	    	        	    	   prefEditor.commit();
	    	        	    	   
	    	        	    	   hideAd();
	    	        	    	   
	    	        	       }
	    	        	       if(featureRef.equals("EASY_PUZZLE")){
	    	        	    	   
	    	        	    	   prefEditor.putBoolean("purchasedEasy", true);
	    	        	    	   purchasedEasy = true;
	    	        	    	   // Setting -1 switches back to a random puzzle, and the choose
	    	        	    	   // texts below are reset to match, so the text shown never names
	    	        	    	   // a puzzle the new state no longer refers to.
	    	        	    	   puzzleNumber = -1;
	    	        	    	   chooseTextMiddle.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextAnimator.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
	    	        	    	   // Centres each text at x = 360 using its new width, for example
	    	        	    	   // a width of 200 gives setX(260). This has to run after
	    	        	    	   // setText, because the width depends on the text just set.
	    	        	    	   chooseTextMiddle.setX(360 - chooseTextMiddle.getWidth()/2);
	    	        	    	   chooseTextAnimator.setX(360 - chooseTextAnimator.getWidth()/2);
	    	        	    	   chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   // This line uses chooseTextTimeMiddle's width, not its own.
	    	        	    	   // Both hold the same string at this point, so the two widths
	    	        	    	   // match.
	    	        	    	   chooseTextTimeAnimator.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   // Button indexes 1 to 4 go with touch areas 1 to 4 for easy,
	    	        	    	   // medium, hard and very hard. Index 0 is not touched here, so
	    	        	    	   // both lists must keep this order.
	    	        	    	   menuPuzzleBuyList.get(1).disableButton();
		    	        	        // Removing the touch area stops the scene from sending taps to
		    	        	        // a purchase that is already owned; disabling the button alone
		    	        	        // would not block them.
		    	        	        mGameScene.unregisterTouchArea(puzzlePurchaseTouch1);
		    	        	   		prefEditor.commit();
	    	        	    	   
	    	        	       }
	    	        	       if(featureRef.equals("MEDIUM_PUZZLE")){
	    	        	    	   
	    	        	    	   prefEditor.putBoolean("purchasedMedium", true);
	    	        	    	   purchasedMedium = true;
	    	        	    	   puzzleNumber = -1;
	    	        	    	   chooseTextMiddle.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextAnimator.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextMiddle.setX(360 - chooseTextMiddle.getWidth()/2);
	    	        	    	   chooseTextAnimator.setX(360 - chooseTextAnimator.getWidth()/2);
	    	        	    	   chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   chooseTextTimeAnimator.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   menuPuzzleBuyList.get(2).disableButton();
		    	        	        mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
		    	        	   		prefEditor.commit();
	    	        	    	   
	    	        	       }
	    	        	       
	    	        	       if(featureRef.equals("HARD_PUZZLE")){
	    	        	    	   
	    	        	    	   prefEditor.putBoolean("purchasedHard", true);
	    	        	    	   purchasedHard = true;
	    	        	    	   puzzleNumber = -1;
	    	        	    	   chooseTextMiddle.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextAnimator.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextMiddle.setX(360 - chooseTextMiddle.getWidth()/2);
	    	        	    	   chooseTextAnimator.setX(360 - chooseTextAnimator.getWidth()/2);
	    	        	    	   chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   chooseTextTimeAnimator.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   menuPuzzleBuyList.get(3).disableButton();
		    	        	        mGameScene.unregisterTouchArea(puzzlePurchaseTouch3);
		    	        	   		prefEditor.commit();
	    	        	       
	    	        	       }
	    	        	       
	    	        	       if(featureRef.equals("VHARD_PUZZLE")){
	    	        	    	   
	    	        	    	   prefEditor.putBoolean("purchasedVeryHard", true);
	    	        	    	   purchasedVeryHard = true;
	    	        	    	   puzzleNumber = -1;
	    	        	    	   chooseTextMiddle.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextAnimator.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextMiddle.setX(360 - chooseTextMiddle.getWidth()/2);
	    	        	    	   chooseTextAnimator.setX(360 - chooseTextAnimator.getWidth()/2);
	    	        	    	   chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   chooseTextTimeAnimator.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   menuPuzzleBuyList.get(4).disableButton();
		    	        	        mGameScene.unregisterTouchArea(puzzlePurchaseTouch4);
		    	        	   		prefEditor.commit();
	    	        	       
	    	        	       }
	    	        	       
	    	        	     }
	    	        	     
	    	        	     // The toast text comes from the offer's "reward_message" parameter.
	    	        	     // The cast fails if that value is not a String; if the key is missing
	    	        	     // the toast gets null text.
	    	        	     String rewardMessage = (String) offer.getOfferAdditionalParameters().get("reward_message");
	    	        	     Toast redtoast = Toast.makeText(getApplicationContext(), rewardMessage, Toast.LENGTH_LONG); 
	    	                 redtoast.show();
	                        
	                        // The dialog is hidden only after the loop and toast. An exception
	                        // inside the loop leaves the spinner showing, although the user can
	                        // still cancel it.
	                        dialog.hide();
	                    }

					@Override
					public void onRedeemCodeFailed(String code, FailReason reason,
							CodeErrorInfo error) {
						
						// A failed code changes no state, and the same message is shown whatever
						// the FailReason is.
						dialog.hide();
                        Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.PromoWrong), Toast.LENGTH_SHORT); 
                        redtoast.show();
						
					}
	        });
		}
		
		/** Restore Button Listener for purchased items
	     */
		private void onRestoreButtonPressed()
		{
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.CheckingCode));
	        dialog.setCancelable(true);
	        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        dialog.show();
	 
	        // Restores the features this install already owns from Batch and unlocks them again
	        // using the same per-feature steps as code redemption. Any change to one path has to
	        // be made in the other as well.
	        Batch.Unlock.restore(new BatchRestoreListener()
	        {
	                @Override
	                public void onRestoreSucceed(List<Feature> features)
	                {
	                		
	                		// An empty list counts as success with nothing to restore, and gets
	                		// its own message instead of the "restored" toast.
	                		if(!features.isEmpty())
	                		{
	                	SharedPreferences settings = getSharedPreferences(
	                		      "Sudoku", 0);
	                		   SharedPreferences.Editor prefEditor = settings.edit();
	                		   
	                		   // Restoring a feature that is already unlocked writes the same
	                		   // values again and unregisters the touch area again, so running
	                		   // restore more than once leaves the same end state.
	                		   for(int i = 0; i < features.size(); i++)
	                		   {
	                			   String featureRef = features.get(i).getReference();
	    	        			   features.get(i).getValue();
	    	        			   
	    	        			    if(featureRef.equals("ADS")){
		    	        	    	   
		    	        	    	   prefEditor.putBoolean("showAd", false);
		    	        	    	   showAds = false;
		    	        	    	   prefEditor.commit();
		    	        	    	   
		    	        	    	   hideAd();
		    	        	       }
	    	        			    
	    	        			    if(featureRef.equals("EASY_PUZZLE")){
	    	        	    	   
	    	        	    	   prefEditor.putBoolean("purchasedEasy", true);
	    	        	    	   purchasedEasy = true;
	    	        	    	   puzzleNumber = -1;
	    	        	    	   chooseTextMiddle.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextAnimator.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextMiddle.setX(360 - chooseTextMiddle.getWidth()/2);
	    	        	    	   chooseTextAnimator.setX(360 - chooseTextAnimator.getWidth()/2);
	    	        	    	   chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   chooseTextTimeAnimator.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   menuPuzzleBuyList.get(1).disableButton();
		    	        	        mGameScene.unregisterTouchArea(puzzlePurchaseTouch1);
		    	        	   		prefEditor.commit();
	    	        	    	   
	    	        	       }
	    	        	    
	    	        	    if(featureRef.equals("MEDIUM_PUZZLE")){
	    	        	    	   
	    	        	    	   prefEditor.putBoolean("purchasedMedium", true);
	    	        	    	   purchasedMedium = true;
	    	        	    	   puzzleNumber = -1;
	    	        	    	   chooseTextMiddle.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextAnimator.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextMiddle.setX(360 - chooseTextMiddle.getWidth()/2);
	    	        	    	   chooseTextAnimator.setX(360 - chooseTextAnimator.getWidth()/2);
	    	        	    	   chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   chooseTextTimeAnimator.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   menuPuzzleBuyList.get(2).disableButton();
		    	        	        mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
		    	        	   		prefEditor.commit();
	    	        	    	   
	    	        	       }
	    	        	    
	    	        	    if(featureRef.equals("HARD_PUZZLE")){
	    	        	    	   
	    	        	    	   prefEditor.putBoolean("purchasedHard", true);
	    	        	    	   purchasedHard = true;
	    	        	    	   puzzleNumber = -1;
	    	        	    	   chooseTextMiddle.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextAnimator.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextMiddle.setX(360 - chooseTextMiddle.getWidth()/2);
	    	        	    	   chooseTextAnimator.setX(360 - chooseTextAnimator.getWidth()/2);
	    	        	    	   chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   chooseTextTimeAnimator.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   menuPuzzleBuyList.get(3).disableButton();
		    	        	        mGameScene.unregisterTouchArea(puzzlePurchaseTouch3);
		    	        	   		prefEditor.commit();
	    	        	       }
	    	        	    
	    	        	    if(featureRef.equals("VHARD_PUZZLE")){
	    	        	    	   
	    	        	    	   prefEditor.putBoolean("purchasedVeryHard", true);
	    	        	    	   purchasedVeryHard = true;
	    	        	    	   puzzleNumber = -1;
	    	        	    	   chooseTextMiddle.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextAnimator.setText(getString(R.string.random));
	    	        	    	   chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
	    	        	    	   chooseTextMiddle.setX(360 - chooseTextMiddle.getWidth()/2);
	    	        	    	   chooseTextAnimator.setX(360 - chooseTextAnimator.getWidth()/2);
	    	        	    	   chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   chooseTextTimeAnimator.setX(360 - chooseTextTimeMiddle.getWidth()/2);
	    	        	    	   menuPuzzleBuyList.get(4).disableButton();
		    	        	        mGameScene.unregisterTouchArea(puzzlePurchaseTouch4);
		    	        	   		prefEditor.commit();
	    	        	       }
	                		   }
	    	        	       
                              // This toast is shown for any non-empty list, even one whose
                              // references match none of the five names.
                              Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.ItemsRestored), Toast.LENGTH_LONG); 
		                      redtoast.show();
		                      
		                      dialog.hide();
		                      
	                		} else {
		                        
		                        Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.NoItemsRestored), Toast.LENGTH_LONG); 
		                        redtoast.show();
		                        
		                        dialog.hide();
	                		}
	                }
	                
	                

					@Override
					public void onRestoreFailed(FailReason reason) {
						
						  // On failure no preference or field is changed, so purchases unlocked
						  // earlier stay in place.
						  Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.RestoreFail), Toast.LENGTH_LONG); 
	                      redtoast.show();
	                      
	                      dialog.hide();
					}
	        });
		}
}
