package com.cyrevia.simplysudoku;

import android.content.Intent;
import com.batch.android.BatchUnlockListener;
import com.google.android.gms.games.Games;
import java.util.ArrayList;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class InterfacePhone extends GBaseGameActivity implements BatchUnlockListener {

	// PROPERTIES
	// SIZE of everything
	private static int CAMERA_HEIGHT = 1280;
	
	// All texture REGIONS
	private ITextureRegion myStoreRegion;
	private ITextureRegion mySettingsRegion;
	private ITextureRegion myOnlineRegion;
	private ITextureRegion myNewGameRegion;
	private ITextureRegion myResumeGameRegion;
	private ITextureRegion myAchievementsRegion;
	private ITextureRegion myLeaderboardsRegion;
	private ITextureRegion mySignInRegion;
	
	// SCENE to draw everything
	protected Scene mGameScene;
	
	// the HEADER
	private Text Header2;
	
	// the BUTTONS
	private int buttonStep = 100;
	ArrayList <InterfaceMenuButton> menuButtonList = new ArrayList<InterfaceMenuButton>();
	ArrayList <InterfaceMenuButton> menuOnlineList = new ArrayList<InterfaceMenuButton>();
	
	// the DESTROY/CREATE
	private Boolean destroy;
	
	// the SHOWS
	private int puzzleDifficulty = 1;
	private int puzzleLevel = 0;
	private Boolean showResumeButton = false;
	
	// the MENU FLAGS
	private Boolean menuShown = true;
	private Boolean onlineShown = false;
	private Boolean settingsShown = false;
	private Boolean newGameShown = false;
	
	// the MENU TOUCH REGIONS
	private Rectangle resumeTouch;
	private Rectangle newgameTouch;
	private Rectangle settingsTouch;
	private Rectangle onlineTouch;
	private Rectangle onlineTouch1;
	private Rectangle onlineTouch2;
	private Rectangle onlineTouch3;
	private Rectangle storeTouch;
	
	/**
	 * Builds the five main-menu buttons and their touch strips. The list order is fixed: 0 resume,
	 * 1 new game, 2 settings, 3 online, 4 store. Every handler below reads buttons by these
	 * indexes, so this must run before any of them, and after Header2 exists.
	 */
	private void setMainMenu() {
    	// set the MAIN MENU
    	createMenuButton(menuButtonList, getString(R.string.Resume), myResumeGameRegion, Header2.getX() - 50, (CAMERA_HEIGHT/2) - 90, true);
    	createMenuButton(menuButtonList, getString(R.string.newGameGG), myNewGameRegion, Header2.getX() - 50, ((CAMERA_HEIGHT/2) - 90) + buttonStep, true);
    	createMenuButton(menuButtonList, getString(R.string.Settings), mySettingsRegion, Header2.getX() - 50, ((CAMERA_HEIGHT/2) - 90) + buttonStep*2, true);
    	createMenuButton(menuButtonList, getString(R.string.Online), myOnlineRegion, Header2.getX() - 50, ((CAMERA_HEIGHT/2) - 90) + buttonStep*3, true);
    	createMenuButton(menuButtonList, getString(R.string.Store), myStoreRegion, Header2.getX() - 50, ((CAMERA_HEIGHT/2) - 90) + buttonStep*4, true);
    	
    	// set the main menu TOUCHES
    	resumeTouch = new Rectangle(0, menuButtonList.get(0).getY(), 720, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuButtonList.get(0).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuButtonList.get(0).onRelease();
					// Leaving through resume starts Game with newGame false and closes this
					// activity.
					Intent batch_game = new Intent(InterfacePhone.this, Game.class);
        			batch_game.putExtra("newGame", false);
        	        startActivity(batch_game);
        	        InterfacePhone.this.finish();
					
					break;
				}
				return true;
        	}
        };
        newgameTouch = new Rectangle(0, menuButtonList.get(1).getY(), 720, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuButtonList.get(1).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuButtonList.get(1).onRelease();
					animateOutMainMenu(0);
					animateOutHeader(0);
					animateInNewGame(0.3f);
					animateInBackButton(0.3f);
					break;
				}
				return true;
        	}
        };
        settingsTouch = new Rectangle(0, menuButtonList.get(2).getY(), 720, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuButtonList.get(2).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					animateOutMainMenu(0);
					animateInSettings(0.3f);
					animateInBackButton(0.3f);
					animateOutHeader(0);
					break;
				}
				return true;
        	}
        };
        onlineTouch = new Rectangle(0, menuButtonList.get(3).getY(), 720, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuButtonList.get(3).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					animateOutMainMenu(0);
					animateInOnline(0.3f);
					animateInBackButton(0.3f);
					break;
				}
				return true;
        	}
        };
        storeTouch = new Rectangle(0, menuButtonList.get(4).getY(), 720, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuButtonList.get(4).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					animateOutMainMenu(0);
					animateInBuyPuzzles(0.3f);
					animateInBackButton(0.3f);
					break;
				}
				return true;
        	}
        };
        // The resume strip is left out here. It is registered only below, when destroy is true.
        mGameScene.registerTouchArea(newgameTouch);
        mGameScene.registerTouchArea(settingsTouch);
        mGameScene.registerTouchArea(onlineTouch);
        mGameScene.registerTouchArea(storeTouch);
        
    	// destroy decides whether the resume button exists for this session. Its label gets the
    	// difficulty and level, so with 1 and 0 it reads "<Resume> 1-0". showResumeButton records
    	// the choice for the animate methods.
    	if (destroy) {
    		// show it
    		menuButtonList.get(0).showButton();
    		menuButtonList.get(0).setText(getString(R.string.Resume) + " " + String.valueOf(puzzleDifficulty) + "-" + String.valueOf(puzzleLevel));
    		mGameScene.registerTouchArea(resumeTouch);
    		showResumeButton = true;
    	} else {
    		// hide it
    		menuButtonList.get(0).hideButton();
    		showResumeButton = false;
    		mGameScene.unregisterTouchArea(resumeTouch);
    	}
    	menuButtonList.get(1).showButton();
    	menuButtonList.get(2).showButton();
    	menuButtonList.get(3).showButton();
    	menuButtonList.get(4).showButton();
	}
    /**
     * Marks the main menu as the only visible menu. Each button then starts 0.05 s after the one
     * above it. When resume is hidden, new game takes its start time so the stagger has no gap.
     */
    private void animateInMainMenu(float initialDelay) {
    	// SET the FLAGS
		menuShown = true; onlineShown = false; settingsShown = false; newGameShown = false;
		
		// animate IN
		if (showResumeButton) {
			menuButtonList.get(0).animateIn(initialDelay);
			menuButtonList.get(1).animateIn(initialDelay + 0.05f);
			menuButtonList.get(2).animateIn(initialDelay + 0.1f);
			menuButtonList.get(3).animateIn(initialDelay + 0.15f);
			mGameScene.registerTouchArea(resumeTouch);
			mGameScene.registerTouchArea(newgameTouch);
	        mGameScene.registerTouchArea(settingsTouch);
	        mGameScene.registerTouchArea(onlineTouch);
			menuButtonList.get(4).animateIn(initialDelay + 0.2f);
			mGameScene.registerTouchArea(storeTouch);
		} else {
			menuButtonList.get(1).animateIn(initialDelay);
			menuButtonList.get(2).animateIn(initialDelay + 0.05f);
			menuButtonList.get(3).animateIn(initialDelay + 0.1f);
			mGameScene.registerTouchArea(newgameTouch);
	        mGameScene.registerTouchArea(settingsTouch);
	        mGameScene.registerTouchArea(onlineTouch);
			menuButtonList.get(4).animateIn(initialDelay + 0.15f);
			mGameScene.registerTouchArea(storeTouch);
		}
    }
    /**
     * Clears only menuShown, because the caller sets the flags of the next menu. All five strips
     * are unregistered even when resume was never registered. This keeps a hidden menu from taking
     * touches while the next one animates in.
     */
    private void animateOutMainMenu(float initialDelay) {
    	// SET the flags
		menuShown = false;
		
		// animate OUT
		if (showResumeButton) {
			menuButtonList.get(0).animateOut(initialDelay);
			menuButtonList.get(1).animateOut(initialDelay + 0.05f);
			menuButtonList.get(2).animateOut(initialDelay + 0.1f);
			menuButtonList.get(3).animateOut(initialDelay + 0.15f);
			menuButtonList.get(4).animateOut(initialDelay + 0.2f);
		} else {
			menuButtonList.get(1).animateOut(initialDelay);
			menuButtonList.get(2).animateOut(initialDelay + 0.05f);
			menuButtonList.get(3).animateOut(initialDelay + 0.1f);
			menuButtonList.get(4).animateOut(initialDelay + 0.15f);
		}
		mGameScene.unregisterTouchArea(resumeTouch);
		mGameScene.unregisterTouchArea(newgameTouch);
        mGameScene.unregisterTouchArea(settingsTouch);
        mGameScene.unregisterTouchArea(onlineTouch);
        mGameScene.unregisterTouchArea(storeTouch);
    }
    /**
     * Builds the online buttons. Sign-in (index 0) and achievements (index 1) share the first slot
     * at y 650. Leaderboards is at 750 and sign-out at 850. All start hidden, and animateInOnline
     * shows the set that matches the sign-in state.
     */
    private void setOnlineMenu() {
    	// set the ONLINE MENU (sign-in and achievements share the first slot)
    	createMenuButton(menuOnlineList, getString(R.string.SignIn), mySignInRegion, Header2.getX() - 50, (CAMERA_HEIGHT/2) - 90 + (buttonStep*1), false);
    	createMenuButton(menuOnlineList, getString(R.string.Achievements), myAchievementsRegion, Header2.getX() - 50, (CAMERA_HEIGHT/2) - 90 + (buttonStep*1), true);
    	createMenuButton(menuOnlineList, getString(R.string.Leaderboards), myLeaderboardsRegion, Header2.getX() - 50, (CAMERA_HEIGHT/2) - 90 + (buttonStep*2), true);
    	createMenuButton(menuOnlineList, getString(R.string.SignOut), myOnlineRegion, Header2.getX() - 50, (CAMERA_HEIGHT/2) - 90 + (buttonStep*3), true);
        
    	// set the ONLINE MENU TOUCHES
    	onlineTouch1 = new Rectangle(0, menuOnlineList.get(0).getY(), 720, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					if (mHelper.isSignedIn()) {
						menuOnlineList.get(1).onPress();
					} else {
				        menuOnlineList.get(0).onPress();
					}
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					if (!mHelper.isSignedIn()) {
						// Sign-in is started first, then the menu leaves. animateOutOnline picks
						// which buttons to hide from the sign-in state at the moment it is called.
						beginUserInitiatedSignIn();
						InterfacePhone.this.animateOutOnline(0f);
						InterfacePhone.this.animateOutBackButton(0f);
						animateInMainMenu(0.3f);
					} else {
						menuOnlineList.get(1).onRelease();
						// The achievements screen is posted to the Android UI thread instead of
						// being started inside the touch callback. Leaderboards use the same
						// request code, 5001.
						Runnable method = new Runnable() {
				            @Override
				            public void run() {
				            	InterfacePhone.this.startActivityForResult(
		        		    			Games.Achievements.getAchievementsIntent(
		        		    					InterfacePhone.this.getApiClient()
		        		    					), 5001
		        		    			);
				            }
				        };
				        InterfacePhone.this.runOnUiThread(method);
					}
					break;
				}
				return true;
        	}
        };
        onlineTouch2 = new Rectangle(0, menuOnlineList.get(2).getY(), 720, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuOnlineList.get(2).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuOnlineList.get(2).onRelease();
					// Without a sign-in this release does nothing else, because it is not
					// registered while signed out.
					if (mHelper.isSignedIn()) {
						Runnable method = new Runnable() {
				            @Override
				            public void run() {
				            	InterfacePhone.this.startActivityForResult(
		        		    			Games.Leaderboards.getAllLeaderboardsIntent(
		        		    					InterfacePhone.this.getApiClient()
		        		    					), 5001
		        		    			);
				            }
				        };
				        InterfacePhone.this.runOnUiThread(method);
					}
					break;
				}
				return true;
        	}
        };
        onlineTouch3 = new Rectangle(0, menuOnlineList.get(3).getY(), 720, 88, this.getVertexBufferObjectManager()) {
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					menuOnlineList.get(3).onPress();
					playClick1Sound();
					break;
				case TouchEvent.ACTION_UP:
					menuOnlineList.get(3).onRelease();
					// The menu is animated out before signOut(). animateOutOnline still sees the
					// signed-in state, so it hides the achievements, leaderboards and sign-out
					// buttons that are actually on screen.
					if (mHelper.isSignedIn()) {
						InterfacePhone.this.animateOutOnline(0f);
						InterfacePhone.this.animateOutBackButton(0f);
						animateInMainMenu(0.3f);
						signOut();
					}
					break;
				}
				return true;
        	}
        };
        
        // All four stay hidden until animateInOnline picks a set.
        menuOnlineList.get(0).hideButton();
        menuOnlineList.get(1).hideButton();
        menuOnlineList.get(2).hideButton();
        menuOnlineList.get(3).hideButton();
	}
    /**
     * The sign-in state picks the buttons. Signed in shows indexes 1 to 3 with all three strips.
     * Signed out shows only sign-in, with onlineTouch1, and strips 2 and 3 are unregistered so the
     * empty rows take no touches.
     */
    private void animateInOnline(float initialDelay) {
    	// set the flags
	    menuShown = false; onlineShown = true; settingsShown = false; newGameShown = false;
		
	    if (mHelper.isSignedIn()) {
	    	// user IS signed-in
	    	menuOnlineList.get(1).animateIn(initialDelay);
    		menuOnlineList.get(2).animateIn(initialDelay + 0.05f);
            menuOnlineList.get(3).animateIn(initialDelay + 0.1f);
	    	mGameScene.registerTouchArea(onlineTouch1);
    		mGameScene.registerTouchArea(onlineTouch2);
            mGameScene.registerTouchArea(onlineTouch3);
        } else {
        	// user is NOT signed-in
        	menuOnlineList.get(0).animateIn(initialDelay);
        	mGameScene.registerTouchArea(onlineTouch1);
        	mGameScene.unregisterTouchArea(onlineTouch2);
            mGameScene.unregisterTouchArea(onlineTouch3);
        }
    }
    /**
     * This must match the set animateInOnline showed, so it relies on the sign-in state not having
     * changed in between. All three strips are dropped in either case.
     */
    private void animateOutOnline(float initialDelay) {
    	// SET the FLAGS
		onlineShown = false;
	    
		if (mHelper.isSignedIn()) {
			// user IS signed-in
	    	menuOnlineList.get(1).animateOut(initialDelay);
			menuOnlineList.get(2).animateOut(initialDelay + 0.05f);
			menuOnlineList.get(3).animateOut(initialDelay + 0.1f);
			mGameScene.unregisterTouchArea(onlineTouch1);
			mGameScene.unregisterTouchArea(onlineTouch2);
	        mGameScene.unregisterTouchArea(onlineTouch3);
        } else {
        	// user is NOT signed-in
        	menuOnlineList.get(0).animateOut(initialDelay);
        	mGameScene.unregisterTouchArea(onlineTouch1);
        	mGameScene.unregisterTouchArea(onlineTouch2);
            mGameScene.unregisterTouchArea(onlineTouch3);
        }
    }

}
