/*
 * Keeps one registry from form action strings to submit-action factories, filled in the private
 * constructor. defaultFactoryMap copies those four entries so unregisterFactory can restore them.
 * buildSubmitFormAction looks up the incoming form action and falls back to a new
 * DefaultSubmitFormActionFactory.
 */
package com.syrivel.infrastructure.android.view.template.js.action.submit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitFormActionFactory {

    private static final SubmitFormActionFactory instance = new SubmitFormActionFactory();

    private Map<String, JSSubmitActionFactory> factoryMap = new HashMap<>();
    private final Map<String, JSSubmitActionFactory> defaultFactoryMap;

    private SubmitFormActionFactory() {
        registerFactory(SubmitFormActionType.REGISTER, new SubmitRegisterFormActionFactory());
        registerFactory(SubmitFormActionType.ALT_EMAIL, new AltEmailSubmitFormActionFactory());
        registerFactory(SubmitFormActionType.SURVEY, new SubmitSurveyFormActionFactory());
        registerFactory(SubmitFormActionType.LOGIN, new DefaultSubmitFormActionFactory());

        defaultFactoryMap = new HashMap<>();
        defaultFactoryMap.putAll(factoryMap);
    }

    public static SubmitFormActionFactory getSubmitFormActionFactoryInstance() {
        return instance;
    }

    public void registerFactory(SubmitFormActionType type, JSSubmitActionFactory factory) {
        // The key is the type's URL string from toString, not its enum name, e.g. "#doLogin" for
        // LOGIN; registering again replaces the entry.
        factoryMap.put(type.toString(), factory);
    }

    public void unregisterFactory(SubmitFormActionType type) {
        // Puts back the factory the constructor registered for this type.
        factoryMap.put(type.toString(), defaultFactoryMap.get(type.toString()));
    }

    public static JSSubmitActionFactory buildSubmitFormAction(JSONObject json) throws JSONException {
        // Strip the asset prefix the WebView adds to the form action
        String formActionName = json.getString(SubmitForm.FORM_ACTION_NAME).replace(SubmitFormActionType.WEBKIT_STRING_APPENDED, "");
        if (instance.factoryMap.containsKey(formActionName)) {
            return instance.factoryMap.get(formActionName);
        } else {
            return new DefaultSubmitFormActionFactory();
        }
    }

}
