/*
 * Maps a File to one string attribute, letting callers swap what is extracted.
 */
package com.syrivel.common.util.file;

import java.io.File;

interface FileAttributeExtractorStrategy {
    String extract(File file);
}
