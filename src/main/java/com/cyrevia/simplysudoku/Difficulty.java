/*
 * An AndEngine screen where the player picks one of four difficulty levels and either a random
 * puzzle or a numbered one before starting a game. onCreateEngineOptions sizes the camera to the
 * device's aspect ratio, and onCreateScene shows a plain themed scene. onPopulateScene then
 * schedules a one-shot timer that runs loadResources and loadScenes and swaps in mGameScene. The
 * touch handlers built in loadScenes share puzzleDifficulty, puzzleNumber and the four
 * selectorNVisible flags, and read best times from the "Sudoku" preferences. The start area saves
 * the choice to those preferences and launches GameTablet with the puzzle number.
 */
package com.cyrevia.simplysudoku;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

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
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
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
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/**
 * Extends LayoutGameActivity so the render surface sits inside the gameview layout; showAd also
 * looks up the game_ad view in that same layout.
 */
public class Difficulty extends LayoutGameActivity {
	private static final int CAMERA_WIDTH = 720;
	/**
	 * Not final: onCreateEngineOptions overwrites it with a height that matches the device's
	 * aspect ratio, so 1280 is only the value before that runs. It is static, so the value is
	 * shared across instances.
	 */
	private static int CAMERA_HEIGHT = 1280; // 1280

	// ===========================================================
	// Fields
	// ===========================================================

	private int puzzleDifficulty = 1;
	private int puzzleLevel = 0;

	/**
	 * mGameScene is the real menu scene built by loadScenes; scene is the empty themed placeholder
	 * shown until the timer in onPopulateScene swaps mGameScene in.
	 */
	protected Scene mGameScene;
	protected Scene scene;

	protected Camera mCamera;

	/**
	 * Each texture gets its own atlas, sized to its asset. The back-button region is reused for
	 * the menu button and both arrows, with the right arrow rotated 180 degrees.
	 */
	private BitmapTextureAtlas myBackButtonAtlas;
	private ITextureRegion myBackButtonRegion;

	/**
	 * Strip behind the four difficulty markers; its sprite is also the touch area that picks the
	 * difficulty.
	 */
	private BitmapTextureAtlas myDifficultyBgAtlas;
	private ITextureRegion myDifficultyBgRegion;

	/**
	 * Small marker drawn over the chosen difficulty; four sprites share this one region.
	 */
	private BitmapTextureAtlas myDifficultySelectorAtlas;
	private ITextureRegion myDifficultySelectorRegion;

	private BitmapTextureAtlas myStartButtonAtlas;
	private ITextureRegion myStartButtonRegion;

	/**
	 * Three sizes of the same typeface, loaded in loadResources: 38 for headings and labels, 30
	 * for times, 24 for the start caption.
	 */
	private Font bigFont;
	private Font smallFont;
	private Font buttonFont;
	/**
	 * click1 plays on button and arrow presses, click2 when the difficulty changes; all play only
	 * when the sound preference is on.
	 */
	private Sound click1;
	private Sound click2;
	private Sound mGameover;
	private Rectangle sceneBg;
	private Text chooseHeader;
	private Text bestTime;
	private Text bestTimeValue;
	/**
	 * The label and time under the arrows come in pairs. The Middle texts show the current value,
	 * and the Animator texts carry the new value sliding in while Middle slides out. When the
	 * slide ends, Middle takes Animator's text and Animator is hidden again.
	 */
	private Text chooseTextMiddle;
	private Text chooseTextTimeMiddle;
	private Text chooseTextAnimator;
	private Text chooseTextTimeAnimator;
	private Text startGame;
	private Sprite leftButton;
	private Sprite rightButton;
	private Sprite difficultyBg;
	private Sprite difficultySelector1;
	private Sprite difficultySelector2;
	private Sprite difficultySelector3;
	private Sprite difficultySelector4;
	private Sprite startButton;
	/**
	 * Read from preferences in loadScenes; sound is re-read in onResumeGame.
	 */
	private Boolean sound = true;
	private Boolean showAds = true;
	/**
	 * -1 means a random puzzle; 0..49 selects a puzzle and is shown to the user as that index plus
	 * one. The arrows cycle through -1, 0, ..., 49 and wrap.
	 */
	private int puzzleNumber = -1;

	private ColorManager colorManager = new ColorManager();

	/**
	 * These mirror which selector sprite is faded in. After any difficulty touch exactly one is
	 * true, so the handlers only animate sprites whose state actually changes.
	 */
	private Boolean selector1Visible = true;
	private Boolean selector2Visible = false;
	private Boolean selector3Visible = false;
	private Boolean selector4Visible = false;

