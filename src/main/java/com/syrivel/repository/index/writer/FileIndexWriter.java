/*
 * Saves an index to a file, one "path + separator + version" line per entry.
 */
package com.syrivel.repository.index.writer;

import com.syrivel.common.util.file.FileUtil;
import com.syrivel.repository.index.RepositoryIndex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileIndexWriter implements IndexWriter {

    private final String separator;
    private final String indexFileAbsolutePath;

    public FileIndexWriter(String separator, String indexFileAbsolutePath) {
        this.separator = separator;
        this.indexFileAbsolutePath = indexFileAbsolutePath;
    }

    @Override
    public void write(final RepositoryIndex index) {
        try {
            final List<String> lines = new ArrayList<String>();
            // Collects every entry first, so the file is written in one call.
            index.each(new RepositoryIndex.Iterator() {
                @Override
                public void iterate(String path, String version) {
                    lines.add(path + separator + version);
                }
            });
            // Replaces the file's contents with the full list, so a deleted path disappears from
            // disk.
            FileUtil.writeLines(indexFileAbsolutePath, lines);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
