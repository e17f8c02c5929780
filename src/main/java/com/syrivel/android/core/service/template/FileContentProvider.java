/*
 * Opens a release file at its localized path as a stream. If the file is missing, it returns a
 * NullInputStream instead of throwing, so callers always get a non-null stream. Callers must close
 * the stream they receive.
 */
package com.syrivel.android.core.service.template;

import android.content.Context;

import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.common.io.NullInputStream;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileContentProvider implements ContentProvider {

    private String filename;

    public FileContentProvider(String filename) {
        this.filename = filename;
    }

    @Override
    public InputStream getContent(Context context) {
        try {
            return new FileInputStream(FileUtils.localizedReleaseFilePath(context, filename));
        } catch (FileNotFoundException fnfe) {
            return new NullInputStream();
        }
    }
}
