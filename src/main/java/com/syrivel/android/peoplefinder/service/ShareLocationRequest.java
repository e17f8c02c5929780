/*
 * Builds and posts a location-share request to the people finder server. Callers add extra
 * key/value pairs with putArg, then call send. send joins fixed fields and extras into a
 * form-style body and posts it. The JSON reply sets the success flag, which
 * hasBeenSuccessfullySend reports. Any failure in send goes through cancel, so the flag ends up
 * false.
 */
package com.syrivel.android.peoplefinder.service;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.Pair;

import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.peoplefinder.R;
import com.syrivel.atouch.domain.geolocalization.peoplefinder.ShareRequestAggregate;
import com.syrivel.infrastructure.android.service.UserLoginService;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * This represent the request we'll be sending to people remote server
 * ask for sharing our current position.
 */
public class ShareLocationRequest implements ShareRequestAggregate {

    /**
     * Exact value of the reply's "status" field that counts as success.
     */
    public static final String LOCATION_SHARED_SUCCESS_STATUS = "LOCATION_SHARED";

    public static final String AND = "&";
    public static final String EQUALS = "=";

    private static final String EDITION = "edition";
    private static final String USER_ID = "user_id";
    private static final String UDID = "udid";
    private static final String GEOLOC = "geoloc";
    private static final String TARGET_USER_ID = "target_user_id";

    /**
     * False until a send gets the success status. A later failed send or cancel resets it.
     */
    private boolean successfullySend = false;
    private Context context;
    /**
     * Extra arguments are kept in insertion order and may repeat keys; every pair is appended to
     * the body.
     */
    private List<Pair<String,String>> requestArgs;
    private String targetID;

    ShareLocationRequest(Context context, String targetID) {
        this.requestArgs = new ArrayList<Pair<String, String>>();
        this.context = context;
        this.targetID = targetID;
    }

    /**
     * Returns this so calls can be chained before send.
     */
    @Override public ShareRequestAggregate putArg(String key, String value) {
        requestArgs.add(new Pair<String, String>(key, value));
        return this;
    }

    /**
     * Blocks until HttpUtil.post returns.
     */
    @Override
    public void send()
    {
        Resources resources = context.getResources();
        String webServiceURL = resources.getString(R.string.sharelocation_webservice_url);
        UserLoginService userLoginService = UserLoginService.fromContext(context);
        try {
            // Fixed fields come first. For example, target "u2" with putArg("geoloc", "1,2") gives
            // "edition=<show code>&user_id=<id>&udid=<android id>&target_user_id=u2&geoloc=1,2".
            String requestFullURl = EDITION + EQUALS + resources.getString(R.string.show_code);
            requestFullURl += AND + USER_ID + EQUALS + userLoginService.getUserId();
            requestFullURl += AND + UDID + EQUALS + retrieveAndroidId();
            requestFullURl += AND + TARGET_USER_ID + EQUALS + targetID;
            for(Pair<String,String> arg : requestArgs) {
                // Keys and values are appended as given.
                requestFullURl += AND + arg.first + EQUALS + arg.second;
            }

            String responseAnswer = HttpUtil.post(webServiceURL, requestFullURl);

            // An empty reply is thrown into the catch below, so it counts as a failed send.
            if (responseAnswer.isEmpty()) {
                throw new Exception();
            }

            // An unparsable reply, a non-object reply or a missing "status" also raises here and
            // ends in the catch.
            JSONObject jsonOutput = (JSONObject) JSONValue.parse(responseAnswer);
            successfullySend = jsonOutput.get("status").equals(LOCATION_SHARED_SUCCESS_STATUS);
        }
        catch(Exception exception) {
            exception.printStackTrace();
            // Every failure path ends here, leaving the success flag false.
            cancel();
        }
    }

    @Override
    public void cancel() {
        successfullySend = false;
    }

    public boolean hasBeenSuccessfullySend() { return successfullySend; }

    private String retrieveAndroidId() {
        // The device's ANDROID_ID setting is sent as the "udid" field.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

    }
}
