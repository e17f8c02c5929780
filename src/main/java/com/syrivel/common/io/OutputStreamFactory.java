/*
 * Creates an output stream for a path; GzipOutputStreamFactoryDecorator implements it by wrapping
 * another factory.
 */
package com.syrivel.common.io;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputStreamFactory {
	
	OutputStream createOutputStream(String outputStreamPath) throws IOException;

}
