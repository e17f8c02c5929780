/*
 * Renders a map marker as a group of OpenGL shapes. These are an image whose file name switches
 * between on and off variants with the selection state, an optional text label sized from the
 * image, and, for IMAGE-type markers, a three-layer rounded border. Every built shape is passed to
 * addMarkerShape and also kept in the local shapes list, which visibility and hit testing walk.
 * translate, rotate and scale act on the image shape alone.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import android.graphics.Color;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.syrivel.android.R;
import com.syrivel.domain.entity.Marker;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.map.utils.ColorUtils;
import com.syrivel.infrastructure.android.view.opengl.shape.ImageOpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.RoundedRectangleOpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;
import com.syrivel.infrastructure.android.view.opengl.text.GLText;

import java.util.ArrayList;
import java.util.List;

public class MarkerShape extends OpenGLBasedDynamicShape {

	private static final String REPLACE_SYMBOL = "@replace@";

	public static final float HIGH_SCALE = 1.2f;

	public static final float LOW_SCALE = 0.6f;

	private static final String ON = "on";

	private static final String OFF = "off";

	private List<OpenGLShape> shapes;

	private MapPosition coordinates;

	private Marker marker;

	private ImageOpenGLShape imageShape;

	private boolean selected = false;

	private float maxAreaInPixels;

	private static final float MAX_IMAGE_AREA_IN_INCHES = 0.04f;

	private GLText textFont;
	
    private static final float LABEL_OFFSET_FACTOR = 1.15f;
    private static final float RADIUS_FACTOR = 0.2f;
    private ShapeFactory shapeFactory;

	public MarkerShape(MapViewLayout animationFrame, ShapeFactory shapeFactory, MapPosition coordinates, Marker marker) {
		super(animationFrame);
		this.shapeFactory = shapeFactory;
		this.coordinates = coordinates;
		this.marker = marker;
		shapes = new ArrayList<OpenGLShape>();
		initMaxAreaDensity(animationFrame);
		initTextFont(animationFrame);
	}

	private void initTextFont(MapViewLayout animationFrame) {
		textFont = new GLText(animationFrame.getGlFont());
		int labelColor = animationFrame.getContext().getResources().getColor(R.color.map_marker_label);
		textFont.setColor(ColorUtils.getRedFloat(labelColor), ColorUtils.getGreenFloat(labelColor),
				ColorUtils.getBlueFloat(labelColor));
	}

	private float density;

	private void initMaxAreaDensity(MapViewLayout animationFrame) {
		DisplayMetrics displayMetrics = animationFrame.getContext().getResources().getDisplayMetrics();
		density = displayMetrics.density;
		float dpi = displayMetrics.densityDpi;
		// Converts the area cap from square inches to square pixels by multiplying by dpi twice;
		// at 160 dpi that is 0.04 × 160 × 160 = 1024 px², a 32 × 32 pixel square, used as the size
		// limit for IMAGE-type markers.
		maxAreaInPixels = MAX_IMAGE_AREA_IN_INCHES * dpi * dpi;
	}

	public Marker getMarker() {
		return marker;
	}

	@Override
	protected void buildShapes() {
		// Emptying the local list first keeps a rebuild, such as the one in onMarkerClicked, from
		// leaving old shapes in hitTest and setVisible.
		shapes.clear();

		if(marker.getImageName() != null)
		    buildImage();
		
		if(marker.isShowLabel())
		    buildText();
	}

	private void buildText() {
		// The label size comes from the image height, so buildText relies on buildImage having run
		// earlier in the same build; a 40 px tall image gives 40 × 1.15 = 46.
		float size = imageShape.getBounds().height() * LABEL_OFFSET_FACTOR;
		OpenGLShape textShape = shapeFactory.newText(textFont, marker.getName(), this, size, LOW_SCALE,
				HIGH_SCALE);
		addMarkerShape(textShape);
		shapes.add(textShape);
	}

	private void buildImage() {
        PointF positionToDrawn = new PointF(coordinates.getX(),
                coordinates.getY());

        // Only IMAGE-type markers get the pixel-area cap and a border; other types use the image
        // at its own size with no border.
        if(marker.getType() == Marker.Type.IMAGE){
            imageShape = (ImageOpenGLShape) shapeFactory.createNotScalableImage(getImageName(), positionToDrawn, maxAreaInPixels);
    		buildBorder(positionToDrawn);
        }else{
            imageShape = (ImageOpenGLShape) shapeFactory.createNotScalableImage(getImageName(), positionToDrawn);
        }
		
		addMarkerShape(imageShape);
		shapes.add(imageShape);
    }
    
    private static final int IMAGE_BORDER_COLOR = Color.BLACK;
    private static final int IMAGE_FILL_COLOR = Color.WHITE;
    private static final int WHITE_BORDER_SIZE = 2;
    private static final int BLACK_BORDER_SIZE = 1;

    private RoundedRectangleOpenGLShape borderShape;
    private void buildBorder(PointF positionToDrawn) {
        // Example with image bounds 40 high and 60 wide at density 2: borderSize = 50, borderWidth
        // = 70, and radius = 14, which stays below 50/2 = 25, so borderWidth becomes 84. The black
        // layer is then 46 by 80 and the inner fill is 44 by 78, each layer shrinking by its
        // border size times density.
        int borderSize = (int) (imageShape.getBounds().height() + density * 5);
        int borderWidth = (int) (imageShape.getBounds().width() + density * 5);

        float radius = borderWidth * RADIUS_FACTOR;
        // The radius is capped at half the size using integer division, and the same radius is
        // reused for all three layers.
        if(radius > borderSize/2)
            radius = borderSize/2;
        borderWidth += radius;

        borderShape = (RoundedRectangleOpenGLShape) shapeFactory.newRoundedRectangle(positionToDrawn, borderSize, borderWidth, radius, IMAGE_FILL_COLOR);
        addMarkerShape(borderShape);
        shapes.add(borderShape);

        int blackBorderSize = (int) (borderSize - density * WHITE_BORDER_SIZE);
        int blackBorderWidth = (int) (borderWidth - density * WHITE_BORDER_SIZE);
        OpenGLShape blackBorder = shapeFactory.newRoundedRectangle(positionToDrawn, blackBorderSize, blackBorderWidth, radius, IMAGE_BORDER_COLOR);
        addMarkerShape(blackBorder);
        shapes.add(blackBorder);
        
        int fillBorderSize = (int) (blackBorderSize - density * BLACK_BORDER_SIZE);
        int fillBorderWidth = (int) (blackBorderWidth - density * BLACK_BORDER_SIZE);
        OpenGLShape fillBorder = shapeFactory.newRoundedRectangle(positionToDrawn, fillBorderSize, fillBorderWidth, radius, IMAGE_FILL_COLOR);
        shapes.add(fillBorder);
        addMarkerShape(fillBorder);
    }
    
	private String getImageName() {
		// Example: an image name of pin_@replace@ becomes pin_on while selected and pin_off
		// otherwise; the placeholder has no regex metacharacters, so replaceAll matches it
		// literally.
		String s = selected ? ON : OFF;
		return marker.getImageName().replaceAll(REPLACE_SYMBOL, s);
	}

	@Override
	public void translate(float x, float y) {
		imageShape.translate(x, y);
	}

	@Override
	public void rotate(float angle) {
		imageShape.rotate(angle);
	}

	@Override
	public void scale(float f) {
		imageShape.scale(f);
	}

	/**
	 * Toggling selection, then clearing and rebuilding, makes getImageName pick the other image
	 * variant for the new image shape.
	 */
	public void onMarkerClicked() {
		selected = !selected;
		clear();
		buildShapes();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		for (OpenGLShape openGLShape : shapes) {
			openGLShape.setVisible(visible);
		}
	}

	@Override
	public RectF getBounds() {
		// ICON markers report the image bounds; any other type reports the outer border, which
		// buildBorder creates only for IMAGE markers.
		if(marker.getType() == Marker.Type.ICON)
			return imageShape.getBounds();
		else
			return borderShape.getBounds();
	}

	@Override
	public boolean hitTest(float x, float y) {
		boolean result = false;
		// The non-short-circuit |= asks every layer, and the marker counts as hit if any one of
		// them reports a hit; an empty list gives false.
		for (OpenGLShape shape : shapes) {
			result |= shape.hitTest(x, y);
		}
        return result;
	}
}
