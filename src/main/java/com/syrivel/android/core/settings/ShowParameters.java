/*
 * Holds a login mode, an identifier and two service URLs; setValues refills an instance from the
 * given settings and string resources, and isAutologin checks the mode.
 */
package com.syrivel.android.core.settings;

import android.content.Context;

import com.syrivel.android.R;

public class ShowParameters {

	/**
	 * Its login mode makes isAutologin return true, while the id and both URLs are empty.
	 */
	public static final ShowParameters EMPTY_EDITION = new ShowParameters("AutoUserAuthProvider", "", "", "");
	private String _loginMode;
	private String _id;
	private String _pushUrl;
	private String _ressourceUrl;


	public ShowParameters(String loginMode, String id, String pushUrl, String ressourceUrl) {
		_loginMode = loginMode;
		_id = id;
		_pushUrl = pushUrl;
		_ressourceUrl = ressourceUrl;
	}

	public ShowParameters setValues(Context context, String settingsIdentifier, String settingsLogin) {
		_loginMode = settingsLogin;
		_id = settingsIdentifier;
		_pushUrl = context.getString(R.string.push_user_data_url);
		_ressourceUrl = context.getString(R.string.ressource_url);
		// Returns the same instance, so the call can be chained.
		return this;
	}

	public boolean isAutologin() {
		// Exact, case-sensitive match; calling equals on the literal means a null mode gives false
		// instead of throwing.
		return "AutoUserAuthProvider".equals(_loginMode);
	}

	public String getPushUrl() {
		return _pushUrl;
	}

	public String getResourceUrl() {
		return _ressourceUrl;
	}

	public String getId() {
		return _id;
	}

}
