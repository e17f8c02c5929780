/*
 * Connects location events from the event bus to the map renderer. Each position is fed to an
 * appearance resolver, persisted, and then pushed to the renderer as a floorplan, a marker
 * position and an availability state. Events are ignored while the owning activity is paused, and
 * the renderer itself is paused and resumed along with that activity. Construction registers with
 * both the application lifecycle callbacks and the event bus, and both are unregistered when the
 * same activity is destroyed.
 */
package com.syrivel.infrastructure.android.view.map.maptile;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syrivel.atouch.domain.geolocalization.GeolocationConstants;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocationChanged;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocationLost;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.squareup.otto.Subscribe;

/**
 * Class that receives location events and updates the map
 * on the {@link MapRenderer} at the user position. <br>
 * This class is responsible to handle the lifecycle of an application to proper pause/resume the
 * {@link MapRenderer}.
 * 
 */
class MapEventListener implements Application.ActivityLifecycleCallbacks {

	private final Activity myActivity;
	private final MapRenderer surface;
	private final MapAppearanceResolver appearanceResolver;
	private boolean isActivityResumed;

	MapEventListener(final MapRenderer surface) {

		this.surface = surface;
		// The renderer must have been created with an Activity context, otherwise this cast throws
		// ClassCastException.
		this.myActivity = (Activity) surface.getContext();
		this.appearanceResolver = new MapAppearanceResolver(this.myActivity);
		ATouchApplication.asAtouchApp(this.myActivity).registerActivityLifecycleCallbacks(this);
		BaseEventBus.register(this);
		// Assumes the activity is already resumed when the listener is created, so events are
		// handled at once.
		isActivityResumed = true;
	}

	/**
	 * Returns the resolver's ideal zoom diameter in pixels.
	 */
	float getIdealZoomRadiusInPixels(){
		return appearanceResolver.getIdealZoomDiameterInPixels();
	}

	/**
	 * Unlike the bus handlers, this does not check whether the activity is resumed, and it reports
	 * availability as true regardless of accuracy.
	 */
	public void receiveIAmHereLocation(final GeolocationPosition iAmHerePosition) {
		appearanceResolver.resolve(iAmHerePosition);
		if(appearanceResolver.hasConsistentFloor()){
			this.surface.loadFloorplan(iAmHerePosition.getFloorplan());
			this.surface.updateMapPosition(iAmHerePosition);
			this.surface.notifyGeolocationAvailabilityChanged(true, true);
		}
	}

	@Subscribe
	public void onLocationChanged(OnLocationChanged event) {
		if(this.isActivityResumed) {
			final GeolocationPosition position = event.getPosition();
			MapPositionPersistentStorage.saveGeolocated(this.surface.getContext(), position);
			this.appearanceResolver.resolve(position);
			// Both the floor check and renderer initialisation are needed before the floorplan and
			// position are pushed; the availability notice below is sent either way.
			if(this.appearanceResolver.hasConsistentFloor() && this.surface.isInit()) {
				this.surface.loadFloorplan(position.getFloorplan());
				this.surface.updateMapPosition(position);
			}
			final boolean hasGoodAccuracy = this.appearanceResolver.hasGoodAccuracy();
			this.surface.notifyGeolocationAvailabilityChanged(hasGoodAccuracy, false);
		}
	}

	@Subscribe
	public void onLocationLostEvent(OnLocationLost event) {
		if(this.isActivityResumed) {
			onLocationLost(event.getPosition());
		}
	}

	protected void onLocationLost(final GeolocationPosition position) {
		this.appearanceResolver.resolve(position);
		// The position is still fed to the resolver, but when the stored position type is
		// I_AM_HERE the lost position is neither saved nor displayed.
		if(MapPositionPersistentStorage.getType(this.surface.getContext()) != GeolocationConstants.PositionType.I_AM_HERE) {
			MapPositionPersistentStorage.saveLastKnown(this.surface.getContext(), position);
			if(this.appearanceResolver.hasConsistentFloor()) {
				this.surface.loadFloorplan(position.getFloorplan());
				this.surface.updateMapPositionLost(position);
				this.surface.notifyGeolocationAvailabilityChanged(true, true);
			}
		}
	}

	// -----------------------------------------------------------------------------------------------------------------
	// activity lifecycle
	// -----------------------------------------------------------------------------------------------------------------

	@Override
	public void onActivityResumed(Activity activity) {
		// Lifecycle callbacks are application-wide and fire for every activity, so only events for
		// the owning activity are acted on.
		if(activity == this.myActivity) {
			this.surface.onResume();
			this.isActivityResumed = true;
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if(activity == this.myActivity) {
			this.surface.onPause();
			this.isActivityResumed = false;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Undoes both registrations made in the constructor, and only when it is the owning
		// activity that is destroyed.
		if(activity == this.myActivity) {
			ATouchApplication.asAtouchApp(this.myActivity).unregisterActivityLifecycleCallbacks(this);
			BaseEventBus.unregister(this);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

}
