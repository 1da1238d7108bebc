// Stand-in for AndEngine's org.andengine.ui.activity.LayoutGameActivity: an Activity that builds the Engine,
// inflates the layout, runs the create-resources / create-scene / populate-scene chain and ticks the engine
// while resumed. Touches on the render view go to the engine (see Engine.onTouch).
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class LayoutGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		setContentView(getLayoutID());
		findViewById(getRenderSurfaceViewID()).setOnTouchListener(mEngine);
		try {
			// Resources, scene and population all run synchronously inside onCreate here, while
			// AndEngine starts them once the GL surface exists.
			onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					createScene();
				}
			});
		} catch (Exception e) {
			throw rethrow(e);
		}
	}

	private void createScene() {
		try {
			onCreateScene(new OnCreateSceneCallback() {
				@Override
				public void onCreateSceneFinished(Scene pScene) {
					mEngine.setScene(pScene);
					try {
						onPopulateScene(pScene, new OnPopulateSceneCallback() {
							// Does nothing here, while in AndEngine it goes on to onGameCreated.
							@Override
							public void onPopulateSceneFinished() {
							}
						});
					} catch (Exception e) {
						throw rethrow(e);
					}
				}
			});
		} catch (Exception e) {
			throw rethrow(e);
		}
	}

	private static RuntimeException rethrow(Exception e) {
		return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mEngine.start();
		onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseGame();
		mEngine.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEngine.stop();
		onGameDestroyed();
	}

	@Override
	public void onResumeGame() {
	}

	@Override
	public void onPauseGame() {
	}

	@Override
	public void onGameDestroyed() {
	}

	public Engine getEngine() {
		return mEngine;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}
}
