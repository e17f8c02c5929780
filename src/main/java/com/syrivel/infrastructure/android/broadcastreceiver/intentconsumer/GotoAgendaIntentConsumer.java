/*
 * Turns agenda broadcasts into agenda screens. Adding an event starts the add form that matches
 * the event type, and viewing or editing an appointment both start the edit screen for the
 * extracted event id. Viewing the agenda rebroadcasts a go-to-agenda intent instead of starting an
 * activity.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.activity.agenda.AddCustomAppointmentActivity;
import com.syrivel.infrastructure.android.activity.agenda.AddExhibitorActivity;
import com.syrivel.infrastructure.android.activity.agenda.AddSessionActivity;
import com.syrivel.infrastructure.android.intent.AgendaIntentFactory;
import com.syrivel.infrastructure.android.utils.AgendaIntentUtils;

public class GotoAgendaIntentConsumer extends AbstractIntentConsumer {

    @Override
    protected boolean canConsumeAction(String action, Intent intent) {
        return "com.syrivel.android.intent.ADD_TO_AGENDA".equals(action) ||
                "com.syrivel.android.intent.VIEW_APPOINTMENT".equals(action) ||
                "com.syrivel.android.intent.EDIT_APPOINTMENT".equals(action) ||
                "com.syrivel.android.intent.VIEW_AGENDA".equals(action);
    }

    @Override
    protected void doConsume(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.syrivel.android.intent.ADD_TO_AGENDA".equals(action)) {
            context.startActivity(buildAddEventIntent(context, intent));
        } else if ("com.syrivel.android.intent.VIEW_APPOINTMENT".equals(action) || "com.syrivel.android.intent.EDIT_APPOINTMENT".equals(action)) {
            context.startActivity(AgendaIntentFactory.buildGoToEditAppointmentIntent(context, AgendaIntentUtils.extractEventID(intent)));
        } else if ("com.syrivel.android.intent.VIEW_AGENDA".equals(action)) {
            // Broadcast rather than started, so the agenda navigation is left to whichever
            // receiver handles the built intent.
            context.sendBroadcast(AgendaIntentFactory.buildGoToAgendaIntent(context));
        }
    }

    /**
     * Build intent to start AddAppointmentActivity type Activity.
     *
     * @param context The context to use.
     * @return The built intent.
     */
    private static Intent buildAddEventIntent(Context context, Intent intent) {
        // Retrieve event extras
        String eventID = AgendaIntentUtils.extractEventID(intent);
        // The type read here decides the activity in resolveActivityClassToStart; any type other
        // than EXHIBITOR or SESSION opens the custom appointment form.
        Appointment.AgendaAppointmentType eventType = Appointment.AgendaAppointmentType.fromString(intent.getStringExtra("EVENT_TYPE"));

        // Create intent
        Class<?> activityClass = resolveActivityClassToStart(eventType);
        Intent intentToSend = new Intent(context, activityClass);
        // setFlags replaces any flags; NEW_TASK lets the activity start from the receiver's
        // context.
        intentToSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentToSend.putExtra("EVENT_ID", eventID);

        // Deeplink with activ touch
        if (StringUtils.isNotNullAndNotEmpty(intent.getStringExtra("activ_touch_request_info_date"))) {
            // The request date and go-home marker that ActiveTouchConsumer.openAgendaForm adds are
            // copied only when non-empty, so ordinary add-to-agenda broadcasts carry neither.
            intentToSend.putExtra("activ_touch_request_info_date", intent.getStringExtra("activ_touch_request_info_date"));
        }

        if (StringUtils.isNotNullAndNotEmpty(intent.getStringExtra("activ_touch_request_go_home"))) {
            intentToSend.putExtra("activ_touch_request_go_home", intent.getStringExtra("activ_touch_request_go_home"));
        }

        NavigationIntentReceiverUtil.copyBroadcastedIntentExtrasInIntent(intent, intentToSend, "EVENT_START", "EVENT_END", "dateFilter");

        return intentToSend;
    }

    /**
     * Build intent to start Activity type.
     * Get an intent for a session
     *
     * @param context The context to use.
     * @param eventID The session's id.
     * @return The built intent.
     */
    public static Intent buildAddEventIntent(Context context, String eventID) {

        // Unlike the private overload, this one always targets the session form, sets no flags and
        // copies no extras. A caller starting it from a non-activity context has to add NEW_TASK
        // itself.
        Class<?> activityClass = resolveActivityClassToStart(Appointment.AgendaAppointmentType.SESSION);
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("EVENT_ID", eventID);

        return intent;
    }

    private static Class<?> resolveActivityClassToStart(Appointment.AgendaAppointmentType eventType) {
        // Calls equals on eventType, so the type has to be non-null; every value other than
        // EXHIBITOR or SESSION falls through to the custom appointment form.
        return eventType.equals(Appointment.AgendaAppointmentType.EXHIBITOR) ? AddExhibitorActivity.class :
                eventType.equals(Appointment.AgendaAppointmentType.SESSION) ? AddSessionActivity.class : AddCustomAppointmentActivity.class;
    }
}
