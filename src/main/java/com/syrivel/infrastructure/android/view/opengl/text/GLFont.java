package com.syrivel.infrastructure.android.view.opengl.text;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bitmap font (Codehead's Bitmap Font Generator "bff" file): a grid of equal cells, one per character from
 * {@link #baseChar}, each with its own advance width. The image is uploaded as a texture on first use.
 */
public class GLFont {

	/** OpenGL name of the font texture; 0 while not uploaded. */
	public int textureID;

	final int imageWidth;
	final int imageHeight;
	final int cellWidth;
	final int cellHeight;
	final int baseChar;
	final byte[] charWidths;
	private final Bitmap bitmap;

	GLFont(int imageWidth, int imageHeight, int cellWidth, int cellHeight, int baseChar, byte[] charWidths, Bitmap bitmap) {
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.baseChar = baseChar;
		this.charWidths = charWidths;
		this.bitmap = bitmap;
	}

	/**
	 * Uploads the font image to the current GL context (again after {@link #invalidate()}).
	 */
	void loadTexture(GL10 gl) {
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		textureID = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	/** Forgets the texture (the GL context was lost); it is uploaded again on next use. */
	void invalidate() {
		textureID = 0;
	}

	boolean isLoaded() {
		return textureID != 0;
	}

	int getCharWidth(char c) {
		int index = c - baseChar;
		if (c > 255 || index < 0 || index >= columns() * rows()) {
			return 0;
		}
		return charWidths[c] & 0xFF;
	}

	int columns() {
		return imageWidth / cellWidth;
	}

	int rows() {
		return imageHeight / cellHeight;
	}
}
