/*
 * Answers the script's configuration request with a JSON object built from the template detail and
 * app resources, ignoring the request data. The object holds the template id as "templateName",
 * the localized show code, the bridge argument and the page parameter. The context is kept in its
 * own field as well as being passed to the superclass.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.core.service.template.TemplateDetail;
import com.syrivel.android.core.service.template.WebViewJavascriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

class GetConfigurationAction extends JSActionHandler {

    private TemplateDetail templateDetail;
    private Context context;

    public GetConfigurationAction(Context context, TemplateDetail templateDetail) {
        super(context);
        this.context = context;
        this.templateDetail = templateDetail;
    }

    @Override
    public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
        try {
            callback.callback(getConfiguration());
        } catch (JSONException e) {
            WebViewJavascriptBridge.createErrorData(WebViewJavascriptBridge.ErrorCode.INTERNAL_ERROR,
                    "Retrieving configuration failed with message: " + e.getMessage());
        }
    }

    private Object getConfiguration() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("templateName", templateDetail.getTemplateID());
        jsonObject.put("showCode", context.getString(R.string.show_code));
        // org.json's put removes the key for a null value, so a null bridge argument or page
        // parameter leaves that key out of the object.
        jsonObject.put("bridgeArgument", templateDetail.getBridgeArgument());
        jsonObject.put("pageParameter", templateDetail.getPageParameter());
        return jsonObject;
    }
}
