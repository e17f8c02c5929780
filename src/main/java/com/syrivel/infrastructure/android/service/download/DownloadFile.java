/*
 * Describes one download: source URL, target folder, saved file name, and whether to decompress
 * it.
 */
package com.syrivel.infrastructure.android.service.download;

public class DownloadFile {
	public String fileName;
	public String downloadUrl;
	public String destinationFolder;
	public boolean isCompressed;
}
