/*
 * Chooses how each tar entry is handled from its lower-cased extension. Page, tutorial, menu,
 * counters, actionmenu, css and filter entries go to the gzip strategy. Template entries go to the
 * template strategy, which gets the icons path and the folder. Anything else gets
 * ExtractorStrategy.NULL. Both strategies are created once and reused for every entry, sharing one
 * writer.
 */
package com.syrivel.android.updater.asset;

import com.syrivel.android.common.archive.ArchivedEntryWriter;
import com.syrivel.android.common.archive.EntryDescriptor;
import com.syrivel.android.common.archive.ExtractorStrategy;
import com.syrivel.android.common.archive.ExtractorStrategyResolver;
import com.syrivel.android.common.archive.strategy.GzipExtractorExtractorStrategy;
import com.syrivel.android.common.archive.strategy.TemplateExtractorStrategy;

import org.apache.commons.io.FilenameUtils;

public class ConditionalExtractorStrategyResolver extends ExtractorStrategyResolver {

    private TemplateExtractorStrategy templateExtractorStrategy;
    private GzipExtractorExtractorStrategy gzipExtractorExtractorStrategy;

    public ConditionalExtractorStrategyResolver(ArchivedEntryWriter writer, String mdpiIconsPath, String localeDependentFilesFolderName) {
        templateExtractorStrategy = new TemplateExtractorStrategy(writer, mdpiIconsPath, localeDependentFilesFolderName);
        gzipExtractorExtractorStrategy = new GzipExtractorExtractorStrategy(writer);
    }

    @Override
    public ExtractorStrategy resolveStrategyForEntry(EntryDescriptor descriptor) {

        // Lower-casing makes MAIN.PAGE resolve like main.page. A name with no extension falls to
        // the default case.
        switch (FilenameUtils.getExtension(descriptor.getFileName().toLowerCase())) {
            case "page":
            case "tutorial":
            case "menu":
            case "counters":
            case "actionmenu":
            case "css":
            case "filter":
                return gzipExtractorExtractorStrategy;

            case "template":
                return templateExtractorStrategy;

            default:
                return ExtractorStrategy.NULL;
        }
    }
}
