/*
 * Builds, once per context, the specialised writers, all of which end in the same storage writer.
 * Entries of AppDriver archives are stored under a folder named by the current locale. JS template
 * tars are unpacked. Splash screens go into the splash screen folder. Any other name is written
 * unchanged.
 */
package com.syrivel.android.updater.asset;

import android.content.Context;

import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.repository.writer.StorageWriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decorates a storage writer, routing each asset stream to the writer matching its file name pattern
 */
public class AssetStreamWriter implements StorageWriter {

    private final JsTemplateFileWriter jsTemplateWriter;
    private final CustomFolderAssetWriter splashScreenWriter;
    private final StorageWriter decoratedWriter;
    private final AppDriverArchiveWriter appDriverArchiveWriter;

    public AssetStreamWriter(Context context, StorageWriter storageWriter) {
        this.decoratedWriter = storageWriter;
        // The locale is read once here, so a locale change after construction does not move
        // archive entries written later.
        CustomFolderAssetWriter localeDependentEntriesWriter = new CustomFolderAssetWriter(LocaleService.getUserCurrentLocaleAsString(context), storageWriter);
        appDriverArchiveWriter = new AppDriverArchiveWriter(context, localeDependentEntriesWriter);
        jsTemplateWriter = new JsTemplateFileWriter(context, storageWriter);
        splashScreenWriter = new CustomFolderAssetWriter(FileUtils.getSplashScreenFolderName(context), storageWriter);
    }


    @Override
    public void write(String fileName, InputStream istream) throws IOException {
        // Order matters. A name such as x_splash.AppDriver.xml.tar matches both the archive and
        // the splash patterns, and it goes to the archive writer.
        if (AssetFileNamePattern.APPDRIVER_ARCHIVE_PATTERN.matches(fileName)) {
            appDriverArchiveWriter.write(fileName, istream);
        } else if (AssetFileNamePattern.JSTEMPLATE_TAR_GZ_PATTERN.matches(fileName) || AssetFileNamePattern.JSTEMPLATE_TAR_PATTERN.matches(fileName)) {
            jsTemplateWriter.write(fileName, istream);
        } else if (AssetFileNamePattern.SPLASHCREENS_PATTERN.matches(fileName)) {
            splashScreenWriter.write(fileName, istream);
        } else {
            decoratedWriter.write(fileName, istream);
        }
    }
}
