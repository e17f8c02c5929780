/*
 * Extraction strategy that turns a file into its absolute path string.
 */
package com.syrivel.android.core.utils.file;

import java.io.File;

class FileAbsolutePathExtractorStrategy implements FileAttributeExtractorStrategy {

    @Override
    public String extract(File releaseFile) {
        return releaseFile.getAbsolutePath();
    }
}
