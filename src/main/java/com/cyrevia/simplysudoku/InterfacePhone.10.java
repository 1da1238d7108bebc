package com.cyrevia.simplysudoku;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.batch.android.Batch;
import com.batch.android.BatchUnlockListener;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.games.Games;
import com.cyrevia.simplysudoku.util.IabHelper;
import com.cyrevia.simplysudoku.util.IabResult;
import java.util.ArrayList;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

public class InterfacePhone extends GBaseGameActivity implements BatchUnlockListener {

	// ===========================================================
	// Fields
	// ===========================================================


	protected Scene mGameScene;

	/* Purchase elements */
	private Boolean showAds = true;

	private Boolean purchasedEasy = false;
	private Boolean purchasedMedium = false;
	private Boolean purchasedHard = false;
	private Boolean purchasedVeryHard = false;

	private Rectangle puzzlePurchaseTouch2;

	private ColorManager colorManager = new ColorManager();
	private int puzzleNumber = -1;
	private Boolean sound = true;
	private Sound click1;
	private Sound click2;

	private Font buttonFont;
	private Font toggleHeader;
	private Font toggleDescription;

	private ITextureRegion mySelectorBgRegion;
	private ITextureRegion mySelectorRegion;

	private Boolean resume;
	// Billing System
	IabHelper mBilling;

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

