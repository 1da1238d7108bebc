/*
 * Builds and runs a settings screen for the Sudoku game on the AndEngine framework, with six
 * on/off rows backed by the "Sudoku" shared preferences. The engine calls onCreateEngineOptions,
 * onCreateResources, onCreateScene and onPopulateScene in turn; onPopulateScene schedules a
 * one-shot timer that calls loadResources and then loadScenes on the engine's update thread and
 * swaps in the finished scene. loadScenes lays the rows out from the camera height computed in
 * onCreateEngineOptions, sets each row's look from the stored preference, and gives each row a
 * touch rectangle that flips the preference on release. The back button, the system back key and
 * the theme row all leave by starting another activity and finishing this one.
 */
package com.cyrevia.simplysudoku;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;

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

public class Settings extends LayoutGameActivity {

	/**
	 * The camera is always 720 units wide; the height is recomputed from the display's aspect
	 * ratio in onCreateEngineOptions and stays 1280 only until then.
	 */
	private static final int CAMERA_WIDTH = 720;
	/**
	 * Static and written by onCreateEngineOptions, so it must run before loadScenes, which uses it
	 * for the background size and the vertical placement of every row.
	 */
	private static int CAMERA_HEIGHT = 1280;
	private Rectangle sceneBg, menuItem1Touch, menuItem2Touch, menuItem3Touch, menuItem4Touch, menuItem5Touch, menuItem6Touch;
	private Text menuItem1Header, menuItem1Description, menuItem2Header, menuItem2Description, menuItem3Header, menuItem3Description, 
		menuItem4Header, menuItem4Description, menuItem5Header, menuItem5Description, menuItem6Header, menuItem6Description;
	private Sprite menuItem1Selector, menuItem1SelectorBg, menuItem2Selector, menuItem2SelectorBg, menuItem3Selector, menuItem3SelectorBg,
		menuItem4Selector, menuItem4SelectorBg, menuItem5Selector, menuItem5SelectorBg, menuItem6Selector, menuItem6SelectorBg;
	protected Scene mGameScene;
	private BitmapTextureAtlas myBackButtonAtlas, mySelectorBgAtlas, mySelectorAtlas;
	private ITextureRegion myBackButtonRegion, mySelectorBgRegion, mySelectorRegion;
	protected Camera mCamera;
	protected Scene scene;
	private Font bigFont, smallFont;
	/**
	 * Mirrors the "sound" preference; it is loaded in loadScenes, updated at once by the sound
	 * row's toggle, and gates both click sounds.
	 */
	private Boolean sound = true;
	/**
	 * Supplies the background color, text color and texture asset names for the chosen theme; its
	 * values are fixed once setColors runs in onCreateScene.
	 */
	private ColorManager colorManager = new ColorManager();
	private Sound click1, click2;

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

		// Reads the physical display size in pixels so the camera can keep the screen's aspect
		// ratio.
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int viewWidth = dm.widthPixels;
		int viewHeight = dm.heightPixels;

		int width1 = viewWidth;
		int height1 = viewHeight;

		// Use portrait dimensions regardless of the current orientation
		if (width1 > height1) {
			viewWidth = height1;
			viewHeight = width1;
		}

		// Height over width of the portrait display; for example a 1080 x 1920 screen, in either
		// orientation, gives 1920 / 1080 = 1.7778.
		final float ratio = (float) viewHeight / (float) viewWidth;

		// Scales the fixed 720 width by the ratio, so 720 x 1.7778 gives 1280 units of camera
		// height, and the ratio policy then fills the screen without stretching.
		final float screenHeight = CAMERA_WIDTH * ratio;

