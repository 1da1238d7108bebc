// Stand-in for AndEngine's org.andengine.entity.text.Text: holds its text within a fixed character capacity
// (longer text is refused) and estimates its size: width = longest line x font size x 0.6, height = lines x font size.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final IFont mFont;
	private final int mCharactersMaximum;
	private final TextOptions mTextOptions;
	private CharSequence mText;

	public Text(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(null), pVertexBufferObjectManager);
	}

	public Text(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager);
	}

	public Text(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		mTextOptions = pTextOptions;
		setText(pText);
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(CharSequence pText) {
		if (pText.length() > mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + mCharactersMaximum + "' required: '" + pText.length() + "'.");
		}
		mText = pText;
		float charWidth = mFont.getSize() * 0.6f;
		float wrap = mTextOptions.getAutoWrap() != null ? mTextOptions.getAutoWrapWidth() : 0;
		float width = 0;
		int lines = 0;
		for (String line : pText.toString().split("\n", -1)) {
			float lineWidth = line.length() * charWidth;
			if (wrap > 0 && lineWidth > wrap) {
				// AndEngine wraps at word breaks by measured glyph widths; here a line takes
				// ceil(width over wrap) rows, e.g. 25 characters at size 20 give 300, so wrap 200
				// gives 2.
				lines += (int) Math.ceil(lineWidth / wrap);
				lineWidth = wrap;
			} else {
				lines++;
			}
			width = Math.max(width, lineWidth);
		}
		mWidth = width;
		mHeight = lines * mFont.getSize();
	}

	public static class OutOfCharactersException extends RuntimeException {
		public OutOfCharactersException(String pMessage) {
			super(pMessage);
		}
	}
}
