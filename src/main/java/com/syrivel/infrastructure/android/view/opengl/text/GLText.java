package com.syrivel.infrastructure.android.view.opengl.text;

import com.syrivel.infrastructure.android.view.map.utils.ColorUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws strings with a {@link GLFont}, in one colour, at a scale, on the GL10 (fixed pipeline) surface.
 */
public class GLText {

	public final GLFont font;
	private float red = 1f;
	private float green = 1f;
	private float blue = 1f;
	private float alpha = 1f;
	private float scale = 1f;
	private final FloatBuffer vertices;
	private final FloatBuffer textureCoordinates;

	public GLText(GLFont font) {
		this.font = font;
		vertices = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureCoordinates = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void setColor(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public void setColor(int color) {
		setColor(ColorUtils.getRedFloat(color), ColorUtils.getGreenFloat(color), ColorUtils.getBlueFloat(color));
		alpha = ((color >> 24) & 0xFF) / 255f;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * The GL context was recreated: the font texture is uploaded again on next draw.
	 */
	public void reset() {
		font.invalidate();
	}

	/**
	 * @return the width in pixels of the text at the current scale
	 */
	public int getTextLength(String text) {
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += font.getCharWidth(text.charAt(i));
		}
		return (int) (length * scale);
	}

	/**
	 * Draws the text with its bottom left corner at (x, y), in screen pixels with y upwards (the renderer's projection),
	 * whatever the map transformation.
	 */
	public void printAt(GL10 gl, String text, float x, float y) {
		if (!font.isLoaded()) {
			font.loadTexture(gl);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, font.textureID);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glColor4f(red, green, blue, alpha);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		float cellWidth = font.cellWidth * scale;
		float cellHeight = font.cellHeight * scale;
		float cursor = x;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int index = c - font.baseChar;
			if (index >= 0 && index < font.columns() * font.rows()) {
				float u = (index % font.columns()) * font.cellWidth / (float) font.imageWidth;
				float v = (index / font.columns()) * font.cellHeight / (float) font.imageHeight;
				float u2 = u + font.cellWidth / (float) font.imageWidth;
				float v2 = v + font.cellHeight / (float) font.imageHeight;

				vertices.clear();
				vertices.put(new float[]{cursor, y, cursor + cellWidth, y, cursor, y + cellHeight, cursor + cellWidth, y + cellHeight});
				vertices.position(0);
				textureCoordinates.clear();
				textureCoordinates.put(new float[]{u, v2, u2, v2, u, v, u2, v});
				textureCoordinates.position(0);

				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoordinates);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			cursor += font.getCharWidth(c) * scale;
		}

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();
	}
}
