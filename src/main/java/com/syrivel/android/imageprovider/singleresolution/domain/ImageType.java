/*
 * Image kinds with their query strings. getValue maps the given name case-insensitively and
 * returns an empty string for names it does not match.
 */
package com.syrivel.android.imageprovider.singleresolution.domain;

public enum ImageType {
	FULL_PAGE_AD, BANNER;
	
	public String getValue(String type) {
		String result = "";
		if(type.equalsIgnoreCase("FULL_PAGE_AD")) {
			result = "full_page_ad";
		} else if(type.equalsIgnoreCase("BANNER")) {
			result = "exclusive";
		}
		return result;
	}
}
