/*
 * Bridges device geolocation into the map's event flow. Map events (pause, resume, location
 * requested) arrive on the EventBus passed to listenTo. While the map is resumed, the component is
 * also registered with the static BaseEventBus, whose Otto @Subscribe methods deliver location
 * changes and losses. Each position it accepts is written to MapPositionPersistentStorage and then
 * pushed as a domain event built by the EventFactory.
 */
package com.syrivel.infrastructure.android.view.map.geolocation;

import android.content.Context;
import android.text.TextUtils;

import com.syrivel.android.R;
import com.syrivel.atouch.domain.geolocalization.CurrentUserPositionProvider;
import com.syrivel.atouch.domain.geolocalization.GeolocationConstants;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocationChanged;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocationLost;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.domain.map.factory.OnLocationRequestedEvent;
import com.syrivel.domain.map.listener.LocationRequestedListener;
import com.syrivel.infrastructure.android.utils.NullEventBus;
import com.syrivel.infrastructure.android.view.Toaster;
import com.syrivel.infrastructure.android.view.map.event.OnPauseEvent;
import com.syrivel.infrastructure.android.view.map.event.OnResumeEvent;
import com.syrivel.infrastructure.android.view.map.listener.OnPauseResumeListener;
import com.squareup.otto.Subscribe;

public class MapGLGeolocationComponent implements OnPauseResumeListener, LocationRequestedListener {

	private final Context context;
	private final EventFactory eventFactory;
	private EventBus eventBus;

	public MapGLGeolocationComponent(Context context, EventFactory eventFactory) {
		this.context = context;
		this.eventFactory = eventFactory;
		// A NullEventBus placeholder means every push has a non-null bus even before listenTo
		// replaces it.
		this.eventBus = new NullEventBus();
	}

	@Override
	public void listenTo(EventBus eventBus) {
		// The bus is stored before registering so that later pushes go to the same bus that
		// delivers the pause, resume and request events.
		this.eventBus = eventBus;
		eventBus.register(OnPauseEvent.class, this);
		eventBus.register(OnResumeEvent.class, this);
		eventBus.register(OnLocationRequestedEvent.class, this);
	}

	@Subscribe
	public void onLocationChangedEvent(OnLocationChanged onLocationChanged) {
		GeolocationPosition geolocationPosition = onLocationChanged.getPosition();
		// The position is saved before the event is pushed, so subscribers that read storage on
		// the event already see the new geolocated position.
		MapPositionPersistentStorage.saveGeolocated(context, geolocationPosition);
		eventBus.push(eventFactory.newUserPositionChangedEvent(geolocationPosition));
	}

	@Subscribe
	public void onLocationLostEvent(OnLocationLost onLocationLost) {
		GeolocationPosition mapPosition = onLocationLost.getPosition();
		// A lost location is only saved and announced when the stored position type is not
		// I_AM_HERE; otherwise both storage and the bus are left untouched.
		if (MapPositionPersistentStorage.getType(context) != GeolocationConstants.PositionType.I_AM_HERE) {
			MapPositionPersistentStorage.saveLastKnown(context, mapPosition);
			eventBus.push(eventFactory.newUserPositionLostEvent(mapPosition, true, false));
		}
	}

	@Override
	public void onPause() {
		// onPause and onResume pair the static BaseEventBus unregister and register calls, so
		// location changes and losses reach this object only between a resume and the next pause.
		BaseEventBus.unregister(this);
	}

	@Override
	public void onResume(Context context) {
		BaseEventBus.register(this);
	}

	@Override
	public void onRequestLocation() {
		// Resolution is asynchronous. A result goes through receiveLocation, and a cancel pushes a
		// user-position-canceled event instead.
		CurrentUserPositionProvider.resolve(context, new CurrentUserPositionProvider.MapPositionListener() {
			@Override
			public void onResult(GeolocationPosition position) {
				receiveLocation(position);
			}

			@Override
			public void onCancel() {
				eventBus.push(eventFactory.newUserPositionCanceledEvent());
			}
		});
	}

	private void receiveLocation(GeolocationPosition position) {
		// TextUtils.isEmpty is true for both null and "", so a position without a floorplan is
		// neither stored nor announced; the user only sees a failure toast.
		if (!TextUtils.isEmpty(position.getFloorplan())) {
			MapPositionPersistentStorage.saveIAmHere(context, position);
			eventBus.push(eventFactory.newUserPositionSelectedEvent(position, true, false));
		} else {
			Toaster.newFailedMessage(context, R.string.no_geozone_points_in_database).show();
		}
	}
}
