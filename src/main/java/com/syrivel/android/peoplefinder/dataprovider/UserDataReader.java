/*
 * Stores and looks up shared-location records in the local user-data store. onSaveSharedLocation
 * parses a server JSON response into a SharedLocationData. It then queries for a record with the
 * same target id and the SHARED_LOCATION type, and inserts the new one only when that query
 * reports failure. onLoadSharedLocation runs the same filtered query and hands the result straight
 * to the caller's strategy.
 */
package com.syrivel.android.peoplefinder.dataprovider;

import android.content.Context;

import com.syrivel.domain.entity.userdata.SharedLocationData;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.dataprovider.query.UserDataQuery;

import java.util.Date;

import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves/read People Finder data in local database
 */
public class UserDataReader {

    /**
     * org.json getString returns this text when the value is JSON null.
     */
    public static final String NULL_JSON_VALUE = "null";
    public static final String SHARER_USER_ID = "user_id";
    public static final String SHARER_FULL_NAME = "sharer_full_name";
    public static final String SHARER_PROFILE_URL = "sharer_profile_url";
    public static final String SHARER_PHOTO_URL = "sharer_photo_url";
    public static final String GEOLOC = "geoloc";
    public static final String BOOTH_ID = "booth_id";
    private final Context context;

    public UserDataReader(Context context) {
        this.context = context;
    }

    public void onSaveSharedLocation(String sharedLocationID, String response, final UserDataProvider.ResultStrategy strategy) {

        try {
            JSONObject jsonResponse = new JSONObject(response);

            // NumberUtils.toInt gives 0 for a null or non-numeric id.
            int id = NumberUtils.toInt(sharedLocationID);
            // getString throws JSONException for a missing key, which skips the save and any
            // callback.
            String fullName = jsonResponse.getString(SHARER_FULL_NAME);
            String photoUrl = jsonResponse.getString(SHARER_PHOTO_URL);
            String sharerProfileUrl = jsonResponse.getString(SHARER_PROFILE_URL);
            String geoloc = jsonResponse.getString(GEOLOC);
            if ( geoloc.equals(NULL_JSON_VALUE) ) {
                geoloc = "";
            }
            // A missing or non-numeric booth id reads as -1 and is then stored as null. A real
            // booth id of -1 is treated the same way.
            Integer boothId = jsonResponse.optInt(BOOTH_ID, -1);
            if (boothId == -1) boothId = null;

            JSONObject userDataJsonObject = new JSONObject();
            // The numeric shared-location id is stored under the user_id key.
            userDataJsonObject.put(SHARER_USER_ID, id);
            userDataJsonObject.put(SHARER_FULL_NAME, fullName);
            userDataJsonObject.put(SHARER_PHOTO_URL, photoUrl);
            userDataJsonObject.put(SHARER_PROFILE_URL, sharerProfileUrl);

            SharedLocationData newData = new SharedLocationData(userDataJsonObject.toString(), geoloc, fullName,
                    new Date(), TargetType.SHARED_LOCATION, id, boothId);

            UserDataQuery userDataQuery = UserDataQuery.newQuery(context);
            // Looks for a stored record with this target id and the SHARED_LOCATION type, using
            // the same filters as onLoadSharedLocation.
            userDataQuery.forClass(newData.getClassType()).andGroupName(newData.getGroupType())
                    .filter(DataField.ColumnType.TARGET_ID, newData.getTargetID())
                    .filter(DataField.ColumnType.TARGET_TYPE, TargetType.SHARED_LOCATION.toString())
                    .execute(createUserDataResultStrategy(newData, strategy), SharedLocationData.FACTORY);

        } catch (JSONException e) {
            // Parse errors are only printed, and the caller's strategy is not called.
            e.printStackTrace();
        }

    }

    private UserDataProvider.ResultStrategy<SharedLocationData> createUserDataResultStrategy(final SharedLocationData newData, final UserDataProvider.ResultStrategy strategy) {
        return new UserDataProvider.ResultStrategy<SharedLocationData>() {
            // On success no insert happens, and the caller's strategy is never called.
            @Override
            public void onSuccess(SharedLocationData data) {

            }

            @Override
            public void onFail() {
                UserDataProvider.insert(context, newData);
                // The caller is told of success only after the insert, and receives the freshly
                // built record.
                strategy.onSuccess(newData);
            }
        };
    }

    public void onLoadSharedLocation(String sharedLocationID, UserDataProvider.ResultStrategy strategy) {
        SharedLocationData myPanData = new SharedLocationData();
        // Only the target id is set here. The otherwise empty object supplies the class type,
        // group type and id for the same filters used when saving.
        myPanData.setTargetID(NumberUtils.toInt(sharedLocationID));

        UserDataQuery userDataQuery = UserDataQuery.newQuery(context);
        userDataQuery.forClass(myPanData.getClassType()).andGroupName(myPanData.getGroupType())
                .filter(DataField.ColumnType.TARGET_ID, myPanData.getTargetID())
                .filter(DataField.ColumnType.TARGET_TYPE, TargetType.SHARED_LOCATION.toString())
                .execute(strategy, SharedLocationData.FACTORY);
    }

}
