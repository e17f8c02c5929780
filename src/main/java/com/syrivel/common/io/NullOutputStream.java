/*
 * Output stream that discards whatever is written to it; a shared instance is NULL_OUTPUT_STREAM.
 */
package com.syrivel.common.io;

import java.io.IOException;
import java.io.OutputStream;

public class NullOutputStream extends OutputStream {

public static final NullOutputStream NULL_OUTPUT_STREAM = new NullOutputStream();
	
	@Override
	public void write(int oneByte) throws IOException {
	}

}
