// Stand-in for AndEngine's org.andengine.opengl.font.FontManager: holds nothing.
package org.andengine.opengl.font;

public class FontManager {
}
