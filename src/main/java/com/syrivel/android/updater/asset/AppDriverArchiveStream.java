/*
 * Unpacks a tar stream entry by entry through a resolver that picks a strategy for each entry. It
 * passes the mdpi icons path and the localized release root path to those strategies and sends
 * their output to the caller's writer.
 */
package com.syrivel.android.updater.asset;

import android.content.Context;

import com.syrivel.android.common.archive.ArchivedEntryWriter;
import com.syrivel.android.common.archive.extractor.TarExtractor;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.updater.R;

import java.io.IOException;
import java.io.InputStream;

class AppDriverArchiveStream {
    private final String mdpiIconsPath;
    private final String releaseFolderPath;
    private final InputStream archiveInputStream;


    AppDriverArchiveStream(Context context, InputStream archiveInputStream) {
        mdpiIconsPath = context.getString(R.string.mdpi_icons_path);
        releaseFolderPath = FileUtils.getLocalizedReleaseRootPath(context);
        this.archiveInputStream = archiveInputStream;
    }

    /**
     * A new resolver is built on each call, so the strategies it holds write to that call's
     * writer. Extraction reads the stream given to the constructor.
     */
    public void writeEntries(final ArchivedEntryWriter writer) throws IOException {
        ConditionalExtractorStrategyResolver extractorStrategyResolver = new ConditionalExtractorStrategyResolver(writer, mdpiIconsPath, releaseFolderPath);
        TarExtractor strategy = new TarExtractor(archiveInputStream);
        strategy.extractEntries(extractorStrategyResolver);
    }
}
