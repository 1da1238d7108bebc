/*
 * Runs the tablet menu of a Sudoku game on one AndEngine scene. After the engine starts, a
 * one-shot timer loads textures, fonts and sounds, starts billing setup, and builds every menu
 * page on that scene. Pages (main, online, settings, puzzle chooser, buy puzzles) are all built up
 * front. Moving between them animates one set of entities off screen or to zero alpha, animates
 * another in, and moves touch-area registration with them, while boolean flags record the showing
 * page so the back arrow and the Back key can reverse the move. Purchases, redeemed or restored
 * Batch offers, toggles, theme and the chosen puzzle are kept both in fields and in the "Sudoku"
 * shared preferences. Starting or resuming a game, or changing theme or layout, launches an
 * activity (a new copy of this one for a theme change) and finishes this one.
 */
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
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import java.io.IOException;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.IGameInterface;
import org.andengine.util.debug.Debug;
import android.content.Intent;
import com.google.android.gms.games.Games;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.ease.EaseBackInOut;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.util.modifier.IModifier;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import java.util.Calendar;
import java.util.TimeZone;
import android.app.ProgressDialog;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.batch.android.BatchRestoreListener;
import java.util.List;

/*
 * Settings and buy-puzzles menu code: animating the panels in and out,
 * building the purchase buttons and their touch areas, and enabling or
 * disabling them based on purchases.
 */
/**
 * Tablet interface activity. Among other things it shows the other-apps promo dialog,
 * checks for installed apps, and handles redeemed Batch offers and promo codes.
 */
public class InterfaceTablet extends GBaseGameActivity implements BatchUnlockListener {
	/* Sets width and height. The height is recomputed from the device's aspect ratio */

	private static final int CAMERA_WIDTH = 1280;
	/**
	 * Static and not final because onCreateEngineOptions overwrites it before the camera is built,
	 * and every later layout reads the new value: a 16:9 screen gives 720, a 16:10 screen keeps
	 * 800.
	 */
	private static int CAMERA_HEIGHT = 800;

	/* In-app billing helper */
	IabHelper mBilling;

	/* Scene-Variables */
	protected Camera mCamera;
	/**
	 * The real menu scene, built by loadScenes and handed to the engine once loading ends. Every
	 * menu entity and touch area below is attached to or registered on it.
	 */
	protected Scene mGameScene;
	/**
	 * Placeholder scene holding only the themed background. onCreateScene gives it to the engine
	 * while the menu is still being built.
	 */
	protected Scene scene;

	/* texture atlases and regions */
	private BitmapTextureAtlas myNewGameAtlas;
	/**
	 * Each atlas below is sized to the single image it holds, and each region is cut from its
	 * atlas's top-left corner in loadResources. The asset name comes from a ColorManager getter,
	 * so the artwork follows the stored theme.
	 */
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
	
	/**
	 * Four markers over the difficulty strip. At rest only the marker of the chosen difficulty is
	 * faded in, and selector1Visible to selector4Visible record which one that is.
	 */
	private Sprite difficultySelector1;
	private Sprite difficultySelector2;
	private Sprite difficultySelector3;
	private Sprite difficultySelector4;
	private Sprite difficultyBg;
	/**
	 * Previous and next puzzle arrows of the chooser. Both use the back-arrow image, and the right
	 * one is turned 180 degrees.
	 */
	private Sprite leftButton;
	private Sprite rightButton;
	private Sprite backButtonSprite;
	private Sprite presentSprite;
	
	//Test if device is tablet
	private Boolean deviceTablet = false;

	/* sets fonts */
	private Font bigFont;
	/**
	 * bigFont (120 px) draws the title word and smallFont (80 px) the word above it. buttonFont
	 * (22 px) labels every menu button and the chooser's puzzle name.
	 */
	private Font smallFont;
	private Font buttonFont;
	
	/* sets toggle fonts */
	private Font toggleHeader;
	/**
	 * 18 px light face used for toggle descriptions, the best-time line, the theme heading and the
	 * chooser's time line. toggleHeader is the 22 px face for toggle titles and theme labels.
	 */
	private Font toggleDescription;
	
	/* Whether ads are shown; cleared once the premium item is owned */
	private Boolean showAds = true;
	
	/* interstitial ad */
	private InterstitialAd interstitial;
	
	/* Tells whether the puzzles were purchased or not */
	private Boolean purchasedEasy = false;
	/**
	 * Each flag unlocks the full puzzle count for one difficulty. loadScenes reads them from
	 * preferences, and billing, Batch offers and restores only ever set them to true.
	 */
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;
	private Boolean purchasedAll = false;
	
	/* Tells the puzzle limits */
	private int puzzleLimit = 85;
	/**
	 * puzzleLimit holds one of these two values for the current difficulty: 85 puzzles without its
	 * pack, 510 with it. Valid puzzle indexes run from 0 to puzzleLimit - 1.
	 */
	private int puzzleLimitFree = 85;
	private int puzzleLimitPurchased = 510;
	
	/* menu texts */
	private Text Header1;
	private Text Header2;
	private Text chooseHeader;
	/**
	 * The chooser draws two lines, a puzzle name and a time, each as a pair of Text objects. The
	 * Middle text rests at the centre. The Animator text slides in with the next value and then
	 * hands its string to the Middle text.
	 */
	private Text chooseTextMiddle;
	private Text chooseTextTimeMiddle;
	private Text chooseTextAnimator;
	private Text chooseTextTimeAnimator;
	private Text themeText;
	private Text themeLightText;
	private Text themeDarkText;
	private Text themeColorText;
	/**
	 * Label and value of the best time for the chosen difficulty. The value is read from the
	 * easyHighscores, mediumHighscores, hardHighscores or vhardHighscores key.
	 */
	private Text bestTime;
	private Text bestTimeValue;
	
	/* sets color themes */
	private ColorManager colorManager = new ColorManager();
	/**
	 * Each theme option is a ring (SelectorBg) with a dot (Selector) inside. Only the chosen
	 * theme's dot is faded in; the other rings and labels sit at half alpha.
	 */
	private Sprite themeLightSelectorBg, themeDarkSelectorBg, themeColorSelectorBg;
	private Sprite themeLightSelector, themeDarkSelector, themeColorSelector;
	
	/* used on interface for button step between each button */
	private int buttonStep = 70;
	
	/* Menu buttons */
	ArrayList<InterfaceMenuButton> menuButtonList = new ArrayList<InterfaceMenuButton>();
	/**
	 * Button lists are indexed by creation order, and every touch handler reaches its button by
	 * that index. Moving a create call moves which button a handler presses, hides or disables.
	 */
	ArrayList<InterfaceMenuButton> menuOnlineList = new ArrayList<InterfaceMenuButton>();
	/**
	 * Six toggles in list order smartKeyboard, highlight, enableHint, music, sound and forceLayout
	 * (indexes 0 to 5). This order differs from the numbering of their strings.
	 */
	ArrayList<InterfaceToggleButton> menuSettingsList = new ArrayList<InterfaceToggleButton>();
	/**
	 * Holds only the chooser's Start Game button, at index 0.
	 */
	ArrayList<InterfaceMenuButton> menuNewGameList = new ArrayList<InterfaceMenuButton>();
	
	/* shows difficulty selection at New Game */
	private Boolean selector1Visible = true;
	/**
	 * Record which difficulty marker is faded in. A difficulty touch fades out only markers that
	 * are showing, and animateInNewGame fades in only the chosen one.
	 */
	private Boolean selector2Visible = false;
	private Boolean selector3Visible = false;
	private Boolean selector4Visible = false;

	/**
	 * 1 easy, 2 medium, 3 hard, 4 very hard. It selects the highscore key prefix, the marker and
	 * the puzzle limit.
	 */
	private int puzzleDifficulty = 1;
	/**
	 * Chooser position: -1 means a random puzzle, -2 the "get more puzzles" slot, and 0 or more a
	 * puzzle index, shown to the player as index + 1.
	 */
	private int puzzleNumber = -1;
	private int puzzleLevel = 0;
	
	/* Puzzle purchase buttons */
	ArrayList<InterfaceMenuButton> menuPuzzleBuyList = new ArrayList<InterfaceMenuButton>();
	
	/* Shows Resume button */
	private Boolean showResumeButton = false;
	
	/* Which menu page is currently shown */
	private Boolean menuShown = true;
	/**
	 * The back arrow and the Back key test these flags in turn to pick the page to close. Each
	 * animateIn/animateOut method sets or clears its own page's flag.
	 */
	private Boolean onlineShown = false;
	private Boolean settingsShown = false;
	private Boolean newGameShown = false;
	private Boolean buyPuzzlesShown = false;
	/**
	 * Set when the buy page was reached from the chooser's "get more" slot. Back then returns to
	 * the chooser instead of the main menu and clears the flag.
	 */
	private Boolean buyPuzzlesShownFromNewGame = false;
	
	/* Sets variables for background */
	private Rectangle sceneBg;
	
	/* Sets sound variables */
	private Sound click1;
	private Sound click2;
	/**
	 * Gates both click sounds. It is reloaded from the "sound" key when settings open and when the
	 * game resumes.
	 */
	private Boolean sound = true;
	
	private final float duration = 0.3f;
	/**
	 * From the "destroy" preference; true shows the Resume row on the main menu and registers its
	 * hit area.
	 */
	private Boolean destroy = false;
	private Boolean resume = false;

	/* Touch areas */
	private Rectangle newgameTouch;
	/**
	 * Every menu row has an invisible 88 px tall hit area across the full camera width. A page's
	 * rectangles are registered only while that page shows, so hidden pages take no touches.
	 */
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
	
	/**
	 * Hit area over the chooser's name line. It is registered only while the chooser reads "get
	 * more" (puzzleNumber -2).
	 */
	private Rectangle morePuzzlesTouch;
	
	/**
	 * Hit areas for buy rows 1 to 5 of menuPuzzleBuyList. A row's area is unregistered once its
	 * pack is owned.
	 */
	private Rectangle puzzlePurchaseTouch1;
	private Rectangle puzzlePurchaseTouch2;
	private Rectangle puzzlePurchaseTouch3;
	private Rectangle puzzlePurchaseTouch4;
	private Rectangle puzzlePurchaseTouch5;
	
	@Override
	protected int getLayoutID() {
		// Layout set for this activity; getRenderSurfaceViewID names the view inside it that the
		// engine draws into.
		return R.layout.gameview;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.gameview;
	}
	
	/**
	 * Builds the engine options with a camera whose height follows the screen's shape. The camera
	 * is fixed at 1280 wide, so the height comes from the short/long side ratio. Because the
	 * camera then has the screen's own ratio, the ratio policy fills the screen without bars.
	 * Orientation is fixed to landscape, with sound and music on and single touch.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int viewWidth = dm.widthPixels;
		int viewHeight = dm.heightPixels;
		// A portrait reading is swapped so the math below always sees the long side as width. For
		// example, 1080 x 1920 becomes 1920 x 1080.
		if(viewWidth < viewHeight) {
			int width1 = viewWidth;
			int height1 = viewHeight;
			viewWidth = height1;
			viewHeight = width1;
		}

		// Continuing the example: 1080 / 1920 = 0.5625, times 1280 gives 720. The cast drops any
		// fraction, so 1280 * 0.6 = 768.0 stays 768.
		float ratio = (float) viewHeight / (float) viewWidth;
		float screenHeight = CAMERA_WIDTH * ratio;
		CAMERA_HEIGHT = (int) screenHeight;

		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		
		EngineOptions engineOptions =  new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		engineOptions.getRenderOptions ().setMultiSampling (true);
		
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getTouchOptions().setNeedsMultiTouch(false);
		
		return engineOptions;
	}


	/**
	 * Callback for the inventory query started in billing(). On success each owned product is
	 * turned into a stored preference and a field. Products not owned leave stored values as they
	 * were, and a failed query changes nothing.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (!result.isFailure()) {
				// does the user have the premium upgrade?
				
				Boolean mIsPremium = inventory.hasPurchase("com.cyrevia.simplysudoku");
				
				// One check per puzzle pack. The all-packs product has no flag of its own that the
				// menus read; below it is expanded into the four single flags.
				Boolean mIsEasy = inventory.hasPurchase("com.cyrevia.simplysudoku.easypuzzle");
				Boolean mIsMedium = inventory.hasPurchase("com.cyrevia.simplysudoku.mediumpuzzle");
				Boolean mIsHard = inventory.hasPurchase("com.cyrevia.simplysudoku.hardpuzzle");
				Boolean mIsVeryHard = inventory.hasPurchase("com.cyrevia.simplysudoku.veryhardpuzzle");
				Boolean mIsAll = inventory.hasPurchase("com.cyrevia.simplysudoku.allpuzzle");
				
				SharedPreferences settings = getSharedPreferences("Sudoku", 0);
				SharedPreferences.Editor prefEditor = settings.edit();
				
				// Owning the premium product hides the banner now and, through the "showAd" key,
				// on later launches as well.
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
				
				// The all-packs purchase is recorded as owning each of the four packs, both in
				// preferences and in the fields.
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
				
				// One commit covers every key put above.
				prefEditor.commit();
			}

		}

	};
	
	/**
	 * Handles the result of launchPurchaseFlow for any of the six products. Each branch persists
	 * ownership, sets the field, and retires that product's buy row by disabling the button and
	 * unregistering its hit area, so the row can't start a second purchase. Pack branches also
	 * reset the chooser to random, since the old selection may have been the "get more" slot.
	 * Nothing is committed when the result is a failure.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			SharedPreferences settings = getSharedPreferences("Sudoku", 0);
			SharedPreferences.Editor prefEditor = settings.edit();
			if (!result.isFailure()) {
				if(purchase.getSku().equals("com.cyrevia.simplysudoku")) {
					//this runs if the ad removal was purchased
					hideAd();
					
					prefEditor.putBoolean("showAd", false);
					
					showAds = false;
					
					// Row 0 is the remove-ads row, built first in setBuyPuzzles.
					menuPuzzleBuyList.get(0).disableButton();
					mGameScene.unregisterTouchArea(adsTouch);
					
					// Unlocks the supporter achievement; it does nothing when the player is not
					// signed in.
					devSupportAchievements();
					
				}
				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.easypuzzle")) {
					//this runs if the puzzle is easy
					
					prefEditor.putBoolean("purchasedEasy", true);
					purchasedEasy = true;
					
					//resets the selection to a random puzzle now that more are unlocked
					puzzleNumber = -1;
					// Both chooser pairs go back to the random label, then each text is re-centred
					// on CAMERA_WIDTH / 2 because its width changed with the label.
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					chooseTextMiddle.setX(CAMERA_WIDTH / 2 - chooseTextMiddle.getWidth()/2);
					chooseTextAnimator.setX(CAMERA_WIDTH / 2 - chooseTextAnimator.getWidth()/2);
					chooseTextTimeMiddle.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					chooseTextTimeAnimator.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth()/2);
					
					// Row 1 buys the easy pack. Rows 2 to 4 follow difficulty order, and row 5 is
					// the all-packs row.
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
					
					// Only row 5 is retired here. Rows 1 to 4 show as disabled the next time
					// animateInBuyPuzzles runs, because their flags are now true.
					menuPuzzleBuyList.get(5).disableButton();
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch5);
					
				}
				// Single commit after whichever branch ran. On failure the editor is never
				// committed, so no key changes.
				prefEditor.commit();
			}
		}

	};
	
	/**
	 * No action on a sign-in change. The online page reads isSignedIn each time it opens, and so
	 * does each of its touch handlers.
	 */
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}
	
	/**
	 * After a successful consume, shows main-menu button 4, the Store row, again.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
			new IabHelper.OnConsumeFinishedListener() {
				public void onConsumeFinished(Purchase purchase, IabResult result) {

					if (result.isSuccess()) {
						//show Ad button now that it can be purchased again
						menuButtonList.get(4).showButton();
						
					}
				}
			};
			
	/**
	 * Set during loading when the sign-in banner is shown, so the other-apps dialog is not opened
	 * on top of it in the same launch.
	 */
	private Boolean logInDialogShown = false;
	
	/**
	 * Launches counted since the other-apps dialog last appeared, stored under "enterTime".
	 */
	private int enterTime = 0;
	
	/**
	 * How many times the other-apps dialog has been counted as shown, stored under "shownTimes".
	 * The dialog's Never button appears only once this exceeds 1.
	 */
	private int shownTimes = 0;
	
	/**
	 * Cleared for good by the other-apps dialog's Never button.
	 */
	private Boolean showOtherAppsDialog = true;



	//Headers
	
