/*
 * Builds the map marker for a shared location: a rounded rectangle with a triangle under it,
 * topped by either the person's photo or, when no photo file is found, their initials drawn as
 * text. The constructor resolves the photo, initials, font, size limit and fill color once.
 * buildShapes later rebuilds the parts from those values. Each part goes to the base through
 * addShape and also into the local shapes list, which hitTest and setVisible walk. The
 * background's size is taken from bounds, so the image or text bounds are always set before the
 * background is built.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.domain.Constants;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;
import com.syrivel.infrastructure.android.view.map.utils.ColorUtils;
import com.syrivel.infrastructure.android.view.opengl.shape.ImageOpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.OpenGLShape;
import com.syrivel.infrastructure.android.view.opengl.shape.ShapeFactory;
import com.syrivel.infrastructure.android.view.opengl.text.GLText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharedLocationShape extends OpenGLBasedDynamicShape {

	/**
	 * Corner radius of the background, as a fraction of the bordered width.
	 */
	private static final float RADIUS_FACTOR = 0.2f;
	public static final float HIGH_SCALE = 2.2f;
	public static final float LOW_SCALE = 1.1f;
	private static final int BLACK_BORDER_SIZE = 4;
	/**
	 * Image size limit in square inches; initMaxAreaDensity converts it to square pixels.
	 */
	private static final float MAX_IMAGE_AREA_IN_INCHES = 0.04f;
	public static final String SPACE = " ";

	/**
	 * Null until buildShapes runs; after that it holds either the photo's bounds or the square
	 * text area.
	 */
	private RectF bounds;

	private MapPosition coordinates;

	/**
	 * Stays null unless the photo file exists on disk, and a null value makes buildShapes fall
	 * back to the initials.
	 */
	private String imageName;
	private int fillColor;
	private float density;
	private float maxAreaInPixels;
	private static final int SOUTH_DIRECTION = 180;
	private static final int TRIANGLE_HEIGHT = 30;
	private static final float SHAPE_OFFSET = -3f;
	/**
	 * Parts made by the last buildShapes call, kept for hit testing and visibility.
	 */
	private List<OpenGLShape> shapes;
	private static final float LABEL_OFFSET_FACTOR = -0.8f;
	private ShapeFactory shapeFactory;
	private GLText textFont;
	private String userName;
	

	public SharedLocationShape(final MapViewLayout mapViewLayout,
			ShapeFactory shapeFactory, final SharedLocation sharedLocation) {
		super(mapViewLayout);
		this.shapeFactory = shapeFactory;
		this.coordinates = sharedLocation.getPosition();
		this.shapes = new ArrayList<OpenGLShape>();		
		initImageName(sharedLocation.getPhoto(), mapViewLayout);
		initNameWithUserInitials(sharedLocation.getFullName());
		initTextFont(mapViewLayout);
		initMaxAreaDensity(mapViewLayout);
		initColors(mapViewLayout);

	}

	/**
	 * Resolves the photo name against the release root path; a null or empty name or a missing
	 * file leaves imageName unset.
	 */
	private void initImageName(String photo, final MapViewLayout mapViewLayout) {
		
		if (StringUtils.isNotNullAndNotEmpty(photo)) {
			String imagePath = FileUtil.concatFileName(
					FileUtils.getReleaseRootPath(mapViewLayout.getContext()),
					photo);
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				this.imageName = photo;
			}
		}
	}

	/**
	 * split with limit 2 gives at most two pieces, and the second keeps any later words, so "Ann
	 * Marie Lee" becomes "Ann" and "Marie Lee", giving "AM". Empty pieces from a leading space are
	 * skipped, so " Bob" gives "B".
	 */
	private void initNameWithUserInitials(String name){
		
		String userInitials[] = name.split(SPACE, 2);
		userName = Constants.EMPTY_STRING;
		for (String initials : userInitials) {
			if (StringUtils.isNotNullAndNotEmpty(initials)) {
				userName += initials.substring(0, 1);
			}
		}
		
	}
	
	private void initTextFont(final MapViewLayout mapViewLayout) {
		textFont = new GLText(mapViewLayout.getGlFont());
		int textColor = mapViewLayout.getContext().getResources()
				.getColor(R.color.map_shared_location_label);
		textFont.setColor(ColorUtils.getRedFloat(textColor),
				ColorUtils.getGreenFloat(textColor),
				ColorUtils.getBlueFloat(textColor));
	}

	/**
	 * Multiplying by densityDpi twice turns square inches into square pixels: at 320 dpi, 0.04 *
	 * 320 * 320 = 4096.
	 */
	private void initMaxAreaDensity(final MapViewLayout mapViewLayout) {
		DisplayMetrics displayMetrics = mapViewLayout.getContext()
				.getResources().getDisplayMetrics();
		density = displayMetrics.density;
		maxAreaInPixels = MAX_IMAGE_AREA_IN_INCHES * displayMetrics.densityDpi
				* displayMetrics.densityDpi;
	}

	private void initColors(final MapViewLayout mapViewLayout) {

		this.fillColor = mapViewLayout.getContext().getResources()
				.getColor(R.color.map_shared_location_background);		
	}

	@Override
	protected void buildShapes() {
		
		// Cleared first so that a repeated build leaves no earlier parts in hit testing or
		// visibility.
		shapes.clear();
		
		// A resolved photo takes precedence; otherwise the initials are drawn.
		if (StringUtils.isNotNullAndNotEmpty(imageName)) {
			buildImageShape();
		} else {
			buildTextShape();
		}
	}

	public void rotate(float angleDegree) {

	}

	public void scale(float sx) {

	}

	/**
	 * Visibility is forwarded to every built part as well as to the base.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		for (OpenGLShape shape : shapes) {
			shape.setVisible(visible);
		}
	}

	public void translate(float tx, float ty) {

	}

	@Override
	public RectF getBounds() {
		return bounds;
	}

	/**
	 * Uses |= instead of returning early, so every part is tested; the result is true if any part
	 * reports a hit.
	 */
	public boolean hitTest(float x, float y) {

		boolean touched = false;
		for (OpenGLShape shape : shapes) {
			touched |= shape.hitTest(x, y);
		}

		return touched;
	}

	/**
	 * Adds a border of BLACK_BORDER_SIZE dp on each side: a 64 px tall area at density 2 gives 64
	 * + 2 * 4 * 2 = 80.
	 */
	private int getRectangleHeight(final RectF bounds) {
		return (int) (bounds.height() + 2 * BLACK_BORDER_SIZE * density);
	}

	private int getRectangleWidth(final RectF bounds) {
		return (int) (bounds.width() + 2 * BLACK_BORDER_SIZE * density);
	}

	private void buildTextShape() {
	
		// Side of a square whose area is maxAreaInPixels: 4096 gives 64 px.
		float areaTextShape = (float) Math.sqrt(maxAreaInPixels);
		
		float minX = coordinates.getX();
		float maxX = coordinates.getX() + (areaTextShape / 2);
		float minY = coordinates.getY() - (areaTextShape / 2);
		float maxY = coordinates.getY() + (areaTextShape / 2);
		
		

		// minX is moved left by half a side, so the square runs from x - side/2 to x + side/2 and
		// is centered on the coordinates on both axes.
		bounds = new RectF(minX - (areaTextShape / 2), minY, maxX, maxY);
		
		
		buildBackground(bounds);

		// Negative half of the bordered height, times 0.8: an 80 px rectangle gives -32.
		float labelOffset = (getRectangleHeight(bounds) / 2f) * LABEL_OFFSET_FACTOR;		
		OpenGLShape textShape = shapeFactory.newText(textFont, userName, this,
				labelOffset, LOW_SCALE, HIGH_SCALE);

		addShape(textShape);
		shapes.add(textShape);

	}

	private void buildImageShape() {
		
		PointF centerPoint = new PointF(coordinates.getX(), coordinates.getY());
		// The image offset adds the border to the background's offset. At density 2 it is -6 +
		// (-30 - 8) = -44, which is 8 px beyond the rectangle's -36.
		float offset = SHAPE_OFFSET * density + (-TRIANGLE_HEIGHT - BLACK_BORDER_SIZE
				* density);

		ImageOpenGLShape imageShape = (ImageOpenGLShape) shapeFactory
				.createNotScalableBottomAnchorImage(imageName, centerPoint,
						maxAreaInPixels, offset);

		bounds = imageShape.getBounds();
		buildBackground(bounds);

		addMarkerShape(imageShape);
		shapes.add(imageShape);
	}

	private void buildBackground(final RectF bounds) {
		
		PointF centerPoint = new PointF(coordinates.getX(), coordinates.getY());
		// Despite its name, this is the corner radius passed to the factory: an 80 px wide
		// rectangle gives 16.
		float angle = getRectangleWidth(bounds) * RADIUS_FACTOR;
		float offset = SHAPE_OFFSET * density
				+ (-TRIANGLE_HEIGHT);

		OpenGLShape roundShape = shapeFactory.newBottomAnchoredRoundedRectangle(
				centerPoint, getRectangleHeight(bounds),
				getRectangleWidth(bounds), angle, fillColor, offset);

		addShape(roundShape);
		shapes.add(roundShape);

		// At density 2 this is -8 - 6 = -14.
		offset = -BLACK_BORDER_SIZE * density + SHAPE_OFFSET * density;

		OpenGLShape triangleShape = shapeFactory.createNonScalableBottomTriangle(centerPoint,
				TRIANGLE_HEIGHT, SOUTH_DIRECTION, 
				 fillColor, false, offset);

		addShape(triangleShape);
		shapes.add(triangleShape);

	}	
}
