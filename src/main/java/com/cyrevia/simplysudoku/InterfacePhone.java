package com.cyrevia.simplysudoku;

import android.content.SharedPreferences;
import com.batch.android.BatchUnlockListener;
import com.google.android.gms.ads.InterstitialAd;
import com.cyrevia.simplysudoku.util.IabHelper;
import com.cyrevia.simplysudoku.util.IabResult;
import com.cyrevia.simplysudoku.util.Inventory;
import com.cyrevia.simplysudoku.util.Purchase;
import java.util.ArrayList;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

public class InterfacePhone extends GBaseGameActivity implements BatchUnlockListener {
	protected Camera mCamera;
	protected Scene mGameScene;

	private final float duration = 0.3f;
	protected Scene scene;
	private InterstitialAd interstitial;
	private Rectangle sceneBg;
	private Boolean showAds = true;

	//Resources/Atlas
	private Sprite backButtonSprite;
	private BitmapTextureAtlas myBackButtonAtlas;
	private ITextureRegion myBackButtonRegion;

	//Private fonts
	private Font toggleHeader;
	private Font toggleDescription;
	private Font bigFont;
	private Font smallFont;
	private Font buttonFont;

	//Keep track of what is showing on screen
	private Boolean menuShown = true;
	private Boolean onlineShown = false;
	private Boolean settingsShown = false;
	private Boolean newGameShown = false;
	private Boolean buyPuzzlesShown = false;
	private Boolean buyPuzzlesShownFromNewGame = false;
	private Boolean sound = true;
	private Boolean destroy = false;
	private Boolean resume = false;
	private Boolean deviceTablet = false;
	private int buttonStep = 100;

	private ColorManager colorManager = new ColorManager();
	private Rectangle backButtonTouch;

	// In-app billing
	IabHelper mBilling;

	// In-app purchases
	private Boolean purchasedEasy = false;
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;
	private Boolean purchasedAll = false;

	private static final int CAMERA_WIDTH = 720;

	private static int CAMERA_HEIGHT = 1280;

	ArrayList<InterfaceMenuButton> menuButtonList = new ArrayList<InterfaceMenuButton>();
	ArrayList<InterfaceMenuButton> menuOnlineList = new ArrayList<InterfaceMenuButton>();
	ArrayList<InterfaceToggleButton> menuSettingsList = new ArrayList<InterfaceToggleButton>();
	ArrayList<InterfaceMenuButton> menuNewGameList = new ArrayList<InterfaceMenuButton>();

	private int puzzleLimit = 85;
	private int puzzleLimitFree = 85;
	private int puzzleLimitPurchased = 510;
	private Text chooseHeader;
	private Text chooseTextMiddle;
	private Text chooseTextAnimator;
	private Text chooseTextTimeMiddle;
	private Text chooseTextTimeAnimator;
	private Text bestTime;
	private Text bestTimeValue;

	private Sprite difficultyBg;
	private Sprite difficultySelector1;
	private Sprite difficultySelector2;
	private Sprite difficultySelector3;
	private Sprite difficultySelector4;
	private BitmapTextureAtlas myDifficultyBgAtlas;
	private ITextureRegion myDifficultyBgRegion;
	private BitmapTextureAtlas myDifficultySelectorAtlas;
	private ITextureRegion myDifficultySelectorRegion;

	private Sprite leftButton;
	private Sprite rightButton;

	private Rectangle difficultyTouch;
	private Rectangle puzzlePurchaseTouch1;
	private Rectangle puzzlePurchaseTouch2;
	private Rectangle puzzlePurchaseTouch3;
	private Rectangle puzzlePurchaseTouch4;
	private Rectangle puzzlePurchaseTouch5;
	private Rectangle leftButtonTouch;
	private Rectangle rightButtonTouch;

	private Boolean selector1Visible = true;
	private Boolean selector2Visible = false;
	private Boolean selector3Visible = false;
	private Boolean selector4Visible = false;
	private Text themeText;


