/*
 * Runs the Sudoku play screen on AndEngine. It sizes a 720-wide camera to the device's portrait
 * aspect ratio, loads the theme's textures, fonts and audio, builds the 9x9 board, the number
 * keyboard and three overlay scenes (pause, game over, tutorial), and then either restores a game
 * saved in the "Sudoku" SharedPreferences or draws a new puzzle. Invisible touch rectangles turn
 * screen positions into a selected cell (xCoord/yCoord) or a keyboard action and pass the work to
 * GameLogic, which holds the puzzle grids and the timer. A one-second handler on the game scene
 * advances the timer, keeps the music going and removes empty notes. Setup order matters:
 * resources load before scenes, pauseScene runs before gameoverScene and before the saved toggles
 * are applied, and drawGameboard runs before any puzzle is drawn.
 */
package com.cyrevia.simplysudoku;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.batch.android.Offer;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseStrongInOut;

public class Game 
extends GBaseGameActivity {
	
	/**
	 * Game-over buttons for sharing, rating and starting a new game; created in gameoverScene and
	 * animated in and out with their labels.
	 */
	private Sprite rateGame, shareGame, newGameGG;
	/**
	 * Board, pause-menu and note-mode sprites; noteButtonFrame's alpha (0 or 1) is what the
	 * keyboard handler reads as the current note-mode state.
	 */
	private Sprite gameboard, returnGame, restartGame, newGame, soundToggle, musicToggle, noteButtonFrame;
	private Text timeText, timerText, puzzleInfo, puzzleSolvedText, newGameGGText, rateGameText, 
	shareGameText, sudokuFactHeader, sudokuFactBody, congratsText;
	/**
	 * Full-screen ad, created only when showAds is true, loaded early in loadScenes and shown when
	 * a puzzle is solved.
	 */
	private InterstitialAd interstitial;
	
	/**
	 * Press feedback for the three bars of the menu button: onDown on touch down, onUp on release.
	 */
	private ButtonAnimation buttonAnimator = new ButtonAnimation();

	/**
	 * Read from the "showAd" preference; gates both the banner and the interstitial, so with false
	 * neither is created nor shown.
	 */
	private Boolean showAds = true;
	/**
	 * Purchase flags read from preferences; without a purchase, new puzzles are drawn only from
	 * levels 0 to 49, and with one from the whole puzzle array of that difficulty.
	 */
	private Boolean purchasedEasy = false, purchasedMedium = false, purchasedHard = false, purchasedVeryHard = false;
	private Sprite returnMenu;

	/**
	 * Overlay shown on top of mGameScene once the puzzle is solved; onBackPressed compares the
	 * current child scene against it.
	 */
	private CameraScene mGameOverScene;

	private Rectangle gameoverSceneBg;
	private Text returnMenuText;

	private Font gameoverTimeFont;

	/**
	 * Set in checkGameOver when the grid is solved and cleared by startNewGame; while true,
	 * pausing or destroying the activity does not save the level and the keyboard handler stops
	 * re-highlighting.
	 */
	private Boolean gameover = false;

	/**
	 * Mirrors the "destroy" preference: true after saveLevel wrote a game, false after a solve, so
	 * loadScenes knows whether a saved game can be restored.
	 */
	private Boolean destroy = false;

	/**
	 * Sound-effect switch; every play*Sound method checks it before playing.
	 */
	private Boolean sound = true;
	/**
	 * Music switch; playMusic checks it and the music toggle flips and persists it.
	 */
	private Boolean music = true;

	/**
	 * Only the puzzle arrays' lengths are read here, to size the random level range and the
	 * all-levels achievement check; the very hard solved strings are also read by checkValid.
	 */
	final EasySudokuPuzzle easyPuzzle = new EasySudokuPuzzle();	//Initializing easy puzzle
	final MediumSudokuPuzzzle mediumPuzzle = new MediumSudokuPuzzzle();	//Initializing medium puzzle
	final HardSudokuPuzzle hardPuzzle = new HardSudokuPuzzle();	//Initializing hard puzzle
	final VeryHardSudokuPuzzle vhardPuzzle = new VeryHardSudokuPuzzle();	//Initializing very hard puzzle

	private int puzzleDifficulty = 1;	//1 - Easy		2 - Medium		3 - Hard	4 - Very Hard
	/**
	 * Zero-based level index; shown one higher after the difficulty, so difficulty 2 with level 4
	 * reads "2-5".
	 */
	private int puzzleLevel = 0;		

	/**
	 * When false the hint button is drawn at 0.25 alpha and hint taps are ignored.
	 */
	private Boolean enableHint = true;
	/**
	 * When false updateKeyboard does nothing, so the keyboard circles and numbers are not
	 * refreshed.
	 */
	private Boolean smartKeyboard = true;
	/**
	 * When false highlightSquares does nothing.
	 */
	private Boolean highlight = true;
	
	/**
	 * Theme is set in onCreateScene, before any texture name or colour is asked for.
	 */
	private ColorManager colorManager = new ColorManager();
	/**
	 * Holds the given, user and combined grids and the timer; nearly every touch ends up in one of
	 * its methods.
	 */
	private final GameLogic gameLogic = new GameLogic();

	private final GameAnimation gameAnimation = new GameAnimation();



	@Override
	protected int getLayoutID() {
		return R.layout.gameview;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.gameview;
	}	

	//--------------- Entity initialization ---------------------- //
	private Sprite hintButton, noteButton, eraseButton;
	/**
	 * Looping background music; null if the asset failed to load, since the exception is only
	 * logged.
	 */
	private Music mMusic;
	private Sound click1, click2, mGameover;
	protected Camera mCamera;

	private BitmapTextureAtlas myMenuButtonAtlas;
	private ITextureRegion myMenuButtonRegion;

	private BitmapTextureAtlas myLoadingAtlas;
	private ITextureRegion myLoadingRegion;

	private BitmapTextureAtlas myKeyBoardButtonPressedAtlas;
	private ITextureRegion myKeyBoardButtonPressedRegion;

	private BitmapTextureAtlas myKeyBoardNoteButtonAtlas;
	private ITextureRegion myKeyBoardNoteButtonRegion;

	private BitmapTextureAtlas myKeyBoardNoteButtonPressedAtlas;
	private ITextureRegion myKeyBoardNoteButtonPressedRegion;

	private BitmapTextureAtlas myKeyBoardEraseButtonAtlas;
	private ITextureRegion myKeyBoardEraseButtonRegion;

	private BitmapTextureAtlas myKeyBoardHintButtonAtlas;
	private ITextureRegion myKeyBoardHintButtonRegion;

	private BitmapTextureAtlas myKeyBoardCircleAtlas;
	private ITextureRegion myKeyBoardCircleRegion;

	private BitmapTextureAtlas returnGameAtlas;
	private ITextureRegion returnGameRegion;

	private BitmapTextureAtlas restartGameAtlas;
	private ITextureRegion restartGameRegion;

	private BitmapTextureAtlas newGameAtlas;
	private ITextureRegion newGameRegion;

	private BitmapTextureAtlas returnMenuAtlas;
	private ITextureRegion returnMenuRegion;

	private BitmapTextureAtlas myGameBoardAtlas;
	private ITextureRegion myGameBoardRegion;


	private BitmapTextureAtlas musicToggleAtlas;
	private ITextureRegion musicToggleRegion;

	private BitmapTextureAtlas soundToggleAtlas;
	private ITextureRegion soundToggleRegion;

	private BitmapTextureAtlas shareAtlas;
	private ITextureRegion shareRegion;

	private BitmapTextureAtlas rateAtlas;
	private ITextureRegion rateRegion;

	private Font mFont;
	private Font mGameBoardFont,mGameBoardFont2,mGameBoardFont3,mGameBoardFont4,factBody, factHeader,loadingFont;
	private Font gameFont, gameFontLarge, gameFontRegular;

	private BitmapTextureAtlas mBitmapTextureAtlas;

	protected Scene mMenuScene, mGameScene;
	protected MenuScene mMenuScene1;
	protected Scene scene;
	private Rectangle Background;
	private Rectangle menuRect1, menuRect2, menuRect3;
	private Rectangle lowerBackground;
	private Rectangle verticalHighlight, horizontalHighlight;
	private CameraScene mPauseScene, mTutorialScene;


	/**
	 * Board texts in column-major order: index = x*9 + y, so the cell in column 2, row 5 is index
	 * 23; filled by drawGameboard in the same order as gameboardSquares.
	 */
	ArrayList<Text> gameboardValues = new ArrayList<Text>(81);
	/**
	 * Board squares with the same x*9 + y indexing as gameboardValues; a square's scale below 1
	 * marks the selected cell.
	 */
	ArrayList<Rectangle> gameboardSquares = new ArrayList<Rectangle>(81);


	/**
	 * Nine buttons added in drawing order, so index i holds number i+1; the handlers loop over
	 * exactly indexes 0 to 8.
	 */
	ArrayList<KeyboardButton> keyboard = new ArrayList<KeyboardButton>();
	/**
	 * One Note per cell that has notes; looked up by a linear search on xCoord/yCoord, removed by
	 * the one-second cleanup once all nine marks are hidden.
	 */
	ArrayList<Note> noteArray = new ArrayList<Note>();

	/**
	 * Selected cell as column and row, 0 to 8; set by a board touch and used by later keyboard
	 * touches, reset to 0,0 by startNewGame.
	 */
	private int xCoord = 0, yCoord = 0;
	private static final int CAMERA_WIDTH = 720;	//For scaling of the gameboard
	/**
	 * Not final: onCreateEngineOptions replaces it with a height that matches the screen's aspect
	 * ratio before any scene is built.
	 */
	private static int CAMERA_HEIGHT = 1280;
	/**
	 * Board top edge; the 89-pixel band above holds the menu button, puzzle info and timer, and
	 * the menu button's touch rectangle is exactly 89 high.
	 */
	private static int gameboardOffset = 89;		//Y-Offset of gameboard
	/**
	 * Recomputed in loadScenes as (CAMERA_HEIGHT - 910)/2 + 824, which places the keyboard in the
	 * middle of the space below the board; with a height of 1280 it is 185 + 824 = 1009.
	 */
	private int keyboardOffset = 910;				//Y-Offset of Keyboard

	Random rnd = new Random();						//For randomly chosing new sudoku puzzle

	/**
	 * Time of touch down on the note button; on release, a difference above 1000 ms triggers the
	 * fill-all-notes action instead of a mode toggle.
	 */
	private long systemPressDown = 0;				//For determining Hold actions
	
	//Variables for Keyboard pressed actions
	private int[] highlightedSquare = new int[81];
	private int pressedNumber = 0;
	
	/**
	 * True while numbers are entered as notes; passed to keyNumberPress and checked by the cleanup
	 * handler, which only removes empty notes outside note mode.
	 */
	Boolean noteMode = false;
	
	private Entity menuButtons = new Entity();
	private Entity menuFact = new Entity();
	
	/**
	 * Counts tutorial taps; steps 0 to 5 swap the tutorial highlights and text, step 6 closes the
	 * tutorial.
	 */
	private int tutorialStep = 0;
	private Boolean showTutorial = true;
	
	/**
	 * Cleared only inside the signed-in branches of the note achievement methods; read when the
	 * game is won.
	 */
	private Boolean noNotes = true;	//For determining the no-note action achievement


	//--------------- LOADING RESOURCES ---------------------- //
	@Override
	public EngineOptions onCreateEngineOptions() {	    
		
		//Camera height follows the screen's aspect ratio in portrait
		DisplayMetrics dm = new DisplayMetrics();
        // Swaps width and height when the display reports landscape, so the ratio is always the
        // long side over the short side; for example 1080x1920 gives 1.777 and a camera height of
        // 1280, and 1080x2340 gives 1560.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;

        int finalWidth = deviceWidth;
        int finalHeight = deviceHeight;

        if (deviceWidth > deviceHeight) {
            finalWidth = deviceHeight;
            finalHeight = deviceWidth;
        }

        float ratio = (float)finalHeight / (float)finalWidth;
        float constictHeight = ratio * (float)CAMERA_WIDTH;
        CAMERA_HEIGHT = (int)constictHeight;
        
	    // Width stays 720 so the 9 squares of 80 pixels fill the screen width exactly, and only
	    // the height varies by device.
	    mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
	    final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
	    // Multisampling smooths the edges of the rectangles and text.
	    engineOptions.getRenderOptions().setMultiSampling(true);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);

		// Single touch only; each touch handler processes one finger.
		engineOptions.getTouchOptions().setNeedsMultiTouch(false);		

	    return engineOptions;
	}
	
	//--------------- LOADING RESOURCES  ---------------------- //
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		// Only the asset base paths are set here; the real loading happens later in loadResources,
		// from the delayed timer in onPopulateScene.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	//--------------- CREATE SCENE AND BACKGROUND SCENE TO SHOW LOADING SCREEN  ---------------------- //	
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		mEngine.registerUpdateHandler(new FPSLogger());

		// Theme is read first because both the colour manager and the game logic need it before
		// any texture or colour is chosen.
		SharedPreferences settings = getSharedPreferences("Sudoku", 0);

		int theme = settings.getInt("theme", 0);

		colorManager.setColors(theme);
		gameLogic.setColorManagerTheme(theme);
		
		this.scene = new Scene();		

		// This plain scene only shows the theme background until the timer in onPopulateScene
		// swaps in mGameScene.
		scene.setBackground(new Background(colorManager.getBackgroundColor()));

	    pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
	}


	//--------------- Populating the scene -------------------- //
	@Override
	public void onPopulateScene(Scene pScene,IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Register delay for simulated loading screen
		mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			// Unregisters itself so the 0.01 s timer fires once, letting the first frame render
			// the background before the heavy loading; loadResources must run before loadScenes
			// because the scenes use its regions, fonts and sounds.
			mEngine.unregisterUpdateHandler(pTimerHandler);
		loadResources();
		loadScenes();
		
		//Short pause before the game scene is set
		try
		{
		    Thread.sleep(5);
		}
		catch (InterruptedException e)
		{
		    e.printStackTrace();
		}

		// Switches from the empty loading scene to the fully built game scene.
		mEngine.setScene(mGameScene);
		}
		}));

	    // Reported finished at once; the actual board is built later by the pending timer.
	    pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	
	//--------------- LOAD RESOURCES AND SETTINGS ---------------------- //
	public void loadResources() {		
		
		// Each atlas is sized to its single image and gets its image name from the colour manager,
		// so every icon can change with the theme; load() must be called before the region can be
		// drawn.
		myKeyBoardButtonPressedAtlas = new BitmapTextureAtlas(this.getTextureManager(), 55, 91, TextureOptions.BILINEAR);
	    myKeyBoardButtonPressedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.myKeyBoardButtonPressedAtlas, this, colorManager.getKeyboardHoverTexture(), 0, 0);
	    myKeyBoardButtonPressedAtlas.load();
	    
	    myKeyBoardNoteButtonAtlas = new BitmapTextureAtlas(this.getTextureManager(), 54, 59, TextureOptions.BILINEAR);
	    myKeyBoardNoteButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.myKeyBoardNoteButtonAtlas, this, colorManager.getPencilTexture(), 0, 0);
	    myKeyBoardNoteButtonAtlas.load();
	    
	    myKeyBoardNoteButtonPressedAtlas = new BitmapTextureAtlas(this.getTextureManager(), 63, 63, TextureOptions.BILINEAR);
	    myKeyBoardNoteButtonPressedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.myKeyBoardNoteButtonPressedAtlas, this, colorManager.getPencilActiveTexture(), 0, 0);
	    myKeyBoardNoteButtonPressedAtlas.load();
	    
	    myKeyBoardEraseButtonAtlas = new BitmapTextureAtlas(this.getTextureManager(), 47, 24, TextureOptions.BILINEAR);
	    myKeyBoardEraseButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.myKeyBoardEraseButtonAtlas, this, colorManager.getEraseTexture(), 0, 0);
	    myKeyBoardEraseButtonAtlas.load();
	    
	    myKeyBoardHintButtonAtlas = new BitmapTextureAtlas(this.getTextureManager(), 41, 47, TextureOptions.BILINEAR);
	    myKeyBoardHintButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.myKeyBoardHintButtonAtlas, this, colorManager.getHintTexture(), 0, 0);
	    myKeyBoardHintButtonAtlas.load();
	    
	    myKeyBoardCircleAtlas = new BitmapTextureAtlas(this.getTextureManager(), 6, 6, TextureOptions.BILINEAR);
	    myKeyBoardCircleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.myKeyBoardCircleAtlas, this, colorManager.getCircleTexture(), 0, 0);
	    myKeyBoardCircleAtlas.load();
	    
	    newGameAtlas = new BitmapTextureAtlas(this.getTextureManager(), 68, 87, TextureOptions.BILINEAR);
	    newGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.newGameAtlas, this, colorManager.getNewGameTexture(), 0, 0);
	    newGameAtlas.load();
	    
	    returnGameAtlas = new BitmapTextureAtlas(this.getTextureManager(), 63, 63, TextureOptions.BILINEAR);
	    returnGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.returnGameAtlas, this, colorManager.getReturnGameTexture(), 0, 0);
	    returnGameAtlas.load();
	    
	    musicToggleAtlas = new BitmapTextureAtlas(this.getTextureManager(), 44, 66, TextureOptions.BILINEAR);
	    musicToggleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.musicToggleAtlas, this, colorManager.getMusicTexture(), 0, 0);
	    musicToggleAtlas.load();
	    
	    soundToggleAtlas = new BitmapTextureAtlas(this.getTextureManager(), 68, 56, TextureOptions.BILINEAR);
	    soundToggleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.soundToggleAtlas, this, colorManager.getSoundTexture(), 0, 0);
	    soundToggleAtlas.load();
	    
	    restartGameAtlas = new BitmapTextureAtlas(this.getTextureManager(), 68, 69, TextureOptions.BILINEAR);
	    restartGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.restartGameAtlas, this, colorManager.getRestartGameTexture(), 0, 0);
	    restartGameAtlas.load();
	    
	    rateAtlas = new BitmapTextureAtlas(this.getTextureManager(), 79, 75, TextureOptions.BILINEAR);
	    rateRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.rateAtlas, this, colorManager.getRateTexture(), 0, 0);
	    rateAtlas.load();
	    
	    shareAtlas = new BitmapTextureAtlas(this.getTextureManager(), 59, 59, TextureOptions.BILINEAR);
	    shareRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.shareAtlas, this, colorManager.getShareTexture(), 0, 0);
	    shareAtlas.load();
	    
	    returnMenuAtlas = new BitmapTextureAtlas(this.getTextureManager(), 55, 22, TextureOptions.BILINEAR);
	    returnMenuRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.returnMenuAtlas, this, colorManager.getReturnMenuTexture(), 0, 0);
	    returnMenuAtlas.load();
	    
	    //Creating font of appropriate size
		gameFont = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.BOLD),50, true, Color.WHITE);
		gameFont.load();

		FontFactory.setAssetBasePath("font/");

		
		// One atlas per font; the larger glyph sizes get 512x512, and the 150-pixel time font
		// needs the largest.
		ITexture DroidTexture, DroidTexture2, DroidTexture3, DroidTexture4, DroidTexture5, DroidTexture6;
		DroidTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		DroidTexture2 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		DroidTexture3 = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		DroidTexture4 = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		DroidTexture5 = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		DroidTexture6 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		
		//Loading fonts
		mGameBoardFont =FontFactory.createFromAsset(this.getFontManager(), DroidTexture, this.getAssets(), "roboto_bold.ttf", 44,true, Color.argb(255, 255, 255, 255));
		mGameBoardFont2 =FontFactory.createFromAsset(this.getFontManager(), DroidTexture2, this.getAssets(), "roboto_bold.ttf", 38,true, Color.argb(255, 255, 255, 255));
		mGameBoardFont3 =FontFactory.createFromAsset(this.getFontManager(), DroidTexture3, this.getAssets(), "roboto_con_reg.ttf", 24,true, Color.argb(255, 255, 255, 255));
		mGameBoardFont4 =FontFactory.createFromAsset(this.getFontManager(), DroidTexture4, this.getAssets(), "roboto_light.ttf", 34,true, Color.argb(255, 255, 255, 255));
		factHeader =FontFactory.createFromAsset(this.getFontManager(), DroidTexture5, this.getAssets(), "roboto_con_reg.ttf", 38,true, Color.argb(255, 255, 255, 255));
		gameoverTimeFont =FontFactory.createFromAsset(this.getFontManager(), DroidTexture6, this.getAssets(), "roboto_light2.ttf", 150,true, Color.argb(255, 255, 255, 255));

		mGameBoardFont.load();
		mGameBoardFont2.load();
		mGameBoardFont3.load();
		mGameBoardFont4.load();
		factHeader.load();
		gameoverTimeFont.load();
		
		//Loading music
		MusicFactory.setAssetBasePath("mfx/");
		// Music loops at half volume; a missing asset is logged and loading continues without
		// music.
		try {
			mMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "music.mp3");
			mMusic.setLooping(true);
			mMusic.setVolume(0.5f);
		} catch (final IOException e) {
			Debug.e(e);
		}

		//Loading Sound Effects
		SoundFactory.setAssetBasePath("mfx/");
		// Two click sounds (keyboard and board) and the game-over sound; a failure on any of them
		// is logged and leaves the remaining ones unassigned.
		try {
			click1 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "click1.mp3");
			click2 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "click2.mp3");
			mGameover = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "gameover.mp3");
		} catch (final IOException e) {
			Debug.e(e);
		}            

	}


	//--------------- LOAD GAME SCENE ---------------------- //
	public void loadScenes() {
		
		// -------------- Declaring Variables ---------------------/
		mGameScene = new Scene();	//The Sudoku game scene
		
		// With binding on action down, the area that got the touch down also gets the release even
		// if the finger moved off it, which the note button's hold timing relies on.
		mGameScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		// Created first so the interstitial has time to load before the puzzle can be solved.
		createFullScreenAd();		//Ad Initialization

		// pauseScene must come before the settings block below, which changes its toggle sprites
		// and labels, and before gameoverScene, which positions its labels using pauseSceneBg.
		pauseScene();				
		gameoverScene();			
		
		// -------------- Settings Initialization ---------------------------------- //		
		keyboardOffset = (CAMERA_HEIGHT - 910)/2 + 910 - 86;	//Keyboard Y-offset
	
		//------------- Shared Preferences ---------------------------------------------------//
		SharedPreferences settings = getSharedPreferences("Sudoku", 0);
		
		//The Settings and the Implementations of the settings
		showAds = settings.getBoolean("showAd", true);		  
		// Defaults apply when a key has never been saved: difficulty 1, hints, smart keyboard,
		// highlighting, music and sound all on, nothing purchased.
		puzzleDifficulty= settings.getInt("puzzleDiff",1 );  
		enableHint = settings.getBoolean("enableHint",true );  
		smartKeyboard = settings.getBoolean("smartKeyboard",true );  
		highlight = settings.getBoolean("highlight",true );  
		music = settings.getBoolean("music",true ); 
		sound = settings.getBoolean("sound",true ); 

		purchasedEasy = settings.getBoolean("purchasedEasy",false);
		purchasedMedium = settings.getBoolean("purchasedMedium",false);
		purchasedHard = settings.getBoolean("purchasedHard",false);
		purchasedVeryHard = settings.getBoolean("purchasedVeryHard",false);
		
		showTutorial = settings.getBoolean("showTutorial", true);	//Showing tutorial or not
		
		// A disabled toggle is shown at 0.3 alpha with its "off" label; the pause menu toggles use
		// the same convention.
		if (music == false) {	//Turns off the music button
			musicToggle.setAlpha(0.3f);
			musicToggleText.setText(getString(R.string.musicOff));			
		}
		
		if (music == true) {	//Turns on the music button
			musicToggle.setAlpha(1f);	
			musicToggleText.setText(getString(R.string.musicOn));			

		}
		
		if (sound == false) {	//Turns off the sound button
			soundToggle.setAlpha(0.3f);
			soundToggleText.setText(getString(R.string.soundOff));			

		}
		
		if (sound == true) {	//Turns on the sound button
			soundToggle.setAlpha(1f);	
			soundToggleText.setText(getString(R.string.soundOn));			

		} 
				
		// Started only if music is enabled and not already playing.
		playMusic();		//Plays music

		// -------------------- Creating Background of screen ---------------------------//	
		Background = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, getVertexBufferObjectManager());
		Background.setColor(colorManager.getBackgroundColor());
		
		// 720x720 dark square exactly behind the board area.
		lowerBackground = new Rectangle(0, gameboardOffset, CAMERA_WIDTH, CAMERA_WIDTH, getVertexBufferObjectManager());
		lowerBackground.setColor(colorManager.getDarkBackgroundColor());

		// -------------------- 3-Lines Menu Button ---------------------------//
		
		menuRect1 = new Rectangle(23, 30, 30 , 5, getVertexBufferObjectManager());
		menuRect2 = new Rectangle(23, 40, 30 , 5, getVertexBufferObjectManager());
		menuRect3 = new Rectangle(23, 50, 30 , 5, getVertexBufferObjectManager());
		
		menuRect1.setColor(colorManager.getMenuButtonColor());
		menuRect2.setColor(colorManager.getMenuButtonColor());
		menuRect3.setColor(colorManager.getMenuButtonColor());

	    //The actual Menu button that contains the 3-lines graphic
		final Rectangle menuRect = new Rectangle(0, 0, 120 , 89, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// Touch down presses the three bars and plays a click; release restores them and
				// opens the pause overlay.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					buttonAnimator.onDown(menuRect1);
					buttonAnimator.onDown(menuRect2);
					buttonAnimator.onDown(menuRect3);					
					break;
				case TouchEvent.ACTION_UP:
					
					buttonAnimator.onUp(menuRect1);
					buttonAnimator.onUp(menuRect2);
					buttonAnimator.onUp(menuRect3);					
									
					showPauseScene();		//Show pause scene
					break;
				default:
					break;
				}
                return true;
			}
		};

		// Hidden but still registered as a touch area below, so it receives taps over the top-left
		// 120x89 area.
		menuRect.setVisible(false);

		// -------------------- Puzzle Info at top of the screen ---------------------------//
		puzzleInfo = new Text(360, 19, mGameBoardFont4, "1-1", "XXXXXXXXXXXXXXXXXXXXXXXXXX".length(), getVertexBufferObjectManager());		
		puzzleInfo.setText(String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleLevel+1));	
		puzzleInfo.setX(puzzleInfo.getX() - puzzleInfo.getWidth()/2);	
		puzzleInfo.setColor(colorManager.getLevelNumberTextColor());
		
		
		//----------------------- GAMEBOARD TOUCH SCENE---------------------------------------------//	
		
		//Rectangle used for touch events for gameboard
		final Rectangle gamboardTouch = new Rectangle(0, gameboardOffset, CAMERA_WIDTH, CAMERA_WIDTH, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				
				// Each touch down on the board starts the timer, so the clock does not run until
				// the player first interacts.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:	//Touch down event on Gameboard
					playClick2Sound();
					gameLogic.startTimer();
					
					// GameLogic turns the scene position into a column (offset 0) and a row
					// (offset gameboardOffset).
					xCoord = gameLogic.getGameBoardTouchCoordinate(pSceneTouchEvent.getX(),0);
					yCoord = gameLogic.getGameBoardTouchCoordinate(pSceneTouchEvent.getY(),gameboardOffset);
					
					// Only when the tapped square is still at full scale: every square and text
					// scaled below 1 is animated back with false, then the tapped one is animated
					// with true, so at most one cell is marked as selected.
					if (gameboardSquares.get((xCoord*9) + yCoord).getScaleX() == 1) {
						
						for (int i = 0; i < 81; i++) {
							if (gameboardSquares.get(i).getScaleX() < 1) {
								gameAnimation.gameBoardScaleAnimation(gameboardSquares.get(i), false);
								gameAnimation.gameBoardScaleAnimation(gameboardValues.get(i), false);
							}
						}
						gameAnimation.gameBoardScaleAnimation(gameboardSquares.get((xCoord*9) + yCoord), true);
						gameAnimation.gameBoardScaleAnimation(gameboardValues.get((xCoord*9) + yCoord), true);
					}
						
					// Keyboard circles, highlights and the solved check are refreshed in that
					// order after every board tap.
					updateKeyboard();
					highlightSquares();		//Highlight the corresponding sudoku tiles (3x3 block, row, column)
					checkGameOver();		//Checking game over
					
					break;
				default:
					break;
				}
                return true;
			}
		};
		gamboardTouch.setVisible(false);		//Hide gameboard touch scene (visible is not required)
		

		//----------------------- KEYBOARD TOUCH SCENE---------------------------------------------//			
		
		//Keyboard touch area for number buttons, erase button, note button, hint button
		final Rectangle keyboardTouch = new Rectangle(0, keyboardOffset - 100, CAMERA_WIDTH, 270, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:	//Touched down on keyboard touch area
					// Any keyboard touch starts the timer as well.
					gameLogic.startTimer();

					// Number of the pressed key as a keyboard index, or -1 when the touch is not
					// on a number key.
					int pressedButton = gameLogic.getPressedKeyboardNumber(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), keyboardOffset);
					
					if (pressedButton != -1) {
						// Alpha 1 marks a key that is currently enabled; only those click and show
						// the raised hover label.
						if (keyboard.get(pressedButton).numberText.getAlpha() == 1) {
							playClick1Sound();
							keyboard.get(pressedButton).button_pressed.setVisible(true);
							keyboard.get(pressedButton).numberTextHover.setVisible(true);
						}
					}
					
					// Called for every touch, including -1; returns two flags: the first asks for
					// a new Note at the selected cell, the second is passed on to updateNotes.
					Boolean[] drawNotes = gameLogic.keyNumberPress(pressedButton, xCoord, yCoord, keyboard, gameboardValues, noteArray, noteMode);
					
					// The Note must exist before updateNotes runs, since updateNotes looks it up
					// in noteArray.
					if (drawNotes[0]) {	//Draws note object
						drawNote(xCoord, yCoord);
					}
					
					gameLogic.updateNotes(xCoord, yCoord, pressedButton, noteArray, drawNotes[1], keyboard);

					//Erase button pressed
					if (pSceneTouchEvent.getX() >= 640 && pSceneTouchEvent.getX() <= 720 && pSceneTouchEvent.getY() < keyboardOffset) {	
						playClick1Sound();
						gameAnimation.alphaFade(eraseButton, 1, 0.5f);					
						gameLogic.eraseButton(xCoord, yCoord, gameboardValues, noteArray);
						updateKeyboard();
						earseButtonAchievements();
					}
					
					//Help button pressed
					if (pSceneTouchEvent.getX() >= 00 && pSceneTouchEvent.getX() <= 80 && pSceneTouchEvent.getY() < keyboardOffset) {	//Help Button
						if (enableHint) {
							playClick1Sound();
							gameAnimation.alphaFade(hintButton, 1, 0.5f);							
							gameLogic.hintButton(xCoord, yCoord, gameboardValues, noteArray);
							hintButtonAchievements();
						}
					}
					
					//Note button pressed
					if (pSceneTouchEvent.getX() >= 300 && pSceneTouchEvent.getX() <= 420 && pSceneTouchEvent.getY() < keyboardOffset) {
						playClick1Sound();
						systemPressDown = System.currentTimeMillis();
						// While the frame is hidden (note mode off) the background starts fading
						// toward the highlight colour; while it is shown it fades toward the note
						// background colour.
						if (noteButtonFrame.getAlpha() == 0) {
							gameAnimation.colorFadeLong(Background, Background.getRed(), Background.getGreen(), Background.getBlue(), colorManager.getHighlightColor().getRed(), colorManager.getHighlightColor().getGreen(), colorManager.getHighlightColor().getBlue());
						}
						if (noteButtonFrame.getAlpha() == 1) {
							gameAnimation.colorFadeLong(Background, Background.getRed(), Background.getGreen(), Background.getBlue(), colorManager.getNoteBackgroundColor().getRed(), colorManager.getNoteBackgroundColor().getGreen(), colorManager.getNoteBackgroundColor().getBlue());
						}
					}

					// After any action the keyboard is refreshed and the solve checked;
					// highlighting is skipped once the puzzle is solved.
					updateKeyboard();
					checkGameOver();
					if (!gameover) {		
						highlightSquares();
					}
					
					//Setting Note Specific info
					for (int i = 0; i < noteArray.size(); i++) {
						noteArray.get(i).updateNote(gameLogic.getGivenAndUserSudokuPuzzle(), gameLogic.getUserSudokuPuzzle(), false, smartKeyboard, pressedButton, xCoord, yCoord);
					}
					
				break;
				case TouchEvent.ACTION_UP:
					// Buttons dimmed to 0.5 on touch down fade back to full alpha on release; the
					// hint only when hints are enabled, so a disabled hint stays at 0.25.
					if (eraseButton.getAlpha() < 1) {
						gameAnimation.alphaFade(eraseButton, 0.5f, 1);
					}
					
					if (hintButton.getAlpha() < 1 && enableHint) {
						gameAnimation.alphaFade(hintButton, 0.5f, 1);
					}
					
					if (pSceneTouchEvent.getX() >= 300 && pSceneTouchEvent.getX() <= 420 && pSceneTouchEvent.getY() < keyboardOffset) {
						int touchMaxTime = 1000;	//Amount of time to hold to trigger "Fill All Note" action
						// A hold of more than 1000 ms on the note icon fills notes into every
						// empty cell; a shorter press toggles note mode.
						if (System.currentTimeMillis()-systemPressDown > touchMaxTime) {	//For note all button
							// k is the column of cell index i; the thresholds work like i / 9, so
							// i = 40 gives k = 4 and row 40 - 36 = 4.
							int k = 0;
							for (int i = 0; i < 81; i++) {		//Adding notes to necessary locations
								Boolean noteExists = false;
								// Only cells that are empty in the combined grid get notes.
								if (gameLogic.getGivenAndUserSudokuPuzzle()[i] == 0) {
									if (i > 8) k = 1;
									if (i > 17) k = 2;
									if (i > 26) k = 3;
									if (i > 35) k = 4;
									if (i > 44) k = 5;
									if (i > 53) k = 6;
									if (i > 62) k = 7;
									if (i > 71) k = 8;
									
									// A cell that already has a Note keeps it, so existing marks
									// are not duplicated.
									for (int m = 0; m < noteArray.size(); m++) {
										if (noteArray.get(m).xCoord == k && noteArray.get(m).yCoord == i - (k*9)) {
											noteExists = true;
										}
									}
									
									if (!noteExists) {
										drawNote(k, i - (k*9));
									}

								}
							}
							
							// Every note is then updated with the fill flag true, using the key
							// under the release point.
							int releasedButton = gameLogic.getPressedKeyboardNumber(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), keyboardOffset);
							for (int i = 0; i < noteArray.size(); i++) {
								noteArray.get(i).updateNote(gameLogic.getGivenAndUserSudokuPuzzle(),gameLogic.getUserSudokuPuzzle(), true, smartKeyboard, releasedButton, xCoord, yCoord);
							}
							
							// The background returns from the note colour to the normal background
							// after filling.
							gameAnimation.colorFadeNote(Background, colorManager.getNoteBackgroundColor().getRed(), colorManager.getNoteBackgroundColor().getGreen(), colorManager.getNoteBackgroundColor().getBlue(), colorManager.getBackgroundColor().getRed(), colorManager.getBackgroundColor().getGreen(), colorManager.getBackgroundColor().getBlue());
							noteAllButtonAchievements();
						} else {
							// Short press with the frame hidden: the frame fades in over 0.3 s,
							// the background turns to the note colour and note mode starts.
							if (noteButtonFrame.getAlpha() == 0) {
								LoopEntityModifier alpha = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.0f, 1)), 1);
								noteButtonFrame.registerEntityModifier(alpha.deepCopy());
								
							gameAnimation.colorFadeNote(Background, Background.getRed(), Background.getGreen(), Background.getBlue(), colorManager.getNoteBackgroundColor().getRed(), colorManager.getNoteBackgroundColor().getGreen(), colorManager.getNoteBackgroundColor().getBlue());
							noteMode = true;

							}
							// Short press with the frame shown: the frame fades out, the
							// background returns to normal and note mode ends.
							if (noteButtonFrame.getAlpha() == 1) {
								LoopEntityModifier alpha = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1, 0.0f)), 1);
								noteButtonFrame.registerEntityModifier(alpha.deepCopy());
								
								gameAnimation.colorFadeNote(Background, Background.getRed(), Background.getGreen(), Background.getBlue(), colorManager.getBackgroundColor().getRed(), colorManager.getBackgroundColor().getGreen(), colorManager.getBackgroundColor().getBlue());
								noteMode = false;
								
							}
							
							noteButtonAchievements();

						}
					}
					
					// Hides the hover label of every key on release, wherever the finger is
					// lifted.
					for (int i = 0; i < 9; i++) {	//Turn of button hover labels
						if (keyboard.get(i).button_pressed.isVisible()) {
							keyboard.get(i).button_pressed.setVisible(false);
							keyboard.get(i).numberTextHover.setVisible(false);
						}
					}
					
				break;
				default:
					break;
				}
                return true;
			}
		};
		keyboardTouch.setVisible(false);	//Hide keyboard touch area
		
		// -------------------- Time Text at Top of Screen ---------------------------//
		timerText = new Text(600, 19, mGameBoardFont4, "0:00:00", "0000:00:00".length(), getVertexBufferObjectManager());
		timerText.setColor(colorManager.getTimerTextColor());
		timerText.setX(CAMERA_WIDTH - timerText.getWidth() - 15);
		
		//-------------- Attaching all necessary objects to the scene ---------------------------------//
		mGameScene.attachChild(Background);
		mGameScene.attachChild(lowerBackground);
		mGameScene.attachChild(menuRect1);
		mGameScene.attachChild(menuRect2);
		mGameScene.attachChild(menuRect3);
		mGameScene.attachChild(puzzleInfo);
		mGameScene.attachChild(keyboardTouch);
		
		drawGameboard();			//Rendering the gameboard

		//-------------------- Beginning a new game or restoring saved game --------------------------//
		destroy = settings.getBoolean("destroy", false);
		Boolean newGame = this.getIntent().getBooleanExtra("newGame", true);
		// -1 means pick a random level; any other value is used directly as the level index.
		int puzzleNumber = this.getIntent().getIntExtra("puzzleNumber", -1);

		if (destroy && newGame != true) {	//Restoring game from the home screen
			restoreLevel();
		} else {
			//Initializing a new Game
			if (puzzleNumber == -1) {	//Getting a random level out of the available ones
				// Without a purchase the range is 0 to 49, with one it covers the whole array;
				// with no exclusions getRandomWithExclusion draws evenly from the range, and a
				// difficulty outside 1 to 4 leaves the level at 0.
				if (puzzleDifficulty == 1) {
					if (purchasedEasy) {
						puzzleLevel = getRandomWithExclusion(rnd, 0, easyPuzzle.unsolvedPuzzle.length-1);
					} else {
						puzzleLevel = getRandomWithExclusion(rnd, 0, 49);
					}
				}
				if (puzzleDifficulty == 2) {
					if (purchasedMedium) {
						puzzleLevel = getRandomWithExclusion(rnd, 0, mediumPuzzle.unsolvedPuzzle.length-1);
					} else {
						puzzleLevel = getRandomWithExclusion(rnd, 0, 49);
					}
				}
				if (puzzleDifficulty == 3) {
					if (purchasedHard) {
						puzzleLevel = getRandomWithExclusion(rnd, 0, hardPuzzle.unsolvedPuzzle.length-1);
					} else {
						puzzleLevel = getRandomWithExclusion(rnd, 0, 49);
					}
				}
				if (puzzleDifficulty == 4) {
					if (purchasedVeryHard) {
						puzzleLevel = getRandomWithExclusion(rnd, 0, vhardPuzzle.unsolvedPuzzle.length-1);
					} else {
						puzzleLevel = getRandomWithExclusion(rnd, 0, 49);
					}
				}
			} else {
				puzzleLevel = puzzleNumber;
			}
				
			// drawPuzzle loads the grids into GameLogic and paints the givens; restoreLevel calls
			// it too before replaying the saved entries.
			drawPuzzle(puzzleDifficulty, puzzleLevel);
		}
		
		//------------- Rendering all the buttons below the keyboard -------------------------------------//
		hintButton = new Sprite(40, keyboardOffset - 70, myKeyBoardHintButtonRegion, getVertexBufferObjectManager());
		hintButton.setX(hintButton.getX() - hintButton.getWidth()/2);
		
		if (enableHint) {
			hintButton.setAlpha(1);
		} else {
			hintButton.setAlpha(0.25f);
		}
		
		noteButton = new Sprite(360, keyboardOffset - 71, myKeyBoardNoteButtonRegion, getVertexBufferObjectManager());
		noteButton.setX(noteButton.getX() - noteButton.getWidth()/2);
		
		// The frame starts hidden, which is the note-mode-off state the keyboard handler reads.
		noteButtonFrame = new Sprite(360, keyboardOffset - 78, myKeyBoardNoteButtonPressedRegion, getVertexBufferObjectManager());
		noteButtonFrame.setX(noteButtonFrame.getX() - noteButtonFrame.getWidth()/2);
		noteButtonFrame.setAlpha(0);
		
		eraseButton = new Sprite(680, keyboardOffset - 58, myKeyBoardEraseButtonRegion, getVertexBufferObjectManager());
		eraseButton.setX(eraseButton.getX() - eraseButton.getWidth()/2);
		
		// Must follow the creation of every sprite it colours, including the pause and game-over
		// ones built earlier.
		setSpriteColors();
		
		mGameScene.attachChild(hintButton);
		mGameScene.attachChild(noteButton);
		mGameScene.attachChild(noteButtonFrame);
		mGameScene.attachChild(eraseButton);
		mGameScene.attachChild(timerText);

		//---------------Drawing the actual keyboard ----------------------------------------------//
		drawKeyboardButton(40, keyboardOffset, 1);
		drawKeyboardButton(120, keyboardOffset, 2);
		drawKeyboardButton(200, keyboardOffset, 3);
		drawKeyboardButton(280, keyboardOffset, 4);
		drawKeyboardButton(360, keyboardOffset, 5);
		drawKeyboardButton(440, keyboardOffset, 6);
		drawKeyboardButton(520, keyboardOffset, 7);
		drawKeyboardButton(600, keyboardOffset, 8);
		drawKeyboardButton(680, keyboardOffset, 9);

		//------------------- Registering the objects that can be touched on the screen ----------//
		mGameScene.registerTouchArea(menuRect);
		mGameScene.registerTouchArea(gamboardTouch);
		mGameScene.registerTouchArea(keyboardTouch);
	
		// The tutorial overlay is shown until its last step saves showTutorial as false.
		if (showTutorial) {		//If it is a new Game, show the tutorial on the screen
			tutorialScene();
		}
		
		//-----------------Handler for updating the game -----------------//
		mGameScene.registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback() {		
			
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
	                      // Cleanup is posted to the update thread so entities are detached
	                      // between frames, not while the scene is being traversed.
	                      runOnUpdateThread(new Runnable() {
		
	                    	  @Override
	                    	  public void run() 
	                    	  {

	                    		  // Only outside note mode, a Note whose nine marks are all hidden
	                    		  // is detached, disposed and removed from noteArray.
	                    		  if (noteMode == false) {
	                    				//Cleaning up data associated with note array
	                    				  for (int i = 0; i < noteArray.size(); i++) {
	                    					  if (noteArray.get(i).number1.isVisible() == false && noteArray.get(i).number2.isVisible() == false && noteArray.get(i).number3.isVisible() == false
	                      							&& noteArray.get(i).number4.isVisible() == false && noteArray.get(i).number5.isVisible() == false && noteArray.get(i).number6.isVisible() == false
	                      							&& noteArray.get(i).number7.isVisible() == false && noteArray.get(i).number8.isVisible() == false && noteArray.get(i).number9.isVisible() == false ) {
	                      					  	noteArray.get(i).numbers.detachSelf();
	                      					  	noteArray.get(i).number1.detachSelf();
	                      					  	noteArray.get(i).number2.detachSelf();
	                      					  	noteArray.get(i).number3.detachSelf();
	                      					  	noteArray.get(i).number4.detachSelf();
	                      					  	noteArray.get(i).number5.detachSelf();
	                      					  	noteArray.get(i).number6.detachSelf();
	                      					  	noteArray.get(i).number7.detachSelf();
	                      					  	noteArray.get(i).number8.detachSelf();
	                      					  	noteArray.get(i).number9.detachSelf();

	                      					  	noteArray.get(i).numbers.dispose();
	                      					  	noteArray.get(i).number1.dispose();
	                      					  	noteArray.get(i).number2.dispose();
	                      					  	noteArray.get(i).number3.dispose();
	                      					  	noteArray.get(i).number4.dispose();
	                      					  	noteArray.get(i).number5.dispose();
	                      					  	noteArray.get(i).number6.dispose();
	                      					  	noteArray.get(i).number7.dispose();
	                      					  	noteArray.get(i).number8.dispose();
	                      					  	noteArray.get(i).number9.dispose();

	                      					  	noteArray.remove(i);
	                    					  }
	                    				  }
	                    		  }
						}				 
	                      });
	             // Runs once per second; because the handler belongs to mGameScene, it does not
	             // tick while a modal child scene stops the game scene from updating. playMusic
	             // restarts music that onPauseGame paused.
	             timer();			//Timer function
	             playMusic();		//Playing music

			}
		}));
	}
	
	/**
	 * Builds the 81 squares column by column (outer loop x, inner loop y), which fixes the x*9 + y
	 * indexing. A 3x3 block is light when exactly one of its column band or row band is the middle
	 * one: cell (4,1) is light, (4,4) and (0,0) are dark.
	 */
	private void drawGameboard() {

		int startY = gameboardOffset;
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				Rectangle rectangle = new Rectangle(0 + (i*80), startY + (j*80), 80, 80, getVertexBufferObjectManager());
				if (i > 2 && i < 6) {	//Lighter part of the gameboard - one channel color
					rectangle.setColor(colorManager.getBlankBoardLightColor());
				} else {
					rectangle.setColor(colorManager.getBlankBoardDarkColor());
				}
				if (j > 2 && j < 6) {	//Lighter part of the gameboard - one channel color
					rectangle.setColor(colorManager.getBlankBoardLightColor());
				}
				if (j > 2 && j < 6 && i > 2 && i < 6) {
					rectangle.setColor(colorManager.getBlankBoardDarkColor());
				}
				gameboardSquares.add(rectangle);
				mGameScene.attachChild(rectangle);
			}
		}
		
		//Drawing grid lines
		Rectangle verticalLine;
		Rectangle horizontalLine;

		// The eight inner lines sit at multiples of 80; for i = 2 and 5 the block borders are 3
		// pixels wide, starting one pixel earlier so they are centred, for example 239 to 241
		// around 240.
		for (int i = 0; i < 8; i++) {
			if (i != 2 && i !=5) {	//Normal grid lines
				verticalLine = new Rectangle(80 + (i*80), startY, 1, 720, getVertexBufferObjectManager());
				horizontalLine = new Rectangle(0, startY + 80 + (i*80), 720, 1, getVertexBufferObjectManager());
				
				verticalLine.setColor(colorManager.getBoardNarrowLinesColor());
				horizontalLine.setColor(colorManager.getBoardNarrowLinesColor());

				mGameScene.attachChild(verticalLine);
				mGameScene.attachChild(horizontalLine);
				
				//Ignoring updates on static lines
				verticalLine.setIgnoreUpdate(true);
				horizontalLine.setIgnoreUpdate(true);

			} else {	//Big grid lines (in between 3x3 blocks)
				verticalLine = new Rectangle(79 + (i*80), startY, 3, 720, getVertexBufferObjectManager());
				horizontalLine = new Rectangle(0, startY + 79+ (i*80), 720, 3, getVertexBufferObjectManager());
				
				verticalLine.setColor(colorManager.getBoardNarrowLinesColor());
				horizontalLine.setColor(colorManager.getBoardNarrowLinesColor());
				
				mGameScene.attachChild(verticalLine);
				mGameScene.attachChild(horizontalLine);
				
				verticalLine.setIgnoreUpdate(true);
				horizontalLine.setIgnoreUpdate(true);	

			}

		}
		
		//Borders of the gameboard
		Rectangle topLine = new Rectangle(0, startY  -4,720, 4, getVertexBufferObjectManager());
		Rectangle bottomLine = new Rectangle(0, startY  + 720 ,720, 4, getVertexBufferObjectManager());
		
		topLine.setColor(colorManager.getBoardWideLinesColor());
		bottomLine.setColor(colorManager.getBoardWideLinesColor());

		mGameScene.attachChild(topLine);
		mGameScene.attachChild(bottomLine);
		
		topLine.setIgnoreUpdate(true);
		bottomLine.setIgnoreUpdate(true);
		
		//drawing numbers
		int k = 0;
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				// Texts are created in the same x-major order as the squares, so both lists share
				// one index.
				drawGameBoardNumber(i, j, gameboardOffset);
				k++;
			}
		}

	}
	
	//--------------Drawing Keyboard buttons --------------------------------------//
	private void drawKeyboardButton(float xPos, float yPos, int number) {	//Parameters: xPos, yPos, Number to draw
		KeyboardButton keyboardButton = new KeyboardButton();
		keyboardButton.number = number;		//Number that is pressed
		
		// The hover sprite and hover number sit 90 and 85 pixels above the key, raised over the
		// icon row while the key is pressed.
		keyboardButton.button_pressed = new Sprite(xPos, yPos - 90, myKeyBoardButtonPressedRegion, getVertexBufferObjectManager());	//Hover button
		keyboardButton.button_pressed.setX(keyboardButton.button_pressed.getX() - keyboardButton.button_pressed.getWidth()/2);
		keyboardButton.button_pressed.setColor(colorManager.getKeyboardHoverColor());
		
		keyboardButton.numberText = new Text(xPos, yPos, mGameBoardFont, String.valueOf(number), "X".length(), getVertexBufferObjectManager());	//Regular number button
		// Centred on xPos by half its width, with a further 2-pixel shift left.
		keyboardButton.numberText.setX(keyboardButton.numberText.getX() -2 - keyboardButton.numberText.getWidth()/2);
		
		keyboardButton.numberTextHover = new Text(xPos, yPos - 85, mGameBoardFont, String.valueOf(number), "X".length(), getVertexBufferObjectManager());	//Number when pressed label
		keyboardButton.numberTextHover.setX(keyboardButton.numberTextHover.getX() -2 - keyboardButton.numberTextHover.getWidth()/2 );
		
		keyboardButton.numberText.setColor(colorManager.getKeyboardTextColor());
		
		keyboardButton.button_pressed.setVisible(false);
		keyboardButton.numberTextHover.setVisible(false);
		
		//Initiatlizing all the illuminated circles on the smart keyboard
		int circleOffset = 70;
		keyboardButton.circle_1 = new Sprite(xPos-13, circleOffset +yPos, myKeyBoardCircleRegion, getVertexBufferObjectManager());
		keyboardButton.circle_2 = new Sprite(xPos-3, circleOffset +yPos, myKeyBoardCircleRegion, getVertexBufferObjectManager());
		keyboardButton.circle_3 = new Sprite(xPos+7, circleOffset +yPos, myKeyBoardCircleRegion, getVertexBufferObjectManager());
		keyboardButton.circle_4 = new Sprite(xPos-13, circleOffset +yPos+10, myKeyBoardCircleRegion, getVertexBufferObjectManager());
		keyboardButton.circle_5 = new Sprite(xPos-3, circleOffset +yPos+10, myKeyBoardCircleRegion, getVertexBufferObjectManager());
		keyboardButton.circle_6 = new Sprite(xPos+7, circleOffset +yPos+10, myKeyBoardCircleRegion, getVertexBufferObjectManager());
		keyboardButton.circle_7 = new Sprite(xPos-13, circleOffset +yPos+20, myKeyBoardCircleRegion, getVertexBufferObjectManager());
		keyboardButton.circle_8 = new Sprite(xPos-3, circleOffset +yPos+20, myKeyBoardCircleRegion, getVertexBufferObjectManager());
		keyboardButton.circle_9 = new Sprite(xPos+7, circleOffset +yPos+20, myKeyBoardCircleRegion, getVertexBufferObjectManager());
		
		keyboardButton.circle_1.setColor(colorManager.getKeyboardCircleColor());
		keyboardButton.circle_2.setColor(colorManager.getKeyboardCircleColor());
		keyboardButton.circle_3.setColor(colorManager.getKeyboardCircleColor());
		keyboardButton.circle_4.setColor(colorManager.getKeyboardCircleColor());
		keyboardButton.circle_5.setColor(colorManager.getKeyboardCircleColor());
		keyboardButton.circle_6.setColor(colorManager.getKeyboardCircleColor());
		keyboardButton.circle_7.setColor(colorManager.getKeyboardCircleColor());
		keyboardButton.circle_8.setColor(colorManager.getKeyboardCircleColor());
		keyboardButton.circle_9.setColor(colorManager.getKeyboardCircleColor());

		
		// createButton attaches the key's entities to the game scene.
		keyboardButton.createButton(mGameScene);	//Creating the Keyboard Button

		// Buttons are added in order 1 to 9, so keyboard.get(n - 1) is number n.
		keyboard.add(keyboardButton);	//Adding the created keyboard button to the keyboard ArrayList
		mGameScene.registerTouchArea(keyboardButton.numberText);	//Registering a touch area for the keyboard button

	}

	//Drawing the Gameboard numbers
	private void drawGameBoardNumber(int x, int y, float startY) {
		// Padding places the number in its 80-pixel square; cell (2,3) gets x = 29 + 160 = 189 and
		// y = startY + 15 + 240.
		int paddingX = 29;
		int paddingY = 15;
		// A single space with room for one character; drawPuzzle and restoreLevel later write one
		// digit.
		Text text = new Text(paddingX + (x*80), startY + paddingY + (y*80), mGameBoardFont2, " ", "X".length(), getVertexBufferObjectManager());	//Creating new text object
		text.setColor(colorManager.getUserTextColor());
		mGameScene.attachChild(text);		//Attaching the created text object
		gameboardValues.add(text);				//Adding the object to an ArrayList
			
	}
	
	//Drawing the randompuzzle
	private void drawPuzzle(int difficulty, int level) {
		/*DRAWING THE BOARD*/
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (i > 2 && i < 6) {
					gameboardSquares.get((i*9) + j).setColor(colorManager.getBlankBoardLightColor());
				} else {
					gameboardSquares.get((i*9) + j).setColor(colorManager.getBlankBoardDarkColor());
				}
				if (j > 2 && j < 6) {
					gameboardSquares.get((i*9) + j).setColor(colorManager.getBlankBoardLightColor());
				}
				if (j > 2 && j < 6 && i > 2 && i < 6) {
					gameboardSquares.get((i*9) + j).setColor(colorManager.getBlankBoardDarkColor());
				}
			}
		}
			
		// setPuzzle must run before the given grid is read below.
		gameLogic.setPuzzle(difficulty, level);

			
		//Coloring the base numbers
		for (int i = 0; i < 81; i++) {
			// Squares holding a given number get the given colour.
			if (gameLogic.getGivenSudokuPuzzle()[i] != 0) {
				gameboardSquares.get(i).setColor(colorManager.getGivenSquareColor());
			}
		}
		
		//Setting the actual text values and hiding the empty ones
		for (int i = 0; i < 81; i++) {
			// Empty cells are hidden and store 0 in both the user grid and the combined grid.
			if (gameLogic.getGivenSudokuPuzzle()[i] == 0) {			//Hiding empty numbers and setting them to " "
				gameboardValues.get(i).setText(" ");
				gameboardValues.get(i).setVisible(false);
				gameboardValues.get(i).setColor(colorManager.getUserTextColor());
				
				gameLogic.setUserSudokuPuzzle(i, gameLogic.getGivenSudokuPuzzle()[i]);
				gameLogic.setGivenAndUserSudokuPuzzle(i, gameLogic.getGivenSudokuPuzzle()[i]);

			} else {
				// Given cells show their digit in the given colour, store -1 in the user grid so
				// they differ from empty cells, and keep the digit in the combined grid.
				gameboardValues.get(i).setText(String.valueOf(gameLogic.getGivenSudokuPuzzle()[i]));	//Setting the number values of the puzzle
				gameboardValues.get(i).setColor(colorManager.getGivenTextColor());
				gameboardValues.get(i).setVisible(true);
				
				gameLogic.setUserSudokuPuzzle(i, -1);;
				gameLogic.setGivenAndUserSudokuPuzzle(i, gameLogic.getGivenSudokuPuzzle()[i]);
			}
		}

		// Re-centred on x = 360, since the text width changes with the label.
		puzzleInfo.setText(String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleLevel+1));	//Draw puzzle info text
		puzzleInfo.setX(360 -puzzleInfo.getWidth()/2);
			
	}

	/*Converts each character of the string into its digit value*/
    private int[] stringToNumberArray(String string) {
        int[] sudokuArray = new int[string.length()];

       for (int i = 0; i < sudokuArray.length; i++) {
           sudokuArray[i] = string.charAt(i) - '0';
       }
       return sudokuArray;
    }

    //Highlights corresponding squares
    private void highlightSquares() {
    	// GameLogic does the actual row, column and block highlighting around the selected cell.
    	if (this.highlight) {
	    	gameLogic.highlightSquares(gameboardSquares, xCoord, yCoord);
    	}
    }

    /**
     * Creates the nine possible marks of one cell as a 3x3 grid at offsets 13, 33 and 53 across
     * and 5, 25 and 45 down; for cell (1,0) mark 5 is at (113, gameboardOffset + 25). All start
     * hidden, and the caller or updateNotes decides which to show.
     */
    private void drawNote(int xCoord, int yCoord) {
		Note note = new Note();
		
		note.number1 = new Text(xCoord*80 + 13, gameboardOffset + 5 + (yCoord*80), mGameBoardFont3, "1", "X".length(), getVertexBufferObjectManager());	//Drawing each individual text object
		note.number1.setColor(colorManager.getNoteTextColor());
		
		note.number2 = new Text(xCoord*80 + 33, gameboardOffset + 5 + (yCoord*80), mGameBoardFont3, "2", "X".length(), getVertexBufferObjectManager());	
		note.number2.setColor(colorManager.getNoteTextColor());

		note.number3 = new Text(xCoord*80 + 53, gameboardOffset + 5 + (yCoord*80), mGameBoardFont3, "3", "X".length(), getVertexBufferObjectManager());	
		note.number3.setColor(colorManager.getNoteTextColor());

		note.number4 = new Text(xCoord*80 + 13, gameboardOffset + 25 + (yCoord*80), mGameBoardFont3, "4", "X".length(), getVertexBufferObjectManager());	
		note.number4.setColor(colorManager.getNoteTextColor());

		note.number5 = new Text(xCoord*80 + 33, gameboardOffset + 25 + (yCoord*80), mGameBoardFont3, "5", "X".length(), getVertexBufferObjectManager());	
		note.number5.setColor(colorManager.getNoteTextColor());

		note.number6 = new Text(xCoord*80 + 53, gameboardOffset + 25 + (yCoord*80), mGameBoardFont3, "6", "X".length(), getVertexBufferObjectManager());
		note.number6.setColor(colorManager.getNoteTextColor());
		
		note.number7 = new Text(xCoord*80 + 13, gameboardOffset + 45 + (yCoord*80), mGameBoardFont3, "7", "X".length(), getVertexBufferObjectManager());
		note.number7.setColor(colorManager.getNoteTextColor());

		note.number8= new Text(xCoord*80 + 33, gameboardOffset + 45 + (yCoord*80), mGameBoardFont3, "8", "X".length(), getVertexBufferObjectManager());	
		note.number8.setColor(colorManager.getNoteTextColor());

		note.number9 = new Text(xCoord*80 + 53, gameboardOffset + 45 + (yCoord*80), mGameBoardFont3, "9", "X".length(), getVertexBufferObjectManager());	
		note.number9.setColor(colorManager.getNoteTextColor());

		note.xCoord = xCoord;
		note.yCoord = yCoord;
				
		note.number1.setVisible(false);		//Hiding each num
		note.number2.setVisible(false);
		note.number3.setVisible(false);
		note.number4.setVisible(false);
		note.number5.setVisible(false);
		note.number6.setVisible(false);
		note.number7.setVisible(false);
		note.number8.setVisible(false);
		note.number9.setVisible(false);
		
		// createNote attaches the marks to the game scene; the Note is then tracked in noteArray
		// for saving, updates and cleanup.
		note.createNote(mGameScene);		//Creating note object
		noteArray.add(note);		//Adding not to the ArrayList
	}
    
	private void checkGameOver() {
		Boolean solved = true;
		// Asks GameLogic whether the grid is solved; nothing happens otherwise.
		solved = gameLogic.checkGameOver();
		if (solved) {
			gameover = true;
			
			SharedPreferences settings = getSharedPreferences("Sudoku", 0);
			SharedPreferences.Editor prefEditor = settings.edit();

			// Writing destroy = false stops the finished game from being restored later.
			destroy = false;
			prefEditor.putBoolean("destroy", destroy);	//Deleting old data - no saving any more!
			prefEditor.commit();
			
			//Updating Highscores
			gameLogic.saveHighscores(settings);
			
			gameOverAchievements();

			showFullScreenAd();			//Showing ad
			showGameOver();				//Showing the game over scene
		}
	}

	
	//--------------- Phone Events -------------------- //
	@Override
	public void onPauseGame() {
		// Music and timer stop whenever the activity pauses; an unfinished game is saved at this
		// point.
		super.onPauseGame();
		stopMusic();
		gameLogic.stopTimer();
		if (!gameover) {
			saveLevel();
		}
	}
	
	@Override
	public void onResumeGame() {
	    super.onResumeGame();
	}
	
	@Override
	public void onGameDestroyed() {
		super.onGameDestroyed();
	}

	@Override
	public void onDestroy(){

		super.onDestroy();

		// Saved again on destroy unless the puzzle was solved.
		if (!gameover) {					//If the game is not over when they destroy the app, we'll save it!
			saveLevel();
		}
	}
	
		
	
	//--------------- MUSIC -------------------- //

	private void playMusic() {
		if (music == true) {
			// The isPlaying check matters because the one-second handler calls this repeatedly.
			if (!mMusic.isPlaying()) {
				mMusic.play();
			}
		}
	}

	private void stopMusic() {
		mMusic.pause();
	}
	
	
	//--------------- PAUSE MENU SCENE -------------------- //


	private Rectangle pauseSceneBg;
	private Text soundToggleText, musicToggleText, restartGameText, returnGameText, newGameText;
	
	//Pause scene initializer
	private void pauseScene() {
		// Background disabled, so pauseSceneBg serves as the backdrop and can be slid in and out.
		mPauseScene = new CameraScene( mCamera );
		mPauseScene.setBackgroundEnabled(false);
		mPauseScene.setTouchAreaBindingOnActionDownEnabled(true);		
		
		//Pause menu background
		pauseSceneBg = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, getVertexBufferObjectManager());
		pauseSceneBg.setColor(colorManager.getBackgroundColor());
		
		//Creating all the buttons in the Pause menu
		returnGame = new Sprite(55, 0, returnGameRegion, getVertexBufferObjectManager());
		// Icons are centred vertically on CAMERA_HEIGHT / 1.5 and raised 45 pixels; with height
		// 1280 that is 853.3, so the 63-high return icon gets y = 853.3 - 31.5 - 45 = 776.8.
		returnGame.setY(((CAMERA_HEIGHT / 1.5f) - (returnGame.getHeight()/2)) - 45);

		restartGame = new Sprite(191, 0, restartGameRegion, getVertexBufferObjectManager());
		restartGame.setY(((CAMERA_HEIGHT / 1.5f) - (restartGame.getHeight()/2)) - 45);

		newGame = new Sprite(331, 0, newGameRegion, getVertexBufferObjectManager());
		newGame.setY(((CAMERA_HEIGHT / 1.5f) - (newGame.getHeight()/2)) - 45);

		soundToggle = new Sprite(471, 0, soundToggleRegion, getVertexBufferObjectManager());
		soundToggle.setY(((CAMERA_HEIGHT / 1.5f) - (soundToggle.getHeight()/2)) - 45);

		musicToggle = new Sprite(622, 0, musicToggleRegion, getVertexBufferObjectManager());
		musicToggle.setY(((CAMERA_HEIGHT / 1.5f) - (musicToggle.getHeight()/2)) - 45); 
		
		//Writing Text On Buttons
		restartGameText = new Text(25, pauseSceneBg.getY() + (pauseSceneBg.getHeight() / 1.5f), mGameBoardFont3, getString(R.string.restartGame), new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		restartGameText.setX((restartGame.getX() + restartGame.getWidth()/2 ) - restartGameText.getWidth()/2);
		restartGameText.setScale(0.8f);
		restartGameText.setColor(colorManager.getButtonTextColor());

		returnGameText = new Text(25, pauseSceneBg.getY() + (pauseSceneBg.getHeight() / 1.5f), mGameBoardFont3, getString(R.string.returnGame), new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		returnGameText.setX((returnGame.getX() + returnGame.getWidth()/2 ) - returnGameText.getWidth()/2);
		returnGameText.setScale(0.8f);
		returnGameText.setColor(colorManager.getButtonTextColor());

		newGameText = new Text(25,pauseSceneBg.getY() + (pauseSceneBg.getHeight() / 1.5f), mGameBoardFont3, getString(R.string.newGame), new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		newGameText.setX((newGame.getX() + newGame.getWidth()/2 ) - newGameText.getWidth()/2);
		newGameText.setScale(0.8f);
		newGameText.setColor(colorManager.getButtonTextColor());

		soundToggleText = new Text(25, pauseSceneBg.getY() + (pauseSceneBg.getHeight() / 1.5f), mGameBoardFont3, getString(R.string.soundOn), new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		soundToggleText.setX((soundToggle.getX() + soundToggle.getWidth()/2 ) - soundToggleText.getWidth()/2);
		soundToggleText.setScale(0.8f);
		soundToggleText.setColor(colorManager.getButtonTextColor());
		
		musicToggleText = new Text(25, pauseSceneBg.getY() + (pauseSceneBg.getHeight() / 1.5f), mGameBoardFont3, getString(R.string.musicOn), new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		musicToggleText.setX((musicToggle.getX() + musicToggle.getWidth()/2 ) - musicToggleText.getWidth()/2);
		musicToggleText.setScale(0.8f);
		musicToggleText.setColor(colorManager.getButtonTextColor());

		//Rectangle button appropriately placed over the buttons for touch functionality
		final Rectangle soundTouch = new Rectangle(455, (CAMERA_HEIGHT / 1.5f) - 150, 100, 225, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Each touch rectangle is 100x225 and starts 150 pixels above y = CAMERA_HEIGHT /
				// 1.5, covering both the icon and its label.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;		
				case TouchEvent.ACTION_UP:
					SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					SharedPreferences.Editor prefEditor = settings.edit();
					
					// Flips sound, updates the icon and label, and stores the new value at once so
					// it survives the session.
					sound = !sound;
					if (sound == false) {
						soundToggle.setAlpha(0.3f);
						soundToggleText.setText(getString(R.string.soundOff));
					}
					if (sound == true) {
						soundToggle.setAlpha(1f);	
						soundToggleText.setText(getString(R.string.soundOn));
					}

					
					prefEditor.putBoolean("sound", sound);
					prefEditor.commit();
					break;
				default:
					break;

				}
                return true;
			}
		};
		
		final Rectangle musicTouch = new Rectangle(600, (CAMERA_HEIGHT / 1.5f) - 150, 100, 225, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {	
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;		
				case TouchEvent.ACTION_UP:
					SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					SharedPreferences.Editor prefEditor = settings.edit();
					
					// Flips music, stops or starts it immediately, and persists the new value.
					music = !music;
					if (music == false) {
						musicToggle.setAlpha(0.3f);
						musicToggleText.setText(getString(R.string.musicOff));
						stopMusic();
					}
					if (music == true) {
						musicToggle.setAlpha(1f);
						musicToggleText.setText(getString(R.string.musicOn));
						playMusic();
					}
					prefEditor.putBoolean("music", music);
					prefEditor.commit();
					break;
				default:
					break;

				}
                return true;
			}
		};
		
		// Restart clears the user's entries and notes, then slides the overlay out.
		final Rectangle restartGameTouch = new Rectangle(175, (CAMERA_HEIGHT / 1.5f) - 150, 100, 225, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {	
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					restartGame.setAlpha(0.3f);
					break;		
				case TouchEvent.ACTION_UP:
					restartGame.setAlpha(1f);
					restartGame();
					hidePauseScene();
					break;
				default:
					break;
				}
                return true;
			}
		};
		
		// New game picks another level of the same difficulty, slides the overlay out and counts
		// toward the games-played achievements.
		final Rectangle newGameTouch = new Rectangle(315, (CAMERA_HEIGHT / 1.5f) - 150, 100, 225, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {	
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					newGame.setAlpha(0.3f);
					break;		
				case TouchEvent.ACTION_UP:
					newGame.setAlpha(1f);
					startNewGame();
					hidePauseScene();
					newGameAchievements();
					break;
				default:
					break;
				}
                return true;
			}
		};
		
		// Return only slides the overlay out; the game scene resumes once the slide finishes.
		final Rectangle returnTouch = new Rectangle(35, (CAMERA_HEIGHT / 1.5f) - 150, 100, 225, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {	
				case TouchEvent.ACTION_DOWN:
					returnGame.setAlpha(0.3f);
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					returnGame.setAlpha(1f);
					hidePauseScene();

					break;
				default:
					break;
				}
                return true;
			}
		};
		
		//Pulling sudoku fact from array
		String[] factArray = getResources().getStringArray(R.array.facts);
		// Math.round of random times (n - 1) gives an index from 0 to n - 1, with the first and
		// last facts half as likely as the others.
		int factNumber = (int) Math.round(Math.random() * (factArray.length - 1));
		
		//Drawing sudoku fact header
		sudokuFactHeader = new Text(45, 120, factHeader, getString(R.string.factHeader) + String.valueOf(factNumber+1), 100, getVertexBufferObjectManager());
		sudokuFactHeader.setColor(colorManager.getHudBlueColor());
		
		
		//Drawing sudoku fact body
		VertexBufferObjectManager vertexBufferObjectManager = getVertexBufferObjectManager();
		sudokuFactBody = new Text(45, 190, mGameBoardFont3, factArray[factNumber], 1000, new TextOptions(AutoWrap.WORDS, 620, HorizontalAlign.LEFT),vertexBufferObjectManager);		
		sudokuFactBody.setColor(colorManager.getTimerTextColor());
		
		//Attaching all the previously defined objects to the pause scene
		mPauseScene.attachChild(pauseSceneBg);
		
		mPauseScene.attachChild(returnGame);
		mPauseScene.attachChild(returnGameText);
		
		mPauseScene.attachChild(newGame);
		mPauseScene.attachChild(newGameText);
		
		mPauseScene.attachChild(restartGame);
		mPauseScene.attachChild(restartGameText);
		
		mPauseScene.attachChild(soundToggle);
		mPauseScene.attachChild(soundToggleText);
		
		mPauseScene.attachChild(musicToggle);
		mPauseScene.attachChild(musicToggleText);
		
		mPauseScene.attachChild(sudokuFactHeader);
		mPauseScene.attachChild(sudokuFactBody);
		
		mPauseScene.registerTouchArea(soundTouch);
		mPauseScene.registerTouchArea(musicTouch);
		mPauseScene.registerTouchArea(newGameTouch);
		mPauseScene.registerTouchArea(returnTouch);
		mPauseScene.registerTouchArea(restartGameTouch);
	}

	private void showPauseScene() {
		//Pulling random Sudoku fact from Array
		String[] factArray = getResources().getStringArray(R.array.facts);
		// A new random fact is chosen every time the pause overlay opens.
		int factNumber = (int) Math.round(Math.random() * (factArray.length - 1));
		sudokuFactHeader.setText(getString(R.string.factHeader) + String.valueOf(factNumber+1));
		sudokuFactBody.setText(factArray[factNumber]);

		//Resetting the buttons' horizontal positions
		returnGame.setX(55);		
		restartGame.setX(191);		
		newGame.setX(331);		
		restartGame.setX(191);		
		soundToggle.setX(471);		
		musicToggle.setX(622);		

		returnGameText.setX((returnGame.getX() + returnGame.getWidth()/2 ) - returnGameText.getWidth()/2);		
		restartGameText.setX((restartGame.getX() + restartGame.getWidth()/2 ) - restartGameText.getWidth()/2);		
		newGameText.setX((newGame.getX() + newGame.getWidth()/2 ) - newGameText.getWidth()/2);		
		soundToggleText.setX((soundToggle.getX() + soundToggle.getWidth()/2 ) - soundToggleText.getWidth()/2);		
		musicToggleText.setX((musicToggle.getX() + musicToggle.getWidth()/2 ) - musicToggleText.getWidth()/2);		

		// Modal update and touch: mGameScene still draws underneath but stops updating, which also
		// stops its timer handler, and receives no touches.
		mGameScene.setChildScene(mPauseScene, false, true, true);
		
		showAd();		//Show banner ad
		
		//Animating the entry of the buttons and text from the left hand side
		returnGame.registerEntityModifier(SlideIn(-1665,55,returnGame.getY(),returnGame.getY()));
		restartGame.registerEntityModifier(SlideIn(-1529,191,restartGame.getY(),restartGame.getY()));
		newGame.registerEntityModifier(SlideIn(-1389,331,newGame.getY(),newGame.getY()));                          
		soundToggle.registerEntityModifier(SlideIn(-1249,471,soundToggle.getY(),soundToggle.getY()));
		musicToggle.registerEntityModifier(SlideIn(-1098,622,musicToggle.getY(),musicToggle.getY()));
		
		returnGameText.registerEntityModifier(SlideIn(returnGameText.getX()-1720,returnGameText.getX(),returnGameText.getY(),returnGameText.getY()));
		restartGameText.registerEntityModifier(SlideIn(restartGameText.getX()-1720,restartGameText.getX(),restartGameText.getY(),restartGameText.getY()));
		newGameText.registerEntityModifier(SlideIn(newGameText.getX()-1720,newGameText.getX(),newGameText.getY(),newGameText.getY()));
		soundToggleText.registerEntityModifier(SlideIn(soundToggleText.getX()-1720,soundToggleText.getX(),soundToggleText.getY(),soundToggleText.getY()));
		musicToggleText.registerEntityModifier(SlideIn(musicToggleText.getX()-1720,musicToggleText.getX(),musicToggleText.getY(),musicToggleText.getY()));
		
		pauseSceneBg.registerEntityModifier(SlideNoAlpha(CAMERA_WIDTH,0,pauseSceneBg.getY(),pauseSceneBg.getY()));
		sudokuFactHeader.registerEntityModifier(SlideIn(-1675,45,sudokuFactHeader.getY(),sudokuFactHeader.getY()));
		sudokuFactBody.registerEntityModifier(SlideIn(-1675,45,sudokuFactBody.getY(),sudokuFactBody.getY()));
	}

	private void hidePauseScene() {
		// Plays the reverse slides, then removes the overlay only when the backdrop's slide has
		// finished.
		hideAd();		//Hiding the banner ad
		//Animations for slide-out button functionality
		returnGame.registerEntityModifier(SlideOut(55,-1665,returnGame.getY(),returnGame.getY()));
		restartGame.registerEntityModifier(SlideOut(191,-1529,restartGame.getY(),restartGame.getY()));
		newGame.registerEntityModifier(SlideOut(331,-1389,newGame.getY(),newGame.getY()));                          
		soundToggle.registerEntityModifier(SlideOut(471,-1249,soundToggle.getY(),soundToggle.getY()));
		musicToggle.registerEntityModifier(SlideOut(622,-1098,musicToggle.getY(),musicToggle.getY()));
		
		returnGameText.registerEntityModifier(SlideOut(returnGameText.getX(),returnGameText.getX()-1720,returnGameText.getY(),returnGameText.getY()));
		restartGameText.registerEntityModifier(SlideOut(restartGameText.getX(),restartGameText.getX()-1720,restartGameText.getY(),restartGameText.getY()));
		newGameText.registerEntityModifier(SlideOut(newGameText.getX(),newGameText.getX()-1720,newGameText.getY(),newGameText.getY()));
		soundToggleText.registerEntityModifier(SlideOut(soundToggleText.getX(),soundToggleText.getX()-1720,soundToggleText.getY(),soundToggleText.getY()));
		musicToggleText.registerEntityModifier(SlideOut(musicToggleText.getX(),musicToggleText.getX()-1720,musicToggleText.getY(),musicToggleText.getY()));
			
		sudokuFactHeader.registerEntityModifier(SlideOut(45,-1675,sudokuFactHeader.getY(),sudokuFactHeader.getY()));
		sudokuFactBody.registerEntityModifier(SlideOut(45,-1675,sudokuFactBody.getY(),sudokuFactBody.getY()));
		
		// Moves the backdrop from x 0 to the right edge over 0.6 s; its finish listener clears the
		// child scene on the update thread, so the game resumes only after the animation.
		final LoopEntityModifier slideOut = new LoopEntityModifier(new SequenceEntityModifier (
				new MoveModifier(0.6f, 0, CAMERA_WIDTH, pauseSceneBg.getY(), pauseSceneBg.getY(), EaseStrongInOut.getInstance())
				),1);

		slideOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {
            @Override

         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pEntity) {

                          runOnUiThread(new Runnable() { 
                          	
                                  @Override

                                  public void run() {
                                  }

                          });

          }

          @Override

          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pEntity) {                       

                          runOnUpdateThread(new Runnable() {

                                  @Override

                                  public void run() {

                        	  			mGameScene.clearChildScene();                        	  		 
                                  }
                          });
          }
    });
		pauseSceneBg.registerEntityModifier(slideOut);
	}
	
	//--------------- GAMEOVER SCENE -------------------- //

	//Gameover scene initializer
	private void gameoverScene() {
		// Built once, like the pause overlay, and reused for every solve.
		mGameOverScene = new CameraScene( mCamera );
		mGameOverScene.setBackgroundEnabled(false);
		mGameOverScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		//Creating game over background
		gameoverSceneBg = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, getVertexBufferObjectManager());
		gameoverSceneBg.setColor(colorManager.getBackgroundColor());
		
		//Drawing text objects
		congratsText = new Text(44, 150, mGameBoardFont3, getString(R.string.Congratulations), new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		congratsText.setColor(colorManager.getButtonTextColor());
		
		// Built before the level is read, so it gets room for any level; showGameOver sets the current level.
		puzzleSolvedText = new Text(44, 185, factHeader, getString(R.string.Puzzle) + " " + String.valueOf(puzzleDifficulty) + "-" +  String.valueOf(puzzleLevel+1) + " " + getString(R.string.Solved), 100, new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		puzzleSolvedText.setColor(colorManager.getHudBlueColor());
		
		// Text created with a 9-character string to reserve room in the buffer; showGameOver
		// replaces it with the real time.
		timeText = new Text(44, 210, gameoverTimeFont, "000:10:27", new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());

		//Creating Game Over buttons
		returnMenu = new Sprite(67, 0, returnMenuRegion, getVertexBufferObjectManager());
		// Same vertical layout as the pause icons: centred on CAMERA_HEIGHT / 1.5, raised 45
		// pixels.
		returnMenu.setY(((CAMERA_HEIGHT / 1.5f) - (returnMenu.getHeight()/2)) - 45);

		newGameGG = new Sprite(234, 0, newGameRegion, getVertexBufferObjectManager());
		newGameGG.setY(((CAMERA_HEIGHT / 1.5f) - (newGameGG.getHeight()/2)) - 45);

		shareGame = new Sprite(411, 0, shareRegion, getVertexBufferObjectManager());
		shareGame.setY(((CAMERA_HEIGHT / 1.5f) - (shareGame.getHeight()/2)) - 45);

		rateGame = new Sprite(575, 0, rateRegion, getVertexBufferObjectManager());
		rateGame.setY(((CAMERA_HEIGHT / 1.5f) - (rateGame.getHeight()/2)) - 45);

		//Writing text on scene buttons
		returnMenuText = new Text(25, pauseSceneBg.getY() + (pauseSceneBg.getHeight() / 1.5f), mGameBoardFont3, getString(R.string.returnMenu), new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		returnMenuText.setX((returnMenu.getX() + returnMenu.getWidth()/2 ) - returnMenuText.getWidth()/2);
		returnMenuText.setScale(0.8f);
		returnMenuText.setColor(colorManager.getButtonTextColor());

		newGameGGText = new Text(25,pauseSceneBg.getY() + (pauseSceneBg.getHeight() / 1.5f), mGameBoardFont3, getString(R.string.newGame), new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		newGameGGText.setX((newGameGG.getX() + newGameGG.getWidth()/2 ) - newGameGGText.getWidth()/2);
		newGameGGText.setScale(0.8f);
		newGameGGText.setColor(colorManager.getButtonTextColor());

		shareGameText = new Text(25, pauseSceneBg.getY() + (pauseSceneBg.getHeight() / 1.5f), mGameBoardFont3, getString(R.string.share), new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		shareGameText.setX((shareGame.getX() + shareGame.getWidth()/2 ) - shareGameText.getWidth()/2);
		shareGameText.setScale(0.8f);
		shareGameText.setColor(colorManager.getButtonTextColor());

		rateGameText = new Text(25, pauseSceneBg.getY() + (pauseSceneBg.getHeight() / 1.5f), mGameBoardFont3, getString(R.string.rate), new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
		rateGameText.setX((rateGame.getX() + rateGame.getWidth()/2 ) - rateGameText.getWidth()/2);
		rateGameText.setScale(0.8f);
		rateGameText.setColor(colorManager.getButtonTextColor());

		//Touch areas for the buttons
		final Rectangle returnTouch = new Rectangle(45, (CAMERA_HEIGHT / 1.5f) - 150, 100, 225, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {	
				case TouchEvent.ACTION_DOWN:
					returnMenu.setAlpha(0.3f);
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					returnMenu.setAlpha(1f);	
					
					// Goes back to the InterfacePhone activity and closes this one.
					Intent intentTitle = new Intent(Game.this, InterfacePhone.class);
					startActivity(intentTitle);
					finish();
					break;
				default:
					break;
				}
                return true;
			}
		};
		
		final Rectangle newGameTouch = new Rectangle(215, (CAMERA_HEIGHT / 1.5f) - 150, 100, 225, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {	
				case TouchEvent.ACTION_DOWN:
					newGameGG.setAlpha(0.3f);
					playClick1Sound();
					break;		
				case TouchEvent.ACTION_UP:
					newGameGG.setAlpha(1f);
					// Starts the next puzzle before sliding the overlay away, so the new board is
					// ready when it becomes visible.
					startNewGame();
					hideGameOver();
					newGameAchievements();
					
					break;
				default:
					break;

				}
                return true;
			}
		};
		
		final Rectangle shareTouch = new Rectangle(395, (CAMERA_HEIGHT / 1.5f) - 150, 100, 225, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {	
				case TouchEvent.ACTION_DOWN:
					shareGame.setAlpha(0.3f);
					playClick1Sound();
					break;		
				case TouchEvent.ACTION_UP:
					shareGame.setAlpha(1f);
					shareButtonAchievement();
					
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					// Share text combines the difficulty-level label and the final time from
					// timeText with string resources.
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.Share1) + " " + String.valueOf(puzzleDifficulty) + "-" +  String.valueOf(puzzleLevel+1) + " " + getString(R.string.Share2) + " " + timeText.getText() + "! " +  getString(R.string.Share3));
					shareIntent.setType("text/plain");
					startActivity(shareIntent);	 
					break;
				default:
					break;

				}
                return true;
			}
		};
		
		final Rectangle rateTouch = new Rectangle(565, (CAMERA_HEIGHT / 1.5f) - 150, 100, 225, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {	
				case TouchEvent.ACTION_DOWN:
					rateGame.setAlpha(0.3f);
					playClick1Sound();
					break;		
				case TouchEvent.ACTION_UP:
					rateGame.setAlpha(1f);
					rateButtonAchievement();
					
					// Opens the app's store page through a market link.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					  intent.setData(Uri.parse("market://details?id=com.cyrevia.simplysudoku"));
					  startActivity(intent);
					  break;
				default:
					break;

				}
                return true;
			}
		};
		
		//Registering areas for interaction
		mGameOverScene.attachChild(gameoverSceneBg);
		mGameOverScene.registerTouchArea(returnTouch);
		mGameOverScene.registerTouchArea(newGameTouch);
		mGameOverScene.registerTouchArea(shareTouch);
		mGameOverScene.registerTouchArea(rateTouch);
		
		//Attaching the objects that will animate to the scene
		mGameOverScene.attachChild(congratsText);
		mGameOverScene.attachChild(puzzleSolvedText);
		mGameOverScene.attachChild(timeText);
		
		mGameOverScene.attachChild(returnMenu);
		mGameOverScene.attachChild(returnMenuText);

		mGameOverScene.attachChild(newGameGG);
		mGameOverScene.attachChild(newGameGGText);

		mGameOverScene.attachChild(rateGame);
		mGameOverScene.attachChild(rateGameText);
		
		mGameOverScene.attachChild(shareGame);
		mGameOverScene.attachChild(shareGameText);

	}

	private void showGameOver() {
		//GA Tracking
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder
			.createEvent("GameOver",     // Event category (required)
					"AnimateIn",  // Event action (required)
					"PuzzleSolved",   // Event label
					null)            // Event value
			.build());
		
		playGameoverSound();		//Playing game over sound
		
		// The solved label and the final time are filled in now, since the level and time are
		// known only at this point.
		puzzleSolvedText.setText(getString(R.string.Puzzle) + " " + String.valueOf(puzzleDifficulty) + "-" +  String.valueOf(puzzleLevel+1) + " " + getString(R.string.Solved));	//Set the modified puzzle name text
		timeText.setText(gameLogic.getTimerText());			//Updating the time text object
		timeText.setColor(colorManager.getButtonTextColor());
		
		//Setting the button X positions
		returnMenu.setX(67);		
		newGameGG.setX(234);		
		shareGame.setX(411);		
		rateGame.setX(575);		
		
		//Setting the text X positions
		returnMenuText.setX((returnMenu.getWidth()/2 + 67) - returnMenuText.getWidth()/2);		
		newGameGGText.setX((234 + newGameGG.getWidth()/2 ) - newGameGGText.getWidth()/2);		
		shareGameText.setX((411 + shareGame.getWidth()/2 ) - shareGameText.getWidth()/2);		
		rateGameText.setX((575 + rateGame.getWidth()/2 ) - rateGameText.getWidth()/2);		
		
		// Modal for update and touch, so the game timer stops while the result is shown.
		mGameScene.setChildScene(mGameOverScene, false, true, true);	//Animate in the game over scene
		
		showAd();		//Show banner ad

		//Trigger slide-in animations
		congratsText.registerEntityModifier(SlideIn(-1676,44,congratsText.getY(),congratsText.getY()));
		puzzleSolvedText.registerEntityModifier(SlideIn(-1676,44,puzzleSolvedText.getY(),puzzleSolvedText.getY()));
		timeText.registerEntityModifier(SlideIn(-1676,44,timeText.getY(),timeText.getY()));
		
		returnMenu.registerEntityModifier(SlideIn(-1653,67,returnMenu.getY(),returnMenu.getY()));
		newGameGG.registerEntityModifier(SlideIn(-1486,234,newGameGG.getY(),newGameGG.getY()));
		shareGame.registerEntityModifier(SlideIn(-1309,411,shareGame.getY(),shareGame.getY()));
		rateGame.registerEntityModifier(SlideIn(-1145,575,rateGame.getY(),rateGame.getY()));
		
		returnMenuText.registerEntityModifier(SlideIn(returnMenuText.getX()-1720,returnMenuText.getX(),returnMenuText.getY(),returnMenuText.getY()));
		newGameGGText.registerEntityModifier(SlideIn(newGameGGText.getX()-1720,newGameGGText.getX(),newGameGGText.getY(),newGameGGText.getY()));
		shareGameText.registerEntityModifier(SlideIn(shareGameText.getX()-1720,shareGameText.getX(),shareGameText.getY(),shareGameText.getY()));
		rateGameText.registerEntityModifier(SlideIn(rateGameText.getX()-1720,rateGameText.getX(),rateGameText.getY(),rateGameText.getY()));
		
		gameoverSceneBg.registerEntityModifier(SlideIn(CAMERA_WIDTH,0,gameoverSceneBg.getY(),gameoverSceneBg.getY()));
		
		
	}

	private void hideGameOver() {
		// Mirrors the slide-in; the overlay is removed when the backdrop's slide finishes.
		hideAd();		//hide banner ad
		
		//Trigger the slide-out animations
		congratsText.registerEntityModifier(SlideOut(44, -1676, congratsText.getY(),congratsText.getY()));
		puzzleSolvedText.registerEntityModifier(SlideOut(44,-1676,puzzleSolvedText.getY(),puzzleSolvedText.getY()));
		timeText.registerEntityModifier(SlideOut(44,-1676,timeText.getY(),timeText.getY()));
		
		returnMenu.registerEntityModifier(SlideOut(67,-1653,returnMenu.getY(),returnMenu.getY()));
		newGameGG.registerEntityModifier(SlideOut(234,-1486,newGameGG.getY(),newGameGG.getY()));
		shareGame.registerEntityModifier(SlideOut(411,-1309,shareGame.getY(),shareGame.getY()));
		rateGame.registerEntityModifier(SlideOut(575,-1145,rateGame.getY(),rateGame.getY()));
		
		returnMenuText.registerEntityModifier(SlideOut(returnMenuText.getX(),returnMenuText.getX()-1720,returnMenuText.getY(),returnMenuText.getY()));
		newGameGGText.registerEntityModifier(SlideOut(newGameGGText.getX(),newGameGGText.getX()-1720,newGameGGText.getY(),newGameGGText.getY()));
		shareGameText.registerEntityModifier(SlideOut(shareGameText.getX(),shareGameText.getX()-1720,shareGameText.getY(),shareGameText.getY()));
		rateGameText.registerEntityModifier(SlideOut(rateGameText.getX(),rateGameText.getX()-1720,rateGameText.getY(),rateGameText.getY()));

		//Removing the scene after it has slid out
		final LoopEntityModifier slideOut = new LoopEntityModifier(new SequenceEntityModifier (
				new MoveModifier(0.6f, 0, CAMERA_WIDTH, pauseSceneBg.getY(), pauseSceneBg.getY(), EaseStrongInOut.getInstance())
				),1);

		slideOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {
            @Override

         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pEntity) {

                          runOnUiThread(new Runnable() { 
                          	
                                  @Override

                                  public void run() {
                                  }

                          });

          }

          @Override

          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pEntity) {                       

                          runOnUpdateThread(new Runnable() {

                                  @Override

                                  public void run() {

                        	  			mGameScene.clearChildScene();                        	  		 
                                  }
                          });
          }
    });
		
		gameoverSceneBg.registerEntityModifier(slideOut);
	}
	
	//--------------- TUTORIAL SCENE -------------------- //

	private void tutorialScene() {
		// Overlay that dims the board and explains the column, row, block, fill, hint and note
		// features one tap at a time.
		mTutorialScene = new CameraScene( mCamera );
		mTutorialScene.setBackgroundEnabled(false);
		mTutorialScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		//Column Highglight
		Rectangle highlightColumn = new Rectangle(gameboardSquares.get(9).getX(), gameboardSquares.get(0).getY(), 80, 720, getVertexBufferObjectManager());
		highlightColumn.setColor(colorManager.getHighlightColor());
		highlightColumn.setAlpha(0.5f);
		
		//Arrow Pointer
		Sprite arrow = new Sprite(10 + (highlightColumn.getX() + highlightColumn.getWidth()), gameboardSquares.get(11).getY(), returnMenuRegion, getVertexBufferObjectManager());
		arrow.setColor(colorManager.getIconColor());
		
		Text tapAnywhere = new Text(gameboardSquares.get(0).getX(), gameboardSquares.get(0).getY(), mGameBoardFont4, getString(R.string.TapAnywhere), 100, getVertexBufferObjectManager());
		tapAnywhere.setX(360-tapAnywhere.getWidth()/2);
		tapAnywhere.setColor(colorManager.getKeyboardTextColor());
		
		Text tutorialText = new Text(arrow.getX() + arrow.getWidth() + 10, arrow.getY() - 15, mGameBoardFont4, getString(R.string.TutorialColumn), 200, getVertexBufferObjectManager());
		tutorialText.setColor(colorManager.getKeyboardTextColor());
		
		// Square 6 is column 0, row 6: the row highlight spans that row, and the 240x240 block
		// highlight covers the bottom-left 3x3 block; both start invisible.
		Rectangle highlightRow = new Rectangle(gameboardSquares.get(6).getX(), gameboardSquares.get(6).getY(), 720, 80, getVertexBufferObjectManager());
		highlightRow.setColor(colorManager.getHighlightColor());
		highlightRow.setAlpha(0);
		
		Rectangle highlightSquare = new Rectangle(gameboardSquares.get(6).getX(), gameboardSquares.get(6).getY(), 240, 240, getVertexBufferObjectManager());
		highlightSquare.setColor(colorManager.getHighlightColor());
		highlightSquare.setAlpha(0);
		
		//Tutoral Background
		final Rectangle background = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {	
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					// Step 0: the column highlight fades out, and when that fade finishes its
					// listener fades in the row highlight and moves and rotates the arrow next to
					// row 6 with the row text. deepCopy is used because one modifier instance can
					// run on one entity only.
					if (tutorialStep == 0) {
						LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
						LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1)), 1);
						LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.5f, 0)), 1);
						LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1, 0)), 1);

						fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {
				            @Override

				         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pEntity) {
		
				          }

				          @Override

				          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pEntity) {
					         		highlightRow.registerEntityModifier(fadeIn);
					         		
									// Square 5 is column 0, row 5, so the rotated arrow points
									// down at the start of row 6.
									arrow.setY(gameboardSquares.get(5).getY() + 20);
									arrow.setRotation(-90);
							
									tutorialText.setText(getString(R.string.TutorialRow));
									tutorialText.setY(arrow.getY() - tutorialText.getHeight() - 30);
									tutorialText.setX(arrow.getX());
															
									arrow.registerEntityModifier(fadeIn2.deepCopy());
									tutorialText.registerEntityModifier(fadeIn2.deepCopy());
				          }
				    });

						highlightColumn.registerEntityModifier(fadeOut);
						arrow.registerEntityModifier(fadeOut2.deepCopy());
						tutorialText.registerEntityModifier(fadeOut2);
	
					}	//End tutorial step 0
					
					// Step 1: running modifiers are cleared first, so a tap during an unfinished
					// fade does not leave old animations fighting the new ones; then the row fades
					// out and the block fades in.
					if (tutorialStep == 1) {
						highlightRow.clearEntityModifiers();
						highlightSquare.clearEntityModifiers();
						arrow.clearEntityModifiers();
						tutorialText.clearEntityModifiers();
						
						LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
						LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1)), 1);
						LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.5f, 0)), 1);
						LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1, 0)), 1);

						fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {
				            @Override

				         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pEntity) {
		
				          }

				          @Override

				          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pEntity) {
					         		highlightSquare.registerEntityModifier(fadeIn);
					         		
									arrow.setY(gameboardSquares.get(5).getY() + 20);
									arrow.setRotation(-90);
							
									tutorialText.setText(getString(R.string.TutorialSquare));
									tutorialText.setY(arrow.getY() - tutorialText.getHeight() - 30);
									tutorialText.setX(arrow.getX());
															
									arrow.registerEntityModifier(fadeIn2.deepCopy());
									tutorialText.registerEntityModifier(fadeIn2.deepCopy());
				          }
				    });
						highlightRow.registerEntityModifier(fadeOut);
						
						arrow.registerEntityModifier(fadeOut2.deepCopy());
						tutorialText.registerEntityModifier(fadeOut2);
	
					}	//End tutorial step 1
					
					// Step 2: the block and arrow fade out and only the centred fill text fades
					// back in.
					if (tutorialStep == 2) {
						highlightRow.clearEntityModifiers();
						highlightSquare.clearEntityModifiers();
						arrow.clearEntityModifiers();
						tutorialText.clearEntityModifiers();
						
						LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
						LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1)), 1);
						LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.5f, 0)), 1);
						LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1, 0)), 1);

						fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {
				            @Override

				         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pEntity) {
		
				          }

				          @Override

				          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pEntity) {
					         		 
									tutorialText.setText(getString(R.string.TutorialFill));
									tutorialText.setY(CAMERA_HEIGHT/2 - tutorialText.getHeight()/2);
									tutorialText.setX(360 - tutorialText.getWidth()/2);
															
									tutorialText.registerEntityModifier(fadeIn2.deepCopy());
				          }
				    });
						highlightSquare.registerEntityModifier(fadeOut);
						
						arrow.registerEntityModifier(fadeOut2.deepCopy());
						tutorialText.registerEntityModifier(fadeOut2);
	
					}	//End tutorial step 2
					
					// Step 3: once the text has faded out, the arrow moves 50 pixels above the
					// hint icon and fades in with the hint text.
					if (tutorialStep == 3) {
						arrow.clearEntityModifiers();
						tutorialText.clearEntityModifiers();
						
						LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
						LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1)), 1);
						LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.5f, 0)), 1);
						LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1, 0)), 1);

						fadeOut2.addModifierListener(new IEntityModifier.IEntityModifierListener() {
				            @Override

				         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pEntity) {
		
				          }

				          @Override

				          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pEntity) {
					         		 
									arrow.setY(hintButton.getY() - 50);
									arrow.setX(hintButton.getX());
									tutorialText.setText(getString(R.string.TutorialHint));
									tutorialText.setY(arrow.getY() - tutorialText.getHeight() - 30);
									tutorialText.setX(arrow.getX());
															
									arrow.registerEntityModifier(fadeIn2.deepCopy());
									tutorialText.registerEntityModifier(fadeIn2.deepCopy());
				          }
				    });
						tutorialText.registerEntityModifier(fadeOut2);
					}
					
					// Step 4: the arrow moves above the note icon and the note text is centred
					// across the screen.
					if (tutorialStep == 4) {
						arrow.clearEntityModifiers();
						tutorialText.clearEntityModifiers();
						
						LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
						LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1)), 1);
						LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.5f, 0)), 1);
						LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1, 0)), 1);

						fadeOut2.addModifierListener(new IEntityModifier.IEntityModifierListener() {
				            @Override

				         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pEntity) {
		
				          }

				          @Override

				          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pEntity) {
					         		 
									arrow.setY(noteButton.getY() - 50);
									arrow.setX(noteButton.getX());
									tutorialText.setText(getString(R.string.TutorialNote));
									tutorialText.setY(arrow.getY() - tutorialText.getHeight() - 30);
									tutorialText.setX(360 - tutorialText.getWidth()/2);
															
									arrow.registerEntityModifier(fadeIn2.deepCopy());
									tutorialText.registerEntityModifier(fadeIn2.deepCopy());
				          }
				    });
						arrow.registerEntityModifier(fadeOut2.deepCopy());
						tutorialText.registerEntityModifier(fadeOut2);
					}
					
					// Step 5: the arrow fades out and the closing text appears in the centre of
					// the screen.
					if (tutorialStep == 5) {
						arrow.clearEntityModifiers();
						tutorialText.clearEntityModifiers();
						
						LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
						LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1)), 1);
						LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.5f, 0)), 1);
						LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1, 0)), 1);

						fadeOut2.addModifierListener(new IEntityModifier.IEntityModifierListener() {
				            @Override

				         public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pEntity) {
		
				          }

				          @Override

				          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pEntity) {
					         	
								tutorialText.setText(getString(R.string.TutorialComplete));
								tutorialText.setX(360 - tutorialText.getWidth()/2);
								tutorialText.setY(CAMERA_HEIGHT/2 - tutorialText.getHeight()/2);
															
								tutorialText.registerEntityModifier(fadeIn2.deepCopy());
				          }
				    });
						arrow.registerEntityModifier(fadeOut2.deepCopy());
						tutorialText.registerEntityModifier(fadeOut2);
					}
					
					// Step 6: showTutorial is saved as false, so later games skip the tutorial,
					// and the overlay is closed.
					if (tutorialStep == 6) {
						SharedPreferences settings = getSharedPreferences("Sudoku", 0);
						SharedPreferences.Editor prefEditor = settings.edit();

						showTutorial = false;
						prefEditor.putBoolean("showTutorial", showTutorial);
						prefEditor.commit();
						
						mGameScene.clearChildScene();
					}
					
					// Each release moves to the next step; touch down only plays a click.
					tutorialStep++;
				default:
					break;

				}
                return true;
			}
		};
		
		//Attaching
		background.setColor(colorManager.getBackgroundColor());
		// At 0.75 alpha the board stays visible under the tutorial.
		background.setAlpha(0.75f);
		mTutorialScene.attachChild(background);
		
		mTutorialScene.attachChild(highlightColumn);
		mTutorialScene.attachChild(highlightRow);
		mTutorialScene.attachChild(highlightSquare);
		mTutorialScene.attachChild(arrow);
		mTutorialScene.attachChild(tapAnywhere);
		mTutorialScene.attachChild(tutorialText);

		// Only the full-screen backdrop is touchable, so a tap anywhere advances the tutorial and
		// nothing reaches the board below.
		mTutorialScene.registerTouchArea(background);
		
		// Modal update and touch, so the timer does not run during the tutorial.
		mGameScene.setChildScene(mTutorialScene, false, true, true);
	}
	
	//--------------- ANIMATIONS -------------------- //
	//Slide out animation
	private LoopEntityModifier SlideOut(float fromX, float toX, float fromY, float toY) {
		// Fades from 1 to 0 in the first 0.2 s while moving for 0.6 s with a strong ease in and
		// out; runs once, and each call returns a fresh copy so every entity gets its own
		// modifier.
		LoopEntityModifier animation = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0), new ParallelEntityModifier(new AlphaModifier(0.2f, 1, 0.0f),new MoveModifier(0.6f, fromX, toX, fromY, toY, EaseStrongInOut.getInstance()))),1);		
		return animation.deepCopy();
	}
	
	//Slide in animation
	private LoopEntityModifier SlideIn(float fromX, float toX, float fromY, float toY) {
		// Same move as SlideOut, but the fade from 0 to 1 lasts the full 0.6 s.
		LoopEntityModifier animation = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0), new ParallelEntityModifier(new AlphaModifier(0.6f, 0.0f, 1.0f),new MoveModifier(0.6f, fromX, toX, fromY, toY, EaseStrongInOut.getInstance()))),1);		
		return animation.deepCopy();
	}
	
	//Slide animation without fading
	private LoopEntityModifier SlideNoAlpha(float fromX, float toX, float fromY, float toY) {
		// Move only, alpha untouched; used for the pause backdrop.
		LoopEntityModifier animation = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0), new MoveModifier(0.6f, fromX, toX, fromY, toY, EaseStrongInOut.getInstance())),1);		
		return animation.deepCopy();
	}
	
	//--------------- GAME LOGIC -------------------- //
	
	private void restartGame() {					//Getting rid of all the user added numbers
		// GameLogic clears the user's entries; notes are only hidden, and the one-second cleanup
		// removes them once note mode is off.
		gameLogic.restartLevel(gameboardValues);
		
		for (int m = 0; m < noteArray.size(); m++) {	//Getting rid of notes
			noteArray.get(m).hideNote();	
		}
		
		// Realigned to the right edge because the timer text width can change.
		timerText.setText(gameLogic.getTimerText());	//Setting the timer back to zero
		timerText.setX(CAMERA_WIDTH - timerText.getWidth() - 15);
	}

	//Destroy Purposes
	private void saveLevel() {		//Save current level to the preferences
		SharedPreferences settings = getSharedPreferences("Sudoku", 0);
		SharedPreferences.Editor prefEditor = settings.edit();
		
		// Marks that a saved game exists, so loadScenes will restore it.
		destroy = true;
		//Saving the Timer Values
		int[] timerValues = gameLogic.getTimerTextValues();
		
		prefEditor.putBoolean("destroy", destroy);	//To restore user data!
		// Timer is saved as the total value plus its seconds, minutes and hours parts, all
		// restored by restoreLevel.
		prefEditor.putInt("timerValue", gameLogic.getTimerValue());
		prefEditor.putInt("timerSeconds", timerValues[0]);
		prefEditor.putInt("timerMinutes", timerValues[1]);
		prefEditor.putInt("timerHours", timerValues[2]);

		
		prefEditor.putInt("puzzleDifficulty",puzzleDifficulty);
		prefEditor.putInt("puzzleLevel", puzzleLevel);

	    String userPuzzle = "";
	    // The combined grid is written as 81 digits, one character per cell, which assumes each
	    // value is a single digit.
	    for (int i=0; i < 81; i++) {
		    userPuzzle = userPuzzle + String.valueOf(gameLogic.getGivenAndUserSudokuPuzzle()[i]);
	    }
	    prefEditor.putString("userSudokuPuzzle",userPuzzle);		//User added numbers
	    String notes = "";
	    // Each note becomes 11 characters: column, row, then nine 0/1 flags for marks 1 to 9; a
	    // note at (3,7) showing 2 and 5 is "37010010000".
	    for (int i = 0; i < noteArray.size(); i++) {	//Notes for each sudoku tile that a note is applied to
	    	
	    	notes = notes + String.valueOf(noteArray.get(i).xCoord);
	    	notes = notes + String.valueOf(noteArray.get(i).yCoord);
	    	if (noteArray.get(i).number1.isVisible()) {
	    		notes = notes + "1";
	    	} else {
	    		notes = notes + "0";
	    	}
	    	if (noteArray.get(i).number2.isVisible()) {
	    		notes = notes + "1";
	    	} else {
	    		notes = notes + "0";
	    	}
	    	if (noteArray.get(i).number3.isVisible()) {
	    		notes = notes + "1";
	    	} else {
	    		notes = notes + "0";
	    	}
	    	if (noteArray.get(i).number4.isVisible()) {
	    		notes = notes + "1";
	    	} else {
	    		notes = notes + "0";
	    	}
	    	if (noteArray.get(i).number5.isVisible()) {
	    		notes = notes + "1";
	    	} else {
	    		notes = notes + "0";
	    	}
	    	if (noteArray.get(i).number6.isVisible()) {
	    		notes = notes + "1";
	    	} else {
	    		notes = notes + "0";
	    	}
	    	if (noteArray.get(i).number7.isVisible()) {
	    		notes = notes + "1";
	    	} else {
	    		notes = notes + "0";
	    	}
	    	if (noteArray.get(i).number8.isVisible()) {
	    		notes = notes + "1";
	    	} else {
	    		notes = notes + "0";
	    	}
	    	if (noteArray.get(i).number9.isVisible()) {
	    		notes = notes + "1";
	    	} else {
	    		notes = notes + "0";
	    	}
	    }
	    prefEditor.putString("notes",notes);		//notes
	    // Record count, so restoreLevel knows how many 11-character records to read.
	    prefEditor.putInt("noteAmount", noteArray.size()); //Amounts of entries
	    
		prefEditor.commit();
	}

	private void restoreLevel() {		//Restore level to previous state
	    SharedPreferences settings = getSharedPreferences("Sudoku", 0);

		// Timer is restored first and the text realigned to the right edge.
		gameLogic.setTimerTextValues(settings.getInt("timerSeconds", 0), settings.getInt("timerMinutes", 0), settings.getInt("timerHours", 0));
		gameLogic.setTimerValue(settings.getInt("timerValue", 0));
		timerText.setText(gameLogic.getTimerText());
		timerText.setX(CAMERA_WIDTH - timerText.getWidth() - 15);

		puzzleDifficulty = settings.getInt("puzzleDifficulty", puzzleDifficulty);
		puzzleLevel = settings.getInt("puzzleLevel", puzzleLevel);
		// drawPuzzle resets the board to the givens; the saved entries are then replayed on top.
		drawPuzzle(puzzleDifficulty, puzzleLevel);
		  
		String puzzle = settings.getString("userSudokuPuzzle", "");
		int[] tempUserSudokuPuzzle = stringToNumberArray(puzzle);
		for (int i = 0; i < 81; i++) {
			// A saved digit that differs from the given grid is a user entry: it goes into both
			// grids and onto the board, and it is shown when nonzero.
			if (gameLogic.getGivenSudokuPuzzle()[i] != tempUserSudokuPuzzle[i]) {
				gameLogic.setUserSudokuPuzzle(i, tempUserSudokuPuzzle[i]);
				gameLogic.setGivenAndUserSudokuPuzzle(i, tempUserSudokuPuzzle[i]);
				
				Text text = gameboardValues.get(i);
				text.setText(String.valueOf(tempUserSudokuPuzzle[i]));

				if (tempUserSudokuPuzzle[i] != 0) text.setVisible(true);
			}
		}

		int xC,yC;														/* note information		*/
		int num1,num2,num3,num4,num5,num6,num7,num8,num9;
		 
		int noteAmount = settings.getInt("noteAmount", 0);
		String notes = settings.getString("notes", "");


		// Record i starts at i*11; each character is read as one digit, matching the layout
		// written by saveLevel.
		for (int i = 0; i < noteAmount; i++) {
			char xCoord,yCoord,number1,number2,number3,number4,number5,number6,number7,number8,number9;
			xCoord = notes.charAt(i*11+0);
			yCoord = notes.charAt(i*11+1);
			number1 = notes.charAt(i*11+2);
			number2 = notes.charAt(i*11+3);
			number3 = notes.charAt(i*11+4);
			number4 = notes.charAt(i*11+5);
			number5 = notes.charAt(i*11+6);
			number6 = notes.charAt(i*11+7);
			number7 = notes.charAt(i*11+8);
			number8 = notes.charAt(i*11+9);
			number9 = notes.charAt(i*11+10);

			xC = Integer.parseInt(String.valueOf(xCoord));
			yC = Integer.parseInt(String.valueOf(yCoord));
			num1 = Integer.parseInt(String.valueOf(number1));
			num2 = Integer.parseInt(String.valueOf(number2));
			num3 = Integer.parseInt(String.valueOf(number3));
			num4 = Integer.parseInt(String.valueOf(number4));
			num5 = Integer.parseInt(String.valueOf(number5));
			num6 = Integer.parseInt(String.valueOf(number6));
			num7 = Integer.parseInt(String.valueOf(number7));
			num8 = Integer.parseInt(String.valueOf(number8));
			num9 = Integer.parseInt(String.valueOf(number9));

            // noteMode is held true while each note is rebuilt and set back to false afterwards,
            // so a restored game starts outside note mode.
            noteMode = true;
			drawNote(xC, yC);

			// The note just drawn is the last entry of noteArray; its marks are shown according to
			// the saved flags.
			if (num1==1) noteArray.get(noteArray.size()-1).number1.setVisible(true);
			else noteArray.get(noteArray.size()-1).number1.setVisible(false);
			if (num2==1) noteArray.get(noteArray.size()-1).number2.setVisible(true);
			else noteArray.get(noteArray.size()-1).number2.setVisible(false);
			if (num3==1) noteArray.get(noteArray.size()-1).number3.setVisible(true);
			else noteArray.get(noteArray.size()-1).number3.setVisible(false);
			if (num4==1) noteArray.get(noteArray.size()-1).number4.setVisible(true);
			else noteArray.get(noteArray.size()-1).number4.setVisible(false);
			if (num5==1) noteArray.get(noteArray.size()-1).number5.setVisible(true);
			else noteArray.get(noteArray.size()-1).number5.setVisible(false);
			if (num6==1) noteArray.get(noteArray.size()-1).number6.setVisible(true);
			else noteArray.get(noteArray.size()-1).number6.setVisible(false);
			if (num7==1) noteArray.get(noteArray.size()-1).number7.setVisible(true);
			else noteArray.get(noteArray.size()-1).number7.setVisible(false);
			if (num8==1) noteArray.get(noteArray.size()-1).number8.setVisible(true);
			else noteArray.get(noteArray.size()-1).number8.setVisible(false);
			if (num9==1) noteArray.get(noteArray.size()-1).number9.setVisible(true);
			else noteArray.get(noteArray.size()-1).number9.setVisible(false);
            noteMode = false;
			
		}
	}

	private void startNewGame() {	//Beginning new game
		// Same level range rule as at startup: levels 0 to 49 unless that difficulty is purchased.
		if (puzzleDifficulty == 1) {
			if (purchasedEasy) {
				puzzleLevel = getRandomWithExclusion(rnd, 0, easyPuzzle.unsolvedPuzzle.length-1);
			} else {
				puzzleLevel = getRandomWithExclusion(rnd, 0, 49);
			}
		}
		if (puzzleDifficulty == 2) {
			if (purchasedMedium) {
				puzzleLevel = getRandomWithExclusion(rnd, 0, mediumPuzzle.unsolvedPuzzle.length-1);
			} else {
				puzzleLevel = getRandomWithExclusion(rnd, 0, 49);
			}
		}
		if (puzzleDifficulty == 3) {
			if (purchasedHard) {
				puzzleLevel = getRandomWithExclusion(rnd, 0, hardPuzzle.unsolvedPuzzle.length-1);
			} else {
				puzzleLevel = getRandomWithExclusion(rnd, 0, 49);
			}
		}
		if (puzzleDifficulty == 4) {
			if (purchasedVeryHard) {
				puzzleLevel = getRandomWithExclusion(rnd, 0, vhardPuzzle.unsolvedPuzzle.length-1);
			} else {
				puzzleLevel = getRandomWithExclusion(rnd, 0, 49);
			}
		}
		
		// Clears the solved state and selects cell (0,0) before the new puzzle is drawn.
		gameover = false;
		xCoord = 0;
		yCoord = 0;
		
		drawPuzzle(puzzleDifficulty, puzzleLevel);	//Draw a new puzzle 
		// drawPuzzle has loaded the new grids; restartGame then clears leftover entries and notes
		// and refreshes the timer text.
		restartGame();									//Setting the rest of the game to be newly instanced
		
		highlightSquares();	                            //Re-highlight tiles
		updateKeyboard();								//Update the keyboard
	}

    //Random number generator between two values
    public int getRandomWithExclusion(Random rnd, int start, int end, int... exclude) {
        // Draws from a range shortened by the number of exclusions, then steps past each excluded
        // value at or below it; exclusions must be ascending. With 0 to 9 and exclusions 3 and 5,
        // a draw of 4 becomes 6. Without exclusions it is simply start + nextInt(end - start + 1).
        int random = start + rnd.nextInt(end - start + 1 - exclude.length);
        for (int ex : exclude) {
            if (random < ex) {
                break;
            }
            random++;
        }
        return random;
    }
    
    private void updateKeyboard() {
		// With the smart keyboard off nothing is refreshed; otherwise each key recomputes its dots
		// and its enabled look from the grids and the selected cell.
		if (smartKeyboard) {
			for (int i = 0; i < 9; i++) {
				keyboard.get(i).updateCircles(gameLogic.getGivenAndUserSudokuPuzzle());
				keyboard.get(i).updateNumbers(xCoord, yCoord, gameLogic.getGivenAndUserSudokuPuzzle(), gameLogic.getUserSudokuPuzzle());
			}
            return;
		}                 
	}
	
	//--------------- TIMER -------------------- //
	//Game timer
	private void timer() {

		// Called once per second by the game scene handler.
		gameLogic.updateTimer();
		timerText.setText(gameLogic.getTimerText());
		timerText.setX(CAMERA_WIDTH - timerText.getWidth() - 15);
	}
	
	
	//--------------- BANNER AD -------------------- //

	//Banner ad
	private void showAd() {
		if (showAds) {
			// The ad view comes from the Android layout, not from the engine scene, so its changes
			// are posted to the UI thread; a new ad request is made every time it is shown.
			final View ads = this.findViewById(R.id.game_ad);
			final AdView adView = (AdView) this.findViewById(R.id.game_ad);
				
			runOnUiThread(new Runnable() {
		        @Override
		        public void run(){
		        	ads.setVisibility(View.VISIBLE);
		        	AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
		        }
			});

		}
	}
	
	private void hideAd() {
		if (showAds) {
			final View ads = this.findViewById(R.id.game_ad);
			final AdView adView = (AdView) this.findViewById(R.id.game_ad);
				
			runOnUiThread(new Runnable() {
		        @Override
		        public void run(){
		        	// Hiding only makes the view invisible; no request is cancelled.
		        	ads.setVisibility(View.INVISIBLE);
		        }
			});

		}
	}
	
	//--------------- SOUND EFFECTS -------------------- //
	
	private void playGameoverSound() {
		// Each sound plays only when sound effects are enabled.
		if (sound == true) {
			mGameover.play();
		}
	}

	private void playClick1Sound() {
		if (sound == true) {
			click1.play();
		}
	}
		
	private void playClick2Sound() {
		if (sound == true) {
			click2.play();
		}
	}
	
	//--------------- OTHER FUNCTIONS -------------------- //
	
    //Logs how often each number occurs in every solved very hard puzzle
    private void checkValid() {

        // For each solved very hard puzzle, counts how often each digit occurs and logs the
        // counts; a correct solved grid has each digit exactly nine times.
        for (int i = 0; i < vhardPuzzle.solvedPuzzle.length; i++) {

            int[] valid = stringToNumberArray(vhardPuzzle.solvedPuzzle[i]);

            int number1 = 0;
            int number2 = 0;
            int number3 = 0;
            int number4 = 0;
            int number5 = 0;
            int number6 = 0;
            int number7 = 0;
            int number8 = 0;
            int number9 = 0;

            for (int j = 0; j < valid.length; j++) {

                if (valid[j] == 1) number1++;
                if (valid[j] == 2) number2++;
                if (valid[j] == 3) number3++;
                if (valid[j] == 4) number4++;
                if (valid[j] == 5) number5++;
                if (valid[j] == 6) number6++;
                if (valid[j] == 7) number7++;
                if (valid[j] == 8) number8++;
                if (valid[j] == 9) number9++;
            }


            Log.d("PUZZLE", String.valueOf(i+1));
            Log.d("Number 1", String.valueOf(number1));
            Log.d("Number 2", String.valueOf(number2));
            Log.d("Number 3", String.valueOf(number3));
            Log.d("Number 4", String.valueOf(number4));
            Log.d("Number 5", String.valueOf(number5));
            Log.d("Number 6", String.valueOf(number6));
            Log.d("Number 7", String.valueOf(number7));
            Log.d("Number 8", String.valueOf(number8));
            Log.d("Number 9", String.valueOf(number9));

        }
    }

	@Override
	public void onBackPressed() {		//Back Button
		 // With an overlay open, back acts on that overlay: game over goes to the menu, pause
		 // slides out, and the tutorial closes without saving showTutorial, so it appears again
		 // next time.
		 Scene scene = mEngine.getScene();
		 if(scene.hasChildScene()) {
			 Scene currentChild = scene.getChildScene();
			 if (currentChild == mGameOverScene) {
				 Intent intentTitle = new Intent(this, InterfacePhone.class);
				 startActivity(intentTitle);
				 finish();		 
			 }
			 if (currentChild == mPauseScene) {
				 hidePauseScene();
			 }
			 if (currentChild == mTutorialScene) {
				 mGameScene.clearChildScene();
			 }
		 } else {

	 		// Without an overlay the game is saved before returning to the menu, so it can be
	 		// restored.
	 		saveLevel();		//Save Level before returning to the menu
	 		Intent intentTitle = new Intent(this, InterfacePhone.class);
	 		startActivity(intentTitle);
	 		finish();
		 }
	}
	
	// ----------- FULLSCREEN INTERSTITIAL ADS ----------//
	private void createFullScreenAd() {
		if (showAds) {
			
	    	// Ad loading is posted to the UI thread because this runs from the engine's update
	    	// thread.
	    	interstitial = new InterstitialAd(this);
	    	interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	
			final AdRequest adRequest = new AdRequest.Builder().build();
			
			// Begin loading the interstitial.
			runOnUiThread(new Runnable() {
	        	@Override
	        	public void run() {
			interstitial.loadAd(adRequest);
	        	}
			});

			
		}
	}
	
	//Show Fullscreen ad
	private void showFullScreenAd() {

		if (showAds) {
			// Shown from the UI thread, since the solve is detected on the engine thread.
			runOnUiThread(new Runnable() {
	        	@Override
	        	public void run() {
	        		interstitial.show();
	        	}
			});

			
		}
	}
	
	//Colors of Sprites
	private void setSpriteColors() {	//Setting colors
		// Keyboard icons and the overlay buttons get theme colours; the note frame is forced back
		// to alpha 0, which is the note-mode-off state.
		hintButton.setColor(colorManager.getKeyboardIconColor());
		noteButton.setColor(colorManager.getKeyboardIconColor());
		noteButtonFrame.setColor(colorManager.getKeyboardIconColor());
		noteButtonFrame.setAlpha(0);
		eraseButton.setColor(colorManager.getKeyboardIconColor());
		
		returnGame.setColor(colorManager.getIconColor());
		restartGame.setColor(colorManager.getIconColor());
		newGame.setColor(colorManager.getIconColor());
		soundToggle.setColor(colorManager.getIconColor());
		musicToggle.setColor(colorManager.getIconColor());
		
		newGameGG.setColor(colorManager.getIconColor());
		returnMenu.setColor(colorManager.getIconColor());
		shareGame.setColor(colorManager.getIconColor());
		rateGame.setColor(colorManager.getIconColor());
	}

	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		
	}
	
	// --------------
	//ACHIEVEMENT ACTIONS
	@SuppressWarnings("deprecation")
	private void gameOverAchievements() {
		
		// Runs only when signed in. Each difficulty unlocks its own achievement and submits the
		// timer value times 1000 to its leaderboard, so 125 becomes 125000.
		if (mHelper.isSignedIn()) {

			if (puzzleDifficulty == 1) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_easy_does_it));
				
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_easy_difficulty), gameLogic.getTimerValue()*1000);
			}
			if (puzzleDifficulty == 2) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_medium_is_the_way));
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_medium_difficulty), gameLogic.getTimerValue()*1000);
			}
			if (puzzleDifficulty == 3) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_no_sweat));
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_hard_difficulty), gameLogic.getTimerValue()*1000);
			}
			if (puzzleDifficulty == 4) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_einstein));
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_very_hard_difficulty), gameLogic.getTimerValue()*1000);
			}
			
			// Time thresholds: 90 or less, 60 or less (both unlock at 60), and 3600 or more.
			if (gameLogic.getTimerValue() <= 90) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_speedy_racer));
			}
			if (gameLogic.getTimerValue() <= 60) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_lightning_quick));
			}
			if (gameLogic.getTimerValue() >= 3600) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_this_took_a_while));
			}
			if (noNotes) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_no_notes));
			}

			
		    SharedPreferences settings = getSharedPreferences("Sudoku", 0);

		    Boolean allEasy = true;
		    Boolean allMedium = true;
		    Boolean allHard = true;
		    Boolean allVhard = true;

			  // 999999999 is the default of a missing high score, so any unsolved level clears
			  // that difficulty's flag; the loop bound is the easy solved-puzzle count for all
			  // four difficulties.
			  for (int i = 0; i < easyPuzzle.solvedPuzzle.length; i++) {
				  String sharedPrefsString;
				  sharedPrefsString = "easyHighscores" + String.valueOf(i) + "Value";
				  if (settings.getInt(sharedPrefsString, 999999999) == 999999999) {
					  allEasy = false;
				  }
				  sharedPrefsString = "mediumHighscores" + String.valueOf(i) + "Value";
				  if (settings.getInt(sharedPrefsString, 999999999) == 999999999) {
					  allMedium = false;
				  }
				  sharedPrefsString = "hardHighscores" + String.valueOf(i) + "Value";
				  if (settings.getInt(sharedPrefsString, 999999999) == 999999999) {
					  allHard = false;
				  }
				  sharedPrefsString = "vhardHighscores" + String.valueOf(i) + "Value";
				  if (settings.getInt(sharedPrefsString, 999999999) == 999999999) {
					  allVhard = false;
				  }
			  }
				  
			  if (allEasy) {
				  Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_easy_peasy));
			  }
			  if (allMedium) {
				  Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_average_is_best));
			  }
			  if (allHard) {
				  Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_determined));
			  }
			  if (allVhard) {
				  Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_brain_cruncher));
			  }
			  // The last achievement needs all four difficulties complete.
			  if (allEasy && allMedium && allHard && allVhard) {
				  Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_addicted));
			  }
			  
		}
	}
		
	@SuppressWarnings("deprecation")
	private void hintButtonAchievements() {
		
		if (mHelper.isSignedIn()) {
			
			// Hint use increments the incremental achievement by one and unlocks the first-hint
			// one.
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_needy), 1);
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_i_need_help));
		}
	}
	
	@SuppressWarnings("deprecation")
	private void noteButtonAchievements() {
		
		if (mHelper.isSignedIn()) {

			// Any note use clears noNotes, which affects the no-notes achievement at the end of
			// the game.
			noNotes = false;
			
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_pencil_master), 1);
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_pencils_are_the_way_to_go));
		}
	}
	
	@SuppressWarnings("deprecation")
	private void noteAllButtonAchievements() {
		
		if (mHelper.isSignedIn()) {
			
			// Filling all notes also counts as note use.
			noNotes = false;

			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_lazy_bones));
		}
	}
	
	@SuppressWarnings("deprecation")
	private void earseButtonAchievements() {
		
		if (mHelper.isSignedIn()) {
			
			// Each erase adds one step to the incremental erase achievement.
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_wrongfully_pressed), 1);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void newGameAchievements() {
	
		if (mHelper.isSignedIn()) {
			
			// Every new game adds one step to all five game-count achievements at once.
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_addict), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_novice), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_apprentice), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_master), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_guru), 1);

		}
	}
	
	@SuppressWarnings("deprecation")
	private void rateButtonAchievement() {
		
		if (mHelper.isSignedIn()) {
			
			// Unlocked when the rate button is released, before the store page opens.
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_rate_me));
		}
	}
	
	@SuppressWarnings("deprecation")
	private void shareButtonAchievement() {
		
		if (mHelper.isSignedIn()) {
			
			// Unlocked when the share button is released, before the share chooser opens.
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_shoutout));
		}
	}

	@Override
	public void onRedeemAutomaticOffer(Offer arg0) {
		
	}
	


	@Override
    public void onStart() {
        // Analytics activity tracking is started and stopped together with the activity.
        super.onStart();     
            EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();        
            EasyTracker.getInstance(this).activityStop(this);
    }

}
