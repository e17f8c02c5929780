/*
 * Serializes a list of statistics events into one JSON document holding a stat_events array and
 * writes it to a stream. Each event's own fields are combined with device values read from the
 * preferences at serialize time, while the push alias is read once when the serializer is built.
 * The sender writes the result into a byte buffer and posts it as the request data.
 */
package com.syrivel.android.statistics.sender;

import android.text.TextUtils;

import com.syrivel.android.statistics.StatisticEvent;
import com.syrivel.android.statistics.provider.StatisticsPreferences;

import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONStatisticEventSerializer {

	/**
	 * JSON key names written for each event; changing one changes the uploaded field name.
	 */
	private static final String JSON_USER_ID = "user_id";
    private static final String STAT_EVENTS = "stat_events";
    private static final String JSON_ACTION = "action";
    private static final String JSON_ACTION_PARAM_1 = "action_parameter1";
    private static final String JSON_ACTION_PARAM_2 = "action_parameter2";
    private static final String JSON_ACTION_FROM = "action_from";
    private static final String JSON_EVENT_TIME = "event_time";
    private static final String JSON_CREATION_TIME = "creation_time";
    private static final String JSON_DEVICE_FAMILY = "device_family";
    private static final String JSON_DEVICE_NAME = "device_name";
    private static final String JSON_DEVICE_OS_VERSION = "device_os_version";
    private static final String JSON_DEVICE_SCREEN_SIZE = "device_screen_size";
    private static final String JSON_APPLICATION_VERSION = "application_version";
    private static final String JSON_APPLICATION_VERSION_NUMBER = "application_version_number";
    private static final String JSON_INTERNET_ACCESS_TYPE = "internet_access_type";
    private static final String JSON_LOCALE = "locale";
    private static final String JSON_SESSION_ID = "session_id";
    private static final String JSON_UUID = "udid";
    private static final String JSON_PUSH_ALIAS = "push_alias";

    private StatisticsPreferences statisticsPreferences;
    /**
     * Read once in the constructor, so alias changes after construction are not seen by this
     * instance.
     */
    private final String push_alias;

    public JSONStatisticEventSerializer(StatisticsPreferences statisticsPreferences){
        this.statisticsPreferences = statisticsPreferences;
        push_alias = statisticsPreferences.getPushAlias();
    }
	
	private JSONObject toJSON(StatisticEvent event, StatisticsPreferences params) throws JSONException {
		// The stored event time fills both event_time and creation_time; device family, name,
		// screen size and UUID come from the preferences, not the event; with org.json, a null
		// value given to put leaves that key out.
		JSONObject statEvent = new JSONObject()
        	.put(JSON_ACTION, event.getAction())
        	.put(JSON_ACTION_PARAM_1, event.getActionParameter1())
        	.put(JSON_ACTION_PARAM_2, event.getActionParameter2())
        	.put(JSON_ACTION_FROM, event.getActionFrom())
        	.put(JSON_EVENT_TIME, event.getEventTime())
        	.put(JSON_CREATION_TIME, event.getEventTime())
        	.put(JSON_DEVICE_FAMILY, params.getDeviceFamily())
        	.put(JSON_DEVICE_NAME, params.getDeviceName())
        	.put(JSON_DEVICE_OS_VERSION, event.getDeviceOsVersion())
        	.put(JSON_DEVICE_SCREEN_SIZE, params.getDeviceScreenSize())
        	.put(JSON_APPLICATION_VERSION, event.getApplicationVersion())
        	.put(JSON_APPLICATION_VERSION_NUMBER, event.getApplicationVersionNumber())
        	.put(JSON_INTERNET_ACCESS_TYPE, event.getInternetAccessType())
        	.put(JSON_LOCALE, event.getLocale())
        	.put(JSON_SESSION_ID, event.getSessionId())
        	.put(JSON_UUID, params.getDeviceUuid());

        // user_id is added only when set, and push_alias only when non-empty.
        if(event.getUserId() != null) statEvent.put(JSON_USER_ID, event.getUserId());
        if(!TextUtils.isEmpty(push_alias)) statEvent.put(JSON_PUSH_ALIAS, push_alias);

        return statEvent;
	}
	
	public void serialize(List<StatisticEvent> events, OutputStream out) throws Exception {
		JSONObject root = new JSONObject();
		
		JSONArray statEvents = new JSONArray ();
		// The array is attached before it is filled; the root holds a reference, so events added
		// below appear in the output.
		root.put(STAT_EVENTS, statEvents);
		
		for (StatisticEvent event : events) {		
			JSONObject statEvent = toJSON(event, statisticsPreferences);
			statEvents.put(statEvent);
		}
		
		// getBytes without an argument encodes with the platform default charset.
		out.write(root.toString().getBytes());
	}

}
