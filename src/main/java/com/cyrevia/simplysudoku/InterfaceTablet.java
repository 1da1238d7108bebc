package com.cyrevia.simplysudoku;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import com.batch.android.BatchUnlockListener;
import com.google.android.gms.ads.InterstitialAd;
import com.cyrevia.simplysudoku.util.IabHelper;
import com.cyrevia.simplysudoku.util.IabResult;
import com.cyrevia.simplysudoku.util.Inventory;
import com.cyrevia.simplysudoku.util.Purchase;
import java.util.ArrayList;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

public class InterfaceTablet extends GBaseGameActivity implements BatchUnlockListener {
	/* Sets width and height. The height is recomputed from the device's aspect ratio */

	private static final int CAMERA_WIDTH = 1280;
	private static int CAMERA_HEIGHT = 800;

	/* In-app billing helper */
	IabHelper mBilling;

	/* Scene-Variables */
	protected Camera mCamera;
	protected Scene mGameScene;
	protected Scene scene;

	/* texture atlases and regions */
	private BitmapTextureAtlas myNewGameAtlas;
	private ITextureRegion myNewGameRegion;
	private BitmapTextureAtlas myLeaderboardsAtlas;
	private ITextureRegion myLeaderboardsRegion;
	private BitmapTextureAtlas myAchievementsAtlas;
	private ITextureRegion myAchievementsRegion;
	private BitmapTextureAtlas myStoreAtlas;
	private ITextureRegion myStoreRegion;
	private BitmapTextureAtlas myAdsAtlas;
	private ITextureRegion myAdsRegion;
	private BitmapTextureAtlas myAddAtlas;
	private ITextureRegion myAddRegion;
	private BitmapTextureAtlas myResumeGameAtlas;
	private ITextureRegion myResumeGameRegion;
	private BitmapTextureAtlas mySelectorAtlas;
	private ITextureRegion mySelectorRegion;
	private BitmapTextureAtlas mySelectorBgAtlas;
	private ITextureRegion mySelectorBgRegion;
	private BitmapTextureAtlas myBackButtonAtlas;
	private ITextureRegion myBackButtonRegion;
	private BitmapTextureAtlas myDifficultySelectorAtlas;
	private ITextureRegion myDifficultySelectorRegion;
	private BitmapTextureAtlas myDifficultyBgAtlas;
	private ITextureRegion myDifficultyBgRegion;
	private BitmapTextureAtlas mySettingsAtlas;
	private ITextureRegion mySettingsRegion;
	private BitmapTextureAtlas myOnlineAtlas;
	private ITextureRegion myOnlineRegion;

	private BitmapTextureAtlas mySignInAtlas;
	private ITextureRegion mySignInRegion;
	
	private BitmapTextureAtlas myPresentAtlas;
	private ITextureRegion myPresentRegion;
	
	private Sprite difficultySelector1;
	private Sprite difficultySelector2;
	private Sprite difficultySelector3;
	private Sprite difficultySelector4;
	private Sprite difficultyBg;
	private Sprite leftButton;
	private Sprite rightButton;
	private Sprite backButtonSprite;
	private Sprite presentSprite;
	
	//Test if device is tablet
	private Boolean deviceTablet = false;

	/* sets fonts */
	private Font bigFont;
	private Font smallFont;
	private Font buttonFont;
	
	/* sets toggle fonts */
	private Font toggleHeader;
	private Font toggleDescription;
	
	/* Whether ads are shown; cleared once the premium item is owned */
	private Boolean showAds = true;
	
	/* interstitial ad */
	private InterstitialAd interstitial;
	
	/* Tells whether the puzzles were purchased or not */
	private Boolean purchasedEasy = false;
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;
	private Boolean purchasedAll = false;
	
	/* Tells the puzzle limits */
	private int puzzleLimit = 85;
	private int puzzleLimitFree = 85;
	private int puzzleLimitPurchased = 510;
	
	/* menu texts */
	private Text Header1;
	private Text Header2;
	private Text chooseHeader;
	private Text chooseTextMiddle;
	private Text chooseTextTimeMiddle;
	private Text chooseTextAnimator;
	private Text chooseTextTimeAnimator;
	private Text themeText;
	private Text themeLightText;
	private Text themeDarkText;
	private Text themeColorText;
	private Text bestTime;
	private Text bestTimeValue;
	
	/* sets color themes */
	private ColorManager colorManager = new ColorManager();
	private Sprite themeLightSelectorBg, themeDarkSelectorBg, themeColorSelectorBg;
	private Sprite themeLightSelector, themeDarkSelector, themeColorSelector;
	
	/* used on interface for button step between each button */
	private int buttonStep = 70;
	
	/* Menu buttons */
	ArrayList<InterfaceMenuButton> menuButtonList = new ArrayList<InterfaceMenuButton>();
	ArrayList<InterfaceMenuButton> menuOnlineList = new ArrayList<InterfaceMenuButton>();
	ArrayList<InterfaceToggleButton> menuSettingsList = new ArrayList<InterfaceToggleButton>();
	ArrayList<InterfaceMenuButton> menuNewGameList = new ArrayList<InterfaceMenuButton>();
	
