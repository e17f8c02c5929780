/*
 * Holds a single public string constant, DO_LOGIN, and no behaviour.
 */
package com.syrivel.infrastructure.android.utils;

public class UrlConverter {
	public static final String DO_LOGIN = "DOLOGIN";	
}