	//Purchase Listener
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	private void billing() {
		String base64EncodedPublicKey =  "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		mBilling = new IabHelper(this,base64EncodedPublicKey);
		mBilling.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				result.isSuccess();

				InterfacePhone.this.runOnUiThread(new Runnable() {
					public void run() {
						if (mBilling != null) {
							// flagEndAsync clears the helper's record of a running async operation
							// before a new one starts. A stale flag left by an earlier flow would
							// otherwise block the inventory query.
							mBilling.flagEndAsync();
						}
						mBilling.queryInventoryAsync(mGotInventoryListener);
					}
				});
			}
		});

	}

	//Purchase request
	private void purchaseRemovalOfAds(final String SKU_PREMIUM) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mBilling != null) {
					// The busy flag is cleared before each purchase flow for the same reason, so a
					// purchase can start even if an earlier async call never reported back.
					mBilling.flagEndAsync();
				}
				// 10001 is the request code of the purchase flow
				mBilling.launchPurchaseFlow(InterfacePhone.this,
						SKU_PREMIUM, 10001, mPurchaseFinishedListener, "");
			}
		});
	}


	// Response to purchase request
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		                // Before billing setup, or after onDestroy sets mBilling to null, activity
		                // results are dropped here without reaching super.
		                if (mBilling == null) return;
		// handleActivityResult returns false for results that are not its own, and only those go
		// on to the default handling.
		if (!mBilling.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/***** Button Creation Templates *****/
	private void createMenuButton(ArrayList<InterfaceMenuButton> array, String newString,
			ITextureRegion iconRegion, float XPos, float YPos,Boolean recolor) {
		// This builds one menu row from an icon, its label and two side borders, attaches it to
		// mGameScene and adds it to array. recolor tints the icon only.
		InterfaceMenuButton newButton = new InterfaceMenuButton();

		Sprite icon = new Sprite(XPos, YPos, iconRegion, getVertexBufferObjectManager());

		// The text's starting x is 100 to the right of the icon. Its y is set again two lines
		// down, after its height is known.
		Text buttonText = new Text(icon.getX() + 100, icon.getY() + 2, buttonFont, newString, 100, getVertexBufferObjectManager());
		buttonText.setColor(colorManager.getButtonTextColor());
		// This centres the text on the icon. With an icon at y 50 and 64 high, and text 30 high, y
		// = -1 + 50 + 32 - 15 = 66.
		buttonText.setY(-1 + icon.getY() + icon.getHeight() / 2 - buttonText.getHeight() / 2);

		// Both side borders are 102 high and start 17 above the icon, framing the row. Their x
		// positions, 0 and 690, are fixed regardless of XPos.
		Rectangle leftBorder = new Rectangle(0, icon.getY() - 17, 30, 102,getVertexBufferObjectManager());
		leftBorder.setColor(colorManager.getHighlightColor());

		Rectangle rightBorder = new Rectangle(690, icon.getY() - 17, 30, 102,getVertexBufferObjectManager());
		rightBorder.setColor(colorManager.getHighlightColor());

		if (recolor) {
			icon.setColor(colorManager.getIconColor());
		}

		newButton.createButton(mGameScene, leftBorder, rightBorder, buttonText, icon);
		array.add(newButton);
	}

	private void createSettingsToggleButton(ArrayList<InterfaceToggleButton> array, String newString,
			String descString, float XPos, float YPos) {

		// This builds one settings toggle from a selector, its background, a header and a
		// description, using the same scene and list pattern as menu buttons.
		InterfaceToggleButton newButton = new InterfaceToggleButton();

		Sprite menuItem2SelectorBg = new Sprite(XPos, YPos, mySelectorBgRegion, getVertexBufferObjectManager());
		// The selector sits 11 in from the background's top-left corner, with the header 21 above
		// it and the description 20 below.
		Sprite menuItem2Selector = new Sprite(XPos + 11, menuItem2SelectorBg.getY() + 11, mySelectorRegion, getVertexBufferObjectManager());

		Text menuItem2Header = new Text(XPos + 65, menuItem2SelectorBg.getY() - 21, toggleHeader, newString, 100, getVertexBufferObjectManager());
		Text menuItem2Description = new Text(XPos + 65, menuItem2SelectorBg.getY() + 20, toggleDescription, descString, 100, getVertexBufferObjectManager());

		menuItem2Header.setColor(colorManager.getButtonTextColor());
		menuItem2Description.setColor(colorManager.getButtonTextColor());
		menuItem2SelectorBg.setColor(colorManager.getIconColor());
		menuItem2Selector.setColor(colorManager.getIconColor());

		newButton.createButton(mGameScene, menuItem2Selector, menuItem2SelectorBg, menuItem2Header, menuItem2Description);
		array.add(newButton);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// dispose releases the billing connection. Setting the field to null afterwards makes
		// later activity results return early.
		if (mBilling != null) mBilling.dispose();
		mBilling = null;
	}


	@Override
	public void onResumeGame() {
		super.onResumeGame();

		SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
		// The sound preference is read again on every resume, so changes saved elsewhere take
		// effect on return. If the key is missing, sound is on.
		sound = settings.getBoolean("sound", true);

		resume = true;

	}

	// Pause Game
	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}


	// Sound Effects for the menus
	private void playClick1Sound() {
		// click1 and click2 must be loaded before these calls. Only the sound flag is checked
		// here.
		if (sound) {
			click1.play();
		}
	}

	private void playClick2Sound() {
		if (sound) {
			click2.play();
		}
	}

	// Sudoku Achievements
	private void newGameAchievements() {
		// Every achievement call is skipped when the player is not signed in, so a progress step
		// missed then is not made up later.
		if (mHelper.isSignedIn()) {
			// Each new game adds one step to all five incremental achievements at once.
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_addict), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_novice), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_apprentice), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_master), 1);
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_sudoku_guru), 1);
		}
	}

	private void devSupportAchievements() {
		if (mHelper.isSignedIn()) {
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_dev_support));
		}
	}

	private void colorThemeAchievements() {
		if (mHelper.isSignedIn()) {
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_pretty_colors));
		}
	}

	// Sign in Dialog
	private void setDialog() {
		// Dialogs have to be built on the UI thread, and the caller may be on the game thread.
		runOnUiThread(new Runnable() {
			public void run() {
				final Dialog settingsDialog = new Dialog(InterfacePhone.this);
				// requestFeature has to run before setContentView, or the window rejects the
				// feature request.
				settingsDialog.getWindow().requestFeature(
						Window.FEATURE_NO_TITLE);
				settingsDialog.setContentView(getLayoutInflater().inflate(
						R.layout.signin_banner, null));

				/* Show Dialog */
				settingsDialog.show();

				/* Sign in Button */
				View demoButton = settingsDialog.findViewById(R.id.promobutton01);
				demoButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {

							SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
							SharedPreferences.Editor prefEditor = settings.edit();
							// Both sign-in and "Never" set banner to false, while "Later" leaves
							// it alone, so only "Later" allows the banner to appear again.
							prefEditor.putBoolean("banner", false);
							prefEditor.commit();

							// The preference is committed before sign-in starts, so the banner
							// stays off even if sign-in then fails.
							beginUserInitiatedSignIn();

							settingsDialog.hide();
						} catch (Exception e) {
						}
					}
				});

				/* Later Button */
				View playLaterButton = settingsDialog.findViewById(R.id.promobutton02);
				playLaterButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							settingsDialog.hide();
						} catch (Exception e) {
						}
					}
				});

				/* Never Button */
				View playNowButton = settingsDialog.findViewById(R.id.promobutton03);
				playNowButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
							SharedPreferences.Editor prefEditor = settings.edit();
							prefEditor.putBoolean("banner", false);
							prefEditor.commit();

							settingsDialog.hide();
						} catch (Exception e) {
						}
					}
				});

			}

		});
	}

	// Other Apps Dialog
	private int shownTimes;

	private void setOtherAppsDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				final Dialog settingsDialog = new Dialog(InterfacePhone.this);
				settingsDialog.getWindow().requestFeature(
						Window.FEATURE_NO_TITLE);
				settingsDialog.setContentView(getLayoutInflater().inflate(
						R.layout.other_app_promo, null));

				getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

				/* Show Dialog */
				settingsDialog.show();

				/* WormsyPress Button */

				TextView app0Button = (TextView) settingsDialog
						.findViewById(R.id.app0Button);
				// Checks if package exists on device
				if (isAppInstalled("com.cyrevia.pullyworms")) {
					// An installed app still gets a store-link listener below. Only its label
					// changes.
					app0Button.setText(getString(R.string.AlreadyInstalled));
				}
				app0Button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.cyrevia.pullyworms"));
							startActivity(intent);

							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker
									.send(MapBuilder.createEvent(
											"Other Apps Banner",
											"Button Click", "Wormsy Press",
											null).build());

						} catch (Exception e) {
						}
					}
				});

				/* ArcagonPress Button */
				TextView app1Button = (TextView) settingsDialog
						.findViewById(R.id.app1Button);
				// Checks if package exists on device
				if (isAppInstalled("com.cyrevia.arcagon")) {
					app1Button.setText(getString(R.string.AlreadyInstalled));
				}

				app1Button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {

							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.cyrevia.arcagon"));
							startActivity(intent);

							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker.send(MapBuilder.createEvent(
									"Other Apps Banner", "Button Click",
									"Arcagon Press", null).build());

						} catch (Exception e) {
						}
					}
				});

				/* DamnLines press Button */
				TextView app2Button = (TextView) settingsDialog
						.findViewById(R.id.app2Button);
				// Checks if package exists on device
				if (isAppInstalled("com.cyrevia.damnlines")) {
					app2Button.setText(getString(R.string.AlreadyInstalled));
				}
				
				app2Button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.cyrevia.damnlines"));
							startActivity(intent);

							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker.send(MapBuilder.createEvent(
									"Other Apps Banner", "Button Click",
									"Lines Press", null).build());

						} catch (Exception e) {
						}
					}
				});
				
				/* Tangled press Button */
				TextView app3Button = (TextView) settingsDialog
						.findViewById(R.id.app3Button);
				// Checks if package exists on device
				if (isAppInstalled("com.cyrevia.tangled")) {
					app3Button.setText(getString(R.string.AlreadyInstalled));
				}
				app3Button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {

							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.cyrevia.tangled"));
							startActivity(intent);

							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker.send(MapBuilder.createEvent(
									"Other Apps Banner", "Button Click",
									"Tangled Press", null).build());

						} catch (Exception e) {
						}
					}
				});


				/* Later Button */
				View laterButton = settingsDialog
						.findViewById(R.id.laterButton);
				laterButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker.send(MapBuilder.createEvent(
									"Other Apps Banner", "Button Click",
									"Later Press", null).build());

							settingsDialog.hide();
						} catch (Exception e) {
						}
					}
				});

				/* Never show again Button */
				View neverButton = settingsDialog
						.findViewById(R.id.neverButton);
				
				// The never-show button appears only once shownTimes is above 1. With the field's
				// default of 0, the first showings offer only "Later".
				if (shownTimes > 1) {
					neverButton.setVisibility(View.VISIBLE);
				} else {
					neverButton.setVisibility(View.GONE);
				}
				neverButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {

							// Sends tracking data to Google Analytics
							EasyTracker easyTracker = EasyTracker
									.getInstance(InterfacePhone.this);
							easyTracker.send(MapBuilder.createEvent(
									"Other Apps Banner", "Button Click",
									"Never Press", null).build());

							SharedPreferences settings = getSharedPreferences(
									"Sudoku", MODE_PRIVATE);
							SharedPreferences.Editor prefEditor = settings
									.edit();

							// Clearing showOtherAppsDialog stores the refusal under the shared
							// "Sudoku" preferences, so it outlasts this activity.
							prefEditor.putBoolean("showOtherAppsDialog", false);

							prefEditor.commit();

							settingsDialog.hide();
						} catch (Exception e) {
						}
					}
				});

			}

		});
	}

	private boolean isAppInstalled(String packageName) {
		 PackageManager pm = getPackageManager();
		    boolean installed = false;
		    try {
		       // getPackageInfo throws NameNotFoundException when the package is absent, and the
		       // exception is the only sign of a missing app.
		       pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		       installed = true;
		    } catch (PackageManager.NameNotFoundException e) {
		       installed = false;
		    }
		    return installed;
	}

	/* Batch for ad creation */
	private void BatchCreate() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		/* Transmit the Intent to the Batch library */
		Batch.onNewIntent(this, intent);
		// Batch gets the intent before the superclass handles it.
		super.onNewIntent(intent);
	}

	/**
	 * An automatic code is redeemed.
	 */
	@Override
	public void onRedeemAutomaticOffer(Offer offer) {
		SharedPreferences settings = getSharedPreferences("Sudoku", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settings.edit();

		/* Loops through features that have been unlocked */
		for (Feature feature : offer.getFeatures()) {
		  /* Identify the feature with its reference */
		  String featureRef = feature.getReference();
		  /* Execute code depending on the feature */
		  if (featureRef.equals("ADS")) {
			  // The preference key "showAd" is what keeps ads hidden after a restart. showAds only
			  // covers the current run.
			  prefEditor.putBoolean("showAd", false);
			  showAds = false;
			  hideAd();
			  prefEditor.commit();
		  }

		  /* Execute code depending on the feature (Easy Puzzle Pack) */
		  if (featureRef.equals("EASY_PUZZLE")) {
			  prefEditor.putBoolean("purchasedEasy", true);
			  purchasedEasy = true;
			  // Resetting to -1 clears any selected puzzle, so the next selection is read again
			  // against the new purchase flags.
			  puzzleNumber = -1;
			  prefEditor.commit();
		  }

		  /* Execute code depending on the feature (Medium Puzzle Pack) */
		  if (featureRef.equals("MEDIUM_PUZZLE")) {
			  prefEditor.putBoolean("purchasedMedium", true);
			  purchasedMedium = true;
			  puzzleNumber = -1;
			  // Only the medium pack removes a touch area from the scene here, so after unlocking,
			  // that purchase rectangle stops receiving touches. The other packs change only the
			  // flag and the preference.
			  mGameScene.unregisterTouchArea(puzzlePurchaseTouch2);
			  prefEditor.commit();
		  }

		  /* Execute code depending on the feature (Hard Puzzle Pack) */
		  if (featureRef.equals("HARD_PUZZLE")) {
			  prefEditor.putBoolean("purchasedHard", true);
			  purchasedHard = true;
			  puzzleNumber = -1;
			  prefEditor.commit();
		  }

		  /* Execute code depending on the feature (Very Hard Puzzle Pack) */
		  if (featureRef.equals("VHARD_PUZZLE")) {
			  prefEditor.putBoolean("purchasedVeryHard", true);
			  purchasedVeryHard = true;
			  puzzleNumber = -1;
			  prefEditor.commit();
		  }
		}

		/* Display the "reward_message" parameter as a Toast */

		String rewardMessage = (String)offer.getOfferAdditionalParameters().get("reward_message");
		Toast redtoast = Toast.makeText(getApplicationContext(), rewardMessage, Toast.LENGTH_LONG);
		redtoast.show();
	}
}
