package com.syrivel.infrastructure.android.view.template.js.action;

import android.content.Context;
import android.widget.Toast;

import com.syrivel.infrastructure.android.view.template.js.JavascriptCallback;

import org.json.JSONException;
import org.json.JSONObject;

class JSToastAction implements JSAction {

	private static final String MESSAGE_TOKEN = "message";

	@Override
	public void execute(Context context, JSONObject json, JavascriptCallback callback) throws JSONException {
		// Requires a "message" key. If it is missing, JSONException is thrown before any toast
		// appears.
		Toast.makeText(context, json.getString(MESSAGE_TOKEN), Toast.LENGTH_LONG).show();
	}
}
