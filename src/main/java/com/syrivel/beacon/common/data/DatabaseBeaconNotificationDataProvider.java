/*
 * Both lookups run SQL stored in string resources against the show database through
 * SQLiteQueryFactory, bind one named parameter, and build each row with NotificationTemplate.
 */
package com.syrivel.beacon.common.data;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.beacon.common.R;
import com.syrivel.beacon.common.beacon.BeaconNotification;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

import java.util.List;

/**
 * Beacon notifications stored in the show database (table beacon_notification).
 */
public class DatabaseBeaconNotificationDataProvider implements BeaconNotificationDataProvider {

    @Override
    public void retrieveNotification(int notificationId, NotificationFinderStrategy notificationFinderStrategy, Context context) {
        BeaconNotification notification = SQLiteQueryFactory
                .buildShowDataQuery(context, R.string.sql_select_beacon_notification_by_id)
                .addParam(":id", notificationId)
                .applyTemplate(new NotificationTemplate(), null);
        if (notification != null) {
            notificationFinderStrategy.processNotification(notification);
        }
    }

    /**
     * @return the notifications attached to a beacon
     */
    public List<BeaconNotification> findNotificationsOfBeacon(int beaconId, Context context) {
        // Gives one notification per row the beacon query returns.
        return SQLiteQueryFactory
                .buildShowDataQuery(context, R.string.sql_select_beacon_notifications_by_beacon_id)
                .addParam(":beacon_id", beaconId)
                .list(new NotificationTemplate());
    }

    /**
     * Reads each notification by column position, so the selected columns in both SQL resources
     * must follow this order. The order is two integers, three strings, then two date-time strings
     * that SQLiteQueryUtils.parseDateTime parses.
     */
    private static class NotificationTemplate implements SQLiteQuery.SqliteTemplate<BeaconNotification> {
        @Override
        public BeaconNotification execute(Cursor cursor) throws Exception {
            // execute is declared to throw Exception, so a cursor or date-parsing error goes up to
            // the query code instead of being handled here.
            return new BeaconNotification(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), SQLiteQueryUtils.parseDateTime(cursor.getString(5)),
                    SQLiteQueryUtils.parseDateTime(cursor.getString(6)));
        }
    }
}
