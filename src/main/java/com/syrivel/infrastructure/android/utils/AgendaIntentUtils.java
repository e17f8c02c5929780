/*
 * Reads the event and appointment ids from intent extras and turns a missing extra into an empty
 * string, so the returned value is never null.
 */
package com.syrivel.infrastructure.android.utils;

import android.content.Intent;

public class AgendaIntentUtils {

    public static String extractEventID(Intent intent) {
        // getStringExtra gives null when the EVENT_ID extra is absent or is not a string.
        String eventID = intent.getStringExtra("EVENT_ID");
        if (eventID == null) {
            eventID = "";
        }
        return eventID;
    }

    public static String extractAppointmentID(Intent intent) {
        // Same null-to-empty rule, applied to the APPOINTMENT_ID extra.
        String appointmentID = intent.getStringExtra("APPOINTMENT_ID");
        if (appointmentID == null) {
            appointmentID = "";
        }
        return appointmentID;
    }
}