//----------------------------------------------------------------------------------LOADING--------------------------------------------------------------------------------
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		
		// Base paths for every later asset load. The real textures, fonts and sounds are loaded in
		// loadResources, which the timer in onPopulateScene calls.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		
		new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		
		pOnCreateResourcesCallback.onCreateResourcesFinished();
		
	}
	

	/**
	 * Builds only a placeholder scene in the theme's background colour, so the screen already has
	 * the right colour while the full menu loads.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		
		// Logs the frame rate for the whole life of the engine.
		this.mEngine.registerUpdateHandler(new FPSLogger());

	    final SharedPreferences preferences = getSharedPreferences("Sudoku", MODE_PRIVATE);
	    // Theme index written by the settings page: 0 light, 1 dark, 2 colour. ColorManager then
	    // supplies every colour and texture name used here and in loadResources.
	    int prefColor = preferences.getInt("theme", 0);
	    colorManager.setColors(prefColor);
		
		this.scene = new Scene();
		
		scene.setBackground(new Background(colorManager.getBackgroundColor()));		
		

		
		pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
		
	}
	

	/**
	 * Defers the heavy loading to a 0.01 s one-shot timer. This callback can then return at once,
	 * and the engine starts drawing with the placeholder scene.
	 */
	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		
		this.mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback()
		{
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				// The timer is unregistered first, so the loading below runs only once.
				mEngine.unregisterUpdateHandler(pTimerHandler);
				loadResources();
				loadScenes();
				try {
					// Blocks the update thread for 50 ms between building the menu and switching
					// to it.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// From here on the engine draws the menu scene and routes touches to its areas.
				mEngine.setScene(mGameScene);
			}
		}));


		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}
	
	
//------------------------------------------------------------------------------LOADING RESOURCES AND SCENES----------------------------------------------------------------------
	
	//MAIN PAGE MENUS RESOURCES - FONTS, AUDIO
	
	public void loadResources(){
		
		// Runs on the update thread from the loading timer. Every icon gets its own atlas, which
		// is loaded before the sprites built later in loadScenes use its region.
		myResumeGameAtlas = new BitmapTextureAtlas(getTextureManager(), 68, 68, TextureOptions.BILINEAR);
		myResumeGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myResumeGameAtlas, this, colorManager.getResumeGameTexture(), 0, 0);
		myResumeGameAtlas.load();
		
		myNewGameAtlas = new BitmapTextureAtlas(getTextureManager(), 68, 69, TextureOptions.BILINEAR);
		myNewGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myNewGameAtlas, this, colorManager.getStartGameTexture(), 0, 0);
		myNewGameAtlas.load();
		
		mySettingsAtlas = new BitmapTextureAtlas(getTextureManager(), 67, 68, TextureOptions.BILINEAR);
		mySettingsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mySettingsAtlas, this, colorManager.getPrefsTexture(), 0, 0);
		mySettingsAtlas.load();
				
		
		//ONLINE MENU - LEADERBOARDS, ACHIEVEMENTS, SIGN IN
		myOnlineAtlas = new BitmapTextureAtlas(getTextureManager(), 65, 65, TextureOptions.BILINEAR);
		myOnlineRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myOnlineAtlas, this, colorManager.getOnlineMenuTexture(), 0, 0);
		myOnlineAtlas.load();
		
		myAdsAtlas = new BitmapTextureAtlas(getTextureManager(), 68, 68, TextureOptions.BILINEAR);
		myAdsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myAdsAtlas, this, colorManager.getAdsMenuTexture(), 0, 0);
		myAdsAtlas.load();
		
		mySignInAtlas = new BitmapTextureAtlas(getTextureManager(), 68, 68, TextureOptions.BILINEAR);
		mySignInRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mySignInAtlas, this, colorManager.getSignInMenuTexture(), 0, 0);
		mySignInAtlas.load();
		
		myAchievementsAtlas = new BitmapTextureAtlas(getTextureManager(), 67, 68, TextureOptions.BILINEAR);
		myAchievementsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myAchievementsAtlas, this, colorManager.getAchievementMenuTexture(), 0, 0);
		myAchievementsAtlas.load();
		
		myLeaderboardsAtlas = new BitmapTextureAtlas(getTextureManager(), 67, 70, TextureOptions.BILINEAR);
		myLeaderboardsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myLeaderboardsAtlas, this, colorManager.getLeaderboardMenuTexture(), 0, 0);
		myLeaderboardsAtlas.load();
		
		
		//SETTINGS MENU
		myBackButtonAtlas = new BitmapTextureAtlas(getTextureManager(), 55, 22, TextureOptions.BILINEAR);
		myBackButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myBackButtonAtlas, this, colorManager.getReturnMenuTexture(), 0, 0);
		myBackButtonAtlas.load();
		
		
		//SELECTORS
		mySelectorBgAtlas = new BitmapTextureAtlas(getTextureManager(), 43, 43, TextureOptions.BILINEAR);
		mySelectorBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mySelectorBgAtlas, this, colorManager.getSelectorBGTexture(), 0, 0);
		mySelectorBgAtlas.load();
		
		mySelectorAtlas = new BitmapTextureAtlas(getTextureManager(), 21, 21, TextureOptions.BILINEAR);
		mySelectorRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mySelectorAtlas, this, colorManager.getSelectorTexture(), 0, 0);
		mySelectorAtlas.load();
		
		//SELECT DIFFICULTY MENU
		myDifficultyBgAtlas = new BitmapTextureAtlas(getTextureManager(), 418, 104, TextureOptions.BILINEAR);
		myDifficultyBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myDifficultyBgAtlas, this, colorManager.getDifficultyBGTexture(), 0, 0);
		myDifficultyBgAtlas.load();
		
		myDifficultySelectorAtlas = new BitmapTextureAtlas(getTextureManager(), 29, 29, TextureOptions.BILINEAR);
		myDifficultySelectorRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myDifficultySelectorAtlas, this, colorManager.getDifficultySelectorTexture(), 0, 0);
		myDifficultySelectorAtlas.load();
		
		//ADD PUZZLE
		myAddAtlas = new BitmapTextureAtlas(getTextureManager(), 68, 68, TextureOptions.BILINEAR);
		myAddRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myAddAtlas, this, colorManager.getAddPuzzleTexture(), 0, 0);
		myAddAtlas.load();
		
		
		
		//STORE
		myStoreAtlas = new BitmapTextureAtlas(getTextureManager(), 67, 68, TextureOptions.BILINEAR);
		myStoreRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myStoreAtlas, this, colorManager.getStoreTexture(), 0, 0);
		myStoreAtlas.load();
		
		//PRESENT (PROMO CODE)
		myPresentAtlas = new BitmapTextureAtlas(getTextureManager(), 45, 47, TextureOptions.BILINEAR);
		myPresentRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myPresentAtlas, this, colorManager.getPresentTexture(), 0, 0);
		myPresentAtlas.load();
		
		
		//FONTS
		FontFactory.setAssetBasePath("font/");
		
		// Each font gets its own texture: two 512 px pages for the large title faces and 256 px
		// pages for the 22 and 18 px faces.
		ITexture droidFontTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		ITexture droidFontTexture2 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		ITexture droidFontTexture3 = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		ITexture droidFontTexture4 = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		ITexture droidFontTexture5 = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		
		
		// Glyphs are antialiased and white. Each Text picks its colour with setColor, so one font
		// serves every theme.
		bigFont = FontFactory.createFromAsset(getFontManager(), droidFontTexture, getAssets(), "roboto_light.ttf", 120.0f, true, Color.argb(255, 255, 255, 255));
		smallFont = FontFactory.createFromAsset(getFontManager(), droidFontTexture2, getAssets(), "roboto_light.ttf", 80.0f, true, Color.argb(255, 255, 255, 255));
		buttonFont = FontFactory.createFromAsset(getFontManager(), droidFontTexture3, getAssets(), "roboto_con_reg.ttf", 22.0f, true, Color.argb(255, 255, 255, 255));
		bigFont.load();
		smallFont.load();
		buttonFont.load();
		
		toggleHeader = FontFactory.createFromAsset(getFontManager(), droidFontTexture4, getAssets(), "roboto_con_reg.ttf", 22.0f, true, Color.argb(255, 255, 255, 255));
		toggleDescription = FontFactory.createFromAsset(getFontManager(), droidFontTexture5, getAssets(), "roboto_light.ttf", 18.0f, true, Color.argb(255, 255, 255, 255));
		toggleHeader.load();
		toggleDescription.load();

		
		
		
		//AUDIO
		SoundFactory.setAssetBasePath("mfx/");
		// A missing or unreadable sound file is only logged, and menu loading goes on.
		try {
			click1 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click1.mp3");
			click2 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click2.mp3");
		} catch (final IOException e) {
			Debug.e(e);
		}

		
	}
	
	
//--------------------------------------------------------------------- METHODS FOR LOADING SCENES ----------------------------------------------------------------------------------
	
	
	
	public void loadScenes(){
		
		// Billing setup starts first and runs asynchronously. Its inventory callback touches only
		// preferences, purchase flags and the ad view, so it does not depend on the menus built
		// below.
		billing();
		
		//GET USER PREFERENCES AND APPLY THEM
		SharedPreferences settings;
        settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
        final SharedPreferences.Editor prefEditor = settings.edit();
        
		// Values the menu builders need: ad visibility, the saved level and difficulty for the
		// Resume label, the sound gate, and whether an unfinished game exists ("destroy").
		showAds = settings.getBoolean("showAd", true);
		puzzleLevel = settings.getInt("puzzleLevel", 0);
		// The stored level is shown one higher; for example a saved 4 appears as 5 on the Resume
		// row.
		puzzleLevel = puzzleLevel + 1;
		
		puzzleDifficulty = settings.getInt("puzzleDifficulty", 1);
		
		sound = settings.getBoolean("sound", true);
		destroy = settings.getBoolean("destroy", false);
		
		// Purchase flags saved by earlier sessions. Billing, redeemed codes, automatic offers and
		// restores may raise them later.
		purchasedEasy = settings.getBoolean("purchasedEasy", false);
		purchasedMedium = settings.getBoolean("purchasedMedium", false);
		purchasedHard = settings.getBoolean("purchasedHard", false);
		purchasedVeryHard = settings.getBoolean("purchasedVeryHard", false);
		
	    mGameScene = new Scene();
	    // Touches bind to the area hit on ACTION_DOWN, so the ACTION_UP of a finger that slid off
	    // a row still reaches the row that was pressed.
	    mGameScene.setTouchAreaBindingOnActionDownEnabled(true);
	    
	    // Full-camera rectangle in the theme background colour. It is attached first, so every
	    // menu entity draws above it.
	    sceneBg = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, getVertexBufferObjectManager());
		sceneBg.setColor(colorManager.getBackgroundColor());
	    mGameScene.attachChild(sceneBg);

	    // Defaults to true when the launching intent carries no flag. Its only use is choosing the
	    // force-layout toggle's description text.
	    deviceTablet = getIntent().getBooleanExtra("deviceTablet", true);
	    
	    // Order matters: setHeader creates Header2, and every later page aligns its buttons on
	    // Header2's x.
	    setHeader();
	    setMainMenu();
	    setOnlineMenu();
	    setSettingsMenu();
	    setNewGameMenu();
	    setBuyPuzzles();
	    setBackButton();
	    
		// Loads a banner only while showAds is still true.
		showAd();

	    
		logInDialogShown = false;
	    // The sign-in banner shows on each launch while the player is not signed in, until its
	    // Sign in or Never button stores "banner" as false.
	    Boolean banner = settings.getBoolean("banner", true);
		if(banner && !mHelper.isSignedIn()) {
			logInDialogShown = true;
			setDialog();
		}

		
		showOtherAppsDialog = settings.getBoolean("showOtherAppsDialog", true);
		// The other-apps dialog is skipped on any launch that shows the sign-in banner, and for
		// good once "showOtherAppsDialog" is false. Otherwise every launch counts: stored counts
		// 0, 1 and 2 become 1, 2 and 3 with no dialog. The fourth launch makes 4, shows the
		// dialog, adds one to shownTimes and resets the count to 0.
		if(!logInDialogShown && showOtherAppsDialog){
			enterTime = settings.getInt("enterTime", 0);
			shownTimes = settings.getInt("shownTimes", 0);
			enterTime++;
			if(enterTime>3){
				setOtherAppsDialog();
				shownTimes++;
				enterTime = 0;

			}
			// Both counters are saved even when no dialog appeared, so the count carries over
			// between launches.
			prefEditor.putInt("enterTime", enterTime);
			prefEditor.putInt("shownTimes", shownTimes);
			prefEditor.commit();			
		}

		BatchCreate();
	    
	    // A premium player who is signed in gets the supporter achievement unlocked again on every
	    // launch.
	    if(!showAds){
	    	devSupportAchievements();
	    }
	    
	}
	
	
