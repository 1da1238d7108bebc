/*
 * Runs the tablet Sudoku game screen on AndEngine. It sizes a 1280-wide camera to the display,
 * loads themed textures, fonts and audio, and builds the board, keypad, pause, game-over and
 * tutorial scenes; GameLogic holds the puzzle arrays and the clock. Setup is deferred:
 * onCreateScene applies the saved theme, then a one-shot timer in onPopulateScene calls
 * loadResources before loadScenes, because scene building uses the regions, fonts and ColorManager
 * colors those steps set up. The cell at column x, row y lives at index x*9+y in both
 * gameboardSquares and gameboardValues, and the board and keypad touch handlers pass the selected
 * cell to GameLogic, then refresh keypad, highlights and the solved check. Progress, notes and
 * clock are written to the "Sudoku" preferences on pause, on destroy and when back leaves the
 * game, and restored at startup when the saved flag is set and the launching intent does not ask
 * for a new game.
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
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseStrongInOut;

/**
 * Holds the whole game screen's state in fields shared by the touch handlers, the one-second tick
 * and the lifecycle callbacks; GameLogic keeps the puzzle arrays and clock, while these fields
 * keep the drawn entities, the selected cell and the settings.
 */
public class GameTablet extends GBaseGameActivity {
    /**
     * Presses and releases the three bars of the menu icon together, driven by the invisible menu
     * touch rectangle built in loadScenes.
     */
    private ButtonAnimation buttonAnimator = new ButtonAnimation();
    private ColorManager colorManager = new ColorManager();
    private final GameLogic gameLogic = new GameLogic();
    private final GameAnimation animation = new GameAnimation();
    /**
     * Read from the "showAd" preference in loadScenes; when false, showAd, hideAd,
     * createFullScreenAd and showFullScreenAd do nothing.
     */
    private Boolean showAds = true;
    /**
     * Purchase flags per difficulty, read in loadScenes: while a flag is false, random picks for
     * that difficulty are limited to levels 0 to 49; when true, the whole puzzle array of that
     * difficulty is eligible.
     */
    private Boolean purchasedEasy = false;
    private Boolean purchasedMedium = false;
    private Boolean purchasedHard = false;
    private Boolean purchasedVeryHard = false;
    /**
     * Set by checkGameOver once GameLogic reports the board solved and cleared by startNewGame;
     * while true, onPauseGame and onDestroy skip saveLevel and keypad presses skip the highlight
     * refresh.
     */
    private Boolean gameover = false;
    /**
     * Mirrors the "destroy" preference: saveLevel sets it true to mark a game worth restoring, and
     * a solved puzzle sets it false so the next launch starts fresh.
     */
    private Boolean destroy = false;
    private Boolean sound = true;
    private Boolean music = true;
    /**
     * The 81 cell digit texts in column-major order: the cell at column x, row y is at index
     * x*9+y, so column 2, row 3 is index 21. drawGameboard fills this list and gameboardSquares
     * with the same nested loops, which keeps the two lists aligned.
     */
    ArrayList<Text> gameboardValues = new ArrayList<Text>();
    /**
     * Background rectangles of the 81 cells in the same index order as gameboardValues; their
     * color marks given cells and highlights, and their scale marks which cell is selected.
     */
    ArrayList<Rectangle> gameboardSquares = new ArrayList<Rectangle>();
    /**
     * The nine keypad buttons; drawKeyboardButton is called for digits 1 through 9 in order, so
     * the button for digit d sits at index d-1.
     */
    ArrayList<KeyboardButton> keyboard = new ArrayList<KeyboardButton>();
    /**
     * Pencil-mark overlays, each tagged with its cell through xCoord and yCoord; the long-press
     * fill adds one only where no entry for that cell exists, and the one-second tick removes
     * entries whose nine digits are all hidden.
     */
    ArrayList<Note> noteArray = new ArrayList<Note>();
    /**
     * Column (xCoord) and row (yCoord) of the selected cell, 0 to 8, set by board touches and
     * reset to 0,0 by startNewGame; keypad, erase and hint actions all act on this cell.
     */
    private int xCoord = 0;
    private int yCoord = 0;
    final EasySudokuPuzzle easyPuzzle = new EasySudokuPuzzle();
    final MediumSudokuPuzzzle mediumPuzzle = new MediumSudokuPuzzzle();
    final HardSudokuPuzzle hardPuzzle = new HardSudokuPuzzle();
    final VeryHardSudokuPuzzle vhardPuzzle = new VeryHardSudokuPuzzle();
    /**
     * Difficulty 1 to 4, the four values the puzzle-choice and achievement branches handle; loaded
     * from the "puzzleDiff" preference and shown as the first part of the "d-n" label.
     */
    private int puzzleDifficulty = 1;
    /**
     * Zero-based level within the difficulty; labels show it plus one, so level 0 of difficulty 2
     * reads "2-1".
     */
    private int puzzleLevel = 0;
    Random rnd = new Random();
    /**
     * Time in milliseconds of the last ACTION_DOWN on the note button; the matching ACTION_UP
     * compares against it to tell a long press of more than 1000 ms from a tap.
     */
    private long systemPressDown = 0L;


    private int[] highlightedSquare = new int [9*9];
    /**
     * Cell edge in scene pixels; the board is 9 cells, 540 px, square, and board, note and
     * tutorial geometry is derived from it.
     */
    private int cellSize = 60;
    private int pressedNumber = 0;
    /**
     * Top of the keypad grid; replaced in loadScenes by a value derived from gameboardOffset, and
     * the erase, note and hint bands in the keypad handler are measured from it in 120 px steps.
     */
    private int keyboardOffset = 230;
    /**
     * True while pencil-mark entry is on; toggled by a short tap on the note button, and the
     * one-second note cleanup is skipped while it is true.
     */
    Boolean noteMode = false;
    /**
     * User settings read in loadScenes: whether the hint button works, whether keypad dots and key
     * states are kept up to date, and whether the selection's row and column are highlighted.
     */
    private Boolean enableHint = true;
    private Boolean smartKeyboard = true;
    private Boolean highlight = true;


    protected Camera mCamera;
    private BitmapTextureAtlas mBitmapTextureAtlas;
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
    private BitmapTextureAtlas myMenuButtonAtlas;
    private ITextureRegion myMenuButtonRegion;
    private BitmapTextureAtlas myGameBoardAtlas;
    private ITextureRegion myGameBoardRegion;
    private BitmapTextureAtlas myLoadingAtlas;
    private ITextureRegion myLoadingRegion;
    private BitmapTextureAtlas myKeyBoardCircleAtlas;
    private ITextureRegion myKeyBoardCircleRegion;
    private BitmapTextureAtlas newGameAtlas;
    private ITextureRegion newGameRegion;
    private BitmapTextureAtlas returnGameAtlas;
    private ITextureRegion returnGameRegion;
    private BitmapTextureAtlas musicToggleAtlas;
    private ITextureRegion musicToggleRegion;
    private BitmapTextureAtlas soundToggleAtlas;
    private ITextureRegion soundToggleRegion;
    private BitmapTextureAtlas restartGameAtlas;
    private ITextureRegion restartGameRegion;
    private BitmapTextureAtlas shareAtlas;
    private ITextureRegion shareRegion;
    private BitmapTextureAtlas rateAtlas;
    private ITextureRegion rateRegion;
    private BitmapTextureAtlas returnMenuAtlas;
    private ITextureRegion returnMenuRegion;

    protected Scene mMenuScene;
    protected Scene mGameScene;
    protected Scene scene;

    protected MenuScene mMenuScene1;
    /**
     * The camera is 1280 wide; CAMERA_HEIGHT is not final because onCreateEngineOptions replaces
     * it with the height matching the display's aspect ratio.
     */
    private static final int CAMERA_WIDTH = 1280;
    private static int CAMERA_HEIGHT = 800;

    /**
     * Top-left corner of the board in scene pixels; gameboardOffset is recomputed in loadScenes so
     * the board is vertically centered for the current CAMERA_HEIGHT.
     */
    private static int gameboardOffset = 150;
    private static int gameboardOffsetX = 110;

    // Fonts
    private Font mFont;
    /**
     * gameFont uses the system bold typeface; the others come from TTF assets, each on its own
     * texture atlas, and draw keypad digits (38), board digits (30), notes and button labels (20),
     * the HUD and tutorial (24), headings (38) and the solve time (100).
     */
    private Font gameFont;
    private Font gameFontLarge;
    private Font mGameBoardFont;
    private Font mGameBoardFont2;
    private Font mGameBoardFont3;
    private Font mGameBoardFont4;
    private Font gameoverTimeFont;
    private Font loadingFont;
    private Font gameFontRegular;
    private Font factBody;
    private Font factHeader;

    // Sounds
    private Music mMusic;
    /**
     * Effects that go with the looping music: click1 for keypad and menu buttons, click2 for board
     * taps and mGameover for a solved puzzle; each plays only while the sound setting is on.
     */
    private Sound click1;
    private Sound click2;
    private Sound mGameover;

    // Buttons
    private Sprite hintButton;
    private Sprite hintButtonFrame;
    private Sprite noteButton;
    private Sprite noteButtonFrame;
    private Sprite eraseButton;
    private Sprite eraseButtonFrame;


    // Interstitial Ads
    private InterstitialAd interstitial;

    // Background Rectangles
    private Rectangle sceneBg;
    /**
     * Full-screen backgrounds of the pause and game-over scenes; they slide in from the right edge
     * and back out to it, and the end of that slide-out clears the child scene.
     */
    private Rectangle pauseSceneBg;
    private Rectangle gameoverSceneBg;
    private Rectangle horizontalHighlight;
    private Rectangle verticalHighlight;

    // Cameras Scenes
    private CameraScene mPauseScene;
    /**
     * Overlay scenes shown as modal child scenes of mGameScene: the pause menu, the solved-puzzle
     * screen and the first-run tutorial.
     */
    private CameraScene mGameOverScene;
    private CameraScene mTutorialScene;

    // Puzzle Info
    private Text puzzleInfo;
    /**
     * The clock label, right-aligned 15 px from the right edge and re-aligned every time its text
     * changes.
     */
    private Text timerText;

    // Pause Scene Variables
    private Sprite restartGame;
    /**
     * Pause menu icons and labels; show and hide both reset their X positions before starting
     * slide animations, because a completed slide-out leaves them 1920 px to the left.
     */
    private Sprite newGame;
    private Sprite returnGame;
    private Sprite musicToggle;
    private Sprite soundToggle;
    private Text musicToggleText;
    private Text soundToggleText;
    private Text restartGameText;
    private Text newGameText;
    private Text returnGameText;
    private Text sudokuFactHeader;
    private Text sudokuFactBody;

    // Game Overy Variables
    private Sprite returnMenu;
    /**
     * Game-over icons and texts, laid out and animated the same way as the pause menu.
     */
    private Sprite rateGame;
    private Sprite shareGame;
    private Sprite newGameGG;
    private Text returnMenuText;
    private Text rateGameText;
    private Text shareGameText;
    private Text newGameGGText;
    private Text puzzleSolvedText;
    private Text congratsText;
    private Text timeText;

    // Menu Scene
    private Entity menuButtons = new Entity();
    private Entity menuFact = new Entity();

    /**
     * Index of the next tutorial page, advanced on every ACTION_UP over the tutorial overlay; page
     * 6 saves the setting and closes the overlay.
     */
    private int tutorialStep = 0;
    private Boolean showTutorial = true;

    /**
     * Starts true and is cleared the first time a note toggle or long-press fill happens while
     * signed in; a solve with it still true unlocks the no-notes achievement.
     */
    private Boolean noNotes = true;

	/**
	 * Layout holding the render surface and the banner ad view that showAd and hideAd look up by
	 * id.
	 */
	@Override
	protected int getLayoutID() { return R.layout.gameview; }

	/**
	 * Id of the render surface view inside that layout.
	 */
	@Override
    protected int getRenderSurfaceViewID() {
            return R.id.gameview;
    }

	/**
	 * Builds a fixed-landscape engine whose camera is 1280 wide and as tall as the display's
	 * aspect ratio gives, so the ratio resolution policy fills the screen.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {

        // Determine concrete screen width and height in pixesl (no matter what actual orientation is)
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the raw display size; while the device is held in portrait the width is the short
        // side, hence the swap below.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int viewWidth = dm.widthPixels;
        int viewHeight = dm.heightPixels;

        // Find out the actual width and height (because your app might be started
        // in landscape orientation while your mobile devices default orientation
        // might be portraid)
        if (viewWidth < viewHeight) {
            // Swaps so viewWidth is the long side, matching the landscape-fixed orientation.
            int w = viewWidth;
            int h = viewHeight;
            viewWidth = h;
            viewHeight = w;
        }

        // Height-to-width ratio of the landscape screen; 2560x1600 gives 0.625 and a 1280x800
        // camera, while 1920x1080 gives 0.5625 and a 1280x720 camera.
        float ratio = (float)viewHeight / (float)viewWidth;
        float cHeight = (float)CAMERA_WIDTH * ratio;
        // Written to the static field before any scene is built, since board placement, overlay
        // backgrounds and button rows are all measured from it.
        CAMERA_HEIGHT = (int)cHeight;

		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument requests full screen; the ratio policy uses the same computed size as
		// the camera.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
		// Multisampling smooths the edges of the many thin rectangles that make up the grid.
		engineOptions.getRenderOptions().setMultiSampling(true);

        // The music and sound factories in loadResources use the engine's music and sound
        // managers, which these options enable.
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);
        // Multi-touch is switched off; every handler below reads a single pointer's coordinates.
        engineOptions.getTouchOptions().setNeedsMultiTouch(false);

		return engineOptions;
	}

    /**
     * Only sets the asset folders for textures and fonts; the actual loading happens in
     * loadResources, after the theme is known.
     */
    @Override
    public void onCreateResources(
            OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception
    {

    		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
    		FontFactory.setAssetBasePath("font/");


    		// Reported finished at once, since nothing has been loaded yet.
    		pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    /**
     * Applies the saved theme to both ColorManager and GameLogic before any texture is loaded,
     * because loadResources takes its asset names from ColorManager; then hands the engine a
     * placeholder scene with only the theme's background color.
     */
    @Override
    public void onCreateScene(
                    OnCreateSceneCallback pOnCreateSceneCallback) throws Exception
    {
            // Logs frames per second through the engine's update loop.
            this.mEngine.registerUpdateHandler(new FPSLogger());
            SharedPreferences settings = getSharedPreferences("Sudoku", 0);
            // Theme index from the "theme" preference, 0 when none has been saved.
            int setTheme = settings.getInt("theme", 0);
            colorManager.setColors(setTheme);
            gameLogic.setColorManagerTheme(setTheme);
            scene = new Scene();
            scene.setBackground(new Background(colorManager.getBackgroundColor()));
            // This empty scene is what the player sees until the deferred load in onPopulateScene
            // swaps in mGameScene.
            pOnCreateSceneCallback.onCreateSceneFinished(scene);
    }

    /**
     * Defers the heavy setup: a 0.01 s timer on the engine runs loadResources and loadScenes from
     * the update thread, then switches the engine to the finished game scene.
     */
    @Override
    public void onPopulateScene(Scene pScene,
                            OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception
    {
            // The timer fires after the engine has started, so the placeholder scene is already
            // showing while textures, fonts, audio and scenes are built.
            this.mEngine.registerUpdateHandler(new TimerHandler(.01f,
                    new ITimerCallback()
            {
                    @Override
                    public void onTimePassed(
                                    TimerHandler pTimerHandler)
                    {
                            // Removing the handler keeps the spent one-shot timer out of the
                            // update loop.
                            GameTablet.this.mEngine
                                            .unregisterUpdateHandler(pTimerHandler);


                                    // Order matters: loadScenes creates sprites and texts from the
                                    // regions and fonts that loadResources has just loaded.
                                    loadResources();
                                    loadScenes();
                            // Pause for some miliseconds
                            try
                            {
                                    // A 5 ms pause on the update thread before the scene switch.
                                    Thread.sleep(5);
                            }
                            catch (InterruptedException e)
                            {
                                    e.printStackTrace();
                            }

                                // Replaces the placeholder scene; from here on touches reach
                                // mGameScene and its child scenes.
                                GameTablet.this.mEngine.setScene(mGameScene);


                    }

            }));
            // Population is reported done immediately, before the timer fires; the real content
            // arrives through setScene above.
            pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    /**
     * Loads every texture, font and sound the game scenes use. Each texture gets its own atlas
     * sized to the image it holds, with the asset name supplied by ColorManager for the current
     * theme, and each atlas is loaded before its region is used; fonts are created first and
     * loaded together afterwards.
     */
    public void loadResources() {

        // Keypad press background, 55x91; the same region serves all nine keys.
        myKeyBoardButtonPressedAtlas = new BitmapTextureAtlas (this.getTextureManager(), 55, 91, TextureOptions.BILINEAR);
        myKeyBoardButtonPressedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myKeyBoardButtonPressedAtlas, this, colorManager.getKeyboardHoverTexture(), 0, 0);
        myKeyBoardButtonPressedAtlas.load();

        myKeyBoardNoteButtonAtlas = new BitmapTextureAtlas (this.getTextureManager(), 54, 59, TextureOptions.BILINEAR);
        myKeyBoardNoteButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myKeyBoardNoteButtonAtlas, this, colorManager.getPencilTexture(), 0, 0);
        myKeyBoardNoteButtonAtlas.load();

        myKeyBoardNoteButtonPressedAtlas = new BitmapTextureAtlas (this.getTextureManager(), 63, 63, TextureOptions.BILINEAR);
        myKeyBoardNoteButtonPressedRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myKeyBoardNoteButtonPressedAtlas, this, colorManager.getPencilActiveTexture(), 0, 0);
        myKeyBoardNoteButtonPressedAtlas.load();

        myKeyBoardEraseButtonAtlas = new BitmapTextureAtlas (this.getTextureManager(), 47, 24, TextureOptions.BILINEAR);
        myKeyBoardEraseButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myKeyBoardEraseButtonAtlas, this, colorManager.getEraseTexture(), 0, 0);
        myKeyBoardEraseButtonAtlas.load();

        myKeyBoardHintButtonAtlas = new BitmapTextureAtlas (this.getTextureManager(), 41, 47, TextureOptions.BILINEAR);
        myKeyBoardHintButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myKeyBoardHintButtonAtlas, this, colorManager.getHintTexture(), 0, 0);
        myKeyBoardHintButtonAtlas.load();

