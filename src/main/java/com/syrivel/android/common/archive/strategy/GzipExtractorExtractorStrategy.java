/*
 * Gunzips each entry before passing it to the simple strategy, so the entry is stored decompressed
 * under its original name and still goes through the name check. GZIPInputStream reads the gzip
 * header in its constructor. An entry that is not gzip data therefore fails with IOException
 * before anything is written.
 */
package com.syrivel.android.common.archive.strategy;

import com.syrivel.android.common.archive.ArchivedEntryWriter;
import com.syrivel.android.common.archive.EntryDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipExtractorExtractorStrategy extends SimpleFileExtractorStrategy
{

    public GzipExtractorExtractorStrategy(ArchivedEntryWriter archivedEntryWriter)
    {
        super(archivedEntryWriter);
    }

    @Override
    public void extractEntry(EntryDescriptor entryDescriptor, InputStream inputStream) throws IOException
    {
        super.extractEntry(entryDescriptor, new GZIPInputStream(inputStream));
    }
}
