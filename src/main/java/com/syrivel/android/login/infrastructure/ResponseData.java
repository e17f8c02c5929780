/*
 * Wraps a login response parsed as JSON and reads the success popup fields from
 * providerExtraData.loginSuccessUrlPrompt. Every getter falls back to a default when a level is
 * missing. For example, {"providerExtraData":{}} gives true from hasExtraData, but every getter
 * then returns its default: the success message resource, an empty URL, and the system yes and no
 * labels.
 */
package com.syrivel.android.login.infrastructure;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.common.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieve response data from the server.
 */
public class ResponseData {

    private final JSONObject json;

    private final Context context;

    /**
     * Factory method to generate data object.
     *
     * @param context    application context.
     * @param jsonString full response from REST call.
     * @return new ResponseData instance
     * @throws JSONException if the response is not valid JSON
     */
    public static ResponseData newLoginData(Context context, String jsonString) throws JSONException {
        // Invalid JSON throws here to the caller, so an instance always holds a parsed object.
        return new ResponseData(context, new JSONObject(jsonString));
    }

    private ResponseData(Context context, JSONObject json) {
        this.json = json;
        this.context = context;
    }

    public boolean hasExtraData() {
        return json.optJSONObject("providerExtraData") != null;
    }

    public String getSuccessMessage() {
        return getPromptString("message", context.getString(R.string.login_message_success));
    }

    public String getUrl() {
        return getPromptString("yes_url", StringUtil.EMPTY_STRING);
    }

    public String getOkButtonLabel() {
        return getPromptString("yes_label", context.getString(android.R.string.yes));
    }

    public String getCancelButtonLabel() {
        return getPromptString("no_label", context.getString(android.R.string.no));
    }

    /**
     * Returns the default when the prompt object is missing or the key is absent.
     */
    private String getPromptString(String key, String defaultValue) {
        JSONObject promptData = getPromptData();
        if (promptData != null) {
            return promptData.optString(key, defaultValue);
        }
        return defaultValue;
    }

    private JSONObject getPromptData() {
        JSONObject extraData = getExtraData();
        if (extraData != null) {
            return extraData.optJSONObject("loginSuccessUrlPrompt");
        }
        return null;
    }

    private JSONObject getExtraData() {
        return json.optJSONObject("providerExtraData");
    }
}
