/*
 * Draws a thick polyline as filled quads, one per segment. setPolyLine merges the input points
 * into centre segments and offsets each one by a perpendicular half thickness into a left copy and
 * a right copy. It then moves the touching ends of neighbouring copies to the point where their
 * lines cross, so joints meet. Finally it writes four vertices and six indices per segment into
 * direct, native-order buffers. draw binds the shared flat-colour program and issues one indexed
 * triangle call, and it does nothing until setPolyLine has filled the buffers.
 */
package com.syrivel.android.map.renderer.gl;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.syrivel.infrastructure.android.view.map.utils.GeometryUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * OpenGL polyline.
 * <p/>
 * Creates and renders an OpenGL poly line object. This is possible by creating for each segment
 * a single rectangle.
 *
 */
public class GLPolyLine extends GLObject {

    /**
     * Distance from the centre segment to each side copy, in the same units as the input points,
     * so the drawn width is twice this.
     */
    private static final float HALF_THICKNESS = 0.005f;

    /**
     * Two triangles cover one quad, using vertex order 0 = left start, 1 = right start, 2 = right
     * end, 3 = left end, as written by segmentsToFourSideConvexPolygon3DVertexArray.
     */
    private static final short[] rectIndices = new short[] { 0, 1, 2, 0, 2, 3 };

    private static final int VERTEX_PER_RECT = 4;

    /**
     * In createSegmentsFromPolyline, a segment, or a step to the next point, shorter than this is
     * absorbed into the current segment even at a turn.
     */
    private static final float MIN_SEGMENT_LENGTH = 0.007f;

    /**
     * Direction pairs whose angle falls below this threshold are treated as parallel: consecutive
     * points are merged, and no intersection is computed for the joint.
     */
    private static final double MIN_ANGLE_BETWEEN_SEGMENTS = 0.1;

    /**
     * Holds 12 floats (x, y, z for four vertices) per segment. It stays null until setPolyLine
     * runs, and draw checks it for that reason.
     */
    private FloatBuffer vertexBuffer;

    /**
     * Index count paired with the index data; both are handed to glDrawElements unchanged.
     */
    private Pair<Integer, ShortBuffer> indexBuffer;

