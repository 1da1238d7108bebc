package com.cyrevia.simplysudoku;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import com.batch.android.BatchUnlockListener;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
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

public class InterfaceTablet extends GBaseGameActivity implements BatchUnlockListener {

    private static int CAMERA_HEIGHT = 800;

	
	private Font toggleHeader;
	private Font toggleDescription;
	private Font buttonFont;
	private Font bigFont;
	private Font smallFont;
	
	private Sound click1;
	private Sound click2;
	
	protected Scene mGameScene;
	
	private BitmapTextureAtlas myAchievementsAtlas;
	private ITextureRegion myAchievementsRegion;
	private BitmapTextureAtlas myAddAtlas;
	private ITextureRegion myAddRegion;
	private BitmapTextureAtlas myAdsAtlas;
	private ITextureRegion myAdsRegion;
	private BitmapTextureAtlas myBackButtonAtlas;
	private ITextureRegion myBackButtonRegion;
	private BitmapTextureAtlas myDifficultyBgAtlas;
	private ITextureRegion myDifficultyBgRegion;
	private BitmapTextureAtlas myDifficultySelectorAtlas;
	private ITextureRegion myDifficultySelectorRegion;
	private BitmapTextureAtlas myLeaderboardsAtlas;
	private ITextureRegion myLeaderboardsRegion;
	private BitmapTextureAtlas myNewGameAtlas;
	private ITextureRegion myNewGameRegion;
	private BitmapTextureAtlas myOnlineAtlas;
	private ITextureRegion myOnlineRegion;
	private BitmapTextureAtlas myPresentAtlas;
	private ITextureRegion myPresentRegion;
	private BitmapTextureAtlas myResumeGameAtlas;
	private ITextureRegion myResumeGameRegion;
	private BitmapTextureAtlas mySelectorAtlas;
	private BitmapTextureAtlas mySelectorBgAtlas;
	private ITextureRegion mySelectorBgRegion;
	private ITextureRegion mySelectorRegion;
	private BitmapTextureAtlas mySettingsAtlas;
	private ITextureRegion mySettingsRegion;
	private BitmapTextureAtlas mySignInAtlas;
	private ITextureRegion mySignInRegion;
	private BitmapTextureAtlas myStoreAtlas;
	private ITextureRegion myStoreRegion;
	
	private Boolean showAds = true;
	
	private Boolean purchasedEasy = false;
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;
	
	
	private ColorManager colorManager = new ColorManager();
	
	private int puzzleDifficulty = 1;
	private int puzzleLevel = 0;
	
	protected Scene scene;
	private Rectangle sceneBg;
	
	
	private Boolean sound = true;
	private Boolean destroy;

	
	private Boolean deviceTablet;
	private Boolean logInDialogShown;
	
	private int enterTime;
	private int shownTimes;
	private Boolean showOtherAppsDialog;
	
	

	//Headers
	private Text Header1;
	private Text Header2;
	private Sprite presentSprite;
	private Rectangle presentTouch;
	
//----------------------------------------------------------------------------------LOADING--------------------------------------------------------------------------------
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		
		new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		
		pOnCreateResourcesCallback.onCreateResourcesFinished();
		
	}
	

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		
		this.mEngine.registerUpdateHandler(new FPSLogger());

	    final SharedPreferences preferences = getSharedPreferences("Sudoku", MODE_PRIVATE);
	    int prefColor = preferences.getInt("theme", 0);
	    colorManager.setColors(prefColor);
		
		this.scene = new Scene();
		
		scene.setBackground(new Background(colorManager.getBackgroundColor()));		
		

		
		pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
		
	}
	

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		
		// Loading is deferred to the first engine update so the background scene from
		// onCreateScene is already on screen while the heavy work runs; the handler unregisters
		// itself so this runs only once.
		this.mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback()
		{
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				loadResources();
				loadScenes();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The game scene replaces the plain background scene only after both loadResources
				// and loadScenes have finished, because the menus read the fonts and regions
				// loaded there.
				mEngine.setScene(mGameScene);
			}
		}));


		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}
	
	
