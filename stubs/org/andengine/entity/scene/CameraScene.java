// Stand-in for AndEngine's org.andengine.entity.scene.CameraScene: a scene laid over the camera (used as overlay).
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

public class CameraScene extends Scene {
	private final Camera mCamera;
	private boolean mBackgroundEnabled = true;

	public CameraScene(Camera pCamera) {
		mCamera = pCamera;
	}

	public void setBackgroundEnabled(boolean pEnabled) {
		// Only stored; AndEngine then skips drawing the background.
		mBackgroundEnabled = pEnabled;
	}
}
