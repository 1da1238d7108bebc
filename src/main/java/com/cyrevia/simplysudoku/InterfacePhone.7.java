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

/**
 * A phone-layout activity that builds the settings menu and theme picker as AndEngine entities and
 * saves the choices to shared preferences. It also implements BatchUnlockListener.
 */
public class InterfacePhone extends GBaseGameActivity
        implements BatchUnlockListener {

    protected Scene mGameScene;

    private ColorManager colorManager = new ColorManager();

    // Buttons
    ArrayList<InterfaceToggleButton> menuSettingsList = new ArrayList<InterfaceToggleButton>();

    private Font toggleHeader;

    private Font toggleDescription;

    // Text
    private Text Header2;

    private ITextureRegion mySelectorRegion;

    private ITextureRegion mySelectorBgRegion;

    private Rectangle settings1Touch;

    private Rectangle settings2Touch;

    private Rectangle settings3Touch;

    private Rectangle settings4Touch;

    private Rectangle settings5Touch;

    private Rectangle settings6Touch;

    private Rectangle lightThemeTouch;

    private Rectangle darkThemeTouch;

    private Rectangle colorThemeTouch;

    private Text themeText;

    private Sprite themeLightSelectorBg;

    private Sprite themeLightSelector;

    private Text themeLightText;

    private Sprite themeDarkSelectorBg;

    private Sprite themeDarkSelector;

    private Text themeDarkText;

    private Sprite themeColorSelectorBg;

    private Sprite themeColorSelector;

    private Text themeColorText;

    // Settings Menu
    private void setSettingsMenu(){
        // Builds the six settings toggles, their touch areas and the three theme selectors, all
        // placed relative to Header2. Header2, mGameScene, the fonts and the selector regions must
        // already exist when this runs. Every item starts hidden, so another step has to reveal
        // it.
        int xPos = 120;

        // Create settings buttons
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings1H),getString(R.string.Settings1D),Header2.getX()-xPos,200);
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings2H),getString(R.string.Settings2D),Header2.getX()-xPos,300);
        // The Settings5 strings come third and the Settings3 and Settings4 strings come after, so
        // the resource number does not match the list position. The handler for index 2 switches
        // to Settings5D1 and Settings5D.
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings5H),getString(R.string.Settings5D),Header2.getX()-xPos,400);
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings3H),getString(R.string.Settings3D),Header2.getX()-xPos,500);
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings4H),getString(R.string.Settings4D),Header2.getX()-xPos,600);
        createSettingsToggleButton(menuSettingsList,getString(R.string.Settings6H),getString(R.string.Settings6D),Header2.getX()-xPos,700);

        // Each touch rectangle is tied to a toggle by list index, and the index follows the order
        // of the createSettingsToggleButton calls above: 0 smartKeyboard, 1 highlight, 2
        // enableHint, 3 music, 4 sound, 5 forceLayout. Reordering those calls without changing the
        // indices here makes a tap flip the wrong preference. The 500 by 85 hit box is placed at
        // the toggle's own y.
        settings1Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(0).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    // Sound plays when the finger goes down, but the setting only changes on
                    // release. Any other action, such as a move, falls through and changes
                    // nothing.
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        // All settings share the "Sudoku" preferences file, opened in mode 0,
                        // which is private. Other screens must read the same file name and keys.
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        // The toggle's current state decides the new value: a true toggle stores
                        // false and hides its mark, otherwise it stores true and shows it. The
                        // saved value is always the opposite of what was on screen.
                        if(menuSettingsList.get(0).getToggle()){
                            prefEditor.putBoolean("smartKeyboard", false);
                            menuSettingsList.get(0).hideToggle();
                        } else{
                            prefEditor.putBoolean("smartKeyboard", true);
                            menuSettingsList.get(0).showToggle();
                        }
                        prefEditor.commit();

                        break;
                }

                // Returning true marks the touch as handled for every action, not only for down
                // and up.
                return true;
            }
        };

        settings2Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(1).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        if(menuSettingsList.get(1).getToggle()){
                            prefEditor.putBoolean("highlight", false);
                            menuSettingsList.get(1).hideToggle();
                        } else{
                            prefEditor.putBoolean("highlight", true);
                            menuSettingsList.get(1).showToggle();
                        }
                        prefEditor.commit();

                        break;
                }

                return true;
            }
        };

        settings3Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(2).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        if(menuSettingsList.get(2).getToggle()){
                            prefEditor.putBoolean("enableHint", false);
                            menuSettingsList.get(2).hideToggle();
                            // The description text follows the toggle state, so the row shows an
                            // off text when disabled and the normal text when enabled.
                            menuSettingsList.get(2).changeDescriptionText(getString(R.string.Settings5D1));
                        } else{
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

        settings4Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(3).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        if(menuSettingsList.get(3).getToggle()){
                            prefEditor.putBoolean("music", false);
                            menuSettingsList.get(3).hideToggle();
                            menuSettingsList.get(3).changeDescriptionText(getString(R.string.Settings3D1));
                        } else{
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

        settings5Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(4).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        if(menuSettingsList.get(4).getToggle()){
                            prefEditor.putBoolean("sound", false);
                            menuSettingsList.get(4).hideToggle();
                            menuSettingsList.get(4).changeDescriptionText(getString(R.string.Settings4D1));
                        } else{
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

        settings6Touch = new Rectangle(Header2.getX() - xPos, menuSettingsList.get(5).getY(), 500, 85,
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;
                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        if(menuSettingsList.get(5).getToggle()){
                            prefEditor.putBoolean("forceLayout", false);
                            menuSettingsList.get(5).hideToggle();
                            menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
                        } else{
                            prefEditor.putBoolean("forceLayout", true);
                            menuSettingsList.get(5).showToggle();
                            menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
                        }

                        // Changing the layout setting restarts the app through SplashActivity and
                        // closes this activity, so the new value takes effect on the next launch
                        // instead of being applied to the current scene.
                        Intent startActivity = new Intent(InterfacePhone.this, SplashActivity.class);

                        startActivity(startActivity);
                        finish();

                        prefEditor.commit();

                        break;
                }

                return true;
            }
        };

        // All six toggles start hidden here and are shown later by the menu code.
        menuSettingsList.get(0).hideButton();
        menuSettingsList.get(1).hideButton();
        menuSettingsList.get(2).hideButton();
        menuSettingsList.get(3).hideButton();
        menuSettingsList.get(4).hideButton();
        menuSettingsList.get(5).hideButton();

        // Create theme selectors
        themeText = new Text(Header2.getX() - xPos + 2, 800, toggleDescription, getString(R.string.Theme), 100, this.getVertexBufferObjectManager());
        // The theme heading uses the description font, while the three option labels use the
        // header font. All of them take their colours from colorManager for the current theme.
        themeText.setColor(colorManager.getButtonTextColor());

        // Each selector background sits 50 units below the theme label. The inner selector is
        // moved in by 11 on both axes so it appears centred inside its background.
        themeLightSelectorBg = new Sprite(Header2.getX() - xPos, themeText.getY()+50, mySelectorBgRegion, this.getVertexBufferObjectManager());

        themeLightSelector = new Sprite(Header2.getX() - xPos + 11, themeText.getY()+50+11, mySelectorRegion, this.getVertexBufferObjectManager());

        themeLightSelectorBg.setColor(colorManager.getIconColor());
        themeLightSelector.setColor(colorManager.getIconColor());

        // The label starts 65 to the right of its selector background and 3 above it. The touch
        // rectangles below use the same 65 as their width offset, so both numbers must change
        // together.
        themeLightText = new Text(themeLightSelectorBg.getX()+65, themeLightSelectorBg.getY()-3, toggleHeader, getString(R.string.ThemeLight), 100, this.getVertexBufferObjectManager());

        themeLightText.setColor(colorManager.getButtonTextColor());

        // The dark selector is placed 30 past the end of the light label, so its x depends on the
        // measured width of the translated light text. The colour selector is chained in the same
        // way after the dark label.
        themeDarkSelectorBg = new Sprite(themeLightText.getX()+themeLightText.getWidth()+30, themeText.getY()+50, mySelectorBgRegion, this.getVertexBufferObjectManager());

        themeDarkSelector = new Sprite(themeLightText.getX()+themeLightText.getWidth()+30+11, themeText.getY()+50+11, mySelectorRegion, this.getVertexBufferObjectManager());

        themeDarkSelectorBg.setColor(colorManager.getIconColor());
        themeDarkSelector.setColor(colorManager.getIconColor());

        themeDarkText = new Text(themeDarkSelectorBg.getX()+65, themeDarkSelectorBg.getY()-3, toggleHeader, getString(R.string.ThemeDark), 100, this.getVertexBufferObjectManager());

        themeDarkText.setColor(colorManager.getButtonTextColor());

        themeColorSelectorBg = new Sprite(themeDarkText.getX()+themeDarkText.getWidth()+30, themeText.getY()+50, mySelectorBgRegion, this.getVertexBufferObjectManager());

        themeColorSelector = new Sprite(themeDarkText.getX()+themeDarkText.getWidth()+30+11, themeText.getY()+50+11, mySelectorRegion, this.getVertexBufferObjectManager());

        themeColorSelectorBg.setColor(colorManager.getIconColor());
        themeColorSelector.setColor(colorManager.getIconColor());


        themeColorText = new Text(themeColorSelectorBg.getX()+65, themeColorSelectorBg.getY()-3, toggleHeader, getString(R.string.ThemeColor), 100, this.getVertexBufferObjectManager());

        themeColorText.setColor(colorManager.getButtonTextColor());

        // The hit area covers the selector plus its label, 65 + label width wide and as tall as
        // the selector background. For example, a label 120 wide gives a touch area 185 wide.
        lightThemeTouch = new Rectangle(themeLightSelectorBg.getX(), themeLightSelectorBg.getY(), 65+themeLightText.getWidth(), themeLightSelectorBg.getHeight(), this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;

                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        // Select this theme
                        themeLightSelectorBg.setAlpha(1);
                        themeLightSelector.setAlpha(1);
                        themeLightText.setAlpha(1);


                        // The chosen theme is drawn at full alpha. The other two are dimmed to
                        // half, and their inner selector is hidden completely with alpha 0.
                        themeDarkSelectorBg.setAlpha(.5f);
                        themeDarkSelector.setAlpha(0);
                        themeDarkText.setAlpha(.5f);

                        themeColorSelectorBg.setAlpha(.5f);
                        themeColorSelector.setAlpha(0);
                        themeColorText.setAlpha(.5f);


                        // The stored theme is an index: 0 is light, 1 is dark and 2 is the colour
                        // theme. The dark and colour handlers write 1 and 2, so the three values
                        // must stay in step.
                        prefEditor.putInt("theme", 0);
                        prefEditor.commit();

                        // Picking a theme relaunches this same activity and finishes the current
                        // one, so every colour taken from colorManager is read again under the new
                        // theme value.
                        Intent startActivity = new Intent(InterfacePhone.this, InterfacePhone.class);

                        startActivity(startActivity);
                        finish();

                        break;
                }

                return true;
            }
        };

        darkThemeTouch = new Rectangle(themeDarkSelectorBg.getX(), themeDarkSelectorBg.getY(), 65+themeDarkText.getWidth(), themeDarkSelectorBg.getHeight(), this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;

                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        // Select this theme
                        themeDarkSelectorBg.setAlpha(1);
                        themeDarkSelector.setAlpha(1);
                        themeDarkText.setAlpha(1);


                        themeLightSelectorBg.setAlpha(.5f);
                        themeLightSelector.setAlpha(0);
                        themeLightText.setAlpha(.5f);

                        themeColorSelectorBg.setAlpha(.5f);
                        themeColorSelector.setAlpha(0);
                        themeColorText.setAlpha(.5f);

                        prefEditor.putInt("theme", 1);
                        prefEditor.commit();

                        Intent startActivity = new Intent(InterfacePhone.this, InterfacePhone.class);

                        startActivity(startActivity);
                        finish();

                        break;
                }

                return true;
            }
        };

        colorThemeTouch = new Rectangle(themeColorSelectorBg.getX(), themeColorSelectorBg.getY(), 65+themeColorText.getWidth(), themeColorSelectorBg.getHeight(), this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_DOWN:
                        playClick1Sound();
                        break;

                    case TouchEvent.ACTION_UP:
                        SharedPreferences settings = getSharedPreferences("Sudoku", 0);
                        SharedPreferences.Editor prefEditor = settings.edit();

                        // Select this theme
                        themeColorSelectorBg.setAlpha(1);
                        themeColorSelector.setAlpha(1);
                        themeColorText.setAlpha(1);

                        themeDarkSelectorBg.setAlpha(.5f);
                        themeDarkSelector.setAlpha(0);
                        themeDarkText.setAlpha(.5f);

                        themeLightSelectorBg.setAlpha(.5f);
                        themeLightSelector.setAlpha(0);
                        themeLightText.setAlpha(.5f);

                        // Choosing the colour theme also calls colorThemeAchievements before the
                        // preference is saved. The light and dark choices do not call it.
                        colorThemeAchievements();

                        prefEditor.putInt("theme", 2);
                        prefEditor.commit();

                        Intent startActivity = new Intent(InterfacePhone.this, InterfacePhone.class);

                        startActivity(startActivity);
                        finish();

                        break;
                }

                return true;
            }
        };


    // attach theme selector to game scene, hidden
        mGameScene.attachChild(themeText);
        mGameScene.attachChild(themeLightSelectorBg);
        mGameScene.attachChild(themeLightSelector);
        mGameScene.attachChild(themeLightText);
        mGameScene.attachChild(themeDarkSelectorBg);
        mGameScene.attachChild(themeDarkSelector);
        mGameScene.attachChild(themeDarkText);
        mGameScene.attachChild(themeColorSelectorBg);
        mGameScene.attachChild(themeColorSelector);
        mGameScene.attachChild(themeColorText);

        // The theme controls are both fully transparent and invisible. Showing them needs
        // setVisible(true) and an alpha change, because either one alone keeps them hidden.
        themeText.setAlpha(0);
        themeLightSelectorBg.setAlpha(0);
        themeLightSelector.setAlpha(0);
        themeLightText.setAlpha(0);
        themeDarkSelectorBg.setAlpha(0);
        themeDarkSelector.setAlpha(0);
        themeDarkText.setAlpha(0);
        themeColorSelectorBg.setAlpha(0);
        themeColorSelector.setAlpha(0);
        themeColorText.setAlpha(0);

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
