/*
 * Holds a route's start and end and asks the route maker to rebuild the route whenever an endpoint
 * or the order is set. getFrom and getTo read through defaultFromToOrder, so swapping the order
 * exchanges roles without moving the stored positions. A live geolocation position can fill the
 * start, but never over a booth start.
 */
package com.syrivel.android.map.renderer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.floorplan.FloorPlan;
import com.syrivel.android.map.floorplan.route.RouteMaker;
import com.syrivel.android.map.floorplan.route.RouteMakerPosition;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;

public class SelectedRoute {
    private Context context;

    private RouteMaker routeMaker;
    private boolean defaultFromToOrder;

    private boolean fromLivePosition = false;
    @Nullable
    private RouteMakerPosition fromPosition;
    @Nullable
    private RouteMakerPosition toPosition;
    @Nullable
    private GeolocationPosition livePosition;

    public SelectedRoute(RouteMaker routeMaker, Context context) {
        this.routeMaker = routeMaker;
        this.context = context;
        defaultFromToOrder = true;
    }

    /**
     * Passes the order-resolved endpoints, so with a swapped order the stored toPosition is sent
     * as the start; fromLivePosition tells the route maker the start came from geolocation.
     */
    private void updateRoute() {
        routeMaker.makeRoute(getFrom(), getTo(), context, fromLivePosition);
    }

    public void setLivePosition(@NonNull GeolocationPosition livePosition, boolean skipFromUpdate) {
        this.livePosition = livePosition;
        // With skipFromUpdate true the position is only stored; otherwise it is converted and may
        // replace the start.
        if (!skipFromUpdate) {
            updateLiveFromPosition(routeMaker.newRouteMakerPositionFromGeolocationPosition(livePosition));
        }
    }

    private void updateLiveFromPosition (@NonNull RouteMakerPosition newFromPosition) {
        // A booth start is kept; only an empty or non-booth start is replaced by the live
        // position.
        if (getFrom() == null || !getFrom().isBooth()) {
            if (livePosition != null) {
                setFrom(newFromPosition, true);
            }
        }
    }

    public void setLocationLost () {
        // A non-booth start is cleared only while a live position is held; the live position is
        // forgotten in every case.
        if (getFrom() != null && !getFrom().isBooth()) {
            if (livePosition != null) {
                setFrom(null, true);
            }
        }
        livePosition = null;
    }

    public RouteMakerPosition getFrom() {
        return defaultFromToOrder ? this.fromPosition : toPosition;
    }

    /**
     * Writes fromPosition even when the order is swapped, where getFrom returns toPosition, so
     * this then changes the route's end.
     */
    public void setFrom(RouteMakerPosition from, boolean fromLivePosition) {
        this.fromLivePosition = fromLivePosition;
        this.fromPosition = from;
        updateRoute();
    }

    public void setFrom(RouteMakerPosition from) {
        setFrom(from, false);
    }

    public RouteMakerPosition getTo() {
        return defaultFromToOrder ? this.toPosition : fromPosition;
    }

    public void setTo(RouteMakerPosition to) {
        this.toPosition = to;
        updateRoute();
    }

    @Nullable
    public String getToBoothId() {
        // Gives an empty string, not null, when there is no destination.
        return getTo() == null ? "" : getTo().getForeignId();
    }

    @Nullable
    public RouteMakerPosition getToBoothCenter() {
        return getTo();
    }

    @Nullable
    public FloorElement getToBooth(FloorPlan floorPlan) {
        if (getTo() != null && floorPlan != null) {
                return floorPlan.getBoothById(getToBoothId());
        }
        return null;
    }

    public boolean isDefaultFromToOrder() {
        return defaultFromToOrder;
    }

    public void setFromToOrder(boolean defaultFromToOrder) {
        this.defaultFromToOrder = defaultFromToOrder;
        updateRoute();
    }

    public void setDefaultSelection() {
        // Restores the default order first so that fromPosition is the one cleared; a swapped
        // order makes this rebuild the route twice.
        if (!isDefaultFromToOrder()) {
            setFromToOrder(true);
        }
        setFrom(null);
    }

    public boolean isFromLivePosition() {
        return fromLivePosition;
    }
}
