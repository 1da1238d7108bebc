package com.cyrevia.simplysudoku;
import android.content.SharedPreferences;
import android.view.View;
import com.batch.android.BatchUnlockListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.ease.EaseBackInOut;

public class InterfacePhone extends GBaseGameActivity implements BatchUnlockListener{
	/** Variables **/

	/** Static **/

	/** Camera **/
	private static int CAMERA_HEIGHT = 1280;

	/** Image resources **/
	private ITextureRegion myBackButtonRegion;
	private ITextureRegion myAdsRegion;
	private ITextureRegion myAddRegion;

	/** Main scene **/
	protected Scene mGameScene;

	/** Menu Settings **/
	private int buttonStep = 100;
	private Boolean menuShown = true;
	private Boolean onlineShown = false;
	private Boolean settingsShown = false;
	private Boolean newGameShown = false;
	private Boolean buyPuzzlesShown = false;
	private Boolean buyPuzzlesShownFromNewGame = false;
	private Boolean showAds = true;
	
	/** Purchases **/
	private Boolean purchasedEasy = false;
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;

	/** Menu and Header Fonts **/
	private Font buttonFont;

	/** Back Button Elements  **/
	private Sprite backButtonSprite;
	private Rectangle backButtonTouch;

	/** Puzzle purchaseing Variables **/
	ArrayList<InterfaceMenuButton> menuPuzzleBuyList = new ArrayList<InterfaceMenuButton>();
	private Rectangle adsTouch;
	private Rectangle puzzlePurchaseTouch1;
	private Rectangle puzzlePurchaseTouch2;
	private Rectangle puzzlePurchaseTouch3;
	private Rectangle puzzlePurchaseTouch4;
	private Rectangle puzzlePurchaseTouch5;
	private Text Header2;

	/** Color Manager **/
	private ColorManager colorManager = new ColorManager();

