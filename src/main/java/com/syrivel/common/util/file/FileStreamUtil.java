package com.syrivel.common.util.file;

import com.syrivel.common.io.NullInputStream;
import com.syrivel.common.io.NullOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Contains facilities to simplify dealing with file streams.
 */
public class FileStreamUtil {
	/**
	 * Creates an <tt>FileOutputStream</tt> ready to be written to a file.
	 * If the file exists but is a directory rather than a regular file, does not
	 * exist but cannot be created, or cannot be opened for any other reason
	 * a NullOutputStream is returned. When a NullOutputStream is returned,
	 * any write operation performed on it will not have any effect.
	 * 
	 * @param filePath
	 *            the file to write in
	 * @return a <tt>FileOutputStream</tt> on the given file ready to be
	 *         written to.
	 * @see FileOutputStream
	 */
	public static OutputStream openOutputStream(String filePath) {
		try {
			// FileUtils.openOutputStream creates missing parent directories and truncates an
			// existing file.
			return FileUtils.openOutputStream(new File(filePath));
		} catch (IOException e) {
			// Every IOException ends here, so callers can detect failure only by comparing with
			// this shared constant.
			return NullOutputStream.NULL_OUTPUT_STREAM;
		}
	}

	/**
	 * Creates an <tt>FileInputStream</tt> on the requested file to be read.
	 * If the file exists but is a directory rather than a regular file, does
	 * not exist, or cannot be opened for any other reason a NullInputStream
	 * is returned. When a NullInputStream is returned, any read operation
	 * performed on it will not have any effect.
	 * 
	 * @param filePath
	 *            the file to read
	 * @return an <tt>FileInputStream</tt> on the given file to be read.
	 * @see FileInputStream
	 */
	public static InputStream openInputStream(String filePath) {
		try {
			// A missing file, a directory or an unreadable file all raise an IOException here.
			return FileUtils.openInputStream(new File(filePath));
		} catch (IOException e) {
			// Failure is swallowed; callers compare with this shared constant to tell an empty
			// read from an unopened file.
			return NullInputStream.NULL_INPUT_STREAM;
		}
	}
}
