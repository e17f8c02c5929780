/*
 * Static helpers for 2D geometry on map shapes: point-in-triangle tests and rotation, distances
 * and areas, bounding boxes, fit-to-surface scale factors, and parsing coordinate pairs out of a
 * geometry string. The methods share no state, and the PointF array from getGeometryPoints is the
 * type computeBounds accepts.
 */
package com.syrivel.infrastructure.android.view.map.utils;

import android.graphics.RectF;

import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.opengl.GLPointF;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeometryUtils {

    public static boolean containPointInTriangle(float x, float y, float x1, float y1, float x2, float y2, float x3, float y3) {

        // Each call gives the side of one edge the point lies on, and the point counts as inside
        // when all three signs agree, whichever way the triangle winds. A point exactly on one
        // edge gets 0 for that edge and is reported outside.
        int oo1 = getOrientationResult(x1, y1, x2, y2, x, y);
        int oo2 = getOrientationResult(x2, y2, x3, y3, x, y);
        int oo3 = getOrientationResult(x3, y3, x1, y1, x, y);
        return (oo1 == oo2) && (oo2 == oo3);
    }

    public static PointF rotatePoint(PointF point, PointF pivot, float angle) {

        // result aliases point, so the argument is rotated in place and the same object is
        // returned.
        PointF result = point;

        // Degrees are converted to radians; a positive angle turns counter-clockwise in a y-up
        // frame.
        angle = (float) (angle / 180.0f * Math.PI);

        float angleCos = (float) Math.cos(angle);
        float angleSin = (float) Math.sin(angle);

        float differenceX = point.x - pivot.x;
        float differenceY = point.y - pivot.y;

        result.x = pivot.x + (differenceX * angleCos - differenceY * angleSin);
        result.y = pivot.y + (differenceX * angleSin + differenceY * angleCos);

        return result;
    }

    private static int getOrientationResult(float x1, float y1, float x2, float y2, float x, float y) {

        int result = 0;
        // Cross product of the edge (x1,y1)->(x2,y2) with the vector to (x,y); its sign tells
        // left, right or on the line.
        double o = (x2 - x1) * (y - y1) - (x - x1) * (y2 - y1);

        if (o > 0) {
            result = 1;
        } else if (o < 0) {
            result = -1;
        } else {
            result = 0;
        }

        return result;
    }

    public static double resolveArea(GLPointF pointA, GLPointF pointB, GLPointF pointC) {
        double a = distance(pointA, pointB);
        double b = distance(pointC, pointB);
        double c = distance(pointA, pointC);
        // Heron's formula on the three side lengths: sides 3, 4 and 5 give p = 6 and area
        // sqrt(6*3*2*1) = 6.
        double p = (a + b + c) / 2;
        return Math.sqrt(p * (p - a) * (p - b) * (p - c));
    }

    public static double distance(GLPointF p1, GLPointF p2) {

        double dx = (p1.getX() - p2.getX());
        double dy = (p1.getY() - p2.getY());

        return Math.sqrt(dx * dx + dy * dy);
    }

    public static double distance(PointF p1, PointF p2) {

        double dx = (p1.x - p2.x);
        double dy = (p1.y - p2.y);

        return Math.sqrt(dx * dx + dy * dy);
    }

    public static PointF midPoint(PointF p1, PointF p2) {
        float x = p1.x + p2.x;
        float y = p1.y + p2.y;
        return new PointF(x / 2, y / 2);
    }

    public static GLPointF resolvePolygonGravityCenter(GLPointF... points) {

        // Averages the vertices, which is not the area-weighted centroid; an empty argument list
        // divides by zero and gives NaN.
        float x = 0, y = 0;
        for (GLPointF glPointX : points) {
            x += glPointX.getX();
            y += glPointX.getY();
        }

        x /= points.length;
        y /= points.length;

        return new GLPointF(x, y);
    }

    public static float resolveDistanceBetweenPoints(float startX, float startY, float endX, float endY) {

        float dx = startX - endX;
        float dy = startY - endY;

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static RectF computeBounds(PointF[] points) {

        RectF result = new RectF();

        if (points.length > 0) {
            result.top = points[0].y;
            result.left = points[0].x;
        }

        for (PointF point : points) {

            if (result.top > point.y) {
                result.top = point.y;
            }

            if (result.bottom < point.y) {
                result.bottom = point.y;
            }

            if (result.left > point.x) {
                result.left = point.x;
            }

            if (result.right < point.x) {
                result.right = point.x;
            }
        }

        return result;
    }

    public static float computeOptimalScale(float imageWidth, float imageHeight, float surfaceWidth, float surfaceHeight, float imageXOffset, float imageYOffset) {
        // Removes the offset from both sides before fitting; for example, width 220 with x offset
        // 10 is fitted as 200.
        return computeOptimalScale(imageWidth - imageXOffset * 2, imageHeight - imageYOffset * 2, surfaceWidth, surfaceHeight);
    }

    public static PointF[] getGeometryPoints(String geom) {

        // Matches pairs of unsigned decimals separated by one whitespace character, so "POLYGON((1
        // 2, 3.5 .5))" yields (1, 2) and (3.5, 0.5). The pattern has no sign, so a leading minus
        // is not captured.
        String numberPattern = "(\\.\\d+|\\d+(?:\\.\\d*)?)\\s(\\.\\d+|\\d+(?:\\.\\d*)?)";
        Pattern pattern = Pattern.compile(numberPattern);
        Matcher matcher = pattern.matcher(geom);

        PointF point = null;
        List<PointF> list = new ArrayList<PointF>();

        while (matcher.find()) {
            String temp = geom.substring(matcher.start(), matcher.end());

            point = new PointF(Float.parseFloat(matcher.group(1)), Float.parseFloat(matcher.group(2)));
            list.add(point);
        }

        PointF[] result = new PointF[list.size()];

        result = list.toArray(result);
        return result;
    }

    public static float computeOptimalScale(float imageWidth, float imageHeight, float surfaceWidth) {

        return imageWidth / (imageHeight - surfaceWidth * 2);
    }

    public static float computeOptimalScale(float imageWidth, float imageHeight, float surfaceWidth, float surfaceHeight) {

        float result;
        float vscale = surfaceHeight / imageHeight;
        float hscale = surfaceWidth / imageWidth;

        // Takes the smaller ratio so that the whole image fits: an image of 200x100 on a 400x300
        // surface gives 2, not 3.
        if (vscale < hscale) {
            result = vscale;
        } else {
            result = hscale;
        }

        return result;
    }

    public static float lerp(float a, float b, float ammount) {

        // Linear interpolation: amount 0 gives a, 1 gives b and 0.5 the midpoint; values outside
        // 0..1 extrapolate.
        return a + ammount * (b - a);
    }
}