	private BitmapTextureAtlas myNewGameAtlas;
	private ITextureRegion myNewGameRegion;

	private BitmapTextureAtlas myResumeGameAtlas;
	private ITextureRegion myResumeGameRegion;
	private Text Header1;
	private Text Header2;

	// Online
	private BitmapTextureAtlas myOnlineAtlas;
	private ITextureRegion myOnlineRegion;
	private BitmapTextureAtlas mySignInAtlas;
	private ITextureRegion mySignInRegion;
	private BitmapTextureAtlas myAchievementsAtlas;
	private ITextureRegion myAchievementsRegion;
	private BitmapTextureAtlas myLeaderboardsAtlas;
	private ITextureRegion myLeaderboardsRegion;

	private BitmapTextureAtlas mySettingsAtlas,myAdsAtlas,myStoreAtlas,myPresentAtlas,myAddAtlas;
	private ITextureRegion mySettingsRegion,myAdsRegion,myStoreRegion,myPresentRegion,myAddRegion;
	private Sprite presentSprite;

	// Color theme
	private BitmapTextureAtlas mySelectorBgAtlas;
	private ITextureRegion mySelectorBgRegion;   
	private Sprite themeColorSelectorBg;
	private Sprite themeColorSelector;
	private Sprite themeDarkSelectorBg;
	private Sprite themeDarkSelector;
	private Sprite themeLightSelectorBg;
	private Sprite themeLightSelector;
	private BitmapTextureAtlas mySelectorAtlas;
	private ITextureRegion mySelectorRegion;
	private Text themeColorText;
	private Text themeDarkText;
	private Text themeLightText;


	private Rectangle colorThemeTouch;
	private Rectangle darkThemeTouch;
	private Rectangle lightThemeTouch;
	private Rectangle startGameTouch;


	private Boolean showResumeButton = false;

	// The game mode
	private int puzzleDifficulty = 1;
	private int puzzleNumber = -1;
	private int puzzleLevel = 0;

	ArrayList<InterfaceMenuButton> menuPuzzleBuyList = new ArrayList<InterfaceMenuButton>();

	private Rectangle adsTouch;
	private Rectangle onlineTouch;
	private Rectangle onlineTouch1;
	private Rectangle onlineTouch2;
	private Rectangle onlineTouch3;
	private Rectangle newgameTouch;
	private Rectangle morePuzzlesTouch;
	private Rectangle resumeTouch;
	private Rectangle storeTouch;
	private Rectangle presentTouch;
	private Rectangle settingsTouch;
	private Rectangle settings1Touch;
	private Rectangle settings2Touch;
	private Rectangle settings3Touch;
	private Rectangle settings4Touch;
	private Rectangle settings5Touch;
	private Rectangle settings6Touch;


	private Sound click1;
	private Sound click2;

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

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

				SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();

				if(mIsPremium) {
					hideAd();
					prefEditor.putBoolean("showAd", false);
					showAds = false;
				}

				if(mIsEasy) {
					prefEditor.putBoolean("purchasedEasy", true);
					purchasedEasy = true;
				}
				if(mIsMedium) {
					prefEditor.putBoolean("purchasedMedium", true);
					purchasedMedium = true;
				}
				if(mIsHard) {
					prefEditor.putBoolean("purchasedHard", true);
					purchasedHard = true;
				}
				if(mIsVeryHard) {
					prefEditor.putBoolean("purchasedVeryHard", true);
					purchasedVeryHard = true;
				}
				if(mIsAll) {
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


	// Callback for when a purchase is finished
	{
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

				SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();

				if (result.isFailure()) {
					return;
				}

				if (purchase.getSku().equals("com.cyrevia.simplysudku")) {
					hideAd();
					prefEditor.putBoolean("showAd", false);
					showAds = false;
					menuPuzzleBuyList.get(0).disableButton();
					mGameScene.unregisterTouchArea(adsTouch);
					devSupportAchievements();
				}

				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.easypuzzle")) {
					prefEditor.putBoolean("purchasedEasy", true);
					purchasedEasy = true;

					// Re-initialize to a random puzzle.
					puzzleNumber = -1;
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					chooseTextMiddle.setX(360-(chooseTextMiddle.getWidth()/2));
					chooseTextAnimator.setX(360-(chooseTextAnimator.getWidth()/2));
					chooseTextTimeMiddle.setX(360-(chooseTextTimeMiddle.getWidth()/2));
					chooseTextTimeAnimator.setX(360-(chooseTextTimeMiddle.getWidth()/2));

					// Disable the bought item's button
					menuPuzzleBuyList.get(1).disableButton();
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch1);
				}

				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.mediumpuzzle")) {
					prefEditor.putBoolean("purchasedMedium", true);
					purchasedMedium = true;

