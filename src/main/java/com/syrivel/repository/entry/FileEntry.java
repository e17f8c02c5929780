/*
 * Entry backed by a local file. Its name is the path's base name, writing streams the file to the
 * writer, and delete removes the file.
 */
package com.syrivel.repository.entry;

import com.syrivel.common.util.file.FileUtil;
import com.syrivel.repository.writer.StorageWriter;

import java.io.FileInputStream;
import java.io.IOException;

class FileEntry extends AbstractEntry {

    private final String fileAbsolutePath;

    FileEntry(String fileAbsolutePath, String hash) {
        // Only the base name is kept, so equality and wildcard matching ignore the folder part of
        // the path.
        super(FileUtil.getBaseName(fileAbsolutePath), hash);
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public void writeTo(StorageWriter writer) throws IOException {
        FileInputStream stream = new FileInputStream(fileAbsolutePath);
        writer.write(name(), stream);
    }

    public void delete() {
        FileUtil.delete(fileAbsolutePath);
    }

}
