/*
 * Builds the map's Event objects through one set of methods, each of which only forwards its
 * arguments into a new event instance. Nothing is validated, copied or stored here, so every call
 * yields a fresh, independent event. Delivery happens later through each event's sendTo, which
 * picks the listener method and decides what the values mean. Several event classes have
 * package-private constructors, so code outside this package can build them only through these
 * methods. Two of the returned types, the location-requested and view-scale events, come from
 * other packages.
 */
package com.syrivel.domain.map.event;

import android.content.Context;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.common.event.Event;
import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.factory.OnLocationRequestedEvent;
import com.syrivel.domain.map.route.PathCollection;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.IObjectBundle;
import com.syrivel.infrastructure.android.view.map.event.OnViewScaleChangedEvent;

public class EventFactory {

	/**
	 * The three values reach onSearchLocationSelected in the same order when the event is sent.
	 */
	public Event newSearchLocationSelectedEvent(MapPosition mapPosition, SharedLocation searchLocation, boolean isSavedState) {
		return new OnSearchLocationSelectedEvent(mapPosition, searchLocation, isSavedState);
	}

	/**
	 * The resulting event calls onSearchLocationCleared on a SearchLocationSelectedListener, not a
	 * booth-specific listener.
	 */
	public Event newOnBoothSelectionClearedEvent() {
		return new OnBoothSelectionClearedEvent();
	}

	public Event createFloorplanChangedEvent(String newFloorplanName) {
		return new OnFloorplanChangedEvent(newFloorplanName);
	}

	/**
	 * Both the Context and the bundle are kept by reference until the event is sent to onLoad.
	 */
	public Event newOnLoadEvent(Context context, IBundle input) {
		return new OnLoadStateEvent(context, input);
	}

	public Event newOnSaveEvent(IBundle output) {
		return new OnSaveStateEvent(output);
	}

	/**
	 * Both mode events go to ModeChangedListener; the event class, not a parameter, fixes which
	 * method runs.
	 */
	public Event createOnChangedToBrowsingModeEvent() {
		return new OnChangedToBrowsingModeEvent();
	}

	public Event createOnChangedToRouteModeEvent() {
		return new OnChangedToRouteModeEvent();
	}

	public Event newWayFindingClearedEvent() {
		return new OnWayFindingClearedEvent();
	}

	public Event createLocationRequestedEvent() {
		return new OnLocationRequestedEvent();
	}

	public Event createOnRequestNextEvent() {
		return new OnRequestNext();
	}

	public Event createOnRequestPreviousEvent() {
		return new OnRequestPrevious();
	}

	public Event createOnRequestedActivityToBeCloseEvent() {
		return new OnRequestedActivityToBeCloseEvent();
	}

	/**
	 * newSize is passed as given, so a negative or zero size reaches listeners unchanged.
	 */
	public Event createOnRouteSizeChangedEvent(int newSize) {
		return new OnRouteSizeChangedEvent(newSize);
	}

	/**
	 * Order is kept: current booth, next booth, then index, matching onCurrentNextBoothChanged.
	 */
	public Event createCurrentNextBoothChangedEvent(Booth currentBooth, Booth nextBooth, int boothIndex) {
		return new OnCurrentNextBoothChangedEvent(currentBooth, nextBooth, boothIndex);
	}

	public Event createOnMetapointBecameInvisibleEvent(short metapointID) {
		return new OnMetapointBecameInvisibleEvent(metapointID);
	}

	public Event createOnMetapointBecameVisibleEvent(short metapointID) {
		return new OnMetapointBecameVisibleEvent(metapointID);
	}

	/**
	 * Retain leads to onExpensiveObjectSaved and restore to onExpensiveObjectRestored, both
	 * carrying an IObjectBundle.
	 */
	public Event createOnRetainExpensiveObjectEvent(IObjectBundle objectBundle) {
		return new OnRetainExpensiveObjectEvent(objectBundle);
	}

	public Event newOnExpensiveObjectRestoredEvent(IObjectBundle lastNonConfigurationInstance) {
		return new OnExpensiveObjectRestoredEvent(lastNonConfigurationInstance);
	}

	/**
	 * The shouldloadFloor argument becomes the event's shouldLoadFloor; both flags pass through
	 * unchanged.
	 */
	public Event newUserPositionSelectedEvent(GeolocationPosition userPosition, boolean shouldloadFloor, boolean isSavedState) {
		return new OnUserLocationSelectedEvent(userPosition, shouldloadFloor, isSavedState);
	}

	public Event newViewScaleChangedEvent(float newViewScale) {
		return new OnViewScaleChangedEvent(newViewScale);
	}

	@Deprecated
	public Event newUserPositionChangedEvent(GeolocationPosition userPosition) {
		return new OnUserPositionChangedEvent(userPosition);
	}

	/**
	 * Same argument shape as newUserPositionSelectedEvent, but the event goes to
	 * UserPositionLostEventListener with the last known position.
	 */
	public Event newUserPositionLostEvent(GeolocationPosition lastKnownLocation, boolean shouldLoadFloor, boolean isSavedState) {
		return new OnUserPositionLostEvent(lastKnownLocation, shouldLoadFloor, isSavedState);
	}

	public Event newUserPositionCanceledEvent() {
		return new OnUserPositionSelectionCanceled();
	}

	public Event newOnWayFindingCreated(PathCollection resultPath, SharedLocation sharedLocation, boolean isSavedState) {
		return new OnWayFindingCreatedEvent( resultPath, sharedLocation, isSavedState );
	}

	public Event newOnWayFindingSelected(MapPosition startLocation, MapPosition destinationLocation, SharedLocation sharedLocation, boolean isSavedState) {
		return new OnWayFindingSelectedEvent( startLocation, destinationLocation, sharedLocation, isSavedState );
	}

	public Event newOnWayFindingNotFound() {
		return new OnWayFindingNotFound();
	}

	/**
	 * Only the foreign ID and Context are stored; the geozone lookup waits until sendTo.
	 */
	public Event newOnGeozoneClickedEvent(String geozoneForeignID, Context context) {
		return new OnGeozoneClickedEvent( geozoneForeignID, context );
	}
}
