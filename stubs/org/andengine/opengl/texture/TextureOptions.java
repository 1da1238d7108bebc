// Stand-in for AndEngine's org.andengine.opengl.texture.TextureOptions.
package org.andengine.opengl.texture;

public class TextureOptions {
	/**
	 * Carries no filtering settings here.
	 */
	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}
