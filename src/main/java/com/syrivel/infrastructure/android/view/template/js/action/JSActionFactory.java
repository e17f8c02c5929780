/*
 * Maps the JSON "function" value to a JSAction: image loading, toast, or a submit action chosen by
 * SubmitFormActionFactory; any other name gets a shared no-op action.
 */
package com.syrivel.infrastructure.android.view.template.js.action;

import android.content.Context;

import com.syrivel.infrastructure.android.view.template.js.JavascriptCallback;
import com.syrivel.infrastructure.android.view.template.js.action.submit.SubmitFormActionFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class JSActionFactory {

    /**
     * Shared no-op returned for unrecognised names, so an unknown function is ignored rather than
     * failing.
     */
    private static final JSAction UNKNOWN_ACTION = new JSAction() {
        @Override
        public void execute(Context context, JSONObject json, JavascriptCallback callback) throws JSONException {

        }
    };

    private static final String FUNCTION_ATTRIBUTE_NAME = "function";

    public static JSAction buildJSAction(JSONObject json, Context context) throws JSONException {
        // getString throws JSONException when "function" is absent; the value is upper-cased
        // before matching, so "toast" and "Toast" both select TOAST.
        JSActionType actionType = JSActionType.valueFrom(json.getString(FUNCTION_ATTRIBUTE_NAME));

        switch (actionType) {
            case LOADIMAGE:
                return new JSImageLoadingAction();
            case TOAST:
                return new JSToastAction();
            case SUBMIT_FORM:
                return SubmitFormActionFactory.buildSubmitFormAction(json).createAction(context);
        }

        // Reached for UNKNOWN_ACTION, the one constant the switch does not list.
        return UNKNOWN_ACTION;
    }

    private enum JSActionType {
        LOADIMAGE, SUBMIT_FORM, TOAST, UNKNOWN_ACTION;

        public static JSActionType valueFrom(String value) {
            try {
                // valueOf throws for a name with no constant, and toUpperCase throws on null; both
                // are caught and mapped to UNKNOWN_ACTION.
                return JSActionType.valueOf(value.toUpperCase());
            } catch (Exception e) {
                return JSActionType.UNKNOWN_ACTION;
            }
        }
    }

}
