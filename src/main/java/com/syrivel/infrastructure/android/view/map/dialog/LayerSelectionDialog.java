/*
 * Puts the layer filter dialog behind the domain Dialog interface. It holds the context, the layer
 * list and the change listener until show is called, then passes them to the dialog.
 */
package com.syrivel.infrastructure.android.view.map.dialog;

import android.content.Context;

import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.dialog.Dialog;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.infrastructure.android.view.map.layer.Layer;
import com.syrivel.infrastructure.android.view.map.layer.LayersFilterDialog;
import com.syrivel.infrastructure.android.view.map.layer.LayersListView;

import java.util.List;

public class LayerSelectionDialog implements Dialog {
    private EventBus eventBus;
    private EventFactory eventFactory;
    private android.content.Context context;
    /**
     * Held by reference, so changes made to this list before show are what the dialog receives.
     */
    private List<Layer> layers;
    private LayersListView.LayersChangedListener layersChangedListener;

    public LayerSelectionDialog(EventBus eventBus, EventFactory eventFactory,
                                Context context, List<Layer> layers,
                                LayersListView.LayersChangedListener layersChangedListener) {
        this.eventBus = eventBus;
        this.eventFactory = eventFactory;
        this.context = context;
        this.layers = layers;
        this.layersChangedListener = layersChangedListener;
    }

    /**
     * Passes the stored context, list and listener to the static LayersFilterDialog.showDialog.
     * Layer changes the user makes reach the caller only through layersChangedListener.
     */
    public void show() {
        LayersFilterDialog.showDialog(context, layers, layersChangedListener);
    }
}
