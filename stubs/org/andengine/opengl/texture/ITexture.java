// Stand-in for AndEngine's org.andengine.opengl.texture.ITexture.
package org.andengine.opengl.texture;

public interface ITexture {
	void load();
}
