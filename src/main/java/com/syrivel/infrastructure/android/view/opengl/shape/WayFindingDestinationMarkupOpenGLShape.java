/*
 * Non-scalable, unrotated image marker for a way-finding destination; a true flag shows the
 * destination drawable and a false flag the shared-location drawable.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import com.syrivel.android.R;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.utils.BitmapFactory;

public class WayFindingDestinationMarkupOpenGLShape extends ImageOpenGLShape {

	public static final int IMAGE_RESOURCES_ID_DESTINATION = R.drawable.nav_destination;
	public static final int IMAGE_RESOURCES_ID_DESTINATION_SHARED_LOCATION = R.drawable.nav_destination_shared_location;
	
	public WayFindingDestinationMarkupOpenGLShape(BitmapFactory bitmapFactory,
												  PointF posistion,
												  boolean isDestinationLocation) {
		super(bitmapFactory, isDestinationLocation ? IMAGE_RESOURCES_ID_DESTINATION : IMAGE_RESOURCES_ID_DESTINATION_SHARED_LOCATION, posistion, 0f);
		setScalable(false);
	}

}
