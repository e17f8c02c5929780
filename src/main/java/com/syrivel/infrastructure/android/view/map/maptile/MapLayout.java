package com.syrivel.infrastructure.android.view.map.maptile;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Layout that hosts the surface the map is rendered on. <br>
 *
 */
public class MapLayout extends LinearLayout {

	/** The surface to display the map on */
	private final MapRenderer surface;

	/**
	 * The listener is passed on to the renderer, which owns the map surface this layout shows.
	 */
	public MapLayout(Context context, final GeolocationServiceEventListener geolocationServiceEventListener) {
		super(context);
		this.surface = new MapRenderer(context, geolocationServiceEventListener);
		this.addView(this.surface);
	}

    /**
     * Displays the saved position of a user on the map.
     */
    public void displaySavedUserPosition() {
        final Context context = getContext();
        // Uses this layout's context, the same one the renderer was created with.
        this.surface.displaySavedUserPosition(context);
    }

	public interface GeolocationServiceEventListener {

		void onGeolocationAvailabilityChanged(boolean availability);
	}
}