	/**
	 * Layout inflated for this activity; it holds the render surface and the ad view.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.gameview;
	}

	/**
	 * Id of the surface view inside that layout that AndEngine renders into.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.gameview;
	}

	/**
	 * Keeps the width at 720 and scales the height by the screen's aspect ratio. Example: a
	 * 1080x1920 screen gives 1920/1080 = 1.778, and 720 × 1.778 = 1280. A 1080x2340 screen gives
	 * 2.167, and 720 × 2.167 = 1560. RatioResolutionPolicy then letterboxes if the surface
	 * differs.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int viewWidth = dm.widthPixels;
		int viewHeight = dm.heightPixels;

		// Hack for portrait mode
		if (viewWidth > viewHeight) {
			int tmp = viewWidth;
			viewWidth = viewHeight;
			viewHeight = tmp;
		}

		// Make camera view the same aspect ratio as the device.
		// Or that the width is locked to CAMERA_WIDTH and that
		// height grows in proportion
		float ratio = (float) viewHeight / (float) viewWidth;
		float screenHeight = CAMERA_WIDTH * ratio;
		// The cast truncates, so fractional heights round down.
		CAMERA_HEIGHT = (int) screenHeight;

		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// The first argument requests fullscreen; orientation is locked to portrait.
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);

		// Music, sound and multitouch are enabled; sounds are actually created in loadResources
		// through the engine's sound manager.
		engineOptions.getRenderOptions().setMultiSampling(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);

		return engineOptions;
	}

	/**
	 * Only sets asset base paths here; the real textures, fonts and sounds are loaded later in
	 * loadResources, on the update thread.
	 */
	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");

		BitmapTextureAtlas mFontTexture1 = new BitmapTextureAtlas(
				this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);

		// The engine waits for this callback before moving on to onCreateScene, so it must always
		// be reached.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * Reads the theme before anything else. colorManager then returns themed colours here and
	 * themed texture names later in loadResources.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		// Logs the frame rate periodically while the engine runs.
		mEngine.registerUpdateHandler(new FPSLogger());

		SharedPreferences settings = getSharedPreferences("Sudoku",
				MODE_PRIVATE);
		// Theme 0 is used when none has been saved.
		int theme = settings.getInt("theme", 0);
		colorManager.setColors(theme);

		scene = new Scene();
		scene.setBackground(new Background(colorManager.getBackgroundColor()));

		pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
	}

	/**
	 * Defers the heavy work to a 0.01 s timer, so the lifecycle completes and the placeholder
	 * scene renders before textures, fonts and scene building run on the update thread.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		mEngine.registerUpdateHandler(new TimerHandler(0.01f,
				new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						// Unregistering first makes the timer fire only once.
						mEngine.unregisterUpdateHandler(pTimerHandler);
						// loadResources must precede loadScenes, because the sprites and texts
						// built there need these regions, fonts and sounds.
						loadResources();
						loadScenes();
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Replaces the placeholder with the finished menu scene.
						mEngine.setScene(mGameScene);
					}
				}));

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Builds one atlas per image, using file names from colorManager so the graphics follow the
	 * theme. Atlases are loaded to the GPU immediately. Fonts and sounds follow.
	 */
	public void loadResources() {
		// Buttons
		myBackButtonAtlas = new BitmapTextureAtlas(getTextureManager(), 55, 22,
				TextureOptions.BILINEAR);
		myBackButtonRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(myBackButtonAtlas, this,
						colorManager.getReturnMenuTexture(), 0, 0);
		myBackButtonAtlas.load();

		// Background
		myDifficultyBgAtlas = new BitmapTextureAtlas(getTextureManager(), 418,
				104, TextureOptions.BILINEAR);
		myDifficultyBgRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(myDifficultyBgAtlas, this,
						colorManager.getDifficultyBGTexture(), 0, 0);
		myDifficultyBgAtlas.load();

		// Menu Selector
		myDifficultySelectorAtlas = new BitmapTextureAtlas(getTextureManager(),
				29, 29, TextureOptions.BILINEAR);
		myDifficultySelectorRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(myDifficultySelectorAtlas, this, colorManager
						.getDifficultySelectorTexture(), 0, 0);
		myDifficultySelectorAtlas.load();

		// Start Button
		myStartButtonAtlas = new BitmapTextureAtlas(getTextureManager(), 68, 69,
				TextureOptions.BILINEAR);
		myStartButtonRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(myStartButtonAtlas, this,
						colorManager.getStartGameTexture(), 0, 0);
		myStartButtonAtlas.load();

		// Fonts
		FontFactory.setAssetBasePath("font/");
		final ITexture droidFontTexture = new BitmapTextureAtlas(
				getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		final ITexture smallFontTexture = new BitmapTextureAtlas(
				getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		final ITexture buttonFontTexture = new BitmapTextureAtlas(
				getTextureManager(), 256, 256, TextureOptions.BILINEAR);

		// Glyphs are rendered white so each Text's setColor can tint them with theme colours.
		bigFont = FontFactory.createFromAsset(this.getFontManager(),
				droidFontTexture, this.getAssets(), "roboto_light.ttf", 38,
				true, Color.argb(255, 255, 255, 255));
		smallFont = FontFactory.createFromAsset(this.getFontManager(),
				smallFontTexture, this.getAssets(), "roboto_light.ttf", 30,
				true, Color.argb(255, 255, 255, 255));
		buttonFont = FontFactory.createFromAsset(this.getFontManager(),
				buttonFontTexture, this.getAssets(), "roboto_light.ttf", 24,
				true, Color.argb(255, 255, 255, 255));
		bigFont.load();
		smallFont.load();
		buttonFont.load();

		// Sounds
		SoundFactory.setAssetBasePath("mfx/");
		try {
			click1 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click1.mp3");
			click2 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click2.mp3");
			mGameover = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "gameover.mp3");
		} catch (IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Builds the whole menu: reads preferences, creates and positions every entity, and wires the
	 * touch handlers. It also restores the saved difficulty and puzzle, then attaches children and
	 * registers touch areas. It runs once, on the update thread, from the timer in
	 * onPopulateScene.
	 */
	public void loadScenes() {
		// Entities
		mGameScene = new Scene();
		// A touch that begins on an area keeps being delivered to it, so the start and back
		// buttons still get ACTION_UP if the finger slides off.
		mGameScene.setTouchAreaBindingOnActionDownEnabled(true);

		SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
		sound = settings.getBoolean("sound", true);
		showAds = settings.getBoolean("showAd", true);
		// The last puzzle choice is restored; -1 (random) is used when none was saved.
		puzzleNumber = settings.getInt("puzzleNumber", -1);

		// Scene Background
		sceneBg = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, getVertexBufferObjectManager());
		sceneBg.setColor(colorManager.getBackgroundColor());

		// The strip is placed this far above the vertical centre. With CAMERA_HEIGHT 1280 it sits
		// at y = 640 - 250 = 390, and the selectors at 405.
		int difficultyPosition = 250;

		// Background
		difficultyBg = new Sprite(CAMERA_WIDTH / 2 - 209, CAMERA_HEIGHT / 2 - difficultyPosition, myDifficultyBgRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// Final so the modifier listeners below can read best times from it.
					final SharedPreferences settings = getSharedPreferences("Sudoku",
							MODE_PRIVATE);
					final SharedPreferences.Editor editor = settings.edit();
					// Templates for 0.2 s fades. Each use takes a deepCopy, because a modifier
					// instance tracks its own progress.
					final LoopEntityModifier alphaIn = new LoopEntityModifier(
							new SequenceEntityModifier(new AlphaModifier(0.2f, 0,
									1.0f)), 1);
					final LoopEntityModifier alphaOut = new LoopEntityModifier(
							new SequenceEntityModifier(new AlphaModifier(0.2f,
									1.0f, 0.0f)), 1);

					// What area is being touched
					if (pSceneTouchEvent.getX() >= 151
							&& pSceneTouchEvent.getX() <= 240) {
						// Only when changing selection: click, fade the best time out, and on
						// finish swap in the difficulty's overall best time (key without a puzzle
						// number) and fade it back in.
						if (!selector1Visible) {
							final LoopEntityModifier fadeOut = alphaOut.deepCopy();
							playClick2Sound();
							fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

										}
									});
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
									// Queues the text change and fade-in for the update thread
									// rather than running it inside the modifier's own callback.
									runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											bestTimeValue
													.setText(settings
															.getString(
																	"easyHighscores",
																	"0:00:00"));
											bestTimeValue
													.registerEntityModifier(alphaIn);
										}
									});
								}
							});

							bestTimeValue.registerEntityModifier(fadeOut);

							// Clearing first stops a half-finished fade from fighting the new one
							// after quick repeated taps.
							difficultySelector1.clearEntityModifiers();
							difficultySelector1.registerEntityModifier(alphaIn
									.deepCopy());
							selector1Visible = true;
						}

						// Any other marker that is currently shown fades out, keeping exactly one
						// flag true.
						if (selector2Visible) {
							difficultySelector2.clearEntityModifiers();
							difficultySelector2.registerEntityModifier(alphaOut
									.deepCopy());
							selector2Visible = false;
						}

						if (selector3Visible) {
							difficultySelector3.clearEntityModifiers();
							difficultySelector3.registerEntityModifier(alphaOut
									.deepCopy());
							selector3Visible = false;
						}

						if (selector4Visible) {
							difficultySelector4.clearEntityModifiers();
							difficultySelector4.registerEntityModifier(alphaOut
									.deepCopy());
							selector4Visible = false;
						}

						puzzleDifficulty = 1;
					}

					// Band for difficulty 2. It first hides marker 1, then shows marker 2 and
					// refreshes the best time from mediumHighscores.
					if (pSceneTouchEvent.getX() >= 241
							&& pSceneTouchEvent.getX() <= 359) {
						if (selector1Visible) {
							difficultySelector1.clearEntityModifiers();
							difficultySelector1.registerEntityModifier(alphaOut
									.deepCopy());
							selector1Visible = false;
						}

						if (!selector2Visible) {
							playClick2Sound();
							difficultySelector2.clearEntityModifiers();
							difficultySelector2.registerEntityModifier(alphaIn
									.deepCopy());
							selector2Visible = true;

							final LoopEntityModifier fadeOut = alphaOut
									.deepCopy();

							fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

										}
									});
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
									runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											bestTimeValue
													.setText(settings
															.getString(
																	"mediumHighscores",
																	"0:00:00"));
											bestTimeValue
													.registerEntityModifier(alphaIn);
										}
									});
								}
							});

							bestTimeValue.registerEntityModifier(fadeOut);
						}

						if (selector3Visible) {
							difficultySelector3.clearEntityModifiers();
							difficultySelector3.registerEntityModifier(alphaOut
									.deepCopy());
							selector3Visible = false;
						}

						if (selector4Visible) {
							difficultySelector4.clearEntityModifiers();
							difficultySelector4.registerEntityModifier(alphaOut
									.deepCopy());
							selector4Visible = false;
						}

						puzzleDifficulty = 2;
					}

					// Band for difficulty 3; same pattern, using hardHighscores.
					if (pSceneTouchEvent.getX() >= 360
							&& pSceneTouchEvent.getX() <= 479) {
						if (selector1Visible) {
							difficultySelector1.clearEntityModifiers();
							difficultySelector1.registerEntityModifier(alphaOut
									.deepCopy());
							selector1Visible = false;
						}

						if (selector2Visible) {
							difficultySelector2.clearEntityModifiers();
							difficultySelector2.registerEntityModifier(alphaOut
									.deepCopy());
							selector2Visible = false;
						}

						if (!selector3Visible) {
							playClick2Sound();
							difficultySelector3.clearEntityModifiers();
							difficultySelector3.registerEntityModifier(alphaIn
									.deepCopy());
							selector3Visible = true;

							final LoopEntityModifier fadeOut = alphaOut
									.deepCopy();
							fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

										}
									});
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
									runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											bestTimeValue
													.setText(settings
															.getString(
																	"hardHighscores",
																	"0:00:00"));
											bestTimeValue
													.registerEntityModifier(alphaIn);
										}
									});
								}
							});

							bestTimeValue.registerEntityModifier(fadeOut);
						}

						if (selector4Visible) {
							difficultySelector4.clearEntityModifiers();
							difficultySelector4.registerEntityModifier(alphaOut
									.deepCopy());
							selector4Visible = false;
						}

						puzzleDifficulty = 3;
					}

					// Band for difficulty 4; same pattern, using vhardHighscores.
					if (pSceneTouchEvent.getX() >= 480
							&& pSceneTouchEvent.getX() <= 569) {
						if (selector1Visible) {
							difficultySelector1.clearEntityModifiers();
							difficultySelector1.registerEntityModifier(alphaOut
									.deepCopy());
							selector1Visible = false;
						}

						if (selector2Visible) {
							difficultySelector2.clearEntityModifiers();
							difficultySelector2.registerEntityModifier(alphaOut
									.deepCopy());
							selector2Visible = false;
						}

						if (selector3Visible) {
							difficultySelector3.clearEntityModifiers();
							difficultySelector3.registerEntityModifier(alphaOut
									.deepCopy());
							selector3Visible = false;
						}

						if (!selector4Visible) {
							playClick2Sound();
							difficultySelector4.clearEntityModifiers();
							difficultySelector4.registerEntityModifier(alphaIn
									.deepCopy());
							selector4Visible = true;

							final LoopEntityModifier fadeOut = alphaOut
									.deepCopy();
							fadeOut.addModifierListener(new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

										}
									});
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
									runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											bestTimeValue
													.setText(settings
															.getString(
																	"vhardHighscores",
																	"0:00:00"));
											bestTimeValue
													.registerEntityModifier(alphaIn);
										}
									});
								}
							});

							bestTimeValue.registerEntityModifier(fadeOut);
						}

						puzzleDifficulty = 4;
					}

					// Runs after any band and recomputes the per-puzzle time into
					// chooseTextTimeAnimator for the new difficulty.
					updatePuzzleTime();

					// Relabels immediately, without sliding. A numbered puzzle shows the Puzzle
					// string followed by difficulty-number; e.g. difficulty 3 with puzzleNumber 4
					// gives "… 3-5".
					if(puzzleNumber == -1) {
						chooseTextMiddle.setText(getString(R.string.random));
						chooseTextTimeMiddle
								.setText(getString(R.string.Puzzle));

						chooseTextAnimator.setText(getString(R.string.random));
						chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					} else {
						chooseTextMiddle.setText(getString(R.string.Puzzle) + " "
								+ String.valueOf(puzzleDifficulty) + "-"
								+ String.valueOf(puzzleNumber + 1));

						chooseTextAnimator.setText(getString(R.string.Puzzle)
								+ " " + String.valueOf(puzzleDifficulty) + "-"
								+ String.valueOf(puzzleNumber + 1));

						// Center text
						chooseTextTimeMiddle.setText(chooseTextTimeAnimator
								.getText());
						chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle
								.getWidth() / 2);
						chooseTextTimeAnimator
								.setX(360 - chooseTextTimeMiddle.getWidth() / 2);
					}
					break;
				}
				// Every action, including moves and ups, is reported as consumed.
				return true;
			}
		};

		// Menu Selector
		difficultySelector1 = new Sprite(166, CAMERA_HEIGHT / 2 - difficultyPosition + 15, myDifficultySelectorRegion, this.getVertexBufferObjectManager());
		difficultySelector2 = new Sprite(286, CAMERA_HEIGHT / 2 - difficultyPosition + 15, myDifficultySelectorRegion, this.getVertexBufferObjectManager());
		difficultySelector3 = new Sprite(406, CAMERA_HEIGHT / 2 - difficultyPosition + 15, myDifficultySelectorRegion, this.getVertexBufferObjectManager());
		difficultySelector4 = new Sprite(526, CAMERA_HEIGHT / 2 - difficultyPosition + 15, myDifficultySelectorRegion, this.getVertexBufferObjectManager());

		// A saved difficulty overrides the default of 1.
		puzzleDifficulty = settings.getInt("puzzleDiff", puzzleDifficulty);

		// Scene Text
		chooseHeader = new Text(difficultyBg.getX(), difficultyBg.getY() - 70, bigFont,
				getString(R.string.ChooseDifficulty), 100, this.getVertexBufferObjectManager());
		chooseHeader.setColor(colorManager.getButtonTextColor());
		chooseHeader.setX(360 - chooseHeader.getWidth() / 2);

		// "Best time" and its value are centred as a pair. Example: widths 150 and 100 put the
		// label at 360 - 125 = 235 and the value at 235 + 150 + 7 = 392. The initial value text is
		// replaced before display.
		bestTime = new Text(difficultyBg.getX(), difficultyBg.getY() + 110, smallFont,
				getString(R.string.BestTime), 100, this.getVertexBufferObjectManager());
		bestTime.setColor(colorManager.getHudTimeColor());
		bestTimeValue = new Text(bestTime.getX() + bestTime.getWidth() + 7, difficultyBg.getY() + 110, smallFont, "0:02:24",
				100, this.getVertexBufferObjectManager());
		bestTimeValue.setColor(colorManager.getHudTimeColor());

		// Correct text positioning
		bestTime.setX(360 - (bestTime.getWidth() + bestTimeValue.getWidth())
				/ 2);
		bestTimeValue.setX(bestTime.getX() + bestTime.getWidth() + 7);

		// Arrows randomness selector
		leftButton = new Sprite(94, difficultyBg.getY() + 345,
				myBackButtonRegion, this.getVertexBufferObjectManager());
		rightButton = new Sprite(CAMERA_WIDTH - leftButton.getWidth() - 94, difficultyBg.getY() + 345,
				myBackButtonRegion, this.getVertexBufferObjectManager());
		rightButton.setRotation(180);

		// Puzzle Randomness number
		chooseTextMiddle = new Text(125, difficultyBg.getY() + 310, bigFont, getString(R.string.random),
				100, this.getVertexBufferObjectManager());
		chooseTextMiddle.setX(360 - chooseTextMiddle.getWidth() / 2);
		chooseTextMiddle.setColor(colorManager.getButtonTextColor());

		chooseTextTimeMiddle = new Text(125, difficultyBg.getY() + 350, smallFont, getString(R.string.Puzzle),
				100, this.getVertexBufferObjectManager());

		chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle.getWidth() / 2);
		chooseTextTimeMiddle.setColor(colorManager.getHudTimeColor());

		this.chooseTextAnimator = new Text(125, difficultyBg.getY() + 310,
				bigFont, getString(R.string.random), 100,
				this.getVertexBufferObjectManager());

		this.chooseTextAnimator.setX(360 - chooseTextAnimator.getWidth() / 2);
		chooseTextAnimator.setColor(colorManager.getButtonTextColor());

		this.chooseTextTimeAnimator = new Text(125, difficultyBg.getY() + 350,
				smallFont, getString(R.string.Puzzle), 100,
				this.getVertexBufferObjectManager());

		this.chooseTextTimeAnimator.setX(360 - chooseTextTimeAnimator.getWidth() / 2);
		chooseTextTimeAnimator.setColor(colorManager.getHudTimeColor());

		// The invisible 100x100 hit box, shifted by -15/-20, is much larger than the 55x22 arrow
		// so it is easy to tap.
		Rectangle rightButtonTouch = new Rectangle(rightButton.getX() - 15, rightButton.getY() - 20, 100, 100,
				getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				// Any slide still running is cancelled and the texts are put back in their settled
				// state. Rapid presses therefore always start from the centre with only Middle
				// visible.
				case TouchEvent.ACTION_DOWN:
					// Reset modifiers, just in case
					chooseTextMiddle.clearEntityModifiers();
					chooseTextAnimator.clearEntityModifiers();
					chooseTextMiddle.setX(360 - chooseTextMiddle.getWidth() / 2);
					chooseTextMiddle.setAlpha(1);
					chooseTextAnimator.setAlpha(0);

					chooseTextTimeMiddle.clearEntityModifiers();
					chooseTextTimeAnimator.clearEntityModifiers();

					chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle.getWidth() / 2);
					chooseTextTimeMiddle.setAlpha(1);
					chooseTextTimeAnimator.setAlpha(0);

					// Play sound
					playClick1Sound();

					float duration = 0.2f;
					float middle = 360 - chooseTextMiddle.getWidth() / 2;
					// The current label fades out while moving left to the left arrow's right
					// edge; with x 94 and width 55 that is x 149.
					final LoopEntityModifier rightPressFadeOut =
							new LoopEntityModifier(
									new SequenceEntityModifier(
											new ParallelEntityModifier(
													new AlphaModifier(duration, 1, 0),
													new MoveModifier(
															duration,
															chooseTextMiddle.getX(),
															leftButton.getX()
																	+ leftButton
																	.getWidth(),
															chooseTextMiddle.getY(),
															chooseTextMiddle.getY()))), 1);
					rightPressFadeOut
							.addModifierListener(new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
									// After the slide-out, Middle takes the new text, recentres
									// and becomes visible while Animator hides, so only one copy
									// of each row remains drawn.
									chooseTextMiddle.setText(chooseTextAnimator
											.getText());
									chooseTextMiddle
											.setX(360 - chooseTextMiddle.getWidth() / 2);
									chooseTextMiddle.setAlpha(1);
									chooseTextAnimator.setAlpha(0);

									chooseTextTimeMiddle
											.setText(chooseTextTimeAnimator.getText());
									chooseTextTimeMiddle.setAlpha(1);
									chooseTextTimeAnimator.setAlpha(0);
								}
							});

					// Wraps forward: 49 + 1 = 50 becomes -1 (random), and -1 + 1 = 0 is puzzle 1.
					puzzleNumber++;
					if (puzzleNumber == 50)
						puzzleNumber = -1;

					// Sets chooseTextTimeAnimator to the stored time for this difficulty and
					// puzzle, or the unsolved string.
					updatePuzzleTime();

					// For random, the time row shows the Puzzle string instead of a time.
					// Otherwise it keeps the value from updatePuzzleTime.
					if (puzzleNumber == -1) {
						chooseTextAnimator.setText(getString(R.string.random));
						chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					} else {
						chooseTextAnimator.setText(getString(R.string.Puzzle) + " " + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber+1));
					}

					// The new texts enter from the right arrow. The old time slides out toward the
					// left and, on finish, lands at x centred for the new time text, which it
					// takes over when the label slide ends.
					slideSelectorIn(chooseTextAnimator);
					slideSelectorIn(chooseTextTimeAnimator);

					slideSelectorOut((360 - chooseTextTimeAnimator.getWidth() / 2), chooseTextTimeMiddle);
					chooseTextMiddle.registerEntityModifier(rightPressFadeOut);
					break;
				}
				return true;
			}
		};

		// Mirror of the right arrow. Texts exit toward rightButton.x - 150 and the new ones enter
		// from the left arrow.
		Rectangle leftButtonTouch = new Rectangle(leftButton.getX() - 15, leftButton.getY() - 20, 100, 100,
				getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// Reset modifiers, just in case
					chooseTextMiddle.clearEntityModifiers();
					chooseTextAnimator.clearEntityModifiers();
					chooseTextMiddle.setX(360 - chooseTextMiddle.getWidth() / 2);
					chooseTextMiddle.setAlpha(1);
					chooseTextAnimator.setAlpha(0);

					chooseTextTimeMiddle.clearEntityModifiers();
					chooseTextTimeAnimator.clearEntityModifiers();

					chooseTextTimeMiddle.setX(360 - chooseTextTimeMiddle.getWidth() / 2);
					chooseTextTimeMiddle.setAlpha(1);
					chooseTextTimeAnimator.setAlpha(0);

					// Play sound
					playClick1Sound();

					float duration = 0.2f;
					float middle = 360 - chooseTextMiddle.getWidth() / 2;
					final LoopEntityModifier rightPressFadeOut =
							new LoopEntityModifier(
									new SequenceEntityModifier(
											new ParallelEntityModifier(
													new AlphaModifier(duration, 1, 0),
													new MoveModifier(
															duration,
															chooseTextMiddle.getX(),
															rightButton.getX()
																	- 150,
															chooseTextMiddle.getY(),
															chooseTextMiddle.getY()))), 1);
					rightPressFadeOut
							.addModifierListener(new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pEntityModifier,
										IEntity pEntity) {
									chooseTextMiddle.setText(chooseTextAnimator
											.getText());
									chooseTextMiddle
											.setX(360 - chooseTextMiddle.getWidth() / 2);
									chooseTextMiddle.setAlpha(1);
									chooseTextAnimator.setAlpha(0);

									chooseTextTimeMiddle
											.setText(chooseTextTimeAnimator.getText());
									chooseTextTimeMiddle.setAlpha(1);
									chooseTextTimeAnimator.setAlpha(0);
								}
							});

					// Wraps backward: -1 - 1 = -2 becomes 49, the last puzzle.
					puzzleNumber--;
					if (puzzleNumber == -2)
						puzzleNumber = 49;

					updatePuzzleTime();

					if (puzzleNumber == -1) {
						chooseTextAnimator.setText(getString(R.string.random));
						chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
					} else {
						chooseTextAnimator.setText(getString(R.string.Puzzle) + " " + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber+1));
					}

					slideSelectorInFromLeft(chooseTextAnimator);
					slideSelectorInFromLeft(chooseTextTimeAnimator);

					slideSelectorOutFromLeft((360 - chooseTextTimeAnimator.getWidth() / 2), chooseTextTimeMiddle);
					chooseTextMiddle.registerEntityModifier(rightPressFadeOut);
					break;
				}
				return true;
			}
		};

		// Applies the restored difficulty: only its marker is opaque, only its flag is true, and
		// the best time comes from its key.
		if (puzzleDifficulty == 1) {
			difficultySelector1.setAlpha(1);
			difficultySelector2.setAlpha(0);
			difficultySelector3.setAlpha(0);
			difficultySelector4.setAlpha(0);

			selector1Visible = true;
			selector2Visible = false;
			selector3Visible = false;
			selector4Visible = false;

			bestTimeValue.setText(settings.getString("easyHighscores",
					"0:00:00"));
		} else if (puzzleDifficulty == 2) {
			difficultySelector1.setAlpha(0);
			difficultySelector2.setAlpha(1);
			difficultySelector3.setAlpha(0);
			difficultySelector4.setAlpha(0);

			selector1Visible = false;
			selector2Visible = true;
			selector3Visible = false;
			selector4Visible = false;

			bestTimeValue.setText(settings.getString("mediumHighscores",
					"0:00:00"));
		} else if (puzzleDifficulty == 3) {
			difficultySelector1.setAlpha(0);
			difficultySelector2.setAlpha(0);
			difficultySelector3.setAlpha(1);
			difficultySelector4.setAlpha(0);

			selector1Visible = false;
			selector2Visible = false;
			selector3Visible = true;
			selector4Visible = false;

			bestTimeValue.setText(settings.getString("hardHighscores",
					"0:00:00"));
		} else if (puzzleDifficulty == 4) {
			difficultySelector1.setAlpha(0);
			difficultySelector2.setAlpha(0);
			difficultySelector3.setAlpha(0);
			difficultySelector4.setAlpha(1);

			selector1Visible = false;
			selector2Visible = false;
			selector3Visible = false;
			selector4Visible = true;

			bestTimeValue.setText(settings.getString("vhardHighscores",
					"0:00:00"));
		}

		// Fills in the per-puzzle time for the restored choice before the labels are set.
		updatePuzzleTime();

		// Same labelling as the strip handler. CAMERA_WIDTH / 2 is the same 360 centre used
		// elsewhere.
		if(puzzleNumber == -1) {
			this.chooseTextAnimator.setText(getString(R.string.random));
			this.chooseTextTimeAnimator.setText(getString(R.string.Puzzle));
			this.chooseTextMiddle.setText(getString(R.string.random));
			this.chooseTextTimeMiddle.setText(getString(R.string.Puzzle));
		} else {
			this.chooseTextAnimator.setText(getString(R.string.Puzzle) + " " + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber+1));
			this.chooseTextMiddle.setText(getString(R.string.Puzzle) + " " + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleNumber+1));

			// Center text
			this.chooseTextTimeMiddle.setText(chooseTextTimeAnimator.getText());
			this.chooseTextTimeMiddle.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth() / 2);
			this.chooseTextTimeAnimator.setX(CAMERA_WIDTH / 2 - chooseTextTimeMiddle.getWidth() / 2);
			this.chooseTextMiddle.setX(CAMERA_WIDTH / 2 - chooseTextMiddle.getWidth() / 2);
			this.chooseTextAnimator.setX(CAMERA_WIDTH / 2 - chooseTextMiddle.getWidth() / 2);
		}

		// Placed at four fifths of the height. With height 1280 and a 69-high button, y = 1024 -
		// 34.5 - 45 = 944.5, and x = 360 - 34 = 326.
		this.startButton = new Sprite(55, 0, myStartButtonRegion,
				this.getVertexBufferObjectManager());
		this.startButton.setY(CAMERA_HEIGHT / 1.25f - startButton.getHeight()/2 - 45);
		this.startButton.setX(CAMERA_WIDTH / 2 - startButton.getWidth() / 2);

		// The caption sits at y = CAMERA_HEIGHT / 1.25, centred on the button's middle, and is
		// drawn at 80% size.
		this.startGame = new Text(25, CAMERA_HEIGHT / 1.25f, buttonFont, getString(R.string.startGame),
				new TextOptions(HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
		this.startGame.setX(this.startButton.getX() + this.startButton.getWidth() / 2 - this.startGame.getWidth() / 2);
		this.startGame.setScale(0.8f);
		this.startGame.setColor(colorManager.getButtonTextColor());

		// One hit box covers both the button and its caption. With height 1280 it spans y
		// 874..1099 and x 310..410, enclosing the button at 326..394.
		Rectangle startTouch = new Rectangle(310, CAMERA_HEIGHT / 1.25f - 150, 100, 225,
				this.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// Dims on press; the real action happens on release.
					startButton.setAlpha(0.3f);
					break;
				case TouchEvent.ACTION_UP:
					startButton.setAlpha(1f);
					playClick1Sound();

					SharedPreferences settings = getSharedPreferences("Sudoku",
							MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = settings.edit();

					// Saves the choice so this screen restores it next time; commit writes
					// synchronously before the activity switch. The puzzle number is also passed
					// as an extra.
					prefEditor.putInt("puzzleDiff", puzzleDifficulty);
					prefEditor.putInt("puzzleNumber", puzzleNumber);
					prefEditor.commit();

					Intent i = new Intent(Difficulty.this, GameTablet.class);
					i.putExtra("newGame", true);
					i.putExtra("puzzleNumber", puzzleNumber);

					startActivity(i);
					// Finishing removes this screen from the back stack, so backing out of the
					// game does not return here.
					finish();
					break;
				}
				return true;
			}
		};

		// The back button reuses the arrow image; its 100x100 hit box starts at 30,60 around the
		// sprite at 44,80.
		final Sprite menuButton = new Sprite(44, 80, this.myBackButtonRegion,
				this.getVertexBufferObjectManager());
		Rectangle backButton = new Rectangle(30, 60, 100, 100,
				this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				// Dims and clicks on press; restores the alpha and closes this activity on
				// release.
				case TouchEvent.ACTION_DOWN:
					menuButton.setIgnoreUpdate(false);
					menuButton.setAlpha(0.5f);
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuButton.setAlpha(1.0f);
					menuButton.setIgnoreUpdate(true);
					finish();
					break;
				}
				return true;
			}
		};

		// Called from the update thread; showAd posts its view work to the UI thread.
		showAd();

		// Attach Sprites
		mGameScene.attachChild(sceneBg);
		mGameScene.attachChild(menuButton);
		mGameScene.attachChild(difficultyBg);
		mGameScene.attachChild(difficultySelector1);
		mGameScene.attachChild(difficultySelector2);
		mGameScene.attachChild(difficultySelector3);
		mGameScene.attachChild(difficultySelector4);
		mGameScene.attachChild(chooseHeader);
		mGameScene.attachChild(bestTime);
		mGameScene.attachChild(bestTimeValue);
		mGameScene.attachChild(startButton);
		mGameScene.attachChild(startGame);
		mGameScene.attachChild(chooseTextAnimator);
		mGameScene.attachChild(chooseTextTimeAnimator);
		mGameScene.attachChild(chooseTextMiddle);
		mGameScene.attachChild(chooseTextTimeMiddle);
		mGameScene.attachChild(leftButton);
		mGameScene.attachChild(rightButton);

		// The hit boxes are never attached, so they are invisible, but registering them lets them
		// receive touches. The arrow sprites themselves do not receive touches.
		mGameScene.registerTouchArea(difficultyBg);
		mGameScene.registerTouchArea(startTouch);
		mGameScene.registerTouchArea(backButton);
		mGameScene.registerTouchArea(rightButtonTouch);
		mGameScene.registerTouchArea(leftButtonTouch);
	}

	/**
	 * Plays only while the sound preference is on.
	 */
	private void playClick1Sound() {
		if (sound)
			click1.play();
	}

	private void playClick2Sound() {
		if (sound)
			click2.play();
	}

	/**
	 * Re-reads the sound preference on resume, so a change made on another screen takes effect
	 * here.
	 */
	@Override
	public void onResumeGame() {
		super.onResumeGame();
		SharedPreferences settings = getSharedPreferences("Sudoku",
				MODE_PRIVATE);
		sound = settings.getBoolean("sound", true);
	}

	/**
	 * Fetches the same view both as a View and as an AdView. Its visibility and the ad request are
	 * changed on the UI thread, because this is reached from the engine's update thread.
	 */
	private void showAd() {
		if (showAds) {
			final View ads = findViewById(R.id.game_ad);
			final AdView adView = (AdView) findViewById(R.id.game_ad);
			this.runOnUiThread(new Runnable() {
				public void run() {
					ads.setVisibility(View.VISIBLE);
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				}
			});
		}
	}

	/**
	 * Fades the text in over 0.2 s while moving it from the right arrow's x to its centred x.
	 * Example: width 200 moves from 571 to 260.
	 */
	private void slideSelectorIn(final Text entity) {
		float duration = 0.2f;
		float middle = 360 - entity.getWidth() / 2;
		LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(
						new AlphaModifier(duration, 0, 1), new MoveModifier(
								duration, rightButton.getX(), middle, entity
										.getY(), entity.getY()))), 1);

		entity.registerEntityModifier(rightPressFadeIn);
	}

	/**
	 * Same as slideSelectorIn but entering from the left arrow at x 94.
	 */
	private void slideSelectorInFromLeft(final Text entity) {
		float duration = 0.2f;
		float middle = 360 - entity.getWidth() / 2;
		LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(
						new AlphaModifier(duration, 0, 1), new MoveModifier(
								duration, leftButton.getX(), middle, entity
										.getY(), entity.getY()))), 1);

		entity.registerEntityModifier(rightPressFadeIn);
	}

	/**
	 * Fades the text out while moving it from middle to the left arrow's right edge. On finish it
	 * restores alpha 1 and x = middle, so the entity sits centred again, ready to show its new
	 * text.
	 */
	private void slideSelectorOut(final float middle, final Text entity) {
		float duration = 0.2f;
		LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(
						new AlphaModifier(duration, 1, 0), new MoveModifier(
								duration, middle, leftButton.getX()
										+ leftButton.getWidth(),
								entity.getY(), entity.getY()))), 1);
		rightPressFadeIn.addModifierListener(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityModifier,
					IEntity pEntity) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pEntityModifier, IEntity pEntity) {
				entity.setAlpha(1);
				entity.setX(middle);
			}
		});

		entity.registerEntityModifier(rightPressFadeIn);
	}

	/**
	 * Mirror of slideSelectorOut. The text exits toward rightButton.x - 150 (421 with the default
	 * arrow layout) and is then restored to middle.
	 */
	private void slideSelectorOutFromLeft(final float middle, final Text entity) {
		float duration = 0.2f;
		LoopEntityModifier rightPressFadeIn = new LoopEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(
						new AlphaModifier(duration, 1, 0), new MoveModifier(
								duration, middle, rightButton.getX() - 150,
								entity.getY(), entity.getY()))), 1);
		rightPressFadeIn.addModifierListener(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pEntityModifier,
					IEntity pEntity) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pEntityModifier, IEntity pEntity) {
				entity.setAlpha(1);
				entity.setX(middle);
			}
		});

		entity.registerEntityModifier(rightPressFadeIn);
	}

	/**
	 * Builds the preference key from the difficulty prefix plus the puzzle number, e.g. difficulty
	 * 2 with puzzle 4 gives "mediumHighscores4". It shows the stored time in
	 * chooseTextTimeAnimator, or the unsolved string when none is stored. A random choice looks up
	 * the key ending in -1.
	 */
	private void updatePuzzleTime() {
		SharedPreferences settings = getSharedPreferences("Sudoku",
				MODE_PRIVATE);
		String sharedPrefsString = "";

		if (puzzleDifficulty == 1)
			sharedPrefsString = "easyHighscores";
		if (puzzleDifficulty == 2)
			sharedPrefsString = "mediumHighscores";
		if (puzzleDifficulty == 3)
			sharedPrefsString = "hardHighscores";
		if (puzzleDifficulty == 4)
			sharedPrefsString = "vhardHighscores";

		sharedPrefsString = sharedPrefsString + String.valueOf(puzzleNumber);

		chooseTextTimeAnimator
				.setText(settings.getString(sharedPrefsString, getString(R.string.unsolved)));
	}
}
