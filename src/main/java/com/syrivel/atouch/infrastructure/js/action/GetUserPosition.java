/*
 * Resolves the user's current map position and replies with its x and y and the id of the exhibit
 * hall for its floor plan. The reply is sent from the resolver's callback. There the floor plan is
 * bound as ":foreignid" in the hall-id query, and the results are combined into an object with the
 * keys x, y and hall_id. A cancelled resolution replies with an INTERNAL_ERROR whose message is
 * "onCancel". A JSONException replies with an INTERNAL_ERROR carrying the exception message.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.atouch.domain.geolocalization.CurrentUserPositionProvider;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import org.json.JSONException;
import org.json.JSONObject;

class GetUserPosition extends JSActionHandler {

    GetUserPosition(Context context) {
        super(context);
    }

    @Override
    public void handle(Object data, final WebViewJavascriptBridge.WVJBResponseCallback jsCallback) {
        CurrentUserPositionProvider.resolve(getContext(), new CurrentUserPositionProvider.MapPositionListener() {
            @Override
            public void onResult(GeolocationPosition geolocationPosition) {
                try {
                    // GetUserPosition.this makes explicit that the context comes from the
                    // enclosing action, not from the anonymous listener.
                    int hallId = SQLiteQueryFactory.buildShowDataQuery(GetUserPosition.this.getContext(), R.string.sql_req_select_exhibithall_id)
                            .addStringParam(":foreignid", geolocationPosition.getFloorplan())
                            .execForInt();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("x", geolocationPosition.getX());
                    jsonObject.put("y", geolocationPosition.getY());
                    jsonObject.put("hall_id", hallId);

                    jsCallback.callback(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                    jsCallback.callback(WebViewJavascriptBridge.createErrorData(WebViewJavascriptBridge.ErrorCode.INTERNAL_ERROR,
                            e.getMessage()));
                }
            }

            @Override
            public void onCancel() {
                jsCallback.callback(WebViewJavascriptBridge.createErrorData(WebViewJavascriptBridge.ErrorCode.INTERNAL_ERROR,
                        "onCancel"));
            }
        });
    }
}
