/*
 * Carries one image path and lookup key pair collected for download.
 */
package com.syrivel.infrastructure.android.service.download;

public class Banner {
	public String filename;
	public String lookupKey;
}
