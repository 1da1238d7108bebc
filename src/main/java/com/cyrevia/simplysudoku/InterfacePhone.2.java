package com.cyrevia.simplysudoku;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import com.batch.android.BatchUnlockListener;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.util.debug.Debug;

public class InterfacePhone extends GBaseGameActivity implements BatchUnlockListener {
	//Screen height in camera units, computed from the device (see onCreateEngineOptions())
	private static int CAMERA_HEIGHT = 1280;
	
	//AndEngine entities
	protected Camera mCamera;
	protected Scene mGameScene;	
	protected Scene scene;
	
	private Rectangle sceneBg;
	
	//Fonts
	private Font bigFont;
	private Font smallFont;
	private Font buttonFont;
	
	//Main menu button textures
	private BitmapTextureAtlas myResumeGameAtlas;
	private ITextureRegion myResumeGameRegion;
	
	private BitmapTextureAtlas myNewGameAtlas;
	private ITextureRegion myNewGameRegion;
	
	private BitmapTextureAtlas mySettingsAtlas;
	private ITextureRegion mySettingsRegion;
	
	//Online menu button textures
	private BitmapTextureAtlas myOnlineAtlas;
	private ITextureRegion myOnlineRegion;
	
	private BitmapTextureAtlas myAdsAtlas;
	private ITextureRegion myAdsRegion;
	
	private BitmapTextureAtlas mySignInAtlas;
	private ITextureRegion mySignInRegion;
	
	private BitmapTextureAtlas myAchievementsAtlas;
	private ITextureRegion myAchievementsRegion;
	
	private BitmapTextureAtlas myLeaderboardsAtlas;
	private ITextureRegion myLeaderboardsRegion;
	
	//Settings menu
	private Font toggleHeader;
	private Font toggleDescription;
	
	//References to preferences
	private Boolean showAds = true;
	
	private Boolean purchasedEasy = false;
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;
	
	//All game colors
	private ColorManager colorManager = new ColorManager();
	
	//Puzzle information
	private int puzzleDifficulty = 1;
	private int puzzleLevel = 0;
	
	//Back button
	private BitmapTextureAtlas myBackButtonAtlas;
	private ITextureRegion myBackButtonRegion;
	
	private Boolean sound = true;
	
	//Selector box entities
	private BitmapTextureAtlas mySelectorBgAtlas;
	private ITextureRegion mySelectorBgRegion;
	
	private BitmapTextureAtlas mySelectorAtlas;
	private ITextureRegion mySelectorRegion;
	
	private BitmapTextureAtlas myDifficultyBgAtlas;
	private ITextureRegion myDifficultyBgRegion;
	
	private BitmapTextureAtlas myDifficultySelectorAtlas;
	private ITextureRegion myDifficultySelectorRegion;
	
	private BitmapTextureAtlas myAddAtlas;
	private ITextureRegion myAddRegion;
	
	private BitmapTextureAtlas myStoreAtlas;
	private ITextureRegion myStoreRegion;
	
	//Gift present texture
	private BitmapTextureAtlas myPresentAtlas;
	private ITextureRegion myPresentRegion;
	
	private Boolean destroy;
	
	//Sounds
	private Sound click1;
	private Sound click2;
	
	private Boolean deviceTablet;
	
	private Boolean logInDialogShown;
	
	private int enterTime;
	private int shownTimes;
	
	private Boolean showOtherAppsDialog;
	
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
			
			//Get screen metrics
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			//set camera
			
			int viewWidth = dm.widthPixels;
			int viewHeight = dm.heightPixels;
			// A landscape reading of the display is swapped into portrait order, because the
			// engine is fixed to portrait and the ratio below is always height over width.
			if (viewWidth > viewHeight) {
				int width1 = viewWidth;
				int height1 = viewHeight;
				viewWidth = height1;
				viewHeight = width1;
			}
			
			// Rotation to portrait is already done, so the ratio is always at least 1 and the
			// camera is at least as tall as it is wide. Example: a 1080x1920 display gives ratio
			// 1.777..., so the height is 720*1.777... = 1280.
			float ratio = (float)viewHeight/(float)viewWidth;
			//get values for resolution policy.
			float screenHeight = 720*ratio;
			// The cast truncates the height toward zero, so the fraction is dropped. The camera,
			// the resolution policy and the full-screen background rectangle in loadScenes() all
			// read this value, so it must be set before any of them.
			CAMERA_HEIGHT = (int)(screenHeight);
			mCamera = new Camera(0, 0, 720, CAMERA_HEIGHT);
			
			//set engine options
			EngineOptions engineOptions = null;
			// The policy keeps the 720 wide by CAMERA_HEIGHT aspect ratio. Since that ratio comes
			// from the device itself, the scene fills the screen with no letterboxing.
			engineOptions = new EngineOptions(true,ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(720, CAMERA_HEIGHT),mCamera);
			
			//set full scene anti-aliasing
	        engineOptions.getRenderOptions().setMultiSampling(true);
	        engineOptions.getAudioOptions().setNeedsMusic(true);
	        engineOptions.getAudioOptions().setNeedsSound(true);
	        engineOptions.getTouchOptions().setNeedsMultiTouch(false);
	        
