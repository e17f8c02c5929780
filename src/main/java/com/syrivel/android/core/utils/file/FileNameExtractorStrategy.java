/*
 * Extraction strategy that reduces a file to its name without its final extension.
 */
package com.syrivel.android.core.utils.file;

import com.syrivel.common.util.StringUtil;
import com.syrivel.common.util.file.FileUtil;

import java.io.File;

class FileNameExtractorStrategy implements FileAttributeExtractorStrategy {
    @Override
    public String extract(File releaseFile) {
        String baseName = FileUtil.getBaseName(releaseFile.getAbsolutePath());
        // The greedy lookahead pattern takes everything before the last dot, for example "app.min"
        // from "app.min.js".
        return StringUtil.extract(baseName, ".*(?=\\.)");
    }
}
