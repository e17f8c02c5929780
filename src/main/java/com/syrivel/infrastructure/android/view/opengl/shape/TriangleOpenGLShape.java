/*
 * Draws a solid triangle around a centre point, rotated by degreeOrientation, as three vertices
 * and one index triple. buildTriangle works out the half size from triangleSize, the reverse-scale
 * and non-scalable rules and lastScale. It then places the points around the anchored centre,
 * rotates them and stores their bounds for isVisible. draw rebuilds only when the render scale has
 * changed and one of those rules depends on it.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import android.graphics.RectF;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.utils.BufferFactory;
import com.syrivel.infrastructure.android.view.map.utils.GeometryUtils;
import com.syrivel.infrastructure.android.view.map.utils.OpenGLUtils;
import com.syrivel.infrastructure.android.view.opengl.RenderStateWrapper;
import com.syrivel.infrastructure.android.view.opengl.util.OpenGLUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class TriangleOpenGLShape implements OpenGLShape {

    /**
     * Render scale the vertices were last built for; starts at 1.
     */
    private float lastScale = 1;
    private FloatBuffer vertixBuffer;
    private ShortBuffer indexBuffer;
    private boolean visible = true;
    private short[] pIndex = new short[]{0, 1, 2};
    private int triangleColor;
    private boolean hasReverseScale;
	private final PointF center;
	private final int triangleSize;
	private final int degreeOrientation;
    private RectF bounds;
    private boolean isScalable = true;
    private OpenGLUtil.Anchor anchor = OpenGLUtil.Anchor.CENTER;
    private float anchorOffset = 0;
    /**
     * Lower limit for the half size when reverse scaling applies.
     */
    public final static int HALF_TRIANGLE_MINIMAL_SIZE = 2;

    public TriangleOpenGLShape(PointF center, int triangleSize, int degreeOrientation, int color, boolean hasReverseScale) {
        super();
		this.center = center;
		this.triangleSize = triangleSize;
		this.degreeOrientation = degreeOrientation;
        this.triangleColor = color;
        this.hasReverseScale = hasReverseScale;
        buildTriangle();
    }

	private void buildTriangle() {
        List<PointF> pointFs = new ArrayList<PointF>();
        // Integer division, so an odd size rounds down, e.g. 7 gives 3.
        float halfTrianleSize = triangleSize / 2;
        // Reverse scaling divides by the scale with a floor of 2, e.g. triangleSize 20 gives 2.5
        // at scale 4, while at scale 8 it gives 1.25, which is raised to 2.
        if(hasReverseScale) {
        	float reverseScale =  1f / lastScale;
        	halfTrianleSize = halfTrianleSize * reverseScale;
        	if(halfTrianleSize < HALF_TRIANGLE_MINIMAL_SIZE) {
        		halfTrianleSize = HALF_TRIANGLE_MINIMAL_SIZE;
        	}
        }
        
        // Applied after the floor, so a triangle that is both reverse-scaled and non-scalable is
        // divided by the scale twice and can end below 2.
        if (!isScalable) {
            halfTrianleSize = halfTrianleSize / lastScale;
        }

		PointF anchoredCenter = OpenGLUtil.getAnchoredCenter(center, anchor,
				halfTrianleSize, anchorOffset / lastScale);

		// Before rotation, two points lie at y + half and one at y - half, centred in x.
		pointFs.add(new PointF(anchoredCenter.x - halfTrianleSize, anchoredCenter.y + halfTrianleSize));
        pointFs.add(new PointF(anchoredCenter.x + halfTrianleSize, anchoredCenter.y + halfTrianleSize));
        pointFs.add(new PointF(anchoredCenter.x, anchoredCenter.y - halfTrianleSize));

		// Points are rotated in place about the anchored centre, so the vertex buffer and the
		// bounds both come from the rotated points.
		for (PointF triangePoint : pointFs) {
			GeometryUtils.rotatePoint(triangePoint, anchoredCenter, degreeOrientation);
		}

        PointF[] triangleVertexes = pointFs.toArray(new PointF[0]);
        vertixBuffer = BufferFactory.buildFloatBuffer(OpenGLUtils.build2DVertices(triangleVertexes));
        indexBuffer = BufferFactory.buildShortBuffer(pIndex);

        bounds = GeometryUtils.computeBounds(triangleVertexes);
	}

    /**
     * Rebuilds at once using the current lastScale.
     */
    public void setAnchor(OpenGLUtil.Anchor anchor) {
        this.anchor = anchor;
        buildTriangle();
    }

    @Override
	public void init(GL10 gl) {

	}

	@Override
	public void draw(GL10 gl, RenderStateWrapper renderState) {
		if (!visible) {
			return;
		}
		// Exact float comparison; a triangle that is neither reverse-scaled nor non-scalable keeps
		// its first geometry at every scale.
		boolean scaleChanged = renderState.getScale() != lastScale;
		if (scaleChanged && (hasReverseScale || !isScalable)) {
			lastScale = renderState.getScale();
			buildTriangle();
		}
		OpenGLUtil.setColor(gl, triangleColor);
		// Disables line smoothing and leaves blending as it is.
		gl.glDisable(GL10.GL_LINE_SMOOTH);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertixBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, pIndex.length,
				GL10.GL_UNSIGNED_SHORT, indexBuffer);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	@Override
	public boolean isVisible(RenderStateWrapper renderState) {
        // Uses the bounds from the last build, so after a scale change they catch up only at the
        // next draw.
        RectF renderedBounds = renderState.getRenderedBounds();
        return RectF.intersects(renderedBounds, bounds) || renderedBounds.contains(bounds);
	}

    @Override
    public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void translate(float x, float y) {

	}

	@Override
	public void scale(float scaleFactor) {

	}

	@Override
	public void rotate(float degree) {

	}

    /**
     * Only stores the flag; the vertices change at the next draw whose scale differs from
     * lastScale, or at the next setAnchor or setAnchorOffset.
     */
    public void setScalable(boolean isScalable) {
        this.isScalable = isScalable;
    }

	@Override
	public boolean hitTest(float x, float y) {
		return false;
	}

	/**
	 * Rebuilds at once; the offset is divided by lastScale inside buildTriangle.
	 */
	public void setAnchorOffset(float anchorOffset) {
		this.anchorOffset = anchorOffset;
		buildTriangle();
	}
}