	/* shows difficulty selection at New Game */
	private Boolean selector1Visible = true;
	private Boolean selector2Visible = false;
	private Boolean selector3Visible = false;
	private Boolean selector4Visible = false;

	private int puzzleDifficulty = 1;
	private int puzzleNumber = -1;
	private int puzzleLevel = 0;
	
	/* Puzzle purchase buttons */
	ArrayList<InterfaceMenuButton> menuPuzzleBuyList = new ArrayList<InterfaceMenuButton>();
	
	/* Shows Resume button */
	private Boolean showResumeButton = false;
	
	/* Which menu page is currently shown */
	private Boolean menuShown = true;
	private Boolean onlineShown = false;
	private Boolean settingsShown = false;
	private Boolean newGameShown = false;
	private Boolean buyPuzzlesShown = false;
	private Boolean buyPuzzlesShownFromNewGame = false;
	
	/* Sets variables for background */
	private Rectangle sceneBg;
	
	/* Sets sound variables */
	private Sound click1;
	private Sound click2;
	private Boolean sound = true;
	
	private final float duration = 0.3f;
	private Boolean destroy = false;
	private Boolean resume = false;

	/* Touch areas */
	private Rectangle newgameTouch;
	private Rectangle resumeTouch;
	private Rectangle storeTouch;
	private Rectangle adsTouch;
	private Rectangle onlineTouch;
	private Rectangle onlineTouch1;
	private Rectangle onlineTouch2;
	private Rectangle onlineTouch3;
	private Rectangle backButtonTouch;
	private Rectangle darkThemeTouch;
	private Rectangle lightThemeTouch;
	private Rectangle colorThemeTouch;
	private Rectangle settingsTouch;
	private Rectangle settings1Touch;
	private Rectangle settings2Touch;
	private Rectangle settings3Touch;
	private Rectangle settings4Touch;
	private Rectangle settings5Touch;
	private Rectangle settings6Touch;
	private Rectangle difficultyTouch;
	private Rectangle startGameTouch;
	private Rectangle leftButtonTouch;
	private Rectangle rightButtonTouch;
	private Rectangle presentTouch;
	
	private Rectangle morePuzzlesTouch;
	
	private Rectangle puzzlePurchaseTouch1;
	private Rectangle puzzlePurchaseTouch2;
	private Rectangle puzzlePurchaseTouch3;
	private Rectangle puzzlePurchaseTouch4;
	private Rectangle puzzlePurchaseTouch5;
	
	@Override
	protected int getLayoutID() {
		return R.layout.gameview;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.gameview;
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int viewWidth = dm.widthPixels;
		int viewHeight = dm.heightPixels;
		if(viewWidth < viewHeight) {
			int width1 = viewWidth;
			int height1 = viewHeight;
			viewWidth = height1;
			viewHeight = width1;
		}

		float ratio = (float) viewHeight / (float) viewWidth;
		float screenHeight = 1280 * ratio;
		CAMERA_HEIGHT = (int) screenHeight;

		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		
		EngineOptions engineOptions =  new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(1280, CAMERA_HEIGHT), mCamera);
		engineOptions.getRenderOptions ().setMultiSampling (true);
		
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getTouchOptions().setNeedsMultiTouch(false);
		
