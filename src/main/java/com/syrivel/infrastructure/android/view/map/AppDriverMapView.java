/*
 * Wraps an inflated MapViewContainer so the view-composition code can place a map. The constructor
 * copies the floorplan id and the list-button action from the node into the container. addTo hands
 * the container, not this wrapper, to the parent group.
 */
package com.syrivel.infrastructure.android.view.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrivel.android.R;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.plist.XMLNode;

public class AppDriverMapView implements IView<View> {

    public MapViewContainer container;

    public AppDriverMapView(Context context, XMLNode node) {
        // Inflated with no root, so the container has no parent until addTo places it.
        container = (MapViewContainer) LayoutInflater.from(context).inflate(R.layout.map_container_layout, null);
        container.setFloorplanID(node.getAttribute("mapForeignId"));
        container.setListButtonAction(node.getAttribute("listButtonAction"));
    }

    @Override
    public void apply(IViewBehavior<View> renderer, XMLNode node) {
        // not implemented
    }

    @Override
    public void addTo(IViewGroup<View> container) {
        // this.container is the map field, while the parameter with the same name is the target
        // group.
        container.add(this.container);
    }

    @Override
    public void register(ViewGroup parent) {

    }
}