        // Load Keyboard Circles
        myKeyBoardCircleAtlas = new BitmapTextureAtlas (this.getTextureManager(), 6, 6, TextureOptions.BILINEAR);
        // One 6x6 dot region, reused for the nine indicator dots under every keypad key.
        myKeyBoardCircleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myKeyBoardCircleAtlas, this, colorManager.getCircleTexture(), 0, 0);
        myKeyBoardCircleAtlas.load();

        // Load New Game Texture
        newGameAtlas = new BitmapTextureAtlas (this.getTextureManager(), 68, 87, TextureOptions.BILINEAR);
        // The new-game region is shared by the pause menu's new-game sprite and the game-over
        // screen's one.
        newGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(newGameAtlas, this, colorManager.getNewGameTexture() , 0, 0);
        newGameAtlas.load();

            returnGameAtlas = new BitmapTextureAtlas (this.getTextureManager(), 63, 63, TextureOptions.BILINEAR);
        returnGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(returnGameAtlas, this, colorManager.getReturnGameTexture() , 0, 0);
        returnGameAtlas.load();

            musicToggleAtlas = new BitmapTextureAtlas (this.getTextureManager(), 44, 66, TextureOptions.BILINEAR);
        musicToggleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(musicToggleAtlas, this, colorManager.getMusicTexture() , 0, 0);
        musicToggleAtlas.load();

            soundToggleAtlas = new BitmapTextureAtlas (this.getTextureManager(), 68, 56, TextureOptions.BILINEAR);
        soundToggleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(soundToggleAtlas, this, colorManager.getSoundTexture() , 0, 0);
        soundToggleAtlas.load();

            restartGameAtlas = new BitmapTextureAtlas (this.getTextureManager(), 68, 69, TextureOptions.BILINEAR);
        restartGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(restartGameAtlas, this, colorManager.getRestartGameTexture() , 0, 0);
        restartGameAtlas.load();

            rateAtlas = new BitmapTextureAtlas (this.getTextureManager(), 79, 75, TextureOptions.BILINEAR);
        rateRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(rateAtlas, this, colorManager.getRateTexture() , 0, 0);
        rateAtlas.load();

            shareAtlas = new BitmapTextureAtlas (this.getTextureManager(), 59, 59, TextureOptions.BILINEAR);
        shareRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(shareAtlas, this, colorManager.getShareTexture() , 0, 0);
        shareAtlas.load();

        // The return-to-menu region also serves as the tutorial's arrow sprite.
        returnMenuAtlas = new BitmapTextureAtlas (this.getTextureManager(), 55, 22, TextureOptions.BILINEAR);
        returnMenuRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(returnMenuAtlas, this, colorManager.getReturnMenuTexture() , 0, 0);
        returnMenuAtlas.load();

        // Bold system typeface at size 50 on a 256x256 atlas; the fonts after it come from TTF
        // files under font/.
        this.gameFont = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 50, true, Color.WHITE);
        this.gameFont.load();

        // Game Fonts
        FontFactory.setAssetBasePath("font/");
        // Texture Manager
        final ITexture droidFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
        // Each asset font gets its own atlas, paired by position with the fonts below: the first,
        // second and sixth are 512x512, the rest 256x256.
        final ITexture droidFontTexture2 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
        final ITexture droidFontTexture3 = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        final ITexture droidFontTexture4 = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        final ITexture droidFontTexture5 = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        final ITexture droidFontTexture6 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR);




        // Fonts
        this.mGameBoardFont = FontFactory.createFromAsset(this.getFontManager(), droidFontTexture, this.getAssets(), "roboto_bold.ttf", 38, true, Color.argb(255, 255, 255, 255));
        // Sizes: 38 for keypad digits, 30 for board digits, 20 for notes and button labels, 24 for
        // the HUD and tutorial, 38 for headings and 100 for the solve time.
        this.mGameBoardFont2 = FontFactory.createFromAsset(this.getFontManager(), droidFontTexture2, this.getAssets(), "roboto_bold.ttf", 30, true, Color.argb(255, 255, 255, 255));
        this.mGameBoardFont3 = FontFactory.createFromAsset(this.getFontManager(), droidFontTexture3, this.getAssets(), "roboto_con_reg.ttf", 20, true, Color.argb(255, 255, 255, 255));
        this.mGameBoardFont4 = FontFactory.createFromAsset(this.getFontManager(), droidFontTexture4, this.getAssets(), "roboto_light.ttf", 24, true, Color.argb(255, 255, 255, 255));
        this.factHeader = FontFactory.createFromAsset(this.getFontManager(), droidFontTexture5, this.getAssets(), "roboto_con_reg.ttf", 38, true, Color.argb(255, 255, 255, 255));
        this.gameoverTimeFont = FontFactory.createFromAsset(this.getFontManager(), droidFontTexture6, this.getAssets(), "roboto_light2.ttf", 100, true, Color.argb(255, 255, 255, 255));



        // Loaded only after all six are created; every Text built in loadScenes depends on them.
        this.mGameBoardFont.load();
        this.mGameBoardFont2.load();
        this.mGameBoardFont3.load();
        this.mGameBoardFont4.load();
        this.factHeader.load();
        this.gameoverTimeFont.load();

        // Load Game Songs
        MusicFactory.setAssetBasePath("mfx/");
        // Music loads from mfx/music.mp3, loops and plays at half volume; if the asset cannot be
        // read the error is logged and mMusic stays unassigned.
        try {
            this.mMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "music.mp3");
            this.mMusic.setLooping(true);
            this.mMusic.setVolume(0.5f);
        } catch (final IOException e) {
                Debug.e(e);
        }
        // LOAD ALL GAME SOUNDS
        SoundFactory.setAssetBasePath("mfx/");
        // Effects come from the same mfx/ folder; an IOException is logged and leaves the
        // remaining sound fields unassigned.
        try {
            this.click1 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "click1.mp3");
            this.click2 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "click2.mp3");
            this.mGameover = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "gameover.mp3");
        } catch (final IOException e) {
                Debug.e(e);
        }
    }


    /**
     * Builds mGameScene and its overlays, reads the settings, places board and keypad relative to
     * the camera height, and starts the puzzle, either restored from preferences or chosen fresh.
     * The pause and game-over scenes are built before the settings block because it sets the music
     * and sound toggle sprites and labels, and the one-second tick registered at the end drives
     * the clock, the music restart and the note cleanup.
     */
    public void loadScenes() {
        mGameScene = new Scene();
        // With binding on, the area that received ACTION_DOWN also receives the matching ACTION_UP
        // even if the finger has moved off it; the note button's long-press test depends on that
        // UP arriving, then checks its coordinates itself.
        mGameScene.setTouchAreaBindingOnActionDownEnabled(true);

        // Create In Game Ads Scene - Full Screen Ad
        createFullScreenAd();

        // Load Pause Scene
        pauseScene();

        // Load Game Over Scene
        gameoverScene();

        // Centers the 540 px board vertically: for an 800 px camera, 400 - 240 - 30 = 130, so the
        // board spans y 130 to 670; for a 720 px camera it starts at 90.
        GameTablet.gameboardOffset = CAMERA_HEIGHT/2 - (cellSize * 4) - (cellSize/2);
        // The keypad top sits one and a half cells below the board top; with the board at 130 this
        // is 130 + 120 - 30 = 220.
        keyboardOffset = gameboardOffset + cellSize * 2 - cellSize/2;

        // Game Settings
        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
        // Each setting falls back to the default shown when its key has never been written.
        this.showAds = settings.getBoolean("showAd", true); // Show Ads
        this.puzzleDifficulty = settings.getInt("puzzleDiff", 1); // Keep track of last levels difficulty
        this.enableHint = settings.getBoolean("enableHint", true); // Enable Hint Button
        this.smartKeyboard = settings.getBoolean("smartKeyboard", true); // Enable Smart Keyboard
        this.highlight = settings.getBoolean("highlight", true); // Highlight Squares
        this.music = settings.getBoolean("music", true);
        this.sound = settings.getBoolean("sound", true);
        this.purchasedEasy = settings.getBoolean("purchasedEasy", false);
        this.purchasedMedium = settings.getBoolean("purchasedMedium", false);
        this.purchasedHard = settings.getBoolean("purchasedHard", false);
        this.purchasedVeryHard = settings.getBoolean("purchasedVeryHard", false);
        this.showTutorial = settings.getBoolean("showTutorial", true);

        // Toggle icons are dimmed to 0.3 alpha and relabelled when the saved setting is off; these
        // sprites exist because pauseScene ran above.
        if (!this.music) {
            musicToggle.setAlpha(.3f);
            musicToggleText.setText(getString(R.string.musicOff));
        }
        if (this.music) {
            musicToggle.setAlpha(1f);
            musicToggleText.setText(getString(R.string.musicOn));
        }
        if (!this.sound) {
            soundToggle.setAlpha(.3f);
            soundToggleText.setText(getString(R.string.soundOff));
        }
        if (this.sound) {
            soundToggle.setAlpha(1f);
            soundToggleText.setText(getString(R.string.soundOn));
        }


        // Play Music
        playMusic();

        // Game Scene Background
        sceneBg = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.getVertexBufferObjectManager());
        // Full-screen background whose color the note-mode fades animate.
        sceneBg.setColor(this.colorManager.getBackgroundColor());

        // Game Board Background
        Rectangle darkBackground = new Rectangle(gameboardOffsetX, gameboardOffset, cellSize*9, cellSize*9, this.getVertexBufferObjectManager());
        // Panel the size of the board, attached before the cells so they draw over it.
        darkBackground.setColor(this.colorManager.getDarkBackgroundColor());

        // Create Menu Icon
        Rectangle menuRect1 = new Rectangle(23, 30, 30, 5, this.getVertexBufferObjectManager());
        // Three 30x5 bars at x 23, 10 px apart, form the menu icon; the invisible rectangle below
        // is its touch target.
        Rectangle menuRect2 = new Rectangle(23, 40, 30, 5, this.getVertexBufferObjectManager());
        Rectangle menuRect3 = new Rectangle(23, 50, 30, 5, this.getVertexBufferObjectManager());
        menuRect1.setColor(colorManager.getMenuButtonColor());
        menuRect2.setColor(colorManager.getMenuButtonColor());
        menuRect3.setColor(colorManager.getMenuButtonColor());

        // Invisible 120x89 touch region over the menu icon: DOWN clicks and presses the bars, UP
        // releases them and opens the pause menu.
        final Rectangle menuRect = new Rectangle(0, 0, 120, 89, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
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
                        showPauseScene();

                        break;
                }
                return true;
            }
        };
        // Hidden, but registered as a touch area further down, so it only catches touches.
        menuRect.setVisible(false);

        // The length of the placeholder string sets the label's capacity to 26 characters.
        puzzleInfo = new Text(360, 19, mGameBoardFont4, "1-1", "XXXXXXXXXXXXXXXXXXXXXXXXXX".length(), this.getVertexBufferObjectManager());
        puzzleInfo.setText(String.valueOf(String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleLevel + 1)));
        // Centers the label on x 360 using its measured width; drawPuzzle later re-centers it on
        // 640.
        puzzleInfo.setX((puzzleInfo.getX()-(puzzleInfo.getWidth() /2)));
        puzzleInfo.setColor(colorManager.getLevelNumberTextColor());

        // Invisible board-sized touch region. On DOWN it clicks, starts the clock, converts the
        // touch into the selected column and row, scales the newly chosen cell, then refreshes
        // keypad, highlights and the solved check; UP does nothing.
        Rectangle gamboardTouch = new Rectangle(gameboardOffsetX, gameboardOffset, cellSize*9, cellSize*9, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:
                        playClick2Sound();


                        // startTimer runs on every board press; stopTimer is called only from
                        // onPauseGame in this class, so the first touch after a pause restarts the
                        // clock.
                        gameLogic.startTimer();

                        // Game Board Touch Area
                        gameLogic.setCellSize(cellSize);
                        // GameLogic maps each axis separately from its own board offset using the
                        // cell size set just above; xCoord is the column and yCoord the row.
                        xCoord = gameLogic.getGameBoardTouchCoordinate(pTouchEvent.getX(), gameboardOffsetX);
                        yCoord = gameLogic.getGameBoardTouchCoordinate(pTouchEvent.getY(), gameboardOffset);

                        // Only call on new square touch - Scale
                        if (gameboardSquares.get((xCoord * 9) + yCoord).getScaleX() == 1) {
                            // A cell at scale 1 is not the current selection, so any cell already
                            // scaled below 1 is the old selection and gets the reverse animation
                            // before the new one is scaled; tapping the selected cell again skips
                            // all of this.
                            for (int i = 0; i < (9 * 9); i++) {
                                if (gameboardSquares.get(i).getScaleX() < 1) {
                                    animation.gameBoardScaleAnimation(gameboardSquares.get(i), false);
                                    animation.gameBoardScaleAnimation(gameboardValues.get(i), false);
                                }
                            }
                            // Cell index is column*9+row, so column 4, row 7 gives 43; the cell's
                            // background and its digit animate together.
                            animation.gameBoardScaleAnimation(gameboardSquares.get((xCoord * 9) + yCoord), true);
                            animation.gameBoardScaleAnimation(gameboardValues.get((xCoord * 9) + yCoord), true);
                        }


                        // Keypad state, highlights and the solved check follow the new selection;
                        // checkGameOver runs here too even though a board tap changes no digit.
                        updateKeyboard();
                        highlightSquares();
                        checkGameOver();

                        break;
                    case TouchEvent.ACTION_UP:

                        break;
                }
                return true;
            }
        };
        gamboardTouch.setVisible(false);

        // Invisible 460x350 region from x 780 covering the nine keys and the erase, note and hint
        // column. Every DOWN resolves a key, lets GameLogic apply it, checks the three side
        // buttons by coordinate bands, then refreshes keypad, solved state, highlights and notes;
        // UP clears press feedback and decides between a tap and a long press on the note button.
        Rectangle keyboardTouch = new Rectangle((780), keyboardOffset-10, 460, 350, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:


                        // START TIMER
                        gameLogic.startTimer();

                        // Keyboard Touch Area
                        int keyboardNumber = 0;
                        // Gives an index into keyboard, or -1 when no key is under the touch; the
                        // side-button column is tested separately below by its coordinate bands.
                        keyboardNumber = gameLogic.getTabletPressedKeyboardNumber(pTouchEvent.getX(), pTouchEvent.getY(), keyboardOffset, 780);

                        // Animate Keyboard Press
                        if (keyboardNumber != -1) {
                            // Press feedback only for keys whose number text is fully opaque; a
                            // key drawn at lower alpha stays silent and unhighlighted.
                            if (keyboard.get(keyboardNumber).numberText.getAlpha() == 1f) {
                                playClick1Sound();
                                keyboard.get(keyboardNumber).button_pressed.setVisible(true);
                                keyboard.get(keyboardNumber).numberTextHover.setVisible(true);
                            }
                        }

                        // Do Check Keyboard Number Press
                        Boolean[] drawNotes = gameLogic.keyNumberPress(keyboardNumber, xCoord, yCoord, keyboard, gameboardValues, noteArray, noteMode);
                        // keyNumberPress runs even for -1. Its first flag asks for a new Note at
                        // the selected cell before updateNotes applies the key, and its second
                        // flag is passed straight to updateNotes.
                        if (drawNotes[0]) {
                            drawNote(xCoord, yCoord);
                        }
                        gameLogic.updateNotes(xCoord, yCoord, keyboardNumber, noteArray, drawNotes[1], keyboard);

                        // Erase Button
                        if (pTouchEvent.getX() >= (1190) && pTouchEvent.getX() <= 1280 && (pTouchEvent.getY() > keyboardOffset - 10 && pTouchEvent.getY() < keyboardOffset + 110)) {
                            // Erase band: x from 1190 and y from keyboardOffset-10 to
                            // keyboardOffset+110, the top row of the side column; GameLogic erases
                            // the selected cell using the board texts and note list, and the icon
                            // stays at 0.5 alpha until UP.
                            playClick1Sound();

                            earseButtonAchievements();

                            // Pending fades are cleared so the 0.5 alpha set next is not
                            // overwritten by a running modifier.
                            eraseButton.clearEntityModifiers();
                            eraseButton.setAlpha(0.5f);

                            gameLogic.eraseButton(xCoord, yCoord, gameboardValues, noteArray);

                            // Update Keyboard
                            updateKeyboard();
                        }

                        // Hint Button
                        if (pTouchEvent.getX() >= (1190) && pTouchEvent.getX() <= 1280 && (pTouchEvent.getY() >= keyboardOffset + (120*2) && pTouchEvent.getY() < keyboardOffset+110+(120*2)) && enableHint) {
                            // Hint band is the third row, keyboardOffset+240 up to +350, and
                            // reacts only while hints are enabled; the icon fades to 0.5 and
                            // GameLogic acts on the selected cell through the board texts and
                            // notes.
                            hintButtonAchievements();
                            playClick1Sound();
                            animation.alphaFade(hintButton, 1.0f, 0.5f);
                            gameLogic.hintButton(xCoord, yCoord, gameboardValues, noteArray);

                        }

                        // Note Button
                        if (pTouchEvent.getX() >= (1190) && pTouchEvent.getX() <= 1280 && (pTouchEvent.getY() >= keyboardOffset + (120*1) && pTouchEvent.getY() < keyboardOffset+110+(120*1))) {
                            // Note band is the middle row, keyboardOffset+120 up to +230. DOWN
                            // only records the time and starts a slow background fade as a
                            // long-press cue; whether this was a tap or a long press is decided on
                            // UP.
                            playClick1Sound();

                            systemPressDown = System.currentTimeMillis();

                            // The frame's alpha shows note mode: at 0 (off) the background drifts
                            // toward the highlight color, at 1 (on) toward the note background.
                            if (noteButtonFrame.getAlpha() == 0f) {
                                animation.colorFadeLong(sceneBg, sceneBg.getRed(), sceneBg.getGreen(), sceneBg.getBlue(), colorManager.getHighlightColor().getRed(), colorManager.getHighlightColor().getGreen(), colorManager.getHighlightColor().getBlue());
                            }
                            if (noteButtonFrame.getAlpha() == 1) {
                                animation.colorFadeLong(sceneBg, sceneBg.getRed(), sceneBg.getGreen(), sceneBg.getBlue(), colorManager.getNoteBackgroundColor().getRed(), colorManager.getNoteBackgroundColor().getGreen(), colorManager.getNoteBackgroundColor().getBlue());
                            }
                        }

                        // Refreshes after any change above; highlights are skipped once the puzzle
                        // is solved, since the game-over screen is then on its way in.
                        updateKeyboard();
                        checkGameOver();

                        if (!gameover) {
                            highlightSquares();
                        }

                        // Smart Keyboard
                        if (smartKeyboard) {
                            // With the smart keyboard on, every note is re-evaluated against the
                            // board after the key press, with the fill flag false and the pressed
                            // key and selected cell passed in.
                            for (int i = 0; i < noteArray.size(); i++) {
                                noteArray.get(i).updateNote(gameLogic.getGivenAndUserSudokuPuzzle(), gameLogic.getUserSudokuPuzzle(), false, smartKeyboard, keyboardNumber, xCoord, yCoord);
                            }
                        }


                        break;

                    // UP restores the erase and hint icons wherever the finger is lifted, then
                    // handles the note button and clears key press feedback.
                    case TouchEvent.ACTION_UP:

                        // Remove Highlight On Button
                        if (eraseButton.getAlpha() < 1) {
                            // Erase snaps back to full alpha at once, while the hint icon fades
                            // back from 0.5 when hints are enabled.
                            eraseButton.clearEntityModifiers();
                            eraseButton.setAlpha(1);
                        }
                        if (hintButton.getAlpha() < 1 && enableHint) {
                            animation.alphaFade(hintButton, 0.5f, 1);
                        }

                        // Note Button
                        if (pTouchEvent.getX() >= (1190) && pTouchEvent.getX() <= 1280 && (pTouchEvent.getY() >= keyboardOffset + (120*1) && pTouchEvent.getY() < keyboardOffset+110+(120*1))) {

                            // Threshold in milliseconds between the DOWN stored in systemPressDown
                            // and this UP; the UP must fall inside the note band for either branch
                            // to run.
                            long touchMaxTime = 1000;

                            // Long press fills notes into every empty square
                            if (System.currentTimeMillis() - systemPressDown > touchMaxTime) {

                                // Long press: every empty cell (0 in the combined given-plus-user
                                // array) that has no Note yet gets one, then every note is updated
                                // with the fill flag true.
                                int noteX = 0;
                                boolean noteExists = false;

                                for (int i = 0; i < 81; i++) {

                                    noteExists = false;

                                    if (gameLogic.getGivenAndUserSudokuPuzzle()[i] == 0) {
                                        // The chain of comparisons works out noteX = i / 9, the
                                        // column, and the row is i - noteX*9; for i = 40, 40 > 35
                                        // gives column 4 and row 40 - 36 = 4. noteX carries over
                                        // between iterations, which works because i only grows.
                                        if (i > 8) {
                                            noteX = 1;
                                        }
                                        if (i > 17) {
                                            noteX = 2;
                                        }
                                        if (i > 26) {
                                            noteX = 3;
                                        }
                                        if (i > 35) {
                                            noteX = 4;
                                        }
                                        if (i > 44) {
                                            noteX = 5;
                                        }
                                        if (i > 53) {
                                            noteX = 6;
                                        }
                                        if (i > 62) {
                                            noteX = 7;
                                        }
                                        if (i > 71) {
                                            noteX = 8;
                                        }

                                        // Linear search of noteArray for a Note at this column and
                                        // row, so a cell keeps its existing marks instead of
                                        // getting a second overlay.
                                        for (int k = 0; k < noteArray.size(); k++) {
                                            if (noteArray.get(k).xCoord == noteX && noteArray.get(k).yCoord == i - (noteX * 9)) {
                                                noteExists = true;
                                            }
                                        }

                                        if (!noteExists) {
                                            drawNote(noteX, i - (noteX * 9));
                                        }

                                    }

                                }

                                // Key under the lifted finger, -1 when it lies in the note band
                                // outside the keys; it is passed to each note's update.
                                int noteButtonTouched = gameLogic.getTabletPressedKeyboardNumber(pTouchEvent.getX(), pTouchEvent.getY(), keyboardOffset, 780);

                                for (int i = 0; i < noteArray.size(); i++) {
                                    noteArray.get(i).updateNote(gameLogic.getGivenAndUserSudokuPuzzle(),gameLogic.getUserSudokuPuzzle(), true, smartKeyboard, noteButtonTouched, xCoord, yCoord);
                                }

                                // Fades the background from the note color back to the normal one,
                                // ending the cue started on DOWN.
                                animation.colorFadeNote(sceneBg, colorManager.getNoteBackgroundColor().getRed(), colorManager.getNoteBackgroundColor().getGreen(), colorManager.getNoteBackgroundColor().getBlue(), colorManager.getBackgroundColor().getRed(), colorManager.getBackgroundColor().getGreen(), colorManager.getBackgroundColor().getBlue());
                                noteAllButtonAchievements();

                            } else {


                            // Backround Note
                            if (noteButtonFrame.getAlpha() == 0f) {
                                // Short tap turning note mode on: the frame fades 0 to 1 over 0.3
                                // s and the background fades to the note color. While that fade
                                // runs the frame's alpha is neither 0 nor 1, so a second tap in
                                // that window matches neither branch and the mode stays as it is.
                                LoopEntityModifier alpha = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.0f, 1)), 1);
                                noteButtonFrame.registerEntityModifier(alpha.deepCopy());
                                animation.colorFadeNote(sceneBg, sceneBg.getRed(), sceneBg.getGreen(), sceneBg.getBlue(), colorManager.getNoteBackgroundColor().getRed(), colorManager.getNoteBackgroundColor().getGreen(), colorManager.getNoteBackgroundColor().getBlue());
                                noteMode = true;
                            }
                            // Short tap turning note mode off: the reverse fades, back to the
                            // theme background.
                            if (noteButtonFrame.getAlpha() == 1) {
                                LoopEntityModifier alpha = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1, 0)), 1);
                                noteButtonFrame.registerEntityModifier(alpha.deepCopy());
                                animation.colorFadeNote(sceneBg, sceneBg.getRed(), sceneBg.getGreen(), sceneBg.getBlue(), colorManager.getBackgroundColor().getRed(), colorManager.getBackgroundColor().getGreen(), colorManager.getBackgroundColor().getBlue());
                                noteMode = false;
                            }
                            // Counted for note achievements on every short tap, whichever way the
                            // mode changed.
                            noteButtonAchievements();

                            }
                        }

                        // Hides press feedback on any key that showed it during DOWN.
                        for (int i = 0; i < 9; i++) {
                            if (keyboard.get(i).button_pressed.isVisible()) {
                                keyboard.get(i).button_pressed.setVisible(false);
                                keyboard.get(i).numberTextHover.setVisible(false);
                            }
                        }

                    break;
                }
                return true;
            }
        };
        keyboardTouch.setVisible(false);

        // =======================
        // Create Time Text
        timerText = new Text(600, 19, mGameBoardFont4, "0:00:00", "0000:00:00".length(), this.getVertexBufferObjectManager());
        timerText.setColor(colorManager.getTimerTextColor());
        // Right-aligns the clock 15 px from the right edge; timer() repeats this after every text
        // change because the width varies with the digits. The placeholder "0000:00:00" sets a
        // capacity of 10 characters.
        timerText.setX(CAMERA_WIDTH-timerText.getWidth()-15);

        // Attach order is draw order: background, board panel, menu bars and label first, then
        // cells, grid lines and digits from drawGameboard, with side buttons, keypad and notes
        // above them.
        mGameScene.attachChild(sceneBg);
        mGameScene.attachChild(darkBackground);
        mGameScene.attachChild(menuRect1);
        mGameScene.attachChild(menuRect2);
        mGameScene.attachChild(menuRect3);
        mGameScene.attachChild(puzzleInfo);

        // Create Game Board
        drawGameboard();

        // Check If We Are Loading Old Puzzles
        destroy = settings.getBoolean("destroy", false);
        // Restoring needs both the saved flag and an intent that does not ask for a new game;
        // newGame defaults to true, so an intent without the extra starts fresh, and puzzleNumber
        // -1 means pick a level at random.
        Boolean isNewGame = getIntent().getBooleanExtra("newGame", true);
        int puzzleNumber = getIntent().getIntExtra("puzzleNumber", -1);

        // if destroy is true, restore puzzle
        if (destroy && !isNewGame) {
            // restoreLevel reloads difficulty and level from their own keys, replacing the
            // "puzzleDiff" value read above.
            restoreLevel();
        } else {
            // Random choice: without the purchase flag for the difficulty the pick is from levels
            // 0 to 49, otherwise from the whole puzzle array; a difficulty outside 1 to 4 leaves
            // puzzleLevel at its current value.
            if (puzzleNumber == -1) {
                // Generate Random Puzzle Number
                if (puzzleDifficulty == 1) {
                    if (purchasedEasy) {
                        puzzleLevel = getRandomWithExclusion(rnd,0, easyPuzzle.unsolvedPuzzle.length-1);
                    } else {
                        puzzleLevel = getRandomWithExclusion(rnd,0, 49);
                    }
                }
                if (puzzleDifficulty == 2) {
                    if (purchasedMedium) {
                        puzzleLevel = getRandomWithExclusion(rnd,0, mediumPuzzle.unsolvedPuzzle.length-1);
                    } else {
                        puzzleLevel = getRandomWithExclusion(rnd,0, 49);
                    }
                }
                if (puzzleDifficulty == 3) {
                    if (purchasedHard) {
                        puzzleLevel = getRandomWithExclusion(rnd,0, hardPuzzle.unsolvedPuzzle.length-1);
                    } else {
                        puzzleLevel = getRandomWithExclusion(rnd,0, 49);
                    }
                }
                if (puzzleDifficulty == 4) {
                    if (purchasedVeryHard) {
                        puzzleLevel = getRandomWithExclusion(rnd,0, vhardPuzzle.unsolvedPuzzle.length-1);
                    } else {
                        puzzleLevel = getRandomWithExclusion(rnd,0, 49);
                    }
                }
            } else {
                // A level passed by the launching intent is used as given.
                puzzleLevel = puzzleNumber;
            }
            // drawPuzzle needs the cells from drawGameboard and updates puzzleInfo, so it runs
            // after both exist.
            drawPuzzle(puzzleDifficulty, puzzleLevel);
        }

        // =======================
        // Hint Button
        hintButton = new Sprite(1200, keyboardOffset + (110*2) + 40, myKeyBoardHintButtonRegion, this.getVertexBufferObjectManager());
        // Each side-column sprite is placed by its left edge at x 1200 and then shifted left by
        // half its width, centering it on x 1200.
        hintButton.setX(hintButton.getX() - (hintButton.getWidth() / 2));
        // A disabled hint button is drawn at quarter alpha; the touch handler also ignores its
        // band.
        if (enableHint) {
            hintButton.setAlpha(1);
        } else {
            hintButton.setAlpha(0.25f);
        }

        // Note Button
        noteButton = new Sprite(1200, keyboardOffset + (110+35), myKeyBoardNoteButtonRegion, this.getVertexBufferObjectManager());
        noteButton.setX((noteButton.getX() - (noteButton.getWidth() / 2)));

        // The pressed-frame sprite overlays the pencil 7 px higher; its alpha, 0 or 1, is the
        // note-mode state the touch handler reads.
        noteButtonFrame = new Sprite(1200, keyboardOffset + (110+35-7), myKeyBoardNoteButtonPressedRegion, this.getVertexBufferObjectManager());
        noteButtonFrame.setX((noteButtonFrame.getX() - (noteButtonFrame.getWidth() / 2)));
        noteButtonFrame.setAlpha(0);


        // Erase Button
        eraseButton = new Sprite(1200, keyboardOffset + 40, myKeyBoardEraseButtonRegion, this.getVertexBufferObjectManager());
        eraseButton.setX((eraseButton.getX() - (eraseButton.getWidth() / 2)));


        // Set Sprite Colors
        setSpriteColors();

        // Attach Keyboard Sprites
        mGameScene.attachChild(hintButton);
        mGameScene.attachChild(noteButton);
        mGameScene.attachChild(noteButtonFrame);
        mGameScene.attachChild(eraseButton);
        mGameScene.attachChild(timerText);

        // Draw Keyboard
        drawKeyboardButton(820, keyboardOffset, 1);
        // Keys sit on a 3x3 grid with centers at x 820, 940 and 1060 and rows 120 px apart, digits
        // 1 to 9 read left to right, top to bottom.
        drawKeyboardButton(940, keyboardOffset, 2);
        drawKeyboardButton(1060, keyboardOffset, 3);
        drawKeyboardButton(820, keyboardOffset+(120*1), 4);
        drawKeyboardButton(940, keyboardOffset+(120*1), 5);
        drawKeyboardButton(1060, keyboardOffset+(120*1), 6);
        drawKeyboardButton(820, keyboardOffset+(120*2), 7);
        drawKeyboardButton(940, keyboardOffset+(120*2), 8);
        drawKeyboardButton(1060, keyboardOffset+(120*2), 9);


        // Game Scene Touch Areas
        mGameScene.registerTouchArea(menuRect);
        // The menu, board and keypad regions carry the game's input; each key's number text is
        // also registered, in drawKeyboardButton.
        mGameScene.registerTouchArea(gamboardTouch);
        mGameScene.registerTouchArea(keyboardTouch);

        // Create Tutorial Scene
        if (showTutorial) {
            // On first run the tutorial opens straight away as a modal child scene, covering the
            // freshly drawn puzzle.
            tutorialScene();
        }

        // Start Game Timer
        mGameScene.registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback()
        {
                // Repeating one-second tick registered on mGameScene; while a child scene set with
                // modal update is shown (pause, game over, tutorial), the parent's update handlers
                // are skipped, so the clock stands still.
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                        // Note removal is posted to the update thread as its own runnable, while
                        // the clock and music steps run directly in this callback.
                        runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Remove notes that have no visible numbers
                                    if (!noteMode) {
                                        // Skipped while note mode is on, so a freshly drawn Note
                                        // with all digits still hidden survives until the mode is
                                        // turned off; otherwise any Note whose nine digits are all
                                        // hidden is detached, disposed and dropped from the list.
                                        for (int i = 0; i < noteArray.size(); i++) {
                                            if (!noteArray.get(i).number1.isVisible() && !noteArray.get(i).number2.isVisible() && !noteArray.get(i).number3.isVisible() && !noteArray.get(i).number4.isVisible() && !noteArray.get(i).number5.isVisible() && !noteArray.get(i).number6.isVisible() && !noteArray.get(i).number7.isVisible() && !noteArray.get(i).number8.isVisible() && !noteArray.get(i).number9.isVisible()) {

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
                        // Advances the clock display once per tick.
                        timer();
                        // Restarts the music each second when the setting is on and nothing is
                        // playing, such as after onPauseGame paused it.
                        playMusic();
                }
        }));

    }

    /**
     * Creates the 81 cell rectangles column by column, draws thin and thick grid lines and the
     * outer frame, then creates one empty digit Text per cell in the same column-major order, so
     * index x*9+y names the same cell in gameboardSquares and gameboardValues.
     */
    private void drawGameboard() {

        int startY = gameboardOffset;
        int startX = gameboardOffsetX;
        for (int i = 0; i < 9; i++) {
            for (int k = 0; k < 9; k++) {
                // i is the column and k the row; each step moves one cellSize, so column 2, row 1
                // starts at (110 + 120, top + 60).
                Rectangle rectangle = new Rectangle(startX+(cellSize*i), startY+(cellSize*k), cellSize, cellSize, this.getVertexBufferObjectManager());


                // Box shading: boxes in the middle column band (3 to 5) or the middle row band are
                // light, while the center box, in both bands, and the four corner boxes are dark.
                // Column 4, row 1 is light; column 4, row 4 is dark.
                if (i>2 && i<6) {
                    rectangle.setColor(colorManager.getBlankBoardLightColor());
                } else {
                    rectangle.setColor(colorManager.getBlankBoardDarkColor());
                }
                if (k>2 && k<6) {
                    rectangle.setColor(colorManager.getBlankBoardLightColor());
                }

                if (k>2 && k<6 && i>2 && i<6) {
                    rectangle.setColor(colorManager.getBlankBoardDarkColor());
                }

                gameboardSquares.add(rectangle);
                mGameScene.attachChild(rectangle);
            }
        }

        // Eight interior lines per direction, one after each cell boundary; after columns and rows
        // 2 and 5, the box edges, the line is 3 px wide and shifted back one pixel, elsewhere it
        // is 1 px.
        int lines = 1;
        for (int i = 0; i < 8; i++) {

            if (i == 2 || i == 5) {
                // For i = 2 the vertical box line starts at x 110 + 60 - 1 + 120 = 289, covering
                // pixels 289 to 291 around the cell edge at 290.
                Rectangle temp = new Rectangle((startX + cellSize - (lines) + (cellSize*i)), startY, 3, (cellSize*9), this.getVertexBufferObjectManager());
                Rectangle temp2 = new Rectangle(startX, (startY +cellSize-(lines) + (cellSize*i)), (cellSize*9), 3, this.getVertexBufferObjectManager());
                temp.setColor(colorManager.getBoardNarrowLinesColor());
                temp2.setColor(colorManager.getBoardNarrowLinesColor());
                mGameScene.attachChild(temp);
                mGameScene.attachChild(temp2);
                // Static lines are left out of entity updates since nothing animates them.
                temp.setIgnoreUpdate(true);
                temp2.setIgnoreUpdate(true);
            } else {
                Rectangle temp = new Rectangle(startX+cellSize+(cellSize*i), startY, 1, cellSize*9, this.getVertexBufferObjectManager());
                Rectangle temp2 = new Rectangle(startX, startY+cellSize+(cellSize*i), cellSize*9, 1, this.getVertexBufferObjectManager());
                temp.setColor(colorManager.getBoardNarrowLinesColor());
                temp2.setColor(colorManager.getBoardNarrowLinesColor());
                mGameScene.attachChild(temp);
                mGameScene.attachChild(temp2);
                temp.setIgnoreUpdate(true);
                temp2.setIgnoreUpdate(true);
            }



        }

        // A 4 px frame around the 540 px board: top and bottom bars here, then left and right bars
        // 8 px taller to fill the corners.
        Rectangle temp = new Rectangle(startX, startY-4, (cellSize*9), 4, this.getVertexBufferObjectManager());
        Rectangle temp2 = new Rectangle(startX, (cellSize*9)+startY, (cellSize*9), 4, this.getVertexBufferObjectManager());
        temp.setColor(colorManager.getBoardWideLinesColor());
        temp2.setColor(colorManager.getBoardWideLinesColor());
        mGameScene.attachChild(temp);
        mGameScene.attachChild(temp2);

        Rectangle temp3 = new Rectangle(startX-4, startY-4, 4, (cellSize*9)+8, this.getVertexBufferObjectManager());
        Rectangle temp4 = new Rectangle((cellSize*9)+ startX, startY-4, 4, (cellSize*9)+8, this.getVertexBufferObjectManager());
        temp3.setColor(colorManager.getBoardWideLinesColor());
        temp4.setColor(colorManager.getBoardWideLinesColor());
        mGameScene.attachChild(temp3);
        mGameScene.attachChild(temp4);

        temp.setIgnoreUpdate(true);
        temp2.setIgnoreUpdate(true);

        int mNumbers = 0;
        for (int i = 0; i < 9; i++) {
            for (int k = 0; k < 9; k++) {
                // drawGameBoardNumber appends to gameboardValues, so these nested loops must keep
                // the same column-outer order as the cell loop above.
                drawGameBoardNumber(i,k, gameboardOffset);

                mNumbers++;
            }
        }
    }


    /**
     * Builds one key centered on posX with its number at posY: a hidden press background and a
     * hidden copy of the number about 90 px above, plus a 3x3 grid of 6 px dots 70 to 90 px below.
     * The key is attached to mGameScene by createButton and appended to keyboard.
     */
    private void drawKeyboardButton(float posX, float posY, int number) {

        KeyboardButton keyboardButton = new KeyboardButton();

        keyboardButton.number = number;

        keyboardButton.button_pressed = new Sprite(posX, posY-90, myKeyBoardButtonPressedRegion, this.getVertexBufferObjectManager());
        // Each part is shifted left by half its width to center it on posX; the number texts move
        // 2 px further left.
        keyboardButton.button_pressed.setX((keyboardButton.button_pressed.getX() -(keyboardButton.button_pressed.getWidth() /2)));
        keyboardButton.button_pressed.setColor(colorManager.getKeyboardHoverColor());

        // Capacity of one character, enough for a single digit.
        keyboardButton.numberText = new Text(posX, posY, mGameBoardFont, String.valueOf(number), ("X".length()), this.getVertexBufferObjectManager());
        keyboardButton.numberText.setX(keyboardButton.numberText.getX() - 2 - (keyboardButton.numberText.getWidth() / 2));

        keyboardButton.numberTextHover = new Text(posX, posY-85, mGameBoardFont, String.valueOf(number), ("X".length()), this.getVertexBufferObjectManager());
        keyboardButton.numberTextHover.setX(keyboardButton.numberTextHover.getX() - 2 - (keyboardButton.numberTextHover.getWidth() / 2));

        keyboardButton.numberText.setColor(colorManager.getKeyboardTextColor());

        keyboardButton.button_pressed.setVisible(false);
        keyboardButton.numberTextHover.setVisible(false);

        // Dots sit 10 px apart at posX-13, -3 and +7 on three rows starting 70 px below the
        // number; updateCircles sets them from the board state.
        int circleOffset = 70;
        keyboardButton.circle_1 = new Sprite(posX-13, circleOffset+posY, myKeyBoardCircleRegion, this.getVertexBufferObjectManager());
        keyboardButton.circle_2 = new Sprite(posX-3, circleOffset+posY, myKeyBoardCircleRegion, this.getVertexBufferObjectManager());
        keyboardButton.circle_3 = new Sprite(posX+7, circleOffset+posY, myKeyBoardCircleRegion, this.getVertexBufferObjectManager());

        keyboardButton.circle_4 = new Sprite(posX-13, (circleOffset+10)+posY, myKeyBoardCircleRegion, this.getVertexBufferObjectManager());
        keyboardButton.circle_5 = new Sprite(posX-3, (circleOffset+10)+posY, myKeyBoardCircleRegion, this.getVertexBufferObjectManager());
        keyboardButton.circle_6 = new Sprite(posX+7, (circleOffset+10)+posY, myKeyBoardCircleRegion, this.getVertexBufferObjectManager());

        keyboardButton.circle_7 = new Sprite(posX-13, (circleOffset+20)+posY, myKeyBoardCircleRegion, this.getVertexBufferObjectManager());
        keyboardButton.circle_8 = new Sprite(posX-3, (circleOffset+20)+posY, myKeyBoardCircleRegion, this.getVertexBufferObjectManager());
        keyboardButton.circle_9 = new Sprite(posX+7, (circleOffset+20)+posY, myKeyBoardCircleRegion, this.getVertexBufferObjectManager());

        keyboardButton.circle_1.setColor(colorManager.getKeyboardCircleColor());
        keyboardButton.circle_2.setColor(colorManager.getKeyboardCircleColor());
        keyboardButton.circle_3.setColor(colorManager.getKeyboardCircleColor());

        keyboardButton.circle_4.setColor(colorManager.getKeyboardCircleColor());
        keyboardButton.circle_5.setColor(colorManager.getKeyboardCircleColor());
        keyboardButton.circle_6.setColor(colorManager.getKeyboardCircleColor());

        keyboardButton.circle_7.setColor(colorManager.getKeyboardCircleColor());
        keyboardButton.circle_8.setColor(colorManager.getKeyboardCircleColor());
        keyboardButton.circle_9.setColor(colorManager.getKeyboardCircleColor());

        keyboardButton.createButton(mGameScene);

        keyboard.add(keyboardButton);
        mGameScene.registerTouchArea(keyboardButton.numberText);

    }

    /**
     * Creates an empty one-character digit Text for the cell at column x, row y, 22 px in and 10
     * px down from the cell's corner, and appends it to gameboardValues; startY is the board's top
     * edge.
     */
    private void drawGameBoardNumber(int x, int y, float startY) {

        int paddingX = 22;
        int paddingY = 10;
        Text text = new Text(gameboardOffsetX+paddingX+(cellSize*x), paddingY+startY+(cellSize*y), mGameBoardFont2, " ", "X".length(), this.getVertexBufferObjectManager());
        text.setColor(colorManager.getUserTextColor());

        mGameScene.attachChild(text);

        gameboardValues.add(text);

    }

    // DRAW PUZZLE
    private void drawPuzzle(int puzzleDifficulty, int puzzleLevel) {

        // Reset Background Colors
        for (int i = 0; i < 9; i++) {
            // Resets the cell shading with the same box pattern as drawGameboard, clearing
            // given-cell colors and highlights left by the previous puzzle.
            for (int k = 0; k < 9; k++) {

                // Reset Colors
                if (i>2 && i<6) {
                    gameboardSquares.get(i*9+k).setColor(colorManager.getBlankBoardLightColor());
                } else {
                    gameboardSquares.get(i*9+k).setColor(colorManager.getBlankBoardDarkColor());
                }
                if (k>2 && k<6) {
                    gameboardSquares.get(i*9+k).setColor(colorManager.getBlankBoardLightColor());
                }

                if (k>2 && k<6 && i>2 && i<6) {
                    gameboardSquares.get(i*9+k).setColor(colorManager.getBlankBoardDarkColor());
                }

            }
        }

        // Set Puzzle To One Being Drawn
        gameLogic.setPuzzle(puzzleDifficulty, puzzleLevel);

        // Color Given Numbers
        for (int i = 0; i < 81; i++) {

            // After setPuzzle has loaded the chosen puzzle into GameLogic, given cells get their
            // own background color; the rest keep the reset shading.
            if (gameLogic.getGivenSudokuPuzzle()[i] != 0) {
                gameboardSquares.get(i).setColor(colorManager.getGivenSquareColor());
            }

        }

        // Display user squares
        for (int i = 0; i < 81; i++) {

            // Empty cells set both GameLogic arrays to 0 and hide their text; given cells show
            // their digit in the given color, store it in the combined array and mark the user
            // array with -1.
            if (gameLogic.getGivenSudokuPuzzle()[i] == 0) {

                gameboardValues.get(i).setText(" ");
                gameboardValues.get(i).setVisible(false);
                gameboardValues.get(i).setColor(colorManager.getUserTextColor());

                // Writes 0, the given value, into both arrays, wiping any player entries from an
                // earlier game.
                gameLogic.setUserSudokuPuzzle(i, gameLogic.getGivenSudokuPuzzle()[i]);
                gameLogic.setGivenAndUserSudokuPuzzle(i, gameLogic.getGivenSudokuPuzzle()[i]);

            } else {

                gameboardValues.get(i).setText(String.valueOf(gameLogic.getGivenSudokuPuzzle()[i]));
                gameboardValues.get(i).setColor(colorManager.getGivenTextColor());
                gameboardValues.get(i).setVisible(true);
                // -1 in the user array marks a cell the player cannot change.
                gameLogic.setUserSudokuPuzzle(i, -1);
                gameLogic.setGivenAndUserSudokuPuzzle(i, gameLogic.getGivenSudokuPuzzle()[i]);

            }

        }

        // Label is "difficulty-level" with the level shown one-based, so difficulty 3, level 11
        // reads "3-12"; it is then centered on x 640, the middle of the camera.
        puzzleInfo.setText(String.valueOf(String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleLevel + 1)));
        puzzleInfo.setX(640-(puzzleInfo.getWidth() /2));

    }

    /**
     * Turns a digit string into an int array by subtracting the code of '0' (48) from each char,
     * so "5030" becomes [5, 0, 3, 0]; a non-digit char yields a value outside 0 to 9, and an empty
     * string gives an empty array.
     */
    private int[] stringToNumberArray(String string) {

        int[] sudokuArray = new int[string.length()];

        for (int i = 0; i < sudokuArray.length; i++) {
            sudokuArray[i] = (int) string.charAt(i) - 48;
        }

        return  sudokuArray;
    }

    /**
     * Board highlighting is delegated to GameLogic and runs only when the highlight setting is on;
     * with it off the cell colors are left as they are.
     */
    private void highlightSquares() {

        if (highlight) {
            gameLogic.highlightSquares(gameboardSquares, xCoord, yCoord);
        }

    }

    /**
     * Creates an empty Note overlay for the cell at column xCoord, row yCoord: nine small digits
     * laid out 3x3 inside the 60 px cell, all hidden, attached by createNote and appended to
     * noteArray. Callers decide which digits to show.
     */
    private void drawNote(int xCoord, int yCoord) {

        Note note = new Note();

        int offsetY = 0;
        // Rows are 16 px apart (offsets 0, 16 and 32) and columns sit 8, 25 and 42 px from the
        // cell's left edge, so digit 5 is drawn at (cell x + 25, cell y + 16).
        int stepY = 16;

        // DRAW NOTE
        note.number1 = new Text(gameboardOffsetX+8+(cellSize*xCoord), gameboardOffset+offsetY+(cellSize*yCoord), mGameBoardFont3, "1", ("X".length()), this.getVertexBufferObjectManager());
        note.number1.setColor(colorManager.getNoteTextColor());

        note.number2 = new Text(gameboardOffsetX+25+(cellSize*xCoord), gameboardOffset+offsetY+(cellSize*yCoord), mGameBoardFont3, "2", ("X".length()), this.getVertexBufferObjectManager());
        note.number2.setColor(colorManager.getNoteTextColor());

        note.number3 = new Text(gameboardOffsetX+42+(cellSize*xCoord), gameboardOffset+offsetY+(cellSize*yCoord), mGameBoardFont3, "3", ("X".length()), this.getVertexBufferObjectManager());
        note.number3.setColor(colorManager.getNoteTextColor());

        note.number4 = new Text(gameboardOffsetX+8+(cellSize*xCoord), gameboardOffset+offsetY+stepY+(cellSize*yCoord), mGameBoardFont3, "4", ("X".length()), this.getVertexBufferObjectManager());
        note.number4.setColor(colorManager.getNoteTextColor());

        note.number5 = new Text(gameboardOffsetX+25+(cellSize*xCoord), gameboardOffset+offsetY+stepY+(cellSize*yCoord), mGameBoardFont3, "5", ("X".length()), this.getVertexBufferObjectManager());
        note.number5.setColor(colorManager.getNoteTextColor());

        note.number6 = new Text(gameboardOffsetX+42+(cellSize*xCoord), gameboardOffset+offsetY+stepY+(cellSize*yCoord), mGameBoardFont3, "6", ("X".length()), this.getVertexBufferObjectManager());
        note.number6.setColor(colorManager.getNoteTextColor());

        note.number7 = new Text(gameboardOffsetX+8+(cellSize*xCoord), gameboardOffset+offsetY+32+(cellSize*yCoord), mGameBoardFont3, "7", ("X".length()), this.getVertexBufferObjectManager());
        note.number7.setColor(colorManager.getNoteTextColor());

        note.number8 = new Text(gameboardOffsetX+25+(cellSize*xCoord), gameboardOffset+offsetY+32+(cellSize*yCoord), mGameBoardFont3, "8", ("X".length()), this.getVertexBufferObjectManager());
        note.number8.setColor(colorManager.getNoteTextColor());

        note.number9 = new Text(gameboardOffsetX+42+(cellSize*xCoord), gameboardOffset+offsetY+32+(cellSize*yCoord), mGameBoardFont3, "9", ("X".length()), this.getVertexBufferObjectManager());
        note.number9.setColor(colorManager.getNoteTextColor());

        // Stores the cell so saveLevel and the lookups in the keypad handler can find this note
        // again.
        note.xCoord = xCoord;
        note.yCoord = yCoord;

        // All digits start hidden; a Note that stays empty is removed by the one-second cleanup
        // once note mode is off.
        note.number1.setVisible(false);
        note.number2.setVisible(false);
        note.number3.setVisible(false);
        note.number4.setVisible(false);
        note.number5.setVisible(false);
        note.number6.setVisible(false);
        note.number7.setVisible(false);
        note.number8.setVisible(false);
        note.number9.setVisible(false);

        // CREATE NOTE
        note.createNote(mGameScene);

        // Appended last, which restoreLevel relies on when it sets digits through
        // noteArray.size()-1.
        noteArray.add(note);

    }

    /**
     * Asks GameLogic whether the board is solved; if so it records the win, clears the saved-game
     * flag, stores high scores, reports achievements, then shows the interstitial and the
     * game-over scene. Called after every board and keypad press.
     */
    private void checkGameOver() {
        Boolean gameOver = true;

        gameOver = gameLogic.checkGameOver();

        if (gameOver) {

            gameover = true;

            // Clearing "destroy" means neither a later launch nor a resume through the menu can
            // restore the solved board; commit writes synchronously.
            SharedPreferences settings = getSharedPreferences("Sudoku", 0);
            SharedPreferences.Editor prefEditor = settings.edit();

            // Destroy Prefrence
            destroy = false;
            prefEditor.putBoolean("destroy", destroy);
            prefEditor.commit();

            // Save High Scores
            gameLogic.saveHighscores(settings);

            // Achievements
            gameOverAchievements();

            // Start Full Screen Ad
            showFullScreenAd();

            // Show Game Over Scene
            showGameOver();
        }

    }

    // =======================
    // APP LIFECYCLE
    // =======================

    @Override
    public void onPauseGame() {
        // Pausing the engine also pauses music and the game clock, then saves progress unless the
        // puzzle is already solved.
        super.onPauseGame();

        this.stopMusic();
        gameLogic.stopTimer();

        if (!gameover) {
            // Save game state
            saveLevel();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Saves again on destruction, skipped after a solve so the cleared flag stays cleared.
        if (!gameover) {
            // Save game state
            saveLevel();
        }


    }

    /**
     * Resuming only restarts the engine; music comes back on the next one-second tick and the
     * clock on the next board or keypad press.
     */
    @Override
    public void onResumeGame() {
        super.onResumeGame();
    }

    @Override
    public void onGameDestroyed() {
        super.onGameDestroyed();
    }

    // =======================
    // MUSIC
    // =======================

    private void playMusic() {
        // Called from loadScenes, the music toggle and every tick; it starts playback only when
        // the setting is on and nothing is playing, so repeated calls while playing do nothing.
        if (this.music && !this.mMusic.isPlaying()) {
            this.mMusic.play();
        }
    }

    private void stopMusic() {
            // Pause rather than stop, so the next playMusic resumes the track.
            this.mMusic.pause();
    }

    // =======================
    // PAUSE SCENE
    // =======================

    private void pauseScene() {
        // Builds the pause overlay once: a full-screen themed background, five icons with labels
        // in a row near two thirds of the screen height, a random fact, and a tall touch rectangle
        // behind each icon. As a CameraScene it uses screen coordinates, independent of the game
        // scene.
        mPauseScene = new CameraScene(mCamera);
        // No scene background, so the board stays visible underneath until the background
        // rectangle slides over it.
        mPauseScene.setBackgroundEnabled(false);
        mPauseScene.setTouchAreaBindingOnActionDownEnabled(true);

        pauseSceneBg = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.getVertexBufferObjectManager());
        pauseSceneBg.setColor(colorManager.getBackgroundColor());

        returnGame = new Sprite(55, 0, returnGameRegion, this.getVertexBufferObjectManager());
        // Icons sit 35 px above the two-thirds line; for an 800 px camera that line is at 533.3.
        returnGame.setY((CAMERA_HEIGHT/1.5f)-(returnGame.getHeight()/2)-35);
        returnGame.setScale(0.6f);

        restartGame = new Sprite(191, 0, restartGameRegion, this.getVertexBufferObjectManager());
        restartGame.setY((CAMERA_HEIGHT/1.5f)-(restartGame.getHeight()/2)-35);
        restartGame.setScale(0.6f);

        newGame = new Sprite(331, 0, newGameRegion, this.getVertexBufferObjectManager());
        newGame.setY((CAMERA_HEIGHT/1.5f)-(newGame.getHeight()/2)-35);
        newGame.setScale(0.6f);

        soundToggle = new Sprite(471, 0, soundToggleRegion, this.getVertexBufferObjectManager());
        soundToggle.setY((CAMERA_HEIGHT/1.5f)-(soundToggle.getHeight()/2)-35);
        soundToggle.setScale(0.6f);

        musicToggle = new Sprite(622, 0, musicToggleRegion, this.getVertexBufferObjectManager());
        musicToggle.setY((CAMERA_HEIGHT/1.5f)-(musicToggle.getHeight()/2)-35);
        musicToggle.setScale(0.6f);


        // No length is passed, so the initial string fixes each label's capacity; the sound and
        // music labels start with the "on" strings, so the "off" strings they switch to must not
        // be longer.
        restartGameText = new Text(25, pauseSceneBg.getY()+(pauseSceneBg.getHeight()/1.5f), mGameBoardFont3, getString(R.string.restartGame), new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        // Labels are centered under their icons; the icons move below, so showPauseScene centers
        // them again before each display.
        restartGameText.setX(restartGame.getX()+(restartGame.getWidth()/2)-(restartGameText.getWidth()/2));
        restartGameText.setScale(0.8f);
        restartGameText.setColor(colorManager.getButtonTextColor());

        returnGameText = new Text(25, pauseSceneBg.getY()+(pauseSceneBg.getHeight()/1.5f), mGameBoardFont3, getString(R.string.returnGame), new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        returnGameText.setX(returnGame.getX()+(returnGame.getWidth()/2)-(returnGameText.getWidth()/2));
        returnGameText.setScale(0.8f);
        returnGameText.setColor(colorManager.getButtonTextColor());

        newGameText = new Text(25, pauseSceneBg.getY()+(pauseSceneBg.getHeight()/1.5f), mGameBoardFont3, getString(R.string.newGame), new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        newGameText.setX(newGame.getX()+(newGame.getWidth()/2)-(newGameText.getWidth()/2));
        newGameText.setScale(0.8f);
        newGameText.setColor(colorManager.getButtonTextColor());

        soundToggleText = new Text(25, pauseSceneBg.getY()+(pauseSceneBg.getHeight()/1.5f), mGameBoardFont3, getString(R.string.soundOn), new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        soundToggleText.setX(soundToggle.getX()+(soundToggle.getWidth()/2)-(soundToggleText.getWidth()/2));
        soundToggleText.setScale(0.8f);
        soundToggleText.setColor(colorManager.getButtonTextColor());

        musicToggleText = new Text(25, pauseSceneBg.getY()+(pauseSceneBg.getHeight()/1.5f), mGameBoardFont3, getString(R.string.musicOn), new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        musicToggleText.setX(musicToggle.getX()+(musicToggle.getWidth()/2)-(musicToggleText.getWidth()/2));
        musicToggleText.setScale(0.8f);
        musicToggleText.setColor(colorManager.getButtonTextColor());

        // newGame is centered on x 640 and the others are spaced from it: return at -276, restart
        // at -140, sound at +140 and music at +291.
        newGame.setX(640-(newGame.getWidth()/2));

        returnGame.setX(newGame.getX()-276);
        restartGame.setX(newGame.getX()-140);
        soundToggle.setX(newGame.getX()+140);
        musicToggle.setX(newGame.getX()+291);

        // Create Touch Rectangles
        Rectangle soundTouch = new Rectangle(soundToggle.getX()-20, (CAMERA_HEIGHT/1.5f)-150, 100, 225, this.getVertexBufferObjectManager()) {
            // Each touch rectangle is 100x225, starting 20 px left of its icon and 150 px above
            // the two-thirds line, so it covers icon and label; its X is taken from the icon at
            // build time.
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:

                        playClick1Sound();

                        break;
                    case TouchEvent.ACTION_UP:

                        // Save Pref
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        // Flips and persists the sound setting on UP; every play*Sound helper
                        // reads the field before playing.
                        sound = !sound;
                        if (!sound) {
                            soundToggle.setAlpha(0.3f);
                            soundToggleText.setText(getString(R.string.soundOff));
                        }
                        if (sound) {
                            soundToggle.setAlpha(1);
                            soundToggleText.setText(getString(R.string.soundOn));
                        }

                        prefEditor.putBoolean("sound", sound);
                        prefEditor.commit();

                        break;

                }
                return true;
            }
        };

        Rectangle musicTouch = new Rectangle(musicToggle.getX()-20, (CAMERA_HEIGHT/1.5f)-150, 100, 225, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:

                        playClick1Sound();

                        break;
                    case TouchEvent.ACTION_UP:

                        // Save Pref
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        // Same as the sound toggle, but it also pauses or resumes playback
                        // immediately.
                        music = !music;
                        if (!music) {
                            musicToggle.setAlpha(0.3f);
                            musicToggleText.setText(getString(R.string.musicOff));
                            stopMusic();
                        }
                        if (music) {
                            musicToggle.setAlpha(1);
                            musicToggleText.setText(getString(R.string.musicOn));
                            playMusic();
                        }

                        prefEditor.putBoolean("music", music);
                        prefEditor.commit();

                        break;

                }
                return true;
            }
        };

        Rectangle restartGameTouch = new Rectangle(restartGame.getX()-20, (CAMERA_HEIGHT/1.5f)-150, 100, 225, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:

                        playClick1Sound();
                        // Dims the icon while pressed; UP restores it before acting.
                        restartGame.setAlpha(0.3f);
                        break;

                    case TouchEvent.ACTION_UP:

                        restartGame.setAlpha(1);

                        // Restart clears the player's entries and notes and resets the clock text,
                        // then the menu slides away.
                        restartGame();
                        hidePauseScene();
                        break;

                }
                return true;
            }
        };

        Rectangle newGameTouch = new Rectangle(newGame.getX()-20, (CAMERA_HEIGHT/1.5f)-150, 100, 225, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                    {
                    case TouchEvent.ACTION_DOWN:

                        playClick1Sound();
                        newGame.setAlpha(0.3f);

                        break;

                    case TouchEvent.ACTION_UP:

                        newGame.setAlpha(1);
                        // New game counts toward the games-played achievements, picks another
                        // level at the same difficulty and closes the menu.
                        newGameAchievements();
                        startNewGame();
                        hidePauseScene();
                        break;

                    }
                return true;
            }
        };

        Rectangle returnTouch = new Rectangle(returnGame.getX()-20, (CAMERA_HEIGHT/1.5f)-150, 100, 225, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:

                        returnGame.setAlpha(0.3f);
                        playClick1Sound();

                        break;

                    case TouchEvent.ACTION_UP:

                        returnGame.setAlpha(1);

                        // Just closes the menu; the modal overlay had been holding the clock
                        // still.
                        hidePauseScene();
                        break;

                }
                return true;
            }
        };

        String[] factArray = getResources().getStringArray(R.array.facts);
        // Math.round over 0 to length-1 can pick any fact, but the first and last indexes come up
        // half as often as the others; with 10 facts, index 0 needs a random value below 0.5/9.
        int factNumber = (int) Math.round(Math.random()*(factArray.length-1));

        // Header shows the fact number as index+1 with capacity 100; the body wraps at word
        // boundaries within 620 px and holds up to 1000 characters.
        sudokuFactHeader = new Text(45, 120, factHeader, getString(R.string.factHeader)+String.valueOf(factNumber+1), 100, this.getVertexBufferObjectManager());
        sudokuFactHeader.setColor(colorManager.getHudBlueColor());

        VertexBufferObjectManager vBObjectManager = getVertexBufferObjectManager();
        sudokuFactBody = new Text(45, 190, mGameBoardFont3, factArray[factNumber], 1000, new TextOptions(AutoWrap.WORDS, 620, HorizontalAlign.LEFT), vBObjectManager);
        sudokuFactBody.setColor(colorManager.getTimerTextColor());


        // Attach Menu Entities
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

        // Attach Menu Touch Areas
        mPauseScene.registerTouchArea(soundTouch);
        // Touches reach only these rectangles; the sprites and labels are drawn but not
        // registered.
        mPauseScene.registerTouchArea(musicTouch);
        mPauseScene.registerTouchArea(newGameTouch);
        mPauseScene.registerTouchArea(returnTouch);
        mPauseScene.registerTouchArea(restartGameTouch);
    }


    /**
     * Picks a new fact, resets every pause element to its resting X, opens the overlay as a child
     * scene, shows the banner, then slides the elements in from 1920 px to the left while the
     * background slides in from the right.
     */
    private void showPauseScene() {

        String[] factArray = getResources().getStringArray(R.array.facts);
        int factNumber = (int) Math.round(Math.random()*(factArray.length-1));

        sudokuFactHeader.setText(getString(R.string.factHeader)+String.valueOf(factNumber+1));
        sudokuFactBody.setText(factArray[factNumber]);

        // A completed hide leaves the icons 1920 px left of their spots, so their X must be reset
        // before the slide-in start points are computed from it.
        newGame.setX(640-(newGame.getWidth()/2));

        returnGame.setX(newGame.getX()-276);
        restartGame.setX(newGame.getX()-140);
        soundToggle.setX(newGame.getX()+140);
        musicToggle.setX(newGame.getX()+291);

        // One and a half camera widths, so each element starts well past the left edge.
        float xOffset = CAMERA_WIDTH * 1.5f;

        // The fact body is centered on 640 by its wrapped width; the header aligns with its left
        // edge.
        sudokuFactBody.setX(640-(sudokuFactBody.getWidth()/2));
        sudokuFactHeader.setX(sudokuFactBody.getX());

        returnGameText.setX(returnGame.getX()+(returnGame.getWidth()/2)-(returnGameText.getWidth()/2));
        restartGameText.setX(restartGame.getX()+(restartGame.getWidth()/2)-(restartGameText.getWidth()/2));
        newGameText.setX(newGame.getX()+(newGame.getWidth()/2)-(newGameText.getWidth()/2));
        soundToggleText.setX(soundToggle.getX()+(soundToggle.getWidth()/2)-(soundToggleText.getWidth()/2));
        musicToggleText.setX(musicToggle.getX()+(musicToggle.getWidth()/2)-(musicToggleText.getWidth()/2));

        // setChildScene(scene, modalDraw false, modalUpdate true, modalTouch true): the game scene
        // is still drawn, but its updates, including the one-second tick, and its touches stop
        // while the menu is open.
        mGameScene.setChildScene(mPauseScene, false, true, true);
        showAd();

        returnGame.registerEntityModifier(SlideIn(returnGame.getX()-xOffset, returnGame.getX(), returnGame.getY(), returnGame.getY()));
        restartGame.registerEntityModifier(SlideIn(restartGame.getX()-xOffset, restartGame.getX(), restartGame.getY(), restartGame.getY()));
        newGame.registerEntityModifier(SlideIn(newGame.getX()-xOffset, newGame.getX(), newGame.getY(), newGame.getY()));
        soundToggle.registerEntityModifier(SlideIn(soundToggle.getX()-xOffset, soundToggle.getX(), soundToggle.getY(), soundToggle.getY()));
        musicToggle.registerEntityModifier(SlideIn(musicToggle.getX()-xOffset, musicToggle.getX(), musicToggle.getY(), musicToggle.getY()));

        returnGameText.registerEntityModifier(SlideIn(returnGameText.getX()-xOffset, returnGameText.getX(), returnGameText.getY(), returnGameText.getY()));
        restartGameText.registerEntityModifier(SlideIn(restartGameText.getX()-xOffset, restartGameText.getX(), restartGameText.getY(), restartGameText.getY()));
        newGameText.registerEntityModifier(SlideIn(newGameText.getX()-xOffset, newGameText.getX(), newGameText.getY(), newGameText.getY()));
        soundToggleText.registerEntityModifier(SlideIn(soundToggleText.getX()-xOffset, soundToggleText.getX(), soundToggleText.getY(), soundToggleText.getY()));
        musicToggleText.registerEntityModifier(SlideIn(musicToggleText.getX()-xOffset, musicToggleText.getX(), musicToggleText.getY(), musicToggleText.getY()));

        // The background moves from x 1280 to 0 without fading, covering the board as the icons
        // arrive.
        pauseSceneBg.registerEntityModifier(SlideNoAlpha(CAMERA_WIDTH, 0, pauseSceneBg.getY(), pauseSceneBg.getY()));

        sudokuFactHeader.registerEntityModifier(SlideIn(sudokuFactHeader.getX()-xOffset, sudokuFactHeader.getX(), sudokuFactHeader.getY(), sudokuFactHeader.getY()));
        sudokuFactBody.registerEntityModifier(SlideIn(sudokuFactBody.getX()-xOffset, sudokuFactBody.getX(), sudokuFactBody.getY(), sudokuFactBody.getY()));

    }

    /**
     * Hides the banner, resets resting X positions, slides every element 1920 px left while fading
     * it, and slides the background out to the right; the child scene is removed only when that
     * background slide ends, so the game stays frozen until then.
     */
    private void hidePauseScene() {

        hideAd();

        newGame.setX(640-(newGame.getWidth()/2));

        returnGame.setX(newGame.getX()-276);
        restartGame.setX(newGame.getX()-140);
        soundToggle.setX(newGame.getX()+140);
        musicToggle.setX(newGame.getX()+291);

           float xOffset = CAMERA_WIDTH * 1.5f;

        sudokuFactBody.setX(640-(sudokuFactBody.getWidth()/2));
        sudokuFactHeader.setX(sudokuFactBody.getX());

        returnGame.registerEntityModifier(SlideOut(returnGame.getX(), returnGame.getX()-xOffset, returnGame.getY(), returnGame.getY()));
        restartGame.registerEntityModifier(SlideOut(restartGame.getX(), restartGame.getX()-xOffset, restartGame.getY(), restartGame.getY()));
        newGame.registerEntityModifier(SlideOut(newGame.getX(), newGame.getX()-xOffset, newGame.getY(), newGame.getY()));
        soundToggle.registerEntityModifier(SlideOut(soundToggle.getX(), soundToggle.getX()-xOffset, soundToggle.getY(), soundToggle.getY()));
        musicToggle.registerEntityModifier(SlideOut(musicToggle.getX(), musicToggle.getX()-xOffset, musicToggle.getY(), musicToggle.getY()));

        returnGameText.registerEntityModifier(SlideOut(returnGameText.getX(), returnGameText.getX()-xOffset, returnGameText.getY(), returnGameText.getY()));
        restartGameText.registerEntityModifier(SlideOut(restartGameText.getX(), restartGameText.getX()-xOffset, restartGameText.getY(), restartGameText.getY()));
        newGameText.registerEntityModifier(SlideOut(newGameText.getX(), newGameText.getX()-xOffset, newGameText.getY(), newGameText.getY()));
        soundToggleText.registerEntityModifier(SlideOut(soundToggleText.getX(), soundToggleText.getX()-xOffset, soundToggleText.getY(), soundToggleText.getY()));
        musicToggleText.registerEntityModifier(SlideOut(musicToggleText.getX(), musicToggleText.getX()-xOffset, musicToggleText.getY(), musicToggleText.getY()));

        sudokuFactHeader.registerEntityModifier(SlideOut(sudokuFactHeader.getX(), sudokuFactHeader.getX()-xOffset, sudokuFactHeader.getY(), sudokuFactHeader.getY()));
        sudokuFactBody.registerEntityModifier(SlideOut(sudokuFactBody.getX(), sudokuFactBody.getX()-xOffset, sudokuFactBody.getY(), sudokuFactBody.getY()));

        // Slide the background out, then remove the pause scene
        LoopEntityModifier slideOut = new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(.6f, 0, CAMERA_WIDTH, pauseSceneBg.getY(), pauseSceneBg.getY(), EaseStrongInOut.getInstance())), 1);
        // The background's 0.6 s slide finishes with the icon slides, so its listener clears the
        // child scene; the call is posted to the update thread so the scene graph changes there.
        slideOut.addModifierListener(new IEntityModifier.IEntityModifierListener()
            {

                @Override
                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
                {
                    runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                mGameScene.clearChildScene();
                            }
                    });

                }

                @Override
                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
                {
                    // Nothing is done when the slide starts.
                    runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                    });

                }
        });
        pauseSceneBg.registerEntityModifier(slideOut);

    }

    /**
     * Builds the solved-puzzle overlay once, laid out like the pause menu: heading, puzzle label
     * and large solve time at the left, four icons with labels in a row, and a tall touch
     * rectangle behind each icon.
     */
    private void gameoverScene() {
        mGameOverScene = new CameraScene(mCamera);
        mGameOverScene.setBackgroundEnabled(false);
        mGameOverScene.setTouchAreaBindingOnActionDownEnabled(true);

        gameoverSceneBg = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.getVertexBufferObjectManager());
        gameoverSceneBg.setColor(colorManager.getBackgroundColor());

        congratsText = new Text(44, 160, mGameBoardFont3, getString(R.string.Congratulations), new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        congratsText.setColor(colorManager.getButtonTextColor());

        // Built with the values current at load time; showGameOver rewrites it with the solved
        // puzzle's numbers. Capacity 100.
        puzzleSolvedText = new Text(44, 185, factHeader, getString(R.string.Puzzle) + " " + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleLevel + 1) + " " + getString(R.string.Solved), 100, new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        puzzleSolvedText.setColor(colorManager.getHudBlueColor());

        // No length is passed, so the nine-character placeholder fixes the most this text can hold
        // for the solve time.
        timeText = new Text(44, 210, gameoverTimeFont, "000:10:27", new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());

        returnMenu = new Sprite(67, 0, returnMenuRegion, this.getVertexBufferObjectManager());
        returnMenu.setY((CAMERA_HEIGHT/1.5f)-(returnMenu.getHeight()/2)-35);
        returnMenu.setScale(0.6f);

        newGameGG = new Sprite(234, 0, newGameRegion, this.getVertexBufferObjectManager());
        newGameGG.setY((CAMERA_HEIGHT/1.5f)-(newGameGG.getHeight()/2)-35);
        newGameGG.setScale(0.6f);

        shareGame = new Sprite(411, 0, shareRegion, this.getVertexBufferObjectManager());
        shareGame.setY((CAMERA_HEIGHT/1.5f)-(shareGame.getHeight()/2)-35);
        shareGame.setScale(0.6f);

        rateGame = new Sprite(575, 0, rateRegion, this.getVertexBufferObjectManager());
        rateGame.setY((CAMERA_HEIGHT/1.5f)-(rateGame.getHeight()/2)-35);
        rateGame.setScale(0.6f);

        // Labels are placed from pauseSceneBg's height, which matches this scene's full-screen
        // background.
        returnMenuText = new Text(25, pauseSceneBg.getY()+(pauseSceneBg.getHeight()/1.5f), mGameBoardFont3, getString(R.string.returnMenu), new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        returnMenuText.setX(returnMenu.getX()+(returnMenu.getWidth()/2)-(returnMenuText.getWidth()/2));
        returnMenuText.setScale(0.8f);
        returnMenuText.setColor(colorManager.getButtonTextColor());

        newGameGGText = new Text(25, pauseSceneBg.getY()+(pauseSceneBg.getHeight()/1.5f), mGameBoardFont3, getString(R.string.newGame), new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        newGameGGText.setX(newGameGG.getX()+(newGameGG.getWidth()/2)-(newGameGGText.getWidth()/2));
        newGameGGText.setScale(0.8f);
        newGameGGText.setColor(colorManager.getButtonTextColor());

        shareGameText = new Text(25, pauseSceneBg.getY()+(pauseSceneBg.getHeight()/1.5f), mGameBoardFont3, getString(R.string.share), new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        shareGameText.setX(shareGame.getX()+(shareGame.getWidth()/2)-(shareGameText.getWidth()/2));
        shareGameText.setScale(0.8f);
        shareGameText.setColor(colorManager.getButtonTextColor());

        rateGameText = new Text(25, pauseSceneBg.getY()+(pauseSceneBg.getHeight()/1.5f), mGameBoardFont3, getString(R.string.rate), new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        rateGameText.setX(rateGame.getX()+(rateGame.getWidth()/2)-(rateGameText.getWidth()/2));
        rateGameText.setScale(0.8f);
        rateGameText.setColor(colorManager.getButtonTextColor());

        // newGameGG is centered 90 px left of the middle; return sits 167 px left of it, share 177
        // px and rate 341 px to the right.
        newGameGG.setX(640-(newGameGG.getWidth()/2)-90);

        returnMenu.setX(newGameGG.getX()-167);
        shareGame.setX(newGameGG.getX()+177);
        rateGame.setX(newGameGG.getX()+341);

        // Create Touch Rectangles

        Rectangle returnTouch = new Rectangle(returnMenu.getX()-20, (CAMERA_HEIGHT/1.5f)-150, 100, 225, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:

                        returnMenu.setAlpha(0.3f);
                        playClick1Sound();

                        break;

                    case TouchEvent.ACTION_UP:

                        returnMenu.setAlpha(1);

                        // Return To Main Menu
                        Intent startIntent = new Intent(GameTablet.this, InterfaceTablet.class);
                        // Returns to the menu activity and finishes this one; the solve has
                        // already cleared the saved game.
                        startActivity(startIntent);
                        finish();

                        break;

                }
                return true;
            }
        };

        Rectangle newGameTouch = new Rectangle(newGameGG.getX()-20, (CAMERA_HEIGHT/1.5f)-150, 100, 225, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:

                        newGameGG.setAlpha(0.3f);
                        playClick1Sound();

                        break;

                    case TouchEvent.ACTION_UP:

                        newGameGG.setAlpha(1);
                        // Starts another puzzle at the same difficulty and slides the overlay
                        // away.
                        newGameAchievements();
                        startNewGame();
                        hideGameOver();

                        break;

                }
                return true;
            }
        };

        Rectangle shareTouch = new Rectangle(shareGame.getX()-20, (CAMERA_HEIGHT/1.5f)-150, 100, 225, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:

                        shareGame.setAlpha(0.3f);
                        playClick1Sound();

                        break;

                    case TouchEvent.ACTION_UP:

                        shareGame.setAlpha(1);

                        shareButtonAchievement();

                        // Shares a plain-text message built from string resources, the puzzle
                        // label and the solve time shown on screen.
                        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                        tweetIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share1)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleLevel + 1)+" "+getString(R.string.Share2)+" "+timeText.getText()+"! "+getString(R.string.Share3));
                        tweetIntent.setType("text/plain");

                        startActivity(tweetIntent);

                        break;

                }
                return true;
            }
        };

        Rectangle rateTouch = new Rectangle(rateGame.getX()-20, (CAMERA_HEIGHT/1.5f)-150, 100, 225, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:

                        rateGame.setAlpha(0.3f);
                        playClick1Sound();

                        break;

                    case TouchEvent.ACTION_UP:

                        rateGame.setAlpha(1);

                        rateButtonAchievement();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the store page for this package through a market URI.
                        intent.setData(Uri.parse("market://details?id=com.cyrevia.simplysudoku"));
                        startActivity(intent);

                        break;

                }
                return true;
            }
        };

        mGameOverScene.attachChild(gameoverSceneBg);

        mGameOverScene.registerTouchArea(returnTouch);
        mGameOverScene.registerTouchArea(newGameTouch);
        mGameOverScene.registerTouchArea(shareTouch);
        mGameOverScene.registerTouchArea(rateTouch);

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

    /**
     * Sends an analytics event, plays the solve sound, fills in the puzzle label and final time,
     * resets positions, opens the overlay modally, which freezes the tick, shows the banner and
     * slides everything in.
     */
    private void showGameOver() {

        EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.send(MapBuilder.createEvent("GameOver", "AnimateIn", "PuzzleSolved", null).build());

        playGameoverSound();

        puzzleSolvedText.setText(getString(R.string.Puzzle) + " " + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleLevel + 1) + " " + getString(R.string.Solved));
        // The solve time is read once here; the frozen tick leaves the clock unchanged while the
        // overlay is open.
        timeText.setText(gameLogic.getTimerText());
        timeText.setColor(colorManager.getButtonTextColor());

        newGameGG.setX(640-(newGameGG.getWidth()/2)-90);

        returnMenu.setX(newGameGG.getX()-167);
        shareGame.setX(newGameGG.getX()+177);
        rateGame.setX(newGameGG.getX()+341);

        // The three text lines align with the left edge of the return-to-menu icon.
        congratsText.setX(returnMenu.getX());
        puzzleSolvedText.setX(returnMenu.getX());
        timeText.setX(returnMenu.getX());

        float xOffset = CAMERA_WIDTH * 1.5f;

        returnMenuText.setX(returnMenu.getX()+(returnMenu.getWidth()/2)-(returnMenuText.getWidth()/2));
        newGameGGText.setX(newGameGG.getX()+(newGameGG.getWidth()/2)-(newGameGGText.getWidth()/2));
        shareGameText.setX(shareGame.getX()+(shareGame.getWidth()/2)-(shareGameText.getWidth()/2));
        rateGameText.setX(rateGame.getX()+(rateGame.getWidth()/2)-(rateGameText.getWidth()/2));

        mGameScene.setChildScene(mGameOverScene, false, true, true);

        showAd();

        congratsText.registerEntityModifier(SlideIn(congratsText.getX()-xOffset, congratsText.getX(), congratsText.getY(), congratsText.getY()));
        puzzleSolvedText.registerEntityModifier(SlideIn(puzzleSolvedText.getX()-xOffset, puzzleSolvedText.getX(), puzzleSolvedText.getY(), puzzleSolvedText.getY()));
        timeText.registerEntityModifier(SlideIn(timeText.getX()-xOffset, timeText.getX(), timeText.getY(), timeText.getY()));

        returnMenu.registerEntityModifier(SlideIn(returnMenu.getX()-xOffset, returnMenu.getX(), returnMenu.getY(), returnMenu.getY()));
        newGameGG.registerEntityModifier(SlideIn(newGameGG.getX()-xOffset, newGameGG.getX(), newGameGG.getY(), newGameGG.getY()));
        shareGame.registerEntityModifier(SlideIn(shareGame.getX()-xOffset, shareGame.getX(), shareGame.getY(), shareGame.getY()));
        rateGame.registerEntityModifier(SlideIn(rateGame.getX()-xOffset, rateGame.getX(), rateGame.getY(), rateGame.getY()));

        returnMenuText.registerEntityModifier(SlideIn(returnMenuText.getX()-xOffset, returnMenuText.getX(), returnMenuText.getY(), returnMenuText.getY()));
        newGameGGText.registerEntityModifier(SlideIn(newGameGGText.getX()-xOffset, newGameGGText.getX(), newGameGGText.getY(), newGameGGText.getY()));
        shareGameText.registerEntityModifier(SlideIn(shareGameText.getX()-xOffset, shareGameText.getX(), shareGameText.getY(), shareGameText.getY()));
        rateGameText.registerEntityModifier(SlideIn(rateGameText.getX()-xOffset, rateGameText.getX(), rateGameText.getY(), rateGameText.getY()));

        // Unlike the pause background, this one fades in while it slides from the right.
        gameoverSceneBg.registerEntityModifier(SlideIn(CAMERA_WIDTH, 0, gameoverSceneBg.getY(), gameoverSceneBg.getY()));

    }

    /**
     * Reverses showGameOver: hides the banner, slides every element left and the background right,
     * and clears the child scene once the background slide ends.
     */
    private void hideGameOver() {

        newGameGG.setX(640-(newGameGG.getWidth()/2)-90);

        returnMenu.setX(newGameGG.getX()-167);
        shareGame.setX(newGameGG.getX()+177);
        rateGame.setX(newGameGG.getX()+341);

        congratsText.setX(returnMenu.getX());
        puzzleSolvedText.setX(returnMenu.getX());
        timeText.setX(returnMenu.getX());

        float xOffset = CAMERA_WIDTH * 1.5f;

        // Hide Ad
        hideAd();

        congratsText.registerEntityModifier(SlideOut(congratsText.getX(), congratsText.getX()-xOffset, congratsText.getY(), congratsText.getY()));
        puzzleSolvedText.registerEntityModifier(SlideOut(puzzleSolvedText.getX(), puzzleSolvedText.getX()-xOffset, puzzleSolvedText.getY(), puzzleSolvedText.getY()));
        timeText.registerEntityModifier(SlideOut(timeText.getX(), timeText.getX()-xOffset, timeText.getY(), timeText.getY()));

        returnMenu.registerEntityModifier(SlideOut(returnMenu.getX(), returnMenu.getX()-xOffset, returnMenu.getY(), returnMenu.getY()));
        newGameGG.registerEntityModifier(SlideOut(newGameGG.getX(), newGameGG.getX()-xOffset, newGameGG.getY(), newGameGG.getY()));
        shareGame.registerEntityModifier(SlideOut(shareGame.getX(), shareGame.getX()-xOffset, shareGame.getY(), shareGame.getY()));
        rateGame.registerEntityModifier(SlideOut(rateGame.getX(), rateGame.getX()-xOffset, rateGame.getY(), rateGame.getY()));

        returnMenuText.registerEntityModifier(SlideOut(returnMenuText.getX(), returnMenuText.getX()-xOffset, returnMenuText.getY(), returnMenuText.getY()));
        newGameGGText.registerEntityModifier(SlideOut(newGameGGText.getX(), newGameGGText.getX()-xOffset, newGameGGText.getY(), newGameGGText.getY()));
        shareGameText.registerEntityModifier(SlideOut(shareGameText.getX(), shareGameText.getX()-xOffset, shareGameText.getY(), shareGameText.getY()));
        rateGameText.registerEntityModifier(SlideOut(rateGameText.getX(), rateGameText.getX()-xOffset, rateGameText.getY(), rateGameText.getY()));

        // Slide the background out, then remove the game over scene
        LoopEntityModifier slideOut = new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(.6f, 0, CAMERA_WIDTH, pauseSceneBg.getY(), pauseSceneBg.getY(), EaseStrongInOut.getInstance())), 1);
        // Clears the overlay on the update thread after the 0.6 s slide, from which point the tick
        // and board touches resume.
        slideOut.addModifierListener(new IEntityModifier.IEntityModifierListener()
        {

            @Override
            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
            {
                runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            mGameScene.clearChildScene();
                        }
                });

            }

            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
            {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                });

            }
        });
        gameoverSceneBg.registerEntityModifier(slideOut);

    }

    // =======================
    // Create Tutorial
    // =======================

    private void tutorialScene() {
        // Builds the first-run tutorial: a 75% opaque overlay where each tap advances
        // tutorialStep, moving highlights over a column, a row and a 3x3 box, then pointing the
        // arrow at the hint and note buttons before a closing message. Its elements take their
        // positions from gameboardSquares, hintButton and noteButton, so it must run after those
        // exist.
        mTutorialScene = new CameraScene(mCamera);
        mTutorialScene.setBackgroundEnabled(false);
        mTutorialScene.setTouchAreaBindingOnActionDownEnabled(true);

        // Create Highlight Rectangles
        Rectangle highlightColumn = new Rectangle(gameboardSquares.get(9).getX(), gameboardSquares.get(0).getY(), 60, 540, this.getVertexBufferObjectManager());
        // Highlights column 1: index 9 (column 1, row 0) supplies x and index 0 the board's top y,
        // and 60x540 covers the whole column.
        highlightColumn.setColor(colorManager.getHighlightColor());
        highlightColumn.setAlpha(0.5f);

        // Draw Arrow
        Sprite arrow = new Sprite(10+(highlightColumn.getX()+highlightColumn.getWidth()), gameboardSquares.get(11).getY(),  returnMenuRegion, this.getVertexBufferObjectManager());
        // The arrow reuses the return-to-menu texture, tinted and scaled to 0.6, starting level
        // with row 2 (index 11) just right of the column highlight.
        arrow.setColor(colorManager.getIconColor());
        arrow.setScale(0.6f);

        Text tapAnywhere = new Text(gameboardSquares.get(0).getX(), gameboardSquares.get(0).getY(), mGameBoardFont4, getString(R.string.TapAnywhere), 100, this.getVertexBufferObjectManager());
        // Tap-anywhere prompt centered horizontally at the board's top edge.
        tapAnywhere.setX(640-(tapAnywhere.getWidth()/2));
        tapAnywhere.setColor(colorManager.getKeyboardTextColor());

        // Draw Text
        Text tutorialText = new Text(arrow.getX()+arrow.getWidth()+10, arrow.getY()-15, mGameBoardFont4, getString(R.string.TutorialColumn), 200, this.getVertexBufferObjectManager());
        // Tutorial text, capacity 200 characters, placed to the right of the arrow.
        tutorialText.setColor(colorManager.getKeyboardTextColor());

        // Highlight Row
        final Rectangle highlightRow = new Rectangle(gameboardSquares.get(6).getX(), gameboardSquares.get(6).getY(), 540, 60, this.getVertexBufferObjectManager());
        // Row highlight over row 6 (index 6 is column 0, row 6), invisible until step 0 fades it
        // in.
        highlightRow.setColor(colorManager.getHighlightColor());
        highlightRow.setAlpha(0);
        // Highlight Small Square
        final Rectangle highlightSquare = new Rectangle(gameboardSquares.get(6).getX(), gameboardSquares.get(6).getY(), 180, 180, this.getVertexBufferObjectManager());
        // Box highlight over columns 0 to 2 and rows 6 to 8, invisible until step 1.
        highlightSquare.setColor(colorManager.getHighlightColor());
        highlightSquare.setAlpha(0);

        // Full-screen touch rectangle: DOWN clicks, UP runs the current step's transition and then
        // increments tutorialStep.
        final Rectangle background = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch(pTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        // Step 0: the column highlight and the arrow and text fade out over 0.3 s;
                        // when the column fade ends, the row highlight fades in to 0.5 and the
                        // arrow, turned -90 degrees just below row 5's top, reappears with the row
                        // text above it.
                        if (tutorialStep == 0) {

                            // fadeIn stops at 0.5 alpha for highlight rectangles and fadeIn2 at
                            // full alpha for the arrow and text; the arrow gets deep copies
                            // because a modifier instance keeps its own elapsed time and drives
                            // one entity.
                            LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
                            LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1.0f)), 1);

                            LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.5f, 0)), 1);
                            LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1.0f, 0)), 1);
                            // Dissapear

                            fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener()
                            {

                                // Runs when the column fade-out completes, since this listener is
                                // attached to the fadeOut registered on highlightColumn.
                                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {
                                    highlightRow.registerEntityModifier(fadeIn);

                                    arrow.setY(gameboardSquares.get(5).getY()+20);
                                    arrow.setRotation(-90);
                                    tutorialText.setText(getString(R.string.TutorialRow));
                                    tutorialText.setY(arrow.getY()-tutorialText.getHeight()-30);
                                    tutorialText.setX(arrow.getX());

                                    arrow.registerEntityModifier(fadeIn2.deepCopy());
                                    tutorialText.registerEntityModifier(fadeIn2.deepCopy());

                                }

                                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {

                                }
                            });

                            highlightColumn.registerEntityModifier(fadeOut);
                            arrow.registerEntityModifier(fadeOut2.deepCopy());
                            // tutorialText gets the original fadeOut2 instance while the arrow
                            // gets a copy.
                            tutorialText.registerEntityModifier(fadeOut2);

                        }

                        // Step 1 cancels fades still running from a quick tap, then moves from the
                        // row highlight to the 3x3 box with the same fade-out, fade-in pattern.
                        if (tutorialStep == 1) {
                            // Highlight next
                            highlightRow.clearEntityModifiers();
                            highlightSquare.clearEntityModifiers();
                            arrow.clearEntityModifiers();
                            tutorialText.clearEntityModifiers();

                            LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
                            LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1.0f)), 1);

                            LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.5f, 0)), 1);
                            LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1.0f, 0)), 1);
                            // Dissapear

                            fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener()
                            {

                                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {
                                    highlightSquare.registerEntityModifier(fadeIn);

                                    arrow.setY(gameboardSquares.get(5).getY()+20);
                                    arrow.setRotation(-90);
                                    tutorialText.setText(getString(R.string.TutorialSquare));
                                    tutorialText.setY(arrow.getY()-tutorialText.getHeight()-30);
                                    tutorialText.setX(arrow.getX());

                                    arrow.registerEntityModifier(fadeIn2.deepCopy());
                                    tutorialText.registerEntityModifier(fadeIn2.deepCopy());

                                }

                                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {

                                }
                            });

                            highlightRow.registerEntityModifier(fadeOut);
                            arrow.registerEntityModifier(fadeOut2.deepCopy());
                            tutorialText.registerEntityModifier(fadeOut2);

                        }

                        // Step 2 fades out the box, arrow and text, then shows the fill-in message
                        // centered on screen, leaving the arrow hidden.
                        if (tutorialStep == 2) {
                            // Highlight next
                            highlightRow.clearEntityModifiers();
                            highlightSquare.clearEntityModifiers();
                            arrow.clearEntityModifiers();
                            tutorialText.clearEntityModifiers();

                            LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
                            LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1.0f)), 1);

                            LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.5f, 0)), 1);
                            LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1.0f, 0)), 1);
                            // Dissapear

                            fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener()
                            {

                                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {

                                    tutorialText.setText(getString(R.string.TutorialFill));
                                    tutorialText.setY((CAMERA_HEIGHT/2)-(tutorialText.getHeight()/2));
                                    tutorialText.setX(640-(tutorialText.getWidth()/2));
                                    tutorialText.registerEntityModifier(fadeIn2.deepCopy());

                                }

                                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {

                                }
                            });

                            highlightSquare.registerEntityModifier(fadeOut);
                            arrow.registerEntityModifier(fadeOut2.deepCopy());
                            tutorialText.registerEntityModifier(fadeOut2);

                        }

                        // Step 3 fades out the text; when that ends, the arrow moves 50 px above
                        // the hint button and the hint text appears above and to its left, both
                        // fading in.
                        if (tutorialStep == 3) {
                            // Highlight next
                            arrow.clearEntityModifiers();
                            tutorialText.clearEntityModifiers();

                            LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
                            LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1.0f)), 1);

                            LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f,0.5f, 0)), 1);
                            LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1.0f, 0)), 1);
                            // Dissapear

                            fadeOut2.addModifierListener(new IEntityModifier.IEntityModifierListener()
                            {

                                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {
                                    arrow.setY(hintButton.getY()-50);
                                    arrow.setX(hintButton.getX());
                                    tutorialText.setText(getString(R.string.TutorialHint));
                                    tutorialText.setY(arrow.getY()-tutorialText.getHeight()-30);
                                    tutorialText.setX(arrow.getX()-tutorialText.getWidth()+30);

                                    arrow.registerEntityModifier(fadeIn2.deepCopy());
                                    tutorialText.registerEntityModifier(fadeIn2.deepCopy());

                                }

                                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {

                                }
                            });

                            tutorialText.registerEntityModifier(fadeOut2);

                        }

                        // Step 4 fades out arrow and text, then points them at the note button the
                        // same way.
                        if (tutorialStep == 4) {
                            // Highlight next
                            arrow.clearEntityModifiers();
                            tutorialText.clearEntityModifiers();

                            LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
                            LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1.0f)), 1);

                            LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.5f, 0)), 1);
                            LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1.0f, 0)), 1);
                            // Dissapear

                            fadeOut2.addModifierListener(new IEntityModifier.IEntityModifierListener()
                            {

                                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {
                                    arrow.setY(noteButton.getY()-50);
                                    arrow.setX(noteButton.getX());
                                    tutorialText.setText(getString(R.string.TutorialNote));
                                    tutorialText.setY(arrow.getY()-tutorialText.getHeight()-30);
                                    tutorialText.setX(arrow.getX()-tutorialText.getWidth()+30);

                                    arrow.registerEntityModifier(fadeIn2.deepCopy());
                                    tutorialText.registerEntityModifier(fadeIn2.deepCopy());

                                }

                                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {

                                }
                            });

                            arrow.registerEntityModifier(fadeOut2.deepCopy());
                            tutorialText.registerEntityModifier(fadeOut2);

                        }

                        // Step 5 fades out arrow and text, then centers the completion message;
                        // the arrow stays hidden.
                        if (tutorialStep == 5) {
                            // Highlight next
                            arrow.clearEntityModifiers();
                            tutorialText.clearEntityModifiers();

                            LoopEntityModifier fadeIn = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 0.5f)), 1);
                            LoopEntityModifier fadeIn2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1.0f)), 1);

                            LoopEntityModifier fadeOut = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0.5f, 0)), 1);
                            LoopEntityModifier fadeOut2 = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 1.0f, 0)), 1);
                            // Dissapear

                            fadeOut2.addModifierListener(new IEntityModifier.IEntityModifierListener()
                            {

                                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {
                                    tutorialText.setText(getString(R.string.TutorialComplete));
                                    tutorialText.setX(640-(tutorialText.getWidth()/2));
                                    tutorialText.setY((CAMERA_HEIGHT/2)-(tutorialText.getHeight()/2));

                                    tutorialText.registerEntityModifier(fadeIn2.deepCopy());

                                }

                                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
                                {

                                }
                            });

                            arrow.registerEntityModifier(fadeOut2.deepCopy());
                            tutorialText.registerEntityModifier(fadeOut2);

                        }

                        // Step 6 stores showTutorial false so the tutorial is not built on later
                        // launches, then removes the overlay; closing it earlier with the back
                        // button does not store this setting.
                        if (tutorialStep == 6) {
                            // Save New Prefs
                            SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                            SharedPreferences.Editor prefEditor = settings.edit();

                            showTutorial = false;
                            prefEditor.putBoolean("showTutorial", showTutorial);
                            prefEditor.commit();

                            mGameScene.clearChildScene();
                        }

                        // Incremented after the step's branch runs, so each tap runs exactly one
                        // step.
                        tutorialStep++;

                        break;
                }
                return true;
            }
        };
        background.setColor(colorManager.getBackgroundColor());
        // Three-quarter alpha lets the board show through behind the highlights.
        background.setAlpha(0.75f);

        // Attached first so the highlights, arrow and texts draw above it.
        mTutorialScene.attachChild(background); // Attach Background
        mTutorialScene.attachChild(highlightColumn);
        mTutorialScene.attachChild(highlightRow);
        mTutorialScene.attachChild(highlightSquare);
        mTutorialScene.attachChild(arrow);
        mTutorialScene.attachChild(tapAnywhere);
        mTutorialScene.attachChild(tutorialText);

        // Attach Menu Touch Areas
        mTutorialScene.registerTouchArea(background);
        // Modal on update and touch like the other overlays, so the clock stands still while the
        // tutorial is open.
        mGameScene.setChildScene(mTutorialScene,false, true, true);

    }

    /**
     * Slide-out: after a zero delay, fades from 1 to 0 over 0.2 s while moving from (fromX, fromY)
     * to (toX, toY) over 0.6 s with strong ease-in-out, played once. A deep copy is returned so
     * each entity gets its own instance.
     */
    private LoopEntityModifier SlideOut(float fromX, float toX, float fromY, float toY) {


        LoopEntityModifier animation = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0),  new ParallelEntityModifier(new AlphaModifier(0.2f, 1, 0),new MoveModifier(.6f, fromX, toX, fromY, toY, EaseStrongInOut.getInstance()))), 1);

        return animation.deepCopy();
    }

    /**
     * Slide-in: same move and timing, with a 0.6 s fade from 0 to 1 spanning the whole move.
     */
    private LoopEntityModifier SlideIn(float fromX, float toX, float fromY, float toY) {


        LoopEntityModifier animation = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0), new ParallelEntityModifier(new AlphaModifier(0.6f, 0, 1), new MoveModifier(.6f, fromX, toX, fromY, toY, EaseStrongInOut.getInstance()))), 1);

        return animation.deepCopy();
    }

    /**
     * Move only, no fade; used for the pause background so it stays opaque while it slides in.
     */
    private LoopEntityModifier SlideNoAlpha(float fromX, float toX, float fromY, float toY) {


        LoopEntityModifier animation = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0), new MoveModifier(.6f, fromX, toX, fromY, toY, EaseStrongInOut.getInstance())), 1);

        return animation.deepCopy();
    }

    // =======================
    // Game Functionality
    // =======================

    private void restartGame() {

        // Clear Game Data
        gameLogic.restartLevel(gameboardValues);

        // Clear Note Data
        for (int i = 0; i < noteArray.size(); i++) {
            // Notes are hidden, not removed; the one-second cleanup later disposes those left with
            // no visible digit once note mode is off.
            noteArray.get(i).hideNote();
        }


        // Refreshed from GameLogic after restartLevel, which runs first in this method, then
        // right-aligned again.
        timerText.setText(gameLogic.getTimerText());
        timerText.setX(CAMERA_WIDTH-timerText.getWidth()-15);
    }

    /**
     * Writes the game to the "Sudoku" preferences: the destroy flag, clock values, difficulty and
     * level, the combined board as 81 digits, and all notes as 11-character records plus a note
     * count. restoreLevel reads the same keys in the same layout.
     */
    private void saveLevel() {

        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
        SharedPreferences.Editor prefEditor = settings.edit();

        // Save Level Settings
        destroy = true;
        // The timer values go out as seconds, minutes and hours from slots 0, 1 and 2, the order
        // setTimerTextValues takes them back in restoreLevel.
        int[] timerValues = gameLogic.getTimerTextValues();
        prefEditor.putBoolean("destroy", destroy);
        prefEditor.putInt("timerValue", gameLogic.getTimerValue());
        prefEditor.putInt("timerSeconds", timerValues[0]);
        prefEditor.putInt("timerMinutes", timerValues[1]);
        prefEditor.putInt("timerHours", timerValues[2]);
        prefEditor.putInt("puzzleDifficulty", puzzleDifficulty);
        prefEditor.putInt("puzzleLevel", puzzleLevel);

        // SAVE USER NUMBERS
        String userPuzzle = "";
        // One char per cell in column-major order; values are appended with String.valueOf, so the
        // format holds while every cell of the combined board is a single digit 0 to 9.
        for (int i = 0; i < 81; i++) {
            userPuzzle += String.valueOf(gameLogic.getGivenAndUserSudokuPuzzle()[i]);
        }
        prefEditor.putString("userSudokuPuzzle", userPuzzle);

        // SAVE NOTES
        String notes = "";
        // Per note: column digit, row digit, then nine flags, 1 for a visible digit and 0 for
        // hidden; a note in column 3, row 5 showing 1 and 9 becomes "35100000001".
        for (int i = 0; i < noteArray.size(); i++) {

            // Save X & Y
            notes += String.valueOf(noteArray.get(i).xCoord);
            notes += String.valueOf(noteArray.get(i).yCoord);

            if (noteArray.get(i).number1.isVisible()) {
                notes += "1";
            } else {
                notes += "0";
            }
            if (noteArray.get(i).number2.isVisible()) {
                notes += "1";
            } else {
                notes += "0";
            }
            if (noteArray.get(i).number3.isVisible()) {
                notes += "1";
            } else {
                notes += "0";
            }
            if (noteArray.get(i).number4.isVisible()) {
                notes += "1";
            } else {
                notes += "0";
            }
            if (noteArray.get(i).number5.isVisible()) {
                notes += "1";
            } else {
                notes += "0";
            }
            if (noteArray.get(i).number6.isVisible()) {
                notes += "1";
            } else {
                notes += "0";
            }
            if (noteArray.get(i).number7.isVisible()) {
                notes += "1";
            } else {
                notes += "0";
            }
            if (noteArray.get(i).number8.isVisible()) {
                notes += "1";
            } else {
                notes += "0";
            }
            if (noteArray.get(i).number9.isVisible()) {
                notes += "1";
            } else {
                notes += "0";
            }


        }
        prefEditor.putString("notes", notes);
        // The count lets restoreLevel step through the string in 11-character records without
        // separators.
        prefEditor.putInt("noteAmount", noteArray.size());

        // commit writes synchronously, so the save is stored before the lifecycle callback
        // returns.
        prefEditor.commit();

    }

    /**
     * Rebuilds a saved game: restores the clock, redraws the saved puzzle's givens with
     * drawPuzzle, lays the saved player digits over them, then recreates each note from its
     * 11-character record. Expects the strings saveLevel wrote; a shorter board string or notes
     * string makes the array index or charAt calls throw.
     */
    private void restoreLevel() {
        SharedPreferences settings = getSharedPreferences("Sudoku", 0);

        // Restore Timer
        gameLogic.setTimerTextValues(settings.getInt("timerSeconds", 0), settings.getInt("timerMinutes", 0), settings.getInt("timerHours", 0));
        // Clock values go back into GameLogic first, and the label is refreshed and right-aligned
        // at once.
        gameLogic.setTimerValue(settings.getInt("timerValue", 0));
        timerText.setText(gameLogic.getTimerText());
        timerText.setX(CAMERA_WIDTH-timerText.getWidth()-15);

        // The current values serve as fallbacks when the keys are missing.
        puzzleDifficulty = settings.getInt("puzzleDifficulty", puzzleDifficulty);
        puzzleLevel = settings.getInt("puzzleLevel", puzzleLevel);

        // Draw Puze Copy
        drawPuzzle(puzzleDifficulty, puzzleLevel);

        // BRING IN OLD USER NUMBERS
        String puzzle = settings.getString("userSudokuPuzzle", "");
        // 81 ints from the saved combined board, in the same column-major order.
        int[] tempUserSudokuPuzzle = stringToNumberArray(puzzle);

        for (int i = 0; i < 81; i++) {
            // Only cells whose saved value differs from the given value are written back: given
            // cells match, so a given 5 is left alone, while a saved 7 where the given is 0
            // becomes a user entry.
            if (gameLogic.getGivenSudokuPuzzle()[i] != tempUserSudokuPuzzle[i]) {
                // Do not replace given numbers
                gameLogic.setUserSudokuPuzzle(i, tempUserSudokuPuzzle[i]);
                gameLogic.setGivenAndUserSudokuPuzzle(i, tempUserSudokuPuzzle[i]);

                Text text = gameboardValues.get(i);
                text.setText(String.valueOf(tempUserSudokuPuzzle[i]));
                // The text is made visible only for a non-zero value.
                if (tempUserSudokuPuzzle[i] != 0) {
                    text.setVisible(true);
                }
            }
        }

        // RESTORE NOTES
        int noteAmount = settings.getInt("noteAmount", 0);

        String notes = settings.getString("notes","");

        // Record i starts at i*11: the column at +0, the row at +1 and the flags for digits 1 to 9
        // at +2 through +10.
        for (int i = 0; i < noteAmount; i++) {
            char xChar = notes.charAt((0 + i * 11));
            char yChar = notes.charAt((1 + i * 11));
            char number1 = notes.charAt((2 + i * 11));
            char number2 = notes.charAt((3 + i * 11));
            char number3 = notes.charAt((4 + i * 11));
            char number4 = notes.charAt((5 + i * 11));
            char number5 = notes.charAt((6 + i * 11));
            char number6 = notes.charAt((7 + i * 11));
            char number7 = notes.charAt((8 + i * 11));
            char number8 = notes.charAt((9 + i * 11));
            char number9 = notes.charAt((10 + i * 11));

            // Each char is parsed on its own, so columns and rows must be single digits, which 0
            // to 8 are.
            int noteX = Integer.parseInt(String.valueOf(xChar));
            int noteY = Integer.parseInt(String.valueOf(yChar));

            int num1 = Integer.parseInt(String.valueOf(number1));
            int num2 = Integer.parseInt(String.valueOf(number2));
            int num3 = Integer.parseInt(String.valueOf(number3));
            int num4 = Integer.parseInt(String.valueOf(number4));
            int num5 = Integer.parseInt(String.valueOf(number5));
            int num6 = Integer.parseInt(String.valueOf(number6));
            int num7 = Integer.parseInt(String.valueOf(number7));
            int num8 = Integer.parseInt(String.valueOf(number8));
            int num9 = Integer.parseInt(String.valueOf(number9));

            // noteMode is true while each note is built and set back to false after its flags are
            // applied.
            noteMode = true;
            drawNote(noteX, noteY);

            // The note just drawn is the last in noteArray, since drawNote appends; flag 1 shows
            // the digit, anything else hides it.
            if (num1 == 1) {
                noteArray.get(noteArray.size()-1).number1.setVisible(true);
            } else {
                noteArray.get(noteArray.size()-1).number1.setVisible(false);
            }
            if (num2 == 1) {
                noteArray.get(noteArray.size()-1).number2.setVisible(true);
            } else {
                noteArray.get(noteArray.size()-1).number2.setVisible(false);
            }
            if (num3 == 1) {
                noteArray.get(noteArray.size()-1).number3.setVisible(true);
            } else {
                noteArray.get(noteArray.size()-1).number3.setVisible(false);
            }
            if (num4 == 1) {
                noteArray.get(noteArray.size()-1).number4.setVisible(true);
            } else {
                noteArray.get(noteArray.size()-1).number4.setVisible(false);
            }
            if (num5 == 1) {
                noteArray.get(noteArray.size()-1).number5.setVisible(true);
            } else {
                noteArray.get(noteArray.size()-1).number5.setVisible(false);
            }
            if (num6 == 1) {
                noteArray.get(noteArray.size()-1).number6.setVisible(true);
            } else {
                noteArray.get(noteArray.size()-1).number6.setVisible(false);
            }
            if (num7 == 1) {
                noteArray.get(noteArray.size()-1).number7.setVisible(true);
            } else {
                noteArray.get(noteArray.size()-1).number7.setVisible(false);
            }
            if (num8 == 1) {
                noteArray.get(noteArray.size()-1).number8.setVisible(true);
            } else {
                noteArray.get(noteArray.size()-1).number8.setVisible(false);
            }
            if (num9 == 1) {
                noteArray.get(noteArray.size()-1).number9.setVisible(true);
            } else {
                noteArray.get(noteArray.size()-1).number9.setVisible(false);
            }
            noteMode = false;

        }




    }

    /**
     * Picks a random level at the current difficulty (levels 0 to 49 unless that difficulty is
     * purchased), clears the solved state, selects cell (0,0), draws the new puzzle, resets
     * entries, notes and clock label, then refreshes highlights and keypad.
     */
    private void startNewGame() {

        // Generate Random Puzzle Number
        if (puzzleDifficulty == 1) {
            if (purchasedEasy) {
                puzzleLevel = getRandomWithExclusion(rnd,0, easyPuzzle.unsolvedPuzzle.length-1);
            } else {
                puzzleLevel = getRandomWithExclusion(rnd,0, 49);
            }
        }
        if (puzzleDifficulty == 2) {
            if (purchasedMedium) {
                puzzleLevel = getRandomWithExclusion(rnd,0, mediumPuzzle.unsolvedPuzzle.length-1);
            } else {
                puzzleLevel = getRandomWithExclusion(rnd,0, 49);
            }
        }
        if (puzzleDifficulty == 3) {
            if (purchasedHard) {
                puzzleLevel = getRandomWithExclusion(rnd,0, hardPuzzle.unsolvedPuzzle.length-1);
            } else {
                puzzleLevel = getRandomWithExclusion(rnd,0, 49);
            }
        }
        if (puzzleDifficulty == 4) {
            if (purchasedVeryHard) {
                puzzleLevel = getRandomWithExclusion(rnd,0, vhardPuzzle.unsolvedPuzzle.length-1);
            } else {
                puzzleLevel = getRandomWithExclusion(rnd,0, 49);
            }
        }

        gameover = false;
        xCoord = 0; yCoord = 0;

        drawPuzzle(puzzleDifficulty, puzzleLevel);
        // restartGame runs after drawPuzzle so the notes and clock label from the previous game
        // are cleared for the new one.
        restartGame();
        highlightSquares();
        updateKeyboard();

    }

    /**
     * Returns a uniform int from start to end inclusive, skipping the excluded values, which must
     * be ascending and inside the range. It draws from a range shortened by the number of
     * exclusions, then steps past each exclusion at or below the draw. With start 0, end 49 and
     * excludes 10 and 20, nextInt(48) may give 15; 15 is not below 10, so it becomes 16, which is
     * below 20, so 16 is returned. Every call in this class passes no exclusions.
     */
    public int getRandomWithExclusion(Random rnd, int start, int end, int... exclude) {
        // end - start + 1 is the size of the inclusive range; for 0 to 49 with no exclusions this
        // is nextInt(50), giving 0 to 49.
        int random = start + rnd.nextInt(end - start + 1 - exclude.length);
        for (int ex : exclude) {
            // Stops at the first exclusion above the current value; any later one is larger, given
            // ascending order.
            if (random < ex) {
                break;
            }
            random++;
        }
        return random;
    }

    /**
     * Only with the smart keyboard on: each key refreshes its dots from the combined board and its
     * own state from the selected cell, the combined board and the user entries.
     */
    private void updateKeyboard() {

        if (smartKeyboard) {
            for (int i = 0; i < 9; i++) {
                keyboard.get(i).updateCircles(gameLogic.getGivenAndUserSudokuPuzzle());
                keyboard.get(i).updateNumbers(xCoord, yCoord, gameLogic.getGivenAndUserSudokuPuzzle(), gameLogic.getUserSudokuPuzzle());
            }
        }

    }

    /**
     * Tick step: GameLogic advances the clock, and the label is re-read and right-aligned because
     * its width changes with the digits.
     */
    private void timer() {
        gameLogic.updateTimer();
        timerText.setText(gameLogic.getTimerText());
        timerText.setX(CAMERA_WIDTH-timerText.getWidth()-15);
    }

    // =======================
    // MOBILE ADS
    // =======================

    private void showAd() {

        // Looks up the banner view in the activity layout; the visibility change and ad load are
        // posted to the UI thread because callers run on the engine's thread.
        if (showAds) {
            final View ads = findViewById(R.id.game_ad);
            final AdView adView = (AdView) findViewById(R.id.game_ad);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Makes the banner visible and requests a fresh ad each time an overlay opens.
                    ads.setVisibility(View.VISIBLE);
                    // Create an ad request.
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    // Start loading the ad in the background.
                    adView.loadAd(adRequest);
                }
            });
        }
    }

    private void hideAd() {

        // Hides the banner from the UI thread; only its visibility changes and no request is made.
        if (showAds) {

            final View ads = findViewById(R.id.game_ad);
            AdView adView = (AdView) findViewById(R.id.game_ad);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ads.setVisibility(View.INVISIBLE);
                }
            });
        }

    }

    /**
     * The three sound helpers play their effect only while the sound setting is on.
     */
    private void playGameoverSound() {
        if (sound) {
            mGameover.play();
        }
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

    /**
     * Debug helper: for each very hard solved puzzle, counts how often each digit 1 to 9 occurs
     * and logs the counts; a correctly solved grid gives nine of each.
     */
    private void checkValid() {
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

            for (int k = 0; k < valid.length; k++) {
                if (valid[k] == 1) {
                    number1++;
                }
                if (valid[k] == 2) {
                    number2++;
                }
                if (valid[k] == 3) {
                    number3++;
                }
                if (valid[k] == 4) {
                    number4++;
                }
                if (valid[k] == 5) {
                    number5++;
                }
                if (valid[k] == 6) {
                    number6++;
                }
                if (valid[k] == 7) {
                    number7++;
                }
                if (valid[k] == 8) {
                    number8++;
                }
                if (valid[k] == 9) {
                    number9++;
                }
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

    /**
     * Back closes whichever overlay is open: game over goes to the menu, pause slides the menu
     * away, and the tutorial closes at once without storing its setting. With no overlay, the game
     * is saved and the menu activity is started before this one finishes.
     */
    @Override
    public void onBackPressed() {

        // Override Back Action

        Scene scene = this.mEngine.getScene();
        if (scene.hasChildScene()) {
            Scene currentChild = scene.getChildScene();

            if (currentChild == mGameOverScene) {
                // Return To Main Menu
                Intent startIntent = new Intent(GameTablet.this, InterfaceTablet.class);
                startActivity(startIntent);
                finish();
            }

            if (currentChild == mPauseScene) {
                hidePauseScene();
            }

            if (currentChild == mTutorialScene) {
                mGameScene.clearChildScene();
            }

        } else {
            // Saved explicitly before leaving; onPauseGame saves again as the activity goes down.
            saveLevel();
            // Return To Main Menu
            Intent startIntent = new Intent(GameTablet.this, InterfaceTablet.class);
            startActivity(startIntent);
            finish();
        }
    }


    /**
     * Creates and starts loading the interstitial shown after a solve, only when ads are enabled;
     * the load is posted to the UI thread.
     */
    private void createFullScreenAd() {
        if (showAds) {
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Begin loading your interstitial.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                     interstitial.loadAd(adRequest);
                }
            });
        }
    }

    /**
     * Shows the interstitial from the UI thread after a solve, only when ads are enabled.
     */
    private void showFullScreenAd() {

        if (showAds) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitial.show();
                }
            });
        }

    }

    // ---------------------------------------------
    // INIT Colors and Textures
    // ---------------------------------------------

    private void setSpriteColors() {

        // Set Hint Button Colors
        hintButton.setColor(colorManager.getKeyboardIconColor());
        // Tints the side-column, pause and game-over icons with theme colors, so it must run after
        // pauseScene, gameoverScene and the side-column sprites are created; the note frame's
        // alpha returns to 0, the note-mode-off state.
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

    /**
     * Empty: without sign-in the achievement helpers below make no calls, since each checks
     * mHelper.isSignedIn() first.
     */
    @Override
    public void onSignInFailed() {

    }

    /**
     * Nothing extra happens on sign-in; achievements are sent at the moments they are earned.
     */
    @Override
    public void onSignInSucceeded() {

    }

    /**
     * Offer redemption has an empty body on this screen.
     */
    @Override
    public void onRedeemAutomaticOffer(Offer offer) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics activity tracking starts and stops with the activity's visible lifetime.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * On a solve, while signed in: unlocks the difficulty's achievement and submits its
     * leaderboard score, unlocks the time-based and no-notes achievements, and checks stored high
     * scores for the all-levels achievements.
     */
    private void gameOverAchievements() {

        if (mHelper.isSignedIn()) {

            // Achievements
            if (puzzleDifficulty == 1) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_easy_does_it));
                // The score is the timer value times 1000, so a timer value of 125 submits 125000.
                Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_easy_difficulty), gameLogic.getTimerValue() * 1000);
            }
            if (puzzleDifficulty == 2) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_medium_is_the_way));
                Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_medium_difficulty), gameLogic.getTimerValue() * 1000);
            }
            if (puzzleDifficulty == 3) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_no_sweat));
                Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_hard_difficulty), gameLogic.getTimerValue() * 1000);
            }
            if (puzzleDifficulty == 4) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_einstein));
                Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_very_hard_difficulty), gameLogic.getTimerValue() * 1000);
            }


            // The speed checks can unlock together: a timer value of 55 meets both 90 and 60,
            // while 3600 or more unlocks the long-game achievement.
            if (gameLogic.getTimerValue() <= 90) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_speedy_racer));
            }
            if (gameLogic.getTimerValue() <= 60) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_lightning_quick));
            }
            if (gameLogic.getTimerValue() >= 3600) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_this_took_a_while));
            }
            // noNotes is cleared only by note actions made while signed in.
            if (noNotes) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_no_notes));
            }

            // Check whether every puzzle of each difficulty has a highscore
            SharedPreferences settings = getSharedPreferences("Sudoku", 0);
            Boolean allEasy = true;
            Boolean allMedium = true;
            Boolean allHard = true;
            Boolean allVhard = true;
            String sharedPrefsString = "";

            // One loop over the easy puzzle count checks the four high-score key families, named
            // like "easyHighscores0Value"; a key never written reads back as the sentinel
            // 999999999 and marks that difficulty incomplete.
            int puzzleLength = easyPuzzle.solvedPuzzle.length;
            for (int i = 0; i < puzzleLength; i++) {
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
            // The final achievement needs all four difficulties complete.
            if (allEasy && allMedium && allHard && allVhard) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_addicted));
            }

        }

    }

    /**
     * Each hint press adds 1 to one achievement and unlocks another.
     */
    private void hintButtonAchievements() {

        if (mHelper.isSignedIn()) {
            Games.Achievements.increment(getApiClient(), getString(R.string.achievement_needy), 1);
            Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_i_need_help));
        }

    }

    private void noteButtonAchievements() {

        if (mHelper.isSignedIn()) {
            // A note toggle marks the game as using notes, then increments and unlocks the note
            // achievements.
            noNotes = false;
            Games.Achievements.increment(getApiClient(), getString(R.string.achievement_pencil_master), 1);
            Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_pencils_are_the_way_to_go));
        }

    }

    /**
     * The long-press fill marks note use and unlocks its own achievement.
     */
    private void noteAllButtonAchievements() {

        if (mHelper.isSignedIn()) {
            noNotes = false;
            Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_lazy_bones));
        }

    }

    /**
     * Each erase press adds 1 to an achievement.
     */
    private void earseButtonAchievements() {

        if (mHelper.isSignedIn()) {
            Games.Achievements.increment(getApiClient(), getString(R.string.achievement_wrongfully_pressed), 1);
        }

    }

    /**
     * Each new game started from the pause or game-over screen adds 1 to five count achievements.
     */
    private void newGameAchievements() {

        if (mHelper.isSignedIn()) {
            Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_addict), 1);
            Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_novice), 1);
            Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_apprentice), 1);
            Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_master), 1);
            Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_guru), 1);
        }

    }

    /**
     * Unlocked when the rate button is released; share works the same way below.
     */
    private void rateButtonAchievement() {

        if (mHelper.isSignedIn()) {
            Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_rate_me));
        }

    }

    private void shareButtonAchievement() {

        if (mHelper.isSignedIn()) {
            Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_shoutout));
        }

    }


}
