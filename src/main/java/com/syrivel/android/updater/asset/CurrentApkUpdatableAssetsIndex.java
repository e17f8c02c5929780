/*
 * Reads index.txt from the APK assets and returns its lines through IndexStream, one asset name
 * per line.
 */
package com.syrivel.android.updater.asset;

import android.content.Context;

import com.syrivel.common.util.file.FileUtil;
import com.syrivel.repository.index.IndexStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * represents the index of updatable assets file names, read from the APK's index.txt asset
 */
public class CurrentApkUpdatableAssetsIndex implements IndexStream {
    private final Context context;

    public CurrentApkUpdatableAssetsIndex(Context context) {
        this.context = context;
    }

    @Override
    public List<String> read() throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("index.txt");
            return FileUtil.readLines(inputStream);
        } finally {
            // Runs whether opening or reading fails. inputStream stays null if open throws, and
            // closeQuietly ignores null.
            IOUtils.closeQuietly(inputStream);
        }
    }
}
