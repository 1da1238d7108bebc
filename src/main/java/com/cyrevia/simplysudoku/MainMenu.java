/*
 * Shows the game's main menu as an AndEngine scene inside an Android layout that also holds an ad
 * banner. Engine setup sizes a 720-wide camera to the screen's aspect ratio. A plain themed scene
 * is shown first; then a one-shot timer loads textures, fonts and sounds, builds the real menu
 * scene and switches to it. The menu reads the "Sudoku" shared preferences for theme, sound, ads
 * and saved-game state, and for ten seconds after each start or resume it polls them again so the
 * resume row can appear once a saved game exists. Touch rows open the resume, difficulty or
 * settings activities.
 */
package com.cyrevia.simplysudoku;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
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
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.ease.EaseStrongInOut;

public class MainMenu extends LayoutGameActivity{
	
	
	/*
	 * Game Classes
	 */
	protected Scene mGameScene; 
    /**
     * Built in onCreateEngineOptions with the computed CAMERA_HEIGHT, so the whole scene uses a
     * 720-wide coordinate space.
     */
    protected Camera mCamera;
    
	/*
	 *  Scene Objects
	 */
	private Boolean sound = true;
	/**
	 * Set to true on every onResumeGame.
	 */
	private Boolean resume = false;
	protected Scene scene;
	private Rectangle sceneBg;
	private Sprite resumeButton;
	private Sprite startButton;
	private Sprite settingsButton;
	private Text Header1;
	private Text Header2;
	private Text resumeButtonText;
	private Text startButtonText;
	private Text settingsButtonText;
	private Rectangle resumeTouch;
	private Rectangle button1;
	private Rectangle button2;
	private Rectangle button3;
	/**
	 * Shown as the first number of the resume label; it is read from "puzzleDifficulty" and
	 * defaults to 1.
	 */
	private int puzzleDifficulty = 1;
	/**
	 * Holds the stored "puzzleLevel" plus one; a stored 4 is shown as level 5.
	 */
	private int puzzleLevel = 0;
	/**
	 * Counts the half-second polling ticks in loadScenes. Polling stops at 20, about ten seconds,
	 * and onResumeGame resets it to zero.
	 */
	private int counter = 0;
	private ColorManager colorManager = new ColorManager();
	/**
	 * Starts as the stored "showAd" value and is cleared when the first-launch promotion applies;
	 * showAd only loads a banner while it is true.
	 */
	private Boolean showAds = true;
	private ButtonAnimation buttonAnimator = new ButtonAnimation();

	
	
    /*
     *  Resolution
    */
	private static final int CAMERA_WIDTH  = 720;
	/**
	 * Not final, because onCreateEngineOptions overwrites it with the height that keeps the
	 * screen's aspect ratio at a width of 720. Because it is static, every instance shares the
	 * last computed value.
	 */
	private static int CAMERA_HEIGHT = 1280;
	
	
	/* 
	 * Sounds
	 */
	private Sound click1;
	private Sound click2;
	
	/* 
	 * Textures
	 */
	private BitmapTextureAtlas myResumeGameAtlas;
	private BitmapTextureAtlas myNewGameAtlas;
	private BitmapTextureAtlas mySettingsAtlas;
	
	
	/* 
	 * Texture Regions
	 */
	private ITextureRegion myResumeGameRegion;
	private ITextureRegion myNewGameRegion;
	private ITextureRegion mySettingsRegion;
	

		
	/* 
	 * Fonts
	 */
	private Font bigFont;
	private Font smallFont;
	private Font buttonFont;
	
	
	/**
	 * LayoutGameActivity inflates this layout, which must contain both the render surface and the
	 * game_ad view that showAd looks up.
	 */
	@Override
	protected int getLayoutID() 
	{
		return R.layout.gameview;
	}

	/**
	 * The id of the view in gameview that AndEngine renders into.
	 */
	@Override
	protected int getRenderSurfaceViewID() 
	{
		return R.id.gameview;
	}
	

	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		// Reads the real display size in pixels to derive the camera height.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int viewWidth = dm.widthPixels;
		int viewHeight = dm.heightPixels;
		// Makes the width the shorter side, so the ratio is the same whichever way the device is
		// held at startup; the engine itself is fixed to portrait.
		if (viewWidth > viewHeight) {
			int swapWidth = viewWidth;
			int swapHeight = viewHeight;
			viewWidth = swapHeight;
			viewHeight = swapWidth;
		}
		// Example: a 1080x1920 display gives a ratio of 1920/1080 ≈ 1.778, and 1.778 × 720 = 1280.
		// A 1200x1920 display gives 1.6 × 720 = 1152. The float result is truncated to an int.
		float ratio =  (float)viewHeight/(float)viewWidth;
		float screenHeight = ratio * CAMERA_WIDTH;
		MainMenu.CAMERA_HEIGHT = (int)screenHeight;
		
		
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// RatioResolutionPolicy letterboxes the surface to the 720-wide camera ratio. Since that
		// ratio was taken from the display, the view fills the screen.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		engineOptions.getRenderOptions().setMultiSampling(true);
		
		
		
