/*
 * Passes each entry's stream unchanged to the ArchivedEntryWriter under the entry's own name,
 * after rejecting names that could lead outside the destination.
 */
package com.syrivel.android.common.archive.strategy;

import com.syrivel.android.common.archive.ArchivedEntryWriter;
import com.syrivel.android.common.archive.EntryDescriptor;
import com.syrivel.android.common.archive.ExtractorStrategy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SimpleFileExtractorStrategy implements ExtractorStrategy
{

    private final ArchivedEntryWriter archivedEntryWriter;

    public SimpleFileExtractorStrategy(ArchivedEntryWriter archivedEntryWriter)
    {
        this.archivedEntryWriter = archivedEntryWriter;
    }

    public void extractEntry(EntryDescriptor entryDescriptor, InputStream inputStream) throws IOException
    {
        String fileName = entryDescriptor.getFileName();
        // The IOException propagates through TarExtractor and ends the whole extraction, not just
        // this entry.
        if (!isRelativeEntryName(fileName))
        {
            throw new IOException("Invalid archive entry name: " + fileName);
        }
        archivedEntryWriter.write(fileName, inputStream);
    }

    /**
     * Accepts a name only if it is non-null, not absolute, starts with neither slash nor
     * backslash, and has no ".." segment when split on either separator; "img/a.png" passes,
     * "img/../../x" and "/etc/x" fail, and "a..b" passes because only whole segments are compared.
     */
    private static boolean isRelativeEntryName(String fileName)
    {
        if (fileName == null || new File(fileName).isAbsolute()
                || fileName.startsWith("/") || fileName.startsWith("\\"))
        {
            return false;
        }
        for (String part : fileName.split("[/\\\\]"))
        {
            if ("..".equals(part))
            {
                return false;
            }
        }
        return true;
    }
}