    /**
     * Sets all polyline vertices and sets up its buffers.
     * @param points points to connect with lines.
     */
    public void setPolyLine(@NonNull final List<PointF> points) {
        // With fewer than two points this list is empty, so zero-sized buffers are built and draw
        // later issues a zero-count call.
        List<Pair<PointF, PointF>> segments = createSegmentsFromPolyline(points);

        List<Pair<PointF, PointF>> left = new ArrayList<Pair<PointF, PointF>>();
        List<Pair<PointF, PointF>> right = new ArrayList<Pair<PointF, PointF>>();

        Pair<PointF, PointF> l;
        Pair<PointF, PointF> r;
        for (final Pair<PointF, PointF> p : segments) {
            PointF vec = normalize(subtract(p.second, p.first));
            // Rotating the unit direction 90° counter-clockwise and scaling it gives the side
            // offset; direction (1, 0) yields (0, 0.005), so the left copy sits 0.005 above the
            // segment.
            PointF ind = new PointF(-vec.y * HALF_THICKNESS, vec.x * HALF_THICKNESS);

            // The copies are fresh points, so extrusion and intersection snapping change only the
            // side copies and never the centre segments.
            l = new Pair<PointF, PointF>(new PointF(p.first.x, p.first.y), new PointF(p.second.x, p.second.y));
            r = new Pair<PointF, PointF>(new PointF(p.first.x, p.first.y), new PointF(p.second.x, p.second.y));
            extrudeParallelSegments(p, ind, l, r);

            left.add(l);
            right.add(r);
        }

        // Joins each side copy to the next one by moving both touching ends to the crossing of
        // their lines, which mitres the corner. Nearly parallel neighbours keep their extruded
        // ends.
        for (int i = 0; i < left.size() - 1; ++i) {
            createSegmentsIntersectionPoint(left.get(i), left.get(i + 1));
            createSegmentsIntersectionPoint(right.get(i), right.get(i + 1));
        }

        // 4 vertices of 3 floats per rectangle, 4 bytes per float
        vertexBuffer = ByteBuffer.allocateDirect(left.size() * 12 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Six indices per quad; for example, three segments need 18.
        int totalRectIndices = left.size() * rectIndices.length;
        // Two bytes per short index.
        ShortBuffer indexes = ByteBuffer.allocateDirect(totalRectIndices * 2).order(ByteOrder.nativeOrder()).asShortBuffer();

        int processedIndices = 0;
        // Scratch array, reused for each quad's shifted indices.
        short[] vec = new short[rectIndices.length];
        for (int i = 0; i < left.size(); ++i) {
            vertexBuffer.put(segmentsToFourSideConvexPolygon3DVertexArray(left.get(i), right.get(i)));

            // Shifts the shared pattern onto this quad's vertices, so the third quad
            // (processedIndices = 8) gets 8, 9, 10, 8, 10, 11. Read as unsigned shorts, the
            // indices stay valid up to 16384 quads.
            for (int j = 0; j < vec.length; ++j) vec[j] = (short)(rectIndices[j] + processedIndices);
            indexes.put(vec);
            processedIndices += VERTEX_PER_RECT;
        }
        // Rewinds both buffers so GL reads from the first element.
        vertexBuffer.position(0);
        indexes.position(0);

        indexBuffer = new Pair<Integer, ShortBuffer>(totalRectIndices, indexes);
    }

    /**
     * Builds centre segments from consecutive points. A segment keeps absorbing the next point
     * while the path runs straight on, or while the segment so far or the next step is shorter
     * than MIN_SEGMENT_LENGTH. The inner loop advances the shared index i, so the end always
     * equals poly[i], and the next segment starts at the last absorbed point. For example, (0,0),
     * (1,0), (2,0), (2,1) gives (0,0)-(2,0) and (2,0)-(2,1).
     */
    @NonNull
    private static List<Pair<PointF, PointF>> createSegmentsFromPolyline(@NonNull final List<PointF> poly) {
        List<Pair<PointF, PointF>> ret = new ArrayList<Pair<PointF, PointF>>();

        for (int i = 1; i < poly.size(); ++i) {
            PointF start = new PointF(poly.get(i - 1).x, poly.get(i - 1).y);
            PointF end = new PointF(poly.get(i).x, poly.get(i).y);

            // Merge following points into this segment while they are collinear or too close
            for (; i < poly.size() - 1; ++i) {
                PointF tmp = new PointF(poly.get(i + 1).x, poly.get(i + 1).y);
                // The current segment's end doubles as the start of the next step. Exactly
                // parallel or reversed steps also merge, because getAngleBetweenSegments returns
                // negative infinity for them, so (0,0), (2,0), (1,0) collapses to (0,0)-(1,0).
                if (segmentsCanFormStraightLine(start.x, start.y, end.x, end.y, end.x, end.y, tmp.x, tmp.y)) {
                    end.set(tmp);
                } else if (distanceBetweenPoints(start.x, start.y, end.x, end.y) < MIN_SEGMENT_LENGTH ||
                        distanceBetweenPoints(end.x, end.y, tmp.x, tmp.y) < MIN_SEGMENT_LENGTH) {
                    // A short piece is absorbed here even when the turn is sharp.
                    end.set(tmp);
                } else {
                    break;
                }
            }

            // The segment runs from its first point to the last absorbed point.
            ret.add(new Pair<PointF, PointF>(start, end));
        }

        return ret;
    }

    /**
     * Changes segments in place. For each neighbouring pair whose angle in degrees is below
     * MIN_ANGLE_BETWEEN_SEGMENTS, or within that amount of 360, it moves p0's end and p1's start.
     * Each is interpolated along its own segment with t = 2·MIN_SEGMENT_LENGTH / length. A segment
     * no longer than 2·MIN_SEGMENT_LENGTH is left as it is. Parallel pairs also qualify, since
     * negative infinity converts to negative infinity degrees.
     */
    private static void removeSharpAngles(@NonNull final List<Pair<PointF, PointF>> segments) {
        for (int i = 0; i < segments.size() - 1; ++i) {
            Pair<PointF, PointF> p0 = segments.get(i);
            Pair<PointF, PointF> p1 = segments.get(i + 1);

            double angle = Math.toDegrees(getAngleBetweenSegments(p0.first.x, p0.first.y, p0.second.x, p0.second.y, p1.first.x, p1.first.y, p1.second.x, p1.second.y));
            if (angle < MIN_ANGLE_BETWEEN_SEGMENTS || angle > (360 - MIN_ANGLE_BETWEEN_SEGMENTS)) {
                float len0 = (float)distanceBetweenPoints(p0.first.x, p0.first.y, p0.second.x, p0.second.y);
                float len1 = (float)distanceBetweenPoints(p1.first.x, p1.first.y, p1.second.x, p1.second.y);

                if (len0 > MIN_SEGMENT_LENGTH * 2) {
                    float t = MIN_SEGMENT_LENGTH * 2 / len0;
                    p0.second.x = GeometryUtils.lerp(p0.first.x, p0.second.x, t);
                    p0.second.y = GeometryUtils.lerp(p0.first.y, p0.second.y, t);
                }

                if (len1 > MIN_SEGMENT_LENGTH * 2) {
                    float t = MIN_SEGMENT_LENGTH * 2 / len1;
                    p1.first.x = GeometryUtils.lerp(p1.first.x, p1.second.x, t);
                    p1.first.y = GeometryUtils.lerp(p1.first.y, p1.second.y, t);
                }
            }
        }
    }

    /**
     * Euclidean distance, computed in double.
     */
    private static double distanceBetweenPoints(final float x1, final float y1, final float x2, final float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Fills the given left and right pairs with the parent shifted by +direction and −direction.
     * Both ends move equally, so each copy stays parallel to the parent.
     */
    private static void extrudeParallelSegments(
            final Pair<PointF, PointF> parent, final PointF direction,
            Pair<PointF, PointF> left, Pair<PointF, PointF> right)
    {
        left.first.x = parent.first.x + direction.x;
        left.first.y = parent.first.y + direction.y;
        left.second.x = parent.second.x + direction.x;
        left.second.y = parent.second.y + direction.y;

        right.first.x = parent.first.x - direction.x;
        right.first.y = parent.first.y - direction.y;
        right.second.x = parent.second.x - direction.x;
        right.second.y = parent.second.y - direction.y;
    }

    /**
     * Afterwards the end of first and the start of second are separate PointF objects with equal
     * coordinates. Both stay unchanged when no intersection is returned.
     */
    private static void createSegmentsIntersectionPoint(
            Pair<PointF, PointF> first, Pair<PointF, PointF> second)
    {
        PointF intersection = getIntersectionPoint(first, second);
        if (intersection != null) {
            first.second.set(intersection);
            second.first.set(intersection);
        }
    }

    private static PointF getIntersectionPoint(
            final Pair<PointF, PointF> seg1, final Pair<PointF, PointF> seg2)
    {
        return getIntersectionPoint(
                seg1.first.x, seg1.first.y, seg1.second.x, seg1.second.y,
                seg2.first.x, seg2.first.y, seg2.second.x, seg2.second.y);
    }

    /**
     * Writes each line in the form A·x + B·y + C = 0 and solves the pair by Cramer's rule. For
     * example, (0,1)-(2,1) and (1,0)-(1,2) give A1=0, B1=2, C1=-2, A2=-2, B2=0, C2=2 and det=4, so
     * x=(4-0)/4=1 and y=(4-0)/4=1.
     */
    private static PointF getIntersectionPoint(
            final float x1, final float y1, final float x2, final float y2,
            final float x3, final float y3, final float x4, final float y4)
    {
        float A1 = y1 - y2;
        float B1 = x2 - x1;
        float A2 = y3 - y4;
        float B2 = x4 - x3;
        float C1 = x1 * y2 - y1 * x2;
        float C2 = x3 * y4 - y3 * x4;
        float det = A1 * B2 - A2 * B1;

        // Zero when the lines are parallel, or when either segment has zero length.
        if (det == 0) {
            return null;
        }

        double sqrtLen0 = Math.sqrt((A1 * A1 + B1 * B1) * (A2 * A2 + B2 * B2));
        if (sqrtLen0 == 0) {
            return null;
        }
        // (A, B) is the normal of each line, so this is the angle between the lines in radians.
        // Rounding can push the cosine outside [-1, 1], which makes acos return NaN. Nearly
        // parallel lines cross far away, so they return null instead.
        double angle = Math.abs(Math.acos((A1 * A2 + B1 * B2) / (sqrtLen0)));
        if (Double.isNaN(angle) || angle < MIN_ANGLE_BETWEEN_SEGMENTS) {
            return null;
        }

        return new PointF((B1 * C2 - B2 * C1) / det, (A2 * C1 - A1 * C2) / det);
    }

    private static boolean segmentsCanFormStraightLine(
            final Pair<PointF, PointF> seg1, final Pair<PointF, PointF> seg2)
    {
        return segmentsCanFormStraightLine(
                seg1.first.x, seg1.first.y, seg1.second.x, seg1.second.y,
                seg2.first.x, seg2.first.y, seg2.second.x, seg2.second.y);
    }

    /**
     * True when the angle in radians between the two directions is under the threshold, or when
     * getAngleBetweenSegments signals a parallel or degenerate pair with negative infinity.
     */
    private static boolean segmentsCanFormStraightLine(
            final float x1, final float y1, final float x2, final float y2,
            final float x3, final float y3, final float x4, final float y4)
    {
        double angle = getAngleBetweenSegments(x1, y1, x2, y2, x3, y3, x4, y4);
        return Double.isInfinite(angle) || angle < MIN_ANGLE_BETWEEN_SEGMENTS;
    }

    /**
     * Returns the unsigned angle between the two direction vectors in radians, from 0 to π, using
     * the acos of the normalised dot product. For example, directions (1,0) and (0,1) give π/2. It
     * returns negative infinity when the cross product is exactly zero (parallel, reversed, or a
     * zero-length segment) or when acos yields NaN.
     */
    private static double getAngleBetweenSegments(
            final float x1, final float y1, final float x2, final float y2,
            final float x3, final float y3, final float x4, final float y4)
    {
        float m1x = (x1 - x2);
        float m1y = (y1 - y2);
        float m2x = (x3 - x4);
        float m2y = (y3 - y4);

        if ((m1x * m2y - m1y * m2x) == 0) {
            return Double.NEGATIVE_INFINITY;
        }

        double sqrtLen0 = Math.sqrt((m1x * m1x + m1y * m1y) * (m2x * m2x + m2y * m2y));
        if (sqrtLen0 == 0) {
            return Double.NEGATIVE_INFINITY;
        }
        double angle = Math.abs(Math.acos((m1x * m2x + m1y * m2y) / sqrtLen0));
        if (Double.isNaN(angle)) {
            return Double.NEGATIVE_INFINITY;
        }

        return angle;
    }

    /**
     * Packs one quad as four xyz vertices in the order that rectIndices expects. The z slots keep
     * the array's initial 0.
     */
    @SuppressWarnings({ "UnnecessaryLocalVariable", "PointlessArithmeticExpression" })
    private static float[] segmentsToFourSideConvexPolygon3DVertexArray(
            final Pair<PointF, PointF> inLeft, final Pair<PointF, PointF> inRight)
    {
        float[] vec = new float[12];

        int i = 0;

        vec[i++] = inLeft.first.x;
        vec[i++] = inLeft.first.y;
        i++; //z, not needed for rectangle
        vec[i++] = inRight.first.x;
        vec[i++] = inRight.first.y;
        i++; //z, not needed for rectangle
        vec[i++] = inRight.second.x;
        vec[i++] = inRight.second.y;
        i++; //z, not needed for rectangle
        vec[i++] = inLeft.second.x;
        vec[i++] = inLeft.second.y;
        i++; //z, not needed for rectangle

        return vec;
    }

    private static PointF subtract(@NonNull final PointF a, @NonNull final PointF b) {
        return new PointF(a.x - b.x, a.y - b.y);
    }

    private static float length(@NonNull final PointF a) {
        return (float)Math.sqrt(a.x * a.x + a.y * a.y);
    }

    /**
     * A zero-length vector gives NaN components, because the division is by zero.
     */
    private static PointF normalize(@NonNull final PointF a) {
        float len = length(a);
        return new PointF(a.x / len, a.y / len);
    }

    /**
     * Needs a current GL context. The flat-colour program is created or rebuilt on demand by
     * GLProgramProvider.
     */
    @Override
    public void draw(final float[] mvpMatrix) {
        if (vertexBuffer == null) return;

        GLProgram program = GLProgramProvider.getSimpleShader();

        program.begin();
        GLES20.glUniformMatrix4fv(program.getUniformId("uMVPMatrix"), 1, false, mvpMatrix, 0);

        GLES20.glUniform4fv(program.getUniformId("vColor"), 1, getColor(), 0);

        int vPositionHandle = program.getAttributeId("vPosition");
        GLES20.glEnableVertexAttribArray(vPositionHandle);
        // A stride of 12 bytes is 3 floats of 4 bytes each, matching the tightly packed xyz
        // layout.
        GLES20.glVertexAttribPointer(vPositionHandle, 3,
                GLES20.GL_FLOAT, false, 12, vertexBuffer);

        // indexBuffer is assigned in the same setPolyLine call as vertexBuffer, so the null check
        // above covers both.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.first, GLES20.GL_UNSIGNED_SHORT, indexBuffer.second);
        GLES20.glDisableVertexAttribArray(vPositionHandle);

        program.end();
    }
}
