/*
 * Extraction strategy that applies a greedy pattern stopping before the last dot to the base name
 * of the file's absolute path; in "a.b.txt" the pattern matches "a.b".
 */
package com.syrivel.common.util.file;

import com.syrivel.common.util.StringUtil;

import java.io.File;

class FileNameExtractorStrategy implements FileAttributeExtractorStrategy {

    @Override
    public String extract(File file) {
        return StringUtil.extract(FileUtil.getBaseName(file.getAbsolutePath()), ".*(?=\\.)");
    }
}
