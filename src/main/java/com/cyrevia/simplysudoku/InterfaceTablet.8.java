package com.cyrevia.simplysudoku;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import com.batch.android.BatchUnlockListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.cyrevia.simplysudoku.util.IabHelper;
import com.cyrevia.simplysudoku.util.IabResult;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.modifier.AlphaModifier;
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

public class InterfaceTablet extends GBaseGameActivity
implements BatchUnlockListener { 
	
//---------------------------------------------
// VARIABLES
//---------------------------------------------	
		    	
	protected Scene mGameScene; 

  //Selector and display textures and variables
	private ITextureRegion mySelectorRegion;
	private ITextureRegion mySelectorBgRegion;
	private ITextureRegion myBackButtonRegion;		
	private Sprite backButtonSprite;
	private Rectangle backButtonTouch;
	private Font toggleHeader;
	private Font toggleDescription;
	private Font buttonFont;
	private Boolean showAds = true;
	
	private Sound click1;
	private Sound click2;
	
  // Global color manager
	private ColorManager colorManager = new ColorManager();
  
  // Array lists of menu buttons and their corresponding touch areas
	ArrayList<InterfaceMenuButton> menuPuzzleBuyList    = new ArrayList<InterfaceMenuButton>();

  // Puzzle buy buttons
	private Rectangle adsTouch;
	private Rectangle puzzlePurchaseTouch1;
	private Rectangle puzzlePurchaseTouch2;
	private Rectangle puzzlePurchaseTouch3;
	private Rectangle puzzlePurchaseTouch4;
	private Rectangle puzzlePurchaseTouch5;	
	
  // GUI visibility booleans
	private Boolean menuShown = true;   
	private Boolean onlineShown =  false;
  private Boolean settingsShown = false;
  private Boolean newGameShown = false;
  private Boolean buyPuzzlesShown = false;
  private Boolean buyPuzzlesShownFromNewGame = false;
  private Boolean resume;
  private Boolean sound = true;	

	//In App Billing  
	IabHelper mBilling;
	
//---------------------------------------------
// BILLING AND MONETIZATION
//---------------------------------------------
	
	private void animateOutBuyPuzzles(float _waitTime) {
		buyPuzzlesShown = false;
		// Each row starts 0.05 s after the previous one, so the six rows slide out in sequence.
		// The list must hold at least six buttons, or get throws.
		menuPuzzleBuyList.get(0).animateOut(_waitTime + 0f);
		menuPuzzleBuyList.get(1).animateOut(_waitTime + 0.05f);			 
		menuPuzzleBuyList.get(2).animateOut(_waitTime + 0.1f);			 
		menuPuzzleBuyList.get(3).animateOut(_waitTime + 0.15f);			 
		menuPuzzleBuyList.get(4).animateOut(_waitTime + 0.2f);	
		menuPuzzleBuyList.get(5).animateOut(_waitTime + 0.25f);
		// Touch areas are removed at once rather than after the animation, so hidden rows cannot
		// be tapped while they move out.
		mGameScene.unregisterTouchArea(adsTouch);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch1);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch3);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch4);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch5);		
	}
	
  private void setBackButton() {
    backButtonSprite = new Sprite(44, 80, myBackButtonRegion, this.getVertexBufferObjectManager());
    backButtonSprite.setColor(colorManager.getIconColor());
    backButtonSprite.setScale(0.6f);
    
    // The touch rectangle is never attached to the scene, so it only catches touches while
    // registered as a touch area and draws nothing.
    backButtonTouch = new Rectangle(30, 60, 100, 100, this.getVertexBufferObjectManager()) { 
      @Override
      public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
        switch(touchEvent.getAction()) {
          case TouchEvent.ACTION_DOWN:                   
            backButtonSprite.setAlpha(0.5f); 
            playClick1Sound();
            break;
            
          case TouchEvent.ACTION_UP:                   
            backButtonSprite.setAlpha(1f);
            // These checks are independent ifs, so more than one branch runs if several visibility
            // flags are true at the same time.
            if (settingsShown) {
              animateOutSettings(0);
              // The 0.3 s delay lets the outgoing panel's move finish before the main menu comes
              // in.
              animateInMainMenu(0.3f);
              animateInHeader(0.3f);
              animateOutBackButton(0);
            }            
            if (onlineShown) {
              animateOutOnline(0);
              animateInMainMenu(0.3f);
              animateOutBackButton(0);
            }
            if (newGameShown) {
              animateOutNewGame(0);
              animateInHeader(0.3f);
              animateInMainMenu(0.3f);
              animateOutBackButton(0);
            }            
            if (buyPuzzlesShown) {
              // When the buy screen was opened from the new game menu, the back button stays on
              // screen and only the new game menu returns. The flag is then cleared so the next
              // back goes to the main menu.
              if (buyPuzzlesShownFromNewGame) {
                animateOutBuyPuzzles(0);
                animateInNewGame(0.3f);
                buyPuzzlesShownFromNewGame = false;
              } else {
                animateOutBuyPuzzles(0);
                animateInMainMenu(0.3f);
                animateOutBackButton(0);
                animateInHeader(0.3f);
              }
            }
            break;
        }
        return true;
      }
    };  
    mGameScene.attachChild(backButtonSprite);
    // The sprite starts off screen at x = -100. animateInBackButton moves it to x = 44, and the
    // touch rectangle is registered only then.
    backButtonSprite.setX(-100);
  }
  
  private void animateInBackButton(float _waitTime) {
    // Clearing modifiers first stops a half-finished in or out slide from fighting the new one.
    backButtonSprite.clearEntityModifiers();
    backButtonSprite.registerEntityModifier(
        new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(_waitTime),
                                  new MoveModifier(0.3f, -100, 44, backButtonSprite.getY(), backButtonSprite.getY(), EaseBackInOut.getInstance())), 1));
    mGameScene.registerTouchArea(backButtonTouch);
  }
  
  private void animateOutBackButton(float _waitTime) {
    backButtonSprite.clearEntityModifiers();
    backButtonSprite.registerEntityModifier(
        new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(_waitTime),
                                  new MoveModifier(0.3f, 44, -100, backButtonSprite.getY(), backButtonSprite.getY(), EaseBackInOut.getInstance())), 1));
    mGameScene.unregisterTouchArea(backButtonTouch);
  }  
  
  @Override
  public void onBackPressed() {
    
  // From the main menu, back closes the activity. Otherwise the back button is slid out, except
  // when returning from the buy screen to the new game menu.
  if (menuShown) {
    finish();
  } else if (buyPuzzlesShownFromNewGame) {
    // back button stays visible when returning to the new game menu
  } else {
    animateOutBackButton(0);
  }  
        
  if (settingsShown) {
    animateOutSettings(0);
    animateInMainMenu(0.3f);
    animateInHeader(0.3f);
}   
        
  if (onlineShown) {
    animateOutOnline(0);
    animateInMainMenu(0.3f);
  }
        
  if (newGameShown) {
    animateOutNewGame(0);
    animateInHeader(0.3f);
    animateInMainMenu(0.3f);
  }            
  
  // The buy-from-new-game case is checked again here because the flag decides whether the new game
  // menu or the main menu comes back.
  if (buyPuzzlesShown) {
    if (buyPuzzlesShownFromNewGame) {
      animateOutBuyPuzzles(0);
      animateInNewGame(0.3f);
      buyPuzzlesShownFromNewGame = false;
    } else {
      animateOutBuyPuzzles(0);
      animateInMainMenu(0.3f);
      animateInHeader(0.3f);
      // The back button may already have been slid out above; running the same slide again
      // restarts it from x = 44.
      animateOutBackButton(0);
    }
  }          
 }
  
  private void promo() {    
	  SharedPreferences mPrefs;
	  mPrefs = this.getSharedPreferences("Sudoku", 0);
      SharedPreferences.Editor prefEditor = mPrefs.edit();          
	  Calendar c = Calendar.getInstance(); 
	  // The time zone is set only on c, and its fields are then copied into currentDate, which
	  // uses the default zone. The window bounds are also built in the default zone.
	  c.setTimeZone(TimeZone.getTimeZone("gmt"));
	  int currentYear = c.get(Calendar.YEAR);
	  int currentMonth = c.get(Calendar.MONTH);
	  int currentDay = c.get(Calendar.DAY_OF_MONTH);
	  int currentHour = c.get(Calendar.HOUR_OF_DAY);
	  int currentMinute = c.get(Calendar.MINUTE);

	  Calendar currentDate = Calendar.getInstance();
	  Calendar lowerRegion = Calendar.getInstance(); 
	  Calendar upperRegion = Calendar.getInstance(); 
	  currentDate.set(currentYear, currentMonth, currentDay, currentHour, currentMinute); 
	  // Calendar months are zero-based, hence the minus one. Seconds and milliseconds keep the
	  // values from getInstance, so the bounds are not exact to the minute.
	  lowerRegion.set(2013, (11-1), 7, 13, 00);
	  upperRegion.set(2013, (11-1), 9, 13, 00);	
	  
	  Text promo = new Text(105, 30, buttonFont, getString(R.string.Promo), 100, this.getVertexBufferObjectManager());
	  promo.setColor(colorManager.getButtonTextColor());
	  promo.setScaleCenter(0, 0);
	  promo.setScale(0.7f);
	  // The text is always attached to the scene but stays invisible unless the fade is registered
	  // below.
	  promo.setAlpha(0f);
	  
	  Boolean firstTime = mPrefs.getBoolean("firstTime", true);
	  // This is read on every call, so a stored false from the promo or a purchase turns ads off
	  // even outside the first launch.
	  showAds = mPrefs.getBoolean("showAd", true);  
	  
	  // The promo window is checked only on the first launch, because "firstTime" is written as
	  // false right after, whether or not the launch fell inside the window.
	  if (firstTime) {
		  // Both comparisons are strict, so a launch at exactly either bound minute falls outside
		  // the window and keeps ads on.
		  if (currentDate.compareTo(lowerRegion) > 0 && currentDate.compareTo(upperRegion) < 0) {
				LoopEntityModifier entityModifier =
				new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(2f, 0f, 1f), new DelayModifier(3f), new AlphaModifier(1f, 1f, 0f)), 1);
				promo.registerEntityModifier(entityModifier);
				// Persisting "showAd" as false keeps ads off on later launches, since showAds is
				// reloaded from this key on every call.
				prefEditor.putBoolean("showAd", false);
				showAds = false;
		  } 
	  prefEditor.putBoolean("firstTime", false);   
      prefEditor.commit();
	  }
    mGameScene.attachChild(promo);
  }
  
  private void showAd()                   
  {         
if (showAds) {
  // Both names refer to the same view. One is used for visibility and the other for loading.
  final View ads = findViewById(R.id.game_ad); 
  final AdView adView = (AdView) findViewById(R.id.game_ad);
      // Views may only be changed on the UI thread, while this can be called from the game thread.
      runOnUiThread(new Runnable() { 
          @Override 
          public void run() {                   
              ads.setVisibility(View.VISIBLE);
              AdRequest adRequest = new AdRequest.Builder().build();
              adView.loadAd(adRequest);  
          }                  
      }); 
}
  }   

  
  private void hideAd()                   
  { 
  final View ads = findViewById(R.id.game_ad); 
  AdView adView = (AdView) findViewById(R.id.game_ad);
      runOnUiThread(new Runnable() { 
          @Override 
          public void run() {                       
              ads.setVisibility(View.INVISIBLE);
          }                  
      }); 
  }    
  
  private void billing() {
	  
	  mBilling = new IabHelper(this, "BASE64_PUBLIC_KEY_PLACEHOLDER");
	  mBilling.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				result.isSuccess();				
				runOnUiThread(new Runnable() 
				{
				@Override
				public void run()  
				{							
				    // flagEndAsync clears any pending async flag so the inventory query can start.
				    if (mBilling != null)
				        mBilling.flagEndAsync();
				    mBilling.queryInventoryAsync(mGotInventoryListener);
				}
				});							
			}
		});             
  }
  
  private void purchaseRemovalOfAds(final String SKU_PREMIUM) {
		runOnUiThread(new Runnable() 
		{
		@Override
		public void run()  
		{
	        if (mBilling != null)
	            mBilling.flagEndAsync();
	        // The request code 10001 must match what handleActivityResult expects when the
	        // purchase activity returns.
	        mBilling.launchPurchaseFlow(InterfaceTablet.this, SKU_PREMIUM, 10001,   
	        mPurchaseFinishedListener, ""); 
		}
		});	  
  }
 
  @Override 
  protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
  
  // Pass on the activity result to the helper for handling     
  
      if (mBilling != null && !mBilling.handleActivityResult(requestCode, resultCode, data)) { 
          super.onActivityResult(requestCode, resultCode, data); 
      } 
  }  
  
  IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
  
  // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
  
