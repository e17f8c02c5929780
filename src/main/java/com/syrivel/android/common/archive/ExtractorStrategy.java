/*
 * Handles one archive entry read from the given stream. NULL does nothing with the entry, and
 * TarArchiveInputStream skips the unread bytes when it moves on.
 */
package com.syrivel.android.common.archive;

import java.io.IOException;
import java.io.InputStream;

public interface ExtractorStrategy
{
    ExtractorStrategy NULL = new ExtractorStrategy()
    {
        public void extractEntry(EntryDescriptor entryDescriptor, InputStream inputStream) throws IOException
        {
        }
    };

    void extractEntry(EntryDescriptor entryDescriptor, InputStream entryInputStream) throws IOException;

}
