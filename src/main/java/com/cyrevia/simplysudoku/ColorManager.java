/*
 * Holds the palette and texture file names for one of three themes, chosen by setColors, and hands
 * them out through one getter per field. Index 0 is a light grey scheme with blue accents, index 1
 * a black background with light grey text and darker blue accents, and index 2 a teal and green
 * scheme. setColors must run before any getter is used, because until then every field is null. An
 * index other than 0, 1 or 2 changes nothing and leaves the previous theme in place. Texture names
 * are the same in all themes except the difficulty background.
 */
package com.cyrevia.simplysudoku;

import org.andengine.util.color.Color;

public class ColorManager {  
	/**
	 * Each color is built from three channel values in the 0 to 1 range for red, green and blue.
	 */
	private Color background;
	private Color backgroundNote;
	private Color boardLinesNarrow;
	private Color boardLinesWide;
	private Color noteColor;
	private Color keyboardNumbers;
	private Color blankBoardLight;
	private Color blankBoardDark;
	private Color givenNumberSquares;
	private Color userNumbers;
	private Color givenNumbers;
	private Color hudBlue;
	private Color hudDifficultyTime;
	private Color highlight;
	private Color darkbackground;
	private Color hudMenu;
	private Color hudLevel;
	private Color hudTimer;
	private Color hudButtonText;
	private Color iconColor;
	private Color keyboardIconsColor;
	private Color keyboardCircleColor;
	private Color keyboardHoverColor;
	private Color selectorColor;
	/**
	 * The texture file names have no access modifier, so classes in this package can read or
	 * reassign them without going through the getters.
	 */
	String startGame;
	String newGame;
	String resumeGame;
	String rate;
	String share;
	String sound;
	String music;
	String online;
	String achievement;
	String leaderboard;
	String preferences;
	String returnMenu;
	String returnGame;
	String restartGame;
	String  erase;
	String  pencil;
	String  pencilActive;
	String  hint;
	String  selector;
	String  selectorBG;
	String  circle;
	String  keyboardHover;
	String difficultySelector;
	String difficultyBG;
	String ads;
	String signIn;
	String addPuzzle;
	String present;
	String store;
	 /**
	  * Each branch assigns new objects to the same fields, so a Color reference taken from a
	  * getter before a theme change keeps the old values and must be fetched again. The branches
	  * are separate ifs rather than else-ifs, but any index matches at most one of them.
	  */
	 public void setColors(int index) {
		 if (index == 0) {		 
			   // 0.8902 is 227/255. blankBoardDark below uses the same grey, so in this theme the
			   // dark board squares match the background.
			   background = new Color(0.8902f,0.8902f,0.8902f);
			    backgroundNote = new Color(0.7902f,0.7902f,0.7902f);
			    // Values written as x/255f turn 0 to 255 channel values into the 0 to 1 range:
			    // 127.5/255 gives 0.5, 76.5/255 gives 0.3 and 102/255 gives 0.4.
			    darkbackground = new Color(127.5f/255f,127.5f/255f,127.5f/255f);
			    hudMenu= new Color(0.4493f,0.4493f,0.4493f);
			    hudLevel = new Color(76.5f/255f,76.5f/255f,76.5f/255f);
			    hudTimer = new Color(76.5f/255f,76.5f/255f,76.5f/255f);
			    hudButtonText = new Color(51/255f,51/255f,51/255f);
			    boardLinesNarrow = new Color(102/255f,102/255f,102/255f);  
			    boardLinesWide = new Color(102/255f,102/255f,102/255f);  
			    keyboardNumbers = new Color(102/255f,102/255f,102/255f);
			    userNumbers = new Color(76.5f/255f,76.5f/255f,76.5f/255f);
			    blankBoardLight = new Color(0.9373f,0.9373f,0.9373f);
			    blankBoardDark = new Color(0.8902f,0.8902f,0.8902f); 
			    // 165.75/255 is 0.65, so given-number squares are a mid grey behind the white
			    // given digits set just below.
			    givenNumberSquares = new Color(165.75f/255f,165.75f/255f,165.75f/255f);
			    givenNumbers = new Color(1f,1f,1f);
			    noteColor = new Color(76.5f/255f,76.5f/255f,76.5f/255f);
			    // In this theme the same blue is used for highlight, hudBlue, selectorColor and
			    // keyboardHoverColor.
			    highlight = new Color(0.247f,0.6627f,0.9607f);
			    hudBlue = new Color(0.247f,0.6627f,0.9607f); 
			    hudDifficultyTime = new Color(102/255f,102/255f,102/255f);
			    // Nothing resets fields between calls, so a branch that skipped one of these
			    // assignments would leave that texture null, or still set to the previous theme's
			    // name.
			    circle = "circle.png";
				difficultyBG = "difficulty_bg.png";
				difficultySelector = "difficulty_selector.png";
				erase = "erase.png";
				hint = "hint.png";
				keyboardHover = "keyboard_hover.png";
				music = "music.png";
				newGame = "new_game.png";
				pencil = "pencil.png";
				pencilActive = "pencil_active.png";
				preferences = "preferences.png";
				rate = "rate.png";
				restartGame = "restart_game.png";
				resumeGame = "resume_game.png";
				returnGame = "return_game.png";
				returnMenu = "return_menu.png";
				selector = "selector.png";
				selectorBG = "selector_bg.png";
				share = "share.png";
				sound = "sound.png";
				startGame = "start_game.png";
				online = "online.png";
				ads = "ads.png";
				signIn = "signIn.png";
				achievement = "achievements.png";
				leaderboard = "leaderboards.png";
				addPuzzle = "add_puzzle.png";
				present = "present.png";
				store = "store.png";
				iconColor = new Color(76.5f/255f,76.5f/255f,76.5f/255f);
				selectorColor = new Color(0.247f,0.6627f,0.9607f);
				keyboardCircleColor = new Color(102/255f,102/255f,102/255f);
				keyboardIconsColor = new Color(102/255f,102/255f,102/255f);
				keyboardHoverColor = new Color(0.247f,0.6627f,0.9607f);
		 }
		 if (index == 1) {		 
			 // The dark theme reverses the grey levels: 25.5/255 is 0.1 for the note background,
			 // 178.5/255 is 0.7 for secondary text, and 242.25/255 below is 0.95 for user digits.
			 background = new Color(0f,0f,0f);
			 backgroundNote = new Color(25.5f/255f,25.5f/255f,25.5f/255f);
			 darkbackground = new Color(178.5f/255f,178.5f/255f,178.5f/255f);
			 hudMenu = new Color(204f/255f,204f/255f,204f/255f);
			 hudLevel = new Color(178.5f/255f,178.5f/255f,178.5f/255f);
			 hudTimer = new Color(178.5f/255f,178.5f/255f,178.5f/255f);
			 hudButtonText = new Color(204f/255f,204f/255f,204f/255f);
			 boardLinesNarrow = new Color(51/255f,51/255f,51/255f);  
			 boardLinesWide = new Color(51/255f,51/255f,51/255f);  
			 keyboardNumbers = new Color(178.5f/255f,178.5f/255f,178.5f/255f);
			 userNumbers = new Color(242.25f/255f,242.25f/255f,242.25f/255f);
			 // 0.03 keeps the light board squares just above the pure black used for the dark
			 // squares and the background.
			 blankBoardLight = new Color(0.03f,0.03f,0.03f);
			 blankBoardDark = new Color(0f/255f,0f/255f,0f/255f); 
			 givenNumberSquares = new Color(25.5f/255f,25.5f/255f,25.5f/255f);
			 givenNumbers = new Color(178.5f/255f,178.5f/255f,178.5f/255f);
			 noteColor = new Color(178.5f/255f,178.5f/255f,178.5f/255f);
			 // The blue accents drop to 0.149, 0.388, 0.588 in this theme.
			 highlight = new Color(0.149f,0.388f,0.588f); 
			 hudBlue = new Color(0.149f,0.388f,0.588f);
			 hudDifficultyTime = new Color(153f/255f,153f/255f,153f/255f);
				circle = "circle.png";
				// The only texture name that differs from index 0 is this one, which gives the
				// dark theme its own difficulty background image.
				difficultyBG = "difficulty_bg_dark.png";
				difficultySelector = "difficulty_selector.png";
				erase = "erase.png";
				hint = "hint.png";
				keyboardHover = "keyboard_hover.png";
				music = "music.png";
				newGame = "new_game.png";
				pencil = "pencil.png";
				pencilActive = "pencil_active.png";
				preferences = "preferences.png";
				rate = "rate.png";
				restartGame = "restart_game.png";
				resumeGame = "resume_game.png";
				returnGame = "return_game.png";
				returnMenu = "return_menu.png";
				selector = "selector.png";
				selectorBG = "selector_bg.png";
				share = "share.png";
				sound = "sound.png";
				startGame = "start_game.png";
				online = "online.png";
				ads = "ads.png";
				signIn = "signIn.png";
				achievement = "achievements.png";
				leaderboard = "leaderboards.png";
				addPuzzle = "add_puzzle.png";
				present = "present.png";
				store = "store.png";
				iconColor = new Color(0.69f,0.69f,0.69f);
				selectorColor = new Color(0.149f,0.388f,0.588f);
				// keyboardCircleColor and keyboardHoverColor keep the same values as index 0
				// rather than the darker blue used for highlight and selectorColor here.
				keyboardCircleColor = new Color(102/255f,102/255f,102/255f);
				keyboardIconsColor = new Color(0.588f,0.588f,0.588f);
				keyboardHoverColor = new Color(0.247f,0.6627f,0.9607f);
		 }	
		 if (index == 2) {		 
			 // Index 2 uses one mint green, 0.361, 0.933, 0.616, for HUD text, highlight, keyboard
			 // numbers, icons and the selector. background and darkbackground share the same teal,
			 // and the board lines stay at the 0.4 grey used by index 0.
			 background = new Color(0.141f,0.322f,0.318f);
			 backgroundNote = new Color(0.0f,0.561f,0.271f);
			 darkbackground = new Color(0.141f,0.322f,0.318f);
			 hudMenu= new Color(0.361f,0.933f,0.616f);
			 hudLevel = new Color(0.361f,0.933f,0.616f);
			 hudTimer = new Color(0.361f,0.933f,0.616f);
			 hudButtonText = new Color(0.361f,0.933f,0.616f);
			 boardLinesNarrow = new Color(102/255f,102/255f,102/255f);  
			 boardLinesWide = new Color(102/255f,102/255f,102/255f);  
			 keyboardNumbers = new Color(0.361f,0.933f,0.616f);
			 userNumbers = new Color(0.0f,0.408f,0.216f);
			 // The light and dark board squares are two greens, 0.18/0.835/0.675 and
			 // 0.0/0.718/0.529, and keyboardHoverColor further down reuses the dark one.
			 blankBoardLight = new Color(0.18f,0.835f,0.675f);
			 blankBoardDark = new Color(0.0f,0.718f,0.529f); 
			 givenNumberSquares = new Color(0.176f,0.573f,0.439f);
			 givenNumbers = new Color(0.094f,0.278f,0.2f);
			 noteColor = new Color(0.0f,0.408f,0.216f);
			 highlight = new Color(0.361f,0.933f,0.616f); 
			 hudBlue = new Color(0.361f,0.933f,0.616f);
			 hudDifficultyTime = new Color(0.361f,0.933f,0.616f);
			 circle = "circle.png";
				// Like index 1, this theme names its own difficulty background file.
				difficultyBG = "difficulty_bg_color.png";
				difficultySelector = "difficulty_selector.png";
				erase = "erase.png";
				hint = "hint.png";
				keyboardHover = "keyboard_hover.png";
				music = "music.png";
				newGame = "new_game.png";
				pencil = "pencil.png";
				pencilActive = "pencil_active.png";
				preferences = "preferences.png";
				rate = "rate.png";
				restartGame = "restart_game.png";
				resumeGame = "resume_game.png";
				returnGame = "return_game.png";
				returnMenu = "return_menu.png";
				selector = "selector.png";
				selectorBG = "selector_bg.png";
				share = "share.png";
				sound = "sound.png";
				startGame = "start_game.png";
				online = "online.png";
				ads = "ads.png";
				signIn = "signIn.png";
				achievement = "achievements.png";
				leaderboard = "leaderboards.png";
				addPuzzle = "add_puzzle.png";
				present = "present.png";
				store = "store.png";
				iconColor = new Color(0.361f,0.933f,0.616f);
				selectorColor = new Color(0.361f,0.933f,0.616f);
				keyboardCircleColor = new Color(0.361f,0.933f,0.616f);
				keyboardIconsColor = new Color(0.361f,0.933f,0.616f);
				keyboardHoverColor = new Color(0.0f,0.718f,0.529f);
				
		 }
	 }
	 
