// Stand-in for AndEngine's org.andengine.opengl.font.FontFactory: createFromAsset reads the font asset (base path +
// name), so a missing one fails as on a device; create makes a font from a Typeface.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		String path = sAssetBasePath + pAssetPath;
		// Only checks that the asset opens; AndEngine also loads it as a Typeface.
		try {
			pAssetManager.open(path).close();
		} catch (IOException e) {
			throw new RuntimeException("Font asset not found " + path, e);
		}
		return new Font(pSize);
	}

	public static Font create(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, TextureOptions pTextureOptions, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		return new Font(pSize);
	}
}
