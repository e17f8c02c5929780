/*
 * Presents a from field and a to field for route planning, with a button that swaps their
 * on-screen order. Tapping a field tells the listener which side was chosen, and the caller then
 * fills it through setLocation, which refuses a choice that matches the other side's entity or
 * booth. Two maps keyed by side hold the chosen entity and booth ids, while originalOrder records
 * whether the from field sits above the to field. Swapping only moves the field holders, so each
 * side's text and ids stay with their own field.
 */
package com.syrivel.android.map.panels;

import android.content.Context;
import android.support.transition.ChangeBounds;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrivel.android.R;

import java.util.HashMap;

public class RouteSelector extends FrameLayout {

    /**
     * Marks a side with no booth or entity chosen; both maps start with it for FROM and TO.
     */
    private static final String INVALID_ID = "";

    private TextView fromButton;
    private View fromButtonHolder;
    private TextView toButton;
    private ImageView toButtonIcon;
    private View toButtonHolder;
    private ViewGroup locationGroup;
    private ImageButton swapButton;

    private OnRouteSelectorListener listener;

    /**
     * True while the from field is above the to field; the swap button toggles it and
     * resetOriginalOrder restores it.
     */
    private boolean originalOrder = true;

    private final HashMap<LocationSelectorType, String> boothIds = new HashMap<LocationSelectorType, String>() {{
        put(LocationSelectorType.FROM, INVALID_ID);
        put(LocationSelectorType.TO, INVALID_ID);
    }};

    private final HashMap<LocationSelectorType, String> entityIds = new HashMap<LocationSelectorType, String>() {{
        put(LocationSelectorType.FROM, INVALID_ID);
        put(LocationSelectorType.TO, INVALID_ID);
    }};

    public RouteSelector(Context context) {
        this(context, null);
    }

    public RouteSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouteSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.route_selector, this);

        fromButton = findViewById(R.id.route_selector_from);

        fromButtonHolder = findViewById(R.id.route_selector_from_holder);

        toButton = findViewById(R.id.route_selector_to);

        toButtonIcon = findViewById(R.id.route_selector_to_icon);

        toButtonHolder = findViewById(R.id.route_selector_to_holder);

        locationGroup = findViewById(R.id.route_selector_from_to);

        swapButton = findViewById(R.id.route_selector_swap);

        fromButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                locationClicked(LocationSelectorType.FROM, fromButton.getText().toString().toString());
            }
        });

        toButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                locationClicked(LocationSelectorType.TO, toButton.getText().toString());
            }
        });

        // Swap the order of the two fields
        swapButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                originalOrder = !originalOrder;
                // The transition must begin before the views are moved, so that ChangeBounds
                // animates the change of positions.
                TransitionManager.beginDelayedTransition(locationGroup, new ChangeBounds());
                rearrangeFromToFields();
                // Rotating by 180 one way and then back the other returns the button to its
                // starting angle after two swaps.
                swapButton.animate().rotationBy(originalOrder ? -180 : 180)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
                locationsSwapped(originalOrder);
            }
        });
    }

    /**
     * Removing a holder and adding it back puts it last in the group: the to holder in original
     * order, the from holder when swapped. The to field's icon and hint follow the order, asking
     * for a destination in original order and for a starting point when swapped.
     */
    private void rearrangeFromToFields() {
        if (originalOrder) {
            locationGroup.removeView(toButtonHolder);
            toButtonIcon.setImageResource(R.drawable.ic_route_selector_choose_destination);
            toButton.setHint(getContext().getString(R.string.search_view_to_choose_destination));
        } else {
            locationGroup.removeView(fromButtonHolder);
            toButtonIcon.setImageResource(R.drawable.ic_route_selector_choose_starting_point);
            toButton.setHint(getContext().getString(R.string.search_view_to_choose_starting_point));
        }
        locationGroup.addView(originalOrder ? toButtonHolder : fromButtonHolder);
    }

    public boolean setLocation(final LocationSelectorType locationSelectorType, final String name,
                               final String entityId, final String boothId) {

        // NONE counts as the opposite of FROM here, so it is checked against the from side.
        final LocationSelectorType other = locationSelectorType == LocationSelectorType.FROM ? LocationSelectorType.TO
                : LocationSelectorType.FROM;

        // Do not allow the same entity or booth to be selected as both source and destination.
        if (entityIds.get(other).equals(entityId) || (!TextUtils.isEmpty(boothId) && boothIds.get(other).equals(boothId))) {
            // On a clash a toast is shown and nothing is stored; for example, choosing entity A
            // for TO while FROM already holds A returns false. An empty booth id skips the booth
            // check, so the entity id is the only possible match then.
            Toast.makeText(getContext(), R.string.search_view_start_and_destination_are_same, Toast.LENGTH_SHORT).show();
            return false;
        }

        entityIds.put(locationSelectorType, entityId);
        // Empty booth ids are stored as the invalid marker.
        boothIds.put(locationSelectorType, TextUtils.isEmpty(boothId) ? INVALID_ID : boothId);

        setLocationText(locationSelectorType, name);

        return true;

    }

    /**
     * Both ids go back to the invalid marker for any side; for NONE the ids are cleared but no
     * field text changes.
     */
    public void clearLocation(final LocationSelectorType locationSelectorType) {
        entityIds.put(locationSelectorType, INVALID_ID);
        boothIds.put(locationSelectorType, INVALID_ID);
        if (locationSelectorType == LocationSelectorType.FROM || locationSelectorType == LocationSelectorType.TO) {
            setLocationText(locationSelectorType, "");
        }
    }


    protected void setLocationText(final LocationSelectorType locationSelectorType, final String name) {
        switch (locationSelectorType) {
            case FROM:
                fromButton.setText(name);
                break;
            case TO:
                toButton.setText(name);
                break;
        }
    }

    public void setListener(final OnRouteSelectorListener listener) {
        this.listener = listener;
    }

    protected void locationClicked(final LocationSelectorType locationSelectorType, final String locationHint) {
        if (listener != null) {
            listener.onRouteSelectorClicked(locationSelectorType, locationHint);
        }
    }

    protected void locationsSwapped(boolean orderIsUnchanged) {
        if (listener != null) {
            listener.onLocationsSwapped(orderIsUnchanged);
        }
    }

    /**
     * Restores the original layout without the transition and without notifying the listener; it
     * does nothing if the order is already original.
     */
    public void resetOriginalOrder() {
        if (!originalOrder) {
            originalOrder = true;
            rearrangeFromToFields();
        }
    }

    /**
     * NONE names no field: setLocation and clearLocation store ids under it without changing
     * either field's text.
     */
    public enum LocationSelectorType {
        NONE,
        FROM, TO
    }

    public interface OnRouteSelectorListener {
        /**
         * locationHint carries the tapped field's current text.
         */
        void onRouteSelectorClicked(LocationSelectorType locationSelectorType, String locationHint);

        /**
         * orderIsUnchanged is true when the fields are back in their original order.
         */
        void onLocationsSwapped(boolean orderIsUnchanged);
    }
}
