/*
 * Contract for one native command: execute reads its parameters from the parsed JSON and may send
 * JavaScript back through the callback.
 */
package com.syrivel.infrastructure.android.view.template.js.action;

import android.content.Context;

import com.syrivel.infrastructure.android.view.template.js.JavascriptCallback;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSAction {
   void execute(Context context, JSONObject json, JavascriptCallback callback) throws JSONException;
}
