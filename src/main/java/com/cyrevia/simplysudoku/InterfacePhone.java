/*
 * Runs the sudoku app's main menu as an AndEngine activity. It sizes a 720-wide portrait camera to
 * the screen, loads themed textures, fonts and click sounds, and then builds one scene holding the
 * header, back arrow and the main, online, settings, new-game and store menus. Only one menu is
 * active at a time: the show flags record which, and each animateIn/animateOut pair slides its
 * entities and registers or unregisters the invisible Rectangle touch areas that drive it.
 * Settings, theme, puzzle choice and unlocks are kept in the "Sudoku" SharedPreferences, and Game
 * is started with intent extras. In-app billing, Batch promo codes, Batch restores and automatic
 * Batch offers all set the same purchased flags and preference keys, which decide whether 85 or
 * 510 puzzles per difficulty can be picked.
 */
package com.cyrevia.simplysudoku;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.cyrevia.simplysudoku.util.IabHelper;
import com.cyrevia.simplysudoku.util.IabResult;
import com.cyrevia.simplysudoku.util.Inventory;
import com.cyrevia.simplysudoku.util.Purchase;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackInOut;

/**
 * Uses the game-services members mHelper, getApiClient, beginUserInitiatedSignIn and signOut,
 * which are not declared here and so come from GBaseGameActivity. Implementing BatchUnlockListener
 * lets Batch hand automatically redeemed offers to onRedeemAutomaticOffer.
 */
public class InterfacePhone extends GBaseGameActivity implements BatchUnlockListener {
	/**
	 * Fixed-width camera created in onCreateEngineOptions; its height follows the screen's aspect
	 * ratio, so every vertical position below is computed from CAMERA_HEIGHT.
	 */
	protected Camera mCamera;
	/**
	 * Holds every menu entity and touch area. It is created in loadScenes and handed to the engine
	 * by the timer in onPopulateScene, so it is null until that timer has fired.
	 */
	protected Scene mGameScene;

	private final float duration = 0.3f;
	/**
	 * Bare scene with only the theme background colour, given to the engine in onCreateScene so
	 * something renders while mGameScene is still being built.
	 */
	protected Scene scene;
	private InterstitialAd interstitial;
	/**
	 * Full-camera rectangle in the theme background colour, attached first so that it sits
	 * underneath every other entity of mGameScene.
	 */
	private Rectangle sceneBg;
	/**
	 * False once ads are removed by purchase, promo code, restore or offer. loadScenes reloads it
	 * from the showAd preference, showAd checks it before loading a banner, and
	 * animateInBuyPuzzles uses it to grey out the remove-ads row.
	 */
	private Boolean showAds = true;

	//Resources/Atlas
	private Sprite backButtonSprite;
	/**
	 * Back-arrow texture; setNewGameMenu reuses its region for the left and right puzzle arrows,
	 * the right one turned 180 degrees.
	 */
	private BitmapTextureAtlas myBackButtonAtlas;
	private ITextureRegion myBackButtonRegion;

	//Private fonts
	private Font toggleHeader;
	/**
	 * Fonts are built in loadResources: big 120 px and small 80 px for the two title lines, button
	 * 34 px for menu labels, toggle header 34 px and description 28 px for the settings rows and
	 * the theme chooser.
	 */
	private Font toggleDescription;
	private Font bigFont;
	private Font smallFont;
	private Font buttonFont;

	//Keep track of what is showing on screen
	private Boolean menuShown = true;
	/**
	 * Together with menuShown these flags say which screen is open. Each animateIn method sets its
	 * own flag and each animateOut clears it; the back arrow and onBackPressed branch on them to
	 * decide what to slide out and what to bring back.
	 */
	private Boolean onlineShown = false;
	private Boolean settingsShown = false;
	private Boolean newGameShown = false;
	private Boolean buyPuzzlesShown = false;
	/**
	 * True while the store was opened from the new-game screen (Start on Get more puzzles, or the
	 * Get more puzzles box), so going back returns to the new-game screen instead of the main
	 * menu.
	 */
	private Boolean buyPuzzlesShownFromNewGame = false;
	/**
	 * Gate for both click sounds; reloaded from the sound preference in loadScenes,
	 * animateInSettings and onResumeGame.
	 */
	private Boolean sound = true;
	/**
	 * Copy of the destroy preference read in loadScenes; when true, setMainMenu shows the Resume
	 * row and registers its touch area.
	 */
	private Boolean destroy = false;
	private Boolean resume = false;
	/**
	 * Read from the launching intent with a default of true; it only picks which description text
	 * the force-layout settings row shows.
	 */
	private Boolean deviceTablet = false;
	/**
	 * Vertical distance in camera pixels between consecutive menu rows.
	 */
	private int buttonStep = 100;

	/**
	 * Theme palette and texture file names. setColors must run (onCreateScene) before
	 * loadResources asks it for texture files and before any entity asks it for a colour.
	 */
	private ColorManager colorManager = new ColorManager();
	/**
	 * Hit box for the back arrow; registered only while the arrow is slid in.
	 */
	private Rectangle backButtonTouch;

	// In-app billing
	IabHelper mBilling;

	// In-app purchases
	private Boolean purchasedEasy = false;
	/**
	 * Per-difficulty unlock flags, mirrored under purchasedEasy, purchasedMedium, purchasedHard
	 * and purchasedVeryHard in preferences. A true flag raises puzzleLimit for that difficulty
	 * from the free count to the purchased count.
	 */
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;
	private Boolean purchasedAll = false;

	/**
	 * The camera width is fixed, so every horizontal centring in this class uses its half, 360.
	 */
	private static final int CAMERA_WIDTH = 720;

	/**
	 * Not final: onCreateEngineOptions overwrites it with 720 times the screen's height-to-width
	 * ratio, and all vertical menu positions are derived from it afterwards.
	 */
	private static int CAMERA_HEIGHT = 1280;

	/**
	 * Main-menu rows in creation order: 0 Resume, 1 New game, 2 Settings, 3 Online, 4 Store. Touch
	 * handlers and animations address them by these indices.
	 */
	ArrayList<InterfaceMenuButton> menuButtonList = new ArrayList<InterfaceMenuButton>();
	/**
	 * Online rows: 0 Sign in and 1 Achievements share one slot, and only the one that matches the
	 * sign-in state is animated in; 2 Leaderboards; 3 Sign out.
	 */
	ArrayList<InterfaceMenuButton> menuOnlineList = new ArrayList<InterfaceMenuButton>();
	/**
	 * Settings rows in the order of the preference keys their touch areas write: smartKeyboard,
	 * highlight, enableHint, music, sound, forceLayout.
	 */
	ArrayList<InterfaceToggleButton> menuSettingsList = new ArrayList<InterfaceToggleButton>();
	/**
	 * Holds only the Start game button created in setNewGameMenu.
	 */
	ArrayList<InterfaceMenuButton> menuNewGameList = new ArrayList<InterfaceMenuButton>();

	/**
	 * Number of selectable puzzle indices for the current difficulty. It is switched between the
	 * free and purchased counts whenever the difficulty or ownership is checked, and the arrow
	 * handlers wrap the selection at it.
	 */
	private int puzzleLimit = 85;
	private int puzzleLimitFree = 85;
	private int puzzleLimitPurchased = 510;
	/**
	 * Puzzle picker labels. The Middle texts are what rests on screen; the Animator texts carry
	 * the next value and slide in from an arrow, and when the slide ends the Middle texts copy
	 * them.
	 */
	private Text chooseHeader;
	private Text chooseTextMiddle;
	private Text chooseTextAnimator;
	private Text chooseTextTimeMiddle;
	private Text chooseTextTimeAnimator;
	/**
	 * Best-time caption and its value; the value shows the difficulty-wide highscore key such as
	 * easyHighscores.
	 */
	private Text bestTime;
	private Text bestTimeValue;

	/**
	 * Difficulty strip and its four selection dots; only the dot for the current difficulty is
	 * faded to full alpha.
	 */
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

	/**
	 * Invisible hit boxes: these rectangles are registered as touch areas but never attached to
	 * the scene, so they receive touches without being drawn.
	 */
	private Rectangle difficultyTouch;
	private Rectangle puzzlePurchaseTouch1;
	private Rectangle puzzlePurchaseTouch2;
	private Rectangle puzzlePurchaseTouch3;
	private Rectangle puzzlePurchaseTouch4;
	private Rectangle puzzlePurchaseTouch5;
	private Rectangle leftButtonTouch;
	private Rectangle rightButtonTouch;

	/**
	 * Mirror of which difficulty dot is faded in, so the touch and animation code know which dot
	 * to fade out. The field defaults select easy; setNewGameMenu makes exactly one true for a
	 * stored difficulty of 1 to 4.
	 */
	private Boolean selector1Visible = true;
	private Boolean selector2Visible = false;
	private Boolean selector3Visible = false;
	private Boolean selector4Visible = false;
	/**
	 * Label above the three theme choices in the settings screen.
	 */
	private Text themeText;


	/**
	 * Icon textures for the New game / Start game rows and the Resume row.
	 */
	private BitmapTextureAtlas myNewGameAtlas;
	private ITextureRegion myNewGameRegion;

	private BitmapTextureAtlas myResumeGameAtlas;
	private ITextureRegion myResumeGameRegion;
	/**
	 * Two-line title; its X positions, fixed in setHeader, are the anchor every menu row is placed
	 * from.
	 */
	private Text Header1;
	private Text Header2;

	// Online
	private BitmapTextureAtlas myOnlineAtlas;
	/**
	 * Icon textures for the online menu rows; the Sign out row reuses the online icon.
	 */
	private ITextureRegion myOnlineRegion;
	private BitmapTextureAtlas mySignInAtlas;
	private ITextureRegion mySignInRegion;
	private BitmapTextureAtlas myAchievementsAtlas;
	private ITextureRegion myAchievementsRegion;
	private BitmapTextureAtlas myLeaderboardsAtlas;
	private ITextureRegion myLeaderboardsRegion;

	/**
	 * Atlas and region pairs for the settings, remove-ads, store, gift and add-puzzles icons, all
	 * loaded in loadResources.
	 */
	private BitmapTextureAtlas mySettingsAtlas,myAdsAtlas,myStoreAtlas,myPresentAtlas,myAddAtlas;
	private ITextureRegion mySettingsRegion,myAdsRegion,myStoreRegion,myPresentRegion,myAddRegion;
	private Sprite presentSprite;

	// Color theme
	private BitmapTextureAtlas mySelectorBgAtlas;
	/**
	 * Theme chooser parts: a box, an inner dot and a name label for each theme. The saved theme
	 * shows its dot at full alpha, and the others sit at half alpha without a dot.
	 */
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


	/**
	 * Hit boxes for the three theme choices and for the Start game row.
	 */
	private Rectangle colorThemeTouch;
	private Rectangle darkThemeTouch;
	private Rectangle lightThemeTouch;
	private Rectangle startGameTouch;


	/**
	 * Set by setMainMenu from the destroy flag; decides whether the main-menu animations include
	 * the Resume row at index 0 and its touch area.
	 */
	private Boolean showResumeButton = false;

	// The game mode
	private int puzzleDifficulty = 1;
	/**
	 * Selection state of the puzzle picker: -1 means a random puzzle, -2 means the Get more
	 * puzzles slot shown when the free range is used up, and 0 or more is a zero-based puzzle
	 * index shown to the player as index plus one.
	 */
	private int puzzleNumber = -1;
	/**
	 * Stored puzzleLevel plus one; only used in the Resume label.
	 */
	private int puzzleLevel = 0;

	/**
	 * Store rows in order: 0 remove ads, 1 easy pack, 2 medium, 3 hard, 4 very hard, 5 all packs.
	 * The purchase, redeem and restore callbacks disable rows by these indices.
	 */
	ArrayList<InterfaceMenuButton> menuPuzzleBuyList = new ArrayList<InterfaceMenuButton>();

	/**
	 * Touch areas for the store rows, main-menu rows, online rows, gift icon and the six settings
	 * rows; each one is registered only while its screen is shown.
	 */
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


	/**
	 * Loaded from mfx/ in loadResources and played only while sound is true.
	 */
	private Sound click1;
	private Sound click2;

	/**
	 * Assigned in the instance initializer below, so the anonymous listener can reach the menu
	 * fields when a purchase completes.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	/**
	 * Runs when the owned-items query started in billing() returns. It only ever turns flags on,
	 * both in memory and in preferences, so an item missing from the inventory never revokes an
	 * earlier unlock.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// On a failed query nothing is read or stored, and the flags already loaded from
			// preferences stand.
			if (!result.isFailure()) {
				// does the user have the premium upgrade?
				Boolean mIsPremium = inventory.hasPurchase("com.cyrevia.simplysudoku");
				// Each product id is checked independently, so an inventory holding several items
				// applies all of them in one pass.
				Boolean mIsEasy = inventory.hasPurchase("com.cyrevia.simplysudoku.easypuzzle");
				Boolean mIsMedium = inventory.hasPurchase("com.cyrevia.simplysudoku.mediumpuzzle");
				Boolean mIsHard = inventory.hasPurchase("com.cyrevia.simplysudoku.hardpuzzle");
				Boolean mIsVeryHard = inventory.hasPurchase("com.cyrevia.simplysudoku.veryhardpuzzle");
				Boolean mIsAll = inventory.hasPurchase("com.cyrevia.simplysudoku.allpuzzle");

				SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();

				// The base product removes ads: the banner is hidden now, and showAd is stored
				// false so later launches skip loading it.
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
				// The all-pack owns all four difficulty unlocks, so it sets the same four keys as
				// the individual packs rather than a key of its own.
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
				// All edits above go out in one commit, after every flag has been set.
				prefEditor.commit();
			}
		}
	};


	// Callback for when a purchase is finished
	{
		// Instance initializer: it runs when the activity object is constructed, but the callback
		// body only runs after a purchase flow started by purchaseRemovalOfAds finishes. Those
		// flows are only started from store rows, so by then loadScenes has built every text, row
		// and touch area the callback touches.
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

				SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();

				// A failed purchase returns before commit and leaves every flag, preference and
				// menu row unchanged.
				if (result.isFailure()) {
					return;
				}

				// Each branch matches one product id used by the store rows; an id not listed
				// falls through every branch, and only the empty commit runs.
				if (purchase.getSku().equals("com.cyrevia.simplysudoku")) {
					hideAd();
					prefEditor.putBoolean("showAd", false);
					showAds = false;
					// Row 0 is the remove-ads row; greying it and unregistering adsTouch stops a
					// second purchase of the same item.
					menuPuzzleBuyList.get(0).disableButton();
					mGameScene.unregisterTouchArea(adsTouch);
					// Unlocks the support achievement, but only while signed in to game services.
					devSupportAchievements();
				}

				else if (purchase.getSku().equals("com.cyrevia.simplysudoku.easypuzzle")) {
					prefEditor.putBoolean("purchasedEasy", true);
					purchasedEasy = true;

					// Re-initialize to a random puzzle.
					puzzleNumber = -1;
					// Both label pairs are rewritten because the picker may have been showing Get
					// more puzzles (-2) for this difficulty just before the pack was bought.
					chooseTextMiddle.setText(getString(R.string.random));
					chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					chooseTextAnimator.setText(getString(R.string.random));
					chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					// The text changed, so each label is re-centred on x 360; a label 200 px wide
					// lands at x 260.
					chooseTextMiddle.setX(360-(chooseTextMiddle.getWidth()/2));
					chooseTextAnimator.setX(360-(chooseTextAnimator.getWidth()/2));
					chooseTextTimeMiddle.setX(360-(chooseTextTimeMiddle.getWidth()/2));
					chooseTextTimeAnimator.setX(360-(chooseTextTimeMiddle.getWidth()/2));

					// Disable the bought item's button
					menuPuzzleBuyList.get(1).disableButton();
					// Unregistering the easy row's hit box stops the greyed row from starting
					// another purchase; medium, hard and very hard below use rows and boxes 2, 3
					// and 4.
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
					// The all-pack sets the four difficulty unlocks rather than a flag of its own;
					// animateInBuyPuzzles greys its row once all four are true.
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
					// Row 5 and puzzlePurchaseTouch5 belong to the all-pack.
					mGameScene.unregisterTouchArea(puzzlePurchaseTouch5);
				}

				// A single commit for whichever branch ran.
				prefEditor.commit();
			}
		};
	}

	/**
	 * Set when the sign-in dialog is shown at startup, so the other-apps dialog is not stacked on
	 * top of it in the same launch.
	 */
	private Boolean logInDialogShown = false;

	/**
	 * Launch counter for the other-apps dialog, persisted as enterTime and reset to 0 each time
	 * the dialog is shown.
	 */
	private int enterTime = 0;

	/**
	 * How many times the other-apps dialog has been shown, persisted as shownTimes; the dialog
	 * offers its never button only when this is above 1.
	 */
	private int shownTimes = 0;

	/**
	 * Cleared for good when the user presses never in the other-apps dialog; loadScenes then stops
	 * counting launches.
	 */
	private Boolean showOtherAppsDialog = true;

