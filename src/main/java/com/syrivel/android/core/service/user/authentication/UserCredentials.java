/*
 * Holds a user's login, password and logged-in flag, plus an optional name, database id and
 * profile. The three-argument constructor leaves those last three as empty strings rather than
 * null.
 */
package com.syrivel.android.core.service.user.authentication;

public class UserCredentials {

	private String name = "";
	private String databaseId = "";
	private String profile = "";
	private boolean loggedIn;
	private String login;
	private String password;

	public UserCredentials(boolean loggedIn, String login, String password) {
		this.loggedIn = loggedIn;
		this.login = login;
		this.password = password;
	}

	public UserCredentials(String name, String databaseId, String profile, boolean loggedIn, String login, String password) {
		this.name = name;
		this.databaseId = databaseId;
		this.profile = profile;
		this.loggedIn = loggedIn;
		this.login = login;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	/**
	 * Database id, which is an empty string, not null, when built with the three-argument
	 * constructor.
	 */
	public String getId() {
		return databaseId;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Returns the profile string passed to the six-argument constructor.
	 */
	public String getType() {
		return profile;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}
}
