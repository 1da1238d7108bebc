package com.cyrevia.simplysudoku;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import java.util.ArrayList;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

/**
 * Tablet interface activity. Among other things it shows the other-apps promo dialog,
 * checks for installed apps, and handles redeemed Batch offers and promo codes.
 */
public class InterfaceTablet extends GBaseGameActivity implements BatchUnlockListener

{
	
    protected Scene mGameScene;

    private Boolean showAds=true;
    private Boolean purchasedEasy=false;
    private Boolean purchasedMedium=false;
    private Boolean purchasedHard=false;
    private Boolean purchasedVeryHard=false;
    private Text chooseTextMiddle;
    private Text chooseTextAnimator;
    private Text chooseTextTimeMiddle;
    private Text chooseTextTimeAnimator;
    private Rectangle puzzlePurchaseTouch1;
    private Rectangle puzzlePurchaseTouch2;
    private Rectangle puzzlePurchaseTouch3;
    private Rectangle puzzlePurchaseTouch4;
    private int puzzleNumber=-1;



    ArrayList<InterfaceMenuButton> menuPuzzleBuyList = new ArrayList<InterfaceMenuButton>();
    private int shownTimes;

	/**
	 * Builds and shows the other-apps dialog on the UI thread, since dialogs must be created and
	 * shown there even when this is called from the game thread.
	 */
	private void setOtherAppsDialog(){
        
    	runOnUiThread(new Runnable() {


    		@Override
    		public void run() {
                
    		final Dialog settingsDialog = new Dialog(InterfaceTablet.this);
    	    // requestFeature must come before setContentView or the window rejects it.
    	    settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	    settingsDialog.setContentView(getLayoutInflater().inflate(R.layout.other_app_promo, null));
            
            
            // This edits the activity window's attributes, not the dialog's, and the params are
            // never applied back.
            LayoutParams params = getWindow().getAttributes();
    	    params.width = LayoutParams.MATCH_PARENT;
            
    	    settingsDialog.show();

            TextView app0Button = (TextView) settingsDialog.findViewById(R.id.app0Button);
            // An installed app only gets its label changed; the button still opens the store page
            // when tapped.
            boolean isInstalled=isAppInstalled("com.cyrevia.pullyworms");
            if (isInstalled)
                app0Button.setText(getString(R.string.AlreadyInstalled));
            app0Button.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {

    				// Any failure here, for example no app able to handle a market URI, is
    				// swallowed so a tap never crashes the game.
    				try
    				{
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.cyrevia.pullyworms"));
                        startActivity(intent);
                        
    					EasyTracker easyTracker = EasyTracker.getInstance(InterfaceTablet.this);
        				easyTracker.send(MapBuilder
        					      .createEvent("Other Apps Banner",     // Event category (required)
        					                   "Button Click",  // Event action (required)
        					                   "Wormsy Press",   // Event label
        					                   null)            // Event value
        					      .build()
        					  );
        
    					
    				}
    				catch (Exception e)
    				{
    				}
                    
    			}
    		});
            
            TextView app1Button = (TextView) settingsDialog.findViewById(R.id.app1Button);
            isInstalled=isAppInstalled("com.cyrevia.arcagon");
            if (isInstalled)
                app1Button.setText(getString(R.string.AlreadyInstalled));
            app1Button.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {

    				try
    				{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.cyrevia.arcagon"));
                    startActivity(intent);
                    
					EasyTracker easyTracker = EasyTracker.getInstance(InterfaceTablet.this);
    				easyTracker.send(MapBuilder
    					      .createEvent("Other Apps Banner",     // Event category (required)
    					                   "Button Click",  // Event action (required)
    					                   "Arcagon Press",   // Event label
    					                   null)            // Event value
    					      .build()
    					  );
    				}
    				catch (Exception e)
    				{
    				}
                    
    			}
    		});
            
