/*
 * Maps a file to one string attribute; implementations choose which attribute.
 */
package com.syrivel.android.core.utils.file;

import java.io.File;

interface FileAttributeExtractorStrategy {
    String extract(File releaseFile);
}
