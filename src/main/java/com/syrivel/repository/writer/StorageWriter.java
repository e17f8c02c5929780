/*
 * Stores a stream's content under a relative path.
 */
package com.syrivel.repository.writer;

import java.io.IOException;
import java.io.InputStream;

public interface StorageWriter {

    public void write(String path, InputStream inputStream) throws IOException;
}
