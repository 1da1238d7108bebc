// Stand-in for AndEngine's org.andengine.engine.Engine: no rendering. While started it posts itself on the main
// Looper every STEP_MS, so Robolectric's clock drives it; each tick runs queued update-thread runnables, the engine's
// update handlers, then the current scene. It is also the render view's touch listener.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine implements View.OnTouchListener {
	public static final long STEP_MS = 10;

	private final Camera mCamera;
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final List<Runnable> mRunnables = new ArrayList<Runnable>();
	private Scene mScene;
	private Handler mHandler;
	private boolean mRunning;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mRunning) {
				// Every tick counts exactly STEP_MS, unlike AndEngine, which passes the real time
				// since the last frame.
				onUpdate(STEP_MS / 1000f);
				mHandler.postDelayed(this, STEP_MS);
			}
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			if (mHandler == null) {
				mHandler = new Handler(Looper.getMainLooper());
			}
			mHandler.postDelayed(mTick, STEP_MS);
		}
	}

	public void stop() {
		mRunning = false;
		if (mHandler != null) {
			mHandler.removeCallbacks(mTick);
		}
	}

	/** One engine step of pSecondsElapsed seconds. */
	public void onUpdate(float pSecondsElapsed) {
		// AndEngine's own Engine.onUpdate takes elapsed nanoseconds as a long; this one takes
		// seconds as a float.
		List<Runnable> runnables = new ArrayList<Runnable>(mRunnables);
		mRunnables.clear();
		for (Runnable r : runnables) {
			r.run();
		}
		for (IUpdateHandler h : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			h.onUpdate(pSecondsElapsed);
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mRunnables.add(pRunnable);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public Scene getScene() {
		return mScene;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	/** The render view's touches: view pixels to camera coordinates, then to the scene. */
	@Override
	public boolean onTouch(View pView, MotionEvent pEvent) {
		float x = pEvent.getX();
		float y = pEvent.getY();
		if (pView.getWidth() > 0 && pView.getHeight() > 0) {
			x = x * mCamera.getWidth() / pView.getWidth();
			y = y * mCamera.getHeight() / pView.getHeight();
		}
		if (mScene != null) {
			mScene.onSceneTouchEvent(TouchEvent.obtain(x, y, pEvent.getActionMasked()));
		}
		return true;
	}
}
