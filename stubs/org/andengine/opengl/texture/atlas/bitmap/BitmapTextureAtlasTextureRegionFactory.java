// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory: reads the
// PNG asset (base path + name) and returns a region of the PNG's size (width and height from its IHDR header).
// A missing or unreadable asset throws, as on a device.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
		String path = sAssetBasePath + pAssetPath;
		try {
			InputStream in = pContext.getAssets().open(path);
			try {
				DataInputStream data = new DataInputStream(in);
				byte[] header = new byte[16];
				data.readFully(header);
				if ((header[1] & 0xff) != 'P' || (header[2] & 0xff) != 'N' || (header[3] & 0xff) != 'G') {
					throw new IOException("not a PNG");
				}
				int width = data.readInt();
				int height = data.readInt();
				// The region is not checked against the atlas size; AndEngine throws when the
				// image runs past the atlas edge.
				return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, width, height);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + path, e);
		}
	}
}
