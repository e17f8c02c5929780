/*
 * Walks a tar stream entry by entry and asks the resolver for a strategy for each one. That
 * strategy then reads the entry's bytes straight from the shared archive stream.
 */
package com.syrivel.android.common.archive.extractor;

import android.util.Log;

import com.syrivel.android.common.archive.ExtractorStrategy;
import com.syrivel.android.common.archive.ExtractorStrategyResolver;
import com.syrivel.common.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public class TarExtractor
{

    private InputStream tarFile;

    public TarExtractor(InputStream tarFile)
    {
        this.tarFile = tarFile;
    }

    /**
     * Each strategy must finish with the stream before the loop continues, since getNextTarEntry
     * moves past the current entry's unread bytes; a null strategy from the resolver fails here
     * with NullPointerException, and ExtractorStrategy.NULL is the no-op choice.
     */
    public void extractEntries(ExtractorStrategyResolver extractorStrategyResolver) throws IOException
    {
        TarArchiveInputStream tarArchiveInputStream = null;
        try
        {
            tarArchiveInputStream = new TarArchiveInputStream(new BufferedInputStream(tarFile));
            TarEntryDescriptor entryDescriptor = new TarEntryDescriptor();
            TarArchiveEntry tarArchiveEntry;
            ExtractorStrategy extractorStrategy;
            while ((tarArchiveEntry = tarArchiveInputStream.getNextTarEntry()) != null)
            {
                entryDescriptor.setEntry(tarArchiveEntry);
                extractorStrategy = extractorStrategyResolver.resolveStrategyForEntry(entryDescriptor);
                extractorStrategy.extractEntry(entryDescriptor, tarArchiveInputStream);
            }
        } catch (Exception e)
        {
            // Logs at debug level and rethrows, so the caller still sees the failure; the finally
            // block closes the archive stream, and through its wrappers the caller's tarFile, on
            // success or failure.
            Log.d(this.getClass().getName(), e.getMessage());
            throw e;
        } finally
        {
            IOUtils.closeQuietly(tarArchiveInputStream);
        }
    }

}
