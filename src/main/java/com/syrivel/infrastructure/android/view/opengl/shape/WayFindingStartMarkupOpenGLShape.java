/*
 * Image shape showing the start drawable at a given point; setScalable(false) runs after the
 * superclass constructor, so it overrides any scalable setting made there.
 */
package com.syrivel.infrastructure.android.view.opengl.shape;

import com.syrivel.android.R;
import com.syrivel.domain.map.utils.PointF;
import com.syrivel.infrastructure.android.view.map.utils.BitmapFactory;

/**
 * Marks the start point of a way-finding path ("I am here").
 */
public class WayFindingStartMarkupOpenGLShape extends ImageOpenGLShape {

	public static final int IMAGE_RESOURCES_ID_START = R.drawable.nav_i_am_here_unvisited;

	public WayFindingStartMarkupOpenGLShape(BitmapFactory bitmapFactory, PointF position) {
		super(bitmapFactory, IMAGE_RESOURCES_ID_START, position, 0f);
		setScalable(false);
	}
}
