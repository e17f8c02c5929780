/*
 * Builds and draws a filled rounded rectangle as a mesh of indexed triangles. Four corner-circle
 * centres form an inner rectangle, and a ring of arc vertices around them is fanned to those
 * centres. initShape rebuilds the vertex and index buffers from rectangleBounds, radius, anchor
 * and anchorOffset, so each setter that changes one of these calls it again. For a non-scalable
 * shape, draw resizes rectangleBounds from originalRectangleBounds by the inverse of the render
 * scale before drawing. isVisible and hitTest use the same anchored bounds as the mesh.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import android.graphics.RectF;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.utils.BufferFactory;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.util.OpenGLUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class RoundedRectangleOpenGLShape implements OpenGLShape {

	private PointF center;
	private float radius;
	/**
	 * Current bounds in map coordinates; changed in place by updateVertexPosition, while
	 * originalRectangleBounds keeps the constructor size.
	 */
	private RectF rectangleBounds;

	private FloatBuffer vertixBuffer;
	private ShortBuffer indicesBuffer;

	private static final int CORNERS_COUNT = 4;
	/**
	 * Ring slots per corner arc; the loop in initShape places ring vertex i on corner i / 25.
	 */
	private static final int VERTEX_PER_CORNER = 25;
	private static final int OUTER_VERTEX_COUNT = CORNERS_COUNT
			* VERTEX_PER_CORNER;
	/**
	 * Sizes the vertex array: the four corner centres take indices 0 to 3, and the ring loop fills
	 * indices 4 to 99.
	 */
	private static final int VERTEX_COUNT = OUTER_VERTEX_COUNT + 2 + 2;
	private int indicesCount;
	private final int fillColor;
	private boolean visible = true;
	private boolean isScalable = true;
	/**
	 * Render scale the current mesh was built for; stays 1 until a non-scalable draw sees a
	 * different scale.
	 */
	private float currentVertexScale = 1;
	/**
	 * updateVertexPosition always derives rectangleBounds and radius from these original values,
	 * so each rescale starts from the same size.
	 */
	private RectF originalRectangleBounds;
	private float originalRadius;
	private OpenGLUtil.Anchor anchor = OpenGLUtil.Anchor.CENTER;
	/**
	 * Divided by currentVertexScale wherever it is used, just as the bounds shrink for a
	 * non-scalable shape.
	 */
	private float anchorOffset = 0;

	public RoundedRectangleOpenGLShape(PointF center, int height, int width,
			float radius, int fillColor) {
		super();
		this.center = center;
		this.fillColor = fillColor;
		float halfWidth = width / 2f;
		float halfHeight = height / 2f;
		// Bounds are centred on center, e.g. center (50,50), width 20 and height 10 give left 40,
		// top 45, right 60, bottom 55.
		rectangleBounds = new RectF(center.x - halfWidth, center.y
				- halfHeight, center.x + halfWidth, center.y + halfHeight);
		// A separate RectF is needed because rectangleBounds is later changed in place by set().
		originalRectangleBounds = new RectF(center.x - halfWidth, center.y
				- halfHeight, center.x + halfWidth, center.y + halfHeight);
		// The radius must be clamped before initShape, which reads it to inset the corner centres.
		initRadius(radius);
		initShape();
	}

	/**
	 * Caps the radius at half the height, e.g. height 10 with radius 8 gives 5; the clamped value
	 * also becomes originalRadius for later rescaling.
	 */
	private void initRadius(float radius) {
		float maxAllowedFloat = rectangleBounds.height() / 2f;
		this.radius = radius > maxAllowedFloat ? maxAllowedFloat : radius;
		originalRadius = this.radius;
	}

	private void initShape() {
		float[] vertex = new float[VERTEX_COUNT * 2];
		short[] indices = new short[VERTEX_COUNT * 3];
		int vertexIndex = 0;
		int vertexIndiceIndex = 0;
		float halfWidth = rectangleBounds.width() / 2;
		float halfHeight = rectangleBounds.height() / 2;

		// Every vertex below is placed relative to this anchored centre, not to center.
		PointF anchoredCenter = OpenGLUtil.getAnchoredCenter(center, anchor,
				halfHeight, anchorOffset / currentVertexScale);

		// Corner centres are inset by radius from each side; the "top" corners use +halfHeight, so
		// they have the larger y.
		float topRightX = anchoredCenter.x + halfWidth - radius;
		float topRightY = anchoredCenter.y + halfHeight - radius;
		vertex[vertexIndex++] = topRightX;
		vertex[vertexIndex++] = topRightY;
		int circleCenter = 0;

		float topLeftX = anchoredCenter.x - halfWidth + radius;
		float topLeftY = anchoredCenter.y + halfHeight - radius;
		vertex[vertexIndex++] = topLeftX;
		vertex[vertexIndex++] = topLeftY;

		float bottomLeftX = anchoredCenter.x - halfWidth + radius;
		float bottomLeftY = anchoredCenter.y - halfHeight + radius;
		vertex[vertexIndex++] = bottomLeftX;
		vertex[vertexIndex++] = bottomLeftY;

		float bottomRightX = anchoredCenter.x + halfWidth - radius;
		float bottomRightY = anchoredCenter.y - halfHeight + radius;
		vertex[vertexIndex++] = bottomRightX;
		vertex[vertexIndex++] = bottomRightY;
		// Four centres have been written, so this is 4: the index of the first ring vertex and the
		// start of the ring loop.
		int vertexIndexCount = vertexIndex / 2;

		// inner rectangle spanned by the four corner centers
		indices[vertexIndiceIndex++] = (short) circleCenter;
		indices[vertexIndiceIndex++] = (short) (circleCenter + 1);
		indices[vertexIndiceIndex++] = (short) (circleCenter + 2);
		indices[vertexIndiceIndex++] = (short) circleCenter;
		indices[vertexIndiceIndex++] = (short) (circleCenter + 2);
		indices[vertexIndiceIndex++] = (short) (circleCenter + 3);

		int previousCircle = circleCenter;
		int currentCircle;
		// Ring vertex i lands in vertex slot i, because vertexIndex already stands at 8 floats; so
		// index i in the triangles below names this point.
		for (int i = vertexIndexCount; i < OUTER_VERTEX_COUNT; i++) {

			// The angle spans the full circle over indices 0 to 99, and indices 0 to 3 are
			// skipped; e.g. i = 25 gives 25/99 of 2π, about 90.9 degrees, the first point of the
			// top-left arc, and i = 99 gives exactly 2π.
			float angle = (i / (float) (OUTER_VERTEX_COUNT - 1)) * 2
					* (float) Math.PI;

			float currentCircleCenterX;
			float currentCircleCenterY;

			// Integer division picks the corner: 4 to 24 top right, 25 to 49 top left, 50 to 74
			// bottom left, 75 to 99 bottom right; the default case is not reached while i stays
			// below 100.
			currentCircle = i / VERTEX_PER_CORNER;

			switch (currentCircle) {
			case 0: // top right
				currentCircleCenterX = topRightX;
				currentCircleCenterY = topRightY;
				break;
			case 1: // top left
				currentCircleCenterX = topLeftX;
				currentCircleCenterY = topLeftY;
				break;
			case 2: // bottom left
				currentCircleCenterX = bottomLeftX;
				currentCircleCenterY = bottomLeftY;
				break;
			case 3: // bottom right
				currentCircleCenterX = bottomRightX;
				currentCircleCenterY = bottomRightY;
				break;
			default:
				currentCircleCenterX = anchoredCenter.x;
				currentCircleCenterY = anchoredCenter.y;
				break;
			}

			float x = currentCircleCenterX + radius * (float) Math.cos(angle);
			float y = currentCircleCenterY + radius * (float) Math.sin(angle);

			vertex[vertexIndex++] = x;
			vertex[vertexIndex++] = y;

			// Fan triangle from the corner centre to this ring vertex and the next one; for i = 99
			// the i + 1 entry is 100, which is replaced after the loop.
			indices[vertexIndiceIndex++] = (short) currentCircle;
			indices[vertexIndiceIndex++] = (short) i;
			indices[vertexIndiceIndex++] = (short) (i + 1);

			// True once per change of corner, at i = 25, 50 and 75; the bridge triangle and the
			// previous fan triangle together fill the straight strip between the two arcs.
			if (currentCircle != previousCircle) {
				// bridge the edge between the previous corner and this one
				indices[vertexIndiceIndex++] = (short) currentCircle;
				indices[vertexIndiceIndex++] = (short) i;
				indices[vertexIndiceIndex++] = (short) previousCircle;

				previousCircle = currentCircle;
			}
		}

		// Closes the ring: the last fan triangle (3, 99, 100) becomes (3, 99, 4), and the triangle
		// (3, 0, 4) then fills the right edge between the bottom-right and top-right centres.
		indices[vertexIndiceIndex - 1] = (short) vertexIndexCount; // first outer vertex
		indices[vertexIndiceIndex++] = (short) 3; // last circle center
		indices[vertexIndiceIndex++] = (short) 0; // first circle center
		indices[vertexIndiceIndex++] = (short) vertexIndexCount; // first outer vertex

		indicesCount = indices.length;

		// Both buffers are replaced on each rebuild, and draw uses whichever were built last.
		vertixBuffer = BufferFactory.buildFloatBuffer(vertex);
		indicesBuffer = BufferFactory.buildShortBuffer(indices);
	}

	/**
	 * Rebuilds at once because the mesh, unlike isVisible and hitTest, is not recomputed from the
	 * anchor on each call.
	 */
	public void setAnchor(OpenGLUtil.Anchor anchor) {
		this.anchor = anchor;
		initShape();
	}

	public void setAnchorOffset(float anchorOffset) {
		this.anchorOffset = anchorOffset;
		initShape();
	}

	@Override
	public void draw(GL10 gl, RenderStateWrapper renderState) {
		if (!visible) {
			return;
		}
		// Only non-scalable shapes follow the render scale; the float comparison is exact, so any
		// change in scale rebuilds the mesh before drawing.
		if (!isScalable && renderState.getScale() != currentVertexScale) {
			updateVertexPosition(renderState.getScale());
		}
		// Alpha blending is enabled for the fill colour, and blending and line smoothing are both
		// disabled again after the draw call.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_LINE_SMOOTH);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertixBuffer);
		OpenGLUtil.setColor(gl, fillColor);
		gl.glDrawElements(GL10.GL_TRIANGLES, indicesCount,
				GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_LINE_SMOOTH);
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public boolean isVisible(RenderStateWrapper renderState) {
		PointF anchoredCenter = OpenGLUtil.getAnchoredCenter(center, anchor,
				rectangleBounds.height() / 2, anchorOffset / currentVertexScale);
		RectF computeBounds = OpenGLUtil.getAnchoredBounds(anchoredCenter,
				rectangleBounds);
		RectF renderedBounds = renderState.getRenderedBounds();
		return RectF.intersects(renderedBounds, computeBounds)
				|| renderedBounds.contains(computeBounds);
	}

	@Override
	public boolean hitTest(float x, float y) {
		// The point is tested against the anchored rectangle, so the cut-off corner areas also
		// count as hits.
		if (rectangleBounds == null) {
			return false;
		}
		PointF anchoredCenter = OpenGLUtil.getAnchoredCenter(center, anchor,
				rectangleBounds.height() / 2, anchorOffset / currentVertexScale);
		RectF computeBounds = OpenGLUtil.getAnchoredBounds(anchoredCenter,
				rectangleBounds);
		return computeBounds.contains(x, y);
	}

	@Override
	public void init(GL10 gl) {

	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns the unscaled constructor bounds, not the current rectangleBounds.
	 */
	public RectF getBounds() {
		return originalRectangleBounds;
	}

	@Override
	public void translate(float x, float y) {

	}

	/**
	 * Turning scaling on resets the mesh to scale 1; turning it off changes nothing until the next
	 * draw sees a scale other than currentVertexScale.
	 */
	public void setScalable(boolean isScalable) {
		this.isScalable = isScalable;
		if (isScalable) {
			updateVertexPosition(1.0f);
		}
	}

	/**
	 * Resizes around the original centre, e.g. 100 by 40 with radius 10 at scale 2 gives 50 by 20
	 * and radius 10 * 50 / 100 = 5, then rebuilds the mesh.
	 */
	private void updateVertexPosition(final float scale) {
		float newWidth = originalRectangleBounds.width() / scale;
		float newHeight = originalRectangleBounds.height() / scale;
		float newX = originalRectangleBounds.centerX() - newWidth / 2;
		float newY = originalRectangleBounds.centerY() - newHeight / 2;
		rectangleBounds.set(newX, newY, newX + newWidth, newY + newHeight);

		currentVertexScale = scale;
		radius = originalRadius * rectangleBounds.width()
				/ originalRectangleBounds.width();
		initShape();
	}

	@Override
	public void rotate(float degree) {

	}

	@Override
	public void scale(float scaleFactor) {

	}

}