		 // Turns on the audio subsystems that SoundFactory needs in loadResources; without
		 // setNeedsSound, creating the click sounds would fail.
		 engineOptions.getAudioOptions().setNeedsMusic(true);
         engineOptions.getAudioOptions().setNeedsSound(true);
         engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		
		return engineOptions;
	}
	
	
	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		
		// Sets the asset folders that later createFromAsset calls resolve against. The real
		// textures, fonts and sounds are loaded later in loadResources, not here.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		FontFactory.setAssetBasePath("font/");
		BitmapTextureAtlas tex = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		
		// The engine waits for this callback before it moves on to onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		// Logs the frame rate for the whole run of the engine.
		mEngine.registerUpdateHandler(new FPSLogger());
		SharedPreferences setings = getSharedPreferences("Sudoku", MainMenu.MODE_PRIVATE);
		// The stored theme index, defaulting to 0, selects the colors and textures that
		// colorManager hands out for the rest of this file.
		int theme = (setings.getInt("theme", 0));
		colorManager.setColors(theme);
		
		// A bare scene with only the theme background, shown until the timer in onPopulateScene
		// swaps in mGameScene.
		scene = new Scene();
		scene.setBackground(new Background(colorManager.getBackgroundColor()));
		
		
		pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
	}

	@Override
	public void onPopulateScene(Scene pScene,OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception
	{
		// Update Handler //
		this.mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() 
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				// Unregistering inside its own callback makes this a one-shot timer, so resources
				// and scenes are built only once.
				mEngine.unregisterUpdateHandler(pTimerHandler);
				// Must run before loadScenes, because the scene uses the regions, fonts and sounds
				// created here.
				loadResources();
				loadScenes();
				try 
				{
				    // Pauses the update thread for 50 ms between building the scene and showing
				    // it.
				    Thread.sleep(50);
				} catch (InterruptedException e) {
				    e.printStackTrace();
				}
				// Replaces the placeholder scene from onCreateScene with the full menu.
				mEngine.setScene(mGameScene);
			}
		}));

		// Returns at once; the real population happens when the timer above fires.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
		
		
	}
	
	
	/**
	 * Creates one atlas per button icon, sized to hold a single image at 0,0. Each atlas must be
	 * loaded to the GPU before sprites built from its region can draw. The image names come from
	 * colorManager, so the icons follow the theme chosen in onCreateScene.
	 */
	public void loadResources(){
		myResumeGameAtlas = new BitmapTextureAtlas(this.getTextureManager(), 68, 68, TextureOptions.BILINEAR);
		myResumeGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myResumeGameAtlas, this, colorManager.getResumeGameTexture(), 0, 0);
		myResumeGameAtlas.load();
		myNewGameAtlas = new BitmapTextureAtlas(this.getTextureManager(), 68, 69, TextureOptions.BILINEAR);
		myNewGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myNewGameAtlas, this, colorManager.getStartGameTexture(), 0, 0);
		myNewGameAtlas.load();
		mySettingsAtlas = new BitmapTextureAtlas(this.getTextureManager(), 67, 68, TextureOptions.BILINEAR);
		mySettingsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mySettingsAtlas, this, colorManager.getPrefsTexture(), 0, 0);
		mySettingsAtlas.load();
		
		FontFactory.setAssetBasePath("font/");
		// Each font gets its own atlas; the two large sizes use 512x512 while the 38-pixel button
		// font fits in 256x256.
		final ITexture droidFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		final ITexture droidFontTexture2 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		final ITexture droidFontTexture3 = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);

		//Fonts
		this.bigFont = FontFactory.createFromAsset(this.getFontManager(), droidFontTexture, this.getAssets(), "roboto_light.ttf", 120, true, Color.argb(255, 255, 255, 255));
		this.smallFont = FontFactory.createFromAsset(this.getFontManager(), droidFontTexture2, this.getAssets(), "roboto_light.ttf", 80, true, Color.argb(255, 255, 255, 255));
		this.buttonFont = FontFactory.createFromAsset(this.getFontManager(), droidFontTexture3, this.getAssets(), "roboto_light.ttf", 38, true, Color.argb(255, 255, 255, 255));
		// Fonts must be loaded before any Text that uses them is drawn.
		this.bigFont.load();
		this.smallFont.load();
		this.buttonFont.load();
		
		
		
		SoundFactory.setAssetBasePath("mfx/");
		// A missing or unreadable sound file is only logged, and loading carries on without that
		// sound.
		try {
            this.click1 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "click1.mp3");
            this.click2 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "click2.mp3");
	} catch (final IOException e) {
            Debug.e(e);
	}
	}
	
	/**
	 * Builds mGameScene and wires its touch rows. It relies on loadResources having run first. It
	 * also writes first-launch flags to the "Sudoku" preferences.
	 */
	public void loadScenes(){
		SharedPreferences settings = getSharedPreferences("Sudoku", Context.MODE_PRIVATE);
      	SharedPreferences.Editor prefEditor = settings.edit();
      	
      	/* Do promo stuff */        	
      	// Get current date
      	Calendar c = Calendar.getInstance();
      	// Date fields are read in GMT and then copied into a Calendar in the default zone, so the
      	// window checks below compare GMT wall-clock values against bounds set the same way.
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
      	// Bounds of the promotion window. Calendar months count from zero, and both comparisons
      	// below are strict, so a launch exactly on either bound does not count.
      	lowerRegion.set(2013, 10, 7, 13, 0);
      	upperRegion.set(2013, 10, 9, 13, 0);     
      	
      	// The promotion label starts fully transparent and only becomes visible if the fade
      	// sequence below is registered.
      	Text promo = new Text(105, 30, this.buttonFont, getString(R.string.Promo), 100, this.getVertexBufferObjectManager());
		promo.setColor(colorManager.getButtonTextColor());
		promo.setScaleCenter(0, 0);
		promo.setScale(0.7f);
		promo.setAlpha(0);
		
      	Boolean firstTime = settings.getBoolean("firstTime", true);
      	showAds = settings.getBoolean("showAd", true);
      	// The promotion is checked only on the first launch ever. firstTime is saved as false
      	// after this block whether or not the date matched, so a later launch inside the window
      	// shows nothing.
      	if(firstTime) { 
          	if(currentDate.compareTo(lowerRegion) > 0  && currentDate.compareTo(upperRegion) < 0)  {
          		// One pass of fade in over 2 s, hold for 3 s, fade out over 1 s, after which the
          		// label stays invisible.
          		final LoopEntityModifier entityModifier = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(2f, 0f, 1f), new DelayModifier(3), new AlphaModifier(1f, 1f, 0f)), 1);
          		promo.registerEntityModifier(entityModifier);
          		// Saved so that ads stay off on later launches too, since showAds is read from
          		// "showAd" above.
          		prefEditor.putBoolean("showAd", false);
          		showAds = false;
          	}
          	prefEditor.putBoolean("firstTime", false);
          	// commit writes synchronously, so the flags are saved before the scene goes on.
          	prefEditor.commit();
      	}
      	
		this.mGameScene = new Scene();
		// Binds later move and up events to the area that received ACTION_DOWN, so a row still
		// gets its ACTION_UP when the finger drifts off it.
		this.mGameScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		//Set Sound
		sound = settings.getBoolean("sound", true);		
		
		//Start Scene
			this.sceneBg = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.getVertexBufferObjectManager());
			this.sceneBg.setColor(colorManager.getBackgroundColor());
			
			this.Header1 = new Text(110, 185, this.smallFont, getString(R.string.Simply), 100, this.getVertexBufferObjectManager());
			this.Header1.setColor(colorManager.getHudBlueColor());
			// Placed 55 units above the bottom of Header1, so the large word overlaps its smaller
			// header's box.
			this.Header2 = new Text(105, this.Header1.getY() + this.Header1.getHeight() - 55, this.bigFont, getString(R.string.Sudoku), 100, this.getVertexBufferObjectManager());
			this.Header2.setColor(colorManager.getButtonTextColor());
			
			
			// The three icons stand at half the camera height and then 140 and 280 below. With a
			// height of 1280 that is 640, 780 and 920.
			this.resumeButton = new Sprite(105, (CAMERA_HEIGHT / 2), this.myResumeGameRegion, this.getVertexBufferObjectManager());
			this.resumeButtonText  = new Text(210, this.resumeButton.getY() + 2, this.buttonFont, getString(R.string.Resume), 100, this.getVertexBufferObjectManager());
			this.resumeButtonText.setColor(colorManager.getButtonTextColor());
			// Centers the label on the icon vertically and lifts it 1 unit: y = iconY + iconH/2 -
			// textH/2 - 1. This replaces the rough +2 offset given to the constructor.
			this.resumeButtonText.setY(-1 + this.resumeButton.getY() + (this.resumeButton.getHeight()/2) - (this.resumeButtonText.getHeight()/2) );
			// A 30x88 highlight bar at the left edge, starting 10 units above the icon. Its y also
			// places the full-width touch row for this button.
			this.button1 = new Rectangle(0, this.resumeButton.getY() - 10, 30,88, this.getVertexBufferObjectManager());
			this.button1.setColor(colorManager.getHighlightColor());
			
			this.startButton = new Sprite(105, (CAMERA_HEIGHT / 2) + 140, this.myNewGameRegion, this.getVertexBufferObjectManager());
			this.startButtonText = new Text(210, this.startButton.getY() + 2, this.buttonFont, getString(R.string.newGameGG), 100, this.getVertexBufferObjectManager());
			this.startButtonText.setColor(colorManager.getButtonTextColor());
			this.startButtonText.setY(-1 + this.startButton.getY() + (this.startButton.getHeight() / 2) - (this.startButtonText.getHeight()/2));
			this.button2 = new Rectangle(0, this.startButton.getY() - 10, 30,88, this.getVertexBufferObjectManager());
			this.button2.setColor(colorManager.getHighlightColor());
			
			this.settingsButton = new Sprite(105, (CAMERA_HEIGHT / 2) + 280, this.mySettingsRegion, this.getVertexBufferObjectManager());
			this.settingsButtonText = new Text(210, this.settingsButton.getY() + 2, this.buttonFont, getString(R.string.Settings), 100, this.getVertexBufferObjectManager());
			this.settingsButtonText.setColor(colorManager.getButtonTextColor());
			this.settingsButtonText.setY(-1 + this.settingsButton.getY() + (this.settingsButton.getHeight()/2) - (this.settingsButtonText.getHeight()/2));
			this.button3 = new Rectangle(0, this.settingsButton.getY() - 10, 30,88, this.getVertexBufferObjectManager());
			this.button3.setColor(colorManager.getHighlightColor());
			
			// Stretches only the x scale from 1 to 2 over 0.2 s; y stays at 1. The touch handlers
			// set the scale center x to 0 first, so the bar grows rightward from the screen edge.
			final LoopEntityModifier scaleXUp = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 1f, 2f, 1, 1, EaseStrongInOut.getInstance())), 1);
			final LoopEntityModifier scaleXDown = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 2f, 1f, 1, 1, EaseStrongInOut.getInstance())), 1);
		

			

			
			//Resume touch area
			this.resumeTouch = new Rectangle(0,this.button1.getY(),CAMERA_WIDTH,88, this.getVertexBufferObjectManager()){
				@Override
	            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	                switch(pSceneTouchEvent.getAction()) {
	                    case TouchEvent.ACTION_DOWN:
	                    	button1.setScaleCenterX(0);
	                		// Each press gets its own deepCopy, so the shared template's progress
	                		// is never reused between presses or bars.
	                		button1.registerEntityModifier(scaleXUp.deepCopy());
	                		playClick1Sound();
	                		buttonAnimator.onDown(resumeButtonText);
	                		buttonAnimator.onDown(resumeButton);
	                        break;
	                    case TouchEvent.ACTION_UP:
	                    	// Releasing stops any running stretch and snaps the bar back to its
	                    	// normal width before leaving the menu.
	                    	button1.clearEntityModifiers();button1.setScaleCenterX(0);button1.setScale(1);
	                        buttonAnimator.onUp(resumeButtonText);
	                        buttonAnimator.onUp(resumeButton);
	                		Intent intent = new Intent(MainMenu.this,GameTablet.class);
			    	    	// The false flag asks GameTablet to continue the saved game rather
			    	    	// than start a new one.
			    	    	intent.putExtra("newGame", false);
			    	    	startActivity(intent);
	                        break;
	                }
	                
	                // Returning true marks every event on this row as handled, whatever its
	                // action.
	                return true;
	            }   	            
			};
			
			Rectangle newgameTouch = new Rectangle(0,this.button2.getY(),CAMERA_WIDTH,88, this.getVertexBufferObjectManager()){
				@Override
	            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	                switch(pSceneTouchEvent.getAction()) {
	                    case TouchEvent.ACTION_DOWN:
	                    	button2.setScaleCenterX(0);
	                		button2.registerEntityModifier(scaleXUp.deepCopy());
	                		  playClick1Sound();
	                		  buttonAnimator.onDown(startButtonText);
	                		  buttonAnimator.onDown(startButton);
	                        break;
	                    case TouchEvent.ACTION_UP:
	                    	button2.clearEntityModifiers();button2.setScaleCenterX(0);button2.setScale(1);
	                        buttonAnimator.onUp(startButtonText);
	                        buttonAnimator.onUp(startButton);
	                		// A new game goes through the Difficulty screen; this menu stays on
	                		// the back stack.
	                		Intent intent = new Intent(MainMenu.this,Difficulty.class);
			    	    	startActivity(intent);
	                        break;
	                }
	                
	                return true;
	            }   	            
			};
			
			Rectangle settingsTouch = new Rectangle(0,this.button3.getY(),CAMERA_WIDTH,88, this.getVertexBufferObjectManager()){
				@Override
	            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	                switch(pSceneTouchEvent.getAction()) {
	                    case TouchEvent.ACTION_DOWN:
	                    	// Only this row clears the bar's modifiers before stretching it again.
	                    	button3.clearEntityModifiers();
	                    	button3.setScaleCenterX(0);
	                		button3.registerEntityModifier(scaleXUp.deepCopy());
	                		 playClick1Sound();
	                		 buttonAnimator.onDown(settingsButtonText);
	                		 buttonAnimator.onDown(settingsButton);
	                        break;
	                    case TouchEvent.ACTION_UP:
	                    	button3.clearEntityModifiers();button3.setScaleCenterX(0);button3.setScale(1);
	                    	buttonAnimator.onUp(settingsButtonText);
	                        buttonAnimator.onUp(settingsButton);
	                		Intent intent = new Intent(MainMenu.this,Settings.class);
			    	    	startActivity(intent);
			    	    	// Unlike the other two rows, Settings finishes the menu, so this
			    	    	// activity is created anew afterwards, with any new theme applied in
			    	    	// onCreateScene.
			    	    	finish();
	                        break;
	                }
	                
	                return true;
	            }   	            
			};
			
			this.puzzleLevel = settings.getInt("puzzleLevel", 0) + 1 ;
			this.puzzleDifficulty = settings.getInt("puzzleDifficulty", 1);
			// A true "destroy" flag means a saved game can be resumed; only then is the resume row
			// visible and touchable.
			Boolean destroy = settings.getBoolean("destroy", false);
			if(!destroy)
			{
				//No resume Level
				this.resumeButton.setVisible(false);
				this.resumeButtonText.setVisible(false);
				this.button1.setVisible(false);
				this.mGameScene.unregisterTouchArea(resumeTouch);
			}
			else
			{
				//Resume Level
				this.resumeButton.setVisible(true);
				this.resumeButtonText.setVisible(true);
				// The label reads the Resume string, a space, then difficulty-level, e.g.
				// difficulty 2 with stored level 4 gives "… 2-5".
				this.resumeButtonText.setText( getString(R.string.Resume) + " " + String.valueOf(this.puzzleDifficulty) + "-" + String.valueOf(this.puzzleLevel));
				this.button1.setVisible(true);
				this.mGameScene.registerTouchArea(resumeTouch);
			}
			
			// Children draw in the order attached, so the background goes first and sits behind
			// everything; the promotion label is attached last and draws on top.
			this.mGameScene.attachChild(this.sceneBg);
			this.mGameScene.attachChild(this.Header1);
			this.mGameScene.attachChild(this.Header2);
			this.mGameScene.attachChild(this.button1);
			this.mGameScene.attachChild(this.resumeButton);
			this.mGameScene.attachChild(resumeButtonText);
			this.mGameScene.attachChild(button2);
			this.mGameScene.attachChild(startButton);
			this.mGameScene.attachChild(startButtonText);
			this.mGameScene.attachChild(button3);
			this.mGameScene.attachChild(settingsButton);
			this.mGameScene.attachChild(settingsButtonText);
			// The new game and settings rows are always active; the resume row is registered above
			// only when a saved game exists.
			this.mGameScene.registerTouchArea(newgameTouch);
			this.mGameScene.registerTouchArea(settingsTouch);
			
			this.mGameScene.attachChild(promo);
			
			
			// Runs after the promotion check, so a first launch inside the window shows no banner.
			showAd();
			
			// Repeats every 0.5 s. For the first 20 ticks it re-reads the preferences, so a saved
			// game written while the menu is open makes the resume row appear. It only turns the
			// row on and never hides it.
			this.mGameScene.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if(counter < 20)
					{
						SharedPreferences settings = getSharedPreferences("Sudoku", Context.MODE_PRIVATE);
						Boolean destroy = settings.getBoolean("destroy", false);
						if(destroy)
						{
							resumeButton.setVisible(true);
							resumeButtonText.setVisible(true);
							resumeButtonText.setText( getString(R.string.Resume) + " " + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleLevel));
							button1.setVisible(true);
							mGameScene.registerTouchArea(resumeTouch);
						}
						// The label is refreshed on every tick even while the resume row is
						// hidden, so it is up to date when the row appears.
						puzzleLevel = settings.getInt("puzzleLevel", 0) + 1 ;
						puzzleDifficulty = settings.getInt("puzzleDifficulty", 1);
						resumeButtonText.setText( getString(R.string.Resume) + " " + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleLevel));
						counter++;
					}
					
				}
			}));
			
		
		
		
	
	}
	
	
		
	
	/*
	 * Play Sounds
	 */
	private void playClick1Sound()
	{
		// Checks the flag that onResumeGame refreshes, so muting in settings takes effect the next
		// time the menu resumes.
		if(sound)
			this.click1.play();
	}
	private void playClick2Sound()
	{
		if(sound)
			this.click2.play();
	}
	
	@Override
	public void onResumeGame() {
		super.onResumeGame();
		SharedPreferences settings = getSharedPreferences("Sudoku", Context.MODE_PRIVATE);
		sound = settings.getBoolean("sound", true);
		resume = true;
		counter = 0;
	}
	
	 private void showAd()
	    {
	    	// Ad views must be changed on the Android UI thread, while this is called from the
	    	// engine's update thread, so the work is posted with runOnUiThread.
	    	if(showAds)
	    	{
	    		final View ads = findViewById(R.id.game_ad);
	    		final AdView adView = (AdView) findViewById(R.id.game_ad);
	        	this.runOnUiThread(new Runnable() {
	    			public void run() {
	    				ads.setVisibility(View.VISIBLE);	
	    	    		// Makes the banner visible and then requests an ad with a default
	    	    		// AdRequest.
	    	    		AdRequest adRequest = new AdRequest.Builder().build();
	    	    		adView.loadAd(adRequest);
	    	    		}
	        	});
	    	}
	    }
	


    
    
	
	
	// Transposes a space-separated 9x9 grid and logs the concatenated result
	private void convertString(String puzzle)
	{
		// Expects exactly 81 tokens, row by row. Output index i takes input index (i % 9) * 9 + i
		// / 9: i = 1 reads parts[9], and i = 9 reads parts[1]. More than 81 tokens overruns
		// tParts.
		String[] parts = puzzle.split(" ");
		String[] tParts = new String[81];
		String result = "";
		int k = 0;
		int m = 0;
		
		for(int i = 0; i < parts.length; i++)
		{
			tParts[i] = parts[m * 9 + k];
			m++;
			if(m == 9)
			{
				k++;
				m = 0;
			}
		}
		// Together with the next append this joins all 81 entries with no separator, so the logged
		// result is a single 81-character run when every token is one digit.
		for(int i = 0; i < tParts.length - 1; i++)
		{
			result += tParts[i];
		}
		result += tParts[tParts.length-1];
		Log.d("result11", result);
	}

	/**
	 * Feeds each literal below to convertString in turn, so every grid is logged under the
	 * "result11" tag in transposed order. Each literal holds 81 space-separated single digits, row
	 * by row, as convertString expects.
	 */
	private void generatePuzzles(){
		
		String puzzle = "7 2 3 4 8 1 5 9 6 9 4 8 6 5 2 7 1 3 5 6 1 7 9 3 4 2 8 2 9 4 5 1 8 6 3 7 3 1 5 9 6 7 8 4 2 8 7 6 3 2 4 9 5 1 1 3 9 8 7 5 2 6 4 6 8 2 1 4 9 3 7 5 4 5 7 2 3 6 1 8 9";
		convertString(puzzle);
		puzzle = "4 9 6 5 3 2 8 7 1 2 5 1 8 6 7 3 4 9 8 7 3 1 9 4 6 5 2 9 1 2 6 4 3 5 8 7 5 6 4 7 8 1 9 2 3 7 3 8 2 5 9 4 1 6 6 8 7 9 1 5 2 3 4 3 2 9 4 7 8 1 6 5 1 4 5 3 2 6 7 9 8";
		convertString(puzzle);
		puzzle = "7 6 5 3 1 4 8 2 9 3 4 2 8 9 6 1 5 7 9 1 8 7 5 2 6 3 4 4 7 3 6 8 1 5 9 2 6 5 9 4 2 7 3 8 1 2 8 1 9 3 5 4 7 6 5 2 4 1 7 3 9 6 8 8 3 6 2 4 9 7 1 5 1 9 7 5 6 8 2 4 3";
		convertString(puzzle);
		puzzle = "9 8 7 2 5 6 3 1 4 3 1 6 4 9 7 2 8 5 4 2 5 3 8 1 6 7 9 8 6 3 7 1 5 4 9 2 1 4 2 9 6 3 8 5 7 7 5 9 8 2 4 1 3 6 6 9 8 1 7 2 5 4 3 2 7 4 5 3 8 9 6 1 5 3 1 6 4 9 7 2 8";
		convertString(puzzle);
		puzzle = "5 3 2 1 4 6 7 9 8 4 7 6 9 8 2 5 1 3 8 9 1 7 3 5 2 6 4 9 4 5 8 6 3 1 7 2 3 1 8 2 7 9 4 5 6 2 6 7 4 5 1 8 3 9 6 8 3 5 2 7 9 4 1 7 2 9 6 1 4 3 8 5 1 5 4 3 9 8 6 2 7";
		convertString(puzzle);
		puzzle = "7 8 4 5 9 6 2 1 3 2 3 6 8 4 1 7 5 9 1 5 9 7 2 3 6 4 8 4 9 5 6 7 2 3 8 1 3 7 1 4 8 5 9 6 2 6 2 8 3 1 9 4 7 5 5 6 7 9 3 8 1 2 4 8 1 3 2 6 4 5 9 7 9 4 2 1 5 7 8 3 6";
		convertString(puzzle);
		puzzle = "6 2 1 9 8 3 5 4 7 4 7 9 6 2 5 8 3 1 3 5 8 1 4 7 9 2 6 8 9 4 7 1 6 3 5 2 7 1 5 8 3 2 4 6 9 2 6 3 4 5 9 1 7 8 5 8 6 2 9 4 7 1 3 1 4 7 3 6 8 2 9 5 9 3 2 5 7 1 6 8 4";
		convertString(puzzle);
		puzzle = "5 4 1 7 8 6 2 3 9 8 3 6 9 1 2 7 4 5 7 2 9 3 5 4 1 8 6 2 9 4 8 7 5 3 6 1 6 7 3 1 4 9 8 5 2 1 8 5 2 6 3 9 7 4 3 5 2 4 9 7 6 1 8 9 6 8 5 3 1 4 2 7 4 1 7 6 2 8 5 9 3";
		convertString(puzzle);
		puzzle = "5 9 1 6 2 4 3 8 7 4 7 8 9 1 3 5 2 6 3 6 2 8 7 5 9 4 1 7 8 9 3 5 2 6 1 4 1 2 3 4 8 6 7 9 5 6 5 4 1 9 7 2 3 8 2 3 5 7 4 8 1 6 9 9 4 7 2 6 1 8 5 3 8 1 6 5 3 9 4 7 2";
		convertString(puzzle);
		puzzle = "8 5 2 7 4 6 1 3 9 3 1 4 5 9 2 7 8 6 7 6 9 1 8 3 4 5 2 4 7 1 3 6 5 9 2 8 9 3 5 8 2 4 6 7 1 6 2 8 9 7 1 5 4 3 1 8 3 6 5 7 2 9 4 5 4 6 2 3 9 8 1 7 2 9 7 4 1 8 3 6 5";
		convertString(puzzle);
		puzzle = "7 6 3 4 9 2 5 1 8 8 9 1 3 6 5 2 4 7 2 4 5 1 7 8 3 6 9 9 8 4 6 5 7 1 3 2 1 7 2 9 4 3 8 5 6 5 3 6 2 8 1 9 7 4 6 1 7 5 2 9 4 8 3 3 2 8 7 1 4 6 9 5 4 5 9 8 3 6 7 2 1";
		convertString(puzzle);
		puzzle = "2 6 4 7 1 3 5 8 9 1 7 8 5 6 9 4 3 2 3 5 9 8 2 4 1 7 6 5 8 6 2 9 7 3 1 4 9 4 1 3 8 6 7 2 5 7 2 3 4 5 1 9 6 8 4 1 2 9 7 8 6 5 3 6 3 5 1 4 2 8 9 7 8 9 7 6 3 5 2 4 1";
		convertString(puzzle);
		puzzle = "9 4 1 6 3 2 5 7 8 8 6 2 5 9 7 4 3 1 3 5 7 8 4 1 2 9 6 5 1 4 9 2 6 3 8 7 2 3 6 7 5 8 9 1 4 7 9 8 4 1 3 6 5 2 4 7 3 1 6 9 8 2 5 1 2 5 3 8 4 7 6 9 6 8 9 2 7 5 1 4 3";
		convertString(puzzle);
		puzzle = "8 3 1 7 9 5 4 6 2 5 9 2 6 1 4 7 8 3 4 7 6 8 3 2 5 9 1 6 4 5 1 7 9 3 2 8 2 1 7 3 4 8 9 5 6 9 8 3 5 2 6 1 4 7 1 6 8 9 5 3 2 7 4 7 2 9 4 8 1 6 3 5 3 5 4 2 6 7 8 1 9";
		convertString(puzzle);
		puzzle = "7 3 5 6 2 9 8 4 1 4 2 6 5 8 1 9 3 7 1 9 8 7 4 3 5 6 2 9 8 7 2 5 4 3 1 6 3 6 4 1 9 7 2 8 5 2 5 1 3 6 8 7 9 4 6 1 3 8 7 2 4 5 9 5 7 9 4 3 6 1 2 8 8 4 2 9 1 5 6 7 3";
		convertString(puzzle);
		puzzle = "8 3 1 7 9 5 4 6 2 5 9 2 6 1 4 7 8 3 4 7 6 8 3 2 5 9 1 6 4 5 1 7 9 3 2 8 2 1 7 3 4 8 9 5 6 9 8 3 5 2 6 1 4 7 1 6 8 9 5 3 2 7 4 7 2 9 4 8 1 6 3 5 3 5 4 2 6 7 8 1 9";
		convertString(puzzle);
		puzzle = "2 5 9 7 8 6 1 4 3 1 3 6 4 2 5 8 9 7 4 8 7 3 9 1 5 6 2 5 1 4 2 7 9 6 3 8 8 6 2 5 3 4 9 7 1 7 9 3 6 1 8 4 2 5 3 4 1 9 5 2 7 8 6 6 7 8 1 4 3 2 5 9 9 2 5 8 6 7 3 1 4";
		convertString(puzzle);
		puzzle = "4 7 5 8 2 6 9 1 3 8 6 9 1 3 5 4 7 2 3 1 2 9 7 4 5 8 6 7 5 4 2 9 8 3 6 1 6 2 3 4 5 1 7 9 8 1 9 8 3 6 7 2 5 4 2 8 1 7 4 9 6 3 5 9 4 6 5 8 3 1 2 7 5 3 7 6 1 2 8 4 9";
		convertString(puzzle);
		puzzle = "8 9 6 2 5 1 4 3 7 1 7 4 3 6 9 2 5 8 5 2 3 4 8 7 1 9 6 9 1 5 8 3 2 7 6 4 6 8 7 5 9 4 3 1 2 3 4 2 7 1 6 9 8 5 4 5 8 9 7 3 6 2 1 7 6 9 1 2 8 5 4 3 2 3 1 6 4 5 8 7 9";
		convertString(puzzle);
		puzzle = "1 9 5 6 2 7 4 8 3 3 6 4 9 8 5 2 7 1 8 2 7 4 1 3 9 5 6 4 1 2 3 7 6 8 9 5 6 5 8 2 4 9 3 1 7 7 3 9 8 5 1 6 2 4 5 4 3 7 9 8 1 6 2 2 8 1 5 6 4 7 3 9 9 7 6 1 3 2 5 4 8";
		convertString(puzzle);
		puzzle = "5 2 6 1 7 3 8 4 9 1 9 7 5 8 4 3 2 6 8 4 3 9 2 6 5 7 1 9 8 2 7 3 5 6 1 4 7 3 1 4 6 9 2 8 5 4 6 5 2 1 8 9 3 7 6 1 4 8 9 2 7 5 3 3 7 8 6 5 1 4 9 2 2 5 9 3 4 7 1 6 8";
		convertString(puzzle);
		puzzle = "8 6 3 4 7 9 1 5 2 4 2 7 1 5 8 9 3 6 9 5 1 3 2 6 7 8 4 6 1 2 8 3 4 5 7 9 5 8 4 7 9 2 3 6 1 3 7 9 6 1 5 4 2 8 1 3 6 2 4 7 8 9 5 2 4 5 9 8 3 6 1 7 7 9 8 5 6 1 2 4 3";
		convertString(puzzle);
		puzzle = "8 9 4 2 5 3 6 7 1 5 7 2 6 9 1 4 8 3 6 3 1 8 7 4 2 9 5 4 6 7 1 3 5 9 2 8 3 8 5 9 2 6 7 1 4 1 2 9 7 4 8 3 5 6 9 1 8 3 6 7 5 4 2 7 5 3 4 8 2 1 6 9 2 4 6 5 1 9 8 3 7";
		convertString(puzzle);
		puzzle = "8 5 4 9 2 1 7 6 3 7 9 2 6 3 8 5 1 4 1 6 3 4 7 5 9 8 2 5 8 6 3 4 7 1 2 9 4 1 9 2 8 6 3 7 5 3 2 7 1 5 9 8 4 6 2 4 1 8 9 3 6 5 7 6 3 5 7 1 2 4 9 8 9 7 8 5 6 4 2 3 1";
		convertString(puzzle);
		puzzle = "6 2 4 1 3 8 5 7 9 9 8 5 6 2 7 3 1 4 3 7 1 5 9 4 2 6 8 7 3 8 4 5 2 6 9 1 1 4 6 9 7 3 8 5 2 2 5 9 8 6 1 4 3 7 4 1 7 3 8 5 9 2 6 5 9 2 7 4 6 1 8 3 8 6 3 2 1 9 7 4 5";
		convertString(puzzle);
		
	}
}