//---------------------------------------------
// Achievements and leaderboards
//---------------------------------------------    
      
  private void newGameAchievements() {
    // Achievement calls are made only while signed in. Every new game adds 1 step to each of the
    // five incremental achievements.
    if (mHelper.isSignedIn()) {
  Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_addict), 1);
  Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_novice), 1);
  Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_apprentice), 1);
  Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_master), 1);
  Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_guru), 1);
  }
  } 
  
  private void devSupportAchievements() {
    if (mHelper.isSignedIn()) {
      Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_dev_support));
    }
  } 
  
  private void colorThemeAchievements() {
    if (mHelper.isSignedIn()) {
      Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_pretty_colors));
    }
  }  
 
//---------------------------------------------
// Menu creating functions
//---------------------------------------------  
  
  private void createMenuButton(ArrayList<InterfaceMenuButton> array, String buttonText, ITextureRegion icon, float xPosition, float yPosition, Boolean tint) {    
    InterfaceMenuButton menuButton = new InterfaceMenuButton();
    
    Sprite button = new Sprite(xPosition, yPosition, icon, this.getVertexBufferObjectManager()); 
    button.setScale(0.6f); 
    
    Text text = new Text(button.getX()+80, button.getY()+2, buttonFont, buttonText, 100, this.getVertexBufferObjectManager()); 
    text.setColor(colorManager.getButtonTextColor());
    // The text is centred vertically on the icon and raised by 1 pixel. The y given to the
    // constructor is overwritten here.
    text.setY(-1f+button.getY()+(button.getHeight()/2)-(text.getHeight()/2));

    // Highlight bars sit at x = 0 and x = 1250 and are 10 px taller at the top than the icon row;
    // they mark the row's edges.
    Rectangle buttonLeft = new Rectangle(0, button.getY()-10, 30, 88, this.getVertexBufferObjectManager());
    buttonLeft.setColor(colorManager.getHighlightColor());
    
    Rectangle buttonRight = new Rectangle(1250, button.getY()-10, 30, 88, this.getVertexBufferObjectManager());
    buttonRight.setColor(colorManager.getHighlightColor());
    
    if (tint) {button.setColor(colorManager.getIconColor());}
    
    menuButton.createButton(mGameScene, buttonLeft, buttonRight, text, button);
    array.add(menuButton);
  }
  
  private void createSettingsToggleButton(ArrayList<InterfaceToggleButton> array, String buttonHeader, String buttonDescription, float xPosition, float yPosition) {    
    InterfaceToggleButton toggleButton = new InterfaceToggleButton();
    
    Sprite menuItem2SelectorBg = new Sprite(xPosition, yPosition, mySelectorBgRegion, this.getVertexBufferObjectManager());    
    // The selector sits 11 px inside its background on both axes, so it looks centred when both
    // are scaled by 0.6.
    Sprite menuItem2Selector = new Sprite(11+xPosition, menuItem2SelectorBg.getY()+11, mySelectorRegion, this.getVertexBufferObjectManager());
    
    Text menuItem2Header = new Text(xPosition+55, menuItem2SelectorBg.getY()-5, toggleHeader, buttonHeader, 100, this.getVertexBufferObjectManager()); 
    Text menuItem2Description = new Text(55+xPosition, menuItem2SelectorBg.getY()+20, toggleDescription, buttonDescription, 100, this.getVertexBufferObjectManager()); 
    
    menuItem2Header.setColor(colorManager.getButtonTextColor());
    menuItem2Description.setColor(colorManager.getButtonTextColor());    
    
    menuItem2SelectorBg.setColor(colorManager.getIconColor());
    menuItem2Selector.setColor(colorManager.getIconColor());

    menuItem2SelectorBg.setScale(0.6f);
    menuItem2Selector.setScale(0.6f);
    
    toggleButton.createButton(mGameScene, menuItem2Selector, menuItem2SelectorBg, menuItem2Header, menuItem2Description);    
    array.add(toggleButton);
}
  
  @Override
	public void onDestroy() {		
		super.onDestroy();
	    // Setting the field to null after dispose lets the null checks in the billing callbacks
	    // skip the disposed helper.
	    if (mBilling != null) mBilling.dispose();
        mBilling = null;        
	}  
  
  @Override
  public void onResumeGame() { 
	  
	  super.onResumeGame();
	  
	  SharedPreferences mPrefs;
	  mPrefs = this.getSharedPreferences("Sudoku", 0);
	  // The sound setting is reloaded on each resume so a change made elsewhere takes effect. The
	  // click methods read this flag.
	  sound = mPrefs.getBoolean("sound", true);
    resume = true;
    
  }
  
  @Override
  public void onStart() {
    super.onStart();
    EasyTracker.getInstance(this).activityStart(this);
  }
 
  @Override
  public void onStop() {
    super.onStop();
    EasyTracker.getInstance(this).activityStop(this);
  }  
  
  private void playClick1Sound() {   
    if (sound) {
      click1.play();
    }
  }
  
  private void playClick2Sound() {   
    if (sound) {
      click2.play();
    }
  }  
 
  private void setDialog() {
    
    runOnUiThread(new Runnable() { 
      @Override 
      public void run() {   
    final Dialog settingsDialog = new Dialog(InterfaceTablet.this);
    // The title feature must be requested before setContentView, or Android throws.
    settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    settingsDialog.setContentView(getLayoutInflater().inflate(R.layout.signin_banner, null));
    settingsDialog.show();
    
    View signInButton = settingsDialog.findViewById(R.id.promobutton01);
    signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                SharedPreferences mPrefs2;
                mPrefs2 = getSharedPreferences("Sudoku", 0);
                SharedPreferences.Editor prefEditor = mPrefs2.edit();
                // Storing "banner" as false marks the sign-in banner as answered. Both the sign-in
                // and never buttons do this, while later does not.
                prefEditor.putBoolean("banner", false);
                prefEditor.commit();
                // The dialog is hidden only after sign-in starts. Any exception is swallowed, so
                // the dialog stays open if a step throws.
                beginUserInitiatedSignIn();
                settingsDialog.hide();
              } catch (Exception e) {
              }
            }
        } );
    
    View laterButton = settingsDialog.findViewById(R.id.promobutton02);
    laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                settingsDialog.hide();
              } catch (Exception e) {
              }
            }
        } );  
    
    View neverButton = settingsDialog.findViewById(R.id.promobutton03);
    neverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                SharedPreferences mPrefs2;
                mPrefs2 = getSharedPreferences("Sudoku", 0);
                SharedPreferences.Editor prefEditor = mPrefs2.edit();
                prefEditor.putBoolean("banner", false);
                prefEditor.commit();
                
                settingsDialog.hide();
              } catch (Exception e) {
              }
            }
        } );   
    
  
  }});
  }  
  
}