//----------------------------------------------------------------------METHODS FOR PUZZLES/SOLUTIONS-------------------------------------------------------------------------------
	
	//reads a space-separated 9x9 grid column by column and joins the values into one string
		private void convertString(String serverString){
		
		String[] tokens;
		String delimiter;
		
	        
		delimiter = " ";
		
		tokens = serverString.split(delimiter);
		
		
		int location = 0;
		int rows = 0;
		
		String[] rowsSeparated = new String[81];
		
		
		String rowsSeparatedString = "";
		for(int i=0; i<tokens.length;i++){
			
			// Tokens are read column by column. i = 0 to 8 take tokens 0, 9, 18 up to 72; then the
			// column index moves on, and i = 9 takes token 1. A grid written row by row therefore
			// comes out transposed.
			rowsSeparated[i] = tokens[location*9+rows];
			
			
			location++; 
			
			if(location == 9){
				rows = rows + 1;
				location = 0;
			}

		}

		for(int i=0; i<rowsSeparated.length-1;i++){
			rowsSeparatedString = rowsSeparatedString + rowsSeparated[i];
		}
		rowsSeparatedString = rowsSeparatedString + rowsSeparated[rowsSeparated.length-1];
		
	}
	
	
	
	private void generatePuzzles(){
		String puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
		puzzleString = "";
		convertString(puzzleString);
	}
		

	//----------------------------------------------------------------SETTING MENU FUNCTIONS----------------------------------------------------------------
	
	
	private void setHeader(){
		
		// Header1 is the smaller word above the title. Its x is fixed below, once Header2 has been
		// centred.
		Header1 = new Text(110, 40, smallFont, getString(R.string.Simply), 100, this.getVertexBufferObjectManager()); 
		Header1.setColor(colorManager.getHudBlueColor());
		
		// Placed 55 px above Header1's bottom, so the two words overlap vertically. The title is
		// then centred on x = 640, half the 1280 camera width, and the small word is set 5 px to
		// the right of the title's left edge.
		Header2 = new Text(105, Header1.getY()+Header1.getHeight()-55, bigFont, getString(R.string.Sudoku), 100, this.getVertexBufferObjectManager());
		Header2.setColor(colorManager.getButtonTextColor());
		Header2.setX(640-Header2.getWidth()/2);
		Header1.setX(Header2.getX()+5);



		// Gift icon near the top-right corner, drawn at half scale.
		presentSprite = new Sprite(1215, 25, myPresentRegion, this.getVertexBufferObjectManager());
		presentSprite.setColor(colorManager.getIconColor());
		presentSprite.setScale(0.5f);
		// The hit area pads the icon by 10 px on every side, measured from its unscaled size, so
		// the small icon is easy to tap.
		presentTouch = new Rectangle(presentSprite.getX()-10,presentSprite.getY()-10, presentSprite.getWidth()+20, presentSprite.getHeight()+20 , this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent1,
	                final float pTouchAreaLocalX,
	                final float pTouchAreaLocalY)
			{
		        switch(pSceneTouchEvent1.getAction())
		        {
			        case TouchEvent.ACTION_DOWN:
			        	playClick1Sound();
			            break;
			
			        case TouchEvent.ACTION_UP:

			    	   // The dialog is built on the UI thread because touch handlers run on the
			    	   // engine's update thread.
			    	   runOnUiThread(new Runnable() {
			                @SuppressLint("InflateParams")
							public void run() {
			                	final Dialog settingsDialog = new Dialog(InterfaceTablet.this);
			                	settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			            		LayoutInflater inflater = getLayoutInflater();
			            		// Promo layout with a code field and three buttons: redeem, close,
			            		// and restore purchases.
			            		View dialog = inflater.inflate(R.layout.promo, null);
			            		settingsDialog.setContentView(dialog);	            		
			            		settingsDialog.show();
			            		View b01 = settingsDialog.findViewById(R.id.promobutton01);
			            		b01.setOnClickListener(new View.OnClickListener(){
			            			@Override
			            			public void onClick(View v) {
			            				try{
			            					// The entered text goes to onCodeEntered, which
			            					// reports the outcome with a toast. The dialog closes
			            					// right after the request is sent.
			            					final EditText barText = (EditText)settingsDialog.findViewById(R.id.editPromoText1);
			            					final String bar = barText.getText().toString();
			            					onCodeEntered(bar);
						                	settingsDialog.dismiss();

			            					
			            				}catch(Exception e){
			            				}
			            			}
			            		});
			            		View b02 = settingsDialog.findViewById(R.id.promobutton02);
			            		b02.setOnClickListener(new View.OnClickListener(){
			            			@Override
			            			public void onClick(View v) {
			            				try{
						                	settingsDialog.dismiss();
			            				}
			            				
			            				catch(Exception e){
			            				}
			            			}
			            		});
			            		View b03 = settingsDialog.findViewById(R.id.promobutton03);
			            		b03.setOnClickListener(new View.OnClickListener(){
			            			@Override
			            			public void onClick(View v) {
			            				try{
			            					// Restore leaves the promo dialog open, and its own
			            					// progress spinner shows over it.
			            					onRestoreButtonPressed();
			            				}
			            				
			            				catch(Exception e){
			            				}
			            			}
			            		});
			                }
			            });

			            
			            break;
			        }
			        return true;
				}
			};
			
			

		
		
		
		mGameScene.attachChild(Header1);
		mGameScene.attachChild(Header2);
		mGameScene.attachChild(presentSprite);
		mGameScene.registerTouchArea(presentTouch);

	}



	
	//MENU
	
	//MAIN MENU ANIMATIONS
	private void animateInHeader(float initialDelay)
	{
		// Slides both title words 300 px down into their rest rows after the given delay, easing
		// back-in-out over 0.3 s. Header1 moves from y -260 to 40, and Header2 to 40 + Header1's
		// height - 55. Modifiers are cleared first so a half-finished slide does not fight the new
		// one.
		Header1.clearEntityModifiers();
		Header2.clearEntityModifiers();
		Header1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier( new DelayModifier( initialDelay ),
						new MoveModifier(0.3f, Header1.getX(), Header1.getX(), -260, 40, EaseBackInOut.getInstance() )
										    ),1)                   );
		Header2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier( new DelayModifier( initialDelay ),
						new MoveModifier(0.3f, Header2.getX(), Header2.getX(), Header1.getHeight()+40-55-300, 40+Header1.getHeight()-55, EaseBackInOut.getInstance() )
										    ),1)                   );
	}
	/**
	 * Reverse of animateInHeader: both words rise 300 px off the top. Header1 is set back to y 40
	 * first, the row its slide starts from.
	 */
	private void animateOutHeader(float initialDelay)
	{
		Header1.clearEntityModifiers();
		Header2.clearEntityModifiers();
		Header1.setY(40);
		Header1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier( new DelayModifier( initialDelay ),
						new MoveModifier(0.3f, Header1.getX(), Header1.getX(), 40, -260, EaseBackInOut.getInstance() )
										    ),1)                   );
		Header2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier( new DelayModifier( initialDelay ),
						new MoveModifier(0.3f, Header2.getX(), Header2.getX(), Header1.getHeight()+40-55, 40+Header1.getHeight()-55-300, EaseBackInOut.getInstance() )
										    ),1)                   );
	}
	
	//MAIN MENU
	private void setMainMenu()
	{
		// Five rows 70 px apart, starting at CAMERA_HEIGHT/2 - 90. With an 800 px camera they sit
		// at y 310, 380, 450, 520 and 590. The list index is the row: 0 Resume, 1 New Game, 2
		// Settings, 3 Online, 4 Store.
		createMenuButton(menuButtonList, getString(R.string.Resume), myResumeGameRegion, Header2.getX(), CAMERA_HEIGHT/2-90, true);
		createMenuButton(menuButtonList, getString(R.string.newGameGG), myNewGameRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep, true);
		createMenuButton(menuButtonList, getString(R.string.Settings), mySettingsRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*2, true);
		createMenuButton(menuButtonList, getString(R.string.Online), myOnlineRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*3, true);
		createMenuButton(menuButtonList, getString(R.string.Store), myStoreRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*4, true);
		
		// Full-width hit area 88 px tall, starting at the icon's top edge. Its y is taken from the
		// button once, here.
		resumeTouch = new Rectangle(0,menuButtonList.get(0).getY(),CAMERA_WIDTH,88, getVertexBufferObjectManager())
		    {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent1.getAction())
					{
						case TouchEvent.ACTION_DOWN:
							menuButtonList.get(0).onPress();
							playClick1Sound();
							break;
						case TouchEvent.ACTION_UP:
							menuButtonList.get(0).onRelease();
							// Hands the saved game to GameTablet with newGame false, then
							// finishes, which removes this menu from the back stack.
							Intent startActivity = new Intent(InterfaceTablet.this,GameTablet.class);
							startActivity.putExtra("newGame",false); 
							startActivity(startActivity);
							finish();
							break;
					}
				return true;
				};
		    };
	    
		    newgameTouch = new Rectangle(0,menuButtonList.get(1).getY(),CAMERA_WIDTH,88, getVertexBufferObjectManager())
		    {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent1.getAction())
					{
						case TouchEvent.ACTION_DOWN:
							menuButtonList.get(1).onPress();
							playClick1Sound();
							break;
						case TouchEvent.ACTION_UP:
							menuButtonList.get(1).onRelease();
							// The title and menu slide out together, and the chooser and back
							// arrow come in 0.3 s later, which is the length of the out slides.
							animateOutMainMenu(0);
							animateOutHeader(0);
							animateInNewGame(0.3f);
							animateInBackButton(0.3f);
							break;
					}
				return true;
				};
		    };
		    
			settingsTouch = new Rectangle(0,menuButtonList.get(2).getY(),CAMERA_WIDTH,88, getVertexBufferObjectManager())
		    {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent1.getAction())
					{
						case TouchEvent.ACTION_DOWN:
							menuButtonList.get(2).onPress();
							playClick1Sound();
							break;
						case TouchEvent.ACTION_UP:
							// The settings page uses the space under the title, so the header
							// slides out too.
							animateOutMainMenu(0);
							animateInSettings(0.3f);
							animateInBackButton(0.3f);
							animateOutHeader(0);
							break;
					}
				return true;
				};
		    };  
		    
			onlineTouch = new Rectangle(0,menuButtonList.get(3).getY(),CAMERA_WIDTH,88, getVertexBufferObjectManager())
		    {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent1.getAction())
					{
						case TouchEvent.ACTION_DOWN:
							menuButtonList.get(3).onPress();
							playClick1Sound();
							break;
						case TouchEvent.ACTION_UP:
							// The online page keeps the title on screen, so only the menu slides
							// out.
							animateOutMainMenu(0);
							animateInOnline(0.3f);
							animateInBackButton(0.3f);
							break;
					}
				return true;
				};
		    };   
		    
			storeTouch = new Rectangle(0,menuButtonList.get(4).getY(),CAMERA_WIDTH,88, getVertexBufferObjectManager())
		    {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent1.getAction())
					{
						case TouchEvent.ACTION_DOWN:
							menuButtonList.get(4).onPress();
							playClick1Sound();
							break;
						case TouchEvent.ACTION_UP:
							animateOutMainMenu(0);
							animateOutHeader(0);
							// Opening the buy page from the Store row leaves
							// buyPuzzlesShownFromNewGame false, so Back returns to the main menu.
							animateInBuyPuzzles(0.3f);
							animateInBackButton(0.3f);
							break;
					}
				return true;
				};
		    };
		    
		    // Resume's hit area is registered below, and only when a saved game exists.
		    mGameScene.registerTouchArea(newgameTouch);
    		mGameScene.registerTouchArea(settingsTouch);
    		mGameScene.registerTouchArea(onlineTouch);
    		mGameScene.registerTouchArea(storeTouch);
		    
		    // A false "destroy" preference means there is no unfinished game. Otherwise the row
		    // shows the saved game, e.g. the Resume label followed by "2-5" for saved difficulty 2
		    // and stored level 4.
		    if(destroy==false)
		    {
		    	menuButtonList.get(0).hideButton();
		    	showResumeButton = false;
		    	mGameScene.unregisterTouchArea(resumeTouch);
		    }
		    else
		    {
		    	menuButtonList.get(0).showButton();
		    	menuButtonList.get(0).setText(getString(R.string.Resume)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleLevel));
		    	mGameScene.registerTouchArea(resumeTouch);
		    	showResumeButton = true;
		    }
		    menuButtonList.get(1).showButton();
		    menuButtonList.get(2).showButton();
			menuButtonList.get(3).showButton();
			menuButtonList.get(4).showButton();
	}	
	//ANIMATE MAIN MENU IN OR UP
	private void animateInMainMenu(float initialDelay)
	{
		// Marks the main menu as the showing page, so Back here finishes the activity.
		// buyPuzzlesShown is left to animateOutBuyPuzzles.
		menuShown = true;
		onlineShown = false; settingsShown = false; newGameShown = false;
		// Rows enter 0.05 s apart from the top. Without a Resume row the stagger starts at row 1,
		// so the first visible row has no lag.
		if(showResumeButton)
		{
			menuButtonList.get(0).animateIn(initialDelay);
			menuButtonList.get(1).animateIn(initialDelay+0.05f);
			menuButtonList.get(2).animateIn(initialDelay+0.1f);
			menuButtonList.get(3).animateIn(initialDelay+0.15f);
			// Hit areas are registered as soon as the slides are queued, before the rows arrive.
			mGameScene.registerTouchArea(resumeTouch);
			mGameScene.registerTouchArea(newgameTouch);
    		mGameScene.registerTouchArea(settingsTouch);
    		mGameScene.registerTouchArea(onlineTouch);
    		menuButtonList.get(4).animateIn(initialDelay+0.2f);
			mGameScene.registerTouchArea(storeTouch);
		}
		else
		{
			menuButtonList.get(1).animateIn(initialDelay);
			menuButtonList.get(2).animateIn(initialDelay+0.05f);
			menuButtonList.get(3).animateIn(initialDelay+0.1f);
			mGameScene.registerTouchArea(newgameTouch);
    		mGameScene.registerTouchArea(settingsTouch);
    		mGameScene.registerTouchArea(onlineTouch);
    		menuButtonList.get(4).animateIn(initialDelay+0.15f);
			mGameScene.registerTouchArea(storeTouch);
		}

	}
	/**
	 * Slides the rows out with the same stagger as animateInMainMenu, and clears menuShown.
	 */
	private void animateOutMainMenu(float initialDelay)
	{
		menuShown = false;
		if(showResumeButton)
		{
			menuButtonList.get(0).animateOut(initialDelay);
			menuButtonList.get(1).animateOut(initialDelay+0.05f);
			menuButtonList.get(2).animateOut(initialDelay+0.1f);
			menuButtonList.get(3).animateOut(initialDelay+0.15f);
			menuButtonList.get(4).animateOut(initialDelay+0.2f);
		}
		else
		{
			menuButtonList.get(1).animateOut(initialDelay);
			menuButtonList.get(2).animateOut(initialDelay+0.05f);
			menuButtonList.get(3).animateOut(initialDelay+0.1f);
			menuButtonList.get(4).animateOut(initialDelay+0.15f);
		}
		// All five hit areas are unregistered whatever their state, so the hidden page takes no
		// touches.
		mGameScene.unregisterTouchArea(resumeTouch);
		mGameScene.unregisterTouchArea(newgameTouch);
		mGameScene.unregisterTouchArea(settingsTouch);
		mGameScene.unregisterTouchArea(onlineTouch);
		mGameScene.unregisterTouchArea(storeTouch);
	}
	
	//ONLINE MENU
	private void setOnlineMenu()
	{
		//0 position
		createMenuButton(menuOnlineList, getString(R.string.SignIn), mySignInRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*1, false);
		// Sign In (index 0, icon left untinted) and Achievements (index 1) share the first row.
		// The page shows one or the other by sign-in state, and one hit area serves both.
		createMenuButton(menuOnlineList, getString(R.string.Achievements), myAchievementsRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*1, true);
		createMenuButton(menuOnlineList, getString(R.string.Leaderboards), myLeaderboardsRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*2, true);
		createMenuButton(menuOnlineList, getString(R.string.SignOut), myOnlineRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*3, true);		
		       
		// Built at row 0's y, which equals row 1's.
		onlineTouch1 = new Rectangle(0,menuOnlineList.get(0).getY(),CAMERA_WIDTH,88, getVertexBufferObjectManager())
	    {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction())
				{
					case TouchEvent.ACTION_DOWN:
						// Sign-in state is read at press time, so the pressed look goes on
						// whichever of the two shared-row buttons is showing.
						if(mHelper.isSignedIn())
						{
							menuOnlineList.get(1).onPress();
						}
						else 
						{
							menuOnlineList.get(0).onPress();
						}
						playClick1Sound();
						break;
					case TouchEvent.ACTION_UP:
						if(!mHelper.isSignedIn())
						{
							// Starts sign-in and returns to the main menu. If sign-in succeeds,
							// animateInOnline shows the signed-in rows the next time the page
							// opens.
							beginUserInitiatedSignIn();
							animateOutOnline(0);
				    		animateOutBackButton(0);
				    		animateInMainMenu(0.3f);
						}
						else
						{
							menuOnlineList.get(1).onRelease();
							// Started on the UI thread, since touch handlers run on the update
							// thread. 5001 is the request code, and the reply goes through
							// onActivityResult.
							runOnUiThread(new Runnable() { 
					    		public void run() {		    		
							startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 5001);
					    		}
									});
						}
						break;
				}
			return true;
			};
	    };
	    
	    onlineTouch2 = new Rectangle(0,menuOnlineList.get(2).getY(),CAMERA_WIDTH,88, getVertexBufferObjectManager())
	    {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction())
				{
					case TouchEvent.ACTION_DOWN:
						menuOnlineList.get(2).onPress();
						playClick1Sound();
						break;
					case TouchEvent.ACTION_UP:
						menuOnlineList.get(2).onRelease();
						// Leaderboards open only when signed in; otherwise the release only
						// restores the button.
						if(mHelper.isSignedIn())
						{
							runOnUiThread(new Runnable() { 
					    		public void run() {		    		
							startActivityForResult( Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 5001);
					    		}
									});
						}
						break;
				}
			return true;
			};
	    };
	    
	    onlineTouch3 = new Rectangle(0,menuOnlineList.get(3).getY(),CAMERA_WIDTH,88, getVertexBufferObjectManager())
	    {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction())
				{
					case TouchEvent.ACTION_DOWN:
						menuOnlineList.get(3).onPress();
						playClick1Sound();
						break;
					case TouchEvent.ACTION_UP:
						menuOnlineList.get(3).onRelease();
						// The rows are animated out before signing out, because animateOutOnline
						// picks which rows to hide from the current sign-in state. Signing out
						// first would hide the Sign In row instead.
						if(mHelper.isSignedIn())
						{
							animateOutOnline(0);
				    		animateOutBackButton(0);
				    		animateInMainMenu(0.3f);
				    		signOut();
						}
						break;
				}
			return true;
			};
	    };
	    
	    // All four start hidden; animateInOnline shows the set that matches the sign-in state.
	    menuOnlineList.get(0).hideButton();
	    menuOnlineList.get(1).hideButton();
	    menuOnlineList.get(2).hideButton();
	    menuOnlineList.get(3).hideButton();
	}
	
	//ANIMATE ONLINE MENU IN
	private void animateInOnline(float initialDelay)
	{
		menuShown = false;
		onlineShown = true; settingsShown = false; newGameShown = false;
		// Signed in: Achievements, Leaderboards and Sign Out enter 0.05 s apart. Signed out: only
		// the Sign In row enters, and the other two hit areas are unregistered so the empty rows
		// take no touches.
		if(mHelper.isSignedIn())
		{
			menuOnlineList.get(1).animateIn(initialDelay);
			menuOnlineList.get(2).animateIn(initialDelay+0.05f);
			menuOnlineList.get(3).animateIn(initialDelay+0.1f);
			mGameScene.registerTouchArea(onlineTouch1);
    		mGameScene.registerTouchArea(onlineTouch2);
    		mGameScene.registerTouchArea(onlineTouch3);
		}
		else
		{
			menuOnlineList.get(0).animateIn(initialDelay);
			mGameScene.registerTouchArea(onlineTouch1);
    		mGameScene.unregisterTouchArea(onlineTouch2);
    		mGameScene.unregisterTouchArea(onlineTouch3);
		}

	}
	/**
	 * Picks which rows to hide from the current sign-in state, so it has to run before a sign-out
	 * changes that state.
	 */
	private void animateOutOnline(float initialDelay)
	{
		onlineShown = false;
		if(mHelper.isSignedIn())
		{
			menuOnlineList.get(1).animateOut(initialDelay);
			menuOnlineList.get(2).animateOut(initialDelay+0.05f);
			menuOnlineList.get(3).animateOut(initialDelay+0.1f);
		}
		else
		{
			menuOnlineList.get(0).animateOut(initialDelay);
			
		}
		mGameScene.unregisterTouchArea(onlineTouch1);
		mGameScene.unregisterTouchArea(onlineTouch2);
		mGameScene.unregisterTouchArea(onlineTouch3);
	}


	// ===========================================================
		// Constants
		// ===========================================================
		
		// ===========================================================
		// Fields
		// ===========================================================
		

		
