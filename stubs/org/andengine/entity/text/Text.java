/* Stand-in for AndEngine (not the real engine): an entity holding the text given to it; nothing is drawn. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {

	private CharSequence mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mText = pText;
	}

	public CharSequence getText() {
		return mText;
	}

	/**
	 * Unlike AndEngine, this stub does not check the text length against pCharactersMaximum.
	 */
	public void setText(CharSequence pText) {
		mText = pText;
	}
}
