package com.syrivel.infrastructure.android.intent;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.task.ApplicationLoaderActivity;
import com.syrivel.infrastructure.android.activity.CloseMessageActivity;

/**
 * Functions used to create intent for the Origami application and Atouch application.
 * <p/>
 * </br>
 * A simple factory...
 */
public class IntentFactory {
  /**
   * Key to get information from the intent if a user checkin() is required.
   */
  public static final String VERIFY_USER = "VERIFY_USER";

  /**
   * Key to get the action name from intent.
   */
  public static final String ACTION_NAME_KEY = "ACTION_KEY";

  /**
   * Key of the parameter name of the action.
   */
  public static final String ACTION_PARAMETER_NAME_KEY = "ACTION_PARAMETER_KEY";

  /**
   * Key to get the name of the target parameter of the intent.
   */
  public static final String TARGET_PARAMETER_NAME = "targetParameterName";

  /**
   * Key to get the value of the parameter of the intent.
   */
  public static final String TARGET_PARAMETER_VALUE = "targetParameterValue";

  /**
   * Action for the booth add to shortlist Intent.
   */
  public static final String ACTIV_ADD_SHORTLIST_ACTION = "com.syrivel.android.intent.activ_touch_add_short_list";

  /**
   * Action for the login Intent.
   */
  public static final String ACTIV_LOGIN_ACTION = "com.syrivel.android.intent.activ_touch_login";

  /**
   * Key to fetch the login user.
   */
  public static final String ACTIV_LOGIN_USER = "activ_touch_user";

  /**
   * Key to fetch the login password.
   */
  public static final String ACTIV_LOGIN_PWD = "activ_touch_password";

  /**
   * Action for the booth add to note Intent.
   */
  public static final String ACTIV_ADD_NOTE_ACTION = "com.syrivel.android.intent.activ_touch_add_note";

  /**
   * Action for the booth open note Intent.
   */
  public static final String ACTIV_OPEN_NOTE_ACTION = "com.syrivel.android.intent.activ_touch_open_note";

  /**
   * Action for the booth add to agenda Intent.
   */
  public static final String ACTIV_ADD_AGENDA_APPOINTMENT_ACTION = "com.syrivel.android.intent.activ_touch_add_agenda_appointment";

  /**
   * Action to set the destination on a map.
   */
  public static final String ACTIV_MAP_SET_DESTINATION_ACTION = "com.syrivel.android.intent.activ_touch_set_destination";

  /**
   * Action to set the start on a map.
   */
  public static final String ACTIV_MAP_SET_START_ACTION = "com.syrivel.android.intent.activ_touch_map_set_start";

  /**
   * Action to view a booth.
   */
  public static final String ACTIV_VIEW_BOOTH_ACTION = "com.syrivel.android.intent.activ_touch_view_booth";

  /**
   * Action to set a path on a map.
   */
  public static final String ACTIV_MAP_SET_PATH_ACTION = "com.syrivel.android.intent.activ_touch_set_path";

  /**
   * Action for the logout Intent.
   */
  public static final String ACTIV_LOGOUT_ACTION = "com.syrivel.android.intent.activ_touch_logout";

  /**
   * Key to fetch the note entity type.
   */
  public static final String NOTE_ENTITY_TYPE = "activ_touch_note_entity_type";

  /**
   * Key to fetch the note entity id.
   */
  public static final String NOTE_ENTITY_ID = "activ_touch_note_entity_id";

  /**
   * Key to fetch the note content.
   */
  public static final String NOTE_CONTENT = "activ_touch_note_content";

  /**
   * Key to fetch the note date.
   */
  public static final String NOTE_DATE = "activ_touch_note_date";

  /**
   * Key to fetch shortlist entity type.
   */
  public static final String SHORTLIST_ENTITY_TYPE = "activ_touch_shortlist_entity_type";

  /**
   * Key to fetch shortlist entity id.
   */
  public static final String SHORTLIST_ENTITY_ID = "activ_touch_shortlist_entity_id";

  /**
   * Key to fetch shortlist info (ie : an event id).
   */
  public static final String SHORTLIST_INFO = "activ_touch_shortlist_info";

  /**
   * Key to fetch by what the shortlist has been added.
   */
  public static final String SHORTLIST_ADDED_BY = "activ_touch_shortlist_added_by";

  /**
   * Key to fetch agenda appointment type.
   */
  public static final String AGENDA_APPOINTMENT_TYPE = "activ_touch_appointment_type";

  /**
   * Key to fetch the map id boot destination value.
   */
  public static final String MAP_BOOTH_DESTINATION = "activ_touch_add_map_booth_destination_id";

