/*
 * Shares the device's last stored map position with another user. It reads the target id from the
 * "TargetUserID" extra and loads the persisted geolocation. The position is rebuilt as a
 * MapPosition labelled as "my position", and ShareLocationAsyncTask then sends it.
 */
package com.syrivel.android.peoplefinder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrivel.android.peoplefinder.R;
import com.syrivel.android.peoplefinder.task.ShareLocationAsyncTask;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;

/**
 * This receives the intent for sharing our stored position with another user
 * using web service request.
 */
public class RequestLocationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Same extra key that ShareLocationBroadcastReceiver puts on its REQUEST_LOCATION
        // broadcast.
        String targetUserID = intent.getStringExtra("TargetUserID");

        // Uses whatever position was last persisted, not a fresh location fix.
        GeolocationPosition geolocationPosition = MapPositionPersistentStorage.load(context);
        // Keeps the x, y and floorplan of the stored position. The label is taken from the
        // map_wayfinding_my_position_button string resource.
        MapPosition position = MapPosition.newPosition(
                geolocationPosition.getX(),
                geolocationPosition.getY(),
                geolocationPosition.getFloorplan(),
                context.getString(R.string.map_wayfinding_my_position_button));

        // The target id is the AsyncTask parameter; the sending runs on the task's background
        // thread.
        new ShareLocationAsyncTask(context, position).execute(targetUserID);
    }
}