	/**
	 * Layout-based AndEngine activity hooks: the layout resource to inflate and, next, the id of
	 * the surface view inside it that the engine renders into.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.gameview;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.gameview;
	}

	/**
	 * Builds a portrait camera 720 wide whose height matches the screen's aspect, so
	 * RatioResolutionPolicy fills the screen. Example: 1080x1920 gives a ratio of 1.777…, so
	 * CAMERA_HEIGHT is 1280; 800x1280 gives 1.6 and 1152.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
			
			//Get screen metrics
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			//set camera
			
			int viewWidth = dm.widthPixels;
			int viewHeight = dm.heightPixels;
			// Metrics can come back with the long side as width; swapping makes width the shorter
			// side, so the ratio is always height over width for the fixed portrait orientation.
			if (viewWidth > viewHeight) {
				int width1 = viewWidth;
				int height1 = viewHeight;
				viewWidth = height1;
				viewHeight = width1;
			}
			
			// Float division; integer division would floor 1920/1080 to 1.
			float ratio = (float)viewHeight/(float)viewWidth;
			//get values for resolution policy.
			float screenHeight = CAMERA_WIDTH*ratio;
			// The cast drops any fraction rather than rounding, and the static field is then used
			// by every layout method.
			CAMERA_HEIGHT = (int)(screenHeight);
			mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
			
			//set engine options
			EngineOptions engineOptions = null;
			// The policy keeps the 720:CAMERA_HEIGHT ratio; since that ratio was taken from the
			// screen itself, the view fills the display.
			engineOptions = new EngineOptions(true,ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),mCamera);
			
			//set full scene anti-aliasing
	        engineOptions.getRenderOptions().setMultiSampling(true);
	        engineOptions.getAudioOptions().setNeedsMusic(true);
	        engineOptions.getAudioOptions().setNeedsSound(true);
	        // Single touch only; a second finger does not reach the menu handlers.
	        engineOptions.getTouchOptions().setNeedsMultiTouch(false);
	        
	        return engineOptions;
	}

	/**
	 * Only sets the asset folders and reports done; the real textures, fonts and sounds load later
	 * in loadResources, run from the populate timer.
	 */
	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {

		//Set the directory where to look for image assets
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		//Set the directory where to look for fonts
        FontFactory.setAssetBasePath("font/");
        
        BitmapTextureAtlas myLoadingAtlas = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        
        //Notify engine that preliminary resources are ready
		pOnCreateResourcesCallback.onCreateResourcesFinished();
        
	}

	/**
	 * Builds the placeholder scene. The saved theme (0 light, 1 dark, 2 colour, as the theme touch
	 * areas write it) is applied to colorManager here, and loadResources depends on that for its
	 * texture names.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		
		//Log frames per second
        mEngine.registerUpdateHandler(new FPSLogger());
        
        //Get saved theme state
        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
        // Preference files are opened with mode 0, which is the value of MODE_PRIVATE used
        // elsewhere, so every access shares the same "Sudoku" file.
        int theme = settings.getInt("theme", 0);
        
        //Load theme
        colorManager.setColors(theme);
        
        //Create scene
        scene = new Scene();
        
        //Set background color
        scene.setBackground(new Background(colorManager.getBackgroundColor()));
		
		//Notify engine that base scene creation has finished
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}

	/**
	 * Defers building the resources and menus to a one-shot timer on the engine's update thread,
	 * then reports populate finished at once so the engine starts rendering the placeholder scene.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		
		//Register a one-shot timer that loads the game resources and scenes
		mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Unregistering inside the callback makes the 0.01 s timer fire exactly once.
				mEngine.unregisterUpdateHandler(pTimerHandler);
		
				//Load all game resources and scenes
				loadResources();
				loadScenes();
				
				try {
					// Pauses the update thread for 50 ms between building mGameScene and showing
					// it; an interrupt only prints the stack trace, and the scene switch still
					// goes ahead.
					Thread.sleep(50);
				}
				catch(InterruptedException e) {
					e.printStackTrace();
				}
				
				//Set created scene to engine
				mEngine.setScene(mGameScene);
			}
		}));
		
		
		//Report to engine that all base and game level entities are ready
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Creates one bitmap atlas per image, sized to that image, fills it from the gfx/ asset that
	 * colorManager names for the current theme, and uploads it with load(); each region is
	 * anchored at 0,0 of its atlas. It must run after colorManager.setColors and before any set*
	 * menu method, because those build their sprites from these regions.
	 */
	public void loadResources() {
		
		//Add image textures to atlases and load them to appilication texture manager
		
        //Main menu
        myResumeGameAtlas = new BitmapTextureAtlas(getTextureManager(), 68, 68, TextureOptions.BILINEAR);
        myResumeGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myResumeGameAtlas, this, colorManager.getResumeGameTexture(), 0, 0);
        myResumeGameAtlas.load();

