/*
 * Turns each line of an index stream into a put on the given index.
 */
package com.syrivel.repository.index.reader;

import com.syrivel.repository.index.IndexStream;
import com.syrivel.repository.index.RepositoryIndex;

import java.io.FileNotFoundException;
import java.io.IOException;

public class IndexStreamReader implements IndexReader {

    private final String separator;
    private final IndexStream indexStream;

    public IndexStreamReader(String separator, IndexStream indexStream) {
        this.separator = separator;
        this.indexStream = indexStream;
    }

    @Override
    public void read(RepositoryIndex index) {
        try {
            for (String line : indexStream.read()) {
                // A line such as "docs/a.txt:3f2a" becomes put("docs/a.txt", "3f2a"). If a line
                // has no separator, or ends with one, split gives one element, and split[1] throws
                // an ArrayIndexOutOfBoundsException that is not caught here.
                String[] split = line.split(separator);
                index.put(split[0], split[1]);
            }
        } catch (FileNotFoundException ignored) {
            // A missing index file is treated as an empty index
        } catch (IOException e) {
            // read declares no checked exceptions, so other read failures are passed on unchecked.
            throw new RuntimeException(e);
        }
    }
}
