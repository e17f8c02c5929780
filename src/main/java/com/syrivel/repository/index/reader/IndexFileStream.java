/*
 * Reads an index file from an absolute path. The file is read again on each call, and nothing is
 * cached between calls.
 */
package com.syrivel.repository.index.reader;

import com.syrivel.common.util.file.FileUtil;
import com.syrivel.repository.index.IndexStream;

import java.io.IOException;
import java.util.List;

public class IndexFileStream implements IndexStream {

    private final String indexFileAbsolutePath;

    public IndexFileStream(String indexFileAbsolutePath) {
        this.indexFileAbsolutePath = indexFileAbsolutePath;
    }

    @Override
    public List<String> read() throws IOException {
        // Returns every line of the file. IndexStreamReader treats a FileNotFoundException from
        // here as an empty index.
        return FileUtil.readLines(indexFileAbsolutePath);
    }
}
