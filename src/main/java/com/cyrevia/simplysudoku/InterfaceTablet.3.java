package com.cyrevia.simplysudoku;

import android.content.Intent;
import com.batch.android.BatchUnlockListener;
import com.google.android.gms.games.Games;
import java.util.ArrayList;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.ease.EaseBackInOut;

public class InterfaceTablet extends GBaseGameActivity implements BatchUnlockListener
{
	private static int CAMERA_HEIGHT = 800;	
	private int buttonStep = 70;	
	
	protected Scene mGameScene;
	private Rectangle resumeTouch, newgameTouch, storeTouch, onlineTouch, settingsTouch, onlineTouch1, onlineTouch2, onlineTouch3;	
	private Text Header1, Header2;	
	private Boolean destroy;
	private int puzzleDifficulty = 1;
	private int puzzleLevel = 0;
	
	//MENU
	private ITextureRegion myResumeGameRegion, myNewGameRegion, mySettingsRegion, myStoreRegion, myOnlineRegion, 
		mySignInRegion, myAchievementsRegion, myLeaderboardsRegion;
	ArrayList<InterfaceMenuButton> menuButtonList = new ArrayList<InterfaceMenuButton>();
	ArrayList<InterfaceMenuButton> menuOnlineList = new ArrayList<InterfaceMenuButton>();
	
	private Boolean showResumeButton = false;
	private Boolean menuShown = true, onlineShown = false, settingsShown = false, newGameShown = false;

