/*
 * Wraps another OutputStreamFactory so that each stream it creates is gzip-compressed; the path is
 * passed on unchanged.
 */
package com.syrivel.common.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipOutputStreamFactoryDecorator implements OutputStreamFactory {
	
	private OutputStreamFactory decoratedFactory;

	public GzipOutputStreamFactoryDecorator(final OutputStreamFactory decoratedFactory) {
		this.decoratedFactory = decoratedFactory;
	}
	
	@Override
	public OutputStream createOutputStream(final String filePath) throws IOException {
		OutputStream outputStream = this.decoratedFactory.createOutputStream(filePath);
		// Closing the returned stream finishes the gzip data and closes the wrapped stream.
		return new GZIPOutputStream(outputStream);
	}

}
