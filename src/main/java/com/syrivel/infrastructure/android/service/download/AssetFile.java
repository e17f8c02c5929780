/*
 * Holds an asset folder path and a file name. The one-argument constructor sets the path to an
 * empty string.
 */
package com.syrivel.infrastructure.android.service.download;

public class AssetFile {
	public String assetPath;
	public String fileName;

	public AssetFile(String assetPath, String fileName) {
		this.assetPath = assetPath;
		this.fileName = fileName;
	}
	
	public AssetFile(String fileName) {
		this.assetPath = "";
		this.fileName = fileName;
	}
}