	   /**
	    * Each getter returns the field's own object, not a copy, with whatever values the last
	    * valid setColors call stored; before any such call it returns null.
	    */
	   public Color getBackgroundColor(){
		     return background;
		  }
	   public Color getNoteBackgroundColor(){
		     return backgroundNote;
		  }
	   public Color getDarkBackgroundColor(){
		     return darkbackground;
		  }
	   public Color getMenuButtonColor() {
		   return hudMenu;
	   }
	   public Color getLevelNumberTextColor() {
		   return hudLevel;
	   }
	   public Color getTimerTextColor() {
		   return hudTimer;
	   }
	   public Color getButtonTextColor() {
		   return hudButtonText;
	   }
	   public Color getBoardNarrowLinesColor() {
		   return boardLinesNarrow;
	   }
	   public Color getBoardWideLinesColor() {
		   return boardLinesWide;
	   }
	   public Color getUserTextColor() {
		   return userNumbers;
	   }
	   public Color getNoteTextColor() {
		   return noteColor;
	   }
	   public Color getGivenTextColor() {
		   return givenNumbers;
	   }
	   public Color getKeyboardTextColor() {
		   return keyboardNumbers;
	   }
	   public Color getBlankBoardLightColor() {
		   return blankBoardLight;
	   }
	   public Color getBlankBoardDarkColor() {
		   return blankBoardDark;
	   }
	   public Color getGivenSquareColor() {
		   return givenNumberSquares;
	   }
	   public Color getHighlightColor() {
		   return highlight;
	   }
	   public Color getHudBlueColor() {
		   return hudBlue;
	   }
	   /**
	    * getHudTimeColor returns hudDifficultyTime, not hudTimer; the timer text color comes from
	    * getTimerTextColor.
	    */
	   public Color getHudTimeColor() {
		   return hudDifficultyTime;
	   }
	   /**
	    * Texture getters return only the file name string, and no texture is loaded here.
	    */
	   public String getCircleTexture() {
		   return circle;
	   }
	   public String getDifficultyBGTexture() {
		   return difficultyBG;
	   }
	   public String getDifficultySelectorTexture() {
		   return difficultySelector;
	   }
	   public String getEraseTexture() {
		   return erase;
	   }
	   public String getHintTexture() {
		   return hint;
	   }
	   public String getKeyboardHoverTexture() {
		   return keyboardHover;
	   }
	   public String getMusicTexture() {
		   return music;
	   }
	   public String getNewGameTexture() {
		   return newGame;
	   }
	   public String getPencilTexture() {
		   return pencil;
	   }
	   public String getPencilActiveTexture() {
		   return pencilActive;
	   }
	   public String getPrefsTexture() {
		   return preferences;
	   }
	   public String getRateTexture() {
		   return rate;
	   }
	   public String getRestartGameTexture() {
		   return restartGame;
	   }
	   public String getResumeGameTexture() {
		   return resumeGame;
	   }
	   public String getReturnGameTexture() {
		   return returnGame;
	   }
	   public String getReturnMenuTexture() {
		   return returnMenu;
	   }
	   public String getSelectorTexture() {
		   return selector;
	   }
	   public String getSelectorBGTexture() {
		   return selectorBG;
	   }
	   /**
	    * Getter names and file names do not match word for word: getSignInMenuTexture returns
	    * signIn.png, getAchievementMenuTexture returns achievements.png and
	    * getLeaderboardMenuTexture returns leaderboards.png.
	    */
	   public String getOnlineMenuTexture() {
		   return online;
	   }
	   public String getAdsMenuTexture() {
		   return ads;
	   }
	   public String getSignInMenuTexture() {
		   return signIn;
	   }
	   public String getAchievementMenuTexture() {
		   return achievement;
	   }
	   public String getLeaderboardMenuTexture() {
		   return leaderboard;
	   }
	   public String getShareTexture() {
		   return share;
	   }
	   public String getSoundTexture() {
		   return sound;
	   }
	   public String getStartGameTexture() {
		   return startGame;
	   }
	   public String getAddPuzzleTexture() {
		   return addPuzzle;
	   }
	   public String getPresentTexture() {
		   return present;
	   }
	   public String getStoreTexture() {
		   return store;
	   }
	   /**
	    * These five accent getters read fields set at the end of each branch of setColors;
	    * getDifficultySelectorColor returns selectorColor and getKeyboardIconColor returns
	    * keyboardIconsColor.
	    */
	   public Color getIconColor() {
		   return iconColor;
	   }
	   public Color getDifficultySelectorColor() {
		   return selectorColor;
	   }
	   public Color getKeyboardCircleColor() {
		   return keyboardCircleColor;
	   }
	   public Color getKeyboardIconColor() {
		   return keyboardIconsColor;
	   }
	   public Color getKeyboardHoverColor() {
		   return keyboardHoverColor;
	   }
	   
}