	        return engineOptions;
	}
	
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
	
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		
		//Log frames per second
        mEngine.registerUpdateHandler(new FPSLogger());
        
        //Get saved theme state
        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
        // A missing theme preference falls back to theme 0.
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
	
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		
		//Register a one-shot timer that loads the game resources and scenes
		mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// The handler unregisters itself first, so that loading and scene building run
				// only once even though the timer would otherwise fire again.
				mEngine.unregisterUpdateHandler(pTimerHandler);
		
				//Load all game resources and scenes
				loadResources();
				// loadScenes() builds entities from the texture regions, fonts and sounds set in
				// loadResources(), so the two calls must stay in this order.
				loadScenes();
				
				try {
					// This sleep blocks the engine update thread for 50 ms before the scene is
					// switched.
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
        
        // Each font gets its own texture atlas. The two large fonts, at sizes 120 and 80, use
        // 512x512 atlases, while the smaller fonts use 256x256 atlases.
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
        
        // If loading a sound fails, the error is only logged. The affected click sound field stays
        // null, and the remaining loading continues.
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
        // The stored value is the last puzzle level, so one is added to get the next level. A
        // missing key gives level 1.
        puzzleLevel ++;
        
        //Get last selected difficulty
        puzzleDifficulty = settings.getInt("puzzleDifficulty", 1);
        
        sound = settings.getBoolean("sound", true);
        
        destroy = settings.getBoolean("destroy", false);
        
        purchasedEasy = settings.getBoolean("purchasedEasy", false);
        purchasedMedium = settings.getBoolean("purchasedMedium", false);
        purchasedHard = settings.getBoolean("purchasedHard", false);
        purchasedVeryHard = settings.getBoolean("purchasedVeryHard", false);        
        
		//Set main game scene
        mGameScene = new Scene();
        
		// With this enabled, a touch area keeps receiving the gesture that started on it even
		// after the finger leaves it.
		mGameScene.setTouchAreaBindingOnActionDownEnabled(true);
		
        // The background rectangle spans the whole camera, which is 720 wide by CAMERA_HEIGHT
        // tall.
        sceneBg = new Rectangle(0, 0, 720,CAMERA_HEIGHT,getVertexBufferObjectManager());
        sceneBg.setColor(colorManager.getBackgroundColor());
        mGameScene.attachChild(sceneBg);
        
        //Check device type
        deviceTablet = getIntent().getBooleanExtra("deviceTablet", true);
        
        //Load all entities
        setHeader();
        
        // Menus are created in this fixed order after the header. Later entities are attached on
        // top of earlier ones in the scene.
        setMainMenu();
		setOnlineMenu();
		setSettingsMenu();
		setNewGameMenu();
		setBuyPuzzles();
		setBackButton();
		
		showAd();
		
		// This flag is cleared before the check, so it is true only when the log in dialog is
		// shown on this launch.
		logInDialogShown = false;
		Boolean banner = settings.getBoolean("banner", true);
		// The log in dialog appears only while the "banner" preference is true and the player is
		// not signed in.
		if (banner && !mHelper.isSignedIn()){
			//Display log in dialog
			logInDialogShown = true;
			setDialog();
		}
		
		showOtherAppsDialog = settings.getBoolean("showOtherAppsDialog", true);
		// The other-apps counter only advances on launches where the log in dialog was not shown,
		// so the two dialogs never appear in the same launch.
		if (!logInDialogShown && showOtherAppsDialog) {
			enterTime = settings.getInt("enterTime", 0);
			shownTimes = settings.getInt("shownTimes", 0);
			enterTime++;
			// The dialog appears on every fourth counted launch. Example: stored counts 0, 1 and 2
			// become 1, 2 and 3 with no dialog; stored 3 becomes 4, the dialog opens, and the
			// count is reset to 0.
			if (enterTime > 3){
				setOtherAppsDialog();
				shownTimes++;
				enterTime = 0;
			}
			// Both counters are written back on every counted launch, not only when the dialog is
			// shown.
			prefEditor.putInt("enterTime", enterTime);
			prefEditor.putInt("shownTimes", shownTimes);
			prefEditor.commit();
		}
		
		BatchCreate();
		
		// Support achievements run only when the "showAd" preference is false.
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
	 * This turns a space-separated 81-value puzzle string into column order and writes the result
	 * to the log. It returns nothing and changes no fields.
	 */
	private void convertString(String puzzle) {
		String[] parts = puzzle.split(" ");
		String[] tParts = new String[81];
		int j = 0;
		int i = 0;
		//Transpose the 9x9 grid from rows to columns
		for (int k = 0; k < parts.length; ++k) {
			// Row j and column i are read, with j advancing first, so output position k holds
			// input value (k mod 9)*9 + k/9. Example: k=1 reads parts[9], and k=9 reads parts[1].
			// Input with more than 81 parts overflows tParts, and input with fewer leaves null
			// entries.
			tParts[k] = parts[j*9 + i];
			
			j++;
			if (j==9){
				i++;
				j = 0;
			}
		}
		
		String result = "";
		// The values are joined with no separator. Any null entry left from short input appears as
		// "null" in the joined string.
		for (int m = 0; m < tParts.length-1; ++m){
			result = result + tParts[m];
		}
		result = result + tParts[tParts.length-1];
		Log.d("result11", result);
	}
}