            TextView app2Button = (TextView) settingsDialog.findViewById(R.id.app2Button);
            isInstalled=isAppInstalled("com.cyrevia.damnlines");
            if (isInstalled)
                app2Button.setText(getString(R.string.AlreadyInstalled));
            app2Button.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {

    				try
    				{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.cyrevia.damnlines"));
                    startActivity(intent);
                    
					EasyTracker easyTracker = EasyTracker.getInstance(InterfaceTablet.this);
    				easyTracker.send(MapBuilder
    					      .createEvent("Other Apps Banner",     // Event category (required)
    					                   "Button Click",  // Event action (required)
    					                   "Lines Press",   // Event label
    					                   null)            // Event value
    					      .build()
    					  );
    				}
    				catch (Exception e)
    				{
    				}
                    
    			}
    		});
            
            TextView app3Button = (TextView) settingsDialog.findViewById(R.id.app3Button);
            isInstalled=isAppInstalled("com.cyrevia.tangled");
            if (isInstalled)
                app3Button.setText(getString(R.string.AlreadyInstalled));
            app3Button.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {

    				try
    				{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.cyrevia.tangled"));
                    startActivity(intent);
                    
					EasyTracker easyTracker = EasyTracker.getInstance(InterfaceTablet.this);
    				easyTracker.send(MapBuilder
    					      .createEvent("Other Apps Banner",     // Event category (required)
    					                   "Button Click",  // Event action (required)
    					                   "Tangled Press",   // Event label
    					                   null)            // Event value
    					      .build()
    					  );
    				}
    				catch (Exception e)
    				{
    				}
                    
    			}
    		});
            
    		View laterButton = (View) settingsDialog.findViewById(R.id.laterButton);
            laterButton.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {

    				try {
    				    
    				EasyTracker easyTracker = EasyTracker.getInstance(InterfaceTablet.this);

    				easyTracker.send(MapBuilder
    					      .createEvent("Other Apps Banner",     // Event category (required)
    					                   "Button Click",  // Event action (required)
    					                   "Later Press",   // Event label
    					                   null)            // Event value
    					      .build()
    					  );

    				// hide keeps the dialog object alive; the same dialog could be shown again.
    				settingsDialog.hide();
    			
    				} catch (Exception e) {
    					
    				}
    			}
    		});
            
            View neverButton = (View) settingsDialog.findViewById(R.id.neverButton);
            // The never option appears only once shownTimes is above 1, so it is hidden on the
            // first and second showings.
            if(shownTimes > 1)
            	neverButton.setVisibility(View.VISIBLE);
            else
            	neverButton.setVisibility(View.GONE);
    		
            neverButton.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {

    				try {
    				    
    				EasyTracker easyTracker = EasyTracker.getInstance(InterfaceTablet.this);

    				easyTracker.send(MapBuilder
    					      .createEvent("Other Apps Banner",     // Event category (required)
    					                   "Button Click",  // Event action (required)
    					                   "Never Press",   // Event label
    					                   null)            // Event value
    					      .build()
    					  );
    				
    				// Storing false under "showOtherAppsDialog" is what stops the dialog from
    				// coming back in later sessions.
    				SharedPreferences settings = getSharedPreferences("Sudoku", 0);
    				SharedPreferences.Editor prefEditor = settings.edit();
    				prefEditor.putBoolean("showOtherAppsDialog", false);
    				prefEditor.commit();
	        		settingsDialog.hide();
    				} catch (Exception e) {
    					
    				}
    			}
    		});
    		}
    	});
	}
  
    /**
     * True only when the package manager knows the package; any other lookup failure than
     * NameNotFoundException propagates to the caller.
     */
    private boolean isAppInstalled(String string) {
        PackageManager packageManager = getPackageManager();
        boolean isAppInstalled = false;
        try {
        packageManager.getPackageInfo(string, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (NameNotFoundException e) {
            isAppInstalled = false;
        }
        return isAppInstalled;
    }

    private void BatchCreate(){



    }

	@Override
	protected void onNewIntent(Intent intent) {
	    // Batch gets the new intent before the superclass so it can see the redeem or deep-link
	    // data it carries.
	    Batch.onNewIntent(this, intent);
	    super.onNewIntent(intent);
	}



	/**
	 * Applies features of an offer Batch unlocks automatically. Unlike onCodeEntered, this path
	 * only stores the unlock and flips fields; it does not touch the scene texts, buttons or touch
	 * areas.
	 */
	@Override
	public void onRedeemAutomaticOffer(Offer offer) {
		
		
		SharedPreferences settings = getSharedPreferences("Sudoku", 0);
		SharedPreferences.Editor prefEditor = settings.edit();
		
		// Each matching reference commits its own preference change, so an offer carrying several
		// features persists each one as it is handled. Unknown references are ignored.
		for (Feature feature : offer.getFeatures())
		{
			String ref = feature.getReference();
		    feature.getValue();
		    
		    
		    // Turning ads off sets the field as well as the stored "showAd", so the running
		    // session hides the ad at once.
		    if (ref.equals("ADS")){
		    	
		    	prefEditor.putBoolean("showAd", false);
		    	showAds = false;
		    	prefEditor.commit();
		    	hideAd();
		    }
		    
		    if (ref.equals("EASY_PUZZLE")){
		    	
		    	prefEditor.putBoolean("purchasedEasy", true);
		    	purchasedEasy = true;
		    	// puzzleNumber goes back to -1 after any puzzle pack unlock, the same value the
		    	// field starts with.
		    	puzzleNumber = -1;
		    	prefEditor.commit();
		    }   	
		    
			if (ref.equals("MEDIUM_PUZZLE")){
		    	
		    	prefEditor.putBoolean("purchasedMedium", true);
		    	purchasedMedium = true;
		    	puzzleNumber = -1;
		    	prefEditor.commit();
		    }
			
			if (ref.equals("HARD_PUZZLE")){
		    	
		    	prefEditor.putBoolean("purchasedHard", true);
		    	purchasedHard = true;
		    	puzzleNumber = -1;
		    	prefEditor.commit();
		    }
			
			if (ref.equals("VHARD_PUZZLE")){
		    	
		    	prefEditor.putBoolean("purchasedVeryHard", true);
		    	purchasedVeryHard = true;
		    	puzzleNumber = -1;
		    	prefEditor.commit();
		    }
		
		}
		
		// reward_message is read from the offer's extra parameters and cast to String; the toast
		// shows whatever that entry holds.
		String reward_message = (String) offer.getOfferAdditionalParameters().get("reward_message");
		Toast redtoast = Toast.makeText(getApplicationContext(), reward_message, Toast.LENGTH_LONG);
		redtoast.show();
		
	}
	
	/**
	 * Redeems a promo code through Batch and, on success, applies each feature both to stored
	 * preferences and to the on-screen menu.
	 */
	private void onCodeEntered(String code) {
		
		final ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.CheckingCode));
		// Cancelable, so the user can dismiss the spinner while the redeem call is still pending;
		// the callbacks still run and call hide.
		progress.setCancelable(true);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();
		
		// Both callbacks hide the progress spinner, so a redeem always ends with it dismissed,
		// whether the code is accepted or rejected.
		Batch.Unlock.redeemCode(code, new BatchCodeListener() { 
			
		    @Override 
		    public void onRedeemCodeSuccess(String code, Offer offer) {
		        
		    	// Same "Sudoku" preferences file and keys as onRedeemAutomaticOffer, so either
		    	// unlock path marks a pack owned for the other.
		    	SharedPreferences settings = getSharedPreferences("Sudoku", 0);
		    	Editor prefEditor = settings.edit();
		        
		        for (Feature feature : offer.getFeatures()) 
		        { 
		        	String ref = feature.getReference(); 
		        	feature.getValue(); 
		        	
		        	if (ref.equals("ADS")){
				    	
				    	prefEditor.putBoolean("showAd", false);
				    	showAds = false;
				    	prefEditor.commit();
				    	hideAd();
				    }
		        	
		        	if (ref.equals("EASY_PUZZLE")){
				    	
				    	prefEditor.putBoolean("purchasedEasy", true);
				    	purchasedEasy = true;
				    	puzzleNumber = -1;
				    	chooseTextMiddle.setText(getString(R.string.random));
				    	chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
				    	chooseTextAnimator.setText(getString(R.string.random));
				    	chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				    	// The X of 640 minus half the width centres each text on x = 640; a
				    	// 200-wide text gets X = 540. setText runs first so getWidth reflects the
				    	// new string.
				    	chooseTextMiddle.setX(640-chooseTextMiddle.getWidth()/2);
				    	chooseTextAnimator.setX(640-chooseTextAnimator.getWidth()/2);
				    	chooseTextTimeMiddle.setX(640-chooseTextTimeMiddle.getWidth()/2);
				    	// chooseTextTimeAnimator is centred using chooseTextTimeMiddle's width, so
				    	// it lines up only while both hold the same string, as they do here.
				    	chooseTextTimeAnimator.setX(640-chooseTextTimeMiddle.getWidth()/2);
				    	// Indices 1 to 4 of menuPuzzleBuyList map to easy, medium, hard and very
				    	// hard, so the list must hold at least five buttons in that order or get
				    	// throws.
				    	menuPuzzleBuyList.get(1).disableButton();
				    	// Unregistering the touch area stops further taps on the purchase
				    	// rectangle once the pack is owned; the disabled button alone does not
				    	// stop touches.
				    	mGameScene.unregisterTouchArea(puzzlePurchaseTouch1);
				    	prefEditor.commit();
				    }   	
				    
					if (ref.equals("MEDIUM_PUZZLE")){
				    	
				    	prefEditor.putBoolean("purchasedMedium", true);
				    	purchasedMedium = true;
				    	puzzleNumber = -1;
				    	chooseTextMiddle.setText(getString(R.string.random));
				    	chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
				    	chooseTextAnimator.setText(getString(R.string.random));
				    	chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				    	chooseTextMiddle.setX(640-chooseTextMiddle.getWidth()/2);
				    	chooseTextAnimator.setX(640-chooseTextAnimator.getWidth()/2);
				    	chooseTextTimeMiddle.setX(640-chooseTextTimeMiddle.getWidth()/2);
				    	chooseTextTimeAnimator.setX(640-chooseTextTimeMiddle.getWidth()/2);
				    	menuPuzzleBuyList.get(2).disableButton();
				    	mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
				    	prefEditor.commit();
				    }
					
					if (ref.equals("HARD_PUZZLE")){
				    	
				    	prefEditor.putBoolean("purchasedHard", true);
				    	purchasedHard = true;
				    	puzzleNumber = -1;
				    	chooseTextMiddle.setText(getString(R.string.random));
				    	chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
				    	chooseTextAnimator.setText(getString(R.string.random));
				    	chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				    	chooseTextMiddle.setX(640-chooseTextMiddle.getWidth()/2);
				    	chooseTextAnimator.setX(640-chooseTextAnimator.getWidth()/2);
				    	chooseTextTimeMiddle.setX(640-chooseTextTimeMiddle.getWidth()/2);
				    	chooseTextTimeAnimator.setX(640-chooseTextTimeMiddle.getWidth()/2);
				    	menuPuzzleBuyList.get(3).disableButton();
				    	mGameScene.unregisterTouchArea(puzzlePurchaseTouch3);
				    	prefEditor.commit();
				    }
					
					if (ref.equals("VHARD_PUZZLE")){
				    	
				    	prefEditor.putBoolean("purchasedVeryHard", true);
				    	purchasedVeryHard = true;
				    	puzzleNumber = -1;
				    	chooseTextMiddle.setText(getString(R.string.random));
				    	chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
				    	chooseTextAnimator.setText(getString(R.string.random));
				    	chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				    	chooseTextMiddle.setX(640-chooseTextMiddle.getWidth()/2);
				    	chooseTextAnimator.setX(640-chooseTextAnimator.getWidth()/2);
				    	chooseTextTimeMiddle.setX(640-chooseTextTimeMiddle.getWidth()/2);
				    	chooseTextTimeAnimator.setX(640-chooseTextTimeMiddle.getWidth()/2);
				    	menuPuzzleBuyList.get(4).disableButton();
				    	mGameScene.unregisterTouchArea(puzzlePurchaseTouch4);
				    	prefEditor.commit();
				    }
				
				} 
		        
		        String reward_message = (String) offer.getOfferAdditionalParameters().get("reward_message");
		        
		        // showing a toast with a "reward_message" content custom element here
		        Toast redtoast = Toast.makeText(getApplicationContext(), reward_message, Toast.LENGTH_LONG);
				redtoast.show();
		        
		        progress.hide();
		    } 
		    
			    
		    @Override 
		    public void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo infos) 
		    { 
		        // Every failure reason gets the same short toast; reason and infos are not
		        // inspected.
		        progress.hide();
		        
		        Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.PromoWrong), Toast.LENGTH_SHORT);
				redtoast.show();
		        
		    } 
		}); 
		
	}
    
}