        myNewGameAtlas = new BitmapTextureAtlas(getTextureManager(), 68, 69, TextureOptions.BILINEAR);
        myNewGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myNewGameAtlas, this, colorManager.getStartGameTexture(), 0, 0);
        myNewGameAtlas.load();
        
        mySettingsAtlas = new BitmapTextureAtlas(getTextureManager(), 67, 68, TextureOptions.BILINEAR);
        mySettingsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mySettingsAtlas, this, colorManager.getPrefsTexture(), 0, 0);
        mySettingsAtlas.load();
        
        //Online menu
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
        
        //New game menu
        //Back button (used in other menus also)
        myBackButtonAtlas = new BitmapTextureAtlas(getTextureManager(), 55, 22, TextureOptions.BILINEAR);
        myBackButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myBackButtonAtlas, this, colorManager.getReturnMenuTexture(), 0, 0);
        myBackButtonAtlas.load();
        
        //Selector box
        mySelectorBgAtlas = new BitmapTextureAtlas(getTextureManager(), 43, 43, TextureOptions.BILINEAR);
        mySelectorBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mySelectorBgAtlas, this, colorManager.getSelectorBGTexture(), 0, 0);
        mySelectorBgAtlas.load();
        
        mySelectorAtlas = new BitmapTextureAtlas(getTextureManager(), 21, 21, TextureOptions.BILINEAR);
        mySelectorRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mySelectorAtlas, this, colorManager.getSelectorTexture(), 0, 0);
        mySelectorAtlas.load();
	
        //Easy, medium, hard, very hard puzzles
        myDifficultyBgAtlas = new BitmapTextureAtlas(getTextureManager(), 418, 104, TextureOptions.BILINEAR);
        myDifficultyBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myDifficultyBgAtlas, this, colorManager.getDifficultyBGTexture(), 0, 0);
        myDifficultyBgAtlas.load();
        
        myDifficultySelectorAtlas = new BitmapTextureAtlas(getTextureManager(), 29, 29, TextureOptions.BILINEAR);
        myDifficultySelectorRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myDifficultySelectorAtlas, this, colorManager.getDifficultySelectorTexture(), 0, 0);
        myDifficultySelectorAtlas.load();
        
        myAddAtlas = new BitmapTextureAtlas(getTextureManager(), 68, 68, TextureOptions.BILINEAR);
        myAddRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myAddAtlas, this, colorManager.getAddPuzzleTexture(), 0, 0);
        myAddAtlas.load();
        
        myStoreAtlas = new BitmapTextureAtlas(getTextureManager(), 67, 68, TextureOptions.BILINEAR);
        myStoreRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myStoreAtlas, this, colorManager.getStoreTexture(), 0, 0);
        myStoreAtlas.load();
        
        //Gift present texture
        myPresentAtlas = new BitmapTextureAtlas(getTextureManager(), 45, 47, TextureOptions.BILINEAR);
        myPresentRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myPresentAtlas, this, colorManager.getPresentTexture(), 0, 0);
        myPresentAtlas.load();
        
        //Set the directory where to look for fonts
        FontFactory.setAssetBasePath("font/");
        
        // Glyph atlases for the fonts: 512x512 for the two large title fonts, 256x256 for the
        // three 34 px and 28 px fonts.
        ITexture droidFontTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR);
        ITexture droidFontTexture2 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR);
        ITexture droidFontTexture3 = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        ITexture droidFontTexture4 = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        ITexture droidFontTexture5 = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        
        //Create fonts of all sizes and as such add them to application font manager
        bigFont = FontFactory.createFromAsset(getFontManager(), droidFontTexture, getAssets(), "roboto_light.ttf", 120, true, Color.argb(255, 255, 255, 255));
        smallFont = FontFactory.createFromAsset(getFontManager(), droidFontTexture2, getAssets(), "roboto_light.ttf", 80, true, Color.argb(255, 255, 255, 255));
        buttonFont = FontFactory.createFromAsset(getFontManager(), droidFontTexture3, getAssets(), "roboto_con_reg.ttf", 34, true, Color.argb(255, 255, 255, 255));
        bigFont.load();
        smallFont.load();
        buttonFont.load();
        
        toggleHeader = FontFactory.createFromAsset(getFontManager(), droidFontTexture4, getAssets(), "roboto_con_reg.ttf", 34, true, Color.argb(255, 255, 255, 255));
        toggleDescription = FontFactory.createFromAsset(getFontManager(), droidFontTexture5, getAssets(), "roboto_light.ttf", 28, true, Color.argb(255, 255, 255, 255));
        toggleHeader.load();
        toggleDescription.load();
        
        //Sound
        SoundFactory.setAssetBasePath("mfx/");
        
        // A missing or unreadable sound file is logged through Debug.e and leaves that Sound null.
        try
        {
        	click1 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click1.mp3");
        	click2 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click2.mp3");
        	
        }
        catch (final IOException e)
        {
                Debug.e(e);
        }
	}

	/**
	 * Builds mGameScene and all menus in a fixed order and restores saved state. Billing setup
	 * starts first and finishes asynchronously. Preferences are read before the menus are built,
	 * because setMainMenu and setNewGameMenu use destroy, puzzleDifficulty, puzzleLevel and the
	 * purchased flags.
	 */
	public void loadScenes() {
		
		//Set up in-app billing
		billing();
		
		//Get preferences state
        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
        SharedPreferences.Editor prefEditor = settings.edit();
        
        //Get show ad or not
        showAds = settings.getBoolean("showAd", true);
        
        //Get last puzzle level
        puzzleLevel = settings.getInt("puzzleLevel", 0);
        // The Resume label shows the next level: a stored 6 reads as 7. The difficulty read next
        // is only a fallback for the puzzleDiff key that setNewGameMenu reads.
        puzzleLevel ++;
        
        //Get last selected difficulty
        puzzleDifficulty = settings.getInt("puzzleDifficulty", 1);
        
        // The sound flag must be set before any touch can play a click.
        sound = settings.getBoolean("sound", true);
        
        // Decides in setMainMenu whether the Resume row is shown.
        destroy = settings.getBoolean("destroy", false);
        
        // Read from preferences; the asynchronous inventory callback writes the same keys and
        // flags when it finds owned items, whichever of the two runs first.
        purchasedEasy = settings.getBoolean("purchasedEasy", false);
        purchasedMedium = settings.getBoolean("purchasedMedium", false);
        purchasedHard = settings.getBoolean("purchasedHard", false);
        purchasedVeryHard = settings.getBoolean("purchasedVeryHard", false);        
        
		//Set main game scene
        mGameScene = new Scene();
        
		// With action-down binding, the move and up events of a touch go to the area that received
		// the down, so a press finishes on the row it started on even if the finger drifts.
		mGameScene.setTouchAreaBindingOnActionDownEnabled(true);
		
        // Uses CAMERA_HEIGHT as already resized for this screen.
        sceneBg = new Rectangle(0, 0, CAMERA_WIDTH,CAMERA_HEIGHT,getVertexBufferObjectManager());
        sceneBg.setColor(colorManager.getBackgroundColor());
        mGameScene.attachChild(sceneBg);
        
        //Check device type
        deviceTablet = getIntent().getBooleanExtra("deviceTablet", true);
        
        //Load all entities
        setHeader();
        
        // setHeader has already fixed Header2's X, which every later row is positioned from.
        // Entities attached later draw over earlier ones, and all screens except the main menu and
        // header start hidden or off-screen.
        setMainMenu();
		setOnlineMenu();
		setSettingsMenu();
		setNewGameMenu();
		setBuyPuzzles();
		setBackButton();
		
		// Loads and shows the banner only while showAds is still true.
		showAd();
		
		logInDialogShown = false;
		// The banner preference stays true until the sign-in dialog's Sign in or Never button
		// clears it, so a player who chose Later and is still signed out sees the prompt again on
		// the next launch.
		Boolean banner = settings.getBoolean("banner", true);
		if (banner && !mHelper.isSignedIn()){
			//Display log in dialog
			logInDialogShown = true;
			setDialog();
		}
		
		showOtherAppsDialog = settings.getBoolean("showOtherAppsDialog", true);
		// Skipped when the sign-in dialog is up in this launch, and permanently once Never was
		// pressed in the other-apps dialog.
		if (!logInDialogShown && showOtherAppsDialog) {
			enterTime = settings.getInt("enterTime", 0);
			shownTimes = settings.getInt("shownTimes", 0);
			enterTime++;
			// Counter trace: launches 1 to 3 store 1, 2 and 3; the fourth makes 4, which is above
			// 3, so the dialog shows, shownTimes grows by one and 0 is stored.
			if (enterTime > 3){
				setOtherAppsDialog();
				shownTimes++;
				enterTime = 0;
			}
			prefEditor.putInt("enterTime", enterTime);
			prefEditor.putInt("shownTimes", shownTimes);
			prefEditor.commit();
		}
		
		BatchCreate();
		
		// When ads are already removed, the support-achievement unlock is attempted on every
		// launch; it does nothing while signed out.
		if (!showAds)
			devSupportAchievements();
		
	}

	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		
	}

	/**
	 * Transposes a space-separated 81-cell grid from row order to column order and logs the cells
	 * joined without spaces under the tag result11. Example: the first grid below has the first
	 * column 5,7,6,1,2,3,8,4,9, so its output starts 576123849.
	 */
	private void convertString(String puzzle) {
		String[] parts = puzzle.split(" ");
		String[] tParts = new String[81];
		int j = 0;
		int i = 0;
		//Transpose the 9x9 grid from rows to columns
		for (int k = 0; k < parts.length; ++k) {
			// Output slot k reads input cell j*9+i, with j counting rows 0 to 8 before i moves to
			// the next column: k=0 reads cell 0, k=1 reads cell 9, and k=9 reads cell 1. More than
			// 81 tokens overflow tParts; fewer leave trailing null slots.
			tParts[k] = parts[j*9 + i];
			
			j++;
			if (j==9){
				i++;
				j = 0;
			}
		}
		
		// Concatenation keeps no separators, so each cell must be a single character for the
		// result to stay 81 characters; a null slot would be appended as the text null.
		String result = "";
		for (int m = 0; m < tParts.length-1; ++m){
			result = result + tParts[m];
		}
		result = result + tParts[tParts.length-1];
		// Only logged; the converted string is not returned or stored.
		Log.d("result11", result);
	}

	/**
	 * Feeds 25 hard-coded solved grids through convertString one after another, so each transposed
	 * form appears in the log.
	 */
	private void generatePuzzles(){
		String puzzle = "5 1 3 8 2 7 6 9 4 " +
						"7 2 4 6 9 1 3 8 5 " +
						"6 8 9 4 3 5 2 1 7 " +
						"1 9 8 3 5 6 7 4 2 " +
						"2 6 5 7 8 4 1 3 9 " +
						"3 4 7 9 1 2 8 5 6 " +
						"8 5 6 2 4 3 9 7 1 " +
						"4 3 2 1 7 9 5 6 8 " +
						"9 7 1 5 6 8 4 2 3";

		convertString(puzzle);
		
		 puzzle = "2 5 4 6 1 7 3 8 9 " +
				 "6 3 9 4 2 8 5 7 1 " +
				 "1 7 8 5 9 3 2 6 4 " +
				 "9 4 6 3 8 2 7 1 5 " +
				 "3 2 1 7 6 5 9 4 8 " +
				 "7 8 5 1 4 9 6 2 3 " +
				 "5 1 3 8 7 6 4 9 2 " +
				 "8 6 2 9 3 4 1 5 7 " +
				 "4 9 7 2 5 1 8 3 6";
				 
		convertString(puzzle);
		
		puzzle = "5 2 4 6 9 7 8 3 1 " +
				 "7 3 8 2 1 4 9 5 6 " +
				 "1 6 9 3 5 8 4 7 2 " +
				 "6 1 3 4 7 9 2 8 5 " +
				 "9 8 2 1 6 5 3 4 7 " +
				 "4 7 5 8 3 2 6 1 9 " +
				 "8 4 6 5 2 1 7 9 3 " +
				 "2 5 7 9 4 3 1 6 8 " +
				 "3 9 1 7 8 6 5 2 4";
					 
		convertString(puzzle);
		
		puzzle =  "8 5 9 4 1 6 2 7 3 " +
					"6 4 2 7 3 8 9 1 5 " +
					"1 7 3 2 9 5 8 4 6 " +
					"9 1 5 8 7 2 6 3 4 " +
					"2 6 7 3 4 1 5 9 8 " +
					"4 3 8 6 5 9 1 2 7 " +
					"7 8 1 9 6 3 4 5 2 " +
					"5 2 4 1 8 7 3 6 9 " +
					"3 9 6 5 2 4 7 8 1";
					 
		convertString(puzzle);
		
		puzzle = 	"2 8 7 1 9 5 6 3 4 " + 
				 "5 9 3 2 6 4 1 8 7 " +
				 "4 6 1 8 7 3 5 2 9 " +
				 "7 4 6 9 2 1 8 5 3 " +
				 "8 3 2 5 4 7 9 6 1 " +
				 "1 5 9 6 3 8 7 4 2 " +
				 "9 2 5 4 1 6 3 7 8 " +
				 "3 1 8 7 5 2 4 9 6 " +
				 "6 7 4 3 8 9 2 1 5";

		convertString(puzzle);
		
		 puzzle = 	"6 7 8 2 4 1 3 9 5 " + 
				 "4 1 3 8 5 9 6 2 7 " +
				 "5 2 9 7 3 6 4 1 8 " +
				 "2 5 4 9 8 3 1 7 6 " +
				 "9 3 6 1 7 4 8 5 2 " +
				 "7 8 1 5 6 2 9 3 4 " +
				 "1 9 7 4 2 8 5 6 3 " +
				 "3 4 2 6 9 5 7 8 1 " +
				 "8 6 5 3 1 7 2 4 9";
				 
		convertString(puzzle);
		
		puzzle = "9 1 2 6 5 4 8 3 7 " +
				 "7 5 8 1 3 9 2 6 4 " +
				 "6 4 3 2 7 8 1 5 9 " +
				 "4 3 5 8 1 6 9 7 2 " +
				 "1 9 7 4 2 3 6 8 5 " +
				 "8 2 6 5 9 7 3 4 1 " +
				 "3 8 1 7 4 2 5 9 6 " +
				 "2 6 4 9 8 5 7 1 3 " +
				 "5 7 9 3 6 1 4 2 8";
					 
		convertString(puzzle);
		
		puzzle = 	"8 6 1 2 3 9 4 7 5 " + 
				 "5 2 4 8 7 1 9 6 3 " +
				 "9 7 3 6 4 5 8 2 1 " +
				 "2 1 9 3 5 7 6 4 8 " +
				 "4 8 7 9 1 6 5 3 2 " +
				 "3 5 6 4 8 2 7 1 9 " +
				 "7 3 2 5 9 4 1 8 6 " +
				 "6 4 5 1 2 8 3 9 7 " +
				 "1 9 8 7 6 3 2 5 4";

		convertString(puzzle);
		
		 puzzle = 	"2 6 8 3 4 5 9 1 7 " + 
				 "5 1 9 8 7 2 4 6 3 " +
				 "3 7 4 6 9 1 8 2 5 " +
				 "6 4 3 5 1 7 2 9 8 " +
				 "1 8 5 9 2 6 7 3 4 " +
				 "7 9 2 4 8 3 1 5 6 " +
				 "4 5 1 7 6 9 3 8 2 " +
				 "8 2 6 1 3 4 5 7 9 " +
				 "9 3 7 2 5 8 6 4 1";
				 
		convertString(puzzle);
		
		puzzle = "6 3 8 5 7 4 9 2 1 " +
				 "4 1 2 8 9 6 7 5 3 " +
				 "5 9 7 2 1 3 4 8 6 " +
				 "9 8 1 6 4 2 3 7 5 " +
				 "7 2 6 3 5 9 8 1 4 " +
				 "3 5 4 1 8 7 6 9 2 " +
				 "1 7 9 4 6 5 2 3 8 " +
				 "2 4 5 9 3 8 1 6 7 " +
				 "8 6 3 7 2 1 5 4 9";
					 
		convertString(puzzle);
	
		
		puzzle = 	"5 6 3 7 8 4 2 9 1 " + 
				 "7 9 1 3 5 2 6 4 8 " +
				 "4 2 8 1 9 6 5 7 3 " +
				 "9 1 5 2 7 8 3 6 4 " +
				 "3 8 7 6 4 9 1 5 2 " +
				 "2 4 6 5 3 1 7 8 9 " +
				 "6 3 4 8 1 7 9 2 5 " +
				 "8 5 2 9 6 3 4 1 7 " +
				 "1 7 9 4 2 5 8 3 6";

		convertString(puzzle);
		
		 puzzle = 	"6 7 8 2 1 4 5 3 9 " + 
				 "3 5 4 9 6 8 7 2 1 " +
				 "2 1 9 7 3 5 8 4 6 " +
				 "9 2 1 6 7 3 4 5 8 " +
				 "7 8 5 4 2 9 6 1 3 " +
				 "4 3 6 8 5 1 9 7 2 " +
				 "1 4 3 5 8 6 2 9 7 " +
				 "8 9 7 3 4 2 1 6 5 " +
				 "5 6 2 1 9 7 3 8 4";
				 
		convertString(puzzle);
		
		puzzle = 	"3 6 1 5 2 7 8 4 9 " + 
				 "7 5 8 9 3 4 2 1 6 " +
				 "4 2 9 6 8 1 5 7 3 " +
				 "8 7 2 3 6 9 1 5 4 " +
				 "5 1 3 2 4 8 9 6 7 " +
				 "6 9 4 7 1 5 3 8 2 " +
				 "2 8 7 1 9 6 4 3 5 " +
				 "1 3 6 4 5 2 7 9 8 " +
				 "9 4 5 8 7 3 6 2 1";

		convertString(puzzle);
		
		 puzzle = 	"6 1 9 5 2 4 3 8 7 " + 
				 "4 8 3 7 6 9 1 5 2 " +
				 "5 2 7 1 3 8 6 4 9 " +
				 "8 9 2 4 1 7 5 6 3 " +
				 "1 3 5 6 9 2 4 7 8 " +
				 "7 6 4 8 5 3 2 9 1 " +
				 "9 5 1 3 8 6 7 2 4 " +
				 "2 7 6 9 4 1 8 3 5 " +
				 "3 4 8 2 7 5 9 1 6";
				 
		convertString(puzzle);
		
		puzzle = 	"8 5 2 9 1 3 6 4 7 " + 
				 "4 7 3 8 6 2 1 9 5 " +
				 "9 6 1 5 4 7 2 8 3 " +
				 "7 1 8 4 3 5 9 2 6 " +
				 "5 4 9 7 2 6 8 3 1 " +
				 "3 2 6 1 8 9 7 5 4 " +
				 "6 3 7 2 9 4 5 1 8 " +
				 "1 9 4 6 5 8 3 7 2 " +
				 "2 8 5 3 7 1 4 6 9";

		convertString(puzzle);
		
		 puzzle = 	"3 9 2 1 7 5 8 6 4 " + 
				 "6 5 1 8 9 4 3 7 2 " +
				 "7 4 8 2 6 3 5 9 1 " +
				 "5 3 9 4 8 7 2 1 6 " +
				 "4 2 6 9 3 1 7 8 5 " +
				 "1 8 7 6 5 2 4 3 9 " +
				 "8 1 4 7 2 6 9 5 3 " + 
				 "9 6 3 5 4 8 1 2 7 " +
				 "2 7 5 3 1 9 6 4 8";
				 
		convertString(puzzle);
		
		puzzle = 	"5 4 6 1 8 7 9 3 2 " + 
				 "9 8 2 4 5 3 6 7 1 " +
				 "3 1 7 2 9 6 4 8 5 " +
				 "7 2 8 9 1 4 3 5 6 " +
				 "1 6 5 8 3 2 7 4 9 " +
				 "4 3 9 6 7 5 1 2 8 " +
				 "8 9 3 5 4 1 2 6 7 " +
				 "2 7 1 3 6 8 5 9 4 " +
				 "6 5 4 7 2 9 8 1 3";

		convertString(puzzle);
		
		 puzzle = 	"3 4 1 8 6 7 9 5 2 " + 
				 "8 2 5 3 1 9 7 6 4 " +
				 "6 9 7 2 4 5 1 3 8 " +
				 "2 6 4 5 9 8 3 1 7 " +
				 "7 5 3 1 2 4 6 8 9 " +
				 "1 8 9 6 7 3 4 2 5 " +
				 "5 7 8 9 3 6 2 4 1 " +
				 "9 1 6 4 8 2 5 7 3 " + 
				 "4 3 2 7 5 1 8 9 6";
				 
		convertString(puzzle);
		
		puzzle = 	"5 9 6 4 3 2 1 7 8 " + 
				 "3 7 8 9 1 6 2 5 4 " +
				 "4 1 2 8 5 7 6 9 3 " +
				 "8 4 1 5 7 3 9 2 6 " +
				 "9 5 7 6 2 4 8 3 1 " +
				 "6 2 3 1 9 8 7 4 5 " +
				 "2 6 5 7 4 1 3 8 9 " + 
				 "1 3 4 2 8 9 5 6 7 " +
				 "7 8 9 3 6 5 4 1 2";

		convertString(puzzle);
		
		 puzzle = 	"8 5 2 7 4 6 1 3 9 " + 
				 "3 1 4 5 9 2 7 8 6 " +
				 "7 6 9 1 8 3 4 5 2 " +
				 "4 7 1 3 6 5 9 2 8 " +
				 "9 3 5 8 2 4 6 7 1 " +
				 "6 2 8 9 7 1 5 4 3 " +
				 "1 8 3 6 5 7 2 9 4 " + 
				 "5 4 6 2 3 9 8 1 7 " +
				 "2 9 7 4 1 8 3 6 5";
				 
		convertString(puzzle);
		
		puzzle = 	"5 2 4 7 9 6 1 3 8 " + 
				 "6 8 9 4 1 3 5 7 2 " +
				 "3 1 7 2 5 8 9 4 6 " +
				 "9 5 2 3 6 7 4 8 1 " +
				 "4 3 8 9 2 1 7 6 5 " +
				 "7 6 1 5 8 4 3 2 9 " +
				 "8 4 5 6 3 9 2 1 7 " + 
				 "2 7 6 1 4 5 8 9 3 " +
				 "1 9 3 8 7 2 6 5 4";

		convertString(puzzle);
		
		 puzzle = 	"8 4 3 6 9 1 7 2 5 " + 
				 "1 6 2 7 5 3 8 9 4 " +
				 "9 5 7 8 4 2 1 6 3 " +
				 "2 8 9 3 1 7 4 5 6 " +
				 "7 3 5 4 6 8 9 1 2 " +
				 "4 1 6 9 2 5 3 7 8 " +
				 "5 2 4 1 3 9 6 8 7 " + 
				 "3 7 1 5 8 6 2 4 9 " +
				 "6 9 8 2 7 4 5 3 1";
				 
		convertString(puzzle);
		
		puzzle = 	"7 6 9 5 4 1 3 8 2 " + 
				 "2 5 1 3 8 7 9 6 4 " +
				 "8 4 3 6 2 9 1 5 7 " +
				 "5 9 2 8 7 3 6 4 1 " +
				 "6 3 7 1 9 4 5 2 8 " +
				 "1 8 4 2 5 6 7 3 9 " +
				 "9 2 8 7 6 5 4 1 3 " + 
				 "4 1 6 9 3 8 2 7 5 " +
				 "3 7 5 4 1 2 8 9 6";

		convertString(puzzle);
		
		 puzzle = 	"8 1 7 2 9 5 3 6 4 " + 
				 "5 4 6 8 3 7 2 9 1 " +
				 "9 3 2 4 6 1 5 7 8 " +
				 "7 6 9 1 8 2 4 5 3 " +
				 "3 2 8 6 5 4 9 1 7 " +
				 "1 5 4 3 7 9 8 2 6 " +
				 "2 7 3 9 4 6 1 8 5 " + 
				 "6 8 1 5 2 3 7 4 9 " +
				 "4 9 5 7 1 8 6 3 2";
				 
		convertString(puzzle);
		
		puzzle = 	"1 4 6 8 3 9 2 7 5 " + 
				 "3 7 5 4 2 6 9 8 1 " +
				 "8 2 9 1 7 5 4 3 6 " +
				 "9 6 2 5 4 8 3 1 7 " +
				 "4 8 3 9 1 7 5 6 2 " +
				 "5 1 7 3 6 2 8 9 4 " +
				 "2 5 1 7 9 3 6 4 8 " + 
				 "6 9 4 2 8 1 7 5 3 " +
				 "7 3 8 6 5 4 1 2 9";

		convertString(puzzle);
	}

	/**
	 * Logs, for every very-hard puzzle index, whether each given digit of the unsolved grid agrees
	 * with the solved grid, and then a final marker line; the other three difficulty sets are
	 * created but not compared.
	 */
	private void validatePuzzle() {
		EasySudokuPuzzle easyPuzzle = new EasySudokuPuzzle();
		MediumSudokuPuzzzle mediumPuzzle = new MediumSudokuPuzzzle();
		HardSudokuPuzzle hardPuzzle = new HardSudokuPuzzle();
		VeryHardSudokuPuzzle vhardPuzzle = new VeryHardSudokuPuzzle();

		// Iterates over the solved array's length, so the unsolved array must be at least as long.
		for(int i = 0; i < vhardPuzzle.solvedPuzzle.length; i++){
			int[] puzzleUnsolved = stringToNumberArray(vhardPuzzle.unsolvedPuzzle[i]);
			int[] puzzleSolved = stringToNumberArray(vhardPuzzle.solvedPuzzle[i]);
			
			Boolean valid = true;
			
			for(int j = 0; j < 81; j++){
				// A 0 marks an empty cell and is skipped; the first given digit that differs from
				// the solution sets valid to false and ends the scan.
				if(puzzleUnsolved[j] != puzzleSolved[j] && puzzleUnsolved[j] != 0 ){
					valid = false;
					break;
				}
				else{
					valid = true;
				}
			}
			
			if(valid == false){
				Log.d("PuzzleInvalid", String.valueOf(i));
			}
			else{
				Log.d("PuzzleValid", String.valueOf(i));				
			}
		}
		Log.d("PuzzleChecked", "yay");

	}

	/**
	 * Maps each character to its digit by subtracting 48, the code of '0', so "105" becomes
	 * {1,0,5}. Non-digit characters give values outside 0 to 9, and strings shorter than 81
	 * characters make the caller's loop run past the array.
	 */
	private int[]stringToNumberArray(String string){
		
		int[] sudokuArray = new int[string.length()];
		
		for(int i = 0; i< sudokuArray.length; i++){
			sudokuArray[i] = string.charAt(i)-48;
		}
		
		return sudokuArray;
	}

	/**
	 * Builds the two-line title centred on x 360 and the gift icon at the top right that opens the
	 * promo-code dialog.
	 */
	private void setHeader(){
		Header1 = new Text(110, 100, smallFont, getString(R.string.Simply), 100, this.getVertexBufferObjectManager());
		Header1.setColor(colorManager.getHudBlueColor());
		// Header2 starts 55 px above Header1's bottom edge, so the two title lines overlap
		// vertically.
		Header2 = new Text(105, Header1.getY() + Header1.getHeight() - 55, bigFont, getString(R.string.Sudoku), 100, this.getVertexBufferObjectManager());
		Header2.setColor(colorManager.getButtonTextColor());
		
		// Header2 is centred first; Header1 then follows it 5 px to the right. The menus later
		// read Header2.getX() as their anchor.
		Header2.setX(360 - Header2.getWidth()/2);
		Header1.setX(Header2.getX() + 5);
		
		//Icon to start the promo code entry		
		presentSprite = new Sprite(655, 25, myPresentRegion, this.getVertexBufferObjectManager());
		presentSprite.setColor(colorManager.getIconColor());
		// Scaled to 0.8 about its centre; the hit box below uses the unscaled size plus 10 px on
		// every side.
		presentSprite.setScale(.8f);
		
		// The gift hit box stays registered for the life of the scene, so the promo dialog can be
		// opened from every screen.
		presentTouch = new Rectangle(presentSprite.getX()-10, presentSprite.getY()-10, presentSprite.getWidth()+20, presentSprite.getHeight()+20, this.getVertexBufferObjectManager()) {
        	@Override
        	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent1.getAction()) {
	    			case MotionEvent.ACTION_DOWN:
	    				//Play a SFX
	    				playClick1Sound();
	    				break;
	    			case MotionEvent.ACTION_UP:
	    				// Android dialogs must be built on the UI thread, so the promo dialog is
	    				// created inside runOnUiThread.
	    				runOnUiThread(new Runnable() {
	    					public void run() {
	    						final Dialog settingsDialog = new Dialog(InterfacePhone.this);
	    						
	    						// requestFeature must run before setContentView, or Android
	    						// throws.
	    						settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    						settingsDialog.setContentView(getLayoutInflater().inflate(R.layout.promo, null));

	    						settingsDialog.show();
	    						
	    			    		View promobutton01 = settingsDialog.findViewById(R.id.promobutton01);
	    			    		promobutton01.setOnClickListener(new OnClickListener() {
	    			    			public void onClick(View v) {
	    			    				
	    			    				try{
	    		    						// Redeem button: the typed text is passed to
	    		    						// onCodeEntered, which shows its own progress dialog.
	    		    						// If anything here throws, the catch does nothing and
	    		    						// the promo dialog stays open.
	    		    						EditText barText = (EditText) settingsDialog.findViewById(R.id.editPromoText1);
	    		    						String bar = barText.getText().toString();

	    			    					onCodeEntered(bar);
	    			    					settingsDialog.dismiss();
	    			    				}
	    			    				catch(Exception e){
	    			    					
	    			    				}
	    			    			}
	    			    		});
	    			    		
	    			    		View promobutton02 = settingsDialog.findViewById(R.id.promobutton02);
	    			    		promobutton02.setOnClickListener(new OnClickListener() {
	    			    			public void onClick(View v) {
	    			    				
	    			    				try{
	    			    					// Close button: only dismisses the dialog.
	    			    					settingsDialog.dismiss();
	    			    				}
	    			    				catch(Exception e){
	    			    					
	    			    				}
	    			    			}
	    			    		});
	    			    		
	    			    		View promobutton03 = settingsDialog.findViewById(R.id.promobutton03);
	    			    		promobutton03.setOnClickListener(new OnClickListener() {
	    			    			public void onClick(View v) {
	    			    				
	    			    				try{
	    			    					// Restore button: runs the Batch restore with its own
	    			    					// progress dialog while this promo dialog stays open
	    			    					// behind it.
	    			    					onRestoreButtonPressed();			    			    					
	    			    				}
	    			    				catch(Exception e){
	    			    					
	    			    				}
	    			    			}
	    			    		});
	    					}
	    				});
	    				break;	    			
	    			case MotionEvent.ACTION_MOVE:
	    		        break;
	    		}	
	        // Returning true marks every event, moves included, as handled by this area.
	        return true;
        	}
		};
						
		mGameScene.attachChild(Header1);
		mGameScene.attachChild(Header2);
		mGameScene.attachChild(presentSprite);
		
		// Only the sprites and texts are attached; the hit box is a touch area alone.
		mGameScene.registerTouchArea(presentTouch);
	}

	/**
	 * Drops Header1 from y -210 to 100 and Header2 from 310 px above its rest to its rest, both
	 * over 0.3 s with a back-ease after the delay. Clearing first stops a still-running
	 * out-animation from fighting this one.
	 */
	private void animateInHeader(float delay){
		int headerY = 100;
		Header1.clearEntityModifiers();
		Header2.clearEntityModifiers();
		
		// The loop count of 1 makes the sequence of delay then move play exactly once.
		Header1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(.3f, Header1.getX(), Header1.getX(), -210, headerY, EaseBackInOut.getInstance())),1));
		Header2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(.3f, Header2.getX(), Header2.getX(), headerY + Header1.getHeight() - 55 - 310, headerY + Header1.getHeight() - 55, EaseBackInOut.getInstance())),1));
	}

	private void animateOutHeader(float delay){
		int headerY = 100;
		Header1.clearEntityModifiers();
		Header2.clearEntityModifiers();
		
		// Header1 is snapped to y 100 so the slide always starts from its rest position.
		Header1.setY(headerY);
		
		Header1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(.3f, Header1.getX(), Header1.getX(), headerY, -210, EaseBackInOut.getInstance())),1));
		Header2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(.3f, Header2.getX(), Header2.getX(), headerY + Header1.getHeight() - 55 , headerY + Header1.getHeight() - 55 - 310, EaseBackInOut.getInstance())),1));
	}

	/**
	 * Lays out five rows from CAMERA_HEIGHT/2 - 90 in buttonStep steps; with CAMERA_HEIGHT 1280
	 * they sit at y 550, 650, 750, 850 and 950. Each touch rectangle spans the full 720 width and
	 * 88 px down from its row's top.
	 */
	private void setMainMenu() {
    	// set the MAIN MENU
    	createMenuButton(menuButtonList, getString(R.string.Resume), myResumeGameRegion, Header2.getX() - 50, (CAMERA_HEIGHT/2) - 90, true);
    	createMenuButton(menuButtonList, getString(R.string.newGameGG), myNewGameRegion, Header2.getX() - 50, ((CAMERA_HEIGHT/2) - 90) + buttonStep, true);
    	createMenuButton(menuButtonList, getString(R.string.Settings), mySettingsRegion, Header2.getX() - 50, ((CAMERA_HEIGHT/2) - 90) + buttonStep*2, true);
    	createMenuButton(menuButtonList, getString(R.string.Online), myOnlineRegion, Header2.getX() - 50, ((CAMERA_HEIGHT/2) - 90) + buttonStep*3, true);
    	createMenuButton(menuButtonList, getString(R.string.Store), myStoreRegion, Header2.getX() - 50, ((CAMERA_HEIGHT/2) - 90) + buttonStep*4, true);
    	
    	// set the main menu TOUCHES
    	resumeTouch = new Rectangle(0, menuButtonList.get(0).getY(), CAMERA_WIDTH, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuButtonList.get(0).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuButtonList.get(0).onRelease();
					// Resume launches Game with newGame false and then finishes this menu
					// activity.
					Intent gameIntent = new Intent(InterfacePhone.this, Game.class);
        			gameIntent.putExtra("newGame", false);
        	        startActivity(gameIntent);
        	        InterfacePhone.this.finish();
					
					break;
				}
				return true;
        	}
        };
        // New game row: hides the main menu and the title, then brings in the difficulty and
        // puzzle picker.
        newgameTouch = new Rectangle(0, menuButtonList.get(1).getY(), CAMERA_WIDTH, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuButtonList.get(1).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuButtonList.get(1).onRelease();
					// The menu and header leave at once, and the new-game screen and back arrow
					// arrive after 0.3 s, the length of the outgoing slides.
					animateOutMainMenu(0);
					animateOutHeader(0);
					animateInNewGame(0.3f);
					animateInBackButton(0.3f);
					break;
				}
				return true;
        	}
        };
        settingsTouch = new Rectangle(0, menuButtonList.get(2).getY(), CAMERA_WIDTH, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuButtonList.get(2).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					// Settings rows start at y 200, which is where the title sits, so the header
					// is slid out as well.
					animateOutMainMenu(0);
					animateInSettings(0.3f);
					animateInBackButton(0.3f);
					animateOutHeader(0);
					break;
				}
				return true;
        	}
        };
        onlineTouch = new Rectangle(0, menuButtonList.get(3).getY(), CAMERA_WIDTH, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuButtonList.get(3).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					// Online rows start one step lower than the main menu, so the header stays in
					// place.
					animateOutMainMenu(0);
					animateInOnline(0.3f);
					animateInBackButton(0.3f);
					break;
				}
				return true;
        	}
        };
        storeTouch = new Rectangle(0, menuButtonList.get(4).getY(), CAMERA_WIDTH, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuButtonList.get(4).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					// The store keeps the header; its rows reuse the main-menu slots plus one
					// extra row above for remove-ads.
					animateOutMainMenu(0);
					animateInBuyPuzzles(0.3f);
					animateInBackButton(0.3f);
					break;
				}
				return true;
        	}
        };
        // resumeTouch is not registered here; the block below adds it only when there is a game to
        // resume.
        mGameScene.registerTouchArea(newgameTouch);
        mGameScene.registerTouchArea(settingsTouch);
        mGameScene.registerTouchArea(onlineTouch);
        mGameScene.registerTouchArea(storeTouch);
        
    	if (destroy) {
    		// show it
    		menuButtonList.get(0).showButton();
    		// Label example: difficulty 2 and a stored level of 6 read Resume 2-7.
    		menuButtonList.get(0).setText(getString(R.string.Resume) + " " + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleLevel));
    		mGameScene.registerTouchArea(resumeTouch);
    		showResumeButton = true;
    	} else {
    		// hide it
    		menuButtonList.get(0).hideButton();
    		// With the Resume row hidden, the remaining rows keep their slots, so New game stays
    		// at the second position.
    		showResumeButton = false;
    		mGameScene.unregisterTouchArea(resumeTouch);
    	}
    	menuButtonList.get(1).showButton();
    	menuButtonList.get(2).showButton();
    	menuButtonList.get(3).showButton();
    	menuButtonList.get(4).showButton();
	}

    /**
     * Sets the flags for the main menu, then brings in each visible row 0.05 s after the previous
     * one and registers its touch area. The Resume row and its touch area are included only when
     * showResumeButton is true.
     */
    private void animateInMainMenu(float initialDelay) {
    	// SET the FLAGS
		menuShown = true; onlineShown = false; settingsShown = false; newGameShown = false;
		
		// animate IN
		if (showResumeButton) {
			// With Resume shown, rows 0 to 4 use delays +0, +0.05, +0.1, +0.15 and +0.2 s; without
			// it, rows 1 to 4 start one step earlier.
			menuButtonList.get(0).animateIn(initialDelay);
			menuButtonList.get(1).animateIn(initialDelay + 0.05f);
			menuButtonList.get(2).animateIn(initialDelay + 0.1f);
			menuButtonList.get(3).animateIn(initialDelay + 0.15f);
			mGameScene.registerTouchArea(resumeTouch);
			mGameScene.registerTouchArea(newgameTouch);
	        mGameScene.registerTouchArea(settingsTouch);
	        mGameScene.registerTouchArea(onlineTouch);
			menuButtonList.get(4).animateIn(initialDelay + 0.2f);
			mGameScene.registerTouchArea(storeTouch);
		} else {
			menuButtonList.get(1).animateIn(initialDelay);
			menuButtonList.get(2).animateIn(initialDelay + 0.05f);
			menuButtonList.get(3).animateIn(initialDelay + 0.1f);
			mGameScene.registerTouchArea(newgameTouch);
	        mGameScene.registerTouchArea(settingsTouch);
	        mGameScene.registerTouchArea(onlineTouch);
			menuButtonList.get(4).animateIn(initialDelay + 0.15f);
			mGameScene.registerTouchArea(storeTouch);
		}
    }

    /**
     * Mirrors animateInMainMenu with the same stagger. All five touch areas are removed at once,
     * so nothing on the leaving menu reacts during its slide.
     */
    private void animateOutMainMenu(float initialDelay) {
    	// SET the flags
		menuShown = false;
		
		// animate OUT
		if (showResumeButton) {
			menuButtonList.get(0).animateOut(initialDelay);
			menuButtonList.get(1).animateOut(initialDelay + 0.05f);
			menuButtonList.get(2).animateOut(initialDelay + 0.1f);
			menuButtonList.get(3).animateOut(initialDelay + 0.15f);
			menuButtonList.get(4).animateOut(initialDelay + 0.2f);
		} else {
			menuButtonList.get(1).animateOut(initialDelay);
			menuButtonList.get(2).animateOut(initialDelay + 0.05f);
			menuButtonList.get(3).animateOut(initialDelay + 0.1f);
			menuButtonList.get(4).animateOut(initialDelay + 0.15f);
		}
		// Resume's touch area is removed here even when it was never registered.
		mGameScene.unregisterTouchArea(resumeTouch);
		mGameScene.unregisterTouchArea(newgameTouch);
        mGameScene.unregisterTouchArea(settingsTouch);
        mGameScene.unregisterTouchArea(onlineTouch);
        mGameScene.unregisterTouchArea(storeTouch);
    }

    /**
     * Builds the online rows. Sign in and Achievements are both placed one step below the menu
     * origin, and the animate methods show whichever matches the current sign-in state.
     */
    private void setOnlineMenu() {
    	// set the ONLINE MENU (sign-in and achievements share the first slot)
    	createMenuButton(menuOnlineList, getString(R.string.SignIn), mySignInRegion, Header2.getX() - 50, (CAMERA_HEIGHT/2) - 90 + (buttonStep*1), false);
    	createMenuButton(menuOnlineList, getString(R.string.Achievements), myAchievementsRegion, Header2.getX() - 50, (CAMERA_HEIGHT/2) - 90 + (buttonStep*1), true);
    	createMenuButton(menuOnlineList, getString(R.string.Leaderboards), myLeaderboardsRegion, Header2.getX() - 50, (CAMERA_HEIGHT/2) - 90 + (buttonStep*2), true);
    	createMenuButton(menuOnlineList, getString(R.string.SignOut), myOnlineRegion, Header2.getX() - 50, (CAMERA_HEIGHT/2) - 90 + (buttonStep*3), true);
        
    	// set the ONLINE MENU TOUCHES
    	onlineTouch1 = new Rectangle(0, menuOnlineList.get(0).getY(), CAMERA_WIDTH, 88, this.getVertexBufferObjectManager()) {
        	// One touch area serves the shared slot: signed out it starts sign-in, signed in it
        	// opens the achievements screen. The press highlight follows the row that is visible.
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if (mHelper.isSignedIn()) {
						menuOnlineList.get(1).onPress();
					} else {
				        menuOnlineList.get(0).onPress();
					}
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					if (!mHelper.isSignedIn()) {
						// Sign-in is started through the base class, and the menu goes straight
						// back to the main screen without waiting for the result.
						beginUserInitiatedSignIn();
						InterfacePhone.this.animateOutOnline(0f);
						InterfacePhone.this.animateOutBackButton(0f);
						animateInMainMenu(0.3f);
					} else {
						menuOnlineList.get(1).onRelease();
						Runnable method = new Runnable() {
				            @Override
				            public void run() {
				            	// Activities are launched on the UI thread with request code 5001;
				            	// the result comes back through onActivityResult.
				            	InterfacePhone.this.startActivityForResult(
		        		    			Games.Achievements.getAchievementsIntent(
		        		    					InterfacePhone.this.getApiClient()
		        		    					), 5001
		        		    			);
				            }
				        };
				        InterfacePhone.this.runOnUiThread(method);
					}
					break;
				}
				return true;
        	}
        };
        onlineTouch2 = new Rectangle(0, menuOnlineList.get(2).getY(), CAMERA_WIDTH, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuOnlineList.get(2).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuOnlineList.get(2).onRelease();
					// Leaderboards open only while signed in; a signed-out tap only shows the
					// press.
					if (mHelper.isSignedIn()) {
						Runnable method = new Runnable() {
				            @Override
				            public void run() {
				            	InterfacePhone.this.startActivityForResult(
		        		    			Games.Leaderboards.getAllLeaderboardsIntent(
		        		    					InterfacePhone.this.getApiClient()
		        		    					), 5001
		        		    			);
				            }
				        };
				        InterfacePhone.this.runOnUiThread(method);
					}
					break;
				}
				return true;
        	}
        };
        onlineTouch3 = new Rectangle(0, menuOnlineList.get(3).getY(), CAMERA_WIDTH, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuOnlineList.get(3).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuOnlineList.get(3).onRelease();
					// Returns to the main menu before calling signOut, so the online rows that are
					// slid out are the signed-in ones that were showing.
					if (mHelper.isSignedIn()) {
						InterfacePhone.this.animateOutOnline(0f);
						InterfacePhone.this.animateOutBackButton(0f);
						animateInMainMenu(0.3f);
						signOut();
					}
					break;
				}
				return true;
        	}
        };
        
        // All online rows start hidden; animateInOnline reveals the right subset.
        menuOnlineList.get(0).hideButton();
        menuOnlineList.get(1).hideButton();
        menuOnlineList.get(2).hideButton();
        menuOnlineList.get(3).hideButton();
	}

    /**
     * Chooses the rows from the live sign-in state: signed in shows rows 1 to 3 with all three
     * touch areas, and signed out shows row 0 only and removes the other two areas.
     */
    private void animateInOnline(float initialDelay) {
    	// set the flags
	    menuShown = false; onlineShown = true; settingsShown = false; newGameShown = false;
		
	    if (mHelper.isSignedIn()) {
	    	// user IS signed-in
	    	menuOnlineList.get(1).animateIn(initialDelay);
    		menuOnlineList.get(2).animateIn(initialDelay + 0.05f);
            menuOnlineList.get(3).animateIn(initialDelay + 0.1f);
	    	mGameScene.registerTouchArea(onlineTouch1);
    		mGameScene.registerTouchArea(onlineTouch2);
            mGameScene.registerTouchArea(onlineTouch3);
        } else {
        	// user is NOT signed-in
        	menuOnlineList.get(0).animateIn(initialDelay);
        	mGameScene.registerTouchArea(onlineTouch1);
        	mGameScene.unregisterTouchArea(onlineTouch2);
            mGameScene.unregisterTouchArea(onlineTouch3);
        }
    }

    /**
     * Checks the same sign-in state as animateInOnline, so the rows that were shown are the ones
     * animated out; all three touch areas are removed either way.
     */
    private void animateOutOnline(float initialDelay) {
    	// SET the FLAGS
		onlineShown = false;
	    
		if (mHelper.isSignedIn()) {
			// user IS signed-in
	    	menuOnlineList.get(1).animateOut(initialDelay);
			menuOnlineList.get(2).animateOut(initialDelay + 0.05f);
			menuOnlineList.get(3).animateOut(initialDelay + 0.1f);
			mGameScene.unregisterTouchArea(onlineTouch1);
			mGameScene.unregisterTouchArea(onlineTouch2);
	        mGameScene.unregisterTouchArea(onlineTouch3);
        } else {
        	// user is NOT signed-in
        	menuOnlineList.get(0).animateOut(initialDelay);
        	mGameScene.unregisterTouchArea(onlineTouch1);
        	mGameScene.unregisterTouchArea(onlineTouch2);
            mGameScene.unregisterTouchArea(onlineTouch3);
        }
    }

    /**
     * Builds the new-game screen: the difficulty strip with four dots, the best-time line, left
     * and right arrows with the sliding puzzle labels, the Start button and the Get more puzzles
     * hit box. At the end everything is parked off-screen or at alpha 0, and animateInNewGame
     * brings it in.
     */
    private void setNewGameMenu(){
    	
    	SharedPreferences settings = getSharedPreferences("Sudoku",MODE_PRIVATE);
		settings.edit();
	
		//Difficulty
		difficultyBg = new Sprite(12+139, CAMERA_HEIGHT/2-300, myDifficultyBgRegion,getVertexBufferObjectManager());//151
		// Re-centres the strip on x 360; with its 418 px wide texture that is x 151, the same as
		// the starting value.
		difficultyBg.setX(360-difficultyBg.getWidth()/2);
		difficultySelector1 = new Sprite(difficultyBg.getX()+14,  CAMERA_HEIGHT/2-300+15,myDifficultySelectorRegion,getVertexBufferObjectManager());
		// Dots are 120.25 px apart starting 14 px inside the strip, so with the strip at x 151
		// they sit at 165, 285.25, 405.5 and 525.75.
		difficultySelector2 = new Sprite(difficultyBg.getX()+14+120.25f, CAMERA_HEIGHT/2-300+15,myDifficultySelectorRegion,getVertexBufferObjectManager());
		difficultySelector3 = new Sprite(difficultyBg.getX()+14+240.5f, CAMERA_HEIGHT/2-300+15,myDifficultySelectorRegion,getVertexBufferObjectManager());
		difficultySelector4 = new Sprite(difficultyBg.getX()+14+360.75f, CAMERA_HEIGHT/2-300+15,myDifficultySelectorRegion,getVertexBufferObjectManager());
		difficultySelector1.setColor(colorManager.getDifficultySelectorColor());
		difficultySelector2.setColor(colorManager.getDifficultySelectorColor());
		difficultySelector3.setColor(colorManager.getDifficultySelectorColor());
		difficultySelector4.setColor(colorManager.getDifficultySelectorColor());
		
		
		// puzzleDiff and puzzleNumber are written when a game is started. On a first launch they
		// fall back to the difficulty read in loadScenes and to a random puzzle.
		puzzleDifficulty = settings.getInt("puzzleDiff",puzzleDifficulty);
		puzzleNumber = settings.getInt("puzzleNumber",-1);

		// Covers the whole strip. On touch-down it selects a difficulty by x position, cross-fades
		// the dots and the best-time value, and then re-applies the free or purchased limit and
		// rewrites the picker labels.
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
				 // 0.2 s fade templates; each dot receives a deepCopy so every fade runs on its
				 // own modifier.
				 LoopEntityModifier in, out;
				 in = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.2f, 0, 1)),1);
				 out = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.2f, 1, 0)),1);
	
				// Each dot accepts touches within 10 px on either side of its width; with a 29 px
				// dot at x 165 the easy band is x 155 to 204. A touch between bands changes no dot
				// but still runs the limit and label update below.
				if (pSceneTouchEvent.getX()>=difficultySelector1.getX()-10 && pSceneTouchEvent.getX()<=(difficultySelector1.getX()+difficultySelector1.getWidth()+10))
				{
				 	playClick2Sound();
				 	//Show easy
					if (selector1Visible==false){
						// The best-time value fades out, and when that fade finishes its text is
						// swapped on the update thread and the in template fades it back.
						LoopEntityModifier fadeOut = out.deepCopy();
						playClick2Sound();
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
							  runOnUpdateThread(new Runnable() {

							   public void run() {
								    // The difficulty-wide highscore key, without a puzzle number,
								    // with 0:00:00 when nothing is stored.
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

					// Difficulty codes are 1 easy, 2 medium, 3 hard and 4 very hard; they select
					// the highscore keys and the purchased flag to test.
					puzzleDifficulty = 1;
				}
			 	
				// Medium band: the previously shown dot fades out and the medium dot and best time
				// fade in; the hard and very-hard bands below follow the same pattern.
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
				// Refreshes the per-puzzle time for the current selection before the limit check.
				updatePuzzleTime();
				mGameScene.unregisterTouchArea(morePuzzlesTouch); 
				
				// Example: with easy owned and puzzleNumber at -2, the limit becomes 510 and the
				// picker returns to random. With easy not owned and puzzleNumber 200 carried over
				// from an owned difficulty, 200 is at or above 85, so it becomes -2.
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
				
				 // The three cases below cover every value puzzleNumber can hold after the limit
				 // check: -1, -2 or an index.
				 if (puzzleNumber==-1)
				 {
					 chooseTextMiddle.setText(getString(R.string.random));				
					 chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
					 chooseTextAnimator.setText(getString(R.string.random));				
					 chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
				 }
				 // The Get more puzzles hit box was unregistered above and is registered again
				 // only in this case.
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
					 // The time line takes the value that updatePuzzleTime put on the animator
					 // text.
					 chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
				 }
				 // Text widths changed, so all four labels are re-centred on x 360.
				 chooseTextMiddle.setX(360-chooseTextMiddle.getWidth()/2); 						 
				 chooseTextAnimator.setX(360-chooseTextAnimator.getWidth()/2); 						 
				 chooseTextTimeMiddle.setX(360-chooseTextTimeMiddle.getWidth()/2); 						 
				 chooseTextTimeAnimator.setX(360-chooseTextTimeMiddle.getWidth()/2); 		

				break;
			 }
			return true;
		}
		};
		// Caption 70 px above the strip, centred.
		chooseHeader = new Text(difficultyBg.getX(),  difficultyBg.getY()-70, buttonFont, getString(R.string.ChooseDifficulty), 100, getVertexBufferObjectManager());
		chooseHeader.setColor(colorManager.getButtonTextColor());
		chooseHeader.setX(360-chooseHeader.getWidth()/2);
		// The best-time caption and value are centred as one line with a 7 px gap; the value's
		// literal text is replaced from preferences further down.
		bestTime = new Text(difficultyBg.getX(),  difficultyBg.getY()+110, toggleDescription, getString(R.string.BestTime), 100, getVertexBufferObjectManager());
		bestTime.setColor(colorManager.getHudTimeColor());
		bestTimeValue = new Text(bestTime.getX()+bestTime.getWidth()+7,  difficultyBg.getY()+110, toggleDescription, "0:02:24", 100, getVertexBufferObjectManager());
		bestTimeValue.setColor(colorManager.getHudTimeColor());
		// Centres the combined width of caption, gap excluded, and then places the value right
		// after the caption.
		bestTime.setX(360-(bestTime.getWidth()+bestTimeValue.getWidth())/2);
		bestTimeValue.setX(bestTime.getX()+bestTime.getWidth()+7);

		// Arrows sit 94 px in from each side and 300 px below the strip; the right arrow reuses
		// the back texture turned 180 degrees.
		leftButton = new Sprite(94, difficultyBg.getY()+300, myBackButtonRegion, getVertexBufferObjectManager());
		rightButton = new Sprite(CAMERA_WIDTH-leftButton.getWidth()-94, difficultyBg.getY()+300, myBackButtonRegion, getVertexBufferObjectManager());
		rightButton.setRotation(180);
		leftButton.setColor(colorManager.getIconColor());
		rightButton.setColor(colorManager.getIconColor());

		//::: Choose Puzzle :::
		rightButtonTouch = new Rectangle(rightButton.getX()-15, rightButton.getY()-20, 100, 100, getVertexBufferObjectManager())
		{
			// Right-arrow hit box, 100x100, starting 15 px left of and 20 px above the arrow
			// sprite.
			@Override
			 public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		             float pTouchAreaLocalX, float pTouchAreaLocalY) {
			 switch (pSceneTouchEvent.getAction()) {
			 case TouchEvent.ACTION_DOWN:
				 
				// Cancels any slide still running from a quick earlier press and snaps the labels
				// back to their resting state, so every new slide starts from the centre.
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
				LoopEntityModifier slideOutSlide;
				// The old label slides from the centre to the right edge of the left arrow while
				// fading out, both over 0.2 s in parallel.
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
						// When the old label's slide finishes, the Middle texts take the new value
						// from the Animator texts and reappear at the centre while the Animators
						// return to alpha 0.
						chooseTextMiddle.setText(chooseTextAnimator.getText());							 
						chooseTextMiddle.setX(360-chooseTextMiddle.getWidth()/2);	
						chooseTextMiddle.setAlpha(1);
						chooseTextAnimator.setAlpha(0);
						chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
						chooseTextTimeMiddle.setAlpha(1);
						chooseTextTimeAnimator.setAlpha(0);
					    }
						});
				// Step right with wrap, free range: -1, 0 … 84, then 85 equals the limit and
				// becomes -2 (Get more puzzles), and the next press gives -1. With the pack owned,
				// 509 steps to 510, becomes -2 and is pushed on to -1 in the same press.
				puzzleNumber ++;
				updatePuzzleTime();
				// The time lookup above has already run with the unwrapped value; for 85 it finds
				// no key, and the branches below overwrite that label text anyway.
				if (puzzleNumber==puzzleLimit)
					puzzleNumber = -2;
				
				// The Get more puzzles box is live only while the picker shows -2, so it is
				// removed first on every press.
				mGameScene.unregisterTouchArea(morePuzzlesTouch); 
				if (puzzleNumber==-2)
				{
					if ((puzzleDifficulty == 1 && purchasedEasy) ||
					(puzzleDifficulty == 2 && purchasedMedium) ||
					(puzzleDifficulty == 3 && purchasedHard) ||
					(puzzleDifficulty == 4 && purchasedVeryHard)
					)
					{
						// Owned: -2 becomes -1, so the cycle goes straight from the last puzzle to
						// random.
						puzzleNumber++;
						puzzleLimit = puzzleLimitPurchased;
					}
					else
					{
						// Not owned: the incoming label says Get more puzzles and its hit box
						// becomes live.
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
				 if (puzzleNumber>=0)
				 {
					 chooseTextAnimator.setText(getString(R.string.Puzzle)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleNumber+1));					    
				 }

				// Incoming labels slide from the right arrow to the centre while the old ones
				// leave to the left.
				slideSelectorIn(chooseTextAnimator);
				slideSelectorIn(chooseTextTimeAnimator);
				slideSelectorOut(360-chooseTextTimeAnimator.getWidth()/2, chooseTextTimeMiddle);
				chooseTextMiddle.registerEntityModifier(slideOutSlide);
				
				break;
			 }
				return true;
			}
		};
		// Mirror of the right arrow: the labels slide the other way and the selection steps down.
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
				// Step left with wrap. Free range: 0 goes to -1 (random), then -2 (Get more
				// puzzles), then -3, which wraps to 84. Owned: -1 goes to -2, is pushed on to -3
				// and wraps to 509 in the same press.
				puzzleNumber --;
				
				mGameScene.unregisterTouchArea(morePuzzlesTouch); 
				if (puzzleNumber==-2)
				{
					if ((puzzleDifficulty == 1 && purchasedEasy) ||
					(puzzleDifficulty == 2 && purchasedMedium) ||
					(puzzleDifficulty == 3 && purchasedHard) ||
					(puzzleDifficulty == 4 && purchasedVeryHard)
					)
					{
						// Owned packs skip the Get more puzzles slot by stepping one further, to
						// -3.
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
				// -3 only arises from the owned branch above or from stepping left off -2; both
				// wrap to the last index of the current limit.
				if (puzzleNumber==-3)
					puzzleNumber = puzzleLimit-1;
				
				// Called after the wrap here, so the time shown belongs to the final index.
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
				// Incoming labels enter from the left arrow while the old time label leaves toward
				// the right.
				slideSelectorInFromLeft(chooseTextAnimator);
				slideSelectorInFromLeft(chooseTextTimeAnimator);
				slideSelectorOutFromLeft(360-chooseTextTimeAnimator.getWidth()/2, chooseTextTimeMiddle);
				chooseTextMiddle.registerEntityModifier(slideOutSlide2);					
				break;
			 }
				return true;
			}
		};
		
 		// Each label pair shares position and font; Middle starts visible, while Animator is only
 		// seen during slides.
 		chooseTextMiddle = new Text(125, difficultyBg.getY()+265, buttonFont, getString(R.string.random), 100, getVertexBufferObjectManager());
		chooseTextMiddle.setX(360-chooseTextMiddle.getWidth()/2);
		chooseTextMiddle.setColor(colorManager.getButtonTextColor());

		// The time line sits 50 px below the puzzle name and uses the smaller description font in
		// the HUD time colour.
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
		// The Start button sits three steps below the menu origin and 60 px to the right of the
		// main-menu icons, and starts hidden.
		menuNewGameList.get(0).hideButton();
		// Start either opens the store, when the picker is on Get more puzzles, or saves the
		// choice and launches Game.
		startGameTouch = new Rectangle(0, menuNewGameList.get(0).getY(), CAMERA_WIDTH, 88, getVertexBufferObjectManager()){
			@Override
			 public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			             float pTouchAreaLocalX, float pTouchAreaLocalY) {
					 switch (pSceneTouchEvent.getAction()) {
					 case TouchEvent.ACTION_DOWN:
							 menuNewGameList.get(0).onPress();
							 playClick1Sound();
						 break;
					 case TouchEvent.ACTION_UP:
						 	// -2 is not a playable selection, so Start leads to the store instead
						 	// of starting a game.
						 	if (puzzleNumber==-2)
						 	{
						 		animateOutNewGame(0.0f);
						 		animateInHeader(0.3f);
						 		animateInBuyPuzzles(0.3f);
						 		// Lets the back arrow and onBackPressed return to this screen from
						 		// the store.
						 		buyPuzzlesShownFromNewGame = true;
						 	}
						 	else
						 	{
							 menuNewGameList.get(0).onRelease();
							 // Achievement progress is counted when a game is started, not when it
							 // is completed.
							 newGameAchievements();
							 SharedPreferences settings = getSharedPreferences("Sudoku",MODE_PRIVATE);
							 SharedPreferences.Editor prefEditor = settings.edit();
							 // Stored so the next visit to this screen reopens on the same
							 // difficulty and puzzle.
							 prefEditor.putInt("puzzleDiff", puzzleDifficulty);
							 prefEditor.putInt("puzzleNumber", puzzleNumber);
							 prefEditor.commit();
							
							 // The selection also travels in the intent, with -1 meaning random;
							 // the difficulty goes only through the puzzleDiff preference
							 // committed above.
							 Intent intent = new Intent(InterfacePhone.this,Game.class);
							 intent.putExtra("newGame",true);
							 intent.putExtra("puzzleNumber",puzzleNumber);
							 startActivity(intent);
							 
							 // Analytics event whose label is the difficulty number.
							 EasyTracker easyTracker = EasyTracker.getInstance(InterfacePhone.this);					
						     easyTracker.send(MapBuilder.createEvent("New Game",               
				                     "Button Click",      
				                     String.valueOf(puzzleDifficulty),         
				                     null).build());
						     
						     
							 // The menu activity closes once Game has been started.
							 finish();
						 	}
					 break;
					 }
				return true;
				 }
			};
	
			// 200x100 hit box centred on the middle label; it is registered only while the picker
			// shows Get more puzzles.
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
		
		// The time and name labels are attached after the arrows, so they draw on top during their
		// slides.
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
		
		
		// Restores the dot and best time for the saved difficulty. A stored value outside 1 to 4
		// leaves the selector flags at their field defaults, with easy selected.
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
			// easyHighscores, without a number, holds the difficulty's best time; a missing value
			// shows 0:00:00.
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
		 // Puts the saved puzzle's time on the time animator label before the labels are rewritten
		 // below.
		 updatePuzzleTime();
		 
		 // The same free or purchased check as in the difficulty handler, applied to the restored
		 // selection.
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
		 // A restored -2 registers the Get more puzzles box right away, although the screen is
		 // still parked.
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
		
		// Parks everything: the strip 500 px above its rest, text and dots transparent, arrows
		// just off each side. animateInNewGame animates from exactly these positions.
		difficultyBg.setY(CAMERA_HEIGHT / 2-300-500);
		difficultySelector1.setAlpha(0);
		difficultySelector2.setAlpha(0);
		difficultySelector3.setAlpha(0);
		difficultySelector4.setAlpha(0);
		chooseHeader.setAlpha(0);
		bestTime.setAlpha(0);
		bestTimeValue.setAlpha(0);
		// -100 and CAMERA_WIDTH+100 put the arrows fully outside the 720 px camera.
		leftButton.setX(-100);
		rightButton.setX(CAMERA_WIDTH+100);
		chooseTextAnimator.setAlpha(0);
		chooseTextTimeAnimator.setAlpha(0);
		chooseTextMiddle.setAlpha(0);
		chooseTextTimeMiddle.setAlpha(0);
    }

	/**
	 * Puts the stored time for the selected puzzle on the time animator label. The key is the
	 * difficulty prefix plus the index, so difficulty 3 and index 12 read hardHighscores12, and an
	 * absent key shows the unsolved string. For -1 or -2 nothing is read and the label keeps its
	 * text.
	 */
	private void updatePuzzleTime() {
		SharedPreferences settings = this.getSharedPreferences("Sudoku", 0);
		String sharedPrefsString = "";
		// A difficulty outside 1 to 4 leaves the prefix empty, so the key is just the number.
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
		if (puzzleNumber >= 0) {
			chooseTextTimeAnimator.setText(settings.getString(sharedPrefsString, this.getString(R.string.unsolved)));
		}
	}

	/**
	 * Registers the new-game touch areas, then drops the strip 500 px onto its rest after
	 * delayTime and slides the arrows in. The visible dot and all labels fade in after a further
	 * 0.1 s, and the Start button follows 0.2 s after delayTime.
	 */
	private void animateInNewGame(float delayTime) {
		newGameShown = true;
		mGameScene.registerTouchArea(difficultyTouch);
		mGameScene.registerTouchArea(rightButtonTouch);
		mGameScene.registerTouchArea(leftButtonTouch);
		mGameScene.registerTouchArea(startGameTouch);
		// The Get more puzzles box is live only when the picker already sits on -2.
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
		
		// Moves from CAMERA_HEIGHT/2 - 800 to CAMERA_HEIGHT/2 - 300 with a back-ease; with
		// CAMERA_HEIGHT 1280 that is y -160 to 340.
		LoopEntityModifier diffModifier = new LoopEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(delayTime),
						new MoveModifier(speed, difficultyBg.getX(), difficultyBg.getX(), CAMERA_HEIGHT/2 - padding - 500, CAMERA_HEIGHT/2 - padding,EaseBackInOut.getInstance() )
						),1);

		difficultyBg.registerEntityModifier(diffModifier );
		
		// Fades from 0 to 1 over 0.3 s after delayTime + 0.1 s; each receiving entity gets its own
		// deepCopy.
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
		
		// The left arrow slides from x -100 to 94 and the right one from 820 to 94 px inside the
		// right edge.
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
								new MoveModifier(speed, 820 , CAMERA_WIDTH - rightButton.getWidth() - 94 , rightButton.getY(), rightButton.getY(), EaseBackInOut.getInstance() )
								), 1));

		// Only the currently selected dot is faded in; the others stay at alpha 0.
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
		
		// Stale modifiers are cleared so a fade from an earlier open or close cannot overwrite
		// this one.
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
		// The Start button arrives after the strip, 0.2 s past delayTime.
		menuNewGameList.get(0).animateIn(0.2f + delayTime);
	}

	/**
	 * Touch areas go first so nothing on the leaving screen reacts during the 0.3 s slide; the
	 * strip lifts 500 px after 0.1 s while the rest fades out.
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
		// Reverse of the drop in animateInNewGame, returning the strip to the parked height.
		difficultyBg.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier(0.1f + delayTime),
								new MoveModifier(speed, difficultyBg.getX(), difficultyBg.getX(), CAMERA_HEIGHT / 2 - padding, CAMERA_HEIGHT / 2 - padding - 500, EaseBackInOut.getInstance()) 
								), 1));

		// Despite its name this template fades from 1 to 0.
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
								new MoveModifier(speed, CAMERA_WIDTH - rightButton.getWidth() - 94 , 820 , rightButton.getY(), rightButton.getY(), EaseBackInOut.getInstance() )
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
		// The Start button leaves 0.1 s after delayTime, together with the strip.
		menuNewGameList.get(0).animateOut(0.1f + delayTime);

	}

	/**
	 * The incoming label slides from the right arrow's x to the centre while fading in over 0.2 s;
	 * used when the right arrow is pressed.
	 */
	private void slideSelectorIn(Text textEntity) {

		float speed = 0.2f;
		// Destination is computed from the label's current width, so its text must already be set
		// before this is called.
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
	 * Same as slideSelectorIn, but the label starts at the left arrow's x.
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
	 * The outgoing time label slides from startLocation to just right of the left arrow while
	 * fading, then snaps back to startLocation at full alpha, ready for the Middle text swap.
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
				// Restores alpha and position so the Middle label is visible at its resting place
				// once the slide ends.
				textEntity.setAlpha(1);
				textEntity.setX( startLocation );
			}
		}; 
		rightPressFadeIn.addModifierListener(listener);

		textEntity.registerEntityModifier(rightPressFadeIn);
	}

	/**
	 * Leftward counterpart: the outgoing label travels toward 150 px left of the right arrow, then
	 * snaps back to startLocation at full alpha.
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

    // Settings Menu
    private void setSettingsMenu(){
        // Six toggle rows from y 200 to 700 in 100 px steps, 120 px left of the title. Row order
        // fixes the preference key each touch area writes: smartKeyboard, highlight, enableHint,
        // music, sound and forceLayout.
        int xPos = 120;

        // Create settings buttons
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings1H),getString(R.string.Settings1D),Header2.getX()-xPos,200);
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings2H),getString(R.string.Settings2D),Header2.getX()-xPos,300);
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings5H),getString(R.string.Settings5D),Header2.getX()-xPos,400);
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings3H),getString(R.string.Settings3D),Header2.getX()-xPos,500);
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings4H),getString(R.string.Settings4D),Header2.getX()-xPos,600);
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings6H),getString(R.string.Settings6D),Header2.getX()-xPos,700);

        // 500x85 hit box starting at the row's selector box.
        settings1Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(0).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        // Flips from what the toggle currently shows: stores the opposite value,
                        // updates the toggle, and commits straight away.
                        if(menuSettingsList.get(0).getToggle()){
                            prefEditor.putBoolean("smartKeyboard", false);
                            menuSettingsList.get(0).hideToggle();
                        } else{
                            prefEditor.putBoolean("smartKeyboard", true);
                            menuSettingsList.get(0).showToggle();
                        }
                        prefEditor.commit();

                        break;
                }

                return true;
            }
        };

        settings2Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(1).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        if(menuSettingsList.get(1).getToggle()){
                            prefEditor.putBoolean("highlight", false);
                            menuSettingsList.get(1).hideToggle();
                        } else{
                            prefEditor.putBoolean("highlight", true);
                            menuSettingsList.get(1).showToggle();
                        }
                        prefEditor.commit();

                        break;
                }

                return true;
            }
        };

        settings3Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(2).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        // Rows 2 to 5 also swap their description between an on text and an off
                        // text.
                        if(menuSettingsList.get(2).getToggle()){
                            prefEditor.putBoolean("enableHint", false);
                            menuSettingsList.get(2).hideToggle();
                            menuSettingsList.get(2).changeDescriptionText(getString(R.string.Settings5D1));
                        } else{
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

        settings4Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(3).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        if(menuSettingsList.get(3).getToggle()){
                            prefEditor.putBoolean("music", false);
                            menuSettingsList.get(3).hideToggle();
                            menuSettingsList.get(3).changeDescriptionText(getString(R.string.Settings3D1));
                        } else{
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

        settings5Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(4).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        if(menuSettingsList.get(4).getToggle()){
                            prefEditor.putBoolean("sound", false);
                            menuSettingsList.get(4).hideToggle();
                            menuSettingsList.get(4).changeDescriptionText(getString(R.string.Settings4D1));
                        } else{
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

        settings6Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(5).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        if(menuSettingsList.get(5).getToggle()){
                            prefEditor.putBoolean("forceLayout", false);
                            menuSettingsList.get(5).hideToggle();
                            menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
                        } else{
                            prefEditor.putBoolean("forceLayout", true);
                            menuSettingsList.get(5).showToggle();
                            menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
                        }

                        // Changing the layout setting restarts the app through SplashActivity and
                        // closes this activity, so the new value takes effect on the next launch
                        // instead of being applied to the current scene. The value is committed
                        // first, so SplashActivity reads the new one.
                        prefEditor.commit();
                        Intent startActivity = new Intent(InterfacePhone.this, SplashActivity.class);

                        startActivity(startActivity);
                        finish();


                        break;
                }

                return true;
            }
        };

        // All six rows start hidden; animateInSettings syncs them with preferences before showing
        // them.
        menuSettingsList.get(0).hideButton();
        menuSettingsList.get(1).hideButton();
        menuSettingsList.get(2).hideButton();
        menuSettingsList.get(3).hideButton();
        menuSettingsList.get(4).hideButton();
        menuSettingsList.get(5).hideButton();

        // Create theme selectors
        themeText = new Text(Header2.getX() - xPos + 2, 800, toggleDescription, getString(R.string.Theme), 100, this.getVertexBufferObjectManager());
        // The theme chooser sits under the six rows at y 800: a label, then three selector boxes,
        // each followed by its name.
        themeText.setColor(colorManager.getButtonTextColor());

        // Boxes are placed left to right: each next box starts 30 px after the previous name's
        // right edge, so the spacing follows the translated text widths.
        themeLightSelectorBg = new Sprite(Header2.getX() - xPos, themeText.getY()+50, mySelectorBgRegion, this.getVertexBufferObjectManager());

        // An inner offset of 11 centres the 21 px dot inside the 43 px box: (43 - 21) / 2 = 11.
        themeLightSelector = new Sprite(Header2.getX() - xPos + 11, themeText.getY()+50+11, mySelectorRegion, this.getVertexBufferObjectManager());

        themeLightSelectorBg.setColor(colorManager.getIconColor());
        themeLightSelector.setColor(colorManager.getIconColor());

        themeLightText = new Text(themeLightSelectorBg.getX()+65, themeLightSelectorBg.getY()-3, toggleHeader, getString(R.string.ThemeLight), 100, this.getVertexBufferObjectManager());

        themeLightText.setColor(colorManager.getButtonTextColor());

        themeDarkSelectorBg = new Sprite(themeLightText.getX()+themeLightText.getWidth()+30, themeText.getY()+50, mySelectorBgRegion, this.getVertexBufferObjectManager());

        themeDarkSelector = new Sprite(themeLightText.getX()+themeLightText.getWidth()+30+11, themeText.getY()+50+11, mySelectorRegion, this.getVertexBufferObjectManager());

        themeDarkSelectorBg.setColor(colorManager.getIconColor());
        themeDarkSelector.setColor(colorManager.getIconColor());

        themeDarkText = new Text(themeDarkSelectorBg.getX()+65, themeDarkSelectorBg.getY()-3, toggleHeader, getString(R.string.ThemeDark), 100, this.getVertexBufferObjectManager());

        themeDarkText.setColor(colorManager.getButtonTextColor());

        themeColorSelectorBg = new Sprite(themeDarkText.getX()+themeDarkText.getWidth()+30, themeText.getY()+50, mySelectorBgRegion, this.getVertexBufferObjectManager());

        themeColorSelector = new Sprite(themeDarkText.getX()+themeDarkText.getWidth()+30+11, themeText.getY()+50+11, mySelectorRegion, this.getVertexBufferObjectManager());

        themeColorSelectorBg.setColor(colorManager.getIconColor());
        themeColorSelector.setColor(colorManager.getIconColor());


        themeColorText = new Text(themeColorSelectorBg.getX()+65, themeColorSelectorBg.getY()-3, toggleHeader, getString(R.string.ThemeColor), 100, this.getVertexBufferObjectManager());

        themeColorText.setColor(colorManager.getButtonTextColor());

        // The hit box spans the box and its label: 65 px plus the label width.
        lightThemeTouch = new Rectangle(themeLightSelectorBg.getX(), themeLightSelectorBg.getY(), 65+themeLightText.getWidth(), themeLightSelectorBg.getHeight(), this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;

                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        // Select this theme
                        themeLightSelectorBg.setAlpha(1);
                        themeLightSelector.setAlpha(1);
                        themeLightText.setAlpha(1);


                        // Unselected themes show at half alpha without a dot, the same levels
                        // animateInSettings fades to.
                        themeDarkSelectorBg.setAlpha(.5f);
                        themeDarkSelector.setAlpha(0);
                        themeDarkText.setAlpha(.5f);

                        themeColorSelectorBg.setAlpha(.5f);
                        themeColorSelector.setAlpha(0);
                        themeColorText.setAlpha(.5f);


                        // Theme 0 is stored and the menu activity restarts itself, because theme
                        // textures and colours are only read in onCreateScene and loadResources.
                        prefEditor.putInt("theme", 0);
                        prefEditor.commit();

                        // A fresh instance of this activity runs setColors with the new theme;
                        // finish() removes the old one.
                        Intent startActivity = new Intent(InterfacePhone.this, InterfacePhone.class);

                        startActivity(startActivity);
                        finish();

                        break;
                }

                return true;
            }
        };

        darkThemeTouch = new Rectangle(themeDarkSelectorBg.getX(), themeDarkSelectorBg.getY(), 65+themeDarkText.getWidth(), themeDarkSelectorBg.getHeight(), this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;

                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        // Select this theme
                        themeDarkSelectorBg.setAlpha(1);
                        themeDarkSelector.setAlpha(1);
                        themeDarkText.setAlpha(1);


                        themeLightSelectorBg.setAlpha(.5f);
                        themeLightSelector.setAlpha(0);
                        themeLightText.setAlpha(.5f);

                        themeColorSelectorBg.setAlpha(.5f);
                        themeColorSelector.setAlpha(0);
                        themeColorText.setAlpha(.5f);

                        // Theme 1 is stored, followed by the same restart.
                        prefEditor.putInt("theme", 1);
                        prefEditor.commit();

                        Intent startActivity = new Intent(InterfacePhone.this, InterfacePhone.class);

                        startActivity(startActivity);
                        finish();

                        break;
                }

                return true;
            }
        };

        colorThemeTouch = new Rectangle(themeColorSelectorBg.getX(), themeColorSelectorBg.getY(), 65+themeColorText.getWidth(), themeColorSelectorBg.getHeight(), this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;

                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        // Select this theme
                        themeColorSelectorBg.setAlpha(1);
                        themeColorSelector.setAlpha(1);
                        themeColorText.setAlpha(1);

                        themeDarkSelectorBg.setAlpha(.5f);
                        themeDarkSelector.setAlpha(0);
                        themeDarkText.setAlpha(.5f);

                        themeLightSelectorBg.setAlpha(.5f);
                        themeLightSelector.setAlpha(0);
                        themeLightText.setAlpha(.5f);

                        // Choosing the colour theme unlocks an achievement when signed in, before
                        // the restart.
                        colorThemeAchievements();

                        prefEditor.putInt("theme", 2);
                        prefEditor.commit();

                        Intent startActivity = new Intent(InterfacePhone.this, InterfacePhone.class);

                        startActivity(startActivity);
                        finish();

                        break;
                }

                return true;
            }
        };


    // attach theme selector to game scene, hidden
        mGameScene.attachChild(themeText);
        // The theme chooser is attached once here and afterwards only faded.
        mGameScene.attachChild(themeLightSelectorBg);
        mGameScene.attachChild(themeLightSelector);
        mGameScene.attachChild(themeLightText);
        mGameScene.attachChild(themeDarkSelectorBg);
        mGameScene.attachChild(themeDarkSelector);
        mGameScene.attachChild(themeDarkText);
        mGameScene.attachChild(themeColorSelectorBg);
        mGameScene.attachChild(themeColorSelector);
        mGameScene.attachChild(themeColorText);

        // Kept both at alpha 0 and invisible until animateInSettings.
        themeText.setAlpha(0);
        themeLightSelectorBg.setAlpha(0);
        themeLightSelector.setAlpha(0);
        themeLightText.setAlpha(0);
        themeDarkSelectorBg.setAlpha(0);
        themeDarkSelector.setAlpha(0);
        themeDarkText.setAlpha(0);
        themeColorSelectorBg.setAlpha(0);
        themeColorSelector.setAlpha(0);
        themeColorText.setAlpha(0);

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

    /**
     * Re-syncs every toggle from preferences each time the screen opens, so values changed
     * elsewhere show correctly; missing keys default to on, except forceLayout, which defaults to
     * off. The rows then come in with a 0.05 s stagger, and the theme chooser fades in 0.3 s
     * later.
     */
    private void animateInSettings(float delay) {
    	// Read preferences and update toggles
    	settingsShown=true;
    	SharedPreferences settings = getSharedPreferences("Sudoku", 0);
    	// Also refreshes the click-sound gate from the stored value.
    	sound = settings.getBoolean("sound", true);
    	Boolean keyboardToggle = settings.getBoolean("smartKeyboard", true);
    	if(!keyboardToggle)  menuSettingsList.get(0).hideToggle(); else menuSettingsList.get(0).showToggle();
    	Boolean enableHint = settings.getBoolean("enableHint", true);
		if(!enableHint) 
    	{
			menuSettingsList.get(2).hideToggle(); 
			menuSettingsList.get(2).changeDescriptionText(getString(R.string.Settings5D1));
    	} else {
    	menuSettingsList.get(2).showToggle();
		menuSettingsList.get(2).changeDescriptionText(getString(R.string.Settings5D));
    	}
    	Boolean highlightToggle = settings.getBoolean("highlight", true);
		if(!highlightToggle)  menuSettingsList.get(1).hideToggle(); else menuSettingsList.get(1).showToggle();
		if(!settings.getBoolean("music", true)) 
		{
			menuSettingsList.get(3).hideToggle();
			menuSettingsList.get(3).changeDescriptionText(getString(R.string.Settings3D1));
		} else 
		{
			menuSettingsList.get(3).showToggle();
			menuSettingsList.get(3).changeDescriptionText(getString(R.string.Settings3D));
		}	
		if(!settings.getBoolean("sound", true)) 
		{
			menuSettingsList.get(4).hideToggle();
			menuSettingsList.get(4).changeDescriptionText(getString(R.string.Settings4D1));
		} else
		{
			menuSettingsList.get(4).showToggle();
			menuSettingsList.get(4).changeDescriptionText(getString(R.string.Settings4D));
		}	
		if(!settings.getBoolean("forceLayout", false)) 
		{
			menuSettingsList.get(5).hideToggle();
			// deviceTablet alone picks the description, whatever the toggle state.
			if(deviceTablet)
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
				else
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D));
			
		} else 
		{
			menuSettingsList.get(5).showToggle();
			if(deviceTablet)
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
				else
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D));
		}
		
		menuSettingsList.get(0).animateIn(delay);
		menuSettingsList.get(1).animateIn(delay + 0.05f);
		menuSettingsList.get(2).animateIn(delay + 0.1f);
		menuSettingsList.get(3).animateIn(delay + 0.15f);
		menuSettingsList.get(4).animateIn(delay + 0.2f);							
		menuSettingsList.get(5).animateIn(delay + 0.25f);
		
		// Modifiers for animating in the theme selectors
		int themeNr = settings.getInt("theme", 0);
		// mod_lm fades from 0 to 1 for the saved theme's items and mod_l from 0 to 0.5 for the
		// others, both after delay + 0.3 s; the unselected inner dots get no modifier and stay at
		// 0.
		LoopEntityModifier mod_lm = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay+0.3f),new AlphaModifier(0.3f,0,1)),1);
		LoopEntityModifier mod_l = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay+0.3f),new AlphaModifier(0.3f,0,0.5f)),1);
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
		
		// Made visible before their alpha is reset to 0, so the fade starts from transparent.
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
		
		themeText.setAlpha(0);
		themeLightSelectorBg.setAlpha(0);
		themeLightSelector.setAlpha(0);
		themeLightText.setAlpha(0);
		themeDarkSelectorBg.setAlpha(0);
		themeDarkSelector.setAlpha(0);
		themeDarkText.setAlpha(0);
		themeColorSelectorBg.setAlpha(0);
		themeColorSelector.setAlpha(0);
		themeColorText.setAlpha(0);
		
		themeText.registerEntityModifier(mod_lm.deepCopy());
		if(themeNr==0) {
		themeLightSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeLightSelector.registerEntityModifier(mod_lm.deepCopy());
		themeLightText.registerEntityModifier(mod_lm.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeDarkText.registerEntityModifier(mod_l.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeColorText.registerEntityModifier(mod_l.deepCopy());

		}
		if(themeNr==1) {
		themeLightSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeLightText.registerEntityModifier(mod_l.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeColorText.registerEntityModifier(mod_l.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeDarkSelector.registerEntityModifier(mod_lm.deepCopy());
		themeDarkText.registerEntityModifier(mod_lm.deepCopy());

		}
		if(themeNr==2) {
		themeLightSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeLightText.registerEntityModifier(mod_l.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeDarkText.registerEntityModifier(mod_l.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeColorSelector.registerEntityModifier(mod_lm.deepCopy());
		themeColorText.registerEntityModifier(mod_lm.deepCopy());

		}
    	// Touch areas become live immediately, before the fade-in has finished.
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
	 * Staggers the rows out, fades the theme items from the levels they were faded to (1 or 0.5)
	 * down to 0, and unregisters all nine touch areas at once.
	 */
	private void animateOutSettings(float delay) {
		settingsShown=false;
		menuSettingsList.get(0).animateOut(delay);
    	menuSettingsList.get(1).animateOut(delay + 0.05f);
    	menuSettingsList.get(2).animateOut(delay + 0.1f);
    	menuSettingsList.get(3).animateOut(delay + 0.15f);
    	menuSettingsList.get(4).animateOut(delay + 0.2f);
    	menuSettingsList.get(5).animateOut(delay + 0.25f);
    	   	
    	// Modifiers for animating out the theme selectors
    	int themeNr = getSharedPreferences("Sudoku", 0).getInt("theme", 0);
    	// Both theme fades start 0.3 s after delay, matching the timing used on the way in.
    	LoopEntityModifier mod_lm = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay+0.3f),new AlphaModifier(0.3f,1,0)),1);
		LoopEntityModifier mod_l  = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay+0.3f),new AlphaModifier(0.3f,0.5f,0)),1);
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
		themeText.registerEntityModifier(mod_lm.deepCopy());
		if(themeNr==0) {
		themeLightSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeLightSelector.registerEntityModifier(mod_lm.deepCopy());
		themeLightText.registerEntityModifier(mod_lm.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeDarkText.registerEntityModifier(mod_l.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeColorText.registerEntityModifier(mod_l.deepCopy());

		}
		if(themeNr==1) {
		themeLightSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeLightText.registerEntityModifier(mod_l.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeDarkSelector.registerEntityModifier(mod_lm.deepCopy());
		themeDarkText.registerEntityModifier(mod_lm.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeColorText.registerEntityModifier(mod_l.deepCopy());

		}
		if(themeNr==2) {
		themeLightSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeLightText.registerEntityModifier(mod_l.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeColorSelector.registerEntityModifier(mod_lm.deepCopy());
		themeColorText.registerEntityModifier(mod_lm.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeDarkText.registerEntityModifier(mod_l.deepCopy());

		}
		
		// Touch areas are removed immediately, so a tap during the fade-out does nothing.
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

	/** Buy Puzzle Buttons  **/
	private void setBuyPuzzles(){
		/** Create the buttons**/
		createMenuButton(menuPuzzleBuyList, getString(R.string.Ads), myAdsRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90 - (buttonStep), true);
		// Six store rows start one step above the menu origin, so the ads row sits above the first
		// main-menu slot; on release each touch area starts the purchase flow for its product id.
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetEasy), myAddRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90, true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetMedium), myAddRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90 + (buttonStep * 1), true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetHard), myAddRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90 + (buttonStep * 2), true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetVeryHard), myAddRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90 + (buttonStep * 3), true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetAll), myAddRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90 + (buttonStep * 4), true);
		
		/** Touch Regions **/
		adsTouch = new Rectangle(0,menuPuzzleBuyList.get(0).getY(), CAMERA_WIDTH,88, getVertexBufferObjectManager()){
			// The remove-ads row buys the base product id, which both purchase and inventory
			// callbacks treat as ad removal.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(0).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(0).onRelease();
					// The same purchase call is used for every product id, whatever its name
					// suggests.
					purchaseRemovalOfAds("com.cyrevia.simplysudoku");
					break;
				default:
					break;
				}
				return true;
			}
		};
		puzzlePurchaseTouch1 = new Rectangle(0,menuPuzzleBuyList.get(1).getY(), CAMERA_WIDTH,88, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(1).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(1).onRelease();
					purchaseRemovalOfAds("com.cyrevia.simplysudoku.easypuzzle");
					break;
				default:
					break;
				}
				return true;
			}
		};
		
		puzzlePurchaseTouch2 = new Rectangle(0,menuPuzzleBuyList.get(2).getY(), CAMERA_WIDTH,88, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(2).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(2).onRelease();
					purchaseRemovalOfAds("com.cyrevia.simplysudoku.mediumpuzzle");
					break;
				default:
					break;
				}
				return true;
			}
		};
		
		puzzlePurchaseTouch3 = new Rectangle(0,menuPuzzleBuyList.get(3).getY(), CAMERA_WIDTH,88, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(3).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(3).onRelease();
					purchaseRemovalOfAds("com.cyrevia.simplysudoku.hardpuzzle");
					break;
				default:
					break;
				}
				return true;
			}
		};
		
		puzzlePurchaseTouch4 = new Rectangle(0,menuPuzzleBuyList.get(4).getY(), CAMERA_WIDTH,88, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(4).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(4).onRelease();
					purchaseRemovalOfAds("com.cyrevia.simplysudoku.veryhardpuzzle");
					break;
				default:
					break;
				}
				return true;
			}
		};
		
		puzzlePurchaseTouch5 = new Rectangle(0,menuPuzzleBuyList.get(5).getY(), CAMERA_WIDTH,88, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(5).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(5).onRelease();
					purchaseRemovalOfAds("com.cyrevia.simplysudoku.allpuzzle");
					break;
				default:
					break;
				}
				return true;
			}
		};

		/** Hide the Buttons **/
		menuPuzzleBuyList.get(0).hideButton();
		// All six rows start hidden; animateInBuyPuzzles reveals them and decides which are
		// touchable.
		menuPuzzleBuyList.get(1).hideButton();
		menuPuzzleBuyList.get(2).hideButton();
		menuPuzzleBuyList.get(3).hideButton();
		menuPuzzleBuyList.get(4).hideButton();
		menuPuzzleBuyList.get(5).hideButton();
	}

	private void animateInBuyPuzzles(float initialDelay){
		buyPuzzlesShown = true;

		/** Disable or reenable touch area if they have bought the puzzle **/
		if(!showAds){
			// Items already owned are greyed with disableButton and their touch areas stay
			// unregistered; only unowned rows become touchable.
			menuPuzzleBuyList.get(0).disableButton();
		}else{
			mGameScene.registerTouchArea(adsTouch);
		}
		if(purchasedEasy){
			menuPuzzleBuyList.get(1).disableButton();
		}else{
			mGameScene.registerTouchArea(puzzlePurchaseTouch1);
		}
		if(purchasedMedium){
			menuPuzzleBuyList.get(2).disableButton();
		}else{
			mGameScene.registerTouchArea(puzzlePurchaseTouch2);
		}
		if(purchasedHard){
			menuPuzzleBuyList.get(3).disableButton();
		}else{
			mGameScene.registerTouchArea(puzzlePurchaseTouch3);
		}
		if(purchasedVeryHard){
			menuPuzzleBuyList.get(4).disableButton();
		}else{
			mGameScene.registerTouchArea(puzzlePurchaseTouch4);
		}
		// The all-pack row is disabled only when all four difficulty flags are true.
		if(purchasedEasy && purchasedMedium && purchasedHard && purchasedVeryHard){
			menuPuzzleBuyList.get(5).disableButton();
		}else{
			mGameScene.registerTouchArea(puzzlePurchaseTouch5);
		}
		
		/** Animate the buttons in **/
		menuPuzzleBuyList.get(0).animateIn(initialDelay);
		// The rows come in with a 0.05 s stagger, starting with the remove-ads row.
		menuPuzzleBuyList.get(1).animateIn(initialDelay + 0.05f);
		menuPuzzleBuyList.get(2).animateIn(initialDelay + 0.10f);
		menuPuzzleBuyList.get(3).animateIn(initialDelay + 0.15f);
		menuPuzzleBuyList.get(4).animateIn(initialDelay + 0.20f);
		menuPuzzleBuyList.get(5).animateIn(initialDelay + 0.25f);

	}

	private void animateOutBuyPuzzles(float initialDelay){
		buyPuzzlesShown = false;

		/** Animate out and then remove the touch regions **/
		menuPuzzleBuyList.get(0).animateOut(initialDelay);
		// Rows leave with a 0.04 s stagger, shorter than the 0.05 s used on the way in.
		menuPuzzleBuyList.get(1).animateOut(initialDelay + 0.04f);
		menuPuzzleBuyList.get(2).animateOut(initialDelay + 0.08f);
		menuPuzzleBuyList.get(3).animateOut(initialDelay + 0.12f);
		menuPuzzleBuyList.get(4).animateOut(initialDelay + 0.16f);
		menuPuzzleBuyList.get(5).animateOut(initialDelay + 0.20f);

		/** Remove the touch regions immediately **/
		mGameScene.unregisterTouchArea(adsTouch);
		// Unregistering an area that was never registered, such as an owned item's, leaves the
		// scene unchanged.
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch1);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch3);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch4);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch5);
	}

	/** Back Button Settings **/
	private void setBackButton(){
		// Back arrow at x 44, y 80; the handler undoes whichever screen the show flags say is
		// open.
		backButtonSprite = new Sprite(44, 80, myBackButtonRegion, getVertexBufferObjectManager());
		backButtonSprite.setColor(colorManager.getIconColor());

		// 100x100 hit box around the arrow, from x 30, y 60.
		backButtonTouch = new Rectangle(30,60,100,100, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// Half alpha marks the press and is restored on release.
					backButtonSprite.setAlpha(0.5f);
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					backButtonSprite.setAlpha(1f);

					// Settings slid the header out, so leaving settings brings it back.
					if(settingsShown){
						animateOutSettings(0);
						animateInMainMenu(0.3f);
						animateInHeader(0.3f);
						animateOutBackButton(0);
					}
					// Online kept the header, so only the menu and the arrow move.
					if(onlineShown){
						animateOutOnline(0);
						animateInMainMenu(0.3f);
						animateOutBackButton(0);
					}
					// Leaving the new-game screen also brings the header back, since opening it
					// slid the header out.
					if(newGameShown){
						animateOutNewGame(0);
						animateInHeader(0.3f);
						animateInMainMenu(0.3f);
						animateOutBackButton(0);
					}
					if(buyPuzzlesShown){
						// From a store opened via Get more puzzles: return to the new-game screen,
						// keep the back arrow, and slide the header out again because the store
						// had brought it in.
						if(buyPuzzlesShownFromNewGame){
							animateOutBuyPuzzles(0);
							animateInNewGame(0.3f);
							buyPuzzlesShownFromNewGame = false;
							animateOutHeader(0);

						}else{
							// A store opened from the main menu returns there and hides the arrow.
							animateOutBuyPuzzles(0);
							animateInMainMenu(0.3f);
							animateOutBackButton(0);
						}
					}

					break;
				default:
					break;
				}
				return true;
			}
		};

		/** Add and move off screen **/
		mGameScene.attachChild(backButtonSprite);
		// Parked off-screen; its touch area is only registered by animateInBackButton.
		backButtonSprite.setX(-100);
	}

	/**
	 * Slides from x -100 to 44 with a back-ease and makes the arrow touchable at once.
	 */
	private void animateInBackButton(float initialDelay){
		backButtonSprite.clearEntityModifiers();
		backButtonSprite.registerEntityModifier(
				new LoopEntityModifier(new SequenceEntityModifier(
						new DelayModifier(initialDelay),
						new MoveModifier(0.3f, -100, 44, backButtonSprite.getY(), backButtonSprite.getY(), EaseBackInOut.getInstance())), 1));
		mGameScene.registerTouchArea(backButtonTouch);

	}

	/**
	 * Slides back to x -100 and stops the arrow's hit box immediately.
	 */
	private void animateOutBackButton(float initialDelay){
		backButtonSprite.clearEntityModifiers();
		backButtonSprite.registerEntityModifier(
				new LoopEntityModifier(new SequenceEntityModifier(
						new DelayModifier(initialDelay),
						new MoveModifier(0.3f, 44, -100, backButtonSprite.getY(), backButtonSprite.getY(), EaseBackInOut.getInstance())), 1));
		mGameScene.unregisterTouchArea(backButtonTouch);
	}

	/** Back **/
	@Override
	public void onBackPressed() {
		// On the main menu, system back closes the activity. Elsewhere it slides the back arrow
		// out, except when returning from the store to the new-game screen, and then undoes the
		// open screen like the back arrow does.
		if(menuShown){
			this.finish();
		}else if(!(buyPuzzlesShownFromNewGame)){
			animateOutBackButton(0);
		}
		if(settingsShown){
			animateOutSettings(0);
			animateInMainMenu(0.3f);
			animateInHeader(0.3f);
		}
		if(onlineShown){
			animateOutOnline(0);
			animateInMainMenu(0.3f);
		}
		if(newGameShown){
			animateOutNewGame(0);
			animateInHeader(0.3f);
			animateInMainMenu(0.3f);
		}
		if(buyPuzzlesShown){
			// The flag is cleared here, after the branch has used it.
			if(buyPuzzlesShownFromNewGame){
				animateOutBuyPuzzles(0);
				animateInNewGame(0.3f);
				animateOutHeader(0);

				buyPuzzlesShownFromNewGame = false;
			}else{
				animateOutBuyPuzzles(0);
				animateInMainMenu(0.3f);
				animateOutBackButton(0);
			}

		}

	}	

	/** First Time Promo **/
	private void promo(){

		/** Shared Preferences **/
		SharedPreferences settings = getSharedPreferences("Sudoku", 0);
		// Shows a fading promo line and turns ads off for a first launch that falls inside a fixed
		// window; firstTime is cleared on the first call whether or not the window matched.
		SharedPreferences.Editor prefEditor = settings.edit();

		/** Set the times to compare **/
		Calendar c = Calendar.getInstance();
		// The fields are read in GMT and then set on a default-zone Calendar, so the comparison
		// uses GMT wall-clock values against bounds set in the default zone.
		c.setTimeZone(TimeZone.getTimeZone("gmt"));
		int currentYear = c.get(Calendar.YEAR);
		int currentMonth = c.get(Calendar.MONTH);
		int currentDay = c.get(Calendar.DAY_OF_MONTH);
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int currentMinute = c.get(Calendar.MINUTE);

		/** Current Date **/
		Calendar currentDate = Calendar.getInstance();
		// set() replaces year to minute; seconds and milliseconds stay those of getInstance.
		currentDate.set(currentYear, currentMonth, currentDay, currentHour, currentMinute);

		/** Promo Date **/
		Calendar promo_LowerRegion = Calendar.getInstance();
		Calendar promo_UpperRegion = Calendar.getInstance();
		// Calendar months are zero-based, so the month argument is one less than the calendar
		// month.
		promo_LowerRegion.set(2013, 10, 7, 13, 0); 
		promo_UpperRegion.set(2013, 10, 9, 13, 0); 

		/** Promo Txt **/
		Text promo = new Text(105,30, buttonFont, getString(R.string.Promo), 100, getVertexBufferObjectManager());
		promo.setColor(colorManager.getButtonTextColor());
		promo.setScaleCenter(0, 0);
		promo.setScale(0.7f);
		promo.setAlpha(0);

		/** get bool to see if first time **/
		Boolean firstTime = settings.getBoolean("firstTime", true);

		/** show ad flag **/
		showAds = settings.getBoolean("showAd", true);

		/** Check if it is the first time playing**/
		if(firstTime){
			/** Check if the current date lies in the promo window **/
			if((currentDate.compareTo(promo_LowerRegion) > 0) && (currentDate.compareTo(promo_UpperRegion) < 0)){
				// Fade in over 2 s, hold for 3 s, fade out over 1 s, played once.
				LoopEntityModifier entityModifier = new LoopEntityModifier(new SequenceEntityModifier(
						new AlphaModifier(2, 0f, 1),
						new DelayModifier(3),
						new AlphaModifier(1, 1, 0)),1);
				promo.registerEntityModifier(entityModifier);

				/** Turns the ads off **/
				prefEditor.putBoolean("showAd", false);
				// Ads are turned off both in preferences and in the in-memory flag.
				showAds = false;
			}	
			/** Puts the first time bool to false **/
			prefEditor.putBoolean("firstTime", false);
			// Commits only inside the first-time branch; later calls write nothing.
			prefEditor.commit();

		}

		/** Attach the promo to the main scene**/
		mGameScene.attachChild(promo);
	}

	private void showAd(){
		// Both lookups return the same ad view. Visibility and ad loading must run on the UI
		// thread, so both happen in the posted runnable.
		if(showAds){
			final View ads = findViewById(R.id.game_ad);
			final AdView adView = (AdView)this.findViewById(R.id.game_ad); 
			runOnUiThread(new Runnable(){
				public void run() {
					ads.setVisibility(View.VISIBLE);
				    AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				}
			});
		}
	}

	/**
	 * Sets the banner to INVISIBLE, which hides it but keeps its layout space.
	 */
	private void hideAd(){
		final View ads = findViewById(R.id.game_ad);
		final AdView adView = (AdView)this.findViewById(R.id.game_ad); 
		runOnUiThread(new Runnable(){
			public void run() {
				ads.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void billing() {
		String base64EncodedPublicKey =  "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Creates the billing helper; when setup reports back, the owned-items query is started on
		// the UI thread and answered through mGotInventoryListener.
		mBilling = new IabHelper(this,base64EncodedPublicKey);
		mBilling.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				result.isSuccess();

				InterfacePhone.this.runOnUiThread(new Runnable() {
					public void run() {
						if (mBilling != null) {
							mBilling.flagEndAsync();
						}
						mBilling.queryInventoryAsync(mGotInventoryListener);
					}
				});
			}
		});

	}

	//Purchase request
	private void purchaseRemovalOfAds(final String SKU_PREMIUM) {
		// Starts the store purchase flow on the UI thread for any product id; the outcome reaches
		// onActivityResult and then mPurchaseFinishedListener. The last argument is an empty
		// developer payload.
		runOnUiThread(new Runnable() {
			public void run() {
				if (mBilling != null) {
					mBilling.flagEndAsync();
				}
				// 10001 is the request code of the purchase flow
				mBilling.launchPurchaseFlow(InterfacePhone.this,
						SKU_PREMIUM, 10001, mPurchaseFinishedListener, "");
			}
		});
	}

	// Response to purchase request
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		                // Before billing setup, or after onDestroy sets mBilling to null, every activity
		                // result goes straight to super, so sign-in results still arrive.
		                if (mBilling == null) {
		                	super.onActivityResult(requestCode, resultCode, data);
		                	return;
		                }
		// The billing helper gets the first claim on every result; results it does not handle go
		// to super.
		if (!mBilling.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/***** Button Creation Templates *****/
	private void createMenuButton(ArrayList<InterfaceMenuButton> array, String newString,
			ITextureRegion iconRegion, float XPos, float YPos,Boolean recolor) {
		// Builds one menu row: the icon at XPos,YPos, the label 100 px to its right, and two
		// 30x102 highlight bars at x 0 and x 690 starting 17 px above the icon. The parts are
		// handed to InterfaceMenuButton, and the row is appended so callers address it by index.
		InterfaceMenuButton newButton = new InterfaceMenuButton();

		Sprite icon = new Sprite(XPos, YPos, iconRegion, getVertexBufferObjectManager());

		Text buttonText = new Text(icon.getX() + 100, icon.getY() + 2, buttonFont, newString, 100, getVertexBufferObjectManager());
		buttonText.setColor(colorManager.getButtonTextColor());
		// Centres the label vertically on the icon, 1 px higher: a 68 px icon at y 550 with a 40
		// px label gives y 563.
		buttonText.setY(-1 + icon.getY() + icon.getHeight() / 2 - buttonText.getHeight() / 2);

		// Highlight bars at both screen edges are 102 px tall, taller than the 88 px touch
		// rectangles built from the same row Y.
		Rectangle leftBorder = new Rectangle(0, icon.getY() - 17, 30, 102,getVertexBufferObjectManager());
		leftBorder.setColor(colorManager.getHighlightColor());

		Rectangle rightBorder = new Rectangle(690, icon.getY() - 17, 30, 102,getVertexBufferObjectManager());
		rightBorder.setColor(colorManager.getHighlightColor());

		// Only recoloured icons take the theme icon tint; the Sign in row passes false and keeps
		// the texture's own colours.
		if (recolor) {
			icon.setColor(colorManager.getIconColor());
		}

		newButton.createButton(mGameScene, leftBorder, rightBorder, buttonText, icon);
		array.add(newButton);
	}

	private void createSettingsToggleButton(ArrayList<InterfaceToggleButton> array, String newString,
			String descString, float XPos, float YPos) {

		// Builds a settings row: a 43 px box with a 21 px inner dot offset by 11, the header 21 px
		// above the box top and the description 20 px below it, both 65 px right of XPos.
		InterfaceToggleButton newButton = new InterfaceToggleButton();

		Sprite menuItem2SelectorBg = new Sprite(XPos, YPos, mySelectorBgRegion, getVertexBufferObjectManager());
		Sprite menuItem2Selector = new Sprite(XPos + 11, menuItem2SelectorBg.getY() + 11, mySelectorRegion, getVertexBufferObjectManager());

		Text menuItem2Header = new Text(XPos + 65, menuItem2SelectorBg.getY() - 21, toggleHeader, newString, 100, getVertexBufferObjectManager());
		Text menuItem2Description = new Text(XPos + 65, menuItem2SelectorBg.getY() + 20, toggleDescription, descString, 100, getVertexBufferObjectManager());

		menuItem2Header.setColor(colorManager.getButtonTextColor());
		menuItem2Description.setColor(colorManager.getButtonTextColor());
		menuItem2SelectorBg.setColor(colorManager.getIconColor());
		menuItem2Selector.setColor(colorManager.getIconColor());

		// The dot is passed before its box, so InterfaceToggleButton receives the selector first.
		newButton.createButton(mGameScene, menuItem2Selector, menuItem2SelectorBg, menuItem2Header, menuItem2Description);
		array.add(newButton);

	}

	/**
	 * Disposes the billing helper and nulls it, so activity results arriving later skip billing
	 * and go to super.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBilling != null) mBilling.dispose();
		mBilling = null;
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();

		SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
		// Re-reads the sound preference on resume, so click sounds follow the stored setting.
		sound = settings.getBoolean("sound", true);

		resume = true;

	}

	// Pause Game
	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}

	/**
	 * Analytics activity tracking starts and stops with the visible lifetime.
	 */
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

	// Sound Effects for the menus
	private void playClick1Sound() {
		// Press sound for rows and buttons; silent while sound is off.
		if (sound) {
			click1.play();
		}
	}

	/**
	 * Second click, used when the difficulty changes.
	 */
	private void playClick2Sound() {
		if (sound) {
			click2.play();
		}
	}

	// Sudoku Achievements
	private void newGameAchievements() {
		// Each started game adds one step to five incremental achievements; nothing is recorded
		// while signed out.
		if (mHelper.isSignedIn()) {
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_addict), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_novice), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_apprentice), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_master), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_guru), 1);
		}
	}

	private void devSupportAchievements() {
		// Skipped while signed out, so ad removal made then does not unlock it until a later
		// launch or purchase while signed in.
		if (mHelper.isSignedIn()) {
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_dev_support));
		}
	}

	private void colorThemeAchievements() {
		if (mHelper.isSignedIn()) {
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_pretty_colors));
		}
	}

	// Sign in Dialog
	private void setDialog() {
		// Sign-in prompt shown at startup. Sign in and Never both clear the banner preference,
		// while Later only closes the dialog, so the prompt comes back on the next launch.
		runOnUiThread(new Runnable() {
			public void run() {
				final Dialog settingsDialog = new Dialog(InterfacePhone.this);
				settingsDialog.getWindow().requestFeature(
						Window.FEATURE_NO_TITLE);
				settingsDialog.setContentView(getLayoutInflater().inflate(
						R.layout.signin_banner, null));

				/* Show Dialog */
				settingsDialog.show();

				/* Sign in Button */
				View signInButton = settingsDialog.findViewById(R.id.promobutton01);
				// Sign in clears the banner flag before starting sign-in, so the prompt does not
				// return even if sign-in fails.
				signInButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {

							SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
							SharedPreferences.Editor prefEditor = settings.edit();
							prefEditor.putBoolean("banner", false);
							prefEditor.commit();

							beginUserInitiatedSignIn();

							settingsDialog.dismiss();
						} catch (Exception e) {
						}
					}
				});

				/* Later Button */
				View playLaterButton = settingsDialog.findViewById(R.id.promobutton02);
				// Later dismisses without storing anything.
				playLaterButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							settingsDialog.dismiss();
						} catch (Exception e) {
						}
					}
				});

				/* Never Button */
				View neverButton = settingsDialog.findViewById(R.id.promobutton03);
				// Never clears the banner flag without signing in.
				neverButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
							SharedPreferences.Editor prefEditor = settings.edit();
							prefEditor.putBoolean("banner", false);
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
	 * Cross-promotion dialog listing four other apps. Each app button opens that app's store page
	 * and sends an analytics event; Later closes the dialog, and Never stops it for good.
	 */
	private void setOtherAppsDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				final Dialog settingsDialog = new Dialog(InterfacePhone.this);
				settingsDialog.getWindow().requestFeature(
						Window.FEATURE_NO_TITLE);
				settingsDialog.setContentView(getLayoutInflater().inflate(
						R.layout.other_app_promo, null));

				// The width is set on the window attributes before show, so the dialog spans the
				// screen width.
				settingsDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

				/* Show Dialog */
				settingsDialog.show();

				/* WormsyPress Button */

				TextView app0Button = (TextView) settingsDialog
						.findViewById(R.id.app0Button);
				// Checks if package exists on device
				if (isAppInstalled("com.cyrevia.pullyworms")) {
					// Only the label changes for an installed app; tapping still opens its store
					// page.
					app0Button.setText(getString(R.string.AlreadyInstalled));
				}
				app0Button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.cyrevia.pullyworms"));
							// The market: scheme opens the listing in the Play Store app; if no
							// activity handles it, the exception is caught and nothing happens.
							startActivity(intent);

							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker
									.send(MapBuilder.createEvent(
											"Other Apps Banner",
											"Button Click", "Wormsy Press",
											null).build());

						} catch (Exception e) {
						}
					}
				});

				/* ArcagonPress Button */
				TextView app1Button = (TextView) settingsDialog
						.findViewById(R.id.app1Button);
				// Checks if package exists on device
				if (isAppInstalled("com.cyrevia.arcagon")) {
					app1Button.setText(getString(R.string.AlreadyInstalled));
				}

				app1Button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {

							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.cyrevia.arcagon"));
							startActivity(intent);

							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker.send(MapBuilder.createEvent(
									"Other Apps Banner", "Button Click",
									"Arcagon Press", null).build());

						} catch (Exception e) {
						}
					}
				});

				/* DamnLines press Button */
				TextView app2Button = (TextView) settingsDialog
						.findViewById(R.id.app2Button);
				// Checks if package exists on device
				if (isAppInstalled("com.cyrevia.damnlines")) {
					app2Button.setText(getString(R.string.AlreadyInstalled));
				}
				
				app2Button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.cyrevia.damnlines"));
							startActivity(intent);

							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker.send(MapBuilder.createEvent(
									"Other Apps Banner", "Button Click",
									"Lines Press", null).build());

						} catch (Exception e) {
						}
					}
				});
				
				/* Tangled press Button */
				TextView app3Button = (TextView) settingsDialog
						.findViewById(R.id.app3Button);
				// Checks if package exists on device
				if (isAppInstalled("com.cyrevia.tangled")) {
					app3Button.setText(getString(R.string.AlreadyInstalled));
				}
				app3Button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {

							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.cyrevia.tangled"));
							startActivity(intent);

							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker.send(MapBuilder.createEvent(
									"Other Apps Banner", "Button Click",
									"Tangled Press", null).build());

						} catch (Exception e) {
						}
					}
				});


				/* Later Button */
				View laterButton = settingsDialog
						.findViewById(R.id.laterButton);
				laterButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker.send(MapBuilder.createEvent(
									"Other Apps Banner", "Button Click",
									"Later Press", null).build());

							settingsDialog.dismiss();
						} catch (Exception e) {
						}
					}
				});

				/* Never show again Button */
				View neverButton = settingsDialog
						.findViewById(R.id.neverButton);
				
				// The Never button is offered only while shownTimes is above 1.
				if (shownTimes > 1) {
					neverButton.setVisibility(View.VISIBLE);
				} else {
					neverButton.setVisibility(View.GONE);
				}
				neverButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {

							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker.send(MapBuilder.createEvent(
									"Other Apps Banner", "Button Click",
									"Never Press", null).build());

							SharedPreferences settings = getSharedPreferences(
									"Sudoku", MODE_PRIVATE);
							SharedPreferences.Editor prefEditor = settings
									.edit();

							// loadScenes checks this key before counting launches, so the dialog
							// is never shown again.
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

	private boolean isAppInstalled(String packageName) {
		 PackageManager pm = getPackageManager();
		    boolean installed = false;
		    try {
		       // getPackageInfo throws NameNotFoundException for a package that is absent, which
		       // is the not-installed answer.
		       pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		       installed = true;
		    } catch (PackageManager.NameNotFoundException e) {
		       installed = false;
		    }
		    return installed;
	}

	/* Batch for ad creation */
	private void BatchCreate() {
	}

	/**
	 * Forwards each new intent to Batch before the usual handling.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		/* Transmit the Intent to the Batch library */
		Batch.onNewIntent(this, intent);
		super.onNewIntent(intent);
	}

	/**
	 * An automatic code is redeemed.
	 */
	@Override
	public void onRedeemAutomaticOffer(Offer offer) {
		// Applies each feature of an automatically redeemed offer by its reference string,
		// committing after each one, then shows the offer's reward_message parameter as a long
		// toast. Only puzzleNumber is reset here; the picker labels and store rows are left as
		// they are.
		SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();

		/* Loops through features that have been unlocked */
		for (Feature feature : offer.getFeatures()) {
		  /* Identify the feature with its reference */
		  String featureRef = feature.getReference();
		  /* Execute code depending on the feature */
		  if (featureRef.equals("ADS")) {
			  // The ADS feature hides the banner and stores ad removal like the base purchase.
			  prefEditor.putBoolean("showAd", false);
			  showAds = false;
			  hideAd();
			  prefEditor.commit();
		  }

		  /* Execute code depending on the feature (Easy Puzzle Pack) */
		  if (featureRef.equals("EASY_PUZZLE")) {
			  prefEditor.putBoolean("purchasedEasy", true);
			  purchasedEasy = true;
			  // Resetting to random keeps the picker off a Get more puzzles slot that the unlock
			  // makes obsolete.
			  puzzleNumber = -1;
			  prefEditor.commit();
		  }

		  /* Execute code depending on the feature (Medium Puzzle Pack) */
		  if (featureRef.equals("MEDIUM_PUZZLE")) {
			  prefEditor.putBoolean("purchasedMedium", true);
			  purchasedMedium = true;
			  puzzleNumber = -1;
			  mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
			  prefEditor.commit();
		  }

		  /* Execute code depending on the feature (Hard Puzzle Pack) */
		  if (featureRef.equals("HARD_PUZZLE")) {
			  prefEditor.putBoolean("purchasedHard", true);
			  purchasedHard = true;
			  puzzleNumber = -1;
			  prefEditor.commit();
		  }

		  /* Execute code depending on the feature (Very Hard Puzzle Pack) */
		  if (featureRef.equals("VHARD_PUZZLE")) {
			  prefEditor.putBoolean("purchasedVeryHard", true);
			  purchasedVeryHard = true;
			  puzzleNumber = -1;
			  prefEditor.commit();
		  }
		}

		/* Display the "reward_message" parameter as a Toast */

		String rewardMessage = (String)offer.getOfferAdditionalParameters().get("reward_message");
		// Uses the application context, so the toast does not depend on this activity's window.
		Toast redtoast = Toast.makeText(getApplicationContext(), rewardMessage, Toast.LENGTH_LONG);
		redtoast.show();
	}

		/** Batch Listener for Promo code enter and verification
	     * @param string the promo code
	     */
		private void onCodeEntered(String string)
		{
			// Cancelable, so the user can close the spinner before Batch replies. The callbacks
			// still run afterwards and dismiss the dialog anyway.
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.CheckingCode));
	        dialog.setCancelable(true);
	        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        dialog.show();
	 
	        // Redeems the code through Batch. On success each feature reference (ADS, EASY_PUZZLE,
	        // MEDIUM_PUZZLE, HARD_PUZZLE, VHARD_PUZZLE) is applied like a purchase, including
	        // resetting the picker and greying the store row, and the reward_message parameter is
	        // shown as a toast.
	        Batch.Unlock.redeemCode(string, new BatchCodeListener()
	        {
	                @Override
	                public void onRedeemCodeSuccess(String string, Offer offer)
	                {
	                	SharedPreferences settings = getSharedPreferences(
	                		      "Sudoku", 0);
	                		   SharedPreferences.Editor prefEditor = settings.edit();
	                	
	                	// References not listed are skipped; each matched one commits on its own.
	                	for(Feature feature : offer.getFeatures()){
	    	        	       
	    	        	       String featureRef = feature.getReference();
	    	        	       feature.getValue();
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
	    	        	    	   // Greying the row and removing its hit box matches what the
	    	        	    	   // purchase callback does for the same pack.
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
	    	        	     
	    	        	     // Shown after every feature has been applied, then the spinner is
	    	        	     // dismissed.
	    	        	     String rewardMessage = (String) offer.getOfferAdditionalParameters().get("reward_message");
	    	        	     Toast redtoast = Toast.makeText(getApplicationContext(), rewardMessage, Toast.LENGTH_LONG); 
	    	                 redtoast.show();
	                        
	                        dialog.dismiss();
	                    }

					// Every failure reason gets the same short toast after the spinner is closed.
					@Override
					public void onRedeemCodeFailed(String code, FailReason reason,
							CodeErrorInfo error) {
						
						dialog.dismiss();
                        Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.PromoWrong), Toast.LENGTH_SHORT); 
                        redtoast.show();
						
					}
	        });
		}

		/** Restore Button Listener for purchased items
	     */
		private void onRestoreButtonPressed()
		{
			// Restores previously unlocked Batch features and applies them the same way
			// onCodeEntered does, with one summary toast at the end instead of a reward message.
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.CheckingCode));
	        dialog.setCancelable(true);
	        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        dialog.show();
	 
	        Batch.Unlock.restore(new BatchRestoreListener()
	        {
	                @Override
	                public void onRestoreSucceed(List<Feature> features)
	                {
	                		
	                		// An empty list is reported as nothing to restore, not as a failure.
	                		if(!features.isEmpty())
	                		{
	                	SharedPreferences settings = getSharedPreferences(
	                		      "Sudoku", 0);
	                		   SharedPreferences.Editor prefEditor = settings.edit();
	                		   
	                		   // Walks the list by index; unknown references are ignored.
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
	    	        	       
                              // One summary toast for all restored items, then the spinner closes.
                              Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.ItemsRestored), Toast.LENGTH_LONG); 
		                      redtoast.show();
		                      
		                      dialog.dismiss();
		                      
	                		} else {
		                        
		                        // With nothing restored, the spinner is still dismissed.
		                        Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.NoItemsRestored), Toast.LENGTH_LONG); 
		                        redtoast.show();
		                        
		                        dialog.dismiss();
	                		}
	                }
	                
	                

					// Any restore failure shows the RestoreFail text and closes the spinner.
					@Override
					public void onRestoreFailed(FailReason reason) {
						
						  Toast redtoast = Toast.makeText(getApplicationContext(), getString(R.string.RestoreFail), Toast.LENGTH_LONG); 
	                      redtoast.show();
	                      
	                      dialog.dismiss();
					}
	        });
		}

}
