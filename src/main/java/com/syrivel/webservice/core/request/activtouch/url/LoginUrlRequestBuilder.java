package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

import java.util.regex.Matcher;

/**
 * Builds the login URL by filling the userId and password tokens, both empty by default.
 */
public class LoginUrlRequestBuilder extends AbstractUrlBuilder<LoginUrlRequestBuilder> {

	// ------------------------------------------------------------------------------------------------
	// LOGIN
	// ------------------------------------------------------------------------------------------------
	
	/**
	 * Configuration key holding the URL used to execute a login request.
	 */
	public static final String LOGIN_URL_KEY = "url.login";
	
	/**
	 * userid's attribute key.
	 */
	private static final String USER_ID = "userId";
	
	/**
	 * password's attribute key.
	 */
	private static final String PASSWORD = "password";

	LoginUrlRequestBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(LOGIN_URL_KEY));
	}
	
	/**
	 * Build the URL using provided user id.
	 *
	 * @param userid : the user id.
	 * @return this builder updated with the provided {@literal userid}.
	 */
	public LoginUrlRequestBuilder userid(String userid){
		this.userid = userid;
		return this;
	}
	
	/**
	 * the user id of the login request. 
	 */
	private String userid = DEFAULT_PARAMETER_VALUE;

	/**
	 * Build the URL using provided password.
	 * @param password : the password of the login request.
	 * @return this builder updated with the provided {@literal password}.
	 */
	public LoginUrlRequestBuilder password(String password){
		this.password = password;
		return this;
	}
	
	/**
	 * the password used to authenticate. 
	 */
	private String password = DEFAULT_PARAMETER_VALUE;
	
	/**
	 * Tokens are matched as regular expressions, and values go through literal() so a '$' or '\'
	 * reaches the URL unchanged. Example: without quoting, password "a$1" would have "$1" read as
	 * a group reference.
	 */
	@Override
	public String buildUrl() {
		return rawUrl.replaceAll(tokenize(USER_ID), literal(userid)).replaceAll(tokenize(PASSWORD), literal(password));
	}

	/**
	 * Escapes '$' and '\' so the value is inserted as is by replaceAll.
	 */
	private static String literal(String value) {
		// Null passes through unquoted, leaving null handling to replaceAll.
		return value == null ? null : Matcher.quoteReplacement(value);
	}

}