  /**
   * Key to fetch the map id boot start value.
   */
  public static final String MAP_BOOTH_START = "activ_touch_add_map_booth_start_id";

  /**
   * Key to fetch the map id viewed booth value.
   */
  public static final String MAP_VIEW_BOOTH_ID = "activ_touch_view_booth_id";
  
  /**
   * Key to fetch the map request type.
   */
  public static final String MAP_INTENT = "activ_touch_add_map_type";
  
  /**
   * Key to get the date added to the appointment.
   */
  public static final String AGENDA_APPOINMENT_DATE = "activ_touch_request_info_date";

  /**
   * A key to get the information if the call back is coming right from agenda or not.
   */
  public static final String AGENDA_GO_HOME = "activ_touch_request_go_home";

  /**
   * Date of the callback for the notes of an appointment.
   */
  public static final String CALLBACK_INFO_DATE = "activ_touch_callback_info_date";

  /**
   * Key to get the content of the callback from an appointment.
   */
  public static final String CALLBACK_INFO_CONTENT = "activ_touch_callback_info_content";

  /**
   * Key to get the information if the call back is coming right from agenda or not.
   */
  public static final String CALLBACK_GO_HOME = "activ_touch_callback_go_home";

  /**
   * Key to get sub-activity class value if sub intent.
   */
  public static final String SUB_ACTIVITY_CLASS_VALUE = "com.syrivel.intent.SUB_ACTIVITY_CLASS_VALUE";

  /**
   * Key of the action to perform once the application has been loaded.
   */
  public static final String PARAM_NOTIFICATION_ACTION = "notification_action_url";

  /**
   * Message used to display an android toast.
   */
  public static final String TOAST_ENTRY_MESSAGE = "com.syrivel.android.toast_page_activity";

  /**
   * Action to perform an action.
   */
  public static final String ACTION = "com.syrivel.android.intent.PERFORM_ACTION";

  /**
   * Key to get the data type from intent.
   */
  public static final String DATA_TYPE_KEY = "DATA_TYPE_KEY";

  /**
   * builds an intent to build the spash as home.
   * used to load splashScreen, then to load homeActivity
   * 
   * @param context context from which the intent will be launched
   * @param action to perform after that the loader has finished the loading
   * @return the build intent
   */
  public static Intent buildSplashAsHome(final Context context, final String action) {
    // Opens the loader screen first, which then leads on to the home page.
    Intent intent = new Intent(context, ApplicationLoaderActivity.class);
    // The action is carried along so the loader can perform it once loading is done.
    intent.putExtra(PARAM_NOTIFICATION_ACTION, action);
    // NEW_TASK allows starting from a context that is not an activity. CLEAR_TOP finishes any
    // activities above an existing loader in the task, so the loader comes to the front.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    return intent;
  }
  
  
  

  /**
   * Build an intent to close the application for time limit expired.
   * 
   * @param context 
   * @return
   */
  public static Intent buildCloseExpiredApplicationIntent(final Context context) {
	    // Built by hand rather than through buildCloseApplicationMessage because it adds a second
	    // extra for the delay.
	    Intent intent = new Intent(context, CloseMessageActivity.class);
	    // Both extras are resource ids stored as ints, so the receiving activity must read them as
	    // ints and resolve the strings itself. The key literals must match the ones used in
	    // buildCloseApplicationMessage.
	    intent.putExtra("close_error_message", R.string.app_closed_for_expiration);
	    // Only the expiration intent carries this delay message. The memory and generic close
	    // intents leave it out.
	    intent.putExtra("close_time_ellapsed", R.string.popup_error_expiration_message_delay);

	    return intent;
	  }


  /**
   * Build an intent to close the application for memory exceeded.
   * 
   * @param context 
   * @return
   */
  public static Intent buildCloseMemoryExceededApplicationIntent(final Context context) {
	    int errorMessageId =  R.string.app_closed_for_memory_overload;
	    // Goes through the generic builder, so no delay extra is added.
	    return buildCloseApplicationMessage(context, errorMessageId);
	  }

  /**
   * Build an intent to close the application with an error message.
   * 
   * @param context 
   * @param errorMessageId id of the error to be displayed
   * 
   * @return
   */
  public static Intent buildCloseApplicationMessage(final Context context, final int errorMessageId) {
    // No flags are set here. Callers starting this from a context that is not an activity must add
    // FLAG_ACTIVITY_NEW_TASK themselves.
    Intent intent = new Intent(context, CloseMessageActivity.class);
    intent.putExtra("close_error_message", errorMessageId);

    return intent;
  }
}
