/*
 * Builds a route from one line path plus triangle arrows, all created through a ShapeFactory and
 * held in the parent shape stack. The input points are first reduced by removing middle points of
 * horizontal or vertical runs. Arrows are then placed at the midpoints of long segments and turned
 * to follow the segment direction. Drawing, culling and hit testing come from OpenGLShapeStack.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

public class LinePathWithArrowOpenGLShape extends OpenGLShapeStack {

    public static final int TRIANGLE_SIZE = 30;
    private float lineWidth;
    private int lineColor;
    private ShapeFactory factory;
    private List<PointF> points;

    public LinePathWithArrowOpenGLShape(PointF[] points, int lineColor, float lineWidth,
                                        ShapeFactory shapeFactory) {
        this.factory = shapeFactory;
        this.points = simplifyPoints(points);
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        buildShapes();
    }

    /**
     * The line is added first so that arrows added later draw over it. Arrows only go on segments
     * from the second one onward that are longer than MIN_DISTANCE_FOR_ARROW.
     */
    private void buildShapes() {
        addShape(factory.createLinePath(points.toArray(new PointF[0]), lineColor, lineWidth));
        for (int i = 1; i < points.size() - 1; i++) {
            PointF firstPoint = points.get(i);
            PointF secondPoint = points.get(i + 1);
            if (GeometryUtils.distance(firstPoint, secondPoint) > MIN_DISTANCE_FOR_ARROW) {
                PointF arrowPoint = GeometryUtils.midPoint(firstPoint, secondPoint);
                addShape(factory.createTriangle(arrowPoint, TRIANGLE_SIZE,
                        getArrowDirection(firstPoint, secondPoint), lineColor, true)
                );
            }
        }

    }

    /**
     * The axis cases agree with the general formula. For example, (0,0) to (0,5) gives atan2(5,0)
     * + π/2 = π, which is 180, or SOUTH. A diagonal (0,0) to (10,10) gives 45° + 90° = 135,
     * truncated to int.
     */
    private int getArrowDirection(PointF firstPoint, PointF secondPoint) {
        if (firstPoint.x == secondPoint.x) {
            return firstPoint.y < secondPoint.y ? LinePathWithArrowOpenGLShape.SOUTH_DIRECTION :
                    LinePathWithArrowOpenGLShape.NORTH_DIRECTION;
        } else if (firstPoint.y == secondPoint.y) {
            return firstPoint.x > secondPoint.x ? LinePathWithArrowOpenGLShape.WEST_DIRECTION :
                    LinePathWithArrowOpenGLShape.EAST_DIRECTION;
        } else {
            return (int) Math.toDegrees(Math.atan2(secondPoint.y - firstPoint.y,
                    secondPoint.x - firstPoint.x) + Math.PI / 2
            );
        }
    }

    /**
     * Expects at least one point. A point is dropped when it continues a horizontal or vertical
     * run. For example, (0,0),(0,5),(0,10),(5,10) becomes (0,0),(0,10),(5,10). The last point is
     * always kept.
     */
    private List<PointF> simplifyPoints(PointF[] points) {
        List<PointF> simplifiedPoints = new ArrayList<PointF>();
        boolean isOnVertical = false;
        boolean isOnHorizontal = false;
        for (int i = 0; i < points.length - 1; i++) {
            PointF lastPoint = points[i + 1];
            if ((!isOnVertical || points[i].x != lastPoint.x) && (!isOnHorizontal ||
                    points[i].y != lastPoint.y)
                    ) {
                PointF currentPoint = points[i];
                isOnVertical = currentPoint.x == lastPoint.x;
                isOnHorizontal = currentPoint.y == lastPoint.y;
                simplifiedPoints.add(currentPoint);
            }
        }
        simplifiedPoints.add(points[points.length - 1]);
        return simplifiedPoints;
    }

    @Override
    public void scale(float scaleFactor) {

    }

    @Override
    public void rotate(float degree) {

    }

    @Override
    public void translate(float x, float y) {

    }

    /**
     * Degrees matching getArrowDirection's atan2 + 90 mapping: y decreasing gives 0, x increasing
     * gives 90, y increasing gives 180 and x decreasing gives 270.
     */
    public static final int MIN_DISTANCE_FOR_ARROW = 250;
    public static final int NORTH_DIRECTION = 0;
    public static final int EAST_DIRECTION = 90;
    public static final int SOUTH_DIRECTION = 180;
    public static final int WEST_DIRECTION = 270;
}