	//MAIN MENU ANIMATIONS
	private void animateInHeader(float initialDelay)
	{
		Header1.clearEntityModifiers();
		Header2.clearEntityModifiers();
		// A loop count of 1 makes the delay-then-move sequence run exactly once.
		Header1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier( new DelayModifier( initialDelay ),
						new MoveModifier(0.3f, Header1.getX(), Header1.getX(), -260, 40, EaseBackInOut.getInstance() )
										    ),1)                   );
		Header2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier( new DelayModifier( initialDelay ),
						new MoveModifier(0.3f, Header2.getX(), Header2.getX(), Header1.getHeight()+40-55-300, 40+Header1.getHeight()-55, EaseBackInOut.getInstance() )
										    ),1)                   );
	}
	private void animateOutHeader(float initialDelay)
	{
		Header1.clearEntityModifiers();
		Header2.clearEntityModifiers();
		// Snaps Header1 to its resting Y so the slide-out starts from 40 even if a slide-in was
		// cleared part way.
		Header1.setY(40);
		Header1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier( new DelayModifier( initialDelay ),
						new MoveModifier(0.3f, Header1.getX(), Header1.getX(), 40, -260, EaseBackInOut.getInstance() )
										    ),1)                   );
		Header2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier( new DelayModifier( initialDelay ),
						new MoveModifier(0.3f, Header2.getX(), Header2.getX(), Header1.getHeight()+40-55, 40+Header1.getHeight()-55-300, EaseBackInOut.getInstance() )
										    ),1)                   );
	}
	
	//MAIN MENU
	private void setMainMenu()
	{
		// Buttons are stacked buttonStep apart from CAMERA_HEIGHT/2-90. With 800 and 70 the rows
		// sit at 310, 380, 450, 520 and 590. List indices 0 to 4 are resume, new game, settings,
		// online and store, and the handlers below rely on that order.
		createMenuButton(menuButtonList, getString(R.string.Resume), myResumeGameRegion, Header2.getX(), CAMERA_HEIGHT/2-90, true);
		createMenuButton(menuButtonList, getString(R.string.newGameGG), myNewGameRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep, true);
		createMenuButton(menuButtonList, getString(R.string.Settings), mySettingsRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*2, true);
		createMenuButton(menuButtonList, getString(R.string.Online), myOnlineRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*3, true);
		createMenuButton(menuButtonList, getString(R.string.Store), myStoreRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*4, true);
		
		// Each touch strip is a full-width band 1280 by 88 placed at its button's Y, so it reacts
		// to touches anywhere across the row and not only on the button art.
		resumeTouch = new Rectangle(0,menuButtonList.get(0).getY(),1280,88, getVertexBufferObjectManager())
		    {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent1.getAction())
					{
						case TouchEvent.ACTION_DOWN:
							menuButtonList.get(0).onPress();
							playClick1Sound();
							break;
						case TouchEvent.ACTION_UP:
							menuButtonList.get(0).onRelease();
							Intent startActivity = new Intent(InterfaceTablet.this,GameTablet.class);
							// A false "newGame" extra tells GameTablet to continue the saved
							// puzzle rather than start one.
							startActivity.putExtra("newGame",false); 
							startActivity(startActivity);
							// This menu activity is closed so it does not stay beneath the game
							// screen.
							finish();
							break;
					}
				return true;
				};
		    };
	    
		    newgameTouch = new Rectangle(0,menuButtonList.get(1).getY(),1280,88, getVertexBufferObjectManager())
		    {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent1.getAction())
					{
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
				};
		    };
		    
			settingsTouch = new Rectangle(0,menuButtonList.get(2).getY(),1280,88, getVertexBufferObjectManager())
		    {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent1.getAction())
					{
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
				};
		    };  
		    
			onlineTouch = new Rectangle(0,menuButtonList.get(3).getY(),1280,88, getVertexBufferObjectManager())
		    {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent1.getAction())
					{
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
				};
		    };   
		    
			storeTouch = new Rectangle(0,menuButtonList.get(4).getY(),1280,88, getVertexBufferObjectManager())
		    {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
					switch(pSceneTouchEvent1.getAction())
					{
						case TouchEvent.ACTION_DOWN:
							menuButtonList.get(4).onPress();
							playClick1Sound();
							break;
						case TouchEvent.ACTION_UP:
							animateOutMainMenu(0);
							animateOutHeader(0);
							animateInBuyPuzzles(0.3f);
							animateInBackButton(0.3f);
							break;
					}
				return true;
				};
		    };
		    
		    // The resume strip is registered only in the branch below, depending on whether there
		    // is a game to resume.
		    mGameScene.registerTouchArea(newgameTouch);
    		mGameScene.registerTouchArea(settingsTouch);
    		mGameScene.registerTouchArea(onlineTouch);
    		mGameScene.registerTouchArea(storeTouch);
		    
		    // destroy is a boxed Boolean, so it must be assigned before this runs; a null here
		    // throws on unboxing.
		    if(destroy==false)
		    {
		    	menuButtonList.get(0).hideButton();
		    	showResumeButton = false;
		    	mGameScene.unregisterTouchArea(resumeTouch);
		    }
		    else
		    {
		    	menuButtonList.get(0).showButton();
		    	// The label shows difficulty and level, for example "Resume 1-0" with the default
		    	// fields.
		    	menuButtonList.get(0).setText(getString(R.string.Resume)+" "+String.valueOf(puzzleDifficulty)+"-"+String.valueOf(puzzleLevel));
		    	mGameScene.registerTouchArea(resumeTouch);
		    	showResumeButton = true;
		    }
		    menuButtonList.get(1).showButton();
		    menuButtonList.get(2).showButton();
			menuButtonList.get(3).showButton();
			menuButtonList.get(4).showButton();
	}	
	//ANIMATE MAIN MENU IN OR UP
	private void animateInMainMenu(float initialDelay)
	{
		menuShown = true;
		onlineShown = false; settingsShown = false; newGameShown = false;
		// The entry delays are staggered by 0.05 s. When the resume row is present every later row
		// shifts one step, so the store row comes in at +0.2 instead of +0.15.
		if(showResumeButton)
		{
			menuButtonList.get(0).animateIn(initialDelay);
			menuButtonList.get(1).animateIn(initialDelay+0.05f);
			menuButtonList.get(2).animateIn(initialDelay+0.1f);
			menuButtonList.get(3).animateIn(initialDelay+0.15f);
			mGameScene.registerTouchArea(resumeTouch);
			mGameScene.registerTouchArea(newgameTouch);
    		mGameScene.registerTouchArea(settingsTouch);
    		mGameScene.registerTouchArea(onlineTouch);
    		menuButtonList.get(4).animateIn(initialDelay+0.2f);
			mGameScene.registerTouchArea(storeTouch);
		}
		else
		{
			menuButtonList.get(1).animateIn(initialDelay);
			menuButtonList.get(2).animateIn(initialDelay+0.05f);
			menuButtonList.get(3).animateIn(initialDelay+0.1f);
			mGameScene.registerTouchArea(newgameTouch);
    		mGameScene.registerTouchArea(settingsTouch);
    		mGameScene.registerTouchArea(onlineTouch);
    		menuButtonList.get(4).animateIn(initialDelay+0.15f);
			mGameScene.registerTouchArea(storeTouch);
		}

	}
	private void animateOutMainMenu(float initialDelay)
	{
		menuShown = false;
		if(showResumeButton)
		{
			menuButtonList.get(0).animateOut(initialDelay);
			menuButtonList.get(1).animateOut(initialDelay+0.05f);
			menuButtonList.get(2).animateOut(initialDelay+0.1f);
			menuButtonList.get(3).animateOut(initialDelay+0.15f);
			menuButtonList.get(4).animateOut(initialDelay+0.2f);
		}
		else
		{
			menuButtonList.get(1).animateOut(initialDelay);
			menuButtonList.get(2).animateOut(initialDelay+0.05f);
			menuButtonList.get(3).animateOut(initialDelay+0.1f);
			menuButtonList.get(4).animateOut(initialDelay+0.15f);
		}
		// Every main-menu strip is unregistered whether or not it was shown, so no hidden row
		// stays touchable after the menu leaves.
		mGameScene.unregisterTouchArea(resumeTouch);
		mGameScene.unregisterTouchArea(newgameTouch);
		mGameScene.unregisterTouchArea(settingsTouch);
		mGameScene.unregisterTouchArea(onlineTouch);
		mGameScene.unregisterTouchArea(storeTouch);
	}
	
	//ONLINE MENU
	private void setOnlineMenu()
	{
		//0 position
		createMenuButton(menuOnlineList, getString(R.string.SignIn), mySignInRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*1, false);
		// Sign In and Achievements share the same Y. Only one of the two is shown, chosen by
		// sign-in state, and one strip (onlineTouch1) serves both.
		createMenuButton(menuOnlineList, getString(R.string.Achievements), myAchievementsRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*1, true);
		createMenuButton(menuOnlineList, getString(R.string.Leaderboards), myLeaderboardsRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*2, true);
		createMenuButton(menuOnlineList, getString(R.string.SignOut), myOnlineRegion, Header2.getX(), CAMERA_HEIGHT/2-90 + buttonStep*3, true);		
		       
		// Index 0 has the same Y as index 1, so this strip also covers the Achievements row.
		onlineTouch1 = new Rectangle(0,menuOnlineList.get(0).getY(),1280,88, getVertexBufferObjectManager())
	    {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction())
				{
					case TouchEvent.ACTION_DOWN:
						// The row that gets pressed depends on current sign-in state, because both
						// rows share this strip.
						if(mHelper.isSignedIn())
						{
							menuOnlineList.get(1).onPress();
						}
						else 
						{
							menuOnlineList.get(0).onPress();
						}
						playClick1Sound();
						break;
					case TouchEvent.ACTION_UP:
						if(!mHelper.isSignedIn())
						{
							// Sign-in is started, then the online menu is dismissed and the main
							// menu brought back, with a 0.3 s delay so it enters after the
							// outgoing rows.
							beginUserInitiatedSignIn();
							animateOutOnline(0);
				    		animateOutBackButton(0);
				    		animateInMainMenu(0.3f);
						}
						else
						{
							menuOnlineList.get(1).onRelease();
							// The Games intent is launched through runOnUiThread so the activity
							// is started on the Android UI thread.
							runOnUiThread(new Runnable() { 
					    		public void run() {		    		
							// Achievements and leaderboards both use request code 5001.
							startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 5001);
					    		}
									});
						}
						break;
				}
			return true;
			};
	    };
	    
	    onlineTouch2 = new Rectangle(0,menuOnlineList.get(2).getY(),1280,88, getVertexBufferObjectManager())
	    {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction())
				{
					case TouchEvent.ACTION_DOWN:
						menuOnlineList.get(2).onPress();
						playClick1Sound();
						break;
					case TouchEvent.ACTION_UP:
						menuOnlineList.get(2).onRelease();
						// When not signed in, releasing on this row does nothing beyond the button
						// release.
						if(mHelper.isSignedIn())
						{
							runOnUiThread(new Runnable() { 
					    		public void run() {		    		
							startActivityForResult( Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 5001);
					    		}
									});
						}
						break;
				}
			return true;
			};
	    };
	    
	    onlineTouch3 = new Rectangle(0,menuOnlineList.get(3).getY(),1280,88, getVertexBufferObjectManager())
	    {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent1,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent1.getAction())
				{
					case TouchEvent.ACTION_DOWN:
						menuOnlineList.get(3).onPress();
						playClick1Sound();
						break;
					case TouchEvent.ACTION_UP:
						menuOnlineList.get(3).onRelease();
						if(mHelper.isSignedIn())
						{
							// animateOutOnline checks sign-in state to decide which rows to slide
							// out. It therefore runs before signOut, while the signed-in rows are
							// still the visible ones.
							animateOutOnline(0);
				    		animateOutBackButton(0);
				    		animateInMainMenu(0.3f);
				    		signOut();
						}
						break;
				}
			return true;
			};
	    };
	    
	    // All online rows start hidden. animateInOnline reveals only those that match the sign-in
	    // state.
	    menuOnlineList.get(0).hideButton();
	    menuOnlineList.get(1).hideButton();
	    menuOnlineList.get(2).hideButton();
	    menuOnlineList.get(3).hideButton();
	}
	
	//ANIMATE ONLINE MENU IN
	private void animateInOnline(float initialDelay)
	{
		menuShown = false;
		onlineShown = true; settingsShown = false; newGameShown = false;
		// When signed in, three rows and three strips are active. Otherwise only the Sign In row
		// shows, and the other two strips are explicitly unregistered so their invisible rows
		// cannot be tapped.
		if(mHelper.isSignedIn())
		{
			menuOnlineList.get(1).animateIn(initialDelay);
			menuOnlineList.get(2).animateIn(initialDelay+0.05f);
			menuOnlineList.get(3).animateIn(initialDelay+0.1f);
			mGameScene.registerTouchArea(onlineTouch1);
    		mGameScene.registerTouchArea(onlineTouch2);
    		mGameScene.registerTouchArea(onlineTouch3);
		}
		else
		{
			menuOnlineList.get(0).animateIn(initialDelay);
			mGameScene.registerTouchArea(onlineTouch1);
    		mGameScene.unregisterTouchArea(onlineTouch2);
    		mGameScene.unregisterTouchArea(onlineTouch3);
		}

	}
	private void animateOutOnline(float initialDelay)
	{
		onlineShown = false;
		// The sign-in state must match what animateInOnline saw, or the wrong rows are animated
		// out.
		if(mHelper.isSignedIn())
		{
			menuOnlineList.get(1).animateOut(initialDelay);
			menuOnlineList.get(2).animateOut(initialDelay+0.05f);
			menuOnlineList.get(3).animateOut(initialDelay+0.1f);
		}
		else
		{
			menuOnlineList.get(0).animateOut(initialDelay);
			
		}
		// All three strips are removed regardless of which rows were shown.
		mGameScene.unregisterTouchArea(onlineTouch1);
		mGameScene.unregisterTouchArea(onlineTouch2);
		mGameScene.unregisterTouchArea(onlineTouch3);
	}
}
