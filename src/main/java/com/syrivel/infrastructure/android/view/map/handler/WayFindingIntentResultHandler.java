/*
 * Turns a way-finding result Intent into one way-finding-selected event with an origin and a
 * destination. Each end is read from four extras, prefixed ORIGIN_ or DESTINATION_, and resolved
 * by its own PositionResolver. The resolver uses the stored user position, a geozone lookup, or an
 * asynchronous shared-location query. The resolvers are chained: the destination starts only after
 * the origin reports, so the event is pushed once both are known, and if either query fails
 * nothing is pushed.
 */
package com.syrivel.infrastructure.android.view.map.handler;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.geolocalization.peoplefinder.SharedLocationUtils;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.entity.userdata.SharedLocationData;
import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.domain.map.utils.MapPositionResolver;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.dataprovider.query.UserDataQuery;

public class WayFindingIntentResultHandler implements IntentResultHandler {

    private Context context;
    private Intent data;

    /**
     * Package-private; IntentResultHandlerResolver creates this handler for the way-finding result
     * code.
     */
    WayFindingIntentResultHandler(Context context, Intent data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void handle(final EventBus eventBus, final EventFactory eventFactory) {

        String originName = data.getStringExtra("ORIGIN_NAME");
        String originForeignId = data.getStringExtra("ORIGIN_FOREIGN_ID");
        String originPhotoName = data.getStringExtra("ORIGIN_SHARED_LOCATION_PHOTO");
        String originProfileURL = data.getStringExtra("ORIGIN_SHARED_PROFILE_URL");

        String destinationName = data.getStringExtra("DESTINATION_NAME");
        String destinationForeignId = data.getStringExtra("DESTINATION_FOREIGN_ID");
        String destinationPhotoName = data.getStringExtra("DESTINATION_SHARED_LOCATION_PHOTO");
        String destinationProfileURL = data.getStringExtra("DESTINATION_SHARED_PROFILE_URL");

        // Both ends share one MapPositionResolver; only the extras held by each PositionResolver
        // differ.
        MapPositionResolver mapPositionResolver = new MapPositionResolver(context);
        final PositionResolver originPositionResolver = new PositionResolver(context, mapPositionResolver,
                originName, originForeignId, originProfileURL, originPhotoName);
        final PositionResolver destinationPositionResolver = new PositionResolver(context, mapPositionResolver,
                destinationName, destinationForeignId, destinationProfileURL, destinationPhotoName);

        // Nesting the callbacks orders the work as origin first, then destination, then the push.
        // The origin values are final so the inner callback can capture them.
        originPositionResolver.process(context, new PositionResolver.ResolverResult() {
            @Override
            public void onResult(final MapPosition originPosition, final SharedLocation originShareLocation) {
                destinationPositionResolver.process(context, new PositionResolver.ResolverResult() {
                    @Override
                    public void onResult(MapPosition destinationPosition, SharedLocation destinationShareLocation) {
                        // The event carries one SharedLocation. The destination's is used when
                        // present, the origin's when not, and it stays null when neither end came
                        // from a shared location.
                        if(destinationShareLocation == null){
                            destinationShareLocation = originShareLocation;
                        }
                        eventBus.push(eventFactory.newOnWayFindingSelected(originPosition, destinationPosition, destinationShareLocation, false));
                    }
                });
            }
        });

    }

    /**
     * Holds one end's extras and reports its position through ResolverResult, either synchronously
     * or from a query callback.
     */
    private static class PositionResolver {

        private String labelName;
        private String foreignID;
        private Context context;
        private String photoName;
        private String profileURL;
        private MapPositionResolver positionResolver;

        public PositionResolver(Context context, MapPositionResolver positionResolver,
                                String labelName, String foreignID, String profileURL, String photoName) {
            this.context = context;
            this.positionResolver = positionResolver;
            this.labelName = labelName;
            this.foreignID = foreignID;
            this.profileURL = profileURL;
            this.photoName = photoName;
        }

        /**
         * shareLocation is null unless the position was built from a shared-location query.
         */
        interface ResolverResult {
            void onResult(MapPosition position, SharedLocation shareLocation);
        }

        /**
         * The context argument is used for the label comparison and the query, while the context
         * field is used by the converter in createResultStrategy; handle passes the same object to
         * both.
         */
        void process(Context context, final ResolverResult resultCall) {
            // A label equal to the localized "my position" button text selects the stored
            // position; labelName must not be null, since equals is called on it.
            if (labelName.equals(context.getString(R.string.map_wayfinding_my_position_button))) {
               // The stored position is returned as is, with no SharedLocation.
               MapPosition position =  MapPositionPersistentStorage.loadAsMapPosition(context);
               resultCall.onResult(position, null);
            } else {
                // With no profile URL the end is a plain geozone, resolved synchronously from its
                // foreign id and label.
                if (StringUtils.isNullOrEmpty(profileURL)) {
                    MapPosition position = positionResolver.newPositionFromGeozone(foreignID, labelName);
                    resultCall.onResult(position, null);
                } else {
                    // The foreign id is matched against the user-data ID column, and the result
                    // arrives later through the strategy.
                    UserDataQuery.newQuery(context)
                            .filter(DataField.ColumnType.ID, foreignID)
                            .execute(createResultStrategy(labelName, photoName, profileURL, resultCall), SharedLocationData.FACTORY);
                }
            }
        }


        private UserDataProvider.ResultStrategy createResultStrategy(final String geoZoneName,
                                                                     final String photoName,
                                                                     final String profileURL,
                                                                     final ResolverResult resultCall) {
            return new UserDataProvider.ResultStrategy<SharedLocationData>() {
                @Override
                public void onSuccess(SharedLocationData userData) {
                    MapPosition position = SharedLocationUtils.newFactory()
                            .newConverter(context)
                            .fromData(userData);

                    // The SharedLocation repeats the converted position along with this end's
                    // label, photo and profile URL.
                    SharedLocation sharedLocation = new SharedLocation(position, geoZoneName, photoName, profileURL);
                    resultCall.onResult(position, sharedLocation);
                }

                @Override
                public void onFail() {}
            };
        }
    }
}
