/*
 * Puts a fixed folder in front of every file name and passes the stream unchanged to the wrapped
 * writer, which does the storing.
 */
package com.syrivel.android.updater.asset;

import com.syrivel.common.util.file.FileUtil;
import com.syrivel.repository.writer.StorageWriter;

import java.io.IOException;
import java.io.InputStream;

/*
* Represents the writer responsible for decorating file name and delegating to decorated writer
* */
public class CustomFolderAssetWriter implements StorageWriter{
    private final String customFolder;
    private final StorageWriter decoratedWriter;

    public CustomFolderAssetWriter(String customFolder, StorageWriter decoratedWriter) {
        this.customFolder = customFolder;
        this.decoratedWriter = decoratedWriter;
    }

    @Override
    public void write(String fileName, InputStream istream) throws IOException {
        // With folder F and name a.png, the target is F joined to a.png by
        // FileUtil.concatFileName. The stream is neither read nor closed here.
        String pathToWriteToRelatedToLocale = FileUtil.concatFileName(customFolder, fileName);
        this.decoratedWriter.write(pathToWriteToRelatedToLocale, istream);
    }
}
