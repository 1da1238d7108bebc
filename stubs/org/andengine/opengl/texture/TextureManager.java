// Stand-in for AndEngine's org.andengine.opengl.texture.TextureManager: nothing is uploaded, so it holds nothing.
package org.andengine.opengl.texture;

public class TextureManager {
}
