/*
 * Bridges a WebView's JavaScript to native actions: makeCall parses the JSON text, lets
 * JSActionFactory pick an action from it, and runs that action with the context and callback
 * stored at construction.
 */
package com.syrivel.infrastructure.android.view.template.js;

import android.content.Context;

import com.syrivel.infrastructure.android.view.template.js.action.JSActionFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptInterface {

	private Context context;
	private JavascriptCallback callback;

	public JavascriptInterface(Context context, JavascriptCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@android.webkit.JavascriptInterface
	public void makeCall(String jsonStr) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		JSActionFactory.buildJSAction(json, this.context).execute(this.context, json, callback);
	}
}