private void setNewGameMenu(){
			
			// Builds the puzzle chooser: difficulty strip and markers, best-time line, arrows,
			// name and time texts, and Start Game. At the end everything is moved off screen or
			// faded to zero until animateInNewGame brings it in.
			SharedPreferences settings = getSharedPreferences("Sudoku", 0);
			SharedPreferences.Editor prefEditor = settings.edit();

			// With an 800 px camera the strip rests at y 230 (400 - 170).
			int difficultyPosition = 170;
			
			//Difficulty background and the four difficulty selectors on top of it
			difficultyBg = new Sprite(151.0f,(CAMERA_HEIGHT/2) - difficultyPosition, myDifficultyBgRegion, this.getVertexBufferObjectManager());
			// The 0.6 scale applies about the sprite's centre, so centring by the unscaled width
			// still centres the drawn strip.
			difficultyBg.setScale(0.6f);
			difficultyBg.setX(640 - difficultyBg.getWidth()/2);
			
			
			// Markers are 72 px apart and 23.5 px below the strip's top, one per difficulty.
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
			
			// Last chosen difficulty and puzzle, read from "puzzleDiff" and "puzzleNumber", which
			// Start Game saves. Without them, the difficulty loaded from "puzzleDifficulty" and -1
			// (random) are kept.
			puzzleDifficulty = settings.getInt("puzzleDiff", puzzleDifficulty);
			puzzleNumber = settings.getInt("puzzleNumber", -1);		

			// Hit area over the whole strip, built while the strip is still at its rest y and
			// registered only while the chooser shows. The touched difficulty is decided from the
			// x coordinate alone.
			difficultyTouch = new Rectangle(difficultyBg.getX(),difficultyBg.getY(),difficultyBg.getWidth(),difficultyBg.getHeight(), this.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,	float pTouchAreaLocalY) {

					switch(pSceneTouchEvent.getAction()){
					
					case TouchEvent.ACTION_DOWN:
							
							final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
							final SharedPreferences.Editor prefEditor = settings.edit();
							
							// Templates only. Each entity gets a deepCopy, so every marker runs
							// its own modifier state.
							final LoopEntityModifier alphaIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f)),1);
							final LoopEntityModifier alphaOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.2f, 1.0f, 0.0f)),1);	
							
							// Each marker's band is its x plus its unscaled 29 px width, widened
							// by 10 px on each side: 507.5 to 556.5 for easy, then in 72 px steps.
							// The bands don't overlap, so at most one of the four tests passes. A
							// touch between bands moves no marker but still reruns the limit logic
							// below.
							if (pSceneTouchEvent.getX() >= difficultySelector1.getX() - 10 && pSceneTouchEvent.getX() <= difficultySelector1.getX() + difficultySelector1.getWidth() + 10){

									// Make the first difficulty selector visible
									playClick2Sound();
									
										// The best time fades only when the difficulty really
										// changes. When the fade-out ends, the text is swapped to
										// this difficulty's record and faded back in on the update
										// thread.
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
													
													runOnUpdateThread(new Runnable(){
														public void run() {
															// Swapped while fully transparent, so the new record
															// shows only as it fades in.
															bestTimeValue.setText(settings.getString("easyHighscores", "0:00:00"));
															bestTimeValue.registerEntityModifier(alphaIn);
														}
													});
										        }
										     });
											bestTimeValue.registerEntityModifier(fadeOut);										

											difficultySelector1.clearEntityModifiers();
				
											difficultySelector1.registerEntityModifier(alphaIn.deepCopy());
											selector1Visible = true;
										}

										// Any other marker that is showing fades out and its flag
										// clears, leaving one marker visible.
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
								
								// Refreshes the time line for the kept puzzle index under the new
								// difficulty, before the limit check below can move the index to a
								// special slot.
								updatePuzzleTime();
								// Cleared here and registered again only if the chooser ends on
								// the "get more" slot.
								mGameScene.unregisterTouchArea(morePuzzlesTouch);
								
								
								//Decide what puzzle limit to use depending on purchases.
								if ((puzzleDifficulty == 1 && purchasedEasy)||(puzzleDifficulty == 2 && purchasedMedium)||
											(puzzleDifficulty == 3 && purchasedHard)||(puzzleDifficulty == 4 && purchasedVeryHard)){
									// Pack owned for this difficulty: 510 puzzles, and a "get
									// more" slot left from before becomes random.
									puzzleLimit = puzzleLimitPurchased;
									if (puzzleNumber == -2){puzzleNumber = -1;}
								} else {
									// No pack: 85 puzzles, and an index past them becomes "get
									// more". For example, index 300 picked under an owned
									// difficulty turns into -2 on switching to one without its
									// pack.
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
								
								// The index is shown one-based: difficulty 3, index 0 gives the
								// Puzzle label then "3-1". The time line copies the record that
								// updatePuzzleTime wrote into the animator text.
								if (puzzleNumber >= 0){
									chooseTextMiddle.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));
									chooseTextAnimator.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));
									chooseTextAnimator.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));
									chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
								}
									
								// All four texts are re-centred on x = 640 because their widths
								// changed.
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
			bestTimeValue = new Text(bestTime.getX() + bestTime.getWidth()+7, difficultyBg.getY() + 90, toggleDescription, "0:02:24", 100, this.getVertexBufferObjectManager());
			bestTimeValue.setColor(colorManager.getHudTimeColor());
			// The label and the value are centred together as one line, then the value is placed 7
			// px after the label.
			bestTime.setX(640 - (bestTime.getWidth() +bestTimeValue.getWidth())/2);
			bestTimeValue.setX(bestTime.getX() + bestTime.getWidth()+7);
			
			leftButton = new Sprite(400, difficultyBg.getY() + 200, myBackButtonRegion, this.getVertexBufferObjectManager());	// Previous puzzle arrow
			// Mirrors the left arrow, 400 px in from the right edge, turned to point right.
			rightButton = new Sprite(CAMERA_WIDTH - leftButton.getWidth() -400 , difficultyBg.getY() + 200, myBackButtonRegion, this.getVertexBufferObjectManager());	// Next puzzle arrow
			rightButton.setRotation(180);
			
			leftButton.setColor(colorManager.getIconColor());
			rightButton.setColor(colorManager.getIconColor());
			
			leftButton.setScale(0.6f);
			rightButton.setScale(0.6f);
			
			// 100 x 100 hit area that starts 15 px left of and 20 px above the arrow sprite's
			// corner.
			rightButtonTouch =  new Rectangle(rightButton.getX() - 15, rightButton.getY() - 20, 100, 100, this.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX1,float pTouchAreaLocalY1) {
					
					
					
					switch(pSceneTouchEvent1.getAction()){

					case TouchEvent.ACTION_DOWN:
						
						// A new tap first stops any slide still running and puts the texts at
						// rest: middle texts centred and opaque, animator texts hidden. A tap
						// during a slide therefore starts from a known layout.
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

						
						// The outgoing name starts at its centred x and slides left to the left
						// arrow's right edge while fading.
						final float newAnimationMoveX = chooseTextMiddle.getX();
						
					   	LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(new SequenceEntityModifier(			

						new ParallelEntityModifier(	new AlphaModifier(duration, 1.0f, 0.0f),
								new MoveModifier(duration, newAnimationMoveX, leftButton.getX() +leftButton.getWidth(), chooseTextMiddle.getY(), chooseTextMiddle.getY())
						)), 1);
						
						rightPressFadeIn.addModifierListener(new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
								
							}

							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {

										// When the outgoing slide ends, the middle texts take the
										// strings the animators slid in, and the animators hide
										// again. The screen looks the same, but the value is now
										// held by the middle pair.
										chooseTextMiddle.setText(chooseTextAnimator.getText());
										chooseTextMiddle.setX(640 -  chooseTextMiddle.getWidth()/2);
										chooseTextMiddle.setAlpha(1);
										chooseTextAnimator.setAlpha(0);
										chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
										chooseTextTimeMiddle.setAlpha(1);
										chooseTextTimeAnimator.setAlpha(0);
				
							}
				         });
						
						// Next puzzle. On a free difficulty (limit 85), index 84 steps to 85, hits
						// the limit and becomes -2, "get more". The next tap gives -1, random,
						// then 0, shown as 1. With the pack (limit 510) the -2 slot is skipped:
						// 509 steps to -2 and straight on to -1.
						puzzleNumber++;
						// The time is looked up before the wrap below; the -2 and -1 branches then
						// overwrite the time text.
						updatePuzzleTime();
						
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
						
						if (puzzleNumber >= 0){
														
							chooseTextAnimator.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));							
						}
						
						// The animator pair slides in from the right arrow to the centre, while
						// the middle name slides out left and the middle time line slides out
						// through slideSelectorOut.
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


						final float newAnimationMoveX = chooseTextMiddle.getX();
						
					   	// Mirror slide: the outgoing name moves right, to 150 px left of the right
					   	// arrow, while fading.
					   	LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(new SequenceEntityModifier(			

						new ParallelEntityModifier(	new AlphaModifier(duration, 1.0f, 0.0f),
								new MoveModifier(duration, newAnimationMoveX, rightButton.getX() -150, chooseTextMiddle.getY(), chooseTextMiddle.getY())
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
						
						// Previous puzzle. From -1 (random) one step lands on -2: a free
						// difficulty stops there on "get more", and an owned pack steps on to -3.
						// -3 wraps to the last index: 84 when free, 509 with the pack. From 0 the
						// step lands on -1, random.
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
						
						if (puzzleNumber  == -3) {puzzleNumber = puzzleLimit-1;}

						// Looked up after the wrap, so stepping back onto the last puzzle shows
						// its record.
						updatePuzzleTime();
						if (puzzleNumber == -1){
							chooseTextAnimator.setText(getString(R.string.random));
							chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
						}
						
						if (puzzleNumber >= 0){														
							chooseTextAnimator.setText(getString(R.string.Puzzle) + ' ' + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber + 1));							
						}
													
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
			
			// The animator texts start in the same places as the middle ones, and are hidden at
			// the end of this method.
			chooseTextAnimator = new Text (125, difficultyBg.getY() + 185, buttonFont, getString(R.string.random),100, this.getVertexBufferObjectManager() );
			chooseTextAnimator.setX(640 -  chooseTextAnimator.getWidth()/2);
			chooseTextAnimator.setColor(colorManager.getButtonTextColor());
			
			chooseTextTimeAnimator = new Text (125, difficultyBg.getY() + 215, toggleDescription, getString(R.string.Puzzle),100, this.getVertexBufferObjectManager() );
			chooseTextTimeAnimator.setX(640 -  chooseTextTimeAnimator.getWidth()/2);
			chooseTextTimeAnimator.setColor(colorManager.getHudTimeColor());
			
			
			// Start Game sits in the fourth row slot, shifted 50 px right of the menu column.
			createMenuButton(menuNewGameList, getString(R.string.startGame), myNewGameRegion, Header2.getX() + 50, (CAMERA_HEIGHT/2 - 90 + (buttonStep*3)), true);
			menuNewGameList.get(0).hideButton();

			
			startGameTouch =  new Rectangle(0, menuNewGameList.get(0).getY(), CAMERA_WIDTH, 88, this.getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX1,float pTouchAreaLocalY1) {						
					switch(pSceneTouchEvent1.getAction()){

					case TouchEvent.ACTION_DOWN:
							
							menuNewGameList.get(0).onPress();							
							playClick1Sound();
							break;
					case TouchEvent.ACTION_UP:
						
						// On the "get more" slot, Start Game opens the buy page instead, and Back
						// from there returns to the chooser.
						if (puzzleNumber == -2){
							animateOutNewGame(0);	
							animateInBuyPuzzles(0.3f);
							buyPuzzlesShownFromNewGame = true;
						} else {
						
							menuNewGameList.get(0).onRelease();
							newGameAchievements();
							final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
							final SharedPreferences.Editor prefEditor = settings.edit();
									
							// Saved so the chooser reopens on this difficulty and puzzle.
							// GameTablet also gets the number in the intent, -1 meaning random.
							prefEditor.putInt("puzzleDiff", puzzleDifficulty);					
							prefEditor.putInt("puzzleNumber", puzzleNumber);
							prefEditor.commit();
							final Intent startActivity = new Intent(InterfaceTablet.this, GameTablet.class);
							startActivity.putExtra("newGame", true);
							startActivity.putExtra("puzzleNumber", puzzleNumber);
							
							InterfaceTablet.this.startActivity(startActivity);
							
							// Analytics event labelled with the difficulty number, 1 to 4.
							EasyTracker easyTracker = EasyTracker.getInstance(InterfaceTablet.this);
							String label = String.valueOf(puzzleDifficulty);
							easyTracker.send(MapBuilder.createEvent("New Game",     // Event category (required)
							                					"Button Click",  // Event action (required)
							                					label,   // Event label
							                					null)            // Event value
							    .build());
				
		    				finish(); 
						}
					}
						return true;						

					}

			};
			
			// 200 x 100 area starting at x 540, around the centred name line.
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

			// Attach order sets draw order: strip, then the markers over it, then texts and
			// arrows. The middle texts are attached last, so they draw over the animators.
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

			// Restores the marker flags and the best time for the saved difficulty. The alphas set
			// here are overwritten to 0 at the end of the method, and animateInNewGame fades the
			// flagged marker back in.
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
			
			// Same limit rule as a difficulty touch, applied to the restored selection.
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
			chooseTextTimeAnimator.setX(640 -  chooseTextTimeMiddle.getWidth()/2);
			
			// Everything is now parked off screen or at zero alpha: the strip 500 px up, the
			// arrows beyond the left and right edges (x -100 and 1380 on the 1280 camera).
			// animateInNewGame reverses this.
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


	// New Game Buttons
	
	// Scene Touch Listeners
		
	// Difficulty Selector Variables
	
	// Choose puzzle texts
	
	// Navigation buttons
	
	// Difficulty Selector animation booleans
	
	// New game pop up text
	
	// Defaults: easy difficulty, no puzzle chosen
	
	// Whether the new game pop up is showing
	
    private void updatePuzzleTime() {
    	// Writes the stored time of the current puzzle into the animator time text. The key is the
    	// difficulty's highscore prefix plus the index; difficulty 2, index 14 gives
    	// "mediumHighscores14". With no record, the unsolved label shows. For -1 and -2 the text
    	// is left for the caller to set.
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
    	
		sharedPrefsString += String.valueOf(puzzleNumber);
	
		if (puzzleNumber >= 0) {
			chooseTextTimeAnimator.setText(settings.getString(sharedPrefsString, getString(R.string.unsolved)));
		}
		}
    
    private void animateInNewGame(float pDelay) {
    	// Registers the chooser's hit areas at once, with the "get more" area only on that slot,
    	// then queues the slides. pDelay lets the outgoing page clear first.
    	newGameShown = true;
    	
    	// Make difficulty choosable
    	mGameScene.registerTouchArea(difficultyTouch);
    	
    	// Make swipe buttons choosable
    	mGameScene.registerTouchArea(rightButtonTouch);
    	mGameScene.registerTouchArea(leftButtonTouch);
    	mGameScene.registerTouchArea(startGameTouch);
    	if (puzzleNumber == -2) {
    		mGameScene.registerTouchArea(morePuzzlesTouch);
    	}
    	
    	int difficultyPosition = 170;
    	
    	// Animate difficulty background
        difficultyBg.clearEntityModifiers();        
    	difficultySelector1.clearEntityModifiers();
    	difficultySelector2.clearEntityModifiers();
    	difficultySelector3.clearEntityModifiers();
    	difficultySelector4.clearEntityModifiers();
    	
    	// The strip drops 500 px back to its rest y.
    	difficultyBg.registerEntityModifier(
        		new LoopEntityModifier(
        				new SequenceEntityModifier(
        						new DelayModifier(pDelay),
    	                        new MoveModifier(0.3f, difficultyBg.getX(), difficultyBg.getX(),  CAMERA_HEIGHT/2-difficultyPosition-500, CAMERA_HEIGHT/2-difficultyPosition, EaseBackInOut.getInstance())
    	                        ),1
        				));
    	
    	// Shared fade-in template that runs 0.1 s behind the slides; each entity below gets its
    	// own deepCopy.
    	LoopEntityModifier mAplhaModifier = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1f+pDelay), new AlphaModifier(0.3f, 0.0f, 1.0f)), 1);

    	// Show left and right buttons
    	leftButton.clearEntityModifiers();
    	// The arrows slide in from off screen: the left one from x -100 to 400, the right one from
    	// 1380 to its rest x.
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
    	                        new MoveModifier(0.3f, 1380, CAMERA_WIDTH-rightButton.getWidth()-400, rightButton.getY(), rightButton.getY(), EaseBackInOut.getInstance())
    	                        ),1
        				));	
    	
    	// Animate difficulty selector
    	if (selector1Visible) {
    		// Only the chosen marker fades in; the other three stay at alpha 0.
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
    	
    	// Start Game enters 0.2 s after the given delay.
    	menuNewGameList.get(0).animateIn(0.2f + pDelay);
    	
    }
    
    /**
     * Unregisters every chooser hit area first, then runs the entry slides in reverse. Fades and
     * arrow slides start at pDelay, and the strip rises 0.1 s later.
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
    	                        new MoveModifier(0.3f, CAMERA_WIDTH-rightButton.getWidth()-400, 1380, rightButton.getY(), rightButton.getY(), EaseBackInOut.getInstance())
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

    	menuNewGameList.get(0).animateOut(0.1f + pDelay);
    	
    }

    /**
     * Fades the text in while moving it from the right arrow's x to a centre position based on its
     * current width. On the 1280 camera, a 200 px text stops at x 540.
     */
    private void slideSelectorIn(final Text entity) {
    	float centerX = CAMERA_WIDTH/2f;
    	float animationTime = 0.2f;
    	float pMoveTo = centerX - entity.getWidth()/2f;
    	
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
     * Same as slideSelectorIn, but the text enters from the left arrow's x.
     */
    private void slideSelectorInFromLeft(final Text entity) {
    	float centerX = CAMERA_WIDTH/2f;
    	float animationTime = 0.2f;
    	float pMoveTo = centerX - entity.getWidth()/2f;
    	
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
     * Fades the text out while moving it from pOriginalX to the left arrow's right edge. When done
     * it is made opaque and put back at pOriginalX, ready to show the next value.
     */
    private void slideSelectorOut(final float pOriginalX, final Text entity) {
    	float animationTime = 0.2f;

           LoopEntityModifier mPressFadeOutModifier = new LoopEntityModifier(
        		   new SequenceEntityModifier(
        				   new ParallelEntityModifier(
        		   new AlphaModifier(animationTime, 1.0f, 0.0f),
        		   new MoveModifier(animationTime, pOriginalX, leftButton.getX() + leftButton.getWidth(), entity.getY(), entity.getY())
        				   )
        		   ),1);
           
           mPressFadeOutModifier.addModifierListener(new IEntityModifier.IEntityModifierListener() {

               @Override
               public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

               }

               @Override
               public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                   entity.setAlpha(1.0f);
                   entity.setX(pOriginalX);
               }
           });

           entity.registerEntityModifier(mPressFadeOutModifier);
    }
    
    /**
     * Mirror of slideSelectorOut: the text heads for 150 px left of the right arrow, then returns
     * to pOriginalX at full alpha.
     */
    private void slideSelectorOutFromLeft(final float pOriginalX, final Text entity) {
    	float animationTime = 0.2f;

           LoopEntityModifier mPressFadeOutModifier = new LoopEntityModifier(
        		   new SequenceEntityModifier(
        				   new ParallelEntityModifier(
        		   new AlphaModifier(animationTime, 1.0f, 0.0f),
        		   new MoveModifier(animationTime, pOriginalX, rightButton.getX()-150, entity.getY(), entity.getY())
        				   )
        		   ),1);
           
           mPressFadeOutModifier.addModifierListener(new IEntityModifier.IEntityModifierListener() {

               @Override
               public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

               }

               @Override
               public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                   entity.setAlpha(1.0f);
                   entity.setX(pOriginalX);
               }
           });

           entity.registerEntityModifier(mPressFadeOutModifier);
    }


	// Menu Vars
	
	private void setSettingsMenu() {
		
		// Six toggle rows 60 px apart from y 200, 15 px left of the menu column. The list order,
		// which every handler below uses, is 0 smartKeyboard, 1 highlight, 2 enableHint, 3 music,
		// 4 sound, 5 forceLayout.
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings1H), getString(R.string.Settings1D), Header2.getX() - 15, 200);
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings2H), getString(R.string.Settings2D), Header2.getX() - 15, 260);
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings5H), getString(R.string.Settings5D), Header2.getX() - 15, 320);
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings3H), getString(R.string.Settings3D), Header2.getX() - 15, 380);
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings4H), getString(R.string.Settings4D), Header2.getX() - 15, 440);
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings6H), getString(R.string.Settings6D), Header2.getX() - 15, 500);
		
		// 500 x 62 hit area starting 50 px left of the menu column, covering the ring and both
		// text lines.
		settings1Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(0).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					// The row's shown state picks the new value. On writes false and hides the
					// dot; off writes true and shows it.
					if(menuSettingsList.get(0).getToggle()) {
						prefEditor.putBoolean("smartKeyboard", false);
						menuSettingsList.get(0).hideToggle();
					} else {
						prefEditor.putBoolean("smartKeyboard", true);
						menuSettingsList.get(0).showToggle();
					}
					prefEditor.commit();
					break;
				}
				return true;
			}
		};
		settings2Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(1).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					if(menuSettingsList.get(1).getToggle()) {
						prefEditor.putBoolean("highlight", false);
						menuSettingsList.get(1).hideToggle();
					} else {
						prefEditor.putBoolean("highlight", true);
						menuSettingsList.get(1).showToggle();
					}
					prefEditor.commit();
					break;
				}
				return true;
			}
		};
		settings3Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(2).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					// This row, the music row and the sound row also swap the description between
					// an on and an off wording.
					if(menuSettingsList.get(2).getToggle()) {
						prefEditor.putBoolean("enableHint", false);
						menuSettingsList.get(2).hideToggle();
						menuSettingsList.get(2).changeDescriptionText(getString(R.string.Settings5D1));
					} else {
						prefEditor.putBoolean("enableHint", true);
						menuSettingsList.get(2).showToggle();
						menuSettingsList.get(2).changeDescriptionText(getString(R.string.Settings5D));
					}
					prefEditor.commit();
					break;
				}
				return true;
			}
		};
		settings4Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(3).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					if(menuSettingsList.get(3).getToggle()) {
						prefEditor.putBoolean("music", false);
						menuSettingsList.get(3).hideToggle();
						menuSettingsList.get(3).changeDescriptionText(getString(R.string.Settings3D1));
					} else {
						prefEditor.putBoolean("music", true);
						menuSettingsList.get(3).showToggle();
						menuSettingsList.get(3).changeDescriptionText(getString(R.string.Settings3D));
					}
					prefEditor.commit();
					break;
				}
				return true;
			}
		};
		settings5Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(4).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					// Writes "sound". The sound field that gates the click sounds is reloaded from
					// this key in animateInSettings and onResumeGame.
					if(menuSettingsList.get(4).getToggle()) {
						prefEditor.putBoolean("sound", false);
						menuSettingsList.get(4).hideToggle();
						menuSettingsList.get(4).changeDescriptionText(getString(R.string.Settings4D1));
					} else {
						prefEditor.putBoolean("sound", true);
						menuSettingsList.get(4).showToggle();
						menuSettingsList.get(4).changeDescriptionText(getString(R.string.Settings4D));
					}
					prefEditor.commit();
					break;
				}
				return true;
			}
		};
		settings6Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(5).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					// Changing this row relaunches the app through the splash screen and closes
					// this activity. The new setting is committed before the restart.
					if(menuSettingsList.get(5).getToggle()) {
						prefEditor.putBoolean("forceLayout", false);
						menuSettingsList.get(5).hideToggle();
						menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
					} else {
						prefEditor.putBoolean("forceLayout", true);
						menuSettingsList.get(5).showToggle();
						menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
					}
					prefEditor.commit();
					// Restart through the splash screen so the layout choice takes effect
					Intent startActivity = new Intent(InterfaceTablet.this, SplashActivity.class);
					startActivity(startActivity);
					finish();
					
					break;
				}
				return true;
			}
		};

		// Toggles start hidden; animateInSettings sets each from preferences before showing it.
		menuSettingsList.get(0).hideButton();
		menuSettingsList.get(1).hideButton();
		menuSettingsList.get(2).hideButton();
		menuSettingsList.get(3).hideButton();
		menuSettingsList.get(4).hideButton();
		menuSettingsList.get(5).hideButton();
		
		// Theme row at y 560: a heading, then three ring-and-label options left to right, each
		// starting 30 px after the previous label.
		themeText = new Text(Header2.getX() - 10, 560, toggleDescription, getString(R.string.Theme), 100, getVertexBufferObjectManager());
		themeText.setColor(colorManager.getButtonTextColor());

		themeLightSelectorBg = new Sprite(Header2.getX() - 15, themeText.getY() + 30, mySelectorBgRegion, getVertexBufferObjectManager());
		// The dot sits 11 px inside its ring, centring the 21 px dot in the 43 px ring: (43 - 21)
		// / 2 = 11.
		themeLightSelector = new Sprite(Header2.getX() - 15 + 11, themeText.getY() + 30 + 11, mySelectorRegion, getVertexBufferObjectManager());
		themeLightSelectorBg.setColor(colorManager.getIconColor());
		themeLightSelector.setColor(colorManager.getIconColor());
		themeLightSelectorBg.setScale(0.6f);
		themeLightSelector.setScale(0.6f);
		
		themeLightText = new Text(themeLightSelectorBg.getX()+ 55, themeLightSelectorBg.getY() + 6, toggleHeader, getString(R.string.ThemeLight), 100, getVertexBufferObjectManager());
		themeLightText.setColor(colorManager.getButtonTextColor());
		
		themeDarkSelectorBg = new Sprite(themeLightText.getX() + themeLightText.getWidth() + 30, themeText.getY() + 30, mySelectorBgRegion, getVertexBufferObjectManager());
		themeDarkSelector = new Sprite(themeLightText.getX() + themeLightText.getWidth() + 30 + 11, themeText.getY() + 30 + 11, mySelectorRegion, getVertexBufferObjectManager());
		themeDarkSelectorBg.setColor(colorManager.getIconColor());
		themeDarkSelector.setColor(colorManager.getIconColor());
		themeDarkSelectorBg.setScale(0.6f);
		themeDarkSelector.setScale(0.6f);
		
		themeDarkText = new Text(themeDarkSelectorBg.getX()+ 55, themeDarkSelectorBg.getY() + 6, toggleHeader, getString(R.string.ThemeDark), 100, getVertexBufferObjectManager());
		themeDarkText.setColor(colorManager.getButtonTextColor());
		
		themeColorSelectorBg = new Sprite(themeDarkText.getX() + themeDarkText.getWidth() + 30, themeText.getY() + 30, mySelectorBgRegion, getVertexBufferObjectManager());
		themeColorSelector = new Sprite(themeDarkText.getX() + themeDarkText.getWidth() + 30 + 11, themeText.getY() + 30 + 11, mySelectorRegion, getVertexBufferObjectManager());
		themeColorSelectorBg.setColor(colorManager.getIconColor());
		themeColorSelector.setColor(colorManager.getIconColor());
		themeColorSelectorBg.setScale(0.6f);
		themeColorSelector.setScale(0.6f);
		
		themeColorText = new Text(themeColorSelectorBg.getX()+ 55, themeColorSelectorBg.getY() + 6, toggleHeader, getString(R.string.ThemeColor), 100, getVertexBufferObjectManager());
		themeColorText.setColor(colorManager.getButtonTextColor());
		
		// The hit area spans the ring and its label: 55 px to the label's start plus the label's
		// width.
		lightThemeTouch = new Rectangle(this.themeLightSelectorBg.getX(), this.themeLightSelectorBg.getY(), 55+themeLightText.getWidth(), themeLightSelectorBg.getHeight(), getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
								final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
								final SharedPreferences.Editor prefEditor = settings.edit();								

								// Immediate feedback before the restart: the chosen option at full
								// alpha, the others at half with their dots hidden.
								themeLightSelectorBg.setAlpha(1.0f);
								themeLightSelector.setAlpha(1.0f);
								themeLightText.setAlpha(1.0f);
								themeDarkSelectorBg.setAlpha(0.5f);
								themeDarkSelector.setAlpha(0.0f);
								themeDarkText.setAlpha(0.5f);
								themeColorSelectorBg.setAlpha(0.5f);
								themeColorSelector.setAlpha(0.0f);
								themeColorText.setAlpha(0.5f);
								
								// Theme index read by onCreateScene. Relaunching this activity
								// reloads every colour and texture for the new theme.
								prefEditor.putInt("theme", 0);
								prefEditor.commit();
								
								Intent startActivity = new Intent(InterfaceTablet.this, InterfaceTablet.class);
								startActivity(startActivity);
								finish();

					break;
				}
				return true;
			}
		};
		
		darkThemeTouch = new Rectangle(this.themeDarkSelectorBg.getX(), this.themeDarkSelectorBg.getY(), 55+themeDarkText.getWidth(), themeDarkSelectorBg.getHeight(), getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
								final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
								final SharedPreferences.Editor prefEditor = settings.edit();	
								
								themeDarkSelectorBg.setAlpha(1.0f);
								themeDarkSelector.setAlpha(1.0f);
								themeDarkText.setAlpha(1.0f);
								themeLightSelectorBg.setAlpha(0.5f);
								themeLightSelector.setAlpha(0.0f);
								themeLightText.setAlpha(0.5f);
								themeColorSelectorBg.setAlpha(0.5f);
								themeColorSelector.setAlpha(0.0f);
								themeColorText.setAlpha(0.5f);
								
								prefEditor.putInt("theme", 1);
								prefEditor.commit();

								Intent startActivity = new Intent(InterfaceTablet.this, InterfaceTablet.class);
								startActivity(startActivity);
								finish();

					break;
				}
				return true;
			}
		};
		colorThemeTouch = new Rectangle(this.themeColorSelectorBg.getX(), this.themeColorSelectorBg.getY(), 55+themeColorText.getWidth(), themeColorSelectorBg.getHeight(), getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
								final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
								final SharedPreferences.Editor prefEditor = settings.edit();	
								
								themeColorSelectorBg.setAlpha(1.0f);
								themeColorSelector.setAlpha(1.0f);
								themeColorText.setAlpha(1.0f);
								themeDarkSelectorBg.setAlpha(0.5f);
								themeDarkSelector.setAlpha(0.0f);
								themeDarkText.setAlpha(0.5f);
								themeLightSelectorBg.setAlpha(0.5f);
								themeLightSelector.setAlpha(0.0f);
								themeLightText.setAlpha(0.5f);
								
								// Choosing the colour theme unlocks an achievement when the player
								// is signed in.
								colorThemeAchievements();
								
								prefEditor.putInt("theme", 2);
								prefEditor.commit();

								Intent startActivity = new Intent(InterfaceTablet.this, InterfaceTablet.class);
								startActivity(startActivity);
								finish();

					break;
				}
				return true;
			}
		};
		
		this.mGameScene.attachChild(themeText);
		this.mGameScene.attachChild(themeLightSelectorBg);
		this.mGameScene.attachChild(themeLightSelector);
		this.mGameScene.attachChild(themeLightText);
		this.mGameScene.attachChild(themeDarkSelectorBg);
		this.mGameScene.attachChild(themeDarkSelector);
		this.mGameScene.attachChild(themeDarkText);
		this.mGameScene.attachChild(themeColorSelectorBg);
		this.mGameScene.attachChild(themeColorSelector);
		this.mGameScene.attachChild(themeColorText);
		
		// Theme widgets start invisible and transparent; animateInSettings makes them visible and
		// fades them in.
		themeText.setAlpha(0.0f);
		themeLightSelectorBg.setAlpha(0.0f);
		themeLightSelector.setAlpha(0.0f);
		themeLightText.setAlpha(0.0f);
		themeDarkSelectorBg.setAlpha(0.0f);
		themeDarkSelector.setAlpha(0.0f);
		themeDarkText.setAlpha(0.0f);
		themeColorSelectorBg.setAlpha(0.0f);
		themeColorSelector.setAlpha(0.0f);
		themeColorText.setAlpha(0.0f);
		
		themeText.setVisible(false);
		themeLightSelectorBg.setVisible(false);
		themeLightSelector.setVisible(false);
		themeLightText.setVisible(false);
		themeDarkSelectorBg.setVisible(false);
		themeDarkSelector.setVisible(false);
		themeDarkText.setVisible(false);
		themeColorSelectorBg.setVisible(false);
		themeColorSelector.setVisible(false);
		themeColorText.setVisible(false);
		
	}

	//==================================================
	// CONSTANTS
	//==================================================

	//==================================================
	// GENERAL
	//==================================================

	private void animateInSettings(float delay) {
		// Syncs every toggle with preferences before showing it, so values saved in another screen
		// appear correctly. Defaults are on for every toggle except forceLayout, which is off.
		settingsShown = true;
		final SharedPreferences settings = getSharedPreferences("Sudoku", 0);

		// Refreshes the click-sound gate from preferences.
		sound = settings.getBoolean("sound", true);

		if (!settings.getBoolean("smartKeyboard", true)) {
			menuSettingsList.get(0).hideToggle();
		} else {
			menuSettingsList.get(0).showToggle();
		}

		if (!settings.getBoolean("enableHint", true)) {
			menuSettingsList.get(2).hideToggle();
			menuSettingsList.get(2).changeDescriptionText(getString(R.string.Settings5D1));
		} else {
			menuSettingsList.get(2).showToggle();
			menuSettingsList.get(2).changeDescriptionText(getString(R.string.Settings5D));
		}

		if (!settings.getBoolean("highlight", true)) {
			menuSettingsList.get(1).hideToggle();
		} else {
			menuSettingsList.get(1).showToggle();
		}

		if (!settings.getBoolean("music", true)) {
			menuSettingsList.get(3).hideToggle();
			menuSettingsList.get(3).changeDescriptionText(getString(R.string.Settings3D1));
		} else {
			menuSettingsList.get(3).showToggle();
			menuSettingsList.get(3).changeDescriptionText(getString(R.string.Settings3D));
		}

		// sound toggle
		if (!settings.getBoolean("sound", true)) {
			menuSettingsList.get(4).hideToggle();
			menuSettingsList.get(4).changeDescriptionText(getString(R.string.Settings4D1));
		} else {
			menuSettingsList.get(4).showToggle();
			menuSettingsList.get(4).changeDescriptionText(getString(R.string.Settings4D));
		}

		// forced layout toggle
		if (!settings.getBoolean("forceLayout", false)) {
			menuSettingsList.get(5).hideToggle();
			// The description here depends only on deviceTablet, never on the toggle's state.
			if (deviceTablet) {
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
			} else {
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D));
			}
		} else {
			menuSettingsList.get(5).showToggle();
			if (deviceTablet) {
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
			} else {
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D));
			}
		}

		// Rows enter 0.05 s apart from the top.
		menuSettingsList.get(0).animateIn(delay); // Smart Keyboard
		menuSettingsList.get(1).animateIn(0.05f + delay); // Highlight
		menuSettingsList.get(2).animateIn(0.1f + delay); // Hint
		menuSettingsList.get(3).animateIn(0.15f + delay); // Music
		menuSettingsList.get(4).animateIn(0.2f + delay); // Sound
		menuSettingsList.get(5).animateIn(0.25f + delay); // Force Responsive/Tablet Layout

		final int theme = settings.getInt("theme", 0);

		// Theme widgets fade in 0.3 s after the rows start: the chosen option to full alpha, the
		// others to half.
		final LoopEntityModifier fadeModifier = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f + delay), new AlphaModifier(0.3f, 0.0f, 1.0f)), 1);
		final LoopEntityModifier fadeModifierFaded = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f + delay), new AlphaModifier(0.3f, 0.0f, 0.5f)), 1);

		themeText.clearEntityModifiers();
		themeLightSelectorBg.clearEntityModifiers();
		themeLightSelector.clearEntityModifiers();
		themeLightText.clearEntityModifiers();
		themeDarkSelectorBg.clearEntityModifiers();
		themeDarkSelector.clearEntityModifiers();
		themeDarkText.clearEntityModifiers();
		themeColorSelectorBg.clearEntityModifiers();
		themeColorSelector.clearEntityModifiers();
		themeColorText.clearEntityModifiers();

		themeText.setVisible(true);
		themeLightSelectorBg.setVisible(true);
		themeLightSelector.setVisible(true);
		themeLightText.setVisible(true);
		themeDarkSelectorBg.setVisible(true);
		themeDarkSelector.setVisible(true);
		themeDarkText.setVisible(true);
		themeColorSelectorBg.setVisible(true);
		themeColorSelector.setVisible(true);
		themeColorText.setVisible(true);

		// Set transparent before the fades start, so they always begin from zero.
		themeLightSelectorBg.setAlpha(0.0f);
		themeLightSelector.setAlpha(0.0f);
		themeLightText.setAlpha(0.0f);
		themeDarkSelectorBg.setAlpha(0.0f);
		themeDarkSelector.setAlpha(0.0f);
		themeDarkText.setAlpha(0.0f);
		themeColorSelectorBg.setAlpha(0.0f);
		themeColorSelector.setAlpha(0.0f);
		themeColorText.setAlpha(0.0f);

		themeText.registerEntityModifier(fadeModifier.deepCopy());

		// Only the chosen theme's dot is faded in; the other two dots stay at 0.
		if (theme == 0) {
			themeLightSelectorBg.registerEntityModifier(fadeModifier.deepCopy());
			themeLightSelector.registerEntityModifier(fadeModifier.deepCopy());
			themeLightText.registerEntityModifier(fadeModifier.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeDarkText.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeColorSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeColorText.registerEntityModifier(fadeModifierFaded.deepCopy());
		}

		if (theme == 1) {
			themeLightSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeLightText.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeColorSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeColorText.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(fadeModifier.deepCopy());
			themeDarkSelector.registerEntityModifier(fadeModifier.deepCopy());
			themeDarkText.registerEntityModifier(fadeModifier.deepCopy());
		}

		if (theme == 2) {
			themeLightSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeLightText.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeDarkText.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeColorSelectorBg.registerEntityModifier(fadeModifier.deepCopy());
			themeColorSelector.registerEntityModifier(fadeModifier.deepCopy());
			themeColorText.registerEntityModifier(fadeModifier.deepCopy());
		}

		// Hit areas go live at once, before the rows finish sliding in.
		mGameScene.registerTouchArea(settings1Touch);
		mGameScene.registerTouchArea(settings2Touch);
		mGameScene.registerTouchArea(settings3Touch);
		mGameScene.registerTouchArea(settings4Touch);
		mGameScene.registerTouchArea(settings5Touch);
		mGameScene.registerTouchArea(settings6Touch);

		mGameScene.registerTouchArea(lightThemeTouch);
		mGameScene.registerTouchArea(darkThemeTouch);
		mGameScene.registerTouchArea(colorThemeTouch);
	}

	/**
	 * Reverses animateInSettings. Rows leave 0.05 s apart; after 0.3 s each theme widget fades
	 * from the alpha it was given (full or half) to 0, and every settings hit area is
	 * unregistered.
	 */
	private void animateOutSettings(float delay) {
		settingsShown = false;

		menuSettingsList.get(0).animateOut(delay);
		menuSettingsList.get(1).animateOut(0.05f + delay);
		menuSettingsList.get(2).animateOut(0.1f + delay);
		menuSettingsList.get(3).animateOut(0.15f + delay);
		menuSettingsList.get(4).animateOut(0.2f + delay);
		menuSettingsList.get(5).animateOut(0.25f + delay);

		final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
		final int theme = settings.getInt("theme", 0);

		final LoopEntityModifier fadeModifier = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f + delay), new AlphaModifier(0.3f, 1.0f, 0.0f)), 1);
		final LoopEntityModifier fadeModifierFaded = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f + delay), new AlphaModifier(0.3f, 0.5f, 0.0f)), 1);

		themeText.clearEntityModifiers();
		themeLightSelectorBg.clearEntityModifiers();
		themeLightSelector.clearEntityModifiers();
		themeLightText.clearEntityModifiers();
		themeDarkSelectorBg.clearEntityModifiers();
		themeDarkSelector.clearEntityModifiers();
		themeDarkText.clearEntityModifiers();
		themeColorSelectorBg.clearEntityModifiers();
		themeColorSelector.clearEntityModifiers();
		themeColorText.clearEntityModifiers();

		themeText.registerEntityModifier(fadeModifier.deepCopy());

		if (theme == 0) {
			themeLightSelectorBg.registerEntityModifier(fadeModifier.deepCopy());
			themeLightSelector.registerEntityModifier(fadeModifier.deepCopy());
			themeLightText.registerEntityModifier(fadeModifier.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeDarkText.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeColorSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeColorText.registerEntityModifier(fadeModifierFaded.deepCopy());
		}

		if (theme == 1) {
			themeLightSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeLightText.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(fadeModifier.deepCopy());
			themeDarkSelector.registerEntityModifier(fadeModifier.deepCopy());
			themeDarkText.registerEntityModifier(fadeModifier.deepCopy());
			themeColorSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeColorText.registerEntityModifier(fadeModifierFaded.deepCopy());
		}

		if (theme == 2) {
			themeLightSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeLightText.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeColorSelectorBg.registerEntityModifier(fadeModifier.deepCopy());
			themeColorSelector.registerEntityModifier(fadeModifier.deepCopy());
			themeColorText.registerEntityModifier(fadeModifier.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(fadeModifierFaded.deepCopy());
			themeDarkText.registerEntityModifier(fadeModifierFaded.deepCopy());
		}

		mGameScene.unregisterTouchArea(settings1Touch);
		mGameScene.unregisterTouchArea(settings2Touch);
		mGameScene.unregisterTouchArea(settings3Touch);
		mGameScene.unregisterTouchArea(settings4Touch);
		mGameScene.unregisterTouchArea(settings5Touch);
		mGameScene.unregisterTouchArea(settings6Touch);

		mGameScene.unregisterTouchArea(lightThemeTouch);
		mGameScene.unregisterTouchArea(darkThemeTouch);
		mGameScene.unregisterTouchArea(colorThemeTouch);
	}

	/**
	 * Six buy rows. Row 0, remove ads, sits 70 px above the rest at CAMERA_HEIGHT/2 - 160. Rows 1
	 * to 5 (easy, medium, hard, very hard, all packs) take the main menu's five row slots.
	 */
	private void setBuyPuzzles() {
		// create the puzzle buy buttons
		createMenuButton(menuPuzzleBuyList, getString(R.string.Ads), myAdsRegion, Header2.getX(), CAMERA_HEIGHT / 2 - 160, true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetEasy), myAddRegion, Header2.getX(), CAMERA_HEIGHT / 2 - 90, true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetMedium), myAddRegion, Header2.getX(), CAMERA_HEIGHT / 2 - 90 + buttonStep, true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetHard), myAddRegion, Header2.getX(), CAMERA_HEIGHT / 2 - 90 + (buttonStep * 2), true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetVeryHard), myAddRegion, Header2.getX(), CAMERA_HEIGHT / 2 - 90 + (buttonStep * 3), true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetAll), myAddRegion, Header2.getX(), CAMERA_HEIGHT / 2 - 90 + (buttonStep * 4), true);
		
		// create the touch areas that encapsulate the buttons
		adsTouch = new Rectangle(0, menuPuzzleBuyList.get(0).getY(), CAMERA_WIDTH, 88, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(0).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(0).onRelease();
					// Each row calls purchaseRemovalOfAds with its own product id; the method
					// starts a purchase for whatever id it gets.
					purchaseRemovalOfAds("com.cyrevia.simplysudoku");
					break;
				}
				return true;
			}
		};

		puzzlePurchaseTouch1 = new Rectangle(0, menuPuzzleBuyList.get(1).getY(), CAMERA_WIDTH, 88, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(1).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(1).onRelease();
					purchaseRemovalOfAds("com.cyrevia.simplysudoku.easypuzzle");
					break;
				}
				return true;
			}
		};

		puzzlePurchaseTouch2 = new Rectangle(0, menuPuzzleBuyList.get(2).getY(), CAMERA_WIDTH, 88, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(2).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(2).onRelease();
					purchaseRemovalOfAds("com.cyrevia.simplysudoku.mediumpuzzle");
					break;
				}
				return true;
			}
		};

		puzzlePurchaseTouch3 = new Rectangle(0, menuPuzzleBuyList.get(3).getY(), CAMERA_WIDTH, 88, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(3).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(3).onRelease();
					purchaseRemovalOfAds("com.cyrevia.simplysudoku.hardpuzzle");
					break;
				}
				return true;
			}
		};
		
		puzzlePurchaseTouch4 = new Rectangle(0, menuPuzzleBuyList.get(4).getY(), CAMERA_WIDTH, 88, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(4).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(4).onRelease();
					purchaseRemovalOfAds("com.cyrevia.simplysudoku.veryhardpuzzle");
					break;
				}
				return true;
			}
		};

		puzzlePurchaseTouch5 = new Rectangle(0, menuPuzzleBuyList.get(5).getY(), CAMERA_WIDTH, 88, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(5).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(5).onRelease();
					purchaseRemovalOfAds("com.cyrevia.simplysudoku.allpuzzle");
					break;
				}
				return true;
			}
		};

		// Rows start hidden. animateInBuyPuzzles shows owned products as disabled and registers
		// hit areas for the rest only.
		menuPuzzleBuyList.get(0).hideButton();
		menuPuzzleBuyList.get(1).hideButton();
		menuPuzzleBuyList.get(2).hideButton();
		menuPuzzleBuyList.get(3).hideButton();
		menuPuzzleBuyList.get(4).hideButton();
		menuPuzzleBuyList.get(5).hideButton();
	}

	/**
	 * Owned items keep their row but are disabled and get no hit area. The all-packs row is
	 * disabled only when all four packs are owned; owning just the easy pack leaves it buyable.
	 */
	private void animateInBuyPuzzles(float delay) {
		buyPuzzlesShown = true;

		if (!showAds){
			menuPuzzleBuyList.get(0).disableButton(); // remove ads
		} else {
			mGameScene.registerTouchArea(adsTouch);
		}

		if (purchasedEasy){
			menuPuzzleBuyList.get(1).disableButton();
		} else {
			mGameScene.registerTouchArea(puzzlePurchaseTouch1);
		}

		if (purchasedMedium){
			menuPuzzleBuyList.get(2).disableButton();
		} else {
			mGameScene.registerTouchArea(puzzlePurchaseTouch2);
		}

		if (purchasedHard){
			menuPuzzleBuyList.get(3).disableButton();
		} else {
			mGameScene.registerTouchArea(puzzlePurchaseTouch3);
		}

		if (purchasedVeryHard){
			menuPuzzleBuyList.get(4).disableButton();
		} else {
			mGameScene.registerTouchArea(puzzlePurchaseTouch4);
		}

		if (purchasedEasy && purchasedMedium && purchasedHard && purchasedVeryHard){
			menuPuzzleBuyList.get(5).disableButton(); // buy all
		} else {			
			mGameScene.registerTouchArea(puzzlePurchaseTouch5);
		}

		// animate in all puzzle buy buttons
		menuPuzzleBuyList.get(0).animateIn(delay);
		// Rows enter 0.05 s apart, top to bottom.
		menuPuzzleBuyList.get(1).animateIn(0.05f + delay);
		menuPuzzleBuyList.get(2).animateIn(0.1f + delay);
		menuPuzzleBuyList.get(3).animateIn(0.15f + delay);
		menuPuzzleBuyList.get(4).animateIn(0.2f + delay);
		menuPuzzleBuyList.get(5).animateIn(0.25f + delay);
	}

 
	