					// Re-initialize to a random puzzle.
					puzzleNumber = -1;
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					chooseTextMiddle.setX(360-(chooseTextMiddle.getWidth()/2));
					chooseTextAnimator.setX(360-(chooseTextAnimator.getWidth()/2));
					chooseTextTimeMiddle.setX(360-(chooseTextTimeMiddle.getWidth()/2));
					chooseTextTimeAnimator.setX(360-(chooseTextTimeMiddle.getWidth()/2));

					// Disable the bought item's button
					menuPuzzleBuyList.get(2).disableButton();
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
				}

				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.hardpuzzle")) {
					prefEditor.putBoolean("purchasedHard", true);
					purchasedHard = true;

					// Re-initialize to a random puzzle.
					puzzleNumber = -1;
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					chooseTextMiddle.setX(360-(chooseTextMiddle.getWidth()/2));
					chooseTextAnimator.setX(360-(chooseTextAnimator.getWidth()/2));
					chooseTextTimeMiddle.setX(360-(chooseTextTimeMiddle.getWidth()/2));
					chooseTextTimeAnimator.setX(360-(chooseTextTimeMiddle.getWidth()/2));

					// Disable the bought item's button
					menuPuzzleBuyList.get(3).disableButton();
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch3);
				}

				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.veryhardpuzzle")) {
					prefEditor.putBoolean("purchasedVeryHard", true);
					purchasedVeryHard = true;

					// Re-initialize to a random puzzle.
					puzzleNumber = -1;
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					chooseTextMiddle.setX(360-(chooseTextMiddle.getWidth()/2));
					chooseTextAnimator.setX(360-(chooseTextAnimator.getWidth()/2));
					chooseTextTimeMiddle.setX(360-(chooseTextTimeMiddle.getWidth()/2));
					chooseTextTimeAnimator.setX(360-(chooseTextTimeMiddle.getWidth()/2));

					// Disable the bought item's button
					menuPuzzleBuyList.get(4).disableButton();
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch4);
				}

				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.allpuzzle")) { 
					prefEditor.putBoolean("purchasedEasy", true);
					purchasedEasy = true;
					prefEditor.putBoolean("purchasedMedium", true);
					purchasedMedium = true;
					prefEditor.putBoolean("purchasedHard", true);
					purchasedHard = true;
					prefEditor.putBoolean("purchasedVeryHard", true);
					purchasedVeryHard = true;

					// Re-initialize to a random puzzle.
					puzzleNumber = -1;
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					chooseTextMiddle.setX(360-(chooseTextMiddle.getWidth()/2));
					chooseTextAnimator.setX(360-(chooseTextAnimator.getWidth()/2));
					chooseTextTimeMiddle.setX(360-(chooseTextTimeMiddle.getWidth()/2));
					chooseTextTimeAnimator.setX(360-(chooseTextTimeMiddle.getWidth()/2));

					// Disable the bought item's button
					menuPuzzleBuyList.get(5).disableButton();
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch5);
				}

				prefEditor.commit();
			}
		};
	}

	private Boolean logInDialogShown = false;

	private int enterTime = 0;

	private int shownTimes = 0;

	private Boolean showOtherAppsDialog = true;


}
