package com.syrivel.infrastructure.android.intent;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.SimpleDateFormatCache;
import com.syrivel.domain.entity.userdata.Appointment;
import com.syrivel.infrastructure.android.activity.agenda.EditAppointmentActivity;
import com.syrivel.infrastructure.android.broadcastreceiver.AndroidNavigationBroadcastReceiver;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Intent related to agenda management
 *
 */
public class AgendaIntentFactory {
  
  public static final String ADD_TO_AGENDA = "com.syrivel.android.intent.ADD_TO_AGENDA";
  public static final String VIEW_AGENDA = "com.syrivel.android.intent.VIEW_AGENDA";
  public static final String VIEW_APPOINTMENT = "com.syrivel.android.intent.VIEW_APPOINTMENT";
  public static final String EDIT_APPOINTMENT = "com.syrivel.android.intent.EDIT_APPOINTMENT";
  public static final String EVENT_TYPE = "EVENT_TYPE";
  public static final String EVENT_ID = "EVENT_ID";
  public static final String EVENT_TITLE = "EVENT_TITLE";
  public static final String EVENT_START = "EVENT_START";
  public static final String EVENT_END = "EVENT_END";
  public static final String EVENT_ACTION = "EVENT_ACTION";
  public static final String SESSION_DATE_FILTER_KEY = "dateFilter";
  public static final String ORIGIN = "ORIGIN";
  public static final String APPOINTMENT_ID = "APPOINTMENT_ID";
  /**
   * Passed as the event id when no specific event is targeted.
   */
  public static final String NO_PARAM = "";
  /**
   * This one SimpleDateFormat instance is shared by every builder here. SimpleDateFormat is not
   * thread-safe, so concurrent calls need outside synchronization.
   */
  public static final SimpleDateFormat DATE_AND_HOURS_FORMAT = SimpleDateFormatCache.getSQLDateFormat();


  public static Intent buildAddSessionToAgendaIntent(Context context, String idSession) {
    return buildAddEventIntent(context, idSession, Appointment.AgendaAppointmentType.SESSION);
  }
  
  public static Intent buildAddSessionToAgendaIntent(Context context, Date dateFilter) {
    // Carries no event id. The date filter is formatted with SQLiteQueryUtils rather than
    // DATE_AND_HOURS_FORMAT, under its own key.
    Intent intent = buildAddEventIntent(context, NO_PARAM, Appointment.AgendaAppointmentType.SESSION);
    intent.putExtra(SESSION_DATE_FILTER_KEY, SQLiteQueryUtils.formatSQLDate(dateFilter));
    return intent;
  }
  
  public static Intent buildAddExhibitorToAgendaIntent(Context context, String idExhibitor, Date startDate, Date endDate) {
    Intent intent = buildAddEventIntent(context, idExhibitor, Appointment.AgendaAppointmentType.EXHIBITOR);
    // Start and end are both required, because formatting a null Date throws.
    intent.putExtra(EVENT_START, DATE_AND_HOURS_FORMAT.format(startDate));
    intent.putExtra(EVENT_END, DATE_AND_HOURS_FORMAT.format(endDate));
    return intent;
  }
  
  public static Intent buildAddOtherToAgendaIntent(Context context, Date startDate, Date endDate) {
    Intent intent = buildAddEventIntent(context, NO_PARAM, Appointment.AgendaAppointmentType.OTHER);
    intent.putExtra(EVENT_START, DATE_AND_HOURS_FORMAT.format(startDate));
    intent.putExtra(EVENT_END, DATE_AND_HOURS_FORMAT.format(endDate));
    return intent;
  }
  
  public static Intent buildAddOtherToAgendaIntent(Context context) {
    return buildAddEventIntent(context, NO_PARAM, Appointment.AgendaAppointmentType.OTHER);
  }  
  
  /**
   * Build the intent for adding an exhibitor to the agenda, without start and end hours.
   * 
   * @param context 
   * @param idExhibitor
   * @return
   */
  public static Intent buildAddExhibitorToAgendaIntent(Context context, String idExhibitor) {
    // Unlike the other exhibitor overload, this one sets no EVENT_START or EVENT_END extras.
    return buildAddEventIntent(context, idExhibitor, Appointment.AgendaAppointmentType.EXHIBITOR);
  }
  
  /** 
   * Build the intent for navigation for adding an event to the agenda.
   * Value of ADD_TO_AGENDA.
   * Add a type of event type of SESSION, EXHIBITOR or OTHER.
   * @param idEvent id of session. if it is a specific event with no eventId, NO_PARAM is passed
   */
  private static Intent buildAddEventIntent(Context context, String idEvent, Appointment.AgendaAppointmentType type) {
    // An explicit intent to the navigation broadcast receiver, which tells the requests apart by
    // action.
    Intent intent = new Intent(context, AndroidNavigationBroadcastReceiver.class); 
    intent.setAction(ADD_TO_AGENDA);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(EVENT_ID, idEvent);
    // The type is stored as its string form, so the reader must compare against the same toString
    // values.
    intent.putExtra(EVENT_TYPE, type.toString());
    
    return intent;
  }
  
  
  /** 
   * Build the intent for navigation for viewing an event into the agenda.
   * Value of VIEW_APPOINTMENT.
   * Event data are stored into the database, so no need to give the type of the appointment
   * @param idEvent id of the event
   */
  public static Intent buildViewAppointmentIntent(Context context, String idEvent) {
    Intent intent = new Intent(context, AndroidNavigationBroadcastReceiver.class); 
    intent.setAction(VIEW_APPOINTMENT);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(EVENT_ID, idEvent);
    // Only the view intent records the class name of the calling context, under ORIGIN.
    intent.putExtra(ORIGIN, context.getClass().getName());
    
    return intent;
  }
  
  /** 
   * Build the intent for navigation for editing an event into the agenda.
   * Value of EDIT_APPOINTMENT.
   * @param idEvent id of the event
   */
  public static Intent buildEditAppointmentIntent(Context context, String idEvent) {
    Intent intent = new Intent(context, AndroidNavigationBroadcastReceiver.class); 
    intent.setAction(EDIT_APPOINTMENT);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(EVENT_ID, idEvent);
    
    return intent;
  }
  
  /**
   * Go to the page to view an event, which is currently the edit page.
   * 
   * @param context
   * @param idEvent
   * @param type
   * @return
   */
  public static Intent buildGoToViewAppointmentIntent(final Context context, final String idEvent, final String type) {
    // The type argument is ignored. Viewing opens the same edit activity as editing.
    return buildGoToEditAppointmentIntent(context, idEvent);
  }
  
  
  public static  Intent buildGoToEditAppointmentIntent(final Context context, final String idEVent) {
    // Starts the activity directly instead of going through the broadcast receiver. NEW_TASK lets
    // it start from a context that is not an activity.
    Intent intent = new Intent(context, EditAppointmentActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(APPOINTMENT_ID, idEVent);
    
    return intent;
    
  }
  
  /**
   * Build intent which goes to the Agenda page .
   * @param context from which the intent will be launch
   * @return the intent to jump into the agenda page
   */
  public static Intent buildGoToAgendaIntent(final Context context) {
    // The agenda page id comes from string resources, so it must match the page id the navigation
    // factory knows.
    Intent intentToReturn = NavigationIntentFactory.buildGoToPageIntent(context, context.getString(R.string.agenda_page_id));

    return intentToReturn;
  }
}