//---------------------------------------------
// VARIABLES
//---------------------------------------------	
		    	
  //Selector and display textures and variables
	
  // Global color manager
  
  // Array lists of menu buttons and their corresponding touch areas

  // Puzzle buy buttons
	
  // GUI visibility booleans

	//In App Billing  
	
//---------------------------------------------
// BILLING AND MONETIZATION
//---------------------------------------------
	
	private void animateOutBuyPuzzles(float _waitTime) {
		// Slides every row out with the same 0.05 s stagger and unregisters all six hit areas,
		// owned or not.
		buyPuzzlesShown = false;
		menuPuzzleBuyList.get(0).animateOut(_waitTime + 0f);
		menuPuzzleBuyList.get(1).animateOut(_waitTime + 0.05f);			 
		menuPuzzleBuyList.get(2).animateOut(_waitTime + 0.1f);			 
		menuPuzzleBuyList.get(3).animateOut(_waitTime + 0.15f);			 
		menuPuzzleBuyList.get(4).animateOut(_waitTime + 0.2f);	
		menuPuzzleBuyList.get(5).animateOut(_waitTime + 0.25f);
		mGameScene.unregisterTouchArea(adsTouch);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch1);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch3);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch4);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch5);		
	}
	
  /**
   * Back arrow at (44, 80) with a 100 x 100 hit area from (30, 60). The sprite is parked at x -100
   * until a sub-page opens.
   */
  private void setBackButton() {
    backButtonSprite = new Sprite(44, 80, myBackButtonRegion, this.getVertexBufferObjectManager());
    backButtonSprite.setColor(colorManager.getIconColor());
    backButtonSprite.setScale(0.6f);
    
    backButtonTouch = new Rectangle(30, 60, 100, 100, this.getVertexBufferObjectManager()) { 
      @Override
      public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
        switch(touchEvent.getAction()) {
          case TouchEvent.ACTION_DOWN:                   
            // Half alpha while pressed.
            backButtonSprite.setAlpha(0.5f); 
            playClick1Sound();
            break;
            
          case TouchEvent.ACTION_UP:                   
            backButtonSprite.setAlpha(1f);
            // The order of these tests matters. Returning from the buy page to the chooser sets
            // newGameShown again; because that test has already run above, the chooser is not sent
            // straight back out in the same release.
            if (settingsShown) {
              animateOutSettings(0);
              animateInMainMenu(0.3f);
              animateInHeader(0.3f);
              animateOutBackButton(0);
            }            
            // The online page kept the title on screen, so there is no header slide here.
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
              if (buyPuzzlesShownFromNewGame) {
                animateOutBuyPuzzles(0);
                // The chooser comes back, and the back arrow stays because the chooser still needs
                // it.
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
    backButtonSprite.setX(-100);
  }
  
  /**
   * Slides the arrow in from x -100 to 44 and registers its hit area at once.
   */
  private void animateInBackButton(float _waitTime) {
    backButtonSprite.clearEntityModifiers();
    backButtonSprite.registerEntityModifier(
        new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(_waitTime),
                                  new MoveModifier(0.3f, -100, 44, backButtonSprite.getY(), backButtonSprite.getY(), EaseBackInOut.getInstance())), 1));
    mGameScene.registerTouchArea(backButtonTouch);
  }
  
  /**
   * Slides the arrow back to x -100 and unregisters its hit area at once.
   */
  private void animateOutBackButton(float _waitTime) {
    backButtonSprite.clearEntityModifiers();
    backButtonSprite.registerEntityModifier(
        new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(_waitTime),
                                  new MoveModifier(0.3f, 44, -100, backButtonSprite.getY(), backButtonSprite.getY(), EaseBackInOut.getInstance())), 1));
    mGameScene.unregisterTouchArea(backButtonTouch);
  }  
  
  /**
   * Same page dispatch as the on-screen back arrow. On the main menu it finishes the activity.
   * Elsewhere it hides the arrow first, except when the buy page returns to the chooser.
   */
  @Override
  public void onBackPressed() {
    
  if (menuShown) {
    finish();
  } else if (buyPuzzlesShownFromNewGame) {
    // back button stays visible when returning to the new game menu
  } else {
    animateOutBackButton(0);
  }  
        
  // Tested in the same order as the back arrow, so a chooser brought back from the buy page is not
  // closed again in the same call.
  if (settingsShown) {
    animateOutSettings(0);
    animateInMainMenu(0.3f);
    animateInHeader(0.3f);
}   
        
  // The arrow for this page was already hidden above.
  if (onlineShown) {
    animateOutOnline(0);
    animateInMainMenu(0.3f);
  }
        
  if (newGameShown) {
    animateOutNewGame(0);
    animateInHeader(0.3f);
    animateInMainMenu(0.3f);
  }            
  
  if (buyPuzzlesShown) {
    if (buyPuzzlesShownFromNewGame) {
      animateOutBuyPuzzles(0);
      animateInNewGame(0.3f);
      buyPuzzlesShownFromNewGame = false;
    } else {
      animateOutBuyPuzzles(0);
      animateInMainMenu(0.3f);
      animateInHeader(0.3f);
      animateOutBackButton(0);
    }
  }          
 }
  
  /**
   * On the first run only, shows a fading promo line and switches ads off if the current time
   * falls inside a fixed window. Outside the window the line is attached at alpha 0 and nothing
   * else changes. "firstTime" is cleared either way, so the check runs only once.
   */
  private void promo() {    
	  SharedPreferences mPrefs;
	  mPrefs = this.getSharedPreferences("Sudoku", 0);
      SharedPreferences.Editor prefEditor = mPrefs.edit();          
	  Calendar c = Calendar.getInstance(); 
	  // Reads the wall-clock fields in GMT and copies them into a calendar in the default zone,
	  // the same zone the two bounds are set in.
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
	  // Calendar months are zero-based, hence the minus one.
	  lowerRegion.set(2013, (11-1), 7, 13, 00);
	  upperRegion.set(2013, (11-1), 9, 13, 00);	
	  
	  Text promo = new Text(105, 30, buttonFont, getString(R.string.Promo), 100, this.getVertexBufferObjectManager());
	  promo.setColor(colorManager.getButtonTextColor());
	  promo.setScaleCenter(0, 0);
	  promo.setScale(0.7f);
	  promo.setAlpha(0f);
	  
	  Boolean firstTime = mPrefs.getBoolean("firstTime", true);
	  showAds = mPrefs.getBoolean("showAd", true);  
	  
	  if (firstTime) {
		  if (currentDate.compareTo(lowerRegion) > 0 && currentDate.compareTo(upperRegion) < 0) {
				LoopEntityModifier entityModifier =
				new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(2f, 0f, 1f), new DelayModifier(3f), new AlphaModifier(1f, 1f, 0f)), 1);
				promo.registerEntityModifier(entityModifier);
				prefEditor.putBoolean("showAd", false);
				showAds = false;
		  } 
	  prefEditor.putBoolean("firstTime", false);   
      prefEditor.commit();
	  }
    mGameScene.attachChild(promo);
  }
  
  /**
   * Posts to the UI thread because views may only be changed there. Each call builds a fresh ad
   * request for the banner view.
   */
  private void showAd()                   
  {         
if (showAds) {
  final View ads = findViewById(R.id.game_ad); 
  final AdView adView = (AdView) findViewById(R.id.game_ad);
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

  
  /**
   * INVISIBLE hides the banner but keeps its layout space.
   */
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
  
  /**
   * Creates the billing helper and starts its asynchronous setup. When setup reports back, the
   * inventory query is started from the UI thread, and its result goes to mGotInventoryListener.
   */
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
				    if (mBilling != null)
				        mBilling.flagEndAsync();
				    mBilling.queryInventoryAsync(mGotInventoryListener);
				}
				});							
			}
		});             
  }
  
  /**
   * Starts the store purchase flow on the UI thread for the given product id; every buy row uses
   * it. The store's reply arrives in onActivityResult, which hands it to the helper, and the
   * helper then calls mPurchaseFinishedListener. The empty string is the developer payload.
   */
  private void purchaseRemovalOfAds(final String SKU_PREMIUM) {
		runOnUiThread(new Runnable() 
		{
		@Override
		public void run()  
		{
	        if (mBilling != null)
	            mBilling.flagEndAsync();
	        mBilling.launchPurchaseFlow(InterfaceTablet.this, SKU_PREMIUM, 10001,   
	        mPurchaseFinishedListener, ""); 
		}
		});	  
  }
 
  /**
   * The billing helper sees every result first. Results it does not claim go to the default
   * handling, as do all results once onDestroy has cleared the helper.
   */
  @Override 
  protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
  
  // Pass on the activity result to the helper for handling     
  
      if (mBilling == null || !mBilling.handleActivityResult(requestCode, resultCode, data)) { 
          super.onActivityResult(requestCode, resultCode, data); 
      } 
  }  
  
  // Callback for when a purchase is finished
  