//------------------------------------------------------------------------------LOADING RESOURCES AND SCENES----------------------------------------------------------------------
	
	//MAIN PAGE MENUS RESOURCES - FONTS, AUDIO
	
	public void loadResources(){
		
		// Each atlas is sized to its single asset, which is placed at 0,0; a larger image than the
		// atlas would not fit.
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
		
		// Each font gets its own texture; the two large sizes (120 and 80) need 512x512, the small
		// ones fit in 256x256.
		ITexture droidFontTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		ITexture droidFontTexture2 = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		ITexture droidFontTexture3 = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		ITexture droidFontTexture4 = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		ITexture droidFontTexture5 = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		
		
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
		// A missing sound file is only logged, leaving click1 or click2 null.
		try {
			click1 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click1.mp3");
			click2 = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click2.mp3");
		} catch (final IOException e) {
			Debug.e(e);
		}

		
	}
	
	
//--------------------------------------------------------------------- METHODS FOR LOADING SCENES ----------------------------------------------------------------------------------
	
	
	
	public void loadScenes(){
		
		// Runs before the preferences below are read.
		billing();
		
		//GET USER PREFERENCES AND APPLY THEM
		SharedPreferences settings;
        settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
        final SharedPreferences.Editor prefEditor = settings.edit();
        
		showAds = settings.getBoolean("showAd", true);
		// The stored level is zero-based; the value kept here is one higher, so a missing entry
		// gives level 1.
		puzzleLevel = settings.getInt("puzzleLevel", 0);
		puzzleLevel = puzzleLevel + 1;
		
		puzzleDifficulty = settings.getInt("puzzleDifficulty", 1);
		
		sound = settings.getBoolean("sound", true);
		destroy = settings.getBoolean("destroy", false);
		
		purchasedEasy = settings.getBoolean("purchasedEasy", false);
		purchasedMedium = settings.getBoolean("purchasedMedium", false);
		purchasedHard = settings.getBoolean("purchasedHard", false);
		purchasedVeryHard = settings.getBoolean("purchasedVeryHard", false);
		
	    mGameScene = new Scene();
	    mGameScene.setTouchAreaBindingOnActionDownEnabled(true);
	    
	    sceneBg = new Rectangle(0, 0, 1280, CAMERA_HEIGHT, getVertexBufferObjectManager());
		sceneBg.setColor(colorManager.getBackgroundColor());
	    mGameScene.attachChild(sceneBg);

	    // Without the extra the layout is treated as a tablet.
	    deviceTablet = getIntent().getBooleanExtra("deviceTablet", true);
	    
	    // The header is built first and the back button last, all attached to mGameScene after the
	    // background rectangle so they draw on top of it.
	    setHeader();
	    setMainMenu();
	    setOnlineMenu();
	    setSettingsMenu();
	    setNewGameMenu();
	    setBuyPuzzles();
	    setBackButton();
	    
		showAd();

	    
		logInDialogShown = false;
	    Boolean banner = settings.getBoolean("banner", true);
		// The sign-in dialog appears only while the banner preference is set and the user is not
		// signed in; when it shows, the other-apps dialog below is skipped for this entry.
		if(banner && !mHelper.isSignedIn()) {
			logInDialogShown = true;
			setDialog();
		}

		
		showOtherAppsDialog = settings.getBoolean("showOtherAppsDialog", true);
		if(!logInDialogShown && showOtherAppsDialog){
			enterTime = settings.getInt("enterTime", 0);
			shownTimes = settings.getInt("shownTimes", 0);
			// The other-apps dialog shows on every fourth counted entry: the count goes 1, 2, 3,
			// then at 4 the dialog shows, shownTimes grows by one and the count resets to 0.
			enterTime++;
			if(enterTime>3){
				setOtherAppsDialog();
				shownTimes++;
				enterTime = 0;

			}
			// Both counters are committed on every counted entry, including the ones that show no
			// dialog.
			prefEditor.putInt("enterTime", enterTime);
			prefEditor.putInt("shownTimes", shownTimes);
			prefEditor.commit();			
		}

		BatchCreate();
	    
	    // Runs only when the stored showAd flag is false.
	    if(!showAds){
	    	devSupportAchievements();
	    }
	    
	}
	
	
