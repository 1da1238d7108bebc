package com.cyrevia.simplysudoku;

import android.content.SharedPreferences;
import com.batch.android.BatchUnlockListener;
import java.util.ArrayList;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/*
 * Settings and buy-puzzles menu code: animating the panels in and out,
 * building the purchase buttons and their touch areas, and enabling or
 * disabling them based on purchases.
 */
public class InterfaceTablet extends GBaseGameActivity implements BatchUnlockListener {
	//==================================================
	// CONSTANTS
	//==================================================
	private static int CAMERA_HEIGHT = 800;

	//==================================================
	// GENERAL
	//==================================================
	private ITextureRegion myAddRegion;
	private ITextureRegion myAdsRegion;

	protected Scene mGameScene;
	private Boolean showAds = true;
	private Boolean purchasedEasy = false;
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;
	private int buttonStep = 70;
	private Text Header2;
	private Text themeText;
	private Text themeLightText;
	private Sprite themeLightSelectorBg;
	private Sprite themeLightSelector;
	private Text themeDarkText;
	private Sprite themeDarkSelectorBg;
	private Sprite themeDarkSelector;
	private Text themeColorText;
	private Sprite themeColorSelectorBg;
	private Sprite themeColorSelector;

	ArrayList<InterfaceToggleButton> menuSettingsList = new ArrayList<InterfaceToggleButton>();
	ArrayList<InterfaceMenuButton> menuPuzzleBuyList = new ArrayList<InterfaceMenuButton>();

	private Rectangle settings1Touch;
	private Rectangle settings2Touch;
	private Rectangle settings3Touch;
	private Rectangle settings4Touch;
	private Rectangle settings5Touch;
	private Rectangle settings6Touch;

	private Rectangle lightThemeTouch;
	private Rectangle darkThemeTouch;
	private Rectangle colorThemeTouch;

	private Rectangle adsTouch;
	private Rectangle puzzlePurchaseTouch1;
	private Rectangle puzzlePurchaseTouch2;
	private Rectangle puzzlePurchaseTouch3;
	private Rectangle puzzlePurchaseTouch4;
	private Rectangle puzzlePurchaseTouch5;

	private Boolean settingsShown = false;
	private Boolean buyPuzzlesShown = false;

	private Boolean sound = true;
	private Boolean deviceTablet;

