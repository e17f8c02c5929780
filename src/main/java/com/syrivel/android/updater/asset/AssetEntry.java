/*
 * Copies a file bundled in the APK assets to a storage writer, and the entry name decides which
 * asset path is read. Floorplan binaries are read from floorplans/. Splash screens are looked up
 * in the localized, density-specific folder. The gzipped JS template is read as its plain .tar
 * counterpart and stored under that shorter name. Deletion does nothing.
 */
package com.syrivel.android.updater.asset;

import android.content.Context;

import com.syrivel.android.core.utils.DensityUtils;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.updater.R;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.repository.entry.AbstractEntry;
import com.syrivel.repository.writer.StorageWriter;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/*
* An entry that gets its data from the APK resources
* */
public class AssetEntry extends AbstractEntry {

    private final Context context;

    public AssetEntry(Context context, String name, String username) {
        super(name, username);
        this.context = context;
    }

    @Override
    public boolean nameMatchesWith(String[] patterns) {
        return FileUtil.fileNameMatch(name, patterns);
    }

    @Override
    public void writeTo(StorageWriter storageWriter) throws IOException {
        String assetFilePath = name;
        String fileName = name;

        // The branches are tested in order, so a name that matches several patterns, such as a
        // splash.compile file, takes the first.
        if (AssetFileNamePattern.FLOORPLAN_BINARIES_PATTERN.matches(name)) {
            assetFilePath = "floorplans/" + name;
        } else if (AssetFileNamePattern.SPLASHCREENS_PATTERN.matches(name)) {
            assetFilePath = resolveSplashScreenAssetPath(name);
        } else if (AssetFileNamePattern.JSTEMPLATE_TAR_GZ_PATTERN.matches(name)) {
            // For jstemplate.tar.gz this gives jstemplate.tar. Both the asset that is read and the
            // stored name switch to it, so the writer later sees the .tar pattern, not the .gz
            // one.
            assetFilePath = name.substring(0, name.length() - ".gz".length());
            fileName = assetFilePath;
        }

        InputStream inputStream = context.getAssets().open(assetFilePath);
        storageWriter.write(fileName, inputStream);
        IOUtils.closeQuietly(inputStream);
    }

    /* Resolves the splash screen path inside the localized assets dir according to the device DPI */
    private String resolveSplashScreenAssetPath(String name) {
        String splashCreensDir = FileUtils.getLocalizedAssetDirPath(R.string.assets_splashscreens_dir, context);
        String filePath = FileUtil.concatFileName(splashCreensDir, name);
        return DensityUtils.resolveImageUrlAccordingScreenDensity(context, filePath);
    }

    @Override
    public void delete() {
    }
}
