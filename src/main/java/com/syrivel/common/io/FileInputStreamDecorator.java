/*
 * Opens the file only on the first read, so construction needs no file. A missing file surfaces as
 * an IOException on that read.
 */
package com.syrivel.common.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileInputStreamDecorator extends InputStream {
	
	private final String filePath;

	private FileInputStream is;

	public FileInputStreamDecorator(final String filePath) {
		this.filePath = filePath;
	}

	@Override
	public int read() throws IOException {
	    if (is == null) {
	        is = new FileInputStream(filePath);
	    }
	    return is.read();
	}

	@Override
	public void close() throws IOException {
	    if (is != null) {
	        is.close();
	        is = null;
	    }
	}
}
