/*
 * Extraction strategy that yields each file's absolute path as its attribute.
 */
package com.syrivel.common.util.file;

import java.io.File;

class FileAbsolutePathExtractorStrategy implements FileAttributeExtractorStrategy {

    @Override
    public String extract(File file) {
        return file.getAbsolutePath();
    }
}
