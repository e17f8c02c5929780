/*
 * Listens for geozone clicks and, for geozones of type Marker, looks up the marker through a
 * freshly created data provider keyed by the geozone's foreign ID. Other types are ignored.
 */
package com.syrivel.infrastructure.android.view.map.component;

import android.content.Context;

import com.syrivel.common.event.EventBus;
import com.syrivel.domain.entity.Geozone;
import com.syrivel.domain.map.event.OnGeozoneClickedEvent;
import com.syrivel.domain.map.listener.GeozoneClickedListener;
import com.syrivel.infrastructure.android.dataprovider.MarkerDataProvider;

public class MarkerComponent implements GeozoneClickedListener {

    private Context context;
    private EventBus eventBus;

    public MarkerComponent(Context context, EventBus eventBus) {
        this.context = context;
        this.eventBus = eventBus;
    }

    @Override
    public void onGeozoneClicked(Geozone geozone) {
        // The null check comes first because equals is called on the type itself.
        if (geozone.getType() != null && geozone.getType().equals("Marker")) {
            MarkerDataProvider markerDataProvider = new MarkerDataProvider(context);
            markerDataProvider.getMarkerByGeozoneID(geozone.getForeignID());
        }

    }

    @Override
    public void listenTo(EventBus eventBus) {
        eventBus.register(OnGeozoneClickedEvent.class, this);
    }
}
