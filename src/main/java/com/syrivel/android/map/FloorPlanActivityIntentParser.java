/*
 * Reads the extras that open the floor-plan screen: the floor id, a page id and a target booth id,
 * with the booth id taken from "targetParameterValue" and, when that is empty, from
 * "ROUTE_TO_BOOTH". When "ROUTE_TO_SHARED_LOCATION" is given, the constructor queries stored user
 * data for that shared-location id and converts any match into a SharedLocation. The activity then
 * reads these through the getters and has* checks. The shared location is set only from the
 * query's success callback, so it remains null on failure or before that callback runs.
 */
package com.syrivel.android.map;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syrivel.android.R;
import com.syrivel.android.common.json.JSONUtils;
import com.syrivel.atouch.domain.geolocalization.peoplefinder.SharedLocationUtils;
import com.syrivel.common.util.HashUtil;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.domain.Constants;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.entity.userdata.SharedLocationData;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.dataprovider.query.UserDataQuery;
import com.syrivel.infrastructure.android.view.Toaster;

public class FloorPlanActivityIntentParser {
    private final Bundle intentParams;

    private String floorId, pageId, boothId;
    private Context context;
    private SharedLocation sharedLocation;

    public FloorPlanActivityIntentParser(Context context, @NonNull Bundle intentParams) {
        this.context = context;
        this.intentParams = intentParams;

        floorId = intentParams.getString("FLOORPLAN_NAME");
        pageId = intentParams.getString("PAGE_KEY");
        boothId = intentParams.getString("targetParameterValue");
        // An empty "targetParameterValue" falls back to the "ROUTE_TO_BOOTH" extra.
        if (TextUtils.isEmpty(boothId)) {
            boothId = intentParams.getString("ROUTE_TO_BOOTH");
        }

        // Runs last, after the plain string extras are read.
        parseSharedLocation();
    }

    public String getFloorId() {
        return floorId;
    }

    public String getBoothId() {
        return boothId;
    }

    public String getPageId() {
        return pageId;
    }

    public boolean hasBoothId() {
        return !TextUtils.isEmpty(boothId);
    }

    public SharedLocation getSharedLocation() {
        return sharedLocation;
    }

    /**
     * False until a successful query has produced a non-null SharedLocation.
     */
    public boolean hasSharedLocation() {
        return sharedLocation != null;
    }

    private void parseSharedLocation() {
        final String targetSharedId = intentParams.getString("ROUTE_TO_SHARED_LOCATION");
        if (!TextUtils.isEmpty(targetSharedId)) {
            final SharedLocationData sharedLocationData = new SharedLocationData();
            // Filters user data by the shared-location class and group, target type
            // SHARED_LOCATION and the given target id.
            UserDataQuery.newQuery(context)
                    .forClass(sharedLocationData.getClassType())
                    .andGroupName(sharedLocationData.getGroupType())
                    .filter(DataField.ColumnType.TARGET_TYPE, TargetType.SHARED_LOCATION.toString())
                    .filter(DataField.ColumnType.TARGET_ID, targetSharedId)
                    .execute(new UserDataProvider.ResultStrategy<SharedLocationData>() {
                        @Override
                        public void onSuccess(SharedLocationData result) {
                            sharedLocation = createRouteToSharedLocation(result);
                        }

                        @Override
                        public void onFail() {
                            // On failure a message is shown and sharedLocation stays null.
                            Toaster.newFailedMessage(context, R.string.cannot_display_sharedLocation).show();
                        }
                    }, SharedLocationData.FACTORY);
        }
    }

    /**
     * Returns null when the converted position equals MapPosition.NULL. The photo path joins the
     * shared-location folder name with the MD5 hash of the sharer photo URL, and stays empty when
     * there is no URL.
     */
    private SharedLocation createRouteToSharedLocation(SharedLocationData sharedLocationData) {
        final MapPosition position = SharedLocationUtils.newFactory().newConverter(context).fromData(sharedLocationData);

        if (position.notEquals(MapPosition.NULL)) {
            String photoPath = Constants.EMPTY_STRING;
            final String sharerPhotoUrl = JSONUtils.getFieldFromJSON(sharedLocationData.getUserDataJSON(), "sharer_photo_url");
            if (!TextUtils.isEmpty(sharerPhotoUrl)) {
                photoPath = FileUtil.concatFileName(context.getString(R.string.shared_location_folder_name), HashUtil.hashMD5(sharerPhotoUrl));
            }
            final String sharerProfileUrl = JSONUtils.getFieldFromJSON(sharedLocationData.getUserDataJSON(), "sharer_profile_url");
            return new SharedLocation(position, sharedLocationData.getFullName(), photoPath, sharerProfileUrl);
        }

        return null;
    }
}
