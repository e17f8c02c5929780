// Stand-in for the phone's calendar provider (authority com.android.calendar), which Robolectric lacks: in memory, one
// owner-level local calendar "Phone"; Calendars query, Events insert and update by id, Instances query by title, calendar, start, end.
package com.syrivel.shadows;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

public class PhoneCalendarProvider extends ContentProvider {

    private final List<ContentValues> events = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The events written so far, in insertion order (event id = position + 1). */
    public List<ContentValues> events() {
        return events;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        String table = uri.getPathSegments().get(0);
        if (table.equals("calendars")) {
            ContentValues phone = new ContentValues();
            phone.put(CalendarContract.Calendars._ID, 1L);
            phone.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Phone");
            phone.put(CalendarContract.Calendars.OWNER_ACCOUNT, "Phone");
            phone.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            phone.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            addRow(cursor, projection, phone);
        } else if (table.equals("instances")) {
            // Unlike the phone's provider, the selection string is ignored: args must hold the
            // title, calendar id, start and end in this order, and each is compared with the
            // stored value as text.
            String[] keys = {CalendarContract.Events.TITLE, CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND};
            for (int i = 0; i < events.size(); i++) {
                boolean match = true;
                for (int k = 0; k < keys.length; k++) match &= args[k].equals(events.get(i).getAsString(keys[k]));
                if (!match) continue;
                ContentValues instance = new ContentValues(events.get(i));
                instance.put(CalendarContract.Instances.EVENT_ID, i + 1L);
                addRow(cursor, projection, instance);
            }
        }
        return cursor;
    }

    private static void addRow(MatrixCursor cursor, String[] projection, ContentValues values) {
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) row[i] = values.get(projection[i]);
        cursor.addRow(row);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        events.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, events.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        events.get((int) ContentUris.parseId(uri) - 1).putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is deleted and 0 is returned, where the phone's provider removes the matching
        // rows and returns their count.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
