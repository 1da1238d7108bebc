package com.cyrevia.simplysudoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.LayoutGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: runs the program in Robolectric the way a user does, from its launcher and with a finger. */
class Device {
	static final String PHONE = "w360dp-h640dp-xhdpi";
	static final String TABLET = "w1280dp-h800dp-mdpi";

	/** Starts the launcher on a screen of the given qualifiers and returns the activity it hands on to, started. */
	static Activity launch(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		// The next screen is read only after 600 ms of looper time, which the launcher needs to
		// start it.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(600);
		return start(shadowOf(splash).getNextStartedActivity());
	}

	static Activity start(Intent intent) {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) classOf(intent);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// 100 ms lets the work the new activity posted at startup run before the test touches it.
		idle(100);
		return activity;
	}

	static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static Scene scene(Activity activity) {
		Scene scene = ((LayoutGameActivity) activity).getEngine().getScene();
		// Pause, game-over and tutorial screens are child scenes, so the deepest one is what the
		// user sees.
		while (scene.hasChildScene()) {
			scene = scene.getChildScene();
		}
		return scene;
	}

	/** A finger down at camera point (x, y), held ms milliseconds, then up, through the render view. */
	static void press(Activity activity, float x, float y, long ms) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		idle(ms);
		touch(activity, MotionEvent.ACTION_UP, x, y);
		idle(50);
	}

	static void tap(Activity activity, float x, float y) {
		press(activity, x, y, 50);
	}

	/** Taps the middle of the entity that is attached to the shown scene. */
	static void tap(Activity activity, Entity entity) {
		float x = entity.getX() + entity.getWidth() / 2, y = entity.getY() + entity.getHeight() / 2;
		// Positions are relative to the parent, so they are summed up to the scene. This takes x
		// and y as the top-left corner, with no parent scaled or rotated.
		for (Entity p = entity.getParent(); p != null && !(p instanceof Scene); p = p.getParent()) {
			x += p.getX();
			y += p.getY();
		}
		tap(activity, x, y);
	}

	/** Taps the text that reads so, then lets the menu's animation run. */
	static void choose(Activity activity, String text) {
		choose(activity, text(activity, text));
	}

	static void choose(Activity activity, Entity entity) {
		tap(activity, entity);
		// One second for the menu's animation to finish before the next step.
		idle(1000);
	}

	static void choose(Activity activity, float x, float y) {
		tap(activity, x, y);
		idle(1000);
	}

	static boolean shows(Activity activity, String text) {
		return texts(activity).contains(text);
	}

	static void touch(Activity activity, int action, float x, float y) {
		LayoutGameActivity game = (LayoutGameActivity) activity;
		View view = activity.findViewById(R.id.gameview);
		Camera camera = game.getEngine().getCamera();
		// Camera units become view pixels. For example, a view twice the camera's width turns x
		// 360 into 720. With no laid-out view yet, points pass unscaled.
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			x = x * view.getWidth() / camera.getWidth();
			y = y * view.getHeight() / camera.getHeight();
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event is not used after dispatch, so it goes back to the pool.
		event.recycle();
	}

	/** The texts that the shown scene holds, visible ones only, in drawing order. */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(scene(activity), texts);
		return texts;
	}

	private static void collect(Entity entity, List<String> texts) {
		// A hidden entity hides its whole subtree.
		if (!entity.isVisible()) {
			return;
		}
		// Faded-out texts (alpha 0) and blank texts are left out.
		if (entity instanceof Text && entity.getAlpha() > 0 && ((Text) entity).getText().toString().trim().length() > 0) {
			texts.add(((Text) entity).getText().toString());
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			collect(entity.getChildByIndex(i), texts);
		}
	}

	/** The first visible text entity of the shown scene that reads exactly so. */
	static Text text(Activity activity, String text) {
		Text found = find(scene(activity), text);
		if (found == null) {
			throw new AssertionError("no text \"" + text + "\" in " + texts(activity));
		}
		return found;
	}

	private static Text find(Entity entity, String text) {
		// Unlike collect, this skips neither hidden parents nor zero alpha; only the text itself
		// must be visible.
		if (entity instanceof Text && entity.isVisible() && ((Text) entity).getText().toString().equals(text)) {
			return (Text) entity;
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			Text found = find(entity.getChildByIndex(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