		return engineOptions;
	}


	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (!result.isFailure()) {
				// does the user have the premium upgrade?
				
				Boolean mIsPremium = inventory.hasPurchase("com.cyrevia.simplysudoku");
				
				Boolean mIsEasy = inventory.hasPurchase("com.cyrevia.simplysudoku.easypuzzle");
				Boolean mIsMedium = inventory.hasPurchase("com.cyrevia.simplysudoku.mediumpuzzle");
				Boolean mIsHard = inventory.hasPurchase("com.cyrevia.simplysudoku.hardpuzzle");
				Boolean mIsVeryHard = inventory.hasPurchase("com.cyrevia.simplysudoku.veryhardpuzzle");
				Boolean mIsAll = inventory.hasPurchase("com.cyrevia.simplysudoku.allpuzzle");
				
				SharedPreferences settings = getSharedPreferences("Sudoku", 0);
				SharedPreferences.Editor prefEditor = settings.edit();
				
				if (mIsPremium){
					//disable ads
					hideAd();
				
					prefEditor.putBoolean("showAd", false);
				
					showAds = false;
					
				}
				
				if (mIsEasy){
					prefEditor.putBoolean("purchasedEasy", true);
					purchasedEasy = true;
				}
				
				if (mIsMedium){
					prefEditor.putBoolean("purchasedMedium", true);
					purchasedMedium = true;
				}
				
				if (mIsHard){
					prefEditor.putBoolean("purchasedHard", true);
					purchasedHard = true;
				}
				
				if (mIsVeryHard){
					prefEditor.putBoolean("purchasedVeryHard", true);
					purchasedVeryHard = true;
				}
				
				if (mIsAll){
					prefEditor.putBoolean("purchasedEasy", true);
					purchasedEasy = true;
					prefEditor.putBoolean("purchasedMedium", true);
					purchasedMedium = true;
					prefEditor.putBoolean("purchasedHard", true);
					purchasedHard = true;
					prefEditor.putBoolean("purchasedVeryHard", true);
					purchasedVeryHard = true;
				}
				
				prefEditor.commit();
			}

		}

	};
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			SharedPreferences settings = getSharedPreferences("Sudoku", 0);
			SharedPreferences.Editor prefEditor = settings.edit();
			if (!result.isFailure()) {
				if(purchase.getSku().equals("com.cyrevia.simplysudku")) {
					//this runs if the ad removal was purchased
					hideAd();
					
					prefEditor.putBoolean("showAd", false);
					
					showAds = false;
					
					menuPuzzleBuyList.get(0).disableButton();
					mGameScene.unregisterTouchArea(adsTouch);
					
					devSupportAchievements();
					
				}
				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.easypuzzle")) {
					//this runs if the puzzle is easy
					
					prefEditor.putBoolean("purchasedEasy", true);
					purchasedEasy = true;
					
					//resets the selection to a random puzzle now that more are unlocked
					puzzleNumber = -1;
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					chooseTextMiddle.setX(CAMERA_WIDTH / 2 - chooseTextMiddle.getWidth()/2);
					chooseTextAnimator.setX(CAMERA_WIDTH / 2 - chooseTextAnimator.getWidth()/2);
					chooseTextTimeMiddle.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					chooseTextTimeAnimator.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					
					menuPuzzleBuyList.get(1).disableButton();
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch1);
					
				}
				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.mediumpuzzle")) {
					//this runs if the puzzle is medium
					
					prefEditor.putBoolean("purchasedMedium", true);
					purchasedMedium = true;
					
					//resets the selection to a random puzzle now that more are unlocked
					puzzleNumber = -1;
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					chooseTextMiddle.setX(CAMERA_WIDTH / 2 - chooseTextMiddle.getWidth()/2);
					chooseTextAnimator.setX(CAMERA_WIDTH / 2 - chooseTextAnimator.getWidth()/2);
					chooseTextTimeMiddle.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					chooseTextTimeAnimator.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					
					menuPuzzleBuyList.get(2).disableButton();
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
					
				}
				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.hardpuzzle")) {
					//this runs if the puzzle is hard
					
					prefEditor.putBoolean("purchasedHard", true);
					purchasedHard = true;
					
					//resets the selection to a random puzzle now that more are unlocked
					puzzleNumber = -1;
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					chooseTextMiddle.setX(CAMERA_WIDTH / 2 - chooseTextMiddle.getWidth()/2);
					chooseTextAnimator.setX(CAMERA_WIDTH / 2 - chooseTextAnimator.getWidth()/2);
					chooseTextTimeMiddle.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					chooseTextTimeAnimator.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					
					menuPuzzleBuyList.get(3).disableButton();
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch3);
					
				}
				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.veryhardpuzzle")) {
					//this runs if the puzzle is very hard
					
					prefEditor.putBoolean("purchasedVeryHard", true);
					purchasedVeryHard = true;
					
					//resets the selection to a random puzzle now that more are unlocked
					puzzleNumber = -1;
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					chooseTextMiddle.setX(CAMERA_WIDTH / 2 - chooseTextMiddle.getWidth()/2);
					chooseTextAnimator.setX(CAMERA_WIDTH / 2 - chooseTextAnimator.getWidth()/2);
					chooseTextTimeMiddle.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					chooseTextTimeAnimator.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					
					menuPuzzleBuyList.get(4).disableButton();
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch4);
					
				}
				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.allpuzzle")) {
					//this runs if all puzzle packs were purchased
					
					prefEditor.putBoolean("purchasedEasy", true);
					purchasedEasy = true;
					prefEditor.putBoolean("purchasedMedium", true);
					purchasedMedium = true;
					prefEditor.putBoolean("purchasedHard", true);
					purchasedHard = true;
					prefEditor.putBoolean("purchasedVeryHard", true);
					purchasedVeryHard = true;
					
					//resets the selection to a random puzzle now that more are unlocked
					puzzleNumber = -1;
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					chooseTextMiddle.setX(CAMERA_WIDTH / 2 - chooseTextMiddle.getWidth()/2);
					chooseTextAnimator.setX(CAMERA_WIDTH / 2 - chooseTextAnimator.getWidth()/2);
					chooseTextTimeMiddle.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					chooseTextTimeAnimator.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					
					menuPuzzleBuyList.get(5).disableButton();
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch5);
					
				}
				prefEditor.commit();
			}
		}

	};
	
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
			new IabHelper.OnConsumeFinishedListener() {
				public void onConsumeFinished(Purchase purchase, IabResult result) {

					if (result.isSuccess()) {
						//show Ad button now that it can be purchased again
						menuButtonList.get(4).showButton();
						
					}
				}
			};
			
	private Boolean logInDialogShown = false;
	
	private int enterTime = 0;
	
	private int shownTimes = 0;
	
	private Boolean showOtherAppsDialog = true;

}
