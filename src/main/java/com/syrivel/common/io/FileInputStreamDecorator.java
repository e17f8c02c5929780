package com.syrivel.common.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileInputStreamDecorator extends InputStream {
	
	private final String filePath;

	public FileInputStreamDecorator(final String filePath) {
		this.filePath = filePath;
	}

	@Override
	public int read() throws IOException {
	    final FileInputStream is = new FileInputStream(filePath);
	    try {
	        return is.read();
	    } finally {
	        IOUtils.closeQuietly(is);
	    }
	}
}