//----------------------------------------------------------------------METHODS FOR PUZZLES/SOLUTIONS-------------------------------------------------------------------------------
	
	//reads a space-separated 9x9 grid column by column and joins the values into one string
		private void convertString(String serverString){
		
		String[] separate1;
		String delimiter1;
		
	        
		delimiter1 = " ";
		
		separate1 = serverString.split(delimiter1);
		
		
		int location = 0;
		int rows = 0;
		
		String[] rowsSeparated = new String[81];
		
		
		String rowsSeparatedString = "";
		for(int i=0; i<separate1.length;i++){
			
			// Reads the input column by column: output slot i takes token location*9+rows, so
			// slots 0..8 take tokens 0,9,18,...,72 and slot 9 takes token 1. The input must hold
			// exactly 81 tokens; with more than 81 the output array overflows, and with fewer (but
			// more than one) the read index runs past the end.
			rowsSeparated[i] = separate1[location*9+rows];
			
			
			location++; 
			
			// After nine reads the column index moves on and the row offset restarts at zero.
			if(location == 9){
				rows = rows + 1;
				location = 0;
			}

		}

		// Joins all 81 entries with no separator; the last one is appended outside the loop.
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
		
		Header1 = new Text(110, 40, smallFont, getString(R.string.Simply), 100, this.getVertexBufferObjectManager()); 
		Header1.setColor(colorManager.getHudBlueColor());
		
		// Header2 sits 55 px above the bottom of Header1 so the two lines overlap; it is then
		// centred on x = 640, half of the 1280-wide background, and Header1 is aligned 5 px to the
		// right of its left edge.
		Header2 = new Text(105, Header1.getY()+Header1.getHeight()-55, bigFont, getString(R.string.Sudoku), 100, this.getVertexBufferObjectManager());
		Header2.setColor(colorManager.getButtonTextColor());
		Header2.setX(640-Header2.getWidth()/2);
		Header1.setX(Header2.getX()+5);



		presentSprite = new Sprite(1215, 25, myPresentRegion, this.getVertexBufferObjectManager());
		presentSprite.setColor(colorManager.getIconColor());
		presentSprite.setScale(0.5f);
		// The touch rectangle extends 10 px beyond the sprite on every side to enlarge the tap
		// target; it is registered as a touch area but never attached, so it is not drawn.
		presentTouch = new Rectangle(presentSprite.getX()-10,presentSprite.getY()-10, presentSprite.getWidth()+20, presentSprite.getHeight()+20 , this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent1,
	                final float pTouchAreaLocalX,
	                final float pTouchAreaLocalY)
			{
		        // Down only plays the click; the promo dialog opens on up, so one tap opens it
		        // once.
		        switch(pSceneTouchEvent1.getAction())
		        {
			        case TouchEvent.ACTION_DOWN:
			        	playClick1Sound();
			            break;
			
			        case TouchEvent.ACTION_UP:

			    	   // Android views and dialogs must be created on the UI thread, while this
			    	   // handler runs on the engine thread.
			    	   runOnUiThread(new Runnable() {
			                @SuppressLint("InflateParams")
							public void run() {
			                	final Dialog settingsDialog = new Dialog(InterfaceTablet.this);
			                	// The title feature must be requested before setContentView, or
			                	// the window throws.
			                	settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			            		LayoutInflater inflater = getLayoutInflater();
			            		View dialog = inflater.inflate(R.layout.promo, null);
			            		settingsDialog.setContentView(dialog);	            		
			            		settingsDialog.show();
			            		View b01 = settingsDialog.findViewById(R.id.promobutton01);
			            		b01.setOnClickListener(new View.OnClickListener(){
			            			@Override
			            			public void onClick(View v) {
			            				try{
			            					final EditText barText = (EditText)settingsDialog.findViewById(R.id.editPromoText1);
			            					final String bar = barText.getText().toString();
			            					// The dialog hides only after onCodeEntered returns;
			            					// an exception thrown there is swallowed and leaves
			            					// the dialog open.
			            					onCodeEntered(bar);
						                	settingsDialog.hide();

			            					
			            				}catch(Exception e){
			            				}
			            			}
			            		});
			            		View b02 = settingsDialog.findViewById(R.id.promobutton02);
			            		b02.setOnClickListener(new View.OnClickListener(){
			            			@Override
			            			public void onClick(View v) {
			            				try{
						                	settingsDialog.hide();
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
			        // Returning true for every action keeps the touch from passing to entities
			        // below.
			        return true;
				}
			};
			
			

		
		
		
		mGameScene.attachChild(Header1);
		mGameScene.attachChild(Header2);
		mGameScene.attachChild(presentSprite);
		mGameScene.registerTouchArea(presentTouch);

	}


}
