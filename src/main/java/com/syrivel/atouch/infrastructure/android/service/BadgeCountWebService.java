/*
 * Fetches a badge count from a service URL composed with the login token and reads the count out
 * of the JSON reply. A failure, an unsuccessful reply or an unparsable number all give 0, so
 * callers cannot tell a zero count from an error.
 */
package com.syrivel.atouch.infrastructure.android.service;

import android.content.Context;
import android.text.TextUtils;

import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.common.json.JSONUtils;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.infrastructure.android.util.URLUtil;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * get the badge count value for any service
 */

public class BadgeCountWebService {

    private static final String NOTIFICATION_COUNT = "notificationCount";
    private final Context context;

    public BadgeCountWebService(Context context) {
        this.context = context;

    }

    public int getCount(final String serviceUrl) {
        try{
            String serviceUrlComposed = URLUtil.composeURL(serviceUrl, LoginService.getToken(context));
            String countResponse = HttpUtil.get(serviceUrlComposed);
            // The success field is read as text and converted. Anything BooleanUtils does not read
            // as true skips parsing and falls through to 0.
            boolean deserializedResponse = BooleanUtils.toBoolean(JSONUtils.getFieldFromJSON(countResponse, "success"));
            if(deserializedResponse) {
                String data = JSONUtils.getFieldFromJSON(countResponse, "data");
                // Two reply shapes are accepted: a data object holding count, or, when data is
                // empty, a top-level notificationCount field.
                data = TextUtils.isEmpty(data) ? JSONUtils.getFieldFromJSON(countResponse, NOTIFICATION_COUNT)
                        : JSONUtils.getFieldFromJSON(data,"count");
                // A count that is not a valid integer becomes 0.
                return NumberUtils.toInt(data,0);
            }
        }
        catch (Exception e){
            // The error is logged and swallowed, and the method then returns 0.
            Logger.getLogger().e(this.getClass(), e.getMessage(), e);
        }
        return 0;
    }
}
