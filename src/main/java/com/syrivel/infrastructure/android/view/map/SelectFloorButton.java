/*
 * Image button that lets the user switch floorplans on the map view it is given, or hides itself
 * when there are not at least two floorplans.
 */
package com.syrivel.infrastructure.android.view.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.syrivel.android.map.FloorPlanSelector;
import com.syrivel.infrastructure.android.floorplan.AndroidFloorplanProvider;

@SuppressLint("AppCompatCustomView")
public class SelectFloorButton extends ImageButton {
    public SelectFloorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a floorplan provider just to count the floorplans. With more than one, a click opens
     * FloorPlanSelector for the map's current floorplan, and the chosen identifier is loaded into
     * the map view. With one or none, the button is removed from layout with GONE.
     */
    public void setMapView(final MapViewLayout mapView) {
        AndroidFloorplanProvider fp = new AndroidFloorplanProvider(getContext());
        if (fp.getFloorplanCount()>1) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new FloorPlanSelector(getContext(), mapView.getCurrentFloorPlan(), new FloorPlanSelector.OnFloorPlanSelectorListener() {
                        @Override
                        public void onFloorPlanSelected(@NonNull String floorplanIdentifier) {
                            mapView.loadFloorplan(floorplanIdentifier);
                        }
                    });
                }
            });
        } else {
            setVisibility(View.GONE);
        }
    }
}