	/**
	 * Reads the saved settings from the "Sudoku" preferences and sets each toggle and its
	 * description to match. It then staggers the panel in and enables its touch areas.
	 * menuSettingsList must already hold six toggles in this order: smart keyboard, highlight,
	 * hint, music, sound, layout.
	 */
	private void animateInSettings(float delay) {
		settingsShown = true;
		final SharedPreferences settings = getSharedPreferences("Sudoku", 0);

		// The sound flag is cached in a field as well as driving the toggle below.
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

		menuSettingsList.get(0).animateIn(delay); // Smart Keyboard
		menuSettingsList.get(1).animateIn(0.05f + delay); // Highlight
		menuSettingsList.get(2).animateIn(0.1f + delay); // Hint
		menuSettingsList.get(3).animateIn(0.15f + delay); // Music
		menuSettingsList.get(4).animateIn(0.2f + delay); // Sound
		menuSettingsList.get(5).animateIn(0.25f + delay); // Force Responsive/Tablet Layout

		final int theme = settings.getInt("theme", 0);

		// Each panel row fades in after a 0.3 s wait plus the caller's delay, so the theme block
		// starts after the six toggles have begun their staggered entries. Because the loop count
		// is 1, the fade plays once and stays at its end alpha.
		final LoopEntityModifier spinLoopModifier = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f + delay), new AlphaModifier(0.3f, 0.0f, 1.0f)), 1);
		// The faded copy ends at 0.5 alpha. It marks theme choices that are not the saved one.
		final LoopEntityModifier spinLoopModifierFaded = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f + delay), new AlphaModifier(0.3f, 0.0f, 0.5f)), 1);

		// Old modifiers are cleared first so that an unfinished fade-out from animateOutSettings
		// cannot keep running against this fade-in.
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

		// Everything but the header starts at alpha 0. A selector sprite for a theme that is not
		// chosen gets no modifier below, so it stays invisible. Only the selected theme shows its
		// selector.
		themeLightSelectorBg.setAlpha(0.0f);
		themeLightSelector.setAlpha(0.0f);
		themeLightText.setAlpha(0.0f);
		themeDarkSelectorBg.setAlpha(0.0f);
		themeDarkSelector.setAlpha(0.0f);
		themeDarkText.setAlpha(0.0f);
		themeColorSelectorBg.setAlpha(0.0f);
		themeColorSelector.setAlpha(0.0f);
		themeColorText.setAlpha(0.0f);

		// Each entity gets its own deepCopy because a single modifier instance carries its own
		// elapsed time and cannot drive several entities.
		themeText.registerEntityModifier(spinLoopModifier.deepCopy());

		// Theme values 0, 1 and 2 mean light, dark and color. Any other stored value registers no
		// fade, which leaves every option at alpha 0.
		if (theme == 0) {
			themeLightSelectorBg.registerEntityModifier(spinLoopModifier.deepCopy());
			themeLightSelector.registerEntityModifier(spinLoopModifier.deepCopy());
			themeLightText.registerEntityModifier(spinLoopModifier.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeDarkText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeColorSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeColorText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
		}

		if (theme == 1) {
			themeLightSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeLightText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeColorSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeColorText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(spinLoopModifier.deepCopy());
			themeDarkSelector.registerEntityModifier(spinLoopModifier.deepCopy());
			themeDarkText.registerEntityModifier(spinLoopModifier.deepCopy());
		}

		if (theme == 2) {
			themeLightSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeLightText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeDarkText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeColorSelectorBg.registerEntityModifier(spinLoopModifier.deepCopy());
			themeColorSelector.registerEntityModifier(spinLoopModifier.deepCopy());
			themeColorText.registerEntityModifier(spinLoopModifier.deepCopy());
		}

		// Touch areas are registered only while the panel is shown. animateOutSettings removes the
		// same nine, so the two methods must stay paired.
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
	 * Clears settingsShown before the animations start, so code that checks the flag sees the
	 * panel as closed at once.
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

		// This mirrors the fade-in. Full-alpha items go from 1 to 0, and faded ones from 0.5 to 0,
		// so nothing jumps in brightness when the panel leaves.
		final LoopEntityModifier spinLoopModifier = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f + delay), new AlphaModifier(0.3f, 1.0f, 0.0f)), 1);
		final LoopEntityModifier spinLoopModifierFaded = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f + delay), new AlphaModifier(0.3f, 0.5f, 0.0f)), 1);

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

		themeText.registerEntityModifier(spinLoopModifier.deepCopy());

		// The theme is read again from preferences rather than cached, so the fade-out matches
		// whichever option is selected at the time.
		if (theme == 0) {
			themeLightSelectorBg.registerEntityModifier(spinLoopModifier.deepCopy());
			themeLightSelector.registerEntityModifier(spinLoopModifier.deepCopy());
			themeLightText.registerEntityModifier(spinLoopModifier.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeDarkText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeColorSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeColorText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
		}

		if (theme == 1) {
			themeLightSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeLightText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(spinLoopModifier.deepCopy());
			themeDarkSelector.registerEntityModifier(spinLoopModifier.deepCopy());
			themeDarkText.registerEntityModifier(spinLoopModifier.deepCopy());
			themeColorSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeColorText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
		}

		if (theme == 2) {
			themeLightSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeLightText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeColorSelectorBg.registerEntityModifier(spinLoopModifier.deepCopy());
			themeColorSelector.registerEntityModifier(spinLoopModifier.deepCopy());
			themeColorText.registerEntityModifier(spinLoopModifier.deepCopy());
			themeDarkSelectorBg.registerEntityModifier(spinLoopModifierFaded.deepCopy());
			themeDarkText.registerEntityModifier(spinLoopModifierFaded.deepCopy());
		}

		// Touch areas are removed at once, not after the fade, so taps during the exit animation
		// are ignored.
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
	 * Index order in menuPuzzleBuyList is fixed: 0 is ads, then 1 to 4 are easy to very hard, and
	 * 5 is all. The touch rectangles and animateInBuyPuzzles rely on these indices.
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
		adsTouch = new Rectangle(0, menuPuzzleBuyList.get(0).getY(), 1280, 88, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Press gives visual feedback and plays the click sound. The purchase call happens
				// only on ACTION_UP. Every action returns true, so the touch is consumed even for
				// moves.
				switch (pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuPuzzleBuyList.get(0).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuPuzzleBuyList.get(0).onRelease();
					// Each row passes its own product identifier string. That string is the only
					// thing that differs between the six handlers apart from the list index.
					purchaseRemovalOfAds("com.cyrevia.simplysudoku");
					break;
				}
				return true;
			}
		};

		puzzlePurchaseTouch1 = new Rectangle(0, menuPuzzleBuyList.get(1).getY(), 1280, 88, getVertexBufferObjectManager()) {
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

		puzzlePurchaseTouch2 = new Rectangle(0, menuPuzzleBuyList.get(2).getY(), 1280, 88, getVertexBufferObjectManager()) {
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

		puzzlePurchaseTouch3 = new Rectangle(0, menuPuzzleBuyList.get(3).getY(), 1280, 88, getVertexBufferObjectManager()) {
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
		
		puzzlePurchaseTouch4 = new Rectangle(0, menuPuzzleBuyList.get(4).getY(), 1280, 88, getVertexBufferObjectManager()) {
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

		puzzlePurchaseTouch5 = new Rectangle(0, menuPuzzleBuyList.get(5).getY(), 1280, 88, getVertexBufferObjectManager()) {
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

		// The buttons start hidden. They first become visible through animateInBuyPuzzles.
		menuPuzzleBuyList.get(0).hideButton();
		menuPuzzleBuyList.get(1).hideButton();
		menuPuzzleBuyList.get(2).hideButton();
		menuPuzzleBuyList.get(3).hideButton();
		menuPuzzleBuyList.get(4).hideButton();
		menuPuzzleBuyList.get(5).hideButton();
	}

	/**
	 * A purchased item keeps its button but disabled, and its touch area is never registered, so
	 * it cannot be tapped. An unpurchased one gets its touch area added. Nothing here unregisters
	 * them, so a later hide must remove them.
	 */
	private void animateInBuyPuzzles(float delay) {
		buyPuzzlesShown = true;

		// showAds false means ad removal is already owned.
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

		// The buy-all row is disabled only when all four packs are owned. Owning just some of them
		// still leaves it active.
		if (purchasedEasy && purchasedMedium && purchasedHard && purchasedVeryHard){
			menuPuzzleBuyList.get(5).disableButton(); // buy all
		} else {			
			mGameScene.registerTouchArea(puzzlePurchaseTouch5);
		}

		// animate in all puzzle buy buttons
		menuPuzzleBuyList.get(0).animateIn(delay);
		menuPuzzleBuyList.get(1).animateIn(0.05f + delay);
		menuPuzzleBuyList.get(2).animateIn(0.1f + delay);
		menuPuzzleBuyList.get(3).animateIn(0.15f + delay);
		menuPuzzleBuyList.get(4).animateIn(0.2f + delay);
		menuPuzzleBuyList.get(5).animateIn(0.25f + delay);
	}

}
