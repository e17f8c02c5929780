/*
 * Decompresses a gzipped template entry into a string and rewrites its paths with
 * AppDriverTemplateService. The result is then stored under the entry's own name, through the
 * parent's name-checked write.
 */
package com.syrivel.android.common.archive.strategy;

import com.syrivel.android.common.archive.AppDriverTemplateService;
import com.syrivel.android.common.archive.ArchivedEntryWriter;
import com.syrivel.android.common.archive.EntryDescriptor;
import com.syrivel.common.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class TemplateExtractorStrategy extends SimpleFileExtractorStrategy
{

    /**
     * Replaces every [image] placeholder; destinationPath is the directory that the rewritten
     * stylesheet and layout links point into.
     */
    private String mdpiIconPath;

    private final String destinationPath;

    public TemplateExtractorStrategy(ArchivedEntryWriter archivedEntryWriter, String mdpiIconPath, String destinationPath)
    {
        super(archivedEntryWriter);
        this.mdpiIconPath = mdpiIconPath;
        this.destinationPath = destinationPath;
    }

    @Override
    public void extractEntry(EntryDescriptor entryDescriptor, InputStream inputStream) throws IOException
    {
        // Decompression and rewriting happen before super.extractEntry checks the name, and
        // getBytes encodes the result with the platform default charset.
        String templateContent = AppDriverTemplateService.extractTemplateContent(
                IOUtils.inputStreamToString(new GZIPInputStream(inputStream)), mdpiIconPath, destinationPath);
        super.extractEntry(entryDescriptor, new ByteArrayInputStream(templateContent.getBytes()));
    }
}
