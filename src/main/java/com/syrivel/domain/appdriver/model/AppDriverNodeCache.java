/*
 * Two attribute-key constants for app driver nodes; PageParser writes the same xmltype key.
 */
package com.syrivel.domain.appdriver.model;

public class AppDriverNodeCache {

	public static final String APPDRIVER_HIDE_ON_ANDROID_KEY = "hideonandroid";
	public static final String APPDRIVER_TYPE_KEY = "xmltype";

}
