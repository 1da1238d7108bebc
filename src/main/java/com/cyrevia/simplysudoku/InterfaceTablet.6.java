package com.cyrevia.simplysudoku;

import android.content.Intent;
import android.content.SharedPreferences;
import com.batch.android.BatchUnlockListener;
import java.util.ArrayList;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

public class InterfaceTablet extends GBaseGameActivity implements
	BatchUnlockListener {

	protected Scene mGameScene;

	// Menu Vars
	private Font toggleHeader, toggleDescription;
	private Text Header2;
	private ColorManager colorManager = new ColorManager();
	private Rectangle settings1Touch, settings2Touch, settings3Touch, settings4Touch, settings5Touch, settings6Touch;
	ArrayList<InterfaceToggleButton> menuSettingsList = new ArrayList<InterfaceToggleButton>();
	private ITextureRegion mySelectorBgRegion, mySelectorRegion;
	private Sprite themeLightSelectorBg, themeLightSelector;
	private Text themeText, themeLightText;
	private Sprite themeDarkSelectorBg, themeDarkSelector;
	private Text themeDarkText;
	private Sprite themeColorSelectorBg, themeColorSelector;
	private Text themeColorText;
	private Rectangle lightThemeTouch, darkThemeTouch, colorThemeTouch;
	
	private void setSettingsMenu() {
		
		// The order of these six calls fixes the list indices the touch handlers use. Index 2 is
		// Settings5 ("enableHint"), index 3 is Settings3 ("music") and index 4 is Settings4
		// ("sound"), so reordering these lines would make each handler flip the wrong row.
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings1H), getString(R.string.Settings1D), Header2.getX() - 15, 200);
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings2H), getString(R.string.Settings2D), Header2.getX() - 15, 260);
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings5H), getString(R.string.Settings5D), Header2.getX() - 15, 320);
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings3H), getString(R.string.Settings3D), Header2.getX() - 15, 380);
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings4H), getString(R.string.Settings4D), Header2.getX() - 15, 440);
		createSettingsToggleButton(menuSettingsList, getString(R.string.Settings6H), getString(R.string.Settings6D), Header2.getX() - 15, 500);
		
		// Each touch strip takes its y from the matching toggle button, so all strips must be
		// built after the buttons exist. The strips start 35 px left of the buttons and are 62 px
		// tall, which covers one 60 px row spacing.
		settings1Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(0).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Only the press plays the click. The preference changes on release, so one tap
				// toggles exactly once. Returning true for every action consumes the whole
				// gesture.
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					// The current toggle state is read before it is flipped, and the stored
					// boolean is always the new state. This keeps the preference and the on-screen
					// toggle in step.
					if(menuSettingsList.get(0).getToggle()) {
						prefEditor.putBoolean("smartKeyboard", false);
						menuSettingsList.get(0).hideToggle();
					} else {
						prefEditor.putBoolean("smartKeyboard", true);
						menuSettingsList.get(0).showToggle();
					}
					// commit() writes synchronously, so the value is on disk before the handler
					// returns.
					prefEditor.commit();
					break;
				}
				return true;
			}
		};
		settings2Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(1).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					if(menuSettingsList.get(1).getToggle()) {
						prefEditor.putBoolean("highlight", false);
						menuSettingsList.get(1).hideToggle();
					} else {
						prefEditor.putBoolean("highlight", true);
						menuSettingsList.get(1).showToggle();
					}
					prefEditor.commit();
					break;
				}
				return true;
			}
		};
		settings3Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(2).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					// This row also swaps its description text, using the D1 string when the
					// option is off and the plain string when it is on.
					if(menuSettingsList.get(2).getToggle()) {
						prefEditor.putBoolean("enableHint", false);
						menuSettingsList.get(2).hideToggle();
						menuSettingsList.get(2).changeDescriptionText(getString(R.string.Settings5D1));
					} else {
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
		settings4Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(3).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					if(menuSettingsList.get(3).getToggle()) {
						prefEditor.putBoolean("music", false);
						menuSettingsList.get(3).hideToggle();
						menuSettingsList.get(3).changeDescriptionText(getString(R.string.Settings3D1));
					} else {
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
		settings5Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(4).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					if(menuSettingsList.get(4).getToggle()) {
						prefEditor.putBoolean("sound", false);
						menuSettingsList.get(4).hideToggle();
						menuSettingsList.get(4).changeDescriptionText(getString(R.string.Settings4D1));
					} else {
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
		settings6Touch = new Rectangle(Header2.getX() - 50, menuSettingsList.get(5).getY(), 500, 62, getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
					final SharedPreferences.Editor prefEditor = settings.edit();
					
					// Changing this row relaunches the app through the splash screen and closes
					// this activity. The new setting is written by the commit below.
					if(menuSettingsList.get(5).getToggle()) {
						prefEditor.putBoolean("forceLayout", false);
						menuSettingsList.get(5).hideToggle();
						menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
					} else {
						prefEditor.putBoolean("forceLayout", true);
						menuSettingsList.get(5).showToggle();
						menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
					}
					// Restart through the splash screen so the layout choice takes effect
					Intent startActivity = new Intent(InterfaceTablet.this, SplashActivity.class);
					startActivity(startActivity);
					finish();
					
					prefEditor.commit();
					break;
				}
				return true;
			}
		};

		// All six rows start hidden when the menu is built.
		menuSettingsList.get(0).hideButton();
		menuSettingsList.get(1).hideButton();
		menuSettingsList.get(2).hideButton();
		menuSettingsList.get(3).hideButton();
		menuSettingsList.get(4).hideButton();
		menuSettingsList.get(5).hideButton();
		
		// Placed at y 560, one 60 px step below the last settings row at 500.
		themeText = new Text(Header2.getX() - 10, 560, toggleDescription, getString(R.string.Theme), 100, getVertexBufferObjectManager());
		themeText.setColor(colorManager.getButtonTextColor());

		// All three theme selectors share the same y, 30 px below the "Theme" label, so they form
		// one row.
		themeLightSelectorBg = new Sprite(Header2.getX() - 15, themeText.getY() + 30, mySelectorBgRegion, getVertexBufferObjectManager());
		// The inner selector is offset 11 px on both axes from its background so it sits inside
		// the ring. Both sprites get the same 0.6 scale to keep that alignment.
		themeLightSelector = new Sprite(Header2.getX() - 15 + 11, themeText.getY() + 30 + 11, mySelectorRegion, getVertexBufferObjectManager());
		themeLightSelectorBg.setColor(colorManager.getIconColor());
		themeLightSelector.setColor(colorManager.getIconColor());
		themeLightSelectorBg.setScale(0.6f);
		themeLightSelector.setScale(0.6f);
		
		// The label starts 55 px right of its selector and 6 px lower, to line up with the scaled
		// sprite.
		themeLightText = new Text(themeLightSelectorBg.getX()+ 55, themeLightSelectorBg.getY() + 6, toggleHeader, getString(R.string.ThemeLight), 100, getVertexBufferObjectManager());
		themeLightText.setColor(colorManager.getButtonTextColor());
		
		// Each option's x is chained from the previous label's right edge plus a 30 px gap. A
		// longer translated label pushes the later options right instead of overlapping them.
		themeDarkSelectorBg = new Sprite(themeLightText.getX() + themeLightText.getWidth() + 30, themeText.getY() + 30, mySelectorBgRegion, getVertexBufferObjectManager());
		themeDarkSelector = new Sprite(themeLightText.getX() + themeLightText.getWidth() + 30 + 11, themeText.getY() + 30 + 11, mySelectorRegion, getVertexBufferObjectManager());
		themeDarkSelectorBg.setColor(colorManager.getIconColor());
		themeDarkSelector.setColor(colorManager.getIconColor());
		themeDarkSelectorBg.setScale(0.6f);
		themeDarkSelector.setScale(0.6f);
		
		themeDarkText = new Text(themeDarkSelectorBg.getX()+ 55, themeDarkSelectorBg.getY() + 6, toggleHeader, getString(R.string.ThemeDark), 100, getVertexBufferObjectManager());
		themeDarkText.setColor(colorManager.getButtonTextColor());
		
		themeColorSelectorBg = new Sprite(themeDarkText.getX() + themeDarkText.getWidth() + 30, themeText.getY() + 30, mySelectorBgRegion, getVertexBufferObjectManager());
		themeColorSelector = new Sprite(themeDarkText.getX() + themeDarkText.getWidth() + 30 + 11, themeText.getY() + 30 + 11, mySelectorRegion, getVertexBufferObjectManager());
		themeColorSelectorBg.setColor(colorManager.getIconColor());
		themeColorSelector.setColor(colorManager.getIconColor());
		themeColorSelectorBg.setScale(0.6f);
		themeColorSelector.setScale(0.6f);
		
		themeColorText = new Text(themeColorSelectorBg.getX()+ 55, themeColorSelectorBg.getY() + 6, toggleHeader, getString(R.string.ThemeColor), 100, getVertexBufferObjectManager());
		themeColorText.setColor(colorManager.getButtonTextColor());
		
		// The hit area spans the selector plus its label (55 + label width) at the selector's
		// height, so tapping either part selects the theme.
		lightThemeTouch = new Rectangle(this.themeLightSelectorBg.getX(), this.themeLightSelectorBg.getY(), 55+themeLightText.getWidth(), themeLightSelectorBg.getHeight(), getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
								final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
								final SharedPreferences.Editor prefEditor = settings.edit();								

								// The chosen option is drawn fully opaque. The other two are
								// dimmed to half alpha, with their inner dots hidden (alpha 0), so
								// only one option ever looks selected.
								themeLightSelectorBg.setAlpha(1.0f);
								themeLightSelector.setAlpha(1.0f);
								themeLightText.setAlpha(1.0f);
								themeDarkSelectorBg.setAlpha(0.5f);
								themeDarkSelector.setAlpha(0.0f);
								themeDarkText.setAlpha(0.5f);
								themeColorSelectorBg.setAlpha(0.5f);
								themeColorSelector.setAlpha(0.0f);
								themeColorText.setAlpha(0.5f);
								
								// Theme codes are 0 for light, 1 for dark and 2 for color.
								prefEditor.putInt("theme", 0);
								// The theme is committed before the activity restarts, so the
								// relaunched InterfaceTablet reads the new value.
								prefEditor.commit();
								
								// Relaunching this same activity and finishing the current one
								// rebuilds the scene with the new theme colors.
								Intent startActivity = new Intent(InterfaceTablet.this, InterfaceTablet.class);
								startActivity(startActivity);
								finish();

					break;
				}
				return true;
			}
		};
		
		// Mirrors the light-theme handler, but selects the dark option and stores 1.
		darkThemeTouch = new Rectangle(this.themeDarkSelectorBg.getX(), this.themeDarkSelectorBg.getY(), 55+themeDarkText.getWidth(), themeDarkSelectorBg.getHeight(), getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
								final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
								final SharedPreferences.Editor prefEditor = settings.edit();	
								
								themeDarkSelectorBg.setAlpha(1.0f);
								themeDarkSelector.setAlpha(1.0f);
								themeDarkText.setAlpha(1.0f);
								themeLightSelectorBg.setAlpha(0.5f);
								themeLightSelector.setAlpha(0.0f);
								themeLightText.setAlpha(0.5f);
								themeColorSelectorBg.setAlpha(0.5f);
								themeColorSelector.setAlpha(0.0f);
								themeColorText.setAlpha(0.5f);
								
								prefEditor.putInt("theme", 1);
								prefEditor.commit();

								Intent startActivity = new Intent(InterfaceTablet.this, InterfaceTablet.class);
								startActivity(startActivity);
								finish();

					break;
				}
				return true;
			}
		};
		// Mirrors the light-theme handler, but selects the color option and stores 2.
		colorThemeTouch = new Rectangle(this.themeColorSelectorBg.getX(), this.themeColorSelectorBg.getY(), 55+themeColorText.getWidth(), themeColorSelectorBg.getHeight(), getVertexBufferObjectManager()){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent1, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction()) {
				case TouchEvent.ACTION_DOWN:
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
								final SharedPreferences settings = getSharedPreferences("Sudoku", 0);
								final SharedPreferences.Editor prefEditor = settings.edit();	
								
								themeColorSelectorBg.setAlpha(1.0f);
								themeColorSelector.setAlpha(1.0f);
								themeColorText.setAlpha(1.0f);
								themeDarkSelectorBg.setAlpha(0.5f);
								themeDarkSelector.setAlpha(0.0f);
								themeDarkText.setAlpha(0.5f);
								themeLightSelectorBg.setAlpha(0.5f);
								themeLightSelector.setAlpha(0.0f);
								themeLightText.setAlpha(0.5f);
								
								// This runs on every tap of the color theme, before the preference
								// is stored and the activity restarts.
								colorThemeAchievements();
								
								prefEditor.putInt("theme", 2);
								prefEditor.commit();

								Intent startActivity = new Intent(InterfaceTablet.this, InterfaceTablet.class);
								startActivity(startActivity);
								finish();

					break;
				}
				return true;
			}
		};
		
		// The theme widgets are attached to the scene here.
		this.mGameScene.attachChild(themeText);
		this.mGameScene.attachChild(themeLightSelectorBg);
		this.mGameScene.attachChild(themeLightSelector);
		this.mGameScene.attachChild(themeLightText);
		this.mGameScene.attachChild(themeDarkSelectorBg);
		this.mGameScene.attachChild(themeDarkSelector);
		this.mGameScene.attachChild(themeDarkText);
		this.mGameScene.attachChild(themeColorSelectorBg);
		this.mGameScene.attachChild(themeColorSelector);
		this.mGameScene.attachChild(themeColorText);
		
		// Widgets start both fully transparent and invisible. Showing them takes setting both the
		// visibility and the alpha, since either one alone still leaves them unseen.
		themeText.setAlpha(0.0f);
		themeLightSelectorBg.setAlpha(0.0f);
		themeLightSelector.setAlpha(0.0f);
		themeLightText.setAlpha(0.0f);
		themeDarkSelectorBg.setAlpha(0.0f);
		themeDarkSelector.setAlpha(0.0f);
		themeDarkText.setAlpha(0.0f);
		themeColorSelectorBg.setAlpha(0.0f);
		themeColorSelector.setAlpha(0.0f);
		themeColorText.setAlpha(0.0f);
		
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
}