	/** Buy Puzzle Buttons  **/
	private void setBuyPuzzles(){
		/** Create the buttons**/
		createMenuButton(menuPuzzleBuyList, getString(R.string.Ads), myAdsRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90 - (buttonStep), true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetEasy), myAddRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90, true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetMedium), myAddRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90 + (buttonStep * 1), true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetHard), myAddRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90 + (buttonStep * 2), true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetVeryHard), myAddRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90 + (buttonStep * 3), true);
		createMenuButton(menuPuzzleBuyList, getString(R.string.GetAll), myAddRegion, Header2.getX()- 50, (CAMERA_HEIGHT / 2) - 90 + (buttonStep * 4), true);
		
		/** Touch Regions **/
		adsTouch = new Rectangle(0,menuPuzzleBuyList.get(0).getY(), 720,88, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(0).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(0).onRelease();
					purchaseRemovalOfAds("com.cyrevia.simplysudoku");
					break;
				default:
					break;
				}
				return true;
			}
		};
		puzzlePurchaseTouch1 = new Rectangle(0,menuPuzzleBuyList.get(1).getY(), 720,88, getVertexBufferObjectManager()){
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
		
		puzzlePurchaseTouch2 = new Rectangle(0,menuPuzzleBuyList.get(2).getY(), 720,88, getVertexBufferObjectManager()){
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
		
		puzzlePurchaseTouch3 = new Rectangle(0,menuPuzzleBuyList.get(3).getY(), 720,88, getVertexBufferObjectManager()){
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
		
		puzzlePurchaseTouch4 = new Rectangle(0,menuPuzzleBuyList.get(4).getY(), 720,88, getVertexBufferObjectManager()){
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
		
		puzzlePurchaseTouch5 = new Rectangle(0,menuPuzzleBuyList.get(5).getY(), 720,88, getVertexBufferObjectManager()){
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
		if(purchasedEasy && purchasedMedium && purchasedHard && purchasedVeryHard){
			menuPuzzleBuyList.get(5).disableButton();
		}else{
			mGameScene.registerTouchArea(puzzlePurchaseTouch5);
		}
		
		/** Animate the buttons in **/
		menuPuzzleBuyList.get(0).animateIn(initialDelay);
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
		menuPuzzleBuyList.get(1).animateOut(initialDelay + 0.04f);
		menuPuzzleBuyList.get(2).animateOut(initialDelay + 0.08f);
		menuPuzzleBuyList.get(3).animateOut(initialDelay + 0.12f);
		menuPuzzleBuyList.get(4).animateOut(initialDelay + 0.16f);
		menuPuzzleBuyList.get(5).animateOut(initialDelay + 0.20f);

		/** Remove the touch regions immediately **/
		mGameScene.unregisterTouchArea(adsTouch);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch1);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch3);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch4);
		mGameScene.unregisterTouchArea(puzzlePurchaseTouch5);
	}


	/** Back Button Settings **/
	private void setBackButton(){
		backButtonSprite = new Sprite(44, 80, myBackButtonRegion, getVertexBufferObjectManager());
		backButtonSprite.setColor(colorManager.getIconColor());

		backButtonTouch = new Rectangle(30,60,100,100, getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					backButtonSprite.setAlpha(0.5f);
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					backButtonSprite.setAlpha(1f);

					// Each shown flag is tested on its own rather than with else-if, so every
					// screen flagged as visible is animated out by a single release.
					if(settingsShown){
						animateOutSettings(0);
						animateInMainMenu(0.3f);
						animateInHeader(0.3f);
						animateOutBackButton(0);
					}
					if(onlineShown){
						animateOutOnline(0);
						animateInMainMenu(0.3f);
						animateOutBackButton(0);
					}
					if(newGameShown){
						animateOutNewGame(0);
						animateInHeader(0.3f);
						animateInMainMenu(0.3f);
						animateOutBackButton(0);
					}
					// This mirrors onBackPressed. When the list was opened from new game, the back
					// button stays in place and the flag is reset here so that later presses go
					// back to the main menu.
					if(buyPuzzlesShown){
						if(buyPuzzlesShownFromNewGame){
							animateOutBuyPuzzles(0);
							animateInNewGame(0.3f);
							buyPuzzlesShownFromNewGame = false;
							animateOutHeader(0);

						}else{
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
		// The sprite is parked at -100, off screen, which is the starting X of the slide-in
		// animation. backButtonTouch is not registered until animateInBackButton runs.
		backButtonSprite.setX(-100);
	}
	private void animateInBackButton(float initialDelay){
		// Existing modifiers are cleared first, so a slide that is still running cannot fight the
		// new one. The loop count of 1 plays the sequence once.
		backButtonSprite.clearEntityModifiers();
		backButtonSprite.registerEntityModifier(
				new LoopEntityModifier(new SequenceEntityModifier(
						new DelayModifier(initialDelay),
						new MoveModifier(0.3f, -100, 44, backButtonSprite.getY(), backButtonSprite.getY(), EaseBackInOut.getInstance())), 1));
		// Registering here while unregistering in animateOutBackButton keeps the touch area active
		// only while the button is on screen.
		mGameScene.registerTouchArea(backButtonTouch);

	}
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
		// Leaving the menu finishes the activity, but the checks below still run afterwards. The
		// back button is slid out on every other screen except when the purchase list was opened
		// from the new-game screen, because that path returns to new game, which keeps the back
		// button.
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
		// This check comes after the new-game check and reads flags that the animate-out calls may
		// have changed. The order decides which screen is restored when more than one flag is set.
		if(buyPuzzlesShown){
			if(buyPuzzlesShownFromNewGame){
				animateOutBuyPuzzles(0);
				animateInNewGame(0.3f);
				// Returning to the new-game screen hides the header again, matching how the
				// new-game screen is shown. The flag is cleared so that the next back press takes
				// the main-menu path.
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
		SharedPreferences.Editor prefEditor = settings.edit();

		/** Set the times to compare **/
		Calendar c = Calendar.getInstance();
		// The fields are read in GMT and then copied into a Calendar in the default zone. The
		// comparison below therefore treats GMT wall-clock time as local time, and the promo
		// bounds are set in that same default zone.
		c.setTimeZone(TimeZone.getTimeZone("gmt"));
		int currentYear = c.get(Calendar.YEAR);
		int currentMonth = c.get(Calendar.MONTH);
		int currentDay = c.get(Calendar.DAY_OF_MONTH);
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int currentMinute = c.get(Calendar.MINUTE);

		/** Current Date **/
		Calendar currentDate = Calendar.getInstance();
		currentDate.set(currentYear, currentMonth, currentDay, currentHour, currentMinute);

		/** Promo Date **/
		Calendar promo_LowerRegion = Calendar.getInstance();
		Calendar promo_UpperRegion = Calendar.getInstance();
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
				LoopEntityModifier entityModifier = new LoopEntityModifier(new SequenceEntityModifier(
						new AlphaModifier(2, 0f, 1),
						new DelayModifier(3),
						new AlphaModifier(1, 1, 0)),1);
				promo.registerEntityModifier(entityModifier);

				/** Turns the ads off **/
				prefEditor.putBoolean("showAd", false);
				showAds = false;
			}	
			/** Puts the first time bool to false **/
			prefEditor.putBoolean("firstTime", false);
			prefEditor.commit();

		}

		/** Attach the promo to the main scene**/
		mGameScene.attachChild(promo);
	}

	private void showAd(){
		// Nothing is shown when ads were turned off by the promo or by the stored flag.
		if(showAds){
			// The view is looked up on the calling thread, but visibility and loading happen
			// inside runOnUiThread, because Android views must be changed on the UI thread.
			final View ads = (View) findViewById(R.id.game_ad);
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
	private void hideAd(){
		final View ads = (View) findViewById(R.id.game_ad);
		final AdView adView = (AdView)this.findViewById(R.id.game_ad); 
		runOnUiThread(new Runnable(){
			public void run() {
				// The ad view is set to INVISIBLE, so it still takes up its layout space.
				ads.setVisibility(View.INVISIBLE);
			}
		});
	}

}
