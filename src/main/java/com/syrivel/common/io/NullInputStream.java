/*
 * An input stream with no content: read reports end of stream at once, so readers get no bytes.
 */
package com.syrivel.common.io;

import java.io.IOException;
import java.io.InputStream;

public class NullInputStream extends InputStream {
	
	public static final NullInputStream NULL_INPUT_STREAM = new NullInputStream();

	@Override
	public int read() throws IOException {
		return -1;
	}
}
