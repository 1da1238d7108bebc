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

public class InterfacePhone extends GBaseGameActivity  implements BatchUnlockListener {
    /** Rectangles defining touch areas */
    private Rectangle colorThemeTouch;
    private Rectangle darkThemeTouch;
    private Rectangle lightThemeTouch;
    protected Scene mGameScene;
    private Rectangle settings1Touch;
    private Rectangle settings2Touch;
    private Rectangle settings3Touch;
    private Rectangle settings4Touch;
    private Rectangle settings5Touch;
    private Rectangle settings6Touch;
    /** Theme selector sprites and labels */
    private Sprite themeColorSelector;
    private Sprite themeColorSelectorBg;
    private Text themeColorText;
    private Sprite themeDarkSelector;
    private Sprite themeDarkSelectorBg;
    private Text themeDarkText;
    private Sprite themeLightSelector;
    private Sprite themeLightSelectorBg;
    private Text themeLightText;
    private Text themeText;
    /** List of menu settings */
    ArrayList<InterfaceToggleButton> menuSettingsList  = new ArrayList<InterfaceToggleButton>();
    private Boolean settingsShown = false;
    /** Flag representing the sound status */
    private Boolean sound = true;
    private Boolean deviceTablet;

    
    /**
     * Shows the settings panel. menuSettingsList must already hold at least six toggles: index 0
     * smartKeyboard, 1 highlight, 2 enableHint, 3 music, 4 sound, 5 forceLayout. Each preference
     * defaults to true except forceLayout, which defaults to false.
     */
    private void animateInSettings(float delay) {
    	// Read preferences and update toggles
    	settingsShown=true;
    	// Mode 0 is MODE_PRIVATE. The preference file name must match the one the settings are
    	// written to, or every toggle shows its default.
    	SharedPreferences settings = getSharedPreferences("Sudoku", 0);
    	// The cached sound flag is refreshed here, so it follows the stored preference each time
    	// the panel opens.
    	sound = settings.getBoolean("sound", true);
    	Boolean keyboardToggle = settings.getBoolean("smartKeyboard", true);
    	if(!keyboardToggle)  menuSettingsList.get(0).hideToggle(); else menuSettingsList.get(0).showToggle();
    	Boolean enableHint = settings.getBoolean("enableHint", true);
		if(!enableHint) 
    	{
			menuSettingsList.get(2).hideToggle(); 
			menuSettingsList.get(2).changeDescriptionText(getString(R.string.Settings5D1));
    	} else {
    	menuSettingsList.get(2).showToggle();
		menuSettingsList.get(2).changeDescriptionText(getString(R.string.Settings5D));
    	}
    	Boolean highlightToggle = settings.getBoolean("highlight", true);
		if(!highlightToggle)  menuSettingsList.get(1).hideToggle(); else menuSettingsList.get(1).showToggle();
		if(!settings.getBoolean("music", true)) 
		{
			menuSettingsList.get(3).hideToggle();
			menuSettingsList.get(3).changeDescriptionText(getString(R.string.Settings3D1));
		} else 
		{
			menuSettingsList.get(3).showToggle();
			menuSettingsList.get(3).changeDescriptionText(getString(R.string.Settings3D));
		}	
		if(!settings.getBoolean("sound", true)) 
		{
			menuSettingsList.get(4).hideToggle();
			menuSettingsList.get(4).changeDescriptionText(getString(R.string.Settings4D1));
		} else
		{
			menuSettingsList.get(4).showToggle();
			menuSettingsList.get(4).changeDescriptionText(getString(R.string.Settings4D));
		}	
		if(!settings.getBoolean("forceLayout", false)) 
		{
			menuSettingsList.get(5).hideToggle();
			// deviceTablet is a Boolean that gets unboxed here, so it must be assigned before the
			// panel is first shown.
			if(deviceTablet)
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
				else
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D));
			
		} else 
		{
			menuSettingsList.get(5).showToggle();
			if(deviceTablet)
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D1));
				else
				menuSettingsList.get(5).changeDescriptionText(getString(R.string.Settings6D));
		}
		
		// Toggles start 0.05 s apart. With delay 0 they begin at 0, 0.05, 0.1, 0.15, 0.2 and 0.25
		// s.
		menuSettingsList.get(0).animateIn(delay);
		menuSettingsList.get(1).animateIn(delay + 0.05f);
		menuSettingsList.get(2).animateIn(delay + 0.1f);
		menuSettingsList.get(3).animateIn(delay + 0.15f);
		menuSettingsList.get(4).animateIn(delay + 0.2f);							
		menuSettingsList.get(5).animateIn(delay + 0.25f);
		
		// Modifiers for animating in the theme selectors
		int themeNr = settings.getInt("theme", 0);
		// The theme selectors wait delay + 0.3 s, which is just after the last toggle starts, then
		// fade over 0.3 s. With delay 0 they fade in from 0.3 to 0.6 s. mod_lm takes the selected
		// theme to full alpha, and mod_l takes the others to half alpha.
		LoopEntityModifier mod_lm = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay+0.3f),new AlphaModifier(0.3f,0,1)),1);
		LoopEntityModifier mod_l = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay+0.3f),new AlphaModifier(0.3f,0,0.5f)),1);
		// Clearing first stops a fade still pending from an earlier in or out call from finishing
		// later and overriding the new alpha.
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
		
		// Alpha starts at 0 so nothing shows during the delay before the fade begins. The
		// unselected themes' selector sprites get no modifier below, so they stay invisible. Only
		// the chosen theme's selector appears.
		themeLightSelectorBg.setAlpha(0);
		themeLightSelector.setAlpha(0);
		themeLightText.setAlpha(0);
		themeDarkSelectorBg.setAlpha(0);
		themeDarkSelector.setAlpha(0);
		themeDarkText.setAlpha(0);
		themeColorSelectorBg.setAlpha(0);
		themeColorSelector.setAlpha(0);
		themeColorText.setAlpha(0);
		
		// Each entity gets its own deepCopy because a modifier keeps its elapsed time. One
		// instance shared across entities would advance once per entity per frame.
		themeText.registerEntityModifier(mod_lm.deepCopy());
		// themeNr 0, 1 and 2 select the light, dark and colour themes. For any other stored value
		// only themeText fades in, and all selectors stay at alpha 0.
		if(themeNr==0) {
		themeLightSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeLightSelector.registerEntityModifier(mod_lm.deepCopy());
		themeLightText.registerEntityModifier(mod_lm.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeDarkText.registerEntityModifier(mod_l.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeColorText.registerEntityModifier(mod_l.deepCopy());

		}
		if(themeNr==1) {
		themeLightSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeLightText.registerEntityModifier(mod_l.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeColorText.registerEntityModifier(mod_l.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeDarkSelector.registerEntityModifier(mod_lm.deepCopy());
		themeDarkText.registerEntityModifier(mod_lm.deepCopy());

		}
		if(themeNr==2) {
		themeLightSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeLightText.registerEntityModifier(mod_l.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeDarkText.registerEntityModifier(mod_l.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeColorSelector.registerEntityModifier(mod_lm.deepCopy());
		themeColorText.registerEntityModifier(mod_lm.deepCopy());

		}
    	// Touch areas are registered at once, before the fade finishes, so taps work while the
    	// panel is still appearing.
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
	 * Hides the settings panel using the same stagger as animateInSettings, so the toggles leave
	 * in the order they came in.
	 */
	private void animateOutSettings(float delay) {
		settingsShown=false;
		menuSettingsList.get(0).animateOut(delay);
    	menuSettingsList.get(1).animateOut(delay + 0.05f);
    	menuSettingsList.get(2).animateOut(delay + 0.1f);
    	menuSettingsList.get(3).animateOut(delay + 0.15f);
    	menuSettingsList.get(4).animateOut(delay + 0.2f);
    	menuSettingsList.get(5).animateOut(delay + 0.25f);
    	   	
    	// Modifiers for animating out the theme selectors
    	int themeNr = getSharedPreferences("Sudoku", 0).getInt("theme", 0);
    	// These fades start from the levels animateInSettings left: 1 for the selected theme and
    	// 0.5 for the others. If those levels change, change these to match so nothing jumps at
    	// the start of the fade.
    	LoopEntityModifier mod_lm = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay+0.3f),new AlphaModifier(0.3f,1,0)),1);
		LoopEntityModifier mod_l  = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(delay+0.3f),new AlphaModifier(0.3f,0.5f,0)),1);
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
		themeText.registerEntityModifier(mod_lm.deepCopy());
		if(themeNr==0) {
		themeLightSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeLightSelector.registerEntityModifier(mod_lm.deepCopy());
		themeLightText.registerEntityModifier(mod_lm.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeDarkText.registerEntityModifier(mod_l.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeColorText.registerEntityModifier(mod_l.deepCopy());

		}
		if(themeNr==1) {
		themeLightSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeLightText.registerEntityModifier(mod_l.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeDarkSelector.registerEntityModifier(mod_lm.deepCopy());
		themeDarkText.registerEntityModifier(mod_lm.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeColorText.registerEntityModifier(mod_l.deepCopy());

		}
		if(themeNr==2) {
		themeLightSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeLightText.registerEntityModifier(mod_l.deepCopy());
		themeColorSelectorBg.registerEntityModifier(mod_lm.deepCopy());
		themeColorSelector.registerEntityModifier(mod_lm.deepCopy());
		themeColorText.registerEntityModifier(mod_lm.deepCopy());
		themeDarkSelectorBg.registerEntityModifier(mod_l.deepCopy());
		themeDarkText.registerEntityModifier(mod_l.deepCopy());

		}
		
		// Touch areas are removed immediately, while the fade is still pending, so the fading
		// selectors no longer respond to taps.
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
}
