/*
 * Builds map shapes and sets their scaling and anchoring before handing them out, so callers get
 * shapes ready to draw. All image-based shapes share one BitmapFactory, which is created lazily
 * over a BitmapPool on the first image request; shapes that need no bitmaps never create it.
 * resetFactory resets that shared instance without replacing it. Composite shapes such as routes,
 * arrowed lines and way-finding paths receive this factory so they can build their own child
 * shapes through it.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import android.content.Context;
import android.graphics.RectF;

import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.shape.DynamicShape;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.utils.BitmapFactory;
import com.syrivel.infrastructure.android.view.map.utils.BitmapPool;
import com.syrivel.infrastructure.android.view.opengl.shape.filter.MetaPointFilter;
import com.syrivel.infrastructure.android.view.opengl.text.GLText;
import com.syrivel.infrastructure.android.view.opengl.util.OpenGLUtil;

public class ShapeFactory {

	private Context context;
	/**
	 * Null until getBitmapFactory first runs; read it only through that method.
	 */
	private BitmapFactory bitmapFactory;

	/**
	 * Static, so one instance is shared by every factory.
	 */
	public static final OpenGLShape NULL_OPEN_GL_SHAPE = new NullOpenGLShape();

	public ShapeFactory(Context context) {
		this.context = context;
	}

	public CompiledTextPolygon createCompiledPolygon() {
		return new CompiledTextPolygon(context);
	}

	public OpenGLShape createLinePath(PointF[] points, int pathColor, float lineWidth) {
		return new LinePathOpenGLShape(points, pathColor, lineWidth);
	}
	
	public OpenGLShape createLinePath(PointF[] points, int pathColor) {
		// The default line width is 3 + 1/2 = 3.5, computed in float so the half is not lost to
		// integer division.
		return createLinePath(points, pathColor, (float)3 + (float)1/(float)2);
	}
	
	public OpenGLShape createTriangle(PointF center, int triangleSize, int degreeOrientation,
			                          int triangleColor, boolean hasReverseScale) {
		return new TriangleOpenGLShape(center, triangleSize, degreeOrientation, triangleColor, hasReverseScale);
	}
	
	/**
	 * Order matters: setScalable only stores the flag, while setAnchor and setAnchorOffset each
	 * rebuild the triangle at its current scale; the first draw at a different render scale
	 * rebuilds it again.
	 */
	public OpenGLShape createNonScalableBottomTriangle(PointF center, int triangleSize, int degreeOrientation,
            int triangleColor, boolean hasReverseScale, float anchorOffset) {
		TriangleOpenGLShape triangle = new TriangleOpenGLShape(center, triangleSize, degreeOrientation, triangleColor, hasReverseScale);
		triangle.setScalable(false);
		triangle.setAnchor(OpenGLUtil.Anchor.BOTTOM_CENTER);
		triangle.setAnchorOffset(anchorOffset);
		return triangle;
	}

	public OpenGLShape createLinePathWithArrow(PointF[] points, int pathColor, float lineWidth) {
		// Passes this factory so the arrowed path can create its further shapes through it.
		return new LinePathWithArrowOpenGLShape(points, pathColor, lineWidth, this);
	}

	public OpenGLShape createNotScalableImage(int resourceId, PointF center) {
		return createNotScalableImage(resourceId, center, 0f);
	}

	/**
	 * Rotation is passed through to the image; the overload with an int resource id and no
	 * rotation passes 0.
	 */
	public OpenGLShape createNotScalableImage(int resourceId, PointF center, float rotation) {
		ImageOpenGLShape imageOpenGLShape = new ImageOpenGLShape(getBitmapFactory(), resourceId, center, rotation);
		imageOpenGLShape.setScalable(false);
		return imageOpenGLShape;
	}
	
	public OpenGLShape createNotScalableImage(String resourceName, PointF center) {
		ImageOpenGLShape imageOpenGLShape = new ImageOpenGLShape(getBitmapFactory(), resourceName, center);
		imageOpenGLShape.setScalable(false);
		return imageOpenGLShape;
	}
	
	/**
	 * Same as the non-scalable image, plus a bottom-centre anchor shifted by yOffset.
	 */
	public OpenGLShape createNotScalableBottomAnchorImage(String resourceName,
										                  PointF center,
										                  float rotation,
										                  float yOffset) {
		ImageOpenGLShape imageOpenGLShape = new ImageOpenGLShape(getBitmapFactory(), resourceName, center, rotation);
		imageOpenGLShape.setScalable(false);
		imageOpenGLShape.setAnchor(OpenGLUtil.Anchor.BOTTOM_CENTER);
		imageOpenGLShape.setAnchorOffset(yOffset);
		return imageOpenGLShape;
	}
	
	public OpenGLShape createNotScalableImage(String resourceName, PointF center, float rotation) {
		ImageOpenGLShape imageOpenGLShape = new ImageOpenGLShape(getBitmapFactory(), resourceName, center, rotation);
		imageOpenGLShape.setScalable(false);
		return imageOpenGLShape;
	}

	/**
	 * The rectangle keeps its scale-1 mesh here, because setScalable(false) only stores the flag;
	 * the first draw at another scale resizes it.
	 */
	public OpenGLShape newRoundedRectangle(PointF center, int height, int width, float radius, int fillColor) {
		RoundedRectangleOpenGLShape roundedRectangle = new RoundedRectangleOpenGLShape(center, height, width, radius, fillColor);
		roundedRectangle.setScalable(false);
		return roundedRectangle;
	}

	/**
	 * setAnchor and setAnchorOffset each rebuild the mesh, and the second rebuild uses the final
	 * offset.
	 */
	public OpenGLShape newBottomAnchoredRoundedRectangle(PointF center, int height, int width,
			float radius, int fillColor, float anchorOffset) {
		RoundedRectangleOpenGLShape roundedRectangle = new RoundedRectangleOpenGLShape(center, height, width, radius, fillColor);
		roundedRectangle.setScalable(false);
		roundedRectangle.setAnchor(OpenGLUtil.Anchor.BOTTOM_CENTER);
		roundedRectangle.setAnchorOffset(anchorOffset);
		return roundedRectangle;
	}

	public OpenGLShape newText(GLText textFont, String text, DynamicShape shape, float yOffset, float textScale, float largeDeviceTextScale) {
		return new TextOpenGLShape(textFont, text, shape, yOffset, context, textScale, largeDeviceTextScale);
	}

	/**
	 * Creates the pool and factory once; later calls find bitmapFactory already set and do
	 * nothing.
	 */
	private void initBitmapFactory() {
		if(bitmapFactory == null) {
			BitmapPool bitmapPool = new BitmapPool(context);
			bitmapFactory = new BitmapFactory(bitmapPool);
		}
	}

	public CompiledMetaPointOpenGLShape createEmtpyCompiledImage(MetaPointFilter metaPointFilter) {
		// Built with a null second argument and an empty RectF, and it shares the lazily created
		// bitmap factory.
		return new CompiledMetaPointOpenGLShape(getBitmapFactory(), null, new RectF(), metaPointFilter);
	}

	/**
	 * Does nothing if no image was ever requested; otherwise it resets the shared factory in
	 * place, so shapes created later use the same instance.
	 */
	public void resetFactory() {
		if(bitmapFactory != null) {
			bitmapFactory.reset();
		}
	}

	public OpenGLShape createWayFindingShape(FloorplanPath floorplanPath, int pathColor, boolean isWithSpecialMarkups) {
		return new WayFindingPathOpenGLShape(this, floorplanPath, pathColor, isWithSpecialMarkups);
	}

    public OpenGLShape createWayFindingStartShape(PointF nodePoint) {
        return new WayFindingStartMarkupOpenGLShape(getBitmapFactory(), nodePoint);
    }

	/**
	 * The flag decides which image the destination shape shows.
	 */
	public OpenGLShape createWayFindingDestinationShape(PointF middlePointOfLine, boolean isDestinationLocation) {
		return new WayFindingDestinationMarkupOpenGLShape(getBitmapFactory(), middlePointOfLine, isDestinationLocation);
	}
	
	private BitmapFactory getBitmapFactory() {
		initBitmapFactory();
		return bitmapFactory;
	}

	/**
	 * Shapes are added in array order; an empty array yields an empty stack.
	 */
	public OpenGLShape createShapeStack(OpenGLShape[] shapes) {
		OpenGLShapeStack stack = new OpenGLShapeStack();
		for (OpenGLShape shape : shapes) {
			stack.addShape(shape);
		}
		return stack;
	}

	/**
	 * Hands itself to the route shape, which builds its lines and markers in its constructor.
	 */
	public OpenGLShape createRouteShape(Iterable<FloorplanPath> path, int lineColor, int pointDrawableId) {
		return new RouteWayOpenGLShape(this, path, lineColor, pointDrawableId);
	}

    public OpenGLShape createCircle(PointF center, float radius, int fillColor, int borderColor) {
        return new CircleOpenGLShape(center, radius, fillColor, borderColor);
    }
}
