/*
 * Static helpers for streams, files and paths, mostly delegating to Apache Commons IO. The two
 * stream-to-value converters swallow IOException and return empty results. The write, copy and
 * file-read methods let the exception propagate. The path helpers work on plain strings.
 */
package com.syrivel.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

	public static byte [] inputStreamToBytes(final InputStream inputStream) {
		try {
			return org.apache.commons.io.IOUtils.toByteArray(inputStream);
		} catch (IOException ex) {
			// A read failure yields an empty array, which looks the same as an empty stream.
			return new byte [0];
		}
	}

	public static String inputStreamToString(final InputStream inputStream) {
		try {
			// Decodes the bytes as UTF-8.
			return org.apache.commons.io.IOUtils.toString(inputStream, "UTF8");	
		} catch (IOException ex) {
			return new String("");
		}
	}
	
	public static void writeIn(final String value, final OutputStream outputStream) throws IOException {
		org.apache.commons.io.IOUtils.write(value, outputStream, "UTF8");
	}
	
	public static void writeIn(final int value, final FileOutputStream outputStream) throws IOException {
		// Writes the decimal text in the platform default encoding; for example, 42 becomes the
		// two characters "42".
		org.apache.commons.io.IOUtils.write(Integer.toString(value), outputStream);
	}
	
	public static void writeIn(final byte[] array, final FileOutputStream value) throws IOException {
		org.apache.commons.io.IOUtils.write(array, value);
	}
	
	public static void closeQuietly(final InputStream input) {
		org.apache.commons.io.IOUtils.closeQuietly(input);
	}

	public static void closeQuietly(final OutputStream output) {
		org.apache.commons.io.IOUtils.closeQuietly(output);
	}
	
	public static boolean fileExists(final String path) {
		File file = new File(path);
		return file.exists();
	}
	
	public static String fileToString(final String path) throws FileNotFoundException {
		File file = new File(path);
		FileInputStream fis = new FileInputStream(file);
		// The stream is closed even when reading fails. Read errors still come back as an empty
		// string rather than an exception.
		try { return IOUtils.inputStreamToString(fis); } finally { IOUtils.closeQuietly(fis); }
	}
	
	public static byte[] fileToByte(final String path) throws IOException {
		File file = new File(path);
		FileInputStream fis = new FileInputStream(file);
		try { return org.apache.commons.io.IOUtils.toByteArray(fis); } finally { IOUtils.closeQuietly(fis); }
	}
	
	public static String dirFromFilePath(final String filePath) {
		String fileName = IOUtils.fileNameFromFilePath(filePath);
		// Example: "a/b/c.txt" has file name "c.txt", so the result is "a/b/" with its trailing
		// slash kept.
		return filePath.substring(0, filePath.length() - fileName.length());
	}
	
	@Deprecated
	public static String fileNameFromFilePath(final String filePath) {
		// Only '/' counts as a separator, so a path without one is returned whole, e.g. "c.txt".
		return filePath.substring(filePath.lastIndexOf('/') + 1);
	}
	
	public static String concatenateDirPathWithFileName(final String dirPath, final String fileName) {
		// Joins with the platform separator; a dirPath ending in a separator gets a second one,
		// e.g. "a/" and "b" give "a//b" on Unix.
		return dirPath + File.separator + fileName;
	}
	
	public static String concatenateDirPathWithDirName(final String dirPath, final String dirName) {
		return dirPath + File.separator + dirName + File.separator;
	}
	
	public static void remove(final String... path) {
		for(String p : path){
			File file = new File(p);
			// The result of delete is ignored, so missing or undeletable files are skipped
			// silently.
			file.delete();
		}
	}

	public static void copy(final InputStream input, final OutputStream output) throws IOException {
		org.apache.commons.io.IOUtils.copy(input, output);		
	}

	public static void remove(final String commonPath, final String... pathsToConcatenate) {
		for(String p : pathsToConcatenate){
			// Each name is joined to commonPath first, the same way concatenateDirPathWithFileName
			// joins a directory and a file.
			String path = concatenateDirPathWithFileName(commonPath, p);
			File file = new File(path);
			file.delete();
		}
		
	}
	public static String toString(final InputStream input, final String charset) throws IOException {
		return org.apache.commons.io.IOUtils.toString(input, charset); 
	}
}