//---------------------------------------------
// Achievements and leaderboards
//---------------------------------------------    
      
  private void newGameAchievements() {
    // Each started game adds one step to all five incremental achievements at once; nothing is
    // sent when the player is signed out.
    if (mHelper.isSignedIn()) {
  Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_addict), 1);
  Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_novice), 1);
  Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_apprentice), 1);
  Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_master), 1);
  Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_guru), 1);
  }
  } 
  
  /**
   * Does nothing when signed out. It is called on each launch by a premium player and when ad
   * removal is bought.
   */
  private void devSupportAchievements() {
    if (mHelper.isSignedIn()) {
      Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_dev_support));
    }
  } 
  
  /**
   * Called when the colour theme is picked; does nothing when signed out.
   */
  private void colorThemeAchievements() {
    if (mHelper.isSignedIn()) {
      Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_pretty_colors));
    }
  }  
 
//---------------------------------------------
// Menu creating functions
//---------------------------------------------  
  
  private void createMenuButton(ArrayList<InterfaceMenuButton> array, String buttonText, ITextureRegion icon, float xPosition, float yPosition, Boolean tint) {    
    // Builds one row: a 0.6-scaled icon, its label 80 px to the right, and two 30 x 88 highlight
    // bars, one at the camera's left edge and one at x 1250 flush with the right edge. The bars
    // start 10 px above the icon, so their centre (y + 34) meets the 68 px icon's centre. The row
    // is appended, so its list index is its creation order.
    InterfaceMenuButton menuButton = new InterfaceMenuButton();
    
    Sprite button = new Sprite(xPosition, yPosition, icon, this.getVertexBufferObjectManager()); 
    button.setScale(0.6f); 
    
    Text text = new Text(button.getX()+80, button.getY()+2, buttonFont, buttonText, 100, this.getVertexBufferObjectManager()); 
    text.setColor(colorManager.getButtonTextColor());
    // Centres the label on the icon's unscaled mid-height, 1 px higher. With an icon at y 310, 68
    // px tall, and a 26 px label: 310 + 34 - 13 - 1 = 330.
    text.setY(-1f+button.getY()+(button.getHeight()/2)-(text.getHeight()/2));

    Rectangle buttonLeft = new Rectangle(0, button.getY()-10, 30, 88, this.getVertexBufferObjectManager());
    buttonLeft.setColor(colorManager.getHighlightColor());
    
    Rectangle buttonRight = new Rectangle(1250, button.getY()-10, 30, 88, this.getVertexBufferObjectManager());
    buttonRight.setColor(colorManager.getHighlightColor());
    
    // Untinted icons, such as Sign In, keep the colours of their artwork.
    if (tint) {button.setColor(colorManager.getIconColor());}
    
    menuButton.createButton(mGameScene, buttonLeft, buttonRight, text, button);
    array.add(menuButton);
  }
  
  private void createSettingsToggleButton(ArrayList<InterfaceToggleButton> array, String buttonHeader, String buttonDescription, float xPosition, float yPosition) {    
    // Builds one toggle row: a ring at the given position with the dot 11 px inside it, a header
    // 55 px to the right and 5 px above the ring's top, and a description 20 px below the ring's
    // top. All parts take theme colours and are handed to InterfaceToggleButton.
    InterfaceToggleButton toggleButton = new InterfaceToggleButton();
    
    Sprite menuItem2SelectorBg = new Sprite(xPosition, yPosition, mySelectorBgRegion, this.getVertexBufferObjectManager());    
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
	    // Releases the billing helper and clears the field, so later activity results go to the
	    // default handling.
	    if (mBilling != null) mBilling.dispose();
        mBilling = null;        
	}  
  
  @Override
  public void onResumeGame() { 
	  
	  // Reloads the sound preference so a change saved in another screen applies to the menu
	  // clicks.
	  super.onResumeGame();
	  
	  SharedPreferences mPrefs;
	  mPrefs = this.getSharedPreferences("Sudoku", 0);
	  sound = mPrefs.getBoolean("sound", true);
    resume = true;
    
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // Starts the analytics session; onStop makes the matching activityStop call.
    EasyTracker.getInstance(this).activityStart(this);
  }
 
  @Override
  public void onStop() {
    super.onStop();
    EasyTracker.getInstance(this).activityStop(this);
  }  
  
  /**
   * The click plays only when the sound setting is on.
   */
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
 
  /**
   * Shows the sign-in banner on the UI thread. Sign in and Never both store "banner" as false, so
   * loadScenes stops showing it. Later only closes the banner, so it returns on the next launch
   * while the player is signed out.
   */
  private void setDialog() {
    
    runOnUiThread(new Runnable() { 
      @Override 
      public void run() {   
    final Dialog settingsDialog = new Dialog(InterfaceTablet.this);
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
                prefEditor.putBoolean("banner", false);
                prefEditor.commit();
                // Sign-in starts only after the preference is committed.
                beginUserInitiatedSignIn();
                settingsDialog.dismiss();
              } catch (Exception e) {
              }
            }
        } );
    
    View laterButton = settingsDialog.findViewById(R.id.promobutton02);
    laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                settingsDialog.dismiss();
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
                
                settingsDialog.dismiss();
              } catch (Exception e) {
              }
            }
        } );   
    
  
  }});
  }  
  

	
	/**
	 * Builds the other-apps dialog on the UI thread: four store links, each relabelled when its
	 * app is already installed, plus Later and Never buttons. Every button logs an analytics
	 * event.
	 */
	private void setOtherAppsDialog(){
        
    	runOnUiThread(new Runnable() {


    		@Override
    		public void run() {
                
    		final Dialog settingsDialog = new Dialog(InterfaceTablet.this);
    	    settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	    settingsDialog.setContentView(getLayoutInflater().inflate(R.layout.other_app_promo, null));
            
            
            // The dialog's own window takes the full width; the params apply when it is shown.
            LayoutParams params = settingsDialog.getWindow().getAttributes();
    	    params.width = LayoutParams.MATCH_PARENT;
            
    	    settingsDialog.show();

            TextView app0Button = (TextView) settingsDialog.findViewById(R.id.app0Button);
            // An installed app gets a different label, but its button still opens the store page.
            boolean isInstalled=isAppInstalled("com.cyrevia.pullyworms");
            if (isInstalled)
                app0Button.setText(getString(R.string.AlreadyInstalled));
            app0Button.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {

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
            
    		View laterButton = settingsDialog.findViewById(R.id.laterButton);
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

    				// dismiss releases the dialog's window; the next showing builds a new dialog.
    				settingsDialog.dismiss();
    			
    				} catch (Exception e) {
    					
    				}
    			}
    		});
            
            View neverButton = settingsDialog.findViewById(R.id.neverButton);
            // Never is offered only once shownTimes has passed 1.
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
    				
    				SharedPreferences settings = getSharedPreferences("Sudoku", 0);
    				SharedPreferences.Editor prefEditor = settings.edit();
    				// Turns the dialog off for all later launches; loadScenes checks this key
    				// before counting.
    				prefEditor.putBoolean("showOtherAppsDialog", false);
    				prefEditor.commit();
	        		settingsDialog.dismiss();
    				} catch (Exception e) {
    					
    				}
    			}
    		});
    		}
    	});
	}
  
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * the only case reported as false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean isAppInstalled = false;
        try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (NameNotFoundException e) {
            isAppInstalled = false;
        }
        return isAppInstalled;
    }

    private void BatchCreate(){



    }

	/**
	 * New intents go to Batch before the default handling.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	    Batch.onNewIntent(this, intent);
	    super.onNewIntent(intent);
	}



	/**
	 * Applies each feature of an offer that Batch redeemed on its own: "ADS" hides ads, and the
	 * four puzzle references unlock their packs and reset the chooser index to random. Unlike the
	 * code and restore paths, it leaves the chooser texts and buy rows alone; animateInBuyPuzzles
	 * disables those rows the next time the buy page opens.
	 */
	@Override
	public void onRedeemAutomaticOffer(Offer offer) {
		
		
		SharedPreferences settings = getSharedPreferences("Sudoku", 0);
		SharedPreferences.Editor prefEditor = settings.edit();
		
		for (Feature feature : offer.getFeatures())
		{
			String ref = feature.getReference();
		    feature.getValue();
		    
		    
		    if (ref.equals("ADS")){
		    	
		    	prefEditor.putBoolean("showAd", false);
		    	showAds = false;
		    	// Each feature is committed as soon as it is applied.
		    	prefEditor.commit();
		    	hideAd();
		    }
		    
		    if (ref.equals("EASY_PUZZLE")){
		    	
		    	prefEditor.putBoolean("purchasedEasy", true);
		    	purchasedEasy = true;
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
		
		// Shows the offer's "reward_message" parameter as a long toast.
		String reward_message = (String) offer.getOfferAdditionalParameters().get("reward_message");
		Toast redtoast = Toast.makeText(getApplicationContext(), reward_message, Toast.LENGTH_LONG);
		redtoast.show();
		
	}
	
	/**
	 * Shows a cancelable spinner, then sends the code to Batch for redemption.
	 */
	private void onCodeEntered(String code) {
		
		final ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.CheckingCode));
		progress.setCancelable(true);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();
		
		// Both callbacks dismiss the progress spinner, so a redeem always ends with it dismissed,
		// whether the code is accepted or rejected.
		Batch.Unlock.redeemCode(code, new BatchCodeListener() { 
			
		    @Override 
		    public void onRedeemCodeSuccess(String code, Offer offer) {
		        
		    	SharedPreferences settings = getSharedPreferences("Sudoku", 0);
		    	Editor prefEditor = settings.edit();
		        
		        // Same handling as a purchase: persist, set the flag, reset the chooser to random,
		        // and retire the pack's buy row. Each feature commits inside its own branch.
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
				    	chooseTextMiddle.setX(640-chooseTextMiddle.getWidth()/2);
				    	chooseTextAnimator.setX(640-chooseTextAnimator.getWidth()/2);
				    	chooseTextTimeMiddle.setX(640-chooseTextTimeMiddle.getWidth()/2);
				    	chooseTextTimeAnimator.setX(640-chooseTextTimeMiddle.getWidth()/2);
				    	menuPuzzleBuyList.get(1).disableButton();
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
		        
		        progress.dismiss();
		    } 
		    
			    
		    @Override 
		    public void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo infos) 
		    { 
		        progress.dismiss();
		        
		        // Every failure reason gives the same short toast.
		        Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.PromoWrong), Toast.LENGTH_SHORT);
				redtoast.show();
		        
		    } 
		}); 
		
	}
    

	
	
	/*
	 * Restores previously bought items: applies each restored feature to the
	 * saved settings and to the puzzle menu, then reports the result to the player.
	 */
	private void onRestoreButtonPressed() {
    	final ProgressDialog progress;
    	progress = new ProgressDialog(this);	
    	progress.setMessage(getString(R.string.CheckingCode));
    	// The dialog can be dismissed by the player; every restore callback also dismisses it, so it
    	// never outlives the request.
    	progress.setCancelable(true);
    	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	progress.show();
    	Batch.Unlock.restore(new BatchRestoreListener() {
			@Override
			public void onRestoreSucceed(List<Feature> items) {
				
				// An empty list means nothing was restored, so no preference is written.
				if(!items.isEmpty()){

					SharedPreferences settings = getSharedPreferences("Sudoku", 0);
			    	SharedPreferences.Editor prefEditor = settings.edit();
		
			    	// Same handling as a redeemed code. Buy rows 1 to 4 match easy to very hard.
			    	for (int i = 0; i < items.size(); i++) {
							
						String featureRef = items.get(i).getReference();
						items.get(i).getValue();

						if (featureRef.equals("ADS")){
							
					    	prefEditor.putBoolean("showAd", false);
					    	showAds = false;
					    	prefEditor.commit();
					    	hideAd();
						}
						if (featureRef.equals("EASY_PUZZLE")){
							prefEditor.putBoolean("purchasedEasy", true);
							purchasedEasy = true;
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
							menuPuzzleBuyList.get(4).disableButton();
							mGameScene.unregisterTouchArea(puzzlePurchaseTouch4);
						}
					}
					// Commits the puzzle flags; the "ADS" branch already committed inside its own
					// block.
					prefEditor.commit();
					
					Toast redtoast = Toast.makeText(getApplicationContext(), 
							getString(R.string.ItemsRestored), 
							Toast.LENGTH_LONG);
					redtoast.show();
					progress.dismiss();
					
				} else {
					
					Toast redtoast = Toast.makeText(getApplicationContext(), 
							getString(R.string.NoItemsRestored), 
							Toast.LENGTH_LONG);
	    			redtoast.show();
	    			progress.dismiss();
				}

			}
			
			@Override
			public void onRestoreFailed(FailReason reason) {

				Toast redtoast = Toast.makeText(getApplicationContext(), 
							getString(R.string.RestoreFail), 
							Toast.LENGTH_LONG);
	    		
				redtoast.show();
	    			
				progress.dismiss();

				}
			});
	}

}
