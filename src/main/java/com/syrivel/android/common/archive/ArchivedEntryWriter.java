/*
 * Sink that stores one archive entry's bytes under the given relative file name.
 */
package com.syrivel.android.common.archive;

import java.io.IOException;
import java.io.InputStream;

public interface ArchivedEntryWriter
{

    void write(String fileName, InputStream inputStream) throws IOException;

}