		CAMERA_HEIGHT = (int) screenHeight;
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, (int) screenHeight);

		// Locks the screen to portrait; music, sound, multi-sampling and multi-touch are switched
		// on in the lines that follow.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(
				CAMERA_WIDTH, (int) screenHeight), this.mCamera);
		engineOptions.getRenderOptions().setMultiSampling(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);

		engineOptions.getTouchOptions().setNeedsMultiTouch(true);

		return engineOptions;
	}

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// Texture assets load from the gfx folder and fonts from the font folder; loadResources
		// relies on these base paths.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		new BitmapTextureAtlas(this.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {

		this.mEngine.registerUpdateHandler(new FPSLogger());

		// Mode 0 is the private mode; every read and write on this screen goes through the same
		// "Sudoku" preference file, where "theme" defaults to 0.
		SharedPreferences settings = getSharedPreferences("Sudoku", 0);
		int theme = settings.getInt("theme", 0);

		// The theme must be applied here, before loadResources asks colorManager for texture names
		// and loadScenes asks it for colors.
		colorManager.setColors(theme);

		// This scene holds only the theme background; it is shown until the timer in
		// onPopulateScene swaps in mGameScene.
		this.scene = new Scene();
		this.scene.setBackground(new Background(colorManager.getBackgroundColor()));

		pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			final OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {

		// The real loading runs inside a 10 ms timer on the update thread, after population has
		// already been reported, so the engine can start rendering the plain background scene
		// first.
		this.mEngine.registerUpdateHandler(new TimerHandler(0.01f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						// Removing the handler on its first tick makes the loading run exactly
						// once.
						Settings.this.mEngine
								.unregisterUpdateHandler(pTimerHandler);

						// Resources must load before loadScenes, because it builds sprites from
						// the texture regions and text from the fonts created there.
						Settings.this.loadResources();

						loadScenes();
						
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// Replaces the plain scene from onCreateScene with the fully built
						// settings scene.
						Settings.this.mEngine.setScene(mGameScene);
					}
				}));

		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	/**
	 * Creates one texture atlas per image, sized to that image, and loads each one before its
	 * region is used; the asset names depend on the current theme.
	 */
	public void loadResources() {

		myBackButtonAtlas = new BitmapTextureAtlas(this.getTextureManager(), 55, 22, TextureOptions.BILINEAR);
		myBackButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(myBackButtonAtlas, this,
				colorManager.getReturnMenuTexture(), 0, 0);
		myBackButtonAtlas.load();
		
		// The selector background is 43 x 43 and the selector mark 21 x 21, which is why
		// loadScenes offsets the mark by 11 in both directions: (43 - 21) / 2 = 11 centres it.
		mySelectorBgAtlas = new BitmapTextureAtlas(this.getTextureManager(), 43, 43, TextureOptions.BILINEAR);
		mySelectorBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mySelectorBgAtlas, this,
				colorManager.getSelectorBGTexture(), 0, 0);
		mySelectorBgAtlas.load();
		
		mySelectorAtlas = new BitmapTextureAtlas(this.getTextureManager(), 21, 21, TextureOptions.BILINEAR);
		mySelectorRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mySelectorAtlas, this,
				colorManager.getSelectorTexture(), 0, 0);
		mySelectorAtlas.load();

		FontFactory.setAssetBasePath("font/");

		// Each font gets its own 256 x 256 texture so the two sizes do not share glyph space.
		final ITexture droidFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		final ITexture droidFontTexture2 = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);

		// Both fonts come from the same typeface in white at 38 and 28; Text entities later tint
		// them with the theme's text color.
		bigFont = FontFactory.createFromAsset(this.getFontManager(),
				droidFontTexture, this.getAssets(), "roboto_light.ttf", 38, true, Color.argb(255, 255, 255, 255));

		smallFont = FontFactory.createFromAsset(this.getFontManager(),
				droidFontTexture2, this.getAssets(), "roboto_light.ttf", 28, true, Color.argb(255, 255, 255, 255));

		bigFont.load();
		smallFont.load();

		// Sounds load from the mfx folder; a failed load is only logged, leaving that click field
		// unset.
		SoundFactory.setAssetBasePath("mfx/");
		try {
			this.click1 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "click1.mp3");
			this.click2 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "click2.mp3");

		} catch (final IOException e) {
			Debug.e(e);
		}

	}

	/**
	 * Builds every sprite, text and touch rectangle, syncs them to stored preferences, then
	 * attaches the visible parts and registers the touch areas.
	 */
	public void loadScenes() {

		mGameScene = new Scene();
		
		// Covers the whole camera with the theme background color, drawn first because it is
		// attached first.
		sceneBg = new Rectangle(0, 0, CAMERA_WIDTH,
				CAMERA_HEIGHT, getVertexBufferObjectManager());
		sceneBg.setColor(colorManager.getBackgroundColor());
		
		final Sprite menuButton = new Sprite(44, 80,
				myBackButtonRegion, getVertexBufferObjectManager());
		
		menuItem1SelectorBg = new Sprite(60, 150, mySelectorBgRegion , getVertexBufferObjectManager());
		// Anchors the column of rows to the screen height: with a height of 1280 the first row's
		// box sits at 640 - 350 = 290, and each following row is 140 lower, giving 290, 430, 570,
		// 710, 850 and 990.
		menuItem1SelectorBg.setY((CAMERA_HEIGHT/2) - 350);
		
		// Placed at 60 + 11 horizontally and 11 down, so the 21-unit mark sits centred in the
		// 43-unit box.
		menuItem1Selector = new Sprite(71, menuItem1SelectorBg.getY() + 11 , mySelectorRegion , getVertexBufferObjectManager());
		
		// The header starts 27 above the box and the description 20 below its top; with the box at
		// 290 they land at 263 and 310. Each Text is created with room for 100 characters.
		menuItem1Header = new Text(125, menuItem1SelectorBg.getY() - 27, bigFont, getString(R.string.Settings1H), 100, this.getVertexBufferObjectManager());
		menuItem1Description = new Text(127, menuItem1SelectorBg.getY() + 20, smallFont, getString(R.string.Settings1D), 100, this.getVertexBufferObjectManager());		
		menuItem1Header.setColor(colorManager.getButtonTextColor());
		menuItem1Description.setColor(colorManager.getButtonTextColor());
		
		// Row order on screen is 1, 5, 2, 3, 4, 6 from top to bottom, since each box is placed 140
		// below the previous one in this chain.
		menuItem5SelectorBg = new Sprite(60, menuItem1SelectorBg.getY() + 140 , mySelectorBgRegion , getVertexBufferObjectManager());
		
		menuItem5Selector = new Sprite(71, menuItem5SelectorBg.getY() + 11 , mySelectorRegion , getVertexBufferObjectManager());
		
		menuItem5Header = new Text(125, menuItem5SelectorBg.getY() - 27, bigFont, getString(R.string.Settings5H), 100, this.getVertexBufferObjectManager());
		menuItem5Description = new Text(127, menuItem5SelectorBg.getY() + 20, smallFont, getString(R.string.Settings5D), 100, this.getVertexBufferObjectManager());		
		menuItem5Header.setColor(colorManager.getButtonTextColor());
		menuItem5Description.setColor(colorManager.getButtonTextColor());
		
		menuItem2SelectorBg = new Sprite(60, menuItem5SelectorBg.getY() + 140 , mySelectorBgRegion , getVertexBufferObjectManager());
		
		menuItem2Selector = new Sprite(71, menuItem2SelectorBg.getY() + 11 , mySelectorRegion , getVertexBufferObjectManager());
		
		menuItem2Header = new Text(125, menuItem2SelectorBg.getY() - 27, bigFont, getString(R.string.Settings2H), 100, this.getVertexBufferObjectManager());
		menuItem2Description = new Text(127, menuItem2SelectorBg.getY() + 20, smallFont, getString(R.string.Settings2D), 100, this.getVertexBufferObjectManager());		
		menuItem2Header.setColor(colorManager.getButtonTextColor());
		menuItem2Description.setColor(colorManager.getButtonTextColor());
		
		menuItem3SelectorBg = new Sprite(60, menuItem2SelectorBg.getY() + 140 , mySelectorBgRegion , getVertexBufferObjectManager());
		
		menuItem3Selector = new Sprite(71, menuItem3SelectorBg.getY() + 11 , mySelectorRegion , getVertexBufferObjectManager());
		
		menuItem3Header = new Text(125, menuItem3SelectorBg.getY() - 27, bigFont, getString(R.string.Settings3H), 100, this.getVertexBufferObjectManager());
		menuItem3Description = new Text(127, menuItem3SelectorBg.getY() + 20, smallFont, getString(R.string.Settings3D), 100, this.getVertexBufferObjectManager());		
		menuItem3Header.setColor(colorManager.getButtonTextColor());
		menuItem3Description.setColor(colorManager.getButtonTextColor());
		
		menuItem4SelectorBg = new Sprite(60, menuItem3SelectorBg.getY() + 140 , mySelectorBgRegion , getVertexBufferObjectManager());
		
		menuItem4Selector = new Sprite(71, menuItem4SelectorBg.getY() + 11 , mySelectorRegion , getVertexBufferObjectManager());
		
		menuItem4Header = new Text(125, menuItem4SelectorBg.getY() - 27, bigFont, getString(R.string.Settings4H), 100, this.getVertexBufferObjectManager());
		menuItem4Description = new Text(127, menuItem4SelectorBg.getY() + 20, smallFont, getString(R.string.Settings4D), 100, this.getVertexBufferObjectManager());		
		menuItem4Header.setColor(colorManager.getButtonTextColor());
		menuItem4Description.setColor(colorManager.getButtonTextColor());

		menuItem6SelectorBg = new Sprite(60, menuItem4SelectorBg.getY() + 140 , mySelectorBgRegion , getVertexBufferObjectManager());
		
		menuItem6Selector = new Sprite(71, menuItem6SelectorBg.getY() + 11 , mySelectorRegion , getVertexBufferObjectManager());
		
		menuItem6Header = new Text(125, menuItem6SelectorBg.getY() - 27, bigFont, getString(R.string.Settings6H), 100, this.getVertexBufferObjectManager());
		menuItem6Description = new Text(127, menuItem6SelectorBg.getY() + 20, smallFont, getString(R.string.Settings6D), 100, this.getVertexBufferObjectManager());		
		menuItem6Header.setColor(colorManager.getButtonTextColor());
		menuItem6Description.setColor(colorManager.getButtonTextColor());
		
		// A full-width strip 90 tall starting at the header's top, so with the box at 290 it
		// catches touches from 263 to 353. These strips are registered as touch areas but never
		// attached, so they receive touches without being drawn.
		menuItem1Touch = new Rectangle(0, menuItem1SelectorBg.getY() - 27,
				CAMERA_WIDTH, 90,
				getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// A press only plays the click; the setting changes on release, so a touch that
				// ends elsewhere still makes a sound but changes nothing.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					
					SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					SharedPreferences.Editor prefEditor = settings.edit();

					// The selector's visibility is the row's current state: visible means on, so a
					// release writes the opposite value and updates the visuals to match, dimming
					// both texts to half alpha when off.
					if(menuItem1Selector.isVisible()){
						prefEditor.putBoolean("smartKeyboard", false);
						menuItem1Selector.setVisible(false);
						menuItem1Header.setAlpha(0.5f);
						menuItem1Description.setAlpha(0.5f);
					}else{
						prefEditor.putBoolean("smartKeyboard", true);
						menuItem1Selector.setVisible(true);
						menuItem1Header.setAlpha(1);
						menuItem1Description.setAlpha(1);
					}
					// commit writes the change synchronously before the handler returns, so
					// another activity reading the file afterwards sees the new value.
					prefEditor.commit();
					

					break;
				}

				// Returning true marks every touch on this strip as handled, including moves and
				// cancels that neither case covers.
				return true;
			}

		};

		menuItem2Touch = new Rectangle(0, menuItem2SelectorBg.getY() - 27, CAMERA_WIDTH, 90,
				getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					
					SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					SharedPreferences.Editor prefEditor = settings.edit();

					if(menuItem2Selector.isVisible()){
						prefEditor.putBoolean("highlight", false);
						menuItem2Selector.setVisible(false);
						menuItem2Header.setAlpha(0.5f);
						menuItem2Description.setAlpha(0.5f);
					}else{
						prefEditor.putBoolean("highlight", true);
						menuItem2Selector.setVisible(true);
						menuItem2Header.setAlpha(1);
						menuItem2Description.setAlpha(1);
					}
					prefEditor.commit();

					break;
				}

				return true;
			}

		};
		
		menuItem3Touch = new Rectangle(0, menuItem3SelectorBg.getY() - 27,
				CAMERA_WIDTH, 90,
				getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					
					SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					SharedPreferences.Editor prefEditor = settings.edit();

					if(menuItem3Selector.isVisible()){
						prefEditor.putBoolean("music", false);
						menuItem3Selector.setVisible(false);
						menuItem3Header.setAlpha(0.5f);
						menuItem3Description.setAlpha(0.5f);
						// This row and rows 4, 5 and 6 also swap the description between the on
						// and off texts, while rows 1 and 2 keep the same description and only
						// change alpha.
						menuItem3Description.setText(getString(R.string.Settings3D1));
					}else{
						prefEditor.putBoolean("music", true);
						menuItem3Selector.setVisible(true);
						menuItem3Header.setAlpha(1);
						menuItem3Description.setAlpha(1);
						menuItem3Description.setText(getString(R.string.Settings3D));
					}
					prefEditor.commit();
					

					break;
				}

				return true;
			}

		};
		
		menuItem4Touch = new Rectangle(0, menuItem4SelectorBg.getY() - 27,
				CAMERA_WIDTH, 90,
				getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					
					SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					SharedPreferences.Editor prefEditor = settings.edit();

					if(menuItem4Selector.isVisible()){
						prefEditor.putBoolean("sound", false);
						menuItem4Selector.setVisible(false);
						menuItem4Header.setAlpha(0.5f);
						menuItem4Description.setAlpha(0.5f);
						menuItem4Description.setText(getString(R.string.Settings4D1));
						// Updating the field as well as the preference makes the very next click
						// follow the new choice; turning sound off here silences the following
						// presses on every row.
						sound = false;
					}else{
						prefEditor.putBoolean("sound", true);
						menuItem4Selector.setVisible(true);
						menuItem4Header.setAlpha(1);
						menuItem4Description.setAlpha(1);
						menuItem4Description.setText(getString(R.string.Settings4D));
						sound = true;
					}
					prefEditor.commit();
					

					break;
				}

				return true;
			}

		};
		
		menuItem5Touch = new Rectangle(0, menuItem5SelectorBg.getY() - 27,
				CAMERA_WIDTH, 90,
				getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					
					SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					SharedPreferences.Editor prefEditor = settings.edit();

					if(menuItem5Selector.isVisible()){
						prefEditor.putBoolean("enableHint", false);
						menuItem5Selector.setVisible(false);
						menuItem5Header.setAlpha(0.5f);
						menuItem5Description.setAlpha(0.5f);
						menuItem5Description.setText(getString(R.string.Settings5D1));
					}else{
						prefEditor.putBoolean("enableHint", true);
						menuItem5Selector.setVisible(true);
						menuItem5Header.setAlpha(1);
						menuItem5Description.setAlpha(1);
						menuItem5Description.setText(getString(R.string.Settings5D));
					}
					prefEditor.commit();
					

					break;
				}

				return true;
			}

		};
		
		menuItem6Touch = new Rectangle(0, menuItem6SelectorBg.getY() - 27,
				CAMERA_WIDTH, 90,
				getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					
					SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					SharedPreferences.Editor prefEditor = settings.edit();

					if(menuItem6Selector.isVisible()){
						// The theme row stores an int rather than a boolean: 0 when the mark is
						// cleared and 1 when it is set, matching the read in onCreateScene.
						prefEditor.putInt("theme", 0);
						menuItem6Selector.setVisible(false);
						menuItem6Header.setAlpha(0.5f);
						menuItem6Description.setAlpha(0.5f);
						menuItem6Description.setText(getString(R.string.Settings6D1));
					}else{
						prefEditor.putInt("theme", 1);
						menuItem6Selector.setVisible(true);
						menuItem6Header.setAlpha(1);
						menuItem6Description.setAlpha(1);
						menuItem6Description.setText(getString(R.string.Settings6D));
					}
					prefEditor.commit();
					
					// Colors and textures on this screen were fixed when it was built, so after a
					// theme change the activity leaves for MainMenu and finishes rather than
					// redrawing in place.
					Intent startActivity = new Intent(Settings.this, MainMenu.class);
					Settings.this.startActivity(startActivity);
					finish();

					break;
				}

				return true;
			}

		};
		
		// Loads the saved states once while building; a key that has never been written counts as
		// on for every boolean row and as theme 0 for the theme row.
		SharedPreferences settings = getSharedPreferences("Sudoku", 0);
    	sound = settings.getBoolean("sound" , true);	
    	
		// Each block below applies the same visuals as the matching touch handler, so the first
		// tap on a row always flips whatever is shown rather than a default.
		if(settings.getBoolean("smartKeyboard", true) == false){

			menuItem1Selector.setVisible(false);
			menuItem1Header.setAlpha(0.5f);
			menuItem1Description.setAlpha(0.5f);
						
		}else{

			menuItem1Selector.setVisible(true);
			menuItem1Header.setAlpha(1);
			menuItem1Description.setAlpha(1);
						
		}	
		
		if(settings.getBoolean("enableHint", true) == false){
			
			menuItem5Selector.setVisible(false);
			menuItem5Header.setAlpha(0.5f);
			menuItem5Description.setAlpha(0.5f);
			menuItem5Description.setText(getString(R.string.Settings5D1));
									
		}else{
			
			menuItem5Selector.setVisible(true);
			menuItem5Header.setAlpha(1);
			menuItem5Description.setAlpha(1);
			menuItem5Description.setText(getString(R.string.Settings5D));
									
		}	
	
		if(settings.getBoolean("highlight", true) == false){
			
			menuItem2Selector.setVisible(false);
			menuItem2Header.setAlpha(0.5f);
			menuItem2Description.setAlpha(0.5f);
									
		}else{
			
			menuItem2Selector.setVisible(true);
			menuItem2Header.setAlpha(1);
			menuItem2Description.setAlpha(1);
									
		}
		
		if(settings.getBoolean("music", true) == false){
			
			menuItem3Selector.setVisible(false);
			menuItem3Header.setAlpha(0.5f);
			menuItem3Description.setAlpha(0.5f);
			menuItem3Description.setText(getString(R.string.Settings3D1));
									
		}else{
			
			menuItem3Selector.setVisible(true);
			menuItem3Header.setAlpha(1);
			menuItem3Description.setAlpha(1);
			menuItem3Description.setText(getString(R.string.Settings3D));
									
		}
		
		if(settings.getBoolean("sound", true) == false){
			
			menuItem4Selector.setVisible(false);
			menuItem4Header.setAlpha(0.5f);
			menuItem4Description.setAlpha(0.5f);
			menuItem4Description.setText(getString(R.string.Settings4D1));
									
		}else{
			
			menuItem4Selector.setVisible(true);
			menuItem4Header.setAlpha(1);
			menuItem4Description.setAlpha(1);
			menuItem4Description.setText(getString(R.string.Settings4D));
		}
		
		// Only theme 0 shows the row as off; any other stored value shows it as on, and the next
		// tap then writes 0.
		if(settings.getInt("theme", 0) == 0){
			
			menuItem6Selector.setVisible(false);
			menuItem6Header.setAlpha(0.5f);
			menuItem6Description.setAlpha(0.5f);
			menuItem6Description.setText(getString(R.string.Settings6D1));
									
		}else{
			
			menuItem6Selector.setVisible(true);
			menuItem6Header.setAlpha(1);
			menuItem6Description.setAlpha(1);
			menuItem6Description.setText(getString(R.string.Settings6D));									
		}
		
		// An invisible 100 x 100 hit box at (30, 60) that encloses the 55 x 22 back sprite at (44,
		// 80), making the target far larger than the image.
		Rectangle backButton = new Rectangle(30, 60, 100, 100, getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// The sprite is dimmed while pressed and restored on release, giving press
					// feedback although the touch lands on the hidden rectangle.
					menuButton.setAlpha(0.5f);
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuButton.setAlpha(1);
					// Leaves for InterfaceTablet and finishes this activity, the same exit as the
					// system back key.
					Intent startActivity = new Intent(Settings.this, InterfaceTablet.class);
					Settings.this.startActivity(startActivity);
					finish();
					break;
				}

				return true;
			}

		};

		// Attach order is draw order, so the background goes first and each row's mark is drawn
		// over its box.
		mGameScene.attachChild(sceneBg);
		
		mGameScene.attachChild(menuButton);
		
		mGameScene.attachChild(menuItem1SelectorBg);
		mGameScene.attachChild(menuItem1Selector);
		mGameScene.attachChild(menuItem1Header);
		mGameScene.attachChild(menuItem1Description);
		
		mGameScene.attachChild(menuItem2SelectorBg);
		mGameScene.attachChild(menuItem2Selector);
		mGameScene.attachChild(menuItem2Header);
		mGameScene.attachChild(menuItem2Description);
		
		mGameScene.attachChild(menuItem3SelectorBg);
		mGameScene.attachChild(menuItem3Selector);
		mGameScene.attachChild(menuItem3Header);
		mGameScene.attachChild(menuItem3Description);	
		
		mGameScene.attachChild(menuItem4SelectorBg);
		mGameScene.attachChild(menuItem4Selector);
		mGameScene.attachChild(menuItem4Header);
		mGameScene.attachChild(menuItem4Description);	
		
		mGameScene.attachChild(menuItem5SelectorBg);
		mGameScene.attachChild(menuItem5Selector);
		mGameScene.attachChild(menuItem5Header);
		mGameScene.attachChild(menuItem5Description);
		
		mGameScene.attachChild(menuItem6SelectorBg);
		mGameScene.attachChild(menuItem6Selector);
		mGameScene.attachChild(menuItem6Header);
		mGameScene.attachChild(menuItem6Description);
		
		// Touch areas are registered after every row exists, since the handlers read the selector
		// and text fields of their own row.
		mGameScene.registerTouchArea(menuItem1Touch);
		mGameScene.registerTouchArea(menuItem2Touch);
		mGameScene.registerTouchArea(menuItem3Touch);
		mGameScene.registerTouchArea(menuItem4Touch);
		mGameScene.registerTouchArea(menuItem5Touch);
		mGameScene.registerTouchArea(menuItem6Touch);
		mGameScene.registerTouchArea(backButton);
		
    	
    	
	}
	
	/**
	 * Plays only while the sound setting is on; this is the click every touch handler uses on
	 * press.
	 */
	private void playClick1Sound() {
		if(sound){
			click1.play();
		}
	}

	/**
	 * Same guard as the first click sound but for the second clip; nothing on this screen calls
	 * it.
	 */
	@SuppressWarnings("unused")
	private void playClick2Sound() {
		if(sound){
			click2.play();
		}
	}
	
	/**
	 * Overrides the default back behaviour so the key returns to InterfaceTablet and finishes this
	 * screen instead of just closing it.
	 */
	@Override
	public void onBackPressed() {
		Intent startActivity = new Intent(Settings.this, InterfaceTablet.class);
		Settings.this.startActivity(startActivity);
		finish();
	}
}
