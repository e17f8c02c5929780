/*
 * Turns a location-search result Intent into a search-location-selected event. When a
 * shared-profile URL is present, the position comes from an asynchronous user-data query, and the
 * event also carries a SharedLocation holding the name, photo and profile URL. Otherwise the
 * position is resolved straight from the geozone and the event carries null. On success, each
 * handle call leads to one push; if the query fails, nothing is pushed.
 */
package com.syrivel.infrastructure.android.view.map.handler;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.geolocalization.peoplefinder.SharedLocationUtils;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.entity.userdata.SharedLocationData;
import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.domain.map.utils.MapPositionResolver;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.dataprovider.query.UserDataQuery;

class SearchIntentResultHandler implements IntentResultHandler {

    private Context context;
    private Intent data;

    SearchIntentResultHandler(Context context, Intent data){
        this.context = context;
        this.data = data;
    }

    public void handle(final EventBus eventBus, final EventFactory eventFactory){
        // getStringExtra returns null for any key the Intent lacks, so each of these four values
        // may be null.
        String geoZoneName = data.getStringExtra("GEOZONE_NAME");
        String geoZoneForeignId = data.getStringExtra("GEOZONE_FOREIGN_ID");
        String photoName = data.getStringExtra("SHARED_LOCATION_PHOTO");
        String profileURL = data.getStringExtra("SHARED_PROFILE_URL");

        // A null or empty profile URL sends the call to the synchronous geozone branch.
        if(StringUtils.isNotNullAndNotEmpty(profileURL)){
            // In this branch the geozone foreign id is the value matched against the user-data ID
            // column.
            UserDataQuery.newQuery(context)
                    .filter(DataField.ColumnType.ID, geoZoneForeignId)
                    .execute(createResultStrategy(eventBus, eventFactory, geoZoneName, photoName, profileURL), SharedLocationData.FACTORY);
        }
        else{
            MapPosition position = new MapPositionResolver(context).newPositionFromGeozone(geoZoneForeignId, geoZoneName);
            // Pushed synchronously, with no SharedLocation because the result is a plain geozone.
            eventBus.push(eventFactory.newSearchLocationSelectedEvent(position, null, false));
        }
    }

    private UserDataProvider.ResultStrategy createResultStrategy(final EventBus eventBus,
                                                                 final EventFactory eventFactory,
                                                                 final String geoZoneName,
                                                                 final String photoName,
                                                                 final String profileURL) {
        return new UserDataProvider.ResultStrategy<SharedLocationData>() {
            @Override
            public void onSuccess(SharedLocationData userData) {
                // The query's SharedLocationData is converted to a map position, which is then
                // used both in the event and inside the SharedLocation.
                MapPosition position = SharedLocationUtils.newFactory()
                                                        .newConverter(context)
                                                        .fromData(userData);
                SharedLocation sharedLocation = new SharedLocation(position, geoZoneName, photoName, profileURL);
                eventBus.push(eventFactory.newSearchLocationSelectedEvent(position, sharedLocation, false));
            }

            @Override
            public void onFail() { }
        };
    }
}
